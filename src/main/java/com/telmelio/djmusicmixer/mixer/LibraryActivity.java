/*
 * Music library screen built on PlaylistPicker, showing five labelled tabs over a pager whose page
 * count comes from the tab count. Tab taps and swipes stay in step, and each selection is saved to
 * LibraryPrefs as the last page. When a screen started with request code 1 returns RESULT_OK with
 * data, that data becomes this screen's own result and the screen finishes. A pick made further
 * down therefore reaches whoever opened the library. Back shows an interstitial, then finishes.
 */
package com.telmelio.djmusicmixer.mixer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.telmelio.djmusicmixer.R;
import com.google.android.material.tabs.TabLayout;
import com.personal.adsdk.Globals;

import app.playlist.ui.PlaylistPicker;
import modules.music.app.playlist.prefs.LibraryPrefs;
import app.playlist.ui.pager.FixedPagerAdapter;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

public class LibraryActivity extends PlaylistPicker implements TabLayout.OnTabSelectedListener, View.OnClickListener {


    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rkappzia_music_library);

        Globals.showAnimHeader(LibraryActivity.this, findViewById(R.id.rl_anim_header), View.GONE);


        AdManager.getInstance(LibraryActivity.this).prepareNativeAd(findViewById(R.id.native_container),
                "EFEBEB", "2",
                AdManager.admobNativeIds[2], "");


        // Nothing on this screen plays, so the player is released at once.
        new MediaPlayer().release();
        tabLayout = findViewById(R.id.library_tabs);
        viewPager = findViewById(R.id.viewPager);


        tabLayout.addTab(tabLayout.newTab().setText("Playlists"));
        tabLayout.addTab(tabLayout.newTab().setText("Songs"));
        tabLayout.addTab(tabLayout.newTab().setText("Albums"));
        tabLayout.addTab(tabLayout.newTab().setText("Artists"));
        tabLayout.addTab(tabLayout.newTab().setText("Genres"));

        // The adapter is built after the five tabs are added, so it gets a count of 5. A tab added
        // later would get no page.
        final FixedPagerAdapter adapter = new FixedPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(adapter);
        // Keeps two pages on each side alive; for example, from page 2 all five pages are
        // retained.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.addOnTabSelectedListener(this);
        // A swipe selects the matching tab, so the tab row and the saved last page follow it.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


    }


    @Override
    public void onClick(View view) {
        // No view ids are handled, so any click routed here does nothing.
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions 0 to 4 map one-to-one onto pager indices.
        viewPager.setCurrentItem(tab.getPosition());
        LibraryPrefs.getInstance(getApplicationContext()).setLastPage(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or a result with null data, leaves this screen open.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case 1:
                    if(data != null) {
                        // The same Intent is passed on unchanged, so the caller receives whatever
                        // extras the picked screen returned.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // finish runs only from onAdClosed, so leaving depends on AdManager calling the callback.
        AdManager.getInstance(LibraryActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, LibraryActivity.this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        },
                "",
                AdManager.innerClickCount);


    }


    @Override
    public void onResume() {
        super.onResume();

        // Only id 2 is preloaded, which is the unit the AdManager back path shows.
        AdManager.getInstance(LibraryActivity.this).preloadInterstitials(LibraryActivity.this,
                AdManager.admobInterstitialIds[2], "");

    }




}
