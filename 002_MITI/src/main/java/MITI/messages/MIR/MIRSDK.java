/*
 * Defines a fixed set of message literals under the prefix MIRSDK. Each literal carries a numeric
 * code, a constant name, a text template with numbered placeholders, typed parameter descriptors
 * and a severity. Four nested MessageLiteral subclasses differ only in how many String arguments
 * they take: one, two, four or five. Each packs its arguments into an array and fills the template
 * through createParameterizedText, then returns the plain text or a bracketed message, or builds a
 * LogEvent and hands it to an MIRLogger. The static initializer registers every literal in one
 * shared list and then loads localizations, and listAllTextLiterals gives that list to the
 * TextLiteralsCollection base.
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
 * The class keeps no instance state, since the literals and their list are all static, so an
 * instance (like the one made in the static block) only serves to reach the base-class hooks
 * getDocumentId and listAllTextLiterals.
 */
public class MIRSDK extends TextLiteralsCollection
{
	// Declare all variable storage
	private static final ArrayList<TextLiteral> ALL_LITERALS = new ArrayList<TextLiteral>();

	/**
	 * The prefix of this collection of literals
	 */
	private static final String PREFIX = "MIRSDK";

	/**
	 * Returns the prefix used for all literals of this collection.
	 * 
	 * @return the prefix
	 */
	public static String prefix()
	{
		// Static so callers can read the prefix without an instance; getPrefix below forwards
		// here, keeping PREFIX as the single source of the value.
		return PREFIX;
	}

	/**
	 * Returns the prefix used for all literals of this collection.
	 * 
	 * @return the prefix
	 */
	public String getPrefix()
	{
		return prefix();
	}

	@Override
	protected String getDocumentId()
	{
		// Takes the first three characters of PREFIX, so the document id is "MIR"; a PREFIX
		// shorter than three characters would make substring throw
		// StringIndexOutOfBoundsException.
		return PREFIX.substring(0, 3);
	}

	// Nested types
	/**
	 * MessageInstance_String_String_String_String is a message callback for messages with four parameters of
	 * String type.
	 * 
	 * 
	 */
	static public class MessageInstance_String_String_String_String
			extends MessageLiteral
	{
		/**
		 * Used only by CANNOT_RENAME, whose template placeholders run from {0} to {3}, matching
		 * its four parameter descriptors.
		 */
		public MessageInstance_String_String_String_String(String mcode, String mconst, String text,
				TextLiteralParameter[] params, String level,
				PossibleCause[] causes)
		{
			super(mcode, mconst, text, params, level, causes);
		}

		@Override
		public String getGlobalCode()
		{
			// Qualifies the base code with the collection prefix, so for CANNOT_RENAME (code "1")
			// the code reported by getMessage and in log events is "MIRSDK_" followed by what
			// MessageLiteral returns for that literal. Every nested class repeats this override,
			// so all sixteen literals share the prefix.
			return PREFIX + "_" + super.getGlobalCode();
		}

		// Declare text conversion methods
		public final String toString(String arg0, String arg1, String arg2, String arg3)
		{
			// The array index must match the placeholder number: arg0 fills {0} and arg3 fills
			// {3}. A null argument is stored as given, and how it renders is left to
			// createParameterizedText.
			String[] args = new String[4];
			args[0] = arg0;
			args[1] = arg1;
			args[2] = arg2;
			args[3] = arg3;
			return createParameterizedText(args);
		}

		// Declare LogEvent generation methods
		public final LogEvent generateLogEvent(Throwable t,
				String arg0, String arg1, String arg2, String arg3)
		{
			String[] args = new String[4];
			args[0] = arg0;
			args[1] = arg1;
			args[2] = arg2;
			args[3] = arg3;

			// The text is built once from args, and setParameters attaches that same array, so the
			// rendered text and the stored parameters always come from the same values.
			String text = createParameterizedText(args);
			LogEvent event = new LogEvent(text,
					getLevel(), getGlobalCode(), null);

			event.setParameters(args);
			// A null Throwable is allowed and simply leaves the event without a stack trace; every
			// log overload without a Throwable parameter passes null here.
			if (t != null)
			{
				event.setStackTrace(t);
			}

			return event;
		}

		// Declare callback methods
		public final void log(MIRLogger logger, Throwable t,
				String arg0, String arg1, String arg2, String arg3)
		{
			// All four log overloads end here, and this is the only one that builds an event, so a
			// change to the event contents belongs in generateLogEvent rather than in the
			// overloads.
			logger.log(generateLogEvent(t, arg0, arg1, arg2, arg3));
		}

		public final void log(String arg0, String arg1, String arg2, String arg3)
		{
			// Fetches the logger from MIRLogger.getLogger() at each call instead of caching it,
			// and passes no Throwable.
			log(MIRLogger.getLogger(), null, arg0, arg1, arg2, arg3);
		}

		public final void log(MIRLogger logger, String arg0, String arg1,
				String arg2, String arg3)
		{
			log(logger, null, arg0, arg1, arg2, arg3);
		}

		public final void log(Throwable t, String arg0, String arg1, String arg2, String arg3)
		{
			log(MIRLogger.getLogger(), t, arg0, arg1, arg2, arg3);
		}

		public final String getMessage(String arg0, String arg1, String arg2, String arg3)
		{
			String[] args = new String[4];
			args[0] = arg0;
			args[1] = arg1;
			args[2] = arg2;
			args[3] = arg3;

			String message = createParameterizedText(args);
			// The result is "[" plus the prefixed global code plus "] " plus the filled template,
			// so the line starts with "[MIRSDK_"; toString returns the same filled text without
			// that bracketed code.
			return "[" + getGlobalCode() + "] " + message;
		}
	}

