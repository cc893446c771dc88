/*
 * Installs a process-wide uncaught-exception handler. When a crash's stack trace contains two
 * specific package markers, it runs DynamicRecovery with a fresh DatabaseManager, then passes the
 * crash on to whichever handler was installed before it. getInstance creates and registers the
 * handler once.
 */
package com.gartatra;

import android.content.Context;
import android.text.TextUtils;

/**
 * 应用内部捕获异常的处理类
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context appContext;
    private UpdateConfig updateConfig;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    private CrashHandler(Context context, UpdateConfig config) {
        // Keeps the application context rather than the caller's context.
        appContext = context.getApplicationContext();
        this.updateConfig = config;
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 获取单实例
     *
     */
    static synchronized CrashHandler getInstance(Context context, UpdateConfig config) {
        // Only the first call's context and config take effect; later calls return the existing
        // instance and ignore their arguments.
        if (instance == null) {
            instance = new CrashHandler(context, config);
        }
        return instance;
    }

    /**
     * 自定义错误处理：异常来自动态库时先进行处理，再交给默认处理器.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // 获取异常栈信息
        String s = ExceptionUtil.stackTraceOf(ex);
        // Any failure during recovery is caught and printed, so it never stops the crash from
        // reaching the previous handler below.
        try {
            if (!TextUtils.isEmpty(s)) {
                // Recovery runs only when both substrings appear somewhere in the trace text.
                if (s.contains("amapdynamic") && s.contains("com.amap.api")) {

                    DynamicRecovery.recover(new DatabaseManager(appContext, DbCreator.create()),
                            appContext, updateConfig);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Null when no default handler existed at construction; the crash is then not forwarded
        // anywhere.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }

    }


}
