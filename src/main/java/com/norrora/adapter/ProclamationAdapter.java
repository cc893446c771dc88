/*
 * Supplies the rows of a ranked list of PlaceModel entries to a ListView. Each row shows the
 * entry's user avatar, name, level text, a follow button, a rank label derived from the row
 * position, a photo grid and a linked title followed by a subtitle. getView reuses rows through
 * ProclamationViewHolder and attaches new listeners on each bind. Those listeners reach back into
 * this adapter's package-visible fields: items, context, tab, the follow icons, requestHandler and
 * clickCallback.
 */
package com.norrora.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.norrora.util.MyStyleSpan;
import com.norrora.util.UrlBuilder;

import java.util.List;

public final class ProclamationAdapter extends BaseAdapter {
    private LayoutInflater       inflater;
    Context                      context;
    /**
     * A raw list whose elements are cast to PlaceModel wherever they are read. A null list makes
     * the adapter report zero rows.
     */
    List                         items           = null;
    /**
     * Fragment tag of the hosting BaseTabFragment, passed to the listeners and spans that open new
     * fragments.
     */
    String                       tab;
    private String               feedBaseUrl;
    /**
     * Set through setClickCallback, and called by AvatarClickListener with the tapped row index.
     */
    ImageClickCallback           clickCallback;
    /**
     * A single callback shared by every follow request sent from this adapter's rows.
     */
    ApiCallback                  requestHandler;
    /**
     * Icons for the not-yet-followed and followed button styles, prepared once in the constructor
     * and shared by all rows.
     */
    Drawable                     followIcon;
    Drawable                     followingIcon;
    Profile                      userCache;

    /**
     * Prepares the shared icons once. setBounds sizes each icon to its intrinsic width and height,
     * since a drawable with empty bounds draws nothing. The color filters tint the icons with
     * accent_blue_medium and white.
     */
    public ProclamationAdapter(Context ctx, List item, String tab) {
        inflater = LayoutInflater.from(ctx);
        context = ctx;
        items = item;
        this.tab = tab;
        userCache = Session.getProfile();
        feedBaseUrl = UrlBuilder.getServerUrl();
        followIcon = context.getResources().getDrawable(R.drawable.follow_icon);
        followIcon.setBounds(0, 0, followIcon.getIntrinsicWidth(), followIcon.getIntrinsicHeight());
        followIcon.setColorFilter(ColorFilterUtil.createColorFilter(context.getResources().getColor(
                R.color.accent_blue_medium)));
        followingIcon = context.getResources().getDrawable(R.drawable.following_icon);
        followingIcon.setBounds(0, 0, followingIcon.getIntrinsicWidth(), followingIcon.getIntrinsicHeight());
        followingIcon.setColorFilter(ColorFilterUtil.createColorFilter(context.getResources().getColor(R.color.white)));
        // The adapter's context serves both as ApiCallback's base context and as the context for
        // toasts.
        requestHandler = new ProclamationRequestCallback(this, ctx, ctx);
    }

