/*
 * Walks a source tree and a target tree in parallel, recording a match for each source object and
 * recursing into every matched pair through stitchChildren. Concrete subclasses supply synonym
 * resolution, while matching, child and reference lookup and warnings come from the Stitcher base.
 * In dimensional modes, default children are paired first, and hierarchies filter which source
 * children are considered. A source child left unconnected and not ambiguous produces a
 * missing-connection warning rather than an exception.
 */
package MITI.stitching.generic;

import MITI.MIRException;
import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.stitching.Stitcher;
import MITI.stitching.StitchingObject;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.base.StitchingResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Generic stitching algorithm applied during static stitching between two different objects
 */
public abstract class GenericStitcher<T extends StitchingObject<T> & GenericStitchingObject> extends Stitcher<T> {
	
	public GenericStitcher(StitchingOptions options) {
		super(options);
	}

	public abstract T getResolvedSynonym(T synonym) throws AuthenticationException, AuthorizationException, MIRException;
	
	/**
	 * Connection algorithm: 
	 * 1. Match parent objects
	 * 2. Do not process children of features
	 * 3. (stage 0) Connect all children explicitly marked as default
	 * 4.  (stage 1) Connect all hierarchy children or features without references
	 * 5.  (stage 2) Connect all other children
	 */
	@Override
	protected void stitchChildren(final T source, final T target) throws AuthenticationException, AuthorizationException, MIRException {
		match(source, target);		
		// Both dimensional rules enable the default-child handling below and the reference
		// matching of connected features.
		final boolean referenceFeatures = (getMatchingRule() == StitchingResult.MATCHING_RULE_DIMENSIONAL || getMatchingRule() == StitchingResult.MATCHING_RULE_DIMENSIONAL_CASE_INSENSITIVE);
	
		if (source.isFeature())
			return;
		
		// The children are copied into new lists so that the removals and the replacement below
		// leave the collections returned by getChildren untouched.
		List<T> sourceChildren = new ArrayList<T>(getChildren(source));
		
		if (sourceChildren.size() == 0)
			return;
		
		List<T> targetChildren = new ArrayList<T>(getChildren(target));
	
		if (referenceFeatures) {
			boolean hasHierarchy = false;
			List<T> filteredChildren = new ArrayList<T>();
			
			T sourceDefault = null;
			// If several children are marked default, the last one wins. A default hierarchy child
			// still sets hasHierarchy.
			for (final T sourceChild : sourceChildren) {
				if (sourceChild.isDefault()) {
					sourceDefault = sourceChild;
				} else if (sourceChild.isHierarchy() || (sourceChild.isFeature() && !sourceChild.isReferenced())) {
					filteredChildren.add(sourceChild);
				}
				if (sourceChild.isHierarchy())
					hasHierarchy = true;
			}
			if (sourceDefault != null)
				sourceChildren.remove(sourceDefault);
				
			// Once any hierarchy is present, only hierarchies and unreferenced features remain
			// candidates. The default child was kept out of filteredChildren, so it is never
			// stitched twice.
			if (hasHierarchy)
				sourceChildren = filteredChildren;
			
			T targetDefault = null;
			for (final T targetChild : targetChildren) {
				if (targetChild.isDefault()) {
					targetDefault = targetChild;
				}
			}
			
			if (targetDefault != null)
				targetChildren.remove(targetDefault);
			
			/*
			 * Default stitchable child must be connected to default target child
			 */
			if (sourceDefault != null) {
				if (targetDefault != null) {
					// The default pair is stitched ahead of the general loop, and the default
					// target was removed from targetChildren so no other source child can claim
					// it.
					stitchChildren(sourceDefault, targetDefault);
					if (sourceDefault.isFeature()) {
						matchReferences(sourceDefault, targetDefault);
					}
				} else {
					printWarning(STCHU.WRN_MISSING_CONNECTION_OBJECT.getMessage(getPath(sourceDefault)));
				}
			}
		}
	
		for (final T sourceChild : sourceChildren) {
			boolean connected = false;			
			
			/*
			 * Objects of type 0 are skipped
			 */		
			if (sourceChild.getType() == 0)
				continue;
			
			/*
			 * Schemas are matched by name or by mapped schema
			 */			
			if (sourceChild.isSchema()) {
				T targetSchema = null;
				for (final T targetChild : targetChildren) {
					if (targetChild.isSchema()) {
						if (isMatch(sourceChild, targetChild)) {
							targetSchema = targetChild;
							break;
						}						
					}
				}
				
				/*
				 * Unnamed source schema: use the target schema only if it is the only one
				 */
				if (targetSchema == null && sourceChild.getName().isEmpty()) {
					for (final T targetChild : targetChildren) {
						if (targetChild.isSchema()) {
							if (targetSchema == null) {
								targetSchema = targetChild;
							} else {
								targetSchema = null;
								break;
							}
						}
					}
				}
				
				if (targetSchema != null) {					
					stitchChildren(sourceChild, targetSchema);
					connected = true;
				}				
			} else {
				/*
				 * Other objects: match by type and name, resolving synonyms
				 */
				for (final T targetChild : targetChildren) {				
					T resolvedSynonym;
					if (targetChild.isSynonym()) {
						// A star source skips synonym targets, so it never triggers synonym
						// resolution.
						if (sourceChild.isStar())
							continue;
						
						// May return null when the synonym cannot be resolved; that target is then
						// skipped.
						resolvedSynonym = getResolvedSynonym(targetChild);
					} else {
						resolvedSynonym = targetChild;
					}
					
					if (resolvedSynonym != null) {
						// The type is checked on the resolved object, but the name is checked on
						// the synonym target itself. A star source needs only a type match.
						if (sourceChild.getType() == resolvedSynonym.getType() && (sourceChild.isStar() || isMatch(sourceChild, targetChild))) {
							stitchChildren(sourceChild, resolvedSynonym);
							// When a synonym was resolved, the synonym object is also recorded as
							// a match, in addition to the resolved object stitched above.
							if (resolvedSynonym != targetChild)
								match(sourceChild, targetChild);
							if (referenceFeatures && sourceChild.isFeature()) {
								matchReferences(sourceChild, resolvedSynonym);
							}
							
							connected = true;
							// A star source keeps scanning and connects to every target of the
							// same type; any other source stops at its first match.
							if (sourceChild.isStar())
								continue;
							else
								break;
						}
					}
				}
			}
			
			// Ambiguous children are left unconnected without a warning.
			if (!connected && !sourceChild.isAmbiguous()) {
				printWarning(STCHU.WRN_MISSING_CONNECTION_OBJECT.getMessage(getPath(sourceChild)));
			}
		}
	}