	/**
	 * <pre>
	 * Illegal Argument: The {0} for '{1}' cannot be changed from '{2}' to 
	 * '{3}'
	 * </pre>
	 */
	static public final MessageInstance_String_String_String_String CANNOT_RENAME = new MessageInstance_String_String_String_String(
			"1",
			"CANNOT_RENAME",
			"Illegal Argument: The {0} for '{1}' cannot be changed from '{2}' to '{3}'",
			new TextLiteralParameter[] {
					new TextLiteralParameter("0", "String", ""),
					new TextLiteralParameter("1", "String", ""),
					new TextLiteralParameter("2", "String", ""),
					new TextLiteralParameter("3", "String", "") }, "FATAL",
			null);

	/**
	 * MessageInstance_String_String is a message callback for messages with two parameters of String type.
	 * 
	 * 
	 */
	static public class MessageInstance_String_String
			extends MessageLiteral
	{
		/**
		 * Shared by the two-argument literals CANNOT_ADD_NULL, CANNOT_ADD_SELF, CANNOT_ADD_TWICE,
		 * ALREADY_LINKED, ILLEGAL_ENUMERATED_VALUE, MPATH_AMBIGUOUS_ATTRIBUTE,
		 * MPATH_AMBIGUOUS_LINK and ATTRIBUTE_NOT_VALID.
		 */
		public MessageInstance_String_String(String mcode, String mconst, String text,
				TextLiteralParameter[] params, String level,
				PossibleCause[] causes)
		{
			super(mcode, mconst, text, params, level, causes);
		}

		@Override
		public String getGlobalCode()
		{
			return PREFIX + "_" + super.getGlobalCode();
		}

		// Declare text conversion methods
		public final String toString(String arg0, String arg1)
		{
			// Several templates of this type use {1} before {0}. For example, CANNOT_ADD_NULL
			// reads "Cannot add null {1} to {0}", so callers pass the container as arg0 and the
			// added item as arg1, even though the text names them in the other order.
			String[] args = new String[2];
			args[0] = arg0;
			args[1] = arg1;
			return createParameterizedText(args);
		}

		// Declare LogEvent generation methods
		public final LogEvent generateLogEvent(Throwable t, String arg0,
				String arg1)
		{
			String[] args = new String[2];
			args[0] = arg0;
			args[1] = arg1;

			String text = createParameterizedText(args);
			// The level comes from the severity each literal declares, so the same code path logs
			// CANNOT_ADD_NULL at FATAL, MPATH_AMBIGUOUS_ATTRIBUTE at ERROR and
			// MPATH_AMBIGUOUS_LINK at DEBUG.
			LogEvent event = new LogEvent(text,
					getLevel(), getGlobalCode(), null);

			event.setParameters(args);
			// As in the other variants, the stack trace is attached only when a Throwable is
			// given.
			if (t != null)
			{
				event.setStackTrace(t);
			}

			return event;
		}

		// Declare callback methods
		public final void log(MIRLogger logger, Throwable t, String arg0,
				String arg1)
		{
			// This is the single point where a two-argument event reaches a logger; the three
			// shorter overloads below supply the default logger, a null Throwable, or both.
			logger.log(generateLogEvent(t, arg0, arg1));
		}

		public final void log(String arg0, String arg1)
		{
			log(MIRLogger.getLogger(), null, arg0, arg1);
		}

		public final void log(MIRLogger logger, String arg0, String arg1)
		{
			log(logger, null, arg0, arg1);
		}

		public final void log(Throwable t, String arg0, String arg1)
		{
			log(MIRLogger.getLogger(), t, arg0, arg1);
		}

		public final String getMessage(String arg0, String arg1)
		{
			String[] args = new String[2];
			args[0] = arg0;
			args[1] = arg1;

			String message = createParameterizedText(args);
			// Same bracketed format as the other variants, for example "[MIRSDK_" plus the code
			// for ALREADY_LINKED, then "] Illegal Argument: The ", arg0, " already has a " and
			// arg1.
			return "[" + getGlobalCode() + "] " + message;
		}
	}

