package MITI.messages.MIRStitchingUtil;

import MITI.server.services.common.LogEvent;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;
import MITI.util.text.PossibleCause;
import MITI.util.text.TextLiteral;
import MITI.util.text.TextLiteralParameter;
import MITI.util.text.TextLiteralsCollection;

import java.util.ArrayList;

/**
 * Message literals for stitching, all sharing the "STCHU" prefix. Each message arity has its own
 * nested class, so callers must pass exactly as many String values as its text has tokens.
 */
@SuppressWarnings("javadoc")
public class STCHU extends TextLiteralsCollection
{
    /**
     * Only the static block at the end of the class fills this list. It must stay declared above
     * that block, because static initializers run in source order.
     */
    private static final ArrayList< TextLiteral> ALL_LITERALS = new ArrayList< TextLiteral>();
    private static final String PREFIX                        = "STCHU";

    /**
     * Static form of getPrefix, usable without an instance.
     */
    public static String prefix()
    {
        return PREFIX;
    }

    @Override
    public String getPrefix()
    {
        return PREFIX;
    }

    @Override
    protected String getDocumentId()
    {
        // Fixed identifier this collection reports to its base class; it is the same text as the
        // package's last segment.
        return "MIRStitchingUtil";
    }

    /**
     * Message with two String parameters, substituted for {0} and {1}.
     */
    public static class MessageInstance_String_String extends MessageLiteral
    {
        /**
         * Constructs a message.
         *
         * @param codeId message code ID
         * @param name message name
         * @param text message text
         * @param param message parameters, or null
         * @param level message level
         * @param causes possible causes, or null
         */
        public MessageInstance_String_String(final String codeId, final String name, final String text,
            final TextLiteralParameter[] param, final String level, final PossibleCause[] causes)
        {
            super(codeId, name, text, param, level, causes);
        }

        /**
         * Returns this message globale identifier to use when writing log events.
         * 
         * @return message global identifier, ex: {@code "SRVSI_E-1"}.
         */
        @Override
        public String getGlobalCode()
        {
            // Prepends "STCHU_" to the base code, so a base code X becomes "STCHU_X". Every
            // message of this class carries that prefix in logs.
            return "STCHU_" + super.getGlobalCode();
        }

        /**
         * Returns an element-to-String conversion to use in application messages.
         * 
         * @param value0 message parameters
         * @return a String with the element description
         */
        public final String toString(final String value0, final String value1)
        {
            /* We return the message with its substitution tokens replaced by parameters. */
            return createParameterizedText(new String[] {value0, value1});
        }

