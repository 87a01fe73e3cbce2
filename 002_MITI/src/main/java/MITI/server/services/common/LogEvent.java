/*
 * Holds one log event as plain mutable data. The four-argument constructor stamps the time and the
 * current thread; every other field is filled through setters and is null or zero until then.
 * MIRLogger.log compares the level with the logger's own level and records the event only when it
 * is not above it. The stack trace is kept as text, so the throwable itself is not retained.
 */
package MITI.server.services.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/** One logged event: rendered text, level, code, raw parameters and where and when it happened. */
public class LogEvent {

    private String code;
    private int level;
    private int logObjectId;
    private int logObjectModelId;
    private String[] parameters;
    /**
     * Zero unless set; the constructors never assign it.
     */
    private long sequenceNumber;
    private String sessionId;
    private String stackTrace;
    private String text;
    /**
     * Holds the thread's name, as the constructor reads it, not a numeric thread id.
     */
    private String threadId;
    /**
     * Milliseconds since the epoch, from System.currentTimeMillis.
     */
    private long time;

    /**
     * Leaves every field at null or zero, including time and threadId.
     */
    public LogEvent() {
    }

    /** An event stamped with the current time and thread. */
    public LogEvent(String text, int level, String code, String sessionId) {
        this.text = text;
        this.level = level;
        this.code = code;
        this.sessionId = sessionId;
        this.time = System.currentTimeMillis();
        this.threadId = Thread.currentThread().getName();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLogObjectId() {
        return logObjectId;
    }

    public void setLogObjectId(int logObjectId) {
        this.logObjectId = logObjectId;
    }

    public int getLogObjectModelId() {
        return logObjectModelId;
    }

    public void setLogObjectModelId(int logObjectModelId) {
        this.logObjectModelId = logObjectModelId;
    }

    public String[] getParameters() {
        return parameters;
    }

    public void setParameters(String[] parameters) {
        this.parameters = parameters;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * Renders the full trace, with the first line in the form "class: message", into a string. A
     * null throwable throws NullPointerException, so callers skip this call when there is no
     * throwable.
     */
    public void setStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        this.stackTrace = writer.toString();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
