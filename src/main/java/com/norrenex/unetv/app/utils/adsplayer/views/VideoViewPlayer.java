package com.norrenex.unetv.app.utils.adsplayer.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norrenex.unetv.app.utils.adsplayer.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A VideoView used as the VideoPlayer. Path, position, duration, pause and stop are the
 * VideoView's own; start and pause also report the change to the registered callbacks.
 */
public class VideoViewPlayer extends VideoView implements VideoPlayer {

    private enum PlaybackState {
        STOPPED, PAUSED, PLAYING
    }

    private final List<PlayerCallback> mVideoPlayerCallbacks = new ArrayList<>();

    private PlaybackState mPlaybackState = PlaybackState.STOPPED;

    /**
     * Until the video is prepared, start() only asks for playback. onPlay is then reported by the
     * prepared listener.
     */
    private boolean mPrepared;

    public VideoViewPlayer(Context context) {
        super(context);

        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mPrepared = true;
                if (mPlaybackState == PlaybackState.PLAYING) {
                    for (PlayerCallback callback : mVideoPlayerCallbacks) {
                        callback.onPlay();
                    }
                }
            }
        });

        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mPlaybackState = PlaybackState.STOPPED;
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onCompleted();
                }
            }
        });

        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                mPrepared = false;
                mPlaybackState = PlaybackState.STOPPED;
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onError();
                }
                // The error is handled by the callbacks, so the VideoView shows no dialog.
                return true;
            }
        });
    }

    @Override
    public void play() {
        start();
    }

    /**
     * Also called by the VideoView itself once prepared and by the playback controls, so a start
     * while already playing reports nothing.
     */
    @Override
    public void start() {
        super.start();
        if (mPrepared && mPlaybackState != PlaybackState.PLAYING) {
            for (PlayerCallback callback : mVideoPlayerCallbacks) {
                if (mPlaybackState == PlaybackState.PAUSED) {
                    callback.onResume();
                } else {
                    callback.onPlay();
                }
            }
        }
        mPlaybackState = PlaybackState.PLAYING;
    }

    @Override
    public void pause() {
        super.pause();
        if (mPlaybackState == PlaybackState.PLAYING) {
            mPlaybackState = PlaybackState.PAUSED;
            for (PlayerCallback callback : mVideoPlayerCallbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.add(callback);
    }

    @Override
    public void removePlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.remove(callback);
    }

    @Override
    public void enablePlaybackControls() {
        setMediaController(new MediaController(getContext()));
    }

    @Override
    public void disablePlaybackControls() {
        setMediaController(null);
    }
}
