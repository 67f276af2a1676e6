/*
 * Drum-pad screen: twelve image pads each play one raw drum sample, and a record button toggles
 * microphone capture into a new file under StorageHelper's output directory. onCreate wires the
 * pad and record listeners, then creates one MediaPlayer per pad; nine pad listeners are inner
 * classes that replace their player on every tap, while the other three come from
 * app.beats.listeners and are given the activity. The record toggle and onDestroy share
 * isRecording, recorder and recordingPath. Back press stops all pad players and finishes once the
 * interstitial's close callback runs, and onDestroy releases them and ends an open recording.
 */
package com.telmelio.djmusicmixer.Multi_drum;

import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telmelio.djmusicmixer.R;

import app.storage.StorageHelper;
import app.ads.AdCloseCallback;
import app.ads.AdManager;
import app.beats.listeners.Crash2Listener;
import app.beats.listeners.HiHatCListener;
import app.beats.listeners.RimListener;
import app.common.util.helper.PathBuilder;

import java.io.File;
import java.io.IOException;

public class Smart_drums_Activity extends AppCompatActivity {

    /**
     * Left and right gain given to setVolume on each new player by the nine inner pad listeners.
     * MediaPlayer accepts 0.0 to 1.0, so 1.0f plays every sample at full scale, and nothing in
     * this class changes it.
     */
    public float volume = 1.0f;
    /**
     * Static, so one value is shared by every instance of this activity. The start branch first
     * stores the output directory here, then overwrites it with the new file's full path, which
     * the stop branch and onDestroy pass to StorageHelper.finishRecording.
     */
    public static String recordingPath;
    /**
     * Selects which branch the record toggle runs and tells onDestroy whether a recording is still
     * open; it turns true only after prepare() and start() have both returned.
     */
    public boolean isRecording = false;
    /**
     * The button takes the click, while recordIcon and recordLabel switch between the record_stop
     * drawable with Stop while recording and the recorder drawable with Start otherwise.
     */
    public LinearLayout recordButton;
    public ImageView recordIcon;
    /**
     * One player per pad, all twelve created in onCreate. Each inner listener stops, releases and
     * replaces its own field on a tap, so onBackPressed and onDestroy act on whichever instance
     * the field holds at that moment.
     */
    public android.media.MediaPlayer clapPlayer;
    public android.media.MediaPlayer tom02Player;
    public android.media.MediaPlayer kickPlayer;
    public android.media.MediaPlayer snarePlayer;
    public android.media.MediaPlayer crash02Player;
    public android.media.MediaPlayer hiHatOpenPlayer;
    public android.media.MediaPlayer ridePlayer;
    public android.media.MediaPlayer rimPlayer;
    public android.media.MediaPlayer crash01Player;
    public android.media.MediaPlayer tom01Player;
    public android.media.MediaPlayer hiHatClosedPlayer;
    public android.media.MediaPlayer floorTomPlayer;
    /**
     * A new recorder is created on each recording start. stop() is only issued from the record
     * button's stop branch and from onDestroy while recording.
     */
    public android.media.MediaRecorder recorder;
    public TextView recordLabel;

