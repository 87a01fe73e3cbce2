/*
 * Splits SQL or formula text into tokens by scanning one in-memory copy of the whole input. init
 * loads the reader into buf and resets the cursor and line count. Each yylex call then picks the
 * token kind at pos from its first one or two characters, moves pos past the token, and fills text
 * with the token's value and originalText with its source. The LexBuffer methods append the span
 * of buf from start to pos, so those buffers must be filled before the next yylex call moves
 * start.
 */
package MITI.expression.analyzer.lexer;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.analyzer.engine.MIRParserOptions;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

/**
 * Lexer of the SQL dialects and tool formulas that have no lexer of their own. It returns the
 * codes of the other lexers; [name] is a quoted name except in Java, Basic and Postgres, #date#
 * a date in Access, and "..." a string when the analyzer says so.
 */
class MIRSqlFlexLexer extends MIRFlexLexer {
    /**
     * The whole input; start marks the first character of the current token and pos the character
     * after it.
     */
    private char[] buf = new char[0];
    private int len;
    private int pos;
    private int start;
    /**
     * One plus the number of newlines in all text consumed so far.
     */
    private int line = 1;

    MIRSqlFlexLexer(MIRParserOptions options) {
        super(options);
    }

    @Override
    protected void init(Reader in) {
        StringBuilder sb = new StringBuilder();
        char[] chunk = new char[4096];
        try {
            // Reads until read returns zero or -1, so the whole reader is drained before any token
            // is returned; a read failure surfaces as an UncheckedIOException.
            for (int n; (n = in.read(chunk)) > 0;)
                sb.append(chunk, 0, n);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        buf = sb.toString().toCharArray();
        len = buf.length;
        pos = start = 0;
        line = 1;
    }

    @Override
    protected int getLineNumber() {
        return line;
    }

    @Override
    protected char[] matchText() {
        return buf;
    }

    @Override
    protected int matchLength() {
        return pos - start;
    }

    @Override
    protected int matchPos() {
        return start;
    }

    /**
     * Gives '\0' past the end, so a lookahead of one or two characters needs no bounds check.
     */
    private char at(int i) {
        return i < len ? buf[i] : '\0';
    }

    @Override
    public int yylex() {
        if (pos >= len)
            return -1;
        start = pos;
        char c = buf[pos], n = at(pos + 1);
        int lang = options.getLangType();
        int code;
        String value = null;
        if (Character.isWhitespace(c)) {
            while (pos < len && Character.isWhitespace(buf[pos]))
                pos++;
            value = "";
            code = 256;
        } else if (c == '-' && n == '-' || c == '/' && n == '/' && lang == MIRExpressionLangType.JAVA) {
            while (pos < len && buf[pos] != '\n' && buf[pos] != '\r')
                pos++;
            value = "";
            code = 267;
        } else if (c == '/' && n == '*') {
            pos += 2;
            while (pos < len && !(buf[pos] == '*' && at(pos + 1) == '/'))
                pos++;
            // An unclosed block comment runs to the end of the input; the min keeps pos at len
            // instead of past it.
            pos = Math.min(pos + 2, len);
            value = "";
            code = 267;
        } else if (c == '\'') {
            value = quoted(pos + 1, '\'', options.supportBackslashEscaping());
            code = 265;
        } else if ((c == 'N' || c == 'n') && n == '\'') {
            value = quoted(pos + 2, '\'', options.supportBackslashEscaping());
            code = 265;
        } else if ((c == 'E' || c == 'e') && n == '\'' && options.supportEscapeStringConstants()) {
            value = quoted(pos + 2, '\'', true);
            code = 265;
        } else if (c == '"') {
            value = quoted(pos + 1, '"', options.supportBackslashEscaping());
            code = options.supportDoubleQuoteStrings() ? 265 : 270;
        } else if (c == '`') {
            value = quoted(pos + 1, '`', false);
            code = 270;
        } else if (c == '[' && lang != MIRExpressionLangType.JAVA && lang != MIRExpressionLangType.BASIC
                && lang != MIRExpressionLangType.POSTGRES) {
            value = quoted(pos + 1, ']', false);
            code = 270;
        } else if (c == '#' && lang == MIRExpressionLangType.ACCESS && buf.length > pos + 1) {
            value = quoted(pos + 1, '#', false);
            code = 261;
        } else if (Character.isDigit(c) || c == '.' && Character.isDigit(n)) {
            code = number();
        } else if (Character.isLetter(c) || c == '_' || c > 127 || c == '$' && (Character.isLetter(n) || n == '_' || n == '$')) {
            pos++;
            while (pos < len && (Character.isLetterOrDigit(buf[pos]) || buf[pos] == '_' || buf[pos] == '$'
                    || buf[pos] == '#' || buf[pos] > 127))
                pos++;
            code = 258;
        } else {
            pos++;
            code = c;
        }
        // Counted after the match, so strings and comments that span lines also move the line
        // number.
        for (int i = start; i < pos; i++)
            if (buf[i] == '\n')
                line++;
        // Strings, quoted names, dates, blanks and comments get their decoded value (blanks and
        // comments the empty string); other tokens keep their source text.
        if (value != null)
            text.set(value);
        else
            text.set(buf);
        originalText.set(buf);
        return code;
    }

    /**
     * Reads quoted text from i up to the closing quote; a doubled quote stands for itself and,
     * with escapes, a backslash keeps the next character. An unclosed quote runs to the end.
     */
    private String quoted(int i, char quote, boolean escapes) {
        StringBuilder sb = new StringBuilder();
        while (i < len) {
            char c = buf[i];
            if (escapes && c == '\\' && i + 1 < len) {
                sb.append(c).append(buf[i + 1]);
                i += 2;
            } else if (c == quote) {
                // A doubled quote stands for one, so 'it''s' gives it's; for '#' a second '#'
                // closes the date instead.
                if (at(i + 1) == quote && quote != '#') {
                    sb.append(c);
                    i += 2;
                } else {
                    i++;
                    break;
                }
            } else {
                sb.append(c);
                i++;
            }
        }
        // Leaves pos after the closing quote, or at len when no closing quote was found.
        pos = i;
        return sb.toString();
    }

    /** 263 integer (also 0x..), 262 decimal, 264 with an exponent. */
    private int number() {
        int code = 263;
        // The x must be followed by a hex digit, so "0x" alone lexes as 0 followed by the name x.
        if (buf[pos] == '0' && (at(pos + 1) == 'x' || at(pos + 1) == 'X') && Character.digit(at(pos + 2), 16) >= 0) {
            pos += 2;
            while (pos < len && Character.digit(buf[pos], 16) >= 0)
                pos++;
            return code;
        }
        while (pos < len && Character.isDigit(buf[pos]))
            pos++;
        // A point counts only with a digit after it: "1." gives 263 for 1 and then a '.' token.
        if (at(pos) == '.' && Character.isDigit(at(pos + 1))) {
            pos++;
            while (pos < len && Character.isDigit(buf[pos]))
                pos++;
            code = 262;
        }
        char e = at(pos), s = at(pos + 1);
        // Example: "1.5e-3" reads 1, then .5 (262), then e-3 (264); "1e" stays the integer 1
        // followed by the name e.
        if ((e == 'e' || e == 'E') && (Character.isDigit(s) || (s == '+' || s == '-') && Character.isDigit(at(pos + 2)))) {
            pos += 2;
            while (pos < len && Character.isDigit(buf[pos]))
                pos++;
            code = 264;
        }
        return code;
    }
}
