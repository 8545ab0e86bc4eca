package x5;

/** Another name for {@link io.BufferedSource}. */
public interface g_2 extends io.BufferedSource, x_2 {
}
