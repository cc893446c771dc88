/*
 * Shows one archive entry in detail: the author header, follow state, bracketed title with body
 * text, like and comment counts, and a horizontally paged row of its images. onAttach takes the
 * context and checks the host activity, onCreate reads which ids to request, onCreateView builds
 * the pager in code, and onActivityCreated fills it with a placeholder page and wires the
 * listeners. requestArchive sends the query, and ArchiveLoadCallback fills the shared archive
 * field and currentImagePosition before calling bindArchive, which repaints every view and
 * rebuilds the pages. The flags paused and needsReload are shared with the callbacks; they decide
 * whether late replies are applied and whether a restore reloads or only rebinds.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.android.commom.colorfilter.ColorFilterUtil;
import com.norrora.android.commom.widget.ArchiveContentTextView;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.ui.ArchiveActionCallback;
import com.norrora.util.ApiClient;
import com.norrora.util.BracketedSpan;
import com.norrora.util.CommonUtils;
import com.norrora.util.ArchiveReportReason;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ArchiveDetailFragment extends BaseFragment {

	/**
	 * Icons for the not-following and following button states. They are sized and tinted once in
	 * onAttach and handed to CommonUtils when bindArchive styles the follow button.
	 */
	Drawable followIcon;
	Drawable followingIcon;

	/** TabHost's options */
	String tabName;

	/**
	 * backNavigable and tabHost are both the host activity itself, cast in onAttach only after
	 * checking that it implements each interface.
	 */
	ActionListener backNavigable;
	ArchiveActionCallback tabHost;

	/**
	 * Null until the first successful load, and ArchiveLoadCallback replaces it on every reply.
	 * While it is null, buildImageViews shows a single placeholder page.
	 */
	PlaceModel archive = null;

	private CircularImage userAvatar;
	private TextView userNameView;
	private TextView xpchildInfoView;
	private TextView timestampView;
	TextView likeCountView;
	private TextView commentCountView;
	FreightSansTextView followButton;
	private ArchiveContentTextView contentView;

	RelativeLayout pagerLayout;
	ViewPager imagePager;
	/**
	 * Rebuilt together with imageViews on every buildImageViews call, so the pager must be given
	 * the new adapter after each rebuild.
	 */
	private ViewPagerAdapter imagePagerAdapter;
	// 指定请求的图片id
	int photoId = 0;
	/** ViewPager的数据源 */
	private List imageViews;

	ImageView likeButton;
	private ImageView commentButton;
	private ImageView optionsButton;

	TitleActionBar actionBar;

	Context context;
	Profile appSettings;

	/**
	 * Set from the "contentType" argument in onCreate. It decides which ids onCreate reads and
	 * which query parameters requestArchive sends.
	 */
	private ArchiveSourceType contentType;

	/** Remote */
	private ApiCallback archiveCallback;
	ApiCallback likeCallback;
	ApiCallback reportCallback;

	private String baseUrl = UrlBuilder.getServerUrl();

	/**
	 * Read from the arguments and overwritten with the id from each loaded reply. It stays null
	 * when only a photo id was passed.
	 */
	Integer archiveId;
	/**
	 * Set only in onDestroy. Once it is true, the load callback drops replies, so nothing is bound
	 * to a destroyed view.
	 */
	Boolean paused = false;
	/**
	 * True until a load has bound successfully. While it is true, onRestoreViewState requests
	 * again; once it is false, a restore only rebinds the held archive.
	 */
	Boolean needsReload = true;

	/**
	 * Page the pager opens on. The load callback sets it to the index of the image whose key
	 * matches photoId.
	 */
	int currentImagePosition = 0;

	/**
	 * Copies the loaded archive into every view and rebuilds the image pages, so archive must be
	 * non-null. The header uses settings fields filled by the loader: the nickname is in
	 * description, and the avatar path is in summary, which is prefixed with the server URL.
	 */
	final void bindArchive() {
		this.userNameView.setText(this.archive.settings.getDescription());
		this.xpchildInfoView.setText(String.format(context.getResources().getString(R.string.user_xpchild_info),
				this.archive.settings.getTitle()));
		ImageLoader.getInstance().displayImage(baseUrl + this.archive.settings.getSummary(), this.userAvatar,
				CommonUtils.getRecommendedOptions(), null, null);

		// For the viewer's own entry (hidden) there is nothing to follow, so the follow button
		// gives way to the time-since text kept in city. Otherwise enabled means the author is
		// already followed.
		if(this.archive.settings.getHidden()) {
			followButton.setVisibility(View.GONE);
			this.timestampView.setText(this.archive.getCity());
			timestampView.setVisibility(View.VISIBLE);
		} else {
			this.timestampView.setVisibility(View.GONE);
			if (this.archive.settings.getEnabled()) {
				CommonUtils.setFollowedStyle(context, this.followButton, this.followingIcon);
			} else {
				CommonUtils.setFollowStyle(context, this.followButton, this.followIcon);
			}
			followButton.setVisibility(View.VISIBLE);
		}

		// The title is wrapped in brackets and spanned over its full length. For example, title
		// "Spring" gives "【Spring】" with a span from 0 to 8, followed by a space and the body
		// text.
		final String prefixText = "【" + this.archive.getTitle() + "】";
		SpannableString contentText = new SpannableString(prefixText);
		contentText.setSpan(new BracketedSpan(context, this.archive), 0, prefixText.length(),
				android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Cleared first so that repeated binds do not append to the earlier text.
		contentView.setText("");
		contentView.append(contentText);
		contentView.append(" " + this.archive.getSubtitle());
		// LinkMovementMethod passes taps in the text to its clickable spans; without it, spans
		// receive no clicks.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

		// rank holds the like count and count holds the comment count; each is formatted into its
		// string resource.
		this.likeCountView.setText(String.format(context.getResources().getString(R.string.all_like_info), this
				.archive.getRank().toString()));
		this.commentCountView.setText(String.format(
				context.getResources().getString(R.string.all_comment_info), this.archive
						.getCount().toString()));
		if (this.archive.getSelected()) {
			this.likeButton.setImageResource(R.drawable.feed_button_like_active);
		} else {
			this.likeButton.setImageResource(R.drawable.feed_button_like);
		}

		// With no images, the whole pager area is hidden. Otherwise the pages are rebuilt from the
		// new items and the pager is reopened at currentImagePosition.
		if(this.archive.items.isEmpty()) {
			this.pagerLayout.setVisibility(View.GONE);
		} else {
			this.pagerLayout.setVisibility(View.VISIBLE);
			buildImageViews();
			imagePager.setAdapter(this.imagePagerAdapter);
			imagePager.setCurrentItem(currentImagePosition);
		}
	}

	/**
	 * Inflates one page per archive item, each with its own image, like icon and like count wired
	 * to listeners that hold that item. With no archive yet, it builds a single stub page showing
	 * "*" as the count. The list is always replaced rather than reused, and a new adapter is made
	 * at the end.
	 */
	private void buildImageViews() {
		if (this.imageViews != null && !this.imageViews.isEmpty()) {
			this.imageViews.clear();
			this.imageViews = null;
		}
		this.imageViews = new ArrayList();

		if(this.archive != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			for (Item item : (ArrayList<Item>) this.archive.items) {
				final View view = inflater.inflate(R.layout.item_single_archive_image_layout, null);
				final ImageView likeButton = (ImageView)view.findViewById(R.id.row_feed_button_like);
				final FreightSansTextView likeCount = (FreightSansTextView)view.findViewById(R.id.image_like_count);
				ImageView theImage = (ImageView) view.findViewById(R.id.archive_imagegridview_item);
				ImageLoader.getInstance().displayImage(baseUrl + item.getLabel(), theImage,
						CommonUtils.getDisplayOptions(), null, null);
				if (item.getEnabled()) {
					likeButton.setImageResource(R.drawable.feed_button_like_active);
				} else {
					likeButton.setImageResource(R.drawable.feed_button_like);
				}
				likeCount.setText(String.format(
						context.getResources().getString(R.string.all_like_info), item
								.getCount().toString()));

				// The image tap opens the full-screen viewer, the like icon toggles this image's
				// like, and the count opens the photo detail.
				theImage.setOnClickListener(new ImageClickListener(this, item));
				likeButton.setOnClickListener(new PhotoLikeClickListener(this, item, likeButton, likeCount));
				likeCount.setOnClickListener(new PhotoDetailClickListener(this, item));

				this.imageViews.add(view);
			}
		} else {
			LayoutInflater inflater = LayoutInflater.from(context);
			final View view = inflater.inflate(R.layout.item_single_archive_image_layout, null);
			final ImageView likeButton = (ImageView)view.findViewById(R.id.row_feed_button_like);
			final FreightSansTextView likeCount = (FreightSansTextView)view.findViewById(R.id.image_like_count);
			ImageView theImage = (ImageView) view.findViewById(R.id.archive_imagegridview_item);

			theImage.setBackgroundResource(R.drawable.image_stub);
			likeButton.setImageResource(R.drawable.feed_button_like);
			likeCount.setText(String.format(
					context.getResources().getString(R.string.all_like_info), "*"));

			this.imageViews.add(view);
		}

		this.imagePagerAdapter = new ViewPagerAdapter(this, imageViews);
	}

	/**
	 * Builds the single-archive query from contentType and sends it as a GET, with the reply going
	 * to archiveCallback. For example, FromOnlyArchive with archiveId 12 sends archive_id=12,
	 * content_type_from_parent=only_archive_type and photo_size=display. An unmatched type sends
	 * photo_size alone.
	 */
	private void requestArchive() {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		switch (this.contentType) {
			case FromOnlyArchive:
				params.add(new BasicNameValuePair("archive_id", this.archiveId.toString()));
				params.add(new BasicNameValuePair("content_type_from_parent", "only_archive_type"));
				break;
			case FromOnlyPhoto:
				params.add(new BasicNameValuePair("photo_id",  Integer.valueOf(this.photoId).toString()));
				params.add(new BasicNameValuePair("content_type_from_parent", "only_photo_type"));
				break;
			case FromBothOfArchviePhoto:
				params.add(new BasicNameValuePair("archive_id", this.archiveId.toString()));
				params.add(new BasicNameValuePair("photo_id",  Integer.valueOf(this.photoId).toString()));
				params.add(new BasicNameValuePair("content_type_from_parent", "both_of_archive_photo"));
				break;
			default:
				break;
		}
		params.add(new BasicNameValuePair("photo_size", "display"));
		final String url = baseUrl +  "/archives/api_single_archive/";
		new HttpRequestTask(this.archiveCallback).get(UrlBuilder.appendQuery(url, params));
	}

	/**
	 * Opens the given user's timeline inside the current tab by asking the fragment tagged tabName
	 * to replace its content. That tag must resolve to a BaseTabFragment in the activity's
	 * fragment manager.
	 */
	void showUserProfile(Settings user) {
		ArchiveTimelineFragment profileFragment = new ArchiveTimelineFragment();
		Bundle args = new Bundle();
		args.putString("tab", this.tabName);
		args.putBoolean("preFragmentNonTabHost", false);
		args.putBoolean("isFirstTab", false);
		args.putSerializable("other_user", user);
		profileFragment.setArguments(args);
		((BaseTabFragment) this.getActivity().getSupportFragmentManager().findFragmentByTag(this.tabName)).replaceFragment(profileFragment, true);
	}

	/**
	 * Sends a report for the archive with the given reason, and the result arrives in
	 * reportCallback. Without network it returns without sending anything or telling the user.
	 */
	void reportArchive(Integer id, ArchiveReportReason reportType) {
		// Check network.
		if (NetworkUtils.isNetworkAvailable(context)) {
			new ApiClient(context);
			ApiClient.reportArchive(id, reportType, this.reportCallback);
		}
	}

	/**
	 * With no saved state, the archive is requested at once. When offline, needsReload stays set
	 * so that a later restore tries again.
	 */
	@Override
	protected void onNoSavedState() {
		// Check network.
		if (NetworkUtils.isNetworkAvailable(context)) {
			this.requestArchive();
		} else {
			needsReload = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
		final View view = inf.inflate(R.layout.layout_single_archive_info, null);
		// Store views into member variables
		userAvatar = (CircularImage)view.findViewById(R.id.edit_media_user_imageview);
		userNameView = (TextView)view.findViewById(R.id.edit_media_username);
		xpchildInfoView = (TextView)view.findViewById(R.id.archive_xpchild_info);
		timestampView = (TextView)view.findViewById(R.id.edit_media_timestamp);
		followButton = (FreightSansTextView)view.findViewById(R.id.user_follow_button);
		pagerLayout = (RelativeLayout)view.findViewById(R.id.pager_layout);
		// The pager is created in code rather than inflated and then added to pagerLayout. This
		// relies on context having been set in onAttach.
		imagePager = new ViewPager(context);
		imagePager.setOnPageChangeListener(new PageChangeListener(this));
		// Size the pager from the screen width
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is the screen width minus pager_margin, and the height is that width plus 52
		// dp. For example, a 1080 px screen with a 40 px margin gives a pager 1040 px wide and
		// 1040 px plus dipToPx(52) tall.
		imagePager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.pager_margin), dm.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.pager_margin) + CommonUtils.dipToPx(context, 52.0F)));
		// Turning off clipping lets pages draw outside the pager's own bounds. PagerTouchListener
		// on pagerLayout forwards touches outside those bounds back to the pager.
		imagePager.setClipChildren(false);
		CommonUtils.setHorizontalMargin(imagePager, (int) context.getResources().getDimension(R.dimen.pager_margin), (int) context.getResources().getDimension(R.dimen.pager_margin));
		// Keeps three pages on either side attached, so nearby pages are kept rather than
		// destroyed while swiping.
		imagePager.setOffscreenPageLimit(3);
		imagePager.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.page_margin));
		pagerLayout.setGravity(Gravity.CENTER);
		pagerLayout.addView(imagePager);
		likeCountView = (TextView)view.findViewById(R.id.archive_like_count);
		commentCountView = (TextView)view.findViewById(R.id.archive_comment_count);
		contentView = (ArchiveContentTextView)view.findViewById(R.id.archive_text_content);
		likeButton =(ImageView)view.findViewById(R.id.row_feed_button_like);
		commentButton =(ImageView)view.findViewById(R.id.row_feed_button_comment);
		optionsButton =(ImageView)view.findViewById(R.id.row_feed_button_options);

		actionBar = new TitleActionBar((ViewGroup) view.findViewById(R.id.action_bar), new ActionClickListener3(this));
		actionBar.setTitle(this.getString(R.string.single_archive_title));
		actionBar.hideRefresh();

		return view;
	}

	/**
	 * Runs before onCreate and onCreateView, which both rely on the context and settings taken
	 * here. A host activity lacking either interface stops with IllegalStateException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		appSettings = Session.getProfile();
		context = this.getActivity();

		// Check that the activity implements the callback interface
		if (!(activity instanceof ActionListener)) {
			throw new IllegalStateException(
					"SingleArchiveFragment所在的Activity必须实现Onback接口！");
		}
		this.backNavigable = (ActionListener) activity;

		// Check that the activity implements the callback interface
		if (!(activity instanceof ArchiveActionCallback)) {
			throw new IllegalStateException(
					"SingleArchiveFragment所在的Activity必须实现TabHostInterface接口！");
		}
		this.tabHost = (ArchiveActionCallback) activity;

		// Bounds are set to each icon's intrinsic size so it has an area to draw in. The color
		// filters then tint the icons blue and white.
		followIcon = context.getResources().getDrawable(R.drawable.follow_icon);
		followIcon.setBounds(0, 0, followIcon.getIntrinsicWidth(), followIcon.getIntrinsicHeight());
		followIcon.setColorFilter(ColorFilterUtil.createColorFilter(context.getResources().getColor(R.color.accent_blue_medium)));

		followingIcon = context.getResources().getDrawable(R.drawable.following_icon);
		followingIcon.setBounds(0, 0, followingIcon.getIntrinsicWidth(), followingIcon.getIntrinsicHeight());
		followingIcon.setColorFilter(ColorFilterUtil.createColorFilter(context.getResources().getColor(R.color.white)));
	}

	/**
	 * Creates the three callbacks, which need the context from onAttach, then reads the tab name
	 * and the ids that match contentType. An id that is not read keeps its default, so photoId
	 * stays 0 and archiveId stays null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.archiveCallback = new ArchiveLoadCallback(this, this.context);
		this.likeCallback = new LikeRequestCallback(this, this.context);
		this.reportCallback = new ReportCallback3(this, this.context);
		Bundle args = this.getArguments();
		if(args != null) {
			this.tabName = args.getString("tab");
			this.contentType = (ArchiveSourceType)args.get("contentType");
			switch (this.contentType) {
				case FromOnlyArchive:
					this.archiveId = args.getInt("archiveId");
					break;
				case FromOnlyPhoto:
					this.photoId = args.getInt("photoId");
					break;
				case FromBothOfArchviePhoto:
					this.archiveId = args.getInt("archiveId");
					this.photoId = args.getInt("photoId");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Runs after onCreateView. The archive is usually not loaded yet, so buildImageViews gives a
	 * single placeholder page until bindArchive replaces it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.tabHost.resetArchive();
		buildImageViews();
		this.imagePager.setAdapter(this.imagePagerAdapter);
		// Only an archive that has already been bound has a position worth restoring.
		if (!needsReload) {
			imagePager.setCurrentItem(currentImagePosition);
		}

		this.pagerLayout.setOnTouchListener(new PagerTouchListener(this));

		// Apply Touch Event.
		this.userAvatar.setOnClickListener(new ArchiveRefreshClickListener(this));
		this.likeCountView.setOnClickListener(new LikeListClickListener(this));
		this.likeButton.setOnClickListener(new LikeClickListener(this));
		this.commentCountView.setOnClickListener(new ArchiveCommentClickListener(this));
		this.commentButton.setOnClickListener(new ArchiveCommentClickListener(this));
		this.followButton.setOnClickListener(new RefreshFeedClickListener(this));
		this.optionsButton.setOnClickListener(new ArchiveOptionsClickListener(this));
	}

	@Override
	protected void onSaveViewState(Bundle outState) {
		super.onSaveViewState(outState);
	}

	/**
	 * Restoring requests again when online and no load has bound yet. Otherwise an archive kept
	 * from earlier is bound again without a request.
	 */
	@Override
	protected void onRestoreViewState(Bundle outState) {
		super.onRestoreViewState(outState);
		// Check network.
		if (NetworkUtils.isNetworkAvailable(context) && needsReload) {
			requestArchive();
		} else if  (this.archive != null) {
			bindArchive();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Marks the fragment for ArchiveLoadCallback, which then ignores replies and suppresses
		// its toasts.
		this.paused = true;
	}

}
