// Small stand-in for GridListViewAdapters' utils.ChildViewsClickHandler, written from the app's calls.
package com.birin.gridlistviewadapters.utils;

/**
 * Handed to each new card so clicks on its child views can be registered; the app registers none.
 */
public class ChildViewsClickHandler {
}
