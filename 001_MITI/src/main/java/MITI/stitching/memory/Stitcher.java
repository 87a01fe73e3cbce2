/*
 * Entry point for stitching a live content's connection to a store model held in memory.
 * matchModels checks that the store connection exists and deserializes the rule. It then resolves
 * an automatic matching rule, gathers lineage links and hands both sides to the stitcher that fits
 * the rule. Per-model links and stitchable trees are cached across calls in maps keyed by the
 * store model's identifier, and unload must be called to drop them when a model goes away.
 */
package MITI.stitching.memory;

import MITI.MIRException;
import MITI.lineage.links.Links;
import MITI.lineage.links.ModelLineageBuilder;
import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRObjectCache;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.common.mir.StitchingRule;
import MITI.stitching.Stitching;
import MITI.stitching.StitchingContext;
import MITI.stitching.StitchingObjectCache;
import MITI.stitching.base.StitchingException;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.base.StitchingResult;
import MITI.stitching.memory.generic.GenericMemoryStitcher;
import MITI.stitching.memory.generic.GenericStitchableObject;
import MITI.stitching.memory.microstrategy.MicrostrategyMemoryStitcher;
import MITI.stitching.memory.microstrategy.MicrostrategyStitchableObject;
import MITI.stitching.memory.nativeId.NativeIdMemoryStitcher;
import MITI.stitching.memory.nativeId.NativeIdStitchableObject;
import MITI.stitching.memory.sapbw.SapBwMemoryStitcher;
import MITI.stitching.memory.sapbw.SapBwStitchableObject;

import java.util.TreeMap;

public class Stitcher {

	/**
	 * The caches are keyed by object identifier and kept until unload. A changed store model keeps
	 * its stale links until that point.
	 */
	private TreeMap<ObjectIdentifier, Links> modelLinks = new TreeMap<ObjectIdentifier, Links>();
	private StitchingObjectCache<GenericStitchableObject> genericModels = new StitchingObjectCache<GenericStitchableObject>();
	private StitchingObjectCache<NativeIdStitchableObject> nativeIdModels = new StitchingObjectCache<NativeIdStitchableObject>();
	private StitchingObjectCache<MicrostrategyStitchableObject> mstrModels = new StitchingObjectCache<MicrostrategyStitchableObject>();
	
	private MIRObjectCache cache;

	public Stitcher(MIRObjectCache objectCache) {
		this.cache = objectCache;
	}

	public Stitching matchModels(MIRContent content, MIRConnection connection, MIRStoreContent storeContent) throws MIRException {
		final String connectionName = connection.getName();
		final MIRStoreConnection storeConnection = StitchingUtil.findStoreConnection(content.getModel(), connectionName);
		if (storeConnection == null) {
			// A connection name that is absent from the content's model is an error rather than an
			// empty result.
			throw new StitchingException(STCHU.ERR_STITCHING_CONNECTION_RULE_MISTMATCH.getMessage(connectionName, content.getName()));
		}
		final StitchingContext context = new StitchingContext(storeContent.getPath(), content.getPath(), connection.getName());
		
		final short matchingRule = connection.getMatchingRule();
		final StitchingRule stitchingRule = StitchingRule.deserialize(connection.getRules());
		
		try {
			return matchModels(content, storeConnection, (MIRStoreModel) storeContent.getModel(), stitchingRule, matchingRule, context);
		} catch (AuthenticationException | AuthorizationException e) {
			// Authentication or authorization failures are swallowed, and callers receive null
			// instead of a Stitching.
			return null;
		}
	}
	
	public void unload(MIRContent content) {
		MIRModel model = content.getModel();
		// A content with no model has nothing cached, so nothing is removed.
		if (model != null) {
			final ObjectIdentifier objectIdentifier = cache.getObjectIdentifier(model);
			modelLinks.remove(objectIdentifier);
			genericModels.removeModel(objectIdentifier);
			nativeIdModels.removeModel(objectIdentifier);
			mstrModels.removeModel(objectIdentifier);
		}
	}

