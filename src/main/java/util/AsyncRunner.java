package util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs reader work off the UI thread, one task at a time in submission order. onPreExecute and
 * onPostExecute run on the main thread and doInBackground on the worker; a task cancelled first,
 * or whose doInBackground throws (the exception is logged), gets no onPostExecute.
 */
public class AsyncRunner {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Task2<?>, Future<?>> running = new ConcurrentHashMap<>();

    /**
     * Queues the task. onPreExecute and the hand-over to the worker are posted to the main
     * thread, so code that follows the submit call in the same main-thread pass runs first. A
     * task may be submitted again once it has finished or been cancelled.
     */
    public <T> void submit(final Task2<T> task) {
        if (task == null || executor.isShutdown()) {
            return;
        }
        task.cancelled = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task.cancelled || executor.isShutdown()) {
                    return;
                }
                task.onPreExecute();
                final Future<?>[] self = new Future<?>[1];
                Future<?> future = executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (task.cancelled) {
                            running.remove(task);
                            return;
                        }
                        final T result;
                        try {
                            result = task.doInBackground();
                        } catch (RuntimeException e) {
                            Log.e("AsyncRunner", "doInBackground failed", e);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (running.get(task) == self[0]) {
                                        running.remove(task);
                                    }
                                }
                            });
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (running.get(task) != self[0]) {
                                    return;
                                }
                                running.remove(task);
                                if (!task.cancelled) {
                                    task.onPostExecute(result);
                                }
                            }
                        });
                    }
                });
                self[0] = future;
                running.put(task, future);
            }
        });
    }

    /**
     * Same as submit.
     */
    public <T> void execute(Task2<T> task) {
        submit(task);
    }

    /**
     * Stops a queued task from starting and drops its result if it is already running.
     */
    public void cancel(Task2<?> task) {
        if (task == null) {
            return;
        }
        task.cancelled = true;
        Future<?> future = running.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }

    /**
     * Cancels everything and stops the worker; later submits are ignored.
     */
    public void shutdown() {
        for (Task2<?> task : running.keySet()) {
            task.cancelled = true;
        }
        running.clear();
        executor.shutdownNow();
    }

    /**
     * One piece of background work with an optional result for the main thread.
     */
    public abstract static class Task2<T> {
        public volatile boolean cancelled;

        public void onPreExecute() {
        }

        public abstract T doInBackground();

        public void onPostExecute(T result) {
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    /**
     * The same task under the name most callers use.
     */
    public abstract static class Task<T> extends Task2<T> {
    }

    /**
     * The same task, used where the result drives an update on the main thread.
     */
    public abstract static class ResultTask<T> extends Task2<T> {
    }
}
