package com.norrenex.unetv.app.utils.adsplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrenex.unetv.app.utils.adsplayer.VideoPlayer;

/**
 * The player view of the layouts. It creates its video player in code and holds it as its only
 * child, centred at full size.
 */
public class VideoPlayerWithAdPlayback extends RelativeLayout {

    private VideoViewPlayer mVideoPlayer;

    public VideoPlayerWithAdPlayback(Context context) {
        super(context);
        init();
    }

    public VideoPlayerWithAdPlayback(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mVideoPlayer = new VideoViewPlayer(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(mVideoPlayer, params);
    }

    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }
}
