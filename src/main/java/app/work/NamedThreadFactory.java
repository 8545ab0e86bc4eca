/*
 * Creates plain threads named by a prefix and a running count. The prefix is "WM.task-" when the
 * flag is set and "androidx.work-" otherwise, so the third thread of a flagged factory is named
 * "WM.task-3".
 */
package app.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
	public final boolean useWorkManagerPrefix;
	/**
	 * Starts at 0 and is incremented before each use, so the first name ends in 1; being atomic
	 * keeps the numbers unique when threads are created concurrently.
	 */
	public final AtomicInteger threadCount;

	@Override
	public final Thread newThread(Runnable runnable) {
		String prefix = this.useWorkManagerPrefix ? "WM.task-" : "androidx.work-";
		StringBuilder name = new StringBuilder(prefix);
		name.append(this.threadCount.incrementAndGet());
		return new Thread(runnable, name.toString());
	}

	public NamedThreadFactory(boolean useWorkManagerPrefix) {
		this.useWorkManagerPrefix = useWorkManagerPrefix;
		this.threadCount = new AtomicInteger(0);
	}
}
