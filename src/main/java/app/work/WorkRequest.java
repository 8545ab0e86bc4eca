/*
 * Pairs a request UUID with its WorkSpec and set of tags. The nested builder starts a WorkSpec
 * keyed by a random id and tagged with the worker's class name. build() creates the request and
 * checks the expedited rules against the spec's constraints. It then gives the builder a new id
 * and a copied spec, so later builder edits go to the copy.
 */
package app.work;

import android.os.Build;

import androidx.work.ListenableWorker;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class WorkRequest {
    public Set<String> tags;
    public UUID id;
    public WorkSpec workSpec;

    public WorkRequest(UUID id, WorkSpec workSpec, Set<String> tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }

    public final String getStringId() {
        return this.id.toString();
    }

    public static abstract class WorkRequestBuilder<B extends WorkRequestBuilder<?, ?>, W extends WorkRequest> {
        public UUID id = UUID.randomUUID();
        public WorkSpec workSpec;
        public HashSet<String> tags = new HashSet<>();

        public WorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
            this.workSpec = new WorkSpec(this.id.toString(), workerClass.getName());
            this.tags.add(workerClass.getName());
        }

        public final W build() {
            // Casts this builder to OneTimeWorkRequestBuilder, so build works only for that
            // builder type; any other subclass gets a ClassCastException.
            W request = (W) new OneTimeWorkRequest((OneTimeWorkRequest.OneTimeWorkRequestBuilder) this);
            Constraints constraints = this.workSpec.constraints;
            // By precedence this is (content triggers on API level N and above) or idle or
            // battery-not-low or charging. The network and storage flags are excluded, which
            // matches the message below.
            boolean hasUnsupportedConstraints = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && constraints.hasContentUriTriggers() || constraints.requiresDeviceIdle || constraints.batteryNotLow || constraints.requiresCharging;
            WorkSpec spec = this.workSpec;
            if (spec.expedited) {
                if (hasUnsupportedConstraints) {
                    throw new IllegalArgumentException("Expedited jobs only support network and storage constraints");
                }
                // Any positive initial delay is rejected for an expedited request.
                if (spec.initialDelay > 0) {
                    throw new IllegalArgumentException("Expedited jobs cannot be delayed");
                }
            }
            // A fresh id and spec copy let the same builder produce another distinct request.
            this.id = UUID.randomUUID();
            WorkSpec copiedSpec = new WorkSpec(this.workSpec);
            this.workSpec = copiedSpec;
            copiedSpec.id = this.id.toString();
            return request;
        }
    }
}
