package MITI.sdk;

/**
 * Lineage computation options
 *  These constants are used as flags in lineage services<br>
 * Each option is a distinct bit from 0x0001 to 0x1000. Combine options with | and test them
 * with &; for example, QUERY_JOIN | CONDITION = 0x00A0. A new option needs an unused bit, the
 * next being 0x2000.
 */
public class MIRLineageOptions
{

    /**
     * diving down when finding the driving output
     */
    public static final int AMBIGUOUS = 0x0001;

    /**
     * looking at relational aggregated lineage link
     */
    public static final int AGGREGATED = 0x0002;

    /**
     * guarantee the sorted path (leading to optimized computation)
     */
    public static final int SORTED = 0x0004;

    /**
     * looking at query lookups
     */
    public static final int QUERY_LOOKUP = 0x0008;

    /**
     * looking at query unions
     */
    public static final int QUERY_UNION = 0x0010;

    /**
     * looking at query joins
     */
    public static final int QUERY_JOIN = 0x0020;

    /**
     * looking at query filters
     */
    public static final int QUERY_FILTER = 0x0040;

    /**
     * looking at expressions found in filter or join conditions
     */
    public static final int CONDITION = 0x0080;

    /**
     * ignoring * symbol in when evaluating lineage for relations
     */
    public static final int STAR = 0x0100;

    /**
     * when mapping columns to attributes, match by position, not by name
     */
    public static final int BY_POSITION = 0x0200;

    public static final int TEMPORARY = 0x0400;

    /**
     * include candidate links in the lineage computing
     */
    public static final int CANDIDATE = 0x0800;

    /**
     * lineage in case-sensitive mode
     */
    public static final int CASE_SENSITIVE = 0x1000;

}
