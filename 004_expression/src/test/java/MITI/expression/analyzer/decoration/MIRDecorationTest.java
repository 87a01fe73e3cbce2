/*
 * Tests the lineage the analyzer builds after parsing, using ModelAnalyzers that hold a few
 * registered tables. Each case parses SQL, a tool formula, a script or a stored procedure body. It
 * then reads the feature maps on the destination columns and prints their source features as a
 * sorted list of Table.Column names. Most cases parse into a fresh, empty target table through
 * map() and look its columns up with mapOf. Others build their own analyzers through accounts() or
 * returning() and read results with lineage(). Some change the shared analyzer's dialect partway
 * through a test with setDatabaseType. The last test renders column expressions back to text
 * through a converter subclass and the reference printer.
 */
package MITI.expression.analyzer.decoration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.MIRExpressionToolType;
import MITI.expression.MIRStatementNodeType;
import MITI.expression.analyzer.ModelAnalyzer;
import MITI.expression.converter.MIRExpressionConverter;
import MITI.expression.converter.MIRRefExpressionPrinter;
import MITI.sdk.MIRArgument;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRType;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/** Lineage from parsed expressions, and the printers over it. */
class MIRDecorationTest {
    /**
     * JUnit creates a new instance for each test method, so tables registered here and dialect
     * changes stay within one test.
     */
    private final ModelAnalyzer analyzer = new ModelAnalyzer();
    private final MIRDataSet customer = analyzer.table("CUSTOMER", "ID", "NAME");
    private final MIRDataSet orders = analyzer.table("ORDERS", "CUST_ID", "AMOUNT", "STATUS");
    /**
     * Replaced by each map() call; mapOf always reads from the most recent target.
     */
    private MIRDataSet target;

    /** Parses the query into a classifier map whose destination is a new, empty table. */
    private MIRClassifierMap map(String sql) throws Exception {
        // A new target on each call, so columns created by an earlier map() in the same test are
        // not seen.
        target = new MIRDataSet();
        MIRClassifierMap cm = new MIRClassifierMap();
        cm.setOperation(sql);
        // Set before parsing, so getDstFeature creates the target's columns as the select list is
        // read.
        cm.addDestinationClassifier(target);
        assertTrue(analyzer.parse(cm));
        return cm;
    }

    private static String sources(MIRFeatureMap fm) {
        // Sorted so that the string does not depend on the order in which sources were added. For
        // example, a condition reading o.STATUS, c.ID and o.CUST_ID prints as CUSTOMER.ID
        // ORDERS.CUST_ID ORDERS.STATUS.
        return fm.getSourceFeatures().stream().map(f -> f.getClassifier().getName() + "." + f.getName())
                .sorted().collect(Collectors.joining(" "));
    }

    private MIRFeatureMap mapOf(String column) {
        return target.getFeature(column).getDestinationOfFeatureMap();
    }

    @Test
    void queryLineage() throws Exception {
        MIRClassifierMap cm = map("SELECT c.ID, UPPER(c.NAME) AS NAME, SUM(o.AMOUNT) FROM CUSTOMER c JOIN ORDERS o "
                + "ON c.ID = o.CUST_ID WHERE o.STATUS = 'X' GROUP BY c.ID, c.NAME");

        // Not sorted here, so this also checks that the sources follow FROM order, CUSTOMER before
        // ORDERS.
        assertEquals("CUSTOMER ORDERS", cm.getSourceClassifiers().stream().map(MIRElement::getName).collect(Collectors.joining(" ")));
        assertEquals("CUSTOMER.ID", sources(mapOf("ID")));
        assertEquals("CUSTOMER.NAME", sources(mapOf("NAME")));
        // An expression without an alias names its target column by its own text.
        assertEquals("ORDERS.AMOUNT", sources(mapOf("SUM(o.AMOUNT)")));
        // Columns read in ON and WHERE feed the condition feature rather than any output column.
        assertEquals("CUSTOMER.ID ORDERS.CUST_ID ORDERS.STATUS", sources(mapOf("SQL CONDITION")));
        // A column computed by a function keeps its expression as a REFERENCE, whose referenced
        // node is the UPPER call.
        MIRStatementNode ref = mapOf("NAME").getExpression().getStatementNodes().first();
        assertEquals(MIRStatementNodeType.REFERENCE, ref.getStatementType());
        assertEquals("UPPER", ref.getReferencedExpressionNodes().first().getName());
    }

    @Test
    void starUnknownTablesAndFunctions() throws Exception {
        // The * expands to one target column for each column of CUSTOMER.
        map("SELECT * FROM CUSTOMER");
        assertEquals("CUSTOMER.ID", sources(mapOf("ID")));
        assertEquals("CUSTOMER.NAME", sources(mapOf("NAME")));

        // NOPE is not registered, so it is recorded as unresolved; MYFUNC is not a known function,
        // so it reaches setUnknownOperation.
        map("SELECT MYFUNC(x.A) AS F FROM NOPE x");
        assertEquals("[NOPE]", analyzer.unresolved.toString());
        assertEquals("[MYFUNC]", analyzer.unknownOperations.toString());
    }

