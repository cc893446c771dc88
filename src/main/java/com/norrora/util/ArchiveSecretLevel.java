/*
 * Archive visibility choices; updateArchiveSecret sends TopSecret as 0 and Public as 2.
 */
package com.norrora.util;

public enum ArchiveSecretLevel {
	Public,
	TopSecret
}
