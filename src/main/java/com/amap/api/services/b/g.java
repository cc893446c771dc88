/*
 * Abstract aa subclass whose constructor passes Context and parameter upward.
 */
package com.amap.api.services.b;

import android.content.Context;

import com.amap.api.services.core.aa;

abstract class g extends aa {

    public g(Context context, Object param) {
        super(context, param);
    }
}
