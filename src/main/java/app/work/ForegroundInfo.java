package app.work;

import android.app.Notification;

/**
 * Immutable holder; equals and hashCode cover all three fields.
 */
public final class ForegroundInfo {

  private final int mNotificationId;
  private final int mForegroundServiceType;
  private final Notification mNotification;

  /**
   * @param notificationId a unique identifier for this notification
   * @param notification to display to the user
   * @param foregroundServiceType the foreground service type
   */
  public ForegroundInfo(
      int notificationId,
      Notification notification,
      int foregroundServiceType) {
    mNotificationId = notificationId;
    mNotification = notification;
    mForegroundServiceType = foregroundServiceType;
  }

  /**
   * @return the foreground service type for this notification
   */
  public int getForegroundServiceType() {
    return mForegroundServiceType;
  }

  /**
   * @return the notification to display to the user
   */
  public Notification getNotification() {
    return mNotification;
  }

  /**
   * @return a unique identifier for this notification
   */
  public int getNotificationId() {
    return mNotificationId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass() comparison means only another ForegroundInfo can be equal, and null is never
    // equal.
    if (o == null || getClass() != o.getClass()) return false;

    ForegroundInfo that = (ForegroundInfo) o;

    // Ints are compared first because they are cheaper than the notification's own equals.
    if (mNotificationId != that.mNotificationId) return false;
    if (mForegroundServiceType != that.mForegroundServiceType) return false;
    //noinspection SimplifiableIfStatement
    if (!mNotification.equals(that.mNotification)) return false;

    // mNotification is never null-checked, so a null notification makes equals and hashCode throw
    // NullPointerException.
    return true;
  }

  @Override
  public int hashCode() {
    // Standard 31-multiplier mix: id 1 and type 2 give 31 * (31 * 1 + 2) = 1023, plus the
    // notification hash.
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
