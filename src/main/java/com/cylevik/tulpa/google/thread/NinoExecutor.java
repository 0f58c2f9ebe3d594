/*
 * Keeps one lazily created, shared pair of a main-thread Handler and a thread pool from
 * NinoAsyncTaskExecutor. executeOnUiThread queues work on the main thread, and asyncExecutor hands
 * out the shared pool for background work.
 */
package com.cylevik.tulpa.google.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

public class NinoExecutor {

    private Handler mHandler;
    private ThreadPoolExecutor mAsyncExecutor;
    /**
     * volatile makes sure a thread that sees a non-null instance outside the lock also sees its
     * fields fully set.
     */
    private static volatile NinoExecutor instance = null;

    private NinoExecutor() {
        // Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
        // them.
        mHandler = new Handler(Looper.getMainLooper());
        mAsyncExecutor = NinoAsyncTaskExecutor.executor();
    }


    private static NinoExecutor getInstance() {
        if (instance == null) {
            synchronized (NinoExecutor.class) {
                // Checked again inside the lock so that two threads that both saw null do not each
                // build an instance.
                if(instance == null) {
                    instance = new NinoExecutor();
                }
            }
        }
        return instance;
    }

    public static void executeOnUiThread(Runnable runnable) {
        getInstance().mHandler.post(runnable);
    }

    public static ThreadPoolExecutor asyncExecutor() {
        return getInstance().mAsyncExecutor;
    }
}
