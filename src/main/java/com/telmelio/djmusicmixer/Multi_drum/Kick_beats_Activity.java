/*
 * Runs a sixteen-pad drum screen in which each pad view plays its own raw sound through its own
 * MediaPlayer, while a separate songPlayer plays a track picked on another screen and a button
 * records from the microphone to a file. onCreate wires every view and creates all players, and
 * onClick rebuilds a pad's player on each tap. onActivityResult loads the picked path into
 * songPlayer, whose prepared, completion and error listeners keep songReady and the play icon in
 * step. Back goes through an interstitial whose close callback finishes the activity, and
 * onDestroy then releases the players and ends any active recording.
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

import com.telmelio.djmusicmixer.R;
import com.personal.adsdk.Globals;

import app.beats.listeners.KickSongPickerListener;
import app.ads.AdCloseCallback;
import app.ads.AdManager;
import app.storage.StorageHelper;
import app.common.util.helper.PathBuilder;

import java.io.File;
import java.io.IOException;

/**
 * The activity itself is the click listener for all sixteen pads, while the song, load and record
 * buttons each use their own listener objects.
 */
public class Kick_beats_Activity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Pad views and pad players match by number: the view id of pad N selects player N and raw
     * sound N in onClick.
     */
    public ImageView pad1Image,pad2Image,pad3Image,pad4Image,pad5Image,pad6Image,pad7Image,pad8Image,
            pad9Image,pad10Image,pad11Image,pad12Image,pad13Image,pad14Image,pad15Image,pad16Image;
    /**
     * Each pad holds one player at a time, because onClick releases the old instance before
     * assigning a new one, so onBackPressed and onDestroy always reach the latest player.
     */
    public MediaPlayer pad1Player, pad2Player, pad3Player, pad4Player,
            pad5Player, pad6Player, pad7Player, pad8Player,
            pad9Player,pad10Player,pad11Player,pad12Player,pad13Player,pad14Player,pad15Player,pad16Player;

    public ImageView playSongImage;
    /**
     * True only between onPrepared and the next completion, error, stop by Load or new pick.
     * Play starts songPlayer only while it is set.
     */
    public boolean songReady;
    /**
     * Request code checked in onActivityResult; results with any other code, or without RESULT_OK,
     * leave songPlayer untouched.
     */
    public static final int PICK_SONG = 0;
    /**
     * The listener objects are inner classes, so they read and write this activity's songReady and
     * playSongImage; onCreate attaches them to songPlayer.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener();
    public MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener();
    public MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener();
    public MediaPlayer songPlayer;
    /**
     * Gain applied to both channels of each pad player as it starts; onCreate sets it to 1, and
     * nothing else in this class changes it.
     */
    public float volume;
    /**
     * Decides what the next tap on the record button does and whether onDestroy has a recording to
     * finish.
     */
    public boolean recording = false;
    public MediaRecorder recorder;
    /**
     * Static; it first holds the output directory and is then overwritten with the full path of
     * the file being recorded, which finishRecording receives.
     */
    public static String recordPath;
    public ImageView recordIcon;
    public TextView recordLabel;
    public LinearLayout recordButton;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PICK_SONG && resultCode == RESULT_OK)
        {
            // The picked song arrives as a string extra and is handed straight to setDataSource as
            // a path.
            String songPath = data.getStringExtra("song_uri");
            // Cleared before the reset so Play cannot start the player while it is between
            // sources.
            songReady = false;
            if(songPlayer.isPlaying())
            {
                songPlayer.stop();
            }
            // reset() returns the player to the idle state, which setDataSource needs when a
            // previous track was loaded.
            songPlayer.reset();
            try
            {
                songPlayer.setDataSource(songPath);
                // prepare() blocks until the source is ready, and the prepared listener then sets
                // songReady; if any step throws, the exception is only printed and songReady stays
                // false, so Play shows the select-song toast.
                songPlayer.prepare();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // stop() is called only while playing. reset() and release() then free the player's native
        // resources before the activity goes away, and the pad players are released with it.
        if(songPlayer.isPlaying())
            songPlayer.stop();
        songPlayer.reset();
        songPlayer.release();
        pad1Player.release();
        pad2Player.release();
        pad3Player.release();
        pad4Player.release();
        pad5Player.release();
        pad6Player.release();
        pad7Player.release();
        pad8Player.release();
        pad9Player.release();
        pad10Player.release();
        pad11Player.release();
        pad12Player.release();
        pad13Player.release();
        pad14Player.release();
        pad15Player.release();
        pad16Player.release();
        // A recording still running is stopped and its recorder released.
        if(recording)
        {
            StorageHelper.finishRecording(this, recorder, recordPath);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Pad players are stopped before the ad is shown; onDestroy releases them. The activity
        // itself finishes only in onAdClosed.
        pad1Player.stop();
        pad2Player.stop();
        pad3Player.stop();
        pad4Player.stop();
        pad5Player.stop();
        pad6Player.stop();
        pad7Player.stop();
        pad8Player.stop();
        pad9Player.stop();
        pad10Player.stop();
        pad11Player.stop();
        pad12Player.stop();
        pad13Player.stop();
        pad14Player.stop();
        pad15Player.stop();
        pad16Player.stop();


        // The activity is closed once the ad has been dismissed
        AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                // Finishing here rather than in onBackPressed keeps the activity open until the ad
                // has been dismissed.
                finish();
            }
        }, "", AdManager.innerClickCount);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the tapped view id; an id outside the sixteen pads returns without any
        // effect.
        switch(v.getId())
        {
            default:
                return;

            // Every pad case follows one pattern: stop and release the current player, create a
            // fresh one for the same raw sound, apply volume, and start. A repeated tap therefore
            // restarts the sound from its beginning instead of layering a second copy.
            case R.id.lbl1:
                if (pad1Player != null) {
                    pad1Player.stop();
                    pad1Player.release();
                }
                pad1Player = MediaPlayer.create(this, R.raw.ato1);
                // create() returns an already prepared player, so start() can follow at once with
                // no prepare call.
                pad1Player.setVolume(volume, volume);
                pad1Player.start();
                break;

            case R.id.lbl2:
                if (pad2Player != null) {
                    pad2Player.stop();
                    pad2Player.release();
                }
                pad2Player = MediaPlayer.create(this, R.raw.ato2);
                pad2Player.setVolume(volume, volume);
                pad2Player.start();
                break;

            case R.id.lbl3:
                if (pad3Player != null) {
                    pad3Player.stop();
                    pad3Player.release();
                }
                pad3Player = MediaPlayer.create(this, R.raw.ato3);
                pad3Player.setVolume(volume, volume);
                pad3Player.start();
                break;

            case R.id.lbl4:
                if (pad4Player != null) {
                    pad4Player.stop();
                    pad4Player.release();
                }
                pad4Player = MediaPlayer.create(this, R.raw.ato4);
                pad4Player.setVolume(volume, volume);
                pad4Player.start();
                break;

            case R.id.lbl5:
                if (pad5Player != null) {
                    pad5Player.stop();
                    pad5Player.release();
                }
                pad5Player = MediaPlayer.create(this, R.raw.ato5);
                pad5Player.setVolume(volume, volume);
                pad5Player.start();
                break;

            case R.id.lbl6:
                if (pad6Player != null) {
                    pad6Player.stop();
                    pad6Player.release();
                }
                pad6Player = MediaPlayer.create(this, R.raw.ato6);
                pad6Player.setVolume(volume, volume);
                pad6Player.start();
                break;

            case R.id.lbl7:
                if (pad7Player != null) {
                    pad7Player.stop();
                    pad7Player.release();
                }
                pad7Player = MediaPlayer.create(this, R.raw.ato7);
                pad7Player.setVolume(volume, volume);
                pad7Player.start();
                break;

            case R.id.lbl8:
                if (pad8Player != null) {
                    pad8Player.stop();
                    pad8Player.release();
                }
                pad8Player = MediaPlayer.create(this, R.raw.ato8);
                pad8Player.setVolume(volume, volume);
                pad8Player.start();
                break;

            case R.id.lbl9:
                if (pad9Player != null) {
                    pad9Player.stop();
                    pad9Player.release();
                }
                pad9Player = MediaPlayer.create(this, R.raw.ato9);
                pad9Player.setVolume(volume, volume);
                pad9Player.start();
                break;

            case R.id.lbl10:
                if (pad10Player != null) {
                    pad10Player.stop();
                    pad10Player.release();
                }
                pad10Player = MediaPlayer.create(this, R.raw.ato10);
                pad10Player.setVolume(volume, volume);
                pad10Player.start();
                break;

            case R.id.lbl11:
                if (pad11Player != null) {
                    pad11Player.stop();
                    pad11Player.release();
                }
                pad11Player = MediaPlayer.create(this, R.raw.ato11);
                pad11Player.setVolume(volume, volume);
                pad11Player.start();
                break;

            case R.id.lbl12:
                if (pad12Player != null) {
                    pad12Player.stop();
                    pad12Player.release();
                }
                pad12Player = MediaPlayer.create(this, R.raw.ato12);
                pad12Player.setVolume(volume, volume);
                pad12Player.start();
                break;

            case R.id.lbl13:
                if (pad13Player != null) {
                    pad13Player.stop();
                    pad13Player.release();
                }
                pad13Player = MediaPlayer.create(this, R.raw.ato13);
                pad13Player.setVolume(volume, volume);
                pad13Player.start();
                break;

            case R.id.lbl14:
                if (pad14Player != null) {
                    pad14Player.stop();
                    pad14Player.release();
                }
                pad14Player = MediaPlayer.create(this, R.raw.ato14);
                pad14Player.setVolume(volume, volume);
                pad14Player.start();
                break;

            case R.id.lbl15:
                if (pad15Player != null) {
                    pad15Player.stop();
                    pad15Player.release();
                }
                pad15Player = MediaPlayer.create(this, R.raw.ato15);
                pad15Player.setVolume(volume, volume);
                pad15Player.start();
                break;

            case R.id.lbl16:
                if (pad16Player != null) {
                    pad16Player.stop();
                    pad16Player.release();
                }
                pad16Player = MediaPlayer.create(this, R.raw.ato16);
                pad16Player.setVolume(volume, volume);
                pad16Player.start();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_demo4);

        Globals.showAnimHeader(this, findViewById(R.id.rl_anim_header), View.GONE);

        // songPlayer starts with no source, so Play answers with the select-song toast until a
        // picked track is prepared.
        songReady =false;
        songPlayer = new MediaPlayer();
        volume = 1;
        pad1Image= findViewById(R.id.lbl1);
        pad2Image= findViewById(R.id.lbl2);
        pad3Image= findViewById(R.id.lbl3);
        pad4Image= findViewById(R.id.lbl4);
        pad5Image= findViewById(R.id.lbl5);
        pad6Image= findViewById(R.id.lbl6);
        pad7Image= findViewById(R.id.lbl7);
        pad8Image= findViewById(R.id.lbl8);
        pad9Image= findViewById(R.id.lbl9);
        pad10Image = findViewById(R.id.lbl10);
        pad11Image = findViewById(R.id.lbl11);
        pad12Image = findViewById(R.id.lbl12);
        pad13Image = findViewById(R.id.lbl13);
        pad14Image = findViewById(R.id.lbl14);
        pad15Image = findViewById(R.id.lbl15);
        pad16Image = findViewById(R.id.lbl16);

        pad1Image.setOnClickListener(this);
        pad2Image.setOnClickListener(this);
        pad3Image.setOnClickListener(this);
        pad4Image.setOnClickListener(this);
        pad5Image.setOnClickListener(this);
        pad6Image.setOnClickListener(this);
        pad7Image.setOnClickListener(this);
        pad8Image.setOnClickListener(this);
        pad9Image.setOnClickListener(this);
        pad10Image.setOnClickListener(this);
        pad11Image.setOnClickListener(this);
        pad12Image.setOnClickListener(this);
        pad13Image.setOnClickListener(this);
        pad14Image.setOnClickListener(this);
        pad15Image.setOnClickListener(this);
        pad16Image.setOnClickListener(this);


        // All sixteen players exist from the start, so onBackPressed can stop and onDestroy release
        // each one even if its pad was never tapped.
        pad1Player = MediaPlayer.create(this, R.raw.ato1);
        pad2Player= MediaPlayer.create(this, R.raw.ato2);
        pad3Player= MediaPlayer.create(this, R.raw.ato3);
        pad4Player= MediaPlayer.create(this, R.raw.ato4);
        pad5Player= MediaPlayer.create(this, R.raw.ato5);
        pad6Player= MediaPlayer.create(this, R.raw.ato6);
        pad7Player= MediaPlayer.create(this, R.raw.ato7);
        pad8Player= MediaPlayer.create(this, R.raw.ato8);
        pad9Player= MediaPlayer.create(this, R.raw.ato9);
        pad10Player= MediaPlayer.create(this, R.raw.ato10);
        pad11Player= MediaPlayer.create(this, R.raw.ato11);
        pad12Player= MediaPlayer.create(this, R.raw.ato12);
        pad13Player= MediaPlayer.create(this, R.raw.ato13);
        pad14Player= MediaPlayer.create(this, R.raw.ato14);
        pad15Player= MediaPlayer.create(this, R.raw.ato15);
        pad16Player=MediaPlayer.create(this, R.raw.ato16);


        // The listeners are attached before any song can be picked, so the first successful
        // prepare already reaches onPrepared and sets songReady.
        songPlayer.setOnPreparedListener(preparedListener);
        songPlayer.setOnErrorListener(errorListener);
        songPlayer.setOnCompletionListener(completionListener);

        // Load stops a playing song; with nothing playing, it shows an interstitial instead.
        LinearLayout loadSongButton = findViewById(R.id.load_song);
        loadSongButton.setOnClickListener(new LoadSongListener());

        playSongImage = findViewById(R.id.play_song);
        playSongImage.setOnClickListener(new PlayButtonListener());


        recordButton = findViewById(R.id.record);
        recordIcon = findViewById(R.id.recordiv);
        recordLabel = findViewById(R.id.recordtxt);

        recordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Start branch: it builds a new file, configures a fresh recorder, and switches
                // the button to Stop only if prepare and start both succeed.
                if (!recording) {

                    recordPath = StorageHelper.getOutputDirectory();

                    // Builds the file name of the new recording
                    File mediaFile = new File(recordPath, PathBuilder.build(PathBuilder.begin("kickDrum_"), ".mp3"));
                    // Asks the media scanner to index the new file's path.
                    MediaScannerConnection.scanFile(
                            Kick_beats_Activity.this, new String[]{mediaFile.getAbsolutePath()}, null, null);
                    try {
                        // If the empty file cannot be created, the error is only printed and the
                        // recorder still targets the same path.
                        mediaFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    recordPath = mediaFile.toString();
                    recorder = new MediaRecorder();
                    // The setters run in the order MediaRecorder requires (source, then output
                    // format, then encoder, then output file), all before prepare().
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(recordPath);
                    recorder.setOnErrorListener(null);
                    recorder.setOnInfoListener(null);

                    try {
                        recorder.prepare();
                        recorder.start();
                    } catch (IOException | IllegalStateException e) {
                        // On failure the recorder is released and recording stays false, so the
                        // next tap makes a fresh attempt with a new recorder.
                        recorder.release();
                        Toast.makeText(Kick_beats_Activity.this, "Recording Failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(Kick_beats_Activity.this, "Recording Started", Toast.LENGTH_SHORT).show();

                    // Set only after start() succeeded, so the Stop branch and onDestroy never act
                    // on a recorder that failed to start.
                    recording = true;
                    recordIcon.setImageResource(R.drawable.record_stop);
                    recordLabel.setText("Stop");
                } else {

                    // stop() ends capture and closes the output file, and release() frees the
                    // recorder. The next start builds a new recorder object.
                    boolean saved = StorageHelper.finishRecording(Kick_beats_Activity.this, recorder, recordPath);
                    // The boolean from finishRecording chooses the toast text; the button returns
                    // to Start whether or not the save worked.
                    Toast.makeText(Kick_beats_Activity.this, saved ? "Recording Saved" : "Recording Failed", Toast.LENGTH_SHORT).show();
                    recording = false;
                    recordIcon.setImageResource(R.drawable.recorder);
                    recordLabel.setText("Start");
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // On every resume, two interstitials are preloaded from the id table, the entries at
        // indexes 2 and 1, so an ad can be ready for Back or Load.
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
    }

    /**
     * Returning false marks the error as unhandled, so MediaPlayer also calls the completion
     * listener, which again shows the play icon and clears songReady.
     */
    public class PlayerErrorListener implements MediaPlayer.OnErrorListener
    {
        @Override
        public boolean onError(MediaPlayer mediaplayer, int what, int extra)
        {
            playSongImage.setImageResource(R.drawable.record_play);
            songReady = false;
            return false;
        }
    }

    /**
     * This is the only place songReady becomes true, and it happens once prepare() on a picked
     * source has succeeded.
     */
    public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener
    {
        @Override
        public void onPrepared(MediaPlayer mediaplayer)
        {
            songReady = true;
        }
    }


    /**
     * After the track ends, songReady is cleared, so Play asks for a new pick instead of
     * restarting the finished song.
     */
    public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener
    {
        @Override
        public void onCompletion(MediaPlayer mediaplayer)
        {
            playSongImage.setImageResource(R.drawable.record_play);
            songReady = false;
        }
    }

    /**
     * Toggles the song: pausing leaves songReady set, so the next tap resumes from the paused
     * position, while starting from rest needs songReady.
     */
    public class PlayButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            if(songPlayer.isPlaying())
            {
                // pause() keeps the player prepared, which is why songReady is not touched here.
                songPlayer.pause();
                playSongImage.setImageResource(R.drawable.record_play);
                return;
            }
            if(songReady)
            {
                songPlayer.start();
                playSongImage.setImageResource(R.drawable.playerpause);
                return;
            } else
            {
                Toast.makeText(Kick_beats_Activity.this, "Please Select Spark_Song!!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * While a song plays, tapping Load only stops it. Once nothing is playing, a tap shows an
     * interstitial with a KickSongPickerListener for this activity as its close callback.
     */
    public class LoadSongListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            if(songPlayer.isPlaying())
            {
                // A stopped player must be prepared again before it can start, so songReady is
                // cleared and Play will refuse until a new pick has been prepared.
                songPlayer.stop();
                songReady = false;
                playSongImage.setImageResource(R.drawable.record_play);
                return;
            } else
            {
                AdManager.getInstance(Kick_beats_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher, Kick_beats_Activity.this, new KickSongPickerListener(Kick_beats_Activity.this), "", AdManager.mainClickCount);
                return;
            }
        }
    }

}
