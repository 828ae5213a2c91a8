/*
 * Plays a live channel: the channel and program come from the arguments, an ad-capable video
 * controller is built on the bound views, and playback starts either at once or, for premium token
 * channels with a signed-in client, only after the server accepts a PLAY report. Accepted PLAY
 * reports reschedule themselves every minute through handler and runnable. onPause sends STOP and
 * onResume resumes PLAY. Token channels first fetch a token that is appended to the stream URL. A
 * second handler ticks once a minute to push a minute-viewed analytics event and to swap in the
 * next program once the current one has ended.
 */
package com.norrenex.unetv.app.UI.player;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.base.BaseRequestFragment;
import com.norrenex.unetv.app.UneTVApp;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventCloseExternalSession;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.utils.DebugUtils;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.app.utils.IntentHelper;
import com.norrenex.unetv.app.utils.adsplayer.VideoPlayerController;
import com.norrenex.unetv.app.utils.adsplayer.views.VideoPlayerWithAdPlayback;
import com.norrenex.unetv.model.LiveChannel;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.rest.model.Response.ErrorModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import org.joda.time.DateTime;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import rx.Observer;

public class PlayerFragment extends BaseRequestFragment {

    private static final String TAG = PlayerFragment.class.getSimpleName();

    private static final String PLAY = "PLAY";
    private static final String STOP = "STOP";
    private static final int ONE_MINUTE = 60000;

    /**
     * Carries the PLAY check loop; runnable is posted here and removed again in onPause and
     * onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Carries the minute-viewed analytics tick, kept apart from handler so removing one chain
     * leaves the other alone.
     */
    private Handler GTM_handler = new Handler();

    private MediaPlayer mediaPlayer;

    private VideoPlayerController mVideoPlayerController;
    /**
     * Stays true until the first accepted PLAY starts playback; onResume reads it to tell whether
     * the checks had begun before the pause.
     */
    private boolean firstPlayer = true;

    /* Binding views*/
    @InjectView(R.id.tVPlayerFragmentVideo)
    VideoPlayerWithAdPlayback tVPlayerFragmentVideo;

    @InjectView(R.id.playButton)
    View playButton;

    @InjectView(R.id.videoContainer)
    View playPauseToggle;

    @InjectView(R.id.iVFragmentPlayerCoverChannel)
    ImageView iVFragmentPlayerlCoverChannel;
    @InjectView(R.id.tVFragmentPlayerNameOfProgram)
    TextView tVFragmentPlayerNameOfProgram;
    @InjectView(R.id.tVFragmentPlayerProgramTime)
    TextView tVFragmentPlayerProgramTime;
    @InjectView(R.id.pBFragmentPlayerDuration)
    ProgressBar pBFragmentPlayerDuration;
    @InjectView(R.id.tVFragmentPlayerDescriptionProgram)
    TextView tVFragmentPlayerDescriptionProgram;

    @InjectView(R.id.lLFragmentPlayerVideoInfo)
    LinearLayout lLFragmentPlayerVideoInfo;

    @InjectView(R.id.rLFragmentPlayerProgressLoad)
    RelativeLayout rLFragmentPlayerProgressLoad;

    /* saved info*/
    private LiveChannel channel;
    private Program program;
    private Uri urlVideo;
    private String channelName;
    private String programName;