    @Test
    void derivedTablesPassTheirColumnsOn() throws Exception {
        // Common and derived tables pass lineage through their aliases. d.N reaches CUSTOMER.NAME
        // through N, and the join d.ID = o2.K reaches both base columns.
        map("WITH o2 AS (SELECT CUST_ID AS K, AMOUNT FROM ORDERS) "
                + "SELECT d.N AS N, o2.AMOUNT FROM (SELECT NAME AS N, ID FROM CUSTOMER) d, o2 WHERE d.ID = o2.K");
        assertEquals("CUSTOMER.NAME", sources(mapOf("N")));
        assertEquals("ORDERS.AMOUNT", sources(mapOf("AMOUNT")));
        assertEquals("CUSTOMER.ID ORDERS.CUST_ID", sources(mapOf("SQL CONDITION")));

        // a quoted derived column matches only exactly where quoted names keep their case
        analyzer.setDatabaseType(MIRExpressionLangType.ORACLE);
        // The target column is named AMT, and only the unquoted alias amt matches x.amt, so the
        // source is STATUS.
        map("SELECT x.amt FROM (SELECT AMOUNT AS \"Amt\", STATUS AS amt FROM ORDERS) x");
        assertEquals("ORDERS.STATUS", sources(mapOf("AMT")));
    }

    @Test
    void qualifiedColumnTimesAValue() throws Exception {
        // o.* expands over ORDERS; the computed column reads only AMOUNT, since the constant 2
        // adds no source.
        map("SELECT o.*, o.AMOUNT * 2 AS DOUBLE_AMT FROM ORDERS o");
        assertEquals("ORDERS.AMOUNT", sources(mapOf("DOUBLE_AMT")));
        assertEquals("ORDERS.STATUS", sources(mapOf("STATUS")));
    }

    @Test
    void updatedTablesThatAreReadAndTargetsNamedByTheirAlias() throws Exception {
        MIRClassifierMap cm = new MIRClassifierMap();
        // The updated table is also read, so CUSTOMER joins ORDERS (from the subquery) among the
        // sources, and NAME lists itself as a source.
        cm.setOperation("UPDATE CUSTOMER SET NAME = NAME || (SELECT MAX(o.STATUS) FROM ORDERS o WHERE o.CUST_ID = CUSTOMER.ID)");
        assertTrue(analyzer.parse(cm));
        assertEquals("CUSTOMER ORDERS", cm.getSourceClassifiers().stream().map(MIRElement::getName).sorted().collect(Collectors.joining(" ")));
        assertEquals("CUSTOMER.NAME ORDERS.STATUS", sources(customer.getFeature("NAME").getDestinationOfFeatureMap()));

        cm = new MIRClassifierMap();
        // The UPDATE names its target by the alias o, and the next assertion checks that the
        // destination is the ORDERS table behind that alias.
        cm.setOperation("UPDATE o SET o.AMOUNT = s.T FROM ORDERS o JOIN (SELECT ID, COUNT(NAME) AS T FROM CUSTOMER GROUP BY ID) s "
                + "ON o.CUST_ID = s.ID");
        assertTrue(analyzer.parse(cm));
        assertSame(orders, cm.getDestinationClassifier());
        // AMOUNT gets s.T, which traces through COUNT(NAME) in the derived table to CUSTOMER.NAME.
        assertEquals("CUSTOMER.NAME", sources(orders.getFeature("AMOUNT").getDestinationOfFeatureMap()));
    }

    @Test
    void formulaLineageAndTheSimpleExpressionDrop() throws Exception {
        MIRClassifierMap cm = new MIRClassifierMap();
        cm.addSourceClassifier(orders);
        MIRFeatureMap fm = new MIRFeatureMap();
        cm.addFeatureMap(fm);
        fm.setOperation("CUST_ID + AMOUNT * 2");
        assertTrue(analyzer.parse(fm));
        // Both columns in the formula become sources; the constant adds none.
        assertEquals("ORDERS.AMOUNT ORDERS.CUST_ID", sources(fm));

        // With optimize on, a formula that is a single column is dropped after its lineage is
        // recorded.
        analyzer.optimize = true;
        MIRFeatureMap simple = new MIRFeatureMap();
        cm.addFeatureMap(simple);
        MIRFeature dst = new MIRDataAttribute();
        new MIRDataSet().addFeature(dst);
        simple.addDestinationFeature(dst);
        simple.setOperation("AMOUNT");
        assertTrue(analyzer.parse(simple));
        // No expression is kept and the operation text is emptied, yet AMOUNT stays as the source.
        assertNull(simple.getExpression());
        assertEquals("", simple.getOperation());
        assertEquals("ORDERS.AMOUNT", sources(simple));
    }

