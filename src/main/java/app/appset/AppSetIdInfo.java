/*
 * Immutable parcelable pair of an app set ID and its scope, written in safe-parcel form and read
 * back by AppSetIdInfoCreator.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AppSetIdInfo extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AppSetIdInfo> CREATOR = new AppSetIdInfoCreator();
    private final String appSetId;
    private final String scope;

    public AppSetIdInfo(String appSetId, String scope) {
        this.appSetId = appSetId;
        this.scope = scope;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header start is handed to finishObjectHeader so it can record the object's length;
        // field ids 1 and 2 must match the ids the creator reads.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.appSetId, false);
        SafeParcelWriter.writeString(parcel, 2, this.scope, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
