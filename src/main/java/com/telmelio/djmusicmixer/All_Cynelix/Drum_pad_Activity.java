/*
 * Runs a twelve-pad drum sampler: onCreate fills soundFiles with .wav names found by walking the
 * app's assets, or with every file in a folder passed through the intent, then wires twelve pad
 * images, a shift toggle and a record button. Each pad tap goes through playPad, which turns the
 * pad number and the shared shiftMode flag into a list index and plays that sound in a fresh
 * MediaPlayer. The record button alternates between starting a microphone MediaRecorder and
 * handing it to StorageHelper.finishRecording, with the recording flag choosing the next step.
 * Interstitials are preloaded on resume and shown before the screen closes on back.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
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

import app.common.util.helper.PathBuilder;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Drum_pad_Activity extends AppCompatActivity {
    /**
     * Static, so it is shared across instances; the record handler first sets it to the output
     * directory and then to the full path of the new file, and both the stop branch and onDestroy
     * pass that path to finishRecording.
     */
    public static String recordPath;
    public ImageView pad1Image, pad2Image, pad3Image, pad4Image, pad5Image, pad6Image, pad7Image, pad8Image
            , pad9Image, pad10Image  , pad11Image, pad12Image;
    public LinearLayout switchButton, recordButton;
    public MediaPlayer mediaPlayer;

    /**
     * Read from the intent extra fromAsset, defaulting to true; it decides both how soundFiles is
     * filled and whether playPad opens sounds through the asset manager or by file path.
     */
    public boolean loadedFromAssets;
    public String sourcePath;
    /**
     * Index i holds the sound for pad i+1 in normal mode and for pad i-11 in shift mode; asset
     * entries are bare file names while folder entries are absolute paths.
     */
    public ArrayList<String> soundFiles = new ArrayList<>();
    /**
     * Flipped by the switch button and read by playPad, which adds 12 to the pad number while it
     * is true.
     */
    public boolean shiftMode = false;
    public ImageView recordIcon;
    public TextView recordLabel;
    /**
     * True between a successful start and the next stop tap; it picks the branch of the record
     * handler and tells onDestroy whether a recorder is still running.
     */
    public boolean recording = false;
    public MediaRecorder recorder;

    /**
     * Walks the asset tree depth first: the asset list gives a directory's children and an empty
     * array for a plain file, so a leaf ends the recursion with true and its caller then keeps the
     * name if it ends in wav. Only the name, not the joined path, is added, in listing order. An
     * IOException returns false, which every caller passes up at once, so the walk stops early and
     * keeps the files found so far.
     */
    public final boolean collectAssetWavs(String pathToScan) {
        try {
            String[] list = getAssets().list(pathToScan);
            if (list.length > 0) {
                for (String file : list) {
                    // Starting from the empty root, child paths take the form "/" plus the name,
                    // for example "/" + "kick.wav".
                    if (!collectAssetWavs(pathToScan + "/" + file))
                        return false;
                    else {
                        if (file.endsWith("wav"))
                            soundFiles.add(file);
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Every tap builds a new MediaPlayer and stores it in mediaPlayer, so quick taps leave several
     * players sounding at once, each freed by its own completion listener.
     */
    public void playPad(int id) {

        try {
            if (shiftMode) {
                id = id + 12;
            }
            // Pads are numbered 1 to 12 and shift mode adds 12, so the list index is id - 1 in the
            // range 0..23. For example, pad 3 in shift mode gives id 15 and reads
            // soundFiles.get(14). A pad past the end of a shorter list stays silent.
            if (id > soundFiles.size()) {
                return;
            }
            String path = soundFiles.get(id - 1);
            mediaPlayer = new MediaPlayer();
            if (loadedFromAssets) {
                // An asset can sit inside the packaged file, so the descriptor's start offset and
                // length are needed; the descriptor is closed once the data source has been set.
                AssetFileDescriptor descriptor = getAssets().openFd(path);
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
            } else
                mediaPlayer.setDataSource(path);
            // This is the blocking prepare, so the sound is loaded on the UI thread before start.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (IOException e) {

            e.printStackTrace();
            // The player created for this tap is released so a failed load does not keep holding
            // its resources.
            mediaPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen at once: finish runs only from the interstitial's close
        // callback, and the shared innerClickCount is passed on to the ad manager.
        AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        },"", AdManager.innerClickCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum);
        // animation header
        Globals.showAnimHeader(this, findViewById(R.id.rl_anim_header), View.GONE);

        // native ad
        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB",
                "2", AdManager.admobNativeIds[2], "");

        Intent intent = getIntent();
        loadedFromAssets = intent.getBooleanExtra("fromAsset", true);

        if (loadedFromAssets) {
            collectAssetWavs("");
        } else {
            // In folder mode every entry that listFiles returns is added, with no filter on type,
            // in the order the file system gives.
            sourcePath = intent.getStringExtra("path");
            File folder = new File(sourcePath);
            for (File f : folder.listFiles()) {
                soundFiles.add(f.getAbsolutePath());
            }
        }
        // Views btn1 to btn12 match the pad numbers 1 to 12 that the listeners below pass to
        // playPad.
        pad1Image = findViewById(R.id.btn1);
        pad2Image = findViewById(R.id.btn2);
        pad3Image = findViewById(R.id.btn3);
        pad4Image = findViewById(R.id.btn4);
        pad5Image = findViewById(R.id.btn5);
        pad6Image = findViewById(R.id.btn6);
        pad7Image = findViewById(R.id.btn7);
        pad8Image = findViewById(R.id.btn8);
        pad9Image = findViewById(R.id.btn9);
        pad10Image = findViewById(R.id.btn10);
        pad11Image = findViewById(R.id.btn11);
        pad12Image = findViewById(R.id.btn12);

        switchButton = findViewById(R.id.switch_btn);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle flips shiftMode and repaints all twelve pads to show which bank is
                // active; the images have no effect on which sound plays.
                if (shiftMode) {
                    shiftMode = false;
                    pad1Image.setImageResource(R.drawable.butn1);
                    pad2Image.setImageResource(R.drawable.butn2);
                    pad3Image.setImageResource(R.drawable.butn3);
                    pad4Image.setImageResource(R.drawable.butn3);
                    pad5Image.setImageResource(R.drawable.butn1);
                    pad6Image.setImageResource(R.drawable.butn4);
                    pad7Image.setImageResource(R.drawable.butn4);
                    pad8Image.setImageResource(R.drawable.butn3);

                    pad9Image.setImageResource(R.drawable.butn2);
                    pad10Image.setImageResource(R.drawable.butn2);
                    pad11Image.setImageResource(R.drawable.butn1);
                    pad12Image.setImageResource(R.drawable.butn3);
                } else {
                    shiftMode = true;
                    pad1Image.setImageResource(R.drawable.butn5);
                    pad2Image.setImageResource(R.drawable.butn4);
                    pad3Image.setImageResource(R.drawable.butn1);
                    pad4Image.setImageResource(R.drawable.butn2);
                    pad5Image.setImageResource(R.drawable.butn1);
                    pad6Image.setImageResource(R.drawable.butn5);
                    pad7Image.setImageResource(R.drawable.butn4);
                    pad8Image.setImageResource(R.drawable.butn2);

                    pad9Image.setImageResource(R.drawable.butn1);
                    pad10Image.setImageResource(R.drawable.butn5);
                    pad11Image.setImageResource(R.drawable.butn4);
                    pad12Image.setImageResource(R.drawable.butn2);
                }
            }
        });
        // Each listener passes a fixed pad number and playPad applies the shift offset, so the
        // listeners need no change when the bank switches.
        pad1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(1);
            }
        });
        pad2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(2);
            }
        });
        pad3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(3);
            }
        });
        pad4Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(4);
            }
        });
        pad5Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(5);
            }
        });
        pad6Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(6);
            }
        });
        pad7Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(7);
            }
        });
        pad8Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(8);
            }
        });
        pad9Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(9);
            }
        });
        pad10Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(10);
            }
        });
        pad11Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(11);
            }
        });
        pad12Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPad(12);
            }
        });

        recordButton = findViewById(R.id.record);
        recordIcon = findViewById(R.id.recordiv);
        recordLabel = findViewById(R.id.recordtxt);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!recording) {
                    // start recording...
                    // getting the file path where we want to save our recorded audio
                    recordPath = StorageHelper.getOutputDirectory();

                    // The name is built by PathBuilder from the prefix Cynelix_ and the extension
                    // .mp3; the content is whatever the recorder below writes, 3GPP with AMR
                    // narrowband audio.
                    File outputFile = new File(recordPath, PathBuilder.build(PathBuilder.begin("Cynelix_"), ".mp3"));
                    MediaScannerConnection.scanFile(Drum_pad_Activity.this, new String[]{outputFile.getAbsolutePath()}, null, null);
                    try {
                        outputFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // From here recordPath holds the full file path instead of the directory,
                    // which the stop branch and onDestroy rely on.
                    recordPath = outputFile.toString();
                    recorder = new MediaRecorder();
                    // MediaRecorder needs this order: audio source, then output format, then
                    // encoder and output file, all before prepare and start.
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
                        // The recorder is released and recording stays false, so the next tap
                        // makes a fresh attempt with a new file.
                        recorder.release();
                        Toast.makeText(Drum_pad_Activity.this, "Recording Failed", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Toast.makeText(Drum_pad_Activity.this, "Recording Started", Toast.LENGTH_SHORT).show();
                    // The state flips to recording only once prepare and start succeeded.
                    recording = true;
                    recordIcon.setImageResource(R.drawable.record_stop);
                    recordLabel.setText("Stop");
                } else {
                    // stop recording...
                    boolean saved = StorageHelper.finishRecording(Drum_pad_Activity.this, recorder, recordPath);
                    Toast.makeText(Drum_pad_Activity.this, saved ? "Recording Saved" : "Recording Failed", Toast.LENGTH_SHORT).show();
                    recording = false;
                    recordIcon.setImageResource(R.drawable.recorder);
                    recordLabel.setText("Start");
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // A running recording is stopped and its recorder released.
        if (recording) {
            StorageHelper.finishRecording(this, recorder, recordPath);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // interstitial
        AdManager.getInstance(this).preloadInterstitials(this,
                AdManager.admobInterstitialIds[2], "");
    }
}
