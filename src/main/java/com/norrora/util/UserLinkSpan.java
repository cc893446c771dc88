/*
 * Clickable span that opens another user's archive timeline inside the tab fragment named by tab,
 * and draws its text bold in the medium blue color without underline.
 */
package com.norrora.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norrora.R;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.model.Settings;

public final class UserLinkSpan extends ClickableSpan {
    String text;
    Context context;
    Settings user;
    String tab;

    public UserLinkSpan(Context context, String text, Settings user, String tab) {
        this.text = text;
        this.context = context;
        this.user = user;
        this.tab = tab;
    }

    @Override
    public final void onClick(View widget) {
        ArchiveTimelineFragment archiveTimelineFragment = new ArchiveTimelineFragment();
        Bundle args = new Bundle();
        args.putString("tab", this.tab);
        args.putBoolean("preFragmentNonTabHost", true);
        args.putBoolean("isFirstTab", false);
        args.putSerializable("other_user", this.user);
        archiveTimelineFragment.setArguments(args);
        // The context must be a FragmentActivity that holds a BaseTabFragment tagged with tab;
        // otherwise the cast throws, or the lookup returns null and the next call fails.
        FragmentActivity activity = (FragmentActivity) this.context;
        BaseTabFragment archiveTabFragment = (BaseTabFragment) activity.getSupportFragmentManager().findFragmentByTag(this.tab);
        archiveTabFragment.replaceFragment(archiveTimelineFragment, true);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.blue_medium));//设置字体颜色
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }
}
