/*
 * Runs a sixteen-pad drum screen where each pad tap restarts its own raw sound on a dedicated
 * MediaPlayer. A separate song player plays a track returned through onActivityResult, and a
 * record toggle captures the microphone to a file. The prepared callback sets songLoaded, which
 * the play toggle checks before starting, and the song listeners and load button clear it whenever
 * the track leaves a playable state. Back presses stop the pads and show an interstitial whose
 * close callback finishes the activity. onDestroy releases the song player and all pad players and
 * closes any recording still running.
 */
package com.telmelio.djmusicmixer.Multi_drum;

import android.app.Activity;
import android.content.Context;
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

import app.common.util.helper.PathBuilder;
import app.storage.StorageHelper;

import com.telmelio.djmusicmixer.R;
import com.personal.adsdk.Globals;

import app.beats.listeners.HipHopSongPickerListener;
import app.ads.AdCloseCallback;
import app.ads.AdManager;

import java.io.File;
import java.io.IOException;

public class Hiphop_beats_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One player per pad, so different pads can sound at the same time. onBackPressed calls stop
     * and onDestroy release on all sixteen without null checks, so each must be non-null by then.
     */
    public MediaPlayer drumPlayer1, drumPlayer2, drumPlayer3, drumPlayer4, drumPlayer5,
            drumPlayer6, drumPlayer7, drumPlayer8, drumPlayer9, drumPlayer10, drumPlayer11,
            drumPlayer12, drumPlayer13, drumPlayer14, drumPlayer15, drumPlayer16;
    /**
     * Its image doubles as the song's state: playerpause while the song plays, record_play after a
     * pause, stop, completion or error.
     */
    public ImageView playButton;
    /**
     * Views found under lbl1 to lbl16 in onCreate; this activity is their click listener, and
     * onClick maps each id lblN to raw sound kiN.
     */
    public ImageView beatPad1,
            beatPad2,
            beatPad3,
            beatPad4,
            beatPad5,
            beatPad6,
            beatPad7,
            beatPad8,
            beatPad9,
            beatPad10,
            beatPad11,
            beatPad12,
            beatPad13,
            beatPad14,
            beatPad15,
            beatPad16;
    /**
     * Icon and label are flipped together with the recording flag: record_stop and "Stop" while
     * recording, recorder and "Start" otherwise.
     */
    public ImageView recordIcon;
    public TextView recordLabel;
    /**
     * The three song listeners are built at construction and registered on songPlayer in onCreate;
     * they are inner classes so they can reach songLoaded and playButton.
     */
    public MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener();
    public MediaPlayer.OnPreparedListener preparedListener = new PlaybackPreparedListener();
    /**
     * Static, so it is shared by every instance of this activity. The record toggle first holds
     * the output directory here, then overwrites it with the full file path that the recorder
     * writes and that the stop branch and onDestroy hand to finishRecording.
     */
    public static String recordingPath;
    public LinearLayout recordButton;
    /**
     * A new recorder is built on each start tap; the stop branch and onDestroy pass this field to
     * finishRecording.
     */
    public MediaRecorder recorder;
    /**
     * True only after PlaybackPreparedListener runs. It is cleared when a new song is picked, when
     * the load button stops the song, when the song completes, and on a playback error. The play
     * toggle refuses to start while it is false.
     */
    public boolean songLoaded = false;
    /**
     * Built at construction rather than in onCreate, so onActivityResult and the click listeners
     * always find a player to reset or query.
     */
    public MediaPlayer songPlayer = new MediaPlayer();
    /**
     * Passed as both left and right gain to every new pad player, so pads play at full scale while
     * it stays 1.0.
     */
    public float volume = 1.0f;
    public MediaPlayer.OnErrorListener errorListener = new PlaybackErrorListener();
    /**
     * Picks the branch of the record toggle and tells onDestroy whether a recorder still needs
     * finishing; it is set only after start succeeds.
     */
    public boolean recording = false;

    /**
     * Loads the track chosen by the picker into songPlayer; the song is not started here, only
     * prepared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 is handled; any other result is ignored.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    String selectedSong = data.getStringExtra("song_uri");
                    // Cleared first so that, if loading fails below, the play toggle refuses to
                    // start instead of playing the old track.
                    songLoaded = false;
                    if (songPlayer.isPlaying()) {
                        songPlayer.stop();
                    }
                    // reset returns the player to the idle state, which setDataSource requires;
                    // after stop alone the player would stay stopped and setDataSource would
                    // throw.
                    songPlayer.reset();
                    try {
                        songPlayer.setDataSource(selectedSong);
                        songPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // stop is only called while playing. reset and release then run in every case, freeing the
        // native player before the activity goes away. The pad players are released here too, and
        // a running recording is stopped and its recorder released.
        if (songPlayer.isPlaying()) {
            songPlayer.stop();
        }
        songPlayer.reset();
        songPlayer.release();
        drumPlayer1.release();
        drumPlayer2.release();
        drumPlayer3.release();
        drumPlayer4.release();
        drumPlayer5.release();
        drumPlayer6.release();
        drumPlayer7.release();
        drumPlayer8.release();
        drumPlayer9.release();
        drumPlayer10.release();
        drumPlayer11.release();
        drumPlayer12.release();
        drumPlayer13.release();
        drumPlayer14.release();
        drumPlayer15.release();
        drumPlayer16.release();
        if (recording) {
            StorageHelper.finishRecording(this, recorder, recordingPath);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Every pad player is stopped here; onDestroy releases them. stop on a stopped player is
        // legal, so a second back press or a pad tap while the ad shows is safe.
        drumPlayer1.stop();
        drumPlayer2.stop();
        drumPlayer3.stop();
        drumPlayer4.stop();
        drumPlayer5.stop();
        drumPlayer6.stop();
        drumPlayer7.stop();
        drumPlayer8.stop();
        drumPlayer9.stop();
        drumPlayer10.stop();
        drumPlayer11.stop();
        drumPlayer12.stop();
        drumPlayer13.stop();
        drumPlayer14.stop();
        drumPlayer15.stop();
        drumPlayer16.stop();

        // The pads are silenced before the ad appears. super.onBackPressed is not called, so the
        // activity stays open until the ad's close callback runs finish.
        AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        }, "", AdManager.innerClickCount);

    }

    @Override
    public void onClick(View view) {
        // Every case follows one pattern: stop and release the pad's current player, create a
        // fresh one from its raw sound, apply volume and start. Building a new player instead of
        // seeking restarts the sound from its beginning, and releasing first frees the old native
        // player before its field is overwritten. Example: tapping lbl3 twice quickly cuts off the
        // first ki3 and starts a new one, while a sound on lbl5 keeps playing. Case order does not
        // matter.
        switch (view.getId()) {

            case R.id.lbl1:
                // The null check lets a tap work even if the field holds no player.
                if (drumPlayer1 != null) {
                    drumPlayer1.stop();
                    drumPlayer1.release();
                }
                drumPlayer1 = MediaPlayer.create(this, R.raw.ki1);
                drumPlayer1.setVolume(volume, volume);
                drumPlayer1.start();

                break;
            case R.id.lbl10:
                if (drumPlayer10 != null) {
                    drumPlayer10.stop();
                    drumPlayer10.release();
                }
                drumPlayer10 = MediaPlayer.create(this, R.raw.ki10);
                drumPlayer10.setVolume(volume, volume);
                drumPlayer10.start();
                break;
            case R.id.lbl11:
                if (drumPlayer11 != null) {
                    drumPlayer11.stop();
                    drumPlayer11.release();
                }
                drumPlayer11 = MediaPlayer.create(this, R.raw.ki11);
                drumPlayer11.setVolume(volume, volume);
                drumPlayer11.start();
                break;
            case R.id.lbl12:
                if (drumPlayer12 != null) {
                    drumPlayer12.stop();
                    drumPlayer12.release();
                }
                drumPlayer12 = MediaPlayer.create(this, R.raw.ki12);
                drumPlayer12.setVolume(volume, volume);
                drumPlayer12.start();
                break;
            case R.id.lbl13:
                if (drumPlayer13 != null) {
                    drumPlayer13.stop();
                    drumPlayer13.release();
                }
                drumPlayer13 = MediaPlayer.create(this, R.raw.ki13);
                drumPlayer13.setVolume(volume, volume);
                drumPlayer13.start();
                break;
            case R.id.lbl14:
                if (drumPlayer14 != null) {
                    drumPlayer14.stop();
                    drumPlayer14.release();
                }
                drumPlayer14 = MediaPlayer.create(this, R.raw.ki14);
                drumPlayer14.setVolume(volume, volume);
                drumPlayer14.start();
                break;
            case R.id.lbl15:
                if (drumPlayer15 != null) {
                    drumPlayer15.stop();
                    drumPlayer15.release();
                }
                drumPlayer15 = MediaPlayer.create(this, R.raw.ki15);
                drumPlayer15.setVolume(volume, volume);
                drumPlayer15.start();
                break;
            case R.id.lbl16:
                if (drumPlayer16 != null) {
                    drumPlayer16.stop();
                    drumPlayer16.release();
                }
                drumPlayer16 = MediaPlayer.create(this, R.raw.ki16);
                drumPlayer16.setVolume(volume, volume);
                drumPlayer16.start();
                break;
            case R.id.lbl2:
                if (drumPlayer2 != null) {
                    drumPlayer2.stop();
                    drumPlayer2.release();
                }
                drumPlayer2 = MediaPlayer.create(this, R.raw.ki2);
                drumPlayer2.setVolume(volume, volume);
                drumPlayer2.start();
                break;
            case R.id.lbl3:
                if (drumPlayer3 != null) {
                    drumPlayer3.stop();
                    drumPlayer3.release();
                }
                drumPlayer3 = MediaPlayer.create(this, R.raw.ki3);
                drumPlayer3.setVolume(volume, volume);
                drumPlayer3.start();
                break;
            case R.id.lbl4:
                if (drumPlayer4 != null) {
                    drumPlayer4.stop();
                    drumPlayer4.release();
                }
                drumPlayer4 = MediaPlayer.create(this, R.raw.ki4);
                drumPlayer4.setVolume(volume, volume);
                drumPlayer4.start();
                break;
            case R.id.lbl5:
                if (drumPlayer5 != null) {
                    drumPlayer5.stop();
                    drumPlayer5.release();
                }
                drumPlayer5 = MediaPlayer.create(this, R.raw.ki5);
                drumPlayer5.setVolume(volume, volume);
                drumPlayer5.start();
                break;
            case R.id.lbl6:
                if (drumPlayer6 != null) {
                    drumPlayer6.stop();
                    drumPlayer6.release();
                }
                drumPlayer6 = MediaPlayer.create(this, R.raw.ki6);
                drumPlayer6.setVolume(volume, volume);
                drumPlayer6.start();
                break;
            case R.id.lbl7:
                if (drumPlayer7 != null) {
                    drumPlayer7.stop();
                    drumPlayer7.release();
                }
                drumPlayer7 = MediaPlayer.create(this, R.raw.ki7);
                drumPlayer7.setVolume(volume, volume);
                drumPlayer7.start();
                break;
            case R.id.lbl8:
                if (drumPlayer8 != null) {
                    drumPlayer8.stop();
                    drumPlayer8.release();
                }
                drumPlayer8 = MediaPlayer.create(this, R.raw.ki8);
                drumPlayer8.setVolume(volume, volume);
                drumPlayer8.start();
                break;
            case R.id.lbl9:
                if (drumPlayer9 != null) {
                    drumPlayer9.stop();
                    drumPlayer9.release();
                }
                drumPlayer9 = MediaPlayer.create(this, R.raw.ki9);
                drumPlayer9.setVolume(volume, volume);
                drumPlayer9.start();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.telmelio.djmusicmixer.R.layout.activity_drum_demo6);

        Globals.showAnimHeader(this, findViewById(com.telmelio.djmusicmixer.R.id.rl_anim_header), View.GONE);

        // Each pad view must exist in activity_drum_demo6, or the setOnClickListener calls below
        // fail.
        beatPad1 = findViewById(R.id.lbl1);
        beatPad2 = findViewById(R.id.lbl2);
        beatPad3 = findViewById(R.id.lbl3);
        beatPad4 = findViewById(R.id.lbl4);
        beatPad5 = findViewById(R.id.lbl5);
        beatPad6 = findViewById(R.id.lbl6);
        beatPad7 = findViewById(R.id.lbl7);
        beatPad8 = findViewById(R.id.lbl8);
        beatPad9 = findViewById(R.id.lbl9);
        beatPad10 = findViewById(R.id.lbl10);
        beatPad11 = findViewById(R.id.lbl11);
        beatPad12 = findViewById(R.id.lbl12);
        beatPad13 = findViewById(R.id.lbl13);
        beatPad14 = findViewById(R.id.lbl14);
        beatPad15 = findViewById(R.id.lbl15);
        beatPad16 = findViewById(R.id.lbl16);

        beatPad1.setOnClickListener(this);
        beatPad2.setOnClickListener(this);
        beatPad3.setOnClickListener(this);
        beatPad4.setOnClickListener(this);
        beatPad5.setOnClickListener(this);
        beatPad6.setOnClickListener(this);
        beatPad7.setOnClickListener(this);
        beatPad8.setOnClickListener(this);
        beatPad9.setOnClickListener(this);
        beatPad10.setOnClickListener(this);
        beatPad11.setOnClickListener(this);
        beatPad12.setOnClickListener(this);
        beatPad13.setOnClickListener(this);
        beatPad14.setOnClickListener(this);
        beatPad15.setOnClickListener(this);
        beatPad16.setOnClickListener(this);

        // All sixteen players are created up front, not on first tap. This keeps the fields
        // non-null for onBackPressed and onDestroy even if a pad was never pressed.
        drumPlayer1 = MediaPlayer.create(this, R.raw.ki1);
        drumPlayer2 = MediaPlayer.create(this, R.raw.ki2);
        drumPlayer3 = MediaPlayer.create(this, R.raw.ki3);
        drumPlayer4 = MediaPlayer.create(this, R.raw.ki4);
        drumPlayer5 = MediaPlayer.create(this, R.raw.ki5);
        drumPlayer6 = MediaPlayer.create(this, R.raw.ki6);
        drumPlayer7 = MediaPlayer.create(this, R.raw.ki7);
        drumPlayer8 = MediaPlayer.create(this, R.raw.ki8);
        drumPlayer9 = MediaPlayer.create(this, R.raw.ki9);
        drumPlayer10 = MediaPlayer.create(this, R.raw.ki10);
        drumPlayer11 = MediaPlayer.create(this, R.raw.ki11);
        drumPlayer12 = MediaPlayer.create(this, R.raw.ki12);
        drumPlayer13 = MediaPlayer.create(this, R.raw.ki13);
        drumPlayer14 = MediaPlayer.create(this, R.raw.ki14);
        drumPlayer15 = MediaPlayer.create(this, R.raw.ki15);
        drumPlayer16 = MediaPlayer.create(this, R.raw.ki16);

        // Registered before any song is loaded, so the prepare in onActivityResult reaches
        // PlaybackPreparedListener and sets songLoaded.
        songPlayer.setOnPreparedListener(preparedListener);
        songPlayer.setOnErrorListener(errorListener);
        songPlayer.setOnCompletionListener(completionListener);

        LinearLayout loadButton = findViewById(R.id.load_song);
        loadButton.setOnClickListener(new LoadSongClickListener());
        playButton = findViewById(R.id.play_song);
        playButton.setOnClickListener(new PlayToggleClickListener());

        // recorder
        this.recordButton = findViewById(R.id.record);
        this.recordIcon = findViewById(R.id.recordiv);
        this.recordLabel = findViewById(R.id.recordtxt);

        // One button toggles recording: a tap while idle builds and starts a recorder, a tap while
        // recording hands it to finishRecording.
        this.recordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Context ctx = Hiphop_beats_Activity.this;

                if (!recording) {
                    // The directory path is kept only until the file name is joined to it below.
                    recordingPath = StorageHelper.getOutputDirectory();
                    // The take's time makes each recording's file name its own.
                    File recordingFile = new File(recordingPath, PathBuilder.build(PathBuilder.begin("Hip-hopDrum_"), ".mp3"));
                    String[] paths = new String[]{recordingFile.getAbsolutePath()};

                    MediaScannerConnection.scanFile(ctx, paths, null,
                            null);
                    try {
                        recordingFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    recordingPath = recordingFile.toString();


                    // MediaRecorder requires this order: audio source, then output format, then
                    // encoder and output file, then prepare and start. Here it records from the
                    // microphone as 3GPP with AMR-NB.
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(recordingPath);
                    // Passing null clears both listeners, so recorder errors and info events are
                    // not reported back to this activity.
                    recorder.setOnErrorListener(null);
                    recorder.setOnInfoListener(null);
                    try {
                        recorder.prepare();
                        recorder.start();
                    } catch (IOException | IllegalStateException e) {
                        recorder.release();
                        Toast.makeText(ctx, "Recording Failed", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Toast.makeText(ctx, "Recording Started", Toast.LENGTH_SHORT).show();
                    // Set only after start succeeded, so the stop branch never receives a recorder
                    // that never started.
                    recording = true;
                    recordIcon.setImageResource(R.drawable.record_stop);
                    recordLabel.setText("Stop");
                } else {
                    // Stop branch: stop finalizes the recorded file and release frees the
                    // recorder, then the UI flips back to "Start".
                    boolean saved = StorageHelper.finishRecording(ctx, recorder, recordingPath);
                    // The boolean from finishRecording picks the toast; the UI returns to "Start"
                    // either way.
                    Toast.makeText(ctx, saved ? "Recording Saved" : "Recording Failed", Toast.LENGTH_SHORT).show();
                    recording = false;
                    recordIcon.setImageResource(R.drawable.recorder);
                    recordLabel.setText("Start");
                }
            }
        });
    }

    /**
     * Plays two roles. While the song plays it stops it and clears songLoaded; a stopped player
     * must be prepared again, so play is then refused until a new song is loaded. Otherwise an
     * interstitial is shown with a HipHopSongPickerListener built from this activity as its
     * callback. Example: a paused song does not count as playing, so tapping load opens the ad and
     * picker path rather than stopping it.
     */
    public class LoadSongClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (songPlayer.isPlaying()) {
                songPlayer.stop();
                songLoaded = false;
                playButton.setImageResource(R.drawable.record_play);
            } else {

                Hiphop_beats_Activity activity = Hiphop_beats_Activity.this;

                AdManager.getInstance(activity).showInterstitial(R.mipmap.ad_ic_launcher, activity, new HipHopSongPickerListener(activity)
                        , "", AdManager.mainClickCount);
            }

        }
    }

    /**
     * Pauses a playing song or starts a loaded one. Pausing keeps the player prepared and leaves
     * songLoaded true, so the next tap resumes from where it stopped. After completion, an error
     * or a stop from the load button, songLoaded is false and the tap only shows a toast asking
     * for a song.
     */
    public class PlayToggleClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (songPlayer.isPlaying()) {
                songPlayer.pause();
                playButton.setImageResource(R.drawable.record_play);
            } else {
                if (songLoaded) {
                    songPlayer.start();
                    playButton.setImageResource(R.drawable.playerpause);
                } else {
                    Toast.makeText(Hiphop_beats_Activity.this,
                            "Please Select Spark_Song!!", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        }

    }

    /**
     * The only place songLoaded becomes true; it runs once prepare finishes for the track set in
     * onActivityResult.
     */
    public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
        public void onPrepared(MediaPlayer mp) {
            songLoaded = true;
        }
    }

    /**
     * At the track's end it resets the button to record_play and clears songLoaded, so replaying
     * needs a fresh load through the picker.
     */
    public class PlaybackCompletionListener implements
            MediaPlayer.OnCompletionListener {
        public void onCompletion(MediaPlayer mp) {
            playButton.setImageResource(R.drawable.record_play);
            songLoaded = false;
        }
    }

    /**
     * Resets the button and clears songLoaded like completion. Returning false tells MediaPlayer
     * the error was not handled, which makes it call the completion listener as well.
     */
    public class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            playButton.setImageResource(R.drawable.record_play);
            songLoaded = false;
            return false;
        }
    }

    /**
     * Both interstitial ids are preloaded on each resume, so an ad can be ready for the back press
     * or the load button.
     */
    @Override
    public void onResume() {
        super.onResume();

        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
    }
}
