package com.norrora.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norrora.fragment.BaseFragment;
import com.norrora.fragment.MessageUserFragment;
import com.norrora.fragment.MyselfProfileFragment;

/**
 * Updates the tab badges from broadcasts carrying frame_service and a count; activity must be set
 * before a broadcast arrives.
 */
public class FrameActivity$ServiceReceiver extends BroadcastReceiver {
	public static final String RECEIVER_TAG = "com.norrora.ui.FrameActivity";

	FrameActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (RECEIVER_TAG.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			if (bundle != null){
				// Requires frame_service in the extras; a null value fails in the switch.
				ComposeType serviceFunc = (ComposeType)bundle.get("frame_service");
				int count;
				switch (serviceFunc){
				case NEWTWEET:
					count = bundle.getInt("service_tweet_count");
					// A count of zero hides the new-tweet badge, any other value shows it.
					if(count != 0) {
						activity.showInfoIcon();
					} else {
						activity.hideInfoIcon();
					}
					break;
				case NEWMESSAGE:
					int tabId = ((FrameActivity) activity).tabHost.getCurrentTab();
					count = bundle.getInt("service_message_count");
					// A nonzero count shows the unread badge via onStateReset; zero hides it via
					// onStateChanged.
					if(count != 0) {
						activity.onStateReset();
					} else {
						activity.onStateChanged();
					}
					
					// Only on the profile tab (4) is the nested visible fragment told the new count.
					if (tabId == 4){
						
						Fragment fragment = activity.getVisibleFragment();
						// Fails if no top-level fragment is visible, since fragment would be null.
						Fragment subFragment = FrameActivity.findVisibleFragment(fragment);
						if (subFragment instanceof MyselfProfileFragment || subFragment instanceof MessageUserFragment){
							((BaseFragment) subFragment).onSelectionChanged(count);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
