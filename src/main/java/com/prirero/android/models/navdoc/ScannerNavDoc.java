/*
 * Reads a scanner screen's settings: the QR value and image URL, a qr_code_first flag, content to
 * expand at start, and the app scripts for scanning and dismissing. Fields are null or false when
 * their keys are missing.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;
import java.util.Map;

/** The scanner with the person's own QR code beside it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScannerNavDoc extends NavDoc {

    private static final long serialVersionUID = 1L;

    @JsonProperty("qr")
    protected String qr;

    @JsonProperty("qr_image_url")
    protected String qrImageUrl;

    @JsonProperty("qr_code_first")
    protected boolean qrCodeFirst;

    @JsonProperty("initial_content_to_expand")
    protected Map<String, Object> initialContentToExpand;

    @JsonProperty("actions")
    protected Actions actions;

    public String getQr() { return qr; }
    public String getQrImageUrl() { return qrImageUrl; }
    public boolean isQrCodeFirst() { return qrCodeFirst; }
    public Map<String, Object> getInitialContentToExpand() { return initialContentToExpand; }
    /**
     * A missing "actions" object gives a new Actions on each call, with both the scan and dismiss
     * scripts null.
     */
    public Actions getActions() { return actions == null ? new Actions() : actions; }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Actions implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("scan") private AppScriptInfo scan;
        @JsonProperty("dismiss") private AppScriptInfo dismiss;

        public AppScriptInfo getScan() { return scan; }
        public AppScriptInfo getDismiss() { return dismiss; }
    }
}

