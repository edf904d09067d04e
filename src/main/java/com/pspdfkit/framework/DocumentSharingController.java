/*
 * Shares a document from a host activity: share() either starts a ShareTask at once or shows a
 * sharing dialog whose listener is bound to this controller. The activity reference can be null
 * and is managed by detach() and attach(). Those methods pass the activity on to a running
 * ShareTask, or, after the activity is recreated, attach a listener again to a dialog that is
 * still visible. startShare is reached from share() or from the static requestShare. It creates
 * the task and sends a "share" analytics event.
 */
package com.pspdfkit.framework;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.ui.dialog.BaseDocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialogConfiguration;

import internal.DialogFactory;
import o.HostActivity;
import internal.LimitProvider;
import internal.ShareCallback;
import internal.ShareParams;
import internal.ShareRequest;
import internal.ShareTask;
import internal.ShareTaskConfig;
import internal.ShareTaskFactory;

public class DocumentSharingController {

    @Nullable
    private HostActivity activity;
    private final ShareParams shareParams;
    private final int themeResId;
    private final DialogFactory dialogFactory;
    private LimitProvider limitProvider;

    private final ShareAction shareAction;
    private final ShareCallback shareCallback;

    private final String initialDocumentName;

    @Nullable
    private ShareTask shareTask;

    /**
     * This class only ever sets this flag to true, when a dialog is shown or restored; dismiss()
     * does not clear it.
     */
    boolean dialogShown;

    public DocumentSharingController(@NonNull HostActivity activity, @NonNull ShareCallback shareCallback, @Nullable DialogFactory dialogFactory,
                                    @Nullable LimitProvider limitProvider, @NonNull ShareParams shareParams, @StyleRes int themeResId,
                                    @Nullable String initialDocumentName) {
        this.activity = activity;
        this.shareCallback = shareCallback;
        this.dialogFactory = dialogFactory;
        this.limitProvider = limitProvider;
        this.shareParams = shareParams;
        // The constructor dereferences shareParams here, so a null value fails at construction.
        this.shareAction = shareParams.shareAction;
        this.themeResId = themeResId;
        this.initialDocumentName = initialDocumentName;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public void detach() {
        // With no activity, share(), dismiss() and startShare do nothing until attach() supplies a
        // new one; a running task is told through onDetach.
        activity = null;
        if (shareTask != null) {
            shareTask.onDetach();
        }
    }

    public void share() {
        if (activity == null) {
            return;
        }

        // When the helper reports that no dialog should be shown, sharing starts at once with
        // initialDocumentName, or with an empty name if none was given.
        if (!ServiceLocator.getSignatureHelper().shouldShowSharingDialog()) {
            // Start sharing directly without showing the sharing dialog.
            String documentName = initialDocumentName;
            if (documentName == null) {
                documentName = "";
            }
            startShare(new ShareRequest(documentName));
            return;
        }

        final DocumentSharingDialogConfiguration.write configurationBuilder = new DocumentSharingDialogConfiguration.write(
                activity, shareAction, shareCallback, themeResId
        );
        // Only a non-empty name is copied into the builder's write field; a null or empty name
        // leaves the value the builder's constructor set.
        if (!TextUtils.isEmpty(initialDocumentName)) {
            Preconditions.requireArgumentNotNull(initialDocumentName, "initialDocumentName");
            configurationBuilder.write = initialDocumentName;
        }

        ShareRequest limit = null;
        if (limitProvider != null) {
            limit = limitProvider.getLimit();
        }

        // A request from the limit provider skips the dialog and starts sharing with that request;
        // with no provider, or when it returns null, the dialog is shown instead.
        if (limit != null) {
            startShare(limit);
        } else {
            // Otherwise show the sharing dialog.
            final BaseDocumentSharingDialog customDialog = dialogFactory != null ? dialogFactory.create() : null;
            // Without a factory, customDialog is null and is passed to show as null; the
            // configuration is built from seven fields of the builder through
            // DocumentSharingDialogConfiguration.read.
            dialogShown = true;
            DocumentSharingDialog.show(customDialog, activity.getSupportFragmentManager(),
                    DocumentSharingDialogConfiguration.read(configurationBuilder.IconCompatParcelizer,
                            configurationBuilder.MediaBrowserCompat$ItemReceiver,
                            configurationBuilder.AudioAttributesCompatParcelizer,
                            configurationBuilder.RemoteActionCompatParcelizer,
                            configurationBuilder.write,
                            configurationBuilder.read,
                            configurationBuilder.AudioAttributesImplApi26Parcelizer),
                    new DocumentSharingListener(this));
        }
    }

    /**
     * Starts sharing with the given request on the given controller.
     */
    static void requestShare(DocumentSharingController controller, ShareRequest request) {
        // Gives other classes a way to reach the private startShare, which still returns early
        // while the controller is detached.
        controller.startShare(request);
    }

    public void attach(@NonNull HostActivity activity) {
        this.activity = activity;
        // A running task takes priority: it receives the new activity and no dialog lookup is
        // done. Otherwise, a dialog still visible in the fragment manager gets a fresh listener
        // bound to this controller.
        if (shareTask != null) {
            shareTask.onAttach(activity);
        } else {
            // Check if the dialog is already shown, and set a listener if needed
            if (DocumentSharingDialog.isVisible(activity.getSupportFragmentManager())) {
                DocumentSharingDialog.restore(activity.getSupportFragmentManager(), new DocumentSharingListener(this));
                dialogShown = true;
            }
        }
    }

    private void startShare(@NonNull final ShareRequest request) {
        if (activity == null) {
            return;
        }

        // Prefer the share parameters when they are set.
        if (shareParams != null) {
            // Each call replaces shareTask, so detach and attach only notify the most recently
            // created task. This branch also records the target package name in the analytics
            // event.
            shareTask = ShareTaskFactory.create(new ShareTaskConfig(activity, shareParams), shareCallback,
                    request);
            ServiceLocator.getAnalytics().event("share")
                    .putParam("package_name", shareParams.packageName)
                    .putParam("action", shareParams.shareAction.name())
                    .send();
        } else {
            shareTask = ShareTaskFactory.create(new ShareTaskConfig(activity, shareAction), shareCallback,
                    request);
            ServiceLocator.getAnalytics().event("share")
                    .putParam("action", shareAction.name())
                    .send();
        }
    }

    public void dismiss() {
        if (activity == null) {
            return;
        }

        // Hides the dialog through the attached activity's fragment manager and leaves dialogShown
        // unchanged.
        DocumentSharingDialog.hide(activity.getSupportFragmentManager());
    }
}
