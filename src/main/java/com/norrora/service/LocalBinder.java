/*
 * Binder that only carries a MyServiceTest reference for a bound client to use.
 */
package com.norrora.service;

import android.os.Binder;

final class LocalBinder extends Binder {
	final MyServiceTest service;

	LocalBinder(MyServiceTest test) {
		this.service = test;
	}
}
