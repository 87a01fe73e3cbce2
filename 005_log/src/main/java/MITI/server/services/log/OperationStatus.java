package MITI.server.services.log;

import MITI.server.services.common.LogEvent;

/** The state of a logged operation: its id, status code and the events asked for. */
public class OperationStatus {

    private LogEvent[] logEvents;
    private int operationId;
    private short statusCode;
    private boolean thereMoreLogEvents;

    public LogEvent[] getLogEvents() {
        return logEvents;
    }

    public void setLogEvents(LogEvent[] logEvents) {
        this.logEvents = logEvents;
    }

    public int getOperationId() {
        return operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public short getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(short statusCode) {
        this.statusCode = statusCode;
    }

    /** True when a limit cut the events short. */
    public boolean isThereMoreLogEvents() {
        return thereMoreLogEvents;
    }

    public void setThereMoreLogEvents(boolean thereMoreLogEvents) {
        this.thereMoreLogEvents = thereMoreLogEvents;
    }
}
