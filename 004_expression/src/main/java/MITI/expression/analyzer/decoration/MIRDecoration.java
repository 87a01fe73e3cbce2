/*
 * Walks each statement of a parsed expression, building nested Scope objects of Source entries
 * (tables, subqueries, common tables) as FROM, USING, WITH and DML targets are read. For every
 * output expression it collects a Column holding the features that expression reads. The statement
 * handlers then hand these columns to mapColumns, which asks the analyzer for the matching
 * destination feature and merges sources into its feature map. Mutable fields carry state through
 * the recursion: cm and fm are set per run, conditions and conditionNode per statement,
 * derivedColumn per column() call, and imported lasts from an IMPORT until the next run. Every
 * name that resolves is linked to its element on its last name part.
 */
package MITI.expression.analyzer.decoration;

import MITI.MIRException;
import MITI.expression.MIRStatementNodeType;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.analyzer.engine.MIRParser;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.expression.converter.MIRRefExpressionPrinter;
import MITI.expression.functions.MIRFunctionMapping;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns a parsed expression into lineage through the analyzer's callbacks. For a classifier map,
 * the tables a statement reads become the map's sources, its target (setDstClassifier) the
 * destination, each output column a feature map from the columns it is computed from, with a
 * REFERENCE expression to its node, and the columns of WHERE, ON, HAVING and the like one map to
 * the destination's condition. For a feature map, the columns the formula reads become its
 * sources. Names resolve through getSrcElements: a table with no scope, a column with the tables
 * it may belong to.
 */
public class MIRDecoration {
    /**
     * Does every lookup: destination choice, source names, output maps, data types and collation.
     */
    private final MIRExpressionAnalyzer analyzer;
    /**
     * Decides which calls count as unknown; only unknown calls are asked for the elements they
     * read.
     */
    private final MIRFunctionMapping functions;
    /**
     * The map that receives feature maps and source classifiers; output swaps it for the duration
     * of a RETURNING or OUTPUT clause.
     */
    private MIRClassifierMap cm;
    /**
     * Set only when the analyzer gives no classifier map; then only FORMULA and CALL statements
     * add sources, and they add them here.
     */
    private MIRFeatureMap fm;
    /** Columns and the first node of the conditions of the current statement */
    private Set<MIRFeature> conditions;
    /**
     * Set by the first walk into conditions with the condition flag; for a clause it is the
     * clause's first child, and it becomes the condition map's reference.
     */
    private MIRExpressionNode conditionNode;
    /** The column of a query or derived table that the last column name resolved to */
    private Column derivedColumn;
    /** The file of the last IMPORT, whose fields the host names (':name') of what follows read */
    private MIRClassifier imported;

    public MIRDecoration(MIRParserOptions options, MIRExpressionAnalyzer analyzer) {
        this.analyzer = analyzer;
        // The function list depends on the tool and language types of the parser options.
        this.functions = analyzer.getFunctions(options.getToolType(), options.getLangType());
    }

    /** A table or query the names of a statement may refer to. */
    private static final class Source {
        /**
         * The alias is what qualifiers and star qualifiers are matched against, and quoted decides
         * case rules in same.
         */
        String alias;
        boolean quoted;
        /**
         * A named table or a table function's result sets table. A subquery or common table sets
         * columns instead, and star skips a source that has neither.
         */
        MIRClassifier table;
        List<Column> columns;
    }

    /** An output column of a query. */
    private static final class Column {
        String name;
        boolean quoted;
        /**
         * Passed to the analyzer's lookup so columns expanded from a star can be matched
         * differently from named ones.
         */
        boolean fromStar;
        /**
         * Only set from the last argument of a CAST; mapColumns may apply it to a destination with
         * no type.
         */
        String type;
        /**
         * The node the destination map's REFERENCE expression is built on. For a bare name
         * resolved into a subquery column, this is that column's node.
         */
        MIRExpressionNode node;
        /**
         * Ordered and without duplicates, so a source read twice is added to a map once.
         */
        final Set<MIRFeature> features = new LinkedHashSet<>();
    }

    private static final class Scope {
        /**
         * Where column lookup continues; it passes over a ctesOnly scope so a derived table cannot
         * see the sibling sources of its FROM.
         */
        final Scope outer;
        /** The scope handed in, which may only hold common tables for a derived table; cte() searches it. */
        final Scope handed;
        /** Whether the scope only hands the common tables of a query on; columns are not looked up in it. */
        boolean ctesOnly;
        final List<Source> sources = new ArrayList<>();
        final List<Source> tables = new ArrayList<>();
        /** The common tables of a WITH, read only where a FROM names them. */
        final List<Source> ctes = new ArrayList<>();

        /**
         * For a subquery in FROM, tableRef makes a ctesOnly scope over the current scope's handed
         * one. The subquery's own scope then finds common tables through handed, but resolves
         * outer columns only in the scope the enclosing query was itself handed.
         */
        Scope(Scope outer) {
            this.handed = outer;
            this.outer = outer != null && outer.ctesOnly ? outer.outer : outer;
        }
    }

