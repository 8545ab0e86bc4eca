package r4;

/** Supplies an instance of a type on each call. */
public interface a_2 {
    Object get();
}
