/*
 * Records a snapshot of a thread: its name, type, stack trace text, trace depth and capture time.
 * Two snapshots can be compared by stack to tell whether a thread stayed at the same place, and
 * each can be aged against a given current time.
 */
package no.torveto.txserver.watcher;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ThreadState {

    private String threadName;
    private String threadType;
    private String stackTrace;
    private int traceDepth;

    private long     timeStamp;

    public ThreadState( String threadName, String threadType, String stackTrace, int traceDepth, long timeStamp ) {

        this.threadName     = threadName;
        this.threadType     = threadType;
        this.stackTrace     = stackTrace;
        this.traceDepth     = traceDepth;

        this.timeStamp      = timeStamp;
    }

    /**
     * Age is the difference of two millisecond times: now 5000 with a snapshot taken at 3500 gives
     * 1500.
     */
    public long getRelativeAgeMillis( long now ) {
        return now-this.timeStamp;
    }
    
    public String toString() {
        StringBuilder   sb = new StringBuilder(100);
        sb.append( "\"" ).append( threadName ).append( "\"" );
        // Uses the JVM's default time zone, and the single S prints milliseconds unpadded, so 5 ms
        // shows as ",5".
        sb.append( " since " ).append( new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,S").format(new Date(this.timeStamp)) );
        sb.append( " (" ).append( threadType );

        sb.append( ", ");
        sb.append( "stackDepth=" ).append( traceDepth );
        sb.append( ")" );
        return sb.toString();
    }

    public String getStackTrace() {
        return this.stackTrace;
    }

    public boolean compareStackTrace(ThreadState other) {
        // Depth is compared first as a cheap check; a null stackTrace on this object throws
        // NullPointerException.
        return this.traceDepth == other.traceDepth && this.stackTrace.equals(other.stackTrace);
    }
}
