/*
 * Robolectric tests drive the six drum screens through pad taps, backing-song loading, microphone
 * recording and leaving. Screens are opened through open, which records each controller so that
 * tearDown can pause, stop and destroy them after the test. Reflection helpers read the screens'
 * public MediaPlayer and MediaRecorder fields and resolve R.id and R.raw constants by name, so
 * pads and clips are addressed by generated names. setUp clears the androidx startup singleton and
 * re-registers its provider, zeroes the ad counters, turns header and gift ads off, mounts storage
 * and makes every media source a 150 ms clip, so that players prepare and play without decoding
 * audio.
 */
package com.telmelio.djmusicmixer.Multi_drum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.telmelio.djmusicmixer.Drums.SongPickerActivity;
import com.telmelio.djmusicmixer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ads.AdManager;
import mediastore.MediaStoreProvider;

/** The six beat screens as a user drives them: pads, backing song, microphone, back. */
@RunWith(RobolectricTestRunner.class)
public class BeatScreensTest {
    /**
     * Clip names for the Electric screen's sixteen pads in pad order: entry i is the R.raw name
     * that pad lbl(i+1) must play.
     */
    static final String[] EL = {"acymbal1", "acymbal2", "aride1", "aride2", "atom1", "atom2", "atom3", "ahhatpedal",
            "apercussion2", "apercussion1", "ahhatopen", "ahhatclose", "akick1", "akick2", "asnare1", "asnare2"};
    /**
     * Clip names for the twelve Smart_drums img pads in pad order.
     */
    static final String[] SM = {"tom01", "tom02", "crash01", "ride02", "snare", "floor_tom", "clap", "hi_hato", "kick",
            "rim", "crash02", "hi_hatc"};
    /**
     * The five screens that the backing-song test covers; Smart_drums is not among them.
     */
    static final Class<?>[] SONG_SCREENS = {Acoustick_beats_Activity.class, Electric_beats_Activity.class,
            Hiphop_beats_Activity.class, Kick_beats_Activity.class, Party_beats_Activity.class};
    /**
     * All six screens; the indices line up with the clip lists in the pad test and the file
     * prefixes in the record test.
     */
    static final Class<?>[] SCREENS = {Acoustick_beats_Activity.class, Electric_beats_Activity.class,
            Hiphop_beats_Activity.class, Kick_beats_Activity.class, Party_beats_Activity.class, Smart_drums_Activity.class};

