/*
 * Prints a feature map expression with each referenced feature replaced by its stored summary. It
 * also records whether an aggregate function or an aggregated summary appears. Nested printers
 * share the summary map, and merge folds their aggregation flag into the parent's.
 */
package MITI.summary;

import MITI.expression.converter.MIRRefExpressionPrinter;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIROperationNode;

import java.util.TreeMap;

public class SummaryExpressionPrinter extends MIRRefExpressionPrinter {
	
	TreeMap<MIRFeature, SummaryExpression> featureSummaries;
	boolean aggregation = false;

	
	public SummaryExpressionPrinter(TreeMap<MIRFeature, SummaryExpression> featureSummaries) {
		this.featureSummaries = featureSummaries;
	}
	
	protected boolean handleElement() {
		return true;
	}
	
	protected MIRRefExpressionPrinter getNewExpressionPrinter() {
		return new SummaryExpressionPrinter(this.featureSummaries);
	}

	
	@Override
	protected void merge(MIRRefExpressionPrinter printer) {
		// The OR keeps the flag set once any nested printer has seen aggregation.
		this.aggregation = this.aggregation | ((SummaryExpressionPrinter)printer).aggregation;
		super.merge(printer);
	}

	
	protected String getElementName(MIRElement element) {
		SummaryExpression result = this.featureSummaries.get(element);
		// An element without a summary prints as its name when it is a classifier (element type 75),
		// otherwise as NULL.
		if(result == null) {
			if(element.isInstanceOf((short) 75))
				return element.getName();
			else
				return "NULL";
		}
		else {
			if(result.isAggregated())
				this.setAggregation(true);

			// A summary that is not pass-through is parenthesized and marks the output complex, so
			// it stays grouped inside the larger expression.
			if(!(result.isPassThrough())) {
				setComplex();	
				return "(" + result.getExpression() + ")";
			}
			else
				return result.getExpression();
		}
	}
	
	@Override
	protected void printExpression(MIRExpression expression) {
		// Resetting here stops a flag from the previous conversion leaking into the next one.
		this.aggregation = false;
		super.printExpression(expression);
	}
	
	@Override
	protected void printOperationNode(MIROperationNode node) {
		String name = node.getName();
		int argumentCount = node.getExpressionNodeCount();
		
		// Aggregation is looked up by function name and argument count and is added with OR before
		// the operands print.
		this.aggregation |= this.getFunctions().isAggregation(name, argumentCount);

		super.printOperationNode(node);
	}
	
	protected boolean isAggregation() {
		return aggregation;
	}
 
	protected void setAggregation(boolean aggregation) {
		this.aggregation = aggregation;
	}
	
	@Override
	protected void clearExpression() {
		super.clearExpression();
		this.aggregation = false;
	}

}
