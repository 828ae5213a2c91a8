package com.norrenex.unetv.app.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Set as a ListView's touch listener: a horizontal swipe across a row dismisses it. The row follows
 * the finger and fades; let go past half its width it slides out and DismissCallbacks.onDismiss
 * is called, otherwise it slides back. The list's scroll listener must be makeScrollListener().
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        /**
         * Called once the row has slid out; the callee removes it from the adapter.
         */
        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView listView;
    private final DismissCallbacks callbacks;
    private final int touchSlop;
    private final long animationTime;

    private boolean paused;
    private boolean swiping;
    private float downX;
    private float downY;
    private int downPosition;
    private View downView;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        this.listView = listView;
        this.callbacks = callbacks;
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        animationTime = listView.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Pauses swiping while the list scrolls, so a vertical drag never dismisses a row.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                paused = scrollState == SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downView = null;
                if (!paused) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                    if (downPosition != ListView.INVALID_POSITION && callbacks.canDismiss(downPosition)) {
                        downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                    }
                }
                // The list still gets the touch, for clicks and scrolling.
                return false;

            case MotionEvent.ACTION_MOVE:
                if (downView == null || paused) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(event.getRawY() - downY)) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    // The list drops the press it started, so the row is not clicked.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    downView.setAlpha(1 - Math.min(1, Math.abs(deltaX) / downView.getWidth()));
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasSwiping = swiping;
                if (swiping) {
                    float endDeltaX = event.getRawX() - downX;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(endDeltaX) > downView.getWidth() / 2) {
                        dismiss(downView, downPosition, endDeltaX > 0);
                    } else {
                        downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                    }
                }
                swiping = false;
                downView = null;
                return wasSwiping;
        }
        return false;
    }

    private void dismiss(final View rowView, final int position, boolean toRight) {
        rowView.animate()
                .translationX(toRight ? rowView.getWidth() : -rowView.getWidth())
                .alpha(0)
                .setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rowView.animate().setListener(null);
                        callbacks.onDismiss(listView, new int[]{position});
                        // The list reuses the row's view for other rows.
                        rowView.setTranslationX(0);
                        rowView.setAlpha(1);
                    }
                });
    }
}
