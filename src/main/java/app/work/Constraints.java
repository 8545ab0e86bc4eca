/*
 * Describes what work needs before it runs: network type, charging, idle, battery, storage, and
 * content URI triggers with their delays. All three constructors start from the same defaults: no
 * network requirement, delays of -1 and an empty trigger set. The holder constructor takes the
 * holder's triggers on API level N and above, and the copy constructor copies every field except
 * the two delays, which stay -1. equals and hashCode cover all eight fields, and WorkRequest's
 * builder reads hasContentUriTriggers and the boolean flags to check expedited requests.
 */
package app.work;

import android.os.Build;

import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;

public final class Constraints {
    public boolean batteryNotLow;
    public long contentTriggerMaxDelayMillis;
    /**
     * -1 is the default here; equals compares the value exactly.
     */
    public long contentTriggerUpdateDelayMillis;
    public ContentUriTriggers contentUriTriggers;
    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public NetworkType requiredNetworkType;
    public boolean requiresStorageNotLow;
    /**
     * Built with a fresh holder, so on API level N and above its triggers are that holder's empty
     * set.
     */
    public static final Constraints DEFAULT = new Constraints(new ContentTriggersHolder());

    public Constraints() {
        this.requiredNetworkType = NetworkType.NOT_REQUIRED;
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = new ContentUriTriggers();
    }

    public Constraints(ContentTriggersHolder holder) {
        this.requiredNetworkType = NetworkType.NOT_REQUIRED;
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = new ContentUriTriggers();
        this.batteryNotLow = false;
        this.requiresCharging = false;
        this.requiredNetworkType = NetworkType.NOT_REQUIRED;
        this.requiresDeviceIdle = false;
        this.requiresStorageNotLow = false;
        // Below N, the triggers stay the empty set created above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.contentUriTriggers = holder.triggers;
            this.contentTriggerUpdateDelayMillis = -1L;
            this.contentTriggerMaxDelayMillis = -1L;
        }
    }

    public Constraints(Constraints constraints) {
        this.requiredNetworkType = NetworkType.NOT_REQUIRED;
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = new ContentUriTriggers();
        this.batteryNotLow = constraints.batteryNotLow;
        this.requiresCharging = constraints.requiresCharging;
        this.requiredNetworkType = constraints.requiredNetworkType;
        this.requiresDeviceIdle = constraints.requiresDeviceIdle;
        this.requiresStorageNotLow = constraints.requiresStorageNotLow;
        // Shares the same ContentUriTriggers object rather than copying it, so changes through
        // either Constraints are seen by both.
        this.contentUriTriggers = constraints.contentUriTriggers;
    }

    /**
     * True once at least one trigger has been added.
     */
    public final boolean hasContentUriTriggers() {
        return this.contentUriTriggers.size() > 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class before any field is compared.
        if (obj == null || Constraints.class != obj.getClass()) {
            return false;
        }
        Constraints constraints = (Constraints) obj;
        if (this.batteryNotLow != constraints.batteryNotLow) {
            return false;
        }
        if (this.requiresCharging != constraints.requiresCharging) {
            return false;
        }
        if (this.requiresDeviceIdle != constraints.requiresDeviceIdle) {
            return false;
        }
        if (this.requiresStorageNotLow != constraints.requiresStorageNotLow) {
            return false;
        }
        if (this.contentTriggerUpdateDelayMillis != constraints.contentTriggerUpdateDelayMillis) {
            return false;
        }
        if (this.contentTriggerMaxDelayMillis != constraints.contentTriggerMaxDelayMillis) {
            return false;
        }
        if (this.requiredNetworkType != constraints.requiredNetworkType) {
            return false;
        }
        return this.contentUriTriggers.equals(constraints.contentUriTriggers);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in a fixed order, multiplying by 31 at each step. Each long delay is
        // mixed as its high half XORed with its low half, so the default -1 contributes
        // (int)(0xFFFFFFFF00000000) = 0. Because the fields match those compared in equals, equal
        // objects hash alike.
        int withBatteryNotLow = this.requiredNetworkType.hashCode() * 31 + (this.batteryNotLow ? 1 : 0);
        int withRequiresCharging = ((withBatteryNotLow * 31) + (this.requiresCharging ? 1 : 0)) * 31;
        int withRequiresDeviceIdle = (withRequiresCharging + (this.requiresDeviceIdle ? 1 : 0)) * 31;
        int withUpdateDelay = (((withRequiresDeviceIdle + (this.requiresStorageNotLow ? 1 : 0)) * 31) + ((int) (this.contentTriggerUpdateDelayMillis ^ (this.contentTriggerUpdateDelayMillis >>> 32)))) * 31;
        long maxDelay = this.contentTriggerMaxDelayMillis;
        return (((withUpdateDelay + ((int) (maxDelay ^ (maxDelay >>> 32)))) * 31) + this.contentUriTriggers.hashCode());
    }

    /**
     * Carries a trigger set into the constructor, which reads it only on API level N and above.
     */
    public static final class ContentTriggersHolder {
        public ContentUriTriggers triggers = new ContentUriTriggers();
    }
}
