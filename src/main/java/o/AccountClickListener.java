package o;

import android.view.View;

import com.prirero.android.domain.db.dto.DBAccount;

public final class AccountClickListener implements View.OnClickListener {
    private AccountItemBinder binder;
    private View view;
    private DBAccount account;

    public AccountClickListener(AccountItemBinder binder, View view, DBAccount account) {
        this.binder = binder;
        this.view = view;
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        // Uses the view and account captured at construction, not the view passed to onClick.
        AccountItemBinder.onAccountClick(this.binder, this.view, this.account);
    }
}
