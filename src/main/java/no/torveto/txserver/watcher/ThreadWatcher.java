/*
 * Periodically snapshots all live thread stacks and keeps only threads that match the include
 * pattern, do not match the exclude pattern, and have at least one stack frame matching
 * relevantMethods. For each kept thread it compares the new decorated trace with the state
 * recorded on an earlier check. While compareStackTrace holds, the old state and its timestamp are
 * kept, so the thread's age keeps growing until it passes the warn or error threshold and is
 * logged, and optionally interrupted. The three tracking collections are guarded by internalLock.
 * checkpoint() drops a thread so its timer restarts, and the pattern setters clear all tracking.
 */
package no.torveto.txserver.watcher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * <p>A JMX bean meant to help finding "hung" Threads.</p>
 */
@ManagedResource(objectName="no.torveto:type=ThreadWatcher", description="Monitors Thread stack dumps for hung Threads")
public class ThreadWatcher
{
    /**
     * Shared by all instances, so every ThreadWatcher logs under the same category.
     */
    private static final Logger logger = LoggerFactory.getLogger(ThreadWatcher.class);

    /**
     * Null disables hang analysis entirely, because check() returns early.
     */
    private Pattern includeThreads;
    private Pattern excludeThreads;
    /**
     * Null means every frame counts as relevant.
     */
    private Pattern relevantMethods;
    /**
     * A value of zero or less disables only the warning level; hang errors still fire once
     * errorThresholdMillis is positive.
     */
    private long warnThresholdMillis = 0;
    private long errorThresholdMillis = 0;
    private boolean interruptHungThreads = false;

    /**
     * Held whenever the three collections below are read or changed, because checkpoint() may be
     * called from other threads while check() runs.
     */
    private final Object internalLock = new Object();
    /**
     * Maps each tracked thread to the state recorded on the check that last saw its trace change,
     * which is the base its hang age is measured from.
     */
    private Map<Thread, ThreadState> oldThreadStates = new HashMap<>();
    private Set<Thread> seenHungThreads = new HashSet<>(); // Threads already reported as hung
    private Set<Thread> seenWarnings = new HashSet<>(); // Threads already warned about with full stack trace

    /**
     * Held by reference rather than copied, so later changes to the caller's map are seen on the
     * next check.
     */
    private Map<String, ThreadPoolExecutor> threadPoolsToWatch;
    /**
     * Zero or less disables the pool check.
     */
    private int threadPoolWarnThresholdPercentage;

    //
    // Analysis
    //

