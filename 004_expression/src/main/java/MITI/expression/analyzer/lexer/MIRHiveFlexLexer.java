package MITI.expression.analyzer.lexer;

import MITI.expression.analyzer.engine.MIRParserOptions;

import java.io.IOException;
import java.io.Reader;
import java.util.Stack;

class MIRHiveFlexLexer extends MIRFlexLexer {
    /** This character denotes the end of file */
    public static final int YYEOF = -1;

    /** initial size of the lookahead buffer */
    private static final int BUFFER_SIZE = 16384;

    /** lexical states */
    public static final int YYINITIAL = 0;

    public static final int INITIAL = 0;
    public static final int pound_date = 2;
    public static final int quote_string = 4;
    public static final int equote_string = 6;
    public static final int dquote_string = 8;
    public static final int bquote_name = 10;
    public static final int dquote_name = 12;
    public static final int sbracket_name = 14;
    public static final int cbracket_name = 16;
    public static final int star_comment = 18;
    public static final int dash_comment = 20;
    public static final int slash_comment = 22;
    public static final int simple_string = 24;
    public static final int set_var = 26;
    public static final int set_val = 28;
    public static final int partition = 30;
    public static final int complex_type = 32;

  /**     Translates lexical states to the start states of the DFA */
    private static final int[] LEX_STATE = {
         0,  0,  1,  1,  2,  2,  3,  3,  4,  4, 
         5,  5,  6,  6,  7,  7,  8,  8,  9,  9, 
        10, 10, 10, 10, 11, 11, 12, 12, 13, 13, 
        14, 14, 15, 15
    };

  /**     Packed character translation table */
    private static final String CHAR_MAP_PACKED = "\t\0\u0001\u0002\u0001)\u0001\u0015\u0001\0\u0001\u0019\u0012\0\u0001\u0002\u0001\t\u0001\u000f\u0001\u0014\u0001\0\u0001\t\u0001\t\u0001\f\u0001\u0012\u0001\u0013\u0001\u0017\u0001\b\u0001\n\u0001\u0018\u0001\u0006\u0001\u0016\u0001\u0004\t\u0001\u0001\n\u0001\u001d\u0001'\u0001\u001c\u0001*\u0001\n\u0001(\u0001\u001f\u0001\u0003\u0001&\u0001\u0003\u0001\u0007\u0001\u0003\u0002\0\u0001!\u0003\0\u0001$\u0001\u000b\u0001\"\u0001\u001e\u0001\0\u0001 \u0001\u001a\u0001\u001b\u0001%\u0002\0\u0001\u0005\u0001#\u0001\0\u0001\n\u0001\r\u0001\u0010\u0001\t\u0001\0\u0001\u000e\u0001\u001f\u0001\u0003\u0001&\u0001\u0003\u0001\u0007\u0001\u0003\u0002\0\u0001!\u0003\0\u0001$\u0001\u000b\u0001\"\u0001\u001e\u0001\0\u0001 \u0001\u001a\u0001\u001b\u0001%\u0002\0\u0001\u0005\u0001#\u0001\0\u0001\n\u0001\t\u0001\u0011\u0001\t\u0001\0@\0 \0\u0010\0\b\0\u0004\0\u0002\u00002\0\u0002!M\0\u0001\u001a\ufe80\0";

  /**     Translates characters to character classes */
    private static final char[] CHAR_MAP = unpackCMap(CHAR_MAP_PACKED);

    private static final String ACTION_PACKED = "\u0001\0\u0003\u0001\u0001\u0002\u0004\u0001\u0007\0\u0001\u0003\u0001\u0004\u0001\u0005\u0001\u0004\u0001\u0006\u0001\u0003\u0001\u0007\u0001\u0006\u0001\u0003\u0001\b\u0001\t\u0001\n\u0002\u0007\u0005\u0003\u0001\u0001\u0001\u000b\u0001\u0001\u0001\f\u0001\u0001\u0001\f\u0001\u0001\u0001\u0002\u0001\0\u0001\f\u0001\u0001\u0001\r\u0001\u0001\u0001\0\u0001\u0001\u0001\r\u0001\u0001\u0001\r\u0002\u000e\u0001\u000f\u0001\u0010\u0001\u0011\u0001\u0012\u0001\u0013\u0001\u0014\u0001\u0015\u0001\u0016\u0001\u0017\u0001\u0018\u0003\0\u0001\u0019\u0001\u001a\u0001\u001b\u0001\u001c\u0006\u0003\u0001\u001d\u0001\0\u0001\u001e\u0001\0\u0001\u001f\u0001\0\u0001\u0004\u0001 \b\u0003\u0001!\u000b\u0003\u0001\0\u0001\"";

