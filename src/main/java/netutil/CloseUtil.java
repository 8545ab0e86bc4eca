package netutil;

/** The network pieces' name for {@link util.CloseUtil}; its static members are inherited. */
public final class CloseUtil extends util.CloseUtil {
    private CloseUtil() {
    }
}
