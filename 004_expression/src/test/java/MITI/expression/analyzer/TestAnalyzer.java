/*
 * Gives the parser tests a bare analyzer. It resolves no source elements and creates no
 * destination features, so parsing builds trees without any lineage. Each parsing error is
 * recorded as token|message|context before the base class handles it. parseMap wraps a text in a
 * new classifier map and returns its expression or null, and render turns an expression into the
 * compact string that the tests compare.
 */
package MITI.expression.analyzer;

import MITI.MIRException;
import MITI.expression.MIRStatementNodeType;
import MITI.expression.analyzer.engine.MIRParser;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRStatementNode;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/** An analyzer as a caller writes one: it resolves nothing and records the parsing errors. */
public class TestAnalyzer extends MIRExpressionAnalyzer {
    /**
     * One entry per parsing error, kept across every text this analyzer parses.
     */
    final List<String> errors = new ArrayList<>();

    public TestAnalyzer(MIRLogger log, int toolType, int langType) {
        super(log, toolType, langType);
    }

    @Override
    public void getSrcElements(MIRElementNode node, Collection<MIRClassifier> scope, Collection<MIRElement> out) {
    }

    @Override
    public MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options) {
        // Returning null means that no destination column is created for any name.
        return null;
    }

    @Override
    protected void setParsingError(String token, String errorMessage, String context) {
        errors.add(token + "|" + errorMessage + "|" + context);
        super.setParsingError(token, errorMessage, context);
    }

    /** Parses the text as the operation of a new classifier map named MAP; null if it fails. */
    MIRExpression parseMap(String text) throws MIRException {
        MIRClassifierMap cm = new MIRClassifierMap();
        // The name MAP lets tests find the object in logged messages that name it by its path.
        cm.setName("MAP");
        cm.setOperation(text);
        // parse reports failure as false; the expression is read only after a success.
        return parse(cm) ? cm.getExpression() : null;
    }

    /** The statements as 'Type:name(children)', operations 'name(children)', names 'name#type'. */
    static String render(MIRExpression expr) {
        // Statements are rendered in position order and joined with "; ".
        return expr.getStatementNodeByPosition().stream().map(TestAnalyzer::render).collect(Collectors.joining("; "));
    }

    static String render(MIRExpressionNode n) {
        String head;
        List<MIRExpressionNode> children;
        if (n instanceof MIRStatementNode s) {
            // The type name, followed by ":" and the statement's name when that name is not empty,
            // as in Union:EXCEPT.
            head = MIRStatementNodeType.getName(s.getStatementType()) + (s.getName().isEmpty() ? "" : ":" + s.getName());
            children = s.getExpressionNodeByPosition();
        } else if (n instanceof MIROperationNode o) {
            // String literals are quoted so that 'x' can be told apart from a column named x.
            head = o.getOperationType() == MIRParser.OP_STRING ? "'" + o.getName() + "'" : o.getName();
            children = o.getExpressionNodeByPosition();
        } else
            return n.getName() + "#" + ((MIRElementNode) n).getDestinationElementType();
        // A node without children shows only its head, with no empty parentheses.
        if (children.isEmpty())
            return head;
        return head + "(" + children.stream().map(TestAnalyzer::render).collect(Collectors.joining(", ")) + ")";
    }
}
