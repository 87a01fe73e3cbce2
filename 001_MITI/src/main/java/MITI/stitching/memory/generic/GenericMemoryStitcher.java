package MITI.stitching.memory.generic;

import MITI.lineage.links.Links;
import MITI.sdk.MIRObject;
import MITI.sdk.mix.MIRObjectCache;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.generic.GenericStitcher;
import MITI.stitching.memory.StitchingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs the generic algorithm on in-memory models: children come from StitchingUtil, references
 * and synonyms from the links of both models.
 */
public class GenericMemoryStitcher extends GenericStitcher<GenericStitchableObject> {
	private final Links links;

	/**
	 * The cache is not needed here: the links already hold the objects themselves.
	 */
	public GenericMemoryStitcher(MIRObjectCache cache, Links links, StitchingOptions options) {
		super(options);
		this.links = links;
	}

	/**
	 * @return the only object the synonym stands for, null if it has none or several
	 */
	@Override
	public GenericStitchableObject getResolvedSynonym(GenericStitchableObject synonym) {
		final List<MIRObject> targets = links.getReferences(synonym.getObject());
		return targets.size() == 1 ? new GenericStitchableObject(targets.get(0)) : null;
	}

	@Override
	protected Collection<GenericStitchableObject> listChildren(GenericStitchableObject parent) {
		return wrap(StitchingUtil.listChildren(parent.getObject()));
	}

	@Override
	protected Collection<GenericStitchableObject> listReferences(GenericStitchableObject parent) {
		return wrap(links.getReferences(parent.getObject()));
	}

	@Override
	protected String getPath(GenericStitchableObject object) {
		return object.getPath();
	}

	private static List<GenericStitchableObject> wrap(List<MIRObject> objects) {
		final List<GenericStitchableObject> result = new ArrayList<GenericStitchableObject>(objects.size());
		for (MIRObject object : objects) {
			result.add(new GenericStitchableObject(object));
		}
		return result;
	}
}
