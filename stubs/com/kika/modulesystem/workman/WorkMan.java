// Stand-in for the vendor module system's task runner: obtain(type).submit(mode, task) runs the
// task on the mode's threads and answers an id that cancel() takes.
package com.kika.modulesystem.workman;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkMan {
    private static final WorkMan INSTANCE = new WorkMan();
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<>();

    public interface Task<T> {
        void run(Class<T> type);
    }

    public final class Worker<T> {
        private final Class<T> type;

        Worker(Class<T> type) {
            this.type = type;
        }

        public int submit(WorkMode mode, Task<T> task) {
            int id = ids.incrementAndGet();
            tasks.put(id, mode.executor.submit(() -> {
                try {
                    task.run(type);
                } finally {
                    tasks.remove(id);
                }
            }));
            return id;
        }
    }

    public static WorkMan getInstance() {
        return INSTANCE;
    }

    public <T> Worker<T> obtain(Class<T> type) {
        return new Worker<>(type);
    }

    public void cancel(int id) {
        Future<?> f = tasks.remove(id);
        if (f != null) f.cancel(true);
    }
}
