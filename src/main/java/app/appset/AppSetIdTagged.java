/*
 * Immutable parcelable label and integer code, written as safe-parcel field 1 (string) and field 2
 * (int), with getters for both values.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AppSetIdTagged extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AppSetIdTagged> CREATOR = new AppSetIdTaggedCreator();
    private final String label;
    private final int code;

    public AppSetIdTagged(String label, int code) {
        this.label = label;
        this.code = code;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.label, false);
        // Field ids must stay in step with AppSetIdTaggedCreator, which maps id 1 to label and id
        // 2 to code; renumbering either side breaks reading.
        SafeParcelWriter.writeInt(parcel, 2, this.code);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public final int getCode() {
        return this.code;
    }

    public final String getLabel() {
        return this.label;
    }
}
