/*
 * Shared constants: the numeric matching-rule codes that StitchingOptions, GenericStitcher and the
 * memory Stitcher compare against, plus three semantic connection labels. MATCHING_RULE_AUTO is
 * the value the memory Stitcher replaces with a concrete rule before it builds StitchingOptions.
 */
package MITI.stitching.base;

public class StitchingResult {
	public static final short MATCHING_RULE_AUTO = 0;
	public static final short MATCHING_RULE_RELATIONAL = 1;
	public static final short MATCHING_RULE_FLAT_FILE = 2;
	public static final short MATCHING_RULE_DIMENSIONAL = 3;
	/**
	 * GenericStitcher counts this rule as dimensional, but StitchingOptions does not list it when
	 * resolving case, so it does not force case-sensitive names.
	 */
	public static final short MATCHING_RULE_DIMENSIONAL_CASE_INSENSITIVE = 4;
	public static final short MATCHING_RULE_NAMESPACE = 5;
	public static final short MATCHING_RULE_NATIVE_ID = 6;
	public static final short MATCHING_RULE_REPORT_BY_NAME = 7;
	public static final short MATCHING_RULE_JAVASCRIPT = 8;
	public static final short MATCHING_RULE_SAPBW_DATA_SOURCE = 9;
	public static final short MATCHING_RULE_PATH = 10;
	public static final short MATCHING_RULE_DOCUMENTER = 11;
	public static final short MATCHING_RULE_SEMANTIC_MAP = 12;
	public static final short MATCHING_RULE_NATIVE_ID_PATH = 13;
	public static final short MATCHING_RULE_SUMMARY = 14;

	public static final String PHYSICAL_SEMANTIC_CONNECTION = "Physical Semantic Connection";
	public static final String LOGICAL_SEMANTIC_CONNECTION = "Logical Semantic Connection";
	public static final String GLOSSARY_SEMANTIC_CONNECTION = "Glossary Semantic Connection";
}
