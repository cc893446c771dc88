package com.norrora.fragment;

/**
 * 信息Fragment Tab
 * 
 * 
 */
enum InfoTab {
	/**
	 * The order is me, following; currentTab defaults to me.
	 */
	me, following
}
