/*
 * Builds the keyword and operator rule set an expression parser loads, based on the language type
 * and tool type in its options. The rule tables are instance arrays of MIRBisonRule and
 * MIRFlexRule entries, grouped by SQL dialect, scripting language or reporting and ETL tool.
 * loadRules adds genericBisonRules first, then a language-family layer (BASIC, JAVA, or the SQL
 * tables for anything other than TOOL), then at most one dialect table chosen by the language
 * type, then tool tables chosen by the tool type. Every table goes through ADD_ALL_BISON_RULES or
 * ADD_ALL_FLEX_RULES inherited from MIRRuleEngine. getBisonCode separately translates numeric
 * token codes.
 */
package MITI.expression.analyzer.rules;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.MIRExpressionToolType;
import MITI.expression.analyzer.engine.MIRParserFlags;
import MITI.expression.analyzer.engine.MIRParserOptions;

/**
 * Rules to apply to all MIR parsers
 */
public class MIRGenericRules extends MIRRuleEngine {

    /**
     * Added for every option combination, before any other table. The first eight entries join two
     * operator characters written with a space between them into one operator, all under code 267;
     * for example the pattern "! =" pairs with "!=". TRUE and FALSE pair with an empty string and
     * share code 278, which basicBisonRules also gives to "@ TRUE" and "@ FALSE" and
     * sqoopBisonRules gives to "$CONDITIONS".
     */
    MIRBisonRule[] genericBisonRules = {
       new MIRBisonRule("= =", "==",267),
       new MIRBisonRule("! =", "!=",267),
       new MIRBisonRule("> =", ">=",267),
       new MIRBisonRule("= >", "=>",267),
       new MIRBisonRule("< =", "<=",267),
       new MIRBisonRule("< >", "<>",267),
       new MIRBisonRule("| |", "||",267),
       new MIRBisonRule("& &", "&&",267),
            new MIRBisonRule("TRUE", "",278),
            new MIRBisonRule("FALSE", "",278)
    };
    /**
     * Loaded only when the language type is BASIC, together with basicFlexRules. Most patterns are
     * an "@" token followed by a word, such as "@ DATE". In "@ SYSTEM . RETURN . CODE" each dot is
     * its own space-separated token. "@ <STRING>" uses a placeholder, so any word after "@" gets
     * code 338. AND, NOT and OR reuse the codes the SQL tables give them (261, 340, 347), as do
     * THEN at 380 and ELSE at 297. "$$SUBSTRING" at 337 is the keyword produced by basicFlexRules.
     */
    MIRBisonRule[] basicBisonRules = {
        new MIRBisonRule("@ <STRING>", "", 338),
        new MIRBisonRule("@ NULL", "", 281),
        new MIRBisonRule("@ NULL . STR", "", 283),
        new MIRBisonRule("@ DATE", "", 279),
        new MIRBisonRule("@ DAY", "", 281),
        new MIRBisonRule("@ FALSE", "", 278),
        new MIRBisonRule("@ FM", "", 283),
        new MIRBisonRule("@ IM", "", 283),
        new MIRBisonRule("@ INROWNUM", "", 281),
        new MIRBisonRule("@ OUTROWNUM", "", 281),
        new MIRBisonRule("@ LOGNAME", "", 283),
        new MIRBisonRule("@ MONTH", "", 281),
        new MIRBisonRule("@ PATH", "", 283),
        new MIRBisonRule("@ SCHEMA", "", 283),
        new MIRBisonRule("@ SM", "", 283),
        new MIRBisonRule("@ TIME", "", 279),
        new MIRBisonRule("@ TM", "", 283),
        new MIRBisonRule("@ TRUE", "", 278),
        new MIRBisonRule("@ USERNO", "", 281),
        new MIRBisonRule("@ VM", "", 283),
        new MIRBisonRule("@ WHO", "", 283),
        new MIRBisonRule("@ YEAR", "", 281),
        new MIRBisonRule("@ SYSTEM . RETURN . CODE", "", 281),
        new MIRBisonRule(":", "", 345),
        new MIRBisonRule("AND", "", 261),
        new MIRBisonRule("NOT", "", 340),
        new MIRBisonRule("OR", "", 347),
        new MIRBisonRule("IF", "", 317),
        new MIRBisonRule("THEN", "", 380),
        new MIRBisonRule("ELSE", "", 297),
        new MIRBisonRule("$$SUBSTRING", "", 337)
    };
    /**
     * Rewrites square-bracket notation into a call form: "[" pairs with "$$SUBSTRING (" and "]"
     * with ")". A bracketed argument list therefore ends up as a $$SUBSTRING ( ... ) call. The
     * $$SUBSTRING keyword this produces is the one basicBisonRules lists with code 337. Both
     * tables are added together, and only for BASIC.
     */
    MIRFlexRule[] basicFlexRules = {
        new MIRFlexRule("[", "$$SUBSTRING ("),
        new MIRFlexRule("]", ")")
    };
    /**
     * Loaded only for the JAVA language type, in place of the SQL tables. "+ +" and "- -" cover
     * increment and decrement with code 387, and "!" shares code 340 with NOT elsewhere. ".
     * <STRING> (" matches a call after a dot and takes 337, the code basicBisonRules gives
     * $$SUBSTRING. The type names all carry 290, the code the SQL tables use for data types. This
     * includes both spellings in "{CHAR|CHARACTER}" and "{INT|INTEGER}".
     */
    MIRBisonRule[] javaBisonRules = {
        new MIRBisonRule("+ +", "", 387),
        new MIRBisonRule("- -", "", 387),
        new MIRBisonRule("!", "", 340),
        new MIRBisonRule("NULL", "", 366),
        new MIRBisonRule("NEW", "", 319),
        new MIRBisonRule(". <STRING> (", "", 337),
        new MIRBisonRule(";", "", 300),
        new MIRBisonRule("{", "", 265),
        new MIRBisonRule("}", "", 299),
        new MIRBisonRule("BOOLEAN", "", 290),
        new MIRBisonRule("BYTE", "", 290),
        new MIRBisonRule("{CHAR|CHARACTER}", "", 290),
        new MIRBisonRule("DOUBLE", "", 290),
        new MIRBisonRule("FLOAT", "", 290),
        new MIRBisonRule("{INT|INTEGER}", "", 290),
        new MIRBisonRule("LONG", "", 290),
        new MIRBisonRule("SHORT", "", 290),
        new MIRBisonRule("STRING", "", 290),
        new MIRBisonRule("NUMBER", "", 290)};
    /**
     * Core SQL expression keywords. Loaded for every language type other than BASIC, JAVA and
     * TOOL, and also for TOOL when the tool is COGNOS, QLIKVIEW or TABLEAU. Brace groups such as
     * {YEAR|MONTH|DAY|HOUR|MINUTE|SECOND} list alternative words. Interval syntax is spread over
     * three codes. Forms starting with INTERVAL and a unit get 290, the data-type code. Bare
     * qualifier forms like "DAY ( <INT> )" get 319. Literal forms such as "<INT> DAY" or "INTERVAL
     * <CONST_STRING>" get 279. "OVER (" pairs with "OVER", without the parenthesis.
     */
    MIRBisonRule[] sqlBasicBisonRules = {
        new MIRBisonRule("ON", "ON", 343),

        new MIRBisonRule("CASE", "CASE", 270),
        new MIRBisonRule("WHEN", "WHEN", 396),
        new MIRBisonRule("THEN", "THEN", 380),
        new MIRBisonRule("ELSE", "ELSE", 297),
        new MIRBisonRule("END", "END", 299),

        new MIRBisonRule("BETWEEN", "BETWEEN", 266),
        new MIRBisonRule("LIKE", "LIKE", 331),
        new MIRBisonRule("NULL", "NULL", 341),
        new MIRBisonRule("AND", "AND", 261),
        new MIRBisonRule("EXISTS", "EXISTS", 304),

        new MIRBisonRule("IS", "IS", 328),
        new MIRBisonRule("IS NOT", "IS NOT", 328),
        new MIRBisonRule("NOT", "NOT", 340),
        new MIRBisonRule("OR", "OR", 347),

        new MIRBisonRule("OVERLAPS", "",267),
        
        new MIRBisonRule("ALL", "ALL", 356),
        new MIRBisonRule("DISTINCT", "DISTINCT", 356),
        new MIRBisonRule("ANY", "ANY", 356),
        new MIRBisonRule("BOTH", "BOTH", 356),
        new MIRBisonRule("LEADING", "LEADING", 356),
        new MIRBisonRule("TRAILING", "TRAILING", 356),
        new MIRBisonRule("PREFILTER", "PREFILTER", 354),
        new MIRBisonRule("ASC", "ASC", 354),
        new MIRBisonRule("DESC", "DESC", 354),

        new MIRBisonRule("AS", "AS", 263),
        new MIRBisonRule("FOR", "FOR", 309),
        new MIRBisonRule("FROM", "FROM", 310),
        new MIRBisonRule("IN", "IN", 322),
        new MIRBisonRule("OUT", "", 350),
        new MIRBisonRule("IN OUT", "", 326),
        new MIRBisonRule("USING", "", 393),
        new MIRBisonRule("BY", "", 268),

        new MIRBisonRule("CAST", "CAST", 272),
        new MIRBisonRule("CONVERT", "CONVERT", 285),
        new MIRBisonRule("CHAR", "", 290),
        new MIRBisonRule("CHARACTER", "", 290),
        new MIRBisonRule("CHARACTER VARYING", "", 290),
        new MIRBisonRule("DATE", "", 290),
        new MIRBisonRule("NUMBER", "", 290),
        new MIRBisonRule("NUMERIC", "", 290),
        new MIRBisonRule("DEC", "", 290),
        new MIRBisonRule("DECIMAL", "", 290),
        new MIRBisonRule("DOUBLE", "", 290),
        new MIRBisonRule("DOUBLE PRECISION", "", 290),
        new MIRBisonRule("FLOAT", "", 290),
        new MIRBisonRule("INT", "", 290),
        new MIRBisonRule("INTEGER", "", 290),
        new MIRBisonRule("LONGVARCHAR", "", 290),
        new MIRBisonRule("SMALLINT", "", 290),
        new MIRBisonRule("TIME", "", 290),
        new MIRBisonRule("TIMESTAMP", "", 290),
        new MIRBisonRule("VARCHAR", "", 290),

        new MIRBisonRule("INTERVAL {YEAR|MONTH|DAY|HOUR|MINUTE|SECOND}", "", 290),
        new MIRBisonRule("INTERVAL {YEAR|MONTH|DAY|HOUR|MINUTE|SECOND} ( <INT> )", "", 290),
        new MIRBisonRule("INTERVAL {YEAR|MONTH|DAY|HOUR|MINUTE} TO {MONTH|DAY|HOUR|MINUTE|SECOND}", "", 290),
        new MIRBisonRule("INTERVAL {YEAR|MONTH|DAY|HOUR|MINUTE} ( <INT> ) TO {MONTH|DAY|HOUR|MINUTE|SECOND}", "", 290),
        new MIRBisonRule("INTERVAL {YEAR|MONTH|DAY|HOUR|MINUTE} ( <INT> ) TO {MONTH|DAY|HOUR|MINUTE|SECOND} ( <INT> )", "", 290),
        
        new MIRBisonRule("{YEAR|MONTH|DAY|HOUR|MINUTE|SECOND} ( <INT> )", "", 319),
        new MIRBisonRule("{YEAR|MONTH|DAY|HOUR|MINUTE} TO {MONTH|DAY|HOUR|MINUTE|SECOND}", "", 319),
        new MIRBisonRule("{YEAR|MONTH|DAY|HOUR|MINUTE} ( <INT> ) TO {MONTH|DAY|HOUR|MINUTE|SECOND}", "", 319),
        new MIRBisonRule("{YEAR|MONTH|DAY|HOUR|MINUTE} ( <INT> ) TO {MONTH|DAY|HOUR|MINUTE|SECOND} ( <INT> )", "", 319),
        
        new MIRBisonRule("<INT> {YEAR|MONTH|DAY|HOUR|MINUTE|SECOND}", "", 279),
        new MIRBisonRule("INTERVAL <CONST_STRING>", "", 279),
        new MIRBisonRule("INTERVAL <CONST_STRING> {YEAR|MONTH|DAY|HOUR|MINUTE|SECOND}", "", 279),
        new MIRBisonRule("INTERVAL <CONST_STRING> {YEAR|MONTH|DAY|HOUR|MINUTE} TO {MONTH|DAY|HOUR|MINUTE|SECOND}", "", 279),

        new MIRBisonRule("OVER (","OVER",351),
        new MIRBisonRule("PARTITION BY","PARTITION BY",352),
        new MIRBisonRule("RANGE","RANGE",361),
        new MIRBisonRule("ROWS","ROWS",370),
        new MIRBisonRule("UNBOUNDED","UNBOUNDED",366),
        new MIRBisonRule("CURRENT ROW","CURRENT ROW",366),
        new MIRBisonRule("FOLLOWING","FOLLOWING",354),
        new MIRBisonRule("PRECEDING","PRECEDING",354),

        new MIRBisonRule("EXCLUDE CURRENT ROW", "", 319),
        new MIRBisonRule("EXCLUDE GROUP", "", 319),
        new MIRBisonRule("EXCLUDE TIES", "", 319),
        new MIRBisonRule("EXCLUDE NO OTHERS", "", 319)
    };
    /**
     * Statement-level SQL keywords layered on sqlBasicBisonRules. Added for any language type
     * other than BASIC, JAVA and TOOL unless the tool type is ORACLE_BI, and also for QlikView
     * formulas. Variants collapse to a shared text and code. "UNION ALL" and "UNION DISTINCT" pair
     * with "UNION" under 389, and "MINUS" pairs with "EXCEPT" under 302 like the three EXCEPT
     * forms. Every listed join spelling, such as "NATURAL LEFT OUTER JOIN", reduces to "JOIN" with
     * code 329. "TRUNCATE" and "TRUNCATE (" differ only by the parenthesis, yet get 384 and 338.
     */
    MIRBisonRule[] sqlFullBisonRules = {
        new MIRBisonRule("IF", "IF", 318),
        new MIRBisonRule("BEGIN", "BEGIN", 265),
        new MIRBisonRule("DROP", "DROP", 296),
        new MIRBisonRule("CREATE", "CREATE", 286),
        new MIRBisonRule("ALTER", "", 260),
        new MIRBisonRule("GRANT", "GRANT", 313),
        new MIRBisonRule("REVOKE", "", 369),
        new MIRBisonRule("TO", "", 383),
        new MIRBisonRule("ADD", "", 258),

        new MIRBisonRule("DATABASE", "", 288),
        new MIRBisonRule("TABLE", "TABLE", 378),
        new MIRBisonRule("VIEW", "VIEW", 395),
        new MIRBisonRule("FUNCTION", "FUNCTION", 312),
        new MIRBisonRule("PROCEDURE", "PROCEDURE", 358),
        new MIRBisonRule("INDEX", "", 323),
        new MIRBisonRule("UNIQUE INDEX", "", 323),
        new MIRBisonRule("RETURN", "RETURN", 368),
        new MIRBisonRule("CURSOR", "", 287),
        new MIRBisonRule("DEFAULT", "DEFAULT", 293),
        new MIRBisonRule("PRIMARY KEY", "", 276),
        new MIRBisonRule("PRIMARY KEY {CLUSTERED|NONCLUSTERED}", "", 276),
        new MIRBisonRule("FOREIGN KEY", "", 276),
        new MIRBisonRule("UNIQUE", "", 390),
        new MIRBisonRule("REFERENCES", "", 364),
        new MIRBisonRule("CONSTRAINT", "", 277),
        
        new MIRBisonRule("UNION", "UNION", 389),
        new MIRBisonRule("UNION ALL", "UNION", 389),
        new MIRBisonRule("UNION DISTINCT", "UNION", 389),
        new MIRBisonRule("EXCEPT", "EXCEPT", 302),
        new MIRBisonRule("EXCEPT ALL", "EXCEPT", 302),
        new MIRBisonRule("EXCEPT DISTINCT", "EXCEPT", 302),
        new MIRBisonRule("MINUS", "EXCEPT", 302),
        new MIRBisonRule("INTERSECT", "INTERSECT", 325),
        new MIRBisonRule("INTERSECT ALL", "INTERSECT", 325),
        new MIRBisonRule("INTERSECT DISTINCT", "INTERSECT", 325),

        new MIRBisonRule("WITH","WITH",402),
        new MIRBisonRule("WITH RECURSIVE","WITH",402),
        new MIRBisonRule("SELECT","SELECT",371),
        new MIRBisonRule("SELECT ALL","SELECT",371),
        new MIRBisonRule("SELECT DISTINCT","SELECT",371),
        new MIRBisonRule("WHERE","WHERE",398),
        new MIRBisonRule("GROUP BY", "GROUP BY", 314),
        new MIRBisonRule("HAVING","HAVING",315),
        new MIRBisonRule("ORDER BY", "ORDER BY", 348),
        new MIRBisonRule("INSERT","INSERT",324),
        new MIRBisonRule("INTO","INTO",327),
        new MIRBisonRule("VALUES","VALUES",394),
        new MIRBisonRule("UPDATE","UPDATE",392),
        new MIRBisonRule("SET","SET",374),
        new MIRBisonRule("DELETE","DELETE",294),

        new MIRBisonRule("PIVOT", "", 353),
        new MIRBisonRule("UNPIVOT", "", 353),

        new MIRBisonRule("MERGE","",336),
        new MIRBisonRule("MATCHED","",334),
        new MIRBisonRule("JOIN", "JOIN", 329),
        new MIRBisonRule("{CROSS|INNER|UNION|LEFT|RIGHT|FULL} JOIN", "JOIN", 329),
        new MIRBisonRule("NATURAL {INNER|UNION|LEFT|RIGHT|FULL} JOIN", "JOIN", 329),
        new MIRBisonRule("{LEFT|RIGHT|FULL} OUTER JOIN", "JOIN", 329),
        new MIRBisonRule("NATURAL {LEFT|RIGHT|FULL} OUTER JOIN", "JOIN", 329),
        
        new MIRBisonRule("TRUNCATE", "TRUNCATE", 384),
        new MIRBisonRule("TRUNCATE (", "TRUNCATE", 338),
        new MIRBisonRule("CALL","CALL",269)
    };
    /**
     * A single semicolon entry with code 300. Added for SQL language types when the tool type is
     * GENERIC, and for QlikView formulas. Many dialect and tool tables below list the same ";"
     * entry themselves, so they do not rely on this one.
     */
    MIRBisonRule[] sqlScriptBisonRules = {
        new MIRBisonRule(";", "", 300)
    };
    /**
     * Added when the language type is DB2. Duration literals with a plural unit after an integer,
     * such as "<INT> DAYS" or "<INT> MICROSECONDS", share code 279 with the interval literals in
     * sqlBasicBisonRules. Isolation, cursor and locking clauses such as "WITH UR" or "USE AND KEEP
     * SHARE LOCKS" all get 319. "CREATE OR REPLACE" pairs with plain "CREATE" under 286, the code
     * sqlFullBisonRules uses for CREATE, and "SUMMARY TABLE" likewise becomes "TABLE" under 378.
     */
    MIRBisonRule[] db2BisonRules = {
        new MIRBisonRule("CREATE OR REPLACE", "CREATE", 286),
        new MIRBisonRule("SUMMARY TABLE", "TABLE", 378),
        new MIRBisonRule("CONCAT", "CONCAT", 345),
        new MIRBisonRule("CURRENT DATE", "", 366),
        new MIRBisonRule("CURRENT SERVER", "", 366),
        new MIRBisonRule("CURRENT TIMESTAMP", "", 366),
        new MIRBisonRule("FETCH FIRST <INT> ROWS ONLY", "", 319),
        new MIRBisonRule("<INT> YEARS", "", 279),
        new MIRBisonRule("<INT> MONTHS", "", 279),
        new MIRBisonRule("<INT> DAYS", "", 279),
        new MIRBisonRule("<INT> HOURS", "", 279),
        new MIRBisonRule("<INT> MINUTES", "", 279),
        new MIRBisonRule("<INT> SECONDS", "", 279),
        new MIRBisonRule("<INT> MICROSECOND", "", 279),
        new MIRBisonRule("<INT> MICROSECONDS", "", 279),
        new MIRBisonRule("FOR READ ONLY", "", 319),
        new MIRBisonRule("FOR FETCH ONLY", "", 319),
        new MIRBisonRule("FOR UPDATE", "", 319),
        new MIRBisonRule("OPTIMIZE FOR <INT> ROW", "", 319),
        new MIRBisonRule("OPTIMIZE FOR <INT> ROWS", "", 319),
        new MIRBisonRule("WITH RR", "", 319),
        new MIRBisonRule("WITH RS", "", 319),
        new MIRBisonRule("WITH CS", "", 319),
        new MIRBisonRule("WITH UR", "", 319),
        new MIRBisonRule("WITH CHECK OPTION", "", 319),
        new MIRBisonRule("WITH CASCADED CHECK OPTION", "", 319),
        new MIRBisonRule("WITH LOCAL CHECK OPTION", "", 319),
        new MIRBisonRule("WITH NO ROW MOVEMENT", "", 319),
        new MIRBisonRule("WITH ROW MOVEMENT", "", 319),
        new MIRBisonRule("USE AND KEEP SHARE LOCKS", "", 319),
        new MIRBisonRule("USE AND KEEP UPDATE LOCKS", "", 319),
        new MIRBisonRule("USE AND KEEP EXCLUSIVE LOCKS", "", 319),
        new MIRBisonRule("{DAYS|MONTHS|YEARS|DAY|MONTH|YEAR}", "", 354),
        new MIRBisonRule("TABLE (", "", 338)
    };
    /**
     * Added for the HIVE language type. "< = >" pairs with "=" under 61, a value below 256, the
     * range getBisonCode leaves unchanged. RLIKE and REGEXP get 267, like the joined comparison
     * operators in genericBisonRules. Storage and format clauses all get 319. These include "ROW
     * FORMAT DELIMITED", the TERMINATED BY forms, "STORED AS <STRING>" and every TABLESAMPLE
     * shape. The complex type names "ARRAY<>", "MAP<>", "STRUCT<>" and "UNIONTYPE<>" get the type
     * code 290.
     */
    MIRBisonRule[] hiveBisonRules = {
        new MIRBisonRule("DEFAULT", "", 338),
        new MIRBisonRule(";", "", 300),
        new MIRBisonRule("CALL", "", 338),
        new MIRBisonRule("CASCADE", "", 319),
        new MIRBisonRule("RESTRICT", "", 319),
        new MIRBisonRule("TEMPORARY FUNCTION", "", 312),
        new MIRBisonRule("MACRO", "", 312),
        new MIRBisonRule("TEMPORARY MACRO", "", 312),
        new MIRBisonRule("INTO TABLE", "", 327),
        new MIRBisonRule("OVERWRITE TABLE", "", 327),
        new MIRBisonRule("CLUSTER BY", "", 348),
        new MIRBisonRule("DISTRIBUTE BY", "", 348),
        new MIRBisonRule("SORT BY", "", 348),

        new MIRBisonRule("< = >", "=", 61),
        new MIRBisonRule("RLIKE", "", 267),
        new MIRBisonRule("REGEXP", "", 267),

        new MIRBisonRule("DIV", "", 345),

        new MIRBisonRule("ROW FORMAT DELIMITED", "", 319),
        new MIRBisonRule("FIELDS TERMINATED BY <STRING>", "", 319),
        new MIRBisonRule("FIELDS TERMINATED BY <STRING> ESCAPED BY <STRING>", "", 319),
        new MIRBisonRule("COLLECTION ITEMS TERMINATED BY <STRING>", "", 319),
        new MIRBisonRule("MAP KEYS TERMINATED BY <STRING>", "", 319),
        new MIRBisonRule("LINES TERMINATED BY <STRING>", "", 319),
        new MIRBisonRule("ROW FORMAT SERDE <STRING>", "", 319),
        new MIRBisonRule("STORED AS <STRING>", "", 319),
        new MIRBisonRule("IF EXISTS", "", 319),
        new MIRBisonRule("IF NOT EXISTS", "", 319),
        new MIRBisonRule("<INT> Y", "", 281),
        new MIRBisonRule("<INT> S", "", 281),
        new MIRBisonRule("<INT> L", "", 281),
        new MIRBisonRule("FORMAT <CONST_STRING>", "", 319),
        new MIRBisonRule("ARRAY<>", "", 290),
        new MIRBisonRule("MAP<>", "", 290),
        new MIRBisonRule("STRUCT<>", "", 290),
        new MIRBisonRule("UNIONTYPE<>", "", 290),
        new MIRBisonRule("TABLESAMPLE ( <INT> ROWS )", "", 319),
        new MIRBisonRule("TABLESAMPLE ( <FLOAT> PERCENT )", "", 319),
        new MIRBisonRule("TABLESAMPLE ( <INT> <STRING> )", "", 319),
        new MIRBisonRule("TABLESAMPLE ( BUCKET <INT> OUT OF <INT> )", "", 319),
        new MIRBisonRule("TABLESAMPLE ( BUCKET <INT> OUT OF <INT> ON <STRING> )", "", 319),
        new MIRBisonRule("TABLESAMPLE ( BUCKET <INT> OUT OF <INT> ON RAND ( ) )", "", 319),
        new MIRBisonRule("COMMENT <CONST_STRING>", "", 319)
    };
    /**
     * Added for the MYSQL language type. IF appears twice: once with code 317, and once with 316
     * plus MIRParserFlags.NEW_STATEMENT. The Postgres and Teradata tables repeat this pairing,
     * along with "END IF" at 299 and the ELSEIF spelling at 298. ": =" pairs with "=" under 61.
     * The index hint forms accept one, two or three <STRING> names inside parentheses and are
     * listed longest first. "NUMBER" gets 338 here, while sqlBasicBisonRules lists it as a type at
     * 290.
     */
    MIRBisonRule[] mySqlBisonRules = {
           new MIRBisonRule("NUMBER", "", 338),
        new MIRBisonRule("LIMIT <INT>", "", 319),
        new MIRBisonRule("LIMIT <INT> , <INT>", "", 319),
        new MIRBisonRule(";", "", 300),
        new MIRBisonRule("@ <STRING>", "", 338),
        new MIRBisonRule(": =", "=", 61),
        new MIRBisonRule("USING", "", 393),
        new MIRBisonRule("IF","",317),
        new MIRBisonRule("IF","",316,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("END IF","",299),
        new MIRBisonRule("ELSEIF","",298),
        new MIRBisonRule("DECLARE","DECLARE",292),
        new MIRBisonRule("{USE|IGNORE|FORCE} {INDEX|KEY} ( <STRING> , <STRING> , <STRING> )", "", 319),
        new MIRBisonRule("{USE|IGNORE|FORCE} {INDEX|KEY} ( <STRING> , <STRING> )", "", 319),
        new MIRBisonRule("{USE|IGNORE|FORCE} {INDEX|KEY} ( <STRING> )", "", 319),
        new MIRBisonRule("INTERVAL <INT> {YEAR|MONTH|DAY|HOUR|MINUTE}", "", 279)
    };
    /**
     * Added for POSTGRES together with postgresFlexRules. Split operators are joined in the second
     * argument where one is given, for example ": :" to "::" under 273 and "* *" to "**" under 94.
     * The whole "~" family, from "~" to "! ~ ~ *", takes 267. "IS NULL (" pairs with "ISNULL"
     * under 338, the opposite direction of the ISNULL flex rewrite. "NEXT VALUE FOR <STRING>" uses
     * "${4}", the position of <STRING> in the pattern. TRUNCATE, "EXIT WHEN" and SET carry 320
     * with NEW_STATEMENT.
     */
    MIRBisonRule[] postgresBisonRules = {
        new MIRBisonRule("DEC", "", 338),
               new MIRBisonRule(";", "", 300),
               new MIRBisonRule("/ = /", "/=/", 328),
               new MIRBisonRule(": :", "::", 273),
               new MIRBisonRule("~", "", 267),
               new MIRBisonRule("! ~", "", 267),
               new MIRBisonRule("~ *", "", 267),
               new MIRBisonRule("! ~ *", "", 267),
               new MIRBisonRule("~ ~", "~~", 267),
               new MIRBisonRule("! ~ ~", "!~~", 267),
               new MIRBisonRule("~ ~ *", "", 267),
               new MIRBisonRule("! ~ ~ *", "", 267),
               new MIRBisonRule("~ =", "", 267),
               new MIRBisonRule("| /", "", 387),
               new MIRBisonRule("| | /", "", 387),
               new MIRBisonRule("! !", "", 387),
               new MIRBisonRule("@", "", 387),
               new MIRBisonRule("* *", "**", 94),
               new MIRBisonRule(": =", "", 262),
               new MIRBisonRule("LIMIT <INT>", "", 319),
               new MIRBisonRule("OFFSET <INT>", "", 319),

               new MIRBisonRule("IS NULL (", "ISNULL", 338),

               new MIRBisonRule("NULLS {FIRST|LAST}", "", 319),
               new MIRBisonRule("SELECT DISTINCT ON (", "SELECT", 372),
               new MIRBisonRule("AT TIME ZONE", "", 381),
               new MIRBisonRule("{WITH|WITHOUT} TIME ZONE", "", 289),
               new MIRBisonRule("ARRAY", "", 366),
               new MIRBisonRule("DECLARE", "DECLARE", 292),
               new MIRBisonRule("LOOP", "", 332),
               new MIRBisonRule("WHILE", "", 399),
               new MIRBisonRule("{TEMP|TEMPORARY} TABLE", "", 378),

               new MIRBisonRule("{E|B|X} <CONST_STRING>", "", 283),

               new MIRBisonRule("IN REVERSE", "", 322),
               new MIRBisonRule("CREATE OR REPLACE", "", 286),
               new MIRBisonRule("OPEN", "", 344),
               new MIRBisonRule("PERFORM", "", 303),
               new MIRBisonRule("FETCH", "", 306),
               new MIRBisonRule("CURRENT_DATE", "", 279),

               new MIRBisonRule("IS DISTINCT FROM", "", 387),
               new MIRBisonRule("IS NOT DISTINCT FROM", "", 387),
               new MIRBisonRule("ONLY", "", 319),
               new MIRBisonRule("COMMIT ;", "", 300,MIRParserFlags.NEW_STATEMENT),
               new MIRBisonRule("SIMILAR TO", "", 331),
               new MIRBisonRule("WINDOW", "", 400),

               new MIRBisonRule("ILIKE", "", 331),
               new MIRBisonRule("ESCAPE <CONST_STRING>", "", 319),
               new MIRBisonRule("FILTER", "", 308),

               new MIRBisonRule("CALL", "", 338),
               new MIRBisonRule("ALIAS", "", 259),
               new MIRBisonRule("LOCK TABLE ONLY <STRING> IN {SHARE|EXCLUSIVE} MODE NOWAIT", "", 319),
               new MIRBisonRule("LOCK TABLE ONLY <STRING> IN {ACCESS|ROW} SHARE MODE NOWAIT", "", 319),
               new MIRBisonRule("LOCK TABLE ONLY <STRING> IN {ROW|ACCESS} EXCLUSIVE MODE NOWAIT", "", 319),
               new MIRBisonRule("LOCK TABLE ONLY <STRING> IN SHARE {UPDATE|ROW} EXCLUSIVE MODE NOWAIT", "", 319),
               new MIRBisonRule("LOCK TABLE <STRING> . <STRING> IN {SHARE|EXCLUSIVE} MODE", "", 319),

               new MIRBisonRule("{OIDS|APPENDONLY} = {TRUE|FALSE}", "", 346),
               new MIRBisonRule("{COMPRESSLEVEL|FILLFACTOR} = <INT>", "", 346),
               new MIRBisonRule("ORIENTATION = {COLUMN|ROW}", "", 346),
               new MIRBisonRule("COMPRESSTYPE = {ZLIB|QUICKLZ}", "", 346),

               new MIRBisonRule("NEXT VALUE FOR <STRING>", "${4}", 281),
               new MIRBisonRule("FORMAT <CONST_STRING>", "", 289),
               new MIRBisonRule("RETURNS", "", 367),
               new MIRBisonRule("RETURNS SETOF", "", 367),
               new MIRBisonRule("IF","",317),
               new MIRBisonRule("IF","",316,MIRParserFlags.NEW_STATEMENT),
               new MIRBisonRule("END IF","",299),
               new MIRBisonRule("ELSIF","",298),
               new MIRBisonRule("EXECUTE","",303),
               new MIRBisonRule("EXCEPTION","",301),
               new MIRBisonRule("RAISE","",363),
               new MIRBisonRule("RAISE {DEBUG|LOG|INFO|NOTICE|WARNING|EXCEPTION}","",363),
               new MIRBisonRule("% ROWTYPE","",275),
               new MIRBisonRule("% TYPE","",289),
               new MIRBisonRule("TRUNCATE","",320,MIRParserFlags.NEW_STATEMENT),
               new MIRBisonRule("EXIT WHEN", "", 320,MIRParserFlags.NEW_STATEMENT),
               new MIRBisonRule("SET", "", 320,MIRParserFlags.NEW_STATEMENT)
    };
    /**
     * Expands the keywords ISNULL and NOTNULL into "IS NULL" and "IS NOT NULL". sqlBasicBisonRules
     * covers these spelled-out forms with its IS, "IS NOT" and NULL entries, and it is loaded for
     * POSTGRES. This table is added only alongside postgresBisonRules.
     */
    MIRFlexRule[] postgresFlexRules = {
        new MIRFlexRule("ISNULL","IS NULL"),
        new MIRFlexRule("NOTNULL","IS NOT NULL")
    };
    /**
     * Added for the ORACLE language type. View variants such as MATERIALIZED and EDITIONABLE
     * collapse to "VIEW" with 395, and CREATE variants collapse to "CREATE" with 286. "VARCHAR2"
     * becomes "VARCHAR" with the type code 290. Unlike the MySQL and Postgres tables, IF has a
     * single entry here, with code 316 and text "IF" but no flag. CASE carries NEW_STATEMENT with
     * 271 rather than the 270 sqlBasicBisonRules gives it. Pseudo-columns and session values such
     * as SYSDATE, USER and ROWNUM share 366.
     */
    MIRBisonRule[] oracleBisonRules = {
          new MIRBisonRule("MATERIALIZED VIEW","VIEW",395),

	  new MIRBisonRule("{EDITIONABLE|NONEDITIONABLE|EDITIONING} VIEW","VIEW",395),
	  new MIRBisonRule("EDITIONABLE EDITIONING VIEW","VIEW",395),

          new MIRBisonRule("IF","IF",316),

          new MIRBisonRule("TABLE (", "TABLE", 338),

          new MIRBisonRule("SELECT UNIQUE","SELECT",371),

          new MIRBisonRule("CREATE FORCE","CREATE",286),
          new MIRBisonRule("CREATE OR REPLACE","CREATE",286),
          new MIRBisonRule("CREATE OR REPLACE FORCE","CREATE",286),

          new MIRBisonRule("WITH READ", "", 319),
          new MIRBisonRule("WITH READ ONLY", "", 319),
          new MIRBisonRule("WITH READ WRITE", "", 319),

          new MIRBisonRule("( + )", "", 319),

          new MIRBisonRule(";", "", 300),

          new MIRBisonRule("START WITH", "", 377),
          new MIRBisonRule("CONNECT BY", "", 377),
          new MIRBisonRule("CONNECT BY NOCYCLE", "", 377),

          new MIRBisonRule("CONNECT_BY_ROOT","",356),
          new MIRBisonRule("PRIOR","",356),
          new MIRBisonRule("@","@",355),
          new MIRBisonRule("VARCHAR2", "VARCHAR", 290),
          new MIRBisonRule(": =", "", 262),
          new MIRBisonRule("* *", "", 345),

          new MIRBisonRule("END IF", "", 299),
          new MIRBisonRule("ELSIF", "", 298),
          new MIRBisonRule("END CASE", "", 299),
          new MIRBisonRule("END <NAME> ;", "", 299),
          new MIRBisonRule("LOOP", "LOOP", 332),
          new MIRBisonRule("WHILE", "", 399),
          new MIRBisonRule("EXCEPTION", "", 301),

          new MIRBisonRule("EXECUTE IMMEDIATE","EXECUTE",303),
          new MIRBisonRule("EXECUTE IMMEDIATE (","EXECUTE",303),

          new MIRBisonRule("EXIT WHEN <NAME> % NOTFOUND ;", "", 319),

          new MIRBisonRule("CASE", "CASE" , 271,MIRParserFlags.NEW_STATEMENT),

          new MIRBisonRule("GROUP BY {CUBE|ROLLUP}", "GROUP BY",314),
          new MIRBisonRule("GROUP BY GROUPING SETS", "GROUP BY",314),

          new MIRBisonRule("COMMIT ;", "", 300),

          new MIRBisonRule("TYPE", "", 385),
          new MIRBisonRule("REF", "", 365),
          new MIRBisonRule("OF", "", 342),

          new MIRBisonRule("PRAGMA", "", 319),

          new MIRBisonRule("BULK COLLECT INTO", "INTO", 327),
          new MIRBisonRule("FORALL", "FOR", 309),
          new MIRBisonRule("FOR UPDATE OF", "", 373),

          new MIRBisonRule("INT", "", 338),
          new MIRBisonRule("INDEX BY BINARY_INTEGER", "", 319),

          new MIRBisonRule("RETURNING", "", 368),
          new MIRBisonRule("MERGE INTO", "", 336),

          new MIRBisonRule("CONSTANT","",284),
          new MIRBisonRule("DECLARE","",291),

          new MIRBisonRule("ESCAPE <CONST_STRING>", "", 319),
          new MIRBisonRule("ESCAPE <NAME>", "", 319),

          new MIRBisonRule("WITH CHECK OPTION", "", 319),

          new MIRBisonRule("WRAPPED","",403),

          new MIRBisonRule("USER","",366),
          new MIRBisonRule("CURRENT_DATE","",366),
          new MIRBisonRule("CURRENT_TIMESTAMP","",366),
          new MIRBisonRule("DBTIMEZONE","",366),
          new MIRBisonRule("LOCALTIMESTAMP","",366),
          new MIRBisonRule("SESSIONTIMEZONE","",366),
          new MIRBisonRule("SYSDATE","",366),
          new MIRBisonRule("SYSTIMESTAMP","",366),
          new MIRBisonRule("UID","",366),

          new MIRBisonRule("LEVEL","",366),
          new MIRBisonRule("SYSDATE","",366),
          new MIRBisonRule("DUAL","",366),
          new MIRBisonRule("ROWNUM","",366),

          new MIRBisonRule("RAISE", "", 363),
          new MIRBisonRule("FETCH", "", 306),
          new MIRBisonRule("FOR UPDATE","",319),
          new MIRBisonRule("FOR UPDATE ON", "", 377),
          new MIRBisonRule("WHERE CURRENT OF <STRING>","",319),
          new MIRBisonRule("SAVE EXCEPTIONS", "", 319),

          new MIRBisonRule("DATE <CONST_STRING>", "", 279),
          new MIRBisonRule("TIME <CONST_STRING>", "", 279),
          new MIRBisonRule("TIMESTAMP <CONST_STRING>", "", 279),

          new MIRBisonRule("AT TIME ZONE", "", 381),

          new MIRBisonRule("TIMESTAMP WITH LOCAL TIME ZONE", "", 290),

          new MIRBisonRule("<INT> D","",282),
          new MIRBisonRule("<FLOAT> D","",282),
          new MIRBisonRule("<REAL> D","",282),

          new MIRBisonRule("KEEP (","KEEP",362),
          new MIRBisonRule("WITHIN GROUP","",362),
          new MIRBisonRule("DENSE_RANK FIRST","",319),
          new MIRBisonRule("DENSE_RANK LAST","",319),

          new MIRBisonRule("ORDER SIBLINGS BY","ORDER BY",348),
          new MIRBisonRule("IGNORE NULLS","",319),
          new MIRBisonRule("NULLS FIRST","",319),
          new MIRBisonRule("NULLS LAST","",319),

          new MIRBisonRule("PARTITION ( <STRING> )","",319),

          new MIRBisonRule("BITMAP INDEX","",323),

          new MIRBisonRule("% ROWTYPE","",275),
          new MIRBisonRule("% TYPE","",289),
          new MIRBisonRule("% FOUND","",319),

          new MIRBisonRule("AUTHID {DEFINER|CURRENT_USER}","",319),

          new MIRBisonRule("FETCH {FIRST|NEXT} <INT> {ROW|ROWS} ONLY","",319),
          new MIRBisonRule("FETCH {FIRST|NEXT} <INT> {ROW|ROWS} WITH TIES","",319),
          new MIRBisonRule("OFFSET <INT> {ROW|ROWS}","",319),
          new MIRBisonRule("EXIT WHEN", "", 320,MIRParserFlags.NEW_STATEMENT),
          new MIRBisonRule("<STRING> . DELETE", "", 320,MIRParserFlags.NEW_STATEMENT),
          new MIRBisonRule("NOCOPY", "", 359),
          new MIRBisonRule("OPEN", "", 320,MIRParserFlags.NEW_STATEMENT),
          new MIRBisonRule("CLOSE", "", 320,MIRParserFlags.NEW_STATEMENT),
          new MIRBisonRule("IN REVERSE", "", 322),
          new MIRBisonRule("< < <STRING> > >","",319)
    };
    /**
     * Added for the SQL_SERVER language type together with sqlServerFlexRules. The TOP, OPTION and
     * WITH hint families list each accepted shape as a separate pattern, all under 319.
     * "{EXEC|EXECUTE}" alone pairs with "EXECUTE" under 269, while "{EXEC|EXECUTE} (" gets 303.
     * The XML method calls ". QUERY (", ". VALUE (", ". EXIST (" and ". NODES (" pair with
     * "XML$QUERY" and the matching names under 337. "DELETED . <NAME>" and "INSERTED . <NAME>" use
     * "${3}", the position of <NAME> in the pattern. The SET option lists and transaction forms
     * are likewise spelled out per variant.
     */
    MIRBisonRule[] sqlServerBisonRules = {
        new MIRBisonRule("PROC", "PROCEDURE", 358),
        new MIRBisonRule("OUTPUT", "", 349),
        new MIRBisonRule("READONLY", "", 319),
        new MIRBisonRule("{EXEC|EXECUTE}", "EXECUTE", 269),
        new MIRBisonRule("{EXEC|EXECUTE} (", "EXECUTE", 303),
        new MIRBisonRule("RAISERROR (", "", 311),
        new MIRBisonRule("GO", "", 300),
        new MIRBisonRule(";", "", 300),

        new MIRBisonRule("TOP <INT>", "", 319),
        new MIRBisonRule("TOP @ <NAME>", "", 319),
        new MIRBisonRule("TOP <INT> WITH TIES", "", 319),
        new MIRBisonRule("TOP @ <NAME> WITH TIES", "", 319),

        new MIRBisonRule("TOP ( <INT> )", "", 319),
        new MIRBisonRule("TOP ( @ <NAME> )", "", 319),
        new MIRBisonRule("TOP <INT> PERCENT", "", 319),
        new MIRBisonRule("TOP ( <INT> ) PERCENT", "", 319),
        new MIRBisonRule("TOP @ <NAME> PERCENT", "", 319),

        new MIRBisonRule("COLLATE <STRING>", "", 319),

        new MIRBisonRule("CROSS APPLY", "JOIN", 329),
        new MIRBisonRule("OUTER APPLY", "JOIN", 329),

        new MIRBisonRule("DECLARE","DECLARE",292),
        new MIRBisonRule("RETURN", "", 367),
        new MIRBisonRule("RETURNS", "", 367),
        new MIRBisonRule("ESCAPE <CONST_STRING>", "", 319),

        new MIRBisonRule("# <STRING>", "", 338),
        new MIRBisonRule("# # <STRING>", "", 338),
        new MIRBisonRule("@ <STRING>", "", 338),
        new MIRBisonRule("@ @ <STRING>", "", 338),
        new MIRBisonRule(": : <STRING> (", "", 338),

        new MIRBisonRule("OPTION ( {MAXDOP|MAXRECURSION} <INT> )", "", 319),
        new MIRBisonRule("OPTION ( <STRING> )", "", 319),
        new MIRBisonRule("OPTION ( <STRING> <STRING> )", "", 319),
        new MIRBisonRule("OPTION ( <STRING> , <STRING> )", "", 319),
        new MIRBisonRule("OPTION ( <STRING> <STRING> , <STRING> )", "", 319),
        new MIRBisonRule("OPTION ( <STRING> , <STRING> <STRING> )", "", 319),

        new MIRBisonRule("WHILE","WHILE",399),
        new MIRBisonRule("~", "~", 387),

        new MIRBisonRule("BEGIN TRY","",265),
        new MIRBisonRule("BEGIN CATCH","",265),
        new MIRBisonRule("END TRY","",299),
        new MIRBisonRule("END CATCH","",299),

        new MIRBisonRule("GOTO <STRING>","",300),
        new MIRBisonRule("WITH GRANT OPTION", "",319),
        new MIRBisonRule("WITH GRANT OPTION AS PRINCIPAL", "",319),
        
        new MIRBisonRule("UPDATE STATISTICS <STRING>", "",319),
        
        new MIRBisonRule("DELETED . <NAME>","${3}",338),
        new MIRBisonRule("INSERTED . <NAME>","${3}",338),
        
        new MIRBisonRule("$ACTION","",283),

        new MIRBisonRule("* /", "", 319),

        new MIRBisonRule("MERGE INTO", "", 336),
        new MIRBisonRule("MATCHED BY TARGET", "", 334),

        new MIRBisonRule("WITH (", "", 401),
        new MIRBisonRule("OPENXML (", "", 404),

        new MIRBisonRule("FOR READ ONLY", "", 319),
        new MIRBisonRule("( NOLOCK )", "", 319),
        new MIRBisonRule("WITH VIEW_METADATA", "", 319),
        new MIRBisonRule("WITH SCHEMABINDING", "", 319),
        new MIRBisonRule("WITH ( <STRING> )", "", 319),
        new MIRBisonRule("WITH ( <STRING> <STRING> )", "", 319),
        new MIRBisonRule("WITH ( <STRING> <STRING> ( <INT> ) )", "", 319),
        new MIRBisonRule("WITH ( <STRING> <STRING> ( <INT> ) <STRING> )", "", 319),
        new MIRBisonRule("WITH ( <STRING> , <STRING> )", "", 319),
        new MIRBisonRule("WITH ( <STRING> , <STRING> ( <STRING> ) )", "", 319),
        new MIRBisonRule("WITH ( INDEX ( <STRING> ) )", "", 319),
        new MIRBisonRule("WITH ( INDEX = <STRING> )", "", 319),

        new MIRBisonRule("NCHAR", "", 290),
        new MIRBisonRule("NVARCHAR", "", 290),
        new MIRBisonRule("NVARCHAR ( MAX )", "", 290),
        new MIRBisonRule("VARBINARY ( MAX )", "", 290),
        new MIRBisonRule("VARCHAR ( MAX )", "", 290),

        new MIRBisonRule("DATETIME", "", 290),
        new MIRBisonRule("SMALLDATETIME", "", 290),
        new MIRBisonRule("TINYINT", "", 290),

        new MIRBisonRule("USER","",366),
        new MIRBisonRule("CURRENT_TIMESTAMP","",366),
        
        new MIRBisonRule("WITH XMLNAMESPACES ( <STRING> AS <STRING> )", "", 319),
        
        new MIRBisonRule(". QUERY (", "XML$QUERY", 337),
        new MIRBisonRule(". VALUE (", "XML$VALUE", 337),
        new MIRBisonRule(". EXIST (", "XML$EXIST", 337),
        new MIRBisonRule(". NODES (", "XML$NODES", 337),
        new MIRBisonRule("FOR XML {AUTO|RAW|EXPLICIT|PATH}", "", 319),
        new MIRBisonRule("FOR XML {AUTO|RAW|PATH} , ELEMENTS", "", 319),
        new MIRBisonRule("FOR XML {PATH|RAW} ( <CONST_STRING> )", "", 319),
        
        new MIRBisonRule("SET {ANSI_DEFAULTS|ANSI_NULL_DFLT_OFF|ANSI_NULL_DFLT_ON|ANSI_NULLS|ANSI_PADDING|ANSI_WARNINGS} {ON|OFF}", "", 319),
        new MIRBisonRule("SET DATEFORMAT <CONST_STRING>", "", 319),
        new MIRBisonRule("SET DATEFORMAT @ <STRING>", "", 319),
        new MIRBisonRule("SET DEADLOCK_PRIORITY {LOW|NORMAL|HIGH}", "", 319),
        new MIRBisonRule("SET {QUOTED_IDENTIFIER|CONCAT_NULL_YIELDS_NULL|CURSOR_CLOSE_ON_COMMIT|OFFSETS} {ON|OFF}", "", 319),
        new MIRBisonRule("SET DB_CHAINING {ON|OFF}", "", 319),
        new MIRBisonRule("SET {NOCOUNT|ARITHABORT|ARITHIGNORE|FMTONLY|NOEXEC|NUMERIC_ROUNDABORT|PARSEONLY} {ON|OFF}", "", 319),
        new MIRBisonRule("SET {FORCEPLAN|SHOWPLAN_ALL|SHOWPLAN_TEXT|SHOWPLAN_XML} {ON|OFF}", "", 319),
        new MIRBisonRule("SET STATISTICS {IO|XML|PROFILE|TIME} {ON|OFF}", "", 319),
        new MIRBisonRule("SET {IMPLICIT_TRANSACTIONS|REMOTE_PROC_TRANSACTIONS|XACT_ABORT} {ON|OFF}", "", 319),

        new MIRBisonRule("SET TRANSACTION ISOLATION LEVEL <STRING>", "", 319),
        new MIRBisonRule("SET TRANSACTION ISOLATION LEVEL <STRING> <STRING>", "", 319),
        
        new MIRBisonRule("IDENTITY", "", 319),
        new MIRBisonRule("IDENTITY ( <INT> , <INT> )", "", 319),

        new MIRBisonRule("BEGIN {TRAN|TRANSACTION}", "", 319),
        new MIRBisonRule("BEGIN {TRAN|TRANSACTION} <NAME>", "", 319),
        new MIRBisonRule("BEGIN {TRAN|TRANSACTION} <NAME> :", "", 319),
        new MIRBisonRule("COMMIT", "", 300),
        new MIRBisonRule("COMMIT {TRAN|TRANSACTION}", "", 300),
        new MIRBisonRule("COMMIT {TRAN|TRANSACTION} <NAME>", "", 300),
        new MIRBisonRule("COMMIT {TRAN|TRANSACTION} <NAME> :", "", 300),
        new MIRBisonRule("ROLLBACK", "", 300),
        new MIRBisonRule("ROLLBACK {TRAN|TRANSACTION}", "", 300),
        new MIRBisonRule("ROLLBACK {TRAN|TRANSACTION} <NAME>", "", 300),
        new MIRBisonRule("ROLLBACK {TRAN|TRANSACTION} <NAME> :", "", 300),
        new MIRBisonRule("{CLUSTERED|NONCLUSTERED} INDEX", "", 323),
        new MIRBisonRule("UNIQUE {CLUSTERED|NONCLUSTERED} INDEX", "", 323),

        new MIRBisonRule("WITH DATA_COMPRESSION = {NONE|ROW|PAGE}", "", 319),
        new MIRBisonRule("WITH {FILLFACTOR|MAXDOP} = <INT>", "", 319),
        new MIRBisonRule("WITH {PAD_INDEX|SORT_IN_TEMPDB|IGNORE_DUP_KEY|STATISTICS_NORECOMPUTE|STATISTICS_INCREMENTAL|DROP_EXISTING|ONLINE|ALLOW_ROW_LOCKS|ALLOW_PAGE_LOCKS} = {ON|OFF}", "", 319),

        new MIRBisonRule("{ENCRYPTION|RECOMPILE|SCHEMABINDING}", "", 346),
        new MIRBisonRule("RETURNS NULL ON NULL INPUT", "", 346),
        new MIRBisonRule("CALLED ON NULL INPUT", "", 346),
        new MIRBisonRule("{EXEC|EXECUTE} AS {CALLER|SELF|OWNER}", "", 346),
        new MIRBisonRule("{EXEC|EXECUTE} AS <NAME>", "", 346),
        new MIRBisonRule("{EXEC|EXECUTE} AS <STRING>", "", 346),
        new MIRBisonRule("{LOCAL|GLOBAL}", "", 346),
        new MIRBisonRule("{FORWARD_ONLY|SCROLL}", "", 346),
        new MIRBisonRule("{STATIC|KEYSET|DYNAMIC|FAST_FORWARD}", "", 346),
        new MIRBisonRule("{READ_ONLY|SCROLL_LOCKS|OPTIMISTIC}", "", 346),
        new MIRBisonRule("TYPE_WARNING", "", 346),

        new MIRBisonRule("{OPEN|CLOSE} <NAME>", "", 319),
        new MIRBisonRule("FETCH FROM", "", 306),
        new MIRBisonRule("FETCH", "", 306),
        new MIRBisonRule("FETCH {NEXT|PRIOR|FIRST|LAST} FROM", "", 306),
        new MIRBisonRule("FETCH {ABSOLUTE|RELATIVE} <INT> FROM", "", 306),
        new MIRBisonRule("FETCH {ABSOLUTE|RELATIVE} @ <NAME> FROM", "", 306),
        
        new MIRBisonRule("{ FN", "", 319),
        new MIRBisonRule("}", "", 319),
        
        new MIRBisonRule("WITH {LOG|NOWAIT|SETERROR}", "", 319),
        new MIRBisonRule("WITH {LOG|NOWAIT|SETERROR} , {LOG|NOWAIT|SETERROR}", "", 319),
        new MIRBisonRule("WITH {LOG|NOWAIT|SETERROR} , {LOG|NOWAIT|SETERROR} , {LOG|NOWAIT|SETERROR}", "", 319),
        
        new MIRBisonRule("INNER REMOTE JOIN", "JOIN", 329),
        new MIRBisonRule("{INNER|LEFT|RIGHT|FULL} {LOOP|HASH|MERGE} JOIN", "JOIN", 329),
        new MIRBisonRule("{LEFT|RIGHT|FULL} OUTER {LOOP|HASH|MERGE} JOIN", "JOIN", 329),
        
        new MIRBisonRule("WITH {CUBE|ROLLUP}", "", 319),
        
        new MIRBisonRule("<NAME> :", "", 300),
        new MIRBisonRule("NEXT VALUE FOR <NAME>", "${4}", 338)
    };
    /**
     * NVARCHAR, VARBINARY and VARCHAR keep their own spelling and carry 257, a code getBisonCode
     * maps to 338. PRINT becomes "EXEC PRINT", which gives it the shape sqlServerBisonRules lists
     * as "{EXEC|EXECUTE}". The PRINT entry has no numeric code.
     */
    MIRFlexRule[] sqlServerFlexRules = {
        new MIRFlexRule("NVARCHAR","NVARCHAR",257),
        new MIRFlexRule("VARBINARY","VARBINARY",257),
        new MIRFlexRule("VARCHAR","VARCHAR",257),
        new MIRFlexRule("PRINT","EXEC PRINT")
    };
    /**
     * Added for the TERADATA language type together with teradataFlexRules. Abbreviations collapse
     * to full keywords: SEL to "SELECT" under 371, INS to "INSERT" and DEL to "DELETE". INSERT
     * here uses 379, not the 324 of sqlFullBisonRules. EQ, NE, LT, LE, GT, GE, "^ =" and "NOT ="
     * map to symbolic operators under 267, and NAMED and TITLE map to "AS" under 339. The long
     * LOCK/LOCKING list covers combinations of object kind, optional FOR or IN, lock mode, MODE
     * and NOWAIT, all at 319. Most statements near the end carry 320 with NEW_STATEMENT.
     */
    MIRBisonRule[] teradataBisonRules = {
        new MIRBisonRule("IF", "", 317),
        new MIRBisonRule("IF", "", 316, MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("END IF", "", 299),
        new MIRBisonRule("ELSEIF", "", 298),

        new MIRBisonRule("{SET|MULTISET|VOLATILE} TABLE", "", 378),
        new MIRBisonRule("{SET|MULTISET} VOLATILE TABLE", "", 378),
        new MIRBisonRule("VOLATILE {SET|MULTISET} TABLE", "", 378),
        new MIRBisonRule("REPLACE", "CREATE", 286),
        new MIRBisonRule("REPLACE RECURSIVE", "CREATE", 286),
        new MIRBisonRule("CREATE RECURSIVE", "CREATE", 286),

        new MIRBisonRule("SEL", "SELECT", 371),

        new MIRBisonRule("INSERT", "INSERT", 379),
        new MIRBisonRule("INS", "INSERT", 379),

        new MIRBisonRule("DEL", "DELETE", 294),

        new MIRBisonRule("QUALIFY", "QUALIFY", 377),

        new MIRBisonRule(";","",300),

        new MIRBisonRule("ADD_MONTHS (","",311),

        new MIRBisonRule("MERGE INTO", "", 336),

        new MIRBisonRule("UNIQUE", "UNIQUE", 356),

        new MIRBisonRule("AT", "", 345),
        new MIRBisonRule("AT TIME ZONE", "", 381),

        new MIRBisonRule("GROUP BY GROUPING SETS", "GROUP BY",314),

        new MIRBisonRule("STRTOK_SPLIT_TO_TABLE", "", 382),

        new MIRBisonRule("RETURNS", "", 367),

        new MIRBisonRule("TD_UNPIVOT (", "", 391),

        new MIRBisonRule("{LOCK|LOCKING} ROW {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL}","",319),
        new MIRBisonRule("{LOCK|LOCKING} ROW {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL} NOWAIT","",319),
        new MIRBisonRule("{LOCK|LOCKING} ROW {FOR|IN} {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL}","",319),
        new MIRBisonRule("{LOCK|LOCKING} ROW {FOR|IN} {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL} MODE","",319),
        new MIRBisonRule("{LOCK|LOCKING} {DATABASE|TABLE|VIEW} <STRING> {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL}","",319),
        new MIRBisonRule("{LOCK|LOCKING} {DATABASE|TABLE|VIEW} <STRING> {FOR|IN} {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL}","",319),
        new MIRBisonRule("{LOCK|LOCKING} {DATABASE|TABLE|VIEW} <STRING> {FOR|IN} {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL} MODE","",319),
        new MIRBisonRule("{LOCK|LOCKING} {DATABASE|TABLE|VIEW} <STRING> {FOR|IN} {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL} MODE NOWAIT","",319),
        new MIRBisonRule("{LOCK|LOCKING} {DATABASE|TABLE|VIEW} <STRING> . <STRING> {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL}","",319),
        new MIRBisonRule("{LOCK|LOCKING} {DATABASE|TABLE|VIEW} <STRING> . <STRING> {FOR|IN} {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL}","",319),
        new MIRBisonRule("{LOCK|LOCKING} <STRING> . <STRING> {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL}","",319),
        new MIRBisonRule("{LOCK|LOCKING} <STRING> . <STRING> {FOR|IN} {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL}","",319),
        new MIRBisonRule("{LOCK|LOCKING} <STRING> . <STRING> {FOR|IN} {ACCESS|READ|WRITE|EXCLUSIVE|EXCL} MODE","",319),
        new MIRBisonRule("{LOCK|LOCKING} <STRING> . <STRING> {FOR|IN} {ACCESS|READ|WRITE|EXCLUSIVE|EXCL} MODE NOWAIT","",319),
        new MIRBisonRule("{LOCK|LOCKING} <STRING> {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL}","",319),
        new MIRBisonRule("{LOCK|LOCKING} <STRING> {FOR|IN} {ACCESS|SHARE|READ|WRITE|EXCLUSIVE|EXCL}","",319),
        new MIRBisonRule("{LOCK|LOCKING} <STRING> {FOR|IN} {ACCESS|READ|WRITE|EXCLUSIVE|EXCL} MODE","",319),
        new MIRBisonRule("{LOCK|LOCKING} <STRING> {FOR|IN} {ACCESS|READ|WRITE|EXCLUSIVE|EXCL} MODE NOWAIT","",319),

        new MIRBisonRule("BEGIN (" , "BEGIN" , 338),

        new MIRBisonRule("* *", "**", 94),
        new MIRBisonRule("^ =", "<>", 267),
        new MIRBisonRule("NE", "<>", 267),
        new MIRBisonRule("NOT =", "<>", 267),
        new MIRBisonRule("EQ", "=", 267),
        new MIRBisonRule("LT", "<", 267),
        new MIRBisonRule("LE", "<=", 267),
        new MIRBisonRule("GT", ">", 267),
        new MIRBisonRule("GE", ">=", 267),

        new MIRBisonRule("NAMED", "AS", 339),
        new MIRBisonRule("TITLE", "AS", 339),
        new MIRBisonRule("CONTAINS", "", 267),
        new MIRBisonRule("MOD", "", 345),
        new MIRBisonRule("P_INTERSECT", "", 345),
        new MIRBisonRule("RESET WHEN", "", 345),
        new MIRBisonRule("IN ANY", "", 322),
        new MIRBisonRule("DATE <CONST_STRING>", "", 279),
        new MIRBisonRule("TIMESTAMP <CONST_STRING>", "", 279),

        new MIRBisonRule("_LATIN <CONST_STRING>", "", 283),
        new MIRBisonRule("CHARACTER SET <STRING>", "", 289),
        new MIRBisonRule("CASESPECIFIC", "", 289),
        new MIRBisonRule("NOT CASESPECIFIC", "", 289),
        new MIRBisonRule("FORMAT <CONST_STRING>", "", 289),

        new MIRBisonRule("X <CONST_STRING>", "", 283),
        new MIRBisonRule("<CONST_STRING> {XB|XBF|XBV|XC|XCF|XCV}", "", 283),
        new MIRBisonRule("_UNICODE <CONST_STRING> {XC|XCF|XCV}", "", 283),

        new MIRBisonRule("<CONST_STRING> {X|XI|XI1|XI2|XI4|XI8}", "", 281),

        new MIRBisonRule("USER", "", 366),
        new MIRBisonRule("CURRENT_DATE", "", 279),
        new MIRBisonRule("CURRENT_TIME", "", 279),
        new MIRBisonRule("CURRENT_TIMESTAMP", "", 279),
        new MIRBisonRule("CURRENT_TIMESTAMP ( <INT> )", "", 279),
        new MIRBisonRule("SESSION", "", 366),
        new MIRBisonRule("DATABASE", "", 366),
        new MIRBisonRule("ACCOUNT", "", 366),

        new MIRBisonRule("BIGINT", "", 290),
        new MIRBisonRule("BYTEINT", "", 290),
        new MIRBisonRule("REAL", "", 290),
        new MIRBisonRule("TIMESTAMP WITH TIME ZONE", "", 290),
        new MIRBisonRule("TIMESTAMP ( <INT> ) WITH TIME ZONE", "", 290),
        new MIRBisonRule("PERIOD ( DATE )", "", 290),
        new MIRBisonRule("PERIOD ( TIME )", "", 290),
        new MIRBisonRule("PERIOD ( TIME WITH TIME ZONE )", "", 290),
        new MIRBisonRule("PERIOD ( TIMESTAMP )", "", 290),
        new MIRBisonRule("PERIOD ( TIMESTAMP WITH TIME ZONE )", "", 290),
        new MIRBisonRule("{DAY|MONTH|YEAR}", "", 354),

        new MIRBisonRule("{ D <CONST_STRING> }", "", 279),

        new MIRBisonRule("WITH CHECK OPTION", "", 319),
        new MIRBisonRule("WITH NO CHECK OPTION", "", 319),

        new MIRBisonRule("USING {UNICODE_TO_LOCALE|LOCALE_TO_UNICODE|LATIN_TO_UNICODE}", "", 319),
        new MIRBisonRule("USING {UNICODE_TO_LOCALE|LOCALE_TO_UNICODE|LATIN_TO_UNICODE} WITH ERROR", "", 319),

        new MIRBisonRule("BEGIN TRANSACTION ;", "", 319),
        new MIRBisonRule("BT", "", 319),
        new MIRBisonRule("END TRANSACTION ;", "", 319),
        new MIRBisonRule("ET", "", 319),

        new MIRBisonRule(": <STRING>", "${2}", 338),

        new MIRBisonRule("EXECUTE", "", 303),
        new MIRBisonRule("COMMIT", "", 300),
        
        new MIRBisonRule("IS IN", "", 322),
        new MIRBisonRule("IS NOT IN", "", 322),
        
        new MIRBisonRule("TOP <INT>", "", 319),
        new MIRBisonRule("TOP <INT> PERCENT", "", 319),
        new MIRBisonRule("TOP <INT> PERCENT WITH TIES", "", 319),
        new MIRBisonRule("TOP <INT> WITH TIES", "", 319),
        
        new MIRBisonRule("SAMPLE <INT>", "", 319),
        
        new MIRBisonRule("{COLLECT|DROP} {STAT|STATS|STATISTICS}", "", 320, MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("COLLECT SUMMARY {STAT|STATS|STATISTICS}", "", 320, MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("DIAGNOSTIC", "", 320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("ECHO", "", 320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("DROP INDEX", "", 320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("RENAME TABLE", "", 320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("CREATE INDEX", "", 320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("CREATE UNIQUE INDEX", "", 320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("SET TIME ZONE <CONST_STRING>", "", 320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("GRANT", "", 320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("REVOKE", "", 320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(", NO FALLBACK", "", 319),
        new MIRBisonRule(", FALLBACK", "", 319),
        new MIRBisonRule(", NO JOURNAL", "", 319),
        new MIRBisonRule(", NO {AFTER|BEFORE} JOURNAL", "", 319),
        new MIRBisonRule(", NO LOG", "", 319),
        new MIRBisonRule(", CHECKSUM = DEFAULT", "", 319),
        new MIRBisonRule(", DEFAULT MERGEBLOCKRATIO", "", 319),
        new MIRBisonRule(", LOG", "", 319),
        new MIRBisonRule("{SEQUENCED|NONSEQUENCED|CURRENT} VALIDTIME", "", 319),
        new MIRBisonRule("{SEQUENCED|NONSEQUENCED|CURRENT} TRANSACTIONTIME", "", 319),
        new MIRBisonRule("TRANSACTIONTIME", "", 319),
        new MIRBisonRule("{SEQUENCED|NONSEQUENCED|CURRENT} VALIDTIME AND {SEQUENCED|NONSEQUENCED|CURRENT} TRANSACTIONTIME", "", 319),
        new MIRBisonRule("VALIDTIME AND {SEQUENCED|NONSEQUENCED|CURRENT} TRANSACTIONTIME", "", 319),
        new MIRBisonRule("{SEQUENCED|NONSEQUENCED|CURRENT} TRANSACTIONTIME AND {SEQUENCED|NONSEQUENCED|CURRENT} VALIDTIME", "", 319),
        new MIRBisonRule("{SEQUENCED|NONSEQUENCED|CURRENT} TRANSACTIONTIME AND VALIDTIME", "", 319),
        new MIRBisonRule("{SEQUENCED|NONSEQUENCED|CURRENT} VALIDTIME PERIOD <CONST_STRING>", "", 319),
        new MIRBisonRule("VALIDTIME PERIOD <CONST_STRING>", "", 319),
        new MIRBisonRule("VALIDTIME AS OF <STRING>", "", 319),
        new MIRBisonRule("VALIDTIME", "", 346),
        new MIRBisonRule("MACRO", "", 333)
    };
    /**
     * Expands the shorthand CV into "CREATE VIEW"; added only with teradataBisonRules.
     */
    MIRFlexRule[] teradataFlexRules = {
	new MIRFlexRule("CV","CREATE VIEW")
    };

    /**
     * Added for the BTEQ tool type. IMPORT starts a new statement with code 321, FILE gets 307,
     * and USING keeps the 393 of sqlBasicBisonRules. ": <STRING>" gets 338 but, unlike the
     * Teradata dialect entry with the same pattern, has no "${2}" text.
     */
    MIRBisonRule[] bteqBisonRules = {
        new MIRBisonRule("IMPORT", "", 321,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("FILE", "", 307),
        new MIRBisonRule("USING", "", 393),
	new MIRBisonRule(": <STRING>", "", 338)
      };

    /**
     * Added for the TERADATA_FASTLOAD tool type. Most commands appear twice, bare and with a
     * leading "." token, so both spellings start a new statement with code 320; "{LOGOFF|LOGON}"
     * and ". {LOGOFF|LOGON}" are one such pair. DEF and DEFINE use 321 the same way. LOGDATA,
     * LOGMECH and RUN appear only with the dot. The NULLIF forms after a comma accept an integer
     * or a constant string, with or without "=".
     */
    MIRBisonRule[] fastLoadBisonRules = {
        new MIRBisonRule("{DEF|DEFINE}","",321,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". {DEF|DEFINE}","",321,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("{FILE|DDNAME}","", 307),
	new MIRBisonRule(": <STRING>", "", 338),
        new MIRBisonRule(", NULLIF <INT>", "", 319),
        new MIRBisonRule(", NULLIF <CONST_STRING>", "", 319),
        new MIRBisonRule(", NULLIF = <INT>", "", 319),
        new MIRBisonRule(", NULLIF = <CONST_STRING>", "", 319),
        new MIRBisonRule("{AXSMOD|CLEAR|DATEFORM|ERRLIMIT|HELP|NOTIFY}", "",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule(". {AXSMOD|CLEAR|DATEFORM|ERRLIMIT|HELP|NOTIFY}", "",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule("{OS|RECORD|QUIT|SESSIONS|SHOW|SLEEP|TENACITY}", "", 320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule(". {OS|RECORD|QUIT|SESSIONS|SHOW|SLEEP|TENACITY}", "",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule("{BEGIN|END} LOADING","",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule(". {BEGIN|END} LOADING","",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule(". LOGDATA","",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule(". LOGMECH","",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule("{LOGOFF|LOGON}","",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule(". {LOGOFF|LOGON}","",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule(". RUN","",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule("SET RECORD","",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule(". SET RECORD","",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule("SET SESSION CHARSET","",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule(". SET SESSION CHARSET","",320,MIRParserFlags.NEW_STATEMENT)
        };

    /**
     * Added for the TERADATA_FASTEXPORT tool type. Apart from ": <STRING>" at 338, every pattern
     * begins with a "." token. Each of these carries 320 with NEW_STATEMENT, except ". EXPORT
     * OUTFILE", which gets 305 without a flag. ". EXPORT" and ". EXPORT OUTFILE" are listed as
     * separate patterns.
     */
    MIRBisonRule[] fastExportBisonRules = {
	new MIRBisonRule(": <STRING>", "", 338),

	new MIRBisonRule(". EXPORT OUTFILE", "", 305),

        new MIRBisonRule(". ACCEPT","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". BEGIN EXPORT","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". DATEFORM","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". DISPLAY","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". END EXPORT","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". EXPORT","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". FIELD","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". FILLER","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". IF","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". ELSE","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". ENDIF","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". IMPORT","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". LAYOUT","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". LOGDATA","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". LOGMECH","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". LOGOFF","",320,MIRParserFlags.NEW_STATEMENT),
	new MIRBisonRule(". LOGON","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". LOGTABLE","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". ROUTE MESSAGES","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". RUN FILE","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". SET","",320,MIRParserFlags.NEW_STATEMENT),
        new MIRBisonRule(". SYSTEM","",320,MIRParserFlags.NEW_STATEMENT)
    };
    /**
     * Added for the VECTORWISE language type. "CALL VECTORWISE" has its own code, 274. The "X
     * <CONST_STRING>" literal shares 283 with the Teradata entry of the same pattern. "WITHIN
     * GROUP" gets 351, the code sqlBasicBisonRules gives "OVER (", whereas the Oracle table uses
     * 362 for the same phrase.
     */
    MIRBisonRule[] vectorWiseBisonRules = {
        new MIRBisonRule("CALL VECTORWISE", "", 274),
        new MIRBisonRule("X <CONST_STRING>", "", 283),
        new MIRBisonRule("WITHIN GROUP", "", 351),
        new MIRBisonRule("WITH TIME ZONE", "", 289)
    };

    /**
     * Only entry for the CASSANDRA language type: "MATERIALIZED VIEW" collapses to "VIEW" with
     * 395, as in the Oracle table.
     */
    MIRBisonRule[] cassandraBisonRules = {
        new MIRBisonRule("MATERIALIZED VIEW", "VIEW", 395)
    };

    /**
     * Added for the VERTICA language type. "~ ~" and "! ~ ~" take 331, the code sqlBasicBisonRules
     * gives LIKE, rather than the 267 the Postgres table uses. "= ANY" takes 322, the IN code, and
     * "WHEN NULLSEQUAL" keeps WHEN's 396.
     */
    MIRBisonRule[] verticaBisonRules = {
        new MIRBisonRule(": :", "", 273),
        new MIRBisonRule("! ~ ~", "", 331),
        new MIRBisonRule("~ ~", "", 331),

        new MIRBisonRule("= ANY", "", 322),
        new MIRBisonRule("WHEN NULLSEQUAL", "", 396),
        
        new MIRBisonRule("USING PARAMETERS", "", 393)
    };
    /**
     * Added for the BO_DESIGNER tool type: "* =" and "= *" both pair with plain "=" under 345.
     */
    MIRBisonRule[] boDesignerBisonRules = {
        new MIRBisonRule("* =", "=", 345),
        new MIRBisonRule("= *", "=", 345)
    };
    /**
     * Added for the BO_REPORTER tool type. ";" pairs with "," under 44, rather than the 300 other
     * tables give ";". BETWEEN, INLIST, FORALL and FOREACH all take 322, the code
     * sqlBasicBisonRules gives IN. BETWEEN thereby differs from the 266 it has in
     * sqlBasicBisonRules whenever both tables are loaded.
     */
    MIRBisonRule[] boReporterBisonRules = {
        new MIRBisonRule("IF", "", 317),
        new MIRBisonRule(";", ",", 44),

    	new MIRBisonRule("BETWEEN", "", 322),
    	new MIRBisonRule("INLIST", "", 322),
    	new MIRBisonRule("FORALL", "", 322),
    	new MIRBisonRule("FOREACH", "", 322)
    };
    /**
     * Added for the BO_WEBI tool type together with boWebiFlexRules. INLIST pairs with "IN" under
     * 267, while FORALL and FOREACH pair with "IN" under 322. WHERE gets 345 here instead of the
     * 398 of sqlFullBisonRules.
     */
    MIRBisonRule[] boWebiBisonRules = {
        new MIRBisonRule("IF", "", 317),
        new MIRBisonRule("WHERE","WHERE",345),
        new MIRBisonRule("INLIST", "IN", 267),
    	new MIRBisonRule("FORALL", "IN", 322),
    	new MIRBisonRule("FOREACH", "IN", 322)
    };
    /**
     * Splits ELSEIF into the two words "ELSE IF". The BO_WEBI bison table has no ELSEIF entry of
     * its own.
     */
    MIRFlexRule[] boWebiFlexRules = {
    	new MIRFlexRule("ELSEIF","ELSE IF")
    };
    /**
     * Added for the COGNOS tool type, after sqlBasicBisonRules when the language type is TOOL.
     * CONTAINS, "STARTS WITH", "ENDS WITH" and the WITHIN forms take 267. "IN RANGE" pairs with
     * "IN" under 322, next to a plain IN entry with the same code. MISSING and TIMESTAMP take 366.
     */
    MIRBisonRule[] cognosBisonRules = {
    	new MIRBisonRule("IF","",317),
    	new MIRBisonRule("AUTO", "", 354),
    	new MIRBisonRule("CONTAINS", "", 267),
    	new MIRBisonRule("STARTS WITH", "", 267),
    	new MIRBisonRule("ENDS WITH", "", 267),
    	new MIRBisonRule("WITHIN SET", "", 267),
    	new MIRBisonRule("WITHIN SET SET", "", 267),
    	new MIRBisonRule("WITHIN DETAIL", "", 267),
    	new MIRBisonRule("WITHIN AGGREGATE", "", 267),
    	new MIRBisonRule("IN RANGE", "IN", 322),
    	new MIRBisonRule("IN", "IN", 322),
    	new MIRBisonRule("MISSING", "", 366),
    	new MIRBisonRule("TIMESTAMP", "", 366)
    };

    /**
     * Added for IBM_DATASTAGE unless the language type is BASIC. "?", ": <INT>" and a
     * percent-prefixed call "% <STRING> (" take 338, and "RANGE (" pairs with "RANGE". The named
     * "%" values split by suffix: the names ending in IN take 279 and those ending in OUT take
     * 283.
     */
    MIRBisonRule[] datastageSqlBisonRules = {
        new MIRBisonRule("?","",338),
        new MIRBisonRule(": <INT>","",338),
        new MIRBisonRule("RANGE (","RANGE",338),
        new MIRBisonRule(";","",300),

        new MIRBisonRule("% <STRING> (","",338),

        new MIRBisonRule("% CONCAT", "", 345),
        new MIRBisonRule("% {CURRENTDATEIN|CURRENTDATETIMEIN|CURRENTTIMEIN}","",279),
        new MIRBisonRule("% {CURRENTDATEOUT|CURRENTDATETIMEOUT|CURRENTTIMEOUT}","",283)
    };

    /**
     * Added for the INFORMATICA tool type whatever the language type. With the TOOL language type
     * no other table in the loaded set has AND, NOT or OR entries. These three repeat the codes of
     * sqlBasicBisonRules (261, 340, 347). DEFAULT pairs with "DEFAULT" under 338.
     */
    MIRBisonRule[] informaticaBisonRules = {
        new MIRBisonRule("DEFAULT","DEFAULT",338),
        new MIRBisonRule(": <STRING>","",338),
        new MIRBisonRule(";","",300),

        new MIRBisonRule("AND", "", 261),
        new MIRBisonRule("NOT", "", 340),
        new MIRBisonRule("OR", "", 347)
    };
    /**
     * Turns a brace pair into a subquery shell: "{" becomes "EXISTS ( SELECT <INT> FROM" and "}"
     * becomes ")". loadRules skips this table when the language type is TOOL.
     */
    MIRFlexRule[] informaticaFlexRules = {
        new MIRFlexRule("{","EXISTS ( SELECT <INT> FROM"),
        new MIRFlexRule("}",")")
    };

    /**
     * Added for the MICROSTRATEGY tool type. ":" and "@" both take 46, a value below 256. "&
     * <STRING>", with or without a closing "&", takes 366.
     */
    MIRBisonRule[] microStrategyBisonRules = {
        new MIRBisonRule(":","",46),
            new MIRBisonRule("@","",46),

            new MIRBisonRule("& <STRING>","",366),
            new MIRBisonRule("& <STRING> &","",366)
    };

    /**
     * Added by the language switch in loadRules for ORACLE_BI and again by the tool switch for
     * ORACLE_BI. With that tool type, loadRules also leaves out sqlFullBisonRules. AT pairs with
     * code 44. WHERE gets 397 with an empty string, rather than the 398 of sqlFullBisonRules. "XSA
     * ( <STRING> . <STRING> )" takes 338.
     */
    MIRBisonRule[] oracleBiBisonRules = {
        new MIRBisonRule("FOR","FOR",309),
        new MIRBisonRule("SPARSE","SPARSE",356),
        new MIRBisonRule("DENSE","DENSE",356),
        new MIRBisonRule("PROMPTED", "", 366),

        new MIRBisonRule("AT", "", 44),
        new MIRBisonRule("WHERE","",397),

        new MIRBisonRule("XSA ( <STRING> . <STRING> )", "", 338)
    };

    /**
     * Added for the ORACLE_DI tool type. Each QUALIFY variant wraps one <STRING> in parentheses
     * and uses "${3}", the position of that <STRING> in the pattern. DEFAULT takes 338 with an
     * empty string.
     */
    MIRBisonRule[] oracleDiBisonRules = {
	new MIRBisonRule("QUALIFY ( <STRING> )","${3}",338),
	new MIRBisonRule("QUALIFY_DS ( <STRING> )","${3}",338),
	new MIRBisonRule("QUALIFY_SDS ( <STRING> )","${3}",338),
	new MIRBisonRule("QUALIFY_REMOTE ( <STRING> )","${3}",338),
	new MIRBisonRule("DEFAULT","",338)
    };
    /**
     * Added for the SQL_SERVER_AS tool type. "VBA ! <STRING>" takes 338 and MEMBER gets 335. The
     * braces "{" and "}" take 91 and 93, values below 256, while "&" and CALCULATE take 319. ";"
     * keeps the 300 most other tables use.
     */
    MIRBisonRule[] sqlServerAsBisonRules = {
    	new MIRBisonRule("VBA ! <STRING>","",338),
    	
    	new MIRBisonRule("MEMBER", "", 335),
    	
    	new MIRBisonRule("CALCULATE", "", 319),
    	new MIRBisonRule(";", "", 300),
    	
    	new MIRBisonRule("{", "", 91),
    	new MIRBisonRule("}", "", 93),
    	new MIRBisonRule("&", "", 319)
    };
    /**
     * Used for SQL_SERVER_IS when the language type is not TOOL: "?" takes 338, as in the
     * DataStage table.
     */
    MIRBisonRule[] sqlServerIsSqlBisonRules = {
    	new MIRBisonRule("?","",338)
    };
    /**
     * Used for SQL_SERVER_IS with the TOOL language type, in place of sqlServerIsSqlBisonRules.
     * NULL gets 341 and "!" gets 340, matching the NULL and NOT entries of sqlBasicBisonRules,
     * which this path does not load. Every DT_ type name takes 290. The forms with trailing ",
     * <INT>" parts are listed as separate patterns next to the bare name.
     */
    MIRBisonRule[] sqlServerIsToolBisonRules = {
    	new MIRBisonRule("NULL","",341),

    	new MIRBisonRule("!", "", 340),
    	new MIRBisonRule("DT_BOOL","",290),
    	new MIRBisonRule("DT_BYTES","",290),
    	new MIRBisonRule("DT_BYTES , <INT>","",290),
    	new MIRBisonRule("DT_CY","",290),
    	new MIRBisonRule("DT_DATE","",290),
    	new MIRBisonRule("DT_DBDATE","",290),
    	new MIRBisonRule("DT_DBTIME","",290),
    	new MIRBisonRule("DT_DBTIME2","",290),
    	new MIRBisonRule("DT_DBTIMESTAMP","",290),
    	new MIRBisonRule("DT_DBTIMESTAMP2","",290),
    	new MIRBisonRule("DT_DBTIMESTAMPOFFSET","",290),
    	new MIRBisonRule("DT_DECIMAL","",290),
    	new MIRBisonRule("DT_DECIMAL , <INT>","",290),
    	new MIRBisonRule("DT_FILETIME","",290),
    	new MIRBisonRule("DT_GUID","",290),
    	new MIRBisonRule("DT_I1","",290),
    	new MIRBisonRule("DT_I2","",290),
    	new MIRBisonRule("DT_I4","",290),
    	new MIRBisonRule("DT_I8","",290),
    	new MIRBisonRule("DT_NUMERIC","",290),
    	new MIRBisonRule("DT_NUMERIC , <INT> , <INT>","",290),
    	new MIRBisonRule("DT_R4","",290),
    	new MIRBisonRule("DT_R8","",290),
    	new MIRBisonRule("DT_STR","",290),
    	new MIRBisonRule("DT_STR , <INT> , <INT>","",290),
    	new MIRBisonRule("DT_UI1","",290),
    	new MIRBisonRule("DT_UI2","",290),
    	new MIRBisonRule("DT_UI4","",290),
    	new MIRBisonRule("DT_UI8","",290),
    	new MIRBisonRule("DT_WSTR","",290),
    	new MIRBisonRule("DT_WSTR , <INT>","",290),
    	new MIRBisonRule("DT_IMAGE","",290),
    	new MIRBisonRule("DT_NTEXT","",290),
    	new MIRBisonRule("DT_TEXT","",290),
    	new MIRBisonRule("DT_TEXT , <INT>","",290)
    };

    /**
     * Added for the TABLEAU tool type, after sqlBasicBisonRules when the language type is TOOL. "<
     * <STRING> . <STRING> >" pairs with "?${4}?", where 4 is the position of the second <STRING>.
     * "<INT> ." takes 280, and IF and ELSEIF take 317 and 298 as in the dialect tables.
     */
    MIRBisonRule[] tableauBisonRules = {
    	new MIRBisonRule("IF", "", 317),
        new MIRBisonRule("ELSEIF", "", 298),

        new MIRBisonRule("< <STRING> . <STRING> >","?${4}?",338),
        
        new MIRBisonRule("<INT> .", "", 280)
    };
    /**
     * Rewrites brace-delimited expressions into call form. "{FIXED", "{INCLUDE" and "{EXCLUDE"
     * become the keyword plus "(", with code 258, which getBisonCode maps to 338. A bare "{"
     * becomes "FIXED (", and "}" becomes ")". The keyword entries are listed before the bare "{"
     * entry.
     */
    MIRFlexRule[] tableauFlexRules = {
    	new MIRFlexRule("{FIXED","FIXED (",258),
    	new MIRFlexRule("{INCLUDE","INCLUDE (",258),
    	new MIRFlexRule("{EXCLUDE","EXCLUDE (",258),
    	new MIRFlexRule("{","FIXED ("),
    	new MIRFlexRule("}",")")
    };

    /**
     * Added after sqlBasicBisonRules, sqlFullBisonRules and sqlScriptBisonRules for QLIKVIEW with
     * the TOOL language type. LOAD and "LOAD DISTINCT" pair with "SELECT" under 371, and
     * FROM_FIELD and RESIDENT pair with "FROM" under 310, so script loads share codes with SQL
     * queries. The compound assignments "+ =", "- =", "* =" and "/ =" reduce to "=" under 345. "(
     * =" pairs with "(" under 40, and "$ (" takes 311.
     */
    MIRBisonRule[] qlikViewToolBisonRules = {
    	new MIRBisonRule("IF", "", 317),
        new MIRBisonRule(";", "", 300),

        new MIRBisonRule("DISTINCTROW", "DISTINCTROW", 356),
        new MIRBisonRule("TOTAL", "", 356),

        new MIRBisonRule("LOAD", "SELECT", 371),
        new MIRBisonRule("LOAD DISTINCT", "SELECT", 371),
        new MIRBisonRule("WHILE", "", 398),

        new MIRBisonRule("FROM_FIELD", "FROM", 310),
        new MIRBisonRule("RESIDENT", "FROM", 310),

        new MIRBisonRule("NULL", "", 366),
        new MIRBisonRule("DATE", "", 338),
        new MIRBisonRule("END", "", 338),
        new MIRBisonRule("TIMESTAMP", "", 366),
        
        new MIRBisonRule("+ =", "=", 345),
        new MIRBisonRule("- =", "=", 345),
        new MIRBisonRule("* =", "=", 345),
        new MIRBisonRule("/ =", "=", 345),
        
        new MIRBisonRule("( =", "(", 40),

        new MIRBisonRule("TRUE (", "", 338),
        new MIRBisonRule("FALSE (", "", 338),
        new MIRBisonRule("TIME (","",338),
        
        new MIRBisonRule("$ (","",311),
        
        new MIRBisonRule("YEAR ( <INT> )","",281)
    };
    
    /**
     * Used for QLIKVIEW when the language type is not TOOL. It adds ";" at 300 and the "$ (
     * <STRING> )" form at 330, on top of whatever SQL tables the language branch added.
     */
    MIRBisonRule[] qlikViewBisonRules = {
    	new MIRBisonRule(";", "", 300),

    	new MIRBisonRule("$ ( <STRING> )", "", 330),
    	
    };
    
    /**
     * Added for the SQOOP tool type: "$CONDITIONS" takes 278, the code genericBisonRules gives
     * TRUE and FALSE.
     */
    MIRBisonRule[] sqoopBisonRules = {
    	new MIRBisonRule("$CONDITIONS", "", 278)
    };
    
    /**
     * Fills the rule set from two option values: getLangType picks the language layer and the
     * dialect table, and getToolType picks the tool tables. Nothing here removes rules, so later
     * tables only add. Example: language ORACLE with tool GENERIC loads generic, then sqlBasic,
     * then sqlFull and sqlScript because the tool is GENERIC, then oracle, and the tool switch
     * adds nothing. A second example: language TOOL with tool QLIKVIEW skips both language steps,
     * and the tool switch alone adds sqlBasic, sqlFull, sqlScript and qlikViewTool.
     */
    @Override
	protected void loadRules(MIRParserOptions options){
    	
        // First call for every option combination, so the joined operators and TRUE/FALSE are
        // present whatever else is loaded.
        ADD_ALL_BISON_RULES(genericBisonRules);
        // At most one of these branches runs. TOOL fails all three tests and gets no language
        // layer here. Any SQL tables it needs are added later by the tool switch.
        if(options.getLangType() == MIRExpressionLangType.BASIC) {
            ADD_ALL_BISON_RULES(basicBisonRules);
            // Paired with basicBisonRules, because its "[" rewrite yields the $$SUBSTRING keyword
            // listed there.
            ADD_ALL_FLEX_RULES(basicFlexRules);
        } else if(options.getLangType() == MIRExpressionLangType.JAVA) {
            // JAVA gets neither the SQL tables nor a dialect table, since the dialect switch below
            // has no JAVA case.
            ADD_ALL_BISON_RULES(javaBisonRules);
        } else if(options.getLangType() != MIRExpressionLangType.TOOL) {
	    	// Reached for every language type other than BASIC, JAVA and TOOL, including SQL
	    	// language types with no case in the dialect switch.
	    	ADD_ALL_BISON_RULES(sqlBasicBisonRules);
            // With the ORACLE_BI tool type only the expression-level SQL table stays. The
            // statement keywords of sqlFullBisonRules and the standalone ";" table are left out.
            if(options.getToolType() != MIRExpressionToolType.ORACLE_BI) {
				ADD_ALL_BISON_RULES(sqlFullBisonRules);
				// The standalone ";" table is added only for the GENERIC tool. Dialect and tool
				// tables that use ";" list it themselves.
				if(options.getToolType() == MIRExpressionToolType.GENERIC) {
					ADD_ALL_BISON_RULES(sqlScriptBisonRules);
				}
	    	}
		}
        
	    // Adds at most one dialect table keyed on the language type, since every case ends in
	    // break. BASIC, JAVA, TOOL and any other value without a case add nothing here. POSTGRES,
	    // SQL_SERVER and TERADATA also bring a flex table.
	    switch(options.getLangType()) {
	    case MIRExpressionLangType.DB2:
	        ADD_ALL_BISON_RULES(db2BisonRules);
	        break;
	    case MIRExpressionLangType.HIVE:
	        ADD_ALL_BISON_RULES(hiveBisonRules);
	        break;
	    case MIRExpressionLangType.MYSQL:
	        ADD_ALL_BISON_RULES(mySqlBisonRules);
	        break;
	    case MIRExpressionLangType.ORACLE:
	        ADD_ALL_BISON_RULES(oracleBisonRules);
	        break;
	    case MIRExpressionLangType.ORACLE_BI:
	        ADD_ALL_BISON_RULES(oracleBiBisonRules);
	        break;
	    case MIRExpressionLangType.CASSANDRA:
	        ADD_ALL_BISON_RULES(cassandraBisonRules);
	        break;
	    case MIRExpressionLangType.POSTGRES:
	        ADD_ALL_BISON_RULES(postgresBisonRules);
                ADD_ALL_FLEX_RULES(postgresFlexRules);
	        break;
	    case MIRExpressionLangType.SQL_SERVER:
	        ADD_ALL_BISON_RULES(sqlServerBisonRules);
	        ADD_ALL_FLEX_RULES(sqlServerFlexRules);
	        break;
	    case MIRExpressionLangType.TERADATA:
	        ADD_ALL_BISON_RULES(teradataBisonRules);
	        ADD_ALL_FLEX_RULES(teradataFlexRules);
	        break;
	    case MIRExpressionLangType.VECTORWISE:
	        ADD_ALL_BISON_RULES(vectorWiseBisonRules);
	        break;
	    case MIRExpressionLangType.VERTICA:
	    	ADD_ALL_BISON_RULES(verticaBisonRules);
	    	break;
	    }

	    // Tool tables come last and go on top of whatever the language type produced. Several
	    // cases also test the language type to choose between a formula variant (TOOL) and a
	    // script variant. Tool types without a case, GENERIC among them, add nothing here.
	    switch(options.getToolType()) {
	    case MIRExpressionToolType.BO_REPORTER:
	        ADD_ALL_BISON_RULES(boReporterBisonRules);
	        break;
	    case MIRExpressionToolType.BO_DESIGNER:
	        ADD_ALL_BISON_RULES(boDesignerBisonRules);
	        break;
	    case MIRExpressionToolType.BO_WEBI:
	        ADD_ALL_BISON_RULES(boWebiBisonRules);
                ADD_ALL_FLEX_RULES(boWebiFlexRules);
	        break;
	    case MIRExpressionToolType.COGNOS:
	        if(options.getLangType() == MIRExpressionLangType.TOOL) { // for implicit basic SQL
                    ADD_ALL_BISON_RULES(sqlBasicBisonRules);
                }
	        // Added in every language mode. sqlBasicBisonRules comes from the language branch for
	        // SQL language types, from the line above for TOOL, and not at all for BASIC or JAVA.
	        ADD_ALL_BISON_RULES(cognosBisonRules);
	        break;
	    case MIRExpressionToolType.ORACLE_BI:
	        // Same table as the ORACLE_BI language case, so options carrying both values add it
	        // from both switches.
	        ADD_ALL_BISON_RULES(oracleBiBisonRules);
	        break;
	    case MIRExpressionToolType.IBM_DATASTAGE:
	        // BASIC DataStage expressions get no tool rules. Every other language type, TOOL
	        // included, gets the DataStage SQL table.
	        if(options.getLangType() != MIRExpressionLangType.BASIC) {
	            ADD_ALL_BISON_RULES(datastageSqlBisonRules);
                }
	        break;
	    case MIRExpressionToolType.INFORMATICA:
	        ADD_ALL_BISON_RULES(informaticaBisonRules);
                // The bison table is added for all language types, but the brace-to-EXISTS flex
                // rewrite is added only outside TOOL.
                if(options.getLangType() != MIRExpressionLangType.TOOL) {
                    ADD_ALL_FLEX_RULES(informaticaFlexRules);
	        }
	        break;
	    case MIRExpressionToolType.MICROSTRATEGY:
	        ADD_ALL_BISON_RULES(microStrategyBisonRules);
	        break;
	    case MIRExpressionToolType.ORACLE_DI:
	        ADD_ALL_BISON_RULES(oracleDiBisonRules);
	        break;
	    case MIRExpressionToolType.SQL_SERVER_IS:
                // Exactly one of the two SQL_SERVER_IS tables is chosen, depending on whether the
                // language type is TOOL.
                if(options.getLangType() == MIRExpressionLangType.TOOL) {
                   ADD_ALL_BISON_RULES(sqlServerIsToolBisonRules); // rules for tool (isolated expression)
                }
                else {
                   ADD_ALL_BISON_RULES(sqlServerIsSqlBisonRules); // extra rules for sql scripts
                }
	        break;
	    case MIRExpressionToolType.SQL_SERVER_AS:
	        ADD_ALL_BISON_RULES(sqlServerAsBisonRules);
	        break;
	    case MIRExpressionToolType.QLIKVIEW:
	        // For TOOL the whole SQL stack is added here, including sqlFullBisonRules and
	        // sqlScriptBisonRules, which the language branch never adds for TOOL. Other language
	        // types get only the small QlikView script table.
	        if(options.getLangType() == MIRExpressionLangType.TOOL) {
	        	// those rules are only needed for formulas (isolated expressions)
	            	ADD_ALL_BISON_RULES(sqlBasicBisonRules);
	        	ADD_ALL_BISON_RULES(sqlFullBisonRules);
	        	ADD_ALL_BISON_RULES(sqlScriptBisonRules);
	        	ADD_ALL_BISON_RULES(qlikViewToolBisonRules);
	        } else {
	        	ADD_ALL_BISON_RULES(qlikViewBisonRules);
	        }
	        break;
	    case MIRExpressionToolType.TABLEAU:
	    	// Follows the Cognos pattern: sqlBasicBisonRules only for TOOL, then the Tableau bison
	    	// and flex tables in every mode.
	    	if(options.getLangType() == MIRExpressionLangType.TOOL) {
                    ADD_ALL_BISON_RULES(sqlBasicBisonRules);
                }
	    	ADD_ALL_BISON_RULES(tableauBisonRules);
	    	ADD_ALL_FLEX_RULES(tableauFlexRules);
	    	break;
	    // The Teradata utility tools add only their own command tables. The TERADATA dialect table
	    // comes from the language switch, so a BTEQ script with the TERADATA language type gets
	    // both.
	    case MIRExpressionToolType.BTEQ:
	        ADD_ALL_BISON_RULES(bteqBisonRules);
	        break;
	    case MIRExpressionToolType.TERADATA_FASTEXPORT:
	        ADD_ALL_BISON_RULES(fastExportBisonRules);
	        break;
	    case MIRExpressionToolType.TERADATA_FASTLOAD:
	        ADD_ALL_BISON_RULES(fastLoadBisonRules);
	        break;
	    case MIRExpressionToolType.SQOOP:
            ADD_ALL_BISON_RULES(sqoopBisonRules);	
            break;
	    }
    }

    /**
     * Translates a token code into another integer code. Values under 256 come back unchanged, and
     * a fixed list of codes from 256 to 270 maps to specific values. Every other code becomes 319,
     * including 267, 268 and anything above 270. Worked examples: 258 returns 338, 266 returns
     * 300, 100 returns 100 and 500 returns 319. Negative input also passes the first test and is
     * returned as is.
     */
    @Override
    protected int getBisonCode(int tokenCode) {
        // This single comparison passes the whole range below 256 through, so the switch only has
        // to list the larger codes.
        if(tokenCode<256) return tokenCode;
        switch(tokenCode) {
        case 256:return 376;
        // 257 has no return of its own and falls through to 258, so both give 338, the code the
        // SQL Server and Tableau flex entries carry.
        case 257:
        case 258:return 338;
        case 259:return 345;
        case 260:return 278;
        case 261:return 279;
        case 262:return 280;
        case 263:return 281;
        case 264:return 282;
        case 265:return 283;
        case 266:return 300;
        case 269:return 290;
        case 270:return 360;
        // The default also catches 267 and 268, which sit between listed cases, so they return 319
        // like any unlisted code.
        default:return 319;
        }
    }
}
