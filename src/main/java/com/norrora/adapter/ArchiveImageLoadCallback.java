package com.norrora.adapter;

/**
 * Load callback for archive grid images; it only holds its adapter.
 */
final class ArchiveImageLoadCallback implements com.d.a.b.f.b {

	final ArchiveImageAdapter adapter;

	ArchiveImageLoadCallback(ArchiveImageAdapter archiveimageadapter) {
		adapter = archiveimageadapter;
	}
}
