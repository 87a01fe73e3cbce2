/*
 * Defines the message catalogue of the ETL post-processing as 24 constants, codes 1 to 24, each an
 * instance of one of four nested MessageLiteral subclasses chosen by how many String values its
 * text takes: none, one, two or four. Each subclass renders its text by substituting the values
 * for {0} to {n}, wraps the result in a LogEvent with the message's level and global code, and
 * sends it to a MIRLogger. The static block at the end puts every constant into ALL_LITERALS,
 * which listAllTextLiterals hands to the TextLiteralsCollection base, and then loads the
 * localizations. Java runs static initializers in textual order, so the list exists first, then
 * the constants, then that block.
 */
package MITI.messages.MIREtlBridgeLib;

import MITI.server.services.common.LogEvent;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;
import MITI.util.text.PossibleCause;
import MITI.util.text.TextLiteral;
import MITI.util.text.TextLiteralParameter;
import MITI.util.text.TextLiteralsCollection;

import java.util.ArrayList;

/**
 * Message literals of the ETL post-processing, all sharing the "ETLLIB" prefix. Each message arity
 * has its own nested class.
 */
@SuppressWarnings("javadoc")
public class ETLLIB extends TextLiteralsCollection
{
    /**
     * Filled by the static block at the end, which must stay below every constant.
     */
    private static final ArrayList< TextLiteral> ALL_LITERALS = new ArrayList< TextLiteral>();
    /**
     * Shared by the static prefix() and the getPrefix override; the "ETLLIB_" start of each global
     * code is written out separately in the nested classes, so changing this value leaves the
     * codes unchanged.
     */
    private static final String PREFIX                        = "ETLLIB";

    /**
     * Static access to the same prefix, for callers that have the class but no ETLLIB instance.
     */
    public static String prefix()
    {
        return PREFIX;
    }

    /**
     * Instance form of prefix(), required by TextLiteralsCollection; both return the same
     * constant.
     */
    @Override
    public String getPrefix()
    {
        return PREFIX;
    }

    /**
     * The document id equals the last segment of this package's name; the base class asks for it
     * through this override.
     */
    @Override
    protected String getDocumentId()
    {
        return "MIREtlBridgeLib";
    }

    /**
     * Message with 1 String parameter, substituted for {0}.
     */
    public static class MessageInstance_String extends MessageLiteral
    {
        /**
         * Passes every argument unchanged to MessageLiteral; in this file, every constant of this
         * kind declares exactly one "String" parameter named "0" and passes null for the possible
         * causes.
         */
        public MessageInstance_String(final String codeId, final String name, final String text,
            final TextLiteralParameter[] param, final String level, final PossibleCause[] causes)
        {
            super(codeId, name, text, param, level, causes);
        }

        /**
         * Puts "ETLLIB_" in front of whatever code the base class builds, so the codes of this
         * catalogue stay apart from those of other collections; generateLogEvent and getMessage
         * both read the code through this override.
         */
        @Override
        public String getGlobalCode()
        {
            return "ETLLIB_" + super.getGlobalCode();
        }

        /**
         * Renders the text without logging anything; the single value replaces {0}, e.g. "Sales"
         * in MSG_PROCESS_DESIGN_TASK gives "Processing the design Sales.".
         */
        public final String toString(final String value0)
        {
            return createParameterizedText(new String[] {value0});
        }

        /**
         * Builds the event but does not send it, so a caller can change or route it before
         * logging; every log overload of this class comes through here.
         */
        public final LogEvent generateLogEvent(final Throwable stackTrace, final String value0)
        {
            final String text = createParameterizedText(new String[] {value0});

            // The rendered text, the literal's level such as "INFO" and the prefixed global code
            // go into the event; the fourth argument is passed as null.
            final LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
            // The raw values go along with the rendered text, in the same order as the
            // placeholders.
            event.setParameters(new String[] {value0});
            // A null stack trace leaves the event without one instead of setting null.
            if (stackTrace != null)
                event.setStackTrace(stackTrace);

            return event;
        }

