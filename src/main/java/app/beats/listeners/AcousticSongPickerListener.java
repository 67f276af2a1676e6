package app.beats.listeners;

import android.content.Intent;

import com.telmelio.djmusicmixer.Drums.SongPickerActivity;
import com.telmelio.djmusicmixer.Multi_drum.Acoustick_beats_Activity;

import app.ads.AdCloseCallback;

/**
 * Listener for launching the song picker from the Acoustic beats screen.
 */
public class AcousticSongPickerListener implements AdCloseCallback {

	// Reference to the activity
	public final Acoustick_beats_Activity activity;

	/**
	 * Kept so the picker can be launched from this screen once the ad closes.
	 */
	public AcousticSongPickerListener(Acoustick_beats_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		// The picker opens only after the ad closes. Request code 0 comes back in the activity's
		// onActivityResult.
		activity.startActivityForResult(new Intent(activity,
				SongPickerActivity.class), 0);
	}
}
