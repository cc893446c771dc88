/*
 * Binds a list of archive records to list rows, each showing two counts, a clickable bracketed
 * title with subtitle, a photo grid chosen by the number of photos, and a month and day badge.
 * getView reuses row views through a view holder, clears whatever an earlier binding left, then
 * rebinds every listener with the current row position. The listener classes in this package read
 * the adapter's package-visible fields and call back into openPhotoDetail. openPhotoDetail swaps a
 * detail fragment into the tab fragment tagged with the current tab. sendOperation posts a
 * secret-level change, and its outcome goes to the shared request callback.
 */
package com.norrora.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.widget.ArchiveContentTextView;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.fragment.ArchiveSourceType;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ArchiveLinkSpan;
import com.norrora.util.ApiClient;
import com.norrora.util.ArchiveSecretLevel;
import com.norrora.util.BitmapUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.DateUtils;
import com.norrora.util.UrlBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The basic Adapter to manage the layout of the archive information
 */

public final class ArchiveAdapter extends BaseAdapter {

	/**
	 * Built once from the constructor's context and reused for every new row layout.
	 */
	private LayoutInflater inflater;
	/**
	 * Package-visible so the listener classes can reach it; openPhotoDetail casts it to
	 * FragmentActivity, so photo clicks work only when the adapter was built with such an
	 * activity.
	 */
	Context context;
	/**
	 * Scratch value overwritten on each bind with the parsed date, so it only ever holds the date
	 * of the row bound most recently.
	 */
	private Date archiveDate;
	/**
	 * Held by reference, not copied; a null list makes getCount report zero, so getView is never
	 * asked for a row. Every element is cast to PlaceModel when read.
	 */
	List<PlaceModel> archives = null;
	/**
	 * Serves both as the "tab" argument given to the detail fragment and as the tag used to find
	 * the hosting tab fragment.
	 */
	String tab;
	/**
	 * Prefix joined directly to each item's label or display URL with plain concatenation, so any
	 * separator must already be part of one of the two strings.
	 */
	private String imageBaseUrl;
	Profile accountManager;
	/**
	 * One callback instance shared by every row for the requests sent through sendOperation.
	 */
	ApiCallback likeRequest;

	/**
	 * The constructor of the class.
	 * 
	 * @param mContext
	 *            Context
	 * @param itemList
	 *            The information with the format {@link List}
	 * @param mTab
	 *            The current tab {@link String}
	 */
	public ArchiveAdapter(Context mContext, List itemList, String mTab) {
		// The raw List is assigned to the typed field without a check, so a list holding anything
		// other than PlaceModel fails only later, at the casts in getView and the listeners.
		inflater = LayoutInflater.from(mContext);
		context = mContext;
		archives = itemList;
		tab = mTab;
		accountManager = Session.getProfile();
		imageBaseUrl = UrlBuilder.getServerUrl();
		// The same context is passed twice: once to the ApiCallback base class and once for the
		// toasts the callback shows.
		likeRequest = new ArchiveRequestCallback(this, mContext, mContext);

	}

	/**
	 * Opens the detail page of one photo of an archive in the current tab.
	 */
	static void openPhotoDetail(ArchiveAdapter adapter, int archiveId, int photoId) {
		// Example: tapping the third photo of a row passes that row's getCategory() as archiveId
		// and item 2's getKey() as photoId, and both go into the bundle with the tab name and a
		// fixed content type.
		ArchiveDetailFragment detailFragment = new ArchiveDetailFragment();
		Bundle args = new Bundle();
		args.putString("tab", adapter.tab);
		args.putInt("archiveId", archiveId);
		args.putInt("photoId", photoId);
		args.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
		// The lookup below needs a fragment registered under the tab tag, of type BaseTabFragment,
		// inside a FragmentActivity; if any of these is missing, the lookup or one of the casts
		// throws.
		detailFragment.setArguments(args);
		((BaseTabFragment) ((FragmentActivity) adapter.context)
				.getSupportFragmentManager().findFragmentByTag(adapter.tab))
				.replaceFragment(detailFragment, true);
	}

	/**
	 * Sends an operation request for an archive when the network is
	 * available.
	 */
	static void sendOperation(ArchiveAdapter adapter, Integer id,
			ArchiveSecretLevel operation) {
		// With no network the request is dropped without any message, because likeRequest is
		// handed over only inside this branch.
		if (NetworkUtils.isNetworkAvailable(adapter.context)) {
			new ApiClient(adapter.context);
			ApiClient.updateArchiveSecret(id, operation, adapter.likeRequest);
		}
	}

