/*
 * Shows an eight-day program guide: a pager of channel tabs, a list of hours, one radio button per
 * day offset from today, and a program search in the action bar. onCreate builds the adapters and
 * loads day 0 before any view exists, so initViews can attach them once ButterKnife has bound the
 * fields. The shared day field holds the chosen offset; loadChannels uses it to fetch a day's
 * channels and onItemSelected to build the time pushed into the tabs. The channels list is filled
 * either from the ChannelsOfTheDay cache or by the network observer, and searchForChannels scans
 * that same list.
 */
package com.norrenex.unetv.app.UI.guideChannels;

import android.app.SearchManager;
import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.base.BaseActivity;
import com.norrenex.unetv.app.UI.base.BaseRequestFragment;
import com.norrenex.unetv.app.UI.guideChannels.adapter.AdapterSearchChannelsDropdown;
import com.norrenex.unetv.app.UI.guideChannels.adapter.HoursOfTheDayAdapter;
import com.norrenex.unetv.app.UI.guideChannels.adapter.PagerAdapterChannelsTabs;
import com.norrenex.unetv.app.UI.program.ProgramFragment;
import com.norrenex.unetv.app.UneTVApp;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.utils.DateFormatUtils;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.ChannelsOfTheDay;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Reminder;
import com.norrenex.unetv.model.parse.XMLEpgParser;
import com.norrenex.unetv.rest.utils.ResponseUtils;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import retrofit.client.Response;

import rx.Observer;

public class GuideChannelsFragment extends BaseRequestFragment implements SearchView.OnQueryTextListener {

    private static final String TAG = GuideChannelsFragment.class.getSimpleName();

    //region UI vars
    private SearchView searchView;

    //endregion
    private HoursOfTheDayAdapter hoursAdapter;

    //region Viewpager
    @InjectView(R.id.vPFrgGuideChannelPager)
    ViewPager vPFrgChannelPager;
    @InjectView(R.id.pTFrgGuideChannelTabs)
    PagerSlidingTabStrip pTFrgGroupsTabs;
    @InjectView(R.id.lVFrgGuideChannelHoursOfTheDay)
    ListView lVFrgGuideChannelHoursOfTheDay;
    //endregion

    //region radio buttons day
    @InjectView(R.id.rBFrgChannelToday)
    RadioButton rBToday;
    @InjectView(R.id.rBFrgChannelTomorrow)
    RadioButton rBTomorrow;
    @InjectView(R.id.rBFrgChannelTowDays)
    RadioButton rBTowDays;
    @InjectView(R.id.rBFrgChannelTreeDays)
    RadioButton rBTreeDays;
    @InjectView(R.id.rBFrgChannelFourDays)
    RadioButton rBFourDays;
    @InjectView(R.id.rBFrgChannelFiveDays)
    RadioButton rBFiveDays;
    @InjectView(R.id.rBFrgChannelSixDays)
    RadioButton rBSixDays;
    @InjectView(R.id.rBFrgChannelSevenDays)
    RadioButton rBSevenDays;
    //endregion

    //region Adapters
    private PagerAdapterChannelsTabs adapterGroupTabs;
    private AdapterSearchChannelsDropdown adapterSearchDropDown;
    //endregion

    private int day = 0;

    //region Data
    private ArrayList<Reminder> programsSearchAux;
    /**
     * Channel list for the selected day, replaced on each successful server parse and null until a
     * load sets it.
     */
    private ArrayList<Channel> channels;
    //endregion

