package MITI.expression.analyzer.engine;

/**
 * How the database compares names: always by case, by case only when quoted, or never by case.
 */
public enum CollationMode {
    CaseSensitive, QuotedCaseSensitive, CaseInsensitive
}
