package http;

/** Encodes requests and decodes responses on one connection. */
public interface StreamCodec {
}