    public void run(MIRExpression expr) throws MIRException {
        // The feature map is used only when there is no classifier map, so at most one of cm and
        // fm is non-null.
        cm = analyzer.getClassifierMap();
        fm = cm == null ? analyzer.getFeatureMap() : null;
        imported = null;
        // imported is cleared above, so host names never reach a file imported by an earlier run.
        for (MIRStatementNode s : expr.getStatementNodeByPosition())
            decorate(s);
    }

    /** A statement, or in turn each statement of a block, branching or loop. */
    private void decorate(MIRStatementNode s) {
        // Block, branching and loop statements only recurse into their statement children; their
        // other nodes are not read for lineage.
        int type = s.getStatementType();
        if (type == MIRStatementNodeType.BODY || type == MIRStatementNodeType.BRANCHING || type == MIRStatementNodeType.FOR) {
            for (MIRExpressionNode c : s.getExpressionNodeByPosition())
                if (c instanceof MIRStatementNode)
                    decorate((MIRStatementNode) c);
            return;
        }
        // The analyzer is told first, and conditions start empty, so condition columns never carry
        // over between statements.
        analyzer.startStatement(s);
        conditions = new LinkedHashSet<>();
        conditionNode = null;
        statement(s);
        // All columns read by conditions go into one map to the destination's condition feature.
        // Nothing is mapped when there is no destination or the analyzer gives no condition
        // feature.
        MIRClassifier dst = cm != null ? cm.getDestinationClassifier() : null;
        if (dst != null && !conditions.isEmpty()) {
            MIRFeature condition = analyzer.getDstCondition(dst);
            if (condition != null)
                map(condition, conditions, conditionNode);
        }
    }

    private void statement(MIRStatementNode s) {
        List<MIRExpressionNode> children = s.getExpressionNodeByPosition();
        switch (s.getStatementType()) {
        case MIRStatementNodeType.SELECT:
        case MIRStatementNodeType.UNION:
            // A bare query maps its columns by their own names into the destination, if the
            // analyzer set one.
            mapColumns(query(s, null), null, false);
            break;
        case MIRStatementNodeType.INSERT:
        case MIRStatementNodeType.CREATE:
        case MIRStatementNodeType.EXPORT: {
            // The target is resolved first so that the destination exists before any columns are
            // mapped to it.
            MIRClassifier dst = target(children.get(0));
            // The WITH common tables are passed to the query only when there are some; otherwise
            // the query gets no outer scope.
            Scope ctes = with(children, new Scope(null));
            List<MIRElementNode> names = new ArrayList<>();
            for (MIRExpressionNode c : children) {
                // Children are read in order, so a COLUMNS list only names the columns of a query
                // or VALUES that comes after it.
                if (clause(c, "COLUMNS"))
                    for (MIRExpressionNode n : ((MIROperationNode) c).getExpressionNodeByPosition())
                        names.add((MIRElementNode) n);
                else if (isOutput(c))
                    output((MIRStatementNode) c, children.get(0), (byte) s.getStatementType(), targetScope(dst, children.get(0)));
                else if (c instanceof MIRStatementNode)
                    mapColumns(query((MIRStatementNode) c, ctes.ctes.isEmpty() ? null : ctes), names,
                            names.isEmpty() && s.getStatementType() == MIRStatementNodeType.INSERT);
                else if (clause(c, "VALUES"))
                    mapColumns(values((MIROperationNode) c, new Scope(null)), names, names.isEmpty());
            }
            break;
        }
        case MIRStatementNodeType.UPDATE:
        case MIRStatementNodeType.DELETE:
        case MIRStatementNodeType.MERGE: {
            // If the target names an alias defined in FROM, the real table is that FROM reference.
            MIRExpressionNode fromTarget = fromTarget(children);
            MIRClassifier dst = target(fromTarget != null ? fromTarget : children.get(0));
            // When the target comes from FROM, the target scope stays empty because from() adds
            // that reference with its alias; otherwise the target is a source under its own alias
            // or name.
            Scope scope = with(children, targetScope(fromTarget == null ? dst : null, children.get(0)));
            // FROM and USING are read before the assignments so that their aliases resolve in SET
            // and in the conditions.
            for (MIRExpressionNode c : children)
                if (clause(c, "FROM") || clause(c, "USING"))
                    from((MIROperationNode) c, scope);
            List<Column> sets = new ArrayList<>();
            List<MIRElementNode> names = new ArrayList<>();
            assignments(children, children.get(0), scope, sets, names);
            // SET names give each column's destination, so no position matching is needed.
            mapColumns(sets, names, false);
            for (MIRExpressionNode c : children)
                if (isOutput(c))
                    output((MIRStatementNode) c, children.get(0), (byte) s.getStatementType(), scope);
            // The target also becomes a source when its own columns are read. For example, UPDATE
            // t SET a = a + 1 reads t.a, and DELETE FROM t WHERE t.x > 0 reads t.x through
            // conditions. A non-null dst implies that cm is set.
            if (dst != null && !cm.containsSourceClassifier(dst) && (reads(conditions, dst) || sets.stream().anyMatch(c -> reads(c.features, dst))))
                cm.addSourceClassifier(dst);
            break;
        }
        case MIRStatementNodeType.IMPORT: {
            Scope file = new Scope(null);
            // The file is resolved in a throwaway scope, and its first table supplies the fields
            // for later ':name' host names.
            tableRef(children.get(0), file);
            imported = file.tables.isEmpty() ? null : file.tables.get(0).table;
            break;
        }
        case MIRStatementNodeType.FORMULA:
        case MIRStatementNodeType.CALL: {
            Scope scope = new Scope(null);
            // A formula or call sees the sources of its feature map's classifier map, else those
            // of the statement's map, each under its own name.
            for (MIRClassifier c : fm != null && fm.getClassifierMap() != null ? fm.getClassifierMap().getSourceClassifiers()
                    : cm != null ? cm.getSourceClassifiers() : new ArrayList<MIRClassifier>()) {
                Source t = new Source();
                t.table = c;
                t.alias = c.getName();
                scope.sources.add(t);
                scope.tables.add(t);
            }
            Set<MIRFeature> read = new LinkedHashSet<>();
            for (MIRExpressionNode c : children)
                walk(c, scope, read, false);
            // Only a feature map takes the columns read here; with a classifier map the walk still
            // links names and may add classifiers read by unknown calls.
            if (fm != null)
                for (MIRFeature f : read)
                    if (!fm.containsSourceFeature(f))
                        fm.addSourceFeature(f);
            break;
        }
        default:
            break;
        }
    }

