package o;

import android.content.DialogInterface;
import android.view.View;

import com.prirero.android.domain.db.dto.DBAccount;

public final class DeleteAccountClickListener implements DialogInterface.OnClickListener {
    private AccountScreen screen;
    private View view;
    private DBAccount account;

    public DeleteAccountClickListener(AccountScreen screen, View view, DBAccount account) {
        this.screen = screen;
        this.view = view;
        this.account = account;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The pressed button index is ignored, so any button wired to this listener runs the same
        // account action.
        AccountScreen.onAccountDialogClick(this.screen, this.view, this.account);
    }
}
