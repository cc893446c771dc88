/*
 * Reasons for reporting a user; reportUser sends them as LS or NA.
 */
package com.norrora.util;

public enum UserReportReason {
	LawSex,
	NotArchive
}
