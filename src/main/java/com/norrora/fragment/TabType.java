/*
 * Records which child tab ProclamationTabFragment currently shows.
 */
package com.norrora.fragment;

enum TabType {
	all,
	following,
}
