/*
 * Runs tasks on the main thread. A call made on the main thread runs its task at once; other
 * threads add it to pending under the lock, skipping a task already there, and post
 * dispatchRunnable to the main looper. The dispatch swaps pending and running under the lock, then
 * runs the batch without holding it, so tasks enqueued meanwhile gather in the new pending list.
 */
package app.taskqueue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

// 主线程任务队列实现
class MainThreadTaskQueue extends TaskQueue {
    private final Object lock = new Object();
    private ArrayList<Task> pending = new ArrayList<>();
    private ArrayList<Task> running = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                // 交换 pending 和 running 队列
                ArrayList<Task> temp = running;
                running = pending;
                pending = temp;
            }

            // 执行运行队列中的所有任务
            int size = running.size();
            for (int i = 0; i < size; i++) {
                running.get(i).run();
            }
            running.clear();
        }
    };

    public MainThreadTaskQueue() {}

    @Override
    public void removeTask(Task task) {
        synchronized (lock) {
            // Only reaches pending; a task already swapped into running still runs.
            pending.remove(task);
        }
    }

    @Override
    public void enqueue(Task task) {
        // 如果在主线程，直接执行任务
        if (TaskQueue.isMainThread()) {
            task.run();
            return;
        }

        boolean shouldPost = false;
        synchronized (lock) {
            // 检查任务是否已经在队列中
            if (pending.contains(task)) {
                return;
            }

            pending.add(task);
            // 如果这是第一个任务，需要启动消息处理
            shouldPost = pending.size() == 1;
        }

        if (shouldPost) {
            handler.post(dispatchRunnable);
        }
    }
}
