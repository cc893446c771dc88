/*
 * Hosts a container layout for a tab, forwards activity results to its child fragments, and on the
 * first onActivityCreated hands a new MyselfProfileFragment to replaceFragment. The profileAdded
 * flag keeps that hand-off to once per instance, so later onActivityCreated calls on the same
 * instance add nothing.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrora.R;

import java.util.List;

public class ContainerFragment2 extends BaseTabFragment {
    /**
     * Set on the first onActivityCreated; it is a plain instance field that is never written to
     * the Bundle, so a recreated instance starts with it false again.
     */
    private boolean profileAdded;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(R.layout.container_fragment, null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result to every child fragment.
        for (Fragment fragment : (List<Fragment>) this.getChildFragmentManager().getFragments()) {
            // Null entries in the fragment list are skipped rather than dereferenced.
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (!this.profileAdded) {
            this.profileAdded = true;
            this.replaceFragment(new MyselfProfileFragment(), false);
        }
    }
}
