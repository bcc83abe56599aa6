/*
 * Rebuilds an AccountInfo from a safe-parcel Parcel by reading tagged fields until the object's
 * end offset. It then passes the collected values to the AccountInfo constructor, which may still
 * derive the account from the name.
 */
package auth.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: 0 for the ints and null for the name
        // and the account.
        int versionCode = 0;
        int type = 0;
        String accountName = null;
        Account account = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId == 3) {
                    accountName = SafeParcelReader.createString(parcel, header);
                } else if (fieldId != 4) {
                    // Ids other than 1 to 4 are skipped rather than causing a failure, so extra
                    // fields don't stop parsing.
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                }
            } else {
                type = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end offset taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountInfo(versionCode, type, accountName, account);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new AccountInfo[size];
    }
}
