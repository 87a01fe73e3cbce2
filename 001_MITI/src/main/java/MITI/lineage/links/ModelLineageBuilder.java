package MITI.lineage.links;

import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.mix.MIRObjectCache;
import MITI.sdk.util.ObjectCollector;

import java.util.Set;

/**
 * Builds the links of a model from its maps: a classifier to the source classifiers of the map it
 * is the destination of (what a synonym or view stands for), a feature to the source features of
 * its feature maps (what it references). The links hold the objects themselves, so the cache is
 * not needed to build them.
 */
public class ModelLineageBuilder {

	@SuppressWarnings("unchecked")
	public static Links buildLinks(MIRModel model, MIRObjectCache cache) {
		final Links links = new Links();
		if (model == null) {
			return links;
		}
		final ObjectCollector collector = new ObjectCollector(new short[] { 75, 77 });
		collector.collect(model);
		for (MIRObject object : (Set<MIRObject>) collector.getObjects()) {
			if (object instanceof MIRFeature) {
				final MIRFeature feature = (MIRFeature) object;
				for (MIRFeatureMap map : feature.getDestinationOfFeatureMaps()) {
					for (MIRFeature source : map.getSourceFeatures()) {
						links.addLink(feature, source);
					}
				}
			} else if (object instanceof MIRClassifier) {
				final MIRClassifier classifier = (MIRClassifier) object;
				final MIRClassifierMap map = classifier.getDestinationOfClassifierMap();
				if (map != null) {
					for (MIRClassifier source : map.getSourceClassifiers()) {
						links.addLink(classifier, source);
					}
				}
			}
		}
		return links;
	}
}
