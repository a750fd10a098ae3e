package com.melronex.app;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The services do their work on threads of their own: runs a start, then waits up to five seconds
 * for each thread that it started.
 */
public final class Workers {

    private Workers() {
    }

    public static <T> T await(Callable<T> start) throws Exception {
        // The snapshot is copied before start runs, so only threads that start created count as
        // new.
        Set<Thread> before = Set.copyOf(Thread.getAllStackTraces().keySet());
        T started = start.call();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads with default names are joined. A thread still running after five
            // seconds is left running, and the method returns anyway.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(5000);
            }
        }
        return started;
    }
}