  /**     Translates DFA states to action switch labels. */
    private static final int[] ACTION = unpackAction();

    private static final String ROW_MAP_PACKED = "\0\0\0+\0V\0\u0081\0\u00ac\0\u00d7\0\u0102\0\u012d\0\u0158\0\u0183\0\u01ae\0\u01d9\0\u0204\0\u022f\0\u025a\0\u0285\0\u02b0\0\u02db\0\u0306\0\u0331\0\u035c\0\u0387\0\u0306\0\u0306\0\u03b2\0\u0306\0\u0306\0\u0306\0\u03dd\0\u0408\0\u0433\0\u045e\0\u0489\0\u04b4\0\u04df\0\u050a\0\u0306\0\u0535\0\u0560\0\u058b\0\u0306\0\u05b6\0\u05e1\0\u060c\0\u0637\0\u0662\0\u0306\0\u068d\0\u06b8\0\u06e3\0\u070e\0\u0739\0\u0764\0\u0306\0\u078f\0\u0306\0\u01d9\0\u07ba\0\u0306\0\u0306\0\u07e5\0\u0306\0\u0306\0\u0306\0\u0306\0\u035c\0\u0810\0\u083b\0\u0866\0\u0306\0\u0306\0\u0306\0\u0891\0\u08bc\0\u08e7\0\u0912\0\u093d\0\u0968\0\u0306\0\u0993\0\u0306\0\u09be\0\u09e9\0\u09e9\0\u083b\0\u02b0\0\u0a14\0\u0a3f\0\u0a6a\0\u0a95\0\u0ac0\0\u0aeb\0\u0b16\0\u0b41\0\u0306\0\u0b6c\0\u0b97\0\u0bc2\0\u0bed\0\u0c18\0\u0c43\0\u0c6e\0\u0c99\0\u0cc4\0\u0cef\0\u0d1a\0\u0d45\0\u0306";

  /**     Translates a state to a row index in the transition table */
    private static final int [] ROW_MAP = unpackRowMap();

