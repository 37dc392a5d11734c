/*
 * Creates named threads for an executor: the base name and daemon flag are set through setters
 * before threads are made, and each thread is named from the base name plus a counter owned by
 * this factory.
 */
package com.obvoza.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandardThreadFactory implements ThreadFactory {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private AtomicInteger threadCounter = new AtomicInteger();
    private String baseName;
    private boolean daemon;

    public StandardThreadFactory() {
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public void setDaemon(boolean daemon) {
        this.daemon = daemon;
    }

    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);

        // The atomic counter starts at 0 and gives concurrent calls distinct suffixes, so base
        // name "worker" yields worker-0, worker-1 and so on; an unset base name gives "null-0".
        int threadNumber = threadCounter.getAndIncrement();

        String name = baseName+"-"+threadNumber;

        logger.debug("Created thread \""+name+"\" (daemon="+daemon+")");

        t.setName(name);
        t.setDaemon(daemon);

        return t;
    }
}
