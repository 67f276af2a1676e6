/*
 * A drum-pad screen where sixteen image pads each play a short sampled sound through its own
 * MediaPlayer. A single song player can be loaded, played and paused behind the pads, and the
 * microphone can be recorded to a file. Six pads use inner listener classes that replace their
 * player on every tap, and the other ten use listener classes constructed with this activity. The
 * songReady flag links the song callbacks to the play button: the prepared callback sets it, and
 * stop, completion and error clear it. Back press stops the pads and finishes from the
 * interstitial's close callback, and onDestroy frees every player.
 */
package com.telmelio.djmusicmixer.Multi_drum;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelio.djmusicmixer.R;
import com.personal.adsdk.Globals;

import androidx.appcompat.app.AppCompatActivity;

import app.common.util.helper.PathBuilder;
import app.storage.StorageHelper;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

import app.beats.listeners.Atom3Listener;
import app.beats.listeners.ElectricSongPickerListener;
import app.beats.listeners.HiHatCloseListener;
import app.beats.listeners.HiHatOpenListener;
import app.beats.listeners.HiHatPedalListener;
import app.beats.listeners.Kick1Listener;
import app.beats.listeners.Kick2Listener;
import app.beats.listeners.Percussion1Listener;
import app.beats.listeners.Percussion2Listener;
import app.beats.listeners.Snare1Listener;
import app.beats.listeners.Snare2Listener;

import java.io.File;
import java.io.IOException;

public class Electric_beats_Activity extends AppCompatActivity {
    /**
     * One player per pad sound. The inner listeners overwrite these public fields on each tap, so
     * each field holds the latest player made for its sound. onBackPressed and onDestroy act on
     * that player.
     */
    public MediaPlayer atom1Player;
    public MediaPlayer atom2Player;
    public MediaPlayer atom3Player;
    public MediaPlayer cymbal1Player;
    public MediaPlayer cymbal2Player;
    public MediaPlayer hihatClosePlayer;
    public MediaPlayer hihatOpenPlayer;
    public MediaPlayer hihatPedalPlayer;
    public MediaPlayer kick1Player;
    public MediaPlayer kick2Player;
    public MediaPlayer percussion1Player;
    public MediaPlayer percussion2Player;
    /**
     * Pad views bound to the layout ids lbl1 to lbl16 in onCreate. Their click mapping to sounds
     * is also set there, pad1 to cymbal1 through pad16 to snare2.
     */
    public ImageView pad10View;
    public ImageView pad11View;
    public ImageView pad12View;
    public ImageView pad13View;
    public ImageView pad14View;
    public ImageView pad15View;
    public ImageView pad16View;
    public ImageView pad1View;
    public ImageView pad2View;
    public ImageView pad3View;
    public ImageView pad4View;
    public ImageView pad5View;
    public ImageView pad6View;
    public ImageView pad7View;
    public ImageView pad8View;
    public ImageView pad9View;
    public MediaPlayer ride1Player;
    public MediaPlayer ride2Player;
    public MediaPlayer snare1Player;
    public MediaPlayer snare2Player;
    /**
     * The load-song area doubles as a stop button. While the song plays it stops it. Otherwise it
     * requests an interstitial, passing an ElectricSongPickerListener for this activity and the
     * mainClickCount counter.
     */
    public class LoadSongListener implements OnClickListener {
        @Override
        public void onClick(View v) {
    		if (songPlayer.isPlaying()) {
    			songPlayer.stop();
    			// A stopped MediaPlayer must be prepared again before start(). Clearing the flag
    			// makes the play button show the select-song toast instead of calling start() on
    			// it.
    			songReady = false;
    			playButton.setImageResource(R.drawable.record_play);
    		} else {
                AdManager.getInstance(Electric_beats_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher,Electric_beats_Activity.this,new ElectricSongPickerListener(Electric_beats_Activity.this),"", AdManager.mainClickCount);
    		}
        }
    }