    @Test
    void storedProcedureGetsResultAndParameterSets() throws Exception {
        MIRStoredProcedure sp = new MIRStoredProcedure();
        sp.setName("P");
        sp.setSemantics("SELECT ID, NAME AS N FROM CUSTOMER WHERE ID > 0");
        MIRArgument arg = new MIRArgument();
        arg.setName("MIN_ID");
        MIRType type = new MIRType();
        arg.addType(type);
        sp.addArgument(arg);
        // Parsing creates a result data set named after the procedure, fed by a classifier map
        // from the query. It also creates a parameters data set with one feature per argument.
        assertTrue(analyzer.parse(sp));

        target = sp.getResultDataSet();
        assertEquals("P", target.getName());
        MIRClassifierMap cm = target.getDestinationOfClassifierMap();
        assertEquals("CUSTOMER", cm.getSourceClassifiers().first().getName());
        assertEquals("CUSTOMER.ID", sources(mapOf("ID")));
        assertEquals("CUSTOMER.NAME", sources(mapOf("N")));
        assertEquals("P_params", sp.getParametersDataSet().getName());
        MIRFeature param = sp.getParametersDataSet().getFeature("MIN_ID");
        // Each parameter feature has native type Parameter and holds the argument's own MIRType
        // instance.
        assertEquals("Parameter", param.getNativeType());
        assertSame(type, param.getType());
        assertTrue(sp.getParametersDataSet().getDestinationOfClassifierMap() != null);
    }

    /** An analyzer of the dialect over the tables TXNS and ACC_SUMMARY. */
    private static ModelAnalyzer accounts(int lang) {
        return accounts(MIRExpressionToolType.GENERIC, lang);
    }

    private static ModelAnalyzer accounts(int tool, int lang) {
        ModelAnalyzer a = new ModelAnalyzer(tool, lang);
        // Registered on a new analyzer each call, so analyzers from accounts() share no tables.
        a.table("TXNS", "ACC_ID", "KIND", "AMOUNT");
        a.table("ACC_SUMMARY", "ACC", "TOT");
        return a;
    }

    private static String lineage(ModelAnalyzer a, String table, String column) {
        // The key must be the upper-cased name that table() stores, for example MEASURES for the
        // Measures table.
        return sources(a.tables.get(table).getFeature(column).getDestinationOfFeatureMap());
    }

    @Test
    void mergeMapsItsBranchesIntoTheTargetAndItsJoinIntoTheCondition() throws Exception {
        ModelAnalyzer a = accounts(MIRExpressionLangType.ORACLE);
        MIRClassifierMap cm = new MIRClassifierMap();
        // MERGE makes ACC_SUMMARY the destination: its UPDATE and INSERT branches feed the
        // columns, and its ON clause feeds the condition.
        cm.setOperation("MERGE INTO ACC_SUMMARY s USING (SELECT ACC_ID, SUM(AMOUNT) AS T FROM TXNS GROUP BY ACC_ID) x "
                + "ON (s.ACC = x.ACC_ID) WHEN MATCHED THEN UPDATE SET s.TOT = x.T "
                + "WHEN NOT MATCHED THEN INSERT (ACC, TOT) VALUES (x.ACC_ID, x.T)");
        assertTrue(a.parse(cm));
        assertSame(a.tables.get("ACC_SUMMARY"), cm.getDestinationClassifier());
        // TOT gets x.T, which is SUM(AMOUNT) in the USING query, so its source is TXNS.AMOUNT.
        assertEquals("TXNS.AMOUNT", lineage(a, "ACC_SUMMARY", "TOT"));
        assertEquals("TXNS.ACC_ID", lineage(a, "ACC_SUMMARY", "ACC"));
        assertEquals("ACC_SUMMARY.ACC TXNS.ACC_ID", lineage(a, "ACC_SUMMARY", "SQL CONDITION"));
    }

    @Test
    void pivotFeedsEachValueColumnFromTheAggregateAndPassesTheRestOn() throws Exception {
        // The dialect set here stays in force for every later map() call in this test.
        analyzer.setDatabaseType(MIRExpressionLangType.ORACLE);
        analyzer.table("TXNS", "ACC_ID", "KIND", "AMOUNT");
        map("SELECT * FROM (SELECT ACC_ID, KIND, AMOUNT FROM TXNS) PIVOT (SUM(AMOUNT) FOR KIND IN ('A' AS A, 'B' AS B))");
        // The pivot output is the columns that are neither aggregated nor pivoted, here ACC_ID,
        // then one column per IN value, named by its alias.
        assertEquals("ACC_ID A B", target.getFeatureByPosition().stream().map(MIRElement::getName).collect(Collectors.joining(" ")));
        // Each value column reads both the aggregated AMOUNT and the pivoting KIND.
        assertEquals("TXNS.AMOUNT TXNS.KIND", sources(mapOf("A")));
        assertEquals("TXNS.AMOUNT TXNS.KIND", sources(mapOf("B")));
        assertEquals("TXNS.ACC_ID", sources(mapOf("ACC_ID")));
    }

