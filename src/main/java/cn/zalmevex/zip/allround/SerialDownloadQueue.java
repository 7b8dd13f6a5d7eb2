/*
 * Starts the download tasks collected for a listener, either all at once or one after another. For
 * a serial run, each batch gets its own HandlerThread whose Handler drives a SerialTaskChain. A
 * MSG_NEXT message carries the index of the task to start, and the finish listener on that task
 * posts the following index, until the index passes the end and the thread's looper is quit. The
 * handlers map, keyed by attach key, is shared between callers and chains and is locked when
 * entries are added, walked or removed. freezeSerialQueues pauses every chain through MSG_CLEAN,
 * and unfreezeSerialQueues resumes chosen ones through MSG_RETRY.
 */
package cn.zalmevex.zip.allround;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The {@link QueueHandler} with several added tasks which will be perform serially.
 */
public class SerialDownloadQueue implements QueueHandler {

    /**
     * Message codes handled by SerialTaskChain: MSG_NEXT starts the task at index arg1, MSG_CLEAN
     * detaches the chain from its current task, and MSG_RETRY starts again from the current index.
     */
    public static final int MSG_NEXT = 1;
    public static final int MSG_CLEAN = 2;
    public static final int MSG_RETRY = 3;

    /**
     * Live serial queues, mapped from attach key (the chain's hashCode) to the Handler on that
     * queue's thread. An entry is removed when its chain runs past the last task.
     */
    public final SparseArray<Handler> handlers = new SparseArray<>();

    @Override
    public int serialQueueCount() {
        return handlers.size();
    }

    @Override
    public boolean containsQueue(int id) {
        return handlers.get(id) != null;
    }


    /**
     * The new chain's hashCode is the attach key, so two calls with the same listener get separate
     * keys. Returns false without creating a thread when no tasks are found. The handler is put in
     * the map before the first MSG_NEXT is sent, so the end-of-chain removal cannot run before the
     * entry exists.
     */
    @Override
    public boolean startSerialQueue(final DownloadListener listener) {
        final SerialTaskChain chain = new SerialTaskChain();
        final int attachKey = chain.hashCode();
        final List<DownloadTask.RunningTask> tasksWithListener = DownloadTaskList.getInstance()
                .collectTasks(attachKey, listener);

        final boolean willNotStart =
                canStartTasks(attachKey, tasksWithListener, listener, true);
        if (willNotStart) {
            return false;
        }

        final HandlerThread thread = new HandlerThread(DownloadUtils
                .format("filedownloader serial thread %s-%d", listener, attachKey));
        thread.start();
        final Handler serialHandler = new Handler(thread.getLooper(), chain);
        // Handler and tasks must both be set before dispatchNext, which otherwise only logs a
        // warning and returns.
        chain.setHandler(serialHandler);
        chain.setTasks(tasksWithListener);

        synchronized (handlers) {
            handlers.put(attachKey, serialHandler);
        }

        chain.dispatchNext(0);

        return true;
    }

    /**
     * Sends MSG_CLEAN to every serial queue. Each chain then drops its finish listener and pending
     * messages on its own thread, so its current task is not stopped but its finish no longer
     * starts the next one.
     */
    @Override
    public void freezeSerialQueues() {

        synchronized (handlers) {
            for (int i = 0; i < handlers.size(); i++) {
                final int id = handlers.keyAt(i);
                final Handler anchor = handlers.get(id);
                sendCleanMessage(anchor);
            }
        }

    }

    /**
     * Starts every collected task at once, keyed by listener.hashCode(). No thread or handlers
     * entry is created, so freeze and unfreeze do not reach these runs.
     */
    @Override
    public boolean startParallelQueue(final DownloadListener listener) {
        final int attachKey = listener.hashCode();

        final List<DownloadTask.RunningTask> tasks = DownloadTaskList.getInstance().collectTasks(attachKey, listener);
        final boolean willNotStart = canStartTasks(attachKey, tasks, listener, false);
        if (willNotStart) {
            return false;
        }

        for (DownloadTask.RunningTask task : tasks) {
            task.startByQueue();
        }

        return true;
    }

    /**
     * Sends MSG_RETRY to the queue under each given key, and each chain then dispatches its
     * current index again.
     */
    @Override
    public void unfreezeSerialQueues(List<Integer> loop) {
        for (Integer i : loop) {
            final Handler anchor = handlers.get(i);
            sendRetryMessage(anchor);
        }
    }

    /**
     * Handles messages on its queue's HandlerThread. currentIndex records the task last started,
     * which release and resume rely on.
     */
    public class SerialTaskChain implements Handler.Callback {
        public List<DownloadTask.RunningTask> tasks;
        public WeakSerialListener listener;
        public Handler handler;
        public int currentIndex = 0;

        /**
         * The finish listener refers back to this chain only through a weak reference.
         */
        public SerialTaskChain() {
            listener = new WeakSerialListener(new WeakReference<>(this));
        }

