/*
 * Builds a ListenableWorker from a class name by reflection, using its (Context, WorkerParameters)
 * constructor. A failed lookup or construction is logged and yields null instead of throwing. The
 * only failure that throws is a worker whose isUsed() is true, which raises IllegalStateException
 * because each call must return a fresh instance.
 */
package app.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public abstract class ReflectionWorkerFactory {
	public static final String TAG = Logger.createTag("WorkerFactory");

	public final ListenableWorker createWorker(Context context, String workerClassName, WorkerParameters workerParameters) {
		Class<? extends ListenableWorker> workerClass = null;
		try {
			// asSubclass throws for a class that is not a ListenableWorker; that failure is caught
			// and logged like a missing class.
			workerClass = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
		} catch (Throwable e) {
			Logger.get().error(TAG, "Invalid class: " + workerClassName, e);
		}
		ListenableWorker listenableWorker = null;
		if (workerClass != null) {
			try {
				// Needs a constructor with exactly this signature; a worker without one is logged
				// and null is returned.
				listenableWorker = workerClass.getDeclaredConstructor(Context.class, WorkerParameters.class).newInstance(context, workerParameters);
			} catch (Throwable e) {
				Logger.get().error(TAG, "Could not instantiate " + workerClassName, e);
			}
		}
		if (listenableWorker != null && listenableWorker.isUsed()) {
			throw new IllegalStateException(String.format("WorkerFactory (%s) returned an instance of a ListenableWorker (%s) which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.", getClass().getName(), workerClassName));
		}
		return listenableWorker;
	}
}
