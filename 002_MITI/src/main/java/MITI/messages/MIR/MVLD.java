/*
 * Defines the MVLD catalog of validation messages, where each public static constant pairs a code
 * id, a name, a text template with numbered placeholders, typed parameter descriptors and a
 * severity level. Four nested MessageLiteral subclasses differ only in how many String arguments
 * they take (none, one, two or three). Each subclass offers typed toString, getMessage,
 * generateLogEvent and log overloads that render text through createParameterizedText and tag it
 * with a code formed as "MVLD_" plus the base code. The log overloads all funnel into one that
 * takes an explicit MIRLogger, and the others fill in MIRLogger.getLogger() and a null stack trace
 * when these are left out. Class initialization adds the constants to the shared ALL_LITERALS list
 * in a static block and then calls loadLocalizations on a fresh instance, so every constant must
 * be declared before that block.
 */
package MITI.messages.MIR;

import MITI.server.services.common.LogEvent;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;
import MITI.util.text.TextLiteral;

import java.util.ArrayList;

/**
 * Catalog MVLD : Validation
 */
public class MVLD
	extends MITI.util.text.TextLiteralsCollection
{

	/**
	 * Shared registry that the static block at the end of the class fills and that
	 * listAllTextLiterals returns as it is. It is declared above every constant because Java runs
	 * static initializers in textual order, so the empty list exists before the block adds to it.
	 * The reference is handed out directly, not copied, so any change a caller makes to the
	 * returned list is seen by every MVLD instance.
	 */
	private final static ArrayList<TextLiteral> ALL_LITERALS = new ArrayList<TextLiteral>();

	/**
	 * Compile-time constant, so prefix() and getPrefix() return "MVLD" even while the class is
	 * still initializing. It is the first part of every global code built by the nested
	 * getGlobalCode methods: "MVLD" + "_" + base code.
	 */
	private final static String PREFIX = "MVLD";

	/**
	 * Static accessor used by the nested message classes. They are static, so they have no
	 * enclosing MVLD instance and cannot call getPrefix; both methods return the same PREFIX
	 * value.
	 */
	public static String prefix() {
		return PREFIX;
	}

	/**
	 * Instance form of prefix() for code that holds an MVLD or TextLiteralsCollection reference
	 * rather than the class name. It returns the same constant, so the two accessors cannot
	 * disagree.
	 */
	public String getPrefix() {
		return PREFIX;
	}
	
	/**
	 * Returns the fixed identifier "MIRValidation" for this collection. It depends on no field, so
	 * it gives the same answer before, during and after the static block runs.
	 */
	protected String getDocumentId() {
		return "MIRValidation";
	}

	/**
	 * Message type for templates with three placeholders, {0}, {1} and {2}. Its typed overloads
	 * pack the three arguments into a String array in that order, so the first argument always
	 * fills {0}. Passing the arguments in another order shifts every value into the wrong slot
	 * without any error, because all three share the type String.
	 */
	static public class MessageInstance_String_String_String extends MessageLiteral {

		/**
		 * Passes its six arguments unchanged to MessageLiteral, in the same order: code id, name,
		 * template text, parameter descriptors, level string and causes. The constants in this
		 * catalog use the level strings ERROR, WARNING, INFO and FATAL and pass null for causes.
		 */
		public MessageInstance_String_String_String(
			String codeId,
			String name,
			String shortDescription,
			MITI.util.text.TextLiteralParameter[] parameters,
			String level,
			MITI.util.text.PossibleCause[] causes
		)
			{
				super(codeId,
					  name,
					  shortDescription,
					  parameters,
					  level,
					  causes
				      );
			}
			
		/**
		 * Prepends the catalog prefix and an underscore to the base class's code, so a literal
		 * whose base code is X reports as "MVLD_X". generateLogEvent and getMessage both call this
		 * method, so a change here changes the code in log events and in bracketed messages
		 * together.
		 */
		public String getGlobalCode()
		{
			return MVLD.prefix() + "_" + super.getGlobalCode();
		}

		
		/**
		 * Does not override Object.toString, since it takes arguments. It returns only the filled
		 * template, without the bracketed code that getMessage adds. For VALID_MISSING_PARENT with
		 * ("Attribute", "Name", "Class"), positional substitution gives: Consistency: Attribute:
		 * 'Name' must have a parent in 'Class'.
		 */
		public final String toString(String parameterValue0, String parameterValue1, String parameterValue2)
		{
			return createParameterizedText(new String[] {parameterValue0,parameterValue1,parameterValue2});
		}
		
		
		/**
		 * Builds a LogEvent carrying the filled text, this literal's level and its MVLD-prefixed
		 * code, plus the raw argument values, so the event keeps both the rendered message and its
		 * inputs. A null stackTrace leaves the event's stack trace unset instead of passing null
		 * to setStackTrace.
		 */
		public final LogEvent generateLogEvent(Throwable stackTrace, String parameterValue0, String parameterValue1, String parameterValue2) {
			
			// A fresh argument array is built on each call, and createParameterizedText receives
			// the values in placeholder order with index 0 first.
			String parameterizedText = createParameterizedText(new String[]{parameterValue0, parameterValue1, parameterValue2});
			// getLevel and getGlobalCode are read when the event is created, so the event carries
			// the level string given to the constructor, for example "ERROR", and the prefixed
			// code such as "MVLD_" + base code. The last constructor argument is passed as null
			// here.
			LogEvent logEvent = new LogEvent(parameterizedText, getLevel(), getGlobalCode(), null);
			// A second, separate array with the same three values in the same order is stored on
			// the event, so entry 0 of the event's parameters is the value shown at {0}, entry 1
			// the value at {1}, and entry 2 the value at {2}.
			logEvent.setParameters(new String[]{parameterValue0, parameterValue1, parameterValue2});
			
			// This guard stops the overloads that have no stack trace, which pass null, from
			// calling setStackTrace. When a Throwable is given, it is attached after the
			// parameters are set and before the event is returned.
			if (stackTrace != null)
			{
				logEvent.setStackTrace(stackTrace);
			}
			return logEvent;
		}

		
		/**
		 * Core three-argument logging path, reached by the other three log overloads. The event is
		 * built by generateLogEvent as the argument is evaluated, and then handed to the given
		 * logger. A null logger throws NullPointerException at this call, so nothing is recorded.
		 */
		public final void log(MIRLogger logger, Throwable stackTrace, String parameterValue0, String parameterValue1, String parameterValue2)
		{
			logger.log(generateLogEvent(stackTrace, parameterValue0, parameterValue1, parameterValue2));
		}
		
		/**
		 * Convenience form that calls MIRLogger.getLogger() on every call rather than caching a
		 * logger, and logs with no stack trace.
		 */
		public final void log(String parameterValue0, String parameterValue1, String parameterValue2)
		{
			MIRLogger logger = MIRLogger.getLogger();
			log(logger, null, parameterValue0, parameterValue1, parameterValue2);
		}
		
		/**
		 * Uses the caller's logger and no stack trace; it behaves the same as the core overload
		 * with null for stackTrace.
		 */
		public final void log(MIRLogger logger, String parameterValue0, String parameterValue1, String parameterValue2)
		{
			log(logger, null, parameterValue0, parameterValue1, parameterValue2);
		}

		/**
		 * Uses MIRLogger.getLogger() and attaches the given Throwable. Passing null here behaves
		 * like the three-String log, because generateLogEvent skips a null stack trace.
		 */
		public final void log(Throwable stackTrace, String parameterValue0, String parameterValue1, String parameterValue2)
		{
			MIRLogger logger = MIRLogger.getLogger();
			log(logger, stackTrace, parameterValue0, parameterValue1, parameterValue2);
		}

		/**
		 * Returns the filled template prefixed with the global code in square brackets and a
		 * space. For VALID_INVALID_PARENT_TYPE with ("Attribute", "Name", "Table"), the result is
		 * "[" + global code + "] " followed by Consistency: Attribute: 'Name' has a parent of an
		 * invalid type 'Table'.
		 */
		public final String getMessage(String parameterValue0, String parameterValue1, String parameterValue2)
		{
				
			// getGlobalCode is called each time rather than stored, so the bracketed code always
			// matches the code placed on log events by generateLogEvent.
			return "[" + getGlobalCode() + "] " + createParameterizedText(new String[] {parameterValue0,parameterValue1,parameterValue2});
		}
	}

	/**
	 * Code id "1" with three parameters. Each TextLiteralParameter gives its placeholder index
	 * ("0", "1", "2") and the type "String". The count matches both the three-argument overloads
	 * of this type and the {0} to {2} placeholders in the template. The \' escapes in the Java
	 * string are plain apostrophes in the text. Level is ERROR.
	 */
	public final static MessageInstance_String_String_String VALID_MISSING_PARENT = new MessageInstance_String_String_String(
		"1",
		"VALID_MISSING_PARENT",
		"Consistency: {0}: \'{1}\' must have a parent in \'{2}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Two-placeholder variant with the same structure as the three-argument class. Its overloads
	 * take exactly two Strings, which fill {0} and {1} in that order. Constants whose template
	 * uses {0} and {1} are built with this type, so their log and getMessage calls need exactly
	 * two values at compile time.
	 */
	static public class MessageInstance_String_String extends MessageLiteral {

		public MessageInstance_String_String(
			String codeId,
			String name,
			String shortDescription,
			MITI.util.text.TextLiteralParameter[] parameters,
			String level,
			MITI.util.text.PossibleCause[] causes
		)
			{
				super(codeId,
					  name,
					  shortDescription,
					  parameters,
					  level,
					  causes
				      );
			}
			
		/**
		 * Same prefixing rule as the other nested classes, "MVLD" + "_" + base code. Each nested
		 * class repeats it because each one extends MessageLiteral directly rather than one
		 * another.
		 */
		public String getGlobalCode()
		{
			return MVLD.prefix() + "_" + super.getGlobalCode();
		}

		
		/**
		 * Returns the filled template without the code prefix. For VALID_TOO_MANY_PARENTS with
		 * ("Attribute", "Name"), this gives: Consistency: Attribute: 'Name' cannot have more than
		 * one parent.
		 */
		public final String toString(String parameterValue0, String parameterValue1)
		{
			return createParameterizedText(new String[] {parameterValue0,parameterValue1});
		}
		
		
		/**
		 * Two-argument counterpart of the event builder. It renders text from {value0, value1},
		 * creates the event with the level and the prefixed code, stores the same two values as
		 * event parameters, and attaches stackTrace only when it is non-null.
		 */
		public final LogEvent generateLogEvent(Throwable stackTrace, String parameterValue0, String parameterValue1) {
			
			String parameterizedText = createParameterizedText(new String[]{parameterValue0, parameterValue1});
			LogEvent logEvent = new LogEvent(parameterizedText, getLevel(), getGlobalCode(), null);
			// The parameters are stored in placeholder order, so entry 1 of the event's parameters
			// is the value the reader sees at {1}.
			logEvent.setParameters(new String[]{parameterValue0, parameterValue1});
			
			if (stackTrace != null)
			{
				logEvent.setStackTrace(stackTrace);
			}
			return logEvent;
		}

		
		/**
		 * Every other two-argument log overload delegates here. Because the argument is evaluated
		 * before the call on logger, the event is already built when a null logger throws
		 * NullPointerException.
		 */
		public final void log(MIRLogger logger, Throwable stackTrace, String parameterValue0, String parameterValue1)
		{
			logger.log(generateLogEvent(stackTrace, parameterValue0, parameterValue1));
		}
		
		/**
		 * Looks up the logger through MIRLogger.getLogger() on every call and passes a null stack
		 * trace to the core overload.
		 */
		public final void log(String parameterValue0, String parameterValue1)
		{
			MIRLogger logger = MIRLogger.getLogger();
			log(logger, null, parameterValue0, parameterValue1);
		}
		
		/**
		 * Explicit logger with no stack trace; equivalent to calling the core overload with null
		 * for stackTrace.
		 */
		public final void log(MIRLogger logger, String parameterValue0, String parameterValue1)
		{
			log(logger, null, parameterValue0, parameterValue1);
		}

		/**
		 * Default logger with a stack trace. A null Throwable leaves the event without one because
		 * of the guard in generateLogEvent.
		 */
		public final void log(Throwable stackTrace, String parameterValue0, String parameterValue1)
		{
			MIRLogger logger = MIRLogger.getLogger();
			log(logger, stackTrace, parameterValue0, parameterValue1);
		}

		/**
		 * For VALID_NO_NAME with ("Table", "42"), the result is "[" + global code + "] " followed
		 * by Consistency: Element 'Table' with ID 42 has no name. Only the first value is quoted
		 * in that template, so the ID appears bare.
		 */
		public final String getMessage(String parameterValue0, String parameterValue1)
		{
				
			return "[" + getGlobalCode() + "] " + createParameterizedText(new String[] {parameterValue0,parameterValue1});
		}
	}

	/**
	 * Code id "2" with two parameters, matching {0} and {1}. Unlike VALID_MISSING_PARENT it names
	 * no parent container, so it uses the two-argument type.
	 */
	public final static MessageInstance_String_String VALID_TOO_MANY_PARENTS = new MessageInstance_String_String(
		"2",
		"VALID_TOO_MANY_PARENTS",
		"Consistency: {0}: \'{1}\' cannot have more than one parent",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Code id "3" with three placeholders, the third being the type name of the parent. It
	 * therefore shares the three-argument type with VALID_MISSING_PARENT. Level is ERROR.
	 */
	public final static MessageInstance_String_String_String VALID_INVALID_PARENT_TYPE = new MessageInstance_String_String_String(
		"3",
		"VALID_INVALID_PARENT_TYPE",
		"Consistency: {0}: \'{1}\' has a parent of an invalid type \'{2}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * One-placeholder variant, used by most constants in the catalog; in their templates {0} is
	 * the label of the object being checked. Its overloads take a single String that fills {0}.
	 */
	static public class MessageInstance_String extends MessageLiteral {

		public MessageInstance_String(
			String codeId,
			String name,
			String shortDescription,
			MITI.util.text.TextLiteralParameter[] parameters,
			String level,
			MITI.util.text.PossibleCause[] causes
		)
			{
				super(codeId,
					  name,
					  shortDescription,
					  parameters,
					  level,
					  causes
				      );
			}
			
		/**
		 * Prefixed code as in the other variants: "MVLD_" followed by the base code.
		 */
		public String getGlobalCode()
		{
			return MVLD.prefix() + "_" + super.getGlobalCode();
		}

		
		/**
		 * For VALID_FEATURE_TO_TYPE with ("Column X"), this gives: Consistency: Column X: Feature
		 * must have a Type. The value is placed as given, and this method adds no quotes around
		 * it.
		 */
		public final String toString(String parameterValue0)
		{
			return createParameterizedText(new String[] {parameterValue0});
		}
		
		
		/**
		 * Builds a one-parameter event: text from {value0}, level and prefixed code from this
		 * literal, a one-element parameter array, and the stack trace only when it is non-null.
		 */
		public final LogEvent generateLogEvent(Throwable stackTrace, String parameterValue0) {
			
			String parameterizedText = createParameterizedText(new String[]{parameterValue0});
			LogEvent logEvent = new LogEvent(parameterizedText, getLevel(), getGlobalCode(), null);
			logEvent.setParameters(new String[]{parameterValue0});
			
			if (stackTrace != null)
			{
				logEvent.setStackTrace(stackTrace);
			}
			return logEvent;
		}

		
		/**
		 * Core one-argument logging path, reached by the other three overloads. It needs a
		 * non-null logger, or logger.log throws NullPointerException after the event has been
		 * built.
		 */
		public final void log(MIRLogger logger, Throwable stackTrace, String parameterValue0)
		{
			logger.log(generateLogEvent(stackTrace, parameterValue0));
		}
		
		/**
		 * Default logger and no stack trace. This is the shortest call form, for example
		 * MVLD.VALID_FEATURE_TO_TYPE.log(label).
		 */
		public final void log(String parameterValue0)
		{
			MIRLogger logger = MIRLogger.getLogger();
			log(logger, null, parameterValue0);
		}
		
		/**
		 * Explicit logger without a stack trace; it delegates to the core overload with null.
		 */
		public final void log(MIRLogger logger, String parameterValue0)
		{
			log(logger, null, parameterValue0);
		}

		/**
		 * Default logger plus a Throwable, which is attached only when it is non-null.
		 */
		public final void log(Throwable stackTrace, String parameterValue0)
		{
			MIRLogger logger = MIRLogger.getLogger();
			log(logger, stackTrace, parameterValue0);
		}

		/**
		 * For VALID_ASSOC_ROLE_TO_CLASS with ("R1"), the result is "[" + global code + "] "
		 * followed by Consistency: R1: Association Role must be associated to a Class.
		 */
		public final String getMessage(String parameterValue0)
		{
				
			return "[" + getGlobalCode() + "] " + createParameterizedText(new String[] {parameterValue0});
		}
	}

	/**
	 * Code id "4", level ERROR. The single {0} is the only variable part, and the rest of the text
	 * is fixed.
	 */
	public final static MessageInstance_String VALID_ALIAS_OF_TYPE = new MessageInstance_String(
		"4",
		"VALID_ALIAS_OF_TYPE",
		"Consistency: {0}: Alias Type must be associated to a Type",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Code id "5" comes after "4" and differs from it only in the fixed text; both take one
	 * argument that fills {0}.
	 */
	public final static MessageInstance_String VALID_ALIAS_INVALID_TYPE = new MessageInstance_String(
		"5",
		"VALID_ALIAS_INVALID_TYPE",
		"Consistency: {0}: Alias Type cannot be its own Alias",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_ARGUMENT_TO_TYPE = new MessageInstance_String(
		"6",
		"VALID_ARGUMENT_TO_TYPE",
		"Consistency: {0}: Argument must be associated to a Type",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Code id "7". The rule "at least two" is stated only in the text; this constant carries no
	 * count, and the code that detects the condition supplies only the label for {0}.
	 */
	public final static MessageInstance_String VALID_ASSOCIATION_TO_ASSOC_ROLES = new MessageInstance_String(
		"7",
		"VALID_ASSOCIATION_TO_ASSOC_ROLES",
		"Consistency: {0}: Association must have at least two Association Roles",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Code id "8". {0} names the association, and {1}, in quotes, names the class that is missing
	 * from the diagram. Example ("A1", "Customer"): Consistency: A1: Association is in a Diagram,
	 * but Class 'Customer' of the Association is not in the Diagram.
	 */
	public final static MessageInstance_String_String VALID_REL_DIAGRAMS = new MessageInstance_String_String(
		"8",
		"VALID_REL_DIAGRAMS",
		"Consistency: {0}: Association is in a Diagram, but Class \'{1}\' of the Association is not in the Diagram",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_ASSOC_ROLE_TO_CLASS = new MessageInstance_String(
		"9",
		"VALID_ASSOC_ROLE_TO_CLASS",
		"Consistency: {0}: Association Role must be associated to a Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Codes "10" to "13" share the two-argument type. In each one, {1} is the quoted name of the
	 * Foreign Key whose rolename map is being reported.
	 */
	public final static MessageInstance_String_String VALID_ASSOC_ROLENAME_TO_SOURCE = new MessageInstance_String_String(
		"10",
		"VALID_ASSOC_ROLENAME_TO_SOURCE",
		"Consistency: {0}: Association Rolename Map of the Foreign Key \'{1}\' must be associated to a Source Attribute",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_ASSOC_ROLENAME_TO_DESTINATION = new MessageInstance_String_String(
		"11",
		"VALID_ASSOC_ROLENAME_TO_DESTINATION",
		"Consistency: {0}: Association Rolename Map of the Foreign Key \'{1}\' must be associated to a Destination Attribute",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_ASSOC_ROLENAME_SOURCE_ATTRIBUTE = new MessageInstance_String_String(
		"12",
		"VALID_ASSOC_ROLENAME_SOURCE_ATTRIBUTE",
		"Consistency: {0}: Source Attribute of the Foreign Key \'{1}\' Association Rolename Map is invalid",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_ASSOC_ROLENAME_DEST_ATTRIBUTE = new MessageInstance_String_String(
		"13",
		"VALID_ASSOC_ROLENAME_DEST_ATTRIBUTE",
		"Consistency: {0}: Destination Attribute of Association Rolename Map is not in the Foreign Key \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * The template contains \" escapes, so the rendered text shows the cardinalities inside double
	 * quotes, as "1" or "0..1", while {0} stays unquoted.
	 */
	public final static MessageInstance_String VALID_ASSOC_ROLE_SOURCE = new MessageInstance_String(
		"14",
		"VALID_ASSOC_ROLE_SOURCE",
		"Consistency: {0}: A Source Association Role must be of cardinality \"1\" or \"0..1\"",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_FEATURE_TO_TYPE = new MessageInstance_String(
		"15",
		"VALID_FEATURE_TO_TYPE",
		"Consistency: {0}: Feature must have a Type",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_ATTRIBUTES_IN_KEY = new MessageInstance_String(
		"16",
		"VALID_ATTRIBUTES_IN_KEY",
		"Consistency: {0}: Not all the attributes of the Key belong to the same Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_AUTOINCREMENT_IN_KEY = new MessageInstance_String_String(
		"17",
		"VALID_AUTOINCREMENT_IN_KEY",
		"Consistency: {0}: Foreign Key contains auto-increment attribute \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_KEY_INVALID_INDEX = new MessageInstance_String_String(
		"18",
		"VALID_KEY_INVALID_INDEX",
		"Consistency: {0}: Key is connected to an incompatible Index \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_DEPENDENCY_TO_SUPPLIER = new MessageInstance_String(
		"19",
		"VALID_DEPENDENCY_TO_SUPPLIER",
		"Consistency: {0}: Dependency must have a Supplier Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_DEPENDENCY_TO_CLIENT = new MessageInstance_String(
		"20",
		"VALID_DEPENDENCY_TO_CLIENT",
		"Consistency: {0}: Dependency must have a Client Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_DERIVED_FROM_TYPE = new MessageInstance_String(
		"21",
		"VALID_DERIVED_FROM_TYPE",
		"Consistency: {0}: Derived Type must be associated to a Type",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_DERIVED_INVALID_CONCRETE_TYPE = new MessageInstance_String(
		"22",
		"VALID_DERIVED_INVALID_CONCRETE_TYPE",
		"Consistency: {0}: Derived Type cannot be associated to itself",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_NO_NAME = new MessageInstance_String_String(
		"23",
		"VALID_NO_NAME",
		"Consistency: Element \'{0}\' with ID {1} has no name",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_FOREIGN_KEY_TO_CANDIDATE = new MessageInstance_String(
		"24",
		"VALID_FOREIGN_KEY_TO_CANDIDATE",
		"Consistency: {0}: Foreign Key must be associated to a Candidate Key",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Level is WARNING, while the nearby foreign key messages use ERROR. The level string, not the
	 * template text, sets what getLevel returns and what generated events carry.
	 */
	public final static MessageInstance_String VALID_FOREIGN_KEY_TO_PRIMARY = new MessageInstance_String(
		"25",
		"VALID_FOREIGN_KEY_TO_PRIMARY",
		"Consistency: {0}: Foreign Key is associated to an Alternate Key. The model may fail to export to some design tools",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String VALID_FOREIGN_KEY_CLASS = new MessageInstance_String(
		"26",
		"VALID_FOREIGN_KEY_CLASS",
		"Consistency: {0}: Foreign Key is inconsistently connected to a Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_FOREIGN_KEY_NO_REFERENCE = new MessageInstance_String(
		"27",
		"VALID_FOREIGN_KEY_NO_REFERENCE",
		"Consistency: {0}: Foreign Key must be connected to an Association Role or to a Generalization",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_FOREIGN_KEY_TOO_MANY_REFERENCES = new MessageInstance_String(
		"28",
		"VALID_FOREIGN_KEY_TOO_MANY_REFERENCES",
		"Consistency: {0}: Foreign Key cannot be connected to both an Association Role and a Generalization",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_FOREIGN_KEY_ATTRIBUTE_NO_MATCH = new MessageInstance_String_String(
		"29",
		"VALID_FOREIGN_KEY_ATTRIBUTE_NO_MATCH",
		"Consistency: {0}: No match was found for the Attribute \'{1}\' in the Candidate Key",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Another WARNING among ERROR messages. It takes two values: the foreign key label and the
	 * quoted name of its attribute.
	 */
	public final static MessageInstance_String_String VALID_FOREIGN_KEY_ATTRIBUTE_DUPLICATE_MATCH = new MessageInstance_String_String(
		"30",
		"VALID_FOREIGN_KEY_ATTRIBUTE_DUPLICATE_MATCH",
		"Consistency: {0}: Foreign Key Attribute \'{1}\' has more than one matching Attribute in the associated Candidate Key",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String_String VALID_FOREIGN_KEY_ATTRIBUTE_MISSING = new MessageInstance_String_String(
		"31",
		"VALID_FOREIGN_KEY_ATTRIBUTE_MISSING",
		"Consistency: {0}: Foreign Key does not contain an Attribute matching \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_FOREIGN_KEY_PARENT_GENER = new MessageInstance_String(
		"32",
		"VALID_FOREIGN_KEY_PARENT_GENER",
		"Consistency: {0}: Parent Class of the Foreign Key is a Subtype of the Generalization",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_FOREIGN_KEY_PARENT_CLASS = new MessageInstance_String(
		"33",
		"VALID_FOREIGN_KEY_PARENT_CLASS",
		"Consistency: {0}: Foreign Key is not connected to the Class of its Candidate Key",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_FOREIGN_KEY_SOURCE_ASSOCIATION_ROLE = new MessageInstance_String_String(
		"34",
		"VALID_FOREIGN_KEY_SOURCE_ASSOCIATION_ROLE",
		"Consistency: {0}: Foreign Key is connected to a Source Association Role \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * WARNING with one argument. The count mismatch it reports is stated only in the text, so a
	 * caller passes just the foreign key label.
	 */
	public final static MessageInstance_String VALID_FOREIGN_KEY_ATTRIBUTE_COUNT = new MessageInstance_String(
		"35",
		"VALID_FOREIGN_KEY_ATTRIBUTE_COUNT",
		"Consistency: {0}: Foreign Key does not have the same number of attributes as its Candidate Key. The model may fail to export to some design tools",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String VALID_GENER_TO_SUPERTYPE = new MessageInstance_String(
		"36",
		"VALID_GENER_TO_SUPERTYPE",
		"Consistency: {0}: Generalization must have at least one Supertype Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_GENER_TO_SUBTYPE = new MessageInstance_String(
		"37",
		"VALID_GENER_TO_SUBTYPE",
		"Consistency: {0}: Generalization must have at least one Subtype Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_INDEX_INVALID_ATTRIBUTE = new MessageInstance_String_String(
		"38",
		"VALID_INDEX_INVALID_ATTRIBUTE",
		"Consistency: {0}: Index contains an Attribute \'{1}\' which belongs to the wrong Class or is not in the associated Key",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_INDEX_TO_INDEX_MEMBER = new MessageInstance_String(
		"39",
		"VALID_INDEX_TO_INDEX_MEMBER",
		"Consistency: {0}: Index must contain at least one Index Member",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_INDEX_MEMBER_TO_ATTRIBUTE = new MessageInstance_String(
		"40",
		"VALID_INDEX_MEMBER_TO_ATTRIBUTE",
		"Consistency: {0}: Index Member must be connected to an Attribute",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Code id "42" directly follows "40". The ids in this catalog are not consecutive, so a
	 * literal's id says nothing about its position in ALL_LITERALS.
	 */
	public final static MessageInstance_String VALID_PHYSICAL_RELATIONSHIP_INCOMPATIBLE_SOURCE_AND_DESTINATION = new MessageInstance_String(
		"42",
		"VALID_PHYSICAL_RELATIONSHIP_INCOMPATIBLE_SOURCE_AND_DESTINATION",
		"Consistency: {0}: Source and Destination of this Physical Relationship are not associated to the same Physical Target",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_PHYSICAL_RELATIONSHIP_TO_DESTINATION_PHYSICAL_OBJECT = new MessageInstance_String(
		"43",
		"VALID_PHYSICAL_RELATIONSHIP_TO_DESTINATION_PHYSICAL_OBJECT",
		"Consistency: {0}: Physical Relationship must have a Destination Physical Object",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * {1} sits after the comma inside quotes, so a diagram name passed as the second value appears
	 * as 'D1' in: Consistency: G1: Generalization is in the Diagram, 'D1' but no Supertype Class
	 * of the Generalization is in the Diagram.
	 */
	public final static MessageInstance_String_String VALID_SUPERTYPE_DIAGRAMS = new MessageInstance_String_String(
		"44",
		"VALID_SUPERTYPE_DIAGRAMS",
		"Consistency: {0}: Generalization is in the Diagram, \'{1}\' but no Supertype Class of the Generalization is in the Diagram",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_SUBTYPE_DIAGRAMS = new MessageInstance_String_String(
		"45",
		"VALID_SUBTYPE_DIAGRAMS",
		"Consistency: {0}: Generalization is in the Diagram, \'{1}\' but no Subtype Class of the Generalization is in the Diagram",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_KEY_TO_ATTRIBUTE = new MessageInstance_String_String(
		"46",
		"VALID_KEY_TO_ATTRIBUTE",
		"Consistency: {0}: \'{1}\' Key must have at least one Attribute",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_PRIMARY_KEY_TO_CLASS = new MessageInstance_String(
		"47",
		"VALID_PRIMARY_KEY_TO_CLASS",
		"Consistency: {0}: Primary Candidate Key is incorrectly connected to a Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_PRIMARY_KEY_UNIQUE_KEY = new MessageInstance_String(
		"48",
		"VALID_PRIMARY_KEY_UNIQUE_KEY",
		"Consistency: {0}: UniqueKey property of the primary Candidate Key must be true",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_REALIZATION_TO_SPECIFICATION = new MessageInstance_String(
		"49",
		"VALID_REALIZATION_TO_SPECIFICATION",
		"Consistency: {0}: Realization must have a Specification Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_REALIZATION_TO_CLASS = new MessageInstance_String(
		"50",
		"VALID_REALIZATION_TO_CLASS",
		"Consistency: {0}: Realization must have a Realization Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_SQL_ASSOC_TO_SOURCE = new MessageInstance_String(
		"51",
		"VALID_SQL_ASSOC_TO_SOURCE",
		"Consistency: {0}: SQL View Association must have a Source Class or SQL View Entity",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_SQL_ASSOC_TO_DESTINATION = new MessageInstance_String(
		"53",
		"VALID_SQL_ASSOC_TO_DESTINATION",
		"Consistency: {0}: SQL View Association must have a Destination SQL View Entity",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_SQL_ATTRIBUTE_INVALID_FEATURE_TYPE = new MessageInstance_String_String(
		"54",
		"VALID_SQL_ATTRIBUTE_INVALID_FEATURE_TYPE",
		"Consistency: {0}: SQL View Attribute is connected to a Feature of an invalid type \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_SQL_ATTRIBUTE_INVALID_FEATURE = new MessageInstance_String(
		"55",
		"VALID_SQL_ATTRIBUTE_INVALID_FEATURE",
		"Consistency: {0}: SQL View Attribute is connected inconsistently to a Feature",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Two arguments, with {1} the quoted class. The words Subtype and Supertype are fixed text
	 * wrapped in escaped apostrophes, not placeholders.
	 */
	public final static MessageInstance_String_String VALID_GENER_CYCLE = new MessageInstance_String_String(
		"56",
		"VALID_GENER_CYCLE",
		"Consistency: {0}: Class \'{1}\' cannot be both a \'Subtype\' and a \'Supertype\' of this Generalization",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_CLASS_TYPE = new MessageInstance_String(
		"57",
		"VALID_CLASS_TYPE",
		"Consistency: {0}: Class Type must be associated to a Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_OPERATION_INCOMPATIBLE_CLASS = new MessageInstance_String_String(
		"58",
		"VALID_OPERATION_INCOMPATIBLE_CLASS",
		"Consistency: {0}: This type of Operation is incompatible with its parent Class or SQL View Entity \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_GROUPING_HAS_LEAF = new MessageInstance_String_String(
		"59",
		"VALID_GROUPING_HAS_LEAF",
		"Consistency: {0}: Non-leaf Grouping contains a leaf object \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_GROUPING_TO_CHILDREN = new MessageInstance_String(
		"60",
		"VALID_GROUPING_TO_CHILDREN",
		"Consistency: {0}: Non-leaf Grouping must have at least one child Grouping",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_GROUPING_MISSING_LEAF = new MessageInstance_String(
		"61",
		"VALID_GROUPING_MISSING_LEAF",
		"Consistency: {0}: Leaf Grouping must be connected to a leaf object",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_GROUPING_LEAF_HAS_CHILDREN = new MessageInstance_String(
		"62",
		"VALID_GROUPING_LEAF_HAS_CHILDREN",
		"Consistency: {0}: Leaf Grouping must not have child Grouping",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Three arguments: the member label, the class the member actually belongs to, and the class
	 * it was expected in. Example ("M1", "A", "B") gives: Consistency: M1: Class Member does not
	 * belong to the right Class: 'A' instead of 'B'.
	 */
	public final static MessageInstance_String_String_String VALID_GROUPING_INVALID_CLASS_MEMBER = new MessageInstance_String_String_String(
		"63",
		"VALID_GROUPING_INVALID_CLASS_MEMBER",
		"Consistency: {0}: Class Member does not belong to the right Class: \'{1}\' instead of \'{2}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_PROPERTY_VALUE_TO_PROPERTY_TYPE = new MessageInstance_String(
		"64",
		"VALID_PROPERTY_VALUE_TO_PROPERTY_TYPE",
		"Consistency: {0}: Property Value must be connected to a Property Type",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * {2} is not quoted, unlike {1}, so the target value appears bare at the end of the sentence.
	 */
	public final static MessageInstance_String_String_String VALID_PROPERTY_VALUE_SCOPE_MISMATCH = new MessageInstance_String_String_String(
		"65",
		"VALID_PROPERTY_VALUE_SCOPE_MISMATCH",
		"Consistency: {0}: Property Value scope \'{1}\' is not compatible with the target {2}",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_PRESENTATION_ELEMENT_TO_MODEL_OBJECT = new MessageInstance_String(
		"66",
		"VALID_PRESENTATION_ELEMENT_TO_MODEL_OBJECT",
		"Consistency: {0}: Presentation Element must be associated to a Model Object",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Here {0} sits inside parentheses rather than before a colon, so a caller passes only the
	 * object label. ("T1") gives: Consistency: a Type Value object (T1) has no value. It may fail
	 * to export to some design tools. Level is ERROR.
	 */
	public final static MessageInstance_String VALID_TYPE_VALUE_NO_VALUE = new MessageInstance_String(
		"67",
		"VALID_TYPE_VALUE_NO_VALUE",
		"Consistency: a Type Value object ({0}) has no value. It may fail to export to some design tools",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_AGGREGATION_RULE = new MessageInstance_String(
		"68",
		"VALID_AGGREGATION_RULE",
		"Consistency: {0}: an Aggregation Rule must have a Cube Dimension Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_AGGREGATION_RULE_DIFFERENT_CUBES = new MessageInstance_String(
		"69",
		"VALID_AGGREGATION_RULE_DIFFERENT_CUBES",
		"Consistency: {0}: an Aggreation Rule must be connected to a Measure and a Cube Dimension Association that belong to the same Cube",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_CUBE_DIMENSION_ASSOCIATION = new MessageInstance_String(
		"70",
		"VALID_CUBE_DIMENSION_ASSOCIATION",
		"Consistency: {0}: a Cube Dimension Association must be connected to a Dimension",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_CUBE_DIMENSION_ASSOCIATION_DIFFERENT_DIMENSIONS = new MessageInstance_String(
		"71",
		"VALID_CUBE_DIMENSION_ASSOCIATION_DIFFERENT_DIMENSIONS",
		"Consistency: {0}: a Cube Dimension Association must be connected to a Hierachy that belongs to the Dimension it is connected to",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * WARNING with one argument. The word FACT is fixed text wrapped in escaped apostrophes.
	 */
	public final static MessageInstance_String VALID_DIMENSION_FACT = new MessageInstance_String(
		"72",
		"VALID_DIMENSION_FACT",
		"Consistency: {0}: the Dimension is of Type \'FACT\' and does not contain any Measure",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"WARNING",
		null
	);

	/**
	 * Code id "75" follows "72", another gap in the numbering.
	 */
	public final static MessageInstance_String VALID_HIERARCHY_DIFFERENT_DIMENSIONS = new MessageInstance_String(
		"75",
		"VALID_HIERARCHY_DIFFERENT_DIMENSIONS",
		"Consistency: {0}: a Hierarchy can only be the default of the Dimension it belongs to",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_HIERARCHY_LEVEL_ASSOCIATION = new MessageInstance_String(
		"76",
		"VALID_HIERARCHY_LEVEL_ASSOCIATION",
		"Consistency: {0}: a Hierarchy Level Association must be connected to a Level",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_HIERARCHY_LEVEL_ASSOCIATION_DIFFERENT_DIMENSIONS = new MessageInstance_String(
		"77",
		"VALID_HIERARCHY_LEVEL_ASSOCIATION_DIFFERENT_DIMENSIONS",
		"Consistency: {0}: the Hierarchy Level Association is connected to a Hierarchy and a Level that both belong to different Dimensions",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_JOIN_NO_LEFT_ROLE = new MessageInstance_String(
		"78",
		"VALID_JOIN_NO_LEFT_ROLE",
		"Consistency: {0}: a Join must have a left Join Role",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_JOIN_NO_RIGHT_ROLE = new MessageInstance_String(
		"79",
		"VALID_JOIN_NO_RIGHT_ROLE",
		"Consistency: {0}: a Join must have a right Join Role",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_JOIN_ROLE_COUNT = new MessageInstance_String(
		"80",
		"VALID_JOIN_ROLE_COUNT",
		"Consistency: {0}: a Join must have two and only two Join Roles",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_JOIN_DIAGRAMS = new MessageInstance_String_String(
		"81",
		"VALID_JOIN_DIAGRAMS",
		"Consistency: {0}: the Join is in a Diagram, but its Classifier \'{1}\' is not in the Diagram",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_JOIN_ROLE_NO_CLASSIFIER = new MessageInstance_String(
		"82",
		"VALID_JOIN_ROLE_NO_CLASSIFIER",
		"Consistency: {0}: a Join Role must be connected to a Classifier",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_LEVEL_NO_DIMENSION = new MessageInstance_String(
		"83",
		"VALID_LEVEL_NO_DIMENSION",
		"Consistency: {0}: a Level must belong to a Dimension",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_LEVEL_ATTRIBUTE = new MessageInstance_String(
		"84",
		"VALID_LEVEL_ATTRIBUTE",
		"Consistency: {0}: a Level Attribute must be connected to a Dimension Attribute",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_LEVEL_ATTRIBUTE_DIFFERENT_DIMENSIONS = new MessageInstance_String_String(
		"85",
		"VALID_LEVEL_ATTRIBUTE_DIFFERENT_DIMENSIONS",
		"Consistency: {0}: the Level Attribute is connected to a Level and a Dimension Attribute \'{1}\' that both belong to different Dimensions",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_LEVEL_KEY = new MessageInstance_String(
		"86",
		"VALID_LEVEL_KEY",
		"Consistency: {0}: a Level Key must have at least one Level Attribute",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_LEVEL_KEY_DIFFERENT_LEVELS = new MessageInstance_String_String(
		"87",
		"VALID_LEVEL_KEY_DIFFERENT_LEVELS",
		"Consistency: {0}: the Level Key is connected to a Level Attribute \'{1}\' that belongs to a different Level",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * WARNING, while its destination counterpart with code id "90" is ERROR; the two texts also
	 * differ, using "should" here and "must" there.
	 */
	public final static MessageInstance_String VALID_CLASSIFIER_MAP_NO_SOURCE_CLASSIFIER = new MessageInstance_String(
		"89",
		"VALID_CLASSIFIER_MAP_NO_SOURCE_CLASSIFIER",
		"Consistency: {0}: a Classifier Map should have at least one source Classifier",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String VALID_CLASSIFIER_MAP_NO_DESTINATION_CLASSIFIER = new MessageInstance_String(
		"90",
		"VALID_CLASSIFIER_MAP_NO_DESTINATION_CLASSIFIER",
		"Consistency: {0}: a Classifier Map must have at least one destination Classifier",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * The last two values fill the object kind and the role word. Example ("CM1", "View",
	 * "source") gives: Consistency: CM1: the Classifier Map cannot have a View as source
	 * Classifier.
	 */
	public final static MessageInstance_String_String_String VALID_CLASSIFIER_MAP_INVALID_CLASSIFIER = new MessageInstance_String_String_String(
		"91",
		"VALID_CLASSIFIER_MAP_INVALID_CLASSIFIER",
		"Consistency: {0}: the Classifier Map cannot have a {1} as {2} Classifier",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_FEATURE_MAP_NO_SOURCE_FEATURE = new MessageInstance_String(
		"95",
		"VALID_FEATURE_MAP_NO_SOURCE_FEATURE",
		"Consistency: {0}: a Feature Map should have at least one source Feature",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String VALID_FEATURE_MAP_NO_DESTINATION_FEATURE = new MessageInstance_String(
		"96",
		"VALID_FEATURE_MAP_NO_DESTINATION_FEATURE",
		"Consistency: {0}: a Feature Map must have at least one destination Feature",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String_String VALID_FEATURE_MAP_INVALID_FEATURE = new MessageInstance_String_String_String(
		"97",
		"VALID_FEATURE_MAP_INVALID_FEATURE",
		"Consistency: {0}: a Feature Map cannot have a {1} as {2} Feature",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Three arguments: the map label, the role word placed before Feature, and the quoted feature
	 * name.
	 */
	public final static MessageInstance_String_String_String VALID_FEATURE_MAP_MISSING_PARENT_CLASSIFIER = new MessageInstance_String_String_String(
		"99",
		"VALID_FEATURE_MAP_MISSING_PARENT_CLASSIFIER",
		"Consistency: {0}: the Feature Map has a {1} Feature \'{2}\' whose parent Classifier is not in the Classifier Map",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * {1} is the kind of destination classifier, placed unquoted after "a". The rest of the rule
	 * is fixed text.
	 */
	public final static MessageInstance_String_String VALID_CLASSIFIER_MAP_TOO_MANY_SOURCE_CLASSIFIERS = new MessageInstance_String_String(
		"101",
		"VALID_CLASSIFIER_MAP_TOO_MANY_SOURCE_CLASSIFIERS",
		"Consistency: {0}: a Classifier Map which has a {1} as destination Classifier can only have one source Classifier, and it must be the only source Classifier",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_FEATURE_MAP_TOO_MANY_SOURCE_FEATURES = new MessageInstance_String_String(
		"102",
		"VALID_FEATURE_MAP_TOO_MANY_SOURCE_FEATURES",
		"Consistency: {0}: a Feature Map which has a {1} as destination Feature can only have one source Feature, and it must be the only source Feature",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_ALIAS_CLASSIFIER_FEATURE_COUNT = new MessageInstance_String(
		"103",
		"VALID_ALIAS_CLASSIFIER_FEATURE_COUNT",
		"Consistency: {0}: an Alias Classifier must have the same number of Features as its source Classifier",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_ALIAS_CLASSIFIER_DESIGN_LEVEL = new MessageInstance_String(
		"104",
		"VALID_ALIAS_CLASSIFIER_DESIGN_LEVEL",
		"Consistency: {0}: an Alias Classifier should have the same design level as its source Classifier",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String VALID_JOIN_MISSING_JOIN_ROLE_CLASSIFIER = new MessageInstance_String(
		"106",
		"VALID_JOIN_MISSING_JOIN_ROLE_CLASSIFIER",
		"Consistency: {0}: a Join must have its Join Roles\' Classifier as source Classifier",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * WARNING with two arguments. {1} is unquoted, so the classifier name is placed as given.
	 */
	public final static MessageInstance_String_String VALID_JOIN_NOT_JOIN_ROLE_CLASSIFIER = new MessageInstance_String_String(
		"107",
		"VALID_JOIN_NOT_JOIN_ROLE_CLASSIFIER",
		"Consistency: {0}: the Join does not have {1} as a Join Role\'s Classifier",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String VALID_ALIAS_FEATURE_DESIGN_LEVEL = new MessageInstance_String(
		"108",
		"VALID_ALIAS_FEATURE_DESIGN_LEVEL",
		"Consistency: {0}: an Alias Feature should have the same design level as its source Feature",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String VALID_ALIAS_CLASSIFIER_MISSING_SOURCE_CLASSIFIER = new MessageInstance_String(
		"109",
		"VALID_ALIAS_CLASSIFIER_MISSING_SOURCE_CLASSIFIER",
		"Consistency: {0}: an Alias Classifier must have a source Classifier",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_ALIAS_FEATURE_MISSING_SOURCE_FEATURE = new MessageInstance_String(
		"110",
		"VALID_ALIAS_FEATURE_MISSING_SOURCE_FEATURE",
		"Consistency: {0}: an Alias Feature must have a source Feature",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_REPORT_ITEM_POSITION = new MessageInstance_String(
		"111",
		"VALID_REPORT_ITEM_POSITION",
		"Consistency: {0}: a Report Item must have a unique position",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_REPORT_FIELD_MISSING_REPORT_ATTRIBUTE = new MessageInstance_String(
		"112",
		"VALID_REPORT_FIELD_MISSING_REPORT_ATTRIBUTE",
		"Consistency: {0}: a Report Field must be associated to a Report Attribute",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_REPORT_FIELD_INVALID_REPORT_ATTRIBUTE = new MessageInstance_String_String(
		"113",
		"VALID_REPORT_FIELD_INVALID_REPORT_ATTRIBUTE",
		"Consistency: {0}: the Report Item is associated to a Report Attribute \'{1}\' which is in a different Report",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Three arguments with no fixed nouns around {1} and {2}. Example ("P1", "Model", "Folder")
	 * gives: Consistency: P1: a Model cannot contain a Folder.
	 */
	public final static MessageInstance_String_String_String VALID_PACKAGE_INVALID_CHILD_PACKAGE = new MessageInstance_String_String_String(
		"115",
		"VALID_PACKAGE_INVALID_CHILD_PACKAGE",
		"Consistency: {0}: a {1} cannot contain a {2}",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_DRILL_PATH_EMPTY = new MessageInstance_String(
		"118",
		"VALID_DRILL_PATH_EMPTY",
		"Consistency: {0}: a Drill Path must have at least one Drill Path Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_DRILL_PATH_MISSING_TOP = new MessageInstance_String(
		"119",
		"VALID_DRILL_PATH_MISSING_TOP",
		"Consistency: {0}: a Drill Path must have at least one top Drill Path Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_DRILL_PATH_MISSING_BOTTOM = new MessageInstance_String(
		"120",
		"VALID_DRILL_PATH_MISSING_BOTTOM",
		"Consistency: {0}: a Drill Path must have at least one bottom Drill Path Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_DRILL_PATH_LEVEL_ASSOCIATION_MISSING_LEVEL = new MessageInstance_String(
		"121",
		"VALID_DRILL_PATH_LEVEL_ASSOCIATION_MISSING_LEVEL",
		"Consistency: {0}: a Drill Path Level Association must have one Level",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_DRILL_PATH_LEVEL_ASSOCIATION_MISSING_LEVEL_ASSOCIATION = new MessageInstance_String(
		"122",
		"VALID_DRILL_PATH_LEVEL_ASSOCIATION_MISSING_LEVEL_ASSOCIATION",
		"Consistency: {0}: a non-bottom Drill Path Level Association must have at least one Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_DRILL_PATH_LEVEL_ASSOCIATION_INVALID_PARENT_LEVEL = new MessageInstance_String_String(
		"123",
		"VALID_DRILL_PATH_LEVEL_ASSOCIATION_INVALID_PARENT_LEVEL",
		"Consistency: {0}: a Drill Path Level Association is connected to a Level Association \'{1}\' which parent Level is not the Level of the Drill Path Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_DRILL_PATH_LEVEL_ASSOCIATION_INVALID_CHILD_LEVEL = new MessageInstance_String_String(
		"124",
		"VALID_DRILL_PATH_LEVEL_ASSOCIATION_INVALID_CHILD_LEVEL",
		"Consistency: {0}: a Drill Path Level Association is connected to a Level Association \'{1}\' which child Level is not in the Drill Path",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_HIERARCHY_EMPTY = new MessageInstance_String(
		"125",
		"VALID_HIERARCHY_EMPTY",
		"Consistency: {0}: a Hierarchy must have at least one Hierarchy Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_HIERARCHY_MISSING_TOP = new MessageInstance_String(
		"126",
		"VALID_HIERARCHY_MISSING_TOP",
		"Consistency: {0}: a Hierarchy must have a top Hierarchy Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_HIERARCHY_MISSING_BOTTOM = new MessageInstance_String(
		"127",
		"VALID_HIERARCHY_MISSING_BOTTOM",
		"Consistency: {0}: a Hierarchy must have at least one bottom Hierarchy Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * The leveled-hierarchy messages in this group each take only the hierarchy or association
	 * label, as {0}.
	 */
	public final static MessageInstance_String VALID_HIERARCHY_TOO_MANY_BOTTOM = new MessageInstance_String(
		"128",
		"VALID_HIERARCHY_TOO_MANY_BOTTOM",
		"Consistency: {0}: a leveled Hierarchy cannot have more than one bottom Hierarchy Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_HIERARCHY_LEVEL_ASSOCIATION_POSITION = new MessageInstance_String(
		"129",
		"VALID_HIERARCHY_LEVEL_ASSOCIATION_POSITION",
		"Consistency: {0}: a Hierarchy Level Association in a leveled Hierarchy must have a unique position",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_HIERARCHY_LEVEL_ASSOCIATION_NO_LEVEL_ASSOCIATION = new MessageInstance_String(
		"130",
		"VALID_HIERARCHY_LEVEL_ASSOCIATION_NO_LEVEL_ASSOCIATION",
		"Consistency: {0}: a Hierarchy Level Association in a leveled Hierarchy cannot have a Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_HIERARCHY_LEVEL_ASSOCIATION_MISSING_LEVEL_ASSOCIATION = new MessageInstance_String(
		"131",
		"VALID_HIERARCHY_LEVEL_ASSOCIATION_MISSING_LEVEL_ASSOCIATION",
		"Consistency: {0}: a Hierarchy Level Association in a non leveled Hierarchy must have a Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_HIERARCHY_LEVEL_ASSOCIATION_INVALID_PARENT_LEVEL = new MessageInstance_String_String(
		"132",
		"VALID_HIERARCHY_LEVEL_ASSOCIATION_INVALID_PARENT_LEVEL",
		"Consistency: {0}: a Hierarchy Level Association is connected to a Level Association \'{1}\' which parent Level is not the Level of the Hierarchy Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_HIERARCHY_LEVEL_ASSOCIATION_INVALID_CHILD_LEVEL = new MessageInstance_String_String(
		"133",
		"VALID_HIERARCHY_LEVEL_ASSOCIATION_INVALID_CHILD_LEVEL",
		"Consistency: {0}: a Hierarchy Level Association is connected to a Level Association \'{1}\' which child Level is not in the Hierarchy",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_MODEL_MISSING_METADATA_ORIGIN = new MessageInstance_String(
		"134",
		"VALID_MODEL_MISSING_METADATA_ORIGIN",
		"Consistency: {0}: a Model must have a Metadata Origin",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * The field name and the name string both begin VALIDATION_ rather than VALID_. They are used
	 * exactly as written in the list add, so any lookup by name must use this spelling.
	 */
	public final static MessageInstance_String VALIDATION_LEVEL_ASSOCIATION = new MessageInstance_String(
		"136",
		"VALIDATION_LEVEL_ASSOCIATION",
		"Consistency: {0}: a Level Association should be connected to at least one Hierarchy Level Association or Drill Path Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String VALID_DRILL_PATH_LEVEL_ASSOCIATION_BOTTOM_LEVEL_ASSOCIATION = new MessageInstance_String(
		"137",
		"VALID_DRILL_PATH_LEVEL_ASSOCIATION_BOTTOM_LEVEL_ASSOCIATION",
		"Consistency: {0}: a bottom Drill Path Level Association must not have any Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_HIERARCHY_LEVEL_ASSOCIATION_BOTTOM_LEVEL_ASSOCIATION = new MessageInstance_String(
		"138",
		"VALID_HIERARCHY_LEVEL_ASSOCIATION_BOTTOM_LEVEL_ASSOCIATION",
		"Consistency: {0}: a bottom Hierarchy Level Association must not have any sort of Level Association",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * WARNING with one argument, the dimension label.
	 */
	public final static MessageInstance_String VALID_DIMENSION_DEFAULT_HIERARCHY = new MessageInstance_String(
		"139",
		"VALID_DIMENSION_DEFAULT_HIERARCHY",
		"Consistency: {0}: a Dimension that contains multiple Hierarchies should have a default one",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String_String VALID_SQL_ASSOC_DIAGRAMS = new MessageInstance_String_String(
		"140",
		"VALID_SQL_ASSOC_DIAGRAMS",
		"Consistency: {0}: SQLViewAssociation is in a Diagram, but the Classifier \'{1}\' of the SQLViewAssociation is not in the Diagram",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_INVERSION_ENTRY_FOREIGN_KEYS = new MessageInstance_String(
		"141",
		"VALID_INVERSION_ENTRY_FOREIGN_KEYS",
		"Consistency: {0}: an Inversion Entry cannot be associated to any Foreign Keys",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * The loop messages with code ids "142" to "145" have no leading {0}: label. Both values
	 * appear in quotes, the first being the object the loop was found on, and all four are
	 * WARNING.
	 */
	public final static MessageInstance_String_String VALID_GENERALIZATION_LOOP = new MessageInstance_String_String(
		"142",
		"VALID_GENERALIZATION_LOOP",
		"Consistency: Found an Inheritance/Generalization Relationship loop on \'{0}\' involving \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String_String VALID_ASSOCIATION_LOOP = new MessageInstance_String_String(
		"143",
		"VALID_ASSOCIATION_LOOP",
		"Consistency: Found an Aggregation/Indentifying Relationship loop on \'{0}\' involving \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String_String VALID_SQLVIEWASSOCIATION_LOOP = new MessageInstance_String_String(
		"144",
		"VALID_SQLVIEWASSOCIATION_LOOP",
		"Consistency: Found a View Relationship loop on view \'{0}\' involving views \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String_String VALID_FOREIGNKEY_LOOP = new MessageInstance_String_String(
		"145",
		"VALID_FOREIGNKEY_LOOP",
		"Consistency: Found a Foreign Key loop on Foreign Key \'{0}\' involving Foreign Keys \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"WARNING",
		null
	);

	/**
	 * Three arguments: the object label, the quoted level that owns the default attribute, and the
	 * quoted level the attribute actually belongs to.
	 */
	public final static MessageInstance_String_String_String VALID_DEFAULT_LEVEL_ATTRIBUTE_DIFFERENT_LEVEL = new MessageInstance_String_String_String(
		"146",
		"VALID_DEFAULT_LEVEL_ATTRIBUTE_DIFFERENT_LEVEL",
		"Consistency: {0}: the Default Level Attribute of Level \'{1}\' belongs to a different Level \'{2}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_DATA_TYPE = new MessageInstance_String_String(
		"147",
		"VALID_DATA_TYPE",
		"Consistency: {0}: a Type cannot have \'{1}\' as data type",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_INDEX_INVALID_ATTRIBUTE_COUNT = new MessageInstance_String_String(
		"148",
		"VALID_INDEX_INVALID_ATTRIBUTE_COUNT",
		"Consistency: {0}: Index does not have the same number of attributes as key \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_DISCRIMINATOR_CLASS = new MessageInstance_String_String(
		"149",
		"VALID_DISCRIMINATOR_CLASS",
		"Consistency: {0}: Generalization discriminator attribute \'{1}\' does not belong to the supertype Class. This is not supported by some design tools",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String_String VALID_FOREIGN_KEY_ATTRIBUTE_TYPE_MISMATCH = new MessageInstance_String_String(
		"150",
		"VALID_FOREIGN_KEY_ATTRIBUTE_TYPE_MISMATCH",
		"Consistency: {0}: Foreign Key Attribute \'{1}\' is of a different type than the matching Attribute in the associated Candidate Key",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"WARNING",
		null
	);

	/**
	 * Level is FATAL, and the text has no Consistency: prefix. ("Foo") gives: Unsupported element
	 * type: Foo.
	 */
	public final static MessageInstance_String UNSUPPORTED_ELEMENT_TYPE = new MessageInstance_String(
		"151",
		"UNSUPPORTED_ELEMENT_TYPE",
		"Unsupported element type: {0}",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"FATAL",
		null
	);

	public final static MessageInstance_String_String VALID_SHAPE_NOTE_DIAGRAM = new MessageInstance_String_String(
		"153",
		"VALID_SHAPE_NOTE_DIAGRAM",
		"Consistency: Shape \'{0}\' and note \'{1}\' belong to different diagrams",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_SEQUENCE_IDENTITY = new MessageInstance_String(
		"154",
		"VALID_SEQUENCE_IDENTITY",
		"Consistency: Sequence \'{0}\' does not have an associated identity",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * INFO-level progress message with a quoted {0}. ("M") gives: Consistency: Validating model
	 * 'M'.
	 */
	public final static MessageInstance_String VALIDATING_MODEL = new MessageInstance_String(
		"155",
		"VALIDATING_MODEL",
		"Consistency: Validating model \'{0}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"INFO",
		null
	);

	public final static MessageInstance_String_String VALID_FOREIGN_KEY_PARENT_GENERALIZATION_ROLE = new MessageInstance_String_String(
		"156",
		"VALID_FOREIGN_KEY_PARENT_GENERALIZATION_ROLE",
		"Consistency: {0}: Foreign Key is connected to a supertype Generalization Role \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_GENER_DUPLICATE = new MessageInstance_String_String(
		"157",
		"VALID_GENER_DUPLICATE",
		"Consistency: {0}: Class \'{1}\' cannot be used multiple times in the Generalization",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_MISSING_GENERALIZATION_ROLE_CLASS = new MessageInstance_String(
		"158",
		"VALID_MISSING_GENERALIZATION_ROLE_CLASS",
		"Consistency: {0}: the Generalization Role is not connected to any Class",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_PARENT_CHILD_GENERALIZATION_ROLE = new MessageInstance_String(
		"159",
		"VALID_PARENT_CHILD_GENERALIZATION_ROLE",
		"Consistency: {0}: the Generalization Role cannot be used both as supertype and subtype",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_ATTRIBUTE_OPTIONAL = new MessageInstance_String(
		"160",
		"VALID_ATTRIBUTE_OPTIONAL",
		"Consistency: {0}: the Attribute has NULL value and it is part of a Candidate Key",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String_String_String VALID_DATA_PACKAGE_OBJECT_TYPE = new MessageInstance_String_String_String(
		"166",
		"VALID_DATA_PACKAGE_OBJECT_TYPE",
		"Consistency: {0}: the {1} cannot contain an object of type {2}",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * The same template as VALID_PHYSICAL_NAME_WARNING, but with level ERROR. Choosing between the
	 * two constants is what sets the severity of a duplicate physical name report.
	 */
	public final static MessageInstance_String_String_String VALID_PHYSICAL_NAME = new MessageInstance_String_String_String(
		"167",
		"VALID_PHYSICAL_NAME",
		"Consistency: {0}: \'{1}\' already contains an object with the physical name \'{2}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_EMPTY_PACKAGE = new MessageInstance_String_String(
		"170",
		"VALID_EMPTY_PACKAGE",
		"Consistency: {0}: the {1} is empty.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"WARNING",
		null
	);

	/**
	 * Two unquoted values separated by a colon. The level is ERROR, so events from this constant
	 * carry ERROR regardless of the words Deprecation Warning in the text.
	 */
	public final static MessageInstance_String_String VALID_DEPRECATION_WARNING = new MessageInstance_String_String(
		"171",
		"VALID_DEPRECATION_WARNING",
		"Deprecation Warning: {0}: {1}",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_LOGICALMODEL_DATAPACKAGE = new MessageInstance_String(
		"174",
		"VALID_LOGICALMODEL_DATAPACKAGE",
		"Consistency: {0}: a logical-only Model cannot contain a DataPackage",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_DATAPACKAGE_DESIGNLEVEL = new MessageInstance_String_String(
		"175",
		"VALID_DATAPACKAGE_DESIGNLEVEL",
		"Consistency: {0}: \'{1}\' cannot be logical-only.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_DATAPACKAGE_CHILDNAME = new MessageInstance_String_String(
		"176",
		"VALID_DATAPACKAGE_CHILDNAME",
		"Consistency: {0}: \'{1}\' objects in a DataPackage must have a name.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_TOO_MANY_DATAPACKAGES = new MessageInstance_String_String(
		"177",
		"VALID_TOO_MANY_DATAPACKAGES",
		"Consistency: {0}: \'{1}\' belongs to more than one DataPackage",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_CLASSIFIERMAP_PARENT = new MessageInstance_String_String(
		"178",
		"VALID_CLASSIFIERMAP_PARENT",
		"Consistency: {0}: \'{1}\' only the destination Classifier can own the ClassifierMap",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String_String VALID_UNIQUE_NATIVEID = new MessageInstance_String_String_String(
		"179",
		"VALID_UNIQUE_NATIVEID",
		"Consistency: {0}: \'{1}\' there already exists an object with the native id \'{2}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * WARNING, while the StoreConnection children check with code id "183" is ERROR.
	 */
	public final static MessageInstance_String VALID_STORE_CONNECTION_EMPTY = new MessageInstance_String(
		"181",
		"VALID_STORE_CONNECTION_EMPTY",
		"Consistency: {0}: the StoreConnection is empty",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String VALID_STORE_CONNECTION_CHILDREN = new MessageInstance_String(
		"183",
		"VALID_STORE_CONNECTION_CHILDREN",
		"Consistency: {0}: the StoreConnection cannot contain both ConnectionPackage and ConnectionElement",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * There is no colon after {0}, so the value runs straight into the fixed text. ("Table T")
	 * gives: Consistency: Table T MUST have an external id.
	 */
	public final static MessageInstance_String VALID_NO_EXTERNAL_ID = new MessageInstance_String(
		"184",
		"VALID_NO_EXTERNAL_ID",
		"Consistency: {0} MUST have an external id",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_CONNECTION_PACKAGE_CLASSIFIERS = new MessageInstance_String(
		"185",
		"VALID_CONNECTION_PACKAGE_CLASSIFIERS",
		"Consistency: {0}: only a ConnectionPackage in a MappingModel can use the Classifier link",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Codes "186" and "187" share the same three slots: object label, link kind and container. The
	 * extra-link text places "has" straight after "{0}:".
	 */
	public final static MessageInstance_String_String_String VALID_MAPPING_JOIN_MISSING_LINK = new MessageInstance_String_String_String(
		"186",
		"VALID_MAPPING_JOIN_MISSING_LINK",
		"Consistency: {0}: missing {1} input link in {2}.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String_String VALID_MAPPING_JOIN_EXTRA_LINK = new MessageInstance_String_String_String(
		"187",
		"VALID_MAPPING_JOIN_EXTRA_LINK",
		"Consistency: {0}: has more than one {1} input link in {2}.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_MAPPING_DATASET_2_JOIN = new MessageInstance_String_String(
		"189",
		"VALID_MAPPING_DATASET_2_JOIN",
		"Consistency: {0}: {1} used in two joins.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String_String VALID_MISSING_CONNECTION = new MessageInstance_String_String_String(
		"190",
		"VALID_MISSING_CONNECTION",
		"Consistency: {0}: {1} is missing {2} connection.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String_String VALID_TRANSFORMATION_MISSING_DATASET = new MessageInstance_String_String_String(
		"191",
		"VALID_TRANSFORMATION_MISSING_DATASET",
		"Consistency: {0}: {1} is missing required {2} dataset.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_UNSUPPORTED_PARENT = new MessageInstance_String_String(
		"192",
		"VALID_UNSUPPORTED_PARENT",
		"Consistency: {0}: {1} has a parent of unsupported type.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_SORTING_NON_DESTINATION_ATTRIBUTE = new MessageInstance_String_String(
		"194",
		"VALID_SORTING_NON_DESTINATION_ATTRIBUTE",
		"Consistency: {0}: {1} sorts non destination attribute.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_MISSING_SYSTEM_TYPE = new MessageInstance_String(
		"195",
		"VALID_MISSING_SYSTEM_TYPE",
		"Consistency: {0}: store model does not have system type set.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_CM_CONNECTING_SAME_TRANSFORMATION = new MessageInstance_String_String(
		"196",
		"VALID_CM_CONNECTING_SAME_TRANSFORMATION",
		"Consistency: {0}: connects classifiers from the same parent: {1}",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_CM_UNSUPPORTED_SOURCE = new MessageInstance_String_String(
		"197",
		"VALID_CM_UNSUPPORTED_SOURCE",
		"Consistency: {0}: unsupported source classifier: {1}",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_CM_UNSUPPORTED_DESTINATION = new MessageInstance_String_String(
		"198",
		"VALID_CM_UNSUPPORTED_DESTINATION",
		"Consistency: {0}: unsupported destination classifier: {1}",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Variant with no placeholders. Its methods pass an empty String array to
	 * createParameterizedText, and its constants pass null parameter descriptors.
	 */
	static public class MessageInstance extends MessageLiteral {

		public MessageInstance(
			String codeId,
			String name,
			String shortDescription,
			MITI.util.text.TextLiteralParameter[] parameters,
			String level,
			MITI.util.text.PossibleCause[] causes
		)
			{
				super(codeId,
					  name,
					  shortDescription,
					  parameters,
					  level,
					  causes
				      );
			}
			
		/**
		 * The same "MVLD_" prefixing as the argument-taking variants.
		 */
		public String getGlobalCode()
		{
			return MVLD.prefix() + "_" + super.getGlobalCode();
		}

		
		/**
		 * Unlike the argument-taking toString overloads, this one overrides Object.toString and is
		 * final. String concatenation or printing of these constants therefore yields the template
		 * text, such as The Model is not consistent for MODEL_NOT_CONSISTENT.
		 */
		public final String toString()
		{
			return createParameterizedText(new String[] {});
		}
		
		
		/**
		 * Builds the event from the template, the level and the prefixed code. There are no
		 * values, so setParameters is not called, and the stack trace is attached only when it is
		 * non-null.
		 */
		public final LogEvent generateLogEvent(Throwable stackTrace) {
			
			String parameterizedText = createParameterizedText(new String[]{});
			LogEvent logEvent = new LogEvent(parameterizedText, getLevel(), getGlobalCode(), null);
			
			if (stackTrace != null)
			{
				logEvent.setStackTrace(stackTrace);
			}
			return logEvent;
		}

		
		/**
		 * Core zero-argument logging path. The other three log overloads reach it, and it needs a
		 * non-null logger.
		 */
		public final void log(MIRLogger logger, Throwable stackTrace)
		{
			logger.log(generateLogEvent(stackTrace));
		}
		
		/**
		 * Explicit logger, no stack trace.
		 */
		public final void log(MIRLogger logger)
		{
			log(logger, null);
		}

		/**
		 * Default logger from MIRLogger.getLogger() with the given Throwable. A null Throwable is
		 * skipped by generateLogEvent.
		 */
		public final void log(Throwable stackTrace)
		{
			MIRLogger logger = MIRLogger.getLogger();
			log(logger, stackTrace);
		}

		/**
		 * Default logger with no stack trace; for example, MVLD.BASIC_VALIDATION.log().
		 */
		public final void log()
		{
			MIRLogger logger = MIRLogger.getLogger();
			log(logger, null);
		}

		/**
		 * Returns "[" + global code + "] " followed by the template, for example "[" + code + "]
		 * Starting basic consistency check (model validation)".
		 */
		public final String getMessage()
		{
				
			return "[" + getGlobalCode() + "] " + createParameterizedText(new String[] {});
		}
	}

	/**
	 * Code id "200". The parameters argument is null rather than an empty array, matching the
	 * variant's empty argument lists. Level is WARNING.
	 */
	public final static MessageInstance NO_VALIDATION = new MessageInstance(
		"200",
		"NO_VALIDATION",
		"Consistency validation is disabled. This can cause export errors or invalid models",
		null,
		"WARNING",
		null
	);

	/**
	 * The INFO pair with code ids "201" and "202" differs only in the words basic and advanced;
	 * neither takes arguments.
	 */
	public final static MessageInstance BASIC_VALIDATION = new MessageInstance(
		"201",
		"BASIC_VALIDATION",
		"Starting basic consistency check (model validation)",
		null,
		"INFO",
		null
	);

	public final static MessageInstance DETAILED_VALIDATION = new MessageInstance(
		"202",
		"DETAILED_VALIDATION",
		"Starting advanced consistency check (model validation)",
		null,
		"INFO",
		null
	);

	/**
	 * ERROR with no arguments, so it can only be logged as a single fixed sentence.
	 */
	public final static MessageInstance MODEL_NOT_CONSISTENT = new MessageInstance(
		"203",
		"MODEL_NOT_CONSISTENT",
		"The Model is not consistent",
		null,
		"ERROR",
		null
	);

	/**
	 * Back to the one-argument type after the zero-argument group; the code ids resume at "205".
	 */
	public final static MessageInstance_String VALID_MAPPING_EXPRESSION_TYPE = new MessageInstance_String(
		"205",
		"VALID_MAPPING_EXPRESSION_TYPE",
		"Consistency: {0}: mapping data atribute expression type is not consistent.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_REPORT_CLASSIFIER = new MessageInstance_String_String(
		"206",
		"VALID_REPORT_CLASSIFIER",
		"Consistency: {0}: a report cannot contain a classifier of type {1}.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_HIERARCHY_LEVEL = new MessageInstance_String_String(
		"207",
		"VALID_HIERARCHY_LEVEL",
		"Consistency: {0}: a hierarchy cannot contain the same level {1} multiple times.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_DRILLPATH_LEVEL = new MessageInstance_String_String(
		"208",
		"VALID_DRILLPATH_LEVEL",
		"Consistency: {0}: a drillpath cannot contain the same level {1} multiple times.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * WARNING with two arguments: the object label and, unquoted, the kind of object sharing the
	 * name.
	 */
	public final static MessageInstance_String_String VALID_UNIQUE_NAME = new MessageInstance_String_String(
		"209",
		"VALID_UNIQUE_NAME",
		"Consistency: {0}: there already is another {1} with the same name.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"WARNING",
		null
	);

	/**
	 * Two quoted values: the object, then the UDP name.
	 */
	public final static MessageInstance_String_String VALID_MULTIPLE_UDP_VALUE = new MessageInstance_String_String(
		"211",
		"VALID_MULTIPLE_UDP_VALUE",
		"Consistency: \'{0}\' has multiple instanciated value for the UDP \'{1}\'.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_UNUSED_CONNECTION = new MessageInstance_String(
		"212",
		"VALID_UNUSED_CONNECTION",
		"Consistency: the connection \'{0}\' is not used.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_MISSING_CONTENT_LAST_MODIFICATION_TIME = new MessageInstance_String(
		"213",
		"VALID_MISSING_CONTENT_LAST_MODIFICATION_TIME",
		"Consistency: The content \'{0}\' does not have the latest modification time set.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_MISSING_METADATA_ORIGIN_ATTRIBUTE = new MessageInstance_String_String(
		"214",
		"VALID_MISSING_METADATA_ORIGIN_ATTRIBUTE",
		"Consistency: metadata origin attribute \'{0}\' is empty in model \'{1}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_CONDITION_AS_SOURCE = new MessageInstance_String(
		"215",
		"VALID_CONDITION_AS_SOURCE",
		"Consistency: condition \'{0}\' is used as a source for another feature.",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * The same text as VALID_PHYSICAL_NAME, with level WARNING instead of ERROR.
	 */
	public final static MessageInstance_String_String_String VALID_PHYSICAL_NAME_WARNING = new MessageInstance_String_String_String(
		"216",
		"VALID_PHYSICAL_NAME_WARNING",
		"Consistency: {0}: \'{1}\' already contains an object with the physical name \'{2}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"WARNING",
		null
	);

	public final static MessageInstance_String_String VALID_FILE_MISSING_DESCRIPTOR = new MessageInstance_String_String(
		"217",
		"VALID_FILE_MISSING_DESCRIPTOR",
		"Consistency: {0}: \'{1}\' is missing its file descriptor",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String_String VALID_FILE_FEATURE_POSITION = new MessageInstance_String_String(
		"218",
		"VALID_FILE_FEATURE_POSITION",
		"Consistency: {0}: \'{1}\' has an invalid position",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_QUERY_LOOKUP_SOURCE = new MessageInstance_String(
		"219",
		"VALID_QUERY_LOOKUP_SOURCE",
		"Consistency: The lookup \'{0}\' is missing a source table",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Three arguments. {1} is the quoted foreign object and {2} the quoted name of the model being
	 * validated.
	 */
	public final static MessageInstance_String_String_String VALID_CROSS_MODEL_LINK = new MessageInstance_String_String_String(
		"221",
		"VALID_CROSS_MODEL_LINK",
		"Consistency: {0}: the object \'{1}\' does not belong to the model being validated \'{2}\'",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", ""),
			new MITI.util.text.TextLiteralParameter("1", "String", ""),
			new MITI.util.text.TextLiteralParameter("2", "String", "")
		},
		"ERROR",
		null
	);

	public final static MessageInstance_String VALID_STORE_CONNECTION_USAGE = new MessageInstance_String(
		"222",
		"VALID_STORE_CONNECTION_USAGE",
		"Consistency: the store connection \'{0}\' is not marked as source or destination",
		new MITI.util.text.TextLiteralParameter[] {	
			new MITI.util.text.TextLiteralParameter("0", "String", "")
		},
		"ERROR",
		null
	);

	/**
	 * Returns the shared static list itself, not a copy, so every MVLD instance, including the one
	 * created in the static block, sees the same literals.
	 */
	protected ArrayList<TextLiteral> listAllTextLiterals() {
		return ALL_LITERALS;
	}

	/**
	 * Runs once, during class initialization, after every field initializer above it because of
	 * textual order. Each constant is therefore already constructed when it is added here.
	 * Referring to a constant declared below this block would be an illegal forward reference, so
	 * new constants belong above it and need their own add.
	 */
	static
	{
		// The adds follow declaration order, so ALL_LITERALS lists the literals in that order and
		// not by code id. Each add compiles because every nested type is a TextLiteral through
		// MessageLiteral.
		ALL_LITERALS.add(VALID_MISSING_PARENT);
		ALL_LITERALS.add(VALID_TOO_MANY_PARENTS);
		ALL_LITERALS.add(VALID_INVALID_PARENT_TYPE);
		ALL_LITERALS.add(VALID_ALIAS_OF_TYPE);
		ALL_LITERALS.add(VALID_ALIAS_INVALID_TYPE);
		ALL_LITERALS.add(VALID_ARGUMENT_TO_TYPE);
		ALL_LITERALS.add(VALID_ASSOCIATION_TO_ASSOC_ROLES);
		ALL_LITERALS.add(VALID_REL_DIAGRAMS);
		ALL_LITERALS.add(VALID_ASSOC_ROLE_TO_CLASS);
		ALL_LITERALS.add(VALID_ASSOC_ROLENAME_TO_SOURCE);
		ALL_LITERALS.add(VALID_ASSOC_ROLENAME_TO_DESTINATION);
		ALL_LITERALS.add(VALID_ASSOC_ROLENAME_SOURCE_ATTRIBUTE);
		ALL_LITERALS.add(VALID_ASSOC_ROLENAME_DEST_ATTRIBUTE);
		ALL_LITERALS.add(VALID_ASSOC_ROLE_SOURCE);
		ALL_LITERALS.add(VALID_FEATURE_TO_TYPE);
		ALL_LITERALS.add(VALID_ATTRIBUTES_IN_KEY);
		ALL_LITERALS.add(VALID_AUTOINCREMENT_IN_KEY);
		ALL_LITERALS.add(VALID_KEY_INVALID_INDEX);
		ALL_LITERALS.add(VALID_DEPENDENCY_TO_SUPPLIER);
		ALL_LITERALS.add(VALID_DEPENDENCY_TO_CLIENT);
		ALL_LITERALS.add(VALID_DERIVED_FROM_TYPE);
		ALL_LITERALS.add(VALID_DERIVED_INVALID_CONCRETE_TYPE);
		ALL_LITERALS.add(VALID_NO_NAME);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_TO_CANDIDATE);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_TO_PRIMARY);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_CLASS);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_NO_REFERENCE);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_TOO_MANY_REFERENCES);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_ATTRIBUTE_NO_MATCH);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_ATTRIBUTE_DUPLICATE_MATCH);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_ATTRIBUTE_MISSING);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_PARENT_GENER);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_PARENT_CLASS);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_SOURCE_ASSOCIATION_ROLE);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_ATTRIBUTE_COUNT);
		ALL_LITERALS.add(VALID_GENER_TO_SUPERTYPE);
		ALL_LITERALS.add(VALID_GENER_TO_SUBTYPE);
		ALL_LITERALS.add(VALID_INDEX_INVALID_ATTRIBUTE);
		ALL_LITERALS.add(VALID_INDEX_TO_INDEX_MEMBER);
		ALL_LITERALS.add(VALID_INDEX_MEMBER_TO_ATTRIBUTE);
		ALL_LITERALS.add(VALID_PHYSICAL_RELATIONSHIP_INCOMPATIBLE_SOURCE_AND_DESTINATION);
		ALL_LITERALS.add(VALID_PHYSICAL_RELATIONSHIP_TO_DESTINATION_PHYSICAL_OBJECT);
		ALL_LITERALS.add(VALID_SUPERTYPE_DIAGRAMS);
		ALL_LITERALS.add(VALID_SUBTYPE_DIAGRAMS);
		ALL_LITERALS.add(VALID_KEY_TO_ATTRIBUTE);
		ALL_LITERALS.add(VALID_PRIMARY_KEY_TO_CLASS);
		ALL_LITERALS.add(VALID_PRIMARY_KEY_UNIQUE_KEY);
		ALL_LITERALS.add(VALID_REALIZATION_TO_SPECIFICATION);
		ALL_LITERALS.add(VALID_REALIZATION_TO_CLASS);
		ALL_LITERALS.add(VALID_SQL_ASSOC_TO_SOURCE);
		ALL_LITERALS.add(VALID_SQL_ASSOC_TO_DESTINATION);
		ALL_LITERALS.add(VALID_SQL_ATTRIBUTE_INVALID_FEATURE_TYPE);
		ALL_LITERALS.add(VALID_SQL_ATTRIBUTE_INVALID_FEATURE);
		ALL_LITERALS.add(VALID_GENER_CYCLE);
		ALL_LITERALS.add(VALID_CLASS_TYPE);
		ALL_LITERALS.add(VALID_OPERATION_INCOMPATIBLE_CLASS);
		ALL_LITERALS.add(VALID_GROUPING_HAS_LEAF);
		ALL_LITERALS.add(VALID_GROUPING_TO_CHILDREN);
		ALL_LITERALS.add(VALID_GROUPING_MISSING_LEAF);
		ALL_LITERALS.add(VALID_GROUPING_LEAF_HAS_CHILDREN);
		ALL_LITERALS.add(VALID_GROUPING_INVALID_CLASS_MEMBER);
		ALL_LITERALS.add(VALID_PROPERTY_VALUE_TO_PROPERTY_TYPE);
		ALL_LITERALS.add(VALID_PROPERTY_VALUE_SCOPE_MISMATCH);
		ALL_LITERALS.add(VALID_PRESENTATION_ELEMENT_TO_MODEL_OBJECT);
		ALL_LITERALS.add(VALID_TYPE_VALUE_NO_VALUE);
		ALL_LITERALS.add(VALID_AGGREGATION_RULE);
		ALL_LITERALS.add(VALID_AGGREGATION_RULE_DIFFERENT_CUBES);
		ALL_LITERALS.add(VALID_CUBE_DIMENSION_ASSOCIATION);
		ALL_LITERALS.add(VALID_CUBE_DIMENSION_ASSOCIATION_DIFFERENT_DIMENSIONS);
		ALL_LITERALS.add(VALID_DIMENSION_FACT);
		ALL_LITERALS.add(VALID_HIERARCHY_DIFFERENT_DIMENSIONS);
		ALL_LITERALS.add(VALID_HIERARCHY_LEVEL_ASSOCIATION);
		ALL_LITERALS.add(VALID_HIERARCHY_LEVEL_ASSOCIATION_DIFFERENT_DIMENSIONS);
		ALL_LITERALS.add(VALID_JOIN_NO_LEFT_ROLE);
		ALL_LITERALS.add(VALID_JOIN_NO_RIGHT_ROLE);
		ALL_LITERALS.add(VALID_JOIN_ROLE_COUNT);
		ALL_LITERALS.add(VALID_JOIN_DIAGRAMS);
		ALL_LITERALS.add(VALID_JOIN_ROLE_NO_CLASSIFIER);
		ALL_LITERALS.add(VALID_LEVEL_NO_DIMENSION);
		ALL_LITERALS.add(VALID_LEVEL_ATTRIBUTE);
		ALL_LITERALS.add(VALID_LEVEL_ATTRIBUTE_DIFFERENT_DIMENSIONS);
		ALL_LITERALS.add(VALID_LEVEL_KEY);
		ALL_LITERALS.add(VALID_LEVEL_KEY_DIFFERENT_LEVELS);
		ALL_LITERALS.add(VALID_CLASSIFIER_MAP_NO_SOURCE_CLASSIFIER);
		ALL_LITERALS.add(VALID_CLASSIFIER_MAP_NO_DESTINATION_CLASSIFIER);
		ALL_LITERALS.add(VALID_CLASSIFIER_MAP_INVALID_CLASSIFIER);
		ALL_LITERALS.add(VALID_FEATURE_MAP_NO_SOURCE_FEATURE);
		ALL_LITERALS.add(VALID_FEATURE_MAP_NO_DESTINATION_FEATURE);
		ALL_LITERALS.add(VALID_FEATURE_MAP_INVALID_FEATURE);
		ALL_LITERALS.add(VALID_FEATURE_MAP_MISSING_PARENT_CLASSIFIER);
		ALL_LITERALS.add(VALID_CLASSIFIER_MAP_TOO_MANY_SOURCE_CLASSIFIERS);
		ALL_LITERALS.add(VALID_FEATURE_MAP_TOO_MANY_SOURCE_FEATURES);
		ALL_LITERALS.add(VALID_ALIAS_CLASSIFIER_FEATURE_COUNT);
		ALL_LITERALS.add(VALID_ALIAS_CLASSIFIER_DESIGN_LEVEL);
		ALL_LITERALS.add(VALID_JOIN_MISSING_JOIN_ROLE_CLASSIFIER);
		ALL_LITERALS.add(VALID_JOIN_NOT_JOIN_ROLE_CLASSIFIER);
		ALL_LITERALS.add(VALID_ALIAS_FEATURE_DESIGN_LEVEL);
		ALL_LITERALS.add(VALID_ALIAS_CLASSIFIER_MISSING_SOURCE_CLASSIFIER);
		ALL_LITERALS.add(VALID_ALIAS_FEATURE_MISSING_SOURCE_FEATURE);
		ALL_LITERALS.add(VALID_REPORT_ITEM_POSITION);
		ALL_LITERALS.add(VALID_REPORT_FIELD_MISSING_REPORT_ATTRIBUTE);
		ALL_LITERALS.add(VALID_REPORT_FIELD_INVALID_REPORT_ATTRIBUTE);
		ALL_LITERALS.add(VALID_PACKAGE_INVALID_CHILD_PACKAGE);
		ALL_LITERALS.add(VALID_DRILL_PATH_EMPTY);
		ALL_LITERALS.add(VALID_DRILL_PATH_MISSING_TOP);
		ALL_LITERALS.add(VALID_DRILL_PATH_MISSING_BOTTOM);
		ALL_LITERALS.add(VALID_DRILL_PATH_LEVEL_ASSOCIATION_MISSING_LEVEL);
		ALL_LITERALS.add(VALID_DRILL_PATH_LEVEL_ASSOCIATION_MISSING_LEVEL_ASSOCIATION);
		ALL_LITERALS.add(VALID_DRILL_PATH_LEVEL_ASSOCIATION_INVALID_PARENT_LEVEL);
		ALL_LITERALS.add(VALID_DRILL_PATH_LEVEL_ASSOCIATION_INVALID_CHILD_LEVEL);
		ALL_LITERALS.add(VALID_HIERARCHY_EMPTY);
		ALL_LITERALS.add(VALID_HIERARCHY_MISSING_TOP);
		ALL_LITERALS.add(VALID_HIERARCHY_MISSING_BOTTOM);
		ALL_LITERALS.add(VALID_HIERARCHY_TOO_MANY_BOTTOM);
		ALL_LITERALS.add(VALID_HIERARCHY_LEVEL_ASSOCIATION_POSITION);
		ALL_LITERALS.add(VALID_HIERARCHY_LEVEL_ASSOCIATION_NO_LEVEL_ASSOCIATION);
		ALL_LITERALS.add(VALID_HIERARCHY_LEVEL_ASSOCIATION_MISSING_LEVEL_ASSOCIATION);
		ALL_LITERALS.add(VALID_HIERARCHY_LEVEL_ASSOCIATION_INVALID_PARENT_LEVEL);
		ALL_LITERALS.add(VALID_HIERARCHY_LEVEL_ASSOCIATION_INVALID_CHILD_LEVEL);
		ALL_LITERALS.add(VALID_MODEL_MISSING_METADATA_ORIGIN);
		ALL_LITERALS.add(VALIDATION_LEVEL_ASSOCIATION);
		ALL_LITERALS.add(VALID_DRILL_PATH_LEVEL_ASSOCIATION_BOTTOM_LEVEL_ASSOCIATION);
		ALL_LITERALS.add(VALID_HIERARCHY_LEVEL_ASSOCIATION_BOTTOM_LEVEL_ASSOCIATION);
		ALL_LITERALS.add(VALID_DIMENSION_DEFAULT_HIERARCHY);
		ALL_LITERALS.add(VALID_SQL_ASSOC_DIAGRAMS);
		ALL_LITERALS.add(VALID_INVERSION_ENTRY_FOREIGN_KEYS);
		ALL_LITERALS.add(VALID_GENERALIZATION_LOOP);
		ALL_LITERALS.add(VALID_ASSOCIATION_LOOP);
		ALL_LITERALS.add(VALID_SQLVIEWASSOCIATION_LOOP);
		ALL_LITERALS.add(VALID_FOREIGNKEY_LOOP);
		ALL_LITERALS.add(VALID_DEFAULT_LEVEL_ATTRIBUTE_DIFFERENT_LEVEL);
		ALL_LITERALS.add(VALID_DATA_TYPE);
		ALL_LITERALS.add(VALID_INDEX_INVALID_ATTRIBUTE_COUNT);
		ALL_LITERALS.add(VALID_DISCRIMINATOR_CLASS);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_ATTRIBUTE_TYPE_MISMATCH);
		// The FATAL and INFO literals are added alongside the validation errors, so the list holds
		// every severity used in the catalog.
		ALL_LITERALS.add(UNSUPPORTED_ELEMENT_TYPE);
		ALL_LITERALS.add(VALID_SHAPE_NOTE_DIAGRAM);
		ALL_LITERALS.add(VALID_SEQUENCE_IDENTITY);
		ALL_LITERALS.add(VALIDATING_MODEL);
		ALL_LITERALS.add(VALID_FOREIGN_KEY_PARENT_GENERALIZATION_ROLE);
		ALL_LITERALS.add(VALID_GENER_DUPLICATE);
		ALL_LITERALS.add(VALID_MISSING_GENERALIZATION_ROLE_CLASS);
		ALL_LITERALS.add(VALID_PARENT_CHILD_GENERALIZATION_ROLE);
		ALL_LITERALS.add(VALID_ATTRIBUTE_OPTIONAL);
		ALL_LITERALS.add(VALID_DATA_PACKAGE_OBJECT_TYPE);
		ALL_LITERALS.add(VALID_PHYSICAL_NAME);
		ALL_LITERALS.add(VALID_EMPTY_PACKAGE);
		ALL_LITERALS.add(VALID_DEPRECATION_WARNING);
		ALL_LITERALS.add(VALID_LOGICALMODEL_DATAPACKAGE);
		ALL_LITERALS.add(VALID_DATAPACKAGE_DESIGNLEVEL);
		ALL_LITERALS.add(VALID_DATAPACKAGE_CHILDNAME);
		ALL_LITERALS.add(VALID_TOO_MANY_DATAPACKAGES);
		ALL_LITERALS.add(VALID_CLASSIFIERMAP_PARENT);
		ALL_LITERALS.add(VALID_UNIQUE_NATIVEID);
		ALL_LITERALS.add(VALID_STORE_CONNECTION_EMPTY);
		ALL_LITERALS.add(VALID_STORE_CONNECTION_CHILDREN);
		ALL_LITERALS.add(VALID_NO_EXTERNAL_ID);
		ALL_LITERALS.add(VALID_CONNECTION_PACKAGE_CLASSIFIERS);
		ALL_LITERALS.add(VALID_MAPPING_JOIN_MISSING_LINK);
		ALL_LITERALS.add(VALID_MAPPING_JOIN_EXTRA_LINK);
		ALL_LITERALS.add(VALID_MAPPING_DATASET_2_JOIN);
		ALL_LITERALS.add(VALID_MISSING_CONNECTION);
		ALL_LITERALS.add(VALID_TRANSFORMATION_MISSING_DATASET);
		ALL_LITERALS.add(VALID_UNSUPPORTED_PARENT);
		ALL_LITERALS.add(VALID_SORTING_NON_DESTINATION_ATTRIBUTE);
		ALL_LITERALS.add(VALID_MISSING_SYSTEM_TYPE);
		ALL_LITERALS.add(VALID_CM_CONNECTING_SAME_TRANSFORMATION);
		ALL_LITERALS.add(VALID_CM_UNSUPPORTED_SOURCE);
		ALL_LITERALS.add(VALID_CM_UNSUPPORTED_DESTINATION);
		// The zero-argument MessageInstance constants join the same list as the typed ones, so the
		// list mixes all four nested types.
		ALL_LITERALS.add(NO_VALIDATION);
		ALL_LITERALS.add(BASIC_VALIDATION);
		ALL_LITERALS.add(DETAILED_VALIDATION);
		ALL_LITERALS.add(MODEL_NOT_CONSISTENT);
		ALL_LITERALS.add(VALID_MAPPING_EXPRESSION_TYPE);
		ALL_LITERALS.add(VALID_REPORT_CLASSIFIER);
		ALL_LITERALS.add(VALID_HIERARCHY_LEVEL);
		ALL_LITERALS.add(VALID_DRILLPATH_LEVEL);
		ALL_LITERALS.add(VALID_UNIQUE_NAME);
		ALL_LITERALS.add(VALID_MULTIPLE_UDP_VALUE);
		ALL_LITERALS.add(VALID_UNUSED_CONNECTION);
		ALL_LITERALS.add(VALID_MISSING_CONTENT_LAST_MODIFICATION_TIME);
		ALL_LITERALS.add(VALID_MISSING_METADATA_ORIGIN_ATTRIBUTE);
		ALL_LITERALS.add(VALID_CONDITION_AS_SOURCE);
		ALL_LITERALS.add(VALID_PHYSICAL_NAME_WARNING);
		ALL_LITERALS.add(VALID_FILE_MISSING_DESCRIPTOR);
		ALL_LITERALS.add(VALID_FILE_FEATURE_POSITION);
		ALL_LITERALS.add(VALID_QUERY_LOOKUP_SOURCE);
		ALL_LITERALS.add(VALID_CROSS_MODEL_LINK);
		// Last add. Only after it does the block create an MVLD and call loadLocalizations, so
		// that instance's listAllTextLiterals already returns the full list; a literal added after
		// that call would not be part of it.
		ALL_LITERALS.add(VALID_STORE_CONNECTION_USAGE);

		(new MVLD()).loadLocalizations();
	}
}
