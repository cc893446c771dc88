/*
 * Builds news feed rows from Category items, each with an avatar, a sentence made of spans, and an
 * optional media image. The sentence starts with the user's name as a UserLinkSpan, then a fixed
 * phrase picked by getPosition (1, 2 or 0), then the subtitle as a GreyLinkSpan. Rows are recycled
 * through a NewsFeedHolder tag. The adapter's context and tabTag are read by
 * NewsFeedStoryClickListener to open an archive detail fragment inside the tab's fragment.
 */
package com.norrora.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.model.Category;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.util.CommonUtils;
import com.norrora.util.GreyLinkSpan;
import com.norrora.util.StringUtils;
import com.norrora.util.UrlBuilder;
import com.norrora.util.UserLinkSpan;

import java.util.List;

public final class NewsFeedAdapter extends BaseAdapter {

	/**
	 * Read directly by NewsFeedAvatarClickListener; it must be set through setListener before
	 * avatar taps.
	 */
	ImageClickCallback listener;

	Profile user = null;
	/**
	 * Cast to FragmentActivity by NewsFeedStoryClickListener, so it must be one for a media tap to
	 * work.
	 */
	Context context;
	/**
	 * Passed to UserLinkSpan and used by the story listener both to find the tab fragment by tag
	 * and as its "tab" argument.
	 */
	String tabTag;
	private LayoutInflater inflater;
	private List items = null;
	private String imageBaseUrl = null;

	public NewsFeedAdapter(Context context, List items, String tab) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
		this.tabTag = tab;
		this.user = Session.getProfile();
		imageBaseUrl = UrlBuilder.getServerUrl();
	}

	public final void setListener(ImageClickCallback listener) {
		this.listener = listener;
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NewsFeedHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_newsfeed_story_single_media, parent, false);

			holder = new NewsFeedHolder();
			holder.avatar = (CircularImage) convertView.findViewById(R.id.row_newsfeed_user_imageview);
			holder.content = (TextView) convertView.findViewById(R.id.row_newsfeed_text);
			holder.media = (ImageView) convertView.findViewById(R.id.row_newsfeed_media_image);

			convertView.setTag(holder);
		} else {
			holder = (NewsFeedHolder) convertView.getTag();
		}

		holder.avatar.setTag(position);
		Category category = (Category) items.get(position);
		ImageLoader.getInstance().displayImage(imageBaseUrl + category.settings.getSummary(),
				holder.avatar, CommonUtils.getRecommendedOptions(), null, null);

		// Needed because the later appends would otherwise add to a recycled row's old text.
		holder.content.setText("");
		//Append the user name as a link
		String fromStr = category.settings.getDescription() + " ";
		SpannableString account1 = new SpannableString(fromStr);
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the name out of the user link.
		account1.setSpan(new UserLinkSpan(context, fromStr, category.settings, tabTag),
				0, fromStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.content.append(account1);

		// Built before the switch but appended only for positions 0, 1 and 2; getSubtitle must not
		// be null here.
		SpannableString account2 = new SpannableString(category.getSubtitle());
		account2.setSpan(new GreyLinkSpan(context, category.getSubtitle()),
				0, category.getSubtitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Position 1 and position 2 both show the media loaded from getTitle, and 2 also adds the
		// comment text. Position 0 hides the media. Any other value shows only the name and leaves
		// the media visibility as the recycled row had it.
		switch (category.getPosition()) {
			case 1://It's a like
				holder.content.append(" 赞了你的档案。");
				holder.content.append(account2);
				holder.media.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imageBaseUrl + category.getTitle(),
						holder.media, CommonUtils.getDisplayOptions(), null, null);
				break;
			case 2://It's a comment
				holder.content.append(" 评论了：");
				// The comment text from getHint goes through StringUtils.linkifyMentions and is
				// followed by a full stop.
				String commentStr = StringUtils.linkifyMentions(context, category.getHint()) + "。";
				holder.content.append(commentStr);
				holder.content.append(account2);
				holder.media.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imageBaseUrl + category.getTitle(),
						holder.media, CommonUtils.getDisplayOptions(), null, null);
				break;
			case 0://It's a subscribe
				holder.content.append(" 开始关注你了哦。");
				holder.content.append(account2);
				holder.media.setVisibility(View.GONE);
				break;
			default:
				break;
		}

		// LinkMovementMethod dispatches taps on the TextView to the clickable spans in its text.
		holder.content.setMovementMethod(LinkMovementMethod.getInstance());

		// Captures this row's Category, so each bind replaces the listener left by a recycled row.
		holder.media.setOnClickListener(new NewsFeedStoryClickListener(NewsFeedAdapter.this, category));
		holder.avatar.setOnClickListener(new NewsFeedAvatarClickListener(NewsFeedAdapter.this));

		return convertView;
	}
}
