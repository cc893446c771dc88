/*
 * Reports a tapped month button to the fragment that owns the timeline, chosen by the parent
 * TimelineAdapter's mode. In archive mode it calls selectYearMonth, and for the user's own profile
 * it calls setArchiveYearMonth. Both calls receive the grid's year and the month stored at this
 * position.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.util.CommonUtils;

final class MonthClickListener implements View.OnClickListener {
  final TimelineMonthAdapter adapter;
  private final int position;

  MonthClickListener(TimelineMonthAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      // Each TimelineAdapter constructor sets only the fragment field that matches its mode, so
      // the case taken always uses the field that was set.
      switch (adapter.timeline.mode) {
        case ARCHIVE:
          adapter.timeline.archiveMonthListener.selectYearMonth(adapter.year,
              (Integer) adapter.months.get(position));
          break;
        case MYSELF:
          adapter.timeline.profileFragment.setArchiveYearMonth(adapter.year,
              (Integer) adapter.months.get(position));
          break;
        default:
          break;
      }
    }
  }
}