    /**
     * The argument keys must match the ones initVars reads, "channel" and Program.PROGRAM; both
     * objects must be Serializable to fit in the Bundle.
     */
    public static Fragment newInstance(LiveChannel channel,Program program) {
        PlayerFragment f = new PlayerFragment();
        Bundle b = new Bundle();
        b.putSerializable(Program.PROGRAM, program);
        b.putSerializable("channel", channel);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its handlers, firstPlayer and program across activity
        // re-creation, while onCreateView still runs again for each new view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // Order matters: fields must be bound before initViews hands them to the controller, and
        // initVars must fill channel before initViews reads its type.
        ButterKnife.inject(this, view);
        initVars();
        initViews();
        initVideoView();
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Reports the PLAY or STOP state for this channel. Each PLAY success schedules the next PLAY
     * check, so the loop only runs while the server keeps accepting. An error or a STOP ends the
     * chain.
     */
    private void validateNumUsersService(final String state) {

        // The check sends the state together with the channel code and channel.getMSes(), and the
        // subscription is handed to setServiceSubscription.
        setServiceSubscription(UneTVApp.getRestClient().getPublicService().validateUser(state, channel.getCodChannel(), getActivity(), channel.getMSes())
                        .subscribe(new Observer<Response>() {
                            @Override
                            public void onCompleted() {
                                // A STOP reply neither starts playback nor schedules a PLAY.
                                if (state.equals(STOP)) {
                                    return;
                                }
                                // Only the first accepted PLAY hides the loading dialog and starts
                                // the video; later ones just reschedule, so playback is never
                                // started twice by this path.
                                if (firstPlayer) {
                                    firstPlayer = false;
                                    BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                                    playVideos();
                                }
                                handler.postDelayed(runnable, ONE_MINUTE);

                            }

                            @Override
                            public void onError(Throwable e) {
                                DebugUtils.PrintLogMessage(TAG, e.toString(), DebugUtils.DebugMessageType.ERROR);

                                // After the fragment is detached getActivity() is null, so the
                                // error is only logged and no UI is touched.
                                if (getActivity() != null) {
                                    if (e instanceof RetrofitError) {
                                        try {

                                            ErrorModel errorResponse = (ErrorModel) ((RetrofitError) e).getBodyAs(ErrorModel.class);
                                            // An error body whose entity list exists but is empty
                                            // closes the external session with the server's
                                            // description and finishes the activity; a null or
                                            // non-empty list shows the error fragment instead.
                                            if (errorResponse.getEntities() != null && errorResponse.getEntities().size() == 0)
                                            {
                                                BusProvider.getInstance().postOnUIThread(new EventCloseExternalSession(errorResponse.getDescription().getDescription()), getActivity());
                                                getActivity().finish();
                                            }
                                            else
                                            {
                                                ((PlayerActivity) getActivity()).navigateMainContent(PlayerErrorFragment.newInstance(channel, errorResponse), getString(R.string.error_alert_title));
                                            }
                                        } catch (Exception ex) {
                                            // Reached when the body cannot be read as an
                                            // ErrorModel or one of its parts is null; the user is
                                            // sent back instead.
                                            DebugUtils.PrintLogMessage(TAG, ex.toString(), DebugUtils.DebugMessageType.ERROR);
                                            getActivity().onBackPressed();
                                        }
                                    }

                                    // Runs for every error while the activity exists, including
                                    // errors that are not Retrofit errors, which only hide the
                                    // dialog.
                                    BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                                }
                            }

                            @Override
                            public void onNext(Response response) {
                                DebugUtils.PrintLogMessage(TAG, response.toString(), DebugUtils.DebugMessageType.ERROR);
                            }
                        })

        );
    }

    /**
     * The same instance is posted by initViews, onResume and each accepted PLAY, which lets
     * removeCallbacks cancel the pending one.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            validateNumUsersService(PLAY);
        }
    };

    /**
     * Token channels, premium or not, get their URL through callTokenUrl; every other type plays
     * channel.getUrl() directly. Each call also starts the minute-viewed tick.
     */
    private void playVideos() {
        ((PlayerActivity) getActivity()).getToolbar().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        if (channel.getType().equals(LiveChannel.LiveChannelType.CHANNEL_TOKEN)
                || channel.getType().equals(LiveChannel.LiveChannelType.CHANNEL_TOKEN_PREMIUM)) {
            callTokenUrl();
        } else {
            loadPlayer(channel.getUrl());
        }


        GTM_handler.postDelayed(GTM_runnable, ONE_MINUTE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the channels whose PLAY initViews reports. The pending PLAY check is dropped.
        if (ClientSingleton.getInstance(getActivity()).getClient() != null
                && channel.getType().equals(LiveChannel.LiveChannelType.CHANNEL_TOKEN_PREMIUM)) {
            handler.removeCallbacks(runnable);
            validateNumUsersService(STOP);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a pause that reported STOP after playback began: PLAY again, and the checks go on.
        if (!firstPlayer && ClientSingleton.getInstance(getActivity()).getClient() != null
                && channel.getType().equals(LiveChannel.LiveChannelType.CHANNEL_TOKEN_PREMIUM)) {
            handler.post(runnable);
        }
    }

    /**
     * Both pending chains are dropped so neither runs after destruction; no STOP report is sent
     * from here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GTM_handler.removeCallbacks(GTM_runnable);
        handler.removeCallbacks(runnable);
    }


    /**
     * Muestra el dialogo de carga de canales.
     */
    private void initVideoView() {
        // Runs after initViews, so this show event comes after the hide event that initViews
        // posts; it is hidden again by the first accepted PLAY or a failed token request.
        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(true, getString(R.string.message_loading_channels)), getActivity());
    }


    private void loadPlayer(String url) {
        // The content URL and ad tag are both set before requestAndPlayAds, which starts the
        // sequence.
        mVideoPlayerController.setContentVideo(url);
        String adTagUrl = "";

        mVideoPlayerController.setAdTagUrl(adTagUrl);
        mVideoPlayerController.requestAndPlayAds();
    }

    /**
     * Init views and button.
     */
    private void initViews() {

        // Forwards the controller's log messages to the debug log at INFO level.
        VideoPlayerController.Logger logger = new VideoPlayerController.Logger() {
            @Override
            public void log(String message) {
                DebugUtils.PrintLogMessage("ImaExample", message, DebugUtils.DebugMessageType.INFO);
            }
        };

        LinearLayout companionAdSlot = new LinearLayout(getActivity());

        // The controller receives the views bound by ButterKnife, so this needs inject to have run
        // first.
        mVideoPlayerController = new VideoPlayerController(getActivity(), tVPlayerFragmentVideo,
                playButton, playPauseToggle, getString(R.string.ad_ui_lang), companionAdSlot, logger,rLFragmentPlayerProgressLoad);

        pBFragmentPlayerDuration.setVisibility(View.VISIBLE);

        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
        // Premium channels with a signed-in client wait for the first PLAY check, which post runs
        // on a later turn of the main loop; all others start playing at once.
        if (channel.getType().equals(LiveChannel.LiveChannelType.CHANNEL_TOKEN_PREMIUM) && ClientSingleton.getInstance(getActivity()).getClient() != null)
            handler.post(runnable);
        else
            playVideos();

        if (program != null) {
            Glide.with(getActivity())
                    .load(getString(R.string.url_channels_images, channel.getCodChannel()))
                    .signature(new StringSignature(DateTime.now().getWeekOfWeekyear() + ""))
                    .placeholder(getResources().getDrawable(R.drawable.place_holder_channel))
                    .into(iVFragmentPlayerlCoverChannel);
            tVFragmentPlayerNameOfProgram.setText(program.getTitle());
            tVFragmentPlayerDescriptionProgram.setText(program.getAbout());
            tVFragmentPlayerProgramTime.setText(program.getTimeOfProgramToday(getActivity()));
            // Progress is only set while the program is on air; the bar itself was already made
            // visible above.
            if (program.isProgramOnline()) {
                pBFragmentPlayerDuration.setVisibility(View.VISIBLE);
                pBFragmentPlayerDuration.setProgress(program.progressToProgram());
            }
        }
    }

    /**
     * Init variables
     */
    private void initVars() {
        setHasOptionsMenu(true);
        // A missing "channel" argument leaves channel null, in which case urlVideo stays null and
        // the names fall back to "<undefined>".
        channel = (LiveChannel) getArguments().getSerializable("channel");
        program = (Program) getArguments().getSerializable(Program.PROGRAM);
        channelName = (channel!= null)? channel.getName() : "<undefined>";
        programName = (program!= null)? program.getTitle() : "<undefined>";

        // Announces the program start to analytics once per view creation, before any playback is
        // attempted.
        GTMUtils.pushNewProgramBegin(channelName,programName);

        if (channel != null) {
            // urlVideo prefers getUrlAppIOS and falls back to getUrl; only callTokenUrl reads it.
            if (channel.getUrlAppIOS() != null) {
                urlVideo = Uri.parse(channel.getUrlAppIOS());
            } else {
                urlVideo = Uri.parse(channel.getUrl());
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes fullscreen and hides the toolbar and info panel while the video fills its
        // parent, centered. Portrait restores the flags and the panels.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            lLFragmentPlayerVideoInfo.setVisibility(View.GONE);
            ((PlayerActivity) getActivity()).getToolbar().setVisibility(View.GONE);
            tVPlayerFragmentVideo.setLayoutParams(params);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lLFragmentPlayerVideoInfo.setVisibility(View.VISIBLE);
            ((PlayerActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                getActivity().onBackPressed();
                break;
        }

        // The home case goes back yet still falls through to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.iBFragmentPlayerProgramShare)
    public void onCheckShare() {
        // The share text always names the channel; the analytics event is pushed only when a
        // program is known.
        IntentHelper.shareIntent(getActivity(), getString(R.string.share_text_share_message_channel, channel.getName()));
        if(program != null)
        {
            GTMUtils.pushShareEvent("compartirPrograma","nombrePrograma",program.getTitle());
        }
    }

    /**
     * obtener el token de usuario
     */
    public void callTokenUrl() {

        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(true, getString(R.string.message_loading_channels)), getActivity());

        // The token service gets only the encoded path of urlVideo, not the full URL.
        setServiceSubscription(UneTVApp.getRestClient().getPublicService().getUrlToTokenUrl(urlVideo.getEncodedPath())
                .subscribe(new Observer<Response>() {

                    // Filled by onNext and read in onCompleted, which runs after the body has
                    // arrived.
                    public String token;

                    @Override
                    public void onCompleted() {
                        // The token is appended to the full URL as is; for example, URL U with
                        // body T plays U followed directly by T.
                        loadPlayer(urlVideo.toString() + token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.PrintLogMessage(TAG, e.toString(), DebugUtils.DebugMessageType.ERROR);
                        // A failed token request only hides the dialog, so nothing is played and
                        // nothing is retried.
                        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                    }

                    @Override
                    public void onNext(Response response) {
                        // The raw response bytes are decoded with the platform default charset and
                        // used as the token.
                        token = new String(((TypedByteArray) response.getBody()).getBytes());
                    }
                }));

    }

    final Runnable GTM_runnable = new Runnable() {
        @Override
        public void run() {
            // The tick reposts itself first, so it repeats each minute whether or not a refresh
            // happens; only onDestroy stops it.
            GTM_handler.postDelayed(this,ONE_MINUTE);
            GTMUtils.pushMinutoVisto(channelName,programName);
            // A refresh needs the program to have ended by both checks: its end time has passed
            // and its progress has reached 100.
            if((program != null) && (program.getFinalDateTime().isBeforeNow()) && (program.progressToProgram() >= 100))
            {
                refreshProgram();
            }
        }
    };

    private void refreshProgram()
    {
        if((channel != null) && (program != null))
        {
            // The current program is picked from the channel's own list; if none is on air,
            // program becomes null, the names become "<undefined>" and the views keep their old
            // text.
            program = Program.getProgramNow(channel.getPrograms());
            channelName = (channel!= null)? channel.getName() : "<undefined>";
            programName = (program!= null)? program.getTitle() : "<undefined>";

            GTMUtils.pushNewProgramBegin(channelName,programName);

            // Once program is null, the check in GTM_runnable is false on every later tick, so no
            // further refresh happens for this view.
            if (program != null) {
                tVFragmentPlayerNameOfProgram.setText(program.getTitle());
                tVFragmentPlayerDescriptionProgram.setText(program.getAbout());
                tVFragmentPlayerProgramTime.setText(program.getTimeOfProgramToday(getActivity()));
                if (program.isProgramOnline()) {
                    pBFragmentPlayerDuration.setVisibility(View.VISIBLE);
                    pBFragmentPlayerDuration.setProgress(program.progressToProgram());
                }
            }

        }
    }
}
