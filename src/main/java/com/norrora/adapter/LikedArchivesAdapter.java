/*
 * List adapter showing archives that one user has liked. Each row builds a tappable sentence: the
 * user's name as a link span, a fixed text, the archive title in 【】 as a link span, and the
 * archive's city. It then loads the user's avatar and fills a photo grid when the archive has
 * items. Grid taps go to LikedPhotoClickListener, which reads archives, tab and context from this
 * adapter.
 */
package com.norrora.adapter;

import android.content.Context;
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
import com.norrora.util.ArchiveLinkSpan;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;
import com.norrora.util.UserLinkSpan;

import java.util.List;

public final class LikedArchivesAdapter
        extends BaseAdapter {

    /**
     * user must be non-null because clone is called on it. list may be null, which getCount and
     * getItem treat as empty.
     */
    public LikedArchivesAdapter(Context context, List list, Settings user, String tag) {
        this.archives = null;
        this.user = null;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.archives = list;
        this.user = (Settings) user.clone();
        this.tab = tag;
        this.userCache = Session.getProfile();
        // The base URL is read once; each avatar URL is this base followed by the user's
        // getSummary value.
        this.imageBaseUrl = UrlBuilder.getServerUrl();
    }

    public final int getCount() {
        if (this.archives == null) {
            return 0;
        }
        return this.archives.size();
    }

    public final Object getItem(int i) {
        if (this.archives == null) {
            return null;
        }
        return this.archives.get(i);
    }

    /**
     * Item ids are plain positions, so they change whenever the list changes.
     */
    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        LikedArchiveViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored as the view's tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_user_like, parent, false);
            holder = new LikedArchiveViewHolder();
            holder.avatar = (CircularImage) convertView.findViewById(R.id.row_comment_imageview);
            holder.contentText = (CustomTextView) convertView.findViewById(R.id.row_comment_textview_comment);
            holder.photoGrid = (ImageGridView) convertView.findViewById(R.id.like_archive_item_gridview);
            convertView.setTag(holder);
        } else {
            holder = (LikedArchiveViewHolder) convertView.getTag();
        }
        // The text is cleared first because the appends below would otherwise stack onto a
        // recycled row's old text.
        holder.contentText.setText("");
        String name = this.user.getDescription();
        SpannableString sp = new SpannableString(name);
        // The span runs from 0 to the name's length, so a tap anywhere on the name fires
        // UserLinkSpan for this user and tab.
        sp.setSpan(new UserLinkSpan(this.context, name, this.user, this.tab), 0, name.length(), 33);
        holder.contentText.append(sp);
        holder.contentText.append(" 赞了1篇档案");
        // Example: a title X becomes 【X】, and the whole bracketed string is wrapped in an
        // ArchiveLinkSpan for this row's archive.
        name = "【" + ((PlaceModel) this.archives.get(position)).getTitle() + "】";
        sp = new SpannableString(name);
        sp.setSpan(new ArchiveLinkSpan(this.context, this.tab, (PlaceModel) this.archives.get(position)), 0, name.length(), 33);
        holder.contentText.append(sp);
        holder.contentText.append("。  " + ((PlaceModel) this.archives.get(position)).getCity());
        // Without LinkMovementMethod the spans would show but would not react to taps.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        ImageLoader.getInstance().displayImage(new StringBuilder(String.valueOf(this.imageBaseUrl)).append(this.user.getSummary()).toString(), holder.avatar, CommonUtils.getRecommendedOptions(), null, null);

        // A fresh ArchiveImageAdapter is built on every bind, sized to the archive's item count.
        // Zero items hides the grid instead.
        if (!Integer.valueOf(((PlaceModel) this.archives.get(position)).items.size()).equals(Integer.valueOf(0))) {
            ArchiveImageAdapter imageAdapter = new ArchiveImageAdapter(this.context, ((PlaceModel) this.archives.get(position)).items, ((PlaceModel) this.archives.get(position)).items.size());

            holder.photoGrid.setAdapter(imageAdapter);
            // The listener keeps this row's position; the tapped grid item's id chooses the photo.
            holder.photoGrid.setOnItemClickListener(new LikedPhotoClickListener(this, position));
            holder.photoGrid.setVisibility(View.VISIBLE);
        } else {
            // GONE keeps no layout space for the grid on rows without items.
            holder.photoGrid.setVisibility(View.GONE);
        }

        return convertView;
    }

    Context context;
    private String imageBaseUrl;
    private LayoutInflater inflater;
    List archives;
    private Settings user;
    Profile userCache;
    String tab;
}
