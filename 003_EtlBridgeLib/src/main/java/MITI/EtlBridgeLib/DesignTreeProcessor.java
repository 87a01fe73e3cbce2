package MITI.EtlBridgeLib;

import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.EtlBridgeLib.parsing.MappingExpressionParser;
import MITI.MIRException;
import MITI.bridges.bridgelib.parsers.SQLViewParser;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRParameterContext;
import MITI.sdk.MIRParameterDefinition;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRUsedParameter;
import MITI.sdk.mix.MIRMixManager;
import MITI.statistics.Statistics;
import MITI.util.Exec;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DesignTreeProcessor extends TreeProcessor
{
	public static final String DESIGN_TAG = "{DESIGN}";
	public static final String RUNTIME_TAG = "{RUNTIME}";
	public static final String OPTIONAL_PARAMETER_TAG = "OptionalParameter";
	
	public static final String LOOKUP_SUMMARY_MAP_TAG = "Data";

	private MIRMixManager imvMixManager;
	protected DesignTreeEmbedding imvEmbedder;
	protected int imvParserType;
	protected MIRDirectoryStructureModel imvDirectory;
	
	protected enum SearchParamScope
	{
		SPS_UNDEFINED,
		SPS_DESIGN,
		SPS_RUNTIME,
		SPS_MAPPINGS
	}
	
	public enum SqlOverrideType
	{
		UNDEFINED,
		SQL,
		TABLE,
		BOTH,
		NONE
	}

	public static class CallStackEntry
	{
		private CallStackEntry		imvPrev;
		private CallStackEntry		imvNext;
		private MIRDiModel			imvModel;
		private MIRDiEmbedding		imvEmbedding;
		
		/**
		 * Linking sets the previous entry's forward link. A second entry built on the same prev
		 * replaces it, and that changes what resolveParameter walks downwards.
		 */
		public CallStackEntry(MIRDiModel theModel, MIRDiEmbedding theEmbedding, CallStackEntry thePrev)
		{
			imvPrev = thePrev;
			if(imvPrev != null)
				imvPrev.imvNext = this;
			imvModel = theModel;
			imvEmbedding = theEmbedding;
		}
		
		public CallStackEntry getPrev()
		{
			return imvPrev;
		}
		public CallStackEntry getNext()
		{
			return imvNext;
		}
		
		public MIRDiModel getModel()
		{
			return imvModel;
		}
		public MIRDiEmbedding getEmbedding()
		{
			return imvEmbedding;
		}
		
		public CallStackEntry findByModel(MIRDiModel theModel)
		{
			return imvModel == theModel ? this : (imvPrev != null ? imvPrev.findByModel(theModel) : null);
		}
		
		public String getPath()
		{
			return imvPrev != null ? imvPrev.getPath() + "." + imvModel.getName() : imvModel.getName();
		}
		
		/**
		 * The root has no embedding, so its model name starts the path, e.g. "Root.erlA.erlB".
		 */
		public String getPathByEmbedding()
		{
			return imvPrev != null ? imvPrev.getPathByEmbedding() + "." + imvEmbedding.getName() : imvModel.getName();
		}
	}
	
	public static class ParamValue
	{
		private String imvName;
		private String imvValue;
		
		public ParamValue(String theName, String theValue)
		{
			imvName = theName;
			imvValue = theValue;
		}
		
		public String getName()
		{
			return imvName;
		}
		public String getValue()
		{
			return imvValue;
		}
	}

	public ArrayList<MIRParameterFinder> imvParameterFinder = new ArrayList<MIRParameterFinder>();
	
	protected TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> imvRuntimeParameters = new TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>>();
	
	protected String imvMiscellaneous;
	
	public static class ParseErrorEntry
	{
		public String imvConnectionName;
		public String imvStoreSystemType;
		public int imvErrorCount;
	}
	
	protected Statistics etlStat = null;
	protected String etlStatFile;

	protected boolean imvBuildUltimateSummary;
	protected boolean imvBuildRuntimeSummary;
	
	protected boolean imvUseMultithreading;
	protected boolean imvRemoveInput;
	
	protected SqlOverrideType imvSqlOverrideType			= SqlOverrideType.UNDEFINED;

	public DesignTreeProcessor(MIRLogger theLog, MIRMixManager theMixManager, ArrayList<MIRParameterFinder> theParameterFinder, int theParserType, MIRDirectoryStructureModel theDirectory, String theMiscellaneous, SqlOverrideType sqlOverrideType)
	{
		this(theLog, theMixManager, theParameterFinder, theParserType, theDirectory, new DesignTreeEmbedding(theMixManager));
		imvMiscellaneous = theMiscellaneous;
		imvSqlOverrideType = sqlOverrideType;

		StringBuilder statFile = new StringBuilder();
		if (Statistics.isStatisticsOn(imvMiscellaneous, statFile))
		{
			etlStatFile = statFile.toString();
			String description = "";
			MIRMetadataOrigin theOrigin = theDirectory.getMetadataOrigin();
			if(theOrigin != null)
				description = theOrigin.getDescription();
			etlStat = new Statistics(description);
		}
		
		// -ppus turns on the ultimate summary and -ppmt turns on multithreading. The input is
		// removed unless -ri is given.
		Map miscs = Exec.getArguments(imvMiscellaneous);
		imvBuildUltimateSummary = miscs.containsKey("-ppus");
		imvBuildRuntimeSummary = true; 

		imvUseMultithreading = miscs.containsKey("-ppmt");
		imvRemoveInput = !miscs.containsKey("-ri");
	}
	public DesignTreeProcessor(MIRLogger theLog, MIRMixManager theMixManager, ArrayList<MIRParameterFinder> theParameterFinder, int theParserType, MIRDirectoryStructureModel theDirectory, String theMiscellaneous)
	{
		this(theLog, theMixManager, theParameterFinder, theParserType, theDirectory, theMiscellaneous, SqlOverrideType.UNDEFINED);
		imvBuildRuntimeSummary = true;
	}

	public DesignTreeProcessor(MIRLogger theLog, MIRMixManager theMixManager, ArrayList<MIRParameterFinder> theParameterFinder, int theParserType, MIRDirectoryStructureModel theDirectory)
	{
		this(theLog, theMixManager, theParameterFinder, theParserType, theDirectory, new DesignTreeEmbedding(theMixManager));
		imvBuildRuntimeSummary = true;
	}

	public DesignTreeProcessor(MIRLogger theLog, MIRMixManager theMixManager, ArrayList<MIRParameterFinder> theParameterFinder, int theParserType, MIRDirectoryStructureModel theDirectory, DesignTreeEmbedding theEmbedder)
	{
		super(theLog);
		imvEmbedder = theEmbedder;
		imvMixManager = theMixManager; 
		imvParameterFinder = theParameterFinder;
		imvParserType = theParserType;
		imvDirectory = theDirectory;
		imvBuildRuntimeSummary = true;
	}

	/**
	 * These counters are static and atomic, so they add up across all processors and threads.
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

	public MIRModel loadModel(MIRContent theContent) throws MIRException
	{
		smvCntLoadModel.incrementAndGet();

		// Locking on the content serializes loads and saves of the same content across threads.
		// Different contents still proceed in parallel.
		synchronized(theContent)
		{
			  if (theContent.isInstanceOf((short) 278))
			      smvCntLoadModelDiDesign.incrementAndGet();
			  else if (theContent.isInstanceOf((short) 283))
				  smvCntLoadModelDiRuntime.incrementAndGet();
			  else if (theContent.isInstanceOf((short) 295))
				  smvCntLoadModelStore.incrementAndGet();

			  int start = (int)new Date().getTime();
			  MIRModel modelX = imvMixManager.loadModel(theContent);
			  smvTimeLoadModel.addAndGet((int)(new Date().getTime() - start));

			  return modelX;
			} 
	  }

	public MIRModel loadModelNoCache(MIRContent theContent) throws MIRException
	{
		smvCntLoadModelNoCache.incrementAndGet();

		synchronized(theContent)
		{
		  Date start = new Date();
		  // A fresh mix manager reads the file directly, so the result is not shared with
		  // imvMixManager's loaded models.
		  MIRModel modelX = new MIRMixManager(MIRLogger.getLogger()).readFile(imvMixManager.getFile(theContent));
		  smvTimeLoadModelNoCache.addAndGet((int)(new Date().getTime() - start.getTime()));
		
		  return modelX;
		}
	  }

	public void saveModel(MIRContent theContent) throws MIRException
	{
		smvCntSaveModel.incrementAndGet();

		synchronized(theContent)
		{
		  if (theContent.isInstanceOf((short) 278))
		      smvCntSaveModelDiDesign.incrementAndGet();
		  else if (theContent.isInstanceOf((short) 283))
			  smvCntSaveModelDiRuntime.incrementAndGet();
		  else if (theContent.isInstanceOf((short) 295))
			  smvCntSaveModelStore.incrementAndGet();

			Date start = new Date();
		  imvMixManager.saveModel(theContent);
		  smvTimeSaveModel.addAndGet((int)(new Date().getTime() - start.getTime()));
		}
	  }

	public void savePartialModel(MIRContent theContent) throws MIRException
	{
		smvCntSavePartialModel.incrementAndGet();

		synchronized(theContent)
		{
		  Date start = new Date();
		  imvMixManager.savePartialModel(theContent);
		  smvTimeSavePartialModel.addAndGet((int)(new Date().getTime() - start.getTime()));
		}
	  }

	/**
	 * The base implementation treats any two runtime contents as having equal parameters.
	 */
	protected boolean isParametersEqual(MIRDiRuntimeContent theRuntimeContent1, MIRDiRuntimeContent theRuntimeContent2, String theSsisModelPath)
	{
		return true;
	}

	public SqlOverrideType getSqlOverrideType()
	{
		return imvSqlOverrideType;
	}

	public void getFunctionUpdateArguments(MIRTransformation theTransformation, MIROperationNode theOperationNode, ArrayList<MIRFeature> theFeatures)
	{
	}
	/**
	 * Only a query that is exactly "?" maps to a position, and that position is theOperation.
	 * Anything else gives -1.
	 */
	public int getQueryParameterByPosition(String theQuery, int theOperation)
	{
		if(theQuery.equals("?"))
			return theOperation;
		else
			return -1;
	}
	public String getQueryParameterName(String theParameter)
	{
		// "?abc?" gives "abc". "?" and "??" give "" because the name must have at least one
		// character between the marks.
		if(theParameter.length() > 2 && theParameter.startsWith("?") && theParameter.endsWith("?"))
			return theParameter.substring(1, theParameter.length()-1);
		else
			return "";
	}
	public String getStarFeatureName(MIRClassifierMap theMap, String theName)
	{
		return theName;
	}
	public void customizeOperationNode(MIROperationNode theOperationNode)
	{		
	}

	protected ArrayList<ParseErrorEntry> imvParseErrorEntries = new ArrayList<ParseErrorEntry>();
	/**
	 * Entries are keyed by connection name only. A repeat only raises the count and keeps the
	 * store type from the first call.
	 */
	public void storeParseErrorEntry(String theConnectionName, String theStoreSystemType)
	{
		for (ParseErrorEntry ppe : imvParseErrorEntries)
		{
			if (ppe.imvConnectionName.equals(theConnectionName))
			{
				ppe.imvErrorCount++;
				return;
			}
		}
		
		ParseErrorEntry pe = new ParseErrorEntry();
		pe.imvConnectionName = theConnectionName;
		pe.imvStoreSystemType = theStoreSystemType;
		pe.imvErrorCount = 1;
		imvParseErrorEntries.add(pe);
	}

	protected int getModelProfileId(MIRModel model)
	{
		return ProfileIds.META_INTEGRATION;
	}

	protected void updateNewRuntimeContent(MIRDiRuntimeContent theNewRuntimeContent, MIRDiEmbedding theErl)
	{
	}

	protected TreeMap<String, MIRStoreModel> imvDesignConnections = new TreeMap<String, MIRStoreModel>();

	private MappingExpressionParser imvMapParser;
	/**
	 * This recurses through folders. Store contents must load as the expected model type or an
	 * exception is thrown.
	 */
	private void loadConnectionModels(MIRFolderContent x) throws MIRException
	{
		if (x.isInstanceOf((short) 295))
		{
			MIRStoreContent y = (MIRStoreContent)x;
			MIRModel m = loadModel(y);
			if (!m.isInstanceOf((short) 2))
				throw new MIRException(ETLLIB.ERR_UNSUPPORTED_MODEL_TYPE.getMessage(y.getPath()));

			MIRMetadataOrigin orig = m.getMetadataOrigin();
			// An existing positive profile id is kept. Only a missing or non-positive one is
			// replaced.
			if (orig != null && orig.getProfileId() <= 0)
				orig.setProfileId(ProfileIds.META_INTEGRATION_ETL_SUMMARY__DATA_STORE);

			SQLViewParser.processSqlViewAssociations(imvLog, (MIRStoreModel) m, true, false, false, imvParserType, 0);
			
			// Only stores not bound to a directory connection are registered. The key is the model
			// name, so a later store with the same name replaces the earlier one.
			if (y.getConnectionOfDirectoryStructureModel() == null)
				imvDesignConnections.put(m.getName(), (MIRStoreModel)m);
		}
		else if (x.isInstanceOf((short) 157))
		{
			MIRFolder f = (MIRFolder)(Object)x;
			SortedSet<MIRFolderContent> ff = (SortedSet<MIRFolderContent>)(SortedSet)f.getFolderContents();
			for (MIRFolderContent g : ff)
				loadConnectionModels(g);
		}
	}
	public void loadConnectionModels() throws MIRException
	{
		SortedSet<MIRStoreContent> scs = (SortedSet<MIRStoreContent>)(SortedSet)imvDirectory.getConnectionStoreContents();
		for (MIRStoreContent y : scs)
			loadConnectionModels(y);

		SortedSet<MIRFolderContent> mfcs = (SortedSet<MIRFolderContent>)(SortedSet)imvDirectory.getFolderContents();
		for (MIRFolderContent g : mfcs)
			loadConnectionModels(g);
	}

	/**
	 * The parser is built once. Its expression db type comes from the first map passed, and later
	 * maps do not change it.
	 */
	protected MappingExpressionParser getMappingExpressionParser(MIRFeatureMap theMap)
	{
		if(imvMapParser == null)
			imvMapParser = new MappingExpressionParser(this, imvParserType, this.getTransformationExpressionDbType(theMap));
		return imvMapParser;
	}
	public void startParsingUnknownOperation(MIROperationNode theOperationNode)
	{
	}
	public void stopParsingOperation(MIROperationNode theOperationNode)
	{	
	}

	public boolean ignoreElementNode(MIRElementNode theElementNode)
	{
		return false;
	}
	public boolean isNamespaceName(MIRElementNode theNamespaceNode)
	{
		return false;
	}

	// Walks the call stack upwards from the given entry and also looks into the parameter contexts
	// of the nested calls below each level.
	protected MIRParameterDefinition resolveParameter(String theName, CallStackEntry theCsEntry, SearchParamScope theScope) throws MIRException
	{
		MIRParameterDefinition defParamDef = null;
		int defDepth = 0, defContextDepth = 0;

		// depth counts levels up from theCsEntry, which is 0. contextDepth starts at depth and
		// drops by one for each nested embedding whose parameter context exists below that level.
		// A lower contextDepth wins. On a tie, the larger depth wins, so the outer caller's
		// override wins. Example: the entry's own model defines the parameter (depth 0,
		// contextDepth 0), and its caller's context for that embedding also defines it (depth 1,
		// contextDepth 1-1=0). The caller's value is returned.
		int depth = 0;
		for (CallStackEntry csX = theCsEntry; csX != null; csX = csX.getPrev())
		{
			int contextDepth = depth;

			MIRDiModel modelX = csX.getModel();
			// Each model on the call stack must come from design content, or this cast fails. The
			// parameter content found here is only used by the design and runtime scopes.
			MIRDiDesignContent dsn = ((MIRDiDesignContent)modelX.getContent()).getParameterDiDesignContent();

			switch(theScope)
			{
			case SPS_DESIGN:
				if (dsn != null && dsn.getNativeType().contains(DesignTreeProcessor.DESIGN_TAG))
					modelX = (MIRDiModel) loadModel(dsn);
				else
					modelX = null;
				break;

			case SPS_RUNTIME:
				// Runtime scope takes parameter contents tagged as runtime, and also those
				// carrying neither tag. Design scope takes only contents tagged as design.
				if (dsn != null && (dsn.getNativeType().contains(DesignTreeProcessor.RUNTIME_TAG) || (!dsn.getNativeType().contains(DesignTreeProcessor.RUNTIME_TAG) && !dsn.getNativeType().contains(DesignTreeProcessor.DESIGN_TAG))))
					modelX = (MIRDiModel) loadModel(dsn);
				else
					modelX = null;
				break;

			// Undefined scope never searches, so it always returns null.
			case SPS_UNDEFINED:
				modelX = null;
				break;

			// SPS_MAPPINGS falls through here and searches the stack model itself instead of a
			// separate parameter content.
			default:
				break;
			}

			if (modelX != null)
			{
				MIRParameterDefinition def = modelX.getParameterDefinition(theName);
				// A model's own definition is only kept if nothing was found before. Since the
				// walk goes upwards, this keeps the nearest one.
				if (def != null && defParamDef == null)
				{
					defParamDef = def;
					defDepth = depth;
					defContextDepth = contextDepth;
				}

				MIRParameterContext ctx = null;
				for (CallStackEntry csY = csX.getNext(); csY != null; csY = csY.getNext())
				{
					MIRDiEmbedding erl = csY.getEmbedding();
					// Contexts are keyed "embeddingName.contentName" and nested one level per call
					// below csX. The first missing level ends the descent.
					String prefixY = erl.getName() + "." + csY.getModel().getContent().getName();
					ctx = (ctx == null ? modelX.getParameterContext(prefixY) : ctx.getChildParameterContext(prefixY));
					if (ctx == null)
						break;

					contextDepth--;
					MIRParameterDefinition defY = ctx.getParameterDefinition(theName);
					if (defY != null)
						if (defParamDef == null || (contextDepth < defContextDepth || (contextDepth == defContextDepth && depth > defDepth)))
						{
							defParamDef = defY;
							defDepth = depth;
							defContextDepth = contextDepth;
						}
				}
			}

			depth++;
		}

		return defParamDef;
	}    

	/**
	 * Design-tagged parameter contents are tried first. Only if they give nothing are the stack
	 * models' own definitions searched.
	 */
	protected MIRParameterDefinition resolveDesignParameter(MIRElement theElement, String theName, CallStackEntry theCsEntry) throws MIRException  
	{
		MIRParameterDefinition defParamDef = resolveParameter(theName, theCsEntry, SearchParamScope.SPS_DESIGN);
		if(defParamDef == null)
			defParamDef = resolveParameter(theName, theCsEntry, SearchParamScope.SPS_MAPPINGS);		
		return defParamDef;
	}

	protected MIRParameterDefinition resolveRuntimeParameter(MIRElement theElement, String theName, CallStackEntry theCsEntry) throws MIRException  
	{
		return resolveParameter(theName, theCsEntry, SearchParamScope.SPS_RUNTIME);
	}

	/**
	 * The primary definition wins even if its value is empty. "" is returned only when both are
	 * null.
	 */
	protected String getParameterValue(MIRParameterDefinition theParameterDefinition, MIRParameterDefinition theBackupParameterDefinition)
	{
		if (theParameterDefinition != null)
			return theParameterDefinition.getValue();
		if (theBackupParameterDefinition != null)
			return theBackupParameterDefinition.getValue();
		return "";
	}

	protected String getUsedParameterValue(MIRUsedParameter theUsedParameter)
	{
		return theUsedParameter.getValue();
	}

	/**
	 * Each empty parameter name is logged once per processor, however often it is met.
	 */
	ArrayList<String> gsvLoggedEmptyParams = new ArrayList<String>();
	protected void logEmptyParam(String theParamName)
	{
		if(!gsvLoggedEmptyParams.contains(theParamName))
		{
			ETLLIB.MSG_EMPTY_VARIABLE_VALUE.log(MIRLogger.getLogger(), theParamName);
			gsvLoggedEmptyParams.add(theParamName);
		}
	}

	public String getDefaultRelationalStoreType()
	{
		return "ODBC";
	}

	public String getRelationalStoreType(MIRConnectedTransformation theTransformation)
	{
		return getDefaultRelationalStoreType();
	}

	public void processFlatFileQuery(MIRConnectionDataSet theDataSet, MIRClassifierMap theMap)
	{
		theDataSet.setName(theMap.getOperation());
	}

	/**
	 * The feature's grandparent must be a connected transformation. Existing maps, data sets and
	 * attributes are reused, and missing ones are created.
	 */
	public static MIRFeatureMap linkWriterAttributes(MIRFeature theFeat, String theTargetAttribute, MIRClassifierMap theMap)
	{
		MIRClassifier classifier = (MIRClassifier) theFeat.getClassifier();
		
		MIRConnectionDataSet connDataSet = null;
		MIRConnectedTransformation transX = (MIRConnectedTransformation) theFeat.getParent().getParent();
		
		// Without a given map, the first classifier map that has this classifier as source is
		// used.
		if (theMap == null)
			theMap = (MIRClassifierMap) classifier.getSourceOfClassifierMaps().first();
		if (theMap != null)
			connDataSet = (MIRConnectionDataSet) theMap.getDestinationClassifier();
		if (connDataSet == null)
		{
			// When no destination data set exists, one named "Table" is added to the
			// transformation.
			connDataSet = new MIRConnectionDataSet();
			connDataSet.setName("Table");
			transX.addConnectionDataSet(connDataSet);
		}
		if (theMap == null)
		{
			theMap = new MIRClassifierMap();
			theMap.addSourceClassifier(classifier);
			transX.addClassifierMap(theMap);
		}
		if (theMap.getDestinationClassifier() == null)
			theMap.addDestinationClassifier(connDataSet);
		
		// The attribute is looked up by name, so repeated calls with the same target share one
		// attribute.
		MIRConnectionDataAttribute connDataAttr = (MIRConnectionDataAttribute) connDataSet.getFeature(theTargetAttribute);
		if (connDataAttr == null)
		{
			connDataAttr = new MIRConnectionDataAttribute();
			connDataAttr.setName(theTargetAttribute);
			connDataSet.addFeature(connDataAttr);
		}
		
		MIRFeatureMap dataAttrMap_NewColumn = connDataAttr.getDestinationOfFeatureMap();
		// An attribute that already has an incoming feature map returns that map. theFeat is not
		// added to it as a source.
		if (dataAttrMap_NewColumn != null)
		{
			dataAttrMap_NewColumn.addDestinationFeature(connDataAttr);
			return dataAttrMap_NewColumn;
		}
		else
		{
			dataAttrMap_NewColumn = new MIRFeatureMap();
			dataAttrMap_NewColumn.addSourceFeature(theFeat);
			dataAttrMap_NewColumn.addDestinationFeature(connDataAttr);
			theMap.addFeatureMap(dataAttrMap_NewColumn);		
			return dataAttrMap_NewColumn;
		}
	}
}
