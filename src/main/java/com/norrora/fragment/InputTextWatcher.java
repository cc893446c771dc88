/*
 * Keeps the send button in step with the comment input. Non-blank text gives the highlighted
 * background and sets replyMode, which SendCommentClickListener requires before sending. Blank
 * text restores the light background and clears replyMode.
 */
package com.norrora.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.R;

final class InputTextWatcher implements TextWatcher {

    final ArchiveCommentFragment owner;

    InputTextWatcher(ArchiveCommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the input field itself rather than s. Whitespace-only text such as "  " trims to
        // empty and counts as blank.
        String ss = owner.commentInput.getText().toString().trim();
        if (ss != null && !ss.equals("")) {
            owner.sendButton.setBackgroundResource(R.drawable.action_bar_light_blue_button_background);
            owner.replyMode = true;
        } else {
            owner.sendButton.setBackgroundResource(R.drawable.action_bar_light_bg);
            owner.replyMode = false;
        }
    }
}
