/*
 * Keeps one TraceInfo per thread in a static ThreadLocal: set stores it for the calling thread,
 * get returns it or null, and unset removes the entry.
 */
package com.obvoza.util;

/**
 * Holds the trace info of the current thread.
 */
public class ThreadLocalTraceInfoHolder {

    private static final ThreadLocal<TraceInfo> threadLocal = new ThreadLocal<TraceInfo>();

    public static void set( TraceInfo traceInfo ) {
        ThreadLocalTraceInfoHolder.threadLocal.set( traceInfo );
    }

    public static void unset() {
        ThreadLocalTraceInfoHolder.threadLocal.remove();
    }

    public static TraceInfo get() {
        return ThreadLocalTraceInfoHolder.threadLocal.get();
    }
}
