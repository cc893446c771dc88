/*
 * Caches the month button of one grid cell in the cell's tag.
 */
package com.norrora.adapter;

import android.widget.Button;

final class TimelineMonthViewHolder {
  Button monthButton;
}
