/*
 * Binds chat messages (Subject items) to rows that hold both a left layout and a right layout, and
 * shows exactly one of them per message. A finished subject is drawn on the left with the other
 * party's avatar, loaded from the Settings summary. Any other subject is drawn on the right with
 * the session profile's avatar and a progress bar or retry-style button chosen from its state.
 * Rows are recycled through a ChatMessageHolder tag, so every bind resets visibility, text and the
 * position tag. Avatar taps reach the ImageClickCallback set through setListener.
 */
package com.norrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.model.Settings;
import com.norrora.model.Subject;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import java.util.List;

public final class ChatMessageAdapter extends BaseAdapter {

    /**
     * Read directly by ChatAvatarClickListener on a tap; setListener must be called before the
     * user can tap a sender avatar.
     */
    ImageClickCallback listener;

    /**
     * Profile from Session at construction; its school value is appended to the base URL as the
     * path of the right-hand avatar.
     */
    Profile user = null;
    private LayoutInflater inflater;
    private Context context;
    private List items = null;
    /**
     * Its summary is appended to the base URL to load the left-hand avatar for every finished
     * message.
     */
    private Settings sender;
    private String imageBaseUrl = null;

    public ChatMessageAdapter(Context context, List items, Settings settings) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.sender = settings;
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
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageHolder holder;
        if (convertView == null) {
            // Inflated against the list with attachToRoot false, so the row gets the list's layout
            // params without being added to it here.
            convertView = inflater.inflate(R.layout.chatting_item_msg, parent, false);

            holder = new ChatMessageHolder();
            holder.senderAvatar = (CircularImage) convertView.findViewById(R.id.archive_media_user_imageview);
            holder.myAvatar = (CircularImage) convertView.findViewById(R.id.archive_media_myself_imageview);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.chat_left_layout);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.chat_right_layout);
            holder.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            holder.otherContent = (TextView) convertView.findViewById(R.id.tv_chatcontent_other);
            holder.selfContent = (TextView) convertView.findViewById(R.id.tv_chatcontent_self);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.message_progressbar);
            holder.actionButton = (Button) convertView.findViewById(R.id.message_button_action);

            convertView.setTag(holder);
        } else {
            holder = (ChatMessageHolder) convertView.getTag();
        }

        // Rewritten on every bind because the row may be recycled from another position;
        // ChatAvatarClickListener reads it back.
        holder.senderAvatar.setTag(position);
        holder.sendTime.setText(((Subject) items.get(position)).getSummary());
        if (((Subject) items.get(position)).getFinished()) {
            // Both layouts live in one row, so each branch hides the other one to clear what a
            // recycled row had shown.
            holder.rightLayout.setVisibility(View.GONE);
            holder.leftLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageBaseUrl + sender.getSummary(),
                    holder.senderAvatar, CommonUtils.getRecommendedOptions(), null, null);
            holder.otherContent.setText(((Subject) items.get(position)).getTitle());
        } else {
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageBaseUrl + user.getSchool(),
                    holder.myAvatar, CommonUtils.getRecommendedOptions(), null, null);
            holder.selfContent.setText(((Subject) items.get(position)).getTitle());

            // Show the sending state of the own message
            switch (((Subject) items.get(position)).getState()) {
                // PFINISHED hides both indicators, PLOADING shows only the spinner, and PFAILED
                // shows only the button labelled with the failed string.
                case PFINISHED:
                    holder.progress.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.GONE);
                    break;
                case PLOADING:
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    break;
                case PFAILED:
                    holder.progress.setVisibility(View.GONE);
                    holder.actionButton.setText(context.getResources().getString(R.string.failed));
                    holder.actionButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // A fresh listener per bind; it takes the position from the view tag, not from this call.
        // Only the left avatar gets a click listener.
        holder.senderAvatar.setOnClickListener(new ChatAvatarClickListener(ChatMessageAdapter.this));
        return convertView;
    }
}
