/*
 * Application subclass that adds nothing to MixerApp; onCreate only calls the superclass.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import app.ads.MixerApp;

public class Ad_MyApplication extends MixerApp {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
