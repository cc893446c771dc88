/*
 * The two kinds of thing a user can compose: a post or a message.
 */
package com.norrora.ui;

public enum ComposeType {
	NEWTWEET,// 发帖子
	NEWMESSAGE
}
