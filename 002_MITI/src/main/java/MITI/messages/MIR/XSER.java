/*
 * Holds the XML serializer's messages as static constants, each built from one of three nested
 * MessageLiteral subclasses that take zero, one or two string parameters. Each subclass fills its
 * template with the given arguments, puts "XSER_" in front of the base code, and can wrap the
 * result in a LogEvent sent to a given MIRLogger or the default one. The static initializer adds
 * every constant to one shared list, which listAllTextLiterals returns, and then calls
 * loadLocalizations on a new instance. This depends on Java running static initializers in textual
 * order, so the list and constants exist before the block uses them.
 */
package MITI.messages.MIR;

import MITI.server.services.common.LogEvent;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;
import MITI.util.text.PossibleCause;
import MITI.util.text.TextLiteral;
import MITI.util.text.TextLiteralParameter;
import MITI.util.text.TextLiteralsCollection;

import java.util.ArrayList;

/**
 * &lt;p&gt;
 * Messages used by the XMI serializer (SER)&lt;/p&gt;
 */
public class XSER extends TextLiteralsCollection 
{
  /**
   * Declared above the message constants and the static block, so it is already a non-null empty
   * list when the block adds to it; the same instance is shared by every XSER object.
   */
  private static final ArrayList<TextLiteral> ALL_LITERALS = new ArrayList<TextLiteral>();
  
  /**
   * Static access to the prefix, for callers that have no XSER instance.
   */
  public static String prefix() { return PREFIX; }
  
  @Override @SuppressWarnings("synthetic-access") 
  public String getPrefix() { return PREFIX; }
  
  /**
   * Fixed identifier returned to the base collection; it does not depend on the prefix.
   */
  @Override
  protected String getDocumentId() { return "MIRXMLSerialization"; }
  /**
   * A compile-time constant, so its textual position after the methods that read it has no effect
   * on initialization order.
   */
  private static final String PREFIX = "XSER";

  /**
   * Template literal with exactly two parameters; every method here packs param0 and param1, in
   * that order, into a two-element array, so {0} gets param0 and {1} gets param1.
   */
  public static class MessageInstance_String_String extends MessageLiteral
  {
    public MessageInstance_String_String(String code, String name, String text, TextLiteralParameter[] parameters, String level, PossibleCause[] possibleCauses)
    {
      super(code, name, text, parameters, level, possibleCauses);
    }
    
    /**
     * Puts the collection prefix and an underscore before whatever code the base literal produces,
     * so each code appears with "XSER_" in front of it in events and messages.
     */
    @Override
    public String getGlobalCode()
    {
      return PREFIX + "_" + super.getGlobalCode();
    }

    public final String toString(String param0, String param1)
    {
      return createParameterizedText(new String[]{param0, param1});
    }

    /**
     * Fills the template once and builds the event from that text, the level and the prefixed
     * code. It also attaches the raw parameter values, so the event holds both the filled text and
     * the arguments.
     */
    public final LogEvent generateLogEvent(Throwable e, String param0, String param1)
    {
      String text = createParameterizedText(new String[]{param0, param1});
      LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
      event.setParameters(new String[]{param0, param1});
      // A null throwable is allowed and means the event has no stack trace; every log overload
      // without a throwable passes null here.
      if (e != null)
      {
        event.setStackTrace(e);
      }
      return event;
    }

    /**
     * The other log overloads lead here, filling in the default logger from MIRLogger.getLogger()
     * or a null throwable.
     */
    public final void log(MIRLogger logger, Throwable e, String param0, String param1)
    {
      logger.log(generateLogEvent(e, param0, param1));
    }

    public final void log(String param0, String param1)
    {
      log(MIRLogger.getLogger(), null, param0, param1);
    }

    public final void log(MIRLogger logger, String param0, String param1)
    {
      log(logger, null, param0, param1);
    }

    public final void log(Throwable e, String param0, String param1)
    {
      log(MIRLogger.getLogger(), e, param0, param1);
    }

