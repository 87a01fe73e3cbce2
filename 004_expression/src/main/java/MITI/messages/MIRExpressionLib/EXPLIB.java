package MITI.messages.MIRExpressionLib;

import MITI.server.services.common.LogEvent;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;
import MITI.util.text.PossibleCause;
import MITI.util.text.TextLiteral;
import MITI.util.text.TextLiteralParameter;
import MITI.util.text.TextLiteralsCollection;

import java.util.ArrayList;

/**
 * Message literals of the expression analyzer, all sharing the "EXPLIB" prefix. Each message arity
 * has its own nested class.
 */
@SuppressWarnings("javadoc")
public class EXPLIB extends TextLiteralsCollection
{
    /**
     * Filled by the static block at the end, which must stay below every constant.
     */
    private static final ArrayList< TextLiteral> ALL_LITERALS = new ArrayList< TextLiteral>();
    private static final String PREFIX                        = "EXPLIB";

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
        return "MIRExpressionLib";
    }

    /**
     * Message with 1 String parameter, substituted for {0}.
     */
    public static class MessageInstance_String extends MessageLiteral
    {
        public MessageInstance_String(final String codeId, final String name, final String text,
            final TextLiteralParameter[] param, final String level, final PossibleCause[] causes)
        {
            super(codeId, name, text, param, level, causes);
        }

        /**
         * Returns this message's global identifier, "EXPLIB_" and the code.
         */
        @Override
        public String getGlobalCode()
        {
            return "EXPLIB_" + super.getGlobalCode();
        }

        public final String toString(final String value0)
        {
            return createParameterizedText(new String[] {value0});
        }

        /**
         * Creates a {@code LogEvent} holding the rendered text and the raw values.
         */
        public final LogEvent generateLogEvent(final Throwable stackTrace, final String value0)
        {
            final String text = createParameterizedText(new String[] {value0});

            final LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
            event.setParameters(new String[] {value0});
            if (stackTrace != null)
                event.setStackTrace(stackTrace);

            return event;
        }

        public final void log(final MIRLogger logger, final Throwable stackTrace, final String value0)
        {
            logger.log(generateLogEvent(stackTrace, value0));
        }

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
            return new StringBuilder().append("[").append(this.getGlobalCode()).append("] ")
                .append(createParameterizedText(new String[] {value0})).toString();
        }
    }

    /**
     * {0} is the path of a map that already holds an expression; the analyzer parses a map once.
     */
    public static final MessageInstance_String ERR_INVALID_MAP =
        new MessageInstance_String(
        "1",
        "ERR_INVALID_MAP",
        "The map {0} already has an expression.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "ERROR",
        null);

    /**
     * {0} is the path of the object whose expression could not be parsed.
     */
    public static final MessageInstance_String WRN_EXPRESSION_PARSING_ERROR =
        new MessageInstance_String(
        "2",
        "WRN_EXPRESSION_PARSING_ERROR",
        "Cannot parse the expression of {0}.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "WARNING",
        null);

    /**
     * Message with 6 String parameters, substituted for {0} to {5}.
     */
    public static class MessageInstance_String_String_String_String_String_String extends MessageLiteral
    {
        public MessageInstance_String_String_String_String_String_String(final String codeId, final String name, final String text,
            final TextLiteralParameter[] param, final String level, final PossibleCause[] causes)
        {
            super(codeId, name, text, param, level, causes);
        }

        /**
         * Returns this message's global identifier, "EXPLIB_" and the code.
         */
        @Override
        public String getGlobalCode()
        {
            return "EXPLIB_" + super.getGlobalCode();
        }

        public final String toString(final String value0, final String value1, final String value2, final String value3, final String value4, final String value5)
        {
            return createParameterizedText(new String[] {value0, value1, value2, value3, value4, value5});
        }

        /**
         * Creates a {@code LogEvent} holding the rendered text and the raw values.
         */
        public final LogEvent generateLogEvent(final Throwable stackTrace, final String value0, final String value1, final String value2, final String value3, final String value4, final String value5)
        {
            final String text = createParameterizedText(new String[] {value0, value1, value2, value3, value4, value5});

            final LogEvent event = new LogEvent(text, getLevel(), getGlobalCode(), null);
            event.setParameters(new String[] {value0, value1, value2, value3, value4, value5});
            if (stackTrace != null)
                event.setStackTrace(stackTrace);

            return event;
        }

        public final void log(final MIRLogger logger, final Throwable stackTrace, final String value0, final String value1, final String value2, final String value3, final String value4, final String value5)
        {
            logger.log(generateLogEvent(stackTrace, value0, value1, value2, value3, value4, value5));
        }

        public final void log(final String value0, final String value1, final String value2, final String value3, final String value4, final String value5)
        {
            log(MIRLogger.getLogger(), null, value0, value1, value2, value3, value4, value5);
        }

        public final void log(final MIRLogger logger, final String value0, final String value1, final String value2, final String value3, final String value4, final String value5)
        {
            log(logger, null, value0, value1, value2, value3, value4, value5);
        }

        public final void log(final Throwable stackTrace, final String value0, final String value1, final String value2, final String value3, final String value4, final String value5)
        {
            log(MIRLogger.getLogger(), stackTrace, value0, value1, value2, value3, value4, value5);
        }

        /**
         * Returns "[" + global code + "] " + the rendered text.
         */
        public final String getMessage(final String value0, final String value1, final String value2, final String value3, final String value4, final String value5)
        {
            return new StringBuilder().append("[").append(this.getGlobalCode()).append("] ")
                .append(createParameterizedText(new String[] {value0, value1, value2, value3, value4, value5})).toString();
        }
    }

    /**
     * The analyzer passes the error message, its context, its location (the token), the tool type
     * name, the language name and the parsed text.
     */
    public static final MessageInstance_String_String_String_String_String_String DBG_EXPRESSION_PARSING_ERROR_DETAILED =
        new MessageInstance_String_String_String_String_String_String(
        "3",
        "DBG_EXPRESSION_PARSING_ERROR_DETAILED",
        "{0} at {2} near: {1} (tool: {3}, language: {4}) in: {5}",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", ""),
            new TextLiteralParameter("1", "String", ""),
            new TextLiteralParameter("2", "String", ""),
            new TextLiteralParameter("3", "String", ""),
            new TextLiteralParameter("4", "String", ""),
            new TextLiteralParameter("5", "String", "") },
        "DEBUG",
        null);

    @Override
    protected ArrayList<TextLiteral> listAllTextLiterals()
    {
        return ALL_LITERALS;
    }

    static
    {
        /* Adds all messages to the list. */
        ALL_LITERALS.add(ERR_INVALID_MAP);
        ALL_LITERALS.add(WRN_EXPRESSION_PARSING_ERROR);
        ALL_LITERALS.add(DBG_EXPRESSION_PARSING_ERROR_DETAILED);
        /* Forces to load the static content. */
        new EXPLIB().loadLocalizations();
    }
}
