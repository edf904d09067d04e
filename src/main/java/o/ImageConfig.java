/*
 * Immutable image settings built through the nested Builder. build passes the builder's fields
 * plus fixed literals to the package-private constructor. A config left at defaults has null
 * width, height and quality, index -1, circular true, no placeholder, and autoRotate and useCache
 * false.
 */
package o;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ImageConfig {
    /**
     * Null means no height was chosen; the Builder leaves width, height and quality null unless
     * they are assigned.
     */
    public final Integer height;
    public final int index;
    public final List<MatrixDrawable> items;
    public final Integer quality;
    public final Integer width;
    public final boolean autoRotate;
    public final boolean useCache;
    public final boolean hasAlpha;
    public final boolean circular;
    public final Bitmap placeholder;
    public final boolean flipped;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    // The alpha, flip and padding arguments are ignored; those fields always take their defaults.
    ImageConfig(int index, Integer width, Integer height, Integer quality, boolean circular, Bitmap placeholder, boolean hasAlpha, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean autoRotate, boolean useCache, boolean flipped, List items) {
        this.index = index;
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.circular = circular;
        this.useCache = useCache;
        this.hasAlpha = false;
        this.autoRotate = autoRotate;
        this.placeholder = placeholder;
        this.flipped = false;
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paddingBottom = 0;
        // Stored by reference through a raw List, so the config shares the exact list object the
        // Builder passed in.
        this.items = items;
    }

    /**
     * Holds mutable settings read once per build call. Every config built from one Builder shares
     * that Builder's single items list.
     */
    public static final class Builder {
        public boolean autoRotate = false;
        /**
         * Unlike the other boolean settings, circular starts true.
         */
        private boolean circular = true;
        private final List<MatrixDrawable> items = new ArrayList();
        /**
         * -1 is the index a config gets when none is assigned.
         */
        public int index = -1;
        public Integer height = null;
        public Integer quality = null;
        private Bitmap placeholder = null;
        public Integer width = null;
        public boolean useCache = false;

        public final ImageConfig build() {
            // The literal false, zeros and false fill the alpha, padding and flip parameters in
            // argument order.
            return new ImageConfig(this.index, this.width, this.height, this.quality, this.circular, this.placeholder, false, 0, 0, 0, 0, this.autoRotate, this.useCache, false, this.items);
        }
    }
}
