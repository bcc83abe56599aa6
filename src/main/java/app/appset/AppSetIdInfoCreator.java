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
        // Fields may arrive in any order until end; unknown ids are skipped, so writers with extra
        // fields still parse.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields that are absent stay null.
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int w = SafeParcelReader.getFieldId(header);
            if (w != 1) {
                if (w != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    str2 = SafeParcelReader.createString(parcel, header);
                }
            } else {
                str = SafeParcelReader.createString(parcel, header);
            }
        }
        // Fails unless reading stopped exactly at the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AppSetIdInfo(str, str2);
    }
}
