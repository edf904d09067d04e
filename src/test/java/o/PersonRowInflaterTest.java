/*
 * Builds a list nav doc from two templates. RowRenderType.PersonRow then makes the calculator that
 * fills PersonRowInfo from RenderValues and the inflater that binds it to a row. The test checks
 * the precalculated fields and the bound position view, then rebinds the same holder after the job
 * value is emptied.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.prirero.android.StartsTheApp;
import com.prirero.android.InstalledEvent;
import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.PersonRowInfo;
import com.prirero.android.utils.ObjectMapperFactory;
import com.prirero.android.utils.RenderValues;
import com.prirero.copaa17.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.RowPreCalculator;

/** A person row: the row type makes its calculator and inflater; the position line follows the data. */
@RunWith(RobolectricTestRunner.class)
public class PersonRowInflaterTest extends StartsTheApp {

    @Test
    public void personRowShowsThePositionAndHidesAnEmptyOne() {
        // Rows render for the installed event that is open.
        InstalledEvent.Companion.started(InstalledEvent.Companion.getServer(), true, installed -> null);

        Map<String, Object> templates = new HashMap<>();
        // Templates combine values: first Ada and last Lovelace give the title Ada Lovelace.
        templates.put("title", "{{first}} {{last}}");
        templates.put("position", "{{job}}");
        Map<String, Object> json = new HashMap<>();
        json.put("nav_type", "list_nav");
        json.put("templates", templates);
        // Jackson's convertValue maps the plain map onto RenderableNavDoc.
        RenderableNavDoc doc = ObjectMapperFactory.getObjectMapper().convertValue(json, RenderableNavDoc.class);

        RowPreCalculator<PersonRowInfo> calculator = RowRenderType.PersonRow.getRowInfoCalculator(doc);
        RenderValues values = new RenderValues();
        values.put("first", "Ada");
        values.put("last", "Lovelace");
        values.put("job", "Analyst");
        // The info is computed before any view exists, so its fields can be checked on their own.
        PersonRowInfo info = calculator.preCalculateRow(values);
        assertEquals("Ada Lovelace", info.title);
        assertEquals("Analyst", info.position);

        // The inflater is cast to PersonRowInflater for createHolder and bindTitles on its
        // PersonViewHolder.
        PersonRowInflater inflater = (PersonRowInflater) RowRenderType.PersonRow.getInflater(doc);
        View row = inflater.inflate(new FrameLayout(RuntimeEnvironment.getApplication()));
        PersonRowInflater.PersonViewHolder holder = inflater.createHolder(row);
        inflater.bindTitles(holder, info);
        TextView position = row.findViewById(R.id.position);
        assertEquals("Analyst", position.getText().toString());
        assertEquals(View.VISIBLE, position.getVisibility());

        // An empty job makes the position empty, and the bound view is then GONE rather than
        // showing a blank line.
        values.put("job", "");
        inflater.bindTitles(holder, calculator.preCalculateRow(values));
        assertEquals(View.GONE, position.getVisibility());
        // Only the part of the title that comes from first is checked, not the whole rendered
        // title.
        assertTrue(((TextView) row.findViewById(R.id.title)).getText().toString().contains("Ada"));
    }
}
