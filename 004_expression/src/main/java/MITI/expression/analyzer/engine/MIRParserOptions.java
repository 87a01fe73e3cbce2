package MITI.expression.analyzer.engine;

import MITI.expression.MIRExpressionLangType;

/**
 * What the lexer, the rules and the parser need to know of the text: its language and tool type,
 * the dialect's collation and string syntax, and the analyzer's answers on double-quoted strings,
 * regex columns and scripts of several statements.
 */
public class MIRParserOptions {
    private final int toolType;
    private final int langType;
    private final boolean doubleQuoteStrings;
    private final boolean regexColumns;
    private final boolean multiStatement;

    public MIRParserOptions(int toolType, int langType, boolean doubleQuoteStrings, boolean regexColumns,
            boolean multiStatement) {
        this.toolType = toolType;
        this.langType = langType;
        this.doubleQuoteStrings = doubleQuoteStrings;
        this.regexColumns = regexColumns;
        this.multiStatement = multiStatement;
    }

    /** @return the MIRExpressionToolType of the text */
    public int getToolType() {
        return toolType;
    }

    /** @return the MIRExpressionLangType of the text */
    public int getLangType() {
        return langType;
    }

    /**
     * Unquoted names fold to one case and quoted ones keep theirs in Oracle, DB2, Postgres and
     * Cassandra; the other dialects compare names without case.
     */
    public CollationMode getCollationMode() {
        switch (langType) {
        case MIRExpressionLangType.ORACLE:
        case MIRExpressionLangType.DB2:
        case MIRExpressionLangType.POSTGRES:
        case MIRExpressionLangType.CASSANDRA:
            return CollationMode.QuotedCaseSensitive;
        default:
            return CollationMode.CaseInsensitive;
        }
    }

    /** E'...' strings with backslash escapes (Postgres). */
    public boolean supportEscapeStringConstants() {
        return langType == MIRExpressionLangType.POSTGRES;
    }

    /** A backslash escapes the next character in quoted text (Hive, MySQL). */
    public boolean supportBackslashEscaping() {
        return langType == MIRExpressionLangType.HIVE || langType == MIRExpressionLangType.MYSQL;
    }

    /** "..." is a string literal rather than a quoted name. */
    public boolean supportDoubleQuoteStrings() {
        return doubleQuoteStrings;
    }

    public boolean supportRegexColumns() {
        return regexColumns;
    }

    /** Several statements may follow each other, separated by ';'. */
    public boolean isMultiStatement() {
        return multiStatement;
    }
}
