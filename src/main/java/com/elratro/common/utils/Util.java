package com.elratro.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shared background work.
 */
public class Util {

    // Thread pool for work that must stay off the main thread, e.g. shrinking photos.
    // Daemon threads, so an idle pool never keeps the process alive.
    public static final ExecutorService SERVICE = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "util-service");
            t.setDaemon(true);
            return t;
        }
    });
}
