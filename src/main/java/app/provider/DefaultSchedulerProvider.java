/*
 * Returns a new DefaultScheduler on each get(). The holder class offers one shared provider
 * instance, created when the holder class is first used.
 */
package app.provider;

import javax.inject.Provider;

public final class DefaultSchedulerProvider implements Provider<DefaultScheduler> {

	public static final class DefaultSchedulerProviderHolder {

		public static final DefaultSchedulerProvider INSTANCE = new DefaultSchedulerProvider();
	}


	@Override
	public final DefaultScheduler get() {
		return new DefaultScheduler();
	}

}
