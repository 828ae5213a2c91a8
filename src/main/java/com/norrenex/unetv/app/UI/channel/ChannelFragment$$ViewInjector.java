/*
 * Binds the views of the channel screen's layout to the fields of ChannelFragment and connects
 * their listeners to its handler methods. inject looks up each view by id in source through the
 * finder, casts it to the field's widget type and stores it on target. The favorite checkbox
 * forwards its checked state to onCheckFavorite, the eight day radio buttons all forward to
 * onCheckDay together with the button that fired, and the share button forwards clicks to
 * onCheckShare. reset clears the same twelve fields that inject set. inject has to run before the
 * fragment reads any of these fields, which ChannelFragment.onCreateView ensures by calling
 * ButterKnife.inject first.
 */
package com.norrenex.unetv.app.UI.channel;

import android.view.View;

import com.norrenex.unetv.R;

public class ChannelFragment$$ViewInjector
{
    /**
     * source is the object the finder searches for views; ChannelFragment passes its inflated root
     * view. Fields and listeners are set one view at a time in layout-id order, and a failure
     * stops inject part way through.
     */
    public static void inject(final butterknife.ButterKnife.Finder finder, final com.norrenex.unetv.app.UI.channel.ChannelFragment target, Object source)
    {
        View view;
        // findRequiredView throws when the id is not in source, and the quoted text names the
        // field and method so that error says what was being bound.
        view = finder.findRequiredView(source, R.id.iVFrgChannelCoverChannel, "field \'iVFrgChannelCoverChannel\'");
        // The cast throws ClassCastException if the layout declares a different widget type for
        // this id; each binding below depends on the same match.
        target.iVFrgChannelCoverChannel = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.tVFrgChannelNameOfChanel, "field \'tVFrgChannelNameOfChanel\'");
        target.tVFrgChannelNameOfChanel = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.lVFrgChannelProgramList, "field \'lVFrgChannelProgramList\'");
        target.lVFrgChannelProgramList = (android.widget.ListView) view;
        view = finder.findRequiredView(source, R.id.cBFrgChannelChannelFavorite, "field \'cBFrgChannelChannelFavorite\' and method \'onCheckFavorite\'");
        target.cBFrgChannelChannelFavorite = (android.widget.CheckBox) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
                new android.widget.CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1)
                    {
                        // Only the new checked state is passed on, because onCheckFavorite takes
                        // just the boolean and p0 is dropped.
                        target.onCheckFavorite(p1);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rBFrgChannelToday, "field \'rBFrgChannelToday\' and method \'onCheckDay\'");
        target.rBFrgChannelToday = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
                new android.widget.CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1)
                    {
                        // p0 is passed so onCheckDay can tell by its id which of the eight buttons
                        // fired, and every day button below is wired the same way. A call with p1
                        // false also reaches onCheckDay, which ignores it.
                        target.onCheckDay(p1, (android.widget.RadioButton) p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rBFrgChannelTomorrow, "field \'rBFrgChannelTomorrow\' and method \'onCheckDay\'");
        target.rBFrgChannelTomorrow = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
                new android.widget.CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1)
                    {
                        target.onCheckDay(p1, (android.widget.RadioButton) p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rBFrgChannelTowDays, "field \'rBFrgChannelTowDays\' and method \'onCheckDay\'");
        target.rBFrgChannelTowDays = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
                new android.widget.CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1)
                    {
                        target.onCheckDay(p1, (android.widget.RadioButton) p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rBFrgChannelTreeDays, "field \'rBFrgChannelTreeDays\' and method \'onCheckDay\'");
        target.rBFrgChannelTreeDays = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
                new android.widget.CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1)
                    {
                        target.onCheckDay(p1, (android.widget.RadioButton) p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rBFrgChannelFourDays, "field \'rBFrgChannelFourDays\' and method \'onCheckDay\'");
        target.rBFrgChannelFourDays = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
                new android.widget.CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1)
                    {
                        target.onCheckDay(p1, (android.widget.RadioButton) p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rBFrgChannelFiveDays, "field \'rBFrgChannelFiveDays\' and method \'onCheckDay\'");
        target.rBFrgChannelFiveDays = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
                new android.widget.CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1)
                    {
                        target.onCheckDay(p1, (android.widget.RadioButton) p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rBFrgChannelSixDays, "field \'rBFrgChannelSixDays\' and method \'onCheckDay\'");
        target.rBFrgChannelSixDays = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
                new android.widget.CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1)
                    {
                        target.onCheckDay(p1, (android.widget.RadioButton) p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rBFrgChannelSevenDays, "field \'rBFrgChannelSevenDays\' and method \'onCheckDay\'");
        target.rBFrgChannelSevenDays = (android.widget.RadioButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
                new android.widget.CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1)
                    {
                        target.onCheckDay(p1, (android.widget.RadioButton) p0);
                    }
                }
        );
        // The share button has a click handler but no field, so its view is looked up without
        // being stored, and reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iBChannelShare, "method \'onCheckShare\'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener()
                {
                    // ButterKnife's debouncing listener calls doClick from its onClick and ignores
                    // clicks that arrive in quick succession, so a double tap shares once.
                    @Override
                    public void doClick(android.view.View p0)
                    {
                        target.onCheckShare(((android.widget.ImageButton) p0));
                    }
                }
        );
    }

    /**
     * Nulls every view field so the fragment stops referring to the view hierarchy. The listeners
     * attached in inject stay on the views.
     */
    public static void reset(com.norrenex.unetv.app.UI.channel.ChannelFragment target)
    {
        target.iVFrgChannelCoverChannel = null;
        target.tVFrgChannelNameOfChanel = null;
        target.lVFrgChannelProgramList = null;
        target.cBFrgChannelChannelFavorite = null;
        target.rBFrgChannelToday = null;
        target.rBFrgChannelTomorrow = null;
        target.rBFrgChannelTowDays = null;
        target.rBFrgChannelTreeDays = null;
        target.rBFrgChannelFourDays = null;
        target.rBFrgChannelFiveDays = null;
        target.rBFrgChannelSixDays = null;
        target.rBFrgChannelSevenDays = null;
    }
}
