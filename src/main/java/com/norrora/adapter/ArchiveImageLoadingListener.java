/*
 * Loading listener passed with each grid image request; it keeps the empty callbacks inherited
 * from SimpleImageLoadingListener and only stores the adapter.
 */
package com.norrora.adapter;

final class ArchiveImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	final ArchiveImageAdapter adapter;

	ArchiveImageLoadingListener(ArchiveImageAdapter archiveimageadapter) {
		super();
		adapter = archiveimageadapter;
	}
}
