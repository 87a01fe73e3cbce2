package MITI.expression.analyzer.lexer;

import MITI.expression.analyzer.engine.MIRParserOptions;

import java.io.IOException;
import java.io.Reader;
import java.util.Stack;

class MIRBoReporterFlexLexer extends MIRFlexLexer {

  /** token returned at the end of the input */
  public static final int YYEOF = -1;

  /** initial size of the lookahead buffer */
  private static final int BUFFER_SIZE = 16384;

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
  public static final int equal = 26;
  public static final int name_hack = 28;

  /** maps lexical states to the start states of the DFA */
  private static final int[] LEXICAL_STATE_MAP = {
    0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8,
    9, 9, 10, 10, 10, 10, 11, 11, 12, 12, 13, 13
  };

  /** Translates characters to character classes */
  private static final String CHAR_MAP_PACKED = "\t\u0000\u0001\u0002\u0001\u0016\u0001\u0002\u0001\u0000\u0001\u0016\u0012"
          + "\u0000\u0001\u0002\u0001\n\u0001\u0010\u0001\u0013\u0001\u0000\u0001\t\u0001\n"
          + "\u0001\r\u0001\u000b\u0001\u000b\u0001\u0015\u0001\b\u0001\u000b\u0001\b\u0001\u0006\u0001\u0014\u0001\u0004"
          + "\t\u0001\u0002\u000b\u0001(\u0001&\u0001'\u0001\u000b\u0001)\u0001$\u0001\u001a"
          + "\u0001\u001f\u0001\u001c\u0001\u0007\u0001\u0003\u0001%\u0001\u0018\u0002\u0000"
          + "\u0001 \u0001\u001e\u0001\u0000\u0001\f\u0001\u001b\u0001!\u0001\u0000\u0001\u0019\u0001\u0000\u0001\""
          + "\u0001#\u0001\u0000\u0001\u0017\u0001\u0005\u0001\u001d\u0001\u0000\u0001\u000b\u0001\u000e"
          + "\u0001\u0011\u0001\n\u0001\u0000\u0001\u000f\u0001$\u0001\u001a\u0001\u001f\u0001\u001c"
          + "\u0001\u0007\u0001\u0003\u0001%\u0001\u0018\u0002\u0000\u0001 \u0001\u001e\u0001\u0000"
          + "\u0001\f\u0001\u001b\u0001!\u0001\u0000\u0001\u0019\u0001\u0000\u0001\"\u0001#\u0001\u0000"
          + "\u0001\u0017\u0001\u0005\u0001\u001d\u0001\u0000\u0001\u000b\u0001\n\u0001\u0012\u0001\n"
          + "\u0001\u0000@\u0000 \u0000\u0010\u0000\b\u0000\u0004\u0000\u0002\u0000\u202c\u0000\u0001"
          + " \uded5\u0000";

  private static final char[] CHAR_MAP = unpackCharMap(CHAR_MAP_PACKED);

  /** Translates DFA states to action switch labels */
  private static final int[] ACTION = unpackAction();

  private static final String ACTION_PACKED = "\u0001\0\u0003\u0001\u0001\u0002\u0004\u0001\u0005\0\u0002\u0003\u0001\u0004\u0001\u0005\u0001\u0001\u0001\u0006\u0001\u0001\u0001\u0007\u0001\u0001\u0001\u0007\u0001\u0001\u0001\u0002\u0001\0\u0001\u0007\u0001\u0001\u0001\b\u0001\u0001\u0001\0\u0001\u0001\u0001\b\u0001\u0001\u0001\b\u0002\t\u0001\n\u0001\u000b\u0001\f\u0002\r\u0001\u000e\u0001\u000f\u0001\u000e\u0001\f\u0001\u0010\u0004\f\u0001\u000f\u0001\u0001\u0001\u0011\u0001\u0012\u0001\u0013\u0001\u0014\u0001\0\u0001\u0015\u0003\0\u0001\u0016\u0001\0\u0001\u0017\u0005\f\u0001\0\u0001\u0016\u0001\0\u0001\r\u0005\f\u0001\u0018\u0002\f\u0001\u0019\u0002\f\u0001\u000f\u0007\f";

  private static int[] unpackAction() {
    int[] result = new int[94];
    unpackAction(ACTION_PACKED, 0, result);
    return result;
  }

