/*
 * Click listener that hands the AccountsDialog, view and DBAccount captured at construction to
 * AccountsDialog.showDeleteConfirmation.
 */
package o;

import android.view.View;

import com.prirero.android.domain.db.dto.DBAccount;
import common.AccountsDialog;

public final class AccountClickListener implements View.OnClickListener {
    private AccountsDialog binder;
    private View view;
    private DBAccount account;

    public AccountClickListener(AccountsDialog binder, View view, DBAccount account) {
        this.binder = binder;
        this.view = view;
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        // The stored view is passed, not the view argument that Android supplies on click.
        AccountsDialog.showDeleteConfirmation(this.binder, this.view, this.account);
    }
}
