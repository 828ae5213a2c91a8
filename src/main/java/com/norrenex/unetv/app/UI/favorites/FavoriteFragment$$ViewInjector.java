/*
 * Wires the favorites screen's banner, channel list and empty-state layout into a
 * FavoriteFragment, and routes list item clicks to its itemClickListeners; reset clears the three
 * view fields.
 */
package com.norrenex.unetv.app.UI.favorites;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norrenex.unetv.R;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class FavoriteFragment$$ViewInjector {
    // All three ids must be in the fragment's layout, or findRequiredView throws with the quoted
    // description.
    public static void inject(ButterKnife.Finder finder, final FavoriteFragment target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.pAVBanner, "field 'pAVBanner'");
        target.pAVBanner = (PublisherAdView)view;
        view = finder.findRequiredView(source, R.id.lVFrgFavoriteChannelsList, "field 'lVFrgFavoriteChannelsList' and method 'itemClickListeners'");
        target.lVFrgFavoriteChannelsList = (ListView)view;
        ((AdapterView<?>)view).setOnItemClickListener(
                new android.widget.AdapterView.OnItemClickListener() {
                    public void onItemClick(
                            android.widget.AdapterView<?> p0,
                            android.view.View p1,
                            int p2,
                            long p3
                    ) {
                        // Only the row position is forwarded; the adapter view, row view and id
                        // arguments are ignored.
                        target.itemClickListeners(p2);
                    }
                });
        view = finder.findRequiredView(source, R.id.rLFrgFavoriteEntry, "field 'rLFrgFavoriteEntry'");
        target.rLFrgFavoriteEntry = (RelativeLayout)view;
    }

    public static void reset(FavoriteFragment target) {
        target.pAVBanner = null;
        target.lVFrgFavoriteChannelsList = null;
        target.rLFrgFavoriteEntry = null;
    }
}