  private static int unpackAction(String packed, int offset, int[] result) {
    int i = 0; /* index in packed string */
    int j = offset; /* index in unpacked array */
    int l = packed.length();
    while (i < l) {
      int count = packed.charAt(i++);
      char value = packed.charAt(i++);
      do result[j++] = value; while (--count > 0);
    }
    return j;
  }

  private static final int[] ROW_MAP = unpackRowMap();

  private static final String ROW_MAP_PACKED =
          "\u0000\u0000\u0000*\u0000T\u0000~\u0000\u00a8\u0000\u00d2\u0000\u00fc\u0000\u0126"
                  + "\u0000\u0150\u0000\u017a\u0000\u01a4\u0000\u01ce\u0000\u01f8\u0000\u0222\u0000\u024c"
                  + "\u0000\u0276\u0000\u024c\u0000\u024c\u0000\u02a0\u0000\u024c\u0000\u02ca\u0000\u02f4"
                  + "\u0000\u031e\u0000\u024c\u0000\u0348\u0000\u0372\u0000\u039c\u0000\u03c6\u0000\u03f0"
                  + "\u0000\u024c\u0000\u041a\u0000\u0444\u0000\u046e\u0000\u0498\u0000\u04c2\u0000\u04ec"
                  + "\u0000\u024c\u0000\u0516\u0000\u024c\u0000\u01ce\u0000\u0540\u0000\u056a\u0000\u0594"
                  + "\u0000\u05be\u0000\u024c\u0000\u024c\u0000\u05e8\u0000\u024c\u0000\u0612\u0000\u063c"
                  + "\u0000\u0666\u0000\u0690\u0000\u06ba\u0000\u06e4\u0000\u024c\u0000\u024c\u0000\u024c"
                  + "\u0000\u024c\u0000\u070e\u0000\u024c\u0000\u0738\u0000\u05be\u0000\u0762\u0000\u024c"
                  + "\u0000\u078c\u0000\u07b6\u0000\u07e0\u0000\u080a\u0000\u0834\u0000\u085e\u0000\u0888"
                  + "\u0000\u08b2\u0000\u08dc\u0000\u0906\u0000\u0930\u0000\u095a\u0000\u0984\u0000\u09ae"
                  + "\u0000\u09d8\u0000\u0a02\u0000\u024c\u0000\u0a2c\u0000\u0a56\u0000\u0540\u0000\u0a80"
                  + "\u0000\u0aaa\u0000\u0540\u0000\u0ad4\u0000\u0afe\u0000\u0b28\u0000\u0b52\u0000\u0b7c"
                  + "\u0000\u0ba6\u0000\u0bd0";

  private static int[] unpackRowMap() {
    int[] result = new int[94];
    unpackRowMap(ROW_MAP_PACKED, 0, result);
    return result;
  }

  private static int unpackRowMap(String packed, int offset, int[] result) {
    int i = 0; /* index in packed string */
    int j = offset; /* index in unpacked array */
    int l = packed.length();
    while (i < l) {
      int high = packed.charAt(i++) << 16;
      result[j++] = high | packed.charAt(i++);
    }
    return j;
  }

  private static final int[] TRANS = unpackTrans();

