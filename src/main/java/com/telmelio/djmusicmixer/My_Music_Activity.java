/*
 * Lists the files in the public Music/DJMusic_Mixer folder, ordered by FileNameComparator, in a
 * RecyclerView whose rows each have a play button and a share button. onCreate gives the adapter
 * the activity's own paths and names lists, creating the folder if it is missing, and fills those
 * lists afterwards, so the adapter reads the same objects. playingIndex decides which row shows
 * the pause icon. onPause clears it, stops mediaPlayer if it is playing and redraws the rows. Back
 * shows an interstitial and finishes when it closes.
 */
package com.telmelio.djmusicmixer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.personal.adsdk.Globals;

import player.FileNameComparator;
import player.PlayClickListener;
import player.ShareClickListener;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class My_Music_Activity extends AppCompatActivity {
    /**
     * paths and names are parallel lists: index i in each describes the same file. The adapter
     * counts rows from paths and reads labels from names by the same position.
     */
    public File[] files;
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> paths = new ArrayList<>();
    public RecyclerView recyclerView;
    public File musicDir;
    public MusicAdapter adapter;
    public MediaPlayer mediaPlayer;
    /**
     * -1 means no row is marked. onBindViewHolder compares this value with each position to choose
     * the pause or play icon.
     */
    public int playingIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_music);
        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdManager.admobNativeIds[2], "");
        Globals.showAnimHeader(My_Music_Activity.this, findViewById(R.id.rl_anim_header), View.GONE);

        LottieAnimationView noDataView = findViewById(R.id.nodata);

        recyclerView = findViewById(R.id.rv_music);
        adapter = new MusicAdapter(this, paths, names);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);


        adapter.notifyDataSetChanged();
        String state = Environment.getExternalStorageState();
        // When storage is not mounted, musicDir stays null. The check below then skips listing,
        // and the no-data animation is shown.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
        } else {
            // mkdirs also creates missing parent folders, and its result is not checked. If
            // creation fails, isDirectory below returns false and nothing is listed.
            this.musicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "DJMusic_Mixer");
            if (!this.musicDir.exists()) {
                this.musicDir.mkdirs();
            }
        }
        // The lists are filled after the adapter was attached. Because the adapter holds these
        // same ArrayList objects, the files appear when the RecyclerView first lays out.
        paths.clear();
        names.clear();

        if (musicDir != null && musicDir.isDirectory()) {
            this.files = this.musicDir.listFiles();
            // Sorting is skipped for null, empty or single-file arrays. listFiles returns null on
            // an I/O error, which the following check also guards against.
            if (!(this.files == null || this.files.length <= 1)) {
                Arrays.sort(this.files, new FileNameComparator(this));
            }
            if (this.files != null) {
                for (File file : this.files) {
                    this.paths.add(file.getAbsolutePath());
                    this.names.add(file.getName());
                }
            }
        }
        // The animation is visible exactly when nothing was listed: an empty folder, a missing
        // folder or unmounted storage.
        noDataView.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared before the try, so it is reset even if a player call throws. The refresh inside
        // the try then draws every row with the play icon.
        this.playingIndex = -1;

        try {
            // Only an existing player that is playing is stopped and reset. A paused or idle
            // player is left as it is.
            if (!(this.mediaPlayer == null || !this.mediaPlayer.isPlaying())) {
                this.mediaPlayer.stop();
                this.mediaPlayer.reset();
            }
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        AdManager.getInstance(My_Music_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher, My_Music_Activity.this, new AdCloseCallback() {

            @Override
            public void onAdClosed() {
                finish();
            }
        }, "", AdManager.innerClickCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance(My_Music_Activity.this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");

    }

    public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {
        public ArrayList<String> paths;
        public ArrayList<String> names;
        public Context context;
        /**
         * Gives code that holds only the adapter a reference to the enclosing activity and its
         * playingIndex and mediaPlayer.
         */
        public final My_Music_Activity activity = My_Music_Activity.this;

        public MusicAdapter(Context context, ArrayList<String> paths, ArrayList<String> names) {
            this.paths = paths;
            this.names = names;
            this.context = context;
        }

        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, null));
        }

        @Override
        public void onBindViewHolder(MusicViewHolder holder, int position) {

            if (My_Music_Activity.this.playingIndex == position) {
                holder.playButton.setImageResource(R.drawable.playerpause);
            } else {
                holder.playButton.setImageResource(R.drawable.record_play);
            }

            holder.nameText.setText(names.get(position));
            // New listeners are made on every bind with the current position, because recycled
            // holders are rebound to other rows.
            holder.playButton.setOnClickListener(new PlayClickListener(this, position));
            holder.shareButton.setOnClickListener(new ShareClickListener(this, position));

        }

        @Override
        public int getItemCount() {
            // The row count comes from paths alone, so names must be at least as long as paths for
            // names.get in onBindViewHolder to succeed.
            return paths.size();
        }

        public class MusicViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView playButton, shareButton;

            public MusicViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txt_musicName);
                playButton = itemView.findViewById(R.id.img_play);
                shareButton = itemView.findViewById(R.id.img_share);
            }
        }
    }
}