    /** Makes the node's table the destination; returns it. */
    private MIRClassifier target(MIRExpressionNode node) {
        // An aliased target is unwrapped; a target that is not a name, or a run without a
        // classifier map, gives no destination.
        MIROperationNode alias = alias(node);
        MIRExpressionNode n = alias != null ? alias.getExpressionNodeByPosition().get(0) : node;
        if (cm == null || !(n instanceof MIRElementNode))
            return null;
        // The analyzer decides the destination and sets it on cm, so it is read back from cm
        // rather than returned.
        analyzer.setDstClassifier((MIRElementNode) n);
        MIRClassifier dst = cm.getDestinationClassifier();
        if (dst != null)
            link((MIRElementNode) n, dst);
        return dst;
    }

    /** A scope holding the DML's target table, if any, under its alias or name. */
    private Scope targetScope(MIRClassifier dst, MIRExpressionNode target) {
        Scope scope = new Scope(null);
        if (dst != null) {
            Source t = new Source();
            t.table = dst;
            MIROperationNode alias = alias(target);
            MIRElementNode name = (MIRElementNode) (alias != null ? alias.getExpressionNodeByPosition().get(0) : target);
            // For example, UPDATE dbo.T x gives alias x, and UPDATE dbo.T gives T.
            t.alias = alias != null ? alias.getName() : last(name).getName();
            scope.sources.add(t);
            scope.tables.add(t);
        }
        return scope;
    }

    /** Adds the common tables of a WITH among the children to the scope's common tables; returns the scope. */
    private Scope with(List<MIRExpressionNode> children, Scope scope) {
        for (MIRExpressionNode c : children)
            if (clause(c, "WITH"))
                for (MIRExpressionNode a : ((MIROperationNode) c).getExpressionNodeByPosition()) {
                    // Each WITH item's first part is the referenced query, and parts from index 2
                    // on rename its columns.
                    List<MIRExpressionNode> parts = ((MIROperationNode) a).getExpressionNodeByPosition();
                    // The query is read with this scope as its outer one, so a common table can
                    // use those listed before it but not itself, since it is only added
                    // afterwards.
                    Source cte = derived((MIRStatementNode) parts.get(0), scope, parts);
                    cte.alias = a.getName();
                    scope.ctes.add(cte);
                }
        return scope;
    }

    /**
     * The clauses of an UPDATE, DELETE or MERGE: the columns SET reads into the sets and their
     * names, those of MERGE's branches likewise, its INSERT's VALUES mapped at once, and the other
     * clauses but the target and sources read as conditions.
     */
    private void assignments(List<MIRExpressionNode> clauses, MIRExpressionNode target, Scope scope, List<Column> sets, List<MIRElementNode> names) {
        // Local to each call, so a MERGE branch's COLUMNS list only names the VALUES of that same
        // branch.
        List<MIRElementNode> columns = new ArrayList<>();
        for (MIRExpressionNode c : clauses) {
            if (clause(c, "SET"))
                for (MIRExpressionNode a : ((MIROperationNode) c).getExpressionNodeByPosition()) {
                    List<MIRExpressionNode> sides = ((MIROperationNode) a).getExpressionNodeByPosition();
                    // The left side of each SET item is the destination name; the right side is
                    // read as the column's sources.
                    names.add((MIRElementNode) sides.get(0));
                    sets.add(column(sides.get(1), scope, null));
                }
            else if (clause(c, "WHEN MATCHED") || clause(c, "WHEN NOT MATCHED"))
                assignments(((MIROperationNode) c).getExpressionNodeByPosition(), target, scope, sets, names);
            else if (clause(c, "COLUMNS"))
                for (MIRExpressionNode n : ((MIROperationNode) c).getExpressionNodeByPosition())
                    columns.add((MIRElementNode) n);
            else if (clause(c, "VALUES"))
                mapColumns(values((MIROperationNode) c, scope), columns, columns.isEmpty());
            else if (c instanceof MIROperationNode && c != target && !clause(c, "FROM") && !clause(c, "USING") && !clause(c, "DELETE")
                    && !clause(c, "WITH"))
                walk(c, scope, conditions, true);
        }
    }

