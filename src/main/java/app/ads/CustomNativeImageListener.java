/*
 * Acts as the Glide listener for the in-house native card's banner image. A failed load hands the
 * same container, layout key and background colour to AdManager.showNextNative so the slot tries
 * the next platform. A successful load changes nothing here.
 */
package app.ads;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * When the in-house card's banner cannot be loaded, the slot moves on to the next platform.
 */
public class CustomNativeImageListener implements RequestListener<Drawable> {
    public final AdManager manager;
    public final ViewGroup adContainer;
    /**
     * The layout key and colour are only passed back unchanged to showNextNative on failure.
     */
    public final String nativeAdLayout;
    public final String nativeAdBgColour;

    public CustomNativeImageListener(AdManager manager, ViewGroup adContainer, String nativeAdLayout, String nativeAdBgColour) {
        this.manager = manager;
        this.adContainer = adContainer;
        this.nativeAdLayout = nativeAdLayout;
        this.nativeAdBgColour = nativeAdBgColour;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        manager.showNextNative(adContainer, nativeAdLayout, nativeAdBgColour);
        // Returning false still lets Glide run the target's own failure handling, such as an error
        // placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide set the drawable on the target as usual.
        return false;
    }
}