    public final void setClickCallback(ImageClickCallback cb) {
        clickCallback = cb;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the ListView asks for no views.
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

    /**
     * Binds a row either to a newly inflated view, whose child views are looked up once and stored
     * as a ProclamationViewHolder tag, or to a recycled view whose holder is read back from its
     * tag. Every field and listener is then set again, because a recycled view still carries
     * another row's state.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ProclamationViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_proclamation, parent, false);
            holder = new ProclamationViewHolder();
            holder.avatar = (CircularImage) convertView.findViewById(R.id.archive_media_user_imageview);
            holder.username = (TextView) convertView.findViewById(R.id.archive_media_username);
            holder.infoText = (TextView) convertView.findViewById(R.id.archive_xpchild_info); // 等级描述
            holder.rankTime = (TextView) convertView.findViewById(R.id.rank_time);
            holder.followButton = (FreightSansTextView) convertView
                    .findViewById(R.id.row_recommended_user_follow_button_large);
            holder.photoGrid = (ImageGridView) convertView.findViewById(R.id.archive_listview_item_gridview);
            holder.description = (ArchiveContentTextView) convertView
                    .findViewById(R.id.row_proclamation_archive_description);
            convertView.setTag(holder);
        } else {
            holder = (ProclamationViewHolder) convertView.getTag();
        }
        // 头像记录所在行
        holder.avatar.setTag(position);
        holder.username.setText(((PlaceModel) items.get(position)).settings.getDescription());
        try {
            // user_xpchild_info is formatted with the settings title. If that throws, including
            // Resources.NotFoundException, a fixed placeholder text is shown instead.
            holder.infoText.setText(String.format(context.getResources().getString(R.string.user_xpchild_info),
                    ((PlaceModel) items.get(position)).settings.getTitle()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // 默认设置成小巴孩也不妨
            holder.infoText.setText("小巴孩 暂未描述");
        } catch (Exception e) {
            e.printStackTrace();
            // 默认设置成小巴孩也不妨
            holder.infoText.setText("小巴孩 暂未描述");
        }
        // 设置关注按钮
        if (((PlaceModel) items.get(position)).settings.getHidden()) {
            // getHidden() true hides the button with INVISIBLE, which keeps its space in the
            // layout.
            holder.followButton.setVisibility(View.INVISIBLE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            // getEnabled() selects the already followed style; FollowClickListener uses the same
            // flag.
            if (((PlaceModel) items.get(position)).settings.getEnabled()) {
                CommonUtils.setFollowedStyle(context, holder.followButton, followingIcon);
            } else {
                CommonUtils.setFollowStyle(context, holder.followButton, followIcon);
            }
        }
        // 处理按钮点击事件
        holder.followButton.setOnClickListener(new FollowClickListener(this, position, holder));
        // 设置排名
        if (position == 0) {
            // Rows 0, 1 and 2 use the fixed top, second and third strings. Later rows format
            // p_bang_paiming with position + 1, so position 3 shows "4". Each label gets a
            // MyStyleSpan over characters 3 to 5, so every one of these strings must be at least
            // five characters long or setSpan throws.
            SpannableStringBuilder ssb = new SpannableStringBuilder(context.getResources().getString(R.string.top));
            ssb.setSpan(new MyStyleSpan(), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.rankTime.setText(ssb);
            holder.rankTime.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (position == 1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(context.getResources()
                    .getString(R.string.second));
            ssb.setSpan(new MyStyleSpan(), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.rankTime.setText(ssb);
            holder.rankTime.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (position == 2) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(context.getResources().getString(R.string.third));
            ssb.setSpan(new MyStyleSpan(), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.rankTime.setText(ssb);
            holder.rankTime.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(context.getResources().getString(
                    R.string.p_bang_paiming), Integer.valueOf(position + 1).toString()));
            ssb.setSpan(new MyStyleSpan(), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.rankTime.setText(ssb);
            holder.rankTime.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The avatar URL is the server base followed by the user's avatar path.
        ImageLoader.getInstance().displayImage(
                new StringBuilder(String.valueOf(feedBaseUrl)).append(((PlaceModel) items.get(position)).settings.getSummary())
                        .toString(), holder.avatar, CommonUtils.getRecommendedOptions(), null, null);
        // 利用gridview来显示图片（网格式显示）而非列表式
        if (!Integer.valueOf(((PlaceModel) items.get(position)).items.size()).equals(0)) {
            ArchiveImageAdapter2 imageAdapter = new ArchiveImageAdapter2(context,
                    ((PlaceModel) items.get(position)).items);
            holder.photoGrid.setAdapter(imageAdapter);
            holder.photoGrid.setOnItemClickListener(new PhotoItemClickListener(ProclamationAdapter.this, position));
            holder.photoGrid.setVisibility(View.VISIBLE);
        } else {
            holder.photoGrid.setVisibility(View.GONE);
        }
        // The title is wrapped in 【】 and the whole bracketed text gets an ArchiveLinkSpan that
        // knows the tab and this row's PlaceModel. For example, 【Title】 has length 7, so the span
        // runs from 0 to 7.
        String str = "【" + ((PlaceModel) items.get(position)).getTitle() + "】";
        SpannableString ss = new SpannableString(str);
        ArchiveLinkSpan pressionSpan = new ArchiveLinkSpan(context, tab, (PlaceModel) items.get(position));
        ss.setSpan(pressionSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText("") clears any text left by a recycled row before the linked title and the
        // space-prefixed subtitle are appended.
        holder.description.setText("");
        holder.description.append(ss);
        holder.description.append(" " + ((PlaceModel) items.get(position)).getSubtitle());
        // LinkMovementMethod lets the title's span receive taps.
        holder.description.setMovementMethod(LinkMovementMethod.getInstance());
        // A new AvatarClickListener is attached on each bind; it reads the row index from the
        // avatar tag set earlier in this method.
        holder.avatar.setOnClickListener(new AvatarClickListener(ProclamationAdapter.this));
        return convertView;
    }

}
