/*
 * Runs the "js" parameter as JavaScript in the web view on screen, looking first in the scan
 * container and then in the regular web view container.
 */
package com.prirero.android.functions;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.prirero.copaa17.R;

import java.util.Map;

import o.AppLogger;

class EvalFunction extends PrireRoFunction {
    @Override
    public void execute(Fragment fragment) {
        Map<String, Object> params = getParameters();
        String js = (String) params.get("js");
        try {
            // The scan container wins when both exist, and if neither is found nothing runs.
            ViewGroup viewGroup = (ViewGroup) fragment.getActivity().findViewById(R.id.scan_webview_container);
            if (viewGroup == null) {
                viewGroup = (ViewGroup) fragment.getActivity().findViewById(R.id.web_view_container);
            }
            if (viewGroup != null) {
                // The container's first child is taken to be the WebView.
                WebView wv = (WebView) viewGroup.getChildAt(0);
                wv.loadUrl("javascript:" + js);
            }
        } catch (Exception e) {
            AppLogger.logExceptionWithMessage(e, "Impossible to execute eval function: ");
        }
    }
}