    private static final String TRANS_PACKED = "\u0001\u0011\u0001\u0012\u0001\u0013\u0001\u0011\u0001\u0014\u0001\u0011\u0001\u0015\u0001\u0016\u0002\u0017\u0001\u0018\u0001\u0019\u0001\u001a\u0001\u0011\u0001\u001b\u0001\u001c\u0005\u0018\u0001\u0013\u0001\u001d\u0001\u0017\u0001\u001e\u0001\u0013\u0001\u001f\u0001\u0011\u0001\u0017\u0001\u0018\u0001 \u0001!\u0004\u0011\u0001\"\u0001#\u0001\u0011\u0001\u0017\u0001\u0018\u0001\u0013\u0001\u0017\u0014$\u0001%\u0016$\f&\u0001'\u001e&\f(\u0001)\u0001*\u001d(\r+\u0001,\u0001+\u0001-\u001b+\u000e.\u0001/\u001c.\r0\u00011\u00010\u0001/\u001b0\u00102\u00013\u001a2\u00114\u00015\u00194\u00176\u00017,6\u00018\u000f6\u00018\u00016\u00029\u0001\0\u00039\u0001\0\u00019\u0003\0\u00019\u0001\0\u00019\u0006\0\u00019\u0005\0\u00029\u0002\0\t9\u0001\0\u00019\u0002\0\u0002:\u0001\u0013\u0016:\u0001\u0013\u0002:\u0001;\u0001<\u000b:\u0001\u0013\u0001:\u0002=\u0001\u0013\u0016=\u0001\u0013\u0003=\u0001>\u000b=\u0001\u0013\u0001=\u0013\u0013\u0001?\u0017\u0013'6\u0001@\u00016\u0001\0\u0001A\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\t\u0011\u0005\0\u0001\u0012\u0002\0\u0001\u0012\u0001\0\u0001B\u0001CO\0\u0001\u0012\u0002\0\u0001\u0012\u0001D\u0001B\u0001C$\0\u0001E\u0002\0\u0001E&\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001F\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\t\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\u001a\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\t\u0011\u001b\0\u0001G+\0\u0001H\u0012\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001I\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0001\u0011\u0001J\u0002\0\t\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0001\u0011\u0001K\u0007\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0002\u0011\u0001L\u0006\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0001\u0011\u0001M\u0007\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001N\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\t\u0011\u0004\0\u0014$\u0001\0\u0016$\f&\u0001\0\u001e&\f\0\u0001O\u001e\0\f(\u0001\0\u0001**(\u0001*\u001d(\r+\u0001P\u0001+\u0001\0*+\u0001Q\u001b+\u000f\0\u0001O\u001b\0\u000e.\u0001\0\u001c.\r0\u0001R\u00010\u0001\0*0\u0001Q\u001b0\u00102\u0001\0\u001a2\u0010\0\u0001O\u001a\0\u00114\u0001\0\u00194\u0011\0\u0001O/\0\u00018\u0014\0\u0002:\u0001\0\u0016:\u0001\0\u0002:\u0002\0\u000b:\u0001\0\u0001:\u0002=\u0001\0\u0016=\u0001\0\u0003=\u0001\0\u000b=\u0001\0\u0001=\u0001\0\u0001S\u0002\0\u0001S\u0003\0\u0001T\u000f\0\u0001T\u0013\0\u0001U\u0001\0\u0002U\u0002\0\u0001U\u0017\0\u0001U\u0006\0\u0001U\u0005\0\u0001E\u0002\0\u0001E\u0002\0\u0001C#\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0001\u0011\u0001V\u0002\0\t\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0002\u0011\u0001W\u0006\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0002\u0011\u0001X\u0006\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0002\u0011\u0001Y\u0006\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0001Z\b\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0003\u0011\u0001[\u0005\u0011\u0004\0\u000f+\u0001\0\u001b+\u000f0\u0001\0\u001b0\u0001\0\u0001S\u0002\0\u0001S&\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0007\u0011\u0001\\\u0001\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0001\u0011\u0001]\u0002\0\t\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0001\u0011\u0001^\u0007\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\t\u0011\u0001_\u0003\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0004\u0011\u0001`\u0004\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\b\u0011\u0001a\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0003\u0011\u0001b\u0005\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0005\u0011\u0001Z\u0003\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001c\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\t\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0001\u0011\u0001Z\u0002\0\t\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0001\u0011\u0001d\u0002\0\t\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0001\u0011\u0001e\u0002\0\t\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0003\u0011\u0001f\u0005\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0005\u0011\u0001g\u0003\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0004\u0011\u0001h\u0004\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\u0001i\b\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001j\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\t\u0011\u0004\0\u0002\u0011\u0001\0\u0003\u0011\u0001\0\u0001Z\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0006\0\u0001\u0011\u0005\0\u0002\u0011\u0002\0\t\u0011\u0004\0\u0002\u0011\u0001k\u0003\u0011\u0001\0\u0001\u0011\u0003\0\u0001\u0011\u0001\0\u0001\u0011\u0004\0\u0001l\u0001\0\u0001\u0011\u0004\0\u0001k\u0002\u0011\u0002\0\t\u0011\u0002\0\u0001k\u0003\0\u0001k\u000f\0\u0001l\u0006\0\u0001k\u000f\0\u0001k\u0001\0";

  /**     The transition table of the DFA */
    private static final int[] TRANS = unpackTrans();

    /* error codes */
    private static final int UNKNOWN_ERROR = 0;
    private static final int NO_MATCH = 1;
    private static final int PUSHBACK_TOO_BIG = 2;

    /* error messages for the codes above */
    private static final String ERROR_MSG[] = {
        "Unkown internal scanner error",
        "Error: could not match input",
        "Error: pushback value was too large"
    };

    private static final String ATTRIBUTE_PACKED = "\u0001\0\b\u0001\u0007\0\u0002\u0001\u0001\t\u0003\u0001\u0002\t\u0001\u0001\u0003\t\b\u0001\u0001\t\u0003\u0001\u0001\t\u0002\u0001\u0001\0\u0002\u0001\u0001\t\u0001\u0001\u0001\0\u0004\u0001\u0001\t\u0001\u0001\u0001\t\u0002\u0001\u0002\t\u0001\u0001\u0004\t\u0003\0\u0001\u0001\u0003\t\u0006\u0001\u0001\t\u0001\0\u0001\t\u0001\0\u0001\u0001\u0001\0\n\u0001\u0001\t\u000b\u0001\u0001\0\u0001\t";

