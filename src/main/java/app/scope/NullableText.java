/*
 * Returns title.c() for a non-null title, and null otherwise.
 */
package app.scope;

public abstract class NullableText {
    public static final String getTitleOrNull(rj.c_2 title) {
        if (title != null) {
            return title.c();
        }
        return null;
    }
}
