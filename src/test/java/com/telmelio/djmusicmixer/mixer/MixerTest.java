/*
 * Robolectric tests drive the mixer screen, the library picker and the playlist details screen
 * through clicks, touch events and activity results, against a media-store content provider
 * registered under the "media" authority. Each test gets two empty song files in the shared Music
 * folder, which the shadow media player treats as 60-second tracks; only alpha has an artist and a
 * genre. Activities are started through open, which records their controllers so tearDown can
 * pause, stop and destroy them. Time moves only when a test idles the main looper or advances the
 * shadow clock, so timers, posted callbacks and seek completions run at those points.
 */
package com.telmelio.djmusicmixer.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.playlist.ui.pager.LibraryPageFragment;

@RunWith(RobolectricTestRunner.class)
public class MixerTest {
    /**
     * Every controller started by open, in start order; tearDown walks it to end each activity.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();
    File alpha, beta;
    ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        // Clears the androidx startup singleton held in a static field, so the
        // InitializationProvider set up next builds a fresh one for this test's application
        // instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telmelio.djmusicmixer.androidx-startup");
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media");
        // AdManager keeps its settings and counters in static fields, which outlive a single test,
        // so they are set to the same values before every test.
        AdManager.instance = null;
        AdManager.headerLogo = "off";
        AdManager.giftButton = "off";
        AdManager.innerClickCount = 0;
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // alpha is Songs row 0 and beta row 1 in every test, matching the "[alpha, beta]" order
        // the library test expects.
        alpha = song("alpha.mp3");
        beta = song("beta.wav");
        // Only alpha gets metadata, so beta falls under "<unknown>" on the Artists page and is
        // absent from the Genres page.
        ShadowMediaMetadataRetriever.addMetadata(alpha.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Ann");
        ShadowMediaMetadataRetriever.addMetadata(alpha.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_GENRE, "Rock");
    }

    @After
    public void tearDown() {
        // Ends every opened activity, including ones that already finished, so running timers and
        // loop threads from one test do not carry into the next.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Runs work that pause, stop and destroy posted to the main looper before the next test
        // starts.
        idle(1);
    }

    /**
     * Creates an empty file in the public Music directory and registers it with the shadow media
     * player, so preparing a player on that path succeeds even though the file holds no audio.
     */
    static File song(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File file = new File(dir, name);
        // Zero bytes are enough because playback is simulated; an existing file with the same name
        // is truncated.
        new FileOutputStream(file).close();
        // MediaInfo takes the duration (60000 ms) and a preparation delay of 0, so prepare
        // completes without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file;
    }

    /**
     * Advances the paused main looper's clock by whole seconds, running every task that falls due
     * on the way.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Same as idle, but in milliseconds for steps that must land between one-second timer ticks.
     */
    static void idleMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and makes the window visible; the controller is kept so
        // tearDown can end the activity.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Finds the attached LibraryPageFragment whose page field equals index; a page the pager has
     * not created yet is not found.
     */
    static LibraryPageFragment page(LibraryActivity library, int index) {
        for (Fragment f : library.getSupportFragmentManager().getFragments()) {
            if (f instanceof LibraryPageFragment && ((LibraryPageFragment) f).page == index) {
                return (LibraryPageFragment) f;
            }
        }
        // An AssertionError fails the test with a readable message instead of a
        // NullPointerException later.
        throw new AssertionError("no page " + index);
    }

