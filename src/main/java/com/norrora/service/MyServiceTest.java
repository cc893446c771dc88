package com.norrora.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A local test service: a client that binds to it gets a LocalBinder holding this instance.
 */
public class MyServiceTest extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Each call returns a new LocalBinder holding this service.
		return new LocalBinder(this);
	}
}
