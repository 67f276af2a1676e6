/*
 * Two-deck mixer where every per-deck array uses index 0 for deck one and 1 for deck two. A song
 * path from LibraryActivity comes back in onActivityResult, using the request code as the deck
 * index, and loadSong prepares that deck's MediaPlayer. togglePlay, startLoop and stopLoop then
 * act on the prepared player. Looping runs on a separate thread per deck that reads the volatile
 * flags and loop points, so stopLoop joins it before the player is reset or released. Every play
 * state change calls updateTimer, which keeps one ElapsedTimer alive only while either deck plays.
 */
package com.telmelio.djmusicmixer.mixer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.personal.adsdk.Globals;
import com.telmelio.djmusicmixer.R;
import com.telmelio.djmusicmixer.mixer.View.CustomSeekbar;
import com.telmelio.djmusicmixer.mixer.View.VolumeSeekbar;

import app.ads.AdCloseCallback;
import app.ads.AdManager;
import app.playlist.ui.ElapsedTimer;
import app.playlist.ui.FirstDeckSync;
import app.playlist.ui.PlaylistPicker;
import app.playlist.ui.SecondDeckSync;
import app.playlist.ui.StoragePermissions;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Two decks. Each loads a song through LibraryActivity (request code = deck index), plays and
 * pauses it, sets its volume and loops a part of it; a master bar scales both volumes and the
 * elapsed label counts the time while any deck plays.
 */
public class Dj_Mixer_Activity extends StoragePermissions implements View.OnClickListener {

    public final MediaPlayer[] players = new MediaPlayer[2];
    // The loop label always shows one of loopLabels; loopLengths holds its length in ms.
    public final List<String> loopLabels = Arrays.asList("1/2 s", "1 s", "2 s", "4 s", "8 s");
    public final int[] loopLengths = {500, 1000, 2000, 4000, 8000};
    // Read by the loop threads, so they must see each change at once.
    public volatile boolean deckOneLooping, deckTwoLooping;
    public volatile int deckOneLoopPoint, deckTwoLoopPoint;
    public TextView deckOneLoopLabel, deckTwoLoopLabel;
    public int elapsedSeconds, elapsedMinutes;
    public TextView elapsedTimeLabel;

