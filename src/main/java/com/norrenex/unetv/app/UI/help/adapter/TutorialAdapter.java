/*
 * Supplies a pager with one ImageView per drawable. The pager asks instantiateItem for each page,
 * keeps the returned view as that page's key, and later passes the key to isViewFromObject and
 * destroyItem.
 */
package com.norrenex.unetv.app.UI.help.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The tutorial's pages: one image per drawable, in the given order.
 */
public class TutorialAdapter extends PagerAdapter {

    private Context context;
    private int[] drawables;

    public TutorialAdapter(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key from instantiateItem is the page view itself, so an identity check matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawables[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page scrolled away is dropped; instantiateItem builds a new view when it returns.
        container.removeView((View) object);
    }
}
