/*
 * Checks that each transport priority maps to an int and back to itself, that the highest priority
 * maps to 2, and that an int with no priority, such as 7, throws IllegalArgumentException.
 */
package app.priority;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.datatransport.Priority;

@RunWith(RobolectricTestRunner.class)
public class PriorityMappingTest {
    @Test
    public void prioritiesRoundTripAndUnknownValuesAreRefused() {
        assertEquals(2, PriorityMapping.toValue(Priority.HIGHEST));
        for (Priority priority : Priority.values()) {
            assertEquals(priority, PriorityMapping.fromValue(PriorityMapping.toValue(priority)));
        }
        assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(7));
    }
}
