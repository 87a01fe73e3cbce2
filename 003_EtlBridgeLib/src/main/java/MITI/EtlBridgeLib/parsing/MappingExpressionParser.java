package MITI.EtlBridgeLib.parsing;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.MIRException;
import MITI.sdk.MIRFeatureMap;

/**
 * Parses the feature maps of an SQL query (its column mappings, lookups and filters) as
 * EtlFeatureExpressionParser does. Names may also lead through the query's sub-queries to their
 * tables. One parser serves the processors of all threads.
 */
public class MappingExpressionParser extends EtlFeatureExpressionParser {

	public MappingExpressionParser(DesignTreeProcessor treeProcessor, int parserType, int databaseType) {
		super(treeProcessor, parserType, databaseType);
	}

	/**
	 * Parses one map at a time, bound to the transformation of the map's classifier map.
	 */
	@Override
	public synchronized boolean parse(MIRFeatureMap map) throws MIRException {
		setTransfomation(map != null && map.getClassifierMap() != null ? map.getClassifierMap().getTransformation() : null);
		return super.parse(map);
	}
}
