package MITI.expression.util;

import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRExpressionNode;

import java.util.List;

/**
 * Helpers on parsed expressions.
 */
public final class Util {
    private Util() {
    }

    /** @return whether the expression is one statement holding one column name and nothing else */
    public static boolean isSimpleFmExpression(MIRExpression expr) {
        if (expr == null || expr.getStatementNodeCount() != 1)
            return false;
        List<MIRExpressionNode> nodes = expr.getStatementNodes().first().getExpressionNodeByPosition();
        return nodes.size() == 1 && nodes.get(0) instanceof MIRElementNode
                && ((MIRElementNode) nodes.get(0)).getDestinationElementType() == 77;
    }
}
