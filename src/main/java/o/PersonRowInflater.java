/*
 * Binds person rows for the generic row inflater. createHolder adds the position view to the base
 * holder. bindTitles fills the position and subtitle after the base titles. applyTheme styles the
 * position text with the "body" theme from the JSON node. bindImage decides whether the row image
 * is cleared, left blank or loaded through ImageLoader. Each optional view is null-checked, so
 * layouts without it still bind.
 */
package o;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.Themer;
import app.ImageLoader;
import com.prirero.android.ui.inflaters.rowinfo.PersonRowInfo;
import com.prirero.copaa17.R;

public final class PersonRowInflater extends BaseRowInflater<PersonRowInflater.PersonViewHolder, PersonRowInfo> {
    public static final class PersonViewHolder extends BaseRowInflater.RowHolder {
        TextView bodyView;

        public PersonViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final void bindTitles(PersonViewHolder personViewHolder, PersonRowInfo personRowInfo) {
        // Calling the base first lets this override change the subtitle visibility afterwards.
        super.bindTitles(personViewHolder, personRowInfo);
        String position = personRowInfo.position;
        if (personViewHolder.bodyView != null) {
            if (TextUtils.isEmpty(position)) {
                // An empty position is GONE and takes no space; VISIBLE below undoes this on a
                // recycled row.
                personViewHolder.bodyView.setVisibility(View.GONE);
            } else {
                personViewHolder.bodyView.setText(position);
                personViewHolder.bodyView.setVisibility(View.VISIBLE);
            }
        }
        String subtitle = personRowInfo.subtitle;
        if (personViewHolder.getSubtitle() != null) {
            // Mirrors the position handling: an empty subtitle hides the view, and a non-empty one
            // restores VISIBLE on recycled rows.
            if (TextUtils.isEmpty(subtitle)) {
                personViewHolder.getSubtitle().setVisibility(View.GONE);
                return;
            }
            personViewHolder.getSubtitle().setText(subtitle);
            personViewHolder.getSubtitle().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void applyTheme(PersonViewHolder personViewHolder, PersonRowInfo personRowInfo) {
        super.applyTheme(personViewHolder, personRowInfo);
        // The theme node comes from readNode; the body view takes the "body" text style from it.
        JsonNode node = readNode();
        if (personViewHolder.bodyView != null) {
            Themer.applyTextTheme("body", personViewHolder.bodyView, node, null);
        }
    }

    @Override
    public final PersonViewHolder createHolder(View view) {
        // The base holder looks up the title, subtitle, image and badge views.
        PersonViewHolder personViewHolder = new PersonViewHolder(view);
        // The position view may be absent from a layout, and each binder checks it for null.
        personViewHolder.bodyView = (TextView) view.findViewById(R.id.position);
        return personViewHolder;
    }

    @Override
    public final void bindImage(String url, ImageView imageView, PersonRowInfo baseRowInfo, String fullSize) {
        // With a view present, the image is loaded when either url or fullSize is non-empty.
        // Example: url "" and fullSize null clears the bitmap, while url set and fullSize null
        // loads with the default asset. A null view passes this test and then returns without
        // doing anything.
        if (imageView == null || !TextUtils.isEmpty(url) || !TextUtils.isEmpty(fullSize)) {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                // A view tagged no_placeholder is shown but left blank instead of being loaded.
                if (imageView.getTag(R.id.no_placeholder) != null) {
                    imageView.setImageBitmap(null);
                    return;
                }
                // A null fullSize falls back to the default no-photo asset.
                if (fullSize == null) {
                    fullSize = "icon.nophoto/file.png";
                }
                ImageLoader.load(url, imageView, null, null, fullSize, false, true, false, null, 24);
                return;
            }
            return;
        }
        imageView.setImageBitmap(null);
    }
}
