/*
 * Binds a timeline list of PlaceModel entries. Each row shows a comment count, a like count, a
 * clickable bracketed title with its subtitle, a like icon that follows the entry's selected flag,
 * and a grid of up to five thumbnails with a month and day badge. Rows are recycled through a
 * CommentArchiveViewHolder kept in the view's tag. Every click listener gets this adapter and the
 * row position, and reads tab, context and archives from the adapter when tapped, so those package
 * fields are shared state. Photo taps open an ArchiveDetailFragment inside the BaseTabFragment
 * tagged with tab.
 */
package com.norrora.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.norrora.fragment.ArchiveSourceType;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.util.ArchiveLinkSpan;
import com.norrora.util.BitmapUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.DateUtils;
import com.norrora.util.UrlBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class ArchiveTimelineAdapter extends BaseAdapter{
	
	/**
	 * Overwritten by each getView call that binds an entry with items, so it holds only the last
	 * parsed date and belongs to no particular row.
	 */
	private Date date;
	
	private LayoutInflater inflater;
	Context context;
	
	Profile session;
	
	/**
	 * Built once in the constructor as an ArchiveRequestCallback2 tied to this adapter, with the
	 * same context serving as both its base context and its toast context.
	 */
	ApiCallback request;
	
	/**
	 *place item list
	 */
	List<PlaceModel> archives = null;
	
	/**
	 * Used both as a bundle argument and as the tag for looking up the hosting BaseTabFragment, so
	 * it must match the tag that fragment was added with.
	 */
	String tab;
	
	IndexCallback listener;
	
	private String imageBaseUrl;
	
	/**
	 * The context must be a FragmentActivity, because the photo handlers cast it to reach the
	 * support fragment manager. objects is a raw List, but every element is cast to PlaceModel
	 * when bound.
	 */
	public ArchiveTimelineAdapter(Context context , List objects, String tab) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.archives = objects;
		this.tab = tab;
		session = Session.getProfile();
		imageBaseUrl = UrlBuilder.getServerUrl();
		request = new ArchiveRequestCallback2(this, context, context);
	}
	
	public void setListener(IndexCallback callBack){
		listener = callBack;
	} 

	/**
	 * Opens one photo of an archive in ArchiveDetailFragment within the current tab.
	 */
	void onImageClick(Integer archiveId, Integer photoId) {
		// Builds the same bundle that the per-image listeners build inline: tab, archiveId,
		// photoId and contentType FromBothOfArchviePhoto. Both ids are unboxed by putInt, so a
		// null Integer throws NullPointerException.
		ArchiveDetailFragment fragment = new ArchiveDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tab", tab);
		bundle.putInt("archiveId", archiveId);
		bundle.putInt("photoId", photoId);
		bundle.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
		fragment.setArguments(bundle);
		((BaseTabFragment)((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(tab)).replaceFragment(fragment, true);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getView does not check for null itself and depends on
		// this zero count so that it is never called.
		return archives == null ? 0 : archives.size();
	}

	@Override
	public Object getItem(int position) {
		return archives == null ? null : (Object) archives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentArchiveViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching to it, so the parent's layout params
            // apply. The holder fields do not match the ids they are read from: timeText holds
            // archive_comment_count and titleText holds archive_like_count.
            convertView = inflater.inflate(R.layout.item_archive, parent, false);
            holder = new CommentArchiveViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.archive_comment_count);
            holder.titleText = (TextView) convertView.findViewById(R.id.archive_like_count);
            holder.contentText = (ArchiveContentTextView) convertView.findViewById(R.id.archive_media_content);
            holder.container = (FrameLayout) convertView.findViewById(R.id.image_container_framelayout);
            holder.iconView = (ImageView) convertView.findViewById(R.id.row_feed_button_like);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.row_feed_button_comment);
            holder.closeView = (ImageView) convertView.findViewById(R.id.row_feed_button_options);
            convertView.setTag(holder);
        } else {
            holder = (CommentArchiveViewHolder) convertView.getTag();
        }
        /*set closeView tag*/
        holder.closeView.setTag(position);
        /*set selection*/
        if(((PlaceModel)this.archives.get(position)).getSelected()){
        	// The else branch resets the drawable, so a recycled row never keeps the previous
        	// entry's like state.
        	holder.iconView.setImageResource(R.drawable.feed_button_like_active);
        } else {
        	holder.iconView.setImageResource(R.drawable.feed_button_like);
        }
		// toString is called on getCount and getRank, so both must be non-null for every entry.
		holder.timeText.setText(String.format(context.getResources().getString(R.string.all_comment_info), ((PlaceModel)archives.get(position)).getCount().toString()));
		holder.titleText.setText(String.format(context.getResources().getString(R.string.all_like_info), ((PlaceModel)archives.get(position)).getRank().toString()));
		
		/*set title content*/
        holder.contentText.setText("");
        // The text is cleared first because the title and subtitle are appended; without this, a
        // recycled row would pile up old text. The link span covers the whole bracketed string:
        // for the title "Park", it spans characters 0 to 6 of "【Park】".
        String title = "【"+ ((PlaceModel)archives.get(position)).getTitle() + "】";
        SpannableString spanMethodName = new SpannableString(title);
        spanMethodName.setSpan(
				new ArchiveLinkSpan(context, tab, ((PlaceModel)archives.get(position))), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentText.append(spanMethodName);
        // A null subtitle is appended as the literal text "null" through string concatenation.
        holder.contentText.append(" " + ((PlaceModel)archives.get(position)).getSubtitle());
		// LinkMovementMethod is needed for the ArchiveLinkSpan on the title to receive taps.
		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The item count chooses the grid layout. Counts 1 to 4 each have their own layout, 5 to 7
		// share the five-slot layout, and 8 or 9 use the eigth layout. Each case fills at most
		// five slots, from items 0 to 4. For 10 or more items no grid is inflated, but the badge
		// is still added. items must be non-null.
		Integer size = ((PlaceModel)this.archives.get(position)).items.size();
		if(!size.equals(0)){
    		// Old grid and badge views are removed only when the new entry has items. An empty
    		// entry just hides the container and leaves its children in place until the next
    		// reuse.
    		holder.container.removeAllViewsInLayout();
			LayoutInflater flater = LayoutInflater.from(context);
			switch(size){
			case 1:{
				View view = flater.inflate(R.layout.gridview_image_one, null);
				ImageView first = (ImageView)view.findViewById(R.id.archive_imagegridview_item_fst);
				// The label goes through BitmapUtils.toDisplayUrl here and for the first image of
				// the four-image case; every other image appends the raw label to the base URL.
				ImageLoader.getInstance().displayImage(imageBaseUrl + BitmapUtils.toDisplayUrl(((Item)((PlaceModel)this.archives.get(position)).items.get(0)).getLabel()), first, CommonUtils.getDisplayOptions(),
						null, null);
				// Each listener keeps only the row position and looks the entry up again when
				// tapped.
				first.setOnClickListener(new FirstLinkClickListener(this, position));
				holder.container.addView(view);
				break;
			}
			case 2:{
				View view = flater.inflate(R.layout.gridview_image_two, null);
				ImageView second = (ImageView)view.findViewById(R.id.archive_imagegridview_item_snd);
				ImageView first = (ImageView)view.findViewById(R.id.archive_imagegridview_item_fst);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(0)).getLabel(), first, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(1)).getLabel(), second, CommonUtils.getDisplayOptions(),
						null, null);
				second.setOnClickListener(new ItemLinkClickListenerA(this, position));
				first.setOnClickListener(new ItemLinkClickListenerB(this, position));
				holder.container.addView(view);
				break;
			}
			case 3:{
				View view = flater.inflate(R.layout.gridview_image_three, null);
				ImageView trd = (ImageView)view.findViewById(R.id.archive_imagegridview_item_trd);
				ImageView second = (ImageView)view.findViewById(R.id.archive_imagegridview_item_snd);
				ImageView first = (ImageView)view.findViewById(R.id.archive_imagegridview_item_fst);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(0)).getLabel(), first, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(1)).getLabel(), second, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(2)).getLabel(), trd, CommonUtils.getDisplayOptions(),
						null, null);
				trd.setOnClickListener(new ItemLinkClickListenerC(this, position));
				second.setOnClickListener(new ItemLinkClickListenerD(this, position));
				first.setOnClickListener(new ItemLinkClickListenerE(this, position));
				holder.container.addView(view);
				break;
			}
			case 4:{
				View view = flater.inflate(R.layout.gridview_image_four, null);
				ImageView fourth = (ImageView)view.findViewById(R.id.archive_imagegridview_item_fth);
				ImageView trd = (ImageView)view.findViewById(R.id.archive_imagegridview_item_trd);
				ImageView second = (ImageView)view.findViewById(R.id.archive_imagegridview_item_snd);
				ImageView first = (ImageView)view.findViewById(R.id.archive_imagegridview_item_fst);
				ImageLoader.getInstance().displayImage(imageBaseUrl + BitmapUtils.toDisplayUrl(((Item)((PlaceModel)this.archives.get(position)).items.get(0)).getLabel()), first, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(1)).getLabel(), second, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(2)).getLabel(), trd, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(3)).getLabel(), fourth, CommonUtils.getDisplayOptions(),
						null, null);
				fourth.setOnClickListener(new ItemLinkClickListenerF(this, position));
				trd.setOnClickListener(new ItemLinkClickListenerG(this, position));
				// In the four-image case, the first and second slots open the detail for items 0
				// and 1 through FirstImageClickListener and SecondImageClickListener.
				second.setOnClickListener(new SecondImageClickListener(this, position));
				first.setOnClickListener(new FirstImageClickListener(this, position));
				holder.container.addView(view);
				break;
			}
			case 5:
			case 6:
			// Five, six and seven items all show the same five-slot layout, so items past index 4
			// do not appear in the grid.
			case 7:{
				View view = flater.inflate(R.layout.gridview_image_five, null);
				ImageView fifth = (ImageView)view.findViewById(R.id.archive_imagegridview_item_ffth);
				ImageView fourth = (ImageView)view.findViewById(R.id.archive_imagegridview_item_fth);
				ImageView trd = (ImageView)view.findViewById(R.id.archive_imagegridview_item_trd);
				ImageView second = (ImageView)view.findViewById(R.id.archive_imagegridview_item_snd);
				ImageView first = (ImageView)view.findViewById(R.id.archive_imagegridview_item_fst);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(0)).getLabel(), first, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(1)).getLabel(), second, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(2)).getLabel(), trd, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(3)).getLabel(), fourth, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(4)).getLabel(), fifth, CommonUtils.getDisplayOptions(),
						null, null);
				// Here the grid is added before its listeners are set. Both act on the same
				// ImageView objects, so the order makes no difference.
				holder.container.addView(view);
				fifth.setOnClickListener(new FifthImageClickListener(this, position));
				fourth.setOnClickListener(new FourthImageClickListener(this, position));
				trd.setOnClickListener(new ThirdImageClickListener(this, position));
				second.setOnClickListener(new SecondImageClickListenerAlt(this, position));
				first.setOnClickListener(new FirstImageClickListenerAlt(this, position));
				break;
			}
			case 8:
			case 9:{
				// Eight or nine items use a separate layout but still bind only five slots, items
				// 0 to 4.
				View view = flater.inflate(R.layout.gridview_image_eigth, null);
				ImageView fifth = (ImageView)view.findViewById(R.id.archive_imagegridview_item_ffth);
				ImageView fourth = (ImageView)view.findViewById(R.id.archive_imagegridview_item_fth);
				ImageView trd = (ImageView)view.findViewById(R.id.archive_imagegridview_item_trd);
				ImageView second = (ImageView)view.findViewById(R.id.archive_imagegridview_item_snd);
				ImageView first = (ImageView)view.findViewById(R.id.archive_imagegridview_item_fst);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(0)).getLabel(), first, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(1)).getLabel(), second, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(2)).getLabel(), trd, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(3)).getLabel(), fourth, CommonUtils.getDisplayOptions(),
						null, null);
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)((PlaceModel)this.archives.get(position)).items.get(4)).getLabel(), fifth, CommonUtils.getDisplayOptions(),
						null, null);
				fifth.setOnClickListener(new FifthImageClickListenerAlt(this, position));
				fourth.setOnClickListener(new FourthLinkClickListener(this, position));
				trd.setOnClickListener(new ThirdLinkClickListener(this, position));
				second.setOnClickListener(new SecondLinkClickListener(this, position));
				first.setOnClickListener(new FirstLinkRepeatClickListener(this, position));
				holder.container.addView(view);
				break;
			}
			// Reached only for ten or more items, since zero is excluded above. No grid view is
			// added here.
			default:
				break;
			}
			// The badge is placed with a 20 dp top and left margin, converted to pixels through
			// CommonUtils.dipToPx.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
			int px = CommonUtils.dipToPx(context, 20.0F);
			params.setMargins(px, px, 0, 0);
			View timeLineView = flater.inflate(R.layout.timeline_item, null);
			TextView month = (TextView)timeLineView.findViewById(R.id.timeline_month);
			TextView day = (TextView)timeLineView.findViewById(R.id.timeline_day);
			// getAddress is parsed as a date-time. If this or any later step throws, the exception
			// is only printed and the badge is skipped, but the grid and the container stay
			// visible.
			try {
				date = DateUtils.parseDateTime(((PlaceModel)this.archives.get(position)).getAddress());
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				month.setText(String.format(context.getString(R.string.item_archive_month_info), CommonUtils.toChineseNumber(cal.get(Calendar.MONTH))));
				// DAY_OF_MONTH is 1-based, so the badge shows the calendar day directly; the 7th
				// shows "7".
				day.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
				
				holder.container.addView(timeLineView, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.container.setVisibility(View.VISIBLE);
		} else {
			// Hiding the container also hides any badge and grid left over from an earlier entry.
			holder.container.setVisibility(View.GONE);
		}
		// Listeners are rebuilt on every bind so a recycled row always carries its current
		// position. Title taps go to ArchiveFragmentOpener, while the comment count and thumbView
		// share one ArchiveDetailOpener.
		holder.titleText.setOnClickListener(new ArchiveFragmentOpener(this, position));
		ArchiveDetailOpener openArchiveDetailfragment = new ArchiveDetailOpener(this, position);
		holder.timeText.setOnClickListener(openArchiveDetailfragment);
		holder.thumbView.setOnClickListener(openArchiveDetailfragment);
		// Of the listeners set here, LikeClickListener2 is the only one that also receives this
		// row's holder.
		holder.iconView.setOnClickListener(new LikeClickListener2(this, position, holder));
		// This listener gets no position; the row position is stored in closeView's tag at the
		// start of the bind.
		holder.closeView.setOnClickListener(new ImageTagClickListener2(this));
		return convertView;
	}

}
