/*
 * Shows one channel's program guide: its logo, name, a favorite checkbox, a program list and eight
 * radio buttons for today through seven days ahead. newInstance puts the Channel in the arguments,
 * onCreate reads it back, and onCreateView binds the views and then fills them in initView.
 * Today's list comes from the channel itself, while any other day calls the public REST service,
 * parses the XML body into nexPrograms and hands it to the shared programsAdapter when the stream
 * completes. A progress dialog posted on the event bus brackets each request. Toggling favorite
 * updates FavoriteSingleton on an io thread and then posts a cache event.
 */
package com.norrenex.unetv.app.UI.channel;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.base.BaseRequestFragment;
import com.norrenex.unetv.app.UI.channel.channel.ProgramsAdapter;
import com.norrenex.unetv.app.UneTVApp;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.busevents.events.EventUpdateCacheForTodayFinish;
import com.norrenex.unetv.app.utils.DateFormatUtils;
import com.norrenex.unetv.app.utils.DebugUtils;
import com.norrenex.unetv.app.utils.FileManager.FavoriteSingleton;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.app.utils.IntentHelper;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.parse.XMLEpgParser;
import com.norrenex.unetv.rest.utils.ResponseUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;

import org.joda.time.DateTime;

import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * Use the {@link ChannelFragment#newInstance} factory method to create
 * an instance of this fragment.
 */
public class ChannelFragment extends BaseRequestFragment {
    /**
     * Log tag for errors reported from the favorite update in onCheckFavorite.
     */
    private static final String TAG = ChannelFragment.class.getSimpleName();

    @InjectView(R.id.iVFrgChannelCoverChannel)
    ImageView iVFrgChannelCoverChannel;
    @InjectView(R.id.tVFrgChannelNameOfChanel)
    TextView tVFrgChannelNameOfChanel;
    @InjectView(R.id.lVFrgChannelProgramList)
    ListView lVFrgChannelProgramList;
    @InjectView(R.id.cBFrgChannelChannelFavorite)
    CheckBox cBFrgChannelChannelFavorite;
    @InjectView(R.id.rBFrgChannelToday)
    RadioButton rBFrgChannelToday;
    @InjectView(R.id.rBFrgChannelTomorrow)
    RadioButton rBFrgChannelTomorrow;
    @InjectView(R.id.rBFrgChannelTowDays)
    RadioButton rBFrgChannelTowDays;
    @InjectView(R.id.rBFrgChannelTreeDays)
    RadioButton rBFrgChannelTreeDays;
    @InjectView(R.id.rBFrgChannelFourDays)
    RadioButton rBFrgChannelFourDays;
    @InjectView(R.id.rBFrgChannelFiveDays)
    RadioButton rBFrgChannelFiveDays;
    @InjectView(R.id.rBFrgChannelSixDays)
    RadioButton rBFrgChannelSixDays;
    @InjectView(R.id.rBFrgChannelSevenDays)
    RadioButton rBFrgChannelSevenDays;
    /**
     * Created with the channel, even one that arrives without programs; the day buttons hand it
     * each day's list.
     */
    private ProgramsAdapter programsAdapter;
    private Channel channel;
    /**
     * Set in onNext of getProgramByDay and read in its onCompleted, so it keeps the last parsed
     * day between requests.
     */
    private ArrayList<Program> nexPrograms;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param channel current local channel.
     * @return A new instance of fragment ChannelFragment.
     */
    public static ChannelFragment newInstance(Channel channel) {
        // The channel goes into the argument Bundle, so it has to be Serializable, and onCreate
        // reads it back under the same "channel" key.
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putSerializable("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments channel stays null, and initView, onStart and onCheckShare then skip
        // their channel work.
        if (getArguments() != null) {
            channel = (Channel) getArguments().getSerializable("channel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_channel, container, false);
        // inject must come before initView, which reads the bound fields. It also attaches the
        // listeners, so the setChecked call in initView can already reach onCheckFavorite.
        ButterKnife.inject(this, root);

        initView();
        return root;

    }

    @Override
    public void onStart() {
        super.onStart();
        if (channel != null) {
            // Runs on every start, not only on creation, so each return to this screen sends
            // another screen event.
            GTMUtils.pushOpenSubScreenEvent(GTMUtils.Classes.CHANNEL_GUIDE, channel.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void initView() {
        if (channel != null) {
            programsAdapter = new ProgramsAdapter(channel.getPrograms(), getActivity(), DateTime.now(), channel);
            lVFrgChannelProgramList.setAdapter(programsAdapter);
            if (channel.getPrograms() != null) {
                // setChecked notifies only when the state changes, and onCheckFavorite then finds
                // the channel already stored and changes nothing. The favorite state and the
                // initial scroll are set only when the channel has programs.
                cBFrgChannelChannelFavorite.setChecked(FavoriteSingleton.getInstance(getActivity()).isFavorite(channel));
                // Scrolls the list so the position the adapter returns sits at the top with zero
                // offset.
                lVFrgChannelProgramList.setSelectionFromTop(programsAdapter.getItemInPositionToOnLineItem(), 0);
            }
            // The logo URL formats the channel code into the url_channels_images string. The
            // signature is the week number, for example week 7 gives "7", so Glide loads a fresh
            // image once the week changes.
            Glide.with(getActivity())
                    .load(getActivity()
                            .getString(R.string.url_channels_images,
                                    channel.getCodChannel()))
                    .signature(new StringSignature("" + DateTime.now().getWeekOfWeekyear()))
                    .into(iVFrgChannelCoverChannel);
            tVFrgChannelNameOfChanel.setText(channel.getName());
        }

        loadRadioButtonsText();
    }

    private void loadRadioButtonsText() {
        // Offsets 0 to 7 from today, one per button in order, match the offsets onCheckDay passes
        // to loadPrograms. Html.fromHtml lets the returned label carry markup.
        rBFrgChannelToday.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(0, getActivity())));
        rBFrgChannelTomorrow.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(1, getActivity())));
        rBFrgChannelTowDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(2, getActivity())));
        rBFrgChannelTreeDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(3, getActivity())));
        rBFrgChannelFourDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(4, getActivity())));
        rBFrgChannelFiveDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(5, getActivity())));
        rBFrgChannelSixDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(6, getActivity())));
        rBFrgChannelSevenDays.setText(Html.fromHtml(DateFormatUtils.getDayOfTheWeek(7, getActivity())));
    }

    @OnCheckedChanged(R.id.cBFrgChannelChannelFavorite)
    public void onCheckFavorite(final boolean check) {

        // Each branch checks the stored state first, so a check that already matches the store,
        // such as the one from initView, adds or removes nothing. The store is read and changed on
        // an io thread, and results are observed on the main thread.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (check && !FavoriteSingleton.getInstance(getActivity()).isFavorite(channel)) {
                    FavoriteSingleton.getInstance(getActivity()).addChannel(channel);
                } else if (!check && FavoriteSingleton.getInstance(getActivity()).isFavorite(channel)) {
                    FavoriteSingleton.getInstance(getActivity()).removeChannel(channel);
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                        // Posted after every toggle, including ones that changed nothing. An error
                        // only logs and posts nothing.
                        BusProvider.getInstance().postOnNonUIThread(new EventUpdateCacheForTodayFinish());
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.PrintLogMessage(TAG, e.toString(), DebugUtils.DebugMessageType.ERROR);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }

    @OnClick(R.id.iBChannelShare)
    public void onCheckShare(ImageButton imageButton) {
        if (channel != null) {
            // The share text formats the channel name into a string resource, and an analytics
            // share event follows.
            IntentHelper.shareIntent(getActivity(),
                    getString(R.string.share_text_share_message_channel,
                            channel.getName()));
            GTMUtils.pushShareEvent("compartirCanal", "nombreCanal", channel.getName());
        }

    }

    @OnCheckedChanged({R.id.rBFrgChannelToday,
            R.id.rBFrgChannelTomorrow,
            R.id.rBFrgChannelTowDays,
            R.id.rBFrgChannelTreeDays,
            R.id.rBFrgChannelFourDays,
            R.id.rBFrgChannelFiveDays,
            R.id.rBFrgChannelSixDays,
            R.id.rBFrgChannelSevenDays})
    public void onCheckDay(boolean check, RadioButton button) {

        // A button that gets unchecked also calls here with false, and only the newly checked one
        // loads, so each change makes at most one load.
        if (check) {
            // Ids map to the same offsets used for the labels, and an id not listed does nothing.
            switch (button.getId()) {
                case R.id.rBFrgChannelToday:
                    loadPrograms(0);
                    break;
                case R.id.rBFrgChannelTomorrow:
                    loadPrograms(1);
                    break;
                case R.id.rBFrgChannelTowDays:
                    loadPrograms(2);
                    break;
                case R.id.rBFrgChannelTreeDays:
                    loadPrograms(3);
                    break;
                case R.id.rBFrgChannelFourDays:
                    loadPrograms(4);
                    break;
                case R.id.rBFrgChannelFiveDays:
                    loadPrograms(5);
                    break;
                case R.id.rBFrgChannelSixDays:
                    loadPrograms(6);
                    break;
                case R.id.rBFrgChannelSevenDays:
                    loadPrograms(7);
                    break;
            }
        }
    }

    private void loadPrograms(int day) {
        // Day 0 reuses the programs carried in the channel and makes no request. Day 3, for
        // example, fetches the list for now plus three days.
        if (day != 0) {
            getProgramByDay(DateTime.now().plusDays(day));
        } else {
            programsAdapter.addData(channel.getPrograms());
        }

        // Logged for every day, including 0, as the date of today plus day in yyyy-MM-dd form.
        GTMUtils.ButtonClicked("diaGuiaPrograma", "diaGuia", DateTime.now().plusDays(day).toString("yyyy-MM-dd"));
    }

    public void getProgramByDay(DateTime date) {
        // Shown before the request starts; both onCompleted and onError post the event that hides
        // it.
        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(true,
                getString(R.string.fragment_channel_message_loading_channels)), getActivity());

        // The date is formatted with the pattern in the date_format_channel_by_day string, and the
        // resulting subscription is handed to setServiceSubscription.
        setServiceSubscription(UneTVApp.getRestClient()
                .getPublicService()
                .getProgramByChannelAndDate(channel.getCodChannel(),
                        date.toString(getString(R.string.date_format_channel_by_day)))
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so nexPrograms holds the list parsed from this
                        // response when the adapter receives it.
                        programsAdapter.addData(nexPrograms);
                        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                    }

                    @Override
                    public void onNext(Response objects) {
                        try {
                            // A parse failure goes on to onError, which hides the dialog; the
                            // previous day's list is not added again.
                            nexPrograms = XMLEpgParser.parsePrograms(ResponseUtils.getStringBodyResponse(objects));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Wrapping the exception as unchecked lets it leave onNext.
                            throw new RuntimeException(e);
                        }
                    }
                }));
    }
}
