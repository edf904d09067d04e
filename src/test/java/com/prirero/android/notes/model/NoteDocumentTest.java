/*
 * Checks how a NoteDocument is turned into a save request and how a stored note is read back.
 * saveScriptFor converts a note to a map with Jackson and wraps it under "note" in an
 * AppScriptInfo. The first test compares the post type chosen for a note holding an image with one
 * holding only text. The second parses stored JSON whose rich_text_body mixes element kinds and
 * checks that each entry becomes the matching typed element.
 */
package com.prirero.android.notes.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.models.AppScriptInfo;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteDocumentTest {

    /**
     * JUnit creates a new test-class instance for each test, so each test gets its own mapper,
     * which the helper below also uses.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Sets the TEXT type as well as the body, the same way the image element in the first test
     * gets its type set by hand.
     */
    private static NoteDocument.TextNoteElement text(String body) {
        NoteDocument.TextNoteElement element = new NoteDocument.TextNoteElement();
        element.setType(NoteDocument.NoteElement.Type.TEXT);
        element.setText(body);
        return element;
    }

    @SuppressWarnings("unchecked")
    private AppScriptInfo saveScriptFor(NoteDocument note) {
        // convertValue runs the note through Jackson's serializer, so the map holds the property
        // names and values the note would be written with. The raw Map.class is why the unchecked
        // warning is suppressed.
        Map<String, Object> sent = mapper.convertValue(note, Map.class);
        // Every argument except the converted note is the same for each call, so any difference in
        // post type must come from the note's own elements.
        return new AppScriptInfo("notes/save", Collections.<String, Object>singletonMap("note", sent), null, "");
    }

    @Test
    public void aNoteWithAPictureIsSavedAsAMultipartPostAndATextNoteAsAPlainOne() {
        NoteDocument withPicture = new NoteDocument();
        NoteDocument.ImageNoteElement picture = new NoteDocument.ImageNoteElement();
        picture.setType(NoteDocument.NoteElement.Type.IMAGE);
        picture.setTimestamp(1700L);
        Map<String, Object> data = new HashMap<>();
        data.put("content_type", "image/jpeg");
        data.put("data", "file:///shot.jpg");
        picture.setImageData(data);
        // The text element comes before the image, so the multipart choice cannot depend on the
        // image being the first element.
        withPicture.getNoteElements().add(text("before"));
        withPicture.getNoteElements().add(picture);

        NoteDocument textOnly = new NoteDocument();
        textOnly.getNoteElements().add(text("only words"));

        assertEquals(AppScriptInfo.AppScriptInfoPostType.MULTIPART_NOTES_POST, saveScriptFor(withPicture).getPostType());
        assertEquals(AppScriptInfo.AppScriptInfoPostType.POST, saveScriptFor(textOnly).getPostType());
    }

    @Test
    public void aStoredRichNoteReadsBackIntoTextAndImageElements() throws Exception {
        // Each element in rich_text_body carries a "type" key; the assertions below expect it to
        // decide which element class is built.
        String stored = "{\"_id\":\"n1\",\"parent_doc_id\":\"s1\",\"fp_type\":\"note\",\"rich_text_body\":["
                + "{\"type\":\"text\",\"text\":\"hello\"},"
                + "{\"type\":\"image\",\"url\":\"abc/pic.jpg\",\"timestamp\":5,\"media_key\":\"media-5\"}]}";

        NoteDocument note = mapper.readValue(stored, NoteDocument.class);

        List<NoteDocument.NoteElement> elements = note.getNoteElements();
        assertEquals("s1", note.getParentDocId());
        assertEquals(2, elements.size());
        // The first element is checked by its runtime class, and the second by its type field
        // before being cast.
        assertTrue(elements.get(0) instanceof NoteDocument.TextNoteElement);
        assertEquals("hello", ((NoteDocument.TextNoteElement) elements.get(0)).getText());
        assertEquals(NoteDocument.NoteElement.Type.IMAGE, elements.get(1).getType());
        assertEquals("abc/pic.jpg", ((NoteDocument.ImageNoteElement) elements.get(1)).getUrl());
    }
}
