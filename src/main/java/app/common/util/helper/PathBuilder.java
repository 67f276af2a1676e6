package app.common.util.helper;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Builds recording file names (prefix + take time + suffix) and colours a view's background. */
public class PathBuilder {

    public static StringBuilder begin(String prefix) {
        return new StringBuilder(prefix).append(System.currentTimeMillis());
    }

    public static String build(StringBuilder builder, String suffix) {
        return builder.append(suffix).toString();
    }

    public static void setBackground(Context context, int colorRes, View view) {
        view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }
}
