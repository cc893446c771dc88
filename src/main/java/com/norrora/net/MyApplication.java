/*
 * Configures process-wide libraries at application start: the Universal Image Loader singleton,
 * which other code fetches with getInstance, and SharedPrefs. Image loading runs at thread
 * priority 3, which is NORM_PRIORITY 5 minus 2, and keeps one in-memory size per image. Disk files
 * are named by MD5, the disk cache is capped at 50 MiB (52428800 bytes), and the newest requests
 * are served first.
 */
package com.norrora.net;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norrora.util.SharedPrefs;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// 使用ImageLoader之前初始化

		final Context context = getApplicationContext();
		final ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);

		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		ImageLoader.getInstance().init(config.build());// 全局初始化此配置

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
