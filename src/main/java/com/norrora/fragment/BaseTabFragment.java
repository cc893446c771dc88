/*
 * Base class for tab container fragments that swap child fragments inside
 * R.id.container_fragment_content and pop them from the child back stack.
 */
package com.norrora.fragment;

import android.support.v4.app.Fragment;

import com.norrora.R;

public class BaseTabFragment extends Fragment {
	
    public final boolean popBackStack() {
    	// Returns true only when a child entry was actually popped; with an empty stack nothing
    	// happens and the method returns false.
    	if (getChildFragmentManager().getBackStackEntryCount() > 0) {
    		getChildFragmentManager().popBackStack();
    		return true;
    	}

    	return false;
    }
    
    public final void replaceFragment(Fragment fragment, boolean addToBackStack) {
    	android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    	if (addToBackStack) {
     		transaction.addToBackStack(null);
    	}
    	transaction.replace(R.id.container_fragment_content, fragment);
    	// The transaction is allowed to commit after state has been saved.
    	// executePendingTransactions then applies it at once, so the new child is in place when
    	// this method returns.
    	transaction.commitAllowingStateLoss();
    	
    	getChildFragmentManager().executePendingTransactions();
    }

}
