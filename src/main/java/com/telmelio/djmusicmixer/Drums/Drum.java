package com.telmelio.djmusicmixer.Drums;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telmelio.djmusicmixer.R;

/**
 * One drum of a kit layout. Its sounds are raw resources named in the layout (primeSound and
 * altSound); altSoundRes is -1 when the drum has no alternate sound.
 */
public class Drum extends AppCompatImageView {

    public RectF hitArea;
    public int streamId;
    public int spotX, spotY, spotWidth, spotHeight;
    public int primeSoundRes;
    public int altSoundRes = -1;
    public int primeSoundId;
    public int altSoundId;

    public Drum(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Drum);
        primeSoundRes = a.getResourceId(R.styleable.Drum_primeSound, 0);
        altSoundRes = a.getResourceId(R.styleable.Drum_altSound, -1);
        a.recycle();
    }

    // The upper half of a drum with an alternate sound plays the alternate (its rim), the rest the
    // primary sound.
    public int pickSoundId(int y) {
        if (altSoundRes != -1 && y < spotY + spotHeight / 2) {
            return altSoundId;
        }
        return primeSoundId;
    }
}
