package com.renvarel.musicplayerforandroid.Equalizer;

/**
 * A saved equalizer preset: its name and one level per band.
 */
public class Preset {
    private final String name;
    private final short[] bands;

    public Preset(String name, short[] bands) {
        this.name = name;
        this.bands = bands;
    }

    public String getName() {
        return name;
    }

    public short[] getBands() {
        return bands;
    }
}
