package auth.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import bg.a_2;
import bg.c_2;

/**
 * Parcelable account holder; field ids 1 to 4 must match those AccountInfoCreator reads.
 */
public class AccountInfo extends a_2 {
    public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();
    final int versionCode;
    int type;
    String accountName;
    Account account;

    /**
     * With no account and a null or empty name, account stays null.
     */
    AccountInfo(int versionCode, int type, String accountName, Account account) {
        this.versionCode = versionCode;
        this.type = type;
        this.accountName = accountName;
        // Build a Google account from the name when no account was given
        if (account == null && !TextUtils.isEmpty(accountName)) {
            this.account = new Account(accountName, "com.google");
        } else {
            this.account = account;
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Changing a field id here without changing it in AccountInfoCreator loses that field on
        // read.
        int start = c_2.a(parcel);
        c_2.t(parcel, 1, this.versionCode);
        c_2.t(parcel, 2, this.type);
        c_2.E(parcel, 3, this.accountName, false);
        c_2.C(parcel, 4, this.account, flags, false);
        c_2.b(parcel, start);
    }
}
