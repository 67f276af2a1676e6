/*
 * Clips the image to a rounded rectangle the size of the view before the base class draws it.
 */
package com.telmelio.djmusicmixer.mixer.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

//
// Image view that clips its content to rounded corners
//
public class roundedImageview extends ImageView {
    /**
     * One path is reused and reset on each draw, so no path is allocated per frame.
     */
    public Path path = new Path();

    /**
     * Radius in pixels, used for both the x and y corner radii.
     */
    public float cornerRadius =10;
    public roundedImageview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Method for rounding the corners
    public void onDraw(Canvas canvas) {
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        this.path.reset();
        this.path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(this.path);
        super.onDraw(canvas);
    }
}
