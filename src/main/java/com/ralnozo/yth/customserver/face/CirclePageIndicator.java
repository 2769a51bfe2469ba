/*
 * Draws one evenly spaced dot per adapter page, centred across the width. setViewPager must be
 * called before anything is drawn. It takes over the pager's listener slot, so other code that
 * needs page events registers here rather than on the pager.
 */
package com.ralnozo.yth.customserver.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, the current page filled. It takes the pager's page change
 * listener and passes every call on to the one set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Index of the filled dot, taken from the pager when attached and updated on every page
	 * selection.
	 */
	private int current;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint.setColor(0xFF888888);
		strokePaint.setColor(0xFFDDDDDD);
	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		// This replaces any listener the pager already had.
		pager.setOnPageChangeListener(this);
		current = pager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is attached. The page count is read on
		// every draw.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// With height 20, width 200 and 3 pages: radius 5, gap 15, first centre (200 - 30) / 2 =
		// 85, so the centres are 85, 100 and 115.
		float radius = getHeight() / 4f;
		float gap = radius * 3;
		float start = (getWidth() - gap * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, i == current ? fillPaint : strokePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a selection redraws; scroll offsets are passed on but not drawn.
		current = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
