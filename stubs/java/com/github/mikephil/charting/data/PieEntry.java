// Stand-in for MPAndroidChart's PieEntry (not served): a value and the index the app gives it.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;
    private final int index;

    public PieEntry(float value, int index) {
        this.value = value;
        this.index = index;
    }

    public float getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }
}
