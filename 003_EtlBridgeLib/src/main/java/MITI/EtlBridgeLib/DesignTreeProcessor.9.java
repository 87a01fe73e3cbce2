package MITI.EtlBridgeLib;

import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.MIRException;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIREmbeddedCallTransformation;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRLookupTransformation;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRUsedParameter;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.summary.EtlSummarizer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DesignTreeProcessor extends TreeProcessor {
	// SERVICES 
	private MIRMixManager imvMixManager;

	// INPUT
	protected DesignTreeEmbedding imvEmbedder;
	protected int imvParserType;
	protected MIRDirectoryStructureModel imvDirectory;

	// SUBORDINATES
	public ArrayList<MIRParameterFinder> imvParameterFinder = new ArrayList<MIRParameterFinder>();
	protected TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> imvRuntimeParameters = new TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>>();
	protected boolean imvBuildUltimateSummary;
	protected boolean imvUseMultithreading;

	/**
	 * The counters are static and atomic, shared by all instances and threads, so the totals
	 * printed by execute cover the whole process.
	 */
	static AtomicInteger smvCntLoadModel = new AtomicInteger();
	static AtomicInteger smvTimeLoadModel = new AtomicInteger();
	static AtomicInteger smvCntLoadModelDiDesign = new AtomicInteger();
	static AtomicInteger smvCntLoadModelDiRuntime = new AtomicInteger();
	static AtomicInteger smvCntLoadModelStore = new AtomicInteger();
	static AtomicInteger smvCntLoadModelNoCache = new AtomicInteger();
	static AtomicInteger smvTimeLoadModelNoCache = new AtomicInteger();
	static AtomicInteger smvCntSaveModel = new AtomicInteger();
	static AtomicInteger smvTimeSaveModel = new AtomicInteger();
	static AtomicInteger smvCntSaveModelDiDesign = new AtomicInteger();
	static AtomicInteger smvCntSaveModelDiRuntime = new AtomicInteger();
	static AtomicInteger smvCntSaveModelStore = new AtomicInteger();
	static AtomicInteger smvCntSavePartialModel = new AtomicInteger();
	static AtomicInteger smvTimeSavePartialModel = new AtomicInteger();

	// RESULT	
	protected TreeMap<String, MIRStoreModel> imvDesignConnections = new TreeMap<String, MIRStoreModel>();
	 
	/**
	 * Pool size used when multithreading is on.
	 */
	int imvThreadsCount = 64;
	int imvExecCnt = 0;
	/**
	 * These counters are reset at the start of each process method and updated only on the calling
	 * thread.
	 */
	int lclCnt = 0;
	int lclCntCrnt = 0;

	/**
	 * 
	 * Process runtime models in directory structure
	 *   
	 * @throws MIRException
	 */
	private void processRuntimes() throws MIRException {
		Date lclTimer = new Date();
		this.lclCnt = 0;
		this.lclCntCrnt = 0;
		
		ObjectCollector lclRuntimeCollector = new ObjectCollector(new short[] { 278 });
		lclRuntimeCollector.collect(this.imvDirectory);
		
		// With multithreading, a pool of imvThreadsCount tasks runs concurrently over the shared
		// maps passed in. Without it, each processor runs inline in collection order.
		ExecutorService lclExec = this.imvUseMultithreading ? Executors.newFixedThreadPool(this.imvThreadsCount) : null;
		ArrayList<Future<?>> lcFutures = new ArrayList<Future<?>>();

		for (MIRDiDesignContent lclDesignContent: (Set<MIRDiDesignContent>) (Set) lclRuntimeCollector.getObjects()) {
			setLastModificationTime(this.imvDirectory, null, lclDesignContent);
			// Only executable contents get a runtime processor. imvExecCnt is never reset, so it
			// keeps counting across calls.
			if (lclDesignContent.getExecutable()) {
				this.imvExecCnt++;
				// create TreeProcessor
				MIRDiModel lclDesignMainModel = (MIRDiModel) loadModel(lclDesignContent);

				RuntimeProcessor lclRunTimeTaskProcessor = new  RuntimeProcessor(this, this.imvEmbedder, this.imvRuntimeParameters, this.imvParameterFinder, this.imvParserType, this.imvDirectory, this.imvDesignConnections, lclDesignContent, 
						new CallStackEntry(lclDesignMainModel, null, null)); 
				
				if (lclExec != null) {
					lcFutures.add(lclExec.submit(lclRunTimeTaskProcessor));
				} else {
					lclRunTimeTaskProcessor.run();
				}

				// lclCnt counts since the last progress line and triggers one every 100 items.
				// lclCntCrnt is the running total.
				this.lclCnt = this.lclCnt + 1;
				this.lclCntCrnt++;
				if (this.lclCnt >= 100) {
					if (this.imvUseMultithreading) {
						System.out.println("[" + Thread.currentThread().getName() + "]\t\tRuntime = " + (new Date().getTime() - lclTimer.getTime()) + "sek #" + this.lclCntCrnt + " of " + lclRuntimeCollector.getObjects().size() + 
								" - " + lclDesignContent.getPath());
					}
					lclTimer = new Date();
					this.lclCnt = 0;
				}
			}
		}

		if (lclExec != null) {
			lclExec.shutdown();
			if (this.imvUseMultithreading) System.out.println("!!!!!!!!!!!!!!!!service.shutdown()!!!!!!!!!!!!!!!!!!!!!");
			if (this.imvUseMultithreading) System.out.println("lclFutures.size()=" + lcFutures.size());

			try {	
				// Wait for all the tasks to finish
				Date lclTimerAwait = new Date();
				// Waits with no upper bound and prints the number of finished and pending futures
				// after every minute.
				while (!lclExec.awaitTermination(1, TimeUnit.MINUTES)) {
					int i=0;
					for (Future lclF : lcFutures) {
						if (!lclF.isDone()) i++;
					}
					if (this.imvUseMultithreading) System.out.println("Processed: " + (lcFutures.size()-i)+ " of " + lcFutures.size() + " Pending: " + i + " Time: " + ((new Date().getTime() - lclTimerAwait.getTime() )/(60*1000)) + 
							"min./" + (new Date().getTime() - lclTimerAwait.getTime()) + "sec." );
				}

				if (this.imvUseMultithreading) System.out.println("Runtime threads completed");
			} catch (InterruptedException ie) {           
				ie.printStackTrace();
			}
		}
	}

	/**
	 * Process design models in directory structure
	 */
	private void processDesigns() throws MIRException {
		Date lclTimer = new Date();
		this.lclCnt = 0;
		this.lclCntCrnt = 0;
		
		ObjectCollector lclDesignCollector = new ObjectCollector(new short[] { 278 });
		lclDesignCollector.collect(this.imvDirectory);

		ExecutorService lclExec = this.imvUseMultithreading ? Executors.newFixedThreadPool(this.imvThreadsCount) : null;
		
		// Every collected content is processed here; there is no executable filter.
		for (MIRDiDesignContent lclDesignContent: (Set<MIRDiDesignContent>) (Set) lclDesignCollector.getObjects()) {
			ETLLIB.MSG_PROCESS_DESIGN_TASK.log (lclDesignContent.getPath());

			MIRDiModel lclDesignModel = (MIRDiModel) loadModel(lclDesignContent);

			DesignProcessor lclDesignProcessor = new DesignProcessor(this, this.imvEmbedder, this.imvRuntimeParameters, this.imvParameterFinder, this.imvParserType, this.imvDirectory, this.imvDesignConnections, lclDesignModel,
					new CallStackEntry(lclDesignModel, null, null)); 
			if (lclExec != null) {
				lclExec.submit(lclDesignProcessor);
			} else {
				lclDesignProcessor.run();
			}
			
			this.lclCnt = this.lclCnt + 1;
			this.lclCntCrnt++;
			if (this.lclCnt >= 100) {
				if (this.imvUseMultithreading) {
					System.out.println("\t\tDesign = " + (new Date().getTime() - lclTimer.getTime()) + "sek #" + this.lclCntCrnt + " of " + lclDesignCollector.getObjects().size() + 
							" - " + lclDesignContent.getPath());
				}
				lclTimer = new Date();
				this.lclCnt = 0;
			}
		}
		
		if (lclExec != null) {
			lclExec.shutdown();

			if (this.imvUseMultithreading) System.out.println("!!!!!!!!!!!!!!!!service.shutdown()!!!!!!!!!!!!!!!!!!!!!");
			
			try {						
				// Waits at most 10 minutes. The result is only printed, and the method returns
				// either way.
				boolean pom = lclExec.awaitTermination(10, TimeUnit.MINUTES);
				if (this.imvUseMultithreading) System.out.println("awaitTermination = " + pom);
			} catch (InterruptedException ie) {           
				ie.printStackTrace();
			}
		}
	}
	
	/**
	 * Merges the feature maps of a pass-through data set into the adjacent
	 * classifier maps and deletes the data set; stops without deleting it
	 * when a mapping cannot be merged.
	 */
	public static void mergeTransformationDataSet(MIRTransformationDataSet lcDataSet) {
		// Returning inside the feature loop keeps the changes already made for earlier features,
		// and the data set is then not deleted. The data set is deleted only when every feature
		// got past the checks.
		MIRClassifierMap lcMergedClassifierMap = lcDataSet.getDestinationOfClassifierMap();
		if (lcMergedClassifierMap != null) {
			// A destination classifier map with an operation can't absorb a data set fed by more
			// than one classifier map, so nothing is changed.
			if (!lcMergedClassifierMap.getOperation().isEmpty() && lcDataSet.getSourceOfClassifierMapCount() > 1) {
				return;
			}
			// Work on a snapshot, because moving and deleting features and maps below changes the
			// data set's feature set while it is being walked.
			Object[] lcTmp = lcDataSet.getFeatures().toArray();
			int lcLength = lcTmp.length;
			for (int lcCount = 0; lcCount < lcLength; lcCount++) {
				MIRFeature lcMergingFeature = (MIRFeature) lcTmp[lcCount];
				// A feature that feeds more than one map can't be folded into a single downstream
				// map.
				if (lcMergingFeature.getDestinationOfFeatureMapCount() > 1) {
					return;
				}
				MIRFeatureMap lcMergedFeatureMap = lcMergingFeature.getDestinationOfFeatureMap();
				MIRFeature lcMergedFeature = null;
				if (lcMergedFeatureMap != null) {
					// When the downstream map has an operation, no upstream map may have one too,
					// so at most one operation survives the merge.
					if (!lcMergedFeatureMap.getOperation().isEmpty()) {
						Iterator<MIRFeatureMap> lcI = ((SortedSet<MIRFeatureMap>) (SortedSet) lcMergingFeature.getSourceOfFeatureMaps()).iterator();
						while (lcI.hasNext()) {
							MIRFeatureMap lcFM = lcI.next();
							if (!lcFM.getOperation().isEmpty()) {
								return;
							}
						}
					}
					// A downstream map with several source features can be merged only if this
					// feature has no upstream maps.
					if (lcMergedFeatureMap.getSourceFeatureCount() > 1 && lcMergingFeature.getSourceOfFeatureMapCount() != 0) {
						return;
					}
					Iterator<MIRFeatureMap> lcI = ((SortedSet<MIRFeatureMap>) (SortedSet) lcMergingFeature.getSourceOfFeatureMaps()).iterator();
					while (lcI.hasNext()) {
						MIRFeatureMap lcFM = lcI.next();
						// lcMergedFeature is set only here, so it stays null when the feature has
						// no upstream maps. Merging needs exactly one source feature, and an
						// upstream map with an operation needs that feature to have the same name.
						if (lcMergedFeatureMap.getSourceFeatureCount() != 1) {
							return;
						}
						lcMergedFeature = (MIRFeature) lcMergedFeatureMap.getSourceFeatures().first();
						if (!(lcFM.getOperation().isEmpty() || (lcMergedFeature.getName().equals(lcMergingFeature.getName())))) {
							return;
						}
					}
				}
				MIRClassifierMap lcInputClassifierMap = null;
				// An input classifier map is found only when exactly one classifier map feeds the
				// data set and its destination classifier is itself fed by a map.
				if (lcDataSet.getSourceOfClassifierMapCount() == 1) {
					MIRClassifier lcDestinationClassifier = ((MIRClassifierMap) lcDataSet.getSourceOfClassifierMaps().first()).getDestinationClassifier();
					if (lcDestinationClassifier != null && lcDestinationClassifier.getDestinationOfClassifierMap() != null) {
						lcInputClassifierMap = lcDestinationClassifier.getDestinationOfClassifierMap();
					}
				}
				// Name-part references move to the surviving feature before the merging feature's
				// maps are rewired or deleted.
				if (lcMergedFeature != null && lcMergedFeatureMap != null) {
					Iterator<MIRElementNamePart> tmp = ((SortedSet<MIRElementNamePart>) (SortedSet) lcMergingFeature.getReferencedByElementNameParts()).iterator();
					while(tmp.hasNext()) {
						lcMergedFeature.addReferencedByElementNamePart((MIRElementNamePart) tmp.next());
					}
				}
				// With no upstream maps, the downstream map and the feature move into the input
				// classifier map, but only when that map has the same parent as the data set.
				// Otherwise the downstream map is deleted.
				if (lcMergingFeature.getSourceOfFeatureMapCount() == 0 && lcMergedFeatureMap != null) {
					if (lcInputClassifierMap != null && lcInputClassifierMap.getParent() == lcDataSet.getParent()) {
						lcMergingFeature.removeClassifier();
						lcInputClassifierMap.getDestinationClassifier().addFeatureUniqueName(lcMergingFeature);
						lcMergedFeatureMap.removeClassifierMap();
						lcInputClassifierMap.addFeatureMap(lcMergedFeatureMap);
						Iterator<MIRFeature> lcI = ((SortedSet<MIRFeature>) (SortedSet) lcMergedFeatureMap.getSourceFeatures()).iterator();
						while (lcI.hasNext()) {
							MIRFeature lcF = lcI.next();
							// The same classifier is added once as a source and once as a control
							// classifier, however many source features share it.
							if (!lcInputClassifierMap.containsSourceClassifier(lcF.getClassifier())) {
								lcInputClassifierMap.addSourceClassifier(lcF.getClassifier());
							}
							if (!lcInputClassifierMap.containsControlClassifier(lcF.getClassifier())) {
								lcInputClassifierMap.addControlClassifier(lcF.getClassifier());
							}
						}
					} else {
						lcMergedFeatureMap.delete();
					}
				} else {
					// Otherwise each upstream map now reads the merged feature in place of the
					// merging one and takes over the downstream operation if there is one. The
					// downstream maps are deleted afterwards, and both loops use snapshots because
					// they change those sets.
					Object[] lcTmp2 = lcMergingFeature.getSourceOfFeatureMaps().toArray();
					int lcLength2 = lcTmp2.length;
					for (int lcCount2 = 0; lcCount2 < lcLength2; lcCount2++) {
						MIRFeatureMap lcFM = (MIRFeatureMap) lcTmp2[lcCount2];
						if (lcMergedFeature != null && lcMergedFeatureMap != null) {
							lcFM.removeSourceFeature(lcMergingFeature);
							if (!lcFM.containsSourceFeature(lcMergedFeature)) {
								if (!lcMergedFeatureMap.getOperation().isEmpty()) {
									lcFM.setOperation(lcMergedFeatureMap.getOperation());
								}
								lcFM.addSourceFeature(lcMergedFeature);
								if (!lcFM.getClassifierMap().containsSourceClassifier(lcMergedFeature.getClassifier())) {
									lcFM.getClassifierMap().addSourceClassifier(lcMergedFeature.getClassifier());
								}
							}
						}
					}
					Object[] lcTmp3 = lcMergingFeature.getDestinationOfFeatureMaps().toArray();
					int lcLength3 = lcTmp3.length;
					for (int lcCount3 = 0; lcCount3 < lcLength3; lcCount3++) {
						MIRFeatureMap lcFM = (MIRFeatureMap) lcTmp3[lcCount3];
						lcFM.delete();
					}
				}
				// Checked again for every feature. Once it has no feature maps left, its
				// expression, description, native type, operation and used parameters go to the
				// input map (empty fields only), and the map is deleted.
				MIRClassifierMap lcMergedClassifierMap2 = lcDataSet.getDestinationOfClassifierMap();
				if (lcMergedClassifierMap2 != null && lcMergedClassifierMap2.getFeatureMapCount() == 0) {
					if (lcInputClassifierMap != null) {
						MIRExpression lcExpression = lcMergedClassifierMap2.getExpression();
						if (lcExpression != null) {
							lcExpression.removeClassifierMap();
							lcInputClassifierMap.addExpression(lcExpression);
						}
						if (!lcMergedClassifierMap2.getDescription().isEmpty() && lcInputClassifierMap.getDescription().isEmpty()) {
							lcInputClassifierMap.setDescription(lcMergedClassifierMap2.getDescription());
						}
						if (!lcMergedClassifierMap2.getNativeType().isEmpty() && lcInputClassifierMap.getNativeType().isEmpty()) {
							lcInputClassifierMap.setNativeType(lcMergedClassifierMap2.getNativeType());
						}
						if (!lcMergedClassifierMap2.getOperation().isEmpty() && lcInputClassifierMap.getOperation().isEmpty()) {
							lcInputClassifierMap.setOperation(lcMergedClassifierMap2.getOperation());
						}
						Iterator<MIRUsedParameter> lcI = ((SortedSet<MIRUsedParameter>) (SortedSet) lcMergedClassifierMap2.getUsesUsedParameters()).iterator();
						while (lcI.hasNext()) {
							MIRUsedParameter lcUP = lcI.next();
							if (!lcInputClassifierMap.containsUsesUsedParameter(lcUP)) {
								lcInputClassifierMap.addUsesUsedParameter(lcUP);
							}
						}
					}
					lcMergedClassifierMap2.delete();
				}
			}
			lcDataSet.delete();
		}
	}

	/**
	 * Merges away the input data sets of transformations whose incoming
	 * classifier maps carry no operation, descending into embedded calls.
	 * 
	 * @param lcTransformation
	 * @throws MIRException
	 */
	public static void removeInputs(MIRElement lcTransformation) throws MIRException {
		MIRDiModel lcDiDesignModel = (MIRDiModel) lcTransformation.getRootModel();
		SortedSet<MIRTransformation> lcTransformations = null;
		// Only these two kinds hold child transformations. For any other element the set stays
		// null and nothing happens.
		if (lcTransformation.isInstanceOf((short) 258)) {
			lcTransformations = (SortedSet<MIRTransformation>) (SortedSet) lcDiDesignModel.getTransformations();
		} else if (lcTransformation.isInstanceOf((short) 320)) {
			lcTransformations = (SortedSet<MIRTransformation>) (SortedSet) ((MIREmbeddedCallTransformation) lcTransformation).getTransformations();
		}

		
		if (lcTransformations != null) {
			Iterator<MIRTransformation> lcI = lcTransformations.iterator();
			while (lcI.hasNext()) {
				MIRTransformation lcTmp = (MIRTransformation) lcI.next();
				// Transformations skipped here: kind 260, kind 238 with no output and no error
				// data set, and any with more than one output unless it is kind 320.
				if (!(lcTmp.isInstanceOf((short) 260) || lcTmp.getInputTransformationDataSets().toArray() == null ||
						(lcTmp.isInstanceOf((short) 238) && (lcTmp.getOutputTransformationDataSetCount() == 0 && lcTmp.getErrorTransformationDataSet() == null)) ||
						(lcTmp.getOutputTransformationDataSetCount() > 1 && !lcTmp.isInstanceOf((short) 320)))) {
					Object[] lcTmpInputDataSets = lcTmp.getInputTransformationDataSets().toArray();
					int lcLength = lcTmpInputDataSets.length;
					boolean lcRemoveInput = true;
					for (int lcCount = 0; lcCount < lcLength; lcCount++) {
						MIRTransformationDataSet lcInputDataSet = (MIRTransformationDataSet) lcTmpInputDataSets[lcCount];
						SortedSet<MIRClassifierMap> lcInputClassifierMaps = (SortedSet<MIRClassifierMap>) (SortedSet) lcInputDataSet.getSourceOfClassifierMaps();
						Iterator<MIRClassifierMap> lcI2 = lcInputClassifierMaps.iterator();
						while (lcI2.hasNext()) {
							MIRClassifierMap lcCM = lcI2.next();
							// An input is kept as soon as any incoming classifier map has an
							// operation. A lookup's map into its own data data set doesn't count.
							if (!(lcTmp.isInstanceOf((short) 241) && ((MIRLookupTransformation) lcTmp).getDataTransformationDataSet() == lcCM.getDestinationClassifier()) && !lcCM.getOperation().isEmpty()) {
								lcRemoveInput = false;
								break;
							}
						}
						if (!lcRemoveInput) {
							break;
						}
					}
					if (lcRemoveInput) {
						// Embedded calls are merged from the inside out: first their children,
						// then their output data sets, and their inputs last.
						if (lcTmp.isInstanceOf((short) 320)) {
							removeInputs(lcTmp);
							if (lcTmp.getOutputTransformationDataSets() != null) {
								Object[] lcTmp2 = lcTmp.getOutputTransformationDataSets().toArray();
								int lcLength2 = lcTmp2.length;
								for (int lcCount2 = 0; lcCount2 < lcLength2; lcCount2++) {
									MIRTransformationDataSet lcDataSet = (MIRTransformationDataSet) lcTmp2[lcCount2];
									mergeTransformationDataSet(lcDataSet);
								}
							}
						}
						if (lcTmp.isInstanceOf((short) 241)) {
							mergeTransformationDataSet(((MIRLookupTransformation) lcTmp).getDataTransformationDataSet());
						}
						// The array is read again because the merges above may already have
						// deleted data sets.
						Object[] lcTmpInputDataSets2 = lcTmp.getInputTransformationDataSets().toArray();
						int lcLength2 = lcTmpInputDataSets2.length;
						for (int lcCount2 = 0; lcCount2 < lcLength2; lcCount2++) {
							MIRTransformationDataSet lcDataSet = (MIRTransformationDataSet) lcTmpInputDataSets2[lcCount2];
							mergeTransformationDataSet(lcDataSet);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Process all store models separately
	 * 
	 * @throws MIRException
	 */
	public void processStoreModels() throws MIRException {
		ObjectCollector lclStoreCollector = new ObjectCollector(new short[] { 295 });
		lclStoreCollector.collect(this.imvDirectory);

		ArrayList<MIRStoreContent> lclRemovedConnection = new ArrayList<MIRStoreContent>();
		
		for (MIRStoreContent lclStoreContent: (Set<MIRStoreContent>) (Set) lclStoreCollector.getObjects()) { 
			setLastModificationTime(this.imvDirectory, null, lclStoreContent);
			// Only contents that supply a connection are loaded. A false result from
			// processStoreModel saves the model. A true result queues the content and its
			// connections for removal.
			if (lclStoreContent.getSupplierOfConnectionCount() != 0) {
				MIRStoreModel lclStoreModel = (MIRStoreModel) loadModel(lclStoreContent);
				
				boolean lclSave = this.processStoreModel(lclStoreModel);
				
				if (!lclSave) {
					saveModel(lclStoreContent);
				} else {
					lclRemovedConnection.add(lclStoreContent);
				}

				// The loaded model is deleted after each content, so models are not kept between
				// contents.
				lclStoreModel.delete();
			} else {
				// Contents with no connections are removed only when they sit in no folder.
				if (lclStoreContent.getFolder() == null) 
					lclRemovedConnection.add(lclStoreContent);
			}
		}
		
		// Removal waits until the loop ends so the collected set is not changed while it is
		// iterated.
		for (MIRStoreContent lclStorePkg: lclRemovedConnection) {
			// Connections are copied first because deleting them changes the supplier set.
			ArrayList<MIRConnection> lclRemoveConn = new ArrayList<MIRConnection>();
			
			for (MIRConnection lclNextConn: (SortedSet<MIRConnection>) (SortedSet) lclStorePkg.getSupplierOfConnections()) {
				lclRemoveConn.add(lclNextConn);
			}
			
			// nech vsetko po sebe uprace
			for (MIRConnection lclNextConn: lclRemoveConn) {
				lclNextConn.delete();
			}
			
			lclStorePkg.delete();
		}
	}
	

	/**
	 * Runs all post-processing passes and saves the directory structure.
	 */
	public void execute() throws MIRException {
		// Case sensitivity is switched on before any model is loaded or compared.
		MIRObjectCollections.__setSdkCaseSensitive(true);
		Date lclTimer = new Date();
		// load and process all runtime models
		ETLLIB.MSG_STARTED_POST_PROCESSOR.log (this.imvLog);
		
		this.imvDirectory.setType((byte) 0);

		// The modification time and import date are filled only when unset, so values from earlier
		// runs stay.
		if (this.imvDirectory.getModificationTime().isNull()) {
			this.imvDirectory.setModificationTime(MIRDate.getCurrentDate());
		}
		
		// The passes run in a fixed order: connections, runtimes, designs, stores, then summary.
		// An empty directory skips all of them and is only saved.
		if (this.imvDirectory.getFolderContentCount() > 0) {	
			Date lclTimer2 = new Date();
			ETLLIB.LOADING_CONNECTION_MODELS.log();
			loadConnectionModels();
			if (this.imvUseMultithreading) System.out.println("	loadConnectionModels = " + (new Date().getTime() - lclTimer2.getTime()));
			
			// generate run time hierarchy from DIDesign hierarchy
			lclTimer2 = new Date();
			ETLLIB.MSG_GENERATE_RT_TREE.log();
			processRuntimes();
			if (this.imvUseMultithreading) System.out.println("	processRuntimes = " + (new Date().getTime() - lclTimer2.getTime()));
			if (this.imvUseMultithreading) System.out.println("	smvRntmCounter = " + RuntimeProcessor.smvRntmCounter);
			
			// process all design packages
			lclTimer2 = new Date();
			ETLLIB.MSG_PROCESS_TRANSFORMATION_TASKS.log();
			processDesigns();
			if (this.imvUseMultithreading) System.out.println("	processDesigns = " + (new Date().getTime() - lclTimer2.getTime()));
			
			// process all store packages
			lclTimer2 = new Date();
			ETLLIB.MSG_SAVE_CONNECTION_MODELS.log(this.imvLog);
			processStoreModels();	
			if (this.imvUseMultithreading) System.out.println("	processStoreModels = " + (new Date().getTime() - lclTimer2.getTime()));
			Date lclTimer3 = new Date();
			if (this.imvBuildUltimateSummary) {
				ETLLIB.MSG_SUMMARIZE_ACTIVITIES.log(this.imvLog);
				EtlSummarizer lclSummarizer = new EtlSummarizer(this.imvLog, new MIRMixCache(this.imvMixManager), true);
				lclSummarizer.summarizeDirectoryStructure(this.imvDirectory);
				lclSummarizer = null;
				if (this.imvUseMultithreading) System.out.println("	lclSummarizer.summarizeDirectoryStructure = " + (new Date().getTime() - lclTimer3.getTime()));
			}
			// detach models from their contents
			ObjectCollector lclContentCollector = new ObjectCollector(new short[] { 159 });
			this.imvDirectory.depthTraversal(lclContentCollector);
			Iterator<MIRContent> lcPCI = ((Set<MIRContent>) (Set) lclContentCollector.getObjects()).iterator();
			while (lcPCI.hasNext()) {
				MIRContent lclElement = lcPCI.next();
				lclElement.removeModel();
			}

			// remove empty folders
			boolean lclFound = true;
			// Deleting a folder can leave its parent empty, so passes repeat until one deletes
			// nothing. A chain a/b with b empty can take two passes.
			while (lclFound) {
				lclFound = false;
				ObjectCollector lclFolderCollector = new ObjectCollector(new short[] { 157 });
				lclFolderCollector.collect(this.imvDirectory);
				Iterator<MIRFolder> lclFCI = ((Set<MIRFolder>) (Set) lclFolderCollector.getObjects()).iterator();
				while (lclFCI.hasNext()) {
					MIRFolder lclFolder = lclFCI.next();
					// A folder is kept while it has content or anything references it.
					if (lclFolder.getFolderContentCount() == 0 && lclFolder.getReferencedFolderContentCount() == 0 && lclFolder.getReferencedByElementNamePartCount() == 0 && lclFolder.getReferencedByFolderCount() == 0 && lclFolder.getReferencedByOperationNodeCount() == 0) {
						lclFolder.delete();
						lclFound = true;
					}
				}
			}
		}

		if (this.imvDirectory.getImportDate().isNull()) {
			this.imvDirectory.setImportDate(MIRDate.getCurrentDate());
		}
		ETLLIB.MSG_SAVE_DIRECTORY_STRUCTURE.log(this.imvLog);
		this.imvMixManager.saveDirectoryStructure(this.imvDirectory);
		
		if (this.imvUseMultithreading) System.out.println("Total execute = " + (new Date().getTime() - lclTimer.getTime()));
		if (this.imvUseMultithreading) System.out.println("\n\t\tsmvCntLoadModel         =" + smvCntLoadModel.intValue() + "\\" + smvTimeLoadModel.intValue() + 
				"\n\t\t\tsmvCntLoadModelDiDesign =" + smvCntLoadModelDiDesign + 
				"\n\t\t\tsmvCntLoadModelDiRuntime=" + smvCntLoadModelDiRuntime + 
				"\n\t\t\tsmvCntLoadModelStore    =" + smvCntLoadModelStore + 
				"\n\t\tsmvCntLoadModelNoCache  =" + smvCntLoadModelNoCache.intValue() + "\\" + smvTimeLoadModelNoCache.intValue() +
				"\n\t\tsmvCntSaveModel         =" + smvCntSaveModel.intValue() + "\\" + smvTimeSaveModel.intValue() +
				"\n\t\t\tsmvCntSaveModelDiDesign =" + smvCntSaveModelDiDesign + 
				"\n\t\t\tsmvCntSaveModelDiRuntime=" + smvCntSaveModelDiRuntime + 
				"\n\t\t\tsmvCntSaveModelStore    =" + smvCntSaveModelStore +
				"\n\t\tsmvCntSavePartialModel  =" + smvCntSavePartialModel.intValue() + "\\" + smvTimeSavePartialModel.intValue() );
	}
}
