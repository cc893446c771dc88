/*
 * Runs a POI search on a worker thread and posts the outcome to the engine's handler a.j. The
 * message has what=600 and arg1=6. Its object is a cq holding the page and a.d, and its data is a
 * Bundle with the errorCode.
 */
package com.amap.api.services.b;

import android.os.Bundle;
import android.os.Message;

import com.amap.api.services.core.ca;
import com.amap.api.services.core.cq;

final class c extends Thread {
    final b a;

    c(b engine) {
        super();
        this.a = engine;
    }

    @Override
    public final void run() {
        final Message getResultMessage = a.j.obtainMessage();
        getResultMessage.arg1 = 6;
        getResultMessage.what = 600;

        Bundle bundle = new Bundle();
        a poiPage = null;
        try {
            // If a.a() throws the SDK exception, poiPage stays null.
            poiPage = a.a();
            bundle.putInt("errorCode", 0); // 结果返回成功
        } catch (com.amap.api.services.core.a e) {
            ca.a(e, "PoiSearch", "searchPOIAsyn");
            int errorCode = e.b();
            bundle.putInt("errorCode", errorCode); // 结果返回失败
            // The finally block still runs after this return, so the handler gets a message with a
            // null page and the non-zero error code.
            return; // 错误时直接返回
        } finally {
            cq resultHandler = new cq();
            resultHandler.a = poiPage;
            resultHandler.b = a.d;
            getResultMessage.obj = resultHandler;
            getResultMessage.setData(bundle);
            a.j.sendMessage(getResultMessage);
        }
    }
}
