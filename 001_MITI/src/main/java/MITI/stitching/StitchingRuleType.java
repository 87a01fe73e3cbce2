/*
 * Maps a stitching matching rule code from StitchingResult to a fixed English display label,
 * returning "Unknown" for any code not listed; it is a pure static lookup with no state.
 */
package MITI.stitching;

import MITI.stitching.base.StitchingResult;

public class StitchingRuleType
{
    /**
     * @param type stitching rule type
     * @return string describing given stitching rule type
     */
    public static String getName(int type)
    {
        // Each case returns directly, so there is no fall-through; the case labels are
        // compile-time constants and must stay distinct, or the switch will not compile.
        switch (type)
        {
        /* Relational.*/
        case StitchingResult.MATCHING_RULE_RELATIONAL:
            return "Relational";

        /* Flat file. */
        case StitchingResult.MATCHING_RULE_FLAT_FILE:
            return "Flat File";

        /* Dimensional. */
        case StitchingResult.MATCHING_RULE_DIMENSIONAL:
            // This label says case sensitive because Stitcher.getMatchType forces SENSITIVE
            // matching for the dimensional rule when the match case option is DEFAULT.
            return "Dimensional case sensitive";
        case StitchingResult.MATCHING_RULE_DIMENSIONAL_CASE_INSENSITIVE:
            return "Dimensional case insensitive";

        /* Namespace. */
        case StitchingResult.MATCHING_RULE_NAMESPACE:
            return "Namespace";

        case StitchingResult.MATCHING_RULE_JAVASCRIPT:
            return "Javascript";

        /* SAP BW. */
        case StitchingResult.MATCHING_RULE_SAPBW_DATA_SOURCE:
            return "SAP BW";

        /* Path. */
        case StitchingResult.MATCHING_RULE_PATH:
            return "Path";

        /* Data documenter. */
        case StitchingResult.MATCHING_RULE_DOCUMENTER:
            return "Data documenter";

            /* Semantic mapping. */
        case StitchingResult.MATCHING_RULE_SEMANTIC_MAP:
            return "Semantic mapping";

            /* Native ID then Path */
        case StitchingResult.MATCHING_RULE_NATIVE_ID_PATH:
            return "Native ID then Path";

            /* Native Id. */
        case StitchingResult.MATCHING_RULE_NATIVE_ID:
            return "Native ID";

            /* Report by name. */
        case StitchingResult.MATCHING_RULE_REPORT_BY_NAME:
            return "Report by Name";

        /* Unknown. */
        default:
            // Any other value, such as an unlisted or negative code, yields "Unknown" rather than
            // null or an exception.
            return "Unknown";
        }
    }
}
