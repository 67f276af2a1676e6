/*
 * Runs a sixteen-pad drum screen: each pad plays a raw sound sample when tapped, next to a backing
 * song the user can load and a microphone recorder. onCreate finds the pad views and sends their
 * taps to onClick, creates one MediaPlayer per pad, attaches the song player's listeners, and
 * wires the load, play and record buttons. A picked song comes back through onActivityResult and
 * is prepared there. The prepared listener then sets songReady, and the play toggle checks that
 * flag before it starts the song. The record button and onDestroy share the recording state in
 * isRecording, recorder and the static recordingPath. A back press stops the pads and closes the
 * screen only after the exit interstitial closes, and onDestroy releases every player.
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
import app.beats.listeners.PartySongPickerListener;
import app.common.util.helper.PathBuilder;

import java.io.File;
import java.io.IOException;

public class Party_beats_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One player per pad, paired by number with the pad view and the raw sample of the same
     * number. onCreate creates them, and onClick replaces one with a fresh player on every tap, so
     * these fields must never be read as long-lived instances.
     */
    public MediaPlayer pad1Player;
    public MediaPlayer pad10Player;
    public MediaPlayer pad11Player;
    public MediaPlayer pad12Player;
    public MediaPlayer pad13Player;
    public MediaPlayer pad14Player;
    public MediaPlayer pad15Player;
    public MediaPlayer pad16Player;
    public MediaPlayer pad2Player;
    public MediaPlayer pad3Player;
    public MediaPlayer pad4Player;
    public MediaPlayer pad5Player;
    public MediaPlayer pad6Player;
    public MediaPlayer pad7Player;
    public MediaPlayer pad8Player;
    public MediaPlayer pad9Player;

    /**
     * The sixteen pad views whose ids are the case labels in onClick. Each one's only role here is
     * to deliver taps to this activity.
     */
    public ImageView pad1View;
    public ImageView pad10View;
    public ImageView pad11View;
    public ImageView pad12View;
    public ImageView pad13View;
    public ImageView pad14View;
    public ImageView pad15View;
    public ImageView pad16View;
    public ImageView pad2View;
    public ImageView pad3View;
    public ImageView pad4View;
    public ImageView pad5View;
    public ImageView pad6View;
    public ImageView pad7View;
    public ImageView pad8View;
    public ImageView pad9View;
    /**
     * These three song-player listeners keep songReady in step with the player. The flag turns
     * true only when a prepare completes and false again when playback ends or errors, or when
     * the load button stops the song.
     */
    public MediaPlayer.OnCompletionListener completionListener = new CompletionListener();
    public MediaPlayer.OnPreparedListener preparedListener = new PreparedListener();
    public boolean songReady = false;
    /**
     * Created once, when the field is initialised, and reused for every song: onActivityResult
     * resets it and loads the new source. Only onDestroy releases it.
     */
    public MediaPlayer songPlayer = new MediaPlayer();
    /**
     * Gain given to both channels of each pad player just after onClick creates it. At 1.0 every
     * sample plays at full gain.
     */
    public float volume = 1.0f;
    public MediaPlayer.OnErrorListener errorListener = new PlaybackErrorListener();
    public ImageView playButton;
    /**
     * A new MediaRecorder is built on each start of recording. The same field is later passed to
     * StorageHelper.finishRecording on stop or in onDestroy.
     */
    public MediaRecorder recorder;
    /**
     * True only between a successful prepare and start of the recorder and the next stop, so
     * onDestroy finishes a recording only while one is running.
     */
    public boolean isRecording = false;
    public LinearLayout recordButton;
    public ImageView recordIcon;
    public TextView recordLabel;
    /**
     * Static, so it is shared across instances. The record handler first stores the output
     * directory here, then overwrites it with the full file path that the recorder writes to and
     * that finishRecording receives.
     */
    public static String recordingPath;

    /**
     * Runs when the song plays to its end. The play icon comes back, and because songReady turns
     * false, the next play tap shows the "select a song" toast until a new song is loaded.
     */
    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Party_beats_Activity.this.playButton.setImageResource(R.drawable.record_play);
            Party_beats_Activity.this.songReady = false;
        }
    }

    /**
     * Returning false marks the error as unhandled, so the framework then also calls the
     * completion listener, which repeats the same icon and flag reset.
     */
    public class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Party_beats_Activity.this.playButton.setImageResource(R.drawable.record_play);
            Party_beats_Activity.this.songReady = false;
            return false;
        }
    }

    /**
     * Doubles as a stop button. While the song plays, a tap stops it without opening the picker. A
     * stopped MediaPlayer must be prepared again before it can start, which is why songReady is
     * cleared.
     */
    public class LoadSongClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Party_beats_Activity activity = Party_beats_Activity.this;
            if (activity.songPlayer.isPlaying()) {
                activity.songPlayer.stop();
                activity.songReady = false;
                activity.playButton.setImageResource(R.drawable.record_play);
                return;
            }
            // The song picker opens once the interstitial is done
            AdManager.getInstance(activity).showInterstitial(R.mipmap.ad_ic_launcher, activity, new PartySongPickerListener(activity), "", AdManager.mainClickCount);
        }
    }

    /**
     * The song player is stopped before reset and release. The pad players, which onBackPressed
     * only stops, are released here, and a running recording is stopped and its recorder released.
     */
    @Override
    public void onDestroy() {
        if (this.songPlayer.isPlaying()) {
            this.songPlayer.stop();
        }
        this.songPlayer.reset();
        this.songPlayer.release();
        this.pad1Player.release();
        this.pad2Player.release();
        this.pad3Player.release();
        this.pad4Player.release();
        this.pad5Player.release();
        this.pad6Player.release();
        this.pad7Player.release();
        this.pad8Player.release();
        this.pad9Player.release();
        this.pad10Player.release();
        this.pad11Player.release();
        this.pad12Player.release();
        this.pad13Player.release();
        this.pad14Player.release();
        this.pad15Player.release();
        this.pad16Player.release();
        // After a stop or a failed start the recorder has already been released, so the
        // isRecording check keeps it from being finished a second time.
        if (this.isRecording) {
            StorageHelper.finishRecording(this, this.recorder, Party_beats_Activity.recordingPath);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both interstitials are loaded again each time the screen resumes, ahead of the ad calls
        // made by the load-song button and onBackPressed.
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 0 loads a song. A cancelled picker or any
        // other request leaves the current song and songReady unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String songUri = data.getStringExtra("song_uri");
            // The flag is cleared before loading, so a failed load leaves play refusing to start
            // rather than playing a half-loaded player.
            this.songReady = false;
            if (this.songPlayer.isPlaying()) {
                this.songPlayer.stop();
            }
            // reset returns the player to the idle state, which setDataSource requires whether the
            // player held an earlier song or none.
            this.songPlayer.reset();
            // prepare blocks until the source is ready. On any failure the stack trace is the only
            // trace, and songReady stays false, so the play toggle keeps showing its toast.
            try {
                this.songPlayer.setDataSource(songUri);
                this.songPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All sixteen pad players are stopped before the exit ad; onDestroy releases them. The
     * activity finishes only when the ad closes.
     */
    @Override
    public void onBackPressed() {
        this.pad1Player.stop();
        this.pad2Player.stop();
        this.pad3Player.stop();
        this.pad4Player.stop();
        this.pad5Player.stop();
        this.pad6Player.stop();
        this.pad7Player.stop();
        this.pad8Player.stop();
        this.pad9Player.stop();
        this.pad10Player.stop();
        this.pad11Player.stop();
        this.pad12Player.stop();
        this.pad13Player.stop();
        this.pad14Player.stop();
        this.pad15Player.stop();
        this.pad16Player.stop();
        // The exit ad gets a callback that finishes the activity. The screen therefore stays open
        // until that callback fires.
        AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                Party_beats_Activity.this.finish();
            }
        }, "", AdManager.innerClickCount);
    }

    // Each tap recreates the pad's player so the sample restarts from the beginning
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lbl1:
                // The old player for this pad is stopped and released before the field is
                // overwritten, so repeated taps do not pile up native players. The new player
                // starts the sample from its first frame.
                if (this.pad1Player != null) {
                    this.pad1Player.stop();
                    this.pad1Player.release();
                }
                this.pad1Player = MediaPlayer.create(this, R.raw.pm1);
                this.pad1Player.setVolume(this.volume, this.volume);
                this.pad1Player.start();
                return;
            // Each following case repeats the pad 1 steps with its own player field and the
            // matching pm raw resource. Only the number changes between cases.
            case R.id.lbl10:
                if (this.pad10Player != null) {
                    this.pad10Player.stop();
                    this.pad10Player.release();
                }
                this.pad10Player = MediaPlayer.create(this, R.raw.pm10);
                this.pad10Player.setVolume(this.volume, this.volume);
                this.pad10Player.start();
                return;
            case R.id.lbl11:
                if (this.pad11Player != null) {
                    this.pad11Player.stop();
                    this.pad11Player.release();
                }
                this.pad11Player = MediaPlayer.create(this, R.raw.pm11);
                this.pad11Player.setVolume(this.volume, this.volume);
                this.pad11Player.start();
                return;
            case R.id.lbl12:
                if (this.pad12Player != null) {
                    this.pad12Player.stop();
                    this.pad12Player.release();
                }
                this.pad12Player = MediaPlayer.create(this, R.raw.pm12);
                this.pad12Player.setVolume(this.volume, this.volume);
                this.pad12Player.start();
                return;
            case R.id.lbl13:
                if (this.pad13Player != null) {
                    this.pad13Player.stop();
                    this.pad13Player.release();
                }
                this.pad13Player = MediaPlayer.create(this, R.raw.pm13);
                this.pad13Player.setVolume(this.volume, this.volume);
                this.pad13Player.start();
                return;
            case R.id.lbl14:
                if (this.pad14Player != null) {
                    this.pad14Player.stop();
                    this.pad14Player.release();
                }
                this.pad14Player = MediaPlayer.create(this, R.raw.pm14);
                this.pad14Player.setVolume(this.volume, this.volume);
                this.pad14Player.start();
                return;
            case R.id.lbl15:
                if (this.pad15Player != null) {
                    this.pad15Player.stop();
                    this.pad15Player.release();
                }
                this.pad15Player = MediaPlayer.create(this, R.raw.pm15);
                this.pad15Player.setVolume(this.volume, this.volume);
                this.pad15Player.start();
                return;
            case R.id.lbl16:
                if (this.pad16Player != null) {
                    this.pad16Player.stop();
                    this.pad16Player.release();
                }
                this.pad16Player = MediaPlayer.create(this, R.raw.pm16);
                this.pad16Player.setVolume(this.volume, this.volume);
                this.pad16Player.start();
                return;
            case R.id.lbl2:
                if (this.pad2Player != null) {
                    this.pad2Player.stop();
                    this.pad2Player.release();
                }
                this.pad2Player = MediaPlayer.create(this, R.raw.pm2);
                this.pad2Player.setVolume(this.volume, this.volume);
                this.pad2Player.start();
                return;
            case R.id.lbl3:
                if (this.pad3Player != null) {
                    this.pad3Player.stop();
                    this.pad3Player.release();
                }
                this.pad3Player = MediaPlayer.create(this, R.raw.pm3);
                this.pad3Player.setVolume(this.volume, this.volume);
                this.pad3Player.start();
                return;
            case R.id.lbl4:
                if (this.pad4Player != null) {
                    this.pad4Player.stop();
                    this.pad4Player.release();
                }
                this.pad4Player = MediaPlayer.create(this, R.raw.pm4);
                this.pad4Player.setVolume(this.volume, this.volume);
                this.pad4Player.start();
                return;
            case R.id.lbl5:
                if (this.pad5Player != null) {
                    this.pad5Player.stop();
                    this.pad5Player.release();
                }
                this.pad5Player = MediaPlayer.create(this, R.raw.pm5);
                this.pad5Player.setVolume(this.volume, this.volume);
                this.pad5Player.start();
                return;
            case R.id.lbl6:
                if (this.pad6Player != null) {
                    this.pad6Player.stop();
                    this.pad6Player.release();
                }
                this.pad6Player = MediaPlayer.create(this, R.raw.pm6);
                this.pad6Player.setVolume(this.volume, this.volume);
                this.pad6Player.start();
                return;
            case R.id.lbl7:
                if (this.pad7Player != null) {
                    this.pad7Player.stop();
                    this.pad7Player.release();
                }
                this.pad7Player = MediaPlayer.create(this, R.raw.pm7);
                this.pad7Player.setVolume(this.volume, this.volume);
                this.pad7Player.start();
                return;
            case R.id.lbl8:
                if (this.pad8Player != null) {
                    this.pad8Player.stop();
                    this.pad8Player.release();
                }
                this.pad8Player = MediaPlayer.create(this, R.raw.pm8);
                this.pad8Player.setVolume(this.volume, this.volume);
                this.pad8Player.start();
                return;
            case R.id.lbl9:
                if (this.pad9Player != null) {
                    this.pad9Player.stop();
                    this.pad9Player.release();
                }
                this.pad9Player = MediaPlayer.create(this, R.raw.pm9);
                this.pad9Player.setVolume(this.volume, this.volume);
                this.pad9Player.start();
                return;
            // Clicks from views other than the sixteen pads reach this listener too and are
            // ignored here.
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_demo7);
        Globals.showAnimHeader(this, findViewById(R.id.rl_anim_header), View.GONE);
        // These lookups use the same ids that onClick switches on, so each pad view is tied to its
        // case through its id.
        this.pad1View = findViewById(R.id.lbl1);
        this.pad2View = findViewById(R.id.lbl2);
        this.pad3View = findViewById(R.id.lbl3);
        this.pad4View = findViewById(R.id.lbl4);
        this.pad5View = findViewById(R.id.lbl5);
        this.pad6View = findViewById(R.id.lbl6);
        this.pad7View = findViewById(R.id.lbl7);
        this.pad8View = findViewById(R.id.lbl8);
        this.pad9View = findViewById(R.id.lbl9);
        this.pad10View = findViewById(R.id.lbl10);
        this.pad11View = findViewById(R.id.lbl11);
        this.pad12View = findViewById(R.id.lbl12);
        this.pad13View = findViewById(R.id.lbl13);
        this.pad14View = findViewById(R.id.lbl14);
        this.pad15View = findViewById(R.id.lbl15);
        this.pad16View = findViewById(R.id.lbl16);
        this.pad1View.setOnClickListener(this);
        this.pad2View.setOnClickListener(this);
        this.pad3View.setOnClickListener(this);
        this.pad4View.setOnClickListener(this);
        this.pad5View.setOnClickListener(this);
        this.pad6View.setOnClickListener(this);
        this.pad7View.setOnClickListener(this);
        this.pad8View.setOnClickListener(this);
        this.pad9View.setOnClickListener(this);
        this.pad10View.setOnClickListener(this);
        this.pad11View.setOnClickListener(this);
        this.pad12View.setOnClickListener(this);
        this.pad13View.setOnClickListener(this);
        this.pad14View.setOnClickListener(this);
        this.pad15View.setOnClickListener(this);
        this.pad16View.setOnClickListener(this);
        // Every pad gets a player before any tap, so onBackPressed and onDestroy can stop and
        // release all sixteen even if a pad was never touched.
        this.pad1Player = MediaPlayer.create(this, R.raw.pm1);
        this.pad2Player = MediaPlayer.create(this, R.raw.pm2);
        this.pad3Player = MediaPlayer.create(this, R.raw.pm3);
        this.pad4Player = MediaPlayer.create(this, R.raw.pm4);
        this.pad5Player = MediaPlayer.create(this, R.raw.pm5);
        this.pad6Player = MediaPlayer.create(this, R.raw.pm6);
        this.pad7Player = MediaPlayer.create(this, R.raw.pm7);
        this.pad8Player = MediaPlayer.create(this, R.raw.pm8);
        this.pad9Player = MediaPlayer.create(this, R.raw.pm9);
        this.pad10Player = MediaPlayer.create(this, R.raw.pm10);
        this.pad11Player = MediaPlayer.create(this, R.raw.pm11);
        this.pad12Player = MediaPlayer.create(this, R.raw.pm12);
        this.pad13Player = MediaPlayer.create(this, R.raw.pm13);
        this.pad14Player = MediaPlayer.create(this, R.raw.pm14);
        this.pad15Player = MediaPlayer.create(this, R.raw.pm15);
        this.pad16Player = MediaPlayer.create(this, R.raw.pm16);
        // The three song listeners are attached once, here, because the same songPlayer object is
        // reused for every song that is loaded.
        this.songPlayer.setOnPreparedListener(this.preparedListener);
        this.songPlayer.setOnErrorListener(this.errorListener);
        this.songPlayer.setOnCompletionListener(this.completionListener);
        (findViewById(R.id.load_song)).setOnClickListener(new LoadSongClickListener());
        this.playButton = findViewById(R.id.play_song);
        this.playButton.setOnClickListener(new PlayToggleClickListener());
        this.recordButton = findViewById(R.id.record);
        this.recordIcon = findViewById(R.id.recordiv);
        this.recordLabel = findViewById(R.id.recordtxt);
        // Toggle on isRecording. The first branch stops and saves the current recording, and the
        // rest of the method starts a new one.
        this.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Party_beats_Activity.this.isRecording) {
                    // The recorder is stopped and released. The next start replaces it with a new
                    // MediaRecorder.
                    boolean saved = StorageHelper.finishRecording(Party_beats_Activity.this, Party_beats_Activity.this.recorder, Party_beats_Activity.recordingPath);
                    Toast.makeText(Party_beats_Activity.this, saved ? "Recording Saved" : "Recording Failed", Toast.LENGTH_SHORT).show();
                    Party_beats_Activity.this.isRecording = false;
                    Party_beats_Activity.this.recordIcon.setImageResource(R.drawable.recorder);
                    Party_beats_Activity.this.recordLabel.setText("Start");
                    return;
                }
                // recordingPath briefly holds only the output directory, which is used as the
                // parent of the new file on the next line.
                Party_beats_Activity.recordingPath = StorageHelper.getOutputDirectory();
                // The file name is the PartyDrum_ prefix passed through PathBuilder, followed by
                // the .mp3 extension.
                File file = new File(Party_beats_Activity.recordingPath, PathBuilder.build(PathBuilder.begin("PartyDrum_"), ".mp3"));
                // The media scanner is asked to index this path so the recording can appear to
                // other apps.
                MediaScannerConnection.scanFile(Party_beats_Activity.this, new String[]{file.getAbsolutePath()}, null, null);
                try {
                    // A failure to create the file is only logged. Setup still continues, and the
                    // recorder is pointed at the same path.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Party_beats_Activity.recordingPath = file.toString();
                // The recorder is set up in the order MediaRecorder requires: source, then output
                // format, then encoder, then output file, all before prepare. Input comes from the
                // microphone and is written as 3GPP with AMR narrowband audio.
                Party_beats_Activity.this.recorder = new MediaRecorder();
                Party_beats_Activity.this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                Party_beats_Activity.this.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                Party_beats_Activity.this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                Party_beats_Activity.this.recorder.setOutputFile(Party_beats_Activity.recordingPath);
                Party_beats_Activity.this.recorder.setOnErrorListener(null);
                Party_beats_Activity.this.recorder.setOnInfoListener(null);
                // prepare must succeed before start. If either throws, the recorder is released
                // and isRecording stays false, so neither the stop branch nor onDestroy touches
                // the released recorder.
                try {
                    Party_beats_Activity.this.recorder.prepare();
                    Party_beats_Activity.this.recorder.start();
                } catch (IOException | IllegalStateException e) {
                    Party_beats_Activity.this.recorder.release();
                    Toast.makeText(Party_beats_Activity.this, "Recording Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only after start returns does the UI switch to its stop state, so the icon and
                // the label always match isRecording.
                Toast.makeText(Party_beats_Activity.this, "Recording Started", Toast.LENGTH_SHORT).show();
                Party_beats_Activity.this.isRecording = true;
                Party_beats_Activity.this.recordIcon.setImageResource(R.drawable.record_stop);
                Party_beats_Activity.this.recordLabel.setText("Stop");
            }
        });
    }

    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Party_beats_Activity.this.songReady = true;
        }
    }

    /**
     * A three-way toggle. A playing song pauses, a prepared song starts, and with neither the user
     * is told to pick a song.
     */
    public class PlayToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Party_beats_Activity activity = Party_beats_Activity.this;
            if (activity.songPlayer.isPlaying()) {
                // Pausing keeps the player prepared and songReady true, so the next tap resumes
                // from the same position instead of the start.
                activity.songPlayer.pause();
                activity.playButton.setImageResource(R.drawable.record_play);
            } else if (activity.songReady) {
                activity.songPlayer.start();
                activity.playButton.setImageResource(R.drawable.playerpause);
            } else {
                // Reached when no song has been prepared, or when the last one finished, failed or
                // was stopped by the load button.
                Toast.makeText(activity, "Please Select Spark_Song!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