    @Test
    void statementsOfProcedureBodiesGiveTheirOwnLineage() throws Exception {
        ModelAnalyzer oracle = accounts(MIRExpressionLangType.ORACLE);
        MIRClassifierMap cm = new MIRClassifierMap();
        // The declaration and the assignment add no lineage; only the INSERT inside the block
        // feeds ACC_SUMMARY.
        cm.setOperation("DECLARE v NUMBER; BEGIN v := 1; INSERT INTO ACC_SUMMARY (ACC, TOT) "
                + "SELECT ACC_ID, SUM(AMOUNT) FROM TXNS GROUP BY ACC_ID; END;");
        assertTrue(oracle.parse(cm));
        assertEquals("TXNS.AMOUNT", lineage(oracle, "ACC_SUMMARY", "TOT"));

        ModelAnalyzer sqlServer = accounts(MIRExpressionLangType.SQL_SERVER);
        cm = new MIRClassifierMap();
        // The SQL_SERVER IF takes the INSERT as its body, and that INSERT's lineage still counts.
        cm.setOperation("BEGIN DECLARE @x INT; SET @x = 1; IF @x > 0 INSERT INTO ACC_SUMMARY (ACC, TOT) "
                + "SELECT ACC_ID, AMOUNT FROM TXNS; END");
        assertTrue(sqlServer.parse(cm));
        assertEquals("TXNS.AMOUNT", lineage(sqlServer, "ACC_SUMMARY", "TOT"));
        assertEquals("TXNS.ACC_ID", lineage(sqlServer, "ACC_SUMMARY", "ACC"));

        ModelAnalyzer procedure = accounts(MIRExpressionLangType.ORACLE);
        MIRStoredProcedure sp = new MIRStoredProcedure();
        sp.setName("LOAD_SUMMARY");
        // The procedure header, its parameter and its local variable are skipped; lineage comes
        // from the INSERT inside the IF.
        sp.setSemantics("CREATE OR REPLACE PROCEDURE LOAD_SUMMARY (p_kind IN VARCHAR2) IS n NUMBER := 0; BEGIN "
                + "IF p_kind IS NOT NULL THEN INSERT INTO ACC_SUMMARY (ACC, TOT) SELECT ACC_ID, SUM(AMOUNT) FROM TXNS "
                + "GROUP BY ACC_ID; END IF; END LOAD_SUMMARY;");
        assertTrue(procedure.parse(sp));
        assertEquals("TXNS.AMOUNT", lineage(procedure, "ACC_SUMMARY", "TOT"));
        assertEquals("TXNS.ACC_ID", lineage(procedure, "ACC_SUMMARY", "ACC"));
    }

    /**
     * No destination is set in advance, so the parsed statements determine it.
     */
    private static MIRClassifierMap script(ModelAnalyzer a, String text) throws Exception {
        MIRClassifierMap cm = new MIRClassifierMap();
        cm.setOperation(text);
        assertTrue(a.parse(cm));
        return cm;
    }

    /** The sources of the formula, parsed as the operation of a feature map of its own. */
    private static String formula(ModelAnalyzer a, String text) throws Exception {
        MIRFeatureMap fm = new MIRFeatureMap();
        fm.setOperation(text);
        assertTrue(a.parse(fm));
        return sources(fm);
    }

    @Test
    void toolFormulasEndTheirIfWithoutEnd() throws Exception {
        // Each row holds a tool type, a language, a formula and the expected sources; none of the
        // IFs is closed by END.
        for (Object[] c : new Object[][] {
                {MIRExpressionToolType.COGNOS, MIRExpressionLangType.TOOL, "if ([Sales].[Revenue] > 1000) then ('Big') else ('Small')", "Sales.Revenue"},
                {MIRExpressionToolType.IBM_DATASTAGE, MIRExpressionLangType.BASIC, "If BALANCE > 0 Then BALANCE Else 0", "ACCOUNTS.BALANCE"},
                {MIRExpressionToolType.BO_WEBI, MIRExpressionLangType.GENERIC,
                    "If [Revenue] > 1000 Then \"Big\" ElseIf [Revenue] > 100 Then \"Mid\" Else \"Small\"", "Sales.Revenue"}}) {
            // A fresh analyzer for each row, registering both tables, so each formula is resolved
            // against Sales and ACCOUNTS alone.
            ModelAnalyzer a = new ModelAnalyzer((int) c[0], (int) c[1]);
            a.table("Sales", "Revenue");
            a.table("ACCOUNTS", "BALANCE");
            assertEquals(c[3], formula(a, (String) c[2]));
        }
    }

    @Test
    void mdxSetsAreReadAndCalculatedMembersMapIntoTheirParent() throws Exception {
        ModelAnalyzer mdx = new ModelAnalyzer(MIRExpressionToolType.SQL_SERVER_AS, MIRExpressionLangType.MDX);
        MIRDataSet measures = mdx.table("Measures", "Revenue", "Cost");
        // Only Measures.Revenue reaches the sources; the set of Date members adds none.
        assertEquals("Measures.Revenue", formula(mdx, "Aggregate({[Date].[Year].&[2022], [Date].[Year].&[2023]}, [Measures].[Revenue])"));
        // CALCULATE adds nothing. CREATE MEMBER on [Measures] makes the Measures table the
        // destination, and getDstFeature adds Margin to it.
        MIRClassifierMap cm = script(mdx, "CALCULATE; CREATE MEMBER CURRENTCUBE.[Measures].[Margin] AS [Measures].[Revenue] - [Measures].[Cost];");
        assertSame(measures, cm.getDestinationClassifier());
        assertEquals("Measures.Cost Measures.Revenue", lineage(mdx, "MEASURES", "Margin"));
    }

    @Test
    void verticaParametersOfACallAreConstants() throws Exception {
        analyzer.setDatabaseType(MIRExpressionLangType.VERTICA);
        analyzer.table("ACCOUNTS", "BALANCE", "BRANCH_ID", "MODEL_NAME");
        // Values after USING PARAMETERS are constants, so model_name is not read as the MODEL_NAME
        // column even though the table has one.
        map("SELECT PREDICT_LINEAR_REG(BALANCE, BRANCH_ID USING PARAMETERS model_name='bal_model') AS P FROM ACCOUNTS");
        assertEquals("ACCOUNTS.BALANCE ACCOUNTS.BRANCH_ID", sources(mapOf("P")));
    }

