/*
 * Binds Banner items to message list rows showing an avatar, the name from the banner's settings,
 * a content line, a relative time and a count badge. Rows are recycled through a MessageListHolder
 * tag, so each bind resets every text and visibility. The badge is hidden when the banner's order
 * value is zero, and the divider is hidden on the first row. Avatar taps go to the
 * ImageClickCallback set through setListener, using the position stored in the avatar's tag.
 */
package com.norrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.model.Banner;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import java.util.List;

public final class MessageListAdapter extends BaseAdapter {

	/**
	 * Read directly by MessageAvatarClickListener; it must be set through setListener before a
	 * tap.
	 */
	ImageClickCallback listener;

	Profile user = null;
	private Context context;
	private LayoutInflater inflater;
	private List items = null;
	private String imageBaseUrl = null;

	public MessageListAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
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
	public final View getView(final int position, View convertView, ViewGroup parent) {
		MessageListHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message_list, parent, false);

			holder = new MessageListHolder();
			holder.avatar = (CircularImage) convertView.findViewById(R.id.archive_media_user_imageview);
			holder.username = (TextView) convertView.findViewById(R.id.messsage_username);
			holder.timestamp = (TextView) convertView.findViewById(R.id.message_timestamp);
			holder.content = (TextView) convertView.findViewById(R.id.message_content);
			holder.count = (TextView) convertView.findViewById(R.id.newmessage_count);
			holder.divider = (View) convertView.findViewById(R.id.row_feed_aysf_divider);

			convertView.setTag(holder);
		} else {
			holder = (MessageListHolder) convertView.getTag();
		}

		// Reset on every bind so a recycled avatar reports its current position.
		holder.avatar.setTag(position);
		holder.username.setText(((Banner) items.get(position)).settings.getDescription());

		// The badge text is set whether or not it is then shown.
		holder.count.setText(((Banner) items.get(position)).getOrder().toString());
		//Visible the count only it's not zero's
		holder.content.setText(((Banner) items.get(position)).getTitle());
		// Compared against a boxed 0; for example an order of 3 shows "3", while an order of 0
		// keeps the text "0" but hides it.
		if(((Banner) items.get(position)).getOrder().equals(0))
		{
			// INVISIBLE keeps the badge's space in the layout, unlike GONE.
			holder.count.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.count.setVisibility(View.VISIBLE);
		}
		// Set both ways because a recycled first row may come from a later position, and the
		// reverse.
		if(position == 0){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}

		// The time_since_ago format string takes the banner's getImageUrl value as its argument.
		holder.timestamp.setText(context.getResources().getString(R.string.time_since_ago, ((Banner) items.get(position)).getImageUrl()));
		// The avatar path is the banner settings' summary appended to the base URL.
		ImageLoader.getInstance().displayImage(imageBaseUrl + ((Banner) items.get(position)).settings.getSummary(),
				holder.avatar, CommonUtils.getRecommendedOptions(), null, null);
		holder.avatar.setOnClickListener(new MessageAvatarClickListener(MessageListAdapter.this));
		return convertView;
	}
}
