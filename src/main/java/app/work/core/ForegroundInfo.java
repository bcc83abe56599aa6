package app.work.core;

import android.app.Notification;

import androidx.annotation.NonNull;

/**
 * Immutable holder whose equals and hashCode cover all three fields, so it can serve as a hash
 * key.
 */
public final class ForegroundInfo {
    private final int mNotificationId;
    private final @NonNull
    Notification mNotification;
    private final int mForegroundServiceType;

    /**
     * Creates an instance of {@link ForegroundInfo}.
     *
     * @param notificationId        the unique notification id of the given notification
     * @param notification          a {@link Notification} to be displayed in the tray
     * @param foregroundServiceType foreground service type
     */
    public ForegroundInfo(
            int notificationId,
            @NonNull Notification notification,
            int foregroundServiceType) {
        mNotificationId = notificationId;
        mNotification = notification;
        mForegroundServiceType = foregroundServiceType;
    }

    /**
     * @return the unique notification id.
     */
    public int getNotificationId() {
        return mNotificationId;
    }

    /**
     * @return a {@link Notification}.
     */
    public @NonNull
    Notification getNotification() {
        return mNotification;
    }

    /**
     * @return foreground service type.
     */
    public int getForegroundServiceType() {
        return mForegroundServiceType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Uses getClass instead of instanceof, so an object of another class never compares equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ForegroundInfo that = (ForegroundInfo) o;

        if (mNotificationId != that.mNotificationId) {
            return false;
        }
        if (mForegroundServiceType != that.mForegroundServiceType) {
            return false;
        }
        // The notification is compared last, after the cheaper int checks, using
        // Notification.equals.
        return mNotification.equals(that.mNotification);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, keeping the two consistent. For example, id 1
        // and type 0 give 31*31 = 961 plus the notification hash. Overflow wraps silently.
        int result = mNotificationId;
        result = 31 * result + mForegroundServiceType;
        result = 31 * result + mNotification.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ForegroundInfo{"
                + "mNotificationId="
                + mNotificationId
                + ", mForegroundServiceType="
                + mForegroundServiceType
                + ", mNotification="
                + mNotification
                + '}';
    }
}
