/*
 * Rebuilds an AppSetIdTagged from a parcel by looping over tagged fields up to the end offset,
 * reading id 1 as the label string and id 2 as the int code.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdTaggedCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new AppSetIdTagged[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String label = null;
        // When the parcel lacks a field, the code stays 0 and the label stays null.
        int code = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    // Skipping unknown ids lets parcels carrying extra fields still be read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    code = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                label = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AppSetIdTagged(label, code);
    }
}
