/*
 * A span that picks one of two agreement screens on each click by comparing label with a string
 * resource, and is drawn in medium blue with no underline.
 */
package com.norrora.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norrora.R;

/**
 * Link on the terms-of-service or privacy-policy words of the sign-up screen; label says which
 * page it opens.
 */
final class AgreementSpan extends ClickableSpan {
	final Context context;
	final RegisterActivity activity;
	final String label;

	AgreementSpan(Context context, RegisterActivity activity, String label) {
		this.context = context;
		this.activity = activity;
		this.label = label;
	}

	@Override
	public final void onClick(View widget) {
		// Only a label equal to the terms_of_service string opens ServiceActivity; every other
		// label opens PrivacyPolicyActivity.
		Intent intent = new Intent(activity, label.equals(activity.getString(R.string.terms_of_service))
				? ServiceActivity.class : PrivacyPolicyActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		ds.setColor(context.getResources().getColor(R.color.blue_medium));
		ds.setUnderlineText(false);
	}
}
