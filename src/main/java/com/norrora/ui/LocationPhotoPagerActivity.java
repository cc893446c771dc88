/*
 * Shows location photos in a swipeable pager that opens at the page index the caller passed in.
 * The options menu can switch the page transition effect. onCreate reads the start index and then
 * calls setupPager, which builds the pager with a new adapter. A menu choice either flips fading
 * on the current pager or rebuilds the pager with the chosen effect.
 */
package com.norrora.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.norrora.R;
import com.norrora.view.JazzyViewPager;
import com.norrora.view.TransitionEffect;

public class LocationPhotoPagerActivity extends Activity {
	
	JazzyViewPager pager;
	
	private int bitmapPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_photo_pager);
		Intent intent = getIntent();
		if(intent != null){		
			// A missing extra gives -1 here; with no intent at all the field keeps its initial 0.
			bitmapPosition = intent.getIntExtra("bitmap_position", -1);
		}

		setupPager(TransitionEffect.Standard);
	}

	private void setupPager(TransitionEffect effect) {

		pager = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		pager.setTransitionEffect(effect);
		pager.setAdapter(new LocationPhotoPagerAdapter(this));
		// This comes after setAdapter, so the index refers to the new adapter's pages.
		// bitmapPosition is never updated, so choosing an effect from the menu also jumps back to
		// the page the screen opened at.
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
		// Items are matched by title. Only "Toggle Fade" is handled specially; every other title
		// must equal a TransitionEffect constant name exactly, because valueOf throws
		// IllegalArgumentException for any other text.
		if (item.getTitle().toString().equals("Toggle Fade"))
			pager.setFadeEnabled(!pager.getFadeEnabled());
		else
			setupPager(TransitionEffect.valueOf(item.getTitle().toString()));
		return true;
	}

}
