/*
 * Hosts the write screen inside its tab: it adds one WriteFragment the first time the activity is
 * created and forwards activity results to it.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrora.R;

public class WriteContainerFragment extends BaseTabFragment {

	private boolean hasInitialized;
	private WriteFragment writeFragment;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the container layout that the tab's child fragments are placed into.
		return inflater.inflate(R.layout.container_fragment, null);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("WriteContainer", "onActivityResult");
		// Results that arrive before the child exists are dropped; requests 1 and 2 are started
		// from this fragment, so their results land here.
		if (writeFragment != null) {
			writeFragment.onPhotoResult(requestCode, resultCode, data);
		}
		Log.e("WriteContainer", "after onActivityResult");
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{   
		super.onActivityCreated(savedInstanceState);
		
		// hasInitialized is a field of this fragment, so if onActivityCreated runs again on the
		// same instance, no second WriteFragment is added.
		if (!hasInitialized) {
			hasInitialized = true;
			Log.e("test", "tab 1 init view");
			WriteFragment writeFragment = new WriteFragment();
			this.writeFragment = writeFragment;
			replaceFragment(writeFragment, false);
		}
	}
}
