/*
 * Gives the tests an analyzer over a few in-memory tables. table() registers a data set and its
 * columns under the upper-cased table name. When the parser calls back, element nodes of type 75
 * are looked up by name among those tables. Any other name is matched by its last part against the
 * features of the classifiers in scope, or of every registered table when the scope is empty.
 * Destination columns and conditions are created on demand, and names and functions that fail to
 * resolve are collected in public lists for the tests to assert on.
 */
package MITI.expression.analyzer;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.MIRExpressionToolType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIROperationNode;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A caller's analyzer over a small model of tables: it resolves tables by name and columns in the
 * tables in scope, creates the target's columns by name and records what it cannot resolve.
 */
public class ModelAnalyzer extends MIRExpressionAnalyzer {
    /**
     * Keyed by the upper-cased name so that lookups ignore case. Insertion order is kept, and that
     * order sets the order of the fallback scope. Registering the same name again replaces the
     * earlier table.
     */
    public final Map<String, MIRDataSet> tables = new LinkedHashMap<>();
    /**
     * Names of type-75 nodes that matched no registered table, in the order they were met,
     * duplicates included.
     */
    public final List<String> unresolved = new ArrayList<>();
    public final List<String> unknownOperations = new ArrayList<>();
    /**
     * Returned as is by optimizeSimpleExpression; false unless a test sets it.
     */
    public boolean optimize;

    public ModelAnalyzer() {
        this(MIRExpressionToolType.GENERIC, MIRExpressionLangType.GENERIC);
    }

    public ModelAnalyzer(int tool, int lang) {
        super(new MIRLogger(MessageLiteral.FATAL), tool, lang);
    }

    public MIRDataSet table(String name, String... columns) {
        MIRDataSet t = new MIRDataSet();
        t.setName(name);
        for (String c : columns) {
            MIRDataAttribute a = new MIRDataAttribute();
            a.setName(c);
            t.addFeature(a);
        }
        // Stored upper-cased to match the upper-cased lookups below, so table("Sales", ...) is
        // found for a node named SALES or sales.
        tables.put(name.toUpperCase(), t);
        return t;
    }

    @Override
    public void getSrcElements(MIRElementNode node, Collection<MIRClassifier> scope, Collection<MIRElement> out) {
        // Type-75 nodes are resolved as table names. A hit is added to out; a miss is only
        // recorded in unresolved and adds nothing to out.
        if (node.getDestinationElementType() == 75) {
            MIRDataSet t = tables.get(node.getName().toUpperCase());
            if (t != null)
                out.add(t);
            else
                unresolved.add(node.getName());
            return;
        }
        // Only the last name part is compared, so c.ID and sales.CUSTOMER.ID both look for ID; the
        // qualifier does not pick the table.
        String column = node.getElementNamePartByPosition().get(node.getElementNamePartByPosition().size() - 1).getName();
        // An empty scope falls back to every registered table. An unqualified name can then match
        // several tables, and each case-insensitive match is added.
        for (MIRClassifier c : scope.isEmpty() ? new ArrayList<MIRClassifier>(tables.values()) : scope)
            for (MIRFeature f : c.getFeatures())
                if (f.getName().equalsIgnoreCase(column))
                    out.add(f);
    }

    @Override
    public MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options) {
        // Repeated calls with the same name reuse the feature that the first call created and
        // attached.
        MIRFeature f = classifier.getFeature(options.getName());
        if (f == null) {
            f = new MIRDataAttribute();
            f.setName(options.getName());
            classifier.addFeature(f);
        }
        return f;
    }

    /** A known table named as the target becomes the map's destination. */
    @Override
    public void setDstClassifier(MIRElementNode node) {
        MIRDataSet t = tables.get(node.getName().toUpperCase());
        // An unknown name, or a destination that is already this table, leaves the map as it is;
        // otherwise the known table replaces any current destination.
        if (t == null || getClassifierMap().getDestinationClassifier() == t)
            return;
        if (getClassifierMap().getDestinationClassifier() != null)
            getClassifierMap().removeDestinationClassifier();
        getClassifierMap().addDestinationClassifier(t);
    }

    @Override
    public MIRFeature getDstCondition(MIRClassifier classifier) {
        // Each call adds a new condition feature; the decoration tests read it back as "SQL
        // CONDITION".
        MIRCondition c = new MIRCondition();
        c.setName(SQL_CONDITION);
        classifier.addFeature(c);
        return c;
    }

    @Override
    public boolean isClassifierDefined(MIRClassifier classifier) {
        // A table registered with no columns counts as not defined.
        return classifier.getFeatureCount() > 0;
    }

    @Override
    public void setUnknownOperation(MIROperationNode function) {
        // One entry per call, duplicates included.
        unknownOperations.add(function.getName());
    }

    @Override
    public boolean optimizeSimpleExpression() {
        return optimize;
    }
}
