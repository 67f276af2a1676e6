/*
 * Binds AppItem entries to rows of the ad_sec_list_item layout, showing each app's name, an action
 * label and a logo. Each row has two tap targets. The action button gets an
 * ExploreItemClickListener holding the position from bind time, while the row's own listener looks
 * the position up when tapped. Both mark the item as seen and open its web address, a link after a
 * comma in its name, or a store page. The first six rows show a new badge until that seen flag is
 * stored.
 */
package app.onboarding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.telmelio.djmusicmixer.R;
import com.personal.adsdk.Globals;

import app.ads.AppItem;

import java.util.ArrayList;

public class ExploreAdapter extends RecyclerView.Adapter<ExploreAdapter.ExploreViewHolder> {
    public Context context;
    public View rootView;
    /**
     * The constructor replaces this empty list with the caller's list itself, so getItemCount,
     * binding and both listeners all read that one list.
     */
    public ArrayList<AppItem> items = new ArrayList<>();
    public LayoutInflater inflater;

    public ExploreAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ExploreViewHolder holder, final int position) {
        // Only positions 0 to 5 can show the badge. It stays visible until the boolean stored
        // under the item's package name reads true, which a tap on that row sets.
        if (position < 6) {
            Boolean preferenceCheck = Globals.getBooleanPref(context, items.get(position).packageName);
            if (preferenceCheck) {
                holder.newBadge.setVisibility(View.GONE);
            } else {
                holder.newBadge.setVisibility(View.VISIBLE);
            }
        }

        // From position 6 on the badge is hidden outright and no stored flag is read.
        if (position > 5) {
            holder.newBadge.setVisibility(View.GONE);
        }

        // A packageName containing "http" marks a web entry, whose appName is split on "/" into
        // title and button label. "News/Visit" gives title "News" and label "Visit". "News" alone
        // throws on index 1, so the label falls back to "Open".
        if (items.get(position).packageName.contains("http")) {

            try {
                holder.titleView.setText(items.get(position).appName.split("/")[0]);
            } catch (Exception e) {
                holder.titleView.setText(items.get(position).appName);
            }
            try {
                holder.actionButton.setText(items.get(position).appName.split("/")[1]);
            } catch (Exception e) {
                holder.actionButton.setText("Open");
            }

        } else {
            // Installable entries use the text before the first comma as title: for "Drums,link"
            // the title is "Drums", and "link" is what the click listeners open.
            holder.titleView.setText(items.get(position).appName.split(",")[0]);
            holder.actionButton.setText("Install");
        }
        // The listener keeps this bind's position, so it indexes items by the position the row had
        // when it was last bound.
        holder.actionButton.setOnClickListener(new ExploreItemClickListener(this, position));
        // The launcher icon shows while the logo loads; Glide ties the request to this context's
        // lifecycle.
        Glide.with(context)
                .load(items.get(position).logoUrl)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ad_ic_launcher)
                )
                .into(holder.iconView);

    }

    @Override
    public ExploreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call inflates a fresh row; rootView keeps only the most recent one and is
        // overwritten every time.
        rootView = inflater.inflate(R.layout.ad_sec_list_item, parent, false);
        return new ExploreViewHolder(rootView);
    }

    public class ExploreViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView actionButton;
        public ImageView iconView;
        public ImageView newBadge;
        public LinearLayout rowLayout;

        public ExploreViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.txt_explore_app_name);
            actionButton = itemView.findViewById(R.id.download);
            // Selecting the title lets it scroll when the layout gives it marquee ellipsizing.
            titleView.setSelected(true);
            iconView = itemView.findViewById(R.id.img_explore_app_icon);
            rowLayout = itemView.findViewById(R.id.rl_explore_app_single_main);
            newBadge = itemView.findViewById(R.id.iv_new);
            // Routes taps the same way as ExploreItemClickListener, but indexes items through getAdapterPosition()
            // when tapped instead of using a captured position.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() < 6) {
                        // The seen flag written here is what onBindViewHolder reads to hide the
                        // badge when the row is next bound.
                        Globals.setBooleanPref(outerAdapter().context, outerAdapter().items.get(getAdapterPosition()).packageName, true);

                    }
                    try {
                        String address = outerAdapter().items.get(getAdapterPosition()).packageName;
                        if (address.contains("http")) {
                            // Uses the adapter's context field directly, the same object
                            // outerAdapter().context returns.
                            Globals.openUrl(context, address);
                        } else {
                            String[] split = outerAdapter().items.get(getAdapterPosition()).appName.split(",");
                            if (split.length > 1) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(split[1])));
                            } else
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse(Globals.getPlayStoreUrl(outerAdapter().items.get(getAdapterPosition()).packageName))));
                        }
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // Any ActivityNotFoundException from the launches above ends here, so this
                        // store message also appears when a comma link has no app to open it.
                        Toast.makeText(context,
                                "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }

        /**
         * Gives the anonymous listener the enclosing adapter, whose context and items are read at
         * tap time.
         */
        ExploreAdapter outerAdapter() {
            return ExploreAdapter.this;
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so an id identifies a slot in the list rather than a particular
        // app.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position and never shows another row's badge or text in it.
        return position;
    }

}