    /**
     * The RETURNING or OUTPUT of a DML, handed to getOutput with the DML's target and, as the
     * direction, its statement type; each column it returns maps from the target's column it
     * names into the map the analyzer gives back, if any.
     */
    private void output(MIRStatementNode clause, MIRExpressionNode target, byte direction, Scope scope) {
        MIROperationNode alias = alias(target);
        MIRClassifier dst = cm != null ? cm.getDestinationClassifier() : null;
        // The analyzer decides whether the clause gets its own map; when it returns null, the
        // clause is skipped.
        MIRClassifierMap out = analyzer.getOutput((MIRElementNode) (alias != null ? alias.getExpressionNodeByPosition().get(0) : target),
                dst != null ? List.of(dst) : List.of(), direction);
        if (out == null)
            return;
        List<Column> columns = new ArrayList<>();
        for (MIRExpressionNode item : clause.getExpressionNodeByPosition())
            if (!clause(item, "INTO"))
                select(item, scope, columns);
        MIRClassifierMap statementMap = cm;
        // mapColumns and map write into cm, so it is swapped for the output map and then restored
        // for the rest of the statement.
        cm = out;
        mapColumns(columns, null, false);
        cm = statementMap;
    }

    /** SQL Server's 'UPDATE a ... FROM t a': the FROM's reference that the target names by its alias. */
    private MIRExpressionNode fromTarget(List<MIRExpressionNode> children) {
        // Only an unqualified, one-part target can be a FROM alias.
        if (!(children.get(0) instanceof MIRElementNode) || ((MIRElementNode) children.get(0)).getElementNamePartByPosition().size() > 1)
            return null;
        String name = last((MIRElementNode) children.get(0)).getName();
        for (MIRExpressionNode c : children)
            if (clause(c, "FROM"))
                for (MIRExpressionNode item : ((MIROperationNode) c).getExpressionNodeByPosition()) {
                    // A clause item, such as a join, is unwrapped to its first child. For UPDATE a
                    // ... FROM dbo.T a, this returns the alias node, and target() unwraps it to
                    // dbo.T.
                    MIROperationNode alias = alias(clause(item, item.getName()) ? ((MIROperationNode) item).getExpressionNodeByPosition().get(0) : item);
                    if (alias != null && alias.getExpressionNodeByPosition().get(0) instanceof MIRElementNode && same(alias.getName(), name, false))
                        return alias;
                }
        return null;
    }

    private static boolean isOutput(MIRExpressionNode c) {
        return c instanceof MIRStatementNode && ((MIRStatementNode) c).getStatementType() == MIRStatementNodeType.OUTPUT;
    }

    private static boolean reads(Collection<MIRFeature> features, MIRClassifier table) {
        // Compares by identity of the owning classifier.
        return features.stream().anyMatch(f -> f.getClassifier() == table);
    }

    /**
     * Maps each column to the destination feature of its position: by the given names, else by
     * the column's own name (by position only when positionBased).
     */
    private void mapColumns(List<Column> columns, List<MIRElementNode> names, boolean positionBased) {
        MIRClassifier dst = cm != null ? cm.getDestinationClassifier() : null;
        // Without a destination, columns are collected but never mapped.
        if (dst == null)
            return;
        for (int i = 0; i < columns.size(); i++) {
            Column c = columns.get(i);
            String name = c.name;
            boolean quoted = c.quoted;
            // A name from the list replaces the column's own name and quoting at the same
            // position; columns beyond the list keep their own.
            if (names != null && i < names.size()) {
                MIRElementNamePart part = last(names.get(i));
                name = part.getName();
                quoted = part.getQuoted();
            }
            // Positions are 1-based. Unmatched columns are skipped, and later columns keep their
            // own positions.
            MIRFeature f = analyzer.getDstFeature(dst, new LookupOptions(name, c.type, i + 1, positionBased, quoted, c.fromStar));
            if (f == null)
                continue;
            if (names != null && i < names.size())
                link(names.get(i), f);
            // A CAST type is applied only when the analyzer allows it and the destination has no
            // type yet.
            if (c.type != null && analyzer.getApplyDataTypes() && f.getType() == null) {
                MIRType type = analyzer.getDataType(c.type);
                if (type != null)
                    f.addType(type);
            }
            map(f, c.features, c.node);
        }
    }

    private void map(MIRFeature dst, Collection<MIRFeature> sources, MIRExpressionNode node) {
        // An existing map of the destination feature is reused, so repeated statements add to its
        // sources.
        MIRFeatureMap map = dst.getDestinationOfFeatureMap();
        if (map == null) {
            map = new MIRFeatureMap();
            map.addDestinationFeature(dst);
            // The new map goes into the current cm, which is the output map while output runs.
            cm.addFeatureMap(map);
        }
        for (MIRFeature f : sources)
            if (!map.containsSourceFeature(f))
                map.addSourceFeature(f);
        // Only the first node builds the REFERENCE expression; later ones leave it unchanged.
        if (map.getExpression() == null && node != null)
            analyzer.buildReference(map, node);
    }

    // ---------------------------------------------------------------- queries

