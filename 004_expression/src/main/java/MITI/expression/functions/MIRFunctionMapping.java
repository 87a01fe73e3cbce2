/*
 * Answers, for one tool and language pair, whether a name is a known function and whether a call
 * of it aggregates rows. Every mapping knows the standard names and all aggregates, plus the sets
 * of its language type and its tool type. Names are compared upper-cased against upper-case
 * tables. The static tables are filled once and only read afterwards. Mappings are built on first
 * request and cached by pair.
 */
package MITI.expression.functions;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.MIRExpressionToolType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The functions a dialect knows (the standard SQL ones, those of its language and those of its
 * tool) and which of them aggregate rows.
 */
public class MIRFunctionMapping {
    /**
     * Used by isAggregation whatever the dialect, and added to every mapping's known names.
     */
    private static final Set<String> AGGREGATES = words("COUNT SUM AVG MIN MAX STDDEV STDDEV_POP STDDEV_SAMP VARIANCE "
            + "VAR_POP VAR_SAMP CORR COVAR_POP COVAR_SAMP REGR_SLOPE REGR_INTERCEPT REGR_COUNT REGR_R2 REGR_AVGX "
            + "REGR_AVGY REGR_SXX REGR_SYY REGR_SXY PERCENTILE_CONT PERCENTILE_DISC GROUPING LISTAGG MEDIAN STATS_MODE "
            + "XMLAGG COLLECT COUNT_BIG STDEV STDEVP VAR VARP STRING_AGG CHECKSUM_AGG ARRAY_AGG BOOL_AND BOOL_OR EVERY "
            + "BIT_AND BIT_OR BIT_XOR GROUP_CONCAT COLLECT_SET COLLECT_LIST AVERAGE TOTAL MAXIMUM MINIMUM COUNTD "
            + "APPROX_COUNT_DISTINCT");
    /** Aggregates that compare their arguments when given more than one. */
    private static final Set<String> SCALAR_WITH_ARGS = words("MIN MAX MAXIMUM MINIMUM");
    /**
     * Known in every mapping, whatever the language or tool.
     */
    private static final Set<String> STANDARD = words("ABS ACOS ASIN ATAN ATAN2 CEIL CEILING CHAR_LENGTH "
            + "CHARACTER_LENGTH COALESCE CONCAT COS COT CUME_DIST CURRENT_DATE CURRENT_TIME CURRENT_TIMESTAMP "
            + "DENSE_RANK EXP EXTRACT FIRST_VALUE FLOOR GREATEST LAG LAST_VALUE LEAD LEAST LENGTH LN LOG LOG10 LOWER "
            + "LPAD LTRIM MOD NTILE NULLIF NTH_VALUE OCTET_LENGTH PERCENT_RANK POSITION POWER RANK REPLACE ROUND "
            + "ROW_NUMBER RPAD RTRIM SIGN SIN SQRT SUBSTR SUBSTRING TAN TRIM TRUNC UPPER ROLLUP CUBE");
    /**
     * Keyed by MIRExpressionLangType values; a type with no entry adds no names.
     */
    private static final Map<Integer, Set<String>> BY_LANG = new HashMap<>();
    /**
     * Keyed by MIRExpressionToolType values, the same way.
     */
    private static final Map<Integer, Set<String>> BY_TOOL = new HashMap<>();
    /**
     * Holds one mapping per pair. computeIfAbsent on a ConcurrentHashMap builds at most one
     * mapping for each key.
     */
    private static final Map<Long, MIRFunctionMapping> CACHE = new ConcurrentHashMap<>();

