package app.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread names are the chosen prefix plus a counter. The counter is atomic, so concurrent callers
 * never share a number.
 */
public final class NamedThreadFactory implements ThreadFactory {
	public final boolean useWorkManagerPrefix;
	public final AtomicInteger threadCount;

	@Override // java.util.concurrent.ThreadFactory
	public final Thread newThread(Runnable runnable) {
		String str = this.useWorkManagerPrefix ? "WM.task-" : "androidx.work-";
		StringBuilder sb = new StringBuilder(str);
		// The counter starts at 0 and is incremented before use, so the first thread gets number
		// 1.
		sb.append(this.threadCount.incrementAndGet());
		return new Thread(runnable, sb.toString());
	}

	public NamedThreadFactory(boolean useWorkManagerPrefix) {
		this.useWorkManagerPrefix = useWorkManagerPrefix;
		this.threadCount = new AtomicInteger(0);
	}
}
