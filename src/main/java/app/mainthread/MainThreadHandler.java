/*
 * Holds one Handler bound to the main looper, created lazily by getInstance. Its callback claims
 * messages whose what is 0, expects obj to be a Task and throws NullPointerException for a null
 * one; every other what is left unhandled.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadHandler {
	public static MainThreadHandler instance;

	public final Handler handler;
	public final Object lock;

	public static final class Task {
	}

	public static MainThreadHandler getInstance() {
		if (instance == null) {
			instance = new MainThreadHandler();
		}
		return instance;
	}

	public MainThreadHandler() {
		this.lock = new Object();
		this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public final boolean handleMessage(Message msg) {
				// Returning false lets the Handler's own handleMessage process the message.
				if (msg.what != 0) {
					return false;
				}
				Task task = (Task) msg.obj;
				synchronized (MainThreadHandler.this.lock) {
					if (task == null) {
						throw new NullPointerException();
					}
				}
				return true;
			}
		});
	}
}
