package MITI.summary;

/**
 * The summary of a feature: its derivation as text, whether it only copies one source
 * (pass-through) and whether an aggregation takes part in it.
 */
public class SummaryExpression {

	private final String expression;
	private final boolean passThrough;
	private final boolean aggregated;

	public SummaryExpression(String expression, boolean passThrough, boolean aggregated) {
		this.expression = expression;
		this.passThrough = passThrough;
		this.aggregated = aggregated;
	}

	public String getExpression() {
		return expression;
	}

	public boolean isPassThrough() {
		return passThrough;
	}

	public boolean isAggregated() {
		return aggregated;
	}
}