    @Test
    void teradataScriptsReadTheFileTheyImportAndWriteTheOneTheyExport() throws Exception {
        // Each row holds a load tool type and a script whose input file is ACC_IN; the loop
        // registers that file as a table.
        for (Object[] c : new Object[][] {
                {MIRExpressionToolType.BTEQ, "IMPORT DATA FILE = ACC_IN; USING (ACC VARCHAR(10), TOT VARCHAR(20)) "
                    + "INSERT INTO ACC_SUMMARY (ACC, TOT) VALUES (:ACC, :TOT);"},
                {MIRExpressionToolType.TERADATA_FASTLOAD, "SESSIONS 2; DEFINE ACC (VARCHAR(10)), TOT (VARCHAR(20)) FILE = ACC_IN; "
                    + "BEGIN LOADING ACC_SUMMARY ERRORFILES E1, E2; INSERT INTO ACC_SUMMARY (ACC, TOT) VALUES (:ACC, :TOT); END LOADING;"}}) {
            ModelAnalyzer a = accounts((int) c[0], MIRExpressionLangType.TERADATA);
            MIRDataSet file = a.table("ACC_IN", "ACC", "TOT");
            // The input file becomes a source of the script's map and feeds the INSERT through the
            // :ACC and :TOT host variables.
            assertTrue(script(a, (String) c[1]).containsSourceClassifier(file));
            assertEquals("ACC_IN.ACC", lineage(a, "ACC_SUMMARY", "ACC"));
            assertEquals("ACC_IN.TOT", lineage(a, "ACC_SUMMARY", "TOT"));
        }
        ModelAnalyzer fastExport = accounts(MIRExpressionToolType.TERADATA_FASTEXPORT, MIRExpressionLangType.TERADATA);
        MIRDataSet file = fastExport.table("ACC_OUT", "ACC_ID", "TOT");
        // In the export script the OUTFILE becomes the map's destination, and the SELECT's columns
        // map into it.
        assertSame(file, script(fastExport, ".BEGIN EXPORT SESSIONS 2; .EXPORT OUTFILE ACC_OUT; "
                + "SELECT ACC_ID, SUM(AMOUNT) AS TOT FROM TXNS GROUP BY ACC_ID; .END EXPORT;").getDestinationClassifier());
        assertEquals("TXNS.ACC_ID", lineage(fastExport, "ACC_OUT", "ACC_ID"));
        assertEquals("TXNS.AMOUNT", lineage(fastExport, "ACC_OUT", "TOT"));
    }

    /** An analyzer of the dialect whose getOutput gives a map into a new table named after the DML's target. */
    private static ModelAnalyzer returning(int lang, List<MIRClassifierMap> outputs) {
        // getOutput is overridden to map into a new table named after the target plus _OUT. Each
        // map it returns is appended to outputs, in call order.
        ModelAnalyzer a = new ModelAnalyzer(MIRExpressionToolType.GENERIC, lang) {
            @Override
            public MIRClassifierMap getOutput(MIRElementNode target, Collection<MIRClassifier> srcAttributes, byte direction) {
                MIRClassifierMap out = new MIRClassifierMap();
                // table() registers the new table as well, replacing any earlier one of the same
                // name.
                out.addDestinationClassifier(table(target.getName() + "_OUT"));
                outputs.add(out);
                return out;
            }
        };
        a.table("ACCOUNTS", "ACC_ID", "BALANCE");
        a.table("TXNS", "TXN_ID", "ACC_ID", "AMOUNT", "TXN_DATE");
        a.table("ACC_SUMMARY", "ACC", "TOT");
        return a;
    }

    /** Each output map's column maps, in the order getOutput was called. */
    private static String described(List<MIRClassifierMap> outputs) {
        // Entries within each map are sorted; the maps themselves stay in call order.
        return outputs.stream().map(m -> m.getFeatureMaps().stream().map(fm -> fm.getDestinationFeature().getName() + " <- " + sources(fm))
                .sorted().collect(Collectors.joining("; "))).collect(Collectors.toList()).toString();
    }

    @Test
    void returningAndOutputKeepTheDmlLineageAndMapIntoTheAnalyzersOutput() throws Exception {
        List<MIRClassifierMap> outputs = new ArrayList<>();
        ModelAnalyzer a = returning(MIRExpressionLangType.ORACLE, outputs);
        // The RETURNING clause leaves the update's own lineage as it is: BALANCE still reads
        // itself.
        script(a, "UPDATE ACCOUNTS SET BALANCE = BALANCE * 2 WHERE ACC_ID = 7 RETURNING BALANCE INTO :new_bal");
        assertEquals("ACCOUNTS.BALANCE", lineage(a, "ACCOUNTS", "BALANCE"));
        // The same analyzer, now set to SQL_SERVER, parses a DELETE with OUTPUT; its WHERE still
        // feeds the condition.
        a.setDatabaseType(MIRExpressionLangType.SQL_SERVER);
        script(a, "DELETE FROM TXNS OUTPUT deleted.TXN_ID, deleted.AMOUNT INTO TXNS_ARCHIVE (TXN_ID, AMOUNT) WHERE TXN_DATE < '2020-01-01'");
        assertEquals("TXNS.TXN_DATE", lineage(a, "TXNS", "SQL CONDITION"));
        // Two output maps: the UPDATE's returned BALANCE, then the DELETE's deleted.AMOUNT and
        // deleted.TXN_ID, each traced to its own table column.
        assertEquals("[BALANCE <- ACCOUNTS.BALANCE, AMOUNT <- TXNS.AMOUNT; TXN_ID <- TXNS.TXN_ID]", described(outputs));
    }

