/*
 * Handles the server reply after the secret flag of the fragment's currentArchive is changed. It
 * shows a toast for each outcome, and on success sets the archive's visibility from the returned
 * flag.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * @description: The callback to change the secret value of the current archive.
 */

final class ArchiveSecretCallback extends ApiCallback {

	final MyselfProfileFragment fragment;
	
	ArchiveSecretCallback(MyselfProfileFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected final void onSuccess(JSONObject object) {
		super.onSuccess(object);
		try {
			// The success toast is shown before "secret" is read, so a reply lacking that key
			// still reports success while the exception is only printed.
			Toast.makeText(fragment.context, R.string.update_archive_secret_succ, Toast.LENGTH_SHORT).show();
			// Visibility follows the server's value: 0 means visible and any other number means
			// hidden.
			fragment.currentArchive.setVisible(object.getInt("secret") == 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected final void onFailure(JSONObject object) {
		super.onFailure(object);
		Toast.makeText(fragment.context, R.string.update_archive_secret_failed, Toast.LENGTH_SHORT).show();
	}
}
