/*
 * Builds the Intent that launches the PDF viewer activity from the document sources held by
 * BaseIntentBuilder. Callers construct it with URIs or data providers, optionally chain
 * withConfiguration or withStrings, then call createIntent. That method fills in a default
 * activity class and configuration, checks or attaches the document source, and stores the result
 * of createInternalExtras under the PSPDF.InternalExtras key.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;
import com.pspdfkit.exceptions.PSPDFKitException;

import java.util.List;

/**
 * Helper class to create the intent that starts a {@link PdfActivity}.
 */
public final class PdfActivityIntentBuilder extends BaseIntentBuilder
{
    /**
     * When left null, createIntent falls back to PdfActivity, so a subclass can be launched by
     * setting this first.
     */
    @Nullable public Class<? extends PdfActivity> activityClass;


    PdfActivityIntentBuilder(final Context context, @NonNull final Uri uri,
                          @Nullable final DataProvider dataProvider)
    {
        super(context, uri, dataProvider);
    }

    public PdfActivityIntentBuilder(final Context context, @NonNull final List<Uri> uris,
                          @Nullable final List<DataProvider> dataProviders)
    {
        super(context, uris, dataProviders);
    }

    /**
     * Creates an intent that will open a new instance of {@link PdfActivity}.
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public final Intent createIntent()
    {
        if (activityClass == null)
        {
            activityClass = PdfActivity.class;
        }

        // Built from the context so a configuration is set before the extras are created.
        if (configuration == null)
        {
            configuration = new PdfActivityConfiguration.Builder(context).build();
        }

        final Intent intent = new Intent(context, activityClass);
        // Source checks run only when no documents are set; the branches are exclusive, so URIs
        // take precedence over data providers, which take precedence over the image document
        // sources.
        if (documents == null) {
            if (uris != null)
            {
                // Only the first URI becomes the intent data, e.g. URIs [a, b] give data a; an
                // empty list leaves the data unset.
                if (!uris.isEmpty()) {
                    intent.setData(uris.get(0));
                }
            }
            else if (dataProviders != null)
            {
                // The check runs before any extra is added, so the first non-Parcelable provider
                // ends createIntent with PSPDFKitException and no intent is returned.
                for (DataProvider dataProvider : dataProviders) {
                    if (!(dataProvider instanceof Parcelable)) {
                        throw new PSPDFKitException("The DataProvider must implement Parcelable when used with the PdfActivity.");
                    }
                }
            }
            else if (imageDocumentUri != null)
            {
                intent.setData(imageDocumentUri);
            }
            else if (imageDocumentDataProvider != null &&
                    !(imageDocumentDataProvider instanceof Parcelable))
            {
                throw new PSPDFKitException("The ImageDocument data provider must implement Parcelable when used with the PdfActivity.");
            }
        }

        intent.putExtra("PSPDF.InternalExtras", createInternalExtras());

        return intent;
    }

    /**
     * Delegates to the base method and casts back so calls can keep chaining on this builder type.
     */
    @NonNull
    public final PdfActivityIntentBuilder withConfiguration(@NonNull PdfActivityConfiguration configuration)
    {
        return (PdfActivityIntentBuilder) super.applyConfiguration(configuration);
    }

    @NonNull
    public final PdfActivityIntentBuilder withStrings(@NonNull String... strings)
    {
        return (PdfActivityIntentBuilder)super.applyStrings(strings);
    }

    // Returns this builder for chaining.
    @Override
    @NonNull
    protected final BaseIntentBuilder self()
    {
        return this;
    }

    /**
     * Returns the same object, cast to this builder's type, though the declared return type stays
     * BaseIntentBuilder.
     */
    @NonNull
    @Override
    public final BaseIntentBuilder applyConfiguration(@NonNull final PdfActivityConfiguration configuration)
    {
        return (PdfActivityIntentBuilder) super.applyConfiguration(configuration);
    }

    @NonNull
    @Override
    public final BaseIntentBuilder applyStrings(@NonNull final String[] strings)
    {
        return (PdfActivityIntentBuilder) super.applyStrings(strings);
    }
}