	/**
	 * Get the total number of item
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// Null data counts as an empty list, so the list view shows no rows instead of failing.
		if (archives == null) {
			return 0;
		} else {
			return archives.size();
		}
	}

	/**
	 * Get the specific item.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int pos) {
		if (archives == null) {
			return null;
		} else {
			// There is no bounds check, so a position outside the list throws from the list
			// itself.
			return archives.get(pos);
		}
	}

	/**
	 * Get the item id.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int pos) {
		// The position doubles as the id, so ids change whenever items are inserted, removed or
		// reordered.
		return pos;
	}

	/**
	 * Manage the layout of each item.
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int pos, View convertView, ViewGroup parent) {

		ArchiveViewHolder holder;
		// A new row inflates the layout and caches its child views in a holder stored as the
		// view's tag. A recycled row gets its holder back and still shows the previous row, so
		// every value set below must be reset on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_myself_archive, parent,
					false);
			holder = new ArchiveViewHolder();

			holder.timeText = (TextView) convertView
					.findViewById(R.id.archive_comment_count);
			holder.likeCountText = (TextView) convertView
					.findViewById(R.id.archive_like_count);
			holder.contentText = (ArchiveContentTextView) convertView
					.findViewById(R.id.archive_media_content);
			holder.layout = (FrameLayout) convertView
					.findViewById(R.id.image_container_framelayout);
			holder.likeIcon = (ImageView) convertView
					.findViewById(R.id.row_feed_button_like);
			holder.commentIcon = (ImageView) convertView
					.findViewById(R.id.row_feed_button_comment);
			holder.privacyIcon = (ImageView) convertView
					.findViewById(R.id.row_feed_button_options);

			convertView.setTag(holder);
		} else {
			holder = (ArchiveViewHolder) convertView.getTag();
		}

		// The tag is refreshed on every bind because a recycled row can move to a different
		// position.
		holder.privacyIcon.setTag(pos);
		// Set if it's liked
		if (((PlaceModel) archives.get(pos)).getSelected()) {
			holder.likeIcon
					.setImageResource(R.drawable.feed_button_like_active);
		} else {
			holder.likeIcon.setImageResource(R.drawable.feed_button_like);
		}

		// Set if it's visible
		holder.privacyIcon.setSelected(((PlaceModel) archives.get(pos))
				.getVisible());

		// Each text is built from a string resource with one format argument: getCount() here and
		// getRank() for the next text. Both values are turned into strings with toString, so both
		// must be non-null.
		holder.timeText.setText(String.format(context.getResources().getString(
				R.string.all_comment_info),
				(((PlaceModel) archives.get(pos)).getCount()).toString()));
		holder.likeCountText.setText(String.format(context.getResources()
				.getString(R.string.all_like_info), (((PlaceModel) archives
				.get(pos)).getRank()).toString()));

		// Set the archive content
		holder.contentText.setText("");

		// The text was cleared just before because the calls below append; without that, a
		// recycled row would keep its old title and subtitle. Example: title "Spring" becomes
		// 【Spring】, and the whole bracketed string, from 0 to its length, becomes one clickable
		// span.
		String title = "【"
				+ ((PlaceModel) archives.get(pos)).getTitle() + "】";
		
		SpannableString span;

		span = new SpannableString(title);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended right after it,
		// so the subtitle that follows is not clickable.
		span.setSpan(new ArchiveLinkSpan(context, tab,
					((PlaceModel) archives.get(pos))), 0, title.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		holder.contentText.append(span);
		// Have a whitespace.
		holder.contentText.append(" " + ((PlaceModel) archives.get(pos)).getSubtitle());
		// LinkMovementMethod passes touches to the span's click handler; without it the title
		// would still be drawn but would not react to taps.
		holder.contentText.setMovementMethod(LinkMovementMethod
				.getInstance());

		// The photo count chooses the grid layout. A count of zero hides the whole container, and
		// with it the date badge.
		Integer size = ((PlaceModel) archives.get(pos)).items.size();
			if (size.equals(0)) {
				holder.layout.setVisibility(View.GONE);
			} else {
				// Removes the grid and badge left by an earlier binding of a recycled row before
				// new ones are added.
				holder.layout.removeAllViewsInLayout();
				// Layouts here are inflated without a parent, so the layout parameters on their
				// XML root are ignored, and addView falls back to the container's defaults.
				LayoutInflater inflater = LayoutInflater.from(context);
				View view;
				// The grid layout depends on the number of photos
				switch (size) {

				// One photo: the item label goes through BitmapUtils.toDisplayUrl before the base
				// URL is prefixed, and a tap opens item 0.
				case 1:

					view = inflater.inflate(R.layout.gridview_image_one, null);
					ImageView fstImage_2 = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_fst);
					ImageLoader.getInstance().displayImage(
							imageBaseUrl
									+ BitmapUtils
											.toDisplayUrl(((Item) ((PlaceModel) archives
													.get(pos)).items.get(0))
													.getLabel()), fstImage_2,
							CommonUtils.getDisplayOptions(), null, null);

					fstImage_2
							.setOnClickListener(new ArchiveImageOpenListener11(
									this, pos));
					holder.layout.addView(view);
					break;

				// Two photos: each label is appended to the base URL as it is, and each image gets
				// its own listener class built with the same adapter and position.
				case 2:
					view = inflater.inflate(R.layout.gridview_image_two, null);
					ImageView sndImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_snd);
					ImageView fstImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_fst);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(0)).getLabel(), fstImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(1)).getLabel(), sndImage,
							CommonUtils.getDisplayOptions(), null, null);

					sndImage.setOnClickListener(new PhotoOneClickListener(
							this, pos));
					fstImage.setOnClickListener(new PhotoZeroClickListener(
							this, pos));

					holder.layout.addView(view);
					break;

				// Three photos, items 0 to 2: the fields declared in the previous case are reused
				// for the views found in this layout.
				case 3:
					view = inflater.inflate(R.layout.gridview_image_three,
							null);
					ImageView thrImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_trd);
					sndImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_snd);
					fstImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_fst);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(0)).getLabel(), fstImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(1)).getLabel(), sndImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(2)).getLabel(), thrImage,
							CommonUtils.getDisplayOptions(), null, null);

					thrImage.setOnClickListener(new PhotoTwoClickListener(
							this, pos));
					sndImage.setOnClickListener(new PhotoOneDuplicateClickListener(
							this, pos));
					fstImage.setOnClickListener(new PhotoZeroDuplicateClickListener(
							this, pos));
					holder.layout.addView(view);
					break;

				// Four photos: the fourth and third images get their own listener classes, while
				// ArchiveImageOpenListener1 and 2 open items 1 and 0.
				case 4:
					view = inflater
							.inflate(R.layout.gridview_image_four, null);
					ImageView fthImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_fth);
					thrImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_trd);
					sndImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_snd);
					fstImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_fst);

					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ BitmapUtils
											.toDisplayUrl(((Item) ((PlaceModel) archives
													.get(pos)).items.get(0))
													.getLabel()), fstImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(1)).getLabel(), sndImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(2)).getLabel(), thrImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(3)).getLabel(), fthImage,
							CommonUtils.getDisplayOptions(), null, null);

					fthImage.setOnClickListener(new PhotoThreeClickListener(
							this, pos));
					thrImage.setOnClickListener(new PhotoTwoDuplicateClickListener(
							this, pos));
					sndImage.setOnClickListener(new ArchiveImageOpenListener1(
							this, pos));
					fstImage.setOnClickListener(new ArchiveImageOpenListener2(
							this, pos));
					holder.layout.addView(view);
					break;

				// Five to seven photos share one five-cell layout that loads items 0 to 4 only.
				// Listeners 7 down to 3 open items 0 to 4 in turn; with seven photos, items 5 and
				// 6 have no cell.
				case 5:
				case 6:
				case 7:

					view = inflater
							.inflate(R.layout.gridview_image_five, null);
					ImageView ffthImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_ffth);
					fthImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_fth);
					thrImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_trd);
					sndImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_snd);
					fstImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_fst);

					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(0)).getLabel(), fstImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(1)).getLabel(), sndImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(2)).getLabel(), thrImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(3)).getLabel(), fthImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(4)).getLabel(), ffthImage,
							CommonUtils.getDisplayOptions(), null, null);

					// Here the grid is added before its listeners are set, which works because the
					// image references are already held.
					holder.layout.addView(view);

					ffthImage
							.setOnClickListener(new ArchiveImageOpenListener3(
									this, pos));
					fthImage.setOnClickListener(new ArchiveImageOpenListener4(
							this, pos));
					thrImage.setOnClickListener(new ArchiveImageOpenListener5(
							this, pos));
					sndImage.setOnClickListener(new ArchiveImageOpenListener6(
							this, pos));
					fstImage.setOnClickListener(new ArchiveImageOpenListener7(
							this, pos));

					break;

				// Eight or nine photos use their own layout but, as above, load and bind items 0
				// to 4 only. Listeners 13, 12, 10, 9 and 8 open items 0 to 4 in that order.
				case 8:
				case 9:
					view = inflater.inflate(R.layout.gridview_image_eigth,
							null);
					ffthImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_ffth);
					fthImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_fth);
					thrImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_trd);
					sndImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_snd);
					fstImage = (ImageView) view
							.findViewById(R.id.archive_imagegridview_item_fst);

					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(0)).getLabel(), fstImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(1)).getLabel(), sndImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(2)).getLabel(), thrImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(3)).getLabel(), fthImage,
							CommonUtils.getDisplayOptions(), null, null);
					ImageLoader.getInstance().displayImage(
							this.imageBaseUrl
									+ ((Item) ((PlaceModel) archives.get(pos)).items
											.get(4)).getLabel(), ffthImage,
							CommonUtils.getDisplayOptions(), null, null);

					ffthImage
							.setOnClickListener(new ArchiveImageOpenListener8(
									this, pos));
					fthImage.setOnClickListener(new ArchiveImageOpenListener9(
							this, pos));
					thrImage.setOnClickListener(new ArchiveImageOpenListener10(
							this, pos));
					sndImage.setOnClickListener(new ArchiveImageOpenListener12(
							this, pos));
					fstImage.setOnClickListener(new ArchiveImageOpenListener13(
							this, pos));

					holder.layout.addView(view);

					break;
				// More than nine photos match no case, so no grid is added, but the date badge
				// below is still built and the container is shown.
				default:
					break;
				}

				// Timeline badge showing the month and day of the archive
				FrameLayout.LayoutParams timeLineLayoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				// The badge is inset 20 dp from the container's top and left edges;
				// CommonUtils.dipToPx converts that to pixels for the device.
				int margin = CommonUtils.dipToPx(context, 20.0F);
				timeLineLayoutParams.setMargins(margin, margin, 0, 0);

				// Added after the grid, so the FrameLayout draws it on top of the photos.
				View timeLineView = inflater
						.inflate(R.layout.timeline_item, null);

				TextView monthText = (TextView) timeLineView
						.findViewById(R.id.timeline_month);
				TextView dateText = (TextView) timeLineView
						.findViewById(R.id.timeline_day);

				// The date comes from the record's getAddress() value, parsed by
				// DateUtils.parseDateTime. Any exception while parsing or formatting is caught and
				// printed, and the row is then shown without its badge.
				try {
					archiveDate = DateUtils.parseDateTime(((PlaceModel) archives
							.get(pos)).getAddress());
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(archiveDate);
					// The Calendar.MONTH value is passed unchanged to CommonUtils.toChineseNumber
					// and placed into item_archive_month_info; the day of the month is written as
					// plain digits.
					monthText
							.setText(String.format(context.getString(R.string.item_archive_month_info),
									CommonUtils.toChineseNumber(calendar
											.get(Calendar.MONTH))));
					dateText.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
					holder.layout.addView(timeLineView, timeLineLayoutParams);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Set visible again because a recycled row may have been hidden earlier by the
				// zero-photo branch.
				holder.layout.setVisibility(View.VISIBLE);
			}
			// These listeners are set outside the new or recycled branch, so every bind replaces
			// them and each carries this call's position, not the one the view was first built
			// for.
			holder.likeCountText
					.setOnClickListener(new OpenArchiveFragmentListener(this,
							pos));

			// One listener instance serves both the count text and the comment icon, so both open
			// the same target.
			OpenArchiveAltFragmentListener detailListener = new OpenArchiveAltFragmentListener(
					this, pos);
			holder.timeText.setOnClickListener(detailListener);
			holder.commentIcon.setOnClickListener(detailListener);
			// The like and privacy listeners also get the holder, which gives them the row's views
			// to update.
			holder.likeIcon.setOnClickListener(new LikeClickListener(this,
					pos, holder));
			holder.privacyIcon.setOnClickListener(new LimitLevelClickListener(
					this, pos, holder));

		return convertView;
	}

}
