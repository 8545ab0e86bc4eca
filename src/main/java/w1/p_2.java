package w1;

import app.work.Constraints;

/**
 * A work spec: the request's id, its worker class, initial delay, constraints and whether it
 * runs expedited.
 */
public final class p_2 {
    /** The id. */
    public String a;
    /** The worker class name. */
    public String c;
    /** The initial delay in milliseconds. */
    public long g;
    /** The constraints. */
    public Constraints j = Constraints.DEFAULT;
    /** Whether the work is expedited. */
    public boolean q_3;

    public p_2(String id, String workerClassName) {
        this.a = id;
        this.c = workerClassName;
    }

    /** A copy with its own copy of the constraints. */
    public p_2(p_2 other) {
        this.a = other.a;
        this.c = other.c;
        this.g = other.g;
        this.j = new Constraints(other.j);
        this.q_3 = other.q_3;
    }
}
