package app.beats.listeners;

import android.content.Intent;

import com.telmelio.djmusicmixer.Drums.SongPickerActivity;
import com.telmelio.djmusicmixer.Multi_drum.Kick_beats_Activity;

import app.ads.AdCloseCallback;

/**
 * Listener for launching the song picker from the Kick beats screen.
 */
public class KickSongPickerListener implements AdCloseCallback {

	// Reference to the activity
	public final Kick_beats_Activity activity;

	/**
	 * Kept so the picker can be launched from this screen after the ad.
	 */
	public KickSongPickerListener(Kick_beats_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		// The picker opens only after the ad closes. Request code 0 returns to onActivityResult.
		activity.startActivityForResult(new Intent(activity,
                SongPickerActivity.class), Kick_beats_Activity.PICK_SONG);
	}
}
