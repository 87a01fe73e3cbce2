/*
 * Tests the parser end to end through TestAnalyzer, parsing texts in several dialects as a
 * classifier map's operation. The resulting trees are compared as rendered strings, and some nodes
 * are also walked directly to check name parts and references. The logger subclass records every
 * event into a list instead of writing it out. JUnit makes a new instance for each test method, so
 * each test starts with an empty list and can check which events were logged and in what order.
 */
package MITI.expression.analyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.MIRExpressionToolType;
import MITI.expression.MIRStatementNodeType;
import MITI.server.services.common.LogEvent;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRStatementNode;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.util.ArrayList;
import java.util.List;

/** What the parser does, through an analyzer as callers use it. */
class ParserTest {
    private final List<LogEvent> logged = new ArrayList<>();
    /**
     * Built at DEBUG level, so the detailed parsing message is captured along with the warning.
     */
    private final MIRLogger log = new MIRLogger(MessageLiteral.DEBUG) {
        @Override
        protected void record(LogEvent event) {
            logged.add(event);
        }
    };

    private TestAnalyzer analyzer(int lang) {
        return new TestAnalyzer(log, MIRExpressionToolType.GENERIC, lang);
    }

    @ParameterizedTest
    @ValueSource(ints = {MIRExpressionLangType.GENERIC, MIRExpressionLangType.ORACLE, MIRExpressionLangType.SQL_SERVER,
        MIRExpressionLangType.TERADATA, MIRExpressionLangType.HIVE})
    void selectWithJoinWhereGroupByAndFunctionInEachDialect(int lang) throws Exception {
        // The same text must give the same tree in each of the five dialects. A table or column
        // alias becomes an operation named by the alias, holding the aliased node and a name node
        // rendered #24.
        MIRExpression expr = analyzer(lang).parseMap("SELECT c.ID, SUM(o.AMOUNT) AS TOTAL FROM sales.CUSTOMER c "
                + "INNER JOIN sales.ORDERS o ON c.ID = o.CUST_ID WHERE o.STATUS = 'X' GROUP BY c.ID");

        assertEquals("Select(SELECT(c.ID#77, TOTAL(SUM(o.AMOUNT#77), TOTAL#24)), "
                + "FROM(c(sales.CUSTOMER#75, c#24), INNER JOIN(o(sales.ORDERS#75, o#24), ON(=(c.ID#77, o.CUST_ID#77)))), "
                + "WHERE(=(o.STATUS#77, 'X')), GROUP BY(c.ID#77))", TestAnalyzer.render(expr));
        // The FROM is the select's second child, and its first child is the alias operation around
        // the table node.
        MIRStatementNode select = expr.getStatementNodes().first();
        MIROperationNode from = (MIROperationNode) select.getExpressionNodeByPosition().get(1);
        MIRElementNode table = (MIRElementNode) ((MIROperationNode) from.getExpressionNodeByPosition().get(0))
                .getExpressionNodeByPosition().get(0);
        // The schema part keeps source element type 0, while the table part gets 75.
        assertEquals("sales:0 CUSTOMER:75", parts(table));
        MIROperationNode items = (MIROperationNode) select.getExpressionNodeByPosition().get(0);
        // The alias qualifier c of c.ID is typed 75, the same as the table name, and ID is typed
        // 77.
        assertEquals("c:75 ID:77", parts((MIRElementNode) items.getExpressionNodeByPosition().get(0)));
    }

    /**
     * Lists each name part as name:sourceElementType, separated by spaces.
     */
    private static String parts(MIRElementNode node) {
        StringBuilder sb = new StringBuilder();
        for (MIRElementNamePart p : node.getElementNamePartByPosition())
            sb.append(sb.length() > 0 ? " " : "").append(p.getName()).append(':').append(p.getSourceElementType());
        return sb.toString();
    }

