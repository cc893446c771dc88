package com.norrora.fragment;

/**
 * 喜欢我的Fragment Tab
 * 
 * 
 */
enum LikeTab {
	/**
	 * The order is ARCHIVE, PHOTO; LikeMyselfFragment starts on ARCHIVE.
	 */
	ARCHIVE, PHOTO
}
