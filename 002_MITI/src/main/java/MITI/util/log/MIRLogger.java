package MITI.util.log;

import MITI.server.services.common.LogEvent;
import MITI.util.text.MessageLiteral;

/**
 * Records log events up to its level (MessageLiteral.FATAL .. DEBUG; higher is more verbose).
 * This one writes them to standard error; subclasses send them elsewhere by overriding record.
 */
public class MIRLogger {

    private static MIRLogger logger = new MIRLogger(MessageLiteral.INFO);

    private final int level;

    public MIRLogger(int level) {
        this.level = level;
    }

    /** The process-wide logger that message literals use when given none. */
    public static MIRLogger getLogger() {
        return logger;
    }

    public static void setLogger(MIRLogger newLogger) {
        logger = newLogger;
    }

    /** The level of the process-wide logger. */
    public static int getGlobalLevel() {
        return logger.getLevel();
    }

    public int getLevel() {
        return level;
    }

    /** Records the event when its level is not above this logger's level. */
    public void log(LogEvent event) {
        if (event.getLevel() <= level) {
            record(event);
        }
    }

    protected void record(LogEvent event) {
        System.err.println("[" + event.getCode() + "] " + event.getText());
        if (event.getStackTrace() != null) {
            System.err.print(event.getStackTrace());
        }
    }
}
