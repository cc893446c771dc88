/*
 * Turns a Base64 string back into the Java object serialized into it, the reverse of
 * SharedPrefs.saveSettings.
 */
package com.norrora.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public final class ObjectDecoder {
	
	public static Object deserialize(String base64EncodedString) throws IOException {
		
		byte[] bytes = Base64.decode(base64EncodedString.getBytes(), 0);
		
		Object result = null;
		ByteArrayInputStream bais;
		ObjectInputStream ois;
		
		bais = new ByteArrayInputStream(bytes);
		ois = new ObjectInputStream(bais);
		
		try {
			result = ois.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