  private static final String TRANS_PACKED =
          "\u0007\u000f\u0001\u0010\b\u000f\u0001\u0011\u0015\u000f\u0001\u0012"
                  + "\u0003\u000f\u0013\u0013\u0001\u0014\u0016\u0013\r\u0015\u0001"
                  + "\u0016\u001c\u0015\r\u0017\u0001\u0018\u0001\u0019\u001b\u0017"
                  + "\u000e\u001a\u0001\u001b\u0001\u001a\u0001\u001c\u0019\u001a\u000f"
                  + "\u001d\u0001\u001e\u001a\u001d\u000e\u001f\u0001 \u0001\u001f"
                  + "\u0001\u001e\u0019\u001f\u0011!\u0001\"\u0018!\u0012#\u0001$\u0017#"
                  + "\u0015%\u0001&*%\u0001'\u0013%\u0002(\u0001\u0000\u0003(\u0001\u0000"
                  + "\u0001(\u0004\u0000\u0001(\u0001\u0000\u0001(\u0004\u0000\u0001(\u0003"
                  + "\u0000\u000f(\u0003\u0000\u0001(\u0001)\u0001*\u0001\u000f\u0001)\u0001+"
                  + "\u0001)\u0001,\u0001)\u0003-\u0001.\u0001/\u00010\u0001)\u0001\u000f\u0001"
                  + "\u0011\u0003.\u0002-\u0001\u000f\u00011\u0001)\u00012\u00013\u0004)"
                  + "\u00014\u0006)\u0002-\u00015\u0001.'6\u00017\u00018\u000167\u0000\u00019"
                  + "\u001c\u0000\u0013\u0013\u0001\u0000\u0016\u0013\r\u0015\u0001\u0000\u001c\u0015"
                  + "\r\u0000\u0001:\u001c\u0000\r\u0017\u0001\u0000\u0001\u0019)\u0017\u0001"
                  + "\u0019\u001b\u0017\u000e\u001a\u0001;\u0001\u001a\u0001\u0000)\u001a\u0001<\u0019"
                  + "\u001a\u0010\u0000\u0001:\u0019\u0000\u000f\u001d\u0001\u0000\u001a\u001d\u000e"
                  + "\u001f\u0001=\u0001\u001f\u0001\u0000)\u001f\u0001<\u0019\u001f\u0011!\u0001\u0000"
                  + "\u0018!\u0011\u0000\u0001:\u0018\u0000\u0012#\u0001\u0000\u0017#\u0012\u0000"
                  + "\u0001:+\u0000\u0001'\u0015\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000"
                  + "\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000"
                  + "\u000f)\u0005\u0000\u0001*\u0002\u0000\u0001*\u0001\u0000\u0001>\u0001?\u0001\u0000"
                  + "\u0001@!\u0000\u0001*\u0002\u0000\u0001*\u0001A\u0001>\u0001?\u0001\u0000"
                  + "\u0001@!\u0000\u0001B\u0002\u0000\u0001B%\u0000\u0002)\u0001\u0000"
                  + "\u0003)\u0001\u0000\u0001)\u0004\u0000\u0001)\u00010\u0001)\u0004\u0000"
                  + "\u0001)\u0003\u0000\u000f)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000"
                  + "\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000"
                  + "\u0001)\u0001C\r)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000"
                  + "\u0001D\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000"
                  + "\u000f)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000\u0001)\u0004\u0000"
                  + "\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000\u0004)\u0001E"
                  + "\u0002)\u0001F\u0007)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000"
                  + "\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000"
                  + "\f)\u0001G\u0002)\u0004\u0000'H\u0002\u0000\u0001H'6\u0002\u0000\u00016"
                  + "\u0010\u001a\u0001\u0000\u0019\u001a\u0010\u001f\u0001\u0000\u0019\u001f\u0001\u0000"
                  + "\u0001I\u0002\u0000\u0001I\u0003\u0000\u0001J\"\u0000\u0001K\u0001\u0000"
                  + "\u0002K\u0002\u0000\u0001K\u0012\u0000\u0001K\u0001\u0000\u0001K\u0002\u0000"
                  + "\u0001K\u0004\u0000\u0001K\u0006\u0000\u0001B\u0002\u0000\u0001B\u0002\u0000"
                  + "\u0001?\u0001\u0000\u0001@ \u0000\u0002)\u0001\u0000\u0003)\u0001\u0000"
                  + "\u0001L\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000"
                  + "\u000f)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000\u0001)\u0004\u0000"
                  + "\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000\n)\u0001M\u0004)"
                  + "\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000\u0001)\u0004\u0000\u0001)"
                  + "\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000\u0005)\u0001N\t)\u0004\u0000"
                  + "\u0002)\u0001\u0000\u0003)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0001\u0000"
                  + "\u0001)\u0004\u0000\u0001)\u0003\u0000\u0004)\u0001O\n)\u0004\u0000\u0002)"
                  + "\u0001\u0000\u0003)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)"
                  + "\u0004\u0000\u0001)\u0003\u0000\u0002)\u0001P\f)\u0004\u0000'H\u0001Q\u0001\u0000"
                  + "\u0001H\u0001\u0000\u0001I\u0002\u0000\u0001I\u0004\u0000\u0001@!\u0000\u0001I"
                  + "\u0002\u0000\u0001I&\u0000\u0001K\u0001\u0000\u0002K\u0002\u0000\u0001K"
                  + "\u0001\u0000\u0001@\u0010\u0000\u0001K\u0001\u0000\u0001K\u0002\u0000\u0001K"
                  + "\u0004\u0000\u0001K\u0005\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000"
                  + "\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000"
                  + "\u0002)\u0001R\f)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000"
                  + "\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000"
                  + "\u0004)\u0001S\n)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000"
                  + "\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000"
                  + "\u0006)\u0001T\b)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000"
                  + "\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000"
                  + "\b)\u0001U\u0006)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000"
                  + "\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000"
                  + "\u0002)\u0001V\f)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000"
                  + "\u0001W\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000"
                  + "\u000f)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000\u0001)\u0004\u0000"
                  + "\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000\u0002)\u0001X"
                  + "\f)\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000\u0001)\u0004\u0000"
                  + "\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000\t)\u0001T\u0005)"
                  + "\u0004\u0000\u0002)\u0001\u0000\u0003)\u0001\u0000\u0001Y\u0004\u0000"
                  + "\u0001)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0003\u0000\u000f)\u0004\u0000"
                  + "\u0002)\u0001\u0000\u0003)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0001\u0000"
                  + "\u0001)\u0004\u0000\u0001)\u0003\u0000\u000b)\u0001T\u0003)\u0004\u0000"
                  + "\u0002)\u0001\u0000\u0003)\u0001\u0000\u0001)\u0004\u0000\u0001Z\u0001\u0000"
                  + "\u0001)\u0004\u0000\u0001)\u0003\u0000\u000f)\u0004\u0000\u0002)\u0001\u0000"
                  + "\u0003)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000"
                  + "\u0001)\u0003\u0000\u000b)\u0001[\u0003)\u0004\u0000\u0002)\u0001\u0000"
                  + "\u0003)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000"
                  + "\u0001)\u0003\u0000\n)\u0001\\\u0004)\u0004\u0000\u0002)\u0001\u0000"
                  + "\u0003)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000"
                  + "\u0001)\u0003\u0000\r)\u0001]\u0001)\u0004\u0000\u0002)\u0001\u0000"
                  + "\u0003)\u0001\u0000\u0001)\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000"
                  + "\u0001)\u0003\u0000\u000e)\u0001^\u0004\u0000\u0002)\u0001\u0000\u0003)"
                  + "\u0001\u0000\u0001T\u0004\u0000\u0001)\u0001\u0000\u0001)\u0004\u0000"
                  + "\u0001)\u0003\u0000\u000f)\u0004\u0000";

