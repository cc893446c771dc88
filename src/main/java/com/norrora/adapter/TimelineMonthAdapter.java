/*
 * Fills one year's month grid with buttons, reusing the parent TimelineAdapter's inflater and
 * context. Each button's text is the month number put into the timeline_archive_month_info format.
 * A MonthClickListener made for each position sends the year and that month to the parent's
 * fragment.
 */
package com.norrora.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.norrora.R;

import java.util.List;

public final class TimelineMonthAdapter extends BaseAdapter {

  final TimelineAdapter timeline;
  /**
   * Integer month numbers; null gives an empty grid.
   */
  List months = null;
  /**
   * Year sent along with every month tap from this grid.
   */
  Integer year;

  @Override
  public int getCount() {
    return this.months == null ? 0 : this.months.size();
  }

  @Override
  public Object getItem(int position) {
    return this.months == null ? null : this.months.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public TimelineMonthAdapter(TimelineAdapter timelineAdapter, List months, Integer year) {
    this.timeline = timelineAdapter;
    this.months = months;
    this.year = year;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    TimelineMonthViewHolder holder;

    if (convertView == null) {
      convertView = this.timeline.inflater.inflate(R.layout.timeline_month_grid_item, parent,
          false);
      holder = new TimelineMonthViewHolder();
      holder.monthButton = (Button) convertView.findViewById(R.id.timeline_btn_month);
      convertView.setTag(holder);
    }
    else {
      holder = (TimelineMonthViewHolder) convertView.getTag();
    }

    holder.monthButton.setText(String.format(timeline.context.getResources().getString(
        R.string.timeline_archive_month_info), ((Integer) this.months.get(position)).toString()));
    // A new listener on each bind captures the current position, so a recycled button reports the
    // month it now shows.
    MonthClickListener listener = new MonthClickListener(this, position);
    holder.monthButton.setOnClickListener(listener);

    return convertView;
  }
}