	/**
	 * <pre>
	 * Illegal Argument: Cannot add null {1} to {0}
	 * </pre>
	 */
	static public final MessageInstance_String_String CANNOT_ADD_NULL = new MessageInstance_String_String(
			"2",
			"CANNOT_ADD_NULL",
			"Illegal Argument: Cannot add null {1} to {0}",
			new TextLiteralParameter[] {
					new TextLiteralParameter("0", "String", ""),
					new TextLiteralParameter("1", "String", "") },
			"FATAL", null);

	/**
	 * <pre>
	 * Illegal Argument: Cannot add self as {1} to {0}
	 * </pre>
	 */
	static public final MessageInstance_String_String CANNOT_ADD_SELF = new MessageInstance_String_String(
			"3",
			"CANNOT_ADD_SELF",
			"Illegal Argument: Cannot add self as {1} to {0}",
			new TextLiteralParameter[] {
					new TextLiteralParameter("0", "String", ""),
					new TextLiteralParameter("1", "String", "") },
			"FATAL", null);

	/**
	 * <pre>
	 * Illegal Argument: Cannot add the same {1} to {0}
	 * </pre>
	 */
	static public final MessageInstance_String_String CANNOT_ADD_TWICE = new MessageInstance_String_String(
			"4",
			"CANNOT_ADD_TWICE",
			"Illegal Argument: Cannot add the same {1} to {0}",
			new TextLiteralParameter[] {
					new TextLiteralParameter("0", "String", ""),
					new TextLiteralParameter("1", "String", "") },
			"FATAL", null);

	/**
	 * <pre>
	 * Illegal Argument: The {0} already has a {1}
	 * </pre>
	 */
	static public final MessageInstance_String_String ALREADY_LINKED = new MessageInstance_String_String(
			"5",
			"ALREADY_LINKED",
			"Illegal Argument: The {0} already has a {1}",
			new TextLiteralParameter[] {
					new TextLiteralParameter("0", "String", ""),
					new TextLiteralParameter("1", "String", "") },
			"FATAL", null);

