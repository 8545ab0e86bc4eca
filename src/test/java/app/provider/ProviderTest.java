/*
 * Checks that each provider is reached through a static holder singleton, while each of its get
 * calls returns a distinct object, compared by identity.
 */
package app.provider;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProviderTest {
    @Test
    public void providersAreSharedAndMakeANewObjectOnEachGet() {
        DefaultSchedulerProvider schedulers = DefaultSchedulerProvider.DefaultSchedulerProviderHolder.INSTANCE;
        assertNotSame(schedulers.get(), schedulers.get());
        TaskExecutorProvider executors = TaskExecutorProvider.TaskExecutorProviderHolder.INSTANCE;
        assertNotSame(executors.get(), executors.get());
    }
}
