/*
 * Holds the stitching settings for one connection (the rule carrying the schema map, the numeric
 * matching rule and the case mode) and decides whether a source object matches a target object.
 * match first resolves an effective case mode through getMatchType. It then compares positions for
 * position-matched features, consults the schema map for schemas, and otherwise compares names,
 * with matchName doing each string comparison.
 */
package MITI.stitching.base;

import MITI.server.services.common.mir.StitchingRule;
import MITI.stitching.StitchingObject;

import java.util.Map;

public class StitchingOptions {
	private StitchingRule stitchingRule;
	private short matchingRule;
	private MatchCase matchCase;
	
	public enum MatchCase {
		DEFAULT,
		SENSITIVE,
		INSENSITIVE;
	
		/**
		 * Code 1 gives SENSITIVE and code 2 gives INSENSITIVE; every other byte, including 0 or a
		 * negative value, falls back to DEFAULT, which getMatchType resolves later.
		 */
		public static MatchCase getByType(byte type) {
			switch (type) {
				case 1:
					return SENSITIVE;
				case 2:
					return INSENSITIVE;
				default:
					return DEFAULT;
			}
		}
	}

	public StitchingOptions(StitchingRule stitchingRule, short matchingRule, MatchCase matchCase) {
		super();
		this.stitchingRule = stitchingRule;
		this.matchingRule = matchingRule;
		this.matchCase = matchCase;
	}

	public StitchingRule getStitchingRule() {
		return stitchingRule;
	}
	
	public short getMatchingRule() {
		return matchingRule;
	}
	
	public MatchCase getMatchCase() {
		return matchCase;
	}
	
	public boolean match(StitchingObject<?> source, StitchingObject<?> target) {
		final MatchCase mc = getMatchType(source, target);		
		
		// Features compared by position ignore names entirely: positions 3 and 3 match, but a
		// source at -1 never matches, even a target also at -1.
		if (source.isFeature() && (matchingRule == StitchingResult.MATCHING_RULE_FLAT_FILE || source.isByPosition())) {
			return source.getPosition() != -1 && source.getPosition() == target.getPosition();
		} else if (source.isSchema()) {
			// The first map key equal to the source name decides the result from its mapped value;
			// if no key matches, control falls through to the plain name comparison.
			for (final Map.Entry<String, String> entry : stitchingRule.getMappedSchemas().entrySet()) {
				if (matchName(source.getName(), entry.getKey(), mc)) {
					return matchName(target.getName(), entry.getValue(), mc);
				}
			}
		}
		
		return matchName(source.getName(), target.getName(), mc);
	}
	
	private MatchCase getMatchType(StitchingObject<?> source, StitchingObject<?> target) {
		// Only DEFAULT is resolved here: the dimensional and summary rules force case-sensitive
		// matching, and so does either object reporting itself case-sensitive. An explicit
		// SENSITIVE or INSENSITIVE overrides the rule and both objects' flags.
		if (matchCase == MatchCase.DEFAULT) {
			if (matchingRule == StitchingResult.MATCHING_RULE_DIMENSIONAL || matchingRule == StitchingResult.MATCHING_RULE_SUMMARY) {
				return MatchCase.SENSITIVE;
			} else if (source.isCaseSensitive()) {
				return MatchCase.SENSITIVE;
			}
			else if (target.isCaseSensitive()) {
				return MatchCase.SENSITIVE;
			} else {
				return MatchCase.INSENSITIVE;
			}
		} else {
			return matchCase;
		}
	}
	
	private boolean matchName(String source, String target, MatchCase mc) {
		if (mc == MatchCase.SENSITIVE) {
			return source.equals(target);
		} else if (mc == MatchCase.INSENSITIVE) {
			return source.equalsIgnoreCase(target);
		} else {
			// Reached only with DEFAULT, which getMatchType never returns.
			return false;
		}
	}
}
