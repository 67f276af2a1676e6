/*
 * Flips the activity's padsEnabled flag between 1 and 0 on each click and shows the matching on or
 * off image on volumeButton.
 */
package cynelix.listener;

import android.view.View;

import com.telmelio.djmusicmixer.All_Cynelix.Electric_drum_Activity;
import com.telmelio.djmusicmixer.R;

public class ElectricDrumToggleListener implements View.OnClickListener {

    public final Electric_drum_Activity activity;

    public ElectricDrumToggleListener(Electric_drum_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any value other than 1 counts as off, so it is switched to 1 and the on image shown.
        if (activity.padsEnabled == 1) {
            activity.padsEnabled = 0;
            activity.volumeButton.setImageResource(R.drawable.off);
        } else {
            activity.padsEnabled = 1;
            activity.volumeButton.setImageResource(R.drawable.on1);
        }
    }
}
