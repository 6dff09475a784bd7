/*
 * Single-method callback that hands a listener an AbsListView together with an array of int
 * positions.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.adapter;

import android.widget.AbsListView;

public interface OnScrollPositionListener {
    void onPositionChanged(AbsListView view, int[] positions);
}
