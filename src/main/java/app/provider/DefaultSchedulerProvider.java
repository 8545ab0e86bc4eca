package app.provider;

/**
 * get() builds a new DefaultScheduler on every call. Only the provider itself is shared.
 */
public final class DefaultSchedulerProvider implements r4.a_2 {

	public static final class DefaultSchedulerProviderHolder {

		public static final DefaultSchedulerProvider INSTANCE = new DefaultSchedulerProvider();
	}


	@Override
	public final Object get() {
		return new DefaultScheduler();
	}

}
