/*
 * Draws # and A to Z in equal-height slots down a button and scrolls a ListView as a finger moves
 * over them. Each touch maps its y position to a slot and looks that letter up in alphaIndexer. If
 * the letter is found, the list jumps to its position and the overlay shows the letter. Touch down
 * and up post tasks that show and hide the overlay, and selectedIndex picks the highlighted letter
 * in onDraw. alphaIndexer must be set before the first touch inside the bar, because it is read
 * without a null check.
 */
package com.ralnozo.yth.friend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 自定义的右方快速导航字母条
 */
public class FriendQuickAlphabeticBar extends ImageButton {

    TextView overlayText;
    private ListView listView;
    /**
     * Maps a letter to a list position; touching a letter missing from the map leaves the list
     * where it is.
     */
    private HashMap<String, Integer> alphaIndexer;
    private Handler handler;

    private String[] letters = new String[]{"#", "A", "B", "C", "D",
            "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    Paint paint = new Paint();

    boolean touching = false;

    /**
     * Index into letters of the highlighted letter, or -1 once the finger lifts.
     */
    int selectedIndex = -1;

    private float height;

    public FriendQuickAlphabeticBar(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public FriendQuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendQuickAlphabeticBar(Context context) {
        super(context);
    }

    public void setOverlayView(TextView textView) {
        if (textView != null) {
            this.overlayText = textView;
            this.overlayText.setVisibility(View.INVISIBLE);
            // The Handler is created only when an overlay is given, so without an overlay no show
            // or hide tasks are posted.
            handler = new Handler();
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    public HashMap<String, Integer> getAlphaIndexer() {
        return alphaIndexer;
    }

    public void setHight(float height) {
        this.height = height;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        height = getHeight();
        // With a height of 540, each of the 27 slots is 20 px, so y = 65 gives index 3, which is
        // "C"; y = 540 gives 27, which the range check skips.
        final int newSelectedIndex = (int) (y / (height / letters.length));
        if (newSelectedIndex > -1 && newSelectedIndex < letters.length) {
            String character = letters[newSelectedIndex];
            if (alphaIndexer.containsKey(character)) {
                int pos = alphaIndexer.get(character);
                // Header views take the first list positions, so the header count is added to the
                // indexed position.
                if (listView.getHeaderViewsCount() > 0) {
                    listView.setSelectionFromTop(pos
                            + listView.getHeaderViewsCount(), 0);
                } else {
                    listView.setSelectionFromTop(pos, 0);
                }
                if (overlayText != null) {
                    overlayText.setText(letters[newSelectedIndex]);
                }
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;

                // invalidate runs only when the index changes, so onDraw repeats only when the
                // highlight moves.
                if (oldSelectedIndex != newSelectedIndex) {
                    if (newSelectedIndex > 0 && newSelectedIndex < letters.length) {
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                if (handler != null) {
                    handler.post(new ShowOverlayTask(this));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != newSelectedIndex) {
                    if (newSelectedIndex > 0 && newSelectedIndex < letters.length) {
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                selectedIndex = -1;
                if (handler != null) {
                    handler.post(new HideOverlayTask(this));
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        // Integer division is used: a view 550 px tall gives 20 px per letter, and each baseline
        // sits at the bottom of its slot, so "A" is drawn at 40.
        int eachHeight = viewHeight / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(20);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#00BFFF"));
                paint.setFakeBoldText(true);
            }
            // Centers each letter by subtracting half its measured width from half the view's
            // width.
            float eachWidth = (viewWidth / 2)
                    - (paint.measureText(letters[i]) / 2);
            canvas.drawText(letters[i], eachWidth, (eachHeight * i) + eachHeight, paint);
            // reset clears the highlight colour and fake bold, so the next letter starts again
            // from the defaults set at the top of the loop.
            paint.reset();
        }
    }
}
