/*
 * Builds text summaries for features by following the feature maps that produce them. Each result
 * is stored in a map that a SummaryExpressionPrinter reads too. buildSummaryExpression recurses
 * into source and control features first, so their summaries are in the map before the printer or
 * the copy and join cases read them. Features with no incoming maps take an initial value or a
 * name.
 */
package MITI.summary;

import MITI.MIRException;
import MITI.messages.MIRSummaryUtil.SUMMY;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRStructuralFeature;
import MITI.sdk.mix.MIRObjectCache;
import MITI.util.log.MIRLogger;

import java.util.TreeMap;

public abstract class Summarizer {

	protected MIRLogger log;
	protected MIRObjectCache cache;
	/**
	 * Stores finished summaries. The printer holds this same map instance to substitute referenced
	 * features, so entries must exist before a conversion runs.
	 */
	protected TreeMap<MIRFeature, SummaryExpression> featureSummaries = new TreeMap<MIRFeature, SummaryExpression>();
	private SummaryExpressionPrinter printer = new SummaryExpressionPrinter(featureSummaries);

	public Summarizer(MIRLogger log, MIRObjectCache cache, boolean buildNodeSummaries) {
		this.log = log;
		this.cache = cache;
	}


	/**
	 * If there are spaces or dots in the name string - encloses it into
	 * quotes
	 */
	protected String makeNameSafe(String name) {
		
		// For example, "my col" and "a.b" come back wrapped in double quotes, and a name with
		// neither character comes back unchanged.
		if((name.indexOf(" ") >= 0) || (name.indexOf(".") >= 0))
			return "\"" + name + "\"";
		else
			return name;
	}


	/**
	 * Returns a stored summary first. Otherwise it builds a summary from each map that targets the
	 * feature, and each map overwrites the entry, so the last map in iteration order decides the
	 * result.
	 */
	public String buildSummaryExpression(MIRFeature feature) throws MIRException {		
		SummaryExpression storedSummary = this.featureSummaries.get(feature);
		if(storedSummary != null)
			return storedSummary.getExpression();
		
		else if(feature.getDestinationOfFeatureMaps().size() > 0) { // build from expression
			for(MIRFeatureMap fm: feature.getDestinationOfFeatureMaps()) {				
				// placeholder while the sources are resolved, so that cycles end here
				final String SELF_REFERANCE = "([expression is too complext or refers to itself])";
				// The placeholder is stored before recursion and is not pass-through, so a feature
				// that leads back here gets it wrapped in parentheses.
				SummaryExpression selfReferance = new SummaryExpression(SELF_REFERANCE, false,false); 
				this.featureSummaries.put(feature, selfReferance);

				
				// Sources and controls are summarized before this printer converts anything, so
				// nested conversions cannot overwrite the printer flags read below.
				for(MIRFeature sourceFeature: fm.getSourceFeatures())
					buildSummaryExpression(sourceFeature);
				
				for(MIRFeature controlFeature: fm.getControlFeatures())
					buildSummaryExpression(controlFeature);
				
				String summary = "";
				int levelOfComplexity = 0;
				boolean aggregation = false;
				boolean passThrough;
				
				// Copy case: no operation, exactly one source, and no expression whose first
				// statement references expression nodes. The source's summary and flags are copied
				// unchanged.
				if(fm.getOperation().isEmpty() && (fm.getSourceFeatureCount() == 1) && 
						!((fm.getExpression() != null) && (fm.getExpression().getStatementNodeCount() >= 1) 
								&& fm.getExpression().getStatementNodes().first().getReferencedExpressionNodeCount() != 0)
						)
				{
					// The recursive call above should have stored this entry, so a missing entry
					// is reported as an error naming the source path.
					if(this.featureSummaries.get(fm.getSourceFeatures().first()) == null) 
								throw new MIRException(SUMMY.ERR_MISSED_FEATURE_WHILE_CALCULATING_SUMMARY.getMessage(
										fm.getSourceFeatures().first().getPath()
								));
					SummaryExpression summaryExpression = this.featureSummaries.get(fm.getSourceFeatures().first());
					summary = summaryExpression.getExpression();
					passThrough = summaryExpression.isPassThrough();
					aggregation = summaryExpression.isAggregated();
				}
				else if(fm.getExpression() != null) {
					// The printer state is read straight after conversion: isSimple becomes
					// passThrough, and aggregation covers aggregate functions and aggregated
					// referenced summaries.
					summary = this.printer.convertExpression(fm);
					passThrough = this.printer.isSimple();
					aggregation = this.printer.isAggregation();
				}
				else {
					// With no expression, non-empty source summaries are joined with commas, so
					// sources A and B give "A,B". The result is pass-through only if each joined
					// summary was, and aggregated if any was.
					passThrough = true;
					for(MIRFeature sourceFeature: fm.getSourceFeatures()) {
						SummaryExpression summaryExpression = this.featureSummaries.get(sourceFeature);
						if((summaryExpression != null) && !summaryExpression.getExpression().isEmpty())  {
								summary += (summary.isEmpty() ? "" : ",") + summaryExpression.getExpression();
								passThrough &= summaryExpression.isPassThrough();
								aggregation |= summaryExpression.isAggregated();
						}
					}
				}
				
				// Keeps the first and last 100 characters. A 1500-character text becomes 100 + 7 +
				// 100 characters plus two parentheses, 209 in all.
				if(summary.length() > 1000) 
					summary = "("+summary.substring(0, 100) + "... ..." + 
							summary.substring(summary.length() - 100, summary.length()) + ")";
				
				this.featureSummaries.put(feature, new SummaryExpression(summary, passThrough, aggregation));	
			}
		}
		
		else if(this.featureSummaries.get(feature) == null) {
			
			String initialValue = "";
			
			// A leaf takes its non-empty initial value when it is an instance of type 99.
			// Otherwise it takes its physical name, falling back to its name when that is empty.
			if(feature.isInstanceOf((short) 99)  && !((MIRStructuralFeature) feature).getInitialValue().isEmpty()) {
				initialValue = ((MIRStructuralFeature) feature).getInitialValue();
			} else {
				initialValue = !feature.getPhysicalName().isEmpty() ? feature.getPhysicalName() : feature.getName();
			}

			// Leaves are pass-through, so the printer inserts them without parentheses.
			this.featureSummaries.put(feature, new SummaryExpression(initialValue, true, false));
		}

		SummaryExpression result = this.featureSummaries.get(feature);
		return result != null ? result.getExpression() : "";
	}


}