    /** @return the output columns of a SELECT, UNION or PIVOT statement */
    private List<Column> query(MIRStatementNode s, Scope outer) {
        if (s.getStatementType() == MIRStatementNodeType.PIVOT)
            return pivot(s, outer);
        List<MIRExpressionNode> children = s.getExpressionNodeByPosition();
        Scope scope = with(children, new Scope(outer));
        // The first branch gives the names; later branches add their features by position. SELECT
        // a, b FROM t UNION SELECT c FROM u gives {t.a, u.c} and {t.b}, and extra columns of a
        // longer later branch are dropped.
        if (s.getStatementType() == MIRStatementNodeType.UNION) {
            List<Column> result = new ArrayList<>();
            for (MIRExpressionNode c : children)
                if (c instanceof MIRStatementNode) {
                    List<Column> branch = query((MIRStatementNode) c, scope);
                    if (result.isEmpty())
                        result.addAll(branch);
                    else
                        for (int i = 0; i < result.size() && i < branch.size(); i++)
                            result.get(i).features.addAll(branch.get(i).features);
                }
            return result;
        }
        // FROM is read before the select list, so names resolve against it whatever the child
        // order.
        for (MIRExpressionNode c : children)
            if (clause(c, "FROM"))
                from((MIROperationNode) c, scope);
        List<Column> columns = new ArrayList<>();
        for (MIRExpressionNode c : children) {
            MIROperationNode op = c instanceof MIROperationNode ? (MIROperationNode) c : null;
            if (op == null || clause(c, "FROM") || clause(c, "WITH"))
                continue;
            if (clause(c, "SELECT"))
                for (MIRExpressionNode item : op.getExpressionNodeByPosition())
                    select(item, scope, columns);
            else {
                // GROUP BY, ORDER BY, INTO and DISTINCT ON are still walked to link names, but
                // what they read goes into a throwaway set.
                boolean condition = !clause(c, "GROUP BY") && !clause(c, "ORDER BY") && !clause(c, "INTO")
                        && !clause(c, "DISTINCT ON");
                walk(c, scope, condition ? conditions : new LinkedHashSet<MIRFeature>(), condition);
            }
        }
        return columns;
    }

    /**
     * The columns of a PIVOT: those of its source that it does not read pass through, then one
     * for each value of IN (and aggregate) fed by the aggregate and the FOR column; of an
     * UNPIVOT: those passing through, then the value columns fed by the columns of IN, and the
     * FOR column.
     */
    private List<Column> pivot(MIRStatementNode s, Scope outer) {
        List<MIRExpressionNode> children = s.getExpressionNodeByPosition();
        Scope scope = new Scope(outer);
        // The source table is resolved into a scope of its own, so the passthrough columns come
        // only from it.
        tableRef(children.get(0), scope);
        List<MIRExpressionNode> values = ((MIROperationNode) children.get(1)).getExpressionNodeByPosition();
        MIRExpressionNode forColumn = ((MIROperationNode) children.get(2)).getExpressionNodeByPosition().get(0);
        Set<MIRFeature> read = new LinkedHashSet<>();
        List<Column> made = new ArrayList<>();
        if (s.getName().equals("UNPIVOT")) {
            // UNPIVOT: every column listed in IN feeds each value column, while the FOR column
            // reads nothing.
            for (MIRExpressionNode c : ((MIROperationNode) children.get(3)).getExpressionNodeByPosition())
                walk(alias(c) != null ? alias(c).getExpressionNodeByPosition().get(0) : c, scope, read, false);
            for (MIRExpressionNode v : values)
                made.add(column(last((MIRElementNode) v).getName(), v, read));
            made.add(column(last((MIRElementNode) forColumn).getName(), forColumn, new LinkedHashSet<MIRFeature>()));
        } else {
            // PIVOT: the FOR column's features feed every new column alongside the aggregate's
            // own.
            Set<MIRFeature> pivoted = new LinkedHashSet<>();
            walk(forColumn, scope, pivoted, false);
            List<Column> aggregates = new ArrayList<>();
            for (MIRExpressionNode v : values)
                aggregates.add(column(alias(v) != null ? alias(v).getExpressionNodeByPosition().get(0) : v, scope, alias(v)));
            for (MIRExpressionNode v : ((MIROperationNode) children.get(3)).getExpressionNodeByPosition())
                for (Column a : aggregates) {
                    // One column per IN value and aggregate. With SUM(x) AS s and MAX(y) AS m over
                    // IN (Q1, Q2), this gives Q1_s, Q1_m, Q2_s, Q2_m; with a single aggregate,
                    // just Q1 and Q2.
                    Column c = column(v.getName() + (aggregates.size() > 1 ? "_" + a.name : ""), a.node, a.features);
                    c.features.addAll(pivoted);
                    made.add(c);
                }
            read.addAll(pivoted);
            for (Column a : aggregates)
                read.addAll(a.features);
        }
        List<Column> all = new ArrayList<>();
        // Every source column is expanded, and those reading nothing the pivot consumed pass
        // through ahead of the new ones.
        star((MIROperationNode) children.get(4), scope, all);
        List<Column> columns = new ArrayList<>();
        for (Column c : all)
            if (Collections.disjoint(c.features, read))
                columns.add(c);
        columns.addAll(made);
        return columns;
    }

    private static Column column(String name, MIRExpressionNode node, Collection<MIRFeature> features) {
        Column c = new Column();
        c.name = name;
        c.node = node;
        c.features.addAll(features);
        return c;
    }

