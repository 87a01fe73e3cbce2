package MITI.util.text;

/** A text literal that is also a log message with a level; higher levels are more verbose. */
public class MessageLiteral extends TextLiteral {

    public static final int FATAL = 1;
    public static final int ERROR = 2;
    public static final int WARNING = 3;
    public static final int INFO = 4;
    public static final int DEBUG = 5;

    private final int level;

    protected MessageLiteral(String codeId, String name, String text, TextLiteralParameter[] parameters,
            String level, PossibleCause[] possibleCauses) {
        super(codeId, name, text, parameters);
        this.level = levelOf(level);
    }

    public int getLevel() {
        return level;
    }

    /** The level constant for a level name such as "ERROR". */
    private static int levelOf(String name) {
        switch (name) {
        case "FATAL":
            return FATAL;
        case "ERROR":
            return ERROR;
        case "WARNING":
            return WARNING;
        case "INFO":
            return INFO;
        case "DEBUG":
            return DEBUG;
        default:
            throw new IllegalArgumentException("Unknown message level: " + name);
        }
    }
}
