/*
 * Launches the live TV player for a channel. It posts a progress-dialog event and a playing event
 * on the UI thread, then starts PlayerActivity for a result, with the channel and a program chosen
 * from its schedule as extras.
 */
package com.norrenex.unetv.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.base.BaseActivity;
import com.norrenex.unetv.app.UI.player.PlayerActivity;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventLiveTvPlayerPlaying;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.model.LiveChannel;
import com.norrenex.unetv.model.Program;

public class PlayerUtils {

    /**
     * context must be an Activity that is also a BaseActivity, since it is cast both ways; any
     * other Context throws ClassCastException.
     */
    public static void showLiveTvPlayer(LiveChannel channel, Context context){

        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(true, context.getString(R.string.fragment_live_tv_message_load_live_channel)), (BaseActivity)context);

        // The resource is a format pattern whose placeholder receives the channel name; the result
        // becomes the label in the playing event.
        String gtmLabel = String.format(context.getString(R.string.gtm_live_channel_event), channel.getName());

        //gtm tracking
        Program program = Program.getProgramNow(channel.getPrograms());
        BusProvider.getInstance().postOnUIThread(new EventLiveTvPlayerPlaying(gtmLabel, true), (Activity) context);

        // Explicit intent addressed through the application context; putExtra accepts LiveChannel
        // and Program only because they are Serializable or Parcelable.
        Intent intent = new Intent()
                .setClass(context.getApplicationContext(), PlayerActivity.class);
        intent.putExtra("channel", channel);
        // Request code 0 lets the calling activity recognise the player's result in
        // onActivityResult.
        intent.putExtra(Program.PROGRAM, program);
        ((Activity)context).startActivityForResult(intent, 0);
    }
}
