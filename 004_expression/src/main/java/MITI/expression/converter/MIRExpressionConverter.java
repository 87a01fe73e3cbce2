/*
 * Prints an expression tree back to SQL text by appending to one buffer, which each public call
 * clears first. printNode chooses by node kind. Names print as the element the decoration
 * resolved, or as the node's own name. Operations print by operation type and get parentheses from
 * operator precedence. Statements print their children separated by spaces, and a REFERENCE
 * statement prints the nodes it refers to. Subclasses change the output by overriding the
 * protected hooks.
 */
package MITI.expression.converter;

import MITI.expression.MIRStatementNodeType;
import MITI.expression.analyzer.engine.MIRParser;
import MITI.expression.functions.FunctionMapping;
import MITI.expression.functions.MIRFunctionMapping;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRStatementNode;

import java.util.List;

/**
 * Prints a parsed expression back to SQL text. A REFERENCE statement prints the nodes it refers
 * to, so a feature map's expression prints as its column's expression. A name resolved by the
 * decoration prints through getElementName, and every operation goes through printOperationNode.
 */
public class MIRExpressionConverter {
    private final int langType;
    private final int parserType;
    /**
     * Filled by every print method; a result is taken with toString, so the next call's clearing
     * does not change a string already returned.
     */
    private final StringBuilder text = new StringBuilder();

    /**
     * @param langType the MIRExpressionLangType whose functions apply (0, generic SQL)
     * @param parserType the MIRExpressionToolType whose functions apply
     */
    public MIRExpressionConverter(int langType, int parserType) {
        this.langType = langType;
        this.parserType = parserType;
    }

    public MIRFunctionMapping getFunctions() {
        // The catalogue is built once per tool and language pair and cached by
        // MIRFunctionMapping.get; note the tool type is passed first.
        return new FunctionMapping().getFunctions(parserType, langType);
    }

    /** @return the text of the map's expression, "" when it has none */
    public String convertExpression(MIRFeatureMap fm) {
        clearExpression();
        if (fm.getExpression() != null)
            printExpression(fm.getExpression());
        return text.toString();
    }

    /** @return the text of one node */
    public String print(MIRExpressionNode node) {
        clearExpression();
        printNode(node);
        return text.toString();
    }

    protected void clearExpression() {
        text.setLength(0);
    }

    protected void append(String s) {
        text.append(s);
    }

    protected String getText() {
        return text.toString();
    }

    protected void printExpression(MIRExpression expression) {
        // Statements are joined with "; " and have no trailing separator, for example "A; B".
        String sep = "";
        for (MIRStatementNode s : expression.getStatementNodeByPosition()) {
            append(sep);
            printNode(s);
            sep = "; ";
        }
    }

    /** The element a name stands for, as the decoration resolved it, or null. */
    protected static MIRElement getElement(MIRElementNode node) {
        List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
        // Only the last name part counts: for a.b.c, what c resolved to. A node with no parts, or
        // whose last part resolved to nothing, gives null.
        if (parts.isEmpty() || parts.get(parts.size() - 1).getReferencedElements().isEmpty())
            return null;
        return parts.get(parts.size() - 1).getReferencedElements().first();
    }

    protected String getElementName(MIRElement element) {
        return element.getName();
    }

    protected void printElementNode(MIRElementNode node) {
        MIRElement e = getElement(node);
        // An unresolved name prints as written.
        append(e != null ? getElementName(e) : node.getName());
    }

    protected void printReference(MIRStatementNode reference) {
        // The referenced nodes print back to back with no separator.
        for (MIRExpressionNode n : reference.getReferencedExpressionNodes())
            printNode(n);
    }

    protected void printNode(MIRExpressionNode node) {
        if (node instanceof MIRElementNode)
            printElementNode((MIRElementNode) node);
        else if (node instanceof MIROperationNode)
            printOperationNode((MIROperationNode) node);
        else if (((MIRStatementNode) node).getStatementType() == MIRStatementNodeType.REFERENCE) {
            // A reference nested inside another expression node, such as a subquery argument, is
            // wrapped in parentheses; a top-level one is not.
            boolean inner = node.getParent() instanceof MIRExpressionNode;
            append(inner ? "(" : "");
            printReference((MIRStatementNode) node);
            append(inner ? ")" : "");
        } else
            printStatement((MIRStatementNode) node);
    }

    private void printStatement(MIRStatementNode s) {
        List<MIRExpressionNode> children = s.getExpressionNodeByPosition();
        for (int i = 0; i < children.size(); i++) {
            // Children are separated by one space. In a UNION statement, a child statement is
            // preceded by the UNION node's own name.
            append(i == 0 ? "" : s.getStatementType() == MIRStatementNodeType.UNION && children.get(i) instanceof MIRStatementNode
                    ? " " + s.getName() + " " : " ");
            printNode(children.get(i));
        }
    }

    /** Operators by how tightly they bind; 0 for anything else. */
    private static int precedence(MIROperationNode n) {
        // A result of 0 means the node never gets parentheses as a child, since printChild
        // requires a precedence above 0.
        if (n.getOperationType() != MIRParser.OP_OPERATOR)
            return 0;
        switch (n.getName()) {
        case "OR":
            return 1;
        case "AND":
        case "&&":
            return 2;
        case "||":
        case "CONCAT":
            return 6;
        case "+":
        case "-":
            return 7;
        case "*":
        case "/":
        case "%":
        case "DIV":
        case "MOD":
            return 8;
        case "^":
        case "**":
            return 9;
        default:
            // Comparison and other named operators share level 4, so "a + b = c" prints without
            // parentheses.
            return 4;
        }
    }

