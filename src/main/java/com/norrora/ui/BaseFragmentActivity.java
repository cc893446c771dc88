package com.norrora.ui;

import android.app.Activity;

import com.d.a.b.f;

/**
 * Base activity that gives subclasses a shared imageLoader obtained in the constructor.
 */
public abstract class BaseFragmentActivity extends Activity {
	protected f imageLoader;

	public BaseFragmentActivity() {
		super();
		imageLoader = f.a();
	}
}
