package com.telmelio.djmusicmixer.mixer.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VolumeSeekbar extends SeekBar {

    public VolumeSeekbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Method for drawing the seek bar rotated into a vertical position
    public void onDraw(Canvas canvas) {
        canvas.rotate(-90.0f);
        canvas.translate(-((float) getHeight()), 0.0f);
        super.onDraw(canvas);
    }

    public synchronized void onMeasure(int l, int t) {
        super.onMeasure(t, l);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    public void onSizeChanged(int w, int h, int l, int t) {
        super.onSizeChanged(h, w, t, l);
    }

    //Method for retrieving drag gestures
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        int action = motionEvent.getAction();
        // Down, up and move all jump the progress to the touch point. No listener is notified as a
        // user change.
        if (action == 0 || action == 1 || action == 2) {
            // Top maps to max. Values outside the view are not clamped here.
            setProgress(getMax() - ((int) ((((float) getMax()) * motionEvent.getY()) / ((float) getHeight()))));
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
        return true;
    }
}
