/*
 * Binds the four widgets of one program row to a ProgramsAdapter.ViewHolder and clears them again.
 * inject looks up each id in the row view and casts it to its widget type, and reset nulls the
 * same four fields.
 */
package com.norrenex.unetv.app.UI.channel.channel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class ProgramsAdapter$ViewHolder$$ViewInjector {
    // Each findRequiredView call throws with the quoted field description if the id is absent from
    // source, so the row layout must contain all four views with the matching widget types.
    public static void inject(ButterKnife.Finder finder, final ProgramsAdapter.ViewHolder target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.tVItemProgramHourProgram, "field 'tVItemProgramHourProgram'");
        target.tVItemProgramHourProgram = (TextView)view;
        view = finder.findRequiredView(source, R.id.tVTitleProgram, "field 'tVTitleProgram'");
        target.tVTitleProgram = (TextView)view;
        view = finder.findRequiredView(source, R.id.iBItemProgramProgramShare, "field 'iBItemProgramProgramShare'");
        target.iBItemProgramProgramShare = (ImageButton)view;
        view = finder.findRequiredView(source, R.id.cBItemProgramProgramReminder, "field 'cBItemProgramProgramReminder'");
        target.cBItemProgramProgramReminder = (CheckBox)view;
    }

    // Drops the widget references so the holder no longer points at the row's views.
    public static void reset(ProgramsAdapter.ViewHolder target) {
        target.tVItemProgramHourProgram = null;
        target.tVTitleProgram = null;
        target.iBItemProgramProgramShare = null;
        target.cBItemProgramProgramReminder = null;
    }
}