    @Test
    void insertUpdateFormulaAndSubqueryThroughReference() throws Exception {
        TestAnalyzer a = analyzer(MIRExpressionLangType.GENERIC);
        assertEquals("Insert(T#75, COLUMNS(A#77, B#77), Select(SELECT(X#77, +(Y#77, 1)), FROM(S#75)))",
                TestAnalyzer.render(a.parseMap("INSERT INTO T (A, B) SELECT X, Y + 1 FROM S")));
        assertEquals("Update(T#75, SET(=(A#77, 'x')), WHERE(>(B#77, 2)))",
                TestAnalyzer.render(a.parseMap("UPDATE T SET A = 'x' WHERE B > 2")));
        // A bare expression parses into a Formula statement.
        assertEquals("Formula(CASE(WHEN(>(A#77, 0), A#77), ELSE(0)))",
                TestAnalyzer.render(a.parseMap("CASE WHEN A > 0 THEN A ELSE 0 END")));

        // A derived table is not inlined: the alias operation's first child is a REFERENCE
        // statement, whose referenced node is the inner Select.
        MIRExpression expr = a.parseMap("SELECT d.X FROM (SELECT A AS X FROM T) d");
        MIROperationNode from = (MIROperationNode) expr.getStatementNodes().first().getExpressionNodeByPosition().get(1);
        MIROperationNode alias = (MIROperationNode) from.getExpressionNodeByPosition().get(0);
        MIRStatementNode ref = (MIRStatementNode) alias.getExpressionNodeByPosition().get(0);
        assertEquals(MIRStatementNodeType.REFERENCE, ref.getStatementType());
        MIRStatementNode sub = (MIRStatementNode) ref.getReferencedExpressionNodes().first();
        assertEquals("Select(SELECT(X(A#77, X#24)), FROM(T#75))", TestAnalyzer.render(sub));
    }

    @Test
    void dialectRulesShowInTheTreeAndCommentsComeBack() throws Exception {
        // Under ORACLE, MINUS becomes a Union statement named EXCEPT.
        assertEquals("Union:EXCEPT(Select(SELECT(A#77), FROM(T#75)), Select(SELECT(A#77), FROM(U#75)))",
                TestAnalyzer.render(analyzer(MIRExpressionLangType.ORACLE).parseMap("SELECT A FROM T MINUS SELECT A FROM U")));
        TestAnalyzer td = analyzer(MIRExpressionLangType.TERADATA);
        // TERADATA accepts SEL and a spaced < >. The comments stay out of the tree and come back
        // from getComments in text order, one per line.
        assertEquals("Select(SELECT(A#77), FROM(T#75), WHERE(<>(A#77, B#77)))",
                TestAnalyzer.render(td.parseMap("SEL A /* one */ FROM T -- two\n WHERE A < > B")));
        assertEquals("/* one */\n-- two", td.getComments());

        // The BO_REPORTER formula starts with =, separates arguments with ";", reads <Sales> as a
        // name and "2020" as a string, and turns Where into an operation over the aggregate.
        TestAnalyzer bo = new TestAnalyzer(log, MIRExpressionToolType.BO_REPORTER, MIRExpressionLangType.GENERIC);
        assertEquals("Formula(IF(>(Sales#77, 0), WHERE(Sum(Sales#77), =(Year#77, '2020')), 0))",
                TestAnalyzer.render(bo.parseMap("=If(<Sales> > 0; Sum(<Sales>) Where (<Year> = \"2020\"); 0)")));
    }

    @Test
    void syntaxErrorLogsTheWarningWithThePathAndTheErrorsWhereAndWhat() throws Exception {
        TestAnalyzer a = analyzer(MIRExpressionLangType.GENERIC);
        // The comma directly before FROM is a syntax error, so the parse fails and the result is
        // null.
        assertNull(a.parseMap("SELECT A,\nFROM T"));

        assertFalse(logged.isEmpty());
        // The first event is the warning, whose text names the object by a path containing the
        // map's name MAP; the second event is the DEBUG detail.
        LogEvent warning = logged.get(0);
        assertEquals(MessageLiteral.WARNING, warning.getLevel());
        assertTrue(warning.getText().contains("MAP"), warning.getText());
        assertEquals(1, a.errors.size());
        // The token carries its line, 2 because of the newline. The context is the parsed text
        // with that newline shown as a space.
        assertEquals("FROM (line 2)|Unexpected 'FROM'|SELECT A, FROM T", a.errors.get(0));
        assertEquals(MessageLiteral.DEBUG, logged.get(1).getLevel());
    }
}
