package com.norrora.ui;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base activity that gives subclasses a shared imageLoader obtained in the constructor.
 */
public abstract class BaseFragmentActivity extends Activity {
	protected ImageLoader imageLoader;

	public BaseFragmentActivity() {
		super();
		imageLoader = ImageLoader.getInstance();
	}
}
