/*
 * Binds a SearchChannelsListFragment's channel ListView. inject stores the list found by id in
 * lVChannelsList and installs an item-click listener that calls itemClickListeners with the
 * clicked row's position. reset clears only the field, leaving the listener on the view.
 */
package com.norrenex.unetv.app.UI.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;

public class SearchChannelsListFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final SearchChannelsListFragment target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.lVFrgFavoriteChannelsList, "field 'lVChannelsList' and method 'itemClickListeners'");
    target.lVChannelsList = ((ListView) view);
    ((AdapterView)view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.itemClickListeners(p2);
        }
      });
  }

  public static void reset(SearchChannelsListFragment target)
  {
    target.lVChannelsList = null;
  }
}
