package push;

import android.app.Activity;
import android.util.Log;

import com.alroro.jdvnlvigilance.mUtils.PreferenceUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Receives the push token requested at start-up and stores it as the device id that login sends.
 * A failed request leaves the stored id as it was.
 */
public final class TokenCompleteListener implements OnCompleteListener<String> {
    public final Activity activity;

    public TokenCompleteListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("TokenCompleteListener", "Fetching push token failed", task.getException());
            return;
        }
        PreferenceUtil.getInstance(activity).setDeviceId(task.getResult());
    }
}
