/*
 * Caches a year row's label, connecting line view and month grid in the row's tag for
 * TimelineAdapter.getView.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.android.commom.widget.CustomGridView;
import com.norrora.android.text.FreightSansTextView;

final class TimelineYearViewHolder {
  FreightSansTextView yearText;
  View timeLine;
  CustomGridView monthGrid;
}
