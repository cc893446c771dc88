/*
 * Tells TimelineAdapter and MonthClickListener which fragment receives month taps: the archive
 * timeline or the user's own profile.
 */
package com.norrora.adapter;

enum TimelineMode {
  ARCHIVE,
  MYSELF
}
