/*
 * Picks the next screen once the splash interstitial closes. It reads on/off string flags from
 * AdManager and the privacy and swipe booleans stored in the splash activity's preferences. Flags
 * are tested in a fixed priority order, and each outcome starts exactly one activity. A privacy or
 * swipe screen keeps being chosen until its stored flag is true, after which the remaining flags
 * decide. The splash activity then finishes in every case.
 */
package app.onboarding;

import android.content.Intent;

import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_PrivacyActivity;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_SkipSplashActivity;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_SplashActivity;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_StartActivity;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_SwipeActivity;
import com.telmelio.djmusicmixer.MyActCommClass.AllBtnActivity;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

public class SplashInterstitialNavigator implements AdCloseCallback {

    public final Ad_SplashActivity activity;

    public SplashInterstitialNavigator(Ad_SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // When singlePath is on, onboarding is skipped: only the start-screen flag is checked,
        // with Main_Screen as the fallback. Flags are compared with equalsIgnoreCase, so "ON" also
        // counts, and a null flag throws NullPointerException.
        if (AdManager.singlePath.equalsIgnoreCase("on")) {
            if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                activity.startActivity(new Intent(activity, Ad_StartActivity.class));
            } else {
                activity.startActivity(new Intent(activity, Main_Screen.class));
            }
        }
        else if (AdManager.privacyScreen.equalsIgnoreCase("on")) {
            // The stored privacy value defaults to false, so on a first run the privacy screen
            // opens and nothing else in this branch is checked. For example, with privacyScreen
            // on, privacy stored true, swipeScreen on and swipe stored false, the swipe screen
            // starts.
            Boolean startIntro = activity.privacyPrefs.getBoolean("privacy", false);
            if (!startIntro) {
                activity.startActivity(new Intent(activity, Ad_PrivacyActivity.class));
            }
            else if (AdManager.swipeScreen.equalsIgnoreCase("on")) {
                Boolean startSwipe = activity.privacyPrefs.getBoolean("swipe", false);
                if (!startSwipe) {
                    activity.startActivity(new Intent(activity, Ad_SwipeActivity.class));
                }
            else if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                activity.startActivity(new Intent(activity, Ad_SkipSplashActivity.class));
            }
            else if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                activity.startActivity(new Intent(activity, Ad_StartActivity.class));
            }
            else if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                activity.startActivity(new Intent(activity, AllBtnActivity.class));
            }
                else {
                activity.startActivity(new Intent(activity, Main_Screen.class));
            }
        }
            else if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
        activity.startActivity(new Intent(activity, Ad_SkipSplashActivity.class));
    }
            else if (AdManager.startScreenView.equalsIgnoreCase("on")) {
        activity.startActivity(new Intent(activity, Ad_StartActivity.class));
    }
            else if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
        activity.startActivity(new Intent(activity, AllBtnActivity.class));
    }
            else {
        activity.startActivity(new Intent(activity, Main_Screen.class));
    }
}
        else if (AdManager.swipeScreen.equalsIgnoreCase("on")) {
            // This branch is reached when singlePath and privacyScreen are both off. The swipe
            // screen keeps opening until swipe is stored as true.
            Boolean startSwipe = activity.privacyPrefs.getBoolean("swipe", false);
            if (!startSwipe) {
                activity.startActivity(new Intent(activity, Ad_SwipeActivity.class));
            }
            else if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                activity.startActivity(new Intent(activity, Ad_SkipSplashActivity.class));
            }
            else if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                activity.startActivity(new Intent(activity, Ad_StartActivity.class));
            }
            else if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                activity.startActivity(new Intent(activity, AllBtnActivity.class));
            }
                else {
                activity.startActivity(new Intent(activity, Main_Screen.class));
            }
        }
        else if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
            // With no privacy or swipe screen enabled, the skip, start and button screens are
            // tried in that order. If every flag is off, Main_Screen starts.
            activity.startActivity(new Intent(activity, Ad_SkipSplashActivity.class));
        }
        else if (AdManager.startScreenView.equalsIgnoreCase("on")) {
            activity.startActivity(new Intent(activity, Ad_StartActivity.class));
        }
        else if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
            activity.startActivity(new Intent(activity, AllBtnActivity.class));
        }
            else {
            activity.startActivity(new Intent(activity, Main_Screen.class));
        }
        // Runs after whichever branch started a screen and removes the splash activity from the
        // back stack.
        activity.finish();
        }
        }
