/*
 * Reasons for reporting an archive; reportArchive maps each one to a two-letter code.
 */
package com.norrora.util;

public enum ArchiveReportReason {
	LawSex,
	RubbishCheat,
	ThreatenSafe,
	NotArchive
}
