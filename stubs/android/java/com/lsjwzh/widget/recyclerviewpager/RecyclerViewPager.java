// A small working replacement of RecyclerViewPager (com.lsjwzh:recyclerviewpager), only the members the app calls: a RecyclerView that pages one item at a time and reports page changes.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> mOnPageChangedListeners = new ArrayList<>();
    /**
     * The page last reported to the listeners.
     */
    private int mPosition = NO_POSITION;
    private boolean mPendingNotify;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.add(listener);
    }

    public void clearOnPageChangedListeners() {
        mOnPageChangedListeners.clear();
    }

    /**
     * The adapter position of the page in the middle, or the last reported page when none is laid out.
     */
    public int getCurrentPosition() {
        View view = getLayoutManager() == null ? null : mSnapHelper.findSnapView(getLayoutManager());
        return view == null ? mPosition : getChildAdapterPosition(view);
    }

    /**
     * The page is reported after the next layout, also when it is the same page as before.
     */
    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        mPendingNotify = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingNotify && getChildCount() > 0) {
            mPendingNotify = false;
            post(new Runnable() {
                @Override
                public void run() {
                    notifyPageChanged();
                }
            });
        }
    }

    /**
     * A swipe or a smooth scroll is reported when it comes to rest on another page.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getCurrentPosition() != mPosition) {
            notifyPageChanged();
        }
    }

    private void notifyPageChanged() {
        int newPosition = getCurrentPosition();
        if (newPosition == NO_POSITION) {
            return;
        }
        int oldPosition = mPosition;
        mPosition = newPosition;
        for (OnPageChangedListener listener : new ArrayList<>(mOnPageChangedListeners)) {
            listener.OnPageChanged(oldPosition, newPosition);
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
