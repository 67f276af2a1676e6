/*
 * Handles a tap on one explore row's action button, using the position captured when the row was
 * bound. It records the item as seen and then opens the item's target.
 */
package app.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.personal.adsdk.Globals;

public class ExploreItemClickListener implements View.OnClickListener {
    public final ExploreAdapter adapter;
    public final int position;

    public ExploreItemClickListener(ExploreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only the first six positions record the seen flag, matching the rows that ExploreAdapter
        // can badge.
        if (position < 6)
            Globals.setBooleanPref(adapter.context, adapter.items.get(position).packageName, true);
        try {
            String address = adapter.items.get(position).packageName;
            // An address containing "http" opens through Globals.openUrl. Otherwise an appName
            // such as "Drums,link" starts ACTION_VIEW on the text after the first comma. A name
            // with no comma falls back to the address that Globals.getPlayStoreUrl builds from the
            // package name.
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
            // Only ActivityNotFoundException is caught, and it produces this message whichever of
            // the launches failed.
            Toast.makeText(adapter.context,
                    "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
