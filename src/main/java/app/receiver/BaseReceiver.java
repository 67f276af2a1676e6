package app.receiver;

import android.content.BroadcastReceiver;

/**
 * Base of the app's runtime-registered receivers.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
}
