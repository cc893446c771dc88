/*
 * Receives the row index of an image or avatar the user tapped.
 */
package com.norrora.adapter;

public interface ImageClickCallback {
    void onImageClick(int index);
}
