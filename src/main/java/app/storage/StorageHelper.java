package app.storage;

import android.os.Environment;

import app.cynelix.samples.SampleSlot;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The recordings folder (public Music/DJMusic_Mixer, the one My Music lists) and the reader of
 * sample-sequence files: one step a line, "drumId;soundIndex;playNextAfterMs".
 */
public class StorageHelper {

    public static String getOutputDirectory() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "DJMusic_Mixer");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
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
