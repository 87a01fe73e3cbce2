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
		// The parent pair is matched before the early returns, so features and childless objects
		// still get matched.
		match(source, target);		
		// Default children and reference matching apply only under the two dimensional rules.
		final boolean referenceFeatures = (getMatchingRule() == StitchingResult.MATCHING_RULE_DIMENSIONAL || getMatchingRule() == StitchingResult.MATCHING_RULE_DIMENSIONAL_CASE_INSENSITIVE);
	
		if (source.isFeature())
			return;
		
		// Copies are taken because both lists are shrunk or replaced below.
		List<T> sourceChildren = new ArrayList<T>(getChildren(source));
		
		if (sourceChildren.size() == 0)
			return;
		
		List<T> targetChildren = new ArrayList<T>(getChildren(target));
	
		if (referenceFeatures) {
			boolean hasPointed = false;
			List<T> filteredChildren = new ArrayList<T>();
			
			T sourceDefault = null;
			// If several children are marked default, the last one wins. A default hierarchy child
			// still sets hasPointed.
			for (final T source2 : sourceChildren) {
				if (source2.isDefault()) {
					sourceDefault = source2;
				} else if (source2.isHierarchy() || (source2.isFeature() && !source2.isReferenced())) {
					filteredChildren.add(source2);
				}
				if (source2.isHierarchy())
					hasPointed = true;
			}
			if (sourceDefault != null)
				sourceChildren.remove(sourceDefault);
				
			// When any hierarchy child exists, referenced features and all non-hierarchy,
			// non-feature children are dropped from processing.
			if (hasPointed)
				sourceChildren = filteredChildren;
			
			T targetDefault = null;
			for (final T target2 : targetChildren) {
				if (target2.isDefault()) {
					targetDefault = target2;
				}
			}
			
			if (targetDefault != null)
				targetChildren.remove(targetDefault);
			
			/*
			 * Default stitchable child must be connected to default target child
			 */
			if (sourceDefault != null) {
				// The default pair is stitched apart from the main loop. A source default with no
				// target default only produces a warning.
				if (targetDefault != null) {
					stitchChildren(sourceDefault, targetDefault);
					if (sourceDefault.isFeature()) {
						matchReferences(sourceDefault, targetDefault);
					}
				} else {
					printWarning(STCHU.WRN_MISSING_CONNECTION_OBJECT.getMessage(getPath(sourceDefault)));
				}
			}
		}
	
		for (final T source2 : sourceChildren) {
			boolean connected = false;			
			
			/*
			 * Objects of type 0 are skipped
			 */		
			if (source2.getType() == 0)
				continue;
			
			/*
			 * Schemas are matched by name or by mapped schema
			 */			
			if (source2.isSchema()) {
				T targetSchema = null;
				for (final T target2 : targetChildren) {
					if (target2.isSchema()) {
						if (isMatch(source2, target2)) {
							targetSchema = target2;
							break;
						}						
					}
				}
				
				/*
				 * Unnamed source schema: use the target schema only if it is the only one
				 */
				if (targetSchema == null && source2.getName().isEmpty()) {
					// Connect only when exactly one target schema exists. Zero or several leave
					// the source unconnected.
					for (final T target2 : targetChildren) {
						if (target2.isSchema()) {
							if (targetSchema == null) {
								targetSchema = target2;
							} else {
								targetSchema = null;
								break;
							}
						}
					}
				}
				
				if (targetSchema != null) {					
					stitchChildren(source2, targetSchema);
					connected = true;
				}				
			} else {
				/*
				 * Other objects: match by type and name, resolving synonyms
				 */
				for (final T target2 : targetChildren) {				
					T resolvedSynonym;
					if (target2.isSynonym()) {
						// Star sources never connect through synonyms.
						if (source2.isStar())
							continue;
						
						// A null result skips this target.
						resolvedSynonym = getResolvedSynonym(target2);
					} else {
						resolvedSynonym = target2;
					}
					
					if (resolvedSynonym != null) {
						// Type is compared on the resolved object, but the name is compared on the
						// synonym itself.
						if (source2.getType() == resolvedSynonym.getType() && (source2.isStar() || isMatch(source2, target2))) {
							stitchChildren(source2, resolvedSynonym);
							// The synonym is matched as well, so both it and its resolution carry
							// the connection.
							if (resolvedSynonym != target2)
								match(source2, target2);
							if (referenceFeatures && source2.isFeature()) {
								matchReferences(source2, resolvedSynonym);
							}
							
							connected = true;
							// A star source connects to every matching target, while other sources
							// stop at the first match.
							if (source2.isStar())
								continue;
							else
								break;
						}
					}
				}
			}
			
			// Ambiguous sources stay silent when unconnected.
			if (!connected && !source2.isAmbiguous()) {
				printWarning(STCHU.WRN_MISSING_CONNECTION_OBJECT.getMessage(getPath(source2)));
			}
		}
	}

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
		
		// References are matched only when each side has exactly one; otherwise nothing is
		// matched.
		if (sourceReferences.size() == 1 && targetReferences.size() == 1) {
			match(sourceReferences.iterator().next(), targetReferences.iterator().next());
		}
	}
}
