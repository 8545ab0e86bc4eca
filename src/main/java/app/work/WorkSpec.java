package app.work;

/**
 * A work spec: the request's id, its worker class, initial delay, constraints and whether it
 * runs expedited.
 */
public final class WorkSpec {
    public String id;
    public String workerClassName;
    /** In milliseconds. */
    public long initialDelay;
    public Constraints constraints = Constraints.DEFAULT;
    public boolean expedited;

    public WorkSpec(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    /** A copy with its own copy of the constraints. */
    public WorkSpec(WorkSpec other) {
        this.id = other.id;
        this.workerClassName = other.workerClassName;
        this.initialDelay = other.initialDelay;
        this.constraints = new Constraints(other.constraints);
        this.expedited = other.expedited;
    }
}
