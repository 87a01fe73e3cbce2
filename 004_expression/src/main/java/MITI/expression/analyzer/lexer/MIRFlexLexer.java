package MITI.expression.analyzer.lexer;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.MIRExpressionToolType;
import MITI.expression.analyzer.engine.MIRParserOptions;

import java.io.IOException;
import java.io.Reader;

/**
 * Base of the lexers. yylex returns the code of the next token (a character code below 256, or
 * 256 blanks, 257/258 names, 261 dates, 262-264 numbers, 265 strings, 267 comments, 270 quoted
 * names), -1 at the end; text holds the token's value and originalText its source text.
 */
public abstract class MIRFlexLexer {
    protected final MIRParserOptions options;
    protected final LexBuffer text = new LexBuffer();
    protected final LexBuffer originalText = new LexBuffer();

    protected MIRFlexLexer(MIRParserOptions options) {
        this.options = options;
    }

    /**
     * The lexer of the options' dialect: the BO Reporter tool and the Hive language have their own,
     * every other dialect the generic SQL lexer.
     */
    public static MIRFlexLexer create(MIRParserOptions options) {
        if (options.getToolType() == MIRExpressionToolType.BO_REPORTER)
            return new MIRBoReporterFlexLexer(null, options);
        if (options.getLangType() == MIRExpressionLangType.HIVE)
            return new MIRHiveFlexLexer(null, options);
        return new MIRSqlFlexLexer(options);
    }

    /** Starts reading a new input. */
    public void start(Reader in) {
        text.empty();
        originalText.empty();
        init(in);
    }

    public String getText() {
        return text.toString();
    }

    public String getOriginalText() {
        return originalText.toString();
    }

    protected abstract void init(Reader in);

    protected abstract int getLineNumber();

    /** @return the whole scan buffer; the match is matchLength() characters from matchPos() */
    protected abstract char[] matchText();

    protected abstract int matchLength();

    protected abstract int matchPos();

    public abstract int yylex() throws IOException;

    /** Text of a token, built from the lexer's current match. */
    public class LexBuffer {
        private final StringBuilder sb = new StringBuilder();

        public void set(char[] match) {
            sb.setLength(0);
            append(match);
        }

        public void set(String s) {
            sb.setLength(0);
            sb.append(s);
        }

        public void append(char[] match) {
            sb.append(match, matchPos(), matchLength());
        }

        /** Appends the first n characters of the match. */
        public void append(char[] match, int n) {
            sb.append(match, matchPos(), Math.min(n, matchLength()));
        }

        public void empty() {
            sb.setLength(0);
        }

        public String substring(int from, int to) {
            return sb.substring(from, to);
        }

        public int length() {
            return sb.length();
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }
}