    private void select(MIRExpressionNode item, Scope scope, List<Column> columns) {
        // A star expands to several columns; any other item gives one, named by its alias when
        // there is one.
        if (item instanceof MIROperationNode && ((MIROperationNode) item).getOperationType() == MIRParser.OP_STAR) {
            star((MIROperationNode) item, scope, columns);
            return;
        }
        MIROperationNode alias = alias(item);
        Column c = column(alias != null ? alias.getExpressionNodeByPosition().get(0) : item, scope, alias);
        columns.add(c);
    }

    private Column column(MIRExpressionNode node, Scope scope, MIROperationNode alias) {
        Column c = new Column();
        c.node = node;
        // Cleared first, so only a name resolved in this walk redirects the column's node.
        derivedColumn = null;
        walk(node, scope, c.features, false);
        // A bare name taken from a subquery points its reference at that subquery column's node
        // instead of the name.
        if (node instanceof MIRElementNode && derivedColumn != null)
            c.node = derivedColumn.node;
        if (alias != null) {
            c.name = alias.getName();
            c.quoted = last((MIRElementNode) alias.getExpressionNodeByPosition().get(1)).getQuoted();
        } else if (node instanceof MIRElementNode) {
            c.name = last((MIRElementNode) node).getName();
            c.quoted = last((MIRElementNode) node).getQuoted();
        } else
            c.name = new MIRRefExpressionPrinter().print(node);
        if (node instanceof MIROperationNode && node.getName().equals("CAST")) {
            List<MIRExpressionNode> args = ((MIROperationNode) node).getExpressionNodeByPosition();
            // The type is the name of the CAST's last argument.
            c.type = args.get(args.size() - 1).getName();
        }
        return c;
    }

    /** '*' or 't.*': the columns of every source or of the named one, as element nodes under it. */
    private void star(MIROperationNode star, Scope scope, List<Column> columns) {
        List<MIRExpressionNode> children = star.getExpressionNodeByPosition();
        // The qualifier is the last part of t in t.*; a bare * has no children and takes every
        // source.
        String qualifier = children.isEmpty() ? null : last((MIRElementNode) children.get(0)).getName();
        for (Source src : scope.sources) {
            if (qualifier != null && !same(src.alias, qualifier, src.quoted) || src.table == null && src.columns == null)
                continue;
            // Derived columns are copied so that adding features later, for example in UNION or
            // pivot, leaves the source's own columns unchanged.
            if (src.columns != null) {
                for (Column c : src.columns) {
                    Column copy = new Column();
                    copy.name = c.name;
                    copy.node = c.node;
                    copy.fromStar = true;
                    copy.features.addAll(c.features);
                    columns.add(copy);
                }
            } else if (analyzer.isClassifierDefined(src.table)) {
                // A table expands only when the analyzer says it is defined, and only into the
                // features it accepts as star candidates.
                for (MIRFeature f : src.table.getFeatureByPosition()) {
                    if (!analyzer.isStarCandidate(f, true))
                        continue;
                    // Each column gets a new name node of the type walk treats as a column,
                    // appended at the next position under the star node, and is resolved against
                    // this table alone.
                    MIRElementNode n = new MIRElementNode();
                    n.setName(f.getName());
                    n.setDestinationElementType((short) 77);
                    MIRElementNamePart part = new MIRElementNamePart();
                    part.setName(f.getName());
                    part.setSourceElementType((short) 77);
                    n.addElementNamePart(part);
                    n.setPosition((short) star.getExpressionNodeCount());
                    star.addExpressionNode(n);
                    Column c = new Column();
                    c.name = f.getName();
                    c.node = n;
                    c.fromStar = true;
                    c.features.addAll(resolve(n, List.of(src.table)));
                    columns.add(c);
                }
            }
        }
    }

    private void from(MIROperationNode from, Scope scope) {
        for (MIRExpressionNode item : from.getExpressionNodeByPosition()) {
            // A clause item is a join or a nested FROM. Its first part is the table, and the
            // remaining parts are read as conditions.
            if (item instanceof MIROperationNode && ((MIROperationNode) item).getOperationType() == MIRParser.OP_CLAUSE) {
                if (clause(item, "FROM")) {
                    from((MIROperationNode) item, scope);
                    continue;
                }
                List<MIRExpressionNode> parts = ((MIROperationNode) item).getExpressionNodeByPosition();
                tableRef(parts.get(0), scope);
                for (int i = 1; i < parts.size(); i++)
                    walk(parts.get(i), scope, conditions, true);
            } else
                tableRef(item, scope);
        }
    }

