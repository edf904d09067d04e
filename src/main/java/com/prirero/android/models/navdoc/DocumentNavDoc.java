/*
 * Reads a document screen's settings from JSON: the file location, its ids, the no_cache and
 * portrait_only flags, and what the viewer may offer. Every flag is a plain boolean whose
 * initializer applies when its key is missing, so only the page bar and text search start on. The
 * document id can be replaced after parsing through its setter.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A document file (PDF) to download and show, with what the viewer allows. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentNavDoc extends NavDoc {

    private static final long serialVersionUID = 1L;

    @JsonProperty("doc_location")
    protected String docLocation;

    @JsonProperty("doc_id")
    protected String docId;

    @JsonProperty("parent_doc_id")
    protected String parentDocId;

    @JsonProperty("no_cache")
    protected boolean noCache;

    @JsonProperty("portrait_only")
    protected boolean portraitOnly;

    /**
     * On unless the JSON sets "page_bar": false; the same holds for "text_search" below.
     */
    @JsonProperty("page_bar")
    protected boolean pageBarEnabled = true;

    @JsonProperty("text_search")
    protected boolean textSearchEnabled = true;

    @JsonProperty("file_sharing")
    protected boolean fileSharingEnabled;

    /**
     * Read from the "annotations" key; the separate "highlight_annotations" key sets the highlight
     * flag.
     */
    @JsonProperty("annotations")
    protected boolean anyAnnotationsAllowed;

    @JsonProperty("highlight_annotations")
    protected boolean highlightAnnotationsAllowed;

    @JsonProperty("live_slides")
    protected boolean liveSlidesEnabled;

    @JsonProperty("live_voting")
    protected boolean liveVotingEnabled;

    public String getDocLocation() { return docLocation; }
    public String getDocId() { return docId; }
    public void setDocId(String docId) { this.docId = docId; }
    public String getParentDocId() { return parentDocId; }
    public boolean isNoCache() { return noCache; }
    public boolean isPortraitOnly() { return portraitOnly; }
    public boolean isPageBarEnabled() { return pageBarEnabled; }
    public boolean isTextSearchEnabled() { return textSearchEnabled; }
    public boolean isFileSharingEnabled() { return fileSharingEnabled; }
    public boolean isAnyAnnotationsAllowed() { return anyAnnotationsAllowed; }
    public boolean isHighlightAnnotationsAllowed() { return highlightAnnotationsAllowed; }
    public boolean isLiveSlidesEnabled() { return liveSlidesEnabled; }
    public boolean isLiveVotingEnabled() { return liveVotingEnabled; }
}