    @Test
    void insertsReturnTheirTargetsColumnsAndOracleSpellsReturningReturn() throws Exception {
        List<MIRClassifierMap> outputs = new ArrayList<>();
        ModelAnalyzer a = returning(MIRExpressionLangType.ORACLE, outputs);
        script(a, "INSERT INTO TXNS (ACC_ID, AMOUNT) VALUES (7, 10) RETURNING TXN_ID INTO :new_id");
        // Under ORACLE, RETURN is accepted in place of RETURNING.
        script(a, "UPDATE ACCOUNTS SET BALANCE = BALANCE * 2 WHERE ACC_ID = 7 RETURN BALANCE INTO :new_bal");
        ModelAnalyzer sqlServer = returning(MIRExpressionLangType.SQL_SERVER, outputs);
        script(sqlServer, "INSERT INTO TXNS (ACC_ID, AMOUNT) OUTPUT inserted.TXN_ID, inserted.AMOUNT INTO TXNS_ARCHIVE (TXN_ID, AMOUNT) "
                + "SELECT ACC_ID, BALANCE FROM ACCOUNTS");
        assertEquals("ACCOUNTS.BALANCE", lineage(sqlServer, "TXNS", "AMOUNT"));
        // Both analyzers append to one list: the first INSERT's TXN_ID, the UPDATE's BALANCE, then
        // the SQL_SERVER INSERT's two columns. inserted.AMOUNT traces to TXNS.AMOUNT, not to
        // ACCOUNTS.BALANCE.
        assertEquals("[TXN_ID <- TXNS.TXN_ID, BALANCE <- ACCOUNTS.BALANCE, AMOUNT <- TXNS.AMOUNT; TXN_ID <- TXNS.TXN_ID]", described(outputs));
    }

    @Test
    void mergeOutputFollowsItsLastBranch() throws Exception {
        List<MIRClassifierMap> outputs = new ArrayList<>();
        ModelAnalyzer a = returning(MIRExpressionLangType.SQL_SERVER, outputs);
        script(a, "MERGE INTO ACCOUNTS AS t USING TXNS AS s ON t.ACC_ID = s.ACC_ID WHEN MATCHED THEN UPDATE SET BALANCE = s.AMOUNT "
                + "OUTPUT inserted.BALANCE INTO ACC_SUMMARY (TOT);");
        assertEquals("TXNS.AMOUNT", lineage(a, "ACCOUNTS", "BALANCE"));
        // The output column traces to the branch's target column ACCOUNTS.BALANCE, not to the
        // TXNS.AMOUNT that the branch writes into it.
        assertEquals("[BALANCE <- ACCOUNTS.BALANCE]", described(outputs));
    }

    @Test
    void teradataCreateTableAsSkipsWithDataAndItsIndex() throws Exception {
        ModelAnalyzer a = accounts(MIRExpressionLangType.TERADATA);
        // Added here because accounts() registers only TXNS and ACC_SUMMARY.
        a.table("ACCOUNTS", "ACC_ID", "BALANCE");
        // WITH NO DATA and PRIMARY INDEX add nothing; the aliases ACC and TOT map onto the
        // existing ACC_SUMMARY columns.
        script(a, "CREATE MULTISET TABLE ACC_SUMMARY AS (SELECT ACC_ID AS ACC, BALANCE AS TOT FROM ACCOUNTS) WITH NO DATA PRIMARY INDEX (ACC)");
        assertEquals("ACCOUNTS.ACC_ID", lineage(a, "ACC_SUMMARY", "ACC"));
        assertEquals("ACCOUNTS.BALANCE", lineage(a, "ACC_SUMMARY", "TOT"));
    }