    /**
     * Returns the filled text after the prefixed code in square brackets, with one space between.
     * For the open-file message this is the bracketed code, then "Unable to open '", param0, "'.
     * The error is: '", param1 and "'", assuming the base class puts the arguments into the
     * placeholders.
     */
    public final String getMessage(String param0, String param1)
    {
      return "[" + getGlobalCode() + "] " + createParameterizedText(new String[]{param0, param1});
    }
    };
  
  /**
   * Template literal with no parameters; it always passes an empty array, so any placeholder in
   * its text gets no argument.
   */
  public static class MessageInstance extends MessageLiteral
  {
    public MessageInstance(String code, String name, String text, TextLiteralParameter[] parameters, String level, PossibleCause[] possibleCauses)
    {
      super(code, name, text, parameters, level, possibleCauses);
    }
    
    @Override
    public String getGlobalCode()
    {
      return PREFIX + "_" + super.getGlobalCode();
    }

    /**
     * Overrides Object.toString and is final, so string concatenation or printing of a constant
     * gives its message text.
     */
    @Override
    public final String toString()
    {
      return createParameterizedText(new String[0]);
    }

    /**
     * Unlike the parameterized variants, it never calls setParameters, so the event carries only
     * text, level and code, plus a stack trace when e is non-null.
     */
    public final LogEvent generateLogEvent(Throwable e)
    {
      String text = createParameterizedText(new String[0]);
      LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
      if (e != null)
      {
        event.setStackTrace(e);
      }
      return event;
    }

    public final void log(MIRLogger logger, Throwable e)
    {
      logger.log(generateLogEvent(e));
    }

    /**
     * Sends the message to the default logger with no stack trace.
     */
    public final void log()
    {
      log(MIRLogger.getLogger(), null);
    }

    public final void log(MIRLogger logger)
    {
      log(logger, null);
    }

    public final void log(Throwable e)
    {
      log(MIRLogger.getLogger(), e);
    }

    /**
     * Same bracketed format as the other variants, with no arguments filled in.
     */
    public final String getMessage()
    {
      return "[" + getGlobalCode() + "] " + createParameterizedText(new String[0]);
    }
    };

  /**
   * Template literal with one parameter; the single argument fills placeholder {0}.
   */
  public static class MessageInstance_String extends MessageLiteral
  {
    public MessageInstance_String(String code, String name, String text, TextLiteralParameter[] parameters, String level, PossibleCause[] possibleCauses)
    {
      super(code, name, text, parameters, level, possibleCauses);
    }
    
    @Override
    public String getGlobalCode()
    {
      return PREFIX + "_" + super.getGlobalCode();
    }

    public final String toString(String param0)
    {
      return createParameterizedText(new String[]{param0});
    }

    /**
     * Builds the text from a one-element array and attaches the same single value as the event's
     * parameters; a null e leaves the stack trace unset.
     */
    public final LogEvent generateLogEvent(Throwable e, String param0)
    {
      String text = createParameterizedText(new String[]{param0});
      LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
      event.setParameters(new String[]{param0});
      if (e != null)
      {
        event.setStackTrace(e);
      }
      return event;
    }

    public final void log(MIRLogger logger, Throwable e, String param0)
    {
      logger.log(generateLogEvent(e, param0));
    }

    /**
     * Default-logger, no-throwable shortcut that delegates through the three-argument overload.
     */
    public final void log(String param0)
    {
      log(MIRLogger.getLogger(), null, param0);
    }

    public final void log(MIRLogger logger, String param0)
    {
      log(logger, null, param0);
    }

    public final void log(Throwable e, String param0)
    {
      log(MIRLogger.getLogger(), e, param0);
    }

    /**
     * Same format as the two-parameter version, with only {0} filled.
     */
    public final String getMessage(String param0)
    {
      return "[" + getGlobalCode() + "] " + createParameterizedText(new String[]{param0});
    }
    }

