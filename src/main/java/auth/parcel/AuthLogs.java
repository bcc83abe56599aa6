package auth.parcel;

public abstract class AuthLogs {
    /**
     * Every logger is created with the fixed "Auth" name followed by the given tags.
     */
    public static dg.a_2 createLogger(String... tags) {
        return new dg.a_2("Auth", tags);
    }
}
