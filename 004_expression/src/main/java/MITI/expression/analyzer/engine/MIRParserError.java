package MITI.expression.analyzer.engine;

/**
 * One syntax error of a parse: where it is (the token and its line), what is wrong, and the text
 * around it.
 */
public class MIRParserError {
    private final String location;
    private final String message;
    private final String context;

    public MIRParserError(String location, String message, String context) {
        this.location = location;
        this.message = message;
        this.context = context;
    }

    public String getLocation() {
        return location;
    }

    public String getMessage() {
        return message;
    }

    public String getContext() {
        return context;
    }

    @Override
    public String toString() {
        return message + " at " + location + ": " + context;
    }
}
