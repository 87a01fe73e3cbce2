package MITI.lineage.links;

import MITI.sdk.MIRObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Links between the objects of models: for each object, the objects it stands for or references,
 * in the order they were added, each once.
 */
public class Links {
	private final Map<MIRObject, List<MIRObject>> references = new IdentityHashMap<MIRObject, List<MIRObject>>();

	public void addLink(MIRObject from, MIRObject to) {
		List<MIRObject> targets = references.computeIfAbsent(from, k -> new ArrayList<MIRObject>());
		if (!targets.contains(to)) {
			targets.add(to);
		}
	}

	public void addLinks(Links links) {
		for (Map.Entry<MIRObject, List<MIRObject>> entry : links.references.entrySet()) {
			for (MIRObject to : entry.getValue()) {
				addLink(entry.getKey(), to);
			}
		}
	}

	/**
	 * @return the objects the given one references, empty if none
	 */
	public List<MIRObject> getReferences(MIRObject from) {
		List<MIRObject> targets = references.get(from);
		return targets == null ? Collections.<MIRObject>emptyList() : Collections.unmodifiableList(targets);
	}
}
