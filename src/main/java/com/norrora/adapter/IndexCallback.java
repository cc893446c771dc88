/*
 * Receives the index of an item the user selected.
 */
package com.norrora.adapter;

public interface IndexCallback {
    void onIndexSelected(int index);
}
