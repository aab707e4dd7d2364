/*
 * Holds a non-null AccountManager, taken directly or from a Context through AccountManager.get,
 * and exposes no further behavior.
 */
package app.account;

import app.util3.Preconditions;

import android.accounts.AccountManager;
import android.content.Context;

public final class AccountManagerHelper {
    private final AccountManager accountManager;


    public AccountManagerHelper(AccountManager accountManager) {
        this.accountManager = Preconditions.requireNonNull(accountManager);
    }


    public AccountManagerHelper(Context context) {
        this(AccountManager.get(context));
    }
}
