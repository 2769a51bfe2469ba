/*
 * Displays one image in a pager page through a matrix made of two parts: baseMatrix fits the
 * drawable centred in the view, and zoomMatrix holds the user's zoom and pan. drawMatrix is their
 * product and is applied after every change. A new drawable or a new frame size calls resetZoom,
 * which rebuilds the fit and discards the zoom, so image and layout changes always restart at
 * scale 1. Touches feed a ScaleGestureDetector and a GestureDetector, and these lead to zoomBy or
 * a pan, both of which end in keepInBounds. The scale field mirrors the zoom in zoomMatrix, and
 * every gesture decision tests it.
 */
package com.ralnozo.yth.selectphoto.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

/**
 * 可缩放的图片页：图片先按比例居中铺满，双指缩放（1~4 倍）、双击放大/还原、放大后可拖动。
 * 单击和长按交给 setOnClickListener / setOnLongClickListener 设置的监听。setImageUrl 记下路径，
 * attachLoader 时通过该加载器读出图片。setTouchable(false) 时不缩放，只响应单击和长按。
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * The fit-to-view transform, recomputed only in resetZoom.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix and so expressed in view pixels.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Reusable result of base followed by zoom; keepInBounds also uses it to measure where the
     * image is drawn.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Total user zoom, clamped by zoomBy to the range 1 to MAX_SCALE; 1 means no zoom.
     */
    private float scale = 1f;
    private boolean touchable = true;
    private String url;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ImageLoader.BitmapReadyCallback urlCallback = new UrlBitmapCallback();

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is required for setImageMatrix to have any effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ZoomListener());
        gestureDetector = new GestureDetector(context, new TapListener());
    }

    public void setImageUrl(String url) {
        this.url = url;
        // The tag is the key UrlBitmapCallback compares against, so after a new url is set,
        // results for the old one are dropped.
        setTag(url);
    }

    /**
     * 加载 setImageUrl 给出的图片（按原图解码）；已有图片时不再加载。
     */
    public void attachLoader(ImageLoader loader) {
        // detachLoader clears the drawable, and that is what lets a later attach load the same url
        // again.
        if (loader != null && !TextUtils.isEmpty(url) && getDrawable() == null) {
            setTag(url);
            loader.loadImageWithFallback(this, "", url, urlCallback);
        }
    }

    /**
     * 页面离开时释放图片：先清空显示，再让加载器回收缓存的位图。
     */
    public void detachLoader(ImageLoader loader) {
        // Clearing the drawable also resets the zoom, and the view stops referencing the bitmap
        // before the loader drops it from its cache.
        setImageDrawable(null);
        if (loader != null && !TextUtils.isEmpty(url)) {
            loader.removeCache(url);
        }
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        if (!touchable) {
            resetZoom();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image always starts in the fitted, unzoomed state.
        resetZoom();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // A size change rebuilds the fit; before the first layout the width and height are 0, so
        // baseMatrix stays identity.
        resetZoom();
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            // When touch is off, ImageView handling takes over, so the click and long-click
            // listeners still fire.
            return super.onTouchEvent(event);
        }
        // Both detectors see every event; the scale detector goes first so a pinch updates scale
        // before the pager decision below.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时拖动的是图片，不让 ViewPager 翻页
        if (getParent() != null) {
            // At scale 1 with a single finger the parent may intercept again, so an unzoomed swipe
            // still turns the page.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 回到按比例居中铺满的初始状态。
     */
    private void resetZoom() {
        if (baseMatrix == null) {
            // ImageView 的构造函数可能先于本类字段初始化调用 setImageDrawable
            return;
        }
        Drawable d = getDrawable();
        baseMatrix.reset();
        zoomMatrix.reset();
        scale = 1f;
        int w = getWidth(), h = getHeight();
        // Any missing size leaves baseMatrix as identity: no drawable, no layout yet, or a
        // drawable without an intrinsic size.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // CENTER scales uniformly and centres: a 2000x1000 image in a 1000x1000 view scales by
            // 0.5 to 1000x500 and moves down 250.
            baseMatrix.setRectToRect(src, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // Base first, then zoom, so zoom and pan act in view pixels on the already fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * 图片比视图小时居中，比视图大时不让边缘离开视图。
     */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // mapRect gives where the image sits on screen after both matrices.
        drawMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        int w = getWidth(), h = getHeight();
        if (rect.width() <= w) {
            // Centring example: a 500-wide image in a 1000-wide view with left at 100 gets dx =
            // 250 - 100 = 150.
            dx = (w - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        // The correction goes into zoomMatrix so it stays part of the user's pan.
        zoomMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the combined zoom: at scale 3 a factor of 2 would give 6, so the target becomes
        // 4.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // The applied factor is recomputed, 4/3 in that example, so zoomMatrix's real scale stays
        // equal to scale.
        factor = target / scale;
        scale = target;
        // Scaling around the focus keeps the point under the fingers or the tap still, before the
        // bounds correction.
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Waiting for a confirmed single tap means a double tap does not also fire the click
            // listener.
            return performClick();
        }

        @Override
        public void onLongPress(MotionEvent e) {
            performLongClick();
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Any zoom above 1 returns to the fit; otherwise the image doubles around the tap
            // point.
            if (scale > 1f) {
                resetZoom();
            } else {
                zoomBy(2f, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The image pans only when zoomed; at scale 1 the drag is left to the pager, as the
            // disallow flag in onTouchEvent permits.
            if (scale > 1f) {
                // The distance is the previous position minus the current one, so it is negated to
                // move the image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
            }
            return true;
        }
    }

    /**
     * 只在视图仍对应这张图片时显示结果，翻页后迟到的图片被丢弃。
     */
    private class UrlBitmapCallback implements ImageLoader.BitmapReadyCallback {
        @Override
        public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... params) {
            // The tag set by setImageUrl is the match key; setImageBitmap goes through
            // setImageDrawable, so the loaded image starts unzoomed.
            if (bitmap != null && params.length > 0 && params[0] != null && params[0].equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
