/*
 * Checks how the grammar shapes parse trees. Each case parses a text as the operation of a
 * classifier map and compares the tree, rendered by TestAnalyzer.render, with an expected string.
 * Cases vary the dialect or tool type to cover operator precedence, calls and windows, queries,
 * multi-statement scripts, the two forms of IF, and the two readings of double quotes. The last
 * case asserts a failed parse directly, because render cannot take the null that a failure
 * returns.
 */
package MITI.expression.analyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.MIRExpressionToolType;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;

import org.junit.jupiter.api.Test;

/** The branches of the grammar: operators, calls, queries, statements, IF and double quotes. */
class ParserBranchesTest {
    private final MIRLogger quiet = new MIRLogger(MessageLiteral.FATAL);

    /**
     * Builds a new GENERIC-tool analyzer for each text, so extra options or comments left by one
     * parse do not carry into the next.
     */
    private String parse(int lang, String text) throws Exception {
        return parse(new TestAnalyzer(quiet, MIRExpressionToolType.GENERIC, lang), text);
    }

    private static String parse(TestAnalyzer a, String text) throws Exception {
        // Only for texts expected to parse: parseMap returns null on failure, and render would
        // then be given null.
        return TestAnalyzer.render(a.parseMap(text));
    }

    @Test
    void operatorsBindByPrecedence() throws Exception {
        // NOT binds tighter than AND, AND tighter than OR, and * tighter than +, which binds
        // tighter than >. The expected tree is therefore OR(=, AND(NOT B, >(+(C, *(D, 2)), 3))).
        assertEquals("Formula(OR(=(A#77, 1), AND(NOT(B#77), >(+(C#77, *(D#77, 2)), 3))))",
                parse(MIRExpressionLangType.GENERIC, "A = 1 OR NOT B AND C + D * 2 > 3"));
        // The AND after BETWEEN is read as its upper bound, not as a logical AND. The chained ANDs
        // nest to the left, and ESCAPE becomes LIKE's third argument.
        assertEquals("Formula(AND(AND(BETWEEN(A#77, 1, 2), NOT IN(B#77, 1, 2)), NOT LIKE(C#77, 'x%', '!')))",
                parse(MIRExpressionLangType.GENERIC, "A BETWEEN 1 AND 2 AND B NOT IN (1, 2) AND C NOT LIKE 'x%' ESCAPE '!'"));
        // Under POSTGRES, :: renders as a CAST and unary minus as a one-argument -.
        assertEquals("Formula(||(-(A#77), CAST(B#77, VARCHAR(10))))",
                parse(MIRExpressionLangType.POSTGRES, "-A || B::VARCHAR(10)"));
    }

    @Test
    void callsCastsAndWindows() throws Exception {
        // A window renders as OVER, with the call as its first child, followed by PARTITION BY,
        // ORDER BY and the frame; DISTINCT wraps the argument.
        assertEquals("Formula(OVER(SUM(DISTINCT(A#77)), PARTITION BY(B#77), ORDER BY(DESC(C#77)), "
                + "ROWS(PRECEDING(UNBOUNDED), CURRENT ROW)))",
                parse(MIRExpressionLangType.GENERIC,
                        "SUM(DISTINCT A) OVER (PARTITION BY B ORDER BY C DESC ROWS BETWEEN UNBOUNDED PRECEDING AND CURRENT ROW)"));
        // CONVERT keeps its argument order: the type first and the style 120 last.
        assertEquals("Formula(+(CAST(A#77, DECIMAL(10,2)), CONVERT(VARCHAR(5), B#77, 120)))",
                parse(MIRExpressionLangType.SQL_SERVER, "CAST(A AS DECIMAL(10,2)) + CONVERT(VARCHAR(5), B, 120)"));
        assertEquals("Formula(EXTRACT(YEAR, D#77))", parse(MIRExpressionLangType.GENERIC, "EXTRACT(YEAR FROM D)"));
        // With the TABLEAU tool and the TOOL language, bracketed names are read and an ELSEIF adds
        // one more condition/value pair to the same IF node.
        TestAnalyzer tableau = new TestAnalyzer(quiet, MIRExpressionToolType.TABLEAU, MIRExpressionLangType.TOOL);
        assertEquals("Formula(IF(>(Sales#77, 0), 'up', <(Sales#77, 0), 'down', 'flat'))",
                parse(tableau, "IF [Sales] > 0 THEN 'up' ELSEIF [Sales] < 0 THEN 'down' ELSE 'flat' END"));
    }

