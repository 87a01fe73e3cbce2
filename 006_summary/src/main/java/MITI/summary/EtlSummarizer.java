package MITI.summary;

import MITI.MIRException;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.util.log.MIRLogger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Summarizes ETL runtimes. A summary link is a feature map from the store columns a runtime reads
 * to a store column it writes (a target), with the target's summary as its operation; the links
 * of one target data set form a classifier map of native type SUMMARY_MAP_TYPE in the DI model.
 * The ultimate summary rebuilds the links of every runtime of a directory so that a column read
 * from a store that runtimes write is summarized as what they write into it.
 */
public class EtlSummarizer extends Summarizer {

	/** The native type of the classifier maps that hold summary links. */
	public static final String SUMMARY_MAP_TYPE = "Summary";

	private final boolean imvBuildRuntimeLinks;

	/** Ultimate summary: the target columns of the directory's runtimes by store column key. */
	private Map<String, List<MIRFeature>> imvWriters;
	/** Ultimate summary: the summary written into each store column; IN_PROGRESS while it is built. */
	private Map<String, SummaryExpression> imvStoreSummaries;
	private static final SummaryExpression IN_PROGRESS = new SummaryExpression("", false, false);

	public EtlSummarizer(MIRLogger theLog, MIRMixCache theCache, boolean theBuildNodeSummaries) {
		this(theLog, theCache, theBuildNodeSummaries, true);
	}

	/**
	 * @param theBuildRuntimeLinks false when the ultimate summary rebuilds every runtime's links
	 *            later, so that buildSummaryLinks has nothing to do
	 */
	public EtlSummarizer(MIRLogger theLog, MIRMixCache theCache, boolean theBuildNodeSummaries, boolean theBuildRuntimeLinks) {
		super(theLog, theCache, theBuildNodeSummaries);
		imvBuildRuntimeLinks = theBuildRuntimeLinks;
	}

	/**
	 * @return the usage the store connection's data sets show: 0 when they are only read, 1 when
	 *         only written, 2 when both; the recorded usage when the lineage shows neither
	 */
	public static byte detectUsage(MIRStoreConnection theConnection) {
		boolean aRead = false;
		boolean aWrite = false;
		for (MIRConnectionPackage aPackage : theConnection.getConnectionPackages())
			for (MIRClassifier aClassifier : aPackage.getClassifiers())
				for (MIRFeature aFeature : aClassifier.getFeatures()) {
					aRead |= aFeature.getSourceOfFeatureMapCount() > 0 || aFeature.getControlOfFeatureMapCount() > 0;
					// a query table's columns are fed by the tables it reads
					aWrite |= aFeature.getDestinationOfFeatureMapCount() > 0 && !aClassifier.isInstanceOf((short) 243);
				}
		if (aRead || aWrite)
			return (byte) (aRead && aWrite ? 2 : aWrite ? 1 : 0);
		MIRConnection aConnection = getConnection(theConnection);
		return aConnection != null ? aConnection.getUsage() : 0;
	}

	/**
	 * Records the usage on the connection from the model's content to the store.
	 */
	public static void ensureUsage(MIRStoreConnection theConnection, byte theUsage) {
		MIRConnection aConnection = getConnection(theConnection);
		if (aConnection != null)
			aConnection.setUsage(theUsage);
	}

	/**
	 * Replaces the summary links of the runtime model.
	 */
	public void buildSummaryLinks(MIRDiModel theRuntime) throws MIRException {
		if (!imvBuildRuntimeLinks)
			return;
		removeSummaryLinks(theRuntime);
		linkSummaries(theRuntime);
		featureSummaries.clear();
	}