    /**
     * A fresh recorder is made for each recording in the start branch. The stop branch and
     * onDestroy hand it to StorageHelper.finishRecording.
     */
    public MediaRecorder recorder;
    /**
     * Static, so the value is shared by every instance of this activity. The start branch first
     * sets it to the output directory and then to the full file path.
     */
    public static String recordingPath;
    /**
     * Chooses which branch the record button runs. It also tells onDestroy whether a recorder
     * still needs finishing.
     */
    public boolean recording = false;
    public LinearLayout recordLayout;
    public TextView recordLabel;
    public ImageView recordImage;
    /**
     * Each tap stops and releases the previous player, then creates a new one. Rapid taps
     * therefore restart the sample from its start rather than layering copies, and the old native
     * player is freed each time.
     */
    public class PlayAtom1Listener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (atom1Player != null){
                atom1Player.stop();
                atom1Player.release();
            }
            // MediaPlayer.create returns a player that is already prepared, which is why start()
            // can follow with no prepare() call.
            atom1Player = MediaPlayer.create(Electric_beats_Activity.this, R.raw.atom1);
            atom1Player.setVolume(volume, volume);
            atom1Player.start();

        }
    }
    public class PlayAtom2Listener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (atom2Player != null){
                atom2Player.stop();
                atom2Player.release();
            }
            atom2Player = MediaPlayer.create(Electric_beats_Activity.this, R.raw.atom2);
            atom2Player.setVolume(volume, volume);
            atom2Player.start();

        }
    }
    /**
     * When the song ends, the icon returns to play and the flag is cleared. A later tap on play
     * then shows the select-song toast instead of replaying the song.
     */
    public OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playButton.setImageResource(R.drawable.record_play);
            songReady = false;
        }
    };
    /**
     * Resets the button and flag the same way completion does. Returning false reports the error
     * as unhandled, and MediaPlayer then also calls the completion listener.
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            playButton.setImageResource(R.drawable.record_play);
            songReady = false;
            return false;
        }
    };
    /**
     * Same stop, release and recreate cycle as the atom listeners, using the acymbal1 sample.
     */
    public class PlayCymbal1Listener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (cymbal1Player != null){
                cymbal1Player.stop();
                cymbal1Player.release();
            }
            cymbal1Player = MediaPlayer.create(Electric_beats_Activity.this, R.raw.acymbal1);
            cymbal1Player.setVolume(volume, volume);
            cymbal1Player.start();
        }
    }
    public class PlayCymbal2Listener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (cymbal2Player != null){
                cymbal2Player.stop();
                cymbal2Player.release();
            }
            cymbal2Player = MediaPlayer.create(Electric_beats_Activity.this, R.raw.acymbal2);
            cymbal2Player.setVolume(volume, volume);
            cymbal2Player.start();
        }
    }

    /**
     * Three cases, checked in order. A playing song is paused. A prepared or paused song
     * (songReady true) is started and the icon switches to pause. With nothing loaded, a toast is
     * shown. Pausing leaves songReady true, so the next tap resumes the song.
     */
    public class PlayPauseSongListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (songPlayer.isPlaying()) {
                songPlayer.pause();
                playButton.setImageResource(R.drawable.record_play);
            } else if (songReady) {
                songPlayer.start();
                playButton.setImageResource(R.drawable.playerpause);
            } else {
                Toast.makeText(Electric_beats_Activity.this, "Please Select Spark_Song!!", Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Same replace-on-tap cycle for the first ride sample.
     */
    public class PlayRide1Listener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (ride1Player != null){
                ride1Player.stop();
                ride1Player.release();
            }
            ride1Player = MediaPlayer.create(Electric_beats_Activity.this, R.raw.aride1);
            ride1Player.setVolume(volume, volume);
            ride1Player.start();
        }
    }
    /**
     * Same replace-on-tap cycle for the second ride sample.
     */
    public class PlayRide2Listener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (ride2Player != null){
                ride2Player.stop();
                ride2Player.release();
            }
            ride2Player = MediaPlayer.create(Electric_beats_Activity.this, R.raw.aride2);
            ride2Player.setVolume(volume, volume);
            ride2Player.start();
        }
    }

    /**
     * Fires when prepare() in onActivityResult completes. This is the only place songReady becomes
     * true.
     */
    public OnPreparedListener preparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            songReady = true;
        }
    };
    public ImageView playButton;
    public boolean songReady = false;
    /**
     * One song player exists for the whole activity lifetime. Each new song reuses it through
     * reset() rather than creating another.
     */
    public MediaPlayer songPlayer = new MediaPlayer();
    /**
     * Full gain. The inner pad listeners apply it to both channels of each new player.
     */
    public float volume = 1.0f;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {

            if (resultCode == RESULT_OK) {

                String path = data.getStringExtra("song_uri");
                // Cleared first so the play button refuses to start while the player is being
                // reloaded. If setDataSource or prepare throws, the stack trace is printed and the
                // flag stays false.
                songReady = false;
                if (songPlayer.isPlaying()) {
                    songPlayer.stop();
                }
                // reset() returns the player to the idle state from any state. setDataSource is
                // legal only in that state, so this is needed when a song was already loaded.
                songPlayer.reset();
                try {
                    songPlayer.setDataSource(path);
                    songPlayer.prepare();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_demo3);
        Globals.showAnimHeader(this, findViewById(R.id.rl_anim_header), View.GONE);

        // All sixteen pad players are created up front, so onBackPressed can stop and onDestroy
        // release every field without null checks.
        cymbal1Player = MediaPlayer.create(this, R.raw.acymbal1);
        cymbal2Player = MediaPlayer.create(this, R.raw.acymbal2);
        ride1Player = MediaPlayer.create(this, R.raw.aride1);
        ride2Player = MediaPlayer.create(this, R.raw.aride2);
        atom1Player = MediaPlayer.create(this, R.raw.atom1);
        atom2Player = MediaPlayer.create(this, R.raw.atom2);
        atom3Player = MediaPlayer.create(this, R.raw.atom3);
        hihatPedalPlayer = MediaPlayer.create(this, R.raw.ahhatpedal);
        percussion2Player = MediaPlayer.create(this, R.raw.apercussion2);
        percussion1Player = MediaPlayer.create(this, R.raw.apercussion1);
        hihatOpenPlayer = MediaPlayer.create(this, R.raw.ahhatopen);
        hihatClosePlayer = MediaPlayer.create(this, R.raw.ahhatclose);
        kick1Player = MediaPlayer.create(this, R.raw.akick1);
        kick2Player = MediaPlayer.create(this, R.raw.akick2);
        snare1Player = MediaPlayer.create(this, R.raw.asnare1);
        snare2Player = MediaPlayer.create(this, R.raw.asnare2);
        // The sixteen pads and the record controls are looked up after setContentView. Their
        // listeners are attached in the steps that follow.
        pad1View = findViewById(R.id.lbl1);
        pad2View = findViewById(R.id.lbl2);
        pad3View = findViewById(R.id.lbl3);
        pad4View = findViewById(R.id.lbl4);
        pad5View = findViewById(R.id.lbl5);
        pad6View = findViewById(R.id.lbl6);
        pad7View = findViewById(R.id.lbl7);
        pad8View = findViewById(R.id.lbl8);
        pad9View = findViewById(R.id.lbl9);
        pad10View = findViewById(R.id.lbl10);
        pad11View = findViewById(R.id.lbl11);
        pad12View = findViewById(R.id.lbl12);
        pad13View = findViewById(R.id.lbl13);
        pad14View = findViewById(R.id.lbl14);
        pad15View = findViewById(R.id.lbl15);
        pad16View = findViewById(R.id.lbl16);
        recordLayout = findViewById(R.id.record);
        recordImage = findViewById(R.id.recordiv);
        recordLabel = findViewById(R.id.recordtxt);

        // Pads 1 to 6 use the inner classes above. Pads 7 to 16 use listener classes that receive
        // this activity.
        pad1View.setOnClickListener(new Electric_beats_Activity.PlayCymbal1Listener());
        pad2View.setOnClickListener(new Electric_beats_Activity.PlayCymbal2Listener());
        pad3View.setOnClickListener(new Electric_beats_Activity.PlayRide1Listener());
        pad4View.setOnClickListener(new Electric_beats_Activity.PlayRide2Listener());
        pad5View.setOnClickListener(new Electric_beats_Activity.PlayAtom1Listener());
        pad6View.setOnClickListener(new Electric_beats_Activity.PlayAtom2Listener());

        pad7View.setOnClickListener(new Atom3Listener(this));
        pad8View.setOnClickListener(new HiHatPedalListener(this));
        pad9View.setOnClickListener(new Percussion2Listener(this));
        pad10View.setOnClickListener(new Percussion1Listener(this));
        pad11View.setOnClickListener(new HiHatOpenListener(this));
        pad12View.setOnClickListener(new HiHatCloseListener(this));
        pad13View.setOnClickListener(new Kick1Listener(this));
        pad14View.setOnClickListener(new Kick2Listener(this));
        pad15View.setOnClickListener(new Snare1Listener(this));
        pad16View.setOnClickListener(new Snare2Listener(this));
        // Toggles microphone recording on the recording flag. The start branch builds a new file
        // and recorder, and the stop branch finishes the current one.
        recordLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!recording) {
                    recordingPath = StorageHelper.getOutputDirectory();
                    File file = new File(recordingPath,
                            PathBuilder.build(PathBuilder.begin("ElectricDrum_"), ".mp3"));
                    MediaScannerConnection.scanFile(Electric_beats_Activity.this,
                            new String[]{file.getAbsolutePath()}, null, null);
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // From here recordingPath holds the full file path. That path becomes the
                    // recorder's output and is later passed to finishRecording.
                    recordingPath = file.toString();
                    recorder = new MediaRecorder();

                    // MediaRecorder needs this order: source, output format, encoder, output file,
                    // then prepare() and start(). The output is 3GPP with AMR narrowband audio
                    // from the microphone.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(recordingPath);
                    recorder.setOnErrorListener(null);
                    recorder.setOnInfoListener(null);
                    try {
                        recorder.prepare();
                        recorder.start();
                    } catch (IOException | IllegalStateException e) {
                        recorder.release();
                        Toast.makeText(Electric_beats_Activity.this, "Recording Failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(Electric_beats_Activity.this, "Recording Started", Toast.LENGTH_SHORT).show();
                    recording = true;
                    recordImage.setImageResource(R.drawable.record_stop);
                    recordLabel.setText("Stop");
                } else {
                    // stop() is reached only when the flag says a recording was started by the
                    // branch above. The recorder is released and the flag and the button label
                    // are flipped whether stop() succeeds or not.
                    boolean saved = StorageHelper.finishRecording(Electric_beats_Activity.this, recorder, recordingPath);
                    // The toast text follows the boolean returned by finishRecording.
                    Toast.makeText(Electric_beats_Activity.this, saved ? "Recording Saved" : "Recording Failed", Toast.LENGTH_SHORT).show();
                    recording = false;
                    recordImage.setImageResource(R.drawable.recorder);
                    recordLabel.setText("Start");
                }

            }
        });


        // The song callbacks are attached once here. Each new song then goes through reset,
        // setDataSource and prepare in onActivityResult.
        songPlayer.setOnPreparedListener(preparedListener);
        songPlayer.setOnErrorListener(errorListener);
        songPlayer.setOnCompletionListener(completionListener);
       
        // The load-song area and the play button get their listeners last, after the song player
        // callbacks are in place.
        LinearLayout loadSongLayout = findViewById(R.id.load_song);
        loadSongLayout.setOnClickListener(new Electric_beats_Activity.LoadSongListener());

        playButton = findViewById(R.id.play_song);
        playButton.setOnClickListener(new Electric_beats_Activity.PlayPauseSongListener());
    }
    @Override
    public void onDestroy() {

        // stop() is called only while playing. reset() and release() then free the song player
        // whatever state it was left in. The pad players are released here too, and a running
        // recording is stopped and its recorder released.
        if (songPlayer.isPlaying()) {
            songPlayer.stop();
        }
        songPlayer.reset();
        songPlayer.release();
        // These release whichever player each field holds at this point, which is the latest one
        // created by the tap listeners.
        cymbal1Player.release();
        cymbal2Player.release();
        ride1Player.release();
        ride2Player.release();
        atom1Player.release();
        atom2Player.release();
        atom3Player.release();
        hihatPedalPlayer.release();
        percussion2Player.release();
        percussion1Player.release();
        hihatOpenPlayer.release();
        hihatClosePlayer.release();
        kick1Player.release();
        kick2Player.release();
        snare1Player.release();
        snare2Player.release();
        // True only after a successful start that was not yet stopped, so the recorder is finished
        // here before the activity goes away.
        if (recording) {
            StorageHelper.finishRecording(this, recorder, recordingPath);
        }

        // super.onDestroy runs last, after every player and the recorder have been dealt with.
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Every pad player is stopped before the ad is requested, so no sample keeps sounding
        // behind the ad. onDestroy releases them.
        cymbal1Player.stop();
        cymbal2Player.stop();
        ride1Player.stop();
        ride2Player.stop();
        atom1Player.stop();
        atom2Player.stop();
        atom3Player.stop();
        hihatPedalPlayer.stop();
        percussion2Player.stop();
        percussion1Player.stop();
        hihatOpenPlayer.stop();
        hihatClosePlayer.stop();
        kick1Player.stop();
        kick2Player.stop();
        snare1Player.stop();
        snare2Player.stop();

        // super.onBackPressed is not called, so the activity closes only when the ad's close
        // callback runs finish(). This call uses the innerClickCount counter.
        AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher,Electric_beats_Activity.this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        },"", AdManager.innerClickCount);
    }
    @Override
    public void onResume() {
        // Ads are loaded on every resume. The slot 2 ad is the one shown on back press, and the
        // slot 1 interstitial is the one shown when loading a song.
        super.onResume();
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[2],"");
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[1],"");
    }

}