    /**
     * findViewById only finds views once setContentView has inflated the layout, so the lookups
     * come after it. Taps are delivered on the main thread after onCreate returns, by which point
     * all twelve players below have been created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_demo2);
        this.recordButton = findViewById(R.id.record);
        this.recordIcon = findViewById(R.id.recordiv);
        this.recordLabel = findViewById(R.id.recordtxt);

        // img1 to img9 use the inner listener classes below; img10 to img12 use listeners built
        // with this activity as their argument.
        findViewById(R.id.img1).setOnClickListener(new Tom01Listener());
        findViewById(R.id.img2).setOnClickListener(new Tom02Listener());
        findViewById(R.id.img3).setOnClickListener(new Crash01Listener());
        findViewById(R.id.img4).setOnClickListener(new RideListener());
        findViewById(R.id.img5).setOnClickListener(new SnareListener());
        findViewById(R.id.img6).setOnClickListener(new FloorTomListener());
        findViewById(R.id.img7).setOnClickListener(new ClapListener());
        findViewById(R.id.img8).setOnClickListener(new HiHatOpenListener());
        findViewById(R.id.img9).setOnClickListener(new KickListener());
        findViewById(R.id.img10).setOnClickListener(new RimListener(this));
        findViewById(R.id.img11).setOnClickListener(new Crash2Listener(this));
        findViewById(R.id.img12).setOnClickListener(new HiHatCListener(this));

        // Toggles microphone recording into a new SmartDrum_ file
        this.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Smart_drums_Activity activity = Smart_drums_Activity.this;
                if (!activity.isRecording) {
                    // Briefly holds only the directory, which becomes the parent of the File
                    // below; the full file path replaces it a few steps later.
                    activity.recordingPath = StorageHelper.getOutputDirectory();
                    File file = new File(Smart_drums_Activity.this.recordingPath, PathBuilder.build(PathBuilder.begin("SmartDrum_"), ".mp3"));
                    MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
                    try {
                        // Creates the empty file ahead of the recorder; if this throws
                        // IOException, only the stack trace is printed and setup carries on.
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Smart_drums_Activity.this.recordingPath = file.toString();
                    // MediaRecorder's state machine needs this order: audio source, output format,
                    // encoder, output file, all before prepare(); a call out of order throws
                    // IllegalStateException. The result is a 3GPP container holding AMR
                    // narrow-band audio from the microphone.
                    activity.recorder = new MediaRecorder();
                    activity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    activity.recorder.setOutputFile(Smart_drums_Activity.this.recordingPath);
                    // Passing null listeners means error and info events raised while recording
                    // are not delivered to this activity.
                    activity.recorder.setOnErrorListener(null);
                    activity.recorder.setOnInfoListener(null);
                    // prepare() must return before start() is called. If either fails the recorder
                    // is released and the button stays in its start state.
                    try {
                        activity.recorder.prepare();
                        activity.recorder.start();
                    } catch (IOException | IllegalStateException e) {
                        activity.recorder.release();
                        Toast.makeText(activity, "Recording Failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(activity, "Recording Started", Toast.LENGTH_SHORT).show();
                    // The flag and the Stop visuals change only after start() succeeded, so
                    // onDestroy never tries to finish a recording that did not begin.
                    Smart_drums_Activity.this.isRecording = true;
                    Smart_drums_Activity.this.recordIcon.setImageResource(R.drawable.record_stop);
                    Smart_drums_Activity.this.recordLabel.setText("Stop");
                } else {
                    // stop() finalizes the output file and release() frees the recorder. The next
                    // start builds a new MediaRecorder rather than reusing this one.
                    boolean saved = StorageHelper.finishRecording(activity, activity.recorder, Smart_drums_Activity.recordingPath);
                    // The toast reports finishRecording's boolean, but the state below is reset
                    // either way, so a failed save still returns the button to Start and the next
                    // tap starts over with a new recorder.
                    Toast.makeText(activity, saved ? "Recording Saved" : "Recording Failed", Toast.LENGTH_SHORT).show();
                    Smart_drums_Activity.this.isRecording = false;
                    Smart_drums_Activity.this.recordIcon.setImageResource(R.drawable.recorder);
                    Smart_drums_Activity.this.recordLabel.setText("Start");
                }
            }
        });
        // One player per pad from its raw resource; until a tap replaces them, these are the
        // instances that onBackPressed stops and onDestroy releases.
        this.tom01Player = android.media.MediaPlayer.create(this, R.raw.tom01);
        this.tom02Player = android.media.MediaPlayer.create(this, R.raw.tom02);
        this.crash01Player = android.media.MediaPlayer.create(this, R.raw.crash01);
        this.ridePlayer = android.media.MediaPlayer.create(this, R.raw.ride02);
        this.snarePlayer = android.media.MediaPlayer.create(this, R.raw.snare);
        this.floorTomPlayer = android.media.MediaPlayer.create(this, R.raw.floor_tom);
        this.clapPlayer = android.media.MediaPlayer.create(this, R.raw.clap);
        this.hiHatOpenPlayer = android.media.MediaPlayer.create(this, R.raw.hi_hato);
        this.kickPlayer = android.media.MediaPlayer.create(this, R.raw.kick);
        this.rimPlayer = android.media.MediaPlayer.create(this, R.raw.rim);
        this.crash02Player = android.media.MediaPlayer.create(this, R.raw.crash02);
        this.hiHatClosedPlayer = android.media.MediaPlayer.create(this, R.raw.hi_hatc);
    }

    /**
     * Plays the clap sample. Each tap stops and releases the current player, then builds a fresh
     * one from R.raw.clap at the activity's volume and starts it, so a new tap cuts off the
     * previous hit instead of layering over it. The eight listener classes below repeat these
     * steps for their own field and resource.
     */
    public class ClapListener implements View.OnClickListener {
        public ClapListener() {
        }

