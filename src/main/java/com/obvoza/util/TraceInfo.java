package com.obvoza.util;

/**
 * The trace info of a call, passed on to the services it calls.
 */
public final class TraceInfo {

    private final String traceId;

    public TraceInfo( String traceId ) {
        this.traceId = traceId;
    }

    /**
     * The bare trace id. The invoker test expects exactly this text in the trace header.
     */
    public String toString() {
        return this.traceId;
    }
}
