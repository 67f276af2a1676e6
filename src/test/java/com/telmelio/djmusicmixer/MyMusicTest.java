/*
 * Robolectric tests of the My Music screen. setUp empties StorageHelper's output directory, and
 * record writes fake recordings whose durations are registered with ShadowMediaPlayer.
 * openFromHome opens My_Music_Activity through the home button and interstitial via HomeTest, and
 * tests tap row views in the RecyclerView. Assertions read the activity's names, mediaPlayer,
 * playingIndex and adapter fields, and the resource id each play icon was created from. row idles
 * the main looper before every lookup, so the adapter's rebinds after a tap are visible.
 */
package com.telmelio.djmusicmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import app.storage.StorageHelper;

@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {

    File dir;

    @Before
    public void setUp() throws Exception {
        HomeTest.resetAds(false);
        dir = new File(StorageHelper.getOutputDirectory());
        // listFiles returns null when the directory does not exist, which the loop condition
        // treats as nothing to delete.
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    File record(String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is never decoded, because ShadowMediaPlayer answers from the MediaInfo
            // registered below.
            out.write(new byte[64]);
        }
        // Registers a 1000 ms duration for this path; without a registered entry, Robolectric's
        // player rejects setDataSource on it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return f;
    }

    /** Opens My Music the way a user does: the home button, then the interstitial. */
    ActivityController<My_Music_Activity> openFromHome() {
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // open returns the intent the home screen started for the My Music button, so the activity
        // gets the same extras a user's tap would give.
        Intent next = HomeTest.open(home, R.id.mymusic);
        ActivityController<My_Music_Activity> c = Robolectric.buildActivity(My_Music_Activity.class, next).setup();
        HomeTest.idle();
        return c;
    }

    View row(My_Music_Activity a, int position, int id) {
        RecyclerView rv = a.findViewById(R.id.rv_music);
        // Idling first lets pending layout and notify calls finish, since
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    int icon(My_Music_Activity a, int position) {
        // Compares the drawable's source resource id, because a rebind creates a new drawable
        // instance each time.
        return shadowOf(((ImageView) row(a, position, R.id.img_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsRecordingsNewestNameFirstAndPlaysThem() throws Exception {
        record("rec_2024_01.wav");
        record("rec_2024_02.wav");
        ActivityController<My_Music_Activity> c = openFromHome();
        My_Music_Activity a = c.get();

        // Order is by name, descending: "rec_2024_02.wav" sorts after "rec_2024_01.wav", so it is
        // listed first.
        assertEquals(Arrays.asList("rec_2024_02.wav", "rec_2024_01.wav"), a.names);
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());

        row(a, 0, R.id.img_play).performClick();
        MediaPlayer first = a.mediaPlayer;
        // A device throws on a call made in the wrong player state.
        shadowOf(first).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.playerpause, icon(a, 0));

        // Another row: the first player is stopped and released, the icons swap.
        row(a, 1, R.id.img_play).performClick();
        // END is the state after release, which shows the first player was released and not merely
        // paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.record_play, icon(a, 0));
        assertEquals(R.drawable.playerpause, icon(a, 1));

        // The playing row again: pause.
        row(a, 1, R.id.img_play).performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.record_play, icon(a, 1));

        // Completion resets the row.
        row(a, 0, R.id.img_play).performClick();
        // Two seconds of looper time pass the 1000 ms duration set in record, so the completion
        // listener fires and sets playingIndex to -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(-1, a.playingIndex);
        assertEquals(R.drawable.record_play, icon(a, 0));

        // Leaving the screen stops playback.
        row(a, 1, R.id.img_play).performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        // pause() runs onPause, which has to stop playback and clear playingIndex.
        c.pause();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(-1, a.playingIndex);
    }

    @Test
    public void aRecordingThatCannotBeOpenedIsNotMarkedPlaying() throws Exception {
        File bad = record("rec_bad.wav");
        // The file cannot be opened, as with a damaged take.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getAbsolutePath()), new IOException("damaged"));
        My_Music_Activity a = openFromHome().get();

        row(a, 0, R.id.img_play).performClick();
        assertEquals(-1, a.playingIndex);
        assertEquals(R.drawable.record_play, icon(a, 0));
        // A second tap tries the file again instead of pausing a player that never started.
        row(a, 0, R.id.img_play).performClick();
        assertEquals(-1, a.playingIndex);
        assertEquals(R.drawable.record_play, icon(a, 0));
    }

    @Test
    public void showsTheEmptyViewWithoutRecordings() {
        My_Music_Activity a = openFromHome().get();
        // setUp emptied the folder and nothing is recorded, so the adapter is empty and the
        // no-data view shows.
        assertEquals(0, a.adapter.getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void shareSendsTheFileThroughTheProviderInAChooser() throws Exception {
        File f = record("rec_share.wav");
        My_Music_Activity a = openFromHome().get();

        row(a, 0, R.id.img_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing goes through a content URI under this provider authority, and the URI's path
        // ends in the file's own name.
        assertEquals("com.telmelio.djmusicmixer.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + f.getName()));
    }
}
