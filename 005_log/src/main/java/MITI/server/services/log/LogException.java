package MITI.server.services.log;

/** A failure reported by the log service. */
public class LogException extends Exception {

    public LogException(String message) {
        super(message);
    }
}
