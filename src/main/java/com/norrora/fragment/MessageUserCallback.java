/*
 * Handles the answer to the message user list request for a MessageUserFragment. On success it
 * rebuilds users from the "message_user" array, adds up the unread counts and reports the total
 * through unreadListener. It then hides the footer, because the whole list arrives in one
 * response. On errors it resets the footer and shows a toast. Each path first checks that users is
 * not null, so answers that arrive after the fragment's onDestroy change nothing.
 */
package com.norrora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Banner;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageUserCallback extends ApiCallback
{

    MessageUserCallback(MessageUserFragment messageuserfragment, Context context)
    {
        super(context);
        owner = messageuserfragment;
    }

    @Override
    protected final void onNetworkError()
    {
        super.onNetworkError();
        if(owner.users != null)
        {
            owner.endLoading();
            Toast.makeText(owner.context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onSuccess(JSONObject jsonobject)
    {
        super.onSuccess(jsonobject);
        try
        {
            // Returning here from inside the try also skips the error toast below.
            if(owner.users == null)
                return;
            // The list is cleared before parsing, so a failure partway through leaves only the
            // entries read so far.
            owner.users.clear();
            owner.unreadCount = 0;
            JSONArray jsonarray = jsonobject.getJSONArray("message_user");
            for(int i = 0; i < jsonarray.length(); i++)
            {
                Banner banner = new Banner();
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                banner.setTitle(jsonobject1.getString("content"));
                banner.setImageUrl(jsonobject1.getString("timesince"));
                int j = jsonobject1.getInt("newmsg_count");
                owner.unreadCount = owner.unreadCount + j;
                banner.setOrder(Integer.valueOf(j));
                JSONObject jsonobject2 = jsonobject1.getJSONObject("other");
                banner.settings.setSummary(jsonobject2.getString("other_avatar"));
                // other_id is parsed with Integer.valueOf. A non-numeric id throws
                // NumberFormatException, which the catch below turns into a request error.
                banner.settings.setType(Integer.valueOf(jsonobject2.getString("other_id")));
                banner.settings.setDescription(jsonobject2.getString("other_profile"));
                // Entries with unread messages are put at the front, so among themselves they end
                // up in reverse order. For example, A (0 new), B (2 new), C (1 new) give the list
                // C, B, A.
                if(j != 0)
                {
                    owner.users.add(0, banner);
                } else
                {
                    owner.users.add(banner);
                }
            }

            // A total of zero calls onStateChanged, and any other total calls onStateReset.
            if(owner.unreadCount == 0)
            {
                owner.unreadListener.onStateChanged();
            } else
            {
                owner.unreadListener.onStateReset();
            }
            owner.endLoading();
            // endLoading makes the footer visible, so hiding it must come after that call. Because
            // hasMore becomes false, a view rebuilt later gets no footer at all.
            owner.footerView.setVisibility(View.GONE);
            owner.hasMore = false;
            owner.adapter.notifyDataSetChanged();
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            owner.adapter.notifyDataSetChanged();
        }
        Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
        owner.endLoading();
    }

    @Override
    protected final void onFailure(JSONObject jsonobject)
    {
        super.onFailure(jsonobject);
        if(owner.users != null)
        {
            owner.endLoading();
            Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
        }
    }

    final MessageUserFragment owner;
}