  /**     Attribute flags per state */
    private static final int[] ATTRIBUTE = unpackAttribute();

    private static int [] unpackRowMap() {
        int [] result = new int[108];
        unpackRowMap(ROW_MAP_PACKED, 0, result);
        return result;
    }

    private static int unpackRowMap(String packed, int offset, int [] result) {
        int i  = 0;  /* index in packed string  */
        int j  = offset;  /* index in unpacked array */
        int l  = packed.length();
        while (i < l) {
            int high = packed.charAt(i++) << 16;
            result[j++] = high | packed.charAt(i++);
        }
        return j;
    }

    private static int [] unpackAction() {
        int [] result = new int[108];
        unpackAction(ACTION_PACKED, 0, result);
        return result;
    }

    private static int unpackAction(String packed, int offset, int [] result) {
        int i  = 0;       /* index in packed string  */
        int j  = offset;  /* index in unpacked array */
        int l  = packed.length();
        while (i < l) {
            int  count = packed.charAt(i++);
            char value = packed.charAt(i++);
            do result[j++] = value; while (--count > 0);
        }
        return j;
    }

    private static int[] unpackTrans() {
        int[] result = new int[3440];
        unpackTrans(TRANS_PACKED, 0, result);
        return result;
    }

    private static int unpackTrans(String packed, int offset, int [] result) {
        int i = 0;  /* index in packed string  */
        int j = offset; /* index in unpacked array */
        int l = packed.length();
        while (i < l) {
            int count = packed.charAt(i++);
            int value = packed.charAt(i++);

            do result[j++] = value-1; while (--count > 0); 
        }

        return j;
    }

    private static int [] unpackAttribute() {
        int [] result = new int[108];
        unpackAttribute(ATTRIBUTE_PACKED, 0,  result);
        return result;
    }

    private static int unpackAttribute(String packed, int offset, int [] result) {
        int i = 0;  /* index in packed string  */
        int j = offset; /* index in unpacked array */
        int l = packed.length();
        while (i < l) {
            int  count = packed.charAt(i++);
            char value = packed.charAt(i++);

            do result[j++] = value; while (--count > 0);
        }
        return j;
    }

    MIRHiveFlexLexer(Reader in, MIRParserOptions options) {
        super(options);
        this.reader = in;
    }

    /**     Unpacks the compressed character translation table.
     @param packed   The packed character translation table @return The unpacked character translation table */
    private static char [] unpackCMap(String packed) {
        char [] map = new char[0x10000];
        int i = 0;  /* index in packed string  */
        int j = 0;  /* index in unpacked array */
        while (i < 196) {
            int  count = packed.charAt(i++);
            char value = packed.charAt(i++);
            do map[j++] = value; while (--count > 0);
        }
        return map;
    }

    /** the input device */
    private Reader reader;

    /** the current DFA state */
    private int zzState;

    /** the current lexical state */
    private int lexicalState = YYINITIAL;

    /** this buffer contains the current text to be matched and is  the source of the matchText string */
    private char[] charBuffer = new char[BUFFER_SIZE];

    /** the textposition at the last accepting state */
    private int markedPos;

    /** the current text position in the buffer */
    private int currentPos;

    /** startRead  marks the beginning of the matchText  in the current buffer */
    private int startRead;

    /** endRead  marks the last character in the buffer, that has been read from input */
    private int endRead;

    /** number of newlines encountered up to the start of the matching token */
    private int yyline;

    /** the number of characters up to the start of the matching token */
    private int yychar;

    /** the number of characters from the last newline up to the start of the  matching token */
    private int yycolumn;

    /** whether the scanner is at the beginning of a line */
    private boolean atBol = true;

    /** whether the scanner is at the end of file */
    private boolean atEof;

    /** whether the end of file action has been executed */
    private boolean eofDone;

    @Override
    protected void init(Reader reader) {
        yyreset(reader);
        if ( !atBol ) {
            atBol = true;
        }
        yylineno = 1;

        states.clear();
    }

