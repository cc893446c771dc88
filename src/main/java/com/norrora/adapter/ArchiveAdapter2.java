/*
 * Binds a list of PlaceModel archives to a sticky-header list. Each row gets a header with an
 * avatar, a title, a subtitle and a city, and a body with like and comment counts, a tappable
 * title, a subtitle and a grid of photo thumbnails. The constructor stores the list, the tab tag,
 * the server URL prefix and the session profile, then builds a section index in which every row is
 * its own section. getView picks a grid layout by photo count and attaches one small listener per
 * thumbnail. Each listener keeps this adapter and the row position, and when tapped opens
 * ArchiveDetailFragment inside the tab fragment registered under tabTag.
 */
package com.norrora.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.widget.ArchiveContentTextView;
import com.norrora.android.commom.widget.imageview.CircularImage;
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
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Serves two indexes over the same rows: SectionIndexer for fast scrolling, and
 * StickyListHeadersAdapter for headers. A row's header id is its category, so neighbouring rows
 * with the same category share one header.
 */
public final class ArchiveAdapter2 extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter
{

    /**
     * The list must be non-null and hold PlaceModel elements, because both section arrays are
     * built from it here. The context must be a FragmentActivity, or the cast made on every photo
     * tap fails.
     */
    public ArchiveAdapter2(Context context, List list, String s)
    {
        archives = null;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        archives = list;
        tabTag = s;
        // The profile is read once here, so a later change to the session is not reflected in this
        // adapter.
        currentUser = Session.getProfile();
        imageUrlPrefix = UrlBuilder.getServerUrl();
        // The same context is given both as the callback's own context and as the context its
        // toasts are shown with.
        request = new ToastJsonRequest(this, context, context);
        // Positions must be built before ids, because buildSectionIds reads sectionPositions for
        // both its length and its indices.
        sectionPositions = buildSectionPositions();
        sectionIds = buildSectionIds();
    }

    /**
     * Opens one photo of an archive in ArchiveDetailFragment within the current tab.
     */
    static void openPhotoDetail(ArchiveAdapter2 adapter, Integer archiveId, Integer photoId)
    {
        ArchiveDetailFragment fragment = new ArchiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", adapter.tabTag);
        // Both Integer arguments are unboxed, so a null id throws NullPointerException before any
        // fragment is created.
        bundle.putInt("archiveId", archiveId.intValue());
        bundle.putInt("photoId", photoId.intValue());
        // These bundle keys and this content type match the ones the per-photo listeners put, so
        // ArchiveDetailFragment gets the same arguments from either path.
        bundle.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
        fragment.setArguments(bundle);
        ((BaseTabFragment)((FragmentActivity)adapter.context).getSupportFragmentManager().findFragmentByTag(adapter.tabTag)).replaceFragment(fragment, true);
    }

    // every row starts its own section
    private int[] buildSectionPositions()
    {
        // Collects 0 to n-1 and copies them into an int array. For three rows the result is {0, 1,
        // 2}, and an empty list gives an empty array.
        ArrayList arraylist = new ArrayList();
        for(int j = 0; j < archives.size(); j++)
            arraylist.add(Integer.valueOf(j));

        int ai[] = new int[arraylist.size()];
        for(int i = 0; i < arraylist.size(); i++)
            ai[i] = ((Integer)arraylist.get(i)).intValue();

        return ai;
    }

    /**
     * Maps section k to the category of the row where it starts; getSections hands these values to
     * the fast-scroll index. For example, rows with categories 12, 12 and 40 give {12, 12, 40}.
     */
    private Integer[] buildSectionIds()
    {
        Integer ainteger[] = new Integer[sectionPositions.length];
        for(int i = 0; i < sectionPositions.length; i++)
            ainteger[i] = ((PlaceModel)archives.get(sectionPositions[i])).getCategory();

        return ainteger;
    }

    @Override
    public final long getHeaderId(int i)
    {
        // Unboxes the category, so a row whose category is null throws here. The sticky list draws
        // one header per run of rows with equal ids.
        return (long)((PlaceModel)archives.get(i)).getCategory().intValue();
    }

