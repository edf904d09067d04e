/*
 * The page view is built in onCreateView, and the camera child fragment is attached in
 * onViewCreated, or reused when the child fragment manager already holds one. Codes from the
 * camera are posted to the main thread and reach runScanEvents only while the fragment is resumed.
 * onDestroyView unhooks the listener and destroys the WebView before the view goes, so codes that
 * arrive later are dropped.
 */
package com.prirero.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.models.navdoc.WebViewNavDoc;
import com.prirero.android.modules.qrscanner.ScannerCameraFragment;
import com.prirero.copaa17.R;

import org.json.JSONObject;

/**
 * A scan screen: the camera in camera_container reads codes and each one goes to runScanEvents on
 * the main thread. The plain scan nav shows its doc's page in scan_webview_container and hands the
 * page each code as a "scan" event.
 */
public class ScanNavFragment extends NavFragment<NavDoc, Object> {

    public WebView webView;
    private ScannerCameraFragment cameraFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateFragmentView(inflater, container, R.layout.fragment_scan_nav);
        // A fresh WebView is made for every view, and onDestroyView destroys it.
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        ((ViewGroup) view.findViewById(R.id.scan_webview_container)).addView(webView);
        // Without a WebViewNavDoc url the page stays blank, though scans are still dispatched to
        // it.
        if (navDoc instanceof WebViewNavDoc && ((WebViewNavDoc) navDoc).getUrl() != null) {
            webView.loadUrl(((WebViewNavDoc) navDoc).getUrl());
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the restored camera fragment is reused, so the container never gets a
        // second one.
        if (getChildFragmentManager().findFragmentById(R.id.camera_container) instanceof ScannerCameraFragment) {
            cameraFragment = (ScannerCameraFragment) getChildFragmentManager().findFragmentById(R.id.camera_container);
        } else {
            cameraFragment = new ScannerCameraFragment();
            getChildFragmentManager().beginTransaction().add(R.id.camera_container, cameraFragment).commitNow();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        cameraFragment.setListener(new ScannerCameraFragment.ScanListener() {
            @Override
            public void onBarcodeScanned(String rawValue) {
                // WebView calls must run on the main thread.
                main.post(() -> {
                    // This is checked again when the post runs, since the fragment may have paused
                    // after the post.
                    if (isResumed() && rawValue != null && !rawValue.isEmpty()) {
                        runScanEvents(rawValue);
                    }
                });
            }

            @Override
            public boolean shouldAcceptResult() {
                return isResumed();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (cameraFragment != null) {
            // Dropping the listener keeps the camera from holding a reference to this fragment
            // after its view is gone.
            cameraFragment.setListener(null);
        }
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            // Null makes runScanEvents do nothing once the view is gone.
            webView = null;
        }
        super.onDestroyView();
    }

    protected void runScanEvents(String fromBarcode) {
        if (webView != null) {
            // JSONObject.quote turns the code into a quoted, escaped JavaScript string: the code
            // ab"c becomes "ab\"c".
            webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('scan', {detail: "
                    + JSONObject.quote(fromBarcode) + "}))", null);
        }
    }

    @Override
    protected void onReloadTriggered() {
    }
}
