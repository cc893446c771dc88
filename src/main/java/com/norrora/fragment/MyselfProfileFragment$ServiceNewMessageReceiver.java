package com.norrora.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 使用广播定义消息更新，修改消息图钉
 */
public class MyselfProfileFragment$ServiceNewMessageReceiver extends BroadcastReceiver {

    /**
     * The fragment receives the updates; its icon, flag and activity callback are changed directly
     * here.
     */
    final MyselfProfileFragment fragment;

    public MyselfProfileFragment$ServiceNewMessageReceiver(final MyselfProfileFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = "com.norrora.fragment.MyselfProfileFragment";
        // Must match the action registered in onResume. The receiver only receives between
        // onResume and onPause.
        if (action.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing extra reads as 0 and is treated as no unread messages.
                int value = bundle.getInt("service_message_count");
                // A non-zero count shows the icon; zero hides it. Both notify the host activity
                // the same way onSelectionChanged does.
                if (value != 0) {
                    fragment.unreadMsgInterface.onStateReset();
                    fragment.unreadMsgIcon.setVisibility(View.VISIBLE);
                    fragment.hasUnreadMsg = true;
                } else {
                    fragment.unreadMsgInterface.onStateChanged();
                    fragment.hasUnreadMsg = false;
                    fragment.unreadMsgIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
