/*
 * Checks that the sampler's pad buttons play the right wav assets through the activity's
 * MediaPlayer. setUp makes asset data sources comparable by offset and gives every source a media
 * info, so the shadow player can start; tearDown undoes both static settings. Each test compares
 * the player's data source after a click with one built by asset() or from soundFiles.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.telmelio.djmusicmixer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The 12-pad sampler plays its asset wavs, 12 per bank. */
@RunWith(RobolectricTestRunner.class)
public class DrumPadActivityTest {

    @Before
    public void setUp() {
        DrumMenusTest.resetAds();
        // An asset is known by its place in the package, whatever descriptor opened it.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Every source gets a 250 ms duration and no preparation delay, so the player the activity
        // sets up can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
    }

    @After
    public void tearDown() {
        // Both settings are static and would otherwise reach later tests.
        DataSource.reset();
        ShadowMediaPlayer.resetStaticState();
    }

    static DataSource asset(Drum_pad_Activity pad, String name) throws Exception {
        AssetFileDescriptor fd = pad.getAssets().openFd(name);
        // With setUp's transform this reduces to the asset's start offset, so two openFd calls on
        // the same file give equal sources.
        return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
    }

    @Test
    public void padPlaysItsWavAndSwitchMovesToSecondBank() throws Exception {
        Drum_pad_Activity pad = Robolectric.buildActivity(Drum_pad_Activity.class).setup().get();
        assertEquals(24, pad.soundFiles.size());
        // Guards the bank check: if these two assets compared equal, the switch test below would
        // pass without the bank changing.
        org.junit.Assert.assertNotEquals(asset(pad, "drum_pad_03.wav"), asset(pad, "drum_pad_15.wav"));

        pad.findViewById(R.id.btn3).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(pad.mediaPlayer).getState());
        assertEquals(asset(pad, "drum_pad_03.wav"), shadowOf(pad.mediaPlayer).getDataSource());

        pad.findViewById(R.id.switch_btn).performClick();
        pad.findViewById(R.id.btn3).performClick();
        // After one switch, pad 3 maps to file 3 + 12 = 15.
        assertEquals(asset(pad, "drum_pad_15.wav"), shadowOf(pad.mediaPlayer).getDataSource());

        pad.findViewById(R.id.switch_btn).performClick();
        // A second switch returns to the first bank, so pad 12 plays file 12 again.
        pad.findViewById(R.id.btn12).performClick();
        assertEquals(asset(pad, "drum_pad_12.wav"), shadowOf(pad.mediaPlayer).getDataSource());
    }

    @Test
    public void padsPastTheFilesOfAChosenFolderStaySilent() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kit");
        folder.mkdirs();
        for (int n = 1; n <= 3; n++) {
            new File(folder, "hit" + n + ".wav").createNewFile();
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Drum_pad_Activity.class)
                .putExtra("fromAsset", false).putExtra("path", folder.getPath());
        Drum_pad_Activity pad = Robolectric.buildActivity(Drum_pad_Activity.class, i).setup().get();

        pad.findViewById(R.id.btn3).performClick();
        MediaPlayer third = pad.mediaPlayer;
        // Pad 3 plays soundFiles index 2. The folder holds only three files, so pad 4 (index 3)
        // and pad 1 of the second bank (index 12) have none.
        assertEquals(DataSource.toDataSource(pad.soundFiles.get(2)), shadowOf(third).getDataSource());
        pad.findViewById(R.id.btn4).performClick();
        pad.findViewById(R.id.switch_btn).performClick();
        pad.findViewById(R.id.btn1).performClick();
        // Neither of those clicks replaced the player created for pad 3.
        assertSame(third, pad.mediaPlayer);
    }
}
