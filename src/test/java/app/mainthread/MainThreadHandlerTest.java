/*
 * Checks that the shared main-thread handler takes a message carrying a task object and throws
 * NullPointerException for a message with what 0 and no object.
 */
package app.mainthread;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadHandlerTest {
    @Test
    public void aTaskMessageIsConsumedAndAMissingTaskThrows() {
        Handler handler = MainThreadHandler.getInstance().handler;
        handler.dispatchMessage(Message.obtain(handler, 0, new MainThreadHandler.Task()));
        assertThrows(NullPointerException.class, () -> handler.dispatchMessage(Message.obtain(handler, 0)));
    }
}
