/*
 * Runs tasks one at a time; with a SynchronousQueue and a maximum of one thread, a task submitted
 * while that thread is busy goes to the rejection handler.
 */
package no.torveto.util;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import no.torveto.txserver.watcher.ThreadWatcher;

import org.slf4j.MDC;

/**
 * Single-thread ThreadPoolExecutor with a no-argument constructor and setter-based
 * configuration. Clears the MDC after each task and reports checkpoints to an
 * optional ThreadWatcher.
 */
public class SimpleThreadPoolExecutorAdapter extends ThreadPoolExecutor {

	ThreadWatcher threadWatcher;
	
	public SimpleThreadPoolExecutorAdapter() {
		// Core size zero lets the lone thread end after 60 idle seconds.
		super(0, 1, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
	}

	public void setKeepAliveTimeMillis(long keepAliveTime) {
		this.setKeepAliveTime(keepAliveTime, TimeUnit.MILLISECONDS);
	}
	
	public void setThreadWatcher(ThreadWatcher threadWatcher) {
		this.threadWatcher = threadWatcher;
	}
	
	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		if (threadWatcher != null) {
			threadWatcher.checkpoint();
		}
		super.beforeExecute(t, r);
	}
	
	@Override
		protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		// Cleared after each task, even one that threw, so its MDC values do not carry over to the
		// next task on the reused thread.
		MDC.clear();
		if (threadWatcher != null) {
			threadWatcher.checkpoint();
		}
	}
}
