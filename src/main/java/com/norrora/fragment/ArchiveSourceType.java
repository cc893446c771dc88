/*
 * Enumerates three source kinds, named for archive-only, photo-only and both.
 */
package com.norrora.fragment;

public enum ArchiveSourceType {
  FromOnlyArchive,
  FromOnlyPhoto,
  FromBothOfArchviePhoto,
}
