/*
 * Creates Play services Loggers under the "Auth" prefix, adding any extra tags given.
 */
package auth.parcel;

public abstract class AuthLogs {
    public static com.google.android.gms.common.logging.Logger createLogger(String... tags) {
        return new com.google.android.gms.common.logging.Logger("Auth", tags);
    }
}
