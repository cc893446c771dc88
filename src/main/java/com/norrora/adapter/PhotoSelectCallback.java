/*
 * Receives the Item chosen when the user selects a photo.
 */
package com.norrora.adapter;

import com.norrora.model.Item;

public interface PhotoSelectCallback {
    void onPhotoSelected(Item item);
}
