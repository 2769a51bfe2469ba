/*
 * Tracks whether the scroll view is at its top or bottom edge and reports each arrival to a
 * registered ScrollEdgeListener. On GINGERBREAD and later, the edge state comes from the clamping
 * flags that onOverScrolled receives. On earlier releases, onScrollChanged works it out from the
 * scroll offset and the child's height. Both paths write the shared atTop and atBottom flags and
 * then call dispatchScrollEdge.
 */
package com.ralnozo.yth.bll.watermark;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听是否滚动到顶部和底部的ScrollView
 */
public class SmartScrollView extends ScrollView {

    private boolean atTop = true;
    private boolean atBottom = false;
    private ScrollEdgeListener listener;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ScrollEdgeListener scanScrollChangedListener) {
        listener = scanScrollChangedListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A clamped scroll at offset zero counts as the top, and a clamped scroll at any other
        // offset counts as the bottom.
        if (scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
        dispatchScrollEdge();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // From GINGERBREAD on, onOverScrolled supplies the edge state, so this offset check only
        // runs on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) return;

        if (getScrollY() == 0) {
            atTop = true;
            atBottom = false;
        } else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
            atBottom = true;
            atTop = false;
        } else {
            atTop = false;
            atBottom = false;
        }
        dispatchScrollEdge();
    }

    /**
     * Fires at most one callback per call, and top wins over bottom. It runs on every call where a
     * flag is set, so a listener can be told repeatedly while the view rests at an edge.
     */
    private void dispatchScrollEdge() {
        if (atTop) {
            if (listener != null) listener.onReachTop();
        } else if (atBottom) {
            if (listener != null) listener.onReachBottom();
        }
    }

    public static interface ScrollEdgeListener {

        public void onReachTop();

        public void onReachBottom();
    }
}
