package MITI.expression.converter;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.MIRExpressionToolType;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRStatementNode;

/**
 * Prints a feature map's expression with the nodes its REFERENCE statements refer to, each
 * reference through a printer of its own (getNewExpressionPrinter) whose state is merged back.
 * The text is simple while it is only a name: an operation or setComplex makes it complex.
 */
public class MIRRefExpressionPrinter extends MIRExpressionConverter {
    private boolean complex;

    public MIRRefExpressionPrinter() {
        super(MIRExpressionLangType.GENERIC, MIRExpressionToolType.GENERIC);
    }

    /** @return whether names print through getElementName of the element they resolve to */
    protected boolean handleElement() {
        return false;
    }

    protected MIRRefExpressionPrinter getNewExpressionPrinter() {
        return new MIRRefExpressionPrinter();
    }

    protected void merge(MIRRefExpressionPrinter printer) {
        append(printer.getText());
        complex |= printer.complex;
    }

    @Override
    protected void printReference(MIRStatementNode reference) {
        for (MIRExpressionNode n : reference.getReferencedExpressionNodes()) {
            MIRRefExpressionPrinter printer = getNewExpressionPrinter();
            printer.clearExpression();
            printer.printNode(n);
            merge(printer);
        }
    }

    @Override
    protected void printElementNode(MIRElementNode node) {
        if (handleElement() && getElement(node) != null)
            append(getElementName(getElement(node)));
        else
            append(node.getName());
    }

    @Override
    protected void printOperationNode(MIROperationNode node) {
        setComplex();
        super.printOperationNode(node);
    }

    @Override
    protected void clearExpression() {
        super.clearExpression();
        complex = false;
    }

    protected void setComplex() {
        complex = true;
    }

    public boolean isSimple() {
        return !complex;
    }
}
