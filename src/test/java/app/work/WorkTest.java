/*
 * Unit tests, run under Robolectric, for the work-scheduling types: Constraints equality and
 * copying, OneTimeWorkRequest building and its checks on expedited work, NamedThreadFactory thread
 * naming, and building workers by reflection. Each test creates its own objects, so no state
 * passes between tests. Only the worker-factory test needs the Robolectric application context.
 */
package app.work;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;

import androidx.work.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {
    /**
     * Minimal worker that always reports success; its class and its name serve as the worker type
     * in the builder and factory tests.
     */
    public static class EchoWorker extends Worker {
        public EchoWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public Result doWork() {
            return Result.success();
        }
    }

    /**
     * Builds a non-default Constraints that requires charging and an unmetered network, so two
     * calls give equal but distinct objects; the build test also uses it as a constraint set that
     * expedited work refuses.
     */
    static Constraints charging() {
        Constraints c = new Constraints(new Constraints.ContentTriggersHolder());
        c.requiresCharging = true;
        c.requiredNetworkType = NetworkType.UNMETERED;
        return c;
    }

    @Test
    public void constraintsBuiltAlikeAreEqualAndACopyKeepsTheFlags() {
        // Equality compares field values, not identity: two separately built sets match, and the
        // copy constructor carries both flags over.
        assertEquals(charging(), charging());
        assertEquals(charging(), new Constraints(charging()));
        // DEFAULT differs from the charging set, so at least one of the two flags takes part in
        // equality.
        assertNotEquals(Constraints.DEFAULT, charging());
        Constraints.ContentTriggersHolder holder = new Constraints.ContentTriggersHolder();
        // A single registered content URI is enough for hasContentUriTriggers to report true.
        holder.triggers.add(Uri.parse("content://media"), true);
        assertTrue(new Constraints(holder).hasContentUriTriggers());
    }

    @Test
    public void buildGivesEachRequestItsOwnIdAndRefusesBadExpeditedWork() {
        OneTimeWorkRequest.OneTimeWorkRequestBuilder builder = new OneTimeWorkRequest.OneTimeWorkRequestBuilder(EchoWorker.class);
        OneTimeWorkRequest first = builder.build();
        // Each build call yields a new id even from the same builder, so one builder can be reused
        // without its requests sharing an id.
        assertNotEquals(first.id, builder.build().id);
        assertEquals(first.getStringId(), first.workSpec.id);
        assertTrue(first.tags.contains(EchoWorker.class.getName()));

        // An expedited request with a 1000 ms initial delay fails with this exact message; the
        // delay is then reset to 0 so that the next failure comes from the charging constraints
        // alone.
        builder.workSpec.expedited = true;
        builder.workSpec.initialDelay = 1000L;
        assertEquals("Expedited jobs cannot be delayed", assertThrows(IllegalArgumentException.class, builder::build).getMessage());
        builder.workSpec.initialDelay = 0L;
        builder.workSpec.constraints = charging();
        assertThrows(IllegalArgumentException.class, builder::build);
    }

    @Test
    public void threadNamesCountUpWithTheirPrefix() {
        NamedThreadFactory factory = new NamedThreadFactory(true);
        // Numbering is per factory instance and starts at 1; the boolean picks the prefix, and a
        // fresh factory given false starts its own count at androidx.work-1.
        assertEquals("WM.task-1", factory.newThread(() -> { }).getName());
        assertEquals("WM.task-2", factory.newThread(() -> { }).getName());
        assertEquals("androidx.work-1", new NamedThreadFactory(false).newThread(() -> { }).getName());
    }

    @Test
    public void workerFactoryBuildsTheNamedWorkerOrReturnsNull() {
        ReflectionWorkerFactory factory = new ReflectionWorkerFactory() { };
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run runs each task it is handed directly on the calling thread, so nothing
        // here needs a background thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        assertTrue(factory.createWorker(context, EchoWorker.class.getName(), params) instanceof EchoWorker);
        // An unknown class name yields null rather than an exception, so callers must check the
        // result for null.
        assertNull(factory.createWorker(context, "app.work.NoSuchWorker", params));
    }
}
