// Stand-in for the vendor module system's work modes: where a WorkMan task runs.
package com.kika.modulesystem.workman;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkMode {
    private static final WorkMode IO = new WorkMode(Executors.newCachedThreadPool());
    final ExecutorService executor;

    private WorkMode(ExecutorService executor) {
        this.executor = executor;
    }

    public static WorkMode IO() {
        return IO;
    }
}
