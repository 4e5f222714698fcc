package com.renvarel.musicplayerforandroid.Equalizer;

import android.os.Environment;
import android.util.Log;

import com.renvarel.musicplayerforandroid.Object.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The five band levels shown on the equalizer screen and the saved presets, kept in text files
 * under external storage "Secrete MusicPlayer/": presets.txt holds one preset a line, its levels
 * and then its name, with backslashes and line breaks escaped so that any name stays on its line;
 * lastState.txt holds the levels last left on the screen.
 */
public class EqualizerModel {
    private final short[] bandLevels = new short[Constant.EQUALIZER_SEEKBAR_COUNT];
    private final ArrayList<Preset> presets = new ArrayList<>();

    public void setBandLevel(short band, short level) {
        bandLevels[band] = level;
    }

    public short getBandLevel(short band) {
        return bandLevels[band];
    }

    public void createPreset(String name, short[] levels) {
        presets.add(new Preset(name, levels));
    }

    public ArrayList<Preset> getPresets() {
        return presets;
    }

    public Preset getPreset(short index) {
        return presets.get(index);
    }

    public void writePresetFile() {
        StringBuilder text = new StringBuilder();
        for (Preset preset : presets) {
            String name = preset.getName().replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
            text.append(levelsText(preset.getBands())).append(' ').append(name).append('\n');
        }
        write("presets.txt", text.toString());
    }

    /**
     * Replaces the presets with those in presets.txt. The name is all that follows the levels,
     * spaces included, with its escapes turned back into the characters they stand for.
     */
    public void readPresetFile() {
        presets.clear();
        for (String line : read("presets.txt")) {
            String[] parts = line.split(" ", bandLevels.length + 1);
            presets.add(new Preset(unescape(parts[bandLevels.length]), levels(parts)));
        }
    }

    private static String unescape(String text) {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            name.append(c);
        }
        return name.toString();
    }

    public void writeLastStateFile() {
        write("lastState.txt", levelsText(bandLevels));
    }

    public void readLastStateFile() {
        short[] levels = levels(read("lastState.txt").get(0).split(" "));
        System.arraycopy(levels, 0, bandLevels, 0, bandLevels.length);
    }

    private short[] levels(String[] parts) {
        short[] levels = new short[bandLevels.length];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = Short.parseShort(parts[i]);
        }
        return levels;
    }

    private static String levelsText(short[] levels) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < levels.length; i++) {
            text.append(i == 0 ? "" : " ").append(levels[i]);
        }
        return text.toString();
    }

    private static File file(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Secrete MusicPlayer");
        folder.mkdirs();
        return new File(folder, name);
    }

    private static void write(String name, String text) {
        try (FileWriter writer = new FileWriter(file(name))) {
            writer.write(text);
        } catch (IOException e) {
            Log.e("EqualizerModel", String.valueOf(e));
        }
    }

    private static ArrayList<String> read(String name) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file(name)))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        } catch (IOException e) {
            Log.e("EqualizerModel", String.valueOf(e));
        }
        return lines;
    }
}
