/*
 * Builds a list nav from a map of row templates and renders message rows from it. For each
 * RowRenderType, the doc yields a calculator that turns RenderValues into a MessageRowInfo and an
 * inflater that creates, holds and binds the row view. Both tests start the installed event first,
 * then precalculate, inflate, create a holder and bind, in that order. The first test rebinds one
 * holder after the state changes; the second waits for the sender picture to load.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.android.StartsTheApp;
import com.prirero.android.InstalledEvent;
import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.MessageRowInfo;
import com.prirero.android.utils.ObjectMapperFactory;
import com.prirero.android.utils.RenderValues;
import com.prirero.copaa17.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.RowPreCalculator;

/** A mail message row: body and time from the data, and the unread dot until the message is read. */
@RunWith(RobolectricTestRunner.class)
public class MessageRowInflaterTest extends StartsTheApp {

    @Test
    public void unreadMessageShowsTheDotAndAReadOneHidesIt() {
        // Rows render for the installed event that is open.
        InstalledEvent.Companion.started(InstalledEvent.Companion.getServer(), true, installed -> null);

        // Each template names value keys in double braces, and the values below fill from, text
        // and state.
        Map<String, Object> templates = new HashMap<>();
        templates.put("title", "{{from}}");
        templates.put("body", "{{text}}");
        templates.put("status", "{{state}}");
        RenderableNavDoc doc = listNav(templates);

        RowPreCalculator<MessageRowInfo> calculator = RowRenderType.MailMessageRow.getRowInfoCalculator(doc);
        RenderValues values = new RenderValues();
        values.put("from", "Grace");
        values.put("text", "See you at the keynote");
        values.put("state", "unread");
        // No template names this key, yet the time view is expected to show 10:30, so the
        // calculator reads it from the values directly.
        values.put("creation_formatted_time", "10:30");
        MessageRowInfo info = calculator.preCalculateRow(values);

        // The inflater is cast to MessageRowInflater to reach createHolder and bindTitles.
        MessageRowInflater inflater = (MessageRowInflater) RowRenderType.MailMessageRow.getInflater(doc);
        View row = inflater.inflate(new FrameLayout(RuntimeEnvironment.getApplication()));
        MessageRowInflater.MessageViewHolder holder = inflater.createHolder(row);
        inflater.bindTitles(holder, info);
        assertEquals("See you at the keynote", ((TextView) row.findViewById(R.id.body)).getText().toString());
        assertEquals("10:30", ((TextView) row.findViewById(R.id.time)).getText().toString());
        ImageView orb = row.findViewById(R.id.image_orb);
        assertEquals(View.VISIBLE, orb.getVisibility());
        assertTrue(orb.getDrawable() instanceof UnreadOrbDrawable);

        // The same values and holder are reused and only state changes, so the orb turning GONE
        // shows that binding resets a reused row.
        values.put("state", "read");
        inflater.bindTitles(holder, calculator.preCalculateRow(values));
        assertEquals(View.GONE, orb.getVisibility());
    }

    @Test
    public void aConversationMessageCellLoadsTheSenderPicture() {
        InstalledEvent.Companion.started(InstalledEvent.Companion.getServer(), true, installed -> null);

        Map<String, Object> templates = new HashMap<>();
        templates.put("title", "{{name}}");
        templates.put("img", "{{picture}}");
        RenderableNavDoc doc = listNav(templates);

        RenderValues values = new RenderValues();
        values.put("name", "Ada Moreira");
        values.put("picture", "media/quay.png");
        MessageRowInfo info = (MessageRowInfo) RowRenderType.ConversationMessageRow.getRowInfoCalculator(doc).preCalculateRow(values);

        MessageRowInflater inflater = (MessageRowInflater) RowRenderType.ConversationMessageRow.getInflater(doc);
        // inflateAt inflates the layout named here, the conversation message cell.
        View cell = inflater.inflateAt(new FrameLayout(RuntimeEnvironment.getApplication()), R.layout.conversationmessage_cell);
        MessageRowInflater.MessageViewHolder holder = inflater.createHolder(cell);
        inflater.bindTitles(holder, info);
        ImageView sender = cell.findViewById(R.id.image_sender);
        // The picture arrives asynchronously, so waitFor repeats the check until the sender image
        // has a drawable.
        InstalledEvent.Companion.waitFor(false, () -> sender.getDrawable() != null);
    }

    /** A list nav with these row templates. */
    private static RenderableNavDoc listNav(Map<String, Object> templates) {
        // Jackson's convertValue maps this plain map onto RenderableNavDoc, with nav_type list_nav
        // and the row templates under templates.
        Map<String, Object> json = new HashMap<>();
        json.put("nav_type", "list_nav");
        json.put("templates", templates);
        return ObjectMapperFactory.getObjectMapper().convertValue(json, RenderableNavDoc.class);
    }
}
