/*
 * A TextView that, when inflated from XML, replaces its typeface with the georgia.ttf asset in
 * bold style.
 */
package com.telmelio.djmusicmixer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoRegular extends TextView {
    public RobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "georgia.ttf"), Typeface.BOLD);
    }
}
