package com.norrenex.unetv.app.utils.adsplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrenex.unetv.app.utils.adsplayer.views.VideoPlayerWithAdPlayback;

/**
 * Plays the content video in a VideoPlayerWithAdPlayback. Ads are not supported: the ad UI
 * language and the companion ad slot are accepted but not used, and the content plays at once.
 * The load-progress layout shows until the player reports that it plays, or an error.
 */
public class VideoPlayerController {

    /**
     * Receives the controller's messages.
     */
    public interface Logger {
        void log(String message);
    }

    private VideoPlayer mVideoPlayer;
    private View mPlayButton;
    private RelativeLayout mProgressLoad;
    private Logger mLog;

    private String mContentVideoUrl;
    private String mAdTagUrl;

    /**
     * Follows the player's callbacks, so the toggle knows whether to pause or resume.
     */
    private boolean mIsPlaying;

    public VideoPlayerController(Context context, VideoPlayerWithAdPlayback videoPlayerWithAdPlayback,
                                 View playButton, View playPauseToggle, String adUiLang,
                                 ViewGroup companionAdSlot, Logger log, RelativeLayout progressLoad) {
        mVideoPlayer = videoPlayerWithAdPlayback.getVideoPlayer();
        mPlayButton = playButton;
        mProgressLoad = progressLoad;
        mLog = log;

        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
                mIsPlaying = true;
                mProgressLoad.setVisibility(View.GONE);
                mPlayButton.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
                mIsPlaying = false;
                mPlayButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResume() {
                mIsPlaying = true;
                mPlayButton.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {
                mIsPlaying = false;
                mPlayButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                mIsPlaying = false;
                mLog.log("Error playing " + mContentVideoUrl);
                mProgressLoad.setVisibility(View.GONE);
                mPlayButton.setVisibility(View.VISIBLE);
            }
        });

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVideoPlayer.play();
            }
        });

        playPauseToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsPlaying) {
                    mVideoPlayer.pause();
                } else {
                    mVideoPlayer.play();
                }
            }
        });
    }

    public void setContentVideo(String url) {
        mContentVideoUrl = url;
    }

    public void setAdTagUrl(String adTagUrl) {
        mAdTagUrl = adTagUrl;
    }

    /**
     * With no ad support, a non-empty ad tag is only logged. The content video plays at once.
     */
    public void requestAndPlayAds() {
        if (mAdTagUrl != null && !mAdTagUrl.isEmpty()) {
            mLog.log("Ads are not supported, playing the content without " + mAdTagUrl);
        }
        mProgressLoad.setVisibility(View.VISIBLE);
        mVideoPlayer.setVideoPath(mContentVideoUrl);
        mVideoPlayer.play();
    }
}