        /**
         * Every other log overload of this class ends here, with a null stack trace or the default
         * logger filled in.
         */
        public final void log(final MIRLogger logger, final Throwable stackTrace, final String value0)
        {
            logger.log(generateLogEvent(stackTrace, value0));
        }

        /**
         * The default logger is fetched from MIRLogger at each call, not kept in a field.
         */
        public final void log(final String value0)
        {
            log(MIRLogger.getLogger(), null, value0);
        }

        public final void log(final MIRLogger logger, final String value0)
        {
            log(logger, null, value0);
        }

        public final void log(final Throwable stackTrace, final String value0)
        {
            log(MIRLogger.getLogger(), stackTrace, value0);
        }

        /**
         * Returns "[" + global code + "] " + the rendered text.
         */
        public final String getMessage(final String value0)
        {
            // Prefixes the text with the code in brackets, e.g. "[ETLLIB_" followed by the base
            // code "] The parameter X has an empty value." for MSG_EMPTY_VARIABLE_VALUE with "X";
            // nothing is logged.
            return new StringBuilder().append("[").append(this.getGlobalCode()).append("] ")
                .append(createParameterizedText(new String[] {value0})).toString();
        }
    }

    /**
     * {0} is the path of the store content.
     */
    public static final MessageInstance_String ERR_UNSUPPORTED_MODEL_TYPE =
        new MessageInstance_String(
        "1",
        "ERR_UNSUPPORTED_MODEL_TYPE",
        "The model of the store content {0} is not a store model.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "ERROR",
        null);

    /**
     * {0} is the parameter name.
     */
    public static final MessageInstance_String MSG_EMPTY_VARIABLE_VALUE =
        new MessageInstance_String(
        "2",
        "MSG_EMPTY_VARIABLE_VALUE",
        "The parameter {0} has an empty value.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "INFO",
        null);

    /**
     * {0} is the parameter name; the text being resolved belongs to a design.
     */
    public static final MessageInstance_String MSG_EMPTY_DESIGN_VARIABLE_VALUE =
        new MessageInstance_String(
        "3",
        "MSG_EMPTY_DESIGN_VARIABLE_VALUE",
        "The parameter {0} has an empty value in the design.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "INFO",
        null);

    /**
     * {0} is the content path of the model, e.g. "Sales/Job"; MSG_UNDEFINED_VARIABLE follows per parameter.
     */
    public static final MessageInstance_String MSG_UNDEFINED_VARIABLES =
        new MessageInstance_String(
        "4",
        "MSG_UNDEFINED_VARIABLES",
        "Undefined parameters in {0}:",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "INFO",
        null);

    /**
     * {0} is the name of an undefined parameter, listed under MSG_UNDEFINED_VARIABLES.
     */
    public static final MessageInstance_String MSG_UNDEFINED_VARIABLE =
        new MessageInstance_String(
        "5",
        "MSG_UNDEFINED_VARIABLE",
        "The parameter {0} is undefined.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "INFO",
        null);

    /**
     * Message with 2 String parameters, substituted for {0} to {1}.
     */
    public static class MessageInstance_String_String extends MessageLiteral
    {
        /**
         * Same scheme as the one-value class; each constant of this kind declares parameters "0"
         * and "1".
         */
        public MessageInstance_String_String(final String codeId, final String name, final String text,
            final TextLiteralParameter[] param, final String level, final PossibleCause[] causes)
        {
            super(codeId, name, text, param, level, causes);
        }

        @Override
        public String getGlobalCode()
        {
            return "ETLLIB_" + super.getGlobalCode();
        }

        public final String toString(final String value0, final String value1)
        {
            return createParameterizedText(new String[] {value0, value1});
        }

        /**
         * value0 fills {0} and value1 fills {1}; the two arrays built here must keep that order,
         * or the event's parameters would not match its text.
         */
        public final LogEvent generateLogEvent(final Throwable stackTrace, final String value0, final String value1)
        {
            final String text = createParameterizedText(new String[] {value0, value1});

            final LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
            event.setParameters(new String[] {value0, value1});
            if (stackTrace != null)
                event.setStackTrace(stackTrace);

            return event;
        }

