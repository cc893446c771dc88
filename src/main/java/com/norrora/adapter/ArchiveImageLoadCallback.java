/*
 * Progress listener passed with each grid image request; onProgressUpdate is empty, so download
 * progress is ignored and the stored adapter is never read.
 */
package com.norrora.adapter;

final class ArchiveImageLoadCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {

	final ArchiveImageAdapter adapter;

	ArchiveImageLoadCallback(ArchiveImageAdapter archiveimageadapter) {
		adapter = archiveimageadapter;
	}

	public void onProgressUpdate(String imageUri, android.view.View view, int current, int total) {
	}
}
