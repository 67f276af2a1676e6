/*
 * Chooses the screen that follows the splash once its ad is closed. The choice reads on/off
 * switches held in AdManager's static fields and two flags from the splash screen's privacyPrefs.
 * Every switch is compared with "on" ignoring case, so any other value counts as off. One Intent
 * is built per call; the splash then starts it and finishes itself.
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

public class SplashNavigator implements AdCloseCallback {
    public final Ad_SplashActivity splashActivity;

    public SplashNavigator(Ad_SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void onAdClosed() {
        Intent intent = null;
        // singlePath overrides every other switch. It leads to the start screen when
        // startScreenView is on, else straight to Main_Screen, with no privacy or swipe checks.
        if (AdManager.singlePath.equalsIgnoreCase("on")) {
            if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                intent = new Intent(splashActivity, Ad_StartActivity.class);
            } else {
                intent = new Intent(splashActivity, Main_Screen.class);
            }
        } else {
            // With the privacy switch on, the privacy screen is shown until the stored "privacy"
            // flag is true; a missing flag reads as false.
            if (AdManager.privacyScreen.equalsIgnoreCase("on")) {
                // privacyPrefs is read from the splash screen, so it has to be set there before
                // the ad can close.
                boolean privacy = splashActivity.privacyPrefs.getBoolean("privacy", false);
                if (!privacy) {
                    intent = new Intent(splashActivity, Ad_PrivacyActivity.class);
                } else {
                    // Once privacy is accepted, the swipe screen comes next until the "swipe" flag
                    // is true. After that comes the fallback chain of skip, start, button screen
                    // and Main_Screen.
                    if (AdManager.swipeScreen.equalsIgnoreCase("on")) {
                        if (splashActivity.privacyPrefs.getBoolean("swipe", false)) {
                            // The fallback chain takes the first screen whose switch is on, in the
                            // order skip, start, functionality buttons, and opens Main_Screen when
                            // all are off. For example, skip off, start off and buttons on gives
                            // AllBtnActivity.
                            if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                                intent = new Intent(splashActivity, Ad_SkipSplashActivity.class);
                            } else {
                                if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                                    intent = new Intent(splashActivity, Ad_StartActivity.class);
                                } else {
                                    if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                                        intent = new Intent(splashActivity, AllBtnActivity.class);
                                    } else {
                                        intent = new Intent(splashActivity, Main_Screen.class);
                                    }
                                }
                            }
                        } else {
                            intent = new Intent(splashActivity, Ad_SwipeActivity.class);
                        }
                    } else {
                        if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                            intent = new Intent(splashActivity, Ad_SkipSplashActivity.class);
                        } else {
                            if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                                intent = new Intent(splashActivity, Ad_StartActivity.class);
                            } else {
                                if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                                    intent = new Intent(splashActivity, AllBtnActivity.class);
                                } else {
                                    intent = new Intent(splashActivity, Main_Screen.class);
                                }
                            }
                        }
                    }
                }
            } else {
                // With the privacy switch off the privacy flag is never read, and routing goes
                // straight to the same swipe check and chain as above.
                if (AdManager.swipeScreen.equalsIgnoreCase("on")) {
                    if (splashActivity.privacyPrefs.getBoolean("swipe", false)) {
                        if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                            intent = new Intent(splashActivity, Ad_SkipSplashActivity.class);
                        } else {
                            if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                                intent = new Intent(splashActivity, Ad_StartActivity.class);
                            } else {
                                if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                                    intent = new Intent(splashActivity, AllBtnActivity.class);
                                } else {
                                    intent = new Intent(splashActivity, Main_Screen.class);
                                }
                            }
                        }
                    } else {
                        intent = new Intent(splashActivity, Ad_SwipeActivity.class);
                    }
                } else {
                    // With neither privacy nor swipe switched on, only the fallback chain decides.
                    if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                        intent = new Intent(splashActivity, Ad_SkipSplashActivity.class);
                    } else {
                        if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                            intent = new Intent(splashActivity, Ad_StartActivity.class);
                        } else {
                            if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                                intent = new Intent(splashActivity, AllBtnActivity.class);
                            } else {
                                intent = new Intent(splashActivity, Main_Screen.class);
                            }
                        }
                    }
                }
            }
        }
        // Every branch above assigns intent, so it is not null here. finish() takes the splash off
        // the back stack, so back cannot return to it.
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }
}
