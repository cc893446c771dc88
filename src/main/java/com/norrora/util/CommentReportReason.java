/*
 * Reasons for reporting a comment, sent by reportComment as two-letter codes.
 */
package com.norrora.util;

public enum CommentReportReason {
	LawSex,
	RubbishCheat,
	Misuse
}
