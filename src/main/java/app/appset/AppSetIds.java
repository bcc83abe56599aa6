/*
 * Factory that wraps a Context in a new zzr, returned as an AppSetIdClient.
 */
package app.appset;

import android.content.Context;

import com.google.android.gms.internal.appset.zzr;

public abstract class AppSetIds {
    public static AppSetIdClient createClient(Context context) {
        return new zzr(context);
    }
}