	/**
	 * MessageInstance_String_String_String_String_String is a message callback for messages with five parameters of
	 * String type.
	 * 
	 * 
	 */
	static public class MessageInstance_String_String_String_String_String
			extends MessageLiteral
	{
		/**
		 * Only NAME_COLLISION uses five arguments, and its placeholders {0} through {4} appear in
		 * text order, so the arguments follow the sentence as written.
		 */
		public MessageInstance_String_String_String_String_String(String mcode, String mconst,
				String text, TextLiteralParameter[] params,
				String level, PossibleCause[] causes)
		{
			super(mcode, mconst, text, params, level, causes);
		}

		@Override
		public String getGlobalCode()
		{
			return PREFIX + "_" + super.getGlobalCode();
		}

		// Declare text conversion methods
		public final String toString(String arg0, String arg1, String arg2, String arg3, String arg4)
		{
			// The array is sized exactly five; an index left unassigned would stay null and reach
			// createParameterizedText as a null argument.
			String[] args = new String[5];
			args[0] = arg0;
			args[1] = arg1;
			args[2] = arg2;
			args[3] = arg3;
			args[4] = arg4;
			return createParameterizedText(args);
		}

		// Declare LogEvent generation methods
		public final LogEvent generateLogEvent(Throwable t, String arg0,
				String arg1, String arg2, String arg3, String arg4)
		{
			String[] args = new String[5];
			args[0] = arg0;
			args[1] = arg1;
			args[2] = arg2;
			args[3] = arg3;
			args[4] = arg4;

			String text = createParameterizedText(args);
			LogEvent event = new LogEvent(text,
					getLevel(), getGlobalCode(), null);

			// The parameters are stored separately from the rendered text, so each of the five raw
			// values also travels with the LogEvent.
			event.setParameters(args);
			if (t != null)
			{
				event.setStackTrace(t);
			}

			return event;
		}

		// Declare callback methods
		public final void log(MIRLogger logger, Throwable t, String arg0,
				String arg1, String arg2, String arg3, String arg4)
		{
			// All five-argument log overloads converge here to build the event once and pass it to
			// the given logger.
			logger.log(generateLogEvent(t, arg0, arg1, arg2, arg3, arg4));
		}

		public final void log(String arg0, String arg1, String arg2, String arg3, String arg4)
		{
			log(MIRLogger.getLogger(), null, arg0, arg1, arg2, arg3, arg4);
		}

		public final void log(MIRLogger logger, String arg0, String arg1,
				String arg2, String arg3, String arg4)
		{
			log(logger, null, arg0, arg1, arg2, arg3, arg4);
		}

		public final void log(Throwable t, String arg0, String arg1, String arg2, String arg3,
				String arg4)
		{
			log(MIRLogger.getLogger(), t, arg0, arg1, arg2, arg3, arg4);
		}

		public final String getMessage(String arg0, String arg1, String arg2, String arg3,
				String arg4)
		{
			String[] args = new String[5];
			args[0] = arg0;
			args[1] = arg1;
			args[2] = arg2;
			args[3] = arg3;
			args[4] = arg4;

			String message = createParameterizedText(args);
			return "[" + getGlobalCode() + "] " + message;
		}
	}

	/**
	 * <pre>
	 * Illegal Argument: The {0} '{1}' already contains a {2} with this 
	 * {3}: '{4}'
	 * </pre>
	 */
	static public final MessageInstance_String_String_String_String_String NAME_COLLISION = new MessageInstance_String_String_String_String_String(
			"6",
			"NAME_COLLISION",
			"Illegal Argument: The {0} '{1}' already contains a {2} with this {3}: '{4}'",
			new TextLiteralParameter[] {
					new TextLiteralParameter("0", "String", ""),
					new TextLiteralParameter("1", "String", ""),
					new TextLiteralParameter("2", "String", ""),
					new TextLiteralParameter("3", "String", ""),
					new TextLiteralParameter("4", "String", "") },
			"FATAL", null);

	/**
	 * <pre>
	 * Illegal Argument: {1} is not a valid value for the enumeration {0}
	 * </pre>
	 */
	static public final MessageInstance_String_String ILLEGAL_ENUMERATED_VALUE = new MessageInstance_String_String(
			"7",
			"ILLEGAL_ENUMERATED_VALUE",
			"Illegal Argument: {1} is not a valid value for the enumeration {0}",
			new TextLiteralParameter[] {
					new TextLiteralParameter("0", "String", ""),
					new TextLiteralParameter("1", "String", "") },
			"FATAL", null);

	/**
	 * MessageInstance_String is a message callback for messages with one parameter of String
	 * type.
	 * 
	 * 
	 */
	static public class MessageInstance_String extends MessageLiteral
	{
		/**
		 * Shared by the one-argument literals XML_PARSER_INIT, EXCEPTION, LINK_PART_NOT_VALID,
		 * CONDITION_NOT_VALID, CLASS_NAME_NOT_VALID and CLASS_TYPE_NOT_VALID.
		 */
		public MessageInstance_String(String mcode, String mconst, String text,
				TextLiteralParameter[] params, String level,
				PossibleCause[] causes)
		{
			super(mcode, mconst, text, params, level, causes);
		}

