/*
 * Builds and fills the suggested-users banner. inflateBanner creates the layout and stores a
 * SuggestUserBanner holder as the view's tag. bindBanner reads that tag, so it works only on views
 * made by inflateBanner, and fills up to three rows with distinct unhandled entries. bindRow puts
 * one entry into a row and wires its listeners, which later refill rows through
 * RowAnimationListener. The static fields are shared by every banner and row.
 */
package com.norrora.android.suggest.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.colorfilter.ColorFilterUtil;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SuggestUserBannerUtil {
	/**
	 * Holds the index most recently passed to bindRow, and RowAnimationListener resumes its search
	 * just after it.
	 */
	static int currentIndex = 0;
	static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
	static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
	/**
	 * The tinted icons are built on first use and reused for every row afterwards.
	 */
	static Drawable followingIcon = null;
	private static Drawable followIcon = null;

	public static View inflateBanner(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_suggest_user_banner, null);
		SuggestUserBanner suggestBanner = new SuggestUserBanner();

		SuggestUserBanner.setBannerLayout(suggestBanner,
				view.findViewById(R.id.banner_layout));
		SuggestUserBanner.setTitleBanner(suggestBanner,
				view.findViewById(R.id.title_banner));

		SuggestUserBanner.getRows(suggestBanner)[0] = buildRow(view
				.findViewById(R.id.row_aysf_user_0));
		SuggestUserBanner.getRows(suggestBanner)[1] = buildRow(view
				.findViewById(R.id.row_aysf_user_1));
		SuggestUserBanner.getRows(suggestBanner)[2] = buildRow(view
				.findViewById(R.id.row_aysf_user_2));

		view.setTag(suggestBanner);
		return view;
	}

	private static SuggestUserRow buildRow(View view) {
		SuggestUserRow row = new SuggestUserRow();

		SuggestUserRow.setRootView(row, view);
		SuggestUserRow.setContainer(row,
				view.findViewById(R.id.row_feed_aysf_container));
		SuggestUserRow.setAvatar(row,
				(CircularImage) view.findViewById(R.id.row_feed_aysf_imageview));
		SuggestUserRow.setUsername(row,
				(TextView) view.findViewById(R.id.row_feed_aysf_username));

		SuggestUserRow.setSocialContext(row,
				(TextView) view.findViewById(R.id.row_feed_aysf_social_context));

		SuggestUserRow.setFollowButton(row,
				(FreightSansTextView) view.findViewById(R.id.row_feed_aysf_follow_button));
		SuggestUserRow.setDismissButton(row,
				view.findViewById(R.id.row_feed_aysf_dismiss_button));
		SuggestUserRow.setDividerView(row,
				view.findViewById(R.id.row_feed_aysf_divider));

		return row;
	}

	/**
	 * Returns true at the first entry whose enabled flag is still false, which marks it as
	 * unhandled. An empty list gives false.
	 */
	public static Boolean hasUnfollowed(List list) {
		for (int i = 0; i < list.size(); i++) {
			if (((Settings) list.get(i)).getEnabled() == false) {
				return true;
			}
		}
		return false;
	}

	public static void bindBanner(Context context, String tab, View view,
			List list, ApiCallback callback) {
		SuggestUserBanner suggestBanner = (SuggestUserBanner) view.getTag();
		suggestBanner.getTitleBanner().setOnClickListener(
				new OpenTabClickListener(context, tab));
		SuggestUserRow[] rows = suggestBanner.getRows();
		// users already shown in an earlier row, keyed by id
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		// For row i the scan starts at list index i and takes the first unhandled entry whose id
		// no earlier row used. Example: with ids A (handled), B, C and D, row 0 takes B; row 1
		// starts at index 1, skips B and takes C; row 2 then takes D.
		for (int i = 0; i < rows.length; i++) {
			boolean isRowBound = false;
			for (int j = i; j < list.size(); j++) {
				if (((Settings) list.get(j)).getEnabled() == false
						&& !map.containsKey("" + ((Settings) list.get(j)).getType())) {
					bindRow(context, tab, rows[i], list, j, callback);
					isRowBound = true;
					map.put("" + ((Settings) list.get(j)).getType(), true);
					break;
				}
			}
			// Rows without a match are hidden, and matched rows are made visible again in case an
			// earlier refill hid them.
			if (!isRowBound) {
				rows[i].getRootView().setVisibility(View.GONE);
			} else {
				rows[i].getRootView().setVisibility(View.VISIBLE);
			}
		}
	}

	static void bindRow(Context context, String tab, SuggestUserRow row,
			List list, int i, ApiCallback callback) {
		// After bindBanner this holds the index bound into the last filled row. With no match at
		// all, it keeps its earlier value.
		currentIndex = i;
		row.getUsername().setText(((Settings) list.get(i)).getDescription());
		ImageLoader.getInstance().displayImage(UrlBuilder.getServerUrl()
				+ ((Settings) list.get(i)).getSummary(), row.getAvatar(),
				CommonUtils.getDisplayOptions(), null, null);
		row.getAvatar().setOnClickListener(
				new OpenProfileClickListener(context, (Settings) list.get(i), tab));
		row.getUsername().setOnClickListener(
				new OpenProfileClickListener(context, (Settings) list.get(i), tab));
		row.getSocialContext().setOnClickListener(
				new OpenProfileClickListener(context, (Settings) list.get(i), tab));
		row.getSocialContext().setText(
				String.format(context.getResources().getString(R.string.user_xpchild_info), ((Settings) list.get(i)).getTitle()));
		FreightSansTextView followButton = row.getFollowButton();

		if (followIcon == null) {
			followIcon = context.getResources().getDrawable(
					R.drawable.follow_icon);
			followIcon.setBounds(0, 0, followIcon.getIntrinsicWidth(),
					followIcon.getIntrinsicHeight());
			followIcon.setColorFilter(ColorFilterUtil.createColorFilter(context.getResources().getColor(R.color.accent_blue_medium)));
		}
		CommonUtils.setFollowStyle(context, followButton, followIcon);
		// Each bind replaces the row's earlier listeners, so after a refill both buttons act on
		// the new index i.
		row.getFollowButton().setOnClickListener(
				new FollowUserClickListener(context, list, i, row, callback, tab));
		row.getDismissButton().setOnClickListener(
				new FollowAnimateClickListener(list, i, row, context, tab,
						callback));
	}
}