  /**
   * Unable to open '{0}'. The error is: '{1}'
   * @uid 1
   * @level FATAL
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance_String_String XML_UNABLE_TO_OPEN_INPUT_FILE = new MessageInstance_String_String("1", "XML_UNABLE_TO_OPEN_INPUT_FILE", "Unable to open '{0}'. The error is: '{1}'", 
      new TextLiteralParameter[]{new TextLiteralParameter("0", "String", ""), new TextLiteralParameter("1", "String", "")},
      "FATAL",
      null);

  /**
   * Metamodel version mismatch. MITI XMI version: {0}; XMI file version: {1}
   * @uid 2
   * @level FATAL
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance_String_String XMI_VERSION_MISMATCH = new MessageInstance_String_String("2", "XMI_VERSION_MISMATCH", "Metamodel version mismatch. MITI XMI version: {0}; XMI file version: {1}", 
      new TextLiteralParameter[]{new TextLiteralParameter("0", "String", ""), new TextLiteralParameter("1", "String", "")},
      "FATAL",
      null);

  /**
   * Found an object of type {0} while expecting {1}.
   * @uid 3
   * @level FATAL
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance_String_String OBJECT_TYPE_MISMATCH = new MessageInstance_String_String("3", "OBJECT_TYPE_MISMATCH", "Found an object of type {0} while expecting {1}.", 
      new TextLiteralParameter[]{new TextLiteralParameter("0", "String", ""), new TextLiteralParameter("1", "String", "")},
      "FATAL",
      null);

  /**
   * XML uses unknown MIR Object '{0}' idref = '{1}'.
   * @uid 4
   * @level FATAL
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance_String_String UNKNOWN_OBJECT = new MessageInstance_String_String("4", "UNKNOWN_OBJECT", "XML uses unknown MIR Object '{0}' idref = '{1}'.", 
      new TextLiteralParameter[]{new TextLiteralParameter("0", "String", ""), new TextLiteralParameter("1", "String", "")},
      "FATAL",
      null);

  /**
   * l({0}) XML uses unknown MIR class type (xsi:type) '{1}'
   * @uid 13
   * @level FATAL
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance_String_String XML_UNKNOWN_CHILD_CLASS_TYPE = new MessageInstance_String_String("13", "XML_UNKNOWN_CHILD_CLASS_TYPE", "l({0}) XML uses unknown MIR class type (xsi:type) '{1}'", 
      new TextLiteralParameter[]{new TextLiteralParameter("0", "String", ""), new TextLiteralParameter("1", "String", "")},
      "FATAL",
      null);

  /**
   * l({0}) XML uses unknown MIR role name '{1}'
   * @uid 14
   * @level FATAL
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance_String_String XML_UNKNOWN_META_LINK = new MessageInstance_String_String("14", "XML_UNKNOWN_META_LINK", "l({0}) XML uses unknown MIR role name '{1}'", 
      new TextLiteralParameter[]{new TextLiteralParameter("0", "String", ""), new TextLiteralParameter("1", "String", "")},
      "FATAL",
      null);

  /**
   * '{0}' object is missing. Skipping it.
   * @uid 18
   * @level ERROR
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance_String OBJECT_IS_MISSING = new MessageInstance_String("18", "OBJECT_IS_MISSING", "'{0}' object is missing. Skipping it.", 
      new TextLiteralParameter[]{new TextLiteralParameter("0", "String", "")},
      "ERROR",
      null);

  /**
   * Object '{0}:{1}' is missing xmi:id
   * @uid 19
   * @level ERROR
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance_String_String OBJECT_IS_MISSING_XMI_ID = new MessageInstance_String_String("19", "OBJECT_IS_MISSING_XMI_ID", "Object '{0}:{1}' is missing xmi:id", 
      new TextLiteralParameter[]{new TextLiteralParameter("0", "String", ""), new TextLiteralParameter("1", "String", "")},
      "ERROR",
      null);

  /**
   * This is not a valid Meta Integration XML file
   * @uid 20
   * @level ERROR
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance NOT_A_MIX_FILE = new MessageInstance("20", "NOT_A_MIX_FILE", "This is not a valid Meta Integration XML file", 
      null,
      "ERROR",
      null);

  /**
   * The MultiModel directory does not exist
   * @uid 21
   * @level ERROR
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance INVALID_DIRECTORY = new MessageInstance("21", "INVALID_DIRECTORY", "The MultiModel directory does not exist", 
      null,
      "ERROR",
      null);

  /**
   * The xmi id '{0}.xml#_{1}' is invalid
   * @uid 25
   * @level ERROR
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance_String_String INVALID_XMI_ID = new MessageInstance_String_String("25", "INVALID_XMI_ID", "The xmi id '{0}.xml#_{1}' is invalid", 
      new TextLiteralParameter[]{new TextLiteralParameter("0", "String", ""), new TextLiteralParameter("1", "String", "")},
      "ERROR",
      null);

  /**
   * Cannot create the link between {0} and {1}
   * @uid 26
   * @level ERROR
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance_String_String CANNOT_LINK = new MessageInstance_String_String("26", "CANNOT_LINK", "Cannot create the link between {0} and {1}", 
      new TextLiteralParameter[]{new TextLiteralParameter("0", "String", ""), new TextLiteralParameter("1", "String", "")},
      "ERROR",
      null);

  /**
   * Cannot serialize a null object
   * @uid 27
   * @level ERROR
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance WRITE_NULL_ROOT = new MessageInstance("27", "WRITE_NULL_ROOT", "Cannot serialize a null object", 
      null,
      "ERROR",
      null);

  /**
   * Cannot deserialize a null object
   * @uid 28
   * @level ERROR
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance READ_NULL_ROOT = new MessageInstance("28", "READ_NULL_ROOT", "Cannot deserialize a null object", 
      null,
      "ERROR",
      null);

  /**
   * The external reference from {0} to {1} to is not allowed
   * @uid 29
   * @level ERROR
   */
  @SuppressWarnings("javadoc")
  public final static MessageInstance_String_String INVALID_EXTERNAL_REFERENCE = new MessageInstance_String_String("29", "INVALID_EXTERNAL_REFERENCE", "The external reference from {0} to {1} to is not allowed", 
      new TextLiteralParameter[]{new TextLiteralParameter("0", "String", ""), new TextLiteralParameter("1", "String", "")},
      "ERROR",
      null);

