package MITI.server.services.log.rest;

import static org.junit.jupiter.api.Assertions.*;

import MITI.messages.MIR.MIRSDK;
import MITI.messages.MIR.XSER;
import MITI.server.services.common.LogEvent;
import MITI.server.services.log.OperationStatus;
import MITI.stubs.log.StandInLogServer;
import MITI.util.rest.RestUtil;
import MITI.util.text.MessageLiteral;
import java.rmi.RemoteException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LogRestTest {

    private StandInLogServer server;
    private LogRest log;

    @BeforeEach
    void start() throws Exception {
        server = StandInLogServer.start(0);
        log = new LogRest(server.getUri().toURL());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void loggedEventsComeBackThroughEveryQuery() throws Exception {
        // Markup characters, quotes and a CR LF pair, which the assertions below expect back
        // unchanged in both the text and the parameters.
        String name = "<T & \"1\">\r\n'x'";
        LogEvent error = XSER.OBJECT_IS_MISSING.generateLogEvent(null, name);
        LogEvent fatal = XSER.XML_UNABLE_TO_OPEN_INPUT_FILE.generateLogEvent(new RuntimeException("a<b&c"), "f", "g");
        LogEvent debug = MIRSDK.MPATH_AMBIGUOUS_LINK.generateLogEvent(null, "a", "b");
        LogEvent otherModel = XSER.READ_NULL_ROOT.generateLogEvent(null);
        // Model 8 lets the counts tell models apart: model 0 counts all four events of operation
        // 1, while model 8 counts only this one.
        otherModel.setLogObjectModelId(8);
        log.logEvents(null, 1, new LogEvent[] {error, fatal, debug, otherModel});
        log.logEvents(null, 2, new LogEvent[] {XSER.WRITE_NULL_ROOT.generateLogEvent(null)});

        assertEquals(4, log.getEventsCount(null, 1, 0));
        assertEquals(1, log.getEventsCount(null, 1, 8));

        // Pages count from 1: page 1 of size 3 holds the first three events, and page 2 holds the
        // remaining 4 − 3 = 1.
        LogEvent[] page1 = log.getEventsPage(null, 1, 0, 1, 3);
        assertEquals(3, page1.length);
        assertEquals("'" + name + "' object is missing. Skipping it.", page1[0].getText());
        assertEquals("XSER_18", page1[0].getCode());
        assertArrayEquals(new String[] {name}, page1[0].getParameters());
        assertEquals(MessageLiteral.ERROR, page1[0].getLevel());
        assertEquals(error.getTime(), page1[0].getTime());
        assertEquals(error.getThreadId(), page1[0].getThreadId());
        assertEquals(1, page1[0].getLogObjectId());
        assertTrue(page1[1].getStackTrace().startsWith("java.lang.RuntimeException: a<b&c"));
        LogEvent[] page2 = log.getEventsPage(null, 1, 0, 2, 3);
        assertEquals(1, page2.length);
        assertEquals("XSER_28", page2[0].getCode());

        long second = page1[1].getSequenceNumber();
        // The start sequence number is included: after the second event, a limit of 2 gives the
        // second and third events, and a limit of 0 returns all 3 from the second on.
        LogEvent[] next = log.getNextEvents(null, 1, 0, second, 2);
        assertEquals(2, next.length);
        assertEquals("MIRSDK_11", next[1].getCode());
        assertEquals(3, log.getNextEvents(null, 1, 0, second, 0).length);
        // Positions count from 0, so the third event is at 2.
        assertEquals(2, log.getEventPosition(null, 1, 0, page1[2].getSequenceNumber()));

        // Three of the four events pass the WARNING filter; a limit of 1 returns the first of them
        // and flags that more remain.
        OperationStatus status = log.getOperationStatus(null, 1, 0, 0, 1, MessageLiteral.WARNING);
        assertEquals(1, status.getOperationId());
        assertEquals(1, status.getLogEvents().length);
        assertEquals("XSER_18", status.getLogEvents()[0].getCode());
        assertTrue(status.isThereMoreLogEvents());
        status = log.getOperationStatus(null, 1, 0, 0, 10, MessageLiteral.WARNING);
        assertEquals(3, status.getLogEvents().length);
        assertFalse(status.isThereMoreLogEvents());

        // Purging is per operation, so operation 2's event survives.
        log.purgeLogEvents(null, 1);
        assertEquals(0, log.getEventsCount(null, 1, 0));
        assertEquals(1, log.getEventsCount(null, 2, 0));
    }

    @Test
    void aRejectedRequestIsARemoteExceptionNamingTheAddressAndStatusOnce() {
        // A parameter the server does not accept draws an HTTP 400, which surfaces as a
        // RemoteException naming the address and the status exactly once.
        RemoteException e = assertThrows(RemoteException.class,
                () -> RestUtil.callRestXmlApi(server.getUri().toURL(), new RestUtil.Parameter("Other", "x")));
        assertEquals(server.getUri() + ": HTTP 400 Bad Request", e.getMessage());
    }
}
