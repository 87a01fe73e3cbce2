package MITI.stitching.memory.microstrategy;

import MITI.MIRException;
import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.stitching.Stitcher;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.memory.StitchingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Report by name: walks both trees and pairs each child whose name is stitchable with the first
 * child of the other side of the same type and name, and each classifier of the connection itself
 * with a classifier of that name wherever it sits; nothing else (position, schema mapping, links)
 * is used.
 */
public class MicrostrategyMemoryStitcher extends Stitcher<MicrostrategyStitchableObject> {

	public MicrostrategyMemoryStitcher(StitchingOptions options) {
		super(options);
	}

	@Override
	protected void stitchChildren(MicrostrategyStitchableObject source, MicrostrategyStitchableObject target) throws AuthenticationException, AuthorizationException, MIRException {
		match(source, target);
		if (source.isFeature()) {
			return;
		}
		for (MicrostrategyStitchableObject child : getChildren(source)) {
			if (!child.isObjectNameStitchable()) {
				continue;
			}
			MicrostrategyStitchableObject found = null;
			for (MicrostrategyStitchableObject candidate : child.isClassifier() && source.getObject() instanceof MIRStoreConnection ? listClassifiers(target) : getChildren(target)) {
				if (candidate.isObjectNameStitchable() && candidate.getType() == child.getType()
					&& matchName(child.getName(), candidate.getName(), getMatchType(child, candidate))) {
					found = candidate;
					break;
				}
			}
			if (found != null) {
				stitchChildren(child, found);
			} else if (!child.isAmbiguous()) {
				printWarning(STCHU.WRN_MISSING_CONNECTION_OBJECT.toString(getPath(child)));
			}
		}
	}

	/**
	 * @return the classifiers under the parent, outside classifiers
	 */
	private List<MicrostrategyStitchableObject> listClassifiers(MicrostrategyStitchableObject parent) throws AuthenticationException, AuthorizationException, MIRException {
		final List<MicrostrategyStitchableObject> result = new ArrayList<MicrostrategyStitchableObject>();
		for (MicrostrategyStitchableObject child : getChildren(parent)) {
			if (child.isClassifier()) {
				result.add(child);
			} else if (!child.isFeature()) {
				result.addAll(listClassifiers(child));
			}
		}
		return result;
	}

	@Override
	protected Collection<MicrostrategyStitchableObject> listChildren(MicrostrategyStitchableObject parent) {
		final List<MicrostrategyStitchableObject> result = new ArrayList<MicrostrategyStitchableObject>();
		for (MIRObject object : StitchingUtil.listChildren(parent.getObject())) {
			result.add(new MicrostrategyStitchableObject(object));
		}
		return result;
	}

	/**
	 * Report objects are paired by name alone, so they have no references.
	 */
	@Override
	protected Collection<MicrostrategyStitchableObject> listReferences(MicrostrategyStitchableObject parent) {
		return Collections.emptyList();
	}

	@Override
	protected String getPath(MicrostrategyStitchableObject object) {
		return object.getPath();
	}
}