    @Test
    void dmlsReadTheCommonTablesOfTheWithBeforeThem() throws Exception {
        // The same common table is put before an INSERT, an UPDATE and a MERGE in turn; its S is
        // SUM(AMOUNT).
        String with = "WITH C AS (SELECT ACC_ID, SUM(AMOUNT) AS S FROM TXNS GROUP BY ACC_ID) ";
        ModelAnalyzer insert = accounts(MIRExpressionLangType.SQL_SERVER);
        script(insert, with + "INSERT INTO ACC_SUMMARY (ACC, TOT) SELECT ACC_ID, S FROM C");
        assertEquals("TXNS.ACC_ID", lineage(insert, "ACC_SUMMARY", "ACC"));
        assertEquals("TXNS.AMOUNT", lineage(insert, "ACC_SUMMARY", "TOT"));
        ModelAnalyzer update = accounts(MIRExpressionLangType.POSTGRES);
        update.table("ACCOUNTS", "ACC_ID", "BALANCE");
        script(update, with + "UPDATE ACCOUNTS SET BALANCE = C.S FROM C WHERE ACCOUNTS.ACC_ID = C.ACC_ID");
        assertEquals("TXNS.AMOUNT", lineage(update, "ACCOUNTS", "BALANCE"));
        ModelAnalyzer merge = accounts(MIRExpressionLangType.SQL_SERVER);
        script(merge, with + "MERGE INTO ACC_SUMMARY AS t USING C ON t.ACC = C.ACC_ID WHEN MATCHED THEN UPDATE SET TOT = C.S;");
        assertEquals("TXNS.AMOUNT", lineage(merge, "ACC_SUMMARY", "TOT"));
        assertEquals("ACC_SUMMARY.ACC TXNS.ACC_ID", lineage(merge, "ACC_SUMMARY", "SQL CONDITION"));

        analyzer.setDatabaseType(MIRExpressionLangType.DB2);
        // Under DB2, the column list after the common table's name renames its columns, so T
        // stands for AMOUNT.
        map("WITH C (K, T) AS (SELECT CUST_ID, AMOUNT FROM ORDERS) SELECT K, T FROM C");
        assertEquals("ORDERS.AMOUNT", sources(mapOf("T")));
    }

    @Test
    void queriesReadACommonTableOnlyWhereAFromNamesIt() throws Exception {
        String with = "WITH C AS (SELECT CUST_ID AS ID, AMOUNT FROM ORDERS) ";
        // C is defined but not named in FROM, so ID resolves to CUSTOMER.ID and not to
        // ORDERS.CUST_ID.
        map(with + "SELECT ID FROM CUSTOMER");
        assertEquals("CUSTOMER.ID", sources(mapOf("ID")));
        map(with + "SELECT * FROM CUSTOMER");
        // The * expands over CUSTOMER only; none of C's columns are added.
        assertEquals("ID NAME", target.getFeatureByPosition().stream().map(MIRElement::getName).collect(Collectors.joining(" ")));
        assertEquals("CUSTOMER.ID", sources(mapOf("ID")));
        // Only B is named in FROM, so ID comes from ORDERS.CUST_ID even though A also has an ID
        // column.
        map("WITH A AS (SELECT ID, NAME AS AMOUNT FROM CUSTOMER), B AS (SELECT CUST_ID AS ID, AMOUNT FROM ORDERS) SELECT ID, AMOUNT FROM B");
        assertEquals("ORDERS.CUST_ID", sources(mapOf("ID")));
        assertEquals("ORDERS.AMOUNT", sources(mapOf("AMOUNT")));
        map(with + "SELECT ID, NAME FROM CUSTOMER WHERE ID IN (SELECT ID FROM C)");
        assertEquals("CUSTOMER.ID", sources(mapOf("ID")));
        // The subquery in WHERE reads C, which adds C's source ORDERS.CUST_ID to the condition.
        assertEquals("CUSTOMER.ID ORDERS.CUST_ID", sources(mapOf("SQL CONDITION")));
    }

    @Test
    void updatesAndDeletesReadACommonTableOnlyWhereTheyNameIt() throws Exception {
        String with = "WITH C AS (SELECT ACC_ID, SUM(AMOUNT) AS S FROM TXNS GROUP BY ACC_ID) ";
        // Each row holds a dialect, the statement after the WITH, and any extra condition source.
        // Only the USING form reads C.S, which adds TXNS.AMOUNT.
        for (Object[] c : new Object[][] {
                {MIRExpressionLangType.POSTGRES, "UPDATE ACCOUNTS SET BALANCE = BALANCE + 1 WHERE ACC_ID IN (SELECT ACC_ID FROM C)", ""},
                {MIRExpressionLangType.SQL_SERVER, "DELETE FROM ACCOUNTS WHERE ACC_ID IN (SELECT ACC_ID FROM C)", ""},
                {MIRExpressionLangType.POSTGRES, "DELETE FROM ACCOUNTS USING C WHERE ACCOUNTS.ACC_ID = C.ACC_ID AND C.S = 0", " TXNS.AMOUNT"}}) {
            ModelAnalyzer a = accounts((int) c[0]);
            a.table("ACCOUNTS", "ACC_ID", "BALANCE");
            script(a, with + c[1]);
            assertEquals("ACCOUNTS.ACC_ID TXNS.ACC_ID" + c[2], lineage(a, "ACCOUNTS", "SQL CONDITION"));
        }
    }