        // go next task
        public final void dispatchNext(int index) {
            // Both fields are null before setup and after the chain has ended, so calls made then
            // only log a warning.
            if (handler == null || tasks == null) {
                DownloadLog.warn(this,
                        "need go next %d, but params is not ready %s %s", index, handler, tasks);
                return;
            }
            // The message goes to this chain's own handler, so handleMessage runs on the queue
            // thread whatever thread calls this.
            final Message message = handler.obtainMessage();
            message.what = MSG_NEXT;
            message.arg1 = index;

            if (DownloadLog.enabled) {
                DownloadLog.debug(SerialTaskChain.class, "start next %s %s",
                        (tasks == null || tasks.get(0) == null) ? null : tasks.get(0).getTask().getListener(),
                        message.arg1);
            }

            handler.sendMessage(message);
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_NEXT) {
                // An index at or past the size means every task has been handled. With three
                // tasks, the finish of index 2 posts 3, and 3 >= 3 ends the chain.
                if (msg.arg1 >= tasks.size()) {

                    synchronized (handlers) {
                        handlers.remove(tasks.get(0).getAttachKey());
                    }
                    // Quitting the looper ends the HandlerThread. The fields are nulled so later
                    // dispatchNext calls stop at their null check.
                    if (handler != null && handler.getLooper() != null) {
                        handler.getLooper().quit();
                        handler = null;
                        tasks = null;
                        listener = null;
                    }

                    if (DownloadLog.enabled) {
                        DownloadLog.debug(SerialTaskChain.class, "final serial %s %d",
                                (tasks == null || tasks.get(0) == null) ? null : tasks.get(0).getTask().getListener(),
                                msg.arg1);
                    }
                    return true; // All the tasks are ended

                }

                currentIndex = msg.arg1;
                final DownloadTask.RunningTask task = tasks.get(currentIndex);
                synchronized (task.getLock()) {
                    // If #startByQueue() failed when perform serial tasks, then
                    // continue to find next task which can start immediately.
                    if (task.getTask().getStatus() != 0
                            || DownloadTaskList.getInstance().notContains(task)) {
                        if (DownloadLog.enabled) {
                            DownloadLog.debug(SerialTaskChain.class, "direct go next by not contains %s %d",
                                    task, msg.arg1);
                        }
                        // go next directly
                        dispatchNext(msg.arg1 + 1);
                        return true;
                    }

                    // One WeakSerialListener is reused, with its index overwritten to the next
                    // position; this is enough because the chain starts only one task at a time.
                    // When this task finishes, the listener posts MSG_NEXT for currentIndex + 1.
                    task.getTask().addFinishListener(listener.withIndex(currentIndex + 1));
                    task.startByQueue();
                }
            } else if (msg.what == MSG_CLEAN) {
                release();
            } else if (msg.what == MSG_RETRY) {
                resume();
            }

            return true;
        }

        /**
         * Removes the finish listener from the current task and drops every queued message, so the
         * chain stops advancing until resume.
         */
        public void release() {
            final DownloadTask.RunningTask task = tasks.get(currentIndex);
            task.getTask().removeFinishListener(listener);
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Dispatches currentIndex again: the current task is restarted if its status is still 0
         * and it is still listed, otherwise the chain moves past it.
         */
        public void resume() {
            dispatchNext(currentIndex);
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public void setTasks(List<DownloadTask.RunningTask> tasks) {
            this.tasks = tasks;
        }
    }

    /**
     * Finish listener that advances its chain to a stored index. The weak reference lets the chain
     * be collected while tasks still hold this listener, after which onFinish does nothing.
     */
    public static class WeakSerialListener implements DownloadTask.OnFinishListener {
        public final WeakReference<SerialTaskChain> ownerRef;
        public int index;

        public WeakSerialListener(WeakReference<SerialTaskChain> ownerRef) {
            this.ownerRef = ownerRef;
        }

        public DownloadTask.OnFinishListener withIndex(int index) {
            this.index = index;
            return this;
        }

        @Override
        public void onFinish(DownloadTask task) {
            if (ownerRef == null || ownerRef.get() == null) {
                return; // the handler has been released.
            }
            final SerialTaskChain chain = ownerRef.get();
            chain.dispatchNext(index);
        }
    }

    // If tasksWithListener is empty, means willNotStart.
    public final boolean canStartTasks(int attachKey, List<DownloadTask.RunningTask> tasksWithListener,
                               DownloadListener listener, boolean isSerial) {
        // Returns true when the tasks will not start, so both start methods return false on a true
        // result. A null or empty list is the only case that yields true.
        if (DownloadMonitor.isEnabled()) {
            DownloadMonitor.get()
                    .onRequestStart(tasksWithListener.size(), true, listener);
        }

        if (DownloadLog.enabled) {
            DownloadLog.info(DownloadLauncher.class, "start list attachKey[%d] size[%d] listener[%s] isSerial[%B]",
                    attachKey, tasksWithListener.size(),
                    listener, isSerial);
        }

        if (tasksWithListener == null || tasksWithListener.isEmpty()) {
            DownloadLog.warn(DownloadLauncher.class,
                    "Tasks with the listener can't start, because can't find any"
                            + " task with the provided listener, maybe tasks instance has"
                            + " been started in the past, so they are all are inUsing, if"
                            + " in this case, you can use [BaseDownloadTask#reuse] to reuse"
                            + " theme first then start again: [%s, %B]", listener, isSerial);

            return true;
        }
        return false;
    }

    /**
     * Both helpers post an empty message with the code to the queue's thread, where
     * SerialTaskChain.handleMessage acts on it.
     */
    public final void sendCleanMessage(Handler anchor) {
        anchor.sendEmptyMessage(SerialDownloadQueue.MSG_CLEAN);
    }

    public final void sendRetryMessage(Handler anchor) {
        anchor.sendEmptyMessage(SerialDownloadQueue.MSG_RETRY);
    }
}
