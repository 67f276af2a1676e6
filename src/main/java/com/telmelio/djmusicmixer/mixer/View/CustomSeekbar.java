/*
 * A SeekBar drawn vertically: measure specs and size arguments are swapped so the horizontal base
 * lays its track along the view's height, and the canvas is rotated to draw it upright. Touches
 * compute progress from the Y position, with the top as max. Start, change and stop events go to a
 * listener stored by this class's own setter, which must be set before the first touch.
 */
package com.telmelio.djmusicmixer.mixer.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CustomSeekbar extends SeekBar {
    public SeekBar.OnSeekBarChangeListener listener;

    public CustomSeekbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Method for drawing the seek bar rotated into a vertical position
    public void onDraw(Canvas canvas) {
        // Rotating by −90° and then translating by −height puts the base track on the view's
        // height, with zero at the bottom.
        canvas.rotate(-90.0f);
        canvas.translate(-getHeight(), 0.0f);
        super.onDraw(canvas);
    }

    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measures with the specs swapped, then its result is swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class is told the swapped size, so its track length equals the view height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    //Method for retrieving drag gestures
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.listener.onStartTrackingTouch(this);
        } else if (action == MotionEvent.ACTION_UP) {
            this.listener.onStopTrackingTouch(this);
            setPressed(false);
            setSelected(false);
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            super.onTouchEvent(motionEvent);
            // Example: max 100, height 400, y 100 gives 100 − 25 = 75; a drag below the bottom
            // goes negative and is clamped to 0.
            int progress = getMax() - ((int) ((getMax() * motionEvent.getY()) / getHeight()));
            if (progress < 0) {
                progress = 0;
            }
            if (progress > getMax()) {
                progress = getMax();
            }
            setProgress(progress);
            // Calling onSizeChanged again makes the base reposition the thumb for the new
            // progress.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            this.listener.onProgressChanged(this, progress, true);
        } else if (action != MotionEvent.ACTION_CANCEL) {
            return true;
        } else {
            super.onTouchEvent(motionEvent);
            setPressed(false);
            setSelected(false);
            return true;
        }
        setPressed(true);
        setSelected(true);
        return true;
    }

    /**
     * The listener is not passed to the base class, so only this class's touch code calls it.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.listener = onSeekBarChangeListener;
    }

    // Method to set the progress and refresh the thumb position
    public synchronized void setProgressAndThumb(int progress) {
        // Reduces to setProgress(progress).
        setProgress(getMax() - (getMax() - progress));
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
