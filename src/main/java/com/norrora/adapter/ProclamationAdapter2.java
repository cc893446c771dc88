/*
 * Binds a list of recommended users, each a PlaceModel, to item_proclamation rows in a list view.
 * Each row gets a name, age info, a recommendation reason with its icon, a follow button, an
 * avatar, an optional photo grid and a description with a linked title. The click listeners
 * attached to a row read this adapter's package-visible fields back, namely the context, items,
 * tab name, icons and callbacks. The drawables and the follow callback are built once in the
 * constructor and shared by every row. setItemListener must be called before an avatar is tapped.
 */
package com.norrora.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.colorfilter.ColorFilterUtil;
import com.norrora.android.commom.widget.ArchiveContentTextView;
import com.norrora.android.commom.widget.imagegridview.ImageGridView;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.model.PlaceModel;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.util.ArchiveLinkSpan;
import com.norrora.util.CommonUtils;
import com.norrora.util.DateUtils;
import com.norrora.util.UrlBuilder;

import java.util.List;

public final class ProclamationAdapter2 extends BaseAdapter {

  private LayoutInflater inflater;
  Context context;
  /**
   * List of PlaceModel rows; null is allowed and shows as an empty list.
   */
  List items = null;
  String tabName;
  /**
   * Receives avatar taps through AvatarClickListener2; set by setItemListener.
   */
  ImageClickCallback itemListener;
  Profile userSession;
  /**
   * Prefix joined with each user's summary field to form the avatar image address.
   */
  private String avatarBaseUrl;
  /**
   * Follow icon tinted accent blue; it and the white-tinted followingIcon are also used by
   * FollowClickListener2 to restyle the button.
   */
  Drawable followIcon;
  Drawable followingIcon;
  private Drawable rankIcon;
  private Drawable contextFollowsIcon;
  /**
   * One callback instance shared by every follow request from this adapter's rows.
   */
  ApiCallback followCallback;

  public ProclamationAdapter2(Context context, List items, String tabName) {
    inflater = LayoutInflater.from(context);
    this.context = context;
    this.items = items;
    this.tabName = tabName;
    userSession = Session.getProfile();
    avatarBaseUrl = UrlBuilder.getServerUrl();
    followIcon = this.context.getResources().getDrawable(R.drawable.follow_icon);
    followIcon.setBounds(0, 0, followIcon.getIntrinsicWidth(), followIcon.getIntrinsicHeight());
    followIcon.setColorFilter(ColorFilterUtil.createColorFilter(this.context.getResources()
        .getColor(R.color.accent_blue_medium)));
    followingIcon = this.context.getResources().getDrawable(R.drawable.following_icon);
    followingIcon.setBounds(0, 0, followingIcon.getIntrinsicWidth(), followingIcon.getIntrinsicHeight());
    followingIcon.setColorFilter(ColorFilterUtil.createColorFilter(this.context.getResources().getColor(R.color.white)));
    rankIcon = this.context.getResources().getDrawable(R.drawable.archive_rank);
    // The bounds must be set here because rankTime uses setCompoundDrawables, which draws a
    // drawable at its existing bounds, and a drawable with empty bounds is not visible.
    rankIcon.setBounds(0, 0, rankIcon.getIntrinsicWidth(), rankIcon.getIntrinsicHeight());
    this.contextFollowsIcon = this.context.getResources().getDrawable(R.drawable.people_context_follows);
    contextFollowsIcon.setBounds(0, 0, contextFollowsIcon.getIntrinsicWidth(), contextFollowsIcon.getIntrinsicHeight());
    // The same context serves both as the callback's context and as the context for its toasts.
    followCallback = new FollowRequestCallback(this, context, context);
  }

  public void setItemListener(ImageClickCallback listener) {
    itemListener = listener;
  }

