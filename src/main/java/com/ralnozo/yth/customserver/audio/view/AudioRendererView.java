/*
 * Paints its own placeholder over the video surface until a frame arrives: a dark background, then
 * the avatar or a grey square, with the nickname below. The avatar loads asynchronously from the
 * local path in intro and comes back through onBitmapReady. Both that callback and renderFrame
 * only set a field and call postInvalidate, which may be called from any thread.
 */
package com.ralnozo.yth.customserver.audio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

/**
 * 多人语音里一个成员的格子：视频渲染层，没有画面时显示头像和昵称。
 */
public class AudioRendererView extends SurfaceViewRenderer implements ImageLoader.BitmapReadyCallback {
	private final UserInfo user;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap avatar;
	private volatile boolean videoShowing;

	public AudioRendererView(Context context, UserInfo user, ImageLoader imageLoader) {
		super(context);
		this.user = user;
		// SurfaceView skips onDraw by default; clearing this flag lets the placeholder be painted.
		setWillNotDraw(false);
		if (imageLoader != null && user != null && !TextUtils.isEmpty(user.getIntro())) {
			// A throwaway ImageView is passed to loadImage; this view uses only the bitmap
			// delivered to onBitmapReady.
			imageLoader.loadImage(new ImageView(context), user.getIntro(), this);
		}
	}

	/** 放在父 RelativeLayout 的 (x, y) 处，大小 w x h */
	public void setLayoutBounds(int width, int height, int x, int y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		setLayoutParams(params);
	}

	/** 对方关了视频：重新显示头像 */
	public void onVideoStopped() {
		videoShowing = false;
		postInvalidate();
	}

	@Override
	public void renderFrame(VideoRenderer.I420Frame frame) {
		super.renderFrame(frame);
		// Only the first frame after start or after onVideoStopped triggers a redraw, so not every
		// frame invalidates.
		if (!videoShowing) {
			videoShowing = true;
			postInvalidate();
		}
	}

	@Override
	public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... params) {
		avatar = bitmap;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (videoShowing) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		canvas.drawColor(Color.DKGRAY);
		// A 200x300 tile gives side 100 and box (50,66)-(150,166): centred across, and a third of
		// the way down the free height.
		int side = Math.min(w, h) / 2;
		Rect box = new Rect((w - side) / 2, (h - side) / 3, (w + side) / 2, (h - side) / 3 + side);
		if (avatar != null) {
			canvas.drawBitmap(avatar, null, box, paint);
		} else {
			paint.setColor(Color.GRAY);
			canvas.drawRect(box, paint);
		}
		if (user != null && user.getNickName() != null) {
			paint.setColor(Color.WHITE);
			// The text size is a tenth of the height but at least 12 px; the baseline sits 1.3
			// text sizes below the box.
			paint.setTextSize(Math.max(12, h / 10));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(user.getNickName(), w / 2f, box.bottom + paint.getTextSize() * 1.3f, paint);
		}
	}
}
