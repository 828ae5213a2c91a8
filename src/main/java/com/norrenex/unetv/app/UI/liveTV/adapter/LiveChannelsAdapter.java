/*
 * Feeds live TV channels to an Android list, either every channel passed in or, in favorites mode,
 * only those whose IPTV id matches a stored favorite. getView fills a recycled row with the logo,
 * the program now on air and its progress or a fallback text, plus geo and lock badges. A tap
 * passed to cellClick goes through the Wi-Fi preference, a once-a-day geo-IP check via
 * loadValidateIp for geotargeted channels, and validateChannel, which opens login, the player, a
 * premium login or a web view. addData and updateProgramsToCache replace or patch the list and
 * redraw it. The click paths cast the context to ActivityMain and BaseActivity.
 */
package com.norrenex.unetv.app.UI.liveTV.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.base.BaseActivity;
import com.norrenex.unetv.app.UI.channel.ChannelFragment;
import com.norrenex.unetv.app.UI.init.login.LoginFragment;
import com.norrenex.unetv.app.UI.init.login.WebViewFragment;
import com.norrenex.unetv.app.UI.liveTV.LiveTVFragment;
import com.norrenex.unetv.app.UneTVApp;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventAlertDialog;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.utils.DebugUtils;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.FileManager.FavoriteSingleton;
import com.norrenex.unetv.app.utils.IntentHelper;
import com.norrenex.unetv.app.utils.PlayerUtils;
import com.norrenex.unetv.app.utils.SettingsUtils;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.Client;
import com.norrenex.unetv.model.LiveChannel;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.rest.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;

import retrofit.client.Response;

import rx.Observer;

/**
 * Adaptador para la visualizacion de data en el fragment de TV en vivo.
 */
public class LiveChannelsAdapter extends BaseAdapter {

    private static final String TAG = LiveChannelsAdapter.class.getSimpleName();

    ArrayList<LiveChannel> liveChannels;
    private boolean isFavorites; // false: tv, true: favoritos
    Context context;
    private ArrayList<Channel> favorites;

    /**
     * In favorites mode the list is always a new filtered copy, so it is never null; otherwise the
     * caller's list is kept as is and may be null.
     */
    public LiveChannelsAdapter(ArrayList<LiveChannel> liveChannels, Context context, boolean isFavorite) {

        this.isFavorites = isFavorite;
        this.context = context;

        if (isFavorite) {
            // favorites must be loaded before filling, because fillFavoritesChannels reads
            // this.favorites.
            this.favorites = FavoriteSingleton.getInstance(context).getFavorites();
            fillFavoritesChannels(liveChannels);
        } else {
            this.liveChannels = liveChannels;
        }
    }

