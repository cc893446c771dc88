/*
 * Keeps a chat's send button in step with its message field. After each change it picks the light
 * background and clears hasDraft when the trimmed text is empty, and otherwise picks the blue
 * background and sets hasDraft.
 */
package com.norrora.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.R;

final class ButtonStateWatcher
    implements TextWatcher
{

    ButtonStateWatcher(ChatFragment chatfragment)
    {
        owner = chatfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // The text is read from the field, not from the sequence passed in, and is trimmed first,
        // so input of only spaces such as "   " counts as empty.
        charsequence = owner.messageEditText.getText().toString().trim();
        if(charsequence == null || charsequence.equals(""))
        {
            owner.sendButton.setBackgroundResource(R.drawable.action_bar_light_bg);
            owner.hasDraft = false;
            return;
        } else
        {
            owner.sendButton.setBackgroundResource(R.drawable.action_bar_light_blue_button_background);
            owner.hasDraft = true;
            return;
        }
    }

    final ChatFragment owner;
}
