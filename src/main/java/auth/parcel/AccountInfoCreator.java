package auth.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import bg.b_2;

public final class AccountInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.M(parcel);
        int versionCode = 0;
        int type = 0;
        String accountName = null;
        Account account = null;
        // Ids match AccountInfo.writeToParcel: 1 versionCode, 2 type, 3 accountName, 4 account;
        // other ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = b_2.D(parcel);
            int fieldId = b_2.w(header);
            if (fieldId == 1) {
                versionCode = b_2.F(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId == 3) {
                    accountName = b_2.q(parcel, header);
                } else if (fieldId != 4) {
                    b_2.L(parcel, header);
                } else {
                    account = (Account) b_2.p(parcel, header, Account.CREATOR);
                }
            } else {
                type = b_2.F(parcel, header);
            }
        }
        b_2.v(parcel, end);
        // A null account with a non-empty name is rebuilt by the constructor, so the name alone
        // restores it.
        return new AccountInfo(versionCode, type, accountName, account);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new AccountInfo[size];
    }
}
