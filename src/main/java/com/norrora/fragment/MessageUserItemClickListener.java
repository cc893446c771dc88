/*
 * Opens a chat when a conversation row is tapped. It notifies the host through
 * tabHost.submitArchive, then replaces the tab's content with a ChatFragment. The ChatFragment
 * gets the tab tag and the tapped row's Banner settings as "other". Taps do nothing while users is
 * null or empty, which covers the time after onDestroy.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norrora.model.Banner;

final class MessageUserItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    MessageUserItemClickListener(MessageUserFragment messageuserfragment)
    {
        owner = messageuserfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(owner.users == null || owner.users.isEmpty())
        {
            return;
        } else
        {
            owner.tabHost.submitArchive();
            ChatFragment chatfragment = new ChatFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tab", owner.tabTag);
            bundle.putSerializable("other", ((Banner)owner.users.get(i)).settings);
            chatfragment.setArguments(bundle);
            ((BaseTabFragment)owner.getActivity().getSupportFragmentManager().findFragmentByTag(owner.tabTag)).replaceFragment(chatfragment, true);
            return;
        }
    }

    final MessageUserFragment owner;
}
