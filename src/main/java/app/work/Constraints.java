package app.work;

import android.os.Build;

import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;

/**
 * Content-trigger delays default to -1. equals and hashCode compare every field, so new fields
 * need adding to both.
 */
public final class Constraints {
    public boolean batteryNotLow;
    public long contentTriggerMaxDelayMillis;
    public long contentTriggerUpdateDelayMillis;
    public ContentUriTriggers contentUriTriggers;
    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public NetworkType requiredNetworkType;
    public boolean requiresStorageNotLow;
    /**
     * Built from an empty holder, so it requires no network, charging, idle, battery or storage
     * condition and has no content triggers.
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
        // Before API 24 the holder's triggers are ignored and the fresh empty set is kept, so
        // hasContentUriTriggers() is false there.
        if (Build.VERSION.SDK_INT >= 24) {
            this.contentUriTriggers = holder.triggers;
            this.contentTriggerUpdateDelayMillis = -1L;
            this.contentTriggerMaxDelayMillis = -1L;
        }
    }

    /**
     * The copy shares the source's ContentUriTriggers instance. Both delays are not copied and
     * stay -1.
     */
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
        this.contentUriTriggers = constraints.contentUriTriggers;
    }

    public final boolean hasContentUriTriggers() {
        // An empty trigger set counts as no triggers.
        return this.contentUriTriggers.size() > 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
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
        int i;
        int i2;
        int i3;
        int i4;
        // Order: network type, four booleans, both delays, then triggers, each step times 31.
        // Overflow wraps silently.
        int hashCode = this.requiredNetworkType.hashCode() * 31;
        i = this.batteryNotLow ? 1 : 0;
        int i5 = hashCode + i;
        i2 = this.requiresCharging ? 1 : 0;
        int i6 = ((i5 * 31) + i2) * 31;
        i3 = this.requiresDeviceIdle ? 1 : 0;
        int i7 = (i6 + i3) * 31;
        i4 = this.requiresStorageNotLow ? 1 : 0;
        // A long is folded as high XOR low 32 bits. The default -1 folds to 0.
        int i8 = (((i7 + i4) * 31) + ((int) (this.contentTriggerUpdateDelayMillis ^ (this.contentTriggerUpdateDelayMillis >>> 32)))) * 31;
        long j = this.contentTriggerMaxDelayMillis;
        return (((i8 + ((int) (j ^ (j >>> 32)))) * 31) + this.contentUriTriggers.hashCode());
    }

    public static final class ContentTriggersHolder {
        public ContentUriTriggers triggers = new ContentUriTriggers();
    }
}
