/*
 * Rebuilds an AppSetIdInfo from a parcel by reading tagged fields until the object's end offset,
 * sending field 1 to the ID and field 2 to the scope.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new AppSetIdInfo[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String appSetId = null;
        String scope = null;
        // Fields may arrive in any order and unknown ids are skipped, so a parcel lacking a field
        // yields null for that string.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    scope = SafeParcelReader.createString(parcel, header);
                }
            } else {
                appSetId = SafeParcelReader.createString(parcel, header);
            }
        }
        // Fails unless reading stopped exactly at the end offset from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AppSetIdInfo(appSetId, scope);
    }
}