    @ManagedOperation(description="Performs \"hung Thread\" analysis")
    public void check()
    {
        // Runs before the disabled checks and outside the try, so pool usage is logged even when
        // hang analysis is off, and its exceptions propagate.
        checkThreadpoolState();
        if (this.errorThresholdMillis <= 0) { logger.trace("Disabled (hang threshold <= 0) - not performing analysis"); return; }
        if (this.includeThreads == null) { logger.trace("No Thread inclusion pattern configured - not performing analysis"); return; }
        try
        {
            Map<Thread, String> names = new HashMap<>();
            long now = System.currentTimeMillis();

            // A single snapshot, so every later step in this call works on the same set of threads
            // and frames.
            Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();

            for (Thread thread : traces.keySet())
            {
                // Names are read once so that matching and the recorded ThreadState use the same
                // name, even if the thread renames itself meanwhile.
                names.put(thread, thread.getName());
            }

            // Keep only relevant Threads
            Set<Thread> selected = new HashSet<>();

            for (Thread thread : names.keySet())
            {
                // Threads without frames, such as ones that have not started or have already
                // ended, are never tracked.
                if (traces.get(thread).length == 0) continue;
                String name = names.get(thread);
                Class<? extends Thread> clazz = thread.getClass();
                // Exclusion wins over inclusion; a null exclude pattern excludes nothing.
                if (!(threadMatches(name, clazz, this.includeThreads)) || (threadMatches(name, clazz, this.excludeThreads))) { continue; }
                selected.add(thread);
            }

            // Build new state
            Map<Thread, ThreadState> newThreadStates = new HashMap<>(selected.size());
            for (Thread thread : selected)
            {
                StackTraceElement[] stack = traces.get(thread);
                String stackTrace = decoratedStackTraceAsString(stack);
                // Null means no frame matched relevantMethods. Such a thread gets no new state, so
                // the retainAll below also forgets its old state, and its timer restarts.
                if (stackTrace == null) continue;
                newThreadStates.put(thread, new ThreadState(names.get(thread), objectId(thread), stackTrace, stack.length, now));
            }

            logCheckingLine(selected, newThreadStates);

            int endStateCount, previousCount, retainedCount, recentlyCount, seenHangCount, modifiedCount;

            // Everything from here to the end of the block must run atomically with respect to
            // checkpoint() and resetInternalState().
            synchronized (internalLock)
            {
                // Retain only relevant old ThreadStates
                previousCount = oldThreadStates.size();
                // Forgets threads that have ended, stopped matching, or no longer have relevant
                // frames.
                oldThreadStates.keySet().retainAll(newThreadStates.keySet());
                seenHungThreads.retainAll(newThreadStates.keySet());
                seenWarnings.retainAll(newThreadStates.keySet());
                retainedCount = oldThreadStates.size();

                // Compare stack traces and log alerts
                Set<Thread> recentlyHungThreads = new HashSet<>();
                modifiedCount = 0;

                for (Thread thread : oldThreadStates.keySet())
                {
                    ThreadState oldState = oldThreadStates.get(thread);
                    // Every retained key is also in newThreadStates, so the argument is never null
                    // here.
                    if (oldState.compareStackTrace(newThreadStates.get(thread)))
                    {
                        // For example, a state first stored 330000 ms before now yields a hang
                        // time of 330000.
                        long hangTime = oldState.getRelativeAgeMillis(now);
                        // The error level is tested first, so a thread over both thresholds gets
                        // only the error path. With error 300000 and warn 60000, a hang time of
                        // 90000 takes the warn branch.
                        if (hangTime > this.errorThresholdMillis)
                        {
                            // Only a first report returns true, so each hang is queued for
                            // interruption at most once.
                            if (handleOverHangThreshold(thread, oldState, now)) recentlyHungThreads.add(thread);
                        }
                        else if (this.warnThresholdMillis > 0 && hangTime > this.warnThresholdMillis)
                        {
                            handleOverWarnThreshold(thread, oldState, now);
                        }
                        // Dropping the new state keeps the old one and its timestamp when putAll
                        // runs below; a changed trace instead overwrites the old state and
                        // restarts the age.
                        newThreadStates.remove(thread);
                    }
                    else ++modifiedCount;
                }

                // Interrupt recently hung Threads
                recentlyCount = recentlyHungThreads.size();
                // Interrupting happens while the lock is held and only for threads first reported
                // on this check.
                if (this.interruptHungThreads) for (Thread thread : recentlyHungThreads)
                {
                    logger.info("Interrupting: " + thread);
                    thread.interrupt(); // experimental
                }

                // Add all new relevant Threads
                oldThreadStates.putAll(newThreadStates);
                endStateCount = oldThreadStates.size();
                // Threads whose state was just added or replaced lose their seen flags, so a later
                // hang is reported again with a full trace.
                seenHungThreads.removeAll(newThreadStates.keySet());
                seenWarnings.removeAll(newThreadStates.keySet());
                seenHangCount = seenHungThreads.size();
            }

            logSummaryLine(previousCount, retainedCount, recentlyCount, endStateCount, seenHangCount, modifiedCount);
        }
        catch (Exception e)
        {
            // Failures during analysis are logged and swallowed, so the caller does not see them.
            logger.warn("ThreadWatcher check() failed", e);
        }
    }

    /**
     * selectedThreads counts threads passing the name and class filters; newThreadStates counts
     * those that also have a relevant frame.
     */
    protected void logCheckingLine(Set<Thread> selectedThreads, Map<Thread, ThreadState> newThreadStates)
    {
        if (logger.isDebugEnabled())
        {
            int relevant = newThreadStates.size();
            int selected = selectedThreads.size();
            logger.debug("Checking " + relevant + " relevant Threads (out of " + selected + " included Threads)");
            if (logger.isTraceEnabled())
            {
                logger.trace("oldThreadStates:");
                // Locked because oldThreadStates is shared with checkpoint(); the new map is local
                // and needs no lock.
                synchronized (internalLock) { for (Map.Entry<Thread, ThreadState> e : oldThreadStates.entrySet()) logger.trace(e.getKey().toString() + " -> " + e.getValue()); }

                logger.trace("newThreadStates:");
                for (Map.Entry<Thread, ThreadState> e : newThreadStates.entrySet()) logger.trace(e.getKey().toString() + " -> " + e.getValue());
            }
        }
    }

