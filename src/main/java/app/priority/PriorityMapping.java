package app.priority;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

/** Maps {@link Priority} values to integers for storage. */
public final class PriorityMapping {
  public static HashMap<Priority, Integer> valueByPriority = new HashMap<>();
  public static SparseArray<Priority> priorityByValue = new SparseArray<>();

  static {
    valueByPriority.put(Priority.DEFAULT, 0);
    valueByPriority.put(Priority.VERY_LOW, 1);
    valueByPriority.put(Priority.HIGHEST, 2);
    // The reverse table is filled from the forward map, so each stored value maps back to one
    // Priority only while the forward values stay distinct.
    for (Priority priority : valueByPriority.keySet()) {
      int value = valueByPriority.get(priority);
      priorityByValue.append(value, priority);
    }
  }

  /** Converts from a {@link Priority} to its storable {@code int} representation. */
  public static int toValue(Priority priority) {
    Integer result = valueByPriority.get(priority);
    // Null means this Priority has no entry above. Stored values depend on 0, 1 and 2 keeping
    // their current meaning.
    if (result == null) {
      throw new IllegalStateException(
          "PriorityMapping is missing known Priority value " + priority);
    }
    return result;
  }

  /** Converts from the stored {@code int} representation back to its {@link Priority}. */
  public static Priority fromValue(int value) {
    Priority priority = priorityByValue.get(value);
    // Any int other than 0, 1 or 2 throws.
    if (priority == null) {
      throw new IllegalArgumentException("Unknown Priority for value " + value);
    }
    return priority;
  }
}
