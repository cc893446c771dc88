/*
 * Holds a place row's TextView so getView can skip findViewById on reuse.
 */
package com.norrora.adapter;

import android.widget.TextView;

final class ArchivePlaceViewHolder {

	TextView placeText;
}
