package com.prirero.android.modules.qrscanner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.block.BlockInfo;

import java.io.Serializable;
import java.util.HashMap;

/** What the scan app script answers for a scanned code: a header card, an optional nav, and whether it can be dismissed. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScanResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("header_card_block")
    private BlockInfo headerCardBlock;

    @JsonProperty("nav")
    private HashMap<String, Object> nav;

    @JsonProperty("dismissable")
    private boolean dismissable;

    public BlockInfo getHeaderCardBlock() {
        return headerCardBlock;
    }

    public HashMap<String, Object> getNav() {
        return nav;
    }

    public boolean isDismissable() {
        return dismissable;
    }
}
