// Stand-in for MPAndroidChart 2.x LineDataSet, written for this project: the entries of one
// line, its label and the colours its segments are drawn with.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Only colours can be set here. MPAndroidChart's LineDataSet also sets line width, circles and
 * fill.
 */
public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int[] colors = {0xFF4A90D9};

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
        }
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