    private int yylineno = 1;

    @Override
    protected int getLineNumber() {
        return yylineno;
    }

    @Override
    protected char[] matchText() {
        return charBuffer;
    }

    @Override
    protected int matchLength() {
        return markedPos - startRead;
    }

    @Override
    protected int matchPos() {
        return startRead;
    }

    protected int matchAt(int idx) {
        return charBuffer[startRead + idx];
    }

    protected void rescan() {
        markedPos = startRead;
    }

    protected void rescan(MIRFlexLexer.LexBuffer buf) {
        String pushback = buf.toString();
        for (int i = 0; i < pushback.length() && markedPos > 0; i++) {
            charBuffer[--markedPos] =
              pushback.charAt(buf.length() - i - 1);
        }
    }

    Stack<Integer> states = new Stack<>();
    
    public void yy_push_state(int state) {
        states.push(yystate());
        yybegin(state);
    }
    
    public void yy_pop_state() {
        yybegin(states.pop());
    }

   /**
    * Refills the input buffer.
    *
    * @return      {@code false}, iff there was new input.
    *
    * @exception   IOException  if any I/O-Error occurs
    */
    private boolean refill() throws IOException {
        /* first: make room (if you can) */
        if (startRead > 0) {
            System.arraycopy(charBuffer, startRead, charBuffer, 0, endRead-startRead);
            /* translate stored positions */
            endRead-= startRead;
            currentPos-= startRead;
            markedPos-= startRead;
            startRead = 0;
        }
        /* is the buffer big enough? */
        if (currentPos >= charBuffer.length) {
            char newBuffer[] = new char[currentPos * 2];
            System.arraycopy(charBuffer, 0, newBuffer, 0, charBuffer.length);
            charBuffer = newBuffer;
        }
        /* finally: fill the buffer with new input */
        int numRead = reader.read(charBuffer, endRead, charBuffer.length - endRead);

        if (numRead > 0) {
            endRead+= numRead;
            return false;
        }
        // nothing was read: try to read a single character
        if (numRead == 0) {
          int c = reader.read();
          if (c == -1) {
            return true;
          } 
          else {
            charBuffer[endRead++] = (char) c;
            return false;
          }
        }
        // numRead < 0 then there is truly no more input 
        else  {
            return true;
        }
    }

    /**
     * Closes the input stream.
     */
    public final void yyclose() throws java.io.IOException {
        atEof = true;  /* indicate end of file */
        endRead = startRead;  /* invalidate buffer    */
        if (reader != null)
            reader.close();
    }

    /**
     * Resets the scanner to read from a new input stream.
     * Does not close the old reader.
     *
     * All internal variables are reset, the old input stream 
     * <b>cannot</b> be reused (internal buffer is discarded and lost).
     * Lexical state is set to {@code YYINITIAL}.
     * @param reader   the new input stream 
     */
    public final void yyreset(Reader reader) {
        this.reader = reader;
        atBol = true;
        atEof = false;
        eofDone = false;
        startRead = 0;
        endRead = 0;
        markedPos = 0;
        currentPos = 0;
        yycolumn = 0;
        yychar = 0;
        yyline = 0;
        lexicalState = YYINITIAL;
        if (charBuffer.length > BUFFER_SIZE) {
            charBuffer = new char[BUFFER_SIZE];
        }
    }

   /**
     * Returns the current lexical state.
     */
    public final int yystate() {
        return lexicalState;
    }

    /**
     * Enters a new lexical state
     */
    public final void yybegin(int newState) {
        lexicalState = newState;
    }

   /**
    * Returns the text matched for the current token.
    */
    public final String yytext() {
        return new String( charBuffer, startRead, markedPos-startRead );
    }

   /**
    * Returns the character at position {@code pos} from the
    * matched text.
    * It is equivalent to {@code yytext().charAt(pos)}, but faster. 
      @param pos the position of the character to fetch. 
                A value from 0 to {@code yylength()-1}.
      @return    the character at position {@code pos}. */
    public final char yycharat(int pos) {
        return charBuffer[startRead + pos];
    }

   /**
    * Returns how long the matched text is, in characters.
    * @return matched text length 
    */
    public final int yylength() {
        return markedPos - startRead;
    }

