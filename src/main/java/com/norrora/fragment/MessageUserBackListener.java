/*
 * Back button handler for the message list's action bar: unless the click follows another too
 * quickly, it passes the click to the host's ActionListener.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class MessageUserBackListener
    implements android.view.View.OnClickListener
{

    MessageUserBackListener(MessageUserFragment messageuserfragment)
    {
        owner = messageuserfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // activityCallback is nulled in onDetach(), so clicks after detach do nothing.
        if(!CommonUtils.isRapidClick() && owner.activityCallback != null)
        {
            owner.activityCallback.onAction();
        }
    }

    final MessageUserFragment owner;
}
