package com.norrora.fragment;

import android.support.v4.app.Fragment;

public class BaseTabFragment extends Fragment {
	
    /**
     * Returns true only when an entry was popped, letting callers fall back otherwise.
     */
    public final boolean popBackStack() {
    	if (f().d() > 0) {
    		f().c();
    		return true;
    	}

    	return false;
    }
    
    public final void replaceFragment(Fragment fragment, boolean addToBackStack) {
    	android.support.v4.app.z transaction = f().a();
    	if (addToBackStack) {
     		transaction.a();
    	}
    	transaction.a(fragment);
    	transaction.c();
    	
    	// Runs the committed transaction now so the new fragment is in place on return.
    	f().b();
    }

}
