/*
 * Lists archive years, and each row shows a year label and a grid of that year's months backed by
 * a TimelineMonthAdapter. The constructor that is chosen sets the mode and the one fragment that
 * receives month taps: MYSELF goes with a MyselfProfileFragment and ARCHIVE with an
 * ArchiveTimelineFragment. Month adapters and MonthClickListener reach the inflater, context, mode
 * and fragments through the timeline field, which is why these stay package-visible.
 */
package com.norrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrora.R;
import com.norrora.android.commom.widget.CustomGridView;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.MyselfProfileFragment;
import com.norrora.model.Paging;
import com.norrora.model.Profile;
import com.norrora.model.Session;

import java.util.List;

public final class TimelineAdapter extends BaseAdapter {

  LayoutInflater inflater;
  Context context;
  /**
   * Paging entries where getPage gives the year and items gives that year's month numbers; null
   * shows no rows.
   */
  private List years = null;
  Profile userSession;
  /**
   * Set only by the constructors; MonthClickListener switches on it to pick the receiver.
   */
  TimelineMode mode;
  /**
   * Only the field that matches mode is assigned; the other stays null.
   */
  ArchiveTimelineFragment archiveMonthListener = null;
  MyselfProfileFragment profileFragment = null;

  @Override
  public int getCount() {
    return this.years == null ? 0 : this.years.size();
  }

  @Override
  public Object getItem(int position) {
    return this.years == null ? null : this.years.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public TimelineAdapter(Context context, List years, MyselfProfileFragment fragment) {
    inflater = LayoutInflater.from(context);
    this.context = context;
    this.years = years;
    mode = TimelineMode.MYSELF;
    userSession = Session.getProfile();
    profileFragment = fragment;
  }

  public TimelineAdapter(Context context, List years, ArchiveTimelineFragment listener) {
    inflater = LayoutInflater.from(context);
    this.context = context;
    this.years = years;
    mode = TimelineMode.ARCHIVE;
    userSession = Session.getProfile();
    archiveMonthListener = listener;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TimelineYearViewHolder holder;

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.timeline_archive_year_item, parent, false);
      holder = new TimelineYearViewHolder();
      holder.yearText = (FreightSansTextView) convertView.findViewById(R.id.timeline_year_text);
      holder.timeLine = convertView.findViewById(R.id.view_time_line);
      holder.monthGrid = (CustomGridView) convertView.findViewById(R.id.month_location);
      convertView.setTag(holder);
    }
    else {
      holder = (TimelineYearViewHolder) convertView.getTag();
    }

    // A new month adapter on each bind gives the grid this year's months and passes the page value
    // as the year for month taps.
    TimelineMonthAdapter timelineMonthAdapter = new TimelineMonthAdapter(this, ((Paging) this.years.get(position)).items,
        ((Paging) this.years.get(position)).getPage());
    holder.monthGrid.setAdapter(timelineMonthAdapter);

    holder.yearText.setText(String.format(context.getResources().getString(R.string.timeline_archive_year_info),
        ((Paging) this.years.get(position)).getPage().toString()));
    // Only the first row hides the connecting line view; INVISIBLE keeps its layout space so that
    // all rows keep the same alignment.
    if (position == 0) {
      holder.timeLine.setVisibility(View.INVISIBLE);
    }
    else {
      holder.timeLine.setVisibility(View.VISIBLE);
    }

    return convertView;
  }
}
