/*
 * Tests ThreadWatcher through its JMX MBean, which a Spring context exports, using a real thread
 * that sleeps until interrupted and a one-thread pool kept busy. The test sets attributes and
 * invokes check over the platform MBean server, and reads the outcome from log lines captured at
 * INFO and above. It shows that a thread past the error threshold is logged as hung once and
 * interrupted. It also shows that a checkpoint call from that thread restarts its tracking, and
 * that a pool at its warning percentage is logged as an error.
 */
package no.torveto.txserver.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import com.obvoza.util.LogCapture;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableMBeanExport;

import ch.qos.logback.classic.Level;

public class ThreadWatcherTest {

    @Configuration
    @EnableMBeanExport
    static class Config {
        @Bean ThreadWatcher threadWatcher() { return new ThreadWatcher(); }
    }

    final MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    /**
     * The capture is a field, so it is attached before the context and the watcher exist.
     */
    final LogCapture log = new LogCapture(ThreadWatcher.class.getName(), Level.INFO);

    /**
     * Captured lines begin with the level, so a prefix such as "ERROR Hung for" selects one kind
     * of message.
     */
    List<String> logged(String prefix) {
        return log.messages().stream().filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void findsHungThreadsAndFullPoolsOverJmx() throws Exception {
        ObjectName name = new ObjectName("no.torveto:type=ThreadWatcher");
        // Counts the two interrupts the thread must receive. Its loop runs until both have
        // happened.
        CountDownLatch interrupted = new CountDownLatch(2);
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class)) {
            ThreadWatcher watcher = context.getBean(ThreadWatcher.class);
            // Each interrupt ends the long sleep. The thread then calls checkpoint, counts down
            // and, if the count is still above zero, sleeps again.
            Thread hung = new Thread(() -> {
                while (interrupted.getCount() > 0) {
                    try {
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        watcher.checkpoint();
                        interrupted.countDown();
                    }
                }
            }, "hung-card-reader");
            hung.start();
            // Limits the watch to threads matching "hung-card" and sets a 20 ms error threshold,
            // so 100 ms of sleep is enough to count as hung. Interruption of hung threads is
            // switched on.
            server.setAttribute(name, new Attribute("IncludeThreads", "hung-card"));
            server.setAttribute(name, new Attribute("ErrorThresholdMillis", 20L));
            server.setAttribute(name, new Attribute("InterruptHungThreads", true));

            // Waits until the thread is inside Thread.sleep, so the first check sees it waiting.
            awaitSleeping(hung);
            // The first check only begins tracking. After 100 ms the second check logs the thread
            // as hung once and interrupts it.
            server.invoke(name, "check", null, null);
            Thread.sleep(100);
            server.invoke(name, "check", null, null);
            assertEquals(1, logged("ERROR Hung for").size());
            assertTrue(logged("ERROR Hung for").get(0).contains(": \"hung-card-reader\" since "));
            assertEquals(1, logged("INFO Interrupting: Thread[hung-card-reader").size());

            // the checkpoint after the interrupt makes the watcher track the thread afresh
            while (interrupted.getCount() > 1) {
                Thread.sleep(5);
            }
            // Waits for the thread to sleep again after its checkpoint before checking.
            awaitSleeping(hung);
            // No new hung line appears here because the checkpoint restarted tracking. The check
            // after another 100 ms adds the second line, and no "Still hanging" line is written.
            server.invoke(name, "check", null, null);
            assertEquals(1, logged("ERROR Hung for").size());
            Thread.sleep(100);
            server.invoke(name, "check", null, null);
            assertEquals(2, logged("ERROR Hung for").size());
            assertTrue(logged("INFO Still hanging").isEmpty());
            // The second interrupt lets the thread leave its loop and end.
            assertTrue(interrupted.await(10, TimeUnit.SECONDS));

            CountDownLatch release = new CountDownLatch(1);
            // The task blocks on release, so the only pool thread stays active while check runs.
            pool.execute(() -> awaitQuietly(release));
            while (pool.getActiveCount() < 1) {
                Thread.sleep(5);
            }
            watcher.setThreadPoolsToWatch(Collections.singletonMap("card-pool", pool));
            // With the threshold at 100 percent, 1 active thread out of a maximum of 1 reaches it.
            watcher.setThreadPoolWarnThresholdPercentage(100);
            server.invoke(name, "check", null, null);
            // Released after the check so the task can finish before the pool shuts down.
            release.countDown();
            assertEquals(Collections.singletonList("ERROR Threadpool 'card-pool' have reached it's threshold of 100 percent (actual:100), active/max= 1/1"),
                    logged("ERROR Threadpool"));
        } finally {
            // If an assertion fails before release, shutdownNow interrupts the blocked task.
            pool.shutdownNow();
        }
    }

    /**
     * Polls every 5 ms until the thread is in a timed wait, the state Thread.sleep puts it in.
     */
    static void awaitSleeping(Thread thread) throws InterruptedException {
        while (thread.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(5);
        }
    }

    /**
     * Restores the interrupt flag instead of swallowing it, so an interrupt from shutdownNow stays
     * visible on the pool thread.
     */
    static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
