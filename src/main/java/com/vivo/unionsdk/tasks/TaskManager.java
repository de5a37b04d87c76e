/*
 * Keeps one process-wide list of Task objects and runs them in the order they were added. The
 * single instance is created on first use through a holder class. Each task runs in its own try
 * block, so a Throwable from one task is logged and reported to StabilityMonitor while the
 * remaining tasks still run.
 */
package com.vivo.unionsdk.tasks;

import app.util.codec.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务管理类
 *
 */
public class TaskManager {
    /**
     * Nothing here ever removes entries, and duplicates are accepted, so a task added twice runs
     * twice.
     */
    private List<Task> tasks;

    public static class InstanceHolder {
        private static final TaskManager instance = new TaskManager();

        public static TaskManager getInstance() {
            return instance;
        }
    }

    /**
     * 获取任务管理实例
     *
     * @return TaskManager TaskManager实例.
     */
    public static TaskManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public List<Task> getTasks() {
        // Returns the live list itself, so any change a caller makes alters what runAll will run.
        return tasks;
    }

    private TaskManager() {
        tasks = new ArrayList<>();
    }

    /**
     * 添加任务
     *
     * @param task task.
     */
    public void addTask(Task task) {
        tasks.add(task);
    }

    /**
     * 运行所有的任务
     *
     * @param context context.
     */
    public void runAll(Context context) {
        // Tasks run one after another on the calling thread, in insertion order.
        for (Task task : tasks) {
            try {
                task.run(context);
            } catch (Throwable e) {
                LOG.e(StringDecoder.decrypt2(new byte[]{}, 185), 
                    StringDecoder.decrypt2(new byte[]{}, 21), e);
                StabilityMonitor.getInstance().reportException(e, false);
            }
        }
    }
}
