/*
 * Pairs objects by native id alone. It first pairs the two roots, then indexes every descendant of
 * the store side by native id, then looks up each descendant of the connection side in that index,
 * so depth and names play no part. The index is kept on the store-side wrapper, so it is built
 * once per wrapper and reused by later runs for as long as that wrapper is reused.
 */
package MITI.stitching.memory.nativeId;

import MITI.MIRException;
import MITI.lineage.links.Links;
import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.sdk.MIRObject;
import MITI.sdk.mix.MIRObjectCache;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.stitching.Stitcher;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.memory.StitchingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pairs every object under the connection with the store model's object of the same native id,
 * wherever each sits in its tree.
 */
public class NativeIdMemoryStitcher extends Stitcher<NativeIdStitchableObject> {
	/**
	 * Links of both models, handed out as references; the native-id pairing itself does not read
	 * them.
	 */
	private final Links links;

	/**
	 * The cache is not needed here: the links already hold the objects themselves.
	 */
	public NativeIdMemoryStitcher(MIRObjectCache cache, Links links, StitchingOptions options) {
		super(options);
		this.links = links;
	}

	@Override
	protected void stitchChildren(NativeIdStitchableObject source, NativeIdStitchableObject target) throws AuthenticationException, AuthorizationException, MIRException {
		match(source, target);

		// The index is null only on a wrapper not yet indexed; an empty map is stored too, so a
		// store model with no ids is not walked again.
		Map<String, NativeIdStitchableObject> targets = target.getNativeIdIndex();
		if (targets == null) {
			targets = new HashMap<String, NativeIdStitchableObject>();
			for (NativeIdStitchableObject object : listDescendants(target)) {
				// The first object met with an id keeps it.
				if (!object.getNativeId().isEmpty()) {
					targets.putIfAbsent(object.getNativeId(), object);
				}
			}
			target.setNativeIdIndex(targets);
		}

		for (NativeIdStitchableObject object : listDescendants(source)) {
			// An empty id never matches, even when the store side has objects with empty ids,
			// since those were left out of the index; e.g. a connection package with no id is
			// reported missing.
			final NativeIdStitchableObject match = object.getNativeId().isEmpty() ? null : targets.get(object.getNativeId());
			if (match != null) {
				match(object, match);
			} else if (!object.isAmbiguous()) {
				// Ambiguous objects may stay unpaired without a warning.
				printWarning(STCHU.WRN_MISSING_CONNECTION_OBJECT.toString(getPath(object)));
			}
		}
	}

	/**
	 * Pre-order walk: each child, then its whole subtree, so a parent comes before its descendants
	 * and, for a duplicate id, the shallower, earlier-listed object keeps it.
	 */
	private List<NativeIdStitchableObject> listDescendants(NativeIdStitchableObject parent) throws AuthenticationException, AuthorizationException, MIRException {
		final List<NativeIdStitchableObject> result = new ArrayList<NativeIdStitchableObject>();
		for (NativeIdStitchableObject child : getChildren(parent)) {
			result.add(child);
			result.addAll(listDescendants(child));
		}
		return result;
	}

	@Override
	protected Collection<NativeIdStitchableObject> listChildren(NativeIdStitchableObject parent) {
		return wrap(StitchingUtil.listChildren(parent.getObject()));
	}

	@Override
	protected Collection<NativeIdStitchableObject> listReferences(NativeIdStitchableObject parent) {
		// References are looked up by object identity, as Links keys them.
		return wrap(links.getReferences(parent.getObject()));
	}

	@Override
	protected String getPath(NativeIdStitchableObject object) {
		return object.getPath();
	}

	private static List<NativeIdStitchableObject> wrap(List<MIRObject> objects) {
		final List<NativeIdStitchableObject> result = new ArrayList<NativeIdStitchableObject>(objects.size());
		for (MIRObject object : objects) {
			result.add(new NativeIdStitchableObject(object));
		}
		return result;
	}
}