    @Override
    public final View getHeaderView(int i, View view, ViewGroup viewgroup)
    {
        // Header views are recycled through a holder stored in the view's tag, so findViewById
        // runs only when a header is first inflated.
        ArchiveViewHolder2 archiveviewholder2 = null;
        if(view == null)
        {
            ArchiveViewHolder2 archiveviewholder2_1 = new ArchiveViewHolder2();
            view = layoutInflater.inflate(R.layout.item_tweet_header, viewgroup, false);
            archiveviewholder2_1.avatar = (CircularImage)view.findViewById(R.id.archive_media_user_imageview);
            archiveviewholder2_1.title = (TextView)view.findViewById(R.id.archive_media_username);
            archiveviewholder2_1.subtitle = (TextView)view.findViewById(R.id.archive_xpchild_info);
            archiveviewholder2_1.body = (TextView)view.findViewById(R.id.archive_media_timestamp);
            view.setTag(archiveviewholder2_1);
            archiveviewholder2 = archiveviewholder2_1;
        } else
        {
            archiveviewholder2 = (ArchiveViewHolder2)view.getTag();
        }
        // The position tag is set on every call, because a recycled header can be reused for a
        // different row.
        archiveviewholder2.avatar.setTag(Integer.valueOf(i));
        archiveviewholder2.title.setText(((PlaceModel)archives.get(i)).settings.getDescription());
        try
        {
            // Puts the title setting into the user_xpchild_info format string. If the resource is
            // missing, or reading settings or formatting throws, the subtitle gets a fixed
            // fallback text instead of the whole header failing.
            archiveviewholder2.subtitle.setText(String.format(context.getResources().getString(R.string.user_xpchild_info), new Object[] {
                ((PlaceModel)archives.get(i)).settings.getTitle()
            }));
        }
        catch(Resources.NotFoundException notfoundexception)
        {
            // NotFoundException is caught before the general Exception because it is the more
            // specific type. Both handlers print the trace and set the same fallback.
            notfoundexception.printStackTrace();
            archiveviewholder2.subtitle.setText("\u5C0F\u5DF4\u5B69 \u6682\u672A\u63CF\u8FF0");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            archiveviewholder2.subtitle.setText("\u5C0F\u5DF4\u5B69 \u6682\u672A\u63CF\u8FF0");
        }
        archiveviewholder2.body.setText(((PlaceModel)archives.get(i)).getCity());
        // The avatar address is the server prefix followed by the user's avatar path.
        ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((PlaceModel)archives.get(i)).settings.getSummary()).toString(), archiveviewholder2.avatar, CommonUtils.getRecommendedOptions(), null, null);
        // A new listener is made on each bind; it receives only the adapter, and the row position
        // is carried in the avatar's tag.
        archiveviewholder2.avatar.setOnClickListener(new ItemImageTagClickListener(this));
        return view;
    }

    /**
     * Resets the section index to empty and asks the list to redraw. The archives list itself is
     * not changed here.
     */
    public final void clear()
    {
        sectionPositions = new int[0];
        sectionIds = new Integer[0];
        notifyDataSetChanged();
    }

    /**
     * Replaces any callback set before; passing null clears it.
     */
    public final void setItemClickListener(IndexCallback indexcallback)
    {
        itemClickListener = indexcallback;
    }

    public final void setHeaderClickListener(ImageClickCallback imageclickcallback)
    {
        headerClickListener = imageclickcallback;
    }

    @Override
    public final int getCount()
    {
        // Returns 0 instead of throwing when no list is held.
        return archives != null ? archives.size() : 0;
    }

    @Override
    public final Object getItem(int i)
    {
        // A position outside the list throws IndexOutOfBoundsException. Null is returned only when
        // the list itself is null.
        return archives != null ? archives.get(i) : null;
    }

    @Override
    public final long getItemId(int i)
    {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return (long)i;
    }

    @Override
    public final int getPositionForSection(int i)
    {
        // Clamps the section into the array: a negative section uses index 0, and one at or past
        // the end uses the last index. With five rows, section 7 gives row 4 and section -2 gives
        // row 0.
        int j = 0;
        if(i >= sectionPositions.length)
            j = sectionPositions.length - 1;
        else
        if(i >= 0)
            j = i;
        return sectionPositions[j];
    }

    @Override
    public final int getSectionForPosition(int i)
    {
        // Returns the index just before the first section that starts after the position. With
        // starts {0, 1, 2} and position 1, the scan stops at j = 2 and returns 1. A position past
        // every start gets the last section.
        for(int j = 0; j < sectionPositions.length; j++)
            if(i < sectionPositions[j])
                return j - 1;

        return -1 + sectionPositions.length;
    }

    @Override
    public final Object[] getSections()
    {
        // Returns the internal array itself, not a copy.
        return sectionIds;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ArchiveContentViewHolder archivecontentviewholder;
        // On first use the row is inflated and its child views are cached in a holder; recycled
        // rows take the holder back from their tag.
        if(view == null)
        {
            view = layoutInflater.inflate(R.layout.item_tweet, viewgroup, false);
            archivecontentviewholder = new ArchiveContentViewHolder();
            archivecontentviewholder.commentText = (TextView)view.findViewById(R.id.archive_comment_count);
            archivecontentviewholder.likeCountText = (TextView)view.findViewById(R.id.archive_like_count);
            archivecontentviewholder.contentText = (ArchiveContentTextView)view.findViewById(R.id.archive_media_content);
            archivecontentviewholder.container = (FrameLayout)view.findViewById(R.id.image_container_framelayout);
            archivecontentviewholder.likeIcon = (ImageView)view.findViewById(R.id.row_feed_button_like);
            archivecontentviewholder.commentIcon = (ImageView)view.findViewById(R.id.row_feed_button_comment);
            archivecontentviewholder.shareIcon = (ImageView)view.findViewById(R.id.row_feed_button_options);
            view.setTag(archivecontentviewholder);
        } else
        {
            archivecontentviewholder = (ArchiveContentViewHolder)view.getTag();
        }
        // The position tag is rebound on every call because recycled rows move between positions.
        archivecontentviewholder.shareIcon.setTag(Integer.valueOf(i));
        // The like icon shows its active drawable when getSelected() is true and the plain one
        // otherwise.
        if(((PlaceModel)archives.get(i)).getSelected())
            archivecontentviewholder.likeIcon.setImageResource(R.drawable.feed_button_like_active);
        else
            archivecontentviewholder.likeIcon.setImageResource(R.drawable.feed_button_like);
        // Counts are put into string resources through toString(), so a null count throws
        // NullPointerException. Note that the like text below is filled from getRank().
        archivecontentviewholder.commentText.setText(String.format(context.getResources().getString(R.string.all_comment_info), new Object[] {
            ((PlaceModel)archives.get(i)).getCount().toString()
        }));
        archivecontentviewholder.likeCountText.setText(String.format(context.getResources().getString(R.string.all_like_info), new Object[] {
            ((PlaceModel)archives.get(i)).getRank().toString()
        }));
        // Places the title between two fixed characters, and one ArchiveLinkSpan covers the whole
        // result from 0 to its length. For a title of length 5 the span covers 7 characters. Flag
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        String s = (new StringBuilder("\u3010")).append(((PlaceModel)archives.get(i)).getTitle()).append("\u3011").toString();
        SpannableString spannablestring = new SpannableString(s);
        spannablestring.setSpan(new ArchiveLinkSpan(context, tabTag, (PlaceModel)archives.get(i)), 0, s.length(), 33);
        // The text is cleared first because append would otherwise add to the text left over from
        // the row this view showed before.
        archivecontentviewholder.contentText.setText("");
        archivecontentviewholder.contentText.append(spannablestring);
        // The subtitle is appended after a space and lies outside the span, so only the bracketed
        // title reacts to taps.
        archivecontentviewholder.contentText.append((new StringBuilder(" ")).append(((PlaceModel)archives.get(i)).getSubtitle()).toString());
        // Without LinkMovementMethod the TextView does not pass taps to clickable spans in its
        // text.
        archivecontentviewholder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // The photo count decides whether the grid is shown and which grid layout is inflated.
        Integer integer = Integer.valueOf(((PlaceModel)archives.get(i)).items.size());
        if(!integer.equals(Integer.valueOf(0)))
        {
            android.view.View view1;
            ImageView imageview4;
            ImageView imageview5;
            ImageView imageview6;
            ImageView imageview7;
            ImageView imageview8;
            ImageView imageview17;
            // Removes the grid left from an earlier bind; without this, recycled rows would stack
            // several grids in the container.
            archivecontentviewholder.container.removeAllViewsInLayout();
            LayoutInflater layoutinflater = LayoutInflater.from(context);
            // Counts 5 to 7 share the five-slot layout and 8 to 9 use the eight-slot one, and in
            // both only the first five photos are loaded and made tappable. Any count above 9
            // falls to default, which leaves the container empty but visible.
            switch(integer.intValue())
            {
            default:
                break;

            case 1: // '\001'
                // The layout is inflated without a parent, so it takes the container's default
                // layout parameters when added.
                view1 = layoutinflater.inflate(R.layout.gridview_image_one, null);
                imageview17 = (ImageView)view1.findViewById(R.id.archive_imagegridview_item_fst);
                // Only this case and the first slot of the four-photo case pass the label through
                // BitmapUtils.toDisplayUrl. Every other slot appends the raw label to the prefix.
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(BitmapUtils.toDisplayUrl(((Item)((PlaceModel)archives.get(i)).items.get(0)).getLabel())).toString(), imageview17, CommonUtils.getDisplayOptions(), null, null);
                imageview17.setOnClickListener(new ArchiveTopPhotoClickListener(this, i));
                archivecontentviewholder.container.addView(view1);
                break;

            case 2: // '\002'
                android.view.View view2 = layoutinflater.inflate(R.layout.gridview_image_two, null);
                ImageView imageview18 = (ImageView)view2.findViewById(R.id.archive_imagegridview_item_snd);
                ImageView imageview19 = (ImageView)view2.findViewById(R.id.archive_imagegridview_item_fst);
                // Slot fst shows item 0 and slot snd shows item 1. The same slot-to-index order
                // holds in every case below.
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(0)).getLabel()).toString(), imageview19, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(1)).getLabel()).toString(), imageview18, CommonUtils.getDisplayOptions(), null, null);
                imageview18.setOnClickListener(new ArchiveSecondPhotoTapListener(this, i));
                imageview19.setOnClickListener(new ArchiveLeadPhotoClickListener(this, i));
                archivecontentviewholder.container.addView(view2);
                break;

            case 3: // '\003'
                android.view.View view3 = layoutinflater.inflate(R.layout.gridview_image_three, null);
                ImageView imageview20 = (ImageView)view3.findViewById(R.id.archive_imagegridview_item_trd);
                ImageView imageview21 = (ImageView)view3.findViewById(R.id.archive_imagegridview_item_snd);
                ImageView imageview22 = (ImageView)view3.findViewById(R.id.archive_imagegridview_item_fst);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(0)).getLabel()).toString(), imageview22, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(1)).getLabel()).toString(), imageview21, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(2)).getLabel()).toString(), imageview20, CommonUtils.getDisplayOptions(), null, null);
                imageview20.setOnClickListener(new ArchiveThirdPhotoClickListener(this, i));
                imageview21.setOnClickListener(new ArchiveSecondPhotoOpenListener(this, i));
                imageview22.setOnClickListener(new ArchiveMainPhotoClickListener(this, i));
                archivecontentviewholder.container.addView(view3);
                break;

            case 4: // '\004'
                android.view.View view4 = layoutinflater.inflate(R.layout.gridview_image_four, null);
                ImageView imageview23 = (ImageView)view4.findViewById(R.id.archive_imagegridview_item_fth);
                ImageView imageview24 = (ImageView)view4.findViewById(R.id.archive_imagegridview_item_trd);
                ImageView imageview25 = (ImageView)view4.findViewById(R.id.archive_imagegridview_item_snd);
                ImageView imageview26 = (ImageView)view4.findViewById(R.id.archive_imagegridview_item_fst);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(BitmapUtils.toDisplayUrl(((Item)((PlaceModel)archives.get(i)).items.get(0)).getLabel())).toString(), imageview26, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(1)).getLabel()).toString(), imageview25, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(2)).getLabel()).toString(), imageview24, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(3)).getLabel()).toString(), imageview23, CommonUtils.getDisplayOptions(), null, null);
                imageview23.setOnClickListener(new ArchiveFourthPhotoClickListener(this, i));
                imageview24.setOnClickListener(new ArchiveThirdPhotoTapListener(this, i));
                imageview25.setOnClickListener(new FourPhotoSecondClickListener(this, i));
                imageview26.setOnClickListener(new FourPhotoFirstClickListener(this, i));
                archivecontentviewholder.container.addView(view4);
                break;

            case 5: // '\005'
            case 6: // '\006'
            case 7: // '\007'
                // Slots fst through ffth show items 0 to 4; with 6 or 7 photos, items 5 and 6 are
                // not shown.
                android.view.View view5 = layoutinflater.inflate(R.layout.gridview_image_five, null);
                ImageView imageview27 = (ImageView)view5.findViewById(R.id.archive_imagegridview_item_ffth);
                ImageView imageview28 = (ImageView)view5.findViewById(R.id.archive_imagegridview_item_fth);
                ImageView imageview29 = (ImageView)view5.findViewById(R.id.archive_imagegridview_item_trd);
                imageview4 = (ImageView)view5.findViewById(R.id.archive_imagegridview_item_snd);
                imageview5 = (ImageView)view5.findViewById(R.id.archive_imagegridview_item_fst);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(0)).getLabel()).toString(), imageview5, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(1)).getLabel()).toString(), imageview4, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(2)).getLabel()).toString(), imageview29, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(3)).getLabel()).toString(), imageview28, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(4)).getLabel()).toString(), imageview27, CommonUtils.getDisplayOptions(), null, null);
                // Here the grid is added before its listeners are set. The order is harmless,
                // because listeners read the list and position only when tapped.
                archivecontentviewholder.container.addView(view5);
                imageview27.setOnClickListener(new FivePhotoFifthClickListener(this, i));
                imageview28.setOnClickListener(new FivePhotoFourthClickListener(this, i));
                imageview29.setOnClickListener(new FivePhotoThirdClickListener(this, i));
                imageview4.setOnClickListener(new FivePhotoSecondClickListener(this, i));
                imageview5.setOnClickListener(new FivePhotoFirstClickListener(this, i));
                break;

            case 8: // '\b'
            case 9: // '\t'
                // Only five slot ids are looked up and filled here, even with 8 or 9 photos.
                android.view.View view6 = layoutinflater.inflate(R.layout.gridview_image_eigth, null);
                ImageView imageview30 = (ImageView)view6.findViewById(R.id.archive_imagegridview_item_ffth);
                ImageView imageview31 = (ImageView)view6.findViewById(R.id.archive_imagegridview_item_fth);
                imageview6 = (ImageView)view6.findViewById(R.id.archive_imagegridview_item_trd);
                imageview7 = (ImageView)view6.findViewById(R.id.archive_imagegridview_item_snd);
                imageview8 = (ImageView)view6.findViewById(R.id.archive_imagegridview_item_fst);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(0)).getLabel()).toString(), imageview8, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(1)).getLabel()).toString(), imageview7, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(2)).getLabel()).toString(), imageview6, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(3)).getLabel()).toString(), imageview31, CommonUtils.getDisplayOptions(), null, null);
                ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(imageUrlPrefix))).append(((Item)((PlaceModel)archives.get(i)).items.get(4)).getLabel()).toString(), imageview30, CommonUtils.getDisplayOptions(), null, null);
                imageview30.setOnClickListener(new EightPhotoFifthClickListener(this, i));
                imageview31.setOnClickListener(new EightPhotoFourthClickListener(this, i));
                imageview6.setOnClickListener(new EightPhotoThirdClickListener(this, i));
                imageview7.setOnClickListener(new ArchiveSecondPhotoClickListener(this, i));
                imageview8.setOnClickListener(new ArchiveFirstPhotoClickListener(this, i));
                archivecontentviewholder.container.addView(view6);
                break;
            }
            // The grid is made visible for any count of 1 or more, including counts that no case
            // handles.
            archivecontentviewholder.container.setVisibility(View.VISIBLE);
        } else
        {
            // With no photos the grid is hidden and takes no space in the row.
            archivecontentviewholder.container.setVisibility(View.GONE);
        }
        // The like-count text gets its own listener, while the comment text and the comment icon
        // share one instance.
        archivecontentviewholder.likeCountText.setOnClickListener(new ArchiveCommentsClickListener(this, i));
        ArchiveInfoClickListener archiveinfoclicklistener = new ArchiveInfoClickListener(this, i);
        archivecontentviewholder.commentText.setOnClickListener(archiveinfoclicklistener);
        archivecontentviewholder.commentIcon.setOnClickListener(archiveinfoclicklistener);
        // The like listener receives the holder as well as the position.
        archivecontentviewholder.likeIcon.setOnClickListener(new LikeButtonClickListener(this, i, archivecontentviewholder));
        // This listener gets only the adapter; the row position is in the icon's tag, set above.
        archivecontentviewholder.shareIcon.setOnClickListener(new ItemImageClickListener(this));
        return view;
    }

    /**
     * Null until the matching setter is called.
     */
    ImageClickCallback headerClickListener;
    IndexCallback itemClickListener;
    /**
     * Shared with every click listener, which reads it by position when tapped, so a listener
     * created earlier sees the list as it is at tap time.
     */
    List<PlaceModel> archives;
    /**
     * Cast to FragmentActivity whenever a photo tap navigates.
     */
    Context context;
    Profile currentUser;
    /**
     * Server URL read once in the constructor. Every image URL is this prefix followed by a path
     * taken from the model.
     */
    private String imageUrlPrefix;
    private LayoutInflater layoutInflater;
    /**
     * The ToastJsonRequest created in the constructor.
     */
    ApiCallback request;
    /**
     * Parallel to sectionPositions: entry k is the category of the row where section k starts.
     */
    private Integer sectionIds[];
    /**
     * Entry k is the row where section k starts, which is k itself for every row.
     */
    private int sectionPositions[];
    /**
     * Used both to find the host tab fragment by tag and as the "tab" argument in detail bundles.
     */
    String tabTag;
}
