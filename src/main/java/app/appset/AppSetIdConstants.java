/*
 * Declares the app_set_id feature at version 1, plus a one-element array holding it.
 */
package app.appset;

import com.google.android.gms.common.Feature;

public abstract class AppSetIdConstants {
    public static final Feature APP_SET_ID_FEATURE = new Feature("app_set_id", 1L);
    public static final Feature[] FEATURES = {APP_SET_ID_FEATURE};
}