    static void clickRow(ListView list, int position) {
        // Builds a fresh row view from the adapter and clicks it, so the row need not be laid out
        // on screen; the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Inserts a playlist row, then one member row per song in argument order; with no songs the
     * playlist is empty. Returns the new playlist id.
     */
    long playlist(String name, File... songs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // The id is read from the last path segment of the URI that the insert returns.
        long id = ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
        for (File song : songs) {
            values = new ContentValues();
            // Each song must already be in the media store, since audioId looks it up by path.
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioId(song));
            resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), values);
        }
        return id;
    }

    /**
     * Looks up a song's media-store id by its absolute path in the _data column.
     */
    long audioId(File song) {
        Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?",
                new String[]{song.getAbsolutePath()}, null);
        // Assumes a matching row; for an unknown path the cursor has no row and getLong fails.
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    /**
     * Returns the audio ids in a playlist sorted by play_order, so a list printed with toString
     * can be compared to an expected order.
     */
    List<Long> members(long playlistId) {
        Cursor c = resolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{"audio_id"}, null, null, "play_order");
        List<Long> ids = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getLong(0));
        }
        c.close();
        return ids;
    }

    /** Taps the deck's load control, picks the song on the library's Songs page, hands the result back. */
    void load(Dj_Mixer_Activity mixer, int deck, int songRow) {
        // Deck 0 is deck one; any other number picks deck two.
        mixer.findViewById(deck == 0 ? R.id.btn_deck_one_load : R.id.btn_deck_two_load).performClick();
        ShadowActivity.IntentForResult request = shadowOf(mixer).getNextStartedActivityForResult();
        assertEquals(LibraryActivity.class.getName(), request.intent.getComponent().getClassName());
        // The library is opened with the very intent the mixer sent, so it sees whatever extras
        // the request carried.
        LibraryActivity library = open(LibraryActivity.class, request.intent);
        // Tab 1 is the Songs page, whose rows run in file order: alpha, then beta.
        library.tabLayout.getTabAt(1).select();
        clickRow(page(library, 1).listView, songRow);
        // Picking a song is expected to finish the library on its own, with no further tap.
        assertTrue(library.isFinishing());
        // Delivers the library's result to the mixer as if the system returned it, paired with the
        // original request intent.
        shadowOf(mixer).receiveResult(request.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
    }

    @Test
    public void loadsASongOnEachDeckThroughTheLibrary() {
        // A null intent starts the mixer as a launcher start would.
        Dj_Mixer_Activity mixer = open(Dj_Mixer_Activity.class, null);
        load(mixer, 0, 0);
        load(mixer, 1, 1);
        // A PREPARED state shows the deck both set the data source and prepared the player after
        // the result came back.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(mixer.players[0]).getState());
        assertEquals(DataSource.toDataSource(alpha.getAbsolutePath()), shadowOf(mixer.players[0]).getDataSource());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(mixer.players[1]).getState());
        assertEquals(DataSource.toDataSource(beta.getAbsolutePath()), shadowOf(mixer.players[1]).getDataSource());
        // The deck title shows the file name with its extension, unlike the Songs page, which
        // lists "beta" without it.
        assertEquals("beta.wav", mixer.titleLabels[1].getText().toString());
    }

    @Test
    public void playsAndPausesEachDeckWithVolumeAndElapsedTime() {
        Dj_Mixer_Activity mixer = open(Dj_Mixer_Activity.class, null);
        // With no song loaded, play must not start the player and must explain why in a toast.
        mixer.findViewById(R.id.btn_deck_one_play).performClick();
        assertFalse(mixer.players[0].isPlaying());
        assertEquals("Load a song first", ShadowToast.getTextOfLatestToast());
        load(mixer, 0, 0);
        load(mixer, 1, 1);

        mixer.findViewById(R.id.btn_deck_one_play).performClick();
        assertTrue(mixer.players[0].isPlaying());
        assertEquals("PAUSE", mixer.playButtons[0].getText().toString());
        // CountDownTimer ticks once at start, then every 1000 ms.
        idleMillis(3500);
        // Ticks at 0, 1000, 2000 and 3000 ms fall inside 3500 ms, so four seconds are counted:
        // "00:04".
        assertEquals("00:04", mixer.elapsedTimeLabel.getText().toString());
        // Deck two starts while the timer already runs, at 3500 ms.
        mixer.findViewById(R.id.btn_deck_two_play).performClick();
        assertTrue(mixer.players[1].isPlaying());

        // Progress 50 is expected to set the player volume to 0.5 on deck one only.
        mixer.volumeBars[0].setProgress(50);
        assertEquals(0.5f, shadowOf(mixer.players[0]).getLeftVolume(), 0.001f);
        // Deck two's player keeps full volume, so each deck's bar drives only its own player.
        assertEquals(1f, shadowOf(mixer.players[1]).getLeftVolume(), 0.001f);

        // Pausing deck one leaves deck two playing, so the timer goes on.
        mixer.findViewById(R.id.btn_deck_one_play).performClick();
        assertFalse(mixer.players[0].isPlaying());
        idleMillis(2000);
        // Two more ticks, at 4000 and 5000 ms, bring the count to six: "00:06".
        assertEquals("00:06", mixer.elapsedTimeLabel.getText().toString());
        mixer.findViewById(R.id.btn_deck_two_play).performClick();
        assertEquals("PLAY", mixer.playButtons[1].getText().toString());
        // With both decks paused, three idle seconds must add nothing: the timer stops once no
        // deck plays.
        idle(3);
        assertEquals("00:06", mixer.elapsedTimeLabel.getText().toString());
    }

    @Test
    public void loopsADeckUntilLoopOffOrANewSong() throws Exception {
        Dj_Mixer_Activity mixer = open(Dj_Mixer_Activity.class, null);
        load(mixer, 0, 0);
        load(mixer, 1, 1);
        int[] play = {R.id.btn_deck_one_play, R.id.btn_deck_two_play};
        int[] loop = {R.id.btn_deck_one_loop, R.id.btn_deck_two_loop};
        mixer.findViewById(play[0]).performClick();
        mixer.findViewById(play[1]).performClick();
        // Both players sit at about 5000 ms when the loops are set.
        idle(5);
        // "1 s" -> "2 s" on deck two.
        mixer.findViewById(R.id.tv_deck_two_loop_label).performClick();
        // A tap on the label changes the loop length; deck one keeps its "1 s" default.
        assertEquals("2 s", mixer.deckTwoLoopLabel.getText().toString());
        mixer.findViewById(loop[0]).performClick();
        mixer.findViewById(loop[1]).performClick();
        assertTrue(mixer.deckOneLooping && mixer.deckTwoLooping);
        // The loop point is the player position when loop was pressed, within 100 ms of the
        // expected 5000.
        assertTrue(Math.abs(mixer.deckOneLoopPoint - 5000) < 100);
        assertEquals("LOOP ON", mixer.loopButtons[0].getText().toString());

        // Past the loop end: deck one (1 s) jumps back, deck two (2 s) not yet.
        idleMillis(1500);
        long end = System.currentTimeMillis() + 5000;
        // The loop threads run apart from the main looper, so this waits in real time (at most 5
        // s) and idles the main looper after each sleep so work the threads post there can run.
        while (mixer.players[0].getCurrentPosition() >= 6000 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(mixer.players[0].getCurrentPosition() < 6000);
        // Deck two's loop ends at 5000 + 2000 = 7000 ms, so at about 6500 ms it has not jumped
        // back yet.
        assertTrue(mixer.players[1].getCurrentPosition() >= 6500);

        // The threads are saved before loop off, so the test can check that the same threads
        // ended.
        Thread deckOne = mixer.loopThreads[0], deckTwo = mixer.loopThreads[1];
        mixer.findViewById(loop[0]).performClick();
        assertFalse(mixer.deckOneLooping);
        // The thread must already be dead when the click returns, so turning a loop off waits for
        // its thread to end.
        assertFalse(deckOne.isAlive());
        assertEquals("LOOP OFF", mixer.loopButtons[0].getText().toString());

        // A new song on a looping deck ends the loop before the player is reset.
        load(mixer, 1, 0);
        // Loading alpha onto deck two, which is still looping, is expected to clear its loop flag
        // and end its thread.
        assertFalse(mixer.deckTwoLooping);
        assertFalse(deckTwo.isAlive());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(mixer.players[1]).getState());
    }

    @Test
    public void eachLoopingDeckJumpsBackToItsLoopPoint() throws Exception {
        Dj_Mixer_Activity mixer = open(Dj_Mixer_Activity.class, null);
        load(mixer, 0, 0);
        load(mixer, 1, 1);
        mixer.findViewById(R.id.btn_deck_one_play).performClick();
        mixer.findViewById(R.id.btn_deck_two_play).performClick();
        // Both decks have played for about 5000 ms, so each loop point is near 5000.
        idle(5);
        mixer.findViewById(R.id.btn_deck_one_loop).performClick();
        mixer.findViewById(R.id.btn_deck_two_loop).performClick();

        // Both loops are 1 s long; past their end each deck goes back to where its loop began.
        // The clock moves on without running the main looper, so each sync thread's seek stays
        // pending, and no seek completes on the main thread while a sync thread is still seeking:
        // the loops are turned off first.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        // Waits up to 5 s of real time until both players hold a pending seek; a value below 0
        // means none is pending yet.
        long end = System.currentTimeMillis() + 5000;
        while ((shadowOf(mixer.players[0]).getPendingSeek() < 0 || shadowOf(mixer.players[1]).getPendingSeek() < 0)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        mixer.findViewById(R.id.btn_deck_one_loop).performClick();
        mixer.findViewById(R.id.btn_deck_two_loop).performClick();
        // Runs the main looper once the loops are off, so both pending seeks complete.
        shadowOf(Looper.getMainLooper()).idle();
        // Loop points are read only after the seeks, since each deck must land within its own
        // point.
        int[] from = {mixer.deckOneLoopPoint, mixer.deckTwoLoopPoint};
        for (int deck = 0; deck < 2; deck++) {
            int at = mixer.players[deck].getCurrentPosition() - from[deck];
            // For a loop point of 5000, a position from 5000 to 5999 passes; 6000 or more means
            // that deck never jumped back.
            assertTrue("deck " + deck + " is " + at + " ms past its loop point " + from[deck], at >= 0 && at < 1000);
        }
    }

    @Test
    public void aDeniedStorageRequestIsNotAskedAgain() {
        Dj_Mixer_Activity mixer = open(Dj_Mixer_Activity.class, null);
        // Opening the mixer is expected to ask for storage permission at once.
        ShadowActivity.PermissionsRequest asked = shadowOf(mixer).getLastRequestedPermission();
        assertNotNull(asked);
        // The system answers a permanent denial at once, without asking the user.
        mixer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Answering with a denial for both requested permissions must not start a new request: the
        // last one is still the same object.
        assertSame(asked, shadowOf(mixer).getLastRequestedPermission());
    }

    /** The view is shown whole, inside the activity's window. */
    public static void assertFullyShown(Activity activity, int id) {
        // The decor view's size gives the bounds of the activity's window.
        View view = activity.findViewById(id), root = activity.getWindow().getDecorView();
        Rect shown = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(shown));
        // A clipped view shows less area than its full size: a 100 by 40 button cut to 100 by 30
        // shows 3000 of 4000 pixels and fails.
        assertEquals(view.getWidth() * view.getHeight(), shown.width() * shown.height());
        // The visible rectangle must also sit wholly inside the window.
        assertTrue(new Rect(0, 0, root.getWidth(), root.getHeight()).contains(shown));
    }

    /** Presses a view three quarters down through the window, drags up by half its height, lets go. */
    static void drag(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // x is the view's horizontal centre; y starts three quarters of the way down the view.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() * 3 / 4f;
        // All events share one down time; each later step is stamped 50 ms after the one before
        // it.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_MOVE, 2},
                {MotionEvent.ACTION_UP, 2}}) {
            // Each move raises y by a quarter of the view's height, so after two moves the touch
            // is half the height above where it began; the up event repeats the last spot.
            MotionEvent e = MotionEvent.obtain(t, t + step[1] * 50, step[0], x, y - step[1] * view.getHeight() / 4f, 0);
            activity.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void everyControlFitsALandscapePhoneAndEachSliderTakesADrag() {
        // The qualifiers give a 640 by 360 dp landscape screen, so every listed control must fit
        // in that window.
        Dj_Mixer_Activity mixer = open(Dj_Mixer_Activity.class, null);
        for (int id : new int[]{R.id.btn_deck_one_load, R.id.btn_deck_one_play, R.id.btn_deck_one_loop, R.id.sb_deck_one_volume,
                R.id.btn_deck_two_load, R.id.btn_deck_two_play, R.id.btn_deck_two_loop, R.id.sb_deck_two_volume,
                R.id.sb_master_volume, R.id.tv_elapsed_time}) {
            assertFullyShown(mixer, id);
        }
        for (SeekBar bar : new SeekBar[]{mixer.volumeBars[0], mixer.volumeBars[1], mixer.masterBar}) {
            // Starting at 0 means only the drag can raise progress to 70 or more.
            bar.setProgress(0);
            drag(mixer, bar);
            assertTrue(bar.getProgress() >= 70);
        }
    }

    @Test
    public void libraryShowsFiveMediaStorePagesAndBackLeavesWithoutResult() {
        // Party holds beta only, so the Playlists page has one row.
        playlist("Party", beta);
        LibraryActivity library = open(LibraryActivity.class, null);
        assertEquals(5, library.tabLayout.getTabCount());
        assertEquals(5, library.viewPager.getAdapter().getCount());
        // Expected names per page: Playlists, Songs (titles without extension), folders, Artists
        // (beta has none, so "<unknown>") and Genres.
        String[] pages = {"[Party]", "[alpha, beta]", "[Music]", "[<unknown>, Ann]", "[Rock]"};
        for (int i = 0; i < 5; i++) {
            library.tabLayout.getTabAt(i).select();
            assertEquals(i, library.viewPager.getCurrentItem());
            // Each tab select must also move the pager to the same page, checked just above.
            assertEquals(pages[i], page(library, i).names.toString());
        }

        // An artist lists its songs; picking one returns it.
        LibraryPageFragment artists = page(library, 3);
        // Row 0 on Artists is "<unknown>", the artist of beta; clicking an artist replaces the
        // list with that artist's songs.
        clickRow(artists.listView, 0);
        assertEquals("[beta]", artists.names.toString());
        clickRow(artists.listView, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());
        // The song_uri extra carries the file's absolute path.
        assertEquals(beta.getAbsolutePath(), shadowOf(library).getResultIntent().getStringExtra("song_uri"));

        // A swipe to another page selects its tab.
        library.viewPager.setCurrentItem(2);
        // The link runs both ways: moving the pager must select the matching tab.
        assertEquals(2, library.tabLayout.getSelectedTabPosition());

        // A second library, so back is tested on one that has not set a result.
        LibraryActivity other = open(LibraryActivity.class, null);
        other.onBackPressed();
        // Lets the back handling and any work it posts finish before the result is checked.
        idle(10);
        assertTrue(other.isFinishing());
        // Leaving by back must finish with RESULT_CANCELED and no data, so the caller gets no
        // song.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        assertNull(shadowOf(other).getResultIntent());
    }

    @Test
    public void playlistOpensPicksAndRemovesTracks() {
        // Party holds alpha then beta, so alpha is track 0.
        long id = playlist("Party", alpha, beta);
        LibraryActivity library = open(LibraryActivity.class, null);
        // Playlists row 0 is Party, the only playlist.
        clickRow(page(library, 0).listView, 0);
        ShadowActivity.IntentForResult request = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(PlaylistDetailsActivity.class.getName(), request.intent.getComponent().getClassName());
        // The library starts the details screen for result with request code 1.
        assertEquals(1, request.requestCode);

        PlaylistDetailsActivity details = open(PlaylistDetailsActivity.class, request.intent);
        assertEquals(2, details.tracks.size());
        ListView list = details.findViewById(R.id.lv_playlist_tracks);
        // Tapping a track's remove control must open a confirmation dialog rather than remove at
        // once.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_track_remove).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_remove_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and leaves both members in the provider.
        assertEquals(2, members(id).size());

        // A fresh row 0 view is built again, since the earlier one came from the adapter and not
        // from the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_track_remove).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_remove_rkappzia).performClick();
        assertFalse(dialog.isShowing());
        // Confirming removes alpha from the provider, leaving beta as the only member.
        assertEquals("[" + audioId(beta) + "]", members(id).toString());
        assertEquals("beta", details.tracks.get(0).title);

        // After the removal row 0 is beta, so picking it returns beta.
        clickRow(list, 0);
        assertTrue(details.isFinishing());
        // The details result goes back to the library with the original request intent, as the
        // system would deliver it.
        shadowOf(library).receiveResult(request.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertTrue(library.isFinishing());
        // The library finishes and passes the picked song's path on in its own result.
        assertEquals(beta.getAbsolutePath(), shadowOf(library).getResultIntent().getStringExtra("song_uri"));
    }

    @Test
    public void addsASongToANewOrAnExistingPlaylist() {
        // Party starts empty, so only songs added here end up in it.
        long party = playlist("Party");
        LibraryActivity library = open(LibraryActivity.class, null);
        library.tabLayout.getTabAt(1).select();
        ListView songs = page(library, 1).listView;
        // Each Songs row has its own add control, separate from clicking the row.
        songs.getAdapter().getView(0, null, songs).findViewById(R.id.tv_row_add).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = picker.getListView();
        // The picker lists "New Playlist..." first, then one item per existing playlist.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("New Playlist...", items.getAdapter().getItem(0).toString());
        assertEquals("Party", items.getAdapter().getItem(1).toString());
        // Item 0 opens a dialog for a new playlist's name.
        clickRow(items, 0);

        Dialog name = ShadowDialog.getLatestDialog();
        // Saving with an empty name must show a toast and keep the dialog open.
        name.findViewById(R.id.tv_save_rkappzia).performClick();
        assertEquals("Enter Your Playlist Name", ShadowToast.getTextOfLatestToast());
        assertTrue(name.isShowing());
        ((EditText) name.findViewById(R.id.et_name)).setText("Chill");
        name.findViewById(R.id.tv_save_rkappzia).performClick();
        assertFalse(name.isShowing());
        // The new playlist is found by name and must hold alpha, the song from row 0.
        Cursor c = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "name=?",
                new String[]{"Chill"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("[" + audioId(alpha) + "]", members(c.getLong(0)).toString());
        c.close();

        // Row 1 is beta; Chill now exists, so Party has moved to item 2.
        songs.getAdapter().getView(1, null, songs).findViewById(R.id.tv_row_add).performClick();
        items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Party", items.getAdapter().getItem(2).toString());
        clickRow(items, 2);
        // Party, empty before, now holds only beta.
        assertEquals("[" + audioId(beta) + "]", members(party).toString());

        // The Playlists tab shows the new playlist.
        library.tabLayout.getTabAt(0).select();
        // The Playlists page must list Chill next to Party without the library being reopened.
        assertEquals("[Chill, Party]", page(library, 0).names.toString());
    }
}