        @Override
        public void onClick(View v) {
            // The null check skips the teardown when the field holds no player, as when
            // MediaPlayer.create returned null; release() frees the old instance's native
            // resources before its field is overwritten.
            if (Smart_drums_Activity.this.clapPlayer != null) {
                Smart_drums_Activity.this.clapPlayer.stop();
                Smart_drums_Activity.this.clapPlayer.release();
            }
            // Creating a new player is what restarts the sample from the beginning: a stopped
            // MediaPlayer cannot be started again until it is prepared anew.
            Smart_drums_Activity.this.clapPlayer = android.media.MediaPlayer.create(Smart_drums_Activity.this, R.raw.clap);
            Smart_drums_Activity.this.clapPlayer.setVolume(Smart_drums_Activity.this.volume, Smart_drums_Activity.this.volume);
            Smart_drums_Activity.this.clapPlayer.start();
        }
    }

    /**
     * Same stop, release, recreate and start cycle as ClapListener, for floorTomPlayer and
     * R.raw.floor_tom.
     */
    public class FloorTomListener implements View.OnClickListener {
        public FloorTomListener() {
        }

        @Override
        public void onClick(View v) {
            if (Smart_drums_Activity.this.floorTomPlayer != null) {
                Smart_drums_Activity.this.floorTomPlayer.stop();
                Smart_drums_Activity.this.floorTomPlayer.release();
            }
            Smart_drums_Activity.this.floorTomPlayer = android.media.MediaPlayer.create(Smart_drums_Activity.this, R.raw.floor_tom);
            Smart_drums_Activity.this.floorTomPlayer.setVolume(Smart_drums_Activity.this.volume, Smart_drums_Activity.this.volume);
            Smart_drums_Activity.this.floorTomPlayer.start();
        }
    }

    /**
     * Same cycle as ClapListener, for kickPlayer and R.raw.kick.
     */
    public class KickListener implements View.OnClickListener {
        public KickListener() {
        }

        @Override
        public void onClick(View v) {
            if (Smart_drums_Activity.this.kickPlayer != null) {
                Smart_drums_Activity.this.kickPlayer.stop();
                Smart_drums_Activity.this.kickPlayer.release();
            }
            Smart_drums_Activity.this.kickPlayer = android.media.MediaPlayer.create(Smart_drums_Activity.this, R.raw.kick);
            Smart_drums_Activity.this.kickPlayer.setVolume(Smart_drums_Activity.this.volume, Smart_drums_Activity.this.volume);
            Smart_drums_Activity.this.kickPlayer.start();
        }
    }

    /**
     * Same cycle as ClapListener, for crash01Player and R.raw.crash01.
     */
    public class Crash01Listener implements View.OnClickListener {
        public Crash01Listener() {
        }

        @Override
        public void onClick(View v) {
            if (Smart_drums_Activity.this.crash01Player != null) {
                Smart_drums_Activity.this.crash01Player.stop();
                Smart_drums_Activity.this.crash01Player.release();
            }
            Smart_drums_Activity.this.crash01Player = android.media.MediaPlayer.create(Smart_drums_Activity.this, R.raw.crash01);
            Smart_drums_Activity.this.crash01Player.setVolume(Smart_drums_Activity.this.volume, Smart_drums_Activity.this.volume);
            Smart_drums_Activity.this.crash01Player.start();
        }
    }

    /**
     * Same cycle as ClapListener, for hiHatOpenPlayer and R.raw.hi_hato.
     */
    public class HiHatOpenListener implements View.OnClickListener {
        public HiHatOpenListener() {
        }

        @Override
        public void onClick(View v) {
            if (Smart_drums_Activity.this.hiHatOpenPlayer != null) {
                Smart_drums_Activity.this.hiHatOpenPlayer.stop();
                Smart_drums_Activity.this.hiHatOpenPlayer.release();
            }
            Smart_drums_Activity.this.hiHatOpenPlayer = android.media.MediaPlayer.create(Smart_drums_Activity.this, R.raw.hi_hato);
            Smart_drums_Activity.this.hiHatOpenPlayer.setVolume(Smart_drums_Activity.this.volume, Smart_drums_Activity.this.volume);
            Smart_drums_Activity.this.hiHatOpenPlayer.start();
        }
    }

    /**
     * Same cycle as ClapListener, for ridePlayer and R.raw.ride02.
     */
    public class RideListener implements View.OnClickListener {
        public RideListener() {
        }

