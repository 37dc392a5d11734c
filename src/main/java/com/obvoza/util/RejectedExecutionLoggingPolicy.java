/*
 * Handles tasks a ThreadPoolExecutor refuses by logging at info level and returning, so the
 * submitting caller gets no exception and the rejected task is not run by this handler.
 */
package com.obvoza.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RejectedExecutionLoggingPolicy implements RejectedExecutionHandler {

    private static final Logger logger = LoggerFactory.getLogger(RejectedExecutionLoggingPolicy.class);

    public RejectedExecutionLoggingPolicy() {
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        logger.info("Rejected because thread pool is full!");
    }
}
