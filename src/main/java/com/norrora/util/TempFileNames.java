/*
 * Holds the name used for a temporary JPEG file; the field is public and not final.
 */
package com.norrora.util;

public final class TempFileNames {

	public static String fileName = "XPHTemp.jpg";

}
