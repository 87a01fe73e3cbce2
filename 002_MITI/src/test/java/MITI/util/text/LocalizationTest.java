/*
 * Checks that a text literal catalog replaces a message's text with the translation found in its
 * resource bundle and keeps the text of a message the bundle does not translate.
 */
package MITI.util.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import org.junit.jupiter.api.Test;

class LocalizationTest {

    /**
     * Exposes createParameterizedText so the test can fill the {0} placeholder.
     */
    static class Message extends MessageLiteral {
        Message(String code, String name, String text) {
            super(code, name, text, null, "INFO", null);
        }

        String render(String... values) {
            return createParameterizedText(values);
        }
    }

    /** A catalog whose bundle (LocalizedDoc.properties) translates one of its two texts. */
    static class Catalog extends TextLiteralsCollection {
        static final ArrayList<TextLiteral> ALL = new ArrayList<>();
        static final Message TRANSLATED = new Message("1", "TRANSLATED", "Cannot open {0}");
        static final Message KEPT = new Message("2", "KEPT", "Kept {0}");

        static {
            ALL.add(TRANSLATED);
            ALL.add(KEPT);
            // Both literals are in ALL before loading, as listAllTextLiterals hands that list out.
            new Catalog().loadLocalizations();
        }

        @Override
        public String getPrefix() {
            return "TST";
        }

        @Override
        protected String getDocumentId() {
            return "LocalizedDoc";
        }

        @Override
        protected ArrayList<TextLiteral> listAllTextLiterals() {
            return ALL;
        }
    }

    @Test
    void loadLocalizationsReplacesTextsFoundInTheBundle() {
        // Catalog is first touched here, which runs its static initializer and so loads the
        // translations before render.
        assertEquals("'a' kann nicht geöffnet werden", Catalog.TRANSLATED.render("a"));
        assertEquals("Kept a", Catalog.KEPT.render("a"));
    }
}
