package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptButton;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.modules.feed.data.FeedContextualMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The data of a feed post: its content and its actions, the app-script buttons left and right
 * under the post, the moderator's buttons, the footer toolbar, the "…" menu, and the scripts of
 * the supplementary text, of the links in the text and of "load previous".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MultipleActionBlockData<C extends BlockContent> extends BlockData<C, MultipleActionBlockData<C>.Actions> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class Actions implements Serializable {
        @JsonProperty("left")
        private List<Object> leftActions = new ArrayList<>();
        @JsonProperty("right")
        private List<Object> rightActions = new ArrayList<>();
        @JsonProperty("moderator")
        private List<AppScriptButton> moderatorActions = new ArrayList<>();
        @JsonProperty("toolbar")
        private FeedToolbarActions feedToolbarActions = new FeedToolbarActions();
        @JsonProperty("contextual_menu")
        private FeedContextualMenu feedContextualMenu;
        @JsonProperty("supplementary")
        private AppScriptInfo supplementary;
        @JsonProperty("links")
        private AppScriptInfo links;
        @JsonProperty("load_previous")
        private LoadPrevious loadPrevious;

        public Actions() {
        }

        public List<Object> getLeftActions() { return leftActions; }
        public List<Object> getRightActions() { return rightActions; }
        public List<AppScriptButton> getModeratorActions() { return moderatorActions; }
        public void setModeratorActions(List<AppScriptButton> moderatorActions) { this.moderatorActions = moderatorActions; }
        public FeedToolbarActions getFeedToolbarActions() { return feedToolbarActions; }
        public FeedContextualMenu getFeedContextualMenu() { return feedContextualMenu; }
        public AppScriptInfo getSupplementary() { return supplementary; }
        public AppScriptInfo getLinks() { return links; }
        public LoadPrevious getLoadPrevious() { return loadPrevious; }
    }

    /** The footer toolbar: its actions across the full width, or the footer block's actions. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FeedToolbarActions implements Serializable {
        @JsonProperty("footer_actions")
        private List<Object> footerActions = new ArrayList<>();
        @JsonProperty("footer_block")
        private List<Object> footerBlock = new ArrayList<>();

        public List<Object> getFooterActions() { return footerActions; }
        public List<Object> getFooterBlock() { return footerBlock; }
    }

    /** The script that loads a post's earlier inline blocks, with the label of its button. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LoadPrevious extends AppScriptInfo {
        private final String label;

        @JsonCreator
        public LoadPrevious(@JsonProperty("path") String path, @JsonProperty("params") Map<String, Object> params,
                            @JsonProperty("label") String label) {
            super(path == null ? "" : path, params, null, "");
            this.label = label;
        }

        public String getLabel() { return label; }
    }
}
