package com.personal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import c.d.a.c_2;

import com.telmelio.djmusicmixer.R;

import d.d.a.p.a;
import app.ads.AdManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * Static helpers for opening ad links, filling header and card slots from AdManager lists, and
 * reading or writing boolean preferences.
 */
public class Globals extends a {

    public static Uri sharedUri;

    /**
     * When package com.android.chrome is installed, the intent is pinned to it. Otherwise the same
     * intent goes out without a package, so any handler may take it. Both paths set the toolbar
     * colour extra and the enter and exit animation bundles.
     */
    public static void openUrl(Context context, String url) {
        try {
            boolean customTabsSupported = true;
            try {
                // Only the NameNotFoundException from this lookup decides which branch runs below.
                context.getPackageManager().getApplicationInfo("com.android.chrome", 0);
            } catch (PackageManager.NameNotFoundException e) {
                customTabsSupported = false;
            }
            c_2 customTabsIntent;
            Uri uri;

            if (customTabsSupported) {
                c_2.a builder = new c_2.a(null);
                int colorInt = Color.parseColor("#66bb6a");
                builder.a.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", colorInt);
                builder.b = c.i.b.c_2.a(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle();
                Bundle animBundle = c.i.b.c_2.a(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                builder.a.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", animBundle);

                customTabsIntent = builder.a();
                customTabsIntent.a_4.setPackage("com.android.chrome");
                // FLAG_ACTIVITY_NEW_TASK allows this to be started from a Context that is not an
                // Activity.
                customTabsIntent.a_4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = Uri.parse(url);
                customTabsIntent.a_4.setData(uri);
                c.i.c.a.a_2.b(context, customTabsIntent.a_4, customTabsIntent.b);

            } else { //fallback
                c_2.a builder = new c_2.a(null);
                int colorInt = Color.parseColor("#66bb6a");
                builder.a.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", colorInt);
                builder.b = c.i.b.c_2.a(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle();
                Bundle animBundle = c.i.b.c_2.a(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                builder.a.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", animBundle);

                customTabsIntent = builder.a();
                customTabsIntent.a_4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = Uri.parse(url);
                customTabsIntent.a_4.setData(uri);
                c.i.c.a.a_2.b(context, customTabsIntent.a_4, customTabsIntent.b);
            }
        } catch (Exception e) {
            // Any failure, including having no app that can open the url, is only logged. The
            // caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Fills relativeLayout with one randomly chosen entry. headerLogo wins over giftButton. If
     * neither is "on", the layout gets the visibility passed in pred_mglView, for example
     * View.GONE.
     */
    public static void showAnimHeader(final Activity activity, RelativeLayout relativeLayout, int pred_mglView) {
        final int index;
        if (AdManager.headerLogo.equalsIgnoreCase("on")) {
            // One index picks both the logo and the url, so headerLogos and headerUrls must be
            // parallel lists of at least equal length.
            index = randomIndex(AdManager.headerLogos);
            relativeLayout.setVisibility(View.VISIBLE);
            View view1 = activity.getLayoutInflater().inflate(R.layout.qureka_anim_header, null);
            relativeLayout.addView(view1);
            ImageView imageView = view1.findViewById(R.id.iv_anim);
            d.d.a.c_2.c(activity)
                    .c(activity)
                    .n(AdManager.headerLogos.get(index))
                    .C(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The url is looked up at click time, so the list must still hold this index
                    // then.
                    if (AdManager.headerUrls.get(index).contains("http")) {
                        openUrl(activity, AdManager.headerUrls.get(index));
                    } else {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri
                                .parse(getPlayStoreUrl(AdManager.headerUrls.get(index)))));
                    }
                }
            });
        } else if (AdManager.giftButton.equalsIgnoreCase("on")) {
            // The icon uses its own random index into giftIconLogos, independent of the
            // giftPackages entry that the click opens.
            index = randomIndex(AdManager.giftPackages);
            int index1 = randomIndex(AdManager.giftIconLogos);
            relativeLayout.setVisibility(View.VISIBLE);
            View view1 = activity.getLayoutInflater().inflate(R.layout.qureka_anim_header, null);
            relativeLayout.addView(view1);
            ImageView imageView = view1.findViewById(R.id.iv_anim);
            d.d.a.c_2.c(activity)
                    .c(activity)
                    .n(AdManager.giftIconLogos.get(index1))
                    .C(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdManager.giftPackages.get(index).contains("http")) {
                        openUrl(activity, AdManager.giftPackages.get(index));
                    } else {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri
                                .parse(getPlayStoreUrl(AdManager.giftPackages.get(index)))));
                    }
                }
            });
        } else {
            relativeLayout.setVisibility(pred_mglView);
        }

    }

    /**
     * When qurekaPredMglView is "on", fills the three slots with entries 0, 1 and 2 of qurekaLogos
     * and qurekaUrls. Otherwise all three slots are hidden.
     */
    public static void showAnimCards(final Activity activity,
                                     final RelativeLayout anim_ll,
                                     final RelativeLayout anim_ll2,
                                     final RelativeLayout anim_ll3) {
        ImageView imageView;
        int size = AdManager.qurekaLogos.size();
        Log.e("mm","=="+size);
        // Repeat the first entry so that all three cards have an entry.
        switch (size) {
            // Case 1 falls through into case 2, so [A] becomes [A, A, A]. The shared lists change
            // in place, so later calls see three or more entries. With zero entries nothing is
            // added, and get(0) throws IndexOutOfBoundsException.
            case 1:
                AdManager.qurekaLogos.add(1, AdManager.qurekaLogos.get(0));
                AdManager.qurekaUrls.add(1, AdManager.qurekaUrls.get(0));
            case 2:
                AdManager.qurekaLogos.add(2, AdManager.qurekaLogos.get(0));
                AdManager.qurekaUrls.add(2, AdManager.qurekaUrls.get(0));
        }
        if (AdManager.qurekaPredMglView.equalsIgnoreCase("on")) {
            anim_ll.setVisibility(View.VISIBLE);
            View view1 = activity.getLayoutInflater().inflate(R.layout.qureka_anim, null);
            // Each call adds another inflated view, so calling twice stacks two cards in the slot.
            anim_ll.addView(view1);
            imageView = view1.findViewById(R.id.iv_anim);
            d.d.a.c_2.c(activity)
                    .c(activity)
                    .n(AdManager.qurekaLogos.get(0))
                    .C(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdManager.qurekaUrls.get(0).contains("http")) {
                        openUrl(activity, AdManager.qurekaUrls.get(0));
                    } else {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri
                                .parse(getPlayStoreUrl(AdManager.qurekaUrls.get(0)))));
                    }


                }
            });
        } else {
            anim_ll.setVisibility(View.GONE);
        }
        if (AdManager.qurekaPredMglView.equalsIgnoreCase("on")) {
            anim_ll2.setVisibility(View.VISIBLE);
            View view1 = activity.getLayoutInflater().inflate(R.layout.qureka_anim, null);
            anim_ll2.addView(view1);
            imageView = view1.findViewById(R.id.iv_anim);
            d.d.a.c_2.c(activity)
                    .c(activity)
                    .n(AdManager.qurekaLogos.get(1))
                    .C(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdManager.qurekaUrls.get(1).contains("http")) {
                        openUrl(activity, AdManager.qurekaUrls.get(1));
                    } else {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri
                                .parse(getPlayStoreUrl(AdManager.qurekaUrls.get(1)))));
                    }
                }
            });
        } else {
            anim_ll2.setVisibility(View.GONE);
        }
        if (AdManager.qurekaPredMglView.equalsIgnoreCase("on")) {
            anim_ll3.setVisibility(View.VISIBLE);
            View view1 = activity.getLayoutInflater().inflate(R.layout.qureka_anim, null);
            anim_ll3.addView(view1);
            imageView = view1.findViewById(R.id.iv_anim);
            d.d.a.c_2.c(activity)
                    .c(activity)
                    .n(AdManager.qurekaLogos.get(2))
                    .C(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdManager.qurekaUrls.get(2).contains("http")) {
                        openUrl(activity, AdManager.qurekaUrls.get(2));
                    } else {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri
                                .parse(getPlayStoreUrl(AdManager.qurekaUrls.get(2)))));
                    }
                }
            });
        } else {
            anim_ll3.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only with an active, connected network. getActiveNetworkInfo returns null when
     * there is none.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * For example, "com.example.app" gives ".../store/apps/details?id=com.example.app". Any https
     * handler can open this.
     */
    public static String getPlayStoreUrl(String pkgName) {
        return("https://play.google.com/store/apps/details?id=" + pkgName);
    }

    /**
     * Preferences live in a file named after the app_name string. A null context or a missing key
     * gives false.
     */
    public static Boolean getBooleanPref(
            Context context,
            String key) {
        if (context != null) {
            SharedPreferences prefs =
                    context.getSharedPreferences(context.getString(R.string.app_name), Activity.MODE_PRIVATE);
            return prefs.getBoolean(key, false);
        } else {
            return false;
        }
    }

    /**
     * Gives a uniform index in [0, size-1]; size 3 yields 0, 1 or 2. An empty list makes
     * nextInt(0) throw IllegalArgumentException.
     */
    public static int randomIndex(ArrayList<String> logos) {
        int min = 0, max = logos.size() - 1;
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Unlike getBooleanPref, this needs a non-null context.
     */
    public static void setBooleanPref(
            Context context,
            String key,
            boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously and blocks the caller until the file is saved.
        editor.commit();
    }


}
