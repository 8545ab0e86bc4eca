package p;

/** AndroidX's array-backed map. */
public class SimpleArrayMap<K, V> extends androidx.collection.SimpleArrayMap<K, V> {
    public SimpleArrayMap(int capacity) {
        super(capacity);
    }
}