  private static int[] unpackTrans() {
    int[] result = new int[3066];
    unpackTrans(TRANS_PACKED, 0, result);
    return result;
  }

  private static int unpackTrans(String packed, int offset, int[] result) {
    int i = 0; /* index in packed string */
    int j = offset; /* index in unpacked array */
    int l = packed.length();
    while (i < l) {
      int count = packed.charAt(i++);
      int value = packed.charAt(i++);
      value--;
      do result[j++] = value; while (--count > 0);
    }
    return j;
  }

  private static final String[] ERROR_MESSAGES = {
    "Unkown internal scanner error", "Error: could not match input", "Error: pushback value was too large"
  };

  /* error codes */
  private static final int UNKNOWN_ERROR = 0;
  private static final int NO_MATCH = 1;
  private static final int PUSHBACK_2BIG = 2;

  /** attributes of the DFA states: bit 0 marks accepting states, bit 3 states without outgoing transitions */
  private static final int[] ATTRIBUTE = unpackAttribute();

  private static final String ATTRIBUTE_PACKED = "\u0001\0\b\u0001\u0005\0\u0001\t\u0001\u0001\u0002\t\u0001\u0001\u0001\t\u0003\u0001\u0001\t\u0002\u0001\u0001\0\u0002\u0001\u0001\t\u0001\u0001\u0001\0\u0004\u0001\u0001\t\u0001\u0001\u0001\t\u0005\u0001\u0002\t\u0001\u0001\u0001\t\u0006\u0001\u0004\t\u0001\0\u0001\t\u0003\0\u0001\t\u0001\0\u0006\u0001\u0001\0\u0001\u0001\u0001\0\u0006\u0001\u0001\t\r\u0001";

