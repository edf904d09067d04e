/*
 * Shows legal requirements, passed as arguments, in a scrolling dialog with checkboxes and Cancel
 * and OK buttons, and records acceptance once every requirement is checked. PrireRoPolicyCreator
 * builds the checkbox rows and reports clicks back through onPolicyCheckBoxClicked, which enables
 * OK only when all are accepted. The isAccepted flags of the requirement objects are the state
 * read by both the button logic and storage. OK stores the accepted ids, notifies the listener and
 * dismisses; Cancel or Back just dismisses.
 */
package com.prirero.android.legalrequirements.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.legalrequirements.PrireRoPolicyCreator;
import com.prirero.android.legalrequirements.data.LegalRequirement;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import o.Injection;
import o.Translator;

public class EventPolicyDialog extends DialogFragment implements PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {

    /**
     * Callers must set this argument themselves, since newInstance supplies only the listener.
     */
    public static final String LEGAL_REQUIREMENTS_ARG = "legal_requirements";

    private ArrayList<LegalRequirement> legalRequirements = new ArrayList<>();

    private LinearLayout prireRoPolicyLayout;

    private Button cancelButton;
    private Button okButton;

    private final Translator trHelper = Injection.translator();

    private PolicyDialogListener policyDialogListener;

    public static EventPolicyDialog newInstance(PolicyDialogListener policyDialogListener) {
        final EventPolicyDialog eventPolicyDialog = new EventPolicyDialog();
        eventPolicyDialog.setPolicyDialogListener(policyDialogListener);
        return eventPolicyDialog;
    }

    private void setPolicyDialogListener(PolicyDialogListener policyDialogListener) {
        this.policyDialogListener = policyDialogListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog);
        if (getArguments() != null) {
            legalRequirements = (ArrayList<LegalRequirement>) getArguments().getSerializable(LEGAL_REQUIREMENTS_ARG);
        }
        // Taps outside and Back no longer cancel, but the Back override in onCreateDialog still
        // dismisses.
        this.setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                EventPolicyDialog.this.dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View dialogView = inflater.inflate(R.layout.event_policy_dialog, container, false);

        // Must run first: it creates prireRoPolicyLayout, which the bottom bar and scroll view are
        // added to below.
        createPrireRoPolicyViewIfNecessary();

        final ScrollView scrollView = (ScrollView) dialogView.findViewById(R.id.policy_container);

        final View bottomBar = initBottomBar();
        // The buttons sit at the end of the policy layout, so they scroll with the requirements
        // rather than staying fixed.
        prireRoPolicyLayout.addView(bottomBar);
        scrollView.addView(prireRoPolicyLayout);

        // Must follow initBottomBar, which assigns the buttons.
        initListeners();
        return dialogView;
    }

    private void initListeners() {
        cancelButton.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(v -> {
            // OK is not disabled up front here, so a click with any requirement unchecked only
            // shows the error toast.
            if (areAllPrireRoPolicesAccepted()) {
                // Ids are stored before the listener is notified and the dialog dismissed.
                storeEventLegalRequirementsAcceptedIds();
                if (policyDialogListener != null) {
                    policyDialogListener.onAllPoliciesAccepted();
                }
                dismiss();
            } else {
                Toast.makeText(getActivity(), trHelper.translate("login.legal_requirements.error"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void storeEventLegalRequirementsAcceptedIds() {
        // Only accepted ids are kept, and the HashSet drops duplicate ids.
        final List<String> requirementIds = legalRequirements.stream()
                .filter(requirement -> requirement.isAccepted)
                .map(requirement -> requirement.id)
                .collect(Collectors.toList());
        Injection.INSTANCE.getLegalRequirementsManager().storeEventLegalRequirementsAcceptedIds(new HashSet<>(requirementIds));
    }

    private void createPrireRoPolicyViewIfNecessary() {
        if (hasPrireRoPolicies()) {
            // The host activity has to be a PrireRoActivity, or the cast throws
            // ClassCastException.
            PrireRoPolicyCreator prireRoPolicyCreator =
                    new PrireRoPolicyCreator((PrireRoActivity) getActivity(), EventPolicyDialog.this);
            this.prireRoPolicyLayout = (LinearLayout) prireRoPolicyCreator.createPrireRoPolicyView(legalRequirements);
        } else {
            // Without requirements an empty vertical layout is still made, so the bottom bar has a
            // parent.
            this.prireRoPolicyLayout = new LinearLayout(getActivity());
            this.prireRoPolicyLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    private View initBottomBar() {
        final View buttonLayout = getLayoutInflater().inflate(R.layout.event_policy_dialog_bottom_bar, null);
        cancelButton = (Button) buttonLayout.findViewById(R.id.cancel_button);
        okButton = (Button) buttonLayout.findViewById(R.id.ok_button);
        return buttonLayout;
    }

    private boolean hasPrireRoPolicies() {
        // Also guards a null list, which getSerializable yields when the argument key is missing.
        return (legalRequirements != null) && (legalRequirements.size() > 0);
    }

    public interface PolicyDialogListener {
        void onAllPoliciesAccepted();
    }

    @Override
    public void onPolicyCheckBoxClicked() {
        enableOkButtonWhenAllRequirementsAreChecked();
    }

    private void enableOkButtonWhenAllRequirementsAreChecked() {
        if (areAllPrireRoPolicesAccepted()) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     * An empty list gives true, so OK accepts at once and stores an empty set. Example: with three
     * requirements and one unchecked, the result is false.
     */
    private boolean areAllPrireRoPolicesAccepted() {
        boolean allPoliciesAreAccepted = true;

        for (LegalRequirement legalRequirement : legalRequirements) {
            boolean isPolicyRequirementAccepted = legalRequirement.isAccepted;
            allPoliciesAreAccepted = isPolicyRequirementAccepted && allPoliciesAreAccepted;
        }

        return allPoliciesAreAccepted;
    }

    @Override
    public void onDestroyView() {
        // Drops the reference to the host's listener once the view is gone, so no acceptance
        // callback reaches it afterwards.
        setPolicyDialogListener(null);
        super.onDestroyView();
    }
}
