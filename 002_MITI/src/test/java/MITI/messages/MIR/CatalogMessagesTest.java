/*
 * Checks catalog messages through their public calls: rendering with a code prefix and substituted
 * tokens, filtering by level when logging, and the raw content of generated log events.
 * RecordingLogger keeps events in a list instead of printing them, so assertions can inspect
 * exactly what passed the level filter.
 */
package MITI.messages.MIR;

import static org.junit.jupiter.api.Assertions.*;

import MITI.server.services.common.LogEvent;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class CatalogMessagesTest {

    /** Keeps what it records instead of printing it. */
    static class RecordingLogger extends MIRLogger {
        /**
         * Events appear in the order they were recorded; only those that passed MIRLogger.log's
         * level check reach here.
         */
        final List<LogEvent> events = new ArrayList<>();

        RecordingLogger(int level) {
            super(level);
        }

        @Override
        protected void record(LogEvent event) {
            events.add(event);
        }
    }

    @Test
    void getMessagePutsCodeAndParametersWhereTheirTokensSay() {
        // The expected text shows that the template places {1} before {0}: "MIRKey" goes to {0},
        // "Attribute" goes to {1}, and getMessage adds the "[code] " prefix.
        assertEquals("[MIRSDK_2] Illegal Argument: Cannot add null Attribute to MIRKey",
                MIRSDK.CANNOT_ADD_NULL.getMessage("MIRKey", "Attribute"));
        assertEquals("[XSER_1] Unable to open 'a.xml'. The error is: 'denied'",
                XSER.XML_UNABLE_TO_OPEN_INPUT_FILE.getMessage("a.xml", "denied"));
        // A message with no tokens and no arguments renders only its prefix and its text.
        assertEquals("[XSER_27] Cannot serialize a null object", XSER.WRITE_NULL_ROOT.getMessage());
        // a value that looks like a token is not substituted again
        assertEquals("Illegal Argument: Cannot add null {0} to {1}", MIRSDK.CANNOT_ADD_NULL.toString("{1}", "{0}"));
        // toString renders the text without the code prefix.
        assertEquals("Illegal Argument: The x for 'y' cannot be changed from 'a' to 'b'",
                MIRSDK.CANNOT_RENAME.toString("x", "y", "a", "b"));
    }

    @Test
    void logRecordsAtTheMessageLevelOnlyWhenTheLoggerAllowsIt() {
        // The logger's level is WARNING (3). The ERROR message (2) passes because an event is
        // recorded when its level is at or below the logger's level.
        RecordingLogger warnings = new RecordingLogger(MessageLiteral.WARNING);
        XSER.OBJECT_IS_MISSING.log(warnings, "Table1");
        assertEquals(1, warnings.events.size());
        LogEvent event = warnings.events.get(0);
        assertEquals(MessageLiteral.ERROR, event.getLevel());
        assertEquals("XSER_18", event.getCode());
        assertEquals("'Table1' object is missing. Skipping it.", event.getText());

        // A FATAL (1) logger drops both the ERROR message and the DEBUG message.
        RecordingLogger fatalOnly = new RecordingLogger(MessageLiteral.FATAL);
        XSER.OBJECT_IS_MISSING.log(fatalOnly, "Table1");
        MIRSDK.MPATH_AMBIGUOUS_LINK.log(fatalOnly, "a", "b");
        assertTrue(fatalOnly.events.isEmpty());

        // log without a logger argument goes to the process-wide logger. It is swapped out here
        // and restored in finally, so later tests keep the previous global logger even if an
        // assertion fails.
        MIRLogger previous = MIRLogger.getLogger();
        RecordingLogger debug = new RecordingLogger(MessageLiteral.DEBUG);
        MIRLogger.setLogger(debug);
        try {
            MIRSDK.MPATH_AMBIGUOUS_LINK.log("a", "b");
            assertEquals(MessageLiteral.DEBUG, MIRLogger.getGlobalLevel());
        } finally {
            MIRLogger.setLogger(previous);
        }
        // The recording logger still holds its events after the global logger has been restored.
        assertEquals(MessageLiteral.DEBUG, debug.events.get(0).getLevel());
        assertEquals("MIRSDK_11", debug.events.get(0).getCode());
    }

    @Test
    void generateLogEventKeepsRawParametersAndStackTrace() {
        // The four arguments are kept unrendered. The trace names this test method because the
        // exception is created here.
        LogEvent event = MIRSDK.CANNOT_RENAME.generateLogEvent(new IllegalStateException("boom"), "x", "y", "a", "b");
        assertArrayEquals(new String[] {"x", "y", "a", "b"}, event.getParameters());
        assertTrue(event.getStackTrace().startsWith("java.lang.IllegalStateException: boom"));
        assertTrue(event.getStackTrace().contains("generateLogEventKeepsRawParametersAndStackTrace"));
        assertEquals(MessageLiteral.FATAL, event.getLevel());
        // With a null throwable, no stack trace is set.
        assertNull(XSER.READ_NULL_ROOT.generateLogEvent(null).getStackTrace());
    }
}
