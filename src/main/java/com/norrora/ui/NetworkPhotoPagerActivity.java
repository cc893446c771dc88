/*
 * Shows server-side photos in a swipeable pager. It opens at the item whose key matches an id
 * passed in the intent. onCreate takes the list and the id from the intent and looks up the
 * matching index, then calls setupPager. The options menu either toggles fading or rebuilds the
 * pager with another transition effect, as in the location photo pager.
 */
package com.norrora.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.util.CommonUtils;
import com.norrora.view.JazzyViewPager;
import com.norrora.view.TransitionEffect;

import java.util.ArrayList;

public class NetworkPhotoPagerActivity extends Activity {
	
	JazzyViewPager pager;
	
	private int bitmapPosition = 0;//相对bitmapList当前页面的索引
	private int bitmapIdPosition = 0;//bitmap在bitmapList中的id
	/**
	 * Set from CommonUtils.getServerUrl in onCreate; it is package-visible alongside bitmapList.
	 */
	String baseUrl = null;
	
	ArrayList bitmapList = new ArrayList();//当前的bitmapList
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_photo_pager);
		baseUrl = CommonUtils.getServerUrl();
		Intent intent = getIntent();
		if(intent != null){		
			bitmapList = (ArrayList) intent.getSerializableExtra("bitmap_list");
			// A missing id extra gives -1.
			bitmapIdPosition = intent.getIntExtra("bitmap_id_position", -1);
			// Linear scan for the first item whose key equals the boxed id. For keys 7, 12 and 30
			// with id 12, bitmapPosition becomes 1; with no match it stays 0, so the pager opens
			// at the first page.
			for(int i = 0; i < bitmapList.size(); i++){
				if(((Item) bitmapList.get(i)).getKey().equals(bitmapIdPosition)){
					bitmapPosition = i;
					break;
				}
			}
		}

		setupPager(TransitionEffect.Standard);
	}

	private void setupPager(TransitionEffect effect) {

		pager = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		pager.setTransitionEffect(effect);
		pager.setAdapter(new PhotoPagerAdapter(this));
		// bitmapPosition is never changed after onCreate, so rebuilding the pager from the menu
		// returns to the page the screen opened at.
		pager.setCurrentItem(bitmapPosition);
		pager.setPageMargin(30);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Toggle Fade");
		String[] effects = getResources().getStringArray(R.array.jazzy_effects);
		for (String effect : effects)
			menu.add(effect);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().toString().equals("Toggle Fade"))
			pager.setFadeEnabled(!pager.getFadeEnabled());
		else
			setupPager(TransitionEffect.valueOf(item.getTitle().toString()));
		return true;
	}

}
