package MITI.messages.MIRSummaryUtil;

import MITI.server.services.common.LogEvent;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;
import MITI.util.text.PossibleCause;
import MITI.util.text.TextLiteral;
import MITI.util.text.TextLiteralParameter;
import MITI.util.text.TextLiteralsCollection;

import java.util.ArrayList;

/**
 * Message literals of the feature summaries, all sharing the "SUMMY" prefix. Each message arity
 * has its own nested class.
 */
@SuppressWarnings("javadoc")
public class SUMMY extends TextLiteralsCollection
{
    /**
     * Filled by the static block at the end, which must stay below every constant.
     */
    private static final ArrayList< TextLiteral> ALL_LITERALS = new ArrayList< TextLiteral>();
    private static final String PREFIX                        = "SUMMY";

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
        return "MIRSummaryUtil";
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
         * Returns this message's global identifier, "SUMMY_" and the code.
         */
        @Override
        public String getGlobalCode()
        {
            return "SUMMY_" + super.getGlobalCode();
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
     * {0} is the path of the source feature whose summary was not built before the feature it
     * feeds through a plain one-source map.
     */
    public static final MessageInstance_String ERR_MISSED_FEATURE_WHILE_CALCULATING_SUMMARY =
        new MessageInstance_String(
        "1",
        "ERR_MISSED_FEATURE_WHILE_CALCULATING_SUMMARY",
        "No summary was calculated for the source feature {0}.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", "") },
        "ERROR",
        null);

    @Override
    protected ArrayList<TextLiteral> listAllTextLiterals()
    {
        return ALL_LITERALS;
    }

    static
    {
        /* Adds all messages to the list. */
        ALL_LITERALS.add(ERR_MISSED_FEATURE_WHILE_CALCULATING_SUMMARY);
        /* Forces to load the static content. */
        new SUMMY().loadLocalizations();
    }
}
