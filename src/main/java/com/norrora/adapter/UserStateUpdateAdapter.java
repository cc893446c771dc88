/*
 * Binds user activity rows, each a PlaceModel, to item_user_state_update views: a tappable user
 * name, a formatted like count, a grey city link, an avatar and, when the row has items, an image
 * grid. items and counts are parallel lists read at the same position, and tabName and context are
 * package-visible so the click listeners built on each bind can read them. getView clears and
 * rebuilds the text on every call, so a recycled row shows only the current row.
 */
package com.norrora.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.widget.CustomTextView;
import com.norrora.android.commom.widget.imagegridview.ImageGridView;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.model.PlaceModel;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.model.Settings;
import com.norrora.util.CommonUtils;
import com.norrora.util.GreyLinkSpan;
import com.norrora.util.UrlBuilder;
import com.norrora.util.UserLinkSpan;

import java.util.List;

/**
 * User State and User Activity UserUpdate Adapter
 * 
 */
public final class UserStateUpdateAdapter extends BaseAdapter {

	List items = null;
	/**
	 * counts needs an Integer entry for every position in items; getCount looks only at items, so
	 * a shorter counts list fails in getView.
	 */
	List counts = null;
	// itemView layout XML loader
	private LayoutInflater inflater;
	Context context;
	// user data
	Profile userInfo;
	// server url
	private String baseUrl;
	ImageClickCallback itemListener;
	String tabName;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The context
	 * @param items
	 *            The items
	 */
	public UserStateUpdateAdapter(Context context, List items, List counts, String tabName) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
		this.counts = counts;
		this.tabName = tabName;
		// Profile and server URL are read once at construction.
		this.userInfo = Session.getProfile();
		this.baseUrl = UrlBuilder.getServerUrl();
	}

	public final void setItemListener(ImageClickCallback itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		UserStateViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_user_state_update, parent, false);
			holder = new UserStateViewHolder();
			holder.avatarView = (CircularImage) view.findViewById(R.id.row_comment_imageview);
			holder.contentText = (CustomTextView) view.findViewById(R.id.row_comment_textview_comment);
			holder.gridView = (ImageGridView) view.findViewById(R.id.like_archive_item_gridview);
			view.setTag(holder);
		} else
			holder = (UserStateViewHolder) convertView.getTag();
		// The avatar's tag carries its position for UserStateAvatarClickListener.
		holder.avatarView.setTag(Integer.valueOf(position));
		// Cleared first because the text below is built with append.
		holder.contentText.setText("");

		Settings settings = ((PlaceModel) items.get(position)).settings;
		// The row's count is formatted into user_like_count_text, then appended after the user's
		// name with a space before it and a full-width period after it.
		String likeArchiveText = String.format(context.getResources().getString(R.string.user_like_count_text),
				counts.get(position));
		String content = settings.getDescription();
		SpannableString styledString1 = new SpannableString(content);
		// The span covers the whole name, and SPAN_EXCLUSIVE_EXCLUSIVE stops it growing over the
		// count text appended next.
		styledString1.setSpan(new UserLinkSpan(context, content, settings, tabName), 0, content.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.contentText.append(styledString1);
		holder.contentText.append(" " + likeArchiveText + "。");
		// get city text
		SpannableString styledString = new SpannableString(((PlaceModel) items.get(position)).getCity());
		// The city gets its own GreyLinkSpan covering exactly its characters, appended right after
		// the period with no space.
		styledString.setSpan(new GreyLinkSpan(context, ((PlaceModel) items.get(position)).getCity()), 0,
				((PlaceModel) items.get(position)).getCity().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.contentText.append(styledString);
		// Needed so taps on the name and city spans reach their handlers.
		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());

		// Avatar URL is the server URL with the user's summary appended directly.
		final String profileImageUrl = new StringBuilder(String.valueOf(baseUrl)).append(settings.getSummary())
				.toString();
		ImageLoader.getInstance().displayImage(profileImageUrl, holder.avatarView,
				CommonUtils.getRecommendedOptions(), null, null);
		holder.avatarView.setOnClickListener(new UserStateAvatarClickListener(this));

		// gridView显示
		if (!Integer.valueOf(((PlaceModel) items.get(position)).items.size()).equals(0)) {
			// The grid appears only when the row has at least one item; the else branch hides it
			// so a recycled row does not keep a previous row's grid. A fresh ArchiveImageAdapter,
			// given the row's items and count, and a fresh listener are made on every bind.
			ArchiveImageAdapter ai = new ArchiveImageAdapter(this.context,
					((PlaceModel) items.get(position)).items, (Integer) counts.get(position));
			holder.gridView.setAdapter(ai);
			holder.gridView.setOnItemClickListener(new UserStateGridItemClickListener(this, position, settings));
			holder.gridView.setVisibility(View.VISIBLE);
		} else
			holder.gridView.setVisibility(View.GONE);

		return view;
	}
}
