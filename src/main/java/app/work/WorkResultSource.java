/*
 * Declares a single abstract getResult that supplies a WorkerResult to callers.
 */
package app.work;

import android.annotation.SuppressLint;

@SuppressLint("AddedAbstractMethod")
public abstract class WorkResultSource {
    public abstract WorkerResult getResult();
}
