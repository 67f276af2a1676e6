/*
 * Button handler for one SkipAdapter row. It uses the position fixed when the row was bound, reads
 * the adapter's current list, marks the item as seen and launches its target.
 */
package app.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.personal.adsdk.Globals;

public class SkipItemClickListener implements View.OnClickListener {
    public final SkipAdapter adapter;
    public final int position;

    public SkipItemClickListener(SkipAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The flag set here is what SkipAdapter reads to hide the new badge when rows 0 to 5 are
        // bound again.
        if (position < 6)
            Globals.setBooleanPref(adapter.context, adapter.items.get(position).packageName, true);
        try {
            String address = adapter.items.get(position).packageName;
            // Web addresses go to Globals.openUrl. Otherwise "Pads,link" opens "link" with
            // ACTION_VIEW, and a name with no comma opens the address from
            // Globals.getPlayStoreUrl.
            if (address.contains("http")) {
                Globals.openUrl(adapter.context, address);
            } else {
                String[] split = adapter.items.get(position).appName.split(",");
                if (split.length > 1) {
                    adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(split[1])));
                } else
                    adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(Globals.getPlayStoreUrl(adapter.items.get(position).packageName))));
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            // Only ActivityNotFoundException is caught, and the toast names the store whatever the
            // failed target was.
            Toast.makeText(adapter.context,
                    "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
