/*
 * Starts four daemon threads for two tasks and stops them by interrupting. The three threads
 * sharing otherTask run the same Runnable instance concurrently.
 */
package com.amap.api.request;

final class WorkerThreadPool {
    private Thread[] threads = new Thread[4];

    // The first thread runs firstTask, the remaining three run otherTask.
    public WorkerThreadPool(Runnable firstTask, Runnable otherTask) {
        for (int i = 0; i < 4; i++)
            if (i == 0)
                this.threads[0] = new Thread(firstTask);
            else
                this.threads[i] = new Thread(otherTask);
    }

    public final void start() {
        Thread[] allThreads = this.threads;
        int j = allThreads.length;
        for (int i = 0; i < j; i++) {
            final Thread thread = allThreads[i];
            // setDaemon has to come before start, because it throws on a live thread; calling
            // start a second time also throws.
            thread.setDaemon(true);
            thread.start();
        }
    }

    public final void stop() {
        if (this.threads == null)
            return;
        int j = this.threads.length;
        for (int i = 0; i < j; i++) {
            // Interrupting only asks each task to stop. Afterwards the array is dropped, so start
            // cannot be used again.
            this.threads[i].interrupt();
            this.threads[i] = null;
        }
        this.threads = null;
    }
}
