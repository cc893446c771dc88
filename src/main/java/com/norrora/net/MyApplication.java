package com.norrora.net;

import android.app.Application;
import android.content.Context;

import com.d.a.a.a.b.c;
import com.d.a.b.ImageLoader;
import com.d.a.b.a.QueueProcessingType;
import com.d.a.b.i;
import com.norrora.util.SharedPrefs;

/**
 * Sets up the image loader once per process, before any screen can request images, and then the
 * shared preferences.
 */
public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// 使用ImageLoader之前初始化

		final Context context = getApplicationContext();
		final i config = new i(context);

		config.a();
		config.b();
		config.a(new c());
		config.c();
		config.a(QueueProcessingType.LIFO);
		config.d();

		// The built configuration is installed globally, so the calls above must all run before
		// this line.
		ImageLoader.a().a(config.e());// 全局初始化此配置

		SharedPrefs.init(getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		// 程序在内存清理的时候执行
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		super.onTerminate();
	}

}
