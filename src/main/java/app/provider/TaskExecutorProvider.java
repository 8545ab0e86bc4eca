/*
 * Returns a new TaskExecutor on each get(). The holder class keeps one shared provider instance,
 * built on first use.
 */
package app.provider;

import javax.inject.Provider;

public final class TaskExecutorProvider implements Provider<TaskExecutor> {

	public static final class TaskExecutorProviderHolder {

		public static final TaskExecutorProvider INSTANCE = new TaskExecutorProvider();
	}


	@Override
	public final TaskExecutor get() {
		return new TaskExecutor();
	}

}
