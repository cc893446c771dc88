/*
 * Base fragment that keeps a view-state Bundle inside its own arguments so the state outlives the
 * view. When the view is destroyed or instance state is saved, storeViewState asks the subclass to
 * fill a fresh Bundle and files it under a fixed key in the arguments. onActivityCreated reads
 * that key back and calls onRestoreViewState, or onNoSavedState when nothing was stored.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

  /**
   * Creating empty arguments up front gives storeViewState a Bundle to write into even when the
   * caller sets none.
   */
  public BaseFragment() {
    Bundle arg = getArguments();
    if (arg == null) {
      setArguments(new Bundle());
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    boolean foundState = false;
    Bundle arguments = getArguments();
    if (arguments != null) {
      savedViewState = arguments
          .getBundle("internalSavedViewState8954201239547");
      if (savedViewState != null) {
        if (savedViewState != null) {
          onRestoreViewState(savedViewState);
        }
        foundState = true;
      }
    }

    if (!foundState) {
      onNoSavedState();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    storeViewState();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    storeViewState();
  }

  protected void onSaveViewState(Bundle outState) {
    // default implementation do nothing
  }

  protected void onRestoreViewState(Bundle savedInstanceState) {
    // default implementation do nothing
  }

  public void onSelectionChanged(int indexInParent) {
    // Default implementation does nothing
  }

  protected void onNoSavedState() {
    // Default implementation does nothing
  }

  /**
   * Without a view, the last stored Bundle is written again, so a save after onDestroyView keeps
   * the earlier state instead of replacing it with an empty one.
   */
  private void storeViewState() {
    if (getView() != null) {
      Bundle stateBundle = new Bundle();
      onSaveViewState(stateBundle);
      this.savedViewState = stateBundle;
    }
    if (savedViewState != null) {
      Bundle arguments = getArguments();
      if (arguments != null) {
        arguments.putBundle("internalSavedViewState8954201239547",
            savedViewState);
      }
    }
  }

  Bundle savedViewState;
}
