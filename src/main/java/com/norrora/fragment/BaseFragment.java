package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

  public BaseFragment() {
    Bundle arg = c();
    if (arg == null) {
      a(new Bundle());
    }
  }

  @Override
  public void c(Bundle savedInstanceState) {
    super.c(savedInstanceState);
    boolean foundState = false;
    Bundle arguments = c();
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
  public void d(Bundle outState) {
    super.d(outState);

    storeViewState();
  }

  @Override
  public void v() {
    super.v();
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

  private void storeViewState() {
    if (q() != null) {
      Bundle stateBundle = new Bundle();
      onSaveViewState(stateBundle);
      this.savedViewState = stateBundle;
    }
    if (savedViewState != null) {
      Bundle arguments = c();
      if (arguments != null) {
        arguments.putBundle("internalSavedViewState8954201239547",
            savedViewState);
      }
    }
  }

  Bundle savedViewState;
}
