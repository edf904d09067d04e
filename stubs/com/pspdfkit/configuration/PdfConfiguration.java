// Stand-in for the PDF SDK (com.pspdfkit), which is not served: how the document is shown. The builder's
// flag fields carry the names the app writes. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only the scroll direction, layout mode, fit mode, three builder flags and the excluded
 * annotation types, while the SDK's configuration carries many more display and editing settings
 * that this stub lacks.
 */
public class PdfConfiguration implements Parcelable {
    private final PageScrollDirection scrollDirection;
    private final PageLayoutMode layoutMode;
    private final PageFitMode fitMode;
    private final boolean[] flags;
    private final List<AnnotationType> excludedAnnotationTypes;

    PdfConfiguration(PageScrollDirection scrollDirection, PageLayoutMode layoutMode, PageFitMode fitMode,
                     boolean[] flags, List<AnnotationType> excludedAnnotationTypes) {
        this.scrollDirection = scrollDirection;
        this.layoutMode = layoutMode;
        this.fitMode = fitMode;
        this.flags = flags;
        this.excludedAnnotationTypes = Collections.unmodifiableList(new ArrayList<>(excludedAnnotationTypes));
    }

    public PageScrollDirection getScrollDirection() { return scrollDirection; }

    public PageLayoutMode getLayoutMode() { return layoutMode; }

    public PageFitMode getFitMode() { return fitMode; }

    public List<AnnotationType> getExcludedAnnotationTypes() { return excludedAnnotationTypes; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        dest.writeInt(scrollDirection.ordinal());
        dest.writeInt(layoutMode.ordinal());
        dest.writeInt(fitMode.ordinal());
        dest.writeBooleanArray(flags);
        final List<String> excluded = new ArrayList<>();
        for (AnnotationType type : excludedAnnotationTypes) excluded.add(type.name());
        dest.writeStringList(excluded);
    }

    public static final Creator<PdfConfiguration> CREATOR = new Creator<PdfConfiguration>() {
        @Override
        public PdfConfiguration createFromParcel(Parcel in) {
            final PageScrollDirection direction = PageScrollDirection.values()[in.readInt()];
            final PageLayoutMode layout = PageLayoutMode.values()[in.readInt()];
            final PageFitMode fit = PageFitMode.values()[in.readInt()];
            final boolean[] flags = in.createBooleanArray();
            final List<AnnotationType> excluded = new ArrayList<>();
            for (String name : in.createStringArrayList()) excluded.add(AnnotationType.valueOf(name));
            return new PdfConfiguration(direction, layout, fit, flags, excluded);
        }

        @Override
        public PdfConfiguration[] newArray(int size) { return new PdfConfiguration[size]; }
    };

    public static class Builder {
        private PageScrollDirection scrollDirection = PageScrollDirection.VERTICAL;
        private PageLayoutMode layoutMode = PageLayoutMode.AUTO;
        private PageFitMode fitMode = PageFitMode.FIT_TO_WIDTH;
        private List<AnnotationType> excludedAnnotationTypes = new ArrayList<>();
        public boolean read = true;
        public boolean MediaDescriptionCompat;
        public boolean IconCompatParcelizer = true;

        public Builder scrollDirection(PageScrollDirection orientation) {
            this.scrollDirection = orientation;
            return this;
        }

        public Builder layoutMode(PageLayoutMode mode) {
            this.layoutMode = mode;
            return this;
        }

        public Builder fitMode(PageFitMode mode) {
            this.fitMode = mode;
            return this;
        }

        /** Annotation types left out of the annotation tools. */
        public Builder excludedAnnotationTypes(List<AnnotationType> excludedAnnotationTypes) {
            this.excludedAnnotationTypes = excludedAnnotationTypes;
            return this;
        }

        public PdfConfiguration build() {
            return new PdfConfiguration(scrollDirection, layoutMode, fitMode,
                    new boolean[]{read, MediaDescriptionCompat, IconCompatParcelizer}, excludedAnnotationTypes);
        }
    }
}
