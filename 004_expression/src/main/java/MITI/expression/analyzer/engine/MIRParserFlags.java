package MITI.expression.analyzer.engine;

/**
 * Flags of a bison rule.
 */
public final class MIRParserFlags {
    /** The rule applies only where a statement starts. */
    public static final int NEW_STATEMENT = 1;

    private MIRParserFlags() {
    }
}
