// Small stand-in for GridListViewAdapters' utils.OnLoadMoreRequestListener, written from the app's calls.
package com.birin.gridlistviewadapters.utils;

/**
 * Told when the last row of the grid is shown, so the next page can be requested.
 */
public interface OnLoadMoreRequestListener {
    void onLoadMoreRequested();
}
