/*
 * Tab container that inflates an empty container layout and, the first time its activity is
 * created, places a ProclamationTabFragment in it through BaseTabFragment.replaceFragment().
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrora.R;

public class ContainerFragment3 extends BaseTabFragment {
    private boolean fragmentAdded;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.container_fragment, null);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated() runs again each time this same instance gets a new view, so the flag
        // stops the first child from being replaced by a fresh one.
        if (!this.fragmentAdded) {
            this.fragmentAdded = true;
            ProclamationTabFragment proclamationTabFragment = new ProclamationTabFragment();
            this.replaceFragment(proclamationTabFragment, false);
        }

    }
}
