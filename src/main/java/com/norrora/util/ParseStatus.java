/*
 * Three possible results of a parse: success or one of two error kinds.
 */
package com.norrora.util;

public enum ParseStatus {
	Ok,
	FormatError,
	NumError
}
