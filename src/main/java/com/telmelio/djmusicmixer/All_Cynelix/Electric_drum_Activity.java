/*
 * Runs an eight-pad drum screen: each pad plays one preloaded sample from a shared SoundPool,
 * highlights its matching panel and swaps its picture on its first hit, while a record button
 * toggles microphone recording to a file. onCreate must run first: it binds the views, tags every
 * pad with its starting drawable, loads all eight samples and wires the volume and record
 * controls. onTouch then reads each pad's tag and the padsEnabled field; padsEnabled starts at 0,
 * and pads stay silent while it holds any value other than 1. The recording flag, the recorder and
 * the static recordPath link the record button to onDestroy, which finishes any recording still
 * running. Back presses and resumes go through AdManager for interstitial ads.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.storage.StorageHelper;

import com.telmelio.djmusicmixer.R;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

import app.common.util.helper.PathBuilder;
import cynelix.listener.ElectricDrumToggleListener;
import cynelix.listener.SeekBarVolumeListener;
import app.ads.AdCloseCallback;
import app.ads.AdManager;

import java.io.File;
import java.io.IOException;

/**
 * Implements OnTouchListener itself, so all eight pads share the single onTouch below and are told
 * apart there by view id.
 */
public class Electric_drum_Activity extends AppCompatActivity implements View.OnTouchListener
{
    /**
     * The eight touch pads. Each carries an Integer tag holding the drawable it currently shows,
     * and onTouch reads that tag to decide whether to swap the picture.
     */
    public ImageView pad1;//pad1
    public ImageView pad2;//pad2
    public ImageView pad3;//pad3
    public ImageView pad4;//pad4
    public ImageView pad5;//pad5
    public ImageView pad6;//pad6
    public ImageView pad7;//pad7
    public ImageView pad8;//pad8

    public ImageView volumeButton;
    public VerticalSeekBar volumeSeekBar;
    public AudioManager audioManager;//audio manager variable

    /**
     * One pool for all eight samples. It is created in onCreate with room for six simultaneous
     * streams and released in onDestroy.
     */
    public SoundPool soundPool;
    public AssetManager assets;
    /**
     * Static, so it is shared by every instance of this screen and outlives each one. The start
     * branch first stores the output directory here, then overwrites it with the full file path
     * that finishRecording later receives.
     */
    public static String recordPath;
    public MediaRecorder recorder;

    /**
     * Gate for every pad: onTouch plays a sound, highlights a panel and swaps a picture only when
     * this is exactly 1.
     */
    public int padsEnabled = 0;

    /**
     * Sample ids returned by loadSound, or -1 when that asset failed to load. The pads map as pad1
     * crash1, pad2 crash2, pad3 floor, pad4 close hat, pad5 open hat, pad6 ride, pad7 splash and
     * pad8 tom1.
     */
    public int crash1Sound;
    public int crash2Sound;
    public int splashSound;
    public int rideSound;
    public int closeHatSound;
    public int openHatSound;
    public int floorSound;
    public int tom1Sound;