    @Test
    void derivedTablesAndPivotsReadTheCommonTablesOfTheQueryAroundThem() throws Exception {
        String with = "WITH C AS (SELECT CUST_ID AS ID, AMOUNT FROM ORDERS) ";
        // C is read two levels down, inside nested derived tables, and X.AMOUNT still traces to
        // ORDERS.AMOUNT.
        map(with + "SELECT X.ID, X.AMOUNT, NAME FROM CUSTOMER JOIN (SELECT * FROM (SELECT ID, AMOUNT FROM C) Y) X ON X.ID = CUSTOMER.ID");
        assertEquals("ORDERS.AMOUNT", sources(mapOf("AMOUNT")));
        assertEquals("CUSTOMER.NAME", sources(mapOf("NAME")));
        assertEquals("CUSTOMER.ID ORDERS.CUST_ID", sources(mapOf("SQL CONDITION")));
        // A WITH inside a derived table can read a common table of the outer WITH.
        map("WITH A AS (SELECT CUST_ID, AMOUNT FROM ORDERS) SELECT * FROM (WITH B AS (SELECT CUST_ID, AMOUNT FROM A) SELECT CUST_ID, AMOUNT FROM B) X");
        assertEquals("ORDERS.AMOUNT", sources(mapOf("AMOUNT")));
        // C is not named and ORDERS has no NAME column, so X.NAME gets no sources and prints as an
        // empty string.
        map(with + "SELECT X.NAME FROM CUSTOMER A, (SELECT NAME FROM ORDERS) X");
        assertEquals("", sources(mapOf("NAME")));

        analyzer.setDatabaseType(MIRExpressionLangType.SQL_SERVER);
        analyzer.table("TXNS", "ACC_ID", "KIND", "AMOUNT");
        // Pivots the common table directly, then a derived table over it; both must give the same
        // columns and lineage.
        for (String from : new String[] {"C", "(SELECT ACC_ID, AMOUNT, KIND FROM C) X"}) {
            map("WITH C AS (SELECT ACC_ID, AMOUNT, KIND FROM TXNS) SELECT * FROM " + from + " PIVOT (SUM(AMOUNT) FOR KIND IN ([D], [W])) P");
            assertEquals("ACC_ID D W", target.getFeatureByPosition().stream().map(MIRElement::getName).collect(Collectors.joining(" ")));
            assertEquals("TXNS.ACC_ID", sources(mapOf("ACC_ID")));
            assertEquals("TXNS.AMOUNT TXNS.KIND", sources(mapOf("W")));
        }

        with = "WITH C AS (SELECT ACC_ID, SUM(AMOUNT) AS S FROM TXNS GROUP BY ACC_ID) ";
        ModelAnalyzer update = accounts(MIRExpressionLangType.POSTGRES);
        update.table("ACCOUNTS", "ACC_ID", "BALANCE");
        script(update, with + "UPDATE ACCOUNTS SET BALANCE = X.S FROM (SELECT ACC_ID, S FROM C) X WHERE ACCOUNTS.ACC_ID = X.ACC_ID");
        assertEquals("TXNS.AMOUNT", lineage(update, "ACCOUNTS", "BALANCE"));
        ModelAnalyzer delete = accounts(MIRExpressionLangType.POSTGRES);
        delete.table("ACCOUNTS", "ACC_ID", "BALANCE");
        script(delete, with + "DELETE FROM ACCOUNTS USING (SELECT ACC_ID, S FROM C) X WHERE ACCOUNTS.ACC_ID = X.ACC_ID AND X.S = 0");
        // Through X, both X.ACC_ID and X.S reach the condition, adding TXNS.ACC_ID and
        // TXNS.AMOUNT.
        assertEquals("ACCOUNTS.ACC_ID TXNS.ACC_ID TXNS.AMOUNT", lineage(delete, "ACCOUNTS", "SQL CONDITION"));
    }

    /** As the ETL code uses the converter: to tell aggregated columns. */
    static class AggPrinter extends MIRExpressionConverter {
        /**
         * Becomes true once any printed operation is an aggregation and is never reset, so each
         * expression needs a new printer.
         */
        boolean aggregation;

        AggPrinter() {
            super(MIRExpressionLangType.GENERIC, MIRExpressionToolType.GENERIC);
        }

        @Override
        protected String getElementName(MIRElement element) {
            // Columns print by their bare name, so o.AMOUNT prints as AMOUNT.
            return element.getName();
        }

        @Override
        protected void printOperationNode(MIROperationNode node) {
            // Checked on each operation node before it is printed, using the node's name and
            // argument count.
            aggregation |= getFunctions().isAggregation(node.getName(), node.getExpressionNodeCount());
            super.printOperationNode(node);
        }
    }

    @Test
    void printersFollowReferencesAndTellAggregations() throws Exception {
        map("SELECT c.ID, UPPER(c.NAME) AS NAME, (SUM(o.AMOUNT) + 1) * 2 AS TOTAL, 'a''b' AS S "
                + "FROM CUSTOMER c JOIN ORDERS o ON c.ID = o.CUST_ID GROUP BY c.ID, c.NAME");
        AggPrinter total = new AggPrinter();
        // The converter follows the REFERENCE to the whole expression and keeps its parentheses.
        assertEquals("(SUM(AMOUNT) + 1) * 2", total.convertExpression(mapOf("TOTAL")));
        assertTrue(total.aggregation);
        AggPrinter name = new AggPrinter();
        assertEquals("UPPER(NAME)", name.convertExpression(mapOf("NAME")));
        assertFalse(name.aggregation);

        // One printer is reused for two expressions; isSimple is read after each conversion.
        MIRRefExpressionPrinter printer = new MIRRefExpressionPrinter();
        assertEquals("c.ID", printer.convertExpression(mapOf("ID")));
        assertTrue(printer.isSimple());
        // The literal keeps its doubled quote, and a constant is not simple.
        assertEquals("'a''b'", printer.convertExpression(mapOf("S")));
        assertFalse(printer.isSimple());
    }
}