        @Override
        public void onClick(View v) {
            if (Smart_drums_Activity.this.ridePlayer != null) {
                Smart_drums_Activity.this.ridePlayer.stop();
                Smart_drums_Activity.this.ridePlayer.release();
            }
            Smart_drums_Activity.this.ridePlayer = android.media.MediaPlayer.create(Smart_drums_Activity.this, R.raw.ride02);
            Smart_drums_Activity.this.ridePlayer.setVolume(Smart_drums_Activity.this.volume, Smart_drums_Activity.this.volume);
            Smart_drums_Activity.this.ridePlayer.start();
        }
    }

    /**
     * Same cycle as ClapListener, for snarePlayer and R.raw.snare.
     */
    public class SnareListener implements View.OnClickListener {
        public SnareListener() {
        }

        @Override
        public void onClick(View v) {
            if (Smart_drums_Activity.this.snarePlayer != null) {
                Smart_drums_Activity.this.snarePlayer.stop();
                Smart_drums_Activity.this.snarePlayer.release();
            }
            Smart_drums_Activity.this.snarePlayer = android.media.MediaPlayer.create(Smart_drums_Activity.this, R.raw.snare);
            Smart_drums_Activity.this.snarePlayer.setVolume(Smart_drums_Activity.this.volume, Smart_drums_Activity.this.volume);
            Smart_drums_Activity.this.snarePlayer.start();
        }
    }

    /**
     * Same cycle as ClapListener, for tom01Player and R.raw.tom01.
     */
    public class Tom01Listener implements View.OnClickListener {
        public Tom01Listener() {
        }

        @Override
        public void onClick(View v) {
            if (Smart_drums_Activity.this.tom01Player != null) {
                Smart_drums_Activity.this.tom01Player.stop();
                Smart_drums_Activity.this.tom01Player.release();
            }
            Smart_drums_Activity.this.tom01Player = android.media.MediaPlayer.create(Smart_drums_Activity.this, R.raw.tom01);
            Smart_drums_Activity.this.tom01Player.setVolume(Smart_drums_Activity.this.volume, Smart_drums_Activity.this.volume);
            Smart_drums_Activity.this.tom01Player.start();
        }
    }

    /**
     * Same cycle as ClapListener, for tom02Player and R.raw.tom02.
     */
    public class Tom02Listener implements View.OnClickListener {
        public Tom02Listener() {
        }

        @Override
        public void onClick(View v) {
            if (Smart_drums_Activity.this.tom02Player != null) {
                Smart_drums_Activity.this.tom02Player.stop();
                Smart_drums_Activity.this.tom02Player.release();
            }
            Smart_drums_Activity.this.tom02Player = android.media.MediaPlayer.create(Smart_drums_Activity.this, R.raw.tom02);
            Smart_drums_Activity.this.tom02Player.setVolume(Smart_drums_Activity.this.volume, Smart_drums_Activity.this.volume);
            Smart_drums_Activity.this.tom02Player.start();
        }
    }

    /**
     * Runs on every return to the foreground, not only the first, asking AdManager to preload an
     * interstitial for the id at index 2 of admobInterstitialIds.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");
    }

    /**
     * Stops every pad player; onDestroy releases them. This needs all twelve fields to be
     * non-null.
     */
    @Override
    public void onBackPressed() {
        this.tom01Player.stop();
        this.tom02Player.stop();
        this.crash01Player.stop();
        this.ridePlayer.stop();
        this.snarePlayer.stop();
        this.floorTomPlayer.stop();
        this.clapPlayer.stop();
        this.hiHatOpenPlayer.stop();
        this.kickPlayer.stop();
        this.rimPlayer.stop();
        this.crash02Player.stop();
        this.hiHatClosedPlayer.stop();
        // finish() is deferred to onAdClosed, so the screen stays open, with its pads already
        // silenced, until AdManager invokes that callback.
        AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                Smart_drums_Activity.this.finish();
            }
        }, "", AdManager.innerClickCount);
    }

    /**
     * Releases every pad player, and stops a running recording and releases its recorder.
     */
    @Override
    public void onDestroy() {
        this.tom01Player.release();
        this.tom02Player.release();
        this.crash01Player.release();
        this.ridePlayer.release();
        this.snarePlayer.release();
        this.floorTomPlayer.release();
        this.clapPlayer.release();
        this.hiHatOpenPlayer.release();
        this.kickPlayer.release();
        this.rimPlayer.release();
        this.crash02Player.release();
        this.hiHatClosedPlayer.release();
        // Only a recording that is still open is finished here; after a completed stop or a failed
        // start isRecording is false and the recorder is left alone.
        if (this.isRecording) {
            StorageHelper.finishRecording(this, this.recorder, Smart_drums_Activity.recordingPath);
        }
        super.onDestroy();
    }
}
