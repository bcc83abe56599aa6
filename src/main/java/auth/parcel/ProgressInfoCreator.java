/*
 * Rebuilds a ProgressInfo from a Parcel by walking field headers up to an end offset. Each
 * recognised id is stored in a local, and the object is built once the loop finishes.
 */
package auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import bg.b_2;

public final class ProgressInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.M(parcel);
        String name = null;
        String data = null;
        // Absent fields keep these defaults: 0 for the numbers and null for the two strings.
        long id = 0;
        int type = 0;
        int version = 0;
        int index = 0;
        while (parcel.dataPosition() < end) {
            int header = b_2.D(parcel);
            // Ids map as follows: 1 is version, 2 is id (a long), 3 is name, 4 is type, 5 is index
            // and 6 is data; any other id goes to b_2.L. The constructor takes the values in this
            // same id order.
            switch (b_2.w(header)) {
                case 1:
                    version = b_2.F(parcel, header);
                    break;
                case 2:
                    id = b_2.H(parcel, header);
                    break;
                case 3:
                    name = b_2.q(parcel, header);
                    break;
                case 4:
                    type = b_2.F(parcel, header);
                    break;
                case 5:
                    index = b_2.F(parcel, header);
                    break;
                case 6:
                    data = b_2.q(parcel, header);
                    break;
                default:
                    b_2.L(parcel, header);
                    break;
            }
        }
        b_2.v(parcel, end);
        return new ProgressInfo(version, id, name, type, index, data);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ProgressInfo[size];
    }
}
