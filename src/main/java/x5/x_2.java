package x5;

/** Another name for {@link io.Source}. */
public interface x_2 extends io.Source {
}
