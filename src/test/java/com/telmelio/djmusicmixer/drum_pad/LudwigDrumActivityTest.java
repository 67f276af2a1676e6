/*
 * Robolectric tests of the drum kit screen in a 640x360 dp landscape configuration. setUp grants
 * microphone and storage permissions, creates the beat folder in the public Music directory, and
 * builds Ludwig_drum_Activity; tearDown takes the activity to destroy. Tests touch drums by
 * dispatching ACTION_DOWN events at window coordinates. They read the private soundPool,
 * mediaRecorder, musicPlayer and beatPlaying fields through ReflectionHelpers. Dialog fragments
 * are found by tag in the support FragmentManager and appear only after the main looper is idled.
 */
package com.telmelio.djmusicmixer.drum_pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.telmelio.djmusicmixer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import app.common.core.library.BeatNameDialog;
import app.library.MusicListDialog;
import app.library.RecordListDialog;
import app.storage.StorageHelper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class LudwigDrumActivityTest {

    // Children of R.id.parent in the order onCreate adds them.
    private static final int SNARE = 4;
    /**
     * Both indexes depend on that order; with 15 children, RIDE is the last index, so adding or
     * reordering drums in onCreate breaks them.
     */
    private static final int RIDE = 14;

    private ActivityController<Ludwig_drum_Activity> controller;
    private Ludwig_drum_Activity activity;
    /**
     * The folder the activity lists beats from and saves named .drm files to; tests write their
     * fixture files here.
     */
    private File beatDir;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The external storage root is set two levels above this folder, so the folder falls under
        // the provider's external-path root and sharing a beat can build a URI.
        beatDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "DJMusic_Mixer");
        beatDir.mkdirs();
        // On a device the public Music folder lies inside external storage, which FileProvider's
        // external-path root names; Robolectric keeps the two apart and FileProvider caches roots.
        ShadowEnvironment.setExternalStorageDirectory(beatDir.getParentFile().getParentFile().toPath());
        // Clearing the cache drops provider roots computed for an earlier test's storage path.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        controller = Robolectric.buildActivity(Ludwig_drum_Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Taking the activity through pause, stop and destroy ends lifecycle-bound work before the
        // next test builds a new one.
        controller.pause().stop().destroy();
    }

    @Test
    public void touchingADrumPlaysItsSoundAndAnimatesIt() {
        RelativeLayout kit = activity.findViewById(R.id.parent);
        // The kit has fifteen drums, so index 14 (RIDE) is the last one.
        assertEquals(15, kit.getChildCount());

        touch(SNARE);

        assertTrue(sounds().wasResourcePlayed(R.raw.snare));
        assertFalse(sounds().wasResourcePlayed(R.raw.ride));
        // A hit animates only the touched drum, so the untouched ride has no animation.
        assertNotNull(kit.getChildAt(SNARE).getAnimation());
        assertNull(kit.getChildAt(RIDE).getAnimation());
    }

    @Test
    public void touchNearADrumsTopEdgeHitsThatDrumInTheFullscreenWindow() {
        View snare = ((RelativeLayout) activity.findViewById(R.id.parent)).getChildAt(SNARE);
        int[] at = new int[2];
        snare.getLocationInWindow(at);
        // Aims 2 px inside the snare's top edge in window coordinates; if the activity's hit test
        // used a differently offset frame, this touch would miss the snare.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + snare.getWidth() / 2f, at[1] + 2, 0);
        activity.dispatchTouchEvent(down);
        down.recycle();

        assertTrue(sounds().wasResourcePlayed(R.raw.snare));
    }

    @Test
    public void kitIsHeldInLandscapeWhereItsDrumsKeepTheirShape() throws Exception {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
        Bitmap art = BitmapFactory.decodeStream(activity.getAssets().open("drumicons/snare.png"));
        View snare = ((RelativeLayout) activity.findViewById(R.id.parent)).getChildAt(SNARE);
        // The layout's aspect ratio must be within 10% of the image's. For example, 200x150 art
        // (1.333) and 400x300 params give a quotient of 1.
        double shape = snare.getLayoutParams().width / (double) snare.getLayoutParams().height;
        assertEquals(1, shape / (art.getWidth() / (double) art.getHeight()), 0.1);
    }

    @Test
    public void recordButtonRecordsTheMicrophoneIntoTheRecordingsFolder() throws Exception {
        View record = activity.findViewById(R.id.record);
        TextView label = activity.findViewById(R.id.recordtxt);

        record.performClick();
        // The recorder is private and created by the click, so it is read by reflection only
        // afterwards.
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mediaRecorder");
        ShadowMediaRecorder shadowRecorder = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowRecorder.getAudioSource());
        File out = new File(shadowRecorder.getOutputPath());
        // Takes go to StorageHelper's output directory, the same folder the My Music screen lists.
        assertEquals(new File(StorageHelper.getOutputDirectory()), out.getParentFile());
        assertTrue(out.exists());
        assertEquals("Recording Started", ShadowToast.getTextOfLatestToast());
        assertEquals("Stop", label.getText().toString());

        record.performClick();
        assertEquals("Recording Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Start", label.getText().toString());

        // A second take the same day gets its own file and leaves the first in place.
        Thread.sleep(2);
        record.performClick();
        MediaRecorder second = ReflectionHelpers.getField(activity, "mediaRecorder");
        assertNotEquals(out.getPath(), shadowOf(second).getOutputPath());
        record.performClick();
        assertTrue(out.exists());
    }

    @Test
    public void recordedBeatIsNamedAndSavedAndAnEmptyOneIsRefused() throws Exception {
        ToggleButton toggle = activity.findViewById(R.id.btn_record);
        // While the toggle is on, each drum hit is captured as one line of the beat.
        toggle.performClick();
        touch(SNARE);
        touch(SNARE);
        toggle.performClick();
        // A hit after the toggle is off is not part of the beat.
        touch(SNARE);
        // Idling lets the naming dialog fragment commit, so the lookup by tag finds it.
        idle();

        BeatNameDialog dialog = (BeatNameDialog) fragments().findFragmentByTag("diaglog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_beat_name)).setText("groove");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        File saved = new File(beatDir, "groove.drm");
        List<String> lines = null;
        // Polls every 20 ms for up to 250 tries (about 5 s) until the file holds two lines, since
        // it may be incomplete when the click returns.
        for (int i = 0; i < 250 && (lines == null || lines.size() < 2); i++) {
            Thread.sleep(20);
            lines = saved.exists() ? Files.readAllLines(saved.toPath()) : null;
        }
        assertNotNull(lines);
        assertEquals(2, lines.size());
        // Lines are time;value: the first hit is at 0, and both lines end in the same drum value,
        // 5. The touch after the toggle went off adds no third line.
        assertEquals("0;5", lines.get(0));
        assertTrue(lines.get(1).endsWith(";5"));

        // Toggling on and straight off with no hits makes the save refuse with a toast.
        toggle.performClick();
        toggle.performClick();
        assertEquals("Select at least  one beats to save ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedBeatIsListedAndReplayedWithItsSounds() throws Exception {
        // Writes two hits ten apart in the same time;value format; the non-.drm file beside it
        // must stay out of the list.
        write(new File(beatDir, "groove.drm"), "0;5\n10;9\n");
        write(new File(beatDir, "LudwingDrum_1.mp3"), "not a beat");

        RecordListDialog dialog = openRecordList();
        // Only the .drm file is listed, so the count is 1 despite two files in the folder.
        assertEquals(1, dialog.adapter.getCount());
        assertEquals("groove.drm", dialog.adapter.getItem(0).name);

        row(dialog, 0).findViewById(R.id.btn_play_record).performClick();
        // Runs the main looper task by task, so the snare's hit animation is seen before it ends.
        View snare = ((RelativeLayout) activity.findViewById(R.id.parent)).getChildAt(SNARE);
        boolean animated = false;
        // Stops when beatPlaying turns false or after 1000 passes; when the queue is empty it
        // sleeps 10 ms so work posted from elsewhere can arrive.
        for (int i = 0; i < 1000 && ReflectionHelpers.<Boolean>getField(activity, "beatPlaying"); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
                animated |= snare.getAnimation() != null;
            }
        }
        idle();

        // Starting replay dismisses the record list dialog.
        assertNull(fragments().findFragmentByTag("dd"));
        assertTrue(sounds().wasResourcePlayed(R.raw.snare));
        assertTrue(sounds().wasResourcePlayed(R.raw.bass));
        assertTrue(animated);
        assertFalse(ReflectionHelpers.<Boolean>getField(activity, "beatPlaying"));
    }

    @Test
    public void savedBeatIsSharedDeletedAndTheListClosesAndCancels() throws Exception {
        File beat = new File(beatDir, "groove.drm");
        write(beat, "0;5\n");

        RecordListDialog dialog = openRecordList();
        row(dialog, 0).findViewById(R.id.btn_share).performClick();
        // Share starts ACTION_SEND directly, with the beat file as the stream extra; building that
        // URI relies on the storage root set in setUp.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        row(dialog, 0).findViewById(R.id.btn_delete).performClick();
        // Delete removes the file and its row, and with no rows left the empty text shows.
        assertFalse(beat.exists());
        assertEquals(0, dialog.adapter.getCount());
        assertEquals(View.VISIBLE, dialog.emptyText.getVisibility());

        // The close button and cancel must each remove the dialog fragment.
        dialog.dialogView.findViewById(R.id.btn_close).performClick();
        idle();
        assertNull(fragments().findFragmentByTag("dd"));

        dialog = openRecordList();
        dialog.getDialog().cancel();
        idle();
        assertNull(fragments().findFragmentByTag("dd"));
    }

    @Test
    public void songFromTheMediaStorePlaysUnderTheKitUntilTheButtonIsTappedAgain() throws Exception {
        // The music list queries MediaStore, so a provider is registered under the "media"
        // authority before the dialog opens.
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media");
        File song = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "song.wav");
        write(song, "RIFF");
        // A 60 s duration keeps the song from completing during the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        View musicButton = activity.findViewById(R.id.btn_music_play);

        musicButton.performClick();
        idle();
        MusicListDialog dialog = (MusicListDialog) fragments().findFragmentByTag("music");
        assertEquals(1, dialog.adapter.getCount());
        dialog.listView.getAdapter().getView(0, null, dialog.listView).findViewById(R.id.btn_play_record).performClick();
        idle();

        // Picking a song dismisses the music list and starts musicPlayer, and the button animates
        // while the song plays.
        assertNull(fragments().findFragmentByTag("music"));
        MediaPlayer player = ReflectionHelpers.getField(activity, "musicPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertNotNull(musicButton.getAnimation());

        musicButton.performClick();
        // A second tap releases the player, shown by the END state, and clears the button's
        // animation.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(musicButton.getAnimation());
    }

    private RecordListDialog openRecordList() {
        activity.findViewById(R.id.btn_play).performClick();
        idle();
        // Idling commits the fragment transaction; without it the lookup by tag would return null.
        return (RecordListDialog) fragments().findFragmentByTag("dd");
    }

    private View row(RecordListDialog dialog, int position) {
        // getView with a null convertView inflates and binds a fresh row on every call, so clicks
        // reach that row's listeners.
        return dialog.listView.getAdapter().getView(position, null, dialog.listView);
    }

    private void touch(int drumIndex) {
        View drum = ((RelativeLayout) activity.findViewById(R.id.parent)).getChildAt(drumIndex);
        int[] at = new int[2];
        drum.getLocationInWindow(at);
        // The drum's centre in window coordinates, the same frame dispatchTouchEvent receives on
        // the activity.
        float x = at[0] + drum.getWidth() / 2f;
        float y = at[1] + drum.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        activity.dispatchTouchEvent(down);
        down.recycle();
    }

    private ShadowSoundPool sounds() {
        // soundPool is private, and ShadowSoundPool records which raw resources were played
        // through it.
        SoundPool pool = ReflectionHelpers.getField(activity, "soundPool");
        return shadowOf(pool);
    }

    private FragmentManager fragments() {
        return activity.getSupportFragmentManager();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