    private void tableRef(MIRExpressionNode node, Scope scope) {
        MIROperationNode alias = alias(node);
        MIRExpressionNode n = alias != null ? alias.getExpressionNodeByPosition().get(0) : node;
        Source src = null;
        if (n instanceof MIRStatementNode) {
            // The subquery sees this scope's common tables through a ctesOnly scope, but none of
            // its sibling FROM sources.
            Scope ctes = new Scope(scope.handed);
            ctes.ctes.addAll(scope.ctes);
            ctes.ctesOnly = true;
            src = derived((MIRStatementNode) n, ctes, alias != null ? alias.getExpressionNodeByPosition() : null);
        } else if (n instanceof MIRElementNode) {
            String name = last((MIRElementNode) n).getName();
            // Only a one-part name can be a common table; a qualified name always goes to the
            // analyzer.
            Source cte = ((MIRElementNode) n).getElementNamePartByPosition().size() == 1 ? cte(name, scope) : null;
            if (cte != null) {
                src = new Source();
                src.columns = cte.columns;
                src.alias = name;
            } else
                for (MIRElement e : elements((MIRElementNode) n, new ArrayList<MIRClassifier>()))
                    if (e instanceof MIRClassifier) {
                        src = new Source();
                        src.table = (MIRClassifier) e;
                        src.alias = name;
                        src.quoted = last((MIRElementNode) n).getQuoted();
                        break;
                    }
        } else if (n instanceof MIROperationNode && ((MIROperationNode) n).getOperationType() == MIRParser.OP_FUNCTION) {
            Set<MIRFeature> ignored = new LinkedHashSet<>();
            // A table function's result is a source; if the analyzer gives several classifiers,
            // the last one is used.
            for (MIRElement e : operation((MIROperationNode) n, scope, ignored))
                if (e instanceof MIRClassifier) {
                    src = new Source();
                    src.table = (MIRClassifier) e;
                    src.alias = n.getName();
                }
        }
        if (src == null)
            return;
        // The alias replaces the name, and its quoting is taken from the alias node's second
        // child.
        if (alias != null) {
            src.alias = alias.getName();
            src.quoted = last((MIRElementNode) alias.getExpressionNodeByPosition().get(1)).getQuoted();
        }
        // Only real tables become sources of cm and are searched by resolve; subqueries and common
        // tables are only looked up by their columns.
        if (src.table != null) {
            if (cm != null && !cm.containsSourceClassifier(src.table))
                cm.addSourceClassifier(src.table);
            scope.tables.add(src);
        }
        scope.sources.add(src);
    }

    /** A subquery's columns, named by the given column aliases (children 2.. of an alias). */
    private Source derived(MIRStatementNode ref, Scope outer, List<MIRExpressionNode> aliasParts) {
        Source src = new Source();
        src.columns = query((MIRStatementNode) ref.getReferencedExpressionNodes().first(), outer);
        // Column aliases start at index 2 of the alias node, after the expression and the alias
        // name. Aliases beyond the number of columns are ignored.
        for (int i = 2; aliasParts != null && i < aliasParts.size() && i - 2 < src.columns.size(); i++)
            src.columns.get(i - 2).name = aliasParts.get(i).getName();
        return src;
    }

    private Source cte(String name, Scope scope) {
        // Follows handed rather than outer, so common tables stay visible through ctesOnly scopes;
        // names compare without the quoted rule.
        for (Scope s = scope; s != null; s = s.handed)
            for (Source src : s.ctes)
                if (same(src.alias, name, false))
                    return src;
        return null;
    }

    /** Collects the features the expression reads; condition marks a condition's first node. */
    private void walk(MIRExpressionNode n, Scope scope, Set<MIRFeature> out, boolean condition) {
        // Only the first condition walk into conditions records the node; nested calls pass false.
        if (condition && out == conditions && conditionNode == null)
            conditionNode = n instanceof MIROperationNode && ((MIROperationNode) n).getOperationType() == MIRParser.OP_CLAUSE
                    ? ((MIROperationNode) n).getExpressionNodeByPosition().get(0) : n;
        if (n instanceof MIRElementNode) {
            MIRElementNode e = (MIRElementNode) n;
            // Only names of this type are read as columns; other name nodes add nothing.
            if (e.getDestinationElementType() == 77)
                out.addAll(column(e, scope));
        } else if (n instanceof MIRStatementNode) {
            MIRStatementNode s = (MIRStatementNode) n;
            // A subquery adds the features of all its output columns and is read with this scope
            // as its outer one, so correlated names resolve.
            if (s.getStatementType() == MIRStatementNodeType.REFERENCE)
                for (Column c : query((MIRStatementNode) s.getReferencedExpressionNodes().first(), scope))
                    out.addAll(c.features);
        } else {
            MIROperationNode op = (MIROperationNode) n;
            if (op.getOperationType() == MIRParser.OP_FUNCTION) {
                for (MIRElement e : operation(op, scope, out)) {
                    if (e instanceof MIRFeature)
                        out.add((MIRFeature) e);
                    else if (e instanceof MIRClassifier && cm != null && !cm.containsSourceClassifier((MIRClassifier) e))
                        cm.addSourceClassifier((MIRClassifier) e);
                }
            } else if (op.getOperationType() != MIRParser.OP_ALIAS && op.getOperationType() != MIRParser.OP_STAR)
                for (MIRExpressionNode c : op.getExpressionNodeByPosition())
                    walk(c, scope, out, false);
        }
    }

    /** A call: unknown functions are told to the analyzer, which may give what they read. */
    private List<MIRElement> operation(MIROperationNode op, Scope scope, Set<MIRFeature> out) {
        // Arguments are walked whether or not the call is known; only an unknown call asks the
        // analyzer for the elements it reads.
        boolean unknown = !functions.isFunction(op.getName());
        if (unknown)
            analyzer.setUnknownOperation(op);
        for (MIRExpressionNode c : op.getExpressionNodeByPosition())
            walk(c, scope, out, false);
        List<MIRElement> result = new ArrayList<>();
        if (unknown)
            analyzer.getSrcElements(op, result);
        return result;
    }