    static {
        BY_LANG.put(MIRExpressionLangType.ORACLE, words("ADD_MONTHS ASCII CHR DECODE INITCAP INSTR LAST_DAY "
                + "MONTHS_BETWEEN NEXT_DAY NVL NVL2 REGEXP_LIKE REGEXP_REPLACE REGEXP_SUBSTR REGEXP_INSTR "
                + "REGEXP_COUNT SOUNDEX SYS_GUID TO_CHAR TO_DATE TO_NUMBER TO_TIMESTAMP TRANSLATE RATIO_TO_REPORT "
                + "SYS_CONTEXT USERENV XMLELEMENT LNNVL NUMTODSINTERVAL NUMTOYMINTERVAL CONCAT_WS"));
        BY_LANG.put(MIRExpressionLangType.SQL_SERVER, words("CHARINDEX DATEADD DATEDIFF DATENAME DATEPART DAY "
                + "MONTH YEAR GETDATE GETUTCDATE ISNULL ISNUMERIC LEFT RIGHT LEN NEWID PATINDEX QUOTENAME REPLICATE "
                + "REVERSE SPACE STR STUFF SYSDATETIME CHOOSE IIF FORMAT TRY_CAST TRY_CONVERT CONCAT_WS EOMONTH "
                + "DATEFROMPARTS SQUARE OBJECT_ID DB_NAME SUSER_SNAME USER_NAME HOST_NAME SCOPE_IDENTITY"));
        BY_LANG.put(MIRExpressionLangType.DB2, words("CHAR DATE DAYS DECIMAL DIGITS DOUBLE HEX INTEGER POSSTR "
                + "VALUE VARCHAR YEAR MONTH DAY HOUR MINUTE SECOND TIMESTAMP TIME LOCATE DAYOFWEEK DAYOFYEAR WEEK "
                + "TO_CHAR TO_DATE NVL DECODE"));
        BY_LANG.put(MIRExpressionLangType.TERADATA, words("ADD_MONTHS CHARACTERS INDEX OREPLACE OTRANSLATE "
                + "ZEROIFNULL NULLIFZERO CSUM MAVG MSUM MDIFF QUANTILE TRYCAST STRTOK HASHROW HASHBUCKET HASHAMP "
                + "TO_CHAR TO_DATE TO_NUMBER NVL DECODE LAST_DAY"));
        BY_LANG.put(MIRExpressionLangType.POSTGRES, words("TO_CHAR TO_DATE TO_NUMBER TO_TIMESTAMP DATE_PART "
                + "DATE_TRUNC AGE NOW SPLIT_PART REGEXP_REPLACE INITCAP STRPOS GENERATE_SERIES UNNEST LEFT RIGHT "
                + "MD5 CONCAT_WS ISNULL"));
        BY_LANG.put(MIRExpressionLangType.MYSQL, words("IFNULL DATE_FORMAT DATE_ADD DATE_SUB DATEDIFF NOW CURDATE "
                + "SUBSTRING_INDEX LOCATE INSTR CONCAT_WS STR_TO_DATE UNIX_TIMESTAMP FROM_UNIXTIME LEFT RIGHT "
                + "YEAR MONTH DAY"));
        BY_LANG.put(MIRExpressionLangType.HIVE, words("NVL CONCAT_WS DATE_ADD DATE_SUB DATEDIFF FROM_UNIXTIME "
                + "UNIX_TIMESTAMP TO_DATE YEAR MONTH DAY GET_JSON_OBJECT SIZE SPLIT EXPLODE REGEXP_EXTRACT "
                + "REGEXP_REPLACE INSTR LOCATE"));
        BY_TOOL.put(MIRExpressionToolType.INFORMATICA, words("IIF DECODE ISNULL TO_CHAR TO_DATE TO_INTEGER "
                + "TO_DECIMAL TO_FLOAT INSTR LOOKUP ERROR ABORT ADD_TO_DATE DATE_DIFF GET_DATE_PART SYSTIMESTAMP "
                + "REG_REPLACE REG_EXTRACT IS_DATE IS_NUMBER IS_SPACES"));
        BY_TOOL.put(MIRExpressionToolType.TABLEAU, words("IIF ZN ATTR DATETRUNC DATEPART DATEADD DATEDIFF "
                + "ISNULL IFNULL LEFT RIGHT MID FIND CONTAINS STR INT FLOAT FIXED INCLUDE EXCLUDE WINDOW_SUM "
                + "RUNNING_SUM INDEX SIZE TODAY NOW"));
        // Both report tools share this one set object; it is only ever copied into mappings.
        Set<String> bo = words("SUBSTR POS LEFT RIGHT TODATE FORMATDATE FORMATNUMBER ISNULL ABS YEAR MONTH "
                + "DAYNUMBEROFMONTH CURRENTDATE RUNNINGSUM RUNNINGCOUNT NAMEOF");
        BY_TOOL.put(MIRExpressionToolType.BO_REPORTER, bo);
        BY_TOOL.put(MIRExpressionToolType.BO_WEBI, bo);
        // Names split only at spaces, so a name like RUNNING-TOTAL or _ADD_DAYS stays one entry.
        BY_TOOL.put(MIRExpressionToolType.COGNOS, words("CAST EXTRACT RUNNING-TOTAL RANK _ADD_DAYS _ADD_MONTHS "
                + "_DAYS_BETWEEN _YEAR _MONTH _DAY SUBSTRING POSITION CHAR_LENGTH"));
    }

    /**
     * A copy, so the additions in the constructor never change STANDARD.
     */
    private final Set<String> known = new HashSet<>(STANDARD);

    private MIRFunctionMapping(int parserType, int dbType) {
        known.addAll(AGGREGATES);
        // An unknown type falls back to an empty set and adds nothing.
        known.addAll(BY_LANG.getOrDefault(dbType, new HashSet<String>()));
        known.addAll(BY_TOOL.getOrDefault(parserType, new HashSet<String>()));
    }

    static MIRFunctionMapping get(int parserType, int dbType) {
        // The tool type fills the high 32 bits and the language type the low 32 bits. Masking
        // stops a negative language type from spreading its sign bits into the high half: (1, 2)
        // gives 0x100000002, and (1, -1) gives 0x1FFFFFFFF.
        return CACHE.computeIfAbsent(((long) parserType << 32) | (dbType & 0xffffffffL),
                k -> new MIRFunctionMapping(parserType, dbType));
    }

    private static Set<String> words(String s) {
        // Splits at single spaces, so each table string must keep exactly one space between names.
        return new HashSet<>(Arrays.asList(s.split(" ")));
    }

    /** @return whether a call of the function with so many arguments aggregates rows */
    public boolean isAggregation(String name, int argumentCount) {
        String n = name.toUpperCase();
        // MIN, MAX, MAXIMUM and MINIMUM aggregate only with at most one argument. For example,
        // ("max", 1) is true, ("MAX", 2) is false, and ("SUM", 3) is true.
        return AGGREGATES.contains(n) && (argumentCount <= 1 || !SCALAR_WITH_ARGS.contains(n));
    }

    /** @return whether the dialect knows the function */
    public boolean isFunction(String name) {
        // Aggregates count as known too, since the constructor adds them to every mapping.
        return known.contains(name.toUpperCase());
    }
}
