package com.telmelio.djmusicmixer.mixer.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn vertically like CustomSeekbar, with no listener: down, up and move each set
 * progress straight from the touch Y position. Range limits are left to the base ProgressBar's own
 * clamping.
 */
public class VolumeSeekbar extends SeekBar {

    public VolumeSeekbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Method for drawing the seek bar rotated into a vertical position
    public void onDraw(Canvas canvas) {
        canvas.rotate(-90.0f);
        canvas.translate(-getHeight(), 0.0f);
        super.onDraw(canvas);
    }

    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    //Method for retrieving drag gestures
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
            // Example: max 100, height 200, y 50 gives 100 − 25 = 75.
            setProgress(getMax() - ((int) ((getMax() * motionEvent.getY()) / getHeight())));
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
        // Every touch is consumed, including cancel, while the bar is enabled.
        return true;
    }
}
