/*
 * Runs the document sharing flow for a host that can be detached and attached again. show either
 * opens a sharing dialog, configured from the stored source, action, mode and name, or skips the
 * dialog when the signature helper reports no support and calls shareDocument directly.
 * shareDocument builds a dialog controller and sends a "share" analytics event. attach and detach
 * swap the host reference and pass it on to that controller if one exists. With no controller,
 * attach reconnects a sharing dialog that is still visible.
 */
package com.pspdfkit.framework;

import android.text.TextUtils;

import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.ui.dialog.BaseDocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialogConfiguration;

import o.HostActivity;
import o.DialogController;
import o.DialogControllerFactory;
import o.DialogProvider;
import o.DocumentSource;
import o.DocumentSharingError;
import o.ShareContext;

public class DocumentSharingPresenter {

    /**
     * Null between detach and the next attach; show and shareDocument return without doing
     * anything while it is null.
     */
    private o.HostActivity activity;
    /**
     * Set only by shareDocument; once set, attach and detach pass the host to it instead of
     * looking for a visible dialog.
     */
    private o.DialogController dialogController;
    private final o.DocumentSource documentSource;
    private final ShareAction shareAction;
    private final int sharingMode;
    private o.DialogProvider dialogProvider;
    private final String documentName;
    /**
     * Set to true when show opens the dialog or attach restores one; read through isDialogShown.
     */
    boolean dialogShown;

    public DocumentSharingPresenter(o.HostActivity hostActivity, o.DocumentSource documentSource, o.DialogProvider dialogProvider, ShareAction shareAction, int sharingMode, String documentName) {
        this.activity = hostActivity;
        this.documentSource = documentSource;
        this.dialogProvider = dialogProvider;
        this.shareAction = shareAction;
        this.sharingMode = sharingMode;
        this.documentName = documentName;
    }

    public void detach() {
        this.activity = null;
        if (this.dialogController != null) {
            this.dialogController.onDetach();
        }
    }

    public void show() {
        if (this.activity == null) {
            return;
        }
        if (!ServiceLocator.getSignatureHelper().isSignatureSupported()) {
            String str = this.documentName;
            // A null name is passed on as an empty string when the error object is built.
            if (str == null) {
                str = "";
            }
            shareDocument(new o.DocumentSharingError(str));
            return;
        }
        DocumentSharingDialogConfiguration.write writer = new DocumentSharingDialogConfiguration.write(this.activity, this.shareAction, this.documentSource, this.sharingMode);
        // The initial name is set only when it is non-null and non-empty, so a blank name leaves
        // the writer's own value in place.
        if (!TextUtils.isEmpty(this.documentName)) {
            String str2 = this.documentName;
            Preconditions.checkNotNull(str2, "initialDocumentName");
            writer.write = str2;
        }
        o.HostActivity hostActivity = this.activity;
        Preconditions.checkNotNull(hostActivity, "context");
        writer.AudioAttributesImplApi26Parcelizer = true;
        // Both localized strings are looked up on the host from fixed resource ids.
        writer.IconCompatParcelizer = ViewUtils.getLocalizedString(hostActivity, 2132017696);
        writer.MediaBrowserCompat$ItemReceiver = ViewUtils.getLocalizedString(hostActivity, 2132017695);
        writer.read = true;
        // Without a provider, null is passed where a custom dialog would go.
        BaseDocumentSharingDialog createDialog = this.dialogProvider != null ? this.dialogProvider.createDialog() : null;
        this.dialogShown = true;
        // The configuration is read from the writer's fields, so every assignment to the writer
        // must happen before this call.
        DocumentSharingDialog.show(createDialog, this.activity.getSupportFragmentManager(),
                DocumentSharingDialogConfiguration.read(writer.IconCompatParcelizer, writer.MediaBrowserCompat$ItemReceiver, writer.AudioAttributesCompatParcelizer, writer.RemoteActionCompatParcelizer, writer.write, writer.read, writer.AudioAttributesImplApi26Parcelizer),
                new DocumentSharingListener(this));
    }

    public void attach(o.HostActivity hostActivity2) {
        this.activity = hostActivity2;
        if (this.dialogController != null) {
            this.dialogController.onAttach(hostActivity2);
        } else if (DocumentSharingDialog.isVisible(this.activity.getSupportFragmentManager())) {
            DocumentSharingDialog.restore(this.activity.getSupportFragmentManager(), new DocumentSharingListener(this));
            this.dialogShown = true;
        }
    }

    private void shareDocument(o.DocumentSharingError cleanOldDocumentSharingCacheFolder) {
        if (this.activity == null) {
            return;
        }
        this.dialogController = o.DialogControllerFactory.create(new o.ShareContext(this.activity, this.shareAction), this.documentSource, cleanOldDocumentSharingCacheFolder);
        // The event records the share action's name() under the key "action".
        ServiceLocator.getAnalytics().eventBuilder("share").add("action", this.shareAction.name()).send();
    }

    public boolean isDialogShown() {
        return this.dialogShown;
    }
}
