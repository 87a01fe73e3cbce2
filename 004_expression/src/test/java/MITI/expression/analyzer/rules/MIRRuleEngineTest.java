/*
 * Checks how the rule engine tokenizes SQL and tool expressions for each dialect, by comparing
 * every token's toString, joined with spaces, against an expected string. Each call to tokens
 * builds new options and rules, then hands a lexer and the text to tokenize. Comments and any
 * set-aside text land in two shared lists, which JUnit 5 creates anew for each test method by
 * default.
 */
package MITI.expression.analyzer.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.MIRExpressionToolType;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.expression.analyzer.lexer.MIRFlexLexer;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The rule engine over the dialects' rule tables. */
class MIRRuleEngineTest {
    /**
     * Gathers the comments from every tokens call in one test, so an assertion on it has to come
     * before any later call in that test.
     */
    private final List<String> comments = new ArrayList<>();
    /**
     * Gathers text that tokenize sets aside instead of returning as a token, such as "TOP 10" in
     * the SQL Server test.
     */
    private final List<String> extra = new ArrayList<>();

    private String tokens(int tool, int lang, String text) throws Exception {
        // Options, rules and lexer are made fresh on each call, so no rule state carries over from
        // one dialect to the next.
        MIRParserOptions options = new MIRParserOptions(tool, lang, false, false, false);
        MIRGenericRules rules = new MIRGenericRules();
        // Rules are initialised with the same options the lexer is created from, before tokenize
        // runs.
        rules.init(options);
        return rules.tokenize(MIRFlexLexer.create(options), text, comments, extra).stream()
                .map(MIRRuleEngine.Token::toString).collect(Collectors.joining(" "));
    }

    /**
     * Shorthand that fixes the tool to generic, so only the language varies.
     */
    private String tokens(int lang, String text) throws Exception {
        return tokens(MIRExpressionToolType.GENERIC, lang, text);
    }

    @Test
    void longestPatternWins() throws Exception {
        // The two-space "UNION  ALL" gives a single token printed as UNION, so the match spans the
        // whitespace.
        assertEquals("338:a 389:UNION 338:b", tokens(MIRExpressionLangType.GENERIC, "a UNION  ALL b"));
        assertEquals("338:a 387:IS NOT DISTINCT FROM 338:b", tokens(MIRExpressionLangType.POSTGRES, "a IS NOT DISTINCT FROM b"));
        // Without DISTINCT FROM, "IS NOT" still matches as one token, and NULL stays a token of
        // its own.
        assertEquals("338:a 328:IS NOT 341:NULL", tokens(MIRExpressionLangType.POSTGRES, "a IS NOT NULL"));
    }

    @Test
    void aDialectEntryReplacesTheEarlierOne() throws Exception {
        // The same text "INT" prints with a different code under GENERIC than under ORACLE.
        assertEquals("290:INT", tokens(MIRExpressionLangType.GENERIC, "INT"));
        assertEquals("338:INT", tokens(MIRExpressionLangType.ORACLE, "INT"));
        // Under Teradata the short form "ins" is printed as INSERT.
        assertEquals("379:INSERT", tokens(MIRExpressionLangType.TERADATA, "ins"));
        assertEquals("398:WHERE", tokens(MIRExpressionLangType.GENERIC, "WHERE"));
        assertEquals("397:WHERE", tokens(MIRExpressionLangType.ORACLE_BI, "WHERE"));
    }

    @Test
    void newStatementEntriesOnlyWhereAStatementStarts() throws Exception {
        // Only the IF after the ";" prints as 316, while the IF inside the SELECT keeps 317.
        assertEquals("371:SELECT 317:IF 40:( 338:a 41:) 300:; 316:IF 338:a",
                tokens(MIRExpressionLangType.MYSQL, "SELECT IF(a); IF a"));
        // a skipped statement (320) ends at the statement end; the next one starts there
        assertEquals("392:UPDATE 338:t 374:SET 338:a 61:= 281:1",
                tokens(MIRExpressionLangType.POSTGRES, "SET search_path = s; UPDATE t SET a = 1"));
    }

    @Test
    void replacementsKeepTheSourceOrTakeTheNthElement() throws Exception {
        assertEquals("338:a 61:= 338:p", tokens(MIRExpressionLangType.TERADATA, "a = :p"));
        assertEquals("338:seq", tokens(MIRExpressionLangType.SQL_SERVER, "NEXT VALUE FOR seq"));
        assertEquals("338:?P? 62:>", tokens(MIRExpressionToolType.TABLEAU, MIRExpressionLangType.TOOL, "<[Sales].[P]> >"));
        assertEquals("338:SUM 40:( 41:) 351:OVER 40:( 41:)", tokens(MIRExpressionLangType.GENERIC, "SUM() OVER ()"));
        // The returned tokens are discarded; only what lands in extra is checked.
        tokens(MIRExpressionLangType.SQL_SERVER, "SELECT TOP 10 a");
        assertEquals("[TOP 10]", extra.toString());
    }

    @Test
    void flexRulesRewriteLexerTokens() throws Exception {
        assertEquals("338:a 328:IS 341:NULL", tokens(MIRExpressionLangType.POSTGRES, "a isnull"));
        assertEquals("286:CREATE 395:VIEW 338:v", tokens(MIRExpressionLangType.TERADATA, "CV v"));
        assertEquals("338:FIXED 40:( 360:Region 58:: 338:SUM 40:( 360:Sales 41:) 41:)",
                tokens(MIRExpressionToolType.TABLEAU, MIRExpressionLangType.TOOL, "{FIXED [Region] : SUM([Sales])}"));
    }

    @Test
    void sqlServerFunctionOptionSpelledOut() throws Exception {
        assertEquals("346:RETURNS NULL ON NULL INPUT", tokens(MIRExpressionLangType.SQL_SERVER, "RETURNS NULL ON NULL INPUT"));
    }

    @Test
    void aPrefixLetterBeforeAQuoteStaysANameWithoutEscapeStrings() throws Exception {
        assertEquals("371:SELECT 338:E 283:ab 310:FROM 338:t", tokens(MIRExpressionLangType.HIVE, "SELECT E'ab' FROM t"));
        assertEquals("338:E 338:A", tokens(MIRExpressionToolType.BO_REPORTER, MIRExpressionLangType.GENERIC, "E'ab' =A"));
        assertEquals("338:E 338:A", tokens(MIRExpressionToolType.BO_REPORTER, MIRExpressionLangType.GENERIC, "E'=A"));
    }

    @Test
    void genericLexerQuotesNumbersAndComments() throws Exception {
        assertEquals("360:A B 44:, 283:it's 44:, 283:n 44:, 280:1.5 44:, 282:1e3 44:, 281:0x1F 44:, 338:x",
                tokens(MIRExpressionLangType.GENERIC, "\"A B\", 'it''s', N'n', 1.5, 1e3, 0x1F, /* c */ x -- d"));
        // Both the block comment and the trailing line comment are left out of the tokens and
        // collected here, in source order.
        assertEquals("[/* c */, -- d]", comments.toString());
        // Two calls are joined with a space: SQL Server's [x] becomes one token, while Postgres's
        // [1] stays three.
        assertEquals("360:x 44:, 338:a 91:[ 281:1 93:]", tokens(MIRExpressionLangType.SQL_SERVER, "[x], a") + " "
                + tokens(MIRExpressionLangType.POSTGRES, "[1]"));
        // The expected token keeps the backslash in front of the escaped quote.
        assertEquals("283:a\\'b", tokens(MIRExpressionLangType.POSTGRES, "E'a\\'b'"));
    }
}