   /**
    * Reports an error that occured while scanning.
    *
    * @param   errorCode  the code of the errormessage to display
    */
    private void scanError(int errorCode)  {
        String message;
        try {
            message = ERROR_MSG[errorCode];
        }
        catch (ArrayIndexOutOfBoundsException e) {
            message = ERROR_MSG[UNKNOWN_ERROR];
        }

        throw new Error(message);
    }

    /**
     * Pushes the specified amount of characters back into the input 
     * stream.
     *
     * They will be read again by then next call of the scanning method
     *
     * @param number  the number of characters to be read again.
     *                This number must not be greater than {@code yylength()}!
     */
    public void yypushback(int number)  {
        if ( number > yylength() )
            scanError(PUSHBACK_TOO_BIG);

        markedPos-= number;
    }

    @Override
    public int yylex() throws java.io.IOException {
    int zzInput;

    // cached fields:
    int zzEndReadL = endRead;
    char [] zzBufferL = charBuffer;
    char [] zzCMapL = CHAR_MAP;

    int [] zzTransL = TRANS;
    int [] zzRowMapL = ROW_MAP;
    int [] zzAttrL = ATTRIBUTE;

    do {
        int zzMarkedPosL = markedPos;
        int zzAction = -1;

        startRead = zzMarkedPosL;
        currentPos = zzMarkedPosL;
        int zzCurrentPosL = zzMarkedPosL;

        // current state is the "start" state of the lexical state
        zzState = LEX_STATE[lexicalState];

        // set up zzAction for empty match case:
        if ( (zzAttrL[ zzState ] & 1) == 1 ) {
            zzAction = zzState;
        }

        zzForAction: {
            while (true) {
                if (zzCurrentPosL < zzEndReadL) {
                    zzInput = zzBufferL[zzCurrentPosL++];
                } else if (atEof) {
                    zzInput = YYEOF;
                    break zzForAction;
                } else {
                    // store back cached positions
                    currentPos  = zzCurrentPosL;
                    markedPos   = zzMarkedPosL;
                    boolean eof = refill();
                    // get translated positions and possibly new buffer
                    zzCurrentPosL  = currentPos;
                    zzMarkedPosL   = markedPos;
                    zzBufferL      = charBuffer;
                    zzEndReadL     = endRead;
                    if (eof) {
                        zzInput = YYEOF;
                        break zzForAction;
                    } else {
                        zzInput = zzBufferL[zzCurrentPosL++];
                    }
                }
                int zzNext = zzTransL[ zzRowMapL[zzState] + zzCMapL[zzInput] ];
                if (zzNext == -1)  
                    break zzForAction;
                zzState = zzNext;

                int zzAttributes = zzAttrL[zzState];
                if ( (zzAttributes & 1) == 1 ) {
                    zzAction = zzState;
                    zzMarkedPosL = zzCurrentPosL;
                    if ( (zzAttributes & 8) == 8 ) 
                        break zzForAction;
                }
            }
        }

        // store back cached position
        markedPos = zzMarkedPosL;

        for (int zzCheckL = startRead; zzCheckL < markedPos; zzCheckL++) {
            if (charBuffer[zzCheckL] == '\n') yylineno++;
        }

        switch (zzAction < 0 ? zzAction : ACTION[zzAction]) {
            case 1: 
                { text.append(matchText());
                    originalText.append(matchText());
                }
            case 35: break;
            case 2: 
                { originalText.append(matchText()); 
                    text.append(matchText());
                }
            case 36: break;
            case 3: 
                { text.set(matchText());
                    originalText.set(matchText());
                    return 258;
                }
            case 37: break;
            case 4: 
                { text.set(matchText());
                    originalText.set(matchText());
                    return 263;
                }
            case 38: break;
            case 5: 
                { text.empty();
                    originalText.set(matchText()); 
                    return 256;
                }
            case 39: break;
            case 6: 
                { text.set(matchText());
                    originalText.set(matchText());
                    return matchAt(0);
                }
            case 40: break;
            case 7: 
                { text.set(matchText());
                    originalText.set(matchText());
                    if ( matchLength() == 1) {
                        return matchAt(0);
                    } else {
                        return 259;
                    }
                }
            case 41: break;
            case 8: 
                { yy_push_state(quote_string);
                    text.empty();
                    originalText.set(matchText()); 
                }
            case 42: break;
            case 9: 
                { yy_push_state(bquote_name);
                    text.empty();
                    originalText.set(matchText()); 
                }
            case 43: break;
            case 10: 
                { yy_push_state(dquote_name);
                    text.empty();
                    originalText.set(matchText()); 
                }
            case 44: break;
            case 11: 
                { yy_pop_state(); 
                    originalText.append(matchText()); 
                    return 261;
                }
            case 45: break;
            case 12: 
                { yy_pop_state(); 
                    originalText.append(matchText()); 
                    return 265;
                }
            case 46: break;
            case 13: 
                { yy_pop_state(); 
                    originalText.append(matchText()); 
                    return 270;
                }
            case 47: break;
            case 14: 
                { originalText.append(matchText());
                }
            case 48: break;
            case 15: 
                { yy_pop_state(); 
                    originalText.append(matchText()); 
                    return 267;
                }
            case 49: break;
            case 16: 
                { yy_pop_state(); 
                    text.append(matchText());
                    originalText.append(matchText());  
                    return 258;
                }
            case 50: break;
            case 17: 
                { text.set(matchText());
                    originalText.set(matchText());
                    return 257;
                }
            case 51: break;
            case 18: 
                { yy_push_state(set_val);
                    text.set(matchText());
                    originalText.set(matchText());
                    return matchAt(0); 
                }
            case 52: break;
            case 19: 
                { yy_pop_state();
                    text.set(matchText());
                    originalText.set(matchText());
                    return matchAt(0);
                }
            case 53: break;
            case 20: 
                { yy_pop_state();
                    text.set(matchText());
                    originalText.set(matchText());
                    return 265;
                }
            case 54: break;
            case 21: 
                { yy_pop_state();
                    rescan();
                    text.empty();
                    originalText.empty();
                    return 265;
                }
            case 55: break;
            case 22: 
                { yy_pop_state();
                    text.empty();
                    originalText.set(matchText()); 
                    return 256;
                }
            case 56: break;
            case 23: 
                { yy_push_state(complex_type);
                    originalText.append(matchText());
                }
            case 57: break;
            case 24: 
                { yy_pop_state();
                    originalText.append(matchText()); 
                    if ( yystate() == YYINITIAL ) {
                        text.append(matchText());
                        return 258;
                    }
                }
            case 58: break;
            case 25: 
                { text.set(matchText());
                    originalText.set(matchText());
                    return 262;
                }
            case 59: break;
            case 26: 
                { if (options.supportEscapeStringConstants()) {
                        yy_push_state(equote_string);
                        text.empty();
                        originalText.set(matchText()); 
                    } else {
                        text.set("'");
                        rescan(text);
                        text.set(matchText());
                        originalText.set(matchText());
                        return 258;
                    }
                }
            case 60: break;
            case 27: 
                { yy_push_state(star_comment);
                    text.empty();
                    originalText.set(matchText()); 
                }
            case 61: break;
            case 28: 
                { yy_push_state(dash_comment);
                    text.empty();
                    originalText.set(matchText()); 
                }
            case 62: break;
            case 29: 
                { text.append(matchText(),1);
                    originalText.append(matchText()); }
            case 63: break;
            case 30: 
                { originalText.append(matchText());
                    if ( ! options.supportBackslashEscaping() ) {
                        yy_pop_state();
                        text.append(matchText(),1); 
                        return 265;
                    } 
                    else {
                        text.append(matchText());
                    }
                }
            case 64: break;
            case 31: 
                { text.set(matchText());
                    originalText.set(matchText()); 
                    return 264;
                }
            case 65: break;
            case 32: 
                { yy_push_state(set_var);
                    text.set(matchText());
                    originalText.set(matchText());
                    return 258;
                }
            case 66: break;
            case 33: 
                { yy_push_state(complex_type);
                    text.set(matchText());
                    originalText.set(matchText());
                }
            case 67: break;
            case 34: 
                { yy_push_state(partition);
                    text.empty();
                    originalText.set(matchText()); 
                    return 256;
                }
            case 68: break;
            default:
                if (zzInput == YYEOF && startRead == currentPos) {
                    atEof = true;
                    return YYEOF;
                } 
                else {
                    scanError(NO_MATCH);
                }
        }
    } while (zzInput != YYEOF);
    return YYEOF;
}
}
