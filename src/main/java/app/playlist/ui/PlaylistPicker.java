/*
 * Shows a list dialog for adding one track to a playlist. It queries the media store for playlists
 * sorted by name and lists them after a "New Playlist..." entry. A choice either opens a name
 * dialog, whose create and cancel buttons go to CreatePlaylistListener and DismissDialogListener,
 * or adds the track straight to the chosen playlist. A static helper also starts a short rotation
 * on an image and keeps that animation in a shared static field.
 */
package app.playlist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telmelio.djmusicmixer.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.playlist.ui.model.MediaTrack;
import app.playlist.ui.model.PlaylistInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Dialog for adding a track to a playlist, plus a small rotate animation helper.
 */
public class PlaylistPicker extends AppCompatActivity {

    /**
     * Holds the animation made by the latest startSpinAnimation call; each call replaces it.
     */
    public static RotateAnimation spinAnimation;

    public static void showPlaylistPicker(final Activity activity,
                                          final MediaTrack mediaTrack) {
        Cursor cursor = null;
        try {
            // A SecurityException leaves cursor null, and the dialog then offers only the
            // new-playlist entry.
            cursor = activity.getContentResolver().query(
                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Playlists._ID,
                            MediaStore.Audio.Playlists.NAME},
                    null, null, MediaStore.Audio.Playlists.NAME);
        } catch (SecurityException ignored) {
        }

        final ArrayList<PlaylistInfo> playlists = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Columns are read by position in projection order: 0 is the id and 1 is the name.
                playlists.add(new PlaylistInfo(cursor.getLong(0),
                        cursor.getString(1)));
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            // The cursor is closed on both paths, also when it is open but has no rows.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Entry 0 is "New Playlist...", the playlist names follow it.
        final int playlistsShift = 1;
        // With three playlists, items is 4: index 0 holds the new entry and indices 1 to 3 hold
        // playlists 0 to 2.
        int items = playlistsShift + playlists.size();
        final CharSequence[] playlistNames = new CharSequence[items];

        playlistNames[0] = "New Playlist...";
        for (int i = playlistsShift; i < items; ++i) {
            playlistNames[i] = playlists.get(i - playlistsShift).name;
        }

        final AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle("Add to Playlist")
                .setItems(playlistNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row in playlistNames, so row 0 means creating a new
                        // playlist.
                        if (which == 0) {
                            // The list dialog is closed before the name dialog opens, so only one
                            // is on screen.
                            dialog.dismiss();

                            final Dialog nameDialog = new Dialog(activity,
                                    R.style.DialogTheme2);
                            nameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            nameDialog.setContentView(R.layout.enter_name_dialog);

                            Window window = nameDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Neither back nor a touch outside closes the name dialog; it closes
                            // only through its buttons.
                            nameDialog.setCancelable(false);
                            nameDialog.setCanceledOnTouchOutside(false);

                            // get reference to the input EditText
                            final EditText etEnterName =
                                    nameDialog.findViewById(R.id.et_name);

                            // get reference to the save TextView
                            final TextView textViewSave =
                                    nameDialog.findViewById(R.id.tv_save_rkappzia);

                            // get reference to the message TextView
                            final TextView textViewMessage =
                                    nameDialog.findViewById(R.id.tv_title_rkappzia);

                            textViewMessage.setText("Create New Playlist");
                            etEnterName.setHint("Playlist Name");
                            textViewSave.setText("Create");

                            // CreatePlaylistListener keeps the dialog open when the name is empty
                            // or already taken.
                            textViewSave.setOnClickListener(new CreatePlaylistListener(etEnterName, activity, mediaTrack, nameDialog));

                            // get reference to the cancel TextView
                            final TextView textViewCancel = nameDialog.findViewById(R.id.tv_cancel_rkappzia);
                            textViewCancel.setOnClickListener(new DismissDialogListener(nameDialog));

                            nameDialog.show();
                        } else {
                            // Row which maps to playlists index which minus 1, so row 2 adds the
                            // track to playlists.get(1).
                            try {
                                // The track is wrapped in a one-element list. Any Throwable is
                                // logged and shown as a toast.
                                PlaylistHelper.addTracks(activity,
                                        new ArrayList<MediaTrack>(
                                                Collections.singleton(mediaTrack)),
                                        playlists
                                                .get(which - playlistsShift).id,
                                        true);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                Toast.makeText(activity, "Could not add the song to the playlist", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .setNegativeButton("CANCEL", null);

        // The CANCEL button has no listener, so it only closes the dialog, since alert dialog
        // buttons dismiss on click.
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void startSpinAnimation(ImageView imageView) {
        // The rotation turns from 0 to 10 degrees around a pivot at 55% of the view's width and
        // 20% of its height.
        spinAnimation = new RotateAnimation(0f, 10f, Animation.RELATIVE_TO_SELF, 0.55f, Animation.RELATIVE_TO_SELF, 0.2f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        // It plays once over two seconds, and with fill after enabled the view stays at the
        // 10-degree end angle.
        spinAnimation.setDuration(2000L);
        spinAnimation.setFillEnabled(true);
        spinAnimation.setFillAfter(true);
        imageView.startAnimation(spinAnimation);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Only calls the superclass; the static helpers work without an instance of this activity.
        super.onCreate(bundle);
    }

}
