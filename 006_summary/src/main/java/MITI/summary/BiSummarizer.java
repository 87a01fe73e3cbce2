/*
 * Adds nothing to Summarizer and passes the logger, cache and flag straight through.
 */
package MITI.summary;

import MITI.sdk.mix.MIRObjectCache;
import MITI.util.log.MIRLogger;

public class BiSummarizer extends Summarizer {

	public BiSummarizer(MIRLogger log, MIRObjectCache cache, boolean buildNodeSummaries) {
		super(log, cache, buildNodeSummaries);
	}

}