    //region Life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs here, before onCreateView, because initViews attaches the adapters this creates.
        initVars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide_channels, container, false);
        // Must come before initViews, since the annotated fields stay null until injection.
        ButterKnife.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        GTMUtils.pushOpenScreenEvent(GTMUtils.Classes.CHANNEL_GUIDE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Method that initialize all views in the fragment.
     */
    private void initViews() {
        // init pager with tabs
        vPFrgChannelPager.setAdapter(adapterGroupTabs);
        // The adapter is set on the pager first because the tab strip builds its tabs from the
        // pager's adapter.
        pTFrgGroupsTabs.setViewPager(vPFrgChannelPager);
        pTFrgGroupsTabs.setTextColor(getResources().getColor(android.R.color.white));
        // The listener goes on the strip and not the pager, because the strip sets its own
        // listener on the pager and forwards page events to this one.
        pTFrgGroupsTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Logs the title of the newly selected tab; getPageTitle has to return non-null
                // here or toString fails.
                GTMUtils.ButtonClicked("botonHome", "nombreBoton", vPFrgChannelPager.getAdapter().getPageTitle(i).toString());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        lVFrgGuideChannelHoursOfTheDay.setAdapter(hoursAdapter);

        loadRadioButtonsText();
    }

    /**
     * Offsets 0 to 7 are the same values onCheckDay stores in day, so each label matches the day
     * its button loads; fromHtml lets the formatted day string carry markup.
     */
    private void loadRadioButtonsText() {
        // load text for buttons
        rBToday.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(0, getActivity())));
        rBTomorrow.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(1, getActivity())));
        rBTowDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(2, getActivity())));
        rBTreeDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(3, getActivity())));
        rBFourDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(4, getActivity())));
        rBFiveDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(5, getActivity())));
        rBSixDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(6, getActivity())));
        rBSevenDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(7, getActivity())));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    //endregion

    //region init
    private void initVars() {
        setHasOptionsMenu(true);
        adapterGroupTabs = new PagerAdapterChannelsTabs(getChildFragmentManager(), getActivity(), PagerAdapterChannelsTabs.TypePager.CHANNELS);

        // Hours come from a string array resource, and the selected row is set to the current
        // hour, so row index and hour of day are treated as the same number, as in onItemSelected.
        List<String> hoursOfDay = Arrays.asList(getResources().getStringArray(R.array.array_hours_of_the_gay));
        hoursAdapter = new HoursOfTheDayAdapter(hoursOfDay, getActivity(), DateTime.now());
        hoursAdapter.setSelectedPosition(DateTime.now().getHourOfDay());

        // day is still 0 here, so the first load is today's channels.
        loadChannels(day);
    }
    //endregion

    //region Select day

    @OnClick({R.id.rBFrgChannelToday, R.id.rBFrgChannelTomorrow, R.id.rBFrgChannelTowDays, R.id.rBFrgChannelTreeDays, R.id.rBFrgChannelFourDays, R.id.rBFrgChannelFiveDays
            , R.id.rBFrgChannelSixDays, R.id.rBFrgChannelSevenDays})
    public void onCheckDay(RadioButton radioButton) {
        // day changes only when the clicked button reports itself checked; otherwise it keeps the
        // previous offset and that day is loaded again. Example: tapping the tomorrow button
        // checks it, day becomes 1, and loadChannels(1) goes to the server.
        switch (radioButton.getId()) {
            case R.id.rBFrgChannelToday:
                if (rBToday.isChecked()) {
                    rBToday.setChecked(true);
                    day = 0;
                }
                break;
            case R.id.rBFrgChannelTomorrow:
                if (rBTomorrow.isChecked()) {
                    rBTomorrow.setChecked(true);
                    day = 1;
                }
                break;
            case R.id.rBFrgChannelTowDays:
                if (rBTowDays.isChecked()) {
                    rBTowDays.setChecked(true);
                    day = 2;
                }
                break;
            case R.id.rBFrgChannelTreeDays:
                if (rBTreeDays.isChecked()) {
                    rBTreeDays.setChecked(true);
                    day = 3;
                }
                break;
            case R.id.rBFrgChannelFourDays:
                if (rBFourDays.isChecked()) {
                    rBFourDays.setChecked(true);
                    day = 4;
                }
                break;
            case R.id.rBFrgChannelFiveDays:
                if (rBFiveDays.isChecked()) {
                    rBFiveDays.setChecked(true);
                    day = 5;
                }
                break;
            case R.id.rBFrgChannelSixDays:
                if (rBSixDays.isChecked()) {
                    rBSixDays.setChecked(true);
                    day = 6;
                }
                break;
            case R.id.rBFrgChannelSevenDays:
                if (rBSevenDays.isChecked()) {
                    rBSevenDays.setChecked(true);
                    day = 7;
                }
                break;
        }
        // Runs on every click, including a tap on the day already selected, so each tap starts a
        // new load.
        loadChannels(day);
    }


    /**
     * The parameter shadows the field of the same name. Only day 0 can be served from the
     * ChannelsOfTheDay cache; a null or empty cache, and any later day, fall through to a server
     * request.
     */
    public void loadChannels(int day) {
        if (day == 0) {
            channels = ChannelsOfTheDay.getInstance(getActivity()).getChannelsForToday();
            if (channels != null && channels.size() > 0) {
                // notify tabs that the dataset has been changed
                adapterGroupTabs.addData(channels);
                adapterGroupTabs.updateDay(day);
            } else {
                // Go to the server to get the channels of the day
                getEpgByDayList(DateTime.now().plusDays(day));
                // updateDay runs right away, before the response arrives; the channel data reaches
                // the tabs later through onCompleted.
                adapterGroupTabs.updateDay(day);
            }
        } else {
            // Go to the server to get the channels of the day
            getEpgByDayList(DateTime.now().plusDays(day));
            adapterGroupTabs.updateDay(day);
        }
    }
    //endregion

    //region UI callbacks
    @OnItemClick(R.id.lVFrgGuideChannelHoursOfTheDay)
    void onItemSelected(int position) {
        // Builds the start of the chosen hour on the chosen day: at 14:35:20 with position 9 and
        // day 2, minus 14 h gives 00:35:20, minus 35 min 00:00:20, plus 9 h 09:00:20, minus 20 s
        // 09:00:00, then plus 2 days; milliseconds of the current time are not cleared.
        DateTime dateTime = new DateTime().minusHours(DateTime.now().getHourOfDay()).minusMinutes(DateTime.now().getMinuteOfHour()).plusHours(position).minusSeconds(DateTime.now().getSecondOfMinute()).plusDays(day);
        // Set the time to the pages in the viewpager
        adapterGroupTabs.updateHours(dateTime);
        //update the listview
        hoursAdapter.setSelectedPosition(position);
        // GTM For all the choices
        GTMUtils.ButtonClicked("horaGuiaCanal", "horaGuia", dateTime.toString("EEEE ha"));
    }
    //endregion

    //region Network callbacks

    /**
     * Get the list of channels
     */
    public void getEpgByDayList(DateTime day) {
        // Loading data message
        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(true, getString(R.string.message_loading_channels)), getActivity());

        // The date goes out as a string in the date_format_channel_by_day resource format, and the
        // subscription is handed to setServiceSubscription of the base class.
        setServiceSubscription(UneTVApp.getRestClient().getPublicService()
                .getEpgByDayList(day.toString(getString(R.string.date_format_channel_by_day))).subscribe(new Observer<Response>() {
                    // Runs after onNext has stored the parsed list, so the tabs receive the new
                    // channels only once the whole response has been handled.
                    @Override
                    public void onCompleted() {
                        // notify tabs that the dataset has been changed
                        adapterGroupTabs.addData(channels);
                        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the no-service message in the tabs; hiding the dialog here as well
                        // as in onCompleted closes the progress dialog opened above on either
                        // outcome.
                        adapterGroupTabs.updateMessageNoservice();
                        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                    }

                    @Override
                    public void onNext(Response response) {
                        try {
                            // A parse error goes on to onError, which shows the no-service
                            // message; onCompleted does not run.
                            channels = XMLEpgParser.parseEpgByDay(ResponseUtils.getStringBodyResponse(response));
                            if (channels != null) {
                                // Orders channels by ascending channel code, for example codes 12,
                                // 3, 7 become 3, 7, 12, the order both the tabs and the search
                                // then see.
                                Collections.sort(channels, new Comparator<Channel>() {
                                    @Override
                                    public int compare(Channel lhs, Channel rhs) {
                                        return lhs.getCodChannel() - rhs.getCodChannel();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }
                }));
    }
    //endregion

    //region Actionbar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_channels, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // searchView is cleared first, so a menu without the search item or without its action
        // view leaves it null and the wiring below is skipped.
        searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
            // The searchable configuration is looked up for the host activity's component, not for
            // this fragment.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            // Logs the same event as onOptionsItemSelected, here when the collapsed search view is
            // opened.
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GTM
                    GTMUtils.pushEmptyEvent("botonBusqueda");
                }
            });
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // GTM
            GTMUtils.pushEmptyEvent("botonBusqueda");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ((BaseActivity) getActivity()).clearKeyboardFromScreen();
        // Returning true marks the submit as handled, so the SearchView runs no default search
        // action; submitting only hides the keyboard, as results already show as suggestions.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text skips the search, so suggestions from the last non-empty query stay attached;
        // returning false leaves the SearchView's default handling in place.
        if (!TextUtils.isEmpty(newText)) {
            searchForChannels(newText);
        }
        return false;
    }

    private void searchForChannels(String newText) {
        if (channels != null) {
            // Matching is a case-insensitive substring test on program titles across every channel
            // of the loaded day, for example "news" matches "Evening News". Each hit becomes a
            // Reminder with its channel name and an image URL formatted with the channel code.
            programsSearchAux = new ArrayList<>();
            for (Channel c : channels) {
                for (Program p : c.getPrograms()) {
                    if (p.getTitle().toUpperCase().contains(newText.toUpperCase())) {
                        programsSearchAux.add(new Reminder(p, c.getName(), getString(R.string.url_channels_images, c.getCodChannel())));
                    }
                }
            }
            // Cursor adapters need an _id column; row i gets i as _id and the title of hit i,
            // keeping cursor rows and programsSearchAux in step.
            String[] columns = new String[]{"_id", "text"};
            Object[] temp = new Object[]{0, "default"};

            MatrixCursor cursor = new MatrixCursor(columns);

            for (int i = 0; i < programsSearchAux.size(); i++) {

                temp[0] = i;
                temp[1] = programsSearchAux.get(i).getProgram().getTitle();

                cursor.addRow(temp);

            }
            // A new adapter and suggestion listener are set on every search, replacing the
            // previous ones with the new results.
            adapterSearchDropDown = new AdapterSearchChannelsDropdown(getActivity(), cursor, programsSearchAux);
            searchView.setSuggestionsAdapter(adapterSearchDropDown);
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    return false;
                }

                // position is the clicked row, which indexes programsSearchAux because rows were
                // added in list order; returning true stops the SearchView's default suggestion
                // handling.
                @Override
                public boolean onSuggestionClick(int position) {
                    ((ActivityMain) getActivity()).navigateToLowLevel(ProgramFragment.newInstance(programsSearchAux.get(position)), "");
                    ((BaseActivity) getActivity()).clearKeyboardFromScreen();
                    return true;
                }
            });
        }
    }
    //endregion

    //region Enums
    public enum ChannelsListViewType {
        ALL, FAVORITES;
    }

    //endregion

}
