/*
 * Avatar click handler shared by UserListAdapter rows. It reads the row position that getView
 * stores in the avatar's tag and forwards it to the adapter's ImageClickCallback.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

final class AvatarClickListener3
        implements android.view.View.OnClickListener {
    AvatarClickListener3(UserListAdapter userListAdapter){
        this.adapter = userListAdapter;
    }

    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick())
        {
            if(!(view instanceof ImageView)){
                return;
            }
            // The tag must be a non-null Integer, and listener must have been set via setListener;
            // otherwise this throws.
            int tag = (int) ((ImageView) view).getTag();
            adapter.listener.onImageClick(tag);
        }
    }

    final UserListAdapter adapter;
}
