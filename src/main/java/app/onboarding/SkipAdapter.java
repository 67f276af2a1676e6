/*
 * Shows AppItem entries as rows of the ad_skip_list_item layout; AdDataReceiver uses it for the
 * skip, more and exit screens. Each row gets a name, an action label and a logo loaded through
 * Glide. Button taps go to a SkipItemClickListener built with the bound position, while taps
 * elsewhere on the row read the current adapter position. Either way the item's seen flag is set
 * and its web address, comma link or store page is opened. A new badge marks the first six rows
 * whose flag is not yet stored.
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

public class SkipAdapter extends RecyclerView.Adapter<SkipAdapter.SkipViewHolder> {
    public Context context;
    public View rootView;
    /**
     * The constructor drops this empty list for the caller's list itself, which the count, the
     * binding and both listeners all read.
     */
    public ArrayList<AppItem> items = new ArrayList<>();
    public LayoutInflater inflater;

    public SkipAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final SkipViewHolder holder, final int position) {
        // Badge state for positions 0 to 5 comes from a stored boolean keyed by packageName; true
        // means the row was tapped before, and the badge is hidden.
        if (position < 6) {
            Boolean preferenceCheck = Globals.getBooleanPref(context, items.get(position).packageName);
            if (preferenceCheck) {
                holder.newBadge.setVisibility(View.GONE);
            } else {
                holder.newBadge.setVisibility(View.VISIBLE);
            }
        }
        // Positions 6 and later never show the badge, whatever is stored for them.
        if (position > 5) {
            holder.newBadge.setVisibility(View.GONE);
        }

        // Web entries split appName on "/": "Radio/Listen" gives title "Radio" and label "Listen".
        // A name with no slash throws on index 1 and keeps "Open" as the label.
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
            // Store entries show the text before the first comma and always label the button
            // "Install".
            holder.titleView.setText(items.get(position).appName.split(",")[0]);
            holder.actionButton.setText("Install");
        }

        Glide.with(context)
                .load(items.get(position).logoUrl)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ad_ic_launcher)
                )
                .into(holder.iconView);
        // Set on every bind, after the logo request, and it replaces any listener from an earlier
        // bind of this holder.
        holder.actionButton.setOnClickListener(new SkipItemClickListener(this, position));


    }

    @Override
    public SkipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // rootView holds only the most recently inflated row.
        rootView = inflater.inflate(R.layout.ad_skip_list_item, parent, false);
        return new SkipViewHolder(rootView);
    }

    public class SkipViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView actionButton;
        public ImageView iconView;
        public ImageView newBadge;
        public LinearLayout rowLayout;

        public SkipViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.txt_explore_app_name);
            actionButton = itemView.findViewById(R.id.download);
            // Selecting the title lets it scroll when the layout sets marquee ellipsizing.
            titleView.setSelected(true);
            iconView = itemView.findViewById(R.id.img_explore_app_icon);
            rowLayout = itemView.findViewById(R.id.rl_explore_app_single_main);
            newBadge = itemView.findViewById(R.id.iv_new);
            // Uses the same rules as SkipItemClickListener, but reads the item through getAdapterPosition() at tap
            // time rather than from a bound position.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps mark items as seen under the same six-position limit as the button.
                    if (getAdapterPosition() < 6) {
                        Globals.setBooleanPref(outerAdapter().context, outerAdapter().items.get(getAdapterPosition()).packageName, true);
                    }
                    try {
                        String address = outerAdapter().items.get(getAdapterPosition()).packageName;
                        if (address.contains("http")) {
                            Globals.openUrl(context, address);
                        } else {
                            // With no comma, split returns the whole name as its only element. The
                            // length check then sends the tap to the store address built from
                            // packageName.
                            String[] split = outerAdapter().items.get(getAdapterPosition()).appName.split(",");
                            if (split.length > 1) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(split[1])));
                            } else
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse(Globals.getPlayStoreUrl(outerAdapter().items.get(getAdapterPosition()).packageName))));
                        }
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // Any ActivityNotFoundException from these launches shows this same store
                        // message.
                        Toast.makeText(context,
                                "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }

        /**
         * Lets the anonymous listener reach the enclosing adapter's context and items at tap time.
         */
        SkipAdapter outerAdapter() {
            return SkipAdapter.this;
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they name slots in the list, not apps.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is reused only at its own position, so no
        // other row's badge state carries over.
        return position;
    }

}