  @Override
  public int getCount() {
    // A null list counts as zero rows.
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public Object getItem(int position) {
    return this.items == null ? null : this.items.get(position);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ProclamationViewHolder2 holder;

    if (convertView == null) {
      // Inflating against the parent without attaching it applies the parent's layout params and
      // leaves adding the view to the list.
      convertView = inflater.inflate(R.layout.item_proclamation, parent, false);
      holder = new ProclamationViewHolder2();
      holder.avatar = (CircularImage) convertView.findViewById(R.id.archive_media_user_imageview);
      holder.username = (TextView) convertView.findViewById(R.id.archive_media_username);
      holder.info = (TextView) convertView.findViewById(R.id.archive_xpchild_info);
      holder.rankTime = (TextView) convertView.findViewById(R.id.rank_time);
      holder.followButton = (FreightSansTextView) convertView
          .findViewById(R.id.row_recommended_user_follow_button_large);
      holder.photoGrid = (ImageGridView) convertView
          .findViewById(R.id.archive_listview_item_gridview);
      holder.description = (ArchiveContentTextView) convertView
          .findViewById(R.id.row_proclamation_archive_description);
      convertView.setTag(holder);
    }
    else {
      holder = (ProclamationViewHolder2) convertView.getTag();
    }

    // The avatar is tagged with the current position so that AvatarClickListener2 reports the row
    // this possibly recycled view now shows.
    holder.avatar.setTag(Integer.valueOf(position));
    holder.username.setText(((PlaceModel) this.items.get(position)).settings.getDescription());
    // Any exception while formatting the age, including a missing string resource, falls back to a
    // fixed text so that binding continues.
    try {
      holder.info.setText(String.format(context.getResources().getString(R.string.user_xpchild_info),
          DateUtils.formatAge(((PlaceModel) this.items.get(position)).settings.getTitle())));
    }
    catch (Resources.NotFoundException e) {
      e.printStackTrace();
      holder.info.setText("小巴孩 暂未描述");
    }
    catch (Exception e) {
      e.printStackTrace();
      holder.info.setText("小巴孩 暂未描述");
    }

    // Hidden users get an INVISIBLE button, which keeps its layout space, instead of GONE.
    if (((PlaceModel) this.items.get(position)).settings.getHidden()) {
      holder.followButton.setVisibility(View.INVISIBLE);
    }
    else {
      holder.followButton.setVisibility(View.VISIBLE);
      // An enabled setting means the user is already followed, so the button shows the following
      // style; otherwise it shows the follow style.
      if (((PlaceModel) this.items.get(position)).settings.getEnabled()) {
        CommonUtils.setFollowedStyle(context, holder.followButton, followingIcon);
      }
      else {
        CommonUtils.setFollowStyle(context, holder.followButton, followIcon);
      }
    }
    // A new listener on each bind carries this row's position and holder and replaces the one left
    // from the view's previous row.
    holder.followButton.setOnClickListener(new FollowClickListener2(this, position, holder));
    // The recommendation reason picks the label and the icon. Same-day and same-hospital use the
    // follows icon. Site-recommend and popular use the rank icon, and any other type falls back to
    // the site-recommend text with the rank icon.
    switch (CommonUtils.getRecommendType(((PlaceModel) items.get(position)).settings)) {
      case SameDay: {
        holder.rankTime.setText(context.getResources().getString(R.string.recommend_user_same_day));
        holder.rankTime.setCompoundDrawables(contextFollowsIcon, null, null, null);
        break;
      }
      case SameHospital: {
        holder.rankTime.setText(context.getResources().getString(R.string.recommend_user_same_hospital));
        holder.rankTime.setCompoundDrawables(contextFollowsIcon, null, null, null);
        break;
      }
      case SiteRecommend: {
        holder.rankTime.setText(context.getResources().getString(R.string.xphai_recommend_user));
        holder.rankTime.setCompoundDrawables(rankIcon, null, null, null);
        break;
      }
      case Popular: {
        holder.rankTime.setText(context.getResources().getString(R.string.popular_user));
        holder.rankTime.setCompoundDrawables(rankIcon, null, null, null);
        break;
      }
      default: {
        holder.rankTime.setText(context.getResources().getString(R.string.xphai_recommend_user));
        holder.rankTime.setCompoundDrawables(rankIcon, null, null, null);
      }
    }
    // The avatar address is the server base URL followed by the user's summary field.
    ImageLoader.getInstance().displayImage(avatarBaseUrl + ((PlaceModel) this.items.get(position)).settings.getSummary(),
        holder.avatar, CommonUtils.getRecommendedOptions(), null, null);

    // The grid appears only when the row has photos, and it gets a new image adapter on each bind.
    // For example, a row with 3 photos shows the grid, while a row with 0 photos sets it GONE.
    if (!Integer.valueOf(((PlaceModel) this.items.get(position)).items.size()).equals(0)) {
      ArchiveImageAdapter2 archiveImageAdapter = new ArchiveImageAdapter2(context, ((PlaceModel) this.items.get(position)).items);
      holder.photoGrid.setAdapter(archiveImageAdapter);
      holder.photoGrid.setOnItemClickListener(new PhotoGridClickListener(this, position));
      holder.photoGrid.setVisibility(View.VISIBLE);
    }
    else {
      holder.photoGrid.setVisibility(View.GONE);
    }

    // The title is wrapped in 【】, and the whole wrapped text becomes one clickable
    // ArchiveLinkSpan.
    String clickPart = "【" + ((PlaceModel) this.items.get(position)).getTitle() + "】";
    SpannableString spannableString = new SpannableString(clickPart);
    spannableString.setSpan(new ArchiveLinkSpan(this.context, tabName, (PlaceModel) this.items.get(position)), 0, clickPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The text is cleared first because append would otherwise add to text left by a recycled row.
    holder.description.setText("");
    holder.description.append(spannableString);
    holder.description.append(" " + ((PlaceModel) this.items.get(position)).getSubtitle());

    // LinkMovementMethod makes the span react to taps.
    holder.description.setMovementMethod(LinkMovementMethod.getInstance());
    // Each bind attaches a new listener, which reads the position from the tag set above.
    holder.avatar.setOnClickListener(new AvatarClickListener2(this));
    return convertView;
  }

}
