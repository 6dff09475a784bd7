/*
 * Runs tasks one at a time, in arrival order, on the given Handler's thread. d filters each task
 * and posts it, and enqueue adds it and starts it if nothing is running. handleHead runs the head,
 * and pollAfterDelay removes it after its delay and then runs the next task. The head stays queued
 * while it waits, so type 3 tasks are dropped while a type 1 task runs. A type 4 task may run at
 * once.
 */
package me.yokeyword.fragmentation.j;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

import me.yokeyword.fragmentation.c;
import me.yokeyword.fragmentation.g_2;

public class b {

    /**
     * 待执行的任务队列,按顺序逐个执行
     */
    private Queue<a> queue = new LinkedList<>();
    private Handler handler;

    public b(Handler handler) {
        this.handler = handler;
    }

    private void enqueue(a task) {
        queue.add(task);
        // Size 1 after the add means the queue was empty and no delayed poll is pending, so this
        // task must be started here.
        if (queue.size() == 1) {
            handleHead();
        }
    }

    private void pollAfterDelay(final a task) {
        if (task.b == 1) {
            c current = g_2.c(task.a);
            // 取不到当前页面时使用默认等待时长
            task.c = current == null ? 300L : current.r().n();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The head is removed only after its delay, so isThrottled() still sees a running type 1
                // task.
                queue.poll();
                handleHead();
            }
        }, task.c);
    }


    private void handleHead() {
        if (queue.isEmpty()) {
            return;
        }
        a task = queue.peek();
        task.a();
        //手动触发切换下个任务
        pollAfterDelay(task);
    }

    private boolean isThrottled(a task) {
        // 队首任务类型为1时,跳过类型为3的任务
        if (task.b == 3) {
            a head = queue.peek();
            if (head != null && head.b == 1) {
                return true;
            }
        }
        return false;
    }

    public void d(final a task) {
        if (isThrottled(task)) return;
        if (task.b == 4) {
            if (queue.isEmpty() && Thread.currentThread() == Looper.getMainLooper().getThread()) {
                //队列为空且在主线程时直接执行
                task.a();
                return;
            }
        }
        // The enqueue is posted, so every change to the queue happens on the Handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                enqueue(task);
            }
        });
    }

}