    /**
     * The features a column name stands for: a column of the query or table its qualifier names,
     * else of the nearest scope that has it.
     */
    private Set<MIRFeature> column(MIRElementNode e, Scope scope) {
        List<MIRElementNamePart> parts = e.getElementNamePartByPosition();
        String name = parts.get(parts.size() - 1).getName();
        boolean quoted = parts.get(parts.size() - 1).getQuoted();
        MIRElementNamePart qualifier = parts.size() > 1 ? parts.get(parts.size() - 2) : null;
        // A ':name' host name is first matched against the fields of the last imported file.
        if (imported != null && name.startsWith(":"))
            for (MIRFeature f : imported.getFeatures())
                if (same(f.getName(), name.substring(1), quoted)) {
                    link(e, f);
                    return Collections.singleton(f);
                }
        for (Scope s = scope; s != null; s = s.outer) {
            List<MIRClassifier> tables = new ArrayList<>();
            for (Source src : s.sources) {
                // A qualifier limits the search to the source with that alias.
                if (qualifier != null && !same(src.alias, qualifier.getName(), qualifier.getQuoted()))
                    continue;
                if (src.columns != null) {
                    for (Column c : src.columns)
                        if (c.name != null && same(c.name, name, quoted || c.quoted)) {
                            if (c.features.size() == 1)
                                link(e, c.features.iterator().next());
                            derivedColumn = c;
                            return c.features;
                        }
                } else if (src.table != null)
                    tables.add(src.table);
            }
            // Tables are resolved when this scope has some, or at the outermost scope even with
            // none. An empty result in an inner scope moves outward, so o.ID = c.ID finds c in the
            // enclosing query.
            if (!tables.isEmpty() || s.outer == null) {
                Set<MIRFeature> found = resolve(e, tables);
                if (!found.isEmpty() || s.outer == null)
                    return found;
            }
        }
        return new LinkedHashSet<>();
    }

    private Set<MIRFeature> resolve(MIRElementNode e, List<MIRClassifier> tables) {
        Set<MIRFeature> found = new LinkedHashSet<>();
        // Only features are kept, but elements still links every element found, classifiers
        // included.
        for (MIRElement x : elements(e, tables))
            if (x instanceof MIRFeature)
                found.add((MIRFeature) x);
        return found;
    }

    private List<MIRElement> elements(MIRElementNode e, List<MIRClassifier> scope) {
        List<MIRElement> out = new ArrayList<>();
        // The analyzer fills the list from the name and the candidate tables; every result is
        // linked to the name's last part.
        analyzer.getSrcElements(e, scope, out);
        for (MIRElement x : out)
            link(e, x);
        return out;
    }

    // ---------------------------------------------------------------- helpers

    /** The columns of VALUES rows: each reads what its expressions in every row read. */
    private List<Column> values(MIROperationNode values, Scope scope) {
        List<Column> columns = new ArrayList<>();
        for (MIRExpressionNode row : values.getExpressionNodeByPosition()) {
            List<MIRExpressionNode> items = ((MIROperationNode) row).getExpressionNodeByPosition();
            for (int i = 0; i < items.size(); i++) {
                // The first row makes the columns, and later rows add their features by position.
                // VALUES (a, b), (c, d, e) gives {a, c}, {b, d} and {e}.
                if (i == columns.size())
                    columns.add(column(items.get(i), scope, null));
                else
                    walk(items.get(i), scope, columns.get(i).features, false);
            }
        }
        return columns;
    }

    private static boolean clause(MIRExpressionNode n, String name) {
        return n instanceof MIROperationNode && ((MIROperationNode) n).getOperationType() == MIRParser.OP_CLAUSE
                && n.getName().equals(name);
    }

    private static MIROperationNode alias(MIRExpressionNode n) {
        return n instanceof MIROperationNode && ((MIROperationNode) n).getOperationType() == MIRParser.OP_ALIAS
                ? (MIROperationNode) n : null;
    }

    private static MIRElementNamePart last(MIRElementNode n) {
        // Assumes the name has at least one part.
        List<MIRElementNamePart> parts = n.getElementNamePartByPosition();
        return parts.get(parts.size() - 1);
    }

    /** Links the node's last name part to the element it resolved to. */
    private static void link(MIRElementNode n, MIRElement e) {
        MIRElementNamePart part = last(n);
        // An element is linked only once, however often the name resolves.
        if (!part.getReferencedElements().contains(e))
            part.addReferencedElement(e);
    }

    private boolean same(String a, String b, boolean quoted) {
        // A null name, such as an unnamed column, never matches.
        if (a == null)
            return false;
        CollationMode mode = analyzer.getCollationMode();
        // CaseSensitive always compares exactly, and QuotedCaseSensitive does so only for quoted
        // names. Under QuotedCaseSensitive, unquoted "Id" matches "ID".
        if (mode == CollationMode.CaseSensitive || mode == CollationMode.QuotedCaseSensitive && quoted)
            return a.equals(b);
        return a.equalsIgnoreCase(b);
    }
}