    protected void logSummaryLine(int previousCount, int retainedCount, int recentlyCount, int endStateCount, int seenHangCount, int modifiedCount)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Found " + recentlyCount + " hung Threads (total " + seenHangCount + ")");
            if (logger.isTraceEnabled()) logger.trace("Now tracking " + endStateCount + " ThreadStates (" +
                    retainedCount + " out of " + previousCount + " were still relevant and " + modifiedCount + " were updated)");
        }
    }

    /**
     * Called from check() with internalLock held. The full stack trace is logged only on the first
     * warning per hang; later checks log a one-line warning. check() ignores the return value.
     */
    protected boolean handleOverWarnThreshold(Thread thread, ThreadState threadState, long now)
    {
        if (seenWarnings.contains(thread))
        {
            logger.warn("Hung for " + humanReadableAge(threadState, now) + ": " + threadState);
            return false;
        }
        logger.warn("Hung for " + humanReadableAge(threadState, now) + ": " + threadState + "\n" + threadState.getStackTrace());
        seenWarnings.add(thread);
        return true;
    }

    /**
     * Called from check() with internalLock held. The first report logs an error with the trace
     * and returns true; later checks log at info level and return false.
     */
    protected boolean handleOverHangThreshold(Thread thread, ThreadState threadState, long now)
    {
        if (seenHungThreads.contains(thread))
        {
            logger.info("Still hanging: " + threadState);
            return false;
        }
        logger.error("Hung for " + humanReadableAge(threadState, now) + ": " + threadState + "\n" + threadState.getStackTrace());
        seenHungThreads.add(thread);
        return true;
    }

    //
    // Maintenance
    //

    public void checkpoint()
    {
        // Clears tracking for the calling thread, so its age starts again from its trace on the
        // next check.
        checkpoint(Thread.currentThread());
    }

    protected void checkpoint(Thread thread)
    {
        if (logger.isDebugEnabled()) logger.debug("Checkpoint for \"" + thread.getName() + "\" (" + objectId(thread) + ")");

        synchronized (internalLock)
        {
            oldThreadStates.remove(thread);
            seenHungThreads.remove(thread);
            seenWarnings.remove(thread);
        }
    }

    /**
     * Used by the pattern setters, because states built under old patterns no longer fit the new
     * selection or decoration.
     */
    protected void resetInternalState()
    {
        synchronized (internalLock)
        {
            oldThreadStates.clear();
            seenHungThreads.clear();
            seenWarnings.clear();
        }
    }

    //
    // Utils
    //

    private String humanReadableAge(ThreadState threadState, long now)
    {
        // Whole seconds are truncated. For example, 330999 ms gives 330 s, printed as "5m 30s".
        long ageSeconds = threadState.getRelativeAgeMillis(now) / 1000;
        StringBuilder sb = new StringBuilder();
        sb.append(ageSeconds / 60).append("m ");
        sb.append(ageSeconds % 60).append("s");
        return sb.toString();
    }

    private boolean threadMatches(String name, Class<? extends Thread> clazz, Pattern pattern)
    {
        // A null pattern never matches, which makes a null exclude pattern exclude nothing.
        if (name == null || pattern == null) return false;
        // The thread name needs only a partial match (find), while class names below must match in
        // full.
        if (pattern.matcher(name).find()) return true;
        // Walks up from the thread's own class, so a pattern naming a superclass also selects its
        // subclasses.
        for (Class<?> zuper = clazz; zuper != Object.class; zuper = zuper.getSuperclass())
        {
            // Anonymous and local classes have a null canonical name and are skipped.
            String zuperName = zuper.getCanonicalName();
            if (zuperName != null && pattern.matcher(zuperName).matches()) return true;
        }
        return false;
    }

    private String decoratedStackTraceAsString(StackTraceElement[] stackTraceElements)
    {
        // The capacity is only a size estimate, about 100 characters per frame.
        StringBuilder sb = new StringBuilder(100 * stackTraceElements.length);
        boolean relevant = false;
        boolean first = true;
        for (StackTraceElement stackTraceElement : stackTraceElements)
        {
            String method = stackTraceElement.toString();
            if (!first) sb.append('\n');
            first = false;
            // Relevant frames get a leading '+'. For example, a matching frame becomes "+\tat "
            // followed by the frame text, and other frames start with the tab. With no pattern,
            // every frame is marked.
            if (this.relevantMethods == null || this.relevantMethods.matcher(method).find())
            {
                sb.append('+');
                relevant = true;
            }
            sb.append("\tat ").append(method);
        }
        // Returns null when no frame was marked, which check() uses to drop the thread.
        if (!relevant) return null;
        return sb.toString();
    }

    private String objectId(Object obj)
    {
        // Gives the canonical class name, which is "null" for anonymous subclasses, followed by
        // '@' and the identity hash in hex.
        return String.format("%s@%x", obj.getClass().getCanonicalName(), System.identityHashCode(obj));
    }

    public void checkThreadpoolState() {
        // Skipped when no pools are set or the threshold is zero or less.
        if (threadPoolsToWatch != null && threadPoolWarnThresholdPercentage > 0) {
            for (Map.Entry<String, ThreadPoolExecutor> entry : threadPoolsToWatch.entrySet()) {
                int activeCount = entry.getValue().getActiveCount();
                int maxThreads = entry.getValue().getMaximumPoolSize();
                // Integer division truncates. For example, 7 active out of 10 gives 70, which
                // reaches a threshold of 70 and logs an error; 69 out of 100 against 70 logs at
                // info level.
                int percentageUsed = (activeCount * 100) / maxThreads;
                if (percentageUsed >= threadPoolWarnThresholdPercentage) {
                    logger.error("Threadpool '" + entry.getKey() + "' have reached it's threshold of "
                            + threadPoolWarnThresholdPercentage + " percent (actual:" + percentageUsed
                            + "), active/max= " + activeCount + "/" + maxThreads);
                }else{
                    logger.info("Threadpool '" + entry.getKey() + "' active/max= " + activeCount + "/" + maxThreads);
                }
            }

        }
    }

    //
    // Getters and setters
    //

    @ManagedAttribute(description="Thread names to include in analysis (regexp)")
    public void setIncludeThreads(String includeThreads)
    {
        // Null or empty clears the pattern, which turns hang analysis off.
        if (includeThreads == null || includeThreads.isEmpty())
        {
            this.includeThreads = null;
        }
        else
        {
            this.includeThreads = Pattern.compile(includeThreads);
        }
        // Existing states may belong to threads the new pattern no longer selects.
        resetInternalState();
    }

    @ManagedAttribute(description="Thread names to include in analysis (regexp)")
    public String getIncludeThreads()
    {
        // Returns the regex source, or the text "null" when unset.
        return String.valueOf(this.includeThreads);
    }

    @ManagedAttribute(description="Thread names to exclude from analysis (regexp)")
    public void setExcludeThreads(String excludeThreads)
    {
        if (excludeThreads == null || excludeThreads.isEmpty())
        {
            this.excludeThreads = null;
        }
        else
        {
            this.excludeThreads = Pattern.compile(excludeThreads);
        }
        // Clears state for the same reason as setIncludeThreads.
        resetInternalState();
    }

    @ManagedAttribute(description="Thread names to exclude from analysis (regexp)")
    public String getExcludeThreads()
    {
        return String.valueOf(this.excludeThreads);
    }

    @ManagedAttribute(description="Method names to include in the stack trace (regexps)")
    public void setRelevantMethods(String relevantMethods)
    {
        if (relevantMethods == null || relevantMethods.isEmpty())
        {
            this.relevantMethods = null;
        }
        else
        {
            this.relevantMethods = Pattern.compile(relevantMethods);
        }
        // Tracked states hold traces decorated under the old pattern, so they are discarded.
        resetInternalState();
    }

    @ManagedAttribute(description="Method names to include in the stack trace (regexps)")
    public String getRelevantMethods()
    {
        return String.valueOf(this.relevantMethods);
    }

    @ManagedAttribute(description="The maximum time (in millis) a Thread may spend in a method call before warnings are logged (<=0 disables)")
    public void setWarnThresholdMillis(long warnThresholdMillis)
    {
        // No reset is needed; the new value applies from the next check().
        this.warnThresholdMillis = warnThresholdMillis;
    }

    @ManagedAttribute(description="The maximum time (in millis) a Thread may spend in a method call before warnings are logged (<=0 disables)")
    public long getWarnThresholdMillis()
    {
        return this.warnThresholdMillis;
    }

    @ManagedAttribute(description="The maximum time (in millis) a Thread may spend in a method call before an error is logged (<=0 disables)")
    public void setErrorThresholdMillis(long errorThresholdMillis)
    {
        // Zero or less disables all hang analysis, not just error logging.
        this.errorThresholdMillis = errorThresholdMillis;
    }

    @ManagedAttribute(description="The maximum time (in millis) a Thread may spend in a method call before an error is logged (<=0 disables)")
    public long getErrorThresholdMillis()
    {
        return this.errorThresholdMillis;
    }

    @ManagedAttribute(description="EXPERIMENTAL - interrupt Threads considered to have hung")
    public void setInterruptHungThreads(boolean interruptHungThreads)
    {
        // When true, check() interrupts a thread only on the check where it is first reported as
        // hung.
        this.interruptHungThreads = interruptHungThreads;
    }

    @ManagedAttribute(description="EXPERIMENTAL - interrupt Threads considered to have hung")
    public boolean isInterruptHungThreads()
    {
        return this.interruptHungThreads;
    }

    public void setThreadPoolsToWatch(Map<String, ThreadPoolExecutor> threadPoolsToWatch) {
        this.threadPoolsToWatch = threadPoolsToWatch;
    }

    public void setThreadPoolWarnThresholdPercentage(int threadPoolWarnThresholdPercentage) {
        // Compared against truncated whole-number percentages; zero or less disables the pool
        // check.
        this.threadPoolWarnThresholdPercentage = threadPoolWarnThresholdPercentage;
    }
}
