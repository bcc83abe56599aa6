/*
 * Reads an ItemList from a Parcel by walking field headers up to the end offset from b_2.M. Field
 * 1 becomes the version and field 2 becomes a list built with ProgressInfo.CREATOR; every other id
 * goes to b_2.L.
 */
package auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import bg.b_2;

import java.util.ArrayList;

public final class ItemListCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.M(parcel);
        int version = 0;
        // Stays null when field 2 is absent, and that null goes straight to the ItemList
        // constructor.
        ArrayList items = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.D(parcel);
            int fieldId = b_2.w(header);
            if (fieldId == 1) {
                version = b_2.F(parcel, header);
            } else if (fieldId != 2) {
                b_2.L(parcel, header);
            } else {
                items = b_2.u(parcel, header, ProgressInfo.CREATOR);
            }
        }
        b_2.v(parcel, end);
        return new ItemList(version, items);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ItemList[size];
    }
}