    @Test
    void queriesWithStarsSetOperationsAndCommonTables() throws Exception {
        // UNION ALL renders as UNION. The common table X becomes a WITH child holding a Reference
        // to its query, the trailing ORDER BY belongs to the union, and T.* renders as *(T#75).
        assertEquals("Union:UNION(WITH(X(Reference(Select(SELECT(A#77), FROM(T#75))), X#24)), "
                + "Select(SELECT(*), FROM(X#75)), Select(SELECT(*(T#75), B#77), FROM(T#75)), ORDER BY(1))",
                parse(MIRExpressionLangType.GENERIC,
                        "WITH X AS (SELECT A FROM T) SELECT * FROM X UNION ALL SELECT T.*, B FROM T ORDER BY 1"));
        // A subquery inside IN is wrapped in a Reference statement.
        assertEquals("Select(SELECT(A#77), FROM(T#75), WHERE(IN(A#77, Reference(Select(SELECT(B#77), FROM(U#75))))))",
                parse(MIRExpressionLangType.GENERIC, "SELECT A FROM T WHERE A IN (SELECT B FROM U)"));
    }

    @Test
    void otherStatementsAndScripts() throws Exception {
        // Statements separated by semicolons render joined by "; "; a final semicolon adds no
        // empty statement.
        assertEquals("Delete(T#75, WHERE(=(A#77, 1))); Create(V#75, Select(SELECT(A#77), FROM(T#75))); Drop(V#75)",
                parse(MIRExpressionLangType.ORACLE, "DELETE FROM T WHERE A = 1; CREATE OR REPLACE VIEW V AS SELECT A FROM T;\nDROP VIEW V;"));
        assertEquals("Insert(T#75, VALUES(ROW(1, 'a'), ROW(2, 'b')))",
                parse(MIRExpressionLangType.GENERIC, "INSERT INTO T VALUES (1, 'a'), (2, 'b')"));
        // The leading SET search_path statement leaves no node; only the UPDATE is rendered.
        assertEquals("Update(T#75, SET(=(A#77, 1)))", parse(MIRExpressionLangType.POSTGRES, "SET search_path = s; UPDATE T SET A = 1"));
        TestAnalyzer oracle = new TestAnalyzer(quiet, MIRExpressionToolType.GENERIC, MIRExpressionLangType.ORACLE);
        // The (+) mark is left out of the tree and kept in the analyzer's extra options, which the
        // next line checks.
        assertEquals("Select(SELECT(A#77), FROM(T#75), WHERE(=(A#77, B#77)))", parse(oracle, "SELECT A FROM T WHERE A = B (+)"));
        assertEquals("[(+)]", oracle.getExtraOptions().toString());
        // TRUNCATE TABLE renders as a Delete of the table.
        assertEquals("Delete(ACC_SUMMARY#75)", parse(MIRExpressionLangType.GENERIC, "TRUNCATE TABLE ACC_SUMMARY"));
    }

    @Test
    void anIfReadsAsAStatementOnlyWhereItIsNoExpression() throws Exception {
        // An IF closed by END is an expression and becomes an IF operation. With statement bodies
        // and END IF it becomes a Branching statement of condition/body pairs, with the ELSE body
        // last.
        assertEquals("Formula(IF(>(A#77, 0), 1, 2))", parse(MIRExpressionLangType.ORACLE, "IF A > 0 THEN 1 ELSE 2 END"));
        assertEquals("Branching(>(A#77, 0), Body(Set(V#77, 1)), <(A#77, 0), Body(Return), Body(Set(V#77, 2)))",
                parse(MIRExpressionLangType.ORACLE, "IF A > 0 THEN V := 1; ELSIF A < 0 THEN RETURN; ELSE V := 2; END IF;"));
        // Under SQL_SERVER an IF without THEN takes a single statement, or a BEGIN ... END block,
        // as its body.
        assertEquals("Branching(>(@x#77, 0), Select(SELECT(1)), Body(Select(SELECT(2))))",
                parse(MIRExpressionLangType.SQL_SERVER, "IF (@x > 0) SELECT 1; ELSE BEGIN SELECT 2 END"));
    }

    @Test
    void doubleQuotesFollowTheAnalyzer() throws Exception {
        TestAnalyzer a = new TestAnalyzer(quiet, MIRExpressionToolType.GENERIC, MIRExpressionLangType.GENERIC);
        // By default double quotes delimit a name, so "A B" is one column name that contains a
        // space.
        assertEquals("Formula(=(A B#77, 'x'))", parse(a, "\"A B\" = 'x'"));
        a = new TestAnalyzer(quiet, MIRExpressionToolType.GENERIC, MIRExpressionLangType.GENERIC);
        // Set on a fresh analyzer before parsing, this makes double quotes delimit a string,
        // rendered as 'x'.
        a.supportDoubleQuoteStrings = true;
        assertEquals("Formula(=(A#77, 'x'))", parse(a, "A = \"x\""));
        // The unbalanced parenthesis fails the parse, so parseMap returns null.
        assertNull(a.parseMap("A = (1"));
    }
}
