/*
 * Callback told the grid position of a photo to delete.
 */
package com.norrora.adapter;

public interface PhotoDeleteListener {

	void onPhotoDelete(int position);
}
