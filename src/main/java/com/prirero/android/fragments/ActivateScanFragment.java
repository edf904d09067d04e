/*
 * Base for scan screens that turns a scanned barcode into either an invitation (token plus email)
 * or an activation code, and hands the result to one of two abstract callbacks. It uses an
 * activation-specific layout and nav view, and keeps the action bar hidden while resumed.
 */
package com.prirero.android.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.copaa17.R;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import common.ActivationScanNavView;
import androidx.appcompat.app.ActionBar;
import o.AppConfig;
import o.Injection;
import app.LogUtils;
import com.prirero.android.PrireRoActivity;

public abstract class ActivateScanFragment extends ScanNavFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        hasToolbar = false;
        View view = inflateFragmentView(inflater, container, R.layout.fragment_scan_activation);
        navView = new ActivationScanNavView(this, navDoc, view);
        return view;
    }

    @Override
    public void onResume() {

        // The flag and the hidden bar are set before super.onResume, so the base resume runs with
        // them already in place.
        isActivationScanFragment = true;
        ActionBar actionBar = ((PrireRoActivity) requireActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }
        super.onResume();
    }

    @Override
    public boolean providesOptionsMenu() {
        return true;
    }

    @Override
    public void setNavMenu() {

        super.setNavMenu();
        ActionBar actionBar = ((PrireRoActivity) requireActivity()).getSupportActionBar();

        if (actionBar != null) {

            // This runs after super.setNavMenu, so the translated title is the last title set on
            // the action bar on this path.
            String title = Injection.INSTANCE.translator().translate("instantiation.scan.title");
            actionBar.setTitle(title);
        }
    }

    @Override
    protected void runScanEvents(String fromBarcode) {

        AppConfig staticImport = AppConfig.getInstance();

        // An "invite" barcode with both email and invitationToken parameters goes to
        // onInvitationEmailScanned. If either parameter is missing, it falls through and the raw
        // barcode becomes the activation code.
        if (fromBarcode.contains("invite")) {

            String email = Uri.parse(fromBarcode).getQueryParameter("email");
            String inviteToken = Uri.parse(fromBarcode).getQueryParameter("invitationToken");

            if (email != null && inviteToken != null) {
                onInvitationEmailScanned(inviteToken, email);
                return;
            }
        }

        else if (fromBarcode.startsWith(staticImport.scheme())) {
            fromBarcode = fromBarcode.replace(staticImport.scheme() + "://act?", "");
        }

        else {
            // Other barcodes are read as URLs; a code parameter replaces the barcode, otherwise
            // the barcode is kept.
            String codeFromUrl = getCodeFromUrl(fromBarcode);
            if (codeFromUrl != null) {
                fromBarcode = codeFromUrl;
            }
        }

        onActivationCodeScanned(fromBarcode);
    }

    protected String getCodeFromUrl(String url) {

        try {

            String query = new URL(url).getQuery();

            if (query == null) {
                return null;
            }

            // For the query "code=ABC&x=1" this returns "ABC". A repeated key keeps its last
            // value, and a pair without a value throws, which the catch turns into null.
            String[] pairs = query.split("&");
            Map<String, String> query_pairs = new HashMap<>();
            for (String pair : pairs) {
                query_pairs.put(pair.split("=")[0], pair.split("=")[1]);
            }

            return query_pairs.get("code");

        } catch (Exception e) {
            LogUtils.logError(e, "Impossible to parse url with activation code");
        }

        return null;
    }

    public abstract void onActivationCodeScanned(String mCode);

    public abstract void onInvitationEmailScanned(String inviteToken, String email);

}
