/*
 * Runs a sixteen-pad drum screen: a pad tap plays a raw sound through that pad's own MediaPlayer,
 * a separate MediaPlayer plays a song chosen through a picker, and a toggle button records the
 * microphone to a file in the output directory. onCreate wires the pads to onClick, attaches three
 * listener classes to the song player to maintain songReady, and sets up the load, play and record
 * buttons. A picked song returns through onActivityResult, which resets and prepares songPlayer,
 * and PlayButtonListener starts it only after onPrepared. onResume preloads the interstitials that
 * onBackPressed and LoadSongListener show, and onDestroy releases every player and finishes any
 * open recording.
 */
package com.telmelio.djmusicmixer.Multi_drum;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.storage.StorageHelper;

import com.telmelio.djmusicmixer.R;
import com.personal.adsdk.Globals;

import app.ads.AdCloseCallback;
import app.ads.AdManager;
import app.beats.listeners.AcousticSongPickerListener;

import app.common.util.helper.PathBuilder;

import java.io.File;
import java.io.IOException;

/**
 * The activity is the click listener for all sixteen pads, and onClick tells them apart by view
 * id, while the song and record buttons get their own listeners.
 */
public class Acoustick_beats_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so one value is shared by every instance. In the record handler it first holds the
     * output directory, is then replaced by the full path of the new file, and that path is what
     * the stop branch and onDestroy pass to finishRecording.
     */
    public static String recordingPath = null;
    /**
     * Pad N is the view with id lblN and plays raw sound hhN; the fields are kept only so onCreate
     * can attach the listener.
     */
    public ImageView pad1;
    public ImageView pad10;
    public ImageView pad11;
    public ImageView pad12;
    public ImageView pad13;
    public ImageView pad14;
    public ImageView pad15;
    public ImageView pad16;
    public ImageView pad2;
    public ImageView pad3;
    public ImageView pad4;
    public ImageView pad5;
    public ImageView pad6;
    public ImageView pad7;
    public ImageView pad8;
    public ImageView pad9;
    /**
     * One player per pad. onClick replaces the player on every tap, so each field refers to the
     * player of the latest tap on that pad.
     */
    public MediaPlayer padSound1;
    public MediaPlayer padSound10;
    public MediaPlayer padSound11;
    public MediaPlayer padSound12;
    public MediaPlayer padSound13;
    public MediaPlayer padSound14;
    public MediaPlayer padSound15;
    public MediaPlayer padSound16;
    public MediaPlayer padSound2;
    public MediaPlayer padSound3;
    public MediaPlayer padSound4;
    public MediaPlayer padSound5;
    public MediaPlayer padSound6;
    public MediaPlayer padSound7;
    public MediaPlayer padSound8;
    public MediaPlayer padSound9;
    /**
     * The icon and label swap between the record and stop looks whenever recording changes.
     */
    public ImageView recordIcon;
    public LinearLayout recordButton;
    public TextView recordLabel;
    /**
     * A fresh recorder is built for each start, and this field holds the one the stop branch and
     * onDestroy must finish.
     */
    public MediaRecorder recorder;
    /**
     * Shared listener instances built once at field initialisation; onCreate attaches them to
     * songPlayer.
     */
    public MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener();
    /**
     * Gate for PlayButtonListener: set true only in onPrepared, and cleared on completion, on
     * error, when the load button stops the song and when a new song is loaded.
     */
    public boolean songReady = false;
    /**
     * Created with the activity and reused for every picked song through reset, so it is released
     * only in onDestroy.
     */
    public MediaPlayer songPlayer = new MediaPlayer();
    public ImageView playButton;
    /**
     * Applied to both channels of every pad player on each tap; nothing in this class changes it
     * from 1.0.
     */
    public float volume = 1.0f;
    public MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener();
    public MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener();
    /**
     * True only between a successful recorder start and the next stop tap.
     */
    public boolean recording = false;

    @Override
    public void onClick(View view) {
        // Each case stops and releases the pad's previous player, then creates a new one and
        // starts it. A quick double tap on pad 3 therefore cuts off the first hh3 sound and
        // restarts it from the beginning instead of overlapping it, and the released player's
        // resources are freed.
        switch (view.getId()) {
            case R.id.lbl1:
                if (this.padSound1 != null) {
                    this.padSound1.stop();
                    this.padSound1.release();
                }
                this.padSound1 = MediaPlayer.create(this, R.raw.hh1);
                this.padSound1.setVolume(this.volume, this.volume);
                this.padSound1.start();
                return;
            case R.id.lbl2:
                if (this.padSound2 != null) {
                    this.padSound2.stop();
                    this.padSound2.release();
                }
                this.padSound2 = MediaPlayer.create(this, R.raw.hh2);
                this.padSound2.setVolume(this.volume, this.volume);
                this.padSound2.start();
                return;
            case R.id.lbl3:
                if (this.padSound3 != null) {
                    this.padSound3.stop();
                    this.padSound3.release();
                }
                this.padSound3 = MediaPlayer.create(this, R.raw.hh3);
                this.padSound3.setVolume(this.volume, this.volume);
                this.padSound3.start();
                return;
            case R.id.lbl4:
                if (this.padSound4 != null) {
                    this.padSound4.stop();
                    this.padSound4.release();
                }
                this.padSound4 = MediaPlayer.create(this, R.raw.hh4);
                this.padSound4.setVolume(this.volume, this.volume);
                this.padSound4.start();
                return;
            case R.id.lbl5:
                if (this.padSound5 != null) {
                    this.padSound5.stop();
                    this.padSound5.release();
                }
                this.padSound5 = MediaPlayer.create(this, R.raw.hh5);
                this.padSound5.setVolume(this.volume, this.volume);
                this.padSound5.start();
                return;
            case R.id.lbl6:
                if (this.padSound6 != null) {
                    this.padSound6.stop();
                    this.padSound6.release();
                }
                this.padSound6 = MediaPlayer.create(this, R.raw.hh6);
                this.padSound6.setVolume(this.volume, this.volume);
                this.padSound6.start();
                return;
            case R.id.lbl7:
                if (this.padSound7 != null) {
                    this.padSound7.stop();
                    this.padSound7.release();
                }
                this.padSound7 = MediaPlayer.create(this, R.raw.hh7);
                this.padSound7.setVolume(this.volume, this.volume);
                this.padSound7.start();
                return;
            case R.id.lbl8:
                if (this.padSound8 != null) {
                    this.padSound8.stop();
                    this.padSound8.release();
                }
                this.padSound8 = MediaPlayer.create(this, R.raw.hh8);
                this.padSound8.setVolume(this.volume, this.volume);
                this.padSound8.start();
                return;
            case R.id.lbl9:
                if (this.padSound9 != null) {
                    this.padSound9.stop();
                    this.padSound9.release();
                }
                this.padSound9 = MediaPlayer.create(this, R.raw.hh9);
                this.padSound9.setVolume(this.volume, this.volume);
                this.padSound9.start();
                return;
            case R.id.lbl10:
                if (this.padSound10 != null) {
                    this.padSound10.stop();
                    this.padSound10.release();
                }
                this.padSound10 = MediaPlayer.create(this, R.raw.hh10);
                this.padSound10.setVolume(this.volume, this.volume);
                this.padSound10.start();
                return;
            case R.id.lbl11:
                if (this.padSound11 != null) {
                    this.padSound11.stop();
                    this.padSound11.release();
                }
                this.padSound11 = MediaPlayer.create(this, R.raw.hh11);
                this.padSound11.setVolume(this.volume, this.volume);
                this.padSound11.start();
                return;
            case R.id.lbl12:
                if (this.padSound12 != null) {
                    this.padSound12.stop();
                    this.padSound12.release();
                }
                this.padSound12 = MediaPlayer.create(this, R.raw.hh12);
                this.padSound12.setVolume(this.volume, this.volume);
                this.padSound12.start();
                return;
            case R.id.lbl13:
                if (this.padSound13 != null) {
                    this.padSound13.stop();
                    this.padSound13.release();
                }
                this.padSound13 = MediaPlayer.create(this, R.raw.hh13);
                this.padSound13.setVolume(this.volume, this.volume);
                this.padSound13.start();
                return;
            case R.id.lbl14:
                if (this.padSound14 != null) {
                    this.padSound14.stop();
                    this.padSound14.release();
                }
                this.padSound14 = MediaPlayer.create(this, R.raw.hh14);
                this.padSound14.setVolume(this.volume, this.volume);
                this.padSound14.start();
                return;
            case R.id.lbl15:
                if (this.padSound15 != null) {
                    this.padSound15.stop();
                    this.padSound15.release();
                }
                this.padSound15 = MediaPlayer.create(this, R.raw.hh15);
                this.padSound15.setVolume(this.volume, this.volume);
                this.padSound15.start();
                return;
            case R.id.lbl16:
                if (this.padSound16 != null) {
                    this.padSound16.stop();
                    this.padSound16.release();
                }
                this.padSound16 = MediaPlayer.create(this, R.raw.hh16);
                this.padSound16.setVolume(this.volume, this.volume);
                this.padSound16.start();
                return;
            // Only the sixteen pads register this activity as their listener, so other ids do
            // nothing.
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_demo5);
        // The header view is passed along with View.GONE; what Globals does with it is up to that
        // helper.
        Globals.showAnimHeader(this, findViewById(R.id.rl_anim_header), View.GONE);
        // The views must be found after setContentView, because findViewById searches the layout
        // set above.
        this.pad1 = findViewById(R.id.lbl1);
        this.pad2 = findViewById(R.id.lbl2);
        this.pad3 = findViewById(R.id.lbl3);
        this.pad4 = findViewById(R.id.lbl4);
        this.pad5 = findViewById(R.id.lbl5);
        this.pad6 = findViewById(R.id.lbl6);
        this.pad7 = findViewById(R.id.lbl7);
        this.pad8 = findViewById(R.id.lbl8);
        this.pad9 = findViewById(R.id.lbl9);
        this.pad10 = findViewById(R.id.lbl10);
        this.pad11 = findViewById(R.id.lbl11);
        this.pad12 = findViewById(R.id.lbl12);
        this.pad13 = findViewById(R.id.lbl13);
        this.pad14 = findViewById(R.id.lbl14);
        this.pad15 = findViewById(R.id.lbl15);
        this.pad16 = findViewById(R.id.lbl16);
        // All pads share this one listener, which is why onClick switches on the view id.
        this.pad1.setOnClickListener(this);
        this.pad2.setOnClickListener(this);
        this.pad3.setOnClickListener(this);
        this.pad4.setOnClickListener(this);
        this.pad5.setOnClickListener(this);
        this.pad6.setOnClickListener(this);
        this.pad7.setOnClickListener(this);
        this.pad8.setOnClickListener(this);
        this.pad9.setOnClickListener(this);
        this.pad10.setOnClickListener(this);
        this.pad11.setOnClickListener(this);
        this.pad12.setOnClickListener(this);
        this.pad13.setOnClickListener(this);
        this.pad14.setOnClickListener(this);
        this.pad15.setOnClickListener(this);
        this.pad16.setOnClickListener(this);
        // onBackPressed stops and onDestroy releases all sixteen players without null checks, so
        // every field must hold a player before the first back press, even if no pad was touched.
        this.padSound1 = MediaPlayer.create(this, R.raw.hh1);
        this.padSound2 = MediaPlayer.create(this, R.raw.hh2);
        this.padSound3 = MediaPlayer.create(this, R.raw.hh3);
        this.padSound4 = MediaPlayer.create(this, R.raw.hh4);
        this.padSound5 = MediaPlayer.create(this, R.raw.hh5);
        this.padSound6 = MediaPlayer.create(this, R.raw.hh6);
        this.padSound7 = MediaPlayer.create(this, R.raw.hh7);
        this.padSound8 = MediaPlayer.create(this, R.raw.hh8);
        this.padSound9 = MediaPlayer.create(this, R.raw.hh9);
        this.padSound10 = MediaPlayer.create(this, R.raw.hh10);
        this.padSound11 = MediaPlayer.create(this, R.raw.hh11);
        this.padSound12 = MediaPlayer.create(this, R.raw.hh12);
        this.padSound13 = MediaPlayer.create(this, R.raw.hh13);
        this.padSound14 = MediaPlayer.create(this, R.raw.hh14);
        this.padSound15 = MediaPlayer.create(this, R.raw.hh15);
        this.padSound16 = MediaPlayer.create(this, R.raw.hh16);
        // These three listeners are the only writers of songReady besides LoadSongListener and
        // onActivityResult, so they must be attached before any song is prepared.
        this.songPlayer.setOnPreparedListener(this.preparedListener);
        this.songPlayer.setOnErrorListener(this.errorListener);
        this.songPlayer.setOnCompletionListener(this.completionListener);
        (findViewById(R.id.load_song)).setOnClickListener(new Acoustick_beats_Activity.LoadSongListener());
        this.playButton = findViewById(R.id.play_song);
        this.playButton.setOnClickListener(new Acoustick_beats_Activity.PlayButtonListener());
        this.recordButton = findViewById(R.id.record);
        this.recordIcon = findViewById(R.id.recordiv);
        this.recordLabel = findViewById(R.id.recordtxt);
        // Toggles microphone recording into a new file in the output directory
        this.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Acoustick_beats_Activity.this.recording) {
                    recordingPath = StorageHelper.getOutputDirectory();
                    // The file name comes from PathBuilder with the given prefix and the .mp3
                    // extension.
                    final File file = new File(Acoustick_beats_Activity.recordingPath, PathBuilder.build(PathBuilder.begin("Acoustickdrum_"), ".mp3"));
                    // The media scanner is told about the path so the recording can show up in
                    // media listings.
                    MediaScannerConnection.scanFile(Acoustick_beats_Activity.this, new String[]{file.getAbsolutePath()}, null, null);
                    try {
                        // A failure here is only printed; setup goes on, and any error is left to
                        // prepare or start below.
                        file.createNewFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    recordingPath = file.toString();
                    // MediaRecorder requires this order: audio source, then output format, then
                    // encoder and output file, all before prepare. Putting them out of order makes
                    // the recorder throw IllegalStateException.
                    Acoustick_beats_Activity.this.recorder = new MediaRecorder();
                    Acoustick_beats_Activity.this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    Acoustick_beats_Activity.this.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    Acoustick_beats_Activity.this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    Acoustick_beats_Activity.this.recorder.setOutputFile(recordingPath);
                    Acoustick_beats_Activity.this.recorder.setOnErrorListener(null);
                    Acoustick_beats_Activity.this.recorder.setOnInfoListener(null);
                    try {
                        Acoustick_beats_Activity.this.recorder.prepare();
                        Acoustick_beats_Activity.this.recorder.start();
                    } catch (IOException | IllegalStateException e) {
                        Acoustick_beats_Activity.this.recorder.release();
                        Toast.makeText(Acoustick_beats_Activity.this, "Recording Failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(Acoustick_beats_Activity.this, "Recording Started", Toast.LENGTH_SHORT).show();
                    // The flag and UI change only after start succeeds, so a tap while recording
                    // always reaches the stop branch with a started recorder.
                    Acoustick_beats_Activity.this.recording = true;
                    Acoustick_beats_Activity.this.recordIcon.setImageResource(R.drawable.record_stop);
                    Acoustick_beats_Activity.this.recordLabel.setText("Stop");
                    return;
                }
                // Stopping completes the file at recordingPath and the recorder is released; the
                // next start builds a new recorder and a new file.
                boolean saved = StorageHelper.finishRecording(Acoustick_beats_Activity.this, Acoustick_beats_Activity.this.recorder, recordingPath);
                // finishRecording reports success as a boolean, and only that boolean chooses
                // which toast is shown.
                Toast.makeText(Acoustick_beats_Activity.this, saved ? "Recording Saved" : "Recording Failed", Toast.LENGTH_SHORT).show();
                Acoustick_beats_Activity.this.recording = false;
                Acoustick_beats_Activity.this.recordIcon.setImageResource(R.drawable.recorder);
                Acoustick_beats_Activity.this.recordLabel.setText("Start");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so an ad is loaded before either show call. The
        // first load pairs with the show in onBackPressed, the second with the show
        // in LoadSongListener.
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
    }

    @Override
    public void onDestroy() {
        // stop is only called while playing. reset and then release free the player for good, so
        // no song call may follow onDestroy. The pad players are released here too, and a running
        // recording is stopped and its recorder released.
        if (this.songPlayer.isPlaying()) {
            this.songPlayer.stop();
        }
        this.songPlayer.reset();
        this.songPlayer.release();
        this.padSound1.release();
        this.padSound2.release();
        this.padSound3.release();
        this.padSound4.release();
        this.padSound5.release();
        this.padSound6.release();
        this.padSound7.release();
        this.padSound8.release();
        this.padSound9.release();
        this.padSound10.release();
        this.padSound11.release();
        this.padSound12.release();
        this.padSound13.release();
        this.padSound14.release();
        this.padSound15.release();
        this.padSound16.release();
        // The recorder is finished only while a recording is active; otherwise the field may be
        // null or already stopped.
        if (this.recording) {
            StorageHelper.finishRecording(this, this.recorder, recordingPath);
        }
        // super.onDestroy runs last, after all players and the recorder have been dealt with.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Pads are stopped before the ad is shown; onDestroy releases them. super.onBackPressed is
        // not called, so the screen closes only when the ad close callback calls finish.
        this.padSound1.stop();
        this.padSound2.stop();
        this.padSound3.stop();
        this.padSound4.stop();
        this.padSound5.stop();
        this.padSound6.stop();
        this.padSound7.stop();
        this.padSound8.stop();
        this.padSound9.stop();
        this.padSound10.stop();
        this.padSound11.stop();
        this.padSound12.stop();
        this.padSound13.stop();
        this.padSound14.stop();
        this.padSound15.stop();
        this.padSound16.stop();
        // The close callback is the only place in this class that calls finish, so a back press
        // leaves the screen once the ad flow calls onAdClosed. innerClickCount is the counter
        // passed here, while LoadSongListener passes mainClickCount.
        AdManager.getInstance(Acoustick_beats_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher, Acoustick_beats_Activity.this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                Acoustick_beats_Activity.this.finish();
            }
        }, "", AdManager.innerClickCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled; a cancelled or different result leaves
        // the current song and songReady as they were.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String songUri = data.getStringExtra("song_uri");
            // songReady is cleared first, so a play tap during loading, or after a failed load,
            // shows the toast instead of starting a half-set-up player.
            this.songReady = false;
            if (this.songPlayer.isPlaying()) {
                this.songPlayer.stop();
            }
            // reset returns the player to the idle state, which setDataSource requires. Without
            // it, a second pick would throw because the player still holds the first song.
            this.songPlayer.reset();
            try {
                this.songPlayer.setDataSource(songUri);
                this.songPlayer.prepare();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Fires when the song ends. It resets the play icon and clears songReady, so replaying needs a
     * new pick, because PlayButtonListener will not start the player again.
     */
    public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Acoustick_beats_Activity.this.playButton.setImageResource(R.drawable.record_play);
            Acoustick_beats_Activity.this.songReady = false;
        }
    }

    /**
     * The only place songReady becomes true, which marks the player as prepared and safe for
     * start.
     */
    public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Acoustick_beats_Activity.this.songReady = true;
        }
    }

    /**
     * Treats an error like the song ending: the play icon is restored and start is blocked until a
     * new song is prepared.
     */
    public class PlayerErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Acoustick_beats_Activity.this.playButton.setImageResource(R.drawable.record_play);
            Acoustick_beats_Activity.this.songReady = false;
            // Returning false means the error was not handled here, so MediaPlayer then calls the
            // completion listener as well, which repeats the same reset.
            return false;
        }
    }

    // Stops the playing song; otherwise shows an interstitial before the song picker
    public class LoadSongListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Acoustick_beats_Activity.this.songPlayer.isPlaying()) {
                Acoustick_beats_Activity.this.songPlayer.stop();
                Acoustick_beats_Activity.this.songReady = false;
                Acoustick_beats_Activity.this.playButton.setImageResource(R.drawable.record_play);
                return;
            }
            Acoustick_beats_Activity context = Acoustick_beats_Activity.this;
            // An AcousticSongPickerListener built with this activity goes in the callback position
            // of showInterstitial, the same position where onBackPressed passes its finish
            // callback.
            AdManager.getInstance(context).showInterstitial(R.mipmap.ad_ic_launcher, context, new AcousticSongPickerListener(context), "", AdManager.mainClickCount);
        }
    }

    /**
     * Has three outcomes: pause while playing, start when prepared, or show a toast when no song
     * is ready.
     */
    public class PlayButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // pause does not clear songReady, so the next tap takes the start branch and resumes
            // from the paused position. For example, pausing at 40 seconds and tapping again
            // continues from 40 seconds.
            if (Acoustick_beats_Activity.this.songPlayer.isPlaying()) {
                Acoustick_beats_Activity.this.songPlayer.pause();
                Acoustick_beats_Activity.this.playButton.setImageResource(R.drawable.record_play);
            } else if (Acoustick_beats_Activity.this.songReady) {
                // After start the icon switches to pause. The completion and error listeners
                // switch it back, as do the stop in LoadSongListener and the pause branch above.
                Acoustick_beats_Activity.this.songPlayer.start();
                Acoustick_beats_Activity.this.playButton.setImageResource(R.drawable.playerpause);
            } else {
                Toast.makeText(Acoustick_beats_Activity.this, "Please Select Spark_Song!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
