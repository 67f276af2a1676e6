/*
 * Static helpers used by the ad screens: opening links in a custom tab, building clickable header
 * and card promos from lists held in AdManager, a network check, the store web URL, and boolean
 * preferences. Every promo click follows the same rule as the ad activity: a value containing
 * "http" goes to openUrl, otherwise it is taken as a package id and its store web URL is opened
 * with ACTION_VIEW. The preference helpers share one preference file, named by the app_name string
 * resource.
 */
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.AppGlideModule;

import com.telmelio.djmusicmixer.R;

import app.ads.AdManager;

import java.util.ArrayList;
import java.util.Random;

public class Globals extends AppGlideModule {

    public static Uri sharedUri;

    /**
     * Checks whether the package com.android.chrome is installed; if it is, the custom tab intent
     * is pinned to it, and if not, the intent is left unpinned so any app that handles the URL can
     * open it.
     */
    public static void openUrl(Context context, String url) {
        try {
            boolean customTabsSupported = true;
            try {
                // getApplicationInfo throws NameNotFoundException when the package is absent,
                // which clears the flag.
                context.getPackageManager().getApplicationInfo("com.android.chrome", 0);
            } catch (PackageManager.NameNotFoundException e) {
                customTabsSupported = false;
            }
            CustomTabsIntent customTabsIntent;

            if (customTabsSupported) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(null);
                builder.setToolbarColor(Color.parseColor("#66bb6a"));
                builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right);

                customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                // NEW_TASK lets the intent start from a Context that is not an Activity.
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.intent.setData(Uri.parse(url));
                // startAnimationBundle applies the slide animations set on the builder.
                ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle);

            } else { //fallback
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(null);
                builder.setToolbarColor(Color.parseColor("#66bb6a"));
                builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right);

                customTabsIntent = builder.build();
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.intent.setData(Uri.parse(url));
                ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills relativeLayout with one randomly chosen entry. headerLogo wins over giftButton. If
     * neither is "on", the layout gets the visibility passed in fallbackVisibility, for example
     * View.GONE.
     */
    public static void showAnimHeader(final Activity activity, RelativeLayout relativeLayout, int fallbackVisibility) {
        // Final so that the click listener uses the same index that loaded the image.
        final int index;
        // headerLogo is checked before giftButton, so when both are "on" only the header is shown.
        if (AdManager.headerLogo.equalsIgnoreCase("on")) {
            index = randomIndex(AdManager.headerLogos);
            relativeLayout.setVisibility(View.VISIBLE);
            View header = activity.getLayoutInflater().inflate(R.layout.qureka_anim_header, null);
            // Each call adds another header view to the layout; views added earlier stay.
            relativeLayout.addView(header);
            ImageView imageView = header.findViewById(R.id.iv_anim);
            Glide.with(activity)
                    .load(AdManager.headerLogos.get(index))
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            index = randomIndex(AdManager.giftPackages);
            // The icon index is drawn separately from the package index, so the icon need not sit
            // at the same position; with 3 packages and 2 icons, package 2 can show icon 0.
            int iconIndex = randomIndex(AdManager.giftIconLogos);
            relativeLayout.setVisibility(View.VISIBLE);
            View header = activity.getLayoutInflater().inflate(R.layout.qureka_anim_header, null);
            relativeLayout.addView(header);
            ImageView imageView = header.findViewById(R.id.iv_anim);
            Glide.with(activity)
                    .load(AdManager.giftIconLogos.get(iconIndex))
                    .into(imageView);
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
            relativeLayout.setVisibility(fallbackVisibility);
        }

    }

    public static void showAnimCards(final Activity activity,
                                     final RelativeLayout firstSlot,
                                     final RelativeLayout secondSlot,
                                     final RelativeLayout thirdSlot) {
        ImageView imageView;
        // AdManager's lists are padded in place, so later calls see at least three entries.
        int size = AdManager.qurekaLogos.size();
        Log.e("mm","=="+size);
        // Repeat the first entry so that all three cards have an entry.
        switch (size) {
            case 1:
                AdManager.qurekaLogos.add(1, AdManager.qurekaLogos.get(0));
                AdManager.qurekaUrls.add(1, AdManager.qurekaUrls.get(0));
            case 2:
                AdManager.qurekaLogos.add(2, AdManager.qurekaLogos.get(0));
                AdManager.qurekaUrls.add(2, AdManager.qurekaUrls.get(0));
        }
        // The same flag gates all three slots, so the cards show or hide together.
        if (AdManager.qurekaPredMglView.equalsIgnoreCase("on")) {
            firstSlot.setVisibility(View.VISIBLE);
            View card = activity.getLayoutInflater().inflate(R.layout.qureka_anim, null);
            firstSlot.addView(card);
            imageView = card.findViewById(R.id.iv_anim);
            Glide.with(activity)
                    .load(AdManager.qurekaLogos.get(0))
                    .into(imageView);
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
            firstSlot.setVisibility(View.GONE);
        }
        if (AdManager.qurekaPredMglView.equalsIgnoreCase("on")) {
            secondSlot.setVisibility(View.VISIBLE);
            View card = activity.getLayoutInflater().inflate(R.layout.qureka_anim, null);
            secondSlot.addView(card);
            imageView = card.findViewById(R.id.iv_anim);
            Glide.with(activity)
                    .load(AdManager.qurekaLogos.get(1))
                    .into(imageView);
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
            secondSlot.setVisibility(View.GONE);
        }
        if (AdManager.qurekaPredMglView.equalsIgnoreCase("on")) {
            thirdSlot.setVisibility(View.VISIBLE);
            View card = activity.getLayoutInflater().inflate(R.layout.qureka_anim, null);
            thirdSlot.addView(card);
            imageView = card.findViewById(R.id.iv_anim);
            Glide.with(activity)
                    .load(AdManager.qurekaLogos.get(2))
                    .into(imageView);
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
            thirdSlot.setVisibility(View.GONE);
        }
    }

    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which yields false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * The package id is appended without encoding.
     */
    public static String getPlayStoreUrl(String pkgName) {
        return("https://play.google.com/store/apps/details?id=" + pkgName);
    }

    public static Boolean getBooleanPref(
            Context context,
            String key) {
        // A null context or a missing key both yield false.
        if (context != null) {
            SharedPreferences prefs =
                    context.getSharedPreferences(context.getString(R.string.app_name), Activity.MODE_PRIVATE);
            return prefs.getBoolean(key, false);
        } else {
            return false;
        }
    }

    public static int randomIndex(ArrayList<String> items) {
        // nextInt(size) gives 0 to size - 1, for example 0 to 2 for three items; an empty list
        // makes nextInt(0) throw IllegalArgumentException.
        int min = 0, max = items.size() - 1;
        return new Random().nextInt(max - min + 1) + min;
    }

    public static void setBooleanPref(
            Context context,
            String key,
            boolean value) {
        // Writes to the same app_name preference file that getBooleanPref reads; commit writes
        // synchronously on the calling thread.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


}
