/*
 * Drives SimpleThreadPoolExecutorAdapter through the worker thread each task records, with a
 * daemon thread factory, a logging rejection policy and a thread watcher. The run helper submits a
 * task, waits for it and then for the worker to go idle, so work after the task is done before
 * assertions run. One test shows MDC values do not carry between tasks on one named worker, the
 * other that a task sent while the sole worker is busy is rejected and logged.
 */
package no.torveto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.obvoza.util.LogCapture;
import com.obvoza.util.RejectedExecutionLoggingPolicy;
import com.obvoza.util.StandardThreadFactory;

import no.torveto.txserver.watcher.ThreadWatcher;

import org.junit.After;
import org.junit.Test;
import org.slf4j.MDC;

import ch.qos.logback.classic.Level;

public class SimpleThreadPoolExecutorAdapterTest {

	final SimpleThreadPoolExecutorAdapter executor = new SimpleThreadPoolExecutorAdapter();
	final AtomicReference<Thread> worker = new AtomicReference<>();
	final AtomicReference<String> seen = new AtomicReference<>();

	public SimpleThreadPoolExecutorAdapterTest() {
		StandardThreadFactory threadFactory = new StandardThreadFactory();
		threadFactory.setBaseName("card-worker");
		threadFactory.setDaemon(true);
		executor.setThreadFactory(threadFactory);
		executor.setRejectedExecutionHandler(new RejectedExecutionLoggingPolicy());
		executor.setKeepAliveTimeMillis(10000);
	}

	@After
	public void shutdown() {
		executor.shutdownNow();
	}

	/** Runs a task and waits until the worker is idle again. */
	void run(Runnable task) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		executor.execute(() -> {
			worker.set(Thread.currentThread());
			task.run();
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// A counted-down latch does not mean the worker is finished, so this polls until it parks
		// in a timed wait, taken as idle, letting cleanup after the task complete first.
		while (worker.get().getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(5);
		}
	}

	@Test
	public void runsTasksOnNamedWorkerAndClearsMdc() throws Exception {
		LogCapture checkpoints = new LogCapture(ThreadWatcher.class.getName(), Level.DEBUG);
		executor.setThreadWatcher(new ThreadWatcher());

		run(() -> MDC.put("traceId", "T-1"));
		run(() -> seen.set(MDC.get("traceId")));

		assertEquals("card-worker-0", worker.get().getName());
		assertNull(seen.get());
		// Two tasks run on the same worker give four checkpoint messages for it.
		assertEquals(4, checkpoints.messages().stream().filter(m -> m.startsWith("DEBUG Checkpoint for \"card-worker-0\"")).count());
	}

	@Test
	public void logsTaskRejectedWhileWorkerIsBusy() throws Exception {
		LogCapture log = new LogCapture(RejectedExecutionLoggingPolicy.class.getName(), Level.INFO);
		CountDownLatch release = new CountDownLatch(1);
		CountDownLatch started = new CountDownLatch(1);
		executor.execute(() -> {
			started.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		assertTrue(started.await(10, TimeUnit.SECONDS));

		// The sole worker is still blocked on release, so this task is turned away and never runs.
		executor.execute(() -> seen.set("ran"));
		release.countDown();

		assertEquals("INFO Rejected because thread pool is full!", log.messages().get(0));
		assertNull(seen.get());
	}
}