		@Override
		public String getGlobalCode()
		{
			return PREFIX + "_" + super.getGlobalCode();
		}

		// Declare text conversion methods
		public final String toString(String arg0)
		{
			String[] args = new String[1];
			args[0] = arg0;
			return createParameterizedText(args);
		}

		// Declare LogEvent generation methods
		public final LogEvent generateLogEvent(Throwable t, String arg0)
		{
			// Even a single argument is wrapped in a one-element array, because
			// createParameterizedText and setParameters both take an array.
			String[] args = new String[1];
			args[0] = arg0;

			String text = createParameterizedText(args);
			LogEvent event = new LogEvent(text,
					getLevel(), getGlobalCode(), null);

			event.setParameters(args);
			// A null Throwable leaves the event without a stack trace, so EXCEPTION.log(t, text)
			// records the trace while EXCEPTION.log(text) records only the message.
			if (t != null)
			{
				event.setStackTrace(t);
			}

			return event;
		}

		// Declare callback methods
		public final void log(MIRLogger logger, Throwable t, String arg0)
		{
			// Every one-argument log call ends here, with either the caller's logger or the
			// default one.
			logger.log(generateLogEvent(t, arg0));
		}

		public final void log(String arg0)
		{
			log(MIRLogger.getLogger(), null, arg0);
		}

		public final void log(MIRLogger logger, String arg0)
		{
			log(logger, null, arg0);
		}

		public final void log(Throwable t, String arg0)
		{
			log(MIRLogger.getLogger(), t, arg0);
		}

		public final String getMessage(String arg0)
		{
			String[] args = new String[1];
			args[0] = arg0;

			String message = createParameterizedText(args);
			// For EXCEPTION, getMessage(x) gives "[" plus the prefixed code plus "] Exception: "
			// followed by x as rendered by createParameterizedText.
			return "[" + getGlobalCode() + "] " + message;
		}
	}

	/**
	 * <pre>
	 * XML parser initialization problem: {0}
	 * </pre>
	 */
	static public final MessageInstance_String XML_PARSER_INIT = new MessageInstance_String("8",
			"XML_PARSER_INIT", "XML parser initialization problem: {0}",
			new TextLiteralParameter[] { new TextLiteralParameter(
					"0", "String", "") }, "FATAL", null);

	/**
	 * <pre>
	 * Exception: {0}
	 * </pre>
	 */
	static public final MessageInstance_String EXCEPTION = new MessageInstance_String("9",
			"EXCEPTION", "Exception: {0}",
			new TextLiteralParameter[] { new TextLiteralParameter(
					"0", "String", "") }, "FATAL", null);

	/**
	 * <pre>
	 * Ambiguous attribute definition, using {0} but could be {1}
	 * </pre>
	 */
	static public final MessageInstance_String_String MPATH_AMBIGUOUS_ATTRIBUTE = new MessageInstance_String_String(
			"10",
			"MPATH_AMBIGUOUS_ATTRIBUTE",
			"Ambiguous attribute definition, using {0} but could be {1}",
			new TextLiteralParameter[] {
					new TextLiteralParameter("0", "String", ""),
					new TextLiteralParameter("1", "String", "") },
			"ERROR", null);

	/**
	 * <pre>
	 * Ambiguous link definition, using {0} but could be {1}
	 * </pre>
	 */
	static public final MessageInstance_String_String MPATH_AMBIGUOUS_LINK = new MessageInstance_String_String(
			"11",
			"MPATH_AMBIGUOUS_LINK",
			"Ambiguous link definition, using {0} but could be {1}",
			new TextLiteralParameter[] {
					new TextLiteralParameter("0", "String", ""),
					new TextLiteralParameter("1", "String", "") },
			"DEBUG", null);

