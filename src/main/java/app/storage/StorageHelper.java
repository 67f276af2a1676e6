package app.storage;

import android.content.Context;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Environment;

import app.cynelix.samples.SampleSlot;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The recordings folder (public Music/DJMusic_Mixer, the one My Music lists), the end of a take
 * recorded there, and the reader of sample-sequence files: one step a line,
 * "drumId;soundIndex;playNextAfterMs".
 */
public class StorageHelper {

    public static String getOutputDirectory() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "DJMusic_Mixer");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Ends a take: stops and frees the recorder, then has the media scanner index the file.
     * stop() throws when no audio was captured yet; then the empty file is removed and false is
     * returned.
     */
    public static boolean finishRecording(Context context, MediaRecorder recorder, String path) {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            new File(path).delete();
            return false;
        } finally {
            recorder.release();
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        return true;
    }

    public static List<SampleSlot> loadSlots(File file) throws IOException {
        List<SampleSlot> slots = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] parts = line.split(";");
                if (parts.length != 3) {
                    throw new IOException("Bad sample line: " + line);
                }
                SampleSlot slot = new SampleSlot();
                try {
                    slot.drumId = Integer.parseInt(parts[0].trim());
                    slot.soundIndex = Integer.parseInt(parts[1].trim());
                    slot.playNextAfterMs = Long.parseLong(parts[2].trim());
                } catch (NumberFormatException e) {
                    throw new IOException("Bad sample line: " + line, e);
                }
                slots.add(slot);
            }
        }
        return slots;
    }
}
