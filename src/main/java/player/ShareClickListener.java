/*
 * Shares the row's audio file through the system chooser, turning its path into a content URI via
 * FileProvider with the package name plus ".provider" as authority.
 */
package player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.telmelio.djmusicmixer.My_Music_Activity;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {

    public final My_Music_Activity.MusicAdapter adapter;
    public final int position;

    public ShareClickListener(My_Music_Activity.MusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for that provider authority.
        Uri fileUri = FileProvider.getUriForFile(adapter.context,
                adapter.context.getPackageName() + ".provider",
                new File(adapter.activity.paths.get(position)));

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The wildcard audio type lets any app that accepts audio receive the file.
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        adapter.activity.startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
    }
}
