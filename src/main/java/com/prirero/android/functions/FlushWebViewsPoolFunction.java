/*
 * Hands each web view holder in the shared pool to the pool's handler as a message, then empties
 * the pool's map.
 */
package com.prirero.android.functions;

import android.os.Message;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.Set;

import o.WebViewPool;
import o.WebViewHolder;

public class FlushWebViewsPoolFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment fragment) {
        WebViewPool poolInstance = WebViewPool.getInstance();
        Set<Map.Entry<Integer, WebViewHolder>> viewMap = poolInstance.views.entrySet();

        for (Map.Entry<Integer, WebViewHolder> entry : viewMap) {
            WebViewHolder webViewHolder = entry.getValue();
            // Each message carries what code 0 with the holder as its object, and the handler
            // processes it later on its looper.
            Message msg = poolInstance.handler.obtainMessage(0, webViewHolder);
            msg.sendToTarget();
        }
        // Clearing the entry-set view empties the underlying map, while the queued messages still
        // hold their holders.
        viewMap.clear();
    }
}
