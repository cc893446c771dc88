/*
 * Keeps one Profile in SharedPreferences as the Base64 text of its Java serialization and caches
 * it in a static field. init must run first, because until then getInstance returns null.
 * saveSettings writes the text and updates the cache. getSettings reads and decodes the stored
 * text through ObjectDecoder only while the cache is null.
 */
package com.norrora.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import com.norrora.model.Profile;

public final class SharedPrefs {

	private static SharedPrefs instance;
	/**
	 * Static cache; once it is set, getSettings returns it without reading preferences.
	 */
	private static Profile settings = null;
	
	private SharedPreferences preferences;
	
	private SharedPrefs(Context context){
		preferences = context.getSharedPreferences("SharedPreUtil", Context.MODE_APPEND);   
	}
	
	/**
	 * 获得SharedPrefs的对象
	 * @return
	 */
	public static synchronized SharedPrefs getInstance(){
		return instance;
	}	

	/**
	 * 初始化SharedPrefs
	 * @param context Context
	 */
	public static synchronized void init(Context context){
		if(instance == null){
			instance = new SharedPrefs(context);
		}
	}
	
	public synchronized void saveSettings(Profile settingsToSave){
		
		String serialized = "";		
		SharedPreferences.Editor editor = preferences.edit();
		ObjectOutputStream objectOutputStream;
		
		try {
			// Saving null stores an empty string and clears the cache. The next getSettings then
			// fails to decode the empty text and returns a fresh Profile.
			if(settingsToSave == null) { 
				serialized = "";
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				objectOutputStream = new ObjectOutputStream(baos);
				objectOutputStream.writeObject(settingsToSave);
				serialized = new String( Base64.encode( baos.toByteArray(), 0 ));
				objectOutputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			serialized = "";
		}
		
		editor.putString("KEY_NAME", serialized);
		// commit writes synchronously before the cache is replaced.
		editor.commit();
		
		settings = settingsToSave;	

	}
	

	public synchronized Profile getSettings(){
	
		if(settings == null) {
			
			// This default is returned when nothing is stored or decoding fails, since exceptions
			// are only logged.
			settings = new Profile();
			String settingsString;
	
			settingsString = preferences.getString("KEY_NAME", "");
			
			try {
				
				Object obj = ObjectDecoder.deserialize(settingsString);
				
				if(obj != null) {
					settings = (Profile)obj;
				}
				
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			

		} 
		
		return settings;
	}
	
}
