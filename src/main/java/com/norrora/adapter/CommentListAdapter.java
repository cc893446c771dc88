/*
 * Binds a list of CommentModel rows to row_comment views for an AdapterView. The constructor
 * caches the session profile, the server URL and two like icons with bounds already set; getView
 * then recycles rows through an ItemViewHolder kept in each view's tag. For every row, the comment
 * state decides which of the progress bar, action button and like text are visible, the text is
 * rebuilt as a tappable author span followed by the linkified comment, and the avatar is loaded
 * from the server URL. Click listeners are created on each bind, hold only the adapter, and read
 * the row position from view tags.
 */
package com.norrora.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.widget.CustomTextView;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.model.CommentModel;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;
import com.norrora.util.UrlBuilder;
import com.norrora.util.UserLinkSpan;

import java.util.List;

/**
 * Custom adapter for displaying a list of comment
 * 
 */
public final class CommentListAdapter extends BaseAdapter {

	/**
	 * Built once in the constructor from this adapter, with the constructor's context passed for
	 * both context arguments.
	 */
	private ApiCallback netLoader;
	/**
	 * Package-visible, so other classes in this package can read it; stays null until
	 * setLikeListener runs, as itemListener does until setItemListener.
	 */
	TextBindCallback likeListener;
	private List items = null;
	// itemView layout XML loader
	private LayoutInflater inflater;
	private Context context;
	// user data
	Profile userInfo;
	// server url
	private String baseUrl;
	ImageClickCallback itemListener;
	private String tabName;
	/**
	 * Bounds are set in the constructor because setCompoundDrawables draws each drawable using its
	 * existing bounds; without them the icon would have zero size.
	 */
	private Drawable likeDrawableActive, likeDrawable;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The context
	 * @param items
	 *            The items
	 */
	public CommentListAdapter(Context context, List items, String tabName) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
		this.tabName = tabName;
		// Profile and server URL are read once here, so an existing adapter keeps these values
		// even if the session changes later.
		this.userInfo = Session.getProfile();
		this.baseUrl = UrlBuilder.getServerUrl();
		this.likeDrawableActive = context.getResources().getDrawable(R.drawable.feed_button_like_small_active);
		likeDrawableActive.setBounds(0, 0, likeDrawableActive.getMinimumWidth(), likeDrawableActive.getMinimumHeight());
		this.likeDrawable = context.getResources().getDrawable(R.drawable.feed_button_like_small);
		likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
		this.netLoader = new ToastResponseHandler(this, context, context);
	}

	public final void setLikeListener(TextBindCallback likeListener) {
		this.likeListener = likeListener;
	}

	public final void setItemListener(ImageClickCallback itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public final int getCount() {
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

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.row_comment, parent, false);
			holder = new ItemViewHolder((byte) 0);
			((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			// The call above blocks focus for the row's children, so the row itself, not its
			// Button or other child views, takes focus.
			holder.avatar = (CircularImage) view.findViewById(R.id.row_comment_imageview);
			holder.title = (TextView) view.findViewById(R.id.row_comment_textview_time_ago);
			holder.content = (CustomTextView) view.findViewById(R.id.row_comment_textview_comment);
			holder.subtitle = (TextView) view.findViewById(R.id.row_comment_textview_like);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.row_comment_progressbar);
			holder.actionButton = (Button) view.findViewById(R.id.row_comment_button_action);
			view.setTag(holder);
		} else
			holder = (ItemViewHolder) convertView.getTag();
		// Both views carry their row position because the listeners attached at the end of this
		// method are built from the adapter alone; recycled views have these tags overwritten on
		// every bind.
		holder.avatar.setTag(Integer.valueOf(position));
		holder.subtitle.setTag(Integer.valueOf(position));

		// 根据评论状态更新 comment view
		switch (((CommentModel) items.get(position)).getState()) {
		// Each handled state sets all three of progress bar, action button and like text. Finished
		// shows only the like text, and loading shows only the progress bar.
		case CMTFINISHED:
			holder.progressBar.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			holder.subtitle.setVisibility(View.VISIBLE);
			break;
		case CMTLOADING:
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.GONE);
			holder.subtitle.setVisibility(View.GONE);
			break;
		// Failed shows only the action button, labelled with the failed string resource.
		case CMTFAILED:
			holder.progressBar.setVisibility(View.GONE);
			holder.actionButton.setText(context.getResources().getString(R.string.failed));
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.subtitle.setVisibility(View.GONE);
			break;
		// Any other state changes no visibility, so the row keeps whatever the recycled view last
		// showed.
		default:
			break;
		}

		// 开始加载数据 更新评论ui
		if ((CommentModel) getItem(position) != null) {
			// 首先在TextView里面加入一条用户信息 包含此评论的用户名信息
			holder.content.setText("");
			// The text view was just cleared because append adds to existing text, and a recycled
			// row would otherwise keep its old comment. The author name gets a trailing space, and
			// String.valueOf turns a null description into the word null; a five-character
			// description gives a six-character prefix.
			String content = new StringBuilder(String.valueOf(((CommentModel) items.get(position)).settings
					.getDescription())).append(" ").toString();
			SpannableString styledString1 = new SpannableString(content);
			// The span covers the whole prefix, from 0 to its length, and SPAN_EXCLUSIVE_EXCLUSIVE
			// keeps it from spreading onto the comment text appended after it.
			styledString1.setSpan(new UserLinkSpan(context, content, ((CommentModel) items.get(position)).settings,
					tabName), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.append(styledString1);
			// 此段代码过后会再加入评论内容
			String message = ((CommentModel) items.get(position)).getContent();
			holder.content.append(StringUtils.linkifyMentions(this.context, message));
			// LinkMovementMethod routes taps on the author span and the linkified mentions to
			// their click handlers; without it a TextView does not react to clicks on spans.
			holder.content.setMovementMethod(LinkMovementMethod.getInstance());
			holder.title.setText(((CommentModel) items.get(position)).getAuthor());

			// The time text also carries the like icon, chosen next from getLiked: the active icon
			// when the comment is liked, the plain one otherwise.
			holder.subtitle.setText(" " + ((CommentModel) items.get(position)).getTime());

			// update like and composite like display
			if (((CommentModel) items.get(position)).getLiked())
				holder.subtitle.setCompoundDrawables(likeDrawableActive, null, null, null);
			else
				holder.subtitle.setCompoundDrawables(likeDrawable, null, null, null);

			// The avatar URL is the cached server URL with the author's summary appended directly,
			// with no separator; a null server URL would put the word null at the front.
			final String profileImageUrl = new StringBuilder(String.valueOf(baseUrl)).append(
					((CommentModel) items.get(position)).settings.getSummary()).toString();
			// Images load through the shared ImageLoader instance with the common recommended
			// options and no progress or completion listeners.
			ImageLoader.getInstance().displayImage(profileImageUrl, holder.avatar,
					CommonUtils.getRecommendedOptions(), null, null);
			// 加入图像触发监听
			holder.avatar.setOnClickListener(new ImageTagClickListener(this));
			// 加入评论触发监听
			holder.subtitle.setOnClickListener(new ItemTagClickListener(this));
		}
		return view;
	}
}
