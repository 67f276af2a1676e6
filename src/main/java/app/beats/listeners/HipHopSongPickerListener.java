package app.beats.listeners;

import android.content.Intent;

import com.telmelio.djmusicmixer.Drums.SongPickerActivity;
import com.telmelio.djmusicmixer.Multi_drum.Hiphop_beats_Activity;

import app.ads.AdCloseCallback;

/**
 * Listener for launching the song picker from the Hip Hop beats screen.
 */
public class HipHopSongPickerListener implements AdCloseCallback {

	// Reference to the activity
	public final Hiphop_beats_Activity activity;

	/**
	 * Kept so the picker can be launched from this screen after the ad.
	 */
	public HipHopSongPickerListener(Hiphop_beats_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		// The picker opens only after the ad closes. Request code 0 returns to onActivityResult.
		activity.startActivityForResult(new Intent(activity,
				SongPickerActivity.class), 0);
	}
}
