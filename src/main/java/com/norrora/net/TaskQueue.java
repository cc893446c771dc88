package com.norrora.net;

import java.util.ArrayList;

/**
 * NetworkRequest using ArrayList as a Queue
 * 
 */

public final class TaskQueue {

	private static TaskQueue instance;

	/**
	 * Lazy singleton with no locking. Callers on different threads may race to create it.
	 */
	public static TaskQueue getInstance() {
		if (instance == null) {
			instance = new TaskQueue();
		}
		return instance;
	}

	private ArrayList running = new ArrayList();
	private ArrayList pending = new ArrayList();

	/**
	 * At most 5 tasks run at once. The rest wait in pending and start in FIFO order as running
	 * ones finish.
	 */
	public final synchronized void enqueue(final Runnable task) {
		pending.add(task);

		// run it!
		if (running.size() < 5) {
			startNext();
		}
	}

	/**
	 * Every task must call this exactly once when it ends, or its slot is never freed and pending
	 * tasks stall.
	 */
	public final synchronized void onTaskFinished(final Runnable task) {
		running.remove(task);

		// go next
		startNext();
	}

	/**
	 * Each task gets its own new thread. The lists are guarded by the queue's lock, as this is called
	 * from both the enqueuing thread and the worker threads.
	 */
	private void startNext() {
		if (!pending.isEmpty()) {
			final Runnable task = (Runnable) pending.get(0);
			pending.remove(0);

			running.add(task);
			new Thread(task).start();
		}
	}

}