	/**
	 * The ultimate summary: loads every runtime of the directory, rebuilds its summary links with
	 * the columns that other runtimes write summarized as what they write, and saves it. A store
	 * column written by several runtimes gets their summaries joined by commas; a cycle through
	 * the stores ends at the column's own name.
	 */
	public void summarizeDirectoryStructure(MIRDirectoryStructureModel theDirectory) throws MIRException {
		MIRMixManager aManager = ((MIRMixCache) cache).getMixManager();
		ObjectCollector aCollector = new ObjectCollector(new short[] { 283 });
		aCollector.collect(theDirectory);
		Map<MIRDiRuntimeContent, MIRDiModel> aRuntimes = new LinkedHashMap<MIRDiRuntimeContent, MIRDiModel>();
		Set<MIRDiModel> aLoaded = new HashSet<MIRDiModel>();
		imvWriters = new LinkedHashMap<String, List<MIRFeature>>();
		imvStoreSummaries = new HashMap<String, SummaryExpression>();
		try {
			for (Object aObject : aCollector.getObjects()) {
				MIRDiRuntimeContent aContent = (MIRDiRuntimeContent) aObject;
				boolean aHeld = aContent.getModel() != null;
				MIRDiModel aModel = (MIRDiModel) aManager.loadModel(aContent);
				if (!aHeld)
					aLoaded.add(aModel);
				aRuntimes.put(aContent, aModel);
				removeSummaryLinks(aModel);
				for (MIRFeature aTarget : getTargets(aModel))
					imvWriters.computeIfAbsent(getStoreKey(aTarget), k -> new ArrayList<MIRFeature>()).add(aTarget);
			}
			for (String aKey : imvWriters.keySet())
				getStoreSummary(aKey);
			for (Map.Entry<MIRDiRuntimeContent, MIRDiModel> aEntry : aRuntimes.entrySet()) {
				linkSummaries(aEntry.getValue());
				aManager.saveModel(aEntry.getKey());
			}
		} finally {
			for (MIRDiModel aModel : aLoaded)
				aModel.delete();
			featureSummaries.clear();
			imvWriters = null;
			imvStoreSummaries = null;
		}
	}


	/** Adds one summary link per target of the model, from the store columns it derives from. */
	private void linkSummaries(MIRDiModel theModel) throws MIRException {
		Map<MIRClassifier, MIRClassifierMap> aMaps = new HashMap<MIRClassifier, MIRClassifierMap>();
		for (MIRFeature aTarget : getTargets(theModel)) {
			String aSummary = buildSummaryExpression(aTarget);
			MIRClassifierMap aMap = aMaps.get(aTarget.getClassifier());
			if (aMap == null) {
				aMap = new MIRClassifierMap();
				aMap.setName(aTarget.getClassifier().getName());
				aMap.setNativeType(SUMMARY_MAP_TYPE);
				theModel.addClassifierMap(aMap);
				aMaps.put(aTarget.getClassifier(), aMap);
			}
			MIRFeatureMap aLink = new MIRFeatureMap();
			aLink.setName(aTarget.getName());
			aLink.setOperation(aSummary);
			aMap.addFeatureMap(aLink);
			aLink.addDestinationFeature(aTarget);
			for (MIRFeature aSource : getSources(aTarget)) {
				aLink.addSourceFeature(aSource);
				if (!aMap.containsSourceClassifier(aSource.getClassifier()))
					aMap.addSourceClassifier(aSource.getClassifier());
			}
		}
	}

	private static void removeSummaryLinks(MIRDiModel theModel) {
		ObjectCollector aCollector = new ObjectCollector(new short[] { 490 });
		aCollector.collect(theModel);
		for (Object aMap : aCollector.getObjects())
			if (((MIRClassifierMap) aMap).getParent() == theModel && SUMMARY_MAP_TYPE.equals(((MIRClassifierMap) aMap).getNativeType()))
				((MIRClassifierMap) aMap).delete();
	}

	/**
	 * @return the columns of the model's stores that feature maps feed and that feed nothing (a
	 *         query table's columns are not targets)
	 */
	private static List<MIRFeature> getTargets(MIRDiModel theModel) {
		List<MIRFeature> aTargets = new ArrayList<MIRFeature>();
		for (MIRStoreConnection aConnection : theModel.getStoreConnections())
			for (MIRConnectionPackage aPackage : aConnection.getConnectionPackages())
				for (MIRClassifier aClassifier : aPackage.getClassifiers())
					if (!aClassifier.isInstanceOf((short) 243))
						for (MIRFeature aFeature : aClassifier.getFeatures())
							if (aFeature.getDestinationOfFeatureMapCount() > 0 && aFeature.getSourceOfFeatureMapCount() == 0
									&& aFeature.getControlOfFeatureMapCount() == 0)
								aTargets.add(aFeature);
		return aTargets;
	}

