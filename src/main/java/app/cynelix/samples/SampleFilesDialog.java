/*
 * Shows a dialog with a transparent window, whose content box is sized from the screen and
 * centred. It holds a ListView backed by a new SampleFileAdapter. Callers fill adapter.files and
 * set its click listener after construction.
 */
package app.cynelix.samples;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telmelio.djmusicmixer.R;

public class SampleFilesDialog extends Dialog {
    public ListView fileList;
    public SampleFileAdapter adapter;

    public SampleFilesDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_sample_files_list);
        Window window = getWindow();
        // A transparent window background removes the default dialog frame so that only the
        // layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Scaled from a 1920x1080 design. For example, a 1280x720 screen gives 1280*1039/1920 =
        // 692 by 720*704/1080 = 469 pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels * 1039 / 1920, getContext().getResources().getDisplayMetrics().heightPixels * 704 / 1080);
        layoutParams.gravity = Gravity.CENTER;
        LinearLayout lay = findViewById(R.id.layout);
        lay.setLayoutParams(layoutParams);

        fileList = findViewById(R.id.listView);
        adapter = new SampleFileAdapter(getLayoutInflater());
        fileList.setAdapter(adapter);
    }
}
