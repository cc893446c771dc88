/*
 * Handles a tap on the message list footer's button: unless it follows another click too quickly,
 * and only when online with no load running, it reloads the whole conversation list through
 * requestUsers.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;
import com.norrora.net.NetworkUtils;

final class MessageUserLoadMoreListener
    implements android.view.View.OnClickListener
{

    MessageUserLoadMoreListener(MessageUserFragment messageuserfragment)
    {
        owner = messageuserfragment;
    }

    @Override
    public final void onClick(View view)
    {
        if(!CommonUtils.isRapidClick() && NetworkUtils.isNetworkAvailable(owner.context) && owner.tryStartLoading())
        {
            owner.requestUsers();
        }
    }

    final MessageUserFragment owner;
}
