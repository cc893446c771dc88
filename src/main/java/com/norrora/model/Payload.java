/*
 * Serializable payload holding a packed image string and optional bytes made from it. getBytes
 * decodes a thumbnail once and keeps the PNG bytes; decodeBytes decodes the large image on every
 * call and keeps nothing.
 */
package com.norrora.model;

import com.norrora.util.BitmapUtils;

import java.io.IOException;
import java.io.Serializable;

public final class Payload implements Serializable {
	/**
	 * Not transient, so bytes already decoded travel with the object when it is serialized.
	 */
	private byte[] bytes = null;
	public String packed;	
	public String label;
	public String extra;
	public boolean compressed = false;

	public Payload() {

	}

	public String getPacked() {
		return packed;
	}
	
	public void setPacked(String packed) {
		this.packed = packed;
	}
	
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}

	public byte[] getBytes() {
		// Decodes only while nothing is cached. If decoding throws IOException, bytes stays null
		// and the next call tries again.
		if (bytes == null) {
			try {
				bytes = BitmapUtils
						.compressToPng(BitmapUtils.decodeThumbnail(packed));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

	/**
	 * Returns null when decoding fails; the result is never stored in the field.
	 */
	public byte[] decodeBytes() {
		byte[] bytes = null;
		try {
			bytes = BitmapUtils.compressToPng(BitmapUtils.decodeLarge(packed));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
