/*
 * Builds an in-memory list of the device's external images from the MediaStore, pairing each image
 * with its thumbnail path when one is known. getInstance returns one shared scanner, and init must
 * be called with a Context before scanImages, because both queries use the resolver that init
 * sets. scanImages first fills the thumbnail map from the thumbnails table, then reads the images
 * table with the largest ids first. Each row becomes a Payload: label holds the image id, packed
 * the file path and extra the thumbnail path found for that id. getImages returns the same list
 * object, which the next scan clears and refills.
 */
package com.norrora.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

import com.norrora.model.Payload;

public final class ImageScanner {

	Context context;
	ContentResolver resolver;
	/**
	 * Raw list of Payload objects, cleared and refilled in place by scanImages.
	 */
	private ArrayList images;
	/**
	 * Maps an image id, as a decimal string, to its thumbnail file path. fillThumbnails only adds
	 * entries and nothing here removes them, so ids from earlier scans stay in the map.
	 */
	HashMap thumbnails;
	
	private static ImageScanner instance;
	
	private ImageScanner() {
		this.images = new ArrayList();
		this.thumbnails = new HashMap();
	}
	
	
	/**
	 * 获得ImageScanner的对象
	 * @return
	 */
	public static ImageScanner getInstance(){
		// Created on the first call and reused on every later call.
		if(instance == null){
			instance = new ImageScanner();
		}
		return instance;
	}

	public void init(Context context){
		// Only the first context is kept and later calls do nothing, so the resolver stays bound
		// to that first context.
		if(this.context == null) {
			this.context = context;
			this.resolver = this.context.getContentResolver();
		}
	}
	
	public void scanImages(){
		// Thumbnails are loaded first so that each image row below can look up its thumbnail path
		// by id.
		fillThumbnails();
		this.images.clear();
		
		Cursor cursor = null;
		
	    final String[] projection = new String[]{
	    		MediaStore.Images.Media._ID,
	    		MediaStore.Images.Media.BUCKET_ID,
	    		MediaStore.Images.Media.PICASA_ID,
	    		MediaStore.Images.Media.DATA,
	    		MediaStore.Images.Media.DISPLAY_NAME,
	    		MediaStore.Images.Media.TITLE,
	    		MediaStore.Images.Media.SIZE,
	    		MediaStore.Images.Media.BUCKET_DISPLAY_NAME
	    	};
		try {
			cursor = this.resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
			    projection, 
			    null, 
			    null,
			    MediaStore.Images.Media._ID + " DESC");
			
			// moveToFirst returns false on an empty result, which leaves the image list empty.
			if(cursor.moveToFirst()) {
				
				final int idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				final int pathCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				final int nameCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
				final int titleCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
				final int sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
				
				Payload data;
				do{				
					String id = cursor.getString(idCol);
					@SuppressWarnings("unused")
					String name = cursor.getString(nameCol);
	                String path = cursor.getString(pathCol);
	                @SuppressWarnings("unused")
					String title = cursor.getString(titleCol);
	                @SuppressWarnings("unused")
					String size = cursor.getString(sizeCol);
	                
					data = new Payload();
					data.label = id;
					data.packed = path;
					// The lookup uses the id string, which matches the ""+id keys written in
					// fillThumbnails; an image with no thumbnail row gets null.
					data.extra = (String)this.thumbnails.get(id);
					this.images.add(data);
				}
				while(cursor.moveToNext());
			}
		}
		finally{
			// Runs even when getColumnIndexOrThrow throws for a missing column, so the cursor is
			// always closed.
			if(cursor != null){
				cursor.close();
			}
		}
	}

	public ArrayList getImages() {
		return this.images;
	}
	
	private void fillThumbnails(){
		Cursor mCursor = null;
	    final String[] projection = new String[]{
	    		MediaStore.Images.Thumbnails._ID,
	    		MediaStore.Images.Thumbnails.IMAGE_ID,
	    		MediaStore.Images.Thumbnails.DATA	    	
	    	};
		try {
			mCursor = this.resolver.query(
			    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
			    projection,
			    null,
			    null,
			    null);
			
			if(mCursor.moveToFirst()) {
				
				// getColumnIndex returns -1 for a missing column, whereas getColumnIndexOrThrow
				// above throws.
				final int idCol = mCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
				final int dataCol = mCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
				
				do{				
					int id = mCursor.getInt(idCol);
					String data = mCursor.getString(dataCol);					
					// The int id becomes a string key, e.g. 42 becomes "42", so it matches the
					// string ids read from the images table. A later row with the same image id
					// replaces the earlier path.
					this.thumbnails.put(""+id, data);
				}
				while(mCursor.moveToNext());
			}		
		}
		finally{
			if(mCursor != null){
				mCursor.close();
			}
		}	
		
	}
	
}