    private void printChild(MIROperationNode parent, MIRExpressionNode child, boolean right) {
        int p = precedence(parent), c = child instanceof MIROperationNode ? precedence((MIROperationNode) child) : 0;
        // Parentheses go where the child binds more loosely, or equally on the right side. So a -
        // (b - c) keeps them, while (a - b) - c prints as a - b - c. Any operator under a prefix
        // operator is also parenthesized: NOT over a = b prints NOT (a = b).
        boolean parens = c > 0 && (c < p || right && c == p || parent.getOperationType() == MIRParser.OP_PREFIX && p == 0);
        append(parens ? "(" : "");
        printNode(child);
        append(parens ? ")" : "");
    }

    private void printList(List<MIRExpressionNode> nodes, int from, String sep) {
        for (int i = from; i < nodes.size(); i++) {
            append(i > from ? sep : "");
            printNode(nodes.get(i));
        }
    }

    protected void printOperationNode(MIROperationNode node) {
        List<MIRExpressionNode> args = node.getExpressionNodeByPosition();
        String name = node.getName();
        switch (node.getOperationType()) {
        case MIRParser.OP_FUNCTION:
            append(name + "(");
            printList(args, 0, ", ");
            append(")");
            break;
        case MIRParser.OP_OPERATOR:
            printChild(node, args.get(0), false);
            // A name ending in IN prints a parenthesized list, "x IN (a, b)". A single statement
            // argument instead takes the general loop, where printNode parenthesizes a nested
            // REFERENCE.
            if (name.endsWith("IN") && !(args.size() == 2 && args.get(1) instanceof MIRStatementNode)) {
                append(" " + name + " (");
                printList(args, 1, ", ");
                append(")");
            } else if (name.equals("[]")) {
                append("[");
                printNode(args.get(1));
                append("]");
            } else
                for (int i = 1; i < args.size(); i++) {
                    // The operator repeats between arguments, as in a + b + c. The third argument
                    // of a BETWEEN is preceded by AND, and that of a LIKE by ESCAPE: x BETWEEN 1
                    // AND 5.
                    append(" " + (name.endsWith("BETWEEN") && i == 2 ? "AND" : name.endsWith("LIKE") && i == 2 ? "ESCAPE" : name) + " ");
                    printChild(node, args.get(i), true);
                }
            break;
        case MIRParser.OP_PREFIX:
            // A prefix name ending in a letter gets a space ("NOT x"); a symbol does not ("-x").
            append(name + (Character.isLetter(name.charAt(name.length() - 1)) ? " " : ""));
            printChild(node, args.get(0), false);
            break;
        case MIRParser.OP_POSTFIX:
            printNode(args.get(0));
            append(" " + name);
            break;
        case MIRParser.OP_CONSTRUCT:
            printConstruct(node, args);
            break;
        case MIRParser.OP_CLAUSE:
            append(name.isEmpty() ? "" : name + " ");
            // A ROWS or RANGE clause with two bounds prints as a frame, "ROWS BETWEEN a AND b".
            if (args.size() == 2 && (name.equals("ROWS") || name.equals("RANGE"))) {
                append("BETWEEN ");
                printList(args, 0, " AND ");
            } else
                printList(args, 0, name.equals("SELECT") || name.endsWith("BY") || name.equals("SET") ? ", " : " ");
            break;
        case MIRParser.OP_ALIAS:
            printNode(args.get(0));
            append(" " + name);
            break;
        case MIRParser.OP_STAR:
            // With an argument, the first one's name qualifies the star, as in t.*.
            append(args.isEmpty() ? "*" : args.get(0).getName() + ".*");
            break;
        case MIRParser.OP_STRING:
            // Quotes inside the literal are doubled: O'Brien prints as 'O''Brien'.
            append("'" + name.replace("'", "''") + "'");
            break;
        default:
            append(name);
        }
    }

    private void printConstruct(MIROperationNode node, List<MIRExpressionNode> args) {
        String name = node.getName();
        switch (name) {
        case "CASE":
            append("CASE");
            // The arguments are its WHEN and ELSE constructs, giving CASE WHEN a THEN b ELSE c
            // END.
            for (MIRExpressionNode a : args) {
                append(" ");
                printNode(a);
            }
            append(" END");
            break;
        case "WHEN":
            append("WHEN ");
            printNode(args.get(0));
            append(" THEN ");
            printNode(args.get(1));
            break;
        case "ELSE":
            append("ELSE ");
            printNode(args.get(0));
            break;
        case "CAST":
            append("CAST(");
            printNode(args.get(0));
            append(" AS ");
            printNode(args.get(1));
            append(")");
            break;
        case "ROW":
            // A row prints as a parenthesized tuple with no keyword.
            append("(");
            printList(args, 0, ", ");
            append(")");
            break;
        case "CONVERT":
        case "IF":
            append(name + "(");
            printList(args, 0, ", ");
            append(")");
            break;
        default:
            // OVER, KEEP, WITHIN GROUP, FILTER: the call, then its clauses in parentheses
            printNode(args.get(0));
            // For example f(x) OVER (PARTITION BY a ORDER BY b), whose clauses are joined by
            // spaces.
            append(" " + name + " (");
            printList(args, 1, " ");
            append(")");
        }
    }
}
