/*
 * Creates, once at class load, a client key, an Api named "Fido.U2F_ZERO_PARTY_API" built from
 * that key and a zzab instance, and a zzaa instance. newClient builds a ZeroPartyClient for an
 * Activity.
 */
package app.auth.fido;

import android.app.Activity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.fido.zzaa;
import com.google.android.gms.internal.fido.zzab;

import app.auth.client.ZeroPartyClient;

public abstract class Fido {

    public static final Api.ClientKey clientKey = new Api.ClientKey();

    public static final Api zeroPartyApi;

    public static final zzaa protocolHelper;

    static {
        zeroPartyApi =
                new Api("Fido.U2F_ZERO_PARTY_API", new zzab(), clientKey);
        zzaa u2fProtocolHelper = new zzaa();
        protocolHelper = u2fProtocolHelper;
    }

    public static ZeroPartyClient newClient(final Activity activity) {
        return new ZeroPartyClient(activity);
    }
}
