/*
 * On a tap, closes the exit screen's dialog and replaces the whole task with the thank-you screen.
 */
package app.onboarding;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telmelio.djmusicmixer.MyActCommClass.Ad_ExitSplashActivity;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_ThankYouActivity;

public class DismissThankYouListener implements View.OnClickListener {
    public final Ad_ExitSplashActivity activity;
    public final Dialog dialog;

    public DismissThankYouListener(Ad_ExitSplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent thankYouIntent = new Intent(activity, Ad_ThankYouActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task before the
        // thank-you screen starts, so back cannot return to the exit screen; finish() then ends
        // the exit screen itself.
        thankYouIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(thankYouIntent);
        activity.finish();
    }
}