    /**
     * A null entry marks a deck with no prepared song; togglePlay and startLoop check it.
     */
    public final String[] songPaths = new String[2];
    /**
     * Each slot holds the deck's running loop thread, or null when none is running.
     */
    public final Thread[] loopThreads = new Thread[2];
    public final TextView[] titleLabels = new TextView[2];
    public final TextView[] playButtons = new TextView[2];
    public final TextView[] loopButtons = new TextView[2];
    public final ImageView[] toneArms = new ImageView[2];
    public final VolumeSeekbar[] volumeBars = new VolumeSeekbar[2];
    public CustomSeekbar masterBar;
    public ElapsedTimer elapsedTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dj_mixer);
        Globals.showAnimHeader(this, findViewById(R.id.rl_anim_header), View.GONE);
        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdManager.admobNativeIds[2], "");
        checkStoragePermissions(this);

        deckOneLoopLabel = findViewById(R.id.tv_deck_one_loop_label);
        deckTwoLoopLabel = findViewById(R.id.tv_deck_two_loop_label);
        elapsedTimeLabel = findViewById(R.id.tv_elapsed_time);
        titleLabels[0] = findViewById(R.id.tv_deck_one_title);
        titleLabels[1] = findViewById(R.id.tv_deck_two_title);
        playButtons[0] = findViewById(R.id.btn_deck_one_play);
        playButtons[1] = findViewById(R.id.btn_deck_two_play);
        loopButtons[0] = findViewById(R.id.btn_deck_one_loop);
        loopButtons[1] = findViewById(R.id.btn_deck_two_loop);
        toneArms[0] = findViewById(R.id.iv_deck_one_arm);
        toneArms[1] = findViewById(R.id.iv_deck_two_arm);
        volumeBars[0] = findViewById(R.id.sb_deck_one_volume);
        volumeBars[1] = findViewById(R.id.sb_deck_two_volume);
        masterBar = findViewById(R.id.sb_master_volume);

        // Both labels start at "1 s", index 1 of loopLabels.
        deckOneLoopLabel.setText(loopLabels.get(1));
        deckTwoLoopLabel.setText(loopLabels.get(1));
        elapsedTimeLabel.setText("00:00");

        int[] clickable = {R.id.btn_deck_one_load, R.id.btn_deck_two_load, R.id.btn_deck_one_play, R.id.btn_deck_two_play,
                R.id.btn_deck_one_loop, R.id.btn_deck_two_loop, R.id.tv_deck_one_loop_label, R.id.tv_deck_two_loop_label};
        // One onClick serves all eight views and tells them apart by id.
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }

        SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any bar change reapplies both decks, because the master bar scales each of them.
                applyVolume(0);
                applyVolume(1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        volumeBars[0].setOnSeekBarChangeListener(volumeListener);
        volumeBars[1].setOnSeekBarChangeListener(volumeListener);
        masterBar.setOnSeekBarChangeListener(volumeListener);

        for (int deck = 0; deck < 2; deck++) {
            final int d = deck;
            // One player per deck lives for the whole activity; loadSong reuses it through reset.
            players[deck] = new MediaPlayer();
            players[deck].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A song that ends on its own resets the deck's button and arm, and may stop
                    // the timer.
                    showPlaying(d, false);
                    updateTimer();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_deck_one_load || id == R.id.btn_deck_two_load) {
            // The request code is the deck index, 0 or 1, and onActivityResult reads it back.
            startActivityForResult(new Intent(this, LibraryActivity.class), id == R.id.btn_deck_one_load ? 0 : 1);
        } else if (id == R.id.btn_deck_one_play || id == R.id.btn_deck_two_play) {
            togglePlay(id == R.id.btn_deck_one_play ? 0 : 1);
        } else if (id == R.id.btn_deck_one_loop || id == R.id.btn_deck_two_loop) {
            int deck = id == R.id.btn_deck_one_loop ? 0 : 1;
            // The deck's looping flag decides whether this tap stops or starts the loop.
            if (deck == 0 ? deckOneLooping : deckTwoLooping) {
                stopLoop(deck);
            } else {
                startLoop(deck);
            }
        } else if (id == R.id.tv_deck_one_loop_label || id == R.id.tv_deck_two_loop_label) {
            // Each tap picks the next loop length.
            TextView label = (TextView) view;
            // The next label wraps around: "2 s" is index 2 and gives "4 s", and "8 s" is index 4,
            // so (4 + 1) % 5 = 0 gives "1/2 s".
            label.setText(loopLabels.get((loopLabels.indexOf(label.getText().toString()) + 1) % loopLabels.size()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an unknown request code leaves both decks unchanged.
        if (resultCode == RESULT_OK && data != null && (requestCode == 0 || requestCode == 1)) {
            loadSong(requestCode, data.getStringExtra("song_uri"));
        }
    }

    public void loadSong(int deck, String path) {
        stopLoop(deck);
        // The path is cleared before the reset and set again only after prepare succeeds, so a
        // failed load leaves the deck unplayable.
        songPaths[deck] = null;
        try {
            players[deck].reset();
            players[deck].setDataSource(path);
            players[deck].prepare();
            songPaths[deck] = path;
            // The title shows only the file name, taken from the last part of the path.
            titleLabels[deck].setText(new File(path).getName());
        } catch (Exception e) {
            e.printStackTrace();
            titleLabels[deck].setText("");
            Toast.makeText(this, "Cannot play this song", Toast.LENGTH_SHORT).show();
        }
        // The volume and play state are reapplied whether or not the load succeeded.
        applyVolume(deck);
        showPlaying(deck, false);
        updateTimer();
    }

    public void togglePlay(int deck) {
        if (songPaths[deck] == null) {
            Toast.makeText(this, "Load a song first", Toast.LENGTH_SHORT).show();
            return;
        }
        // isPlaying decides the direction, so a player that finished on its own is started again.
        if (players[deck].isPlaying()) {
            players[deck].pause();
            showPlaying(deck, false);
        } else {
            players[deck].start();
            showPlaying(deck, true);
        }
        updateTimer();
    }

    public void showPlaying(int deck, boolean playing) {
        playButtons[deck].setText(playing ? "PAUSE" : "PLAY");
        playButtons[deck].setSelected(playing);
        if (playing) {
            PlaylistPicker.startSpinAnimation(toneArms[deck]);
        } else {
            toneArms[deck].clearAnimation();
        }
    }

    /**
     * The elapsed label runs while at least one deck plays.
     */
    public void updateTimer() {
        // True when either deck plays, whatever started it.
        boolean playing = players[0].isPlaying() || players[1].isPlaying();
        if (playing && elapsedTimer == null) {
            // A span of one day (86,400,000 ms) with a 1000 ms step. It is only created when none
            // exists, so repeated calls while playing keep the same timer.
            elapsedTimer = new ElapsedTimer(this, 24 * 60 * 60 * 1000L, 1000);
            elapsedTimer.start();
        } else if (!playing && elapsedTimer != null) {
            // Set to null after cancel, so the next play creates a fresh timer.
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
    }

    public void applyVolume(int deck) {
        // Deck share times master share. For example, deck bar 50 of 100 and master 80 of 100 give
        // 0.5 × 0.8 = 0.4 on both channels.
        float volume = volumeBars[deck].getProgress() / (float) volumeBars[deck].getMax()
                * masterBar.getProgress() / (float) masterBar.getMax();
        players[deck].setVolume(volume, volume);
    }

    /**
     * Loops from the current position; the loop runs on its own thread until stopLoop.
     */
    public void startLoop(int deck) {
        if (songPaths[deck] == null) {
            Toast.makeText(this, "Load a song first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (deck == 0) {
            // The loop point is captured before the flag is set, so the thread reads a current
            // point when it starts.
            deckOneLoopPoint = players[0].getCurrentPosition();
            deckOneLooping = true;
            loopThreads[0] = new Thread(new FirstDeckSync(this));
        } else {
            deckTwoLoopPoint = players[1].getCurrentPosition();
            deckTwoLooping = true;
            loopThreads[1] = new Thread(new SecondDeckSync(this));
        }
        // The thread starts only after its flag is true.
        loopThreads[deck].start();
        loopButtons[deck].setText("LOOP ON");
        loopButtons[deck].setSelected(true);
    }

    /**
     * Ends the deck's loop and waits for its thread, so the player may then be reset or released.
     */
    public void stopLoop(int deck) {
        if (deck == 0) {
            // The flag is cleared before join, so the thread can see it and end.
            deckOneLooping = false;
        } else {
            deckTwoLooping = false;
        }
        if (loopThreads[deck] != null) {
            try {
                loopThreads[deck].join();
            } catch (InterruptedException ignored) {
            }
            // Cleared so a later stopLoop on this deck skips the join; the labels reset even when
            // no loop ran.
            loopThreads[deck] = null;
        }
        loopButtons[deck].setText("LOOP OFF");
        loopButtons[deck].setSelected(false);
    }

    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        }, "", AdManager.innerClickCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");
    }

    @Override
    public void onDestroy() {
        // Both loops end before release, because each loop thread works with its deck's player.
        stopLoop(0);
        stopLoop(1);
        if (elapsedTimer != null) {
            // The timer is cancelled so it does not tick after the activity is gone.
            elapsedTimer.cancel();
        }
        players[0].release();
        players[1].release();
        super.onDestroy();
    }
}