        /**
         * Creates a {@code LogEvent} with given parameters against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions.
         * 
         * @param stackTrace exception stack trace or {@code null} for no exception
         * @param value0 message parameters
         * 
         * @return a newly created {@code LogEvent} instance
         */
        public final LogEvent generateLogEvent(final Throwable stackTrace, final String value0, final String value1)
        {
            /* We log the message with its substitution tokens replaced by parameters. */
            final String text = createParameterizedText(new String[] {value0, value1});

            // The text is rendered before the event is built, so the event holds the final string
            // rather than the template.
            final LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
            // The raw values are kept next to the rendered text, in token order, so consumers can
            // read them without parsing the text.
            event.setParameters(new String[] {value0, value1});
            // Null means the message is not tied to an exception, and no stack trace is attached
            // then.
            if (stackTrace != null)
                event.setStackTrace(stackTrace);

            return event;
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions.
         * 
         * @param logger target log to write the message to
         * @param stackTrace exception stack trace or {@code null} for no exception
         * 
         * @param value0 message parameters
         */
        public final void log(final MIRLogger logger, final Throwable stackTrace, final String value0, final String value1)
        {
            // The logger must not be null; every other log overload ends here.
            logger.log(generateLogEvent(stackTrace, value0, value1));
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         * 
         * @param value0 message parameters
         */
        public final void log(final String value0, final String value1)
        {
            // Uses the logger from MIRLogger.getLogger() and no exception.
            log(MIRLogger.getLogger(), null, value0, value1);
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         * 
         * @param logger target log to write the message to
         * @param value0 message parameters
         */
        public final void log(final MIRLogger logger, final String value0, final String value1)
        {
            log(logger, null, value0, value1);
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         * 
         * @param stackTrace exception stack trace
         * @param value0 message parameters
         */
        public final void log(final Throwable stackTrace, final String value0, final String value1)
        {
            log(MIRLogger.getLogger(), stackTrace, value0, value1);
        }

        /**
         * Builds a text for the message against the underlying text literal with given parameters.
         * <p>
         * Includes the message global code.
         * 
         * @param value0 message parameters
         * @return a text for the message
         */
        public final String getMessage(final String value0, final String value1)
        {
            // The result is "[" + global code + "] " + rendered text. For example, values "A" and
            // "B" on the first message give "[<global code>] Cannot find StoreConnection with name
            // A in the model: B".
            return new StringBuilder().append("[").append(this.getGlobalCode()).append("] ")
                .append(createParameterizedText(new String[] {value0, value1})).toString();
        }
    }

    /**
     * Code ID "2"; {0} is the StoreConnection name and {1} the model. Code IDs in this class run
     * from "2" to "6", and each is used once.
     */
    public static final MessageInstance_String_String ERR_STITCHING_CONNECTION_RULE_MISTMATCH =
        new MessageInstance_String_String(
        "2",
        "ERR_STITCHING_CONNECTION_RULE_MISTMATCH",
        "Cannot find StoreConnection with name {0} in the model: {1}",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", ""),
            new TextLiteralParameter("1", "String", "") },
        "ERROR",
        null);

    /**
     * Message with one String parameter, substituted for {0}.
     */
    public static class MessageInstance_String extends MessageLiteral
    {
        /**
         * Constructs a message.
         *
         * @param codeId message code ID
         * @param name message name
         * @param text message text
         * @param param message parameters, or null
         * @param level message level
         * @param causes possible causes, or null
         */
        public MessageInstance_String(final String codeId, final String name, final String text,
            final TextLiteralParameter[] param, final String level, final PossibleCause[] causes)
        {
            super(codeId, name, text, param, level, causes);
        }

        /**
         * Returns this message globale identifier to use when writing log events.
         * 
         * @return message global identifier, ex: {@code "SRVSI_E-1"}.
         */
        @Override
        public String getGlobalCode()
        {
            return "STCHU_" + super.getGlobalCode();
        }

        /**
         * Returns an element-to-String conversion to use in application messages.
         * 
         * @param value0 message parameters
         * @return a String with the element description
         */
        public final String toString(final String value0)
        {
            /* We return the message with its substitution tokens replaced by parameters. */
            return createParameterizedText(new String[] {value0});
        }

        /**
         * Creates a {@code LogEvent} with given parameters against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions.
         * 
         * @param stackTrace exception stack trace or {@code null} for no exception
         * @param value0 message parameters
         * 
         * @return a newly created {@code LogEvent} instance
         */
        public final LogEvent generateLogEvent(final Throwable stackTrace, final String value0)
        {
            /* We log the message with its substitution tokens replaced by parameters. */
            final String text = createParameterizedText(new String[] {value0});

            final LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
            event.setParameters(new String[] {value0});
            if (stackTrace != null)
                event.setStackTrace(stackTrace);

            return event;
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions.
         * 
         * @param logger target log to write the message to
         * @param stackTrace exception stack trace or {@code null} for no exception
         * 
         * @param value0 message parameters
         */
        public final void log(final MIRLogger logger, final Throwable stackTrace, final String value0)
        {
            logger.log(generateLogEvent(stackTrace, value0));
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         * 
         * @param value0 message parameters
         */
        public final void log(final String value0)
        {
            log(MIRLogger.getLogger(), null, value0);
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         * 
         * @param logger target log to write the message to
         * @param value0 message parameters
         */
        public final void log(final MIRLogger logger, final String value0)
        {
            log(logger, null, value0);
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         * 
         * @param stackTrace exception stack trace
         * @param value0 message parameters
         */
        public final void log(final Throwable stackTrace, final String value0)
        {
            log(MIRLogger.getLogger(), stackTrace, value0);
        }

        /**
         * Builds a text for the message against the underlying text literal with given parameters.
         * <p>
         * Includes the message global code.
         * 
         * @param value0 message parameters
         * @return a text for the message
         */
        public final String getMessage(final String value0)
        {
            return new StringBuilder().append("[").append(this.getGlobalCode()).append("] ")
                .append(createParameterizedText(new String[] {value0})).toString();
        }
    }

    /**
     * The rendered text wraps {0} in single quotes.
     */
    public static final MessageInstance_String WRN_MISSING_CONNECTION_OBJECT =
        new MessageInstance_String(
        "3",
        "WRN_MISSING_CONNECTION_OBJECT",
        "Cannot find a match for connection object: '{0}'.",
        new TextLiteralParameter[] { new TextLiteralParameter("0", "String", "") },
        "WARNING",
        null);

    /**
     * Message without parameters, whose rendered text is the fixed text. It overrides
     * Object.toString, so concatenating the constant into a string yields that text.
     */
    public static class MessageInstance extends MessageLiteral
    {
        /**
         * Constructs a message.
         *
         * @param codeId message code ID
         * @param name message name
         * @param text message text
         * @param param message parameters, or null
         * @param level message level
         * @param causes possible causes, or null
         */
        public MessageInstance(final String codeId, final String name, final String text, final TextLiteralParameter[] param,
            final String level, final PossibleCause[] causes)
        {
            super(codeId, name, text, param, level, causes);
        }

        /**
         * Returns this message globale identifier to use when writing log events.
         * 
         * @return message global identifier, ex: {@code "SRVSI_E-1"}.
         */
        @Override
        public String getGlobalCode()
        {
            return "STCHU_" + super.getGlobalCode();
        }

        /**
         * Returns an element-to-String conversion to use in application messages.
         * 
         * @return a String with the element description
         */
        @Override
        public final String toString()
        {
            /* We return the message with its substitution tokens replaced by parameters. */
            return createParameterizedText(new String[] {});
        }

        /**
         * Creates a {@code LogEvent} with given parameters against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions.
         * 
         * @param stackTrace exception stack trace or {@code null} for no exception
         * @return a newly created {@code LogEvent} instance
         */
        public final LogEvent generateLogEvent(final Throwable stackTrace)
        {
            /* We log the message with its substitution tokens replaced by parameters. */
            final String text = createParameterizedText(new String[] {});

            // Unlike the variants with values, no parameters are stored on the event.
            final LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
            if (stackTrace != null)
                event.setStackTrace(stackTrace);

            return event;
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions.
         * 
         * @param logger target log to write the message to
         * @param stackTrace exception stack trace or {@code null} for no exception
         * 
         */
        public final void log(final MIRLogger logger, final Throwable stackTrace)
        {
            logger.log(generateLogEvent(stackTrace));
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         */
        public final void log()
        {
            log(MIRLogger.getLogger(), null);
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         * 
         * @param logger target log to write the message to
         */
        public final void log(final MIRLogger logger)
        {
            log(logger, null);
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         * 
         * @param stackTrace exception stack trace
         */
        public final void log(final Throwable stackTrace)
        {
            log(MIRLogger.getLogger(), stackTrace);
        }

        /**
         * Builds a text for the message against the underlying text literal with given parameters.
         * <p>
         * Includes the message global code.
         * 
         * @return a text for the message
         */
        public final String getMessage()
        {
            return new StringBuilder().append("[").append(this.getGlobalCode()).append("] ").append(createParameterizedText(new String[] {}))
                .toString();
        }
    }

    /**
     * The text has no tokens, so no parameter list is given.
     */
    public static final MessageInstance ERR_UNSUPPORTED_STITCHING = new MessageInstance(
        "4",
        "ERR_UNSUPPORTED_STITCHING",
        "Unsupported connection.",
        null,
        "ERROR",
        null);

    /**
     * Wraps an arbitrary caller text followed by a period, so "x" renders as "x.".
     * Stitcher.printWarning logs each warning through it.
     */
    public static final MessageInstance_String WRN_MESSAGE = new MessageInstance_String(
        "5",
        "WRN_MESSAGE",
        "{0}.",
        new TextLiteralParameter[] { new TextLiteralParameter("0", "String", "") },
        "WARNING",
        null);

    /**
     * Message with three String parameters, substituted for {0}, {1} and {2}.
     */
    public static class MessageInstance_String_String_String extends MessageLiteral
    {
        /**
         * Constructs a message.
         *
         * @param codeId message code ID
         * @param name message name
         * @param text message text
         * @param param message parameters, or null
         * @param level message level
         * @param causes possible causes, or null
         */
        public MessageInstance_String_String_String(final String codeId, final String name, final String text,
            final TextLiteralParameter[] param, final String level, final PossibleCause[] causes)
        {
            super(codeId, name, text, param, level, causes);
        }

        /**
         * Returns this message globale identifier to use when writing log events.
         * 
         * @return message global identifier, ex: {@code "SRVSI_E-1"}.
         */
        @Override
        public String getGlobalCode()
        {
            return "STCHU_" + super.getGlobalCode();
        }

        /**
         * Returns an element-to-String conversion to use in application messages.
         * 
         * @param value0 message parameters
         * @return a String with the element description
         */
        public final String toString(final String value0, final String value1, final String value2)
        {
            /* We return the message with its substitution tokens replaced by parameters. */
            return createParameterizedText(new String[] {value0, value1, value2});
        }

        /**
         * Creates a {@code LogEvent} with given parameters against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions.
         * 
         * @param stackTrace exception stack trace or {@code null} for no exception
         * @param value0 message parameters
         * 
         * @return a newly created {@code LogEvent} instance
         */
        public final LogEvent generateLogEvent(final Throwable stackTrace, final String value0, final String value1,
            final String value2)
        {
            /* We log the message with its substitution tokens replaced by parameters. */
            final String text = createParameterizedText(new String[] {value0, value1, value2});

            final LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
            event.setParameters(new String[] {value0, value1, value2});
            if (stackTrace != null)
                event.setStackTrace(stackTrace);

            return event;
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions.
         * 
         * @param logger target log to write the message to
         * @param stackTrace exception stack trace or {@code null} for no exception
         * 
         * @param value0 message parameters
         */
        public final void log(final MIRLogger logger, final Throwable stackTrace, final String value0, final String value1,
            final String value2)
        {
            logger.log(generateLogEvent(stackTrace, value0, value1, value2));
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         * 
         * @param value0 message parameters
         */
        public final void log(final String value0, final String value1, final String value2)
        {
            log(MIRLogger.getLogger(), null, value0, value1, value2);
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         * 
         * @param logger target log to write the message to
         * @param value0 message parameters
         */
        public final void log(final MIRLogger logger, final String value0, final String value1, final String value2)
        {
            log(logger, null, value0, value1, value2);
        }

        /**
         * Sends a {@code LogEvent} with given parameters to Miral against the underlying text literal.
         * <p>
         * Parameters are backed up in the log event to avoid unnecessary conversions. Convenience method.
         * 
         * @param stackTrace exception stack trace
         * @param value0 message parameters
         */
        public final void log(final Throwable stackTrace, final String value0, final String value1, final String value2)
        {
            log(MIRLogger.getLogger(), stackTrace, value0, value1, value2);
        }

        /**
         * Builds a text for the message against the underlying text literal with given parameters.
         * <p>
         * Includes the message global code.
         * 
         * @param value0 message parameters
         * @return a text for the message
         */
        public final String getMessage(final String value0, final String value1, final String value2)
        {
            return new StringBuilder().append("[").append(this.getGlobalCode()).append("] ")
                .append(createParameterizedText(new String[] {value0, value1, value2})).toString();
        }
    }

    /**
     * Tokens appear out of order in the text: {2} is the connection, {1} the model holding it, and
     * {0} the referenced model. Stitcher.printWarning passes supplier path, client path and
     * connection name, in that order.
     */
    public static final MessageInstance_String_String_String WRN_CONTEXT = new MessageInstance_String_String_String(
        "6",
        "WRN_CONTEXT",
        "Detected stitching warnings for the connection '{2}' in the model '{1}' referencing the model '{0}'. Some lineage metadata will not be available.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", ""),
            new TextLiteralParameter("1", "String", ""),
            new TextLiteralParameter("2", "String", "") },
        "WARNING",
        null);

    /**
     * Returns the shared static list itself, not a copy, so changes made through it affect every
     * instance.
     */
    @Override
    protected ArrayList<TextLiteral> listAllTextLiterals()
    {
        return ALL_LITERALS;
    }

    /**
     * Runs after every message constant above is assigned, so the list never receives null; a
     * constant declared below this block would be added as null. The instance created at the end
     * exists only to call loadLocalizations once the list is complete.
     */
    static
    {
        /* Adds all messages to the list. */
        ALL_LITERALS.add(ERR_STITCHING_CONNECTION_RULE_MISTMATCH);
        // Every new constant must also be added here, or it is not part of the listed literals.
        ALL_LITERALS.add(WRN_MISSING_CONNECTION_OBJECT);
        ALL_LITERALS.add(ERR_UNSUPPORTED_STITCHING);
        ALL_LITERALS.add(WRN_MESSAGE);
        ALL_LITERALS.add(WRN_CONTEXT);
        /* Forces to load the static content. */
        new STCHU().loadLocalizations();
    }
}
