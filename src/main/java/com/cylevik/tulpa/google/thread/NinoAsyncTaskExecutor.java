/*
 * Each executor() call builds and returns a new NinoSimpleWorkExecutor, typed as a
 * ThreadPoolExecutor.
 */
package com.cylevik.tulpa.google.thread;

import java.util.concurrent.ThreadPoolExecutor;

public class NinoAsyncTaskExecutor {

    /**
     * The pool that runs the plug-in's background work.
     */
    public static ThreadPoolExecutor executor() {
        return new NinoSimpleWorkExecutor();
    }
}
