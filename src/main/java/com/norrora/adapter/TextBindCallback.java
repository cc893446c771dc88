/*
 * Called with a TextView and the row position it is being bound for.
 */
package com.norrora.adapter;

import android.widget.TextView;

public interface TextBindCallback {
    void onTextBound(TextView t, int position);
}
