package MITI.lineage.links;

import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRLineageOptions;
import MITI.sdk.MIRObject;

/**
 * The lineage node flags of an object: the bits of its lineage options that tell how it is
 * matched (ambiguous, star, by position, case sensitive).
 */
public class LineageNodeFlags {
	private static final int NODE_FLAGS = MIRLineageOptions.AMBIGUOUS | MIRLineageOptions.STAR | MIRLineageOptions.BY_POSITION
		| MIRLineageOptions.CASE_SENSITIVE;

	/**
	 * @return the flags of a feature or classifier, 0 for other objects
	 */
	public static int computeFlags(MIRObject object) {
		if (object instanceof MIRFeature) {
			return ((MIRFeature) object).getLineageOptions() & NODE_FLAGS;
		} else if (object instanceof MIRClassifier) {
			return ((MIRClassifier) object).getLineageOptions() & NODE_FLAGS;
		}
		return 0;
	}
}