  private static int[] unpackAttribute() {
    int[] result = new int[94];
    unpackAttribute(ATTRIBUTE_PACKED, 0, result);
    return result;
  }

  private static int unpackAttribute(String packed, int offset, int[] result) {
    int i = 0; /* index in packed string */
    int j = offset; /* index in unpacked array */
    int l = packed.length();
    while (i < l) {
      int count = packed.charAt(i++);
      char value = packed.charAt(i++);
      do result[j++] = value; while (--count > 0);
    }
    return j;
  }

  /** the input device */
  private Reader reader;

  /** the current state of the DFA */
  private int state;

  /** the current lexical state */
  private int lexicalState = 0;

  /** this buffer contains the current text to be matched and is the source of the yytext() string */
  private char[] charBuffer = new char[BUFFER_SIZE];

  /** the textposition at the last accepting state */
  private int markedPos;

  /** the textposition at the last state to be included in yytext */
  private int currentPos;

  /** the start of the matched text in the buffer */
  private int startRead;

  /** endRead marks the last character read from the input */
  private int endRead;

  /** number of newlines encountered up to the start of the matched text */
  private int yyline;

  /** the number of characters up to the start of the matched text */
  private int yychar;

  /** the number of characters from the last newline up to the start of the matched text */
  @SuppressWarnings({"FieldCanBeLocal", "unused"})
  private int yycolumn;

  /** yy_atBOL == true <=> the scanner is currently at the beginning of a line */
  private boolean atBeginningOfLine = true;

  /** this is true if a eof was matched */
  @SuppressWarnings({"WeakerAccess", "unused"})
  private boolean atEof;

  /** denotes if the user-EOF-code has already been executed */
  @SuppressWarnings("unused")
  private boolean eofDone;