    /**
     * Background views behind the pads. A hit paints its own panel btn_press and the other seven
     * white, so after any hit only that pad's panel is highlighted.
     */
    public View panel1, panel2, panel3, panel4, panel5, panel6, panel7, panel8;
    /**
     * True only between a successful recorder.start and the next stop tap. It decides which branch
     * the record button takes and whether onDestroy must finish a recording.
     */
    public boolean recording=false;
    public ImageView recordButton;
    public TextView recordLabel;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_demo);

        // initialize all ImageViews as member variables
        pad1 = findViewById(R.id.img1);
        pad2 = findViewById(R.id.img2);
        pad3 = findViewById(R.id.img3);
        pad4 = findViewById(R.id.img4);
        pad5 = findViewById(R.id.img5);
        pad6 = findViewById(R.id.img6);
        pad7 = findViewById(R.id.img7);
        pad8 = findViewById(R.id.img8);

        // add Integers to ImageViews as tags
        // these are read in onTouch method
        // to decide whether the pad image
        // has to be swapped
        pad1.setTag(R.drawable.rimpal1);
        pad2.setTag(R.drawable.rimpal1);
        pad3.setTag(R.drawable.rimpal1);
        pad4.setTag(R.drawable.rimpal1);
        pad5.setTag(R.drawable.rimpal1);
        pad6.setTag(R.drawable.rimpal1);
        pad7.setTag(R.drawable.rimpal1);
        pad8.setTag(R.drawable.rimpal1);

        // register the onTouch listener on the ImageViews
        pad1.setOnTouchListener(this);
        pad2.setOnTouchListener(this);
        pad3.setOnTouchListener(this);
        pad4.setOnTouchListener(this);
        pad5.setOnTouchListener(this);
        pad6.setOnTouchListener(this);
        pad7.setOnTouchListener(this);
        pad8.setOnTouchListener(this);


        panel1 = findViewById(R.id.view1);
        panel2 = findViewById(R.id.view2);
        panel3 = findViewById(R.id.view3);
        panel4 = findViewById(R.id.view4);
        panel5 = findViewById(R.id.view5);
        panel6 = findViewById(R.id.view6);
        panel7 = findViewById(R.id.view7);
        panel8 = findViewById(R.id.view8);

        volumeButton = findViewById(R.id.volumn_up_down);
        volumeButton.setOnClickListener(new ElectricDrumToggleListener(this));
        volumeSeekBar = findViewById(R.id.seek_Volumn);

        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarVolumeListener(this));

        // At most six samples sound at once, and a seventh play displaces one of the running
        // streams. Playback uses the music stream, which is also the stream the hardware volume
        // keys control while music is playing.
        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        assets = this.getAssets();

        // get the sound ids
        crash1Sound = loadSound("crash1.ogg");
        crash2Sound = loadSound("crash2.ogg");
        splashSound = loadSound("splash.ogg");
        rideSound = loadSound("ride.ogg");
        closeHatSound = loadSound("closehh.ogg");
        openHatSound = loadSound("openhh.ogg");
        floorSound = loadSound("floor.ogg");
        tom1Sound = loadSound("tom1.ogg");

        // Scales a size laid out for a 1920x1080 screen. Multiplying before dividing keeps the
        // integer math from collapsing: on a 1280x720 display the width is 188*1280/1920 = 125 and
        // the height is 250*720/1080 = 166 (166.67 truncated). Dividing first would give 188/1920
        // = 0.
        int volumeButtonWidth = 188 * getResources().getDisplayMetrics().widthPixels/1920;
        int volumeButtonHeight = 250 * getResources().getDisplayMetrics().heightPixels/1080;

        // A new LayoutParams object replaces whatever params the XML gave this view, so margins or
        // a weight set there no longer apply.
        volumeButton.setLayoutParams(new LinearLayout.LayoutParams(volumeButtonWidth,volumeButtonHeight));

        recordButton = findViewById(R.id.record);
        recordLabel = findViewById(R.id.recordtxt);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop branch. It hands the recorder and path to StorageHelper.finishRecording and
                // resets the button to its start state whatever the result, so the next tap always
                // starts a new recording.
                if (recording) {
                    boolean saved = StorageHelper.finishRecording(Electric_drum_Activity.this, recorder, recordPath);
                    Toast.makeText(Electric_drum_Activity.this, saved ? "Recording Saved" : "Recording Failed", Toast.LENGTH_SHORT).show();
                    recording = false;
                    recordButton.setImageResource(R.drawable.recorder);
                    recordLabel.setText("Start");
                } else {
                    // Start branch. Each start builds a fresh file name through PathBuilder, with
                    // the prefix Main_ElectricDrum_ and the extension .mp3, inside the output
                    // directory.
                    recordPath = StorageHelper.getOutputDirectory();
                    File outputFile = new File(recordPath, PathBuilder.build(PathBuilder.begin("Main_ElectricDrum_"), ".mp3"));
                    MediaScannerConnection.scanFile(Electric_drum_Activity.this, new String[]{outputFile.getAbsolutePath()}, null, null);
                    try {
                        // A failure here is only logged, and recorder setup continues with the
                        // same path.
                        outputFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // From here on recordPath is the full file path, not the directory.
                    recordPath = outputFile.toString();

                    // The setters must run in this order (source, format, encoder, output file)
                    // before prepare, or MediaRecorder throws IllegalStateException. It captures
                    // microphone input as AMR narrowband audio in a 3GPP container.
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(recordPath);
                    // With null listeners, errors or info events after start are not reported to
                    // this screen.
                    recorder.setOnErrorListener(null);
                    recorder.setOnInfoListener(null);

                    // When prepare or start fails, the recorder is released and the button stays
                    // in its start state.
                    try {
                        recorder.prepare();
                        recorder.start();
                    } catch (IOException | IllegalStateException e) {
                        recorder.release();
                        Toast.makeText(Electric_drum_Activity.this, "Recording Failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(Electric_drum_Activity.this, "Recording Started", Toast.LENGTH_SHORT).show();
                    // Set only after start succeeds, so the stop branch and onDestroy never
                    // receive a recorder that failed to start.
                    recording = true;
                    recordButton.setImageResource(R.drawable.record_stop);
                    recordLabel.setText("Stop");
                }
            }
        });
        }
    // load the specified sound effect and return its id, or -1 if loading failed
    public final int loadSound(String name) {
        int id = -1;

        try
        {
            // Priority 1 for every sample. load returns at once and decoding finishes in the
            // background, so playing this id immediately afterwards may be silent. The pool keeps
            // its own copy of the descriptor, so it is closed here.
            AssetFileDescriptor descriptor = assets.openFd(name);
            // Every call adds a new sample to the pool, so loading the same name twice yields two
            // different ids.
            id = soundPool.load(descriptor, 1);
            descriptor.close();
        } catch(IOException e) {
            e.printStackTrace();
            // Uses the application context for the toast.
            Toast.makeText(this.getApplicationContext(), "Load failed " + name,
                    Toast.LENGTH_SHORT).show();
        }

        return id;
    }
    //ad
    @Override
    public void onBackPressed() {
        {
            // Does not call super, so the screen closes only when onAdClosed runs finish.
            // innerClickCount is passed through to AdManager unchanged.
            AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCloseCallback() {
                @Override
                public void onAdClosed() {
                    Electric_drum_Activity.this.finish();
                }
            }, "", AdManager.innerClickCount);
        }
    }
    @Override
    public void onDestroy() {
        // A running recording is stopped and its recorder released, then the sound pool.
        if (recording) {
            StorageHelper.finishRecording(this, recorder, recordPath);
        }
        // Released after the recording is finished. The pool cannot play after this call.
        soundPool.release();
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Preloads the interstitial at index 2 of admobInterstitialIds each time the screen
        // returns to the foreground.
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");
    }

    // called when drum ImageViews are touched
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A view without a tag is not a pad. Returning false leaves the event unconsumed.
        Object tag = view.getTag();
        int imageDrawableID;

        if (tag == null) {
            return false;
        } else {
            // The cast expects an Integer drawable id, as set in onCreate and by the swaps below;
            // any other tag type would throw ClassCastException.
            imageDrawableID = (Integer)tag;
        }

        // Masking removes the pointer-index bits. For example, a second finger landing gives
        // getAction() 0x0105, and 0x0105 & 0xff = 5, which is ACTION_POINTER_DOWN.
        int action = (event.getAction() & MotionEvent.ACTION_MASK);

        // if the touched drum ImageView was touched down (note: there are a
        // combination of events that can reach here by pressing and dragging
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN) {
            // Moves, ups and cancels are consumed with no effect, so only a finger landing on a
            // pad triggers a sound.
            return true;
        }

        // determine which drum ImageView was touched, play the
        // corresponding sound and highlight its panel
        switch (view.getId()) {
            case R.id.img1:
                // Pad 1 plays crash1 at full left and right volume, priority 1, no loop and normal
                // rate. An id of -1 plays nothing, but the panel still updates.
                if (padsEnabled == 1) {
                    soundPool.play(crash1Sound, 1.0f, 1.0f, 1, 0, 1.0f);

                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.btn_press, panel1);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel2);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel3);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel4);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel5);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel6);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel7);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel8);

                    // Swaps the picture only while the tag still holds rimpal or rimpal1. The new
                    // tag electro1 matches neither value, so the swap happens on the first hit
                    // only and later hits leave the picture alone.
                    switch (imageDrawableID) {
                        case (R.drawable.rimpal):
                        case (R.drawable.rimpal1):
                            pad1.setImageResource(R.drawable.electro1);
                            pad1.setTag(R.drawable.electro1);
                            break;
                        }
                }

                break;
            case R.id.img2:
                if (padsEnabled == 1) {
                    // Pad 2 plays crash2 with the same highlight and one-time swap as pad 1, using
                    // electro2.
                    soundPool.play(crash2Sound, 1.0f, 1.0f, 1, 0, 1.0f);

                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel1);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.btn_press, panel2);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel3);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel4);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel5);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel6);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel7);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel8);

                    switch (imageDrawableID) {
                        case (R.drawable.rimpal):
                        case (R.drawable.rimpal1):
                            pad2.setImageResource(R.drawable.electro2);
                            pad2.setTag(R.drawable.electro2);
                            break;
                    }
                }

                break;
            case R.id.img3:
                if (padsEnabled == 1) {
                    // Pad 3 plays the floor sample and swaps once to electro3.
                    soundPool.play(floorSound, 1.0f, 1.0f, 1, 0, 1.0f);

                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel1);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel2);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.btn_press, panel3);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel4);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel5);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel6);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel7);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel8);

                    switch (imageDrawableID) {
                        case (R.drawable.rimpal):
                        case (R.drawable.rimpal1):
                            pad3.setImageResource(R.drawable.electro3);
                            pad3.setTag(R.drawable.electro3);
                            break;
                    }
                }

                break;
            case R.id.img4:
                if (padsEnabled == 1) {
                    // Pad 4 plays the closed hi-hat and swaps once to electro4.
                    soundPool.play(closeHatSound, 1.0f, 1.0f, 1, 0, 1.0f);

                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel1);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel2);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel3);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.btn_press, panel4);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel5);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel6);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel7);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel8);

                    switch (imageDrawableID) {
                        case (R.drawable.rimpal):
                        case (R.drawable.rimpal1):
                            pad4.setImageResource(R.drawable.electro4);
                            pad4.setTag(R.drawable.electro4);
                            break;
                    }
                }

                break;
            case R.id.img5:
                if (padsEnabled == 1) {
                    // Pad 5 plays the open hi-hat and swaps once to electro4, the same picture as
                    // pad 4.
                    soundPool.play(openHatSound, 1.0f, 1.0f, 1, 0, 1.0f);

                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel1);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel2);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel3);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel4);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.btn_press, panel5);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel6);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel7);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel8);

                    switch (imageDrawableID) {
                        case (R.drawable.rimpal):
                        case (R.drawable.rimpal1):
                            pad5.setImageResource(R.drawable.electro4);
                            pad5.setTag(R.drawable.electro4);
                            break;
                    }
                }

                break;
            case R.id.img6:
                if (padsEnabled == 1) {
                    // Pad 6 plays ride and swaps once to electro3, the same picture as pad 3.
                    soundPool.play(rideSound, 1.0f, 1.0f, 1, 0, 1.0f);

                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel1);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel2);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel3);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel4);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel5);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.btn_press, panel6);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel7);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel8);

                    switch (imageDrawableID) {
                        case (R.drawable.rimpal):
                        case (R.drawable.rimpal1):
                            pad6.setImageResource(R.drawable.electro3);
                            pad6.setTag(R.drawable.electro3);
                            break;
                    }
                }

                break;
            case R.id.img7:
                if (padsEnabled == 1) {
                    // Pad 7 plays splash and swaps once to electro2, the same picture as pad 2.
                    soundPool.play(splashSound, 1.0f, 1.0f, 1, 0, 1.0f);

                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel1);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel2);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel3);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel4);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel5);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel6);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.btn_press, panel7);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel8);

                    switch (imageDrawableID) {
                        case (R.drawable.rimpal):
                        case (R.drawable.rimpal1):
                            pad7.setImageResource(R.drawable.electro2);
                            pad7.setTag(R.drawable.electro2);
                            break;
                    }
                }

                break;
            case R.id.img8:
                if (padsEnabled == 1) {
                    // Pad 8 plays tom1 and swaps once to electro1, the same picture as pad 1.
                    soundPool.play(tom1Sound, 1.0f, 1.0f, 1, 0, 1.0f);

                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel1);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel2);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel3);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel4);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel5);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel6);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.white, panel7);
                    PathBuilder.setBackground(Electric_drum_Activity.this,R.color.btn_press, panel8);

                    switch (imageDrawableID) {
                        case (R.drawable.rimpal):
                        case (R.drawable.rimpal1):
                            pad8.setImageResource(R.drawable.electro1);
                            pad8.setTag(R.drawable.electro1);
                            break;
                    }
                }

                break;
        }

        // Every tagged pad's down event is consumed here, including when padsEnabled is not 1 and
        // when the view id matches no case.
        return true; // done processing the ImageView or background touch
    }
}
