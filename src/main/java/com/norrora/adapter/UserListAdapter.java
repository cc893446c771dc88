/*
 * List adapter for rows of users, each with an avatar, a name, a formatted info line and a follow
 * button. The constructor builds two tinted drawables and one FollowRequestCallback2, which every
 * row's FollowClickListener3 shares. Avatar taps go through AvatarClickListener3 to the
 * ImageClickCallback set with setListener. Follow state lives in each Settings item's enabled
 * flag, which getView reads and the follow listener changes.
 */
package com.norrora.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.text.FreightSansTextView;

import java.util.List;

public final class UserListAdapter extends BaseAdapter{
    Context context;
    com.norrora.model.Profile userCache;
    List users;
    private LayoutInflater inflater;
    com.norrora.net.ApiCallback followCallback;
    Drawable followDrawable;
    Drawable followingDrawable;
    /**
     * Stays null until setListener is called; AvatarClickListener3 calls it on every avatar tap.
     */
    ImageClickCallback listener;
    private String imageBaseUrl;

    public UserListAdapter(Context context, List list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.users = list;
        this.userCache = com.norrora.model.Session.getProfile();
        // Bounds are set to the intrinsic size because a Drawable draws with empty bounds until
        // setBounds is called.
        this.followDrawable = this.context.getResources().getDrawable(R.drawable.follow_icon);
        this.followDrawable.setBounds(0, 0, this.followDrawable.getIntrinsicWidth(), this.followDrawable.getIntrinsicHeight());
        // The follow drawable is tinted accent_blue_medium and the following drawable white, so
        // the two states look different.
        this.followDrawable.setColorFilter(com.norrora.android.commom.colorfilter.ColorFilterUtil.createColorFilter(this.context.getResources().getColor(R.color.accent_blue_medium)));
        this.followingDrawable = this.context.getResources().getDrawable(R.drawable.following_icon);
        this.followingDrawable.setBounds(0, 0, this.followingDrawable.getIntrinsicWidth(), this.followingDrawable.getIntrinsicHeight());
        this.followingDrawable.setColorFilter(com.norrora.android.commom.colorfilter.ColorFilterUtil.createColorFilter(this.context.getResources().getColor(R.color.white)));
        this.imageBaseUrl = com.norrora.util.UrlBuilder.getServerUrl();
        // The same context is passed twice: once for the ApiCallback base and once for the
        // callback's toasts.
        this.followCallback = new FollowRequestCallback2(this, context, context);
    }

    public final void setListener(ImageClickCallback imageClickCallback) {
        this.listener = imageClickCallback;
    }

    /**
     * A null list counts as zero rows.
     */
    public final int getCount() {
        if (this.users == null) {
            return 0;
        }
        return this.users.size();
    }

    public final Object getItem(int i) {
        if (this.users == null) {
            return null;
        }
        return this.users.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
    	UserViewHolder userViewHolder;
    	
        // Views are inflated and looked up only for new rows; recycled rows reuse the holder kept
        // in the view's tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_archive_user, parent,
                    false);
            userViewHolder = new UserViewHolder();
            userViewHolder.avatar = (CircularImage) convertView.findViewById(R.id.user_avatar_imageview);
            userViewHolder.username = (TextView) convertView.findViewById(R.id.user_username);
            userViewHolder.xpInfo = (TextView) convertView.findViewById(R.id.user_xpchild_info);
            userViewHolder.followButton = (FreightSansTextView) convertView.findViewById(R.id.user_follow_button);
            userViewHolder.divider = convertView.findViewById(R.id.row_feed_aysf_divider);
            convertView.setTag(userViewHolder);
        } else {
            userViewHolder = (UserViewHolder) convertView.getTag();
        }
        // The tag carries the row position so the shared AvatarClickListener3 can report which row
        // was tapped. It is reset on every bind because a recycled view still holds its old tag.
        userViewHolder.avatar.setTag(Integer.valueOf(position));
        userViewHolder.username.setText(((com.norrora.model.Settings) this.users.get(position)).getDescription());

        // If formatting the info line throws, whether from a missing string resource or anything
        // else, the row shows a fixed fallback text.
        try {
            userViewHolder.xpInfo.setText(String.format(this.context.getResources().getString(R.string.user_xpchild_info), ((com.norrora.model.Settings) this.users.get(position)).getTitle()));
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
            userViewHolder.xpInfo.setText("小巴孩 暂未描述");
        }catch (Exception e){
            e.printStackTrace();
            userViewHolder.xpInfo.setText("小巴孩 暂未描述");
        }



        // Hidden users get INVISIBLE rather than GONE, so the button still takes its space in the
        // layout.
        if (((com.norrora.model.Settings) this.users.get(position)).getHidden()) {
            userViewHolder.followButton.setVisibility(View.INVISIBLE);
        } else {
            userViewHolder.followButton.setVisibility(View.VISIBLE);
            // enabled chooses the followed or follow style, using the drawables prepared in the
            // constructor.
            if (((com.norrora.model.Settings) this.users.get(position)).getEnabled()) {
                com.norrora.util.CommonUtils.setFollowedStyle(this.context,  userViewHolder.followButton, this.followingDrawable);
            } else {
                com.norrora.util.CommonUtils.setFollowStyle(this.context,  userViewHolder.followButton, this.followDrawable);
            }
        }
        // The avatar URL is imageBaseUrl followed by the user's getSummary value.
        ImageLoader.getInstance().displayImage(new StringBuilder(String.valueOf(this.imageBaseUrl)).append(((com.norrora.model.Settings) this.users.get(position)).getSummary()).toString(), userViewHolder.avatar, com.norrora.util.CommonUtils.getRecommendedOptions(), null, null);

        // Only position 0 hides its divider; every later row shows it.
        if (position == 0) {
            userViewHolder.divider.setVisibility(View.GONE);
        } else {
            userViewHolder.divider.setVisibility(View.VISIBLE);
        }

        // New listeners are made on each bind so they hold the current position and holder,
        // replacing those from the view's previous binding.
        userViewHolder.followButton.setOnClickListener(new FollowClickListener3(this, position, userViewHolder));
        userViewHolder.avatar.setOnClickListener(new AvatarClickListener3(this));
        return convertView;
    }
}
