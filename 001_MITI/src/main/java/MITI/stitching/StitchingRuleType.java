package MITI.stitching;

/**
 * Maps stitching rule type numbers to display names.
 */
public class StitchingRuleType
{
    /**
     * @param type stitching rule type
     * @return string describing given stitching rule type
     */
    public static String getName(int type)
    {
        // Cases are not in numeric order: 6 and 7 follow 13. Any value not listed, such as 0 or a
        // number above 13, returns "Unknown".
        switch (type)
        {
        /* Relational.*/
        case 1:
            return "Relational";

        /* Flat file. */
        case 2:
            return "Flat File";

        /* Dimensional. */
        case 3:
            return "Dimensional case sensitive";
        case 4:
            return "Dimensional case insensitive";

        /* Namespace. */
        case 5:
            return "Namespace";

        case 8:
            return "Javascript";

        /* SAP BW. */
        case 9:
            return "SAP BW";

        /* Path. */
        case 10:
            return "Path";

        /* Data documenter. */
        case 11:
            return "Data documenter";

            /* Semantic mapping. */
        case 12:
            return "Semantic mapping";

            /* Native ID then Path */
        case 13:
            return "Native ID then Path";

            /* Native Id. */
        case 6:
            return "Native ID";

            /* Report by name. */
        case 7:
            return "Report by Name";

        /* Unknown. */
        default:
            return "Unknown";
        }
    }
}
