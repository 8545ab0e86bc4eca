package app.provider;

/**
 * get() builds a new TaskExecutor on every call. Only the provider itself is shared.
 */
public final class TaskExecutorProvider implements r4.a_2 {

	public static final class TaskExecutorProviderHolder {

		public static final TaskExecutorProvider INSTANCE = new TaskExecutorProvider();
	}


	@Override
	public final Object get() {
		return new TaskExecutor();
	}

}
