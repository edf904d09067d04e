/*
 * Dialog button callback that, when clicked, removes the captured account through the static
 * AccountsDialog.removeAccount, passing along the screen and view it was built with.
 */
package o;

import android.content.DialogInterface;
import android.view.View;

import com.prirero.android.domain.db.dto.DBAccount;
import common.AccountsDialog;

public final class DeleteAccountClickListener implements DialogInterface.OnClickListener {
    private AccountsDialog screen;
    private View view;
    private DBAccount account;

    public DeleteAccountClickListener(AccountsDialog screen, View view, DBAccount account) {
        this.screen = screen;
        this.view = view;
        this.account = account;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The pressed button index i is ignored, so any button wired to this listener deletes the
        // account.
        AccountsDialog.removeAccount(this.screen, this.view, this.account);
    }
}