	private Stitching matchModels(MIRContent content, MIRStoreConnection connection, MIRStoreModel storeModel, StitchingRule stitchingRule, short matchingRule, StitchingContext context) throws AuthenticationException, AuthorizationException, MIRException {
		/*
		 * Step 1: configure matching rule if needed
		 */
		if (matchingRule == StitchingResult.MATCHING_RULE_AUTO) {
			if (content.getElementType() == 343) {
				matchingRule = StitchingResult.MATCHING_RULE_SUMMARY;
			} else {
				if (connection.getConnectionElementCount() + connection.getConnectionClassifierCount() > 0) {
					if (connection.getStoreType() == 4) {
						matchingRule = StitchingResult.MATCHING_RULE_REPORT_BY_NAME;
					} else {
						matchingRule = StitchingResult.MATCHING_RULE_NATIVE_ID;
					}
				} else {
					if (connection.getStoreType() == 0) {
						matchingRule = StitchingResult.MATCHING_RULE_RELATIONAL;
						
					} else if (connection.getStoreType() == 1) {
						matchingRule = StitchingResult.MATCHING_RULE_DIMENSIONAL;
						
					} else if (connection.getStoreType() == 2) {
						matchingRule = StitchingResult.MATCHING_RULE_FLAT_FILE;
						
					} else if (connection.getStoreType() == 3) {
						matchingRule = StitchingResult.MATCHING_RULE_NAMESPACE;
						
					} else if (connection.getStoreType() == 4) {
						matchingRule = StitchingResult.MATCHING_RULE_REPORT_BY_NAME;
						
					} else {
						throw new StitchingException(STCHU.ERR_UNSUPPORTED_STITCHING.getMessage());
					}
				}
			}
		}

		/*
		 * Step 2 : retrieve or rebuild links
		 */
		final ObjectIdentifier objectIdentifier = cache.getObjectIdentifier(storeModel);
		// A fresh Links per call starts with the cached store-model links; live-model links added
		// below go into this object, not into the cached entry.
		final Links links = new Links();
		Links liveModelLinks = modelLinks.get(objectIdentifier);
		if (liveModelLinks == null) {
			// Store-model links are built only on the first call for this model and reused
			// afterwards.
			liveModelLinks = ModelLineageBuilder.buildLinks(storeModel, cache);
			modelLinks.put(objectIdentifier, liveModelLinks);
		}
		links.addLinks(liveModelLinks);
		
		Stitching stitching = null;
		// The store model's system case code becomes the case mode through MatchCase.getByType.
		final StitchingOptions options = new StitchingOptions(stitchingRule, matchingRule, StitchingOptions.MatchCase.getByType(storeModel.getSystemCase()));
		
		if (options.getMatchingRule() == StitchingResult.MATCHING_RULE_REPORT_BY_NAME) {
			MicrostrategyMemoryStitcher stitcher = new MicrostrategyMemoryStitcher(options);
			// Report-by-name and SAPBW stitching receive no lineage links. Unlike the other
			// branches, SAPBW builds a new store-side object on each call rather than using a
			// cache.
			stitching = stitcher.stitch(context, new MicrostrategyStitchableObject(connection), mstrModels.getModel(new MicrostrategyStitchableObject(storeModel)));

			
		} else if (options.getMatchingRule() == StitchingResult.MATCHING_RULE_SAPBW_DATA_SOURCE) {
			SapBwMemoryStitcher stitcher = new SapBwMemoryStitcher(options);
			stitching = stitcher.stitch(context, new SapBwStitchableObject(connection), new SapBwStitchableObject(storeModel));
			
		} else if (options.getMatchingRule() == StitchingResult.MATCHING_RULE_NATIVE_ID) {
			final MIRModel liveModel = connection.getModel();

			// Live-model links are rebuilt on every call and are never cached.
			links.addLinks(ModelLineageBuilder.buildLinks(liveModel, cache));
			
			NativeIdMemoryStitcher stitcher = new NativeIdMemoryStitcher(cache, links, options);
			stitching = stitcher.stitch(context, new NativeIdStitchableObject(connection), nativeIdModels.getModel(new NativeIdStitchableObject(storeModel)));
		} else {
			final MIRModel liveModel = connection.getModel();		

			links.addLinks(ModelLineageBuilder.buildLinks(liveModel, cache));
			
			GenericMemoryStitcher stitcher = new GenericMemoryStitcher(cache, links, options);
			// Every rule not handled above, including relational, dimensional, flat-file,
			// namespace and summary, uses the generic stitcher.
			stitching = stitcher.stitch(context, new GenericStitchableObject(connection), genericModels.getModel(new GenericStitchableObject(storeModel)));
		}
	
		return stitching;
	}

}
