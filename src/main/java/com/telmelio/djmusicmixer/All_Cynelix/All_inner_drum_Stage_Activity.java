/*
 * Drum kit playing screen. The kit layout is picked from an int extra. When the window first gains
 * focus, a background task reads each Drum child of drum_holder, builds its touch rectangle from
 * its laid-out position and loads its one or two sounds into the DrumSoundPool. Touches reach the
 * active DrumHitListener, which stops the drum's previous stream and plays a new one. A record
 * button toggles a microphone MediaRecorder writing into StorageHelper's output directory. Dialogs
 * 0 and 2 show a save notice and a sample file list whose rows load or delete files.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telmelio.djmusicmixer.R;
import com.telmelio.djmusicmixer.Drums.Drum;

import app.cynelix.samples.DrumSoundPool;
import app.cynelix.samples.SampleFileAdapter;
import app.cynelix.samples.SampleFilesDialog;
import app.cynelix.samples.SequencePlayer;
import app.ads.AdCloseCallback;
import app.ads.AdManager;
import app.storage.StorageHelper;
import app.common.util.helper.PathBuilder;

import java.io.File;
import java.io.IOException;

public class All_inner_drum_Stage_Activity extends AppCompatActivity {

    /**
     * Filled in drum_holder child order by DrumLoader. Later children draw on top, which is why
     * touchHitHandler scans from the end.
     */
    public Drum[] drums;
    public Animation hitAnimation;
    public DrumSoundPool soundEngine;
    public SequencePlayer sequencePlayer;
    /**
     * Guards onWindowFocusChanged so that only the first focus change starts a DrumLoader.
     */
    public boolean drumsLoaded = false;
    /**
     * Counts sounds requested for loading, not drums: one per drum plus one per alternate sound.
     */
    public int soundCount = 0;
    public int loadedCount = 0;
    /**
     * Touches are dispatched through this field, so replacing it changes what a tap does without
     * changing touchListener.
     */
    public DrumHitListener activeHitListener;

    public MediaRecorder recorder;
    public ImageView recordIcon;
    /**
     * Briefly holds the output directory, then the full file path. The stop branch and onDestroy
     * pass it to finishRecording.
     */
    public static String recordingPath;
    public TextView recordLabel;
    public LinearLayout recordButton;

    public boolean isRecording = false;
    /**
     * getLayoutId reads the kit number under String.valueOf of this value.
     */
    public static int instrumentExtraKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the hardware volume keys change media volume while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundEngine = new DrumSoundPool(this);
        soundEngine.callback = soundListener;
        sequencePlayer = new SequencePlayer();
        // The sequence player shares this activity's DrumSoundPool, so sequences and taps play
        // through one engine.
        sequencePlayer.drumSounds = soundEngine;
        hitAnimation = AnimationUtils.loadAnimation(this, R.anim.drum_animation);
        activeHitListener = touchHitHandler;

        // Every kit layout must contain record, recordiv, recordtxt and drum_holder, because the
        // lookups below and DrumLoader depend on them.
        setContentView(getLayoutId());
        recordButton = findViewById(R.id.record);
        recordIcon = findViewById(R.id.recordiv);
        recordLabel = findViewById(R.id.recordtxt);
        recordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start branch: a new MediaRecorder is built for each recording.
                if (!isRecording) {
                    recordingPath = StorageHelper.getOutputDirectory();
                    File file = new File(recordingPath, PathBuilder.build(PathBuilder.begin("ALL_ Drum_"), ".mp3"));
                    MediaScannerConnection.scanFile(All_inner_drum_Stage_Activity.this, new String[]{file.getAbsolutePath()}, null, null);
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // From here recordingPath holds the full file path, not the directory.
                    recordingPath = file.toString();
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(recordingPath);
                    recorder.setOnErrorListener(null);
                    recorder.setOnInfoListener(null);
                    try {
                        // prepare must come after all the setters above. If prepare or start
                        // throws, the recorder is released and isRecording stays false, so the
                        // next tap starts over.
                        recorder.prepare();
                        recorder.start();
                    } catch (IOException | IllegalStateException e) {
                        recorder.release();
                        Toast.makeText(All_inner_drum_Stage_Activity.this, "Recording Failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(All_inner_drum_Stage_Activity.this, "Recording Started", Toast.LENGTH_SHORT).show();
                    isRecording = true;
                    recordIcon.setImageResource(R.drawable.record_stop);
                    recordLabel.setText("Stop");
                } else {
                    // Stop branch: finishRecording's boolean picks the toast, and the flag, icon
                    // and label reset whatever it returns.
                    boolean saved = StorageHelper.finishRecording(All_inner_drum_Stage_Activity.this, recorder, recordingPath);
                    Toast.makeText(All_inner_drum_Stage_Activity.this, saved ? "Recording Saved" : "Recording Failed", Toast.LENGTH_SHORT).show();
                    isRecording = false;
                    recordIcon.setImageResource(R.drawable.recorder);
                    recordLabel.setText("Start");
                }
            }
        });
    }

    // Overriding Exit of Activity
    @Override
    public void onBackPressed() {
        AdManager.getInstance(All_inner_drum_Stage_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher,All_inner_drum_Stage_Activity.this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        }, "", AdManager.innerClickCount);
    }

    @Override
    public void onResume() {
        super.onResume();

        AdManager.getInstance(All_inner_drum_Stage_Activity.this).preloadInterstitials(All_inner_drum_Stage_Activity.this, AdManager.admobInterstitialIds[2], "");
    }

    /**
     * A running recording is stopped and its recorder released, and the SoundPool is released
     * before super.onDestroy(). After this it must not be used, and no drum can play.
     */
    @Override
    public void onDestroy() {
        if (isRecording) {
            StorageHelper.finishRecording(this, recorder, recordingPath);
        }
        // The pool is released only if both the engine and its pool exist.
        if (soundEngine != null) {
            if (soundEngine.pool != null) {
                soundEngine.pool.release();
            }
        }
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Drum bounds come from laid-out views, so loading waits for window focus instead of
        // running in onCreate. Focus changes more than once, so the flag, set when loading starts,
        // keeps loading to the first focus change.
        if (!drumsLoaded) {
            new DrumLoader().execute();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Id 0 builds a fixed-size notice whose OK button only dismisses it.
        if (id == 0) {

            final Dialog saveDialog = new Dialog(this, R.style.MaterialDialogSheet);

            // Set which layout to use for the Dialog
            saveDialog.setContentView(R.layout.save_dialog);

            // Set specific width and height to the Dialog window
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 767 / 1920, getResources().getDisplayMetrics().heightPixels * 440 / 1080);
            // The panel above is 767/1920 of the screen width and 440/1080 of the height,
            // multiplied before dividing in int. A 1080x2340 screen gives 431x953 px.
            layoutParams.gravity = Gravity.CENTER;
            (saveDialog.findViewById(R.id.layout)).setLayoutParams(layoutParams);


            TextView showName = saveDialog.findViewById(R.id.textView);
            // Clears whatever text the save_dialog layout gave this view.
            showName.setText(null);
            TextView okButton = saveDialog.findViewById(R.id.ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                }
            });
            saveDialog.show();
            return saveDialog;

        } else if (id == 2) {
            // Id 2 wires both row actions: the adapter's click listener deletes a file, and an
            // item click loads it into the sequence player.
            SampleFilesDialog filesDialog = new SampleFilesDialog(this);
            filesDialog.adapter.clickListener = deleteListener;
            filesDialog.fileList.setOnItemClickListener(loadSampleListener);
            return filesDialog;
        }

        return super.onCreateDialog(id);
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 2:
                // Every time dialog 2 is shown, its adapter's file list is set to null and the
                // list is told to refresh. The cast holds because onCreateDialog builds id 2 as a
                // SampleFilesDialog.
                SampleFileAdapter adapter = ((SampleFilesDialog) dialog).adapter;
                adapter.files = null;
                adapter.notifyDataSetChanged();
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * This touch listener handles our multi-touch device.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pointer 0 is the finger whose ACTION_DOWN starts the gesture.
            int touchX = (int) event.getX(0);
            int touchY = (int) event.getY(0);
            // Masking removes the pointer index bits, so ACTION_POINTER_DOWN matches for any
            // finger. Moves and ups play nothing.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activeHitListener.onDrumHit(touchX, touchY);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Only the finger that went down fires. Fingers already held down do not
                    // retrigger.
                    int downIndex = event.getActionIndex();
                    activeHitListener.onDrumHit((int) event.getX(downIndex), (int) event.getY(downIndex));
                    break;
            }
            // Returning true for every event keeps this view receiving the rest of the gesture,
            // including later fingers.
            return true;
        }
    };

    public DrumSoundPool.SoundCallback soundListener = new DrumLoadCallback(this);

    // Hands DrumSoundPool the activity whose loaded sounds it counts.
    public static class DrumLoadCallback implements DrumSoundPool.SoundCallback {
        /**
         * Set once in the constructor. DrumSoundPool reaches the activity through this field.
         */
        public All_inner_drum_Stage_Activity activity;

        public DrumLoadCallback(All_inner_drum_Stage_Activity activity) {
            this.activity = activity;
        }
    }

    // Plays the topmost drum under the touch point, falling back to the first drum
    public DrumHitListener touchHitHandler = new DrumHitListener() {
        @Override
        public void onDrumHit(int x, int y) {
            // Scans from the last drum down, so where rectangles overlap the one later in the
            // array wins. If drums 0 and 2 both contain the point, drum 2 plays.
            for (int i = drums.length - 1; i > -1; --i) {
                if (drums[i].hitArea.contains(x, y)) {
                    // Each drum keeps one streamId, so stopping it first cuts the drum's previous
                    // hit before the new one starts.
                    soundEngine.pool.stop(drums[i].streamId);
                    // pickSoundId receives the y of the touch, so where the drum is hit can affect
                    // which sound plays.
                    drums[i].streamId = soundEngine.play(drums[i].pickSoundId(y));
                    drums[i].startAnimation(hitAnimation);
                    return;
                }
            }
            // A touch outside every rectangle plays drum 0, so every tap makes a sound.
            soundEngine.pool.stop(drums[0].streamId);
            drums[0].streamId = soundEngine.play(drums[0].pickSoundId(y));
            drums[0].startAnimation(hitAnimation);
        }

    };

    /**
     * The dialog is dismissed before deleting. Each row's tag must be the File it shows.
     */
    public View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog(2);
            if (((File) v.getTag()).delete()) {
                Toast.makeText(All_inner_drum_Stage_Activity.this, R.string.toast_file_deleted, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(All_inner_drum_Stage_Activity.this, R.string.toast_file_not_deleted, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Loading replaces sequencePlayer.slots with the file's contents. On IOException the
     * assignment never happens, so the previous slots stay.
     */
    public AdapterView.OnItemClickListener loadSampleListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismissDialog(2);
            try {
                sequencePlayer.slots = StorageHelper.loadSlots((File) view.getTag());
                Toast.makeText(All_inner_drum_Stage_Activity.this, R.string.toast_sample_loaded, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(All_inner_drum_Stage_Activity.this, R.string.toast_sample_not_loaded, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public class DrumLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Set before loading starts, so a focus change while the sounds load starts no
            // second load.
            drumsLoaded = true;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Child positions are read here, which is why loading waits for window focus, when
            // layout has run.
            RelativeLayout drumHolder = findViewById(R.id.drum_holder);
            int childCount = drumHolder.getChildCount();
            soundCount = childCount;
            Drum[] drumArr = new Drum[childCount];
            for (int i = 0; i < childCount; i++) {
                drumArr[i] = (Drum) drumHolder.getChildAt(i);
                // Each rectangle is the view's left and top shifted by margin_offset and sized by
                // its width and height. For example, left 100, top 40, offset 10 and 200x150 give
                // RectF(110, 50, 310, 200).
                int offset = (int) drumArr[i].getResources().getDimension(R.dimen.margin_offset);
                drumArr[i].spotX = drumArr[i].getLeft() + offset;
                drumArr[i].spotY = drumArr[i].getTop() + offset;
                drumArr[i].spotWidth = drumArr[i].getWidth();
                drumArr[i].spotHeight = drumArr[i].getHeight();
                drumArr[i].hitArea = new RectF(drumArr[i].spotX, drumArr[i].spotY, drumArr[i].spotX + drumArr[i].spotWidth, drumArr[i].spotY + drumArr[i].spotHeight);
                drumArr[i].primeSoundId = soundEngine.pool.load(soundEngine.context, drumArr[i].primeSoundRes, 7);
                // An altSoundRes of -1 marks a drum with no second sound. Only drums with another
                // value load an alternate.
                if (drumArr[i].altSoundRes != -1) {
                    drumArr[i].altSoundId = soundEngine.pool.load(soundEngine.context, drumArr[i].altSoundRes, 7);
                    // soundCount counts loaded sounds, not drums. Five drums with two alternates
                    // give 7.
                    soundCount++;
                }
            }
            // drums is assigned only after every drum is built, so it never holds a partly filled
            // array.
            drums = drumArr;
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /**
     * Receives the view coordinates of a tap and decides which drum plays.
     */
    public interface DrumHitListener {
        void onDrumHit(int x, int y);
    }

    // Picks the drum kit layout from the extra passed by the launching screen
    public int getLayoutId() {
        // A missing key gives 0 from getInt, and any value outside 0 to 5 keeps the drum_basic
        // default.
        int kit = getIntent().getExtras().getInt(String.valueOf(All_inner_drum_Stage_Activity.instrumentExtraKey));
        int layoutId = R.layout.drum_basic;
        if (kit == 0) {
            layoutId = R.layout.drum_basic;
        } else if (kit == 1) {
            layoutId = R.layout.drum_concert;
        } else if (kit == 2) {
            layoutId = R.layout.drum_doublebass;
        } else if (kit == 3) {
            layoutId = R.layout.drum_electric;
        } else if (kit == 4) {
            layoutId = R.layout.drum_jazz;
        } else if (kit == 5) {
            layoutId = R.layout.drum_africa;
        }
        return layoutId;
    }


}
