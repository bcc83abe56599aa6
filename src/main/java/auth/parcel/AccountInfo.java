/*
 * Holds a version code, a type, an account name and an Android Account, and writes them to a
 * Parcel in the safe-parcel format as fields 1 to 4. AccountInfoCreator reads the same ids back
 * and calls the constructor.
 */
package auth.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class AccountInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();
    final int versionCode;
    int type;
    String accountName;
    Account account;

    AccountInfo(int versionCode, int type, String accountName, Account account) {
        this.versionCode = versionCode;
        this.type = type;
        this.accountName = accountName;
        // Build a Google account from the name when no account was given
        if (account == null && !TextUtils.isEmpty(accountName)) {
            this.account = new Account(accountName, "com.google");
        } else {
            // A passed-in account is kept as it is, even if its name differs from accountName;
            // with no account and a null or empty name, account stays null.
            this.account = account;
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeInt(parcel, 2, this.type);
        SafeParcelWriter.writeString(parcel, 3, this.accountName, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.account, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
