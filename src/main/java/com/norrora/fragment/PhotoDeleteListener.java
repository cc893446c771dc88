/*
 * Reacts to a photo removed from the write screen's grid: it drops the payload, takes the archive
 * time from the first remaining photo that yields one, or clears the time, title and Done state.
 */
package com.norrora.fragment;

import com.norrora.model.Payload;
import com.norrora.util.BitmapUtils;

final class PhotoDeleteListener implements
		com.norrora.adapter.PhotoDeleteListener {
	final WriteFragment photoDeleteListener;

	PhotoDeleteListener(WriteFragment photoDeleteListener) {
		this.photoDeleteListener = photoDeleteListener;
	}

	@Override
	public final void onPhotoDelete(int position) {
		// The payload is looked up by index and then removed by object, so the first equal entry
		// is the one taken out.
		BitmapUtils.tempFiles.remove(BitmapUtils.tempFiles.get(position));
		
		Boolean applied = false;  
		// The loop stops at the first payload for which applyArchiveTime reports success; that
		// call also rewrites the title unless the user edited it.
		for(int i = 0;i < BitmapUtils.tempFiles.size();i++){
			Payload p = (Payload) BitmapUtils.tempFiles.get(i);		
			if(photoDeleteListener.applyArchiveTime(p.getPacked())){
				applied = true;
				break;
			}
		}
		
		// Reached when no photos are left or none gave a time; a title the user edited is kept.
		if(!applied){
			photoDeleteListener.happenedTime = null; 
			photoDeleteListener.happenedTimeView.setText("");
			if(!photoDeleteListener.archiveTitleEdited){
				photoDeleteListener.archiveTitle = null;
				photoDeleteListener.archiveTitleView.setText("");
			}		
	
			photoDeleteListener.actionBar.setDoneEnabled(false);				
		}		

		// Refreshes the grid so it stops showing the removed photo.
		photoDeleteListener.photoAdapter.notifyDataSetChanged();
	}
}