    /**
     * Controllers created by open; tearDown puts every one of them through pause, stop and destroy
     * after each test.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Clearing AppInitializer's static instance lets the provider, set up under the app's
        // startup authority, discover and run the initializers again for this test's application.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telmelio.djmusicmixer.androidx-startup");
        AdManager.instance = null;
        AdManager.mainClickCount = 0;
        AdManager.innerClickCount = 0;
        AdManager.headerLogo = "off";
        AdManager.giftButton = "off";
        // Storage is marked mounted for the record and song tests, which both use the public Music
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric decodes no audio: every source is a 150 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // The lifecycle is walked in device order; the idle that follows runs any callbacks
            // posted during teardown.
            c.pause().stop().destroy();
        }
        idle();
    }

    @Test
    public void padsPlayTheirOwnClipRestartOnRetapAndOverlap() throws Exception {
        // The clip lists follow the SCREENS order; four of them are generated, so names("ki", 16)
        // gives ki1 to ki16.
        String[][] clips = {names("hh", 16), EL, names("ki", 16), names("ato", 16), names("pm", 16), SM};
        for (int s = 0; s < SCREENS.length; s++) {
            AppCompatActivity screen = open(SCREENS[s]);
            // Smart_drums pads are the views img1 to img12; the other screens use lbl1 to lbl16.
            String pad = SCREENS[s] == Smart_drums_Activity.class ? "img" : "lbl";
            for (int i = 0; i < clips[s].length; i++) {
                screen.findViewById(id(pad + (i + 1))).performClick();
                Set<Integer> playing = playingClips(screen);
                assertTrue(SCREENS[s].getSimpleName() + " pad " + (i + 1), playing.contains(raw(clips[s][i])));
                // No looper time passes between taps, so no 150 ms clip completes; after tap i+1
                // the set must therefore hold exactly i+1 distinct resource ids.
                assertEquals(i + 1, playing.size());
            }
            // Retapping pad 1 must move the old player to END and play the clip again through
            // another player, keeping the count unchanged; playerOf looks the clip up again
            // because the field now holds a different player.
            MediaPlayer first = playerOf(screen, raw(clips[s][0]));
            screen.findViewById(id(pad + 1)).performClick();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
            assertTrue(playerOf(screen, raw(clips[s][0])).isPlaying());
            assertEquals(clips[s].length, playingClips(screen).size());
        }
    }

    @Test
    public void backingSongIsPickedFromTheMediaStorePreparedAndPlayedPaused() throws Exception {
        // A real WAV file, copied from the kick clip, goes into the public Music folder, and the
        // media store provider is registered under the media authority so the picker can list it.
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        File song = new File(music, "Backing.wav");
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.kick);
             FileOutputStream out = new FileOutputStream(song)) {
            out.write(in.readAllBytes());
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The picker is driven only for the first screen, and its result intent is reused for the
        // other four.
        Intent picked = null;
        for (Class<?> type : SONG_SCREENS) {
            AppCompatActivity screen = open(type);
            screen.findViewById(R.id.play_song).performClick();
            // Play before any song is loaded must show only the prompt toast.
            assertEquals("Please Select Spark_Song!!", ShadowToast.getTextOfLatestToast());
            screen.findViewById(R.id.load_song).performClick();
            idle();
            // Load must start SongPickerActivity for a result, with request code 0.
            ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
            assertNotNull(type.getSimpleName(), request);
            assertEquals(SongPickerActivity.class.getName(), request.intent.getComponent().getClassName());
            assertEquals(0, request.requestCode);
            if (picked == null) {
                SongPickerActivity picker = open(SongPickerActivity.class, request.intent);
                ListView list = picker.findViewById(R.id.song_list);
                assertEquals(1, list.getAdapter().getCount());
                // The file is the only entry; clicking it must finish the picker with RESULT_OK
                // and the absolute path in the song_uri extra.
                list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
                assertTrue(picker.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
                picked = shadowOf(picker).getResultIntent();
                assertEquals(song.getAbsolutePath(), picked.getStringExtra("song_uri"));
            }
            // Delivering the result for the pending request must point songPlayer at that path;
            // idling lets any posted preparation finish before Play is tapped.
            shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, picked);
            idle();
            MediaPlayer player = (MediaPlayer) field(screen, "songPlayer");
            assertEquals(DataSource.toDataSource(song.getAbsolutePath()), shadowOf(player).getDataSource());
            // Play toggles: the first tap starts the loaded player and the second pauses it.
            screen.findViewById(R.id.play_song).performClick();
            assertTrue(type.getSimpleName(), player.isPlaying());
            screen.findViewById(R.id.play_song).performClick();
            assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());

            // Load stops a playing song; Play then asks for a song instead of starting the stopped player.
            shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            // With ASSERT set, any call the player's current state forbids fails the test; Play
            // resumes from pause, Load stops the player, and the next Play must show the toast.
            screen.findViewById(R.id.play_song).performClick();
            assertTrue(type.getSimpleName(), player.isPlaying());
            screen.findViewById(R.id.load_song).performClick();
            assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
            screen.findViewById(R.id.play_song).performClick();
            assertEquals("Please Select Spark_Song!!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void recordTogglesTheMicrophoneIntoTheRecordingsFolder() throws Exception {
        String[] prefixes = {"Acoustickdrum_", "ElectricDrum_", "Hip-hopDrum_", "kickDrum_", "PartyDrum_", "SmartDrum_"};
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "DJMusic_Mixer");
        for (int s = 0; s < SCREENS.length; s++) {
            AppCompatActivity screen = open(SCREENS[s]);
            TextView label = screen.findViewById(R.id.recordtxt);
            // Each of two takes per screen must start a new MIC recording and stop it with a
            // release, and the label must switch between Stop and Start.
            for (int take = 0; take < 2; take++) {
                Thread.sleep(2); // takes a user starts apart
                screen.findViewById(R.id.record).performClick();
                // The field is read after every start tap, because a released recorder from the
                // previous take cannot record again.
                ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(screen, "recorder"));
                assertEquals(SCREENS[s].getSimpleName(), ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
                assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
                File out = new File(recorder.getOutputPath());
                assertEquals(dir, out.getParentFile());
                assertTrue(out.getName(), out.getName().matches(prefixes[s] + "\\d+\\.mp3"));
                assertTrue(out.exists());
                assertEquals("Recording Started", ShadowToast.getTextOfLatestToast());
                assertEquals("Stop", label.getText().toString());
                screen.findViewById(R.id.record).performClick();
                assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
                assertEquals("Recording Saved", ShadowToast.getTextOfLatestToast());
                assertEquals("Start", label.getText().toString());
            }
        }
        // Six screens times two takes gives 12 files, so every take must get its own name.
        assertEquals(12, dir.list().length); // a second take keeps the first
    }

    @Test
    @SuppressWarnings("unchecked")
    public void backStopsThePadsAndDestroyReleasesThemAndTheRecorder() throws Exception {
        for (Class<?> type : SCREENS) {
            String name = type.getSimpleName();
            // Built directly rather than through open, so this test controls the destroy itself
            // and tearDown does not destroy it a second time.
            ActivityController<AppCompatActivity> c = Robolectric.buildActivity((Class<AppCompatActivity>) type).setup();
            AppCompatActivity screen = c.get();
            List<MediaPlayer> pads = padPlayers(screen);
            // padPlayers counts the public MediaPlayer fields other than songPlayer: 12 on
            // Smart_drums and 16 on the other screens.
            assertEquals(type == Smart_drums_Activity.class ? 12 : 16, pads.size());
            for (MediaPlayer pad : pads) {
                // ASSERT makes any call that a player's state forbids fail the test, so back has
                // to stop the pads through legal calls only.
                shadowOf(pad).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            }
            screen.onBackPressed();
            for (MediaPlayer pad : pads) {
                assertEquals(name, ShadowMediaPlayer.State.STOPPED, shadowOf(pad).getState());
            }
            // A second back and a pad tap while the exit ad shows.
            screen.onBackPressed();
            // After the second back, a tap on an already stopped pad must not make an illegal
            // call; after idling, the screen is finishing.
            screen.findViewById(id(type == Smart_drums_Activity.class ? "img1" : "lbl1")).performClick();
            idle();
            assertTrue(name, screen.isFinishing());
            // Destroy must release every pad, leaving each one in END.
            c.pause().stop().destroy();
            for (MediaPlayer pad : padPlayers(screen)) {
                assertEquals(name, ShadowMediaPlayer.State.END, shadowOf(pad).getState());
            }

            // Destroyed without back (a rotation) while recording.
            c = Robolectric.buildActivity((Class<AppCompatActivity>) type).setup();
            screen = c.get();
            // Starts a recording and destroys the screen without a back press, so destroy alone
            // has to release both the pads and the live recorder.
            screen.findViewById(R.id.record).performClick();
            MediaRecorder recorder = (MediaRecorder) field(screen, "recorder");
            c.pause().stop().destroy();
            for (MediaPlayer pad : padPlayers(screen)) {
                assertEquals(name, ShadowMediaPlayer.State.END, shadowOf(pad).getState());
            }
            assertEquals(name, ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        }
    }


    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup moves the activity through create, start and resume and makes it visible; when the
        // intent is null, Robolectric supplies a default launch intent for the class.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    @SuppressWarnings("unchecked")
    AppCompatActivity open(Class<?> type) {
        // The unchecked cast lets callers pass the Class<?> entries from the screen arrays.
        return open((Class<AppCompatActivity>) type, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * names("hh", 3) gives hh1, hh2 and hh3, numbering from 1 to match the pad ids.
     */
    static String[] names(String prefix, int count) {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = prefix + (i + 1);
        }
        return names;
    }

    static int id(String name) {
        // Reads the generated R.id constant by field name, so an unknown view name throws rather
        // than returning 0.
        return ReflectionHelpers.getStaticField(R.id.class, name);
    }

    static int raw(String name) {
        return ReflectionHelpers.getStaticField(R.raw.class, name);
    }

    static Object field(Object owner, String name) throws Exception {
        // getField sees only public fields, including inherited ones, so only public members such
        // as songPlayer and recorder can be read this way.
        return owner.getClass().getField(name).get(owner);
    }

    /** Every pad player the screen holds (all its MediaPlayer fields but the song's). */
    static List<MediaPlayer> padPlayers(Activity screen) throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        for (Field f : screen.getClass().getFields()) {
            // Selection is by exact declared type, so a field typed as a subclass or an array of
            // players would not be counted.
            if (f.getType() == MediaPlayer.class && !f.getName().equals("songPlayer")) {
                players.add((MediaPlayer) f.get(screen));
            }
        }
        return players;
    }

    static Set<Integer> playingClips(Activity screen) throws Exception {
        Set<Integer> clips = new HashSet<>();
        for (MediaPlayer p : padPlayers(screen)) {
            // Null fields are pads that were never tapped; each playing player adds its raw
            // resource id, and a repeated id means two live players for one clip, which fails the
            // test.
            if (p != null && p.isPlaying()) {
                assertTrue("one player per clip", clips.add(shadowOf(p).getSourceResId()));
            }
        }
        return clips;
    }

    static MediaPlayer playerOf(Activity screen, int clip) throws Exception {
        for (MediaPlayer p : padPlayers(screen)) {
            if (p != null && shadowOf(p).getSourceResId() == clip) {
                return p;
            }
        }
        // No player carries that resource id, meaning no pad was loaded with that clip.
        throw new AssertionError("no player for clip " + clip);
    }
}
