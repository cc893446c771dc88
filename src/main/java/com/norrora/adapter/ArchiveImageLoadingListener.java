package com.norrora.adapter;

/**
 * Loading listener for archive grid images; it only holds its adapter.
 */
final class ArchiveImageLoadingListener extends com.d.a.b.f.d {

	final ArchiveImageAdapter adapter;

	ArchiveImageLoadingListener(ArchiveImageAdapter archiveimageadapter) {
		super();
		adapter = archiveimageadapter;
	}
}