	/**
	 * Position matching applies to features under the flat-file rule or when the feature is marked
	 * by position; schemas first consult the stitching rule's schema map. For example, with the
	 * map entry SALES to DW, a source schema SALES matches only a target named DW.
	 */
	protected boolean isMatch(T source, T target) {
		final StitchingOptions.MatchCase mc = getMatchType(source, target);		
		
		if (source.isFeature() && (getMatchingRule() == StitchingResult.MATCHING_RULE_FLAT_FILE || source.isByPosition())) {
			return source.getPosition() != -1 && source.getPosition() == target.getPosition();
		} else if (source.isSchema()) {
			for (final Map.Entry<String, String> entry : getStitchingRule().getMappedSchemas().entrySet()) {
				if (matchName(source.getName(), entry.getKey(), mc)) {
					return matchName(target.getName(), entry.getValue(), mc);
				}
			}
		}
		
		return matchName(source.getName(), target.getName(), mc);
	}
	
	protected void matchReferences(T source, T target) throws AuthenticationException, AuthorizationException, MIRException {
		Collection<T> sourceReferences = getReferences(source);
		Collection<T> targetReferences = getReferences(target);
		
		// References are paired only when each side has exactly one; with zero or several on
		// either side, nothing is matched.
		if (sourceReferences.size() == 1 && targetReferences.size() == 1) {
			match(sourceReferences.iterator().next(), targetReferences.iterator().next());
		}
	}
}
