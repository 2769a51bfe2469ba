package com.ralnozo.yth.bll.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 水印文字：浅灰、小字、逆时针斜 20 度。
 */
public class WaterMarkTextView extends TextView {

	public WaterMarkTextView(Context context) {
		super(context);
		setTextColor(Color.parseColor("#22000000"));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setSingleLine(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(-20, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