	/**
	 * <pre>
	 * Link part {0} is not valid.
	 * </pre>
	 */
	static public final MessageInstance_String LINK_PART_NOT_VALID = new MessageInstance_String(
			"12",
			"LINK_PART_NOT_VALID",
			"Link part {0} is not valid.",
			new TextLiteralParameter[] { new TextLiteralParameter(
					"0", "String", "") }, "ERROR", null);

	/**
	 * <pre>
	 * Condition {0} is not valid.
	 * </pre>
	 */
	static public final MessageInstance_String CONDITION_NOT_VALID = new MessageInstance_String(
			"13",
			"CONDITION_NOT_VALID",
			"Condition {0} is not valid.",
			new TextLiteralParameter[] { new TextLiteralParameter(
					"0", "String", "") }, "ERROR", null);

	/**
	 * <pre>
	 * Attribute {0} on class {1} is not valid.
	 * </pre>
	 */
	static public final MessageInstance_String_String ATTRIBUTE_NOT_VALID = new MessageInstance_String_String(
			"14",
			"ATTRIBUTE_NOT_VALID",
			"Attribute {0} on class {1} is not valid.",
			new TextLiteralParameter[] {
					new TextLiteralParameter("0", "String", ""),
					new TextLiteralParameter("1", "String", "") },
			"ERROR", null);

	/**
	 * <pre>
	 * There is no MIR class with name {0}.
	 * </pre>
	 */
	static public final MessageInstance_String CLASS_NAME_NOT_VALID = new MessageInstance_String(
			"15",
			"CLASS_NAME_NOT_VALID",
			"There is no MIR class with name {0}.",
			new TextLiteralParameter[] { new TextLiteralParameter(
					"0", "String", "") }, "ERROR", null);

	/**
	 * <pre>
	 * There is no MIR class with type {0}.
	 * </pre>
	 */
	static public final MessageInstance_String CLASS_TYPE_NOT_VALID = new MessageInstance_String(
			"16",
			"CLASS_TYPE_NOT_VALID",
			"There is no MIR class with type {0}.",
			new TextLiteralParameter[] { new TextLiteralParameter(
					"0", "String", "") }, "ERROR", null);

	/**
	 * Static initializers run in text order, so this block must stay below every literal
	 * declaration: placed above them, each add would see its field still null and store null in
	 * the list. ALL_LITERALS is declared first for the same reason.
	 */
	static
	{
		// Add all literals to the collection
		ALL_LITERALS.add(CANNOT_RENAME);
		// The adds follow the literal codes in order, from "1" for CANNOT_RENAME to "16" for
		// CLASS_TYPE_NOT_VALID.
		ALL_LITERALS.add(CANNOT_ADD_NULL);
		ALL_LITERALS.add(CANNOT_ADD_SELF);
		ALL_LITERALS.add(CANNOT_ADD_TWICE);
		ALL_LITERALS.add(ALREADY_LINKED);
		ALL_LITERALS.add(NAME_COLLISION);
		ALL_LITERALS.add(ILLEGAL_ENUMERATED_VALUE);
		ALL_LITERALS.add(XML_PARSER_INIT);
		ALL_LITERALS.add(EXCEPTION);
		ALL_LITERALS.add(MPATH_AMBIGUOUS_ATTRIBUTE);
		ALL_LITERALS.add(MPATH_AMBIGUOUS_LINK);
		ALL_LITERALS.add(LINK_PART_NOT_VALID);
		ALL_LITERALS.add(CONDITION_NOT_VALID);
		ALL_LITERALS.add(ATTRIBUTE_NOT_VALID);
		ALL_LITERALS.add(CLASS_NAME_NOT_VALID);
		// A new literal needs both its field and an add line here, or it will be missing from
		// listAllTextLiterals. Localization is called after the last add, so the list it can reach
		// through listAllTextLiterals already holds all sixteen literals.
		ALL_LITERALS.add(CLASS_TYPE_NOT_VALID);

		// Localize all literals in this collection
		new MIRSDK().loadLocalizations();

	}

	@Override
	protected ArrayList<TextLiteral> listAllTextLiterals()
	{
		// Returns the static list itself rather than a copy, so every MIRSDK instance shares one
		// list and any change a caller makes to it changes the collection.
		return ALL_LITERALS;
	}
}
