/*
 * Opens a chat with the shown user from the avatar dialog. It hides the dialog, builds a
 * ChatFragment with the tab name and the user, and pushes it onto the tab fragment found by tag.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

final class SendMessageListener implements View.OnClickListener {

	final AvatarClickListener owner;
	private final Dialog dialog;


	SendMessageListener(AvatarClickListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}



	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		dialog.hide();
		
		ChatFragment cf = new ChatFragment();
		Bundle bundle = new Bundle();
        bundle.putString("tab", this.owner.owner.tabName);
        bundle.putSerializable("other",
                        this.owner.owner.user);
        cf.setArguments(bundle );
        // The container is looked up in the activity's fragment manager using tabName as the tag,
        // rather than taken from the parent fragment.
        BaseTabFragment btf= (BaseTabFragment) owner.owner.getActivity().getSupportFragmentManager().findFragmentByTag(owner.owner.tabName);
        btf.replaceFragment(cf, true);
	}
}
