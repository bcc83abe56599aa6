/*
 * Parcelable holding a version and a list, written as fields 1 and 2. ItemListCreator reads those
 * ids back and fills the list with ProgressInfo items.
 */
package auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import bg.a_2;
import bg.c_2;

import com.google.android.gms.common.internal.s_2;

import java.util.List;

public class ItemList extends a_2 {
    public static final Parcelable.Creator<ItemList> CREATOR = new ItemListCreator();
    final int version;
    final List items;

    ItemList(int version, List list) {
        this.version = version;
        this.items = (List) s_2.k(list);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        int start = c_2.a(parcel);
        // Field ids here must stay in step with ItemListCreator: 1 for version, 2 for items.
        c_2.t(parcel, 1, this.version);
        c_2.I(parcel, 2, this.items, false);
        c_2.b(parcel, start);
    }
}