    /**
     * Result follows the favorites order, not the live order: favorites with ids 5 then 2 against
     * live ids 2, 3, 5 give the channels 5 then 2. A live channel matching two favorites would be
     * added twice.
     */
    private void fillFavoritesChannels(ArrayList<LiveChannel> liveChannels) {

        this.liveChannels = new ArrayList<>();

        if (this.favorites != null && liveChannels != null) {

            for (Channel favority : this.favorites) {
                for (LiveChannel channel : liveChannels) {
                    if (favority.getIdIPTV() == channel.getIdIPTV()) {
                        this.liveChannels.add(channel);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Null-safe count, so the list view never asks getItem or getView for rows of a null list.
        return liveChannels != null && liveChannels.size() > 0 ? liveChannels.size() : 0;
    }

    @Override
    public LiveChannel getItem(int i) {
        return liveChannels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row already carries its holder as the tag set below, so the views are looked
        // up only once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_channel, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final because the click listener captures it. The logo load below is keyed by the week
        // of the year, so a cached logo is fetched again once a new week starts.
        final LiveChannel channel = liveChannels.get(position);

        // pintar el logo del canal
        Glide.with(context).load(context.getString(R.string.url_channels_images, channel.getCodChannel()))
                .signature(new StringSignature("" + DateTime.now().getWeekOfWeekyear()))
                .placeholder(context.getResources().getDrawable(R.drawable.place_holder_channel))
                .into(viewHolder.iVItemChannelLogoChannel);

        // obtener el programa que le enviaron a la fecha para luego obtener el estado del progreso
        // getProgramOnline gives the first program that reports itself online, or null when
        // none of them does; a channel with programs but none on air takes the last branch.
        Program program = channel.getPrograms() != null && channel.getPrograms().size() > 0
                ? this.getProgramOnline(channel.getPrograms()) : null;
        // obtenemos el progreso del programa
        if (program != null) {
            // Only a program on air shows the bar; both other branches hide it, which matters when
            // the row is recycled.
            viewHolder.pBDuration.setVisibility(View.VISIBLE);
            viewHolder.pBDuration.setProgress(program.progressToProgram());

            viewHolder.tVNameChannel.setText(program.getTitle());
            // Description shows the program's start and end times through the int_final_program
            // format.
            viewHolder.tVDescription.setText(context.getString(R.string.int_final_program,
                    program.getTimeToInitProgram(), program.getTimeToFinalProgram()));
        } else if (channel.getType() == LiveChannel.LiveChannelType.CHANNEL_URL) {
            // URL channels have no program data; the text tells whether a tap opens the store or
            // the browser, matching the branch taken in cellClick.
            viewHolder.tVNameChannel.setText(channel.getName());
            viewHolder.pBDuration.setVisibility(View.GONE);
            if (channel.getPackageApp() != null && !channel.getPackageApp().equals("")) {
                viewHolder.tVDescription.setText(context.getString(R.string.fragment_live_tv_text_open_play_store));
            } else {
                viewHolder.tVDescription.setText(context.getString(R.string.fragment_live_tv_text_open_browser));
            }
        } else {
            // Programs present but none on air gives the no-information text; no programs yet
            // gives the loading text.
            viewHolder.tVNameChannel.setText(channel.getName());
            viewHolder.pBDuration.setVisibility(View.GONE);
            if (channel.getPrograms() != null && channel.getPrograms().size() > 0) {
                viewHolder.tVDescription.setText(context.getString(R.string.fragment_live_tv_text_no_information));
            } else {
                viewHolder.tVDescription.setText(context.getString(R.string.fragment_live_tv_load_channel_info));
            }
        }

        // ocultamos las imagenes
        viewHolder.iVGlobalChannel.setVisibility(View.GONE);
        // All three badges are hidden first because a recycled row may still show another
        // channel's badges; the checks below show them again.
        viewHolder.iVUnLockChannel.setVisibility(View.GONE);
        viewHolder.iVLockChannel.setVisibility(View.GONE);

        // A fresh listener replaces the recycled row's one each bind; the tap opens the channel
        // screen only once its programs are loaded.
        viewHolder.iVPlayChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channel.getPrograms() != null && channel.getPrograms().size() > 0 ) {
                    ((ActivityMain) context).navigateToLowLevel(ChannelFragment.newInstance(channel), channel.getName());
                }
            }
        });

        if (channel.isGeotarget()) {
            viewHolder.iVGlobalChannel.setVisibility(View.VISIBLE);
        }
        // Premium channels show the unlocked badge when a client is logged in and the locked badge
        // otherwise.
        if (channel.isPremium()) {
            if (ClientSingleton.getInstance(context).getClient() != null) {
                viewHolder.iVUnLockChannel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iVLockChannel.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Nothing happens if the geo check fails. Otherwise the branches run in order: premium without
     * a client opens login, non-premium non-browser plays, premium with a client starts the
     * premium login, and a non-premium browser channel opens the web view.
     */
    private void validateChannel(LiveChannel channel) {

        if (validateGeoTargetValid(channel)) {
            if (channel.isPremium() && ClientSingleton.getInstance(context).getClient() == null) {
                ((ActivityMain) context).navigateToLowLevel(LoginFragment.newInstance(channel),
                        context.getString(R.string.fragment_login_title_activity_login));
            } else if ((!channel.isPremium() && !channel.isBrowser())) {
                PlayerUtils.showLiveTvPlayer(channel, context);
            } else if (channel.isPremium() && ClientSingleton.getInstance(context).getClient() != null) {
                loadLoginPremiumChannel(channel);
            } else if (channel.isBrowser()) {
                ((ActivityMain) context).navigateToLowLevel(WebViewFragment.newInstance(channel.getUrl()), channel.getName());
            }
        }
    }

    /**
     * The progress dialog is posted first; the login with the stored email and password runs only
     * when the fragment in the container is a LiveTVFragment, otherwise that call is skipped.
     */
    private void loadLoginPremiumChannel(LiveChannel channel) {
        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(true,
                context.getString(R.string.fragment_live_tv_message_load_live_channel)), (BaseActivity) context);
        Client client = ClientSingleton.getInstance(context).getClient();
        Fragment frLiveTv = ((ActivityMain) context).getSupportFragmentManager().findFragmentById(R.id.container);
        if (frLiveTv instanceof LiveTVFragment)
            ((LiveTVFragment) frLiveTv).doLogin(true, client.getEmail(), client.getPassword(), channel);
    }

    /**
     * Returns false, after posting an alert, only for a geotargeted channel whose stored geo
     * result is invalid; non-geotargeted channels always pass.
     */
    private boolean validateGeoTargetValid(LiveChannel channel) {
        boolean response = true;
        if (channel.isGeotarget() &&
                !SettingsUtils.getPreferenceValidGeoTarget(context)) {
            BusProvider.getInstance().postOnUIThread(new EventAlertDialog(
                    context.getString(R.string.fragment_live_tv_channel_title_alert),
                    context.getString(R.string.fragment_live_tv_message_error_geo)),
                    (BaseActivity) context);
            response = false;
        }
        return response;
    }

    public void cellClick(final LiveChannel channel) {

        // Allowed when the Wi-Fi-only preference is off, or when it is on and Wi-Fi is enabled;
        // preference on with Wi-Fi off shows the alert instead.
        if ((NetworkUtils.validateWifiEnable(context) && SettingsUtils.getPreferenceWifi(context)) || !SettingsUtils.getPreferenceWifi(context)) {

            // URL channels skip geo and premium checks: they open the app by package name when one
            // is set, else the portal URL with a VIEW intent.
            if (channel.getType() == LiveChannel.LiveChannelType.CHANNEL_URL) {
                if (channel.getPackageApp() != null && !channel.getPackageApp().equals("")) {
                    IntentHelper.openExternalApp(context, channel.getPackageApp());
                } else {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(channel.getUrlPortal()));
                    context.startActivity(intent);
                }
            } else if (channel.isGeotarget()) {
                // The stored geo result is reused only if it was checked less than one whole day
                // ago: 23 hours gives 0 days and reuses it, 25 hours gives 1 and checks again.
                if (SettingsUtils.getPreferenceLastUpdateValidateIP(context) != null) {
                    if (Days.daysBetween(SettingsUtils.getPreferenceLastUpdateValidateIP(context),
                            DateTime.now()).getDays() < 1) {
                        validateChannel(channel);
                    } else {
                        loadValidateIp(channel);
                    }
                } else {
                    loadValidateIp(channel);
                }
            } else {
                validateChannel(channel);
            }
        } else {
            BusProvider.getInstance().postOnUIThread(new EventAlertDialog(
                    context.getString(R.string.fragment_live_tv_channel_title_alert),
                    context.getString(R.string.fragment_live_tv_message_no_wifi_enable)),
                    (BaseActivity) context);
        }
    }

    /**
     * onNext stores the geo result and onCompleted then runs validateChannel with it. On error the
     * result is stored as invalid but validateChannel is not called, so nothing opens and no alert
     * is shown.
     */
    public void loadValidateIp(final LiveChannel channel) {
        UneTVApp
                .getRestClient()
                .getPublicService()
                .validateIp()
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onCompleted() {
                        // Plays the channel, or shows the geo alert for an invalid answer.
                        validateChannel(channel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.PrintLogMessage(TAG, e.toString(), DebugUtils.DebugMessageType.ERROR);
                        SettingsUtils.setPreferenceValidGeoTarget(context, false);
                    }

                    @Override
                    public void onNext(Response responseIPValid) {
                        // A status other than 200 leaves the stored result unchanged, so
                        // validateChannel then decides from the previous value.
                        if (responseIPValid.getStatus() == 200) {
                            try {
                                String validIpResponse = IOUtils.toString(responseIPValid.getBody().in(), "UTF-8");
                                // The body counts as valid only if it contains both "bool" and
                                // "true". The timestamp is saved only then, so an invalid answer
                                // makes the next tap check again.
                                if (validIpResponse.contains("bool") && validIpResponse.contains("true")) {
                                    SettingsUtils.setPreferenceLastUpdateValidateIP(context, DateTime.now());
                                    SettingsUtils.setPreferenceValidGeoTarget(context, true);
                                } else {
                                    SettingsUtils.setPreferenceValidGeoTarget(context, false);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A body that cannot be read is treated as an invalid location.
                                SettingsUtils.setPreferenceValidGeoTarget(context, false);
                            }
                        }
                    }
                });
    }

    /**
     * Agregar los canales cargados del servicio web
     */
    public void addData(ArrayList<LiveChannel> liveChannels) {
        // Null or empty input is ignored and the current list is kept. In favorites mode the
        // filter uses the favorites loaded at construction.
        if (liveChannels != null && liveChannels.size() > 0) {

            if (isFavorites)
                fillFavoritesChannels(liveChannels);
            else
                this.liveChannels = liveChannels;

            this.notifyDataSetChanged();
        }
    }

    /**
     * Obtener el programa que le enviaron a la fecha
     */
    public Program getProgramOnline(ArrayList<Program> programs) {
        // Returns the first program, in list order, that reports itself online, or null if none
        // does.
        for (Program program : programs) {
            if (program.isProgramOnline()) {
                return program;
            }
        }
        return null;
    }

    /**
     * Copies each incoming channel's programs onto every listed channel with the same IPTV id,
     * then redraws so rows move from the loading text to program data.
     */
    public void updateProgramsToCache(ArrayList<Channel> channels) {
        if (channels != null && channels.size() > 0) {
            for (Channel channel : channels) {
                for (int i = 0; i < liveChannels.size(); i++) {
                    if (liveChannels.get(i).getIdIPTV() == channel.getIdIPTV()) {
                        liveChannels.get(i).setPrograms(channel.getPrograms());
                    }
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Stored as the row's tag; the constructor fills its fields from the row view through
     * ButterKnife.
     */
    public static class ViewHolder {

        @InjectView(R.id.iVUnLockChannel)
        ImageView iVUnLockChannel;
        @InjectView(R.id.iVLockChannel)
        ImageView iVLockChannel;
        @InjectView(R.id.iVGlobalChannel)
        ImageView iVGlobalChannel;
        @InjectView(R.id.iVItemReminderLogoChannel)
        ImageView iVItemChannelLogoChannel;
        @InjectView(R.id.tVNameChannel)
        TextView tVNameChannel;
        @InjectView(R.id.iVPlayChannel)
        ImageView iVPlayChannel;
        @InjectView(R.id.tVDescription)
        TextView tVDescription;
        @InjectView(R.id.pBDuration)
        ProgressBar pBDuration;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
