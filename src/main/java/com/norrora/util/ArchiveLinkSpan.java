package com.norrora.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norrora.R;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.fragment.ArchiveSourceType;
import com.norrora.model.PlaceModel;

public final class ArchiveLinkSpan extends ClickableSpan {
    String label;
    Integer archiveId;
    Context context;
    String tab;

    public ArchiveLinkSpan(Context context, String tab, PlaceModel placeModel) {
        this.label = "\u3010" + placeModel.getTitle() + "\u3011";
        this.archiveId = placeModel.getCategory();
        this.context = context;
        this.tab = tab;
    }

    @Override
    public final void onClick(View widget) {
        ArchiveDetailFragment archiveDetailFragment = new ArchiveDetailFragment();
        Bundle args = new Bundle();
        args.putString("tab", this.tab);
        // putInt unboxes archiveId, so a place whose getCategory() returned null throws a
        // NullPointerException here.
        args.putInt("archiveId", this.archiveId);
        ArchiveSourceType contentType = ArchiveSourceType.FromOnlyArchive;
        args.putSerializable("contentType", contentType);
        archiveDetailFragment.setArguments(args);
        // The span must be built with a FragmentActivity context, and a BaseTabFragment tagged
        // with tab must exist; otherwise the cast throws or the lookup returns null and the next
        // call fails.
        FragmentActivity activity = (FragmentActivity) this.context;
        BaseTabFragment archiveTabFragment = (BaseTabFragment) activity.getSupportFragmentManager().findFragmentByTag(this.tab);
        archiveTabFragment.replaceFragment(archiveDetailFragment, true);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.blue_medium));//设置字体颜色
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }
}
