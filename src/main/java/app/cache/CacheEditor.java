package app.cache;

/** An edit in progress on a cache entry: the response body being written into the cache. */
public interface CacheEditor {
}
