package com.prirero.android.modules.feed.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.LinkedText;
import com.prirero.android.models.block.BlockContent;
import com.prirero.android.models.block.InlineBlockInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Content of a top-level feed post: the author line (title and channel), the supplementary text
 * and icon, a video, the links inside the text, the inline comment blocks and the page to ask for
 * when loading earlier comments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopLevelFeedContent extends BlockContent {
    @JsonProperty("title")
    private String titleText;
    @JsonProperty("channel")
    private FeedChannel feedChannel;
    @JsonProperty("supplementary_text")
    private String supplementaryText;
    @JsonProperty("supplementary_icon_url")
    private String supplementaryIconUrl;
    @JsonProperty("video_url")
    private String videoUrl;
    @JsonProperty("autoplay")
    private boolean autoPlayVideo;
    @JsonProperty("links")
    private List<LinkedText> links = new ArrayList<>();
    @JsonProperty("blocks")
    private List<InlineBlockInfo> inlineBlocks = new ArrayList<>();
    @JsonProperty("previous_page")
    private Object previousPage;
    @JsonProperty("show_full_text")
    private boolean showFullText;

    public String getTitleText() { return titleText; }
    public FeedChannel getFeedChannel() { return feedChannel; }
    public String getSupplementaryText() { return supplementaryText; }
    public String getSupplementaryIconUrl() { return supplementaryIconUrl; }
    public String getVideoUrl() { return videoUrl; }
    public boolean isAutoPlayVideo() { return autoPlayVideo; }
    public List<LinkedText> getLinks() { return links; }
    public List<InlineBlockInfo> getInlineBlocks() { return inlineBlocks; }
    public Object getPreviousPage() { return previousPage; }
    public boolean isShowFullText() { return showFullText; }
    public void setShowFullText(boolean showFullText) { this.showFullText = showFullText; }
    public boolean getShowFullText() { return showFullText; }

    /** The channel a post was written in, shown as "author preposition name". */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FeedChannel implements Serializable {
        @JsonProperty("name")
        private String name = "";
        @JsonProperty("preposition")
        private String preposition;

        public String getName() { return name == null ? "" : name; }
        public String getPreposition() { return preposition; }
    }
}
