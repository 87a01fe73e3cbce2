/*
 * Pairs SAP BW data sources by name wherever they sit. After pairing the roots, it lists every
 * classifier on both sides along with the node holding it, and looks up each connection-side
 * classifier among all store-side ones. It then pairs the fields of each found pair by type and
 * name. The holders of a found pair are paired as well, once per pair of holders, unless either
 * holder is a root.
 */
package MITI.stitching.memory.sapbw;

import MITI.MIRException;
import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.sdk.MIRObject;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.stitching.Stitcher;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.memory.StitchingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * SAP BW data sources: pairs each data source (classifier) of the connection with the store
 * model's data source of the same name, wherever it sits, then their fields by name. The packages
 * holding a pair of data sources are paired too, each pair once.
 */
public class SapBwMemoryStitcher extends Stitcher<SapBwStitchableObject> {

	public SapBwMemoryStitcher(StitchingOptions options) {
		super(options);
	}

	@Override
	protected void stitchChildren(SapBwStitchableObject source, SapBwStitchableObject target) throws AuthenticationException, AuthorizationException, MIRException {
		match(source, target);

		// Keyed by wrapper instance, so lookups work only with the very wrappers listDataSources
		// returned, which are the ones the loop below uses.
		final Map<SapBwStitchableObject, SapBwStitchableObject> sourceHolders = new IdentityHashMap<SapBwStitchableObject, SapBwStitchableObject>();
		final Map<SapBwStitchableObject, SapBwStitchableObject> targetHolders = new IdentityHashMap<SapBwStitchableObject, SapBwStitchableObject>();
		// The store side is listed once and searched for every connection data source.
		final List<SapBwStitchableObject> targetSources = listDataSources(target, targetHolders);
		// Store holders already paired with each connection holder. A package holding data sources
		// found in two schemas is paired with both, e.g. SRC with BW1 and BW2, but with each only
		// once.
		final Map<SapBwStitchableObject, List<SapBwStitchableObject>> holderPairs = new IdentityHashMap<SapBwStitchableObject, List<SapBwStitchableObject>>();

		for (SapBwStitchableObject dataSource : listDataSources(source, sourceHolders)) {
			final SapBwStitchableObject found = find(dataSource, targetSources);
			if (found == null) {
				warnMissing(dataSource);
				continue;
			}
			final SapBwStitchableObject sourceHolder = sourceHolders.get(dataSource);
			final SapBwStitchableObject targetHolder = targetHolders.get(found);
			// Holders that are the roots themselves are skipped; the roots were already paired at
			// the start.
			if (sourceHolder != source && targetHolder != target) {
				final List<SapBwStitchableObject> paired = holderPairs.computeIfAbsent(sourceHolder, k -> new ArrayList<SapBwStitchableObject>());
				if (!paired.contains(targetHolder)) {
					paired.add(targetHolder);
					match(sourceHolder, targetHolder);
				}
			}
			match(dataSource, found);
			// Fields are searched only among the found data source's own features, by type and
			// name; position is not used.
			for (SapBwStitchableObject field : getChildren(dataSource)) {
				final SapBwStitchableObject foundField = find(field, getChildren(found));
				if (foundField != null) {
					match(field, foundField);
				} else {
					warnMissing(field);
				}
			}
		}
	}

	/**
	 * @return the classifiers under the parent, outside classifiers, each mapped to its holder
	 */
	private List<SapBwStitchableObject> listDataSources(SapBwStitchableObject parent, Map<SapBwStitchableObject, SapBwStitchableObject> holders) throws AuthenticationException, AuthorizationException, MIRException {
		final List<SapBwStitchableObject> result = new ArrayList<SapBwStitchableObject>();
		for (SapBwStitchableObject child : getChildren(parent)) {
			// Recursion stops at a classifier, so its features are never listed, and skips
			// features directly under a package; each classifier's holder is its direct parent.
			if (child.isClassifier()) {
				result.add(child);
				holders.put(child, parent);
			} else if (!child.isFeature()) {
				result.addAll(listDataSources(child, holders));
			}
		}
		return result;
	}

	private SapBwStitchableObject find(SapBwStitchableObject object, Collection<SapBwStitchableObject> candidates) {
		for (SapBwStitchableObject candidate : candidates) {
			// The first candidate of the same type whose name matches wins, so among equal names
			// on the store side, list order decides.
			if (candidate.getType() == object.getType() && matchName(object.getName(), candidate.getName(), getMatchType(object, candidate))) {
				return candidate;
			}
		}
		return null;
	}

	private void warnMissing(SapBwStitchableObject object) {
		// Ambiguous objects stay quiet.
		if (!object.isAmbiguous()) {
			printWarning(STCHU.WRN_MISSING_CONNECTION_OBJECT.toString(getPath(object)));
		}
	}

	@Override
	protected Collection<SapBwStitchableObject> listChildren(SapBwStitchableObject parent) {
		final List<SapBwStitchableObject> result = new ArrayList<SapBwStitchableObject>();
		for (MIRObject object : StitchingUtil.listChildren(parent.getObject())) {
			result.add(new SapBwStitchableObject(object));
		}
		return result;
	}

	/**
	 * SAP BW stitching uses no links.
	 */
	@Override
	protected Collection<SapBwStitchableObject> listReferences(SapBwStitchableObject parent) {
		return Collections.emptyList();
	}

	@Override
	protected String getPath(SapBwStitchableObject object) {
		return object.getPath();
	}
}
