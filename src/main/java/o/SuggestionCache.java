/*
 * Lazily created singleton for the process that holds a mutable map of suggestion data keyed by
 * string. getSuggestions returns the map itself, not a copy, so callers read and change the shared
 * contents directly.
 */
package o;

import com.prirero.android.models.block.common.HintEditTextBlockCreator;

import java.util.HashMap;
import java.util.Map;

public final class SuggestionCache {
    private static SuggestionCache instance;
    private Map<String, HintEditTextBlockCreator.SuggestionData> suggestions;

    private SuggestionCache() {
        this.suggestions = new HashMap<>();
    }

    public static SuggestionCache getInstance() {
        // The first call creates the instance; every later call returns that same object and map.
        if (instance == null) {
            instance = new SuggestionCache();
        }
        return instance;
    }

    public final Map<String, HintEditTextBlockCreator.SuggestionData> getSuggestions() {
        return this.suggestions;
    }
}