	/** @return the store columns that no map feeds and from which the feature derives */
	private static Set<MIRFeature> getSources(MIRFeature theFeature) {
		Set<MIRFeature> aSources = new LinkedHashSet<MIRFeature>();
		Set<MIRFeature> aVisited = new HashSet<MIRFeature>();
		ArrayDeque<MIRFeature> aQueue = new ArrayDeque<MIRFeature>();
		aQueue.add(theFeature);
		while (!aQueue.isEmpty()) {
			MIRFeature aFeature = aQueue.poll();
			if (!aVisited.add(aFeature))
				continue;
			if (aFeature.getDestinationOfFeatureMapCount() == 0 && aFeature.getClassifier() != null
					&& aFeature.getClassifier().getConnectionPackage() != null)
				aSources.add(aFeature);
			for (MIRFeatureMap aMap : aFeature.getDestinationOfFeatureMaps()) {
				aQueue.addAll(aMap.getSourceFeatures());
				aQueue.addAll(aMap.getControlFeatures());
			}
		}
		return aSources;
	}

	/**
	 * @return the summary of what the directory's runtimes write into the store column, or
	 *         IN_PROGRESS when it is being built
	 */
	private SummaryExpression getStoreSummary(String theKey) throws MIRException {
		SummaryExpression aResult = imvStoreSummaries.get(theKey);
		if (aResult != null)
			return aResult;
		imvStoreSummaries.put(theKey, IN_PROGRESS);
		String aText = "";
		boolean aPassThrough = true;
		boolean aAggregated = false;
		for (MIRFeature aTarget : imvWriters.get(theKey)) {
			// a column that a written store column feeds is summarized as what is written
			for (MIRFeature aSource : getSources(aTarget)) {
				String aKey = getStoreKey(aSource);
				if (imvWriters.containsKey(aKey) && !featureSummaries.containsKey(aSource)) {
					SummaryExpression aWritten = getStoreSummary(aKey);
					if (aWritten != IN_PROGRESS)
						featureSummaries.put(aSource, aWritten);
				}
			}
			buildSummaryExpression(aTarget);
			SummaryExpression aSummary = featureSummaries.get(aTarget);
			if (!aSummary.getExpression().isEmpty()) {
				aText += (aText.isEmpty() ? "" : ",") + aSummary.getExpression();
				aPassThrough &= aSummary.isPassThrough();
				aAggregated |= aSummary.isAggregated();
			}
		}
		aResult = new SummaryExpression(aText, aPassThrough, aAggregated);
		imvStoreSummaries.put(theKey, aResult);
		return aResult;
	}

	/**
	 * @return the store, schema, table and column of a store column: the store is the content that
	 *         the model's connection of the same name reaches, else the connection's name
	 */
	private static String getStoreKey(MIRFeature theFeature) {
		MIRClassifier aClassifier = theFeature.getClassifier();
		MIRConnectionPackage aPackage = aClassifier.getConnectionPackage();
		MIRStoreConnection aStoreConnection = aPackage.getStoreConnection();
		String aStore = aStoreConnection != null ? aStoreConnection.getName() : "";
		MIRConnection aConnection = aStoreConnection != null ? getConnection(aStoreConnection) : null;
		if (aConnection != null && aConnection.getSupplierStoreContent() != null)
			aStore = aConnection.getSupplierStoreContent().getPath();
		return aStore + "/" + aPackage.getName() + "/" + aClassifier.getName() + "/" + theFeature.getName();
	}

	/** @return the connection of the model's content that has the store connection's name */
	private static MIRConnection getConnection(MIRStoreConnection theConnection) {
		MIRModel aModel = theConnection.getModel();
		MIRContent aContent = aModel != null ? aModel.getContent() : null;
		return aContent != null ? aContent.getClientOfConnection(theConnection.getName()) : null;
	}
}