  /**
   * Runs after all the message fields above have been set, because static initializers run in
   * source order. If this block were moved above those declarations, it would add null references.
   */
  static
  {
    // Adds all fifteen constants declared above, in declaration order. A new constant needs its
    // own add line here, or listAllTextLiterals will not return it.
    ALL_LITERALS.add(XML_UNABLE_TO_OPEN_INPUT_FILE);
    ALL_LITERALS.add(XMI_VERSION_MISMATCH);
    ALL_LITERALS.add(OBJECT_TYPE_MISMATCH);
    ALL_LITERALS.add(UNKNOWN_OBJECT);
    ALL_LITERALS.add(XML_UNKNOWN_CHILD_CLASS_TYPE);
    ALL_LITERALS.add(XML_UNKNOWN_META_LINK);
    ALL_LITERALS.add(OBJECT_IS_MISSING);
    ALL_LITERALS.add(OBJECT_IS_MISSING_XMI_ID);
    ALL_LITERALS.add(NOT_A_MIX_FILE);
    ALL_LITERALS.add(INVALID_DIRECTORY);
    ALL_LITERALS.add(INVALID_XMI_ID);
    ALL_LITERALS.add(CANNOT_LINK);
    ALL_LITERALS.add(WRITE_NULL_ROOT);
    ALL_LITERALS.add(READ_NULL_ROOT);
    ALL_LITERALS.add(INVALID_EXTERNAL_REFERENCE);

    (new XSER()).loadLocalizations();
  }
  
  /**
   * Returns the shared static list itself rather than a copy, so a caller that changes it changes
   * the registry for all instances.
   */
  @Override
  protected ArrayList<TextLiteral> listAllTextLiterals()
  {
    return ALL_LITERALS;
  }
}