  @Override
  protected void init(Reader r) {
    yyreset(r);
    /* Always begin at the beginning, of course */
    if (!atBeginningOfLine) this.atBeginningOfLine = true;
    /* Reset the usual line number count for error purposes */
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

  protected int matchAt(int k) {
    return charBuffer[startRead + k];
  }

  protected void rescan() {
    markedPos = startRead;
  }

  protected void rescan(MIRFlexLexer.LexBuffer buffer) {
    String s = buffer.toString();
    for (int i = 0; i < s.length() && markedPos > 0; i++)
      charBuffer[--markedPos] = s.charAt(buffer.length() - i - 1);
  }

  /* stack of lexical states for yy_push_state / yy_pop_state */
  Stack<Integer> states = new Stack<Integer>();

  public void yy_push_state(int state) {
    states.push(yystate());
    yybegin(state);
  }

  public void yy_pop_state() {
    yybegin(states.pop().intValue());
  }

  /** MIRBoReporterFlexLexer constructor */
  MIRBoReporterFlexLexer(Reader in, MIRParserOptions opts) {
    super(opts);
    this.reader = in;
  }

  /**
   * Unpacks the compressed character translation table.
   *
   * @param packed the packed character translation table
   * @return the unpacked character translation table
   */
  private static char[] unpackCharMap(String packed) {
    char[] map = new char[0x10000];
    int i = 0; /* index in packed string */
    int j = 0; /* index in unpacked array */
    while (i < 202) {
      int count = packed.charAt(i++);
      char value = packed.charAt(i++);
      do map[j++] = value; while (--count > 0);
    }
    return map;
  }

  /**
   * Refills the input buffer.
   *
   * @return <code>false</code>, iff there was new input.
   * @exception java.io.IOException if any I/O-Error occurs
   */
  private boolean refill() throws java.io.IOException {

    /* first: make room (if you can) */
    if (startRead > 0) {
      System.arraycopy(charBuffer, startRead, charBuffer, 0, endRead - startRead);
      endRead -= startRead;
      currentPos -= startRead;
      markedPos -= startRead;
      startRead = 0;
    }

    /* is the buffer big enough? */
    if (currentPos >= charBuffer.length) {
      /* if not: blow it up */
      char newCharBuffer[] = new char[currentPos * 2];
      System.arraycopy(charBuffer, 0, newCharBuffer, 0, charBuffer.length);
      charBuffer = newCharBuffer;
    }

    /* finally: fill the buffer with new input */
    int numRead = reader.read(charBuffer, endRead, charBuffer.length - endRead);
    if (numRead > 0) {
      endRead += numRead;
      return false;
    } else if (numRead == 0) {
      int c = reader.read();
      if (c == -1) return true;
      else {
        charBuffer[endRead++] = (char) c;
        return false;
      }
    }
    // numRead < 0
    return true;
  }

  /** Closes the input stream. */
  @SuppressWarnings("unused")
  public final void yyclose() throws java.io.IOException {
    atEof = true; /* indicate end of file */
    endRead = startRead; /* invalidate buffer    */
    if (reader != null) reader.close();
  }

  /**
   * Resets the scanner to read from a new input stream. Does not close the old reader. All internal variables are reset, the old
   * input stream <b>cannot</b> be reused (internal buffer is discarded and lost). Lexical state is set to <tt>YYINITIAL</tt>.
   * @param reader
   *          the new input stream
   */
  @SuppressWarnings("unused")
  public final void yyreset(Reader reader) {
    this.reader = reader;
    atBeginningOfLine = true;
    atEof = false;
    eofDone = false;
    startRead = 0;
    endRead = 0;
    markedPos = 0;
    this.currentPos =
                    this.yycolumn = this.yychar = this.yyline = 0;
    this.lexicalState = YYINITIAL;
    if (charBuffer.length > BUFFER_SIZE) charBuffer = new char[BUFFER_SIZE];
  }

  /**
   * Returns the current lexical state.
   */
  @SuppressWarnings({"unused", "WeakerAccess"})
  public final int yystate() {
    return lexicalState;
  }

  /**
   * 
   * Enters a new lexical state
   *
   * @param newState the new lexical state */
  public final void yybegin(int newState) {
    lexicalState = newState;
  }

  /** Returns the text matched by the current regular expression */
  public final String yytext() {
    return new String(charBuffer, startRead, markedPos - startRead);
  }

  /**
   * Returns the character at position <tt>pos</tt> from the matched text. <br> It is equivalent to yytext().charAt(pos), but faster
   * 
   * @param pos
   *          the position of the character to fetch. A value from 0 to yylength()-1.
   * @return the character at position pos
   */
  public final char yycharat(int pos) {
    return charBuffer[startRead + pos];
  }

  /** Returns the length of the matched text region */
  public final int yylength() {
    return markedPos - startRead;
  }

  /** Reports an error that occured while scanning. */
  private void scanError(int errorCode) {

    String message;
    try {
      message = ERROR_MESSAGES[errorCode];
    } catch (ArrayIndexOutOfBoundsException e) {
      message = ERROR_MESSAGES[UNKNOWN_ERROR];
    }

    throw new Error(message);
  }

  /**
   * Pushes the specified amount of characters back into the input stream. They will be read again by then next call of the
   * scanning method
   *
   * @param number the number of characters to be read again. This number must not be greater than yylength()!
   */
  public void yypushback(int number) {
    if (number > yylength()) scanError(PUSHBACK_2BIG);
    markedPos -= number;
  }

  /**
   * Resumes scanning until the next regular expression is matched, the end of input is encountered or an I/O-Error occurs.
   *
   * @return the next token
   * @exception java.io.IOException if any I/O-Error occurs
   */
  @Override
  public int yylex() throws IOException {
    int zzEndRead = endRead;
    char[] zzBufferL = charBuffer;
    char[] zzCharMap = CHAR_MAP;
    int[] zzTrans = TRANS;
    int[] zzRowMap = ROW_MAP;
    int[] zzAttributes = ATTRIBUTE;
    int zzInput;

    do {
      int zzMarkedPos = markedPos;
      int zzAction = -1;
      startRead = zzMarkedPos;
      currentPos = zzMarkedPos;
      int zzCurrentPosL = zzMarkedPos;

      state = LEXICAL_STATE_MAP[lexicalState];

      /* set up zzAction for empty match case: */
      if ((zzAttributes[state] & 1) == 1) zzAction = state;

      for (; ; ) { // loop until we find something to do
        if (zzCurrentPosL < zzEndRead) {
          zzInput = zzBufferL[zzCurrentPosL++];
        } else if (atEof) {
          zzInput = YYEOF;
          break;
        } else {
          // store back cached positions
          currentPos = zzCurrentPosL;
          markedPos = zzMarkedPos;
          boolean eof = refill();
          // get translated positions and possibly new buffer
          zzCurrentPosL = currentPos;
          zzMarkedPos = markedPos;
          zzBufferL = charBuffer;
          zzEndRead = endRead;
          if (eof) {
            zzInput = YYEOF;
            break;
          } else {
            zzInput = zzBufferL[zzCurrentPosL++];
          }
        }
        int nextState = zzTrans[zzRowMap[state] + zzCharMap[zzInput]];
        if (nextState == -1) break;
        state = nextState;

        int attributes = zzAttributes[state];
        if ((attributes & 1) == 1) {
          zzAction = state;
          zzMarkedPos = zzCurrentPosL;
          if ((attributes & 8) == 8) break;
        }
      }

      // store back cached position
      markedPos = zzMarkedPos;

      // count the line breaks of the matched text
      for (int i = this.startRead; i < this.markedPos; i++)
        if (charBuffer[i] == '\n') yylineno++;

      switch (zzAction < 0 ? zzAction : ACTION[zzAction]) {
        case 1:
        {
          text.append(matchText());
          originalText.append(matchText());
          break;
        }
        case 2:
        {
          originalText.append(matchText());
          text.append(matchText());
          break;
        }
        case 3:
        {
          text.empty();
          originalText.set(matchText());
          return 256;
        }
        case 4:
        {
          yy_push_state(dquote_string);
          text.empty();
          originalText.set(matchText());
          break;
        }
        case 5:
        {
          yy_push_state(equal);
          text.empty();
          originalText.set(matchText());
          return 256;
        }
        case 6:
        {
          yy_pop_state();
          originalText.append(matchText());
          return 261;
        }
        case 7:
        {
          yy_pop_state();
          originalText.append(matchText());
          return 265;
        }
        case 8:
        {
          yy_pop_state();
          originalText.append(matchText());
          return 270;
        }
        case 9:
        {
          originalText.append(matchText());
          break;
        }
        case 10:
        {
          yy_pop_state();
          originalText.append(matchText());
          return 267;
        }
        case 11:
        {
          yy_pop_state();
          text.append(matchText());
          originalText.append(matchText());
          return 258;
        }
        case 12:
        {
          text.set(matchText());
          originalText.set(matchText());
          return 258;
        }
        case 13:
        {
          text.set(matchText());
          originalText.set(matchText());
          return 263;
        }
        case 14:
        {
          text.set(matchText());
          originalText.set(matchText());
          return matchAt(0);
        }
        case 15:
        {
          text.set(matchText());
          originalText.set(matchText());
          if (matchLength() == 1) {
            return matchAt(0);
          }
          return 259;
        }
        case 16:
        {
          yy_push_state(quote_string);
          text.empty();
          originalText.set(matchText());
          break;
        }
        case 17:
        {
          yy_pop_state();
          originalText.append(matchText());
          return 257;
        }
        case 18:
        {
          text.empty();
          originalText.set(matchText());
          break;
        }
        case 19:
        {
          if (options.supportEscapeStringConstants()) {
            yy_push_state(equote_string);
            text.empty();
            originalText.set(matchText());
            break;
          }
          text.set("'");
          rescan(text);
          text.set(matchText());
          originalText.set(matchText());
          return 258;
        }
        case 20:
        {
          text.append(matchText(), 1);
          originalText.append(matchText());
          break;
        }
        case 21:
        {
          originalText.append(matchText());
          if (!options.supportBackslashEscaping()) {
            yy_pop_state();
            text.append(matchText(), 1);
            return 265;
          }
          text.append(matchText());
          break;
        }
        case 22:
        {
          text.set(matchText());
          originalText.set(matchText());
          return 264;
        }
        case 23:
        {
          text.set(matchText());
          originalText.set(matchText());
          return 262;
        }
        case 24:
          yy_push_state(name_hack);
          rescan();
          break;
        case 25:
        {
          text.set(matchText());
          originalText.set(matchText());
          return 265;
        }
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
          break;
        default:
          if (zzInput == YYEOF && this.startRead == currentPos) {
            atEof = true;
            return YYEOF;
          }
          scanError(NO_MATCH);
          break;
      }
    } while (zzInput != YYEOF);
    return YYEOF;
  }
}
