/*
 * Holds the map engine and Android Context it is given; the byte argument of the package-level
 * constructor is ignored.
 */
package com.amap.api.a;

import android.content.Context;

public final class av {
	final ar a;
	
	private final Context b;

	private av(ar mapEngine, Context context) {
		this.a = mapEngine;
		this.b = context;
	}

	av(ar mapEngine, Context context, byte marker) {
		this(mapEngine, context);
	}
}