        /**
         * The two-value overloads funnel here in the same way as the one-value ones.
         */
        public final void log(final MIRLogger logger, final Throwable stackTrace, final String value0, final String value1)
        {
            logger.log(generateLogEvent(stackTrace, value0, value1));
        }

        public final void log(final String value0, final String value1)
        {
            log(MIRLogger.getLogger(), null, value0, value1);
        }

        public final void log(final MIRLogger logger, final String value0, final String value1)
        {
            log(logger, null, value0, value1);
        }

        public final void log(final Throwable stackTrace, final String value0, final String value1)
        {
            log(MIRLogger.getLogger(), stackTrace, value0, value1);
        }

        /**
         * Returns "[" + global code + "] " + the rendered text.
         */
        public final String getMessage(final String value0, final String value1)
        {
            return new StringBuilder().append("[").append(this.getGlobalCode()).append("] ")
                .append(createParameterizedText(new String[] {value0, value1})).toString();
        }
    }

    /**
     * {0} is the classifier map's path, {1} its operation.
     */
    public static final MessageInstance_String_String WRN_CLASSIFIER_NAME_EMPTY =
        new MessageInstance_String_String(
        "6",
        "WRN_CLASSIFIER_NAME_EMPTY",
        "A data set of {0} has an empty name in the expression: {1}",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", ""),
            new TextLiteralParameter("1", "String", "") },
        "WARNING",
        null);

    /**
     * {0} is the path of the transformation.
     */
    public static final MessageInstance_String ERR_UNSUPPORTED_OPERATION_IN_TRANSFORMATION =
        new MessageInstance_String(
        "7",
        "ERR_UNSUPPORTED_OPERATION_IN_TRANSFORMATION",
        "The transformation {0} does not support this operation.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "ERROR",
        null);

    /**
     * {0} is the parameter name.
     */
    public static final MessageInstance_String WRN_CANT_PARSE_EMPTY_PARAM =
        new MessageInstance_String(
        "8",
        "WRN_CANT_PARSE_EMPTY_PARAM",
        "The expression was not parsed, and the parameter {0} it uses has an empty value.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "WARNING",
        null);

    /**
     * {0} is the data store type.
     */
    public static final MessageInstance_String WRN_UNSUPPORTED_DB_TYPE_DEFAULT_APPLY =
        new MessageInstance_String(
        "9",
        "WRN_UNSUPPORTED_DB_TYPE_DEFAULT_APPLY",
        "No data type conversion for the data store type '{0}'; the types of ODBC 1.0.0 apply.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "WARNING",
        null);

    /**
     * {0} is the path of the store connection.
     */
    public static final MessageInstance_String ERR_UNSUPPORTED_STORE_CONNECTION_TYPE =
        new MessageInstance_String(
        "10",
        "ERR_UNSUPPORTED_STORE_CONNECTION_TYPE",
        "The store connection {0} has an unsupported store type.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "ERROR",
        null);

    /**
     * {0} is the path of the design content that runs, {1} the design content whose runtime is created.
     */
    public static final MessageInstance_String_String MSG_PROCESS_RT_TASK =
        new MessageInstance_String_String(
        "11",
        "MSG_PROCESS_RT_TASK",
        "Creating the runtime of {0} (design content {1}).",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", ""),
            new TextLiteralParameter("1", "String", "") },
        "INFO",
        null);

    /**
     * {0} is the path of the embedding.
     */
    public static final MessageInstance_String ERR_UNSUPPORTED_EMBEDDING =
        new MessageInstance_String(
        "12",
        "ERR_UNSUPPORTED_EMBEDDING",
        "The embedding {0} names no call transformation, called query table or reusable mapping.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "ERROR",
        null);

    /**
     * {0} is the path of the design content.
     */
    public static final MessageInstance_String MSG_PROCESS_DESIGN_TASK =
        new MessageInstance_String(
        "13",
        "MSG_PROCESS_DESIGN_TASK",
        "Processing the design {0}.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "INFO",
        null);

    /**
     * Message without parameters.
     */
    public static class MessageInstance extends MessageLiteral
    {
        /**
         * Used by the constants whose texts have no placeholder; they pass null for both the
         * parameters and the causes.
         */
        public MessageInstance(final String codeId, final String name, final String text,
            final TextLiteralParameter[] param, final String level, final PossibleCause[] causes)
        {
            super(codeId, name, text, param, level, causes);
        }

        @Override
        public String getGlobalCode()
        {
            return "ETLLIB_" + super.getGlobalCode();
        }

        /**
         * Overriding Object.toString makes string concatenation or printing of such a constant
         * give the rendered text, rendered with an empty value array.
         */
        @Override
        public final String toString()
        {
            return createParameterizedText(new String[] {});
        }

        /**
         * Unlike the classes with values, this one sets no parameters on the event, since there
         * are none to record.
         */
        public final LogEvent generateLogEvent(final Throwable stackTrace)
        {
            final String text = createParameterizedText(new String[] {});

            final LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
            if (stackTrace != null)
                event.setStackTrace(stackTrace);

            return event;
        }

        public final void log(final MIRLogger logger, final Throwable stackTrace)
        {
            logger.log(generateLogEvent(stackTrace));
        }

        /**
         * The no-argument log() writes the fixed text through the default logger; the other
         * overloads add a logger, a stack trace or both.
         */
        public final void log()
        {
            log(MIRLogger.getLogger(), null);
        }

        public final void log(final MIRLogger logger)
        {
            log(logger, null);
        }

        public final void log(final Throwable stackTrace)
        {
            log(MIRLogger.getLogger(), stackTrace);
        }

        /**
         * Returns "[" + global code + "] " + the rendered text.
         */
        public final String getMessage()
        {
            // Same bracketed form as the other getMessage methods, with the code in brackets and
            // then the fixed text.
            return new StringBuilder().append("[").append(this.getGlobalCode()).append("] ")
                .append(createParameterizedText(new String[] {})).toString();
        }
    }

    /**
     * The no-parameter messages hold codes 14 to 20; their texts name steps of the post-processing
     * and take no values.
     */
    public static final MessageInstance MSG_STARTED_POST_PROCESSOR =
        new MessageInstance(
        "14",
        "MSG_STARTED_POST_PROCESSOR",
        "Started the ETL post-processing.",
        null,
        "INFO",
        null);

    public static final MessageInstance LOADING_CONNECTION_MODELS =
        new MessageInstance(
        "15",
        "LOADING_CONNECTION_MODELS",
        "Loading the connection models.",
        null,
        "INFO",
        null);

    public static final MessageInstance MSG_GENERATE_RT_TREE =
        new MessageInstance(
        "16",
        "MSG_GENERATE_RT_TREE",
        "Generating the runtime models of the executable designs.",
        null,
        "INFO",
        null);

    /**
     * Declared like the other no-parameter messages; its code "17" is unique in this file, as is
     * every code from 1 to 24.
     */
    public static final MessageInstance MSG_PROCESS_TRANSFORMATION_TASKS =
        new MessageInstance(
        "17",
        "MSG_PROCESS_TRANSFORMATION_TASKS",
        "Processing the transformations of the designs.",
        null,
        "INFO",
        null);

    public static final MessageInstance MSG_SAVE_CONNECTION_MODELS =
        new MessageInstance(
        "18",
        "MSG_SAVE_CONNECTION_MODELS",
        "Processing and saving the connection models.",
        null,
        "INFO",
        null);

    public static final MessageInstance MSG_SUMMARIZE_ACTIVITIES =
        new MessageInstance(
        "19",
        "MSG_SUMMARIZE_ACTIVITIES",
        "Summarizing the directory structure.",
        null,
        "INFO",
        null);

    /**
     * The last of the no-parameter messages; the constants after it return to the one-, two- and
     * four-value classes.
     */
    public static final MessageInstance MSG_SAVE_DIRECTORY_STRUCTURE =
        new MessageInstance(
        "20",
        "MSG_SAVE_DIRECTORY_STRUCTURE",
        "Saving the directory structure.",
        null,
        "INFO",
        null);

    /**
     * {0} is the exception's message.
     */
    public static final MessageInstance_String ERR_ENCOUNTERED_EXCEPTION =
        new MessageInstance_String(
        "21",
        "ERR_ENCOUNTERED_EXCEPTION",
        "Encountered an exception: {0}",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "ERROR",
        null);

    /**
     * {0} is the column name, {1} the path of the transformation.
     */
    public static final MessageInstance_String_String WRN_UNSUPPORTED_SOURCE_COLUMN =
        new MessageInstance_String_String(
        "22",
        "WRN_UNSUPPORTED_SOURCE_COLUMN",
        "Unsupported source column '{0}' in the transformation {1}.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", ""),
            new TextLiteralParameter("1", "String", "") },
        "WARNING",
        null);

    /**
     * {0} is the expression text before its parameters were resolved.
     */
    public static final MessageInstance_String MSG_ORIGINAL_EXPRESSION_TEXT =
        new MessageInstance_String(
        "23",
        "MSG_ORIGINAL_EXPRESSION_TEXT",
        "The original expression text: {0}",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "INFO",
        null);

    /**
     * Message with 4 String parameters, substituted for {0} to {3}.
     */
    public static class MessageInstance_String_String_String_String extends MessageLiteral
    {
        /**
         * Same scheme again for four values; WRN_CANT_PARSE_DESIGN_EXPRESSION is the one constant
         * of this kind.
         */
        public MessageInstance_String_String_String_String(final String codeId, final String name, final String text,
            final TextLiteralParameter[] param, final String level, final PossibleCause[] causes)
        {
            super(codeId, name, text, param, level, causes);
        }

        @Override
        public String getGlobalCode()
        {
            return "ETLLIB_" + super.getGlobalCode();
        }

        public final String toString(final String value0, final String value1, final String value2, final String value3)
        {
            return createParameterizedText(new String[] {value0, value1, value2, value3});
        }

        /**
         * The four values fill {0} to {3} in the order given, both in the text and in the event's
         * parameters.
         */
        public final LogEvent generateLogEvent(final Throwable stackTrace, final String value0, final String value1, final String value2, final String value3)
        {
            final String text = createParameterizedText(new String[] {value0, value1, value2, value3});

            final LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
            event.setParameters(new String[] {value0, value1, value2, value3});
            if (stackTrace != null)
                event.setStackTrace(stackTrace);

            return event;
        }

        /**
         * All four-value log overloads end here, as in the smaller classes.
         */
        public final void log(final MIRLogger logger, final Throwable stackTrace, final String value0, final String value1, final String value2, final String value3)
        {
            logger.log(generateLogEvent(stackTrace, value0, value1, value2, value3));
        }

        public final void log(final String value0, final String value1, final String value2, final String value3)
        {
            log(MIRLogger.getLogger(), null, value0, value1, value2, value3);
        }

        public final void log(final MIRLogger logger, final String value0, final String value1, final String value2, final String value3)
        {
            log(logger, null, value0, value1, value2, value3);
        }

        public final void log(final Throwable stackTrace, final String value0, final String value1, final String value2, final String value3)
        {
            log(MIRLogger.getLogger(), stackTrace, value0, value1, value2, value3);
        }

        /**
         * Returns "[" + global code + "] " + the rendered text.
         */
        public final String getMessage(final String value0, final String value1, final String value2, final String value3)
        {
            // Gives "[code] Cannot parse the design expression of ..." with the four values in
            // place.
            return new StringBuilder().append("[").append(this.getGlobalCode()).append("] ")
                .append(createParameterizedText(new String[] {value0, value1, value2, value3})).toString();
        }
    }

    /**
     * {0} is the classifier map's path, {1} the parser's error message, {2} its location, {3} the text near it.
     */
    public static final MessageInstance_String_String_String_String WRN_CANT_PARSE_DESIGN_EXPRESSION =
        new MessageInstance_String_String_String_String(
        "24",
        "WRN_CANT_PARSE_DESIGN_EXPRESSION",
        "Cannot parse the design expression of {0}: {1} at {2} near: {3}",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", ""),
            new TextLiteralParameter("1", "String", ""),
            new TextLiteralParameter("2", "String", ""),
            new TextLiteralParameter("3", "String", "") },
        "WARNING",
        null);

    /**
     * Returns the live list, not a copy, so whatever the base class does with it sees exactly what
     * the static block added.
     */
    @Override
    protected ArrayList<TextLiteral> listAllTextLiterals()
    {
        // The list holds all four kinds of message, since each is a TextLiteral.
        return ALL_LITERALS;
    }

    /**
     * The adds below run only after every constant above has been created, because Java runs
     * static initializers top to bottom; a constant declared below this block would still be null
     * here and be added as null. Creating an ETLLIB instance inside its own static initializer is
     * allowed, and it comes last so loadLocalizations runs once the list is full.
     */
    static
    {
        /* Adds all messages to the list. */
        ALL_LITERALS.add(ERR_UNSUPPORTED_MODEL_TYPE);
        // The adds follow the order of declaration, which here is also the order of the codes, 1
        // to 24.
        ALL_LITERALS.add(MSG_EMPTY_VARIABLE_VALUE);
        ALL_LITERALS.add(MSG_EMPTY_DESIGN_VARIABLE_VALUE);
        ALL_LITERALS.add(MSG_UNDEFINED_VARIABLES);
        ALL_LITERALS.add(MSG_UNDEFINED_VARIABLE);
        ALL_LITERALS.add(WRN_CLASSIFIER_NAME_EMPTY);
        ALL_LITERALS.add(ERR_UNSUPPORTED_OPERATION_IN_TRANSFORMATION);
        ALL_LITERALS.add(WRN_CANT_PARSE_EMPTY_PARAM);
        ALL_LITERALS.add(WRN_UNSUPPORTED_DB_TYPE_DEFAULT_APPLY);
        ALL_LITERALS.add(ERR_UNSUPPORTED_STORE_CONNECTION_TYPE);
        ALL_LITERALS.add(MSG_PROCESS_RT_TASK);
        ALL_LITERALS.add(ERR_UNSUPPORTED_EMBEDDING);
        ALL_LITERALS.add(MSG_PROCESS_DESIGN_TASK);
        // Here the no-parameter messages, codes 14 to 20, join the same list as the parameterized
        // ones.
        ALL_LITERALS.add(MSG_STARTED_POST_PROCESSOR);
        ALL_LITERALS.add(LOADING_CONNECTION_MODELS);
        ALL_LITERALS.add(MSG_GENERATE_RT_TREE);
        ALL_LITERALS.add(MSG_PROCESS_TRANSFORMATION_TASKS);
        ALL_LITERALS.add(MSG_SAVE_CONNECTION_MODELS);
        ALL_LITERALS.add(MSG_SUMMARIZE_ACTIVITIES);
        ALL_LITERALS.add(MSG_SAVE_DIRECTORY_STRUCTURE);
        ALL_LITERALS.add(ERR_ENCOUNTERED_EXCEPTION);
        ALL_LITERALS.add(WRN_UNSUPPORTED_SOURCE_COLUMN);
        ALL_LITERALS.add(MSG_ORIGINAL_EXPRESSION_TEXT);
        // The last of the 24 adds; a new constant needs its own add in this block, or
        // listAllTextLiterals will not return it.
        ALL_LITERALS.add(WRN_CANT_PARSE_DESIGN_EXPRESSION);
        /* Forces to load the static content. */
        new ETLLIB().loadLocalizations();
    }
}
