/*
 * Post-processes a directory structure of imported ETL models. execute loads the connection store
 * models, builds runtime models from each executable design, parses each design's expressions into
 * model links, trims and saves the store models, optionally summarizes, detaches models, deletes
 * empty folders and saves the directory. The runtime and design passes hand each model to a
 * RuntimeProcessor or DesignProcessor (both ModelProcessor threads), run inline or on a 64-thread
 * pool under -ppmt. Workers share this processor's design-connection map, recorded runtime
 * parameters, parameter finders and logged-empty-parameter list, and resolve parameters by walking
 * CallStackEntry chains. loadConnectionModels must run before both passes, because getStoreModel
 * reads the design connections it registers.
 */
package MITI.EtlBridgeLib;

import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.EtlBridgeLib.parsing.EtlFeatureExpressionParser;
import MITI.EtlBridgeLib.parsing.EtlSqlParser;
import MITI.EtlBridgeLib.parsing.MappingExpressionParser;
import MITI.EtlBridgeLib.parsing.SqlQueryClassifierMapParser;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.parsers.SQLViewParser;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.profiles.ProfileIds;
import MITI.expression.MIRExpressionLangType;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.converter.MIRExpressionConverter;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRActivityStep;
import MITI.sdk.MIRAggregationTransformation;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRCallTransformation;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionElement;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContainerStep;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIREmbeddedCallStep;
import MITI.sdk.MIREmbeddedCallTransformation;
import MITI.sdk.MIREmbeddedTransformation;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRExpressionTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFileDirectory;
import MITI.sdk.MIRFilteringTransformation;
import MITI.sdk.MIRFixedWidthFileDescriptor;
import MITI.sdk.MIRFlatFileDescriptor;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRGenericConnectedTransformation;
import MITI.sdk.MIRJoinTransformation;
import MITI.sdk.MIRLineageOptions;
import MITI.sdk.MIRLookupTransformation;
import MITI.sdk.MIRMappingModel;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRParameterContext;
import MITI.sdk.MIRParameterDefinition;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRQueryFilter;
import MITI.sdk.MIRQueryGroupBy;
import MITI.sdk.MIRQueryLookup;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRRepositoryObject;
import MITI.sdk.MIRSortingTransformation;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRStructuralFeature;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRType;
import MITI.sdk.MIRUsedParameter;
import MITI.sdk.MIRWriterTransformation;
import MITI.sdk.MIR_Object;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.statistics.Statistics;
import MITI.summary.EtlSummarizer;
import MITI.util.EscapedStringTokenizer;
import MITI.util.Exec;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tree Processor implementation (base-class) in which, the original transformation design model is traversed.
 * Can be extended to override the parsed information if necessary.
 * Processes design models: resolves store connections and parses classifier-map, feature-map and
 * SQL-query expressions into model links.
 * Model processors delegate parameter values, task variable names and expression database types to
 * this class. It also holds the set of empty parameter names that have already been reported.
 */
public class DesignTreeProcessor extends TreeProcessor
{
	/**
	 * Markers searched for in the native type of a model's parameter design content.
	 * resolveParameter loads that content for the design scope only when it holds DESIGN_TAG, and
	 * for the runtime scope when it holds RUNTIME_TAG or neither tag.
	 */
	public static final String DESIGN_TAG = "{DESIGN}";
	public static final String RUNTIME_TAG = "{RUNTIME}";
	/**
	 * resolveParameters compares a used parameter's native type with this value; an empty value of
	 * such a parameter is reported only when the logger level is not below MessageLiteral.DEBUG.
	 */
	public static final String OPTIONAL_PARAMETER_TAG = "OptionalParameter";
	
	public static final String LOOKUP_SUMMARY_MAP_TAG = "Data";

	/**
	 * Loads and saves every model content for all passes and workers; RuntimeProcessor and execute
	 * also wrap it in a MIRMixCache for their summarizers.
	 */
	private MIRMixManager imvMixManager;
	/**
	 * Handed to each RuntimeProcessor, which uses it to embed the runtime built for a called
	 * design into the runtime of its caller.
	 */
	protected DesignTreeEmbedding imvEmbedder;
    /**
     * The input ETL selection to be used for expression parsing
     */
    protected int imvParserType;
	/**
	 * Directory whose contents every pass collects and walks. getStoreModel locks it while looking
	 * up or adding connection store contents, and its metadata origin seeds new store models.
	 */
	protected MIRDirectoryStructureModel imvDirectory;

    /**
     * Store models keyed by model name. loadConnectionModels adds those whose store content is not
     * a connection of the directory, and getStoreModel reads the map and adds new design
     * connections while holding the directory lock. A later model with the same name replaces the
     * earlier one.
     */
    protected TreeMap<String, MIRStoreModel> imvDesignConnections = new TreeMap<>();
	
	/**
	 * Chooses where resolveParameter looks on each call-stack level. SPS_DESIGN and SPS_RUNTIME
	 * load the level's parameter design content when its native type carries the matching tag,
	 * SPS_UNDEFINED looks nowhere, and SPS_MAPPINGS reaches the switch default and so searches the
	 * level's own DI model.
	 */
	protected enum SearchParamScope
	{
		SPS_UNDEFINED,
		SPS_DESIGN,
		SPS_RUNTIME,
		SPS_MAPPINGS
	}
	
	/**
	 * Read by parseExpression only for database connections. SQL or BOTH lets a runtime compare an
	 * edited query with its parameter definition; TABLE or BOTH makes qualifying transformations
	 * parse the table name instead of the query. UNDEFINED skips both checks; NONE passes the
	 * first test but matches neither option, so it has the same outcome.
	 */
	public enum SqlOverrideType {
		UNDEFINED,
		SQL,
		TABLE,
		BOTH,
		NONE
	}

	/**
	 * One level of a call chain from a top design model down through embeddings. Each entry keeps
	 * its model, the embedding that led to it (null at the root) and links to both neighbours.
	 * Only the most recently created child of an entry is reachable through getNext.
	 */
	public static class CallStackEntry
	{
		private CallStackEntry		imvPrev;
		private CallStackEntry		imvNext;
		private MIRDiModel			imvModel;
		private MIRDiEmbedding		imvEmbedding;
		
		/**
		 * Creating an entry on top of thePrev overwrites thePrev's next link, so a sibling created
		 * later hides the earlier one from walks that go downwards; resolveRecordedValue puts the
		 * old link back for that reason.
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
		
		/**
		 * Compares by identity, from this entry towards the root. The runtime walks use a non-null
		 * result to avoid descending into a model that is already on the chain, which stops
		 * recursion on designs that call each other.
		 */
		public CallStackEntry findByModel(MIRDiModel theModel)
		{
			return imvModel == theModel ? this : (imvPrev != null ? imvPrev.findByModel(theModel) : null);
		}
		
		/**
		 * Joins the model names from the root down with dots: a root model Main calling a model
		 * Load gives Main.Load.
		 */
		public String getPath()
		{
			return imvPrev != null ? imvPrev.getPath() + "." + imvModel.getName() : imvModel.getName();
		}
		
		/**
		 * Like getPath, but below the root each level contributes its embedding's name rather than
		 * its model's name: root model Main, reached into through embedding Step1, gives
		 * Main.Step1. createRuntime names runtime contents with this path.
		 */
		public String getPathByEmbedding()
		{
			return imvPrev != null ? imvPrev.getPathByEmbedding() + "." + imvEmbedding.getName() : imvModel.getName();
		}
	}
	
	/**
	 * Class used to store parameter names and their string values.  
	 *
	 */
	public static class ParamValue
	{
		private String imvName; 
		private String imvValue;

		/**
		 * Constructor of the paramValue class.
		 *
		 * @param pName  the name of the parameter
		 * @param pValue the string value of the parameter
		 */
		public ParamValue(String pName, String pValue)
		{
			imvName = pName;
			imvValue = pValue;
		}
		/**
		 * Gets the name of the parameter.
		 *
		 * @return the name of the parameter
		 */
		public String getName()
		{
			return imvName;
		}
		/**
		 * Gets the string value of the parameter.
		 *
		 * @return the string value of the parameter
		 */
		public String getValue()
		{
			return imvValue;
		}
	}

	/**
	 * Chain of ParameterFinders; instances implementing
	 * {@link MIRParameterFinder} can be added to provide parameter candidates.
	 */
	public ArrayList<MIRParameterFinder> imvParameterFinder = new ArrayList<MIRParameterFinder>();
	
    /**
     * Used parameter names and values recorded for each runtime content that processRuntime has
     * created and saved. processRuntime compares them with freshly resolved values to decide
     * whether a stored runtime can be reused. The map is shared by all runtime workers.
     */
    protected TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> imvRuntimeParameters =
    		new TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue> >();
	
	/**
	 * Option string given to the longest constructor. Exec.getArguments turns it into a map whose
	 * keys -ppus, -ppmt and -ri are tested for presence, and Statistics.isStatisticsOn reads it as
	 * well.
	 */
	protected String imvMiscellaneous;
	
	/**
	 * Error tally for one connection name, created and counted by storeParseErrorEntry; the store
	 * system type is the one given when the entry was first created.
	 */
	public static class ParseErrorEntry
	{
		public String imvConnectionName;
		public String imvStoreSystemType;
		public int imvErrorCount;
	}
	
	/**
	 * Set only when the option string turns statistics on; processStoreModel adds per-model
	 * counters to it while it is non-null.
	 */
	protected Statistics etlStat = null;
	protected String etlStatFile;

	/**
	 * Set by -ppus. execute then summarizes the whole directory, and each RuntimeProcessor passes
	 * the negated flag to its own EtlSummarizer.
	 */
	protected boolean imvBuildUltimateSummary;
	/**
	 * Set to true by every constructor path; processRuntime builds summary links for a newly
	 * created runtime model when it is set.
	 */
	protected boolean imvBuildRuntimeSummary;
	
	/**
	 * Set by -ppmt. processRuntimes and processDesigns then submit their workers to a fixed pool
	 * of imvThreadsCount threads instead of running them inline, and progress and timing lines are
	 * printed to standard output.
	 */
	protected boolean imvUseMultithreading;
	/**
	 * True unless -ri is given; processRuntime then calls removeInputs on each new runtime model
	 * before saving it. The constructors that take no option string leave it false.
	 */
	protected boolean imvRemoveInput;
	
	protected SqlOverrideType imvSqlOverrideType			= SqlOverrideType.UNDEFINED;

	/**
	 * Main constructor: delegates the shared setup, then reads the option string for statistics,
	 * summaries, threading and input removal.
	 */
	public DesignTreeProcessor(MIRLogger theLog, MIRMixManager theMixManager, ArrayList<MIRParameterFinder> theParameterFinder, int theParserType, MIRDirectoryStructureModel theDirectory, String theMiscellaneous, SqlOverrideType sqlOverrideType)
	{
		this(theLog, theMixManager, theParameterFinder, theParserType, theDirectory, new DesignTreeEmbedding(theMixManager));
		imvMiscellaneous = theMiscellaneous;
		imvSqlOverrideType = sqlOverrideType;

		// isStatisticsOn may append the statistics file name to statFile, which is kept as
		// etlStatFile. The Statistics object gets the description of the directory's metadata
		// origin, or an empty one.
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
		
		// Only the presence of each key matters here; values attached to the options are not read.
		Map miscs = Exec.getArguments(imvMiscellaneous);
		imvBuildUltimateSummary = miscs.containsKey("-ppus");
		imvBuildRuntimeSummary = true; 

		imvUseMultithreading = miscs.containsKey("-ppmt");
		// Negated test: input removal is on by default and -ri turns it off.
		imvRemoveInput = !miscs.containsKey("-ri");
	}
	/**
	 * Same as the main constructor with SqlOverrideType.UNDEFINED, which disables both SQL
	 * override checks in parseExpression.
	 */
	public DesignTreeProcessor(MIRLogger theLog, MIRMixManager theMixManager, ArrayList<MIRParameterFinder> theParameterFinder, int theParserType, MIRDirectoryStructureModel theDirectory, String theMiscellaneous)
	{
		this(theLog, theMixManager, theParameterFinder, theParserType, theDirectory, theMiscellaneous, SqlOverrideType.UNDEFINED);
		imvBuildRuntimeSummary = true;
	}

	/**
	 * Without an option string, no statistics, summaries or threading are enabled, and
	 * imvRemoveInput keeps its default of false, so runtime models are saved without removeInputs.
	 */
	public DesignTreeProcessor(MIRLogger theLog, MIRMixManager theMixManager, ArrayList<MIRParameterFinder> theParameterFinder, int theParserType, MIRDirectoryStructureModel theDirectory)
	{
		this(theLog, theMixManager, theParameterFinder, theParserType, theDirectory, new DesignTreeEmbedding(theMixManager));
		imvBuildRuntimeSummary = true;
	}

	/**
	 * Stores the collaborators that every worker shares; the option-driven flags keep their Java
	 * defaults except imvBuildRuntimeSummary.
	 */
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
	 * Static counters and millisecond totals for model loads and saves. They are summed over every
	 * processor and worker through atomic adds and printed at the end of execute when
	 * multithreading is on.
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

	/**
	 * Holds the content's monitor while the mix manager loads it, so two workers asking for the
	 * same content are served one after the other. The count per content type and the elapsed time
	 * feed the statistics printed by execute.
	 */
	public MIRModel loadModel(MIRContent theContent) throws MIRException
	{
		smvCntLoadModel.incrementAndGet();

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

	/**
	 * Reads the content's file through a newly made MIRMixManager instead of imvMixManager, so the
	 * returned model comes from that separate manager; createRuntime converts such a copy and then
	 * deletes it.
	 */
	public MIRModel loadModelNoCache(MIRContent theContent) throws MIRException
	{
		smvCntLoadModelNoCache.incrementAndGet();

		synchronized(theContent)
		{
		  Date start = new Date();
		  MIRModel modelX = new MIRMixManager(MIRLogger.getLogger()).readFile(imvMixManager.getFile(theContent));
		  smvTimeLoadModelNoCache.addAndGet((int)(new Date().getTime() - start.getTime()));
		
		  return modelX;
		}
	  }

	/**
	 * Saves through imvMixManager under the content's monitor, counting the save by content type
	 * and adding its duration to the totals.
	 */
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

	/**
	 * Partial save under the content's monitor, counted and timed separately from full saves.
	 */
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
	 * Default hook that treats any two runtime contents as having equal parameters; a subclass can
	 * override it with a real comparison.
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
	 * Default positional parameter rule: a query consisting of just ? maps to theOperation, so ?
	 * with operation 3 gives 3, and any other text gives -1.
	 */
	public int getQueryParameterByPosition(String theQuery, int theOperation)
	{
		if(theQuery.equals("?"))
			return theOperation;
		else
			return -1;
	}
	/**
	 * Strips the enclosing question marks from a named parameter: ?CUST? gives CUST. The texts ?
	 * and ??, and any text not both starting and ending with ?, give an empty string, since at
	 * least one character must sit between the marks.
	 */
	public String getQueryParameterName(String theParameter)
	{
		if(theParameter.length() > 2 && theParameter.startsWith("?") && theParameter.endsWith("?"))
			return theParameter.substring(1, theParameter.length()-1);
		else
			return "";
	}
	/**
	 * Default hooks for subclasses: star feature names are returned unchanged and operation nodes
	 * are left as they are.
	 */
	public String getStarFeatureName(MIRClassifierMap theMap, String theName)
	{
		return theName;
	}
	public void customizeOperationNode(MIROperationNode theOperationNode)
	{		
	}

	protected ArrayList<ParseErrorEntry> imvParseErrorEntries = new ArrayList<ParseErrorEntry>();
	/**
	 * Finds the entry for the connection name by a linear scan and increments it; a first error
	 * creates an entry with count 1. The system type given on later calls for the same connection
	 * is not recorded.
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

	/**
	 * Default profile for models this processor creates; getStoreModel and createRuntime apply it
	 * only when it is zero or greater.
	 */
	protected int getModelProfileId(MIRModel model)
	{
		return ProfileIds.META_INTEGRATION;
	}

	/**
	 * Default hook for a newly created runtime content; it does nothing here.
	 */
	protected void updateNewRuntimeContent(MIRDiRuntimeContent theNewRuntimeContent, MIRDiEmbedding theErl)
	{
	}

	/**
	 * Single mapping expression parser, built on the first request to getMappingExpressionParser
	 * and then returned to every caller, workers included.
	 */
	private MappingExpressionParser imvMapParser;
	/**
	 * Recursive part of loadConnectionModels: type 295 contents are loaded as store models and
	 * prepared, type 157 folders are descended into, and other contents are ignored.
	 */
	private void loadConnectionModels(MIRFolderContent x) throws MIRException
	{
		if (x.isInstanceOf((short) 295))
		{
			MIRStoreContent y = (MIRStoreContent)x;
			MIRModel m = loadModel(y);
			// A loaded model that is not of type 2 stops the whole load with an exception naming
			// the content path.
			if (!m.isInstanceOf((short) 2))
				throw new MIRException(ETLLIB.ERR_UNSUPPORTED_MODEL_TYPE.getMessage(y.getPath()));

			MIRMetadataOrigin orig = m.getMetadataOrigin();
			// Only a missing or non-positive profile is replaced, so a profile already set on the
			// model stays.
			if (orig != null && orig.getProfileId() <= 0)
				orig.setProfileId(ProfileIds.META_INTEGRATION_ETL_SUMMARY__DATA_STORE);

			// Processes the SQL view associations of the store model with this processor's parser
			// type before any design is parsed against it.
			SQLViewParser.processSqlViewAssociations(imvLog, (MIRStoreModel) m, true, false, false, imvParserType, 0);
			
			// Store contents that are not connections of the directory are remembered as design
			// connections under their model name; getStoreModel looks there first for design
			// parents.
			if (y.getConnectionOfDirectoryStructureModel() == null)
				imvDesignConnections.put(m.getName(), (MIRStoreModel)m);
		}
		else if (x.isInstanceOf((short) 157))
		{
			MIRFolder f = (MIRFolder)x;
			SortedSet<MIRFolderContent> ff = f.getFolderContents();
			for (MIRFolderContent g : ff)
				loadConnectionModels(g);
		}
	}
	/**
	 * Loads the directory's connection store contents, then walks every folder. execute runs this
	 * before the runtime and design passes, so the design-connection map is complete when the
	 * workers start.
	 */
	public void loadConnectionModels() throws MIRException
	{
		SortedSet<MIRStoreContent> scs = imvDirectory.getConnectionStoreContents();
		for (MIRStoreContent y : scs)
			loadConnectionModels(y);

		SortedSet<MIRFolderContent> mfcs = imvDirectory.getFolderContents();
		for (MIRFolderContent g : mfcs)
			loadConnectionModels(g);
	}

	/**
	 * Built once with the database type of the first feature map asked for. Later maps get the
	 * same parser whatever their own type, which matters only when
	 * getTransformationExpressionDbType is overridden to vary by map.
	 */
	protected MappingExpressionParser getMappingExpressionParser(MIRFeatureMap theMap)
	{
		if(imvMapParser == null)
			imvMapParser = new MappingExpressionParser(this, imvParserType, this.getTransformationExpressionDbType(theMap));
		return imvMapParser;
	}
	/**
	 * Default parser hooks: unknown operations, element nodes and namespace nodes get no special
	 * handling here.
	 */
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
		// The first direct definition met on the way up wins among direct definitions. A
		// definition from a parameter context replaces the current winner when it sits at a lower
		// context depth, or at the same context depth but was found from a higher level.
		MIRParameterDefinition defParamDef = null;
		int defDepth = 0, defContextDepth = 0;

		// depth counts levels from theCsEntry (0) towards the root; contextDepth starts at depth
		// and drops by one for each nested context entered below that level.
		int depth = 0;
		for (CallStackEntry csX = theCsEntry; csX != null; csX = csX.getPrev())
		{
			int contextDepth = depth;

			MIRDiModel modelX = csX.getModel();
			// The level's model must belong to a design content; that content's parameter design
			// content decides, per scope, which model is searched.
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
				// For the runtime scope, content tagged RUNTIME_TAG or carrying neither tag is
				// used; content tagged only DESIGN_TAG is skipped.
				if (dsn != null && (dsn.getNativeType().contains(DesignTreeProcessor.RUNTIME_TAG) || (!dsn.getNativeType().contains(DesignTreeProcessor.RUNTIME_TAG) && !dsn.getNativeType().contains(DesignTreeProcessor.DESIGN_TAG))))
					modelX = (MIRDiModel) loadModel(dsn);
				else
					modelX = null;
				break;

			case SPS_UNDEFINED:
				modelX = null;
				break;

			// SPS_MAPPINGS keeps modelX as the level's own DI model.
			default:
				break;
			}

			if (modelX != null)
			{
				MIRParameterDefinition def = modelX.getParameterDefinition(theName);
				if (def != null && defParamDef == null)
				{
					defParamDef = def;
					defDepth = depth;
					defContextDepth = contextDepth;
				}

				MIRParameterContext ctx = null;
				// Follows the chain below this level, building each context key from the embedding
				// name and the called content name, for example Step1.LoadOrders. Each deeper key
				// is looked up among the child contexts of the previous one, and the walk stops at
				// the first missing context.
				for (CallStackEntry csY = csX.getNext(); csY != null; csY = csY.getNext())
				{
					MIRDiEmbedding erl = csY.getEmbedding();
					String prefixY = erl.getName() + "." + csY.getModel().getContent().getName();
					ctx = (ctx == null ? modelX.getParameterContext(prefixY) : ctx.getChildParameterContext(prefixY));
					if (ctx == null)
						break;

					contextDepth--;
					MIRParameterDefinition defY = ctx.getParameterDefinition(theName);
					// Worked case: theCsEntry (depth 0) defines X directly, giving context depth
					// 0. Its caller (depth 1) holds a context for the call that defines X, giving
					// context depth 1-1=0. Equal context depth with greater depth replaces the
					// winner, so the caller's override of X is returned.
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
	 * Design lookup first; only when no tagged design parameter content defines the name are the
	 * DI models on the call stack and their contexts searched.
	 */
	protected MIRParameterDefinition resolveDesignParameter(MIRElement theElement, String theName, CallStackEntry theCsEntry) throws MIRException  
	{
		MIRParameterDefinition defParamDef = resolveParameter(theName, theCsEntry, SearchParamScope.SPS_DESIGN);
		if(defParamDef == null)
			defParamDef = resolveParameter(theName, theCsEntry, SearchParamScope.SPS_MAPPINGS);		
		return defParamDef;
	}

	/**
	 * Runtime lookup: searches parameter contents tagged RUNTIME_TAG or untagged, not the DI
	 * models themselves.
	 */
	protected MIRParameterDefinition resolveRuntimeParameter(MIRElement theElement, String theName, CallStackEntry theCsEntry) throws MIRException  
	{
		return resolveParameter(theName, theCsEntry, SearchParamScope.SPS_RUNTIME);
	}

	/**
	 * Returns the value of the first non-null definition, and an empty string when both are null.
	 */
	protected String getParameterValue(MIRParameterDefinition theParameterDefinition, MIRParameterDefinition theBackupParameterDefinition)
	{
		if (theParameterDefinition != null)
			return theParameterDefinition.getValue();
		if (theBackupParameterDefinition != null)
			return theBackupParameterDefinition.getValue();
		return "";
	}

	/**
	 * Hook through which resolveParameters reads a used parameter's substitution value; subclasses
	 * may transform it.
	 */
	protected String getUsedParameterValue(MIRUsedParameter theUsedParameter)
	{
		return theUsedParameter.getValue();
	}

	/**
	 * Names of parameters already reported as empty, shared by the processor and all workers so
	 * each name is logged once per run; resolveParameters reads and adds to it directly.
	 */
	ArrayList<String> gsvLoggedEmptyParams = new ArrayList<String>();
	/**
	 * Logs the empty-value message the first time a name is seen and records the name.
	 */
	protected void logEmptyParam(String theParamName)
	{
		if(!gsvLoggedEmptyParams.contains(theParamName))
		{
			ETLLIB.MSG_EMPTY_VARIABLE_VALUE.log(MIRLogger.getLogger(), theParamName);
			gsvLoggedEmptyParams.add(theParamName);
		}
	}

	/**
	 * Relational system type given to explicitly defined connections that getStoreModel creates,
	 * unless getRelationalStoreType returns something else for the transformation.
	 */
	public String getDefaultRelationalStoreType()
	{
		return "ODBC";
	}

	public String getRelationalStoreType(MIRConnectedTransformation theTransformation)
	{
		return getDefaultRelationalStoreType();
	}

	/**
	 * Default flat file query handling: the connection data set takes the classifier map's
	 * operation as its name; parseExpression falls back to the current classifier's name if that
	 * leaves it empty.
	 */
	public void processFlatFileQuery(MIRConnectionDataSet theDataSet, MIRClassifierMap theMap)
	{
		theDataSet.setName(theMap.getOperation());
	}

	/**
	 * Links a transformation feature to a target attribute of a connection data set and returns
	 * the feature map into that attribute. The feature's grandparent must be the connected
	 * transformation; a missing map, data set (named Table) or attribute is created on it.
	 */
	public static MIRFeatureMap linkWriterAttributes(MIRFeature theFeat, String theTargetAttribute, MIRClassifierMap theMap)
	{
		MIRClassifier classifier = theFeat.getClassifier();
		
		MIRConnectionDataSet connDataSet = null;
		MIRConnectedTransformation transX = (MIRConnectedTransformation) theFeat.getParent().getParent();
		
		// With no map given, the first classifier map that reads from the feature's classifier is
		// used, and its destination is taken as the connection data set.
		if (theMap == null)
			theMap = classifier.getSourceOfClassifierMaps().first();
		if (theMap != null)
			connDataSet = (MIRConnectionDataSet) theMap.getDestinationClassifier();
		if (connDataSet == null)
		{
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
		
		MIRConnectionDataAttribute connDataAttr = (MIRConnectionDataAttribute) connDataSet.getFeature(theTargetAttribute);
		if (connDataAttr == null)
		{
			connDataAttr = new MIRConnectionDataAttribute();
			connDataAttr.setName(theTargetAttribute);
			connDataSet.addFeature(connDataAttr);
		}
		
		MIRFeatureMap dataAttrMap_NewColumn = connDataAttr.getDestinationOfFeatureMap();
		// An attribute that already has an incoming feature map gets theFeat as another source of it.
		if (dataAttrMap_NewColumn != null)
		{
			dataAttrMap_NewColumn.addSourceFeature(theFeat);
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
	
	/**
	 * Gets or creates a feature map from a connection data attribute of the given name
	 * to a feature in a connected transformation. The attribute is kept in a connection data set
	 * that is a source of the classifier map of the feature's classifier.
	 *
	 * @param pName    the string name of the source attribute
	 * @param pFeature the transformation feature
	 *
	 * @return the feature map between the connection data attribute and the feature
	 */
	public static MIRFeatureMap linkReaderAttributes(String pName, MIRFeature pFeature)
	{
		// The feature's grandparent must be the connected transformation; a data set or classifier
		// map that has to be created is added to it.
		MIRClassifier vClassifier = pFeature.getClassifier();
		MIRClassifierMap vCa = vClassifier.getDestinationOfClassifierMap();
		MIRConnectionDataSet vSqlTable = null;
		MIRConnectedTransformation vCt = (MIRConnectedTransformation) pFeature.getParent().getParent();
		// Get an existing connection data set among the sources
		if(vCa != null)
		{
			// Only the first source of type 254 found is reused as the connection data set; any
			// other sources are left as they are.
			for (MIRClassifier vNextSource : vCa.getSourceClassifiers())
			{
				if(vNextSource.isInstanceOf((short) 254))
				{
					vSqlTable = (MIRConnectionDataSet)vNextSource;
					break;
				}
			}
		}
		if(vSqlTable == null)
		{
			vSqlTable = new MIRConnectionDataSet();
			vSqlTable.setName("Table");
			vCt.addConnectionDataSet(vSqlTable);
		}
		if(vCa == null)
		{
			vCa = new MIRClassifierMap();
			vCa.addDestinationClassifier(vClassifier);
			vCt.addClassifierMap(vCa);
		}
		// A reused classifier map that does not yet read from the data set gets it as a source, so
		// the feature map added below stays within that classifier map's sources.
		if(!vCa.containsSourceClassifier(vSqlTable))
		{
			vCa.addSourceClassifier(vSqlTable);
		}
		// The feature's incoming map is taken wherever it lives, so an existing mapping gains the
		// connection attribute as an extra source instead of a second map being created.
		MIRFeatureMap vFm = pFeature.getDestinationOfFeatureMap();
		MIRConnectionDataAttribute vCda = (MIRConnectionDataAttribute)vSqlTable.getFeature(pName);
		if (vCda == null)
		{
			vCda = new MIRConnectionDataAttribute();
			vCda.setName(pName);
			vSqlTable.addFeature(vCda);
		}
		if(vFm != null)
		{
			vFm.addSourceFeature(vCda);
			return vFm;
		}
		vFm = new MIRFeatureMap();
		vFm.addSourceFeature(vCda);
		vFm.addDestinationFeature(pFeature);
		vCa.addFeatureMap(vFm);
		return vFm;
	}

	/**
	 * Gets or creates a feature map between two features.
	 * If no classifier map is given, the one of the destination classifier is used or created.
	 * If a feature map already exists in the classifier map for the destination feature,
	 * the source feature is just added to it.
	 *
	 * @param pSrcFeature the source feature
	 * @param pDstFeature the destination feature
	 * @param pCamap      the classifier map between source and destination
	 *
	 * @return the feature map with source and destination features
	 */
	public static MIRFeatureMap linkAttributes(MIRFeature pSrcFeature, MIRFeature pDstFeature, MIRClassifierMap pCamap)
	{
		// Without a given classifier map, the destination classifier's incoming map is reused and
		// widened with the source classifier; only when there is none is a new map built and
		// attached.
		if(pCamap == null)
		{
			MIRClassifier vSrcClassifier = pSrcFeature.getClassifier();
			MIRClassifier vDstClassifier = pDstFeature.getClassifier();
			pCamap = vDstClassifier.getDestinationOfClassifierMap();
			if(pCamap != null)
			{
				if(!pCamap.containsSourceClassifier(vSrcClassifier))
				{
					pCamap.addSourceClassifier(vSrcClassifier);
				}
			}
			else
			{
				pCamap = new MIRClassifierMap();
				pCamap.addSourceClassifier(vSrcClassifier);
				pCamap.addDestinationClassifier(vDstClassifier);
				// attach the classifier map in the lowest common ancestor of the source and target object
				MIRObject vSrcCa = vSrcClassifier.getParent();
				MIRObject vDstCa = vDstClassifier.getParent();
				// Placement of a new map: when both classifiers belong to objects of type 79, that
				// object holds it if they are the same, otherwise the DI model of the source's
				// transformation; when only one parent is of type 258, that one holds it.
				if(vSrcCa.isInstanceOf((short) 79) && vDstCa.isInstanceOf((short) 79))
				{
					if(vSrcCa == vDstCa)
					{
						((MIRTransformation)vSrcCa).addClassifierMap(pCamap);
					}
					else
					{
						((MIRTransformation)vSrcCa).getDiModel().addClassifierMap(pCamap);
					}
				}
				else if(vSrcCa.isInstanceOf((short) 258))
				{
					((MIRDiModel)vSrcCa).addClassifierMap(pCamap);
				}
				else if(vDstCa.isInstanceOf((short) 258))
				{
					((MIRDiModel)vDstCa).addClassifierMap(pCamap);
				}
				else
				{
					assert(false);
				}
			}
		}
		MIRFeatureMap vFm;
		// Only a feature map of the destination that belongs to pCamap is reused; maps of the same
		// destination in other classifier maps are ignored, and a source already present is not
		// added twice.
		for (MIRFeatureMap vNextFm : pDstFeature.getDestinationOfFeatureMaps())
		{
			if(vNextFm.getClassifierMap() == pCamap)
			{
				if(vNextFm.containsSourceFeature(pSrcFeature))
				{
					return vNextFm;
				}
				vNextFm.addSourceFeature(pSrcFeature);
				return vNextFm;
			}
		}
		vFm = new MIRFeatureMap();
		vFm.addSourceFeature(pSrcFeature);
		vFm.addDestinationFeature(pDstFeature);
		pCamap.addFeatureMap(vFm);
		return vFm;
	}

	/**
	 * Detect and assign usage to the store connections of a mapping model.
	 *
	 * @param pSc the mapping model
	 *
	 */
	protected static void processUsage(MIRMappingModel pSc)
	{
		// Each store connection of the model gets the usage that EtlSummarizer detects for it.
		for(MIRStoreConnection vNextSc : pSc.getStoreConnections())
		{
			EtlSummarizer.ensureUsage(vNextSc, EtlSummarizer.detectUsage(vNextSc));
		}
	}

	
    /**
     * Expression printer that records whether an expression uses an aggregation function.
     */
    public static class AggExpressionPrinter extends MIRExpressionConverter
    {
        /**
         * Once set it stays true, so a fresh printer is needed per expression; implementGroupBy
         * creates one per column.
         */
        public boolean imvIsAggregation  = false;

        public AggExpressionPrinter(int flags, int exprParserType)
        {
            super(flags, exprParserType);
        }

        /**
         * Plain element names are enough, since only function names matter to this printer.
         */
        protected java.lang.String getElementName(MIRElement element)
        {
            return element.getName();
        }

        /**
         * Records whether the function is an aggregation, then prints it unchanged
         */
        @Override
        protected void printOperationNode(MIROperationNode node)
        {
            final java.lang.String fname   = node.getName();
            final int              fnargs  = node.getExpressionNodeCount();
            // OR-ing means any aggregate anywhere in the expression marks it, for example both
            // SUM(b) and SUM(b) + 1.
            imvIsAggregation |= getFunctions().isAggregation(fname, fnargs);
            super.printOperationNode(node);
        }
    }
	
	/**
	 * Log undefined parameters defined in the model.
	 *
	 * @param pModel reference to {@link MIRDiModel}
	 */
	protected static void logUndefinedParameters(MIRDiModel pModel)
	{
		// vHeaderPrinted starts true and is cleared when the header is logged, so the path header
		// appears once, just before the first unresolved parameter; a model whose parameters are
		// all resolved logs nothing.
		boolean vHeaderPrinted = true;

		for(MIRUsedParameter vNextUp : pModel.getUsedParameters())
		{
			if(!vNextUp.getResolved())
			{
				if(vHeaderPrinted)
				{ 
					vHeaderPrinted = false;
					String vName = "";
					// Builds the path from the content up to, but not including, the first
					// ancestor of type 286: a content B inside folder A gives A/B.
					for(MIRObject vCurrent = pModel.getContent(); vCurrent != null && !vCurrent.isInstanceOf((short) 286); vCurrent = vCurrent.getParent())
					{
						vName = vCurrent.getName() + (vName.isEmpty()?"":"/") + vName; 
					}
					ETLLIB.MSG_UNDEFINED_VARIABLES.log(MIRLogger.getLogger(), vName);
				}
				ETLLIB.MSG_UNDEFINED_VARIABLE.log(MIRLogger.getLogger(), vNextUp.getName());
			}
		}
	}
	
	/**
	 * Invoked whenever a run-time model has been created.
	 * Subclassing processors can perform additional operations on the model by overriding
	 * this empty method.
	 *
	 * @param pRuntimeModel the run-time model
	 */
	public void onRuntimeModelCreated(MIRModel pRuntimeModel){}
	/**
	 * Invoked whenever a run-time model has been completed.
	 * Subclassing processors can override this to perform additional operations on the
	 * design model or the run-time model.
	 *
	 * @param pRuntimeModel a reference to the run-time model in the repository
	 * @param pRuntimeLog   a reference to the call-stack entry of the runtime operation
	 */
	public void onRuntimeCompleted(MIRModel pRuntimeModel, CallStackEntry pRuntimeLog){}
	/**
	 * Invoked whenever the parsing of a SQL statement is started.
	 * Subclasses can override this to perform processing of the statement if necessary.
	 *
	 * @param pStatement the statement node
	 */
	public void  startStatement(MIRStatementNode pStatement){}
	/**
	 * Default hooks return the name unchanged and GENERIC as the database type; subclasses override
	 * them.
	 */
	public String overrideSchemaName(String pNextName, MIRConnectedTransformation pCt){ return pNextName;}
	/**
	 * Both overloads return GENERIC here, so each parser cache keyed by this type holds one entry
	 * per worker unless a subclass distinguishes maps.
	 */
	public int 	  getTransformationExpressionDbType(MIRFeatureMap pFm) {return MIRExpressionLangType.GENERIC;}
	public int 	  getTransformationExpressionDbType(MIRClassifierMap pCm){return MIRExpressionLangType.GENERIC;}
	
	
	/**
	 * Queues the classifier and all its features for the cleanup checks in cleanUpUnusedFeatures.
	 */
	private void pickupFeaturesForCleanUp(MIRClassifier pCl, ArrayList<MIRFeature> pFeaturesToBeCleanedUp, ArrayList<MIRClassifier> pClassesToBeCleanedUp)
	{
		boolean vIsCleanUpNecessary = false;
		// classifiers holding a feature of type 337 are not picked up
		for (MIRFeature vNextF : pCl.getFeatures()){
			if (vNextF.isInstanceOf((short) 337)){
				vIsCleanUpNecessary = true;
				break;
			}
		}
			
		if(!vIsCleanUpNecessary){
			pClassesToBeCleanedUp.add(pCl);
			for (MIRFeature vNextF : pCl.getFeatures()){
				pFeaturesToBeCleanedUp.add(vNextF);
			}
		}
	}
	
	/**
	 * Collects the store connections of the mapping model with their elements, packages and
	 * classifiers, then deletes bottom-up: unused query columns, classifiers left without
	 * features, then elements, packages and store connections left empty. Each emptiness test
	 * relies on the deletions before it, so the order must be kept.
	 */
	void cleanUpUnusedFeatures(MIRMappingModel pMappingModel)
	{
		if(pMappingModel != null)
		{
			ArrayList<MIRFeature> 			 vFeaturesToBeCleanedUp = new ArrayList<MIRFeature>();
			ArrayList<MIRClassifier> 		 vClassesToBeCleanedUp  = new ArrayList<MIRClassifier>();
			ArrayList<MIRConnectionElement>  vCeToBeCleanedUp 		= new ArrayList<MIRConnectionElement>();
			ArrayList<MIRConnectionPackage>  vCpToBeCleanedUp		= new ArrayList<MIRConnectionPackage>();
			ArrayList<MIRStoreConnection> 	 vScToBeCleanedUp 		= new ArrayList<MIRStoreConnection>();

			//Pick up elements
			for(MIRStoreConnection vNextSc : pMappingModel.getStoreConnections())
			{
				// Every store connection, element and package is queued; each is deleted later
				// only if it ends up empty.
				vScToBeCleanedUp.add(vNextSc);
				for(MIRConnectionElement vhNextCe : vNextSc.getConnectionElements())
				{
					vCeToBeCleanedUp.add(vhNextCe);
					for(MIRElement vhNextE : vhNextCe.getDefinedElements())
					{
						//Pick up classes
						if(vhNextE.isInstanceOf((short) 75)){
							pickupFeaturesForCleanUp((MIRClassifier)vhNextE, vFeaturesToBeCleanedUp, vClassesToBeCleanedUp);
						}
					}
				}
				
				//Pick up packages
				for(MIRConnectionPackage vhNextCp : vNextSc.getConnectionPackages()){
					vCpToBeCleanedUp.add(vhNextCp);
					//classifiers
					for(MIRClassifier vhNextCl : vhNextCp.getClassifiers()){
						pickupFeaturesForCleanUp(vhNextCl, vFeaturesToBeCleanedUp, vClassesToBeCleanedUp);
					}
					
					for(MIRNamespaceElement vhNextEle : vhNextCp.getImportedNamespaceElements()){
						//Pick up classes
						if(vhNextEle.isInstanceOf((short) 75)){
							pickupFeaturesForCleanUp((MIRClassifier)vhNextEle, vFeaturesToBeCleanedUp, vClassesToBeCleanedUp);
						}
					}
					
					for(MIRNamespaceElement vhNextEle : vhNextCp.getNamespaceElements()){
						//Pick up classes
						if(vhNextEle.isInstanceOf((short) 75)){
							pickupFeaturesForCleanUp((MIRClassifier)vhNextEle, vFeaturesToBeCleanedUp, vClassesToBeCleanedUp);
						}
					}
					
					
				}
			}

			// Of the queued features, only query columns (type 242) are candidates; other features
			// are not deleted here, so their classifiers keep a non-zero feature count.
			for(MIRFeature vhNextFe : vFeaturesToBeCleanedUp){
				if(vhNextFe.isInstanceOf((short) 242)){
					MIRQueryColumn vhNextQc = (MIRQueryColumn)vhNextFe;
					//delete query columns that are not used
					if(vhNextQc.getSourceOfFeatureMapCount() == 0 && vhNextQc.getControlOfFeatureMapCount() == 0 && vhNextQc.getQueryGroupBy() == null && vhNextQc.getQuerySortItemCount() == 0){
						MIRFeatureMap vhDestFm = vhNextQc.getDestinationOfFeatureMap();
						// The incoming map blocks deletion only by carrying sources or an
						// operation; an empty one is deleted together with the column.
						if(vhDestFm == null || (vhDestFm.getSourceFeatureCount() == 0 && vhDestFm.getOperation().isEmpty())){
							if(vhDestFm != null){
								vhDestFm.delete();
							}
							vhNextQc.removeClassifier(); //unconnect the attribute from the classifier
							vhNextQc.delete(); //delete the attribute
						}
					}
				}
			}
			
			//delete empty classes
			for(MIRClassifier vhNextCl : vClassesToBeCleanedUp){
				// A classifier emptied above also loses the classifier map it is the destination
				// of.
				if(vhNextCl.getFeatureCount()==0){
					//delete classifier also
					MIRClassifierMap vhDestCm = vhNextCl.getDestinationOfClassifierMap();
					if(vhDestCm != null){
						vhDestCm.delete(); //delete classifier map in which we are the destination 
					}
					vhNextCl.removeDefinedByConnectionElement(); //remove from connection element
					vhNextCl.delete(); //delete the classifier
				}
			}
			
			//delete empty connection elements
			for(MIRConnectionElement vhNextCe : vCeToBeCleanedUp){
				// Elements emptied by the classifier deletions are detached from their store
				// connection and deleted.
				if(vhNextCe.getDefinedElementCount()==0){
					vhNextCe.removeStoreConnection();
					vhNextCe.delete(); //delete the element from the connection
				}
			}
			
			//delete empty connection packages
			for(MIRConnectionPackage vhNextCp : vCpToBeCleanedUp){
				// A package is deleted only when its classifiers, namespace elements and imported
				// namespace elements are all gone.
				if(vhNextCp.getClassifierCount()==0 && vhNextCp.getImportedNamespaceElementCount()==0 && vhNextCp.getNamespaceElementCount()==0){
					vhNextCp.removeStoreConnection();
					vhNextCp.delete(); //delete the package from the connection
				}
			}
			
			for(MIRStoreConnection vhNextSc : vScToBeCleanedUp){
				
				// A store connection goes only when it has no elements, classifiers or packages
				// left.
				if(vhNextSc.getConnectionElementCount()==0 && vhNextSc.getConnectionClassifierCount()==0 && vhNextSc.getConnectionPackageCount()==0){
					MIRContent vhRepo = pMappingModel.getContent();
					if(vhRepo != null)
					{
						// Besides the store connection, the content's client connection of the
						// same name is deleted.
						MIRConnection vhKeyVal = vhRepo.getClientOfConnection(vhNextSc.getName());
						if(vhKeyVal != null){
							vhKeyVal.delete();
						}
					}			
				
					vhNextSc.removeModel();
					vhNextSc.delete(); //delete the connection from the model
				}
			}

		}
	}	
	
	/**
	 * Sets the modification time of the target object.
	 * If the target has a modification time and the header has a newer one, the header's time is set.
	 * If the target has none, the header's time is copied if available;
	 * otherwise the parent repository object's time and then the model's modification time are used.
	 *
	 * @param pModel   the model providing the fallback modification time
	 * @param pHeader  the header object for time comparison
	 * @param pTarget  the target object to set the time
	 */
	protected static void setLastModificationTime(MIRDirectoryStructureModel pModel, MIRRepositoryObject pHeader, MIRRepositoryObject pTarget)
	{
		// Worked case: target and header have no time, the parent of type 58 has none, and its
		// parent has time T. The recursive call sets the parent to T, and the target then copies
		// T. The model's modification time is used only when the target is still unset after that.
		MIRDate vTargetModTime = pTarget.getLastModificationTime();
		MIRDate vModTime;
		if (vTargetModTime == null || vTargetModTime.isNull())
		{
			vModTime = pHeader!=null? pHeader.getLastModificationTime():null;
			if (vModTime != null && !vModTime.isNull())
			{//set last modification time of header
				pTarget.setLastModificationTime(vModTime);
			}else
			{ //header time is null or unknown. 
				MIRObject vpParent = pTarget.getParent();
				if (vpParent!=null && vpParent.isInstanceOf((short) 58))
				{
					MIRRepositoryObject vpParentRepObj = (MIRRepositoryObject)vpParent;
					//use modification time of the parent if it is present
					vModTime = vpParentRepObj.getLastModificationTime();
					if (vModTime == null || vModTime.isNull())
					{
						//parent time was not set. set it now and recursively go up.
						setLastModificationTime(pModel, null, vpParentRepObj);
					}
					//get the modification time value again.
					vModTime = vpParentRepObj.getLastModificationTime();
					if (vModTime != null && !vModTime.isNull())
					{
						pTarget.setLastModificationTime(vpParentRepObj.getLastModificationTime());
					}
				}
				//else set modification time of the model
				MIRDate vModificationTime = pModel.getModificationTime();
				// This fallback is also reached after the parent branch; it applies only while the
				// target's time is still null.
				if (vModificationTime != null && pTarget.getLastModificationTime().isNull())
				{
					pTarget.setLastModificationTime(vModificationTime);
				}				
			}
		}else
		{
			// A target that already has a time keeps it unless the header's time is later.
			vModTime = pHeader!=null? pHeader.getLastModificationTime():null;
			if (vModTime != null && !vModTime.isNull())
			{
				//use the newest modification time: header vs. target
				if (pTarget.getLastModificationTime().compareTo(vModTime) < 0) 
				{
					pTarget.setLastModificationTime(vModTime);
				}
			}
		}
	}
    
    /**
     * 
     * @param aElement
     * @return true if namespace element is empty. 
     */
    private boolean isNamespaceElementEmpty(MIRNamespaceElement aElement) 
    {
        // Type 75 elements count as empty when they have no features; type 67 elements are kept;
        // every other element counts as empty and so is removed by processStoreModel.
        boolean empty = true;
        if (aElement.isInstanceOf((short) 75))
            empty = ((MIRClassifier) aElement).getFeatureCount() == 0;
        else
            empty = !aElement.isInstanceOf((short) 67);
        return empty;
    }

    /**
     * @param aStoreModel
     * @return true if store model should be deleted.
     * @throws MIRException  
     */
    protected boolean processStoreModel(MIRStoreModel aStoreModel) throws MIRException
    {
        // Returns true when the store model has no data packages and no design packages left after
        // the trimming, which tells processStoreModels to drop it. Otherwise types are factorized,
        // a default profile is set and statistics are counted.
        boolean rt = true;
        // remove empty classifiers
        ArrayList<MIRDataPackage> emptyDataPackages = new ArrayList<MIRDataPackage>();
        for (MIRDataPackage dp : aStoreModel.getDataPackages())
        {
            // Iterates over an array copy because elements are removed from the package inside the
            // loop.
            for (Object obj : dp.getNamespaceElements().toArray())
            {
                if (isNamespaceElementEmpty((MIRNamespaceElement) obj))
                {
                    dp.removeNamespaceElement((MIRNamespaceElement) obj);
                }
            }
            for (Object obj : dp.getImportedNamespaceElements().toArray())
            {
                if (isNamespaceElementEmpty((MIRNamespaceElement) obj))
                {
                    dp.removeImportedNamespaceElement((MIRNamespaceElement) obj);
                }
            }
        }
        // process orphans
        for (MIRDataPackage dp : aStoreModel.getDataPackages())
        {
            // Packages are judged after all removals, since removing elements is what can empty
            // them.
            if(dp.getNamespaceElementCount()==0 && dp.getImportedNamespaceElementCount()==0)
            {
                emptyDataPackages.add(dp);
            }
        }
        // remove empty data packages
        for (MIRDataPackage dp : emptyDataPackages)
        {
            aStoreModel.removeDataPackage(dp);
            dp.delete();
        }
        if (aStoreModel.getDataPackageCount() != 0 || aStoreModel.getDesignPackageCount() != 0)
        {
            MIRTypeLib.factorizeTypes(aStoreModel);
            MIRMetadataOrigin mo = aStoreModel.getMetadataOrigin();
            if(mo!=null && mo.getProfileId()<=0)
            	mo.setProfileId(ProfileIds.META_INTEGRATION_ETL_SUMMARY__DATA_STORE);
            if (etlStat != null)
            {
                // Statistics exist only for store types 0 and 2. Each adds the counts of two kinds
                // of collected objects under counter codes 5 and 4; other store types add nothing.
                switch (aStoreModel.getStoreType())
                {
                    case 0:
                    {
                        ObjectCollector ocFeature = new ObjectCollector(new short[] {13});
                        ObjectCollector ocAssociation = new ObjectCollector(new short[] {77});

                        ocFeature.collect(aStoreModel);
                        ocAssociation.collect(aStoreModel);

                        etlStat.incModelCounter("", aStoreModel.getName(), (short) 5, ocFeature.getObjects().size());
                        etlStat.incModelCounter("", aStoreModel.getName(), (short) 4, ocAssociation.getObjects().size());
                    } break;
                    case 2:
                    {
                        ObjectCollector ocTableColumn = new ObjectCollector(new short[] {209});
                        ObjectCollector ocQueryRelation = new ObjectCollector(new short[] {77});

                        ocTableColumn.collect(aStoreModel);
                        ocQueryRelation.collect(aStoreModel);

                        etlStat.incModelCounter("", aStoreModel.getName(), (short) 5, ocTableColumn.getObjects().size());
                        etlStat.incModelCounter("", aStoreModel.getName(), (short) 4, ocQueryRelation.getObjects().size());
                    } break;
                }
            }
            rt = false;
        }
        return rt;
    }
	 
	/**
	 * Pool size used when multithreading.
	 */
	int imvThreadsCount = 64;
	/**
	 * Number of executable designs processRuntimes has started.
	 */
	int imvExecCnt = 0;
	/**
	 * Progress counters reset at the start of each pass: lclCnt restarts every 100 tasks, and
	 * lclCntCrnt counts all tasks of the pass.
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
		// Builds runtime models for every executable object of type 278 in the directory, one
		// RuntimeProcessor each, inline or on the pool. Each worker starts from a call stack that
		// holds only its design model, with no embedding.
		Date lclTimer = new Date();
		this.lclCnt = 0;
		this.lclCntCrnt = 0;
		
		ObjectCollector lclRuntimeCollector = new ObjectCollector(new short[] { 278 });
		lclRuntimeCollector.collect(this.imvDirectory);
		
		ExecutorService lclExec = this.imvUseMultithreading ? Executors.newFixedThreadPool(this.imvThreadsCount) : null;
		ArrayList<Future<?>> lcFutures = new ArrayList<Future<?>>();

		try {
			for (MIRDiDesignContent lclDesignContent: (Set<MIRDiDesignContent>) lclRuntimeCollector.getObjects()) {
				// Modification times are set on every collected content, executable or not.
				setLastModificationTime(this.imvDirectory, null, lclDesignContent);
				if (lclDesignContent.getExecutable()) {
					this.imvExecCnt++;
					// create TreeProcessor
					MIRDiModel lclDesignMainModel = (MIRDiModel) loadModel(lclDesignContent);

					// The worker shares this processor's embedder, runtime parameter map, finders,
					// directory and design connections.
					RuntimeProcessor lclRunTimeTaskProcessor = new  RuntimeProcessor(this, this.imvEmbedder, this.imvRuntimeParameters, this.imvParameterFinder, this.imvParserType, this.imvDirectory, this.imvDesignConnections, lclDesignContent, 
							new CallStackEntry(lclDesignMainModel, null, null)); 
				
					// Without a pool, the worker's run method is called on this thread, so
					// runtimes are built in collection order.
					if (lclExec != null) {
						lcFutures.add(lclExec.submit(lclRunTimeTaskProcessor));
					} else {
						lclRunTimeTaskProcessor.run();
					}

					this.lclCnt = this.lclCnt + 1;
					this.lclCntCrnt++;
					// Every 100 started tasks, a progress line is printed when multithreading and
					// the batch counter restarts.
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
		} catch (MIRException | RuntimeException e) {
			// The pool's worker threads end once the tasks already submitted have run.
			if (lclExec != null) lclExec.shutdown();
			throw e;
		}

		// Shutdown lets the tasks already submitted finish.
		if (lclExec != null) {
			lclExec.shutdown();
			if (this.imvUseMultithreading) System.out.println("!!!!!!!!!!!!!!!!service.shutdown()!!!!!!!!!!!!!!!!!!!!!");
			if (this.imvUseMultithreading) System.out.println("lclFutures.size()=" + lcFutures.size());

			try {	
				// Wait for all the tasks to finish
				Date lclTimerAwait = new Date();
				// Polls once a minute until the pool has terminated, printing how many futures are
				// done and how many are pending.
				while (!lclExec.awaitTermination(1, TimeUnit.MINUTES)) {
					int i=0;
					for (Future lclF : lcFutures) {
						if (!lclF.isDone()) i++;
					}
					if (this.imvUseMultithreading) System.out.println("Processed: " + (lcFutures.size()-i)+ " of " + lcFutures.size() + " Pending: " + i + " Time: " + ((new Date().getTime() - lclTimerAwait.getTime() )/(60*1000)) + 
							"min./" + (new Date().getTime() - lclTimerAwait.getTime()) + "sec." );
				}

				if (this.imvUseMultithreading) System.out.println("Runtime threads completed");
				// Runs after every task has finished, so Future.get does not wait.
				throwFailure(lcFutures);
			} catch (InterruptedException ie) {           
				ie.printStackTrace();
			}
		}
	}

	/**
	 * Throws the failure of the first task that failed, as it is thrown when the processor runs
	 * inline.
	 */
	private static void throwFailure(ArrayList<Future<?>> theFutures) throws InterruptedException {
		// Futures are checked in submission order, so the first failing task in that order is the
		// one whose failure is thrown. The workers' run methods catch MIRException themselves, so
		// only unchecked exceptions and errors reach here.
		for (Future<?> aFuture : theFutures) {
			try {
				aFuture.get();
			} catch (ExecutionException e) {
				// Runnable.run declares no checked exceptions, so a cause that is not an Error is
				// a RuntimeException and the cast holds.
				if (e.getCause() instanceof Error) throw (Error) e.getCause();
				throw (RuntimeException) e.getCause();
			}
		}
	}

	/**
	 * Process design models in directory structure
	 */
	private void processDesigns() throws MIRException {
		// Resolves and parses every object of type 278 in the directory, executable or not, with
		// one DesignProcessor each; execute runs it after processRuntimes.
		Date lclTimer = new Date();
		this.lclCnt = 0;
		this.lclCntCrnt = 0;
		
		ObjectCollector lclDesignCollector = new ObjectCollector(new short[] { 278 });
		lclDesignCollector.collect(this.imvDirectory);

		ExecutorService lclExec = this.imvUseMultithreading ? Executors.newFixedThreadPool(this.imvThreadsCount) : null;
		ArrayList<Future<?>> lcFutures = new ArrayList<Future<?>>();
		
		try {
			for (MIRDiDesignContent lclDesignContent: (Set<MIRDiDesignContent>) lclDesignCollector.getObjects()) {
				ETLLIB.MSG_PROCESS_DESIGN_TASK.log (lclDesignContent.getPath());

				MIRDiModel lclDesignModel = (MIRDiModel) loadModel(lclDesignContent);

				// Like the runtime workers, each design worker starts from a call stack holding
				// only its own model.
				DesignProcessor lclDesignProcessor = new DesignProcessor(this, this.imvEmbedder, this.imvRuntimeParameters, this.imvParameterFinder, this.imvParserType, this.imvDirectory, this.imvDesignConnections, lclDesignModel,
						new CallStackEntry(lclDesignModel, null, null)); 
				if (lclExec != null) {
					lcFutures.add(lclExec.submit(lclDesignProcessor));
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
		} catch (MIRException | RuntimeException e) {
			// The pool's worker threads end once the tasks already submitted have run.
			if (lclExec != null) lclExec.shutdown();
			throw e;
		}
		
		if (lclExec != null) {
			lclExec.shutdown();

			if (this.imvUseMultithreading) System.out.println("!!!!!!!!!!!!!!!!service.shutdown()!!!!!!!!!!!!!!!!!!!!!");
			
			try {						
				// Waits until every task has finished, printing the result after every 10 minutes.
				boolean terminated = false;
				// Waits in ten-minute rounds until the pool terminates.
				while (!terminated) {
					terminated = lclExec.awaitTermination(10, TimeUnit.MINUTES);
					if (this.imvUseMultithreading) System.out.println("awaitTermination = " + terminated);
				}
				// Rethrows the first task failure in submission order after all tasks have
				// finished.
				throwFailure(lcFutures);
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
		MIRClassifierMap lcMergedClassifierMap = lcDataSet.getDestinationOfClassifierMap();
		// The data set is merged only when it has an incoming classifier map; otherwise nothing
		// changes.
		if (lcMergedClassifierMap != null) {
			// An incoming map with an operation cannot be spread over several outgoing maps, so a
			// data set read by more than one map is kept.
			if (!lcMergedClassifierMap.getOperation().isEmpty() && lcDataSet.getSourceOfClassifierMapCount() > 1) {
				return;
			}
			// Works on an array copy because features may be moved to another classifier during
			// the loop.
			Object[] lcTmp = lcDataSet.getFeatures().toArray();
			int lcLength = lcTmp.length;
			for (int lcCount = 0; lcCount < lcLength; lcCount++) {
				MIRFeature lcMergingFeature = (MIRFeature) lcTmp[lcCount];
				// A feature fed by more than one map cannot be bypassed. Each early return keeps
				// the merges done in earlier iterations and leaves the data set in place.
				if (lcMergingFeature.getDestinationOfFeatureMapCount() > 1) {
					return;
				}
				MIRFeatureMap lcMergedFeatureMap = lcMergingFeature.getDestinationOfFeatureMap();
				MIRFeature lcMergedFeature = null;
				if (lcMergedFeatureMap != null) {
					// Two operations cannot be chained: when the incoming map carries one, any
					// outgoing map with an operation blocks the merge.
					if (!lcMergedFeatureMap.getOperation().isEmpty()) {
						Iterator<MIRFeatureMap> lcI = lcMergingFeature.getSourceOfFeatureMaps().iterator();
						while (lcI.hasNext()) {
							MIRFeatureMap lcFM = lcI.next();
							if (!lcFM.getOperation().isEmpty()) {
								return;
							}
						}
					}
					// A multi-source incoming map can only be merged when the feature feeds
					// nothing.
					if (lcMergedFeatureMap.getSourceFeatureCount() > 1 && lcMergingFeature.getSourceOfFeatureMapCount() != 0) {
						return;
					}
					// Each outgoing map requires a single upstream source feature, which becomes
					// lcMergedFeature, and either no operation of its own or a source whose name
					// equals the feature's name. A feature with no outgoing maps leaves
					// lcMergedFeature null.
					Iterator<MIRFeatureMap> lcI = lcMergingFeature.getSourceOfFeatureMaps().iterator();
					while (lcI.hasNext()) {
						MIRFeatureMap lcFM = lcI.next();
						if (lcMergedFeatureMap.getSourceFeatureCount() != 1) {
							return;
						}
						lcMergedFeature = lcMergedFeatureMap.getSourceFeatures().first();
						if (!(lcFM.getOperation().isEmpty() || (lcMergedFeature.getName().equals(lcMergingFeature.getName())))) {
							return;
						}
					}
				}
				MIRClassifierMap lcInputClassifierMap = null;
				// When the data set feeds exactly one classifier map, lcInputClassifierMap is the
				// map recorded as incoming on that map's destination classifier; it receives what
				// the data set's own incoming map carried.
				if (lcDataSet.getSourceOfClassifierMapCount() == 1) {
					MIRClassifier lcDestinationClassifier = lcDataSet.getSourceOfClassifierMaps().first().getDestinationClassifier();
					if (lcDestinationClassifier != null && lcDestinationClassifier.getDestinationOfClassifierMap() != null) {
						lcInputClassifierMap = lcDestinationClassifier.getDestinationOfClassifierMap();
					}
				}
				// Element name parts that refer to the bypassed feature are added to its upstream
				// source.
				if (lcMergedFeature != null && lcMergedFeatureMap != null) {
					Iterator<MIRElementNamePart> tmp = lcMergingFeature.getReferencedByElementNameParts().iterator();
					while(tmp.hasNext()) {
						lcMergedFeature.addReferencedByElementNamePart(tmp.next());
					}
				}
				// A feature that feeds nothing is moved instead of bypassed. When the downstream
				// map shares the data set's parent, the feature and its incoming map move there,
				// and that map's source classifiers become its sources and control classifiers.
				// Otherwise the incoming map is deleted.
				if (lcMergingFeature.getSourceOfFeatureMapCount() == 0 && lcMergedFeatureMap != null) {
					if (lcInputClassifierMap != null && lcInputClassifierMap.getParent() == lcDataSet.getParent()) {
						lcMergingFeature.removeClassifier();
						lcInputClassifierMap.getDestinationClassifier().addFeatureUniqueName(lcMergingFeature);
						lcMergedFeatureMap.removeClassifierMap();
						lcInputClassifierMap.addFeatureMap(lcMergedFeatureMap);
						Iterator<MIRFeature> lcI = lcMergedFeatureMap.getSourceFeatures().iterator();
						while (lcI.hasNext()) {
							MIRFeature lcF = lcI.next();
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
					// Worked case: A.x feeds DS.x with operation UPPER(x), and DS.x feeds B.y with
					// no operation. B.y's map drops DS.x, gains A.x and takes the operation
					// UPPER(x); A's classifier is added to its classifier map's sources, and
					// DS.x's incoming map is deleted.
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
				// Once the data set's incoming classifier map holds no feature maps, its
				// expression, description, native type, operation and used parameters move to
				// lcInputClassifierMap wherever that map lacks them, and the map is deleted.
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
						Iterator<MIRUsedParameter> lcI = lcMergedClassifierMap2.getUsesUsedParameters().iterator();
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
			// Reached only when every feature passed the checks above.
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
		// A DI model (type 258) contributes all its transformations and an embedded call (type
		// 320) its own; other elements contribute none.
		if (lcTransformation.isInstanceOf((short) 258)) {
			lcTransformations = lcDiDesignModel.getTransformations();
		} else if (lcTransformation.isInstanceOf((short) 320)) {
			lcTransformations = ((MIREmbeddedCallTransformation) lcTransformation).getTransformations();
		}

		
		if (lcTransformations != null) {
			Iterator<MIRTransformation> lcI = lcTransformations.iterator();
			while (lcI.hasNext()) {
				MIRTransformation lcTmp = lcI.next();
				// Skipped: type 260 transformations, type 238 ones with no output and no error
				// data set, and any but type 320 with more than one output data set.
				if (!(lcTmp.isInstanceOf((short) 260) || lcTmp.getInputTransformationDataSets().toArray() == null ||
						(lcTmp.isInstanceOf((short) 238) && (lcTmp.getOutputTransformationDataSetCount() == 0 && lcTmp.getErrorTransformationDataSet() == null)) ||
						(lcTmp.getOutputTransformationDataSetCount() > 1 && !lcTmp.isInstanceOf((short) 320)))) {
					Object[] lcTmpInputDataSets = lcTmp.getInputTransformationDataSets().toArray();
					int lcLength = lcTmpInputDataSets.length;
					boolean lcRemoveInput = true;
					for (int lcCount = 0; lcCount < lcLength; lcCount++) {
						MIRTransformationDataSet lcInputDataSet = (MIRTransformationDataSet) lcTmpInputDataSets[lcCount];
						SortedSet<MIRClassifierMap> lcInputClassifierMaps = lcInputDataSet.getSourceOfClassifierMaps();
						Iterator<MIRClassifierMap> lcI2 = lcInputClassifierMaps.iterator();
						while (lcI2.hasNext()) {
							MIRClassifierMap lcCM = lcI2.next();
							// Input data sets stay when a classifier map reading from them carries
							// an operation, except a lookup's map into its data data set; one such
							// map keeps all inputs of the transformation.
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
						// Embedded calls are cleaned inside first, then their output data sets are
						// merged, before their inputs are.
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
						// Inputs are read again after the nested merges, since those may have
						// changed the set.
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
		// Handles each object of type 295 in the directory. Contents used by a connection are
		// loaded, trimmed by processStoreModel and saved unless empty; emptied ones, and unused
		// ones outside any folder, are queued for removal.
		ObjectCollector lclStoreCollector = new ObjectCollector(new short[] { 295 });
		lclStoreCollector.collect(this.imvDirectory);

		ArrayList<MIRStoreContent> lclRemovedConnection = new ArrayList<MIRStoreContent>();
		
		for (MIRStoreContent lclStoreContent: (Set<MIRStoreContent>) lclStoreCollector.getObjects()) {
			setLastModificationTime(this.imvDirectory, null, lclStoreContent);
			// A store content counts as used when some connection has it as supplier.
			if (lclStoreContent.getSupplierOfConnectionCount() != 0) {
				MIRStoreModel lclStoreModel = (MIRStoreModel) loadModel(lclStoreContent);
				
				// processStoreModel returns true for a model left empty, which queues its content
				// for removal instead of saving it.
				boolean lclSave = this.processStoreModel(lclStoreModel);
				
				if (!lclSave) {
					saveModel(lclStoreContent);
				} else {
					lclRemovedConnection.add(lclStoreContent);
				}

				// The loaded model is deleted once it is saved or rejected.
				lclStoreModel.delete();
			} else {
				// An unused store content that sits in a folder is kept.
				if (lclStoreContent.getFolder() == null) 
					lclRemovedConnection.add(lclStoreContent);
			}
		}
		
		for (MIRStoreContent lclStorePkg: lclRemovedConnection) {
			// Connections are copied first because deleting one changes the content's supplier
			// set.
			ArrayList<MIRConnection> lclRemoveConn = new ArrayList<MIRConnection>();
			
			for (MIRConnection lclNextConn: lclStorePkg.getSupplierOfConnections()) {
				lclRemoveConn.add(lclNextConn);
			}
			
			// nech vsetko po sebe uprace
			for (MIRConnection lclNextConn: lclRemoveConn) {
				lclNextConn.delete();
			}
			
			// The store content itself is deleted after its connections.
			lclStorePkg.delete();
		}
	}
	

	/**
	 * Runs all post-processing passes and saves the directory structure.
	 */
	public void execute() throws MIRException {
		// Turns on case-sensitive SDK collections before any model is touched.
		MIRObjectCollections.__setSdkCaseSensitive(true);
		Date lclTimer = new Date();
		// load and process all runtime models
		ETLLIB.MSG_STARTED_POST_PROCESSOR.log (this.imvLog);
		
		this.imvDirectory.setType((byte) 0);

		// A directory without a modification time gets the current date, which
		// setLastModificationTime later uses as its last fallback.
		if (this.imvDirectory.getModificationTime().isNull()) {
			this.imvDirectory.setModificationTime(MIRDate.getCurrentDate());
		}
		
		// The passes run only when the directory has folder contents; otherwise only the dates are
		// set and the directory is saved.
		if (this.imvDirectory.getFolderContentCount() > 0) {	
			Date lclTimer2 = new Date();
			ETLLIB.LOADING_CONNECTION_MODELS.log();
			// Order matters: connection models first, then runtimes, designs and store models,
			// since processStoreModels tests the connections that the workers have added.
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
			// Every object of type 159 loses its model before the directory is saved.
			this.imvDirectory.depthTraversal(lclContentCollector);
			Iterator<MIRContent> lcPCI = ((Set<MIRContent>) lclContentCollector.getObjects()).iterator();
			while (lcPCI.hasNext()) {
				MIRContent lclElement = lcPCI.next();
				lclElement.removeModel();
			}

			// remove empty folders
			boolean lclFound = true;
			// Repeats the scan until a round deletes nothing, because deleting a folder can leave
			// its parent empty: folder A holding only an empty folder B is deleted in the second
			// round.
			while (lclFound) {
				lclFound = false;
				ObjectCollector lclFolderCollector = new ObjectCollector(new short[] { 157 });
				lclFolderCollector.collect(this.imvDirectory);
				Iterator<MIRFolder> lclFCI = ((Set<MIRFolder>) lclFolderCollector.getObjects()).iterator();
				while (lclFCI.hasNext()) {
					MIRFolder lclFolder = lclFCI.next();
					// A folder is kept while it has contents or is referenced by folder contents,
					// name parts, folders or operation nodes.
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
		// Saved whether or not the passes ran.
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

	/**
	 * Thread holding the processor, its run-time parameters, parameter finders, parser type,
	 * directory and design connections, along with its parsers.
	 * Worker thread processing transformation and store models.
	 * Looks up or creates store models and store connections for design trees and parses
	 * table-name expressions into connection data sets.
	 * Runs on its own thread; imvParsedMap is set at the start of each parse method to the map
	 * being parsed.
	 */
	public static class ModelProcessor extends Thread{
		
        /**
         * Owning processor that most of the work is delegated to
         */
        protected DesignTreeProcessor imvProcessor;
		/**
		 * Shared with the processor and every other worker; processRuntime reads and writes it.
		 */
		protected TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> imvRuntimeParameters;
        /**
         * Used to find the ParameterDefinition that corresponds to the currently processed variable for parameter expansion
         */
        public ArrayList<MIRParameterFinder> imvParameterFinder  = new ArrayList<>();
        /**
         * The input ETL selection to be used for expression parsing
         */
        protected int imvParserType;
		/**
		 * Shared design-connection map, read and extended by getStoreModel under the directory
		 * lock.
		 */
		protected TreeMap<String, MIRStoreModel> imvDesignConnections;
		protected MIRDirectoryStructureModel imvDirectory;
		/**
		 * Element whose text is being resolved or parsed; set before each parse and cleared after
		 * it.
		 */
		protected MIRElement  imvParsedMap;
		/**
		 * Names of the parameters whose values resolveParameters is expanding, so that a value
		 * that refers back to one of them leaves that reference unresolved.
		 */
		private HashSet<String> imvExpandingParameters = new HashSet<String>();
		
		/**
		 * Keeps references to the processor's shared collections, not copies.
		 */
		public ModelProcessor(DesignTreeProcessor pProcessor, TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> pRuntimeParameters, ArrayList<MIRParameterFinder> pParameterFinder, int pParserType, MIRDirectoryStructureModel pDirectory, TreeMap<String, MIRStoreModel> pDesignConnections){
			imvProcessor = pProcessor;
			imvRuntimeParameters = pRuntimeParameters;
			imvParameterFinder = pParameterFinder;
			imvParserType = pParserType;
			imvDirectory = pDirectory;
			imvDesignConnections = pDesignConnections;
		}
		
        /**
         * Parser caches are per worker and keyed by expression database type. The SQL cache
         * ignores the system type, so the first system type seen for a database type stays with
         * its parser.
         */
        private HashMap<Integer, EtlFeatureExpressionParser> imvEtlParsers;
        private HashMap<Integer, EtlSqlParser> imvSqlParsers;
        /**
         * Single classifier map parser per worker, constructed only on first use.
         */
        private SqlQueryClassifierMapParser imvSqlQueryClassMapParser;

        /**
         * Makes sure each transformation has classifier maps from its input data sets to its output data sets
         */
        protected void ensureTransformationClassifierMaps(MIRDiModel diModel) {
            MIRClassifierMap classifierMap;
            // Only the transformations the DI model returns directly are handled. Types 236 and
            // 219 map input and variable data sets to output, and input to variables; 240 maps
            // left and right to output; 241 maps control and data to output, and control to data;
            // 237 maps input to each output; 253 maps input to output. Existing maps are reused,
            // and only missing sources are added.
            for (MIRTransformation transformation : diModel.getTransformations()) {

                if (transformation.isInstanceOf((short) 236)) {
                    // Make sure the data sets are connected by a classifier map
                    MIRTransformationDataSet inputDS =
                            ((MIRExpressionTransformation) transformation).getInputTransformationDataSet();
                    MIRTransformationDataSet outputDS =
                            ((MIRExpressionTransformation) transformation).getOutputTransformationDataSet();
                    MIRTransformationDataSet variableDS =
                            ((MIRExpressionTransformation) transformation).getVariableTransformationDataSet();
                    // Nothing is built when the output is missing or neither source data set
                    // exists.
                    if (outputDS != null && (inputDS != null || variableDS != null)) {
                        classifierMap = outputDS.getDestinationOfClassifierMap();
                        if (classifierMap == null) {
                            // Create missing map with the output as destination
                            classifierMap = new MIRClassifierMap();
                            transformation.addClassifierMap(classifierMap);
                            classifierMap.addDestinationClassifier(outputDS);
                        }
                        if (inputDS != null && !classifierMap.containsSourceClassifier(inputDS)) {
                            classifierMap.addSourceClassifier(inputDS);
                        }
                        if (variableDS != null && !classifierMap.containsSourceClassifier(variableDS)) {
                            classifierMap.addSourceClassifier(variableDS);
                        }
                    }
                    // Connect the input to the variable data set
                    if (variableDS != null && inputDS != null) {
                        classifierMap = variableDS.getDestinationOfClassifierMap();
                        if (classifierMap == null) {
                            // Create missing map with the variables as destination
                            classifierMap = new MIRClassifierMap();
                            transformation.addClassifierMap(classifierMap);
                            classifierMap.addDestinationClassifier(variableDS);
                        }
                        if (!classifierMap.containsSourceClassifier(inputDS)) {
                            classifierMap.addSourceClassifier(inputDS);
                        }
                    }
                } else if (transformation.isInstanceOf((short) 219)) {
                    MIRTransformationDataSet inputDS =
                            ((MIRAggregationTransformation) transformation).getInputTransformationDataSet();
                    MIRTransformationDataSet outputDS =
                            ((MIRAggregationTransformation) transformation).getOutputTransformationDataSet();
                    MIRTransformationDataSet variableDS =
                            ((MIRAggregationTransformation) transformation).getVariableTransformationDataSet();
                    if (outputDS != null && (inputDS != null || variableDS != null)) {
                        classifierMap = outputDS.getDestinationOfClassifierMap();
                        if (classifierMap == null) {
                            // Create missing map with the output as destination
                            classifierMap = new MIRClassifierMap();
                            transformation.addClassifierMap(classifierMap);
                            classifierMap.addDestinationClassifier(outputDS);
                        }
                        if (inputDS != null && !classifierMap.containsSourceClassifier(inputDS)) {
                            classifierMap.addSourceClassifier(inputDS);
                        }
                        if (variableDS != null && !classifierMap.containsSourceClassifier(variableDS)) {
                            classifierMap.addSourceClassifier(variableDS);
                        }
                    }
                    // Connect the input to the variable data set
                    if (variableDS != null && inputDS != null) {
                        classifierMap = variableDS.getDestinationOfClassifierMap();
                        if (classifierMap == null) {
                            // Create missing map with the variables as destination
                            classifierMap = new MIRClassifierMap();
                            transformation.addClassifierMap(classifierMap);
                            classifierMap.addDestinationClassifier(variableDS);
                        }
                        if (!classifierMap.containsSourceClassifier(inputDS)) {
                            classifierMap.addSourceClassifier(inputDS);
                        }
                    }
                } else if (transformation.isInstanceOf((short) 240)) {
                    // Make sure the data sets are connected by a classifier map
                    MIRTransformationDataSet leftDS =
                            ((MIRJoinTransformation) transformation).getLeftTransformationDataSet();
                    MIRTransformationDataSet rightDS =
                            ((MIRJoinTransformation) transformation).getRightTransformationDataSet();
                    MIRTransformationDataSet outputDS =
                            ((MIRJoinTransformation) transformation).getOutputTransformationDataSet();
                    if (outputDS != null && (leftDS != null || rightDS != null)) {
                        classifierMap = outputDS.getDestinationOfClassifierMap();
                        if (classifierMap == null) {
                            // Create missing map with the output as destination
                            classifierMap = new MIRClassifierMap();
                            transformation.addClassifierMap(classifierMap);
                            classifierMap.addDestinationClassifier(outputDS);
                        }
                        if (leftDS != null && !classifierMap.containsSourceClassifier(leftDS)) {
                            classifierMap.addSourceClassifier(leftDS);
                        }
                        if (rightDS != null && !classifierMap.containsSourceClassifier(rightDS)) {
                            classifierMap.addSourceClassifier(rightDS);
                        }
                    }
                } else if (transformation.isInstanceOf((short) 241)) {
                    // Make sure the data sets are connected by a classifier map
                    MIRTransformationDataSet controlDS =
                            ((MIRLookupTransformation) transformation).getControlTransformationDataSet();
                    MIRTransformationDataSet dataDS =
                            ((MIRLookupTransformation) transformation).getDataTransformationDataSet();
                    MIRTransformationDataSet outputDS =
                            ((MIRLookupTransformation) transformation).getOutputTransformationDataSet();
                    if (outputDS != null && (controlDS != null || dataDS != null)) {
                        classifierMap = outputDS.getDestinationOfClassifierMap();
                        if (classifierMap == null) {
                            // Create missing map with the output as destination
                            classifierMap = new MIRClassifierMap();
                            transformation.addClassifierMap(classifierMap);
                            classifierMap.addDestinationClassifier(outputDS);
                        }
                        if (controlDS != null && !classifierMap.containsSourceClassifier(controlDS)) {
                            classifierMap.addSourceClassifier(controlDS);
                        }
                        if (dataDS != null && !classifierMap.containsSourceClassifier(dataDS)) {
                            classifierMap.addSourceClassifier(dataDS);
                        }
                    }
                    // The lookup's data data set is fed from the control data set as well.
                    if (controlDS != null && dataDS != null ) {
                        classifierMap = dataDS.getDestinationOfClassifierMap();
                        if (classifierMap == null) {
                            // Create missing map with the data as destination
                            classifierMap = new MIRClassifierMap();
                            transformation.addClassifierMap(classifierMap);
                            classifierMap.addDestinationClassifier(dataDS);
                        }
                        if (!classifierMap.containsSourceClassifier(controlDS)) {
                            classifierMap.addSourceClassifier(controlDS);
                        }
                    }
                } else if (transformation.isInstanceOf((short) 237)) {
                    MIRTransformationDataSet inputDS =
                            ((MIRFilteringTransformation) transformation).getInputTransformationDataSet();
                    if (inputDS != null) {
                        for (MIRTransformationDataSet outputDS :
                                ((MIRFilteringTransformation) transformation).getOutputTransformationDataSets())
                        {
                            classifierMap = outputDS.getDestinationOfClassifierMap();
                            if (classifierMap == null) {
                                // Create missing map with the output as destination
                                classifierMap = new MIRClassifierMap();
                                transformation.addClassifierMap(classifierMap);
                                classifierMap.addDestinationClassifier(outputDS);
                            }
                            if (!classifierMap.containsSourceClassifier(inputDS)) {
                                classifierMap.addSourceClassifier(inputDS);
                            }
                        }
                    }
                } else if (transformation.isInstanceOf((short) 253)) {
                    // Make sure the data sets are connected by a classifier map
                    MIRTransformationDataSet inputDS =
                            ((MIRSortingTransformation) transformation).getInputTransformationDataSet();
                    MIRTransformationDataSet outputDS =
                            ((MIRSortingTransformation) transformation).getOutputTransformationDataSet();
                    if (outputDS != null && inputDS != null) {
                        classifierMap = outputDS.getDestinationOfClassifierMap();
                        if (classifierMap == null) {
                            // Create missing map with the output as destination
                            classifierMap = new MIRClassifierMap();
                            transformation.addClassifierMap(classifierMap);
                            classifierMap.addDestinationClassifier(outputDS);
                        }
                        if (!classifierMap.containsSourceClassifier(inputDS)) {
                            classifierMap.addSourceClassifier(inputDS);
                        }
                    }
                }
            }
        }

        /**
         * Implement the SQL GROUP BY corresponding to every implicitly grouped column
         */
        public void implementGroupBy(MIRLogger logger, MIRSqlQuery sqlQuery) {
            // Only output data sets of type 243 are examined; columns without an incoming map
            // count as neither grouped nor aggregated. Worked case: columns region (region) and
            // total (SUM(amount)) give a group by holding region only. A table with no aggregate
            // column, or with a group by already, is left unchanged.
            MIRQueryTable queryTable = null;
            MIRQueryGroupBy queryGroup = null;
            for (MIRTransformationDataSet outputDS :
                    sqlQuery.getOutputTransformationDataSets())
            {
                if (outputDS != null && outputDS.isInstanceOf((short) 243))
                {
                    queryTable = (MIRQueryTable)outputDS;
                    ArrayList<MIRQueryColumn> columnList = new ArrayList<>();
                    boolean hasAggregate = false;
                    for (MIRFeature feature : queryTable.getFeatures())
                    {
                        // Collect the non-aggregated columns for the group by
                        if (feature.isInstanceOf((short) 242)) {
                            MIRQueryColumn queryColumn = (MIRQueryColumn)feature;
                            MIRFeatureMap destinationFM = queryColumn.getDestinationOfFeatureMap();
                            if (destinationFM != null) {
                                // A new printer per column, because its aggregation flag never
                                // resets.
                                AggExpressionPrinter exprPrinter =
                                        new AggExpressionPrinter(0, imvParserType);
                                exprPrinter.convertExpression(destinationFM);
                                if (!exprPrinter.imvIsAggregation) {
                                    columnList.add(queryColumn);
                                } else {
                                    hasAggregate = true;
                                }
                            }
                        }
                    }
                    // If there is an aggregate expression inside this transformation dataset, add a group by
                    if (hasAggregate && queryTable.getQueryGroupBy() == null ) {
                        queryGroup = new MIRQueryGroupBy();
                        for (int i = 0; i < columnList.size(); i++) {
                            queryGroup.addQueryColumn(columnList.get(i));
                        }
                        queryTable.addQueryGroupBy(queryGroup);
                    }
                }
            }
        }

        /**
         * Implements the group by of each SQL query and removes its unused columns
         */
        protected void cleanUpUnusedColumns(MIRDiModel diModel) {
            int quVar;
            // All cleanup takes place inside SQL queries
            final ObjectCollector ocQueryCollector =
                    new ObjectCollector(
                            new short[]{ 318 }
                    );
            // Every object of type 318 the collector finds in the model is cleaned.
            ocQueryCollector.collect(diModel);
            Set<MIRSqlQuery> mstQueries = (Set<MIRSqlQuery>) ocQueryCollector.getObjects();
            for (MIRSqlQuery sqlQuery : mstQueries) {
                // The group by is implemented before any column is removed. The removal conditions
                // below keep every column whose getQueryGroupBy is set.
                // Implement all group by statements, especially implicit ones caused by aggregation function in column
                implementGroupBy(MIRLogger.getLogger(), sqlQuery);
                // Remove lookup columns that feed nothing and are not otherwise referenced
                final ObjectCollector ocLookupCollector =
                        new ObjectCollector(
                                new short[]{ 335 }
                        );
                ocLookupCollector.collect(sqlQuery);
                Set<MIRQueryLookup> mstLookups = (Set<MIRQueryLookup>) ocLookupCollector.getObjects();
                for (MIRQueryLookup queryLookup : mstLookups) {
                    final ObjectCollector ocQueryColumnCollector =
                            new ObjectCollector(
                                    new short[]{ 242 }
                            );
                    ocQueryColumnCollector.collect(queryLookup);
                    final ArrayList<MIRQueryColumn> columnList = new ArrayList<>();
                    Set<MIRQueryColumn> mstFeatures = (Set<MIRQueryColumn>) ocQueryColumnCollector.getObjects();
                    for (MIRQueryColumn queryColumn : mstFeatures) {
                        // Lookup columns may still have an incoming map, which is deleted with
                        // them; table columns below must have none.
                        if (queryColumn.getSourceOfFeatureMapCount() == 0 &&
                                queryColumn.getControlOfFeatureMapCount() == 0 &&
                                queryColumn.getQueryGroupBy() == null &&
                                queryColumn.getQuerySortItemCount() == 0)
                        {
                            columnList.add(queryColumn);
                        }
                    }
                    for (quVar = 0; quVar < columnList.size(); quVar++) {
                        MIRQueryColumn queryColumn = columnList.get(quVar);
                        MIRFeatureMap destinationFM = queryColumn.getDestinationOfFeatureMap();
                        // Destroy the single incoming feature map, if there is still one
                        if (destinationFM != null) {
                            destinationFM.delete();
                        }
                        // Destroy the column
                        queryColumn.delete();
                    }
                }
                // Remove unconnected table columns, but only in tables holding no objects of type 337
                final ObjectCollector ocQueryTables =
                        new ObjectCollector(
                                new short[]{ 243 }
                        );
                ocQueryTables.collect(sqlQuery);
                Set<MIRQueryTable> mstQTables = (Set<MIRQueryTable>) ocQueryTables.getObjects();
                for (MIRQueryTable queryTable : mstQTables) {
                    final ObjectCollector ocQueryColumnCollector =
                            new ObjectCollector(
                                    new short[]{ 242 }
                            );
                    ocQueryColumnCollector.collect(queryTable);
                    final ObjectCollector ocNestedCollector =
                            new ObjectCollector(
                                    new short[]{ 337 }
                            );
                    ocNestedCollector.collect(queryTable);
                    // Tables holding any object of type 337 keep all their columns.
                    if (ocNestedCollector.getObjects().size() == 0) {
                        final ArrayList<MIRQueryColumn> columnList = new ArrayList<>();
                        Set<MIRQueryColumn> mstFeatures = (Set<MIRQueryColumn>) ocQueryColumnCollector.getObjects();
                        for (MIRQueryColumn queryColumn : mstFeatures) {
                            if (queryColumn.getSourceOfFeatureMapCount() == 0 &&
                                    queryColumn.getDestinationOfFeatureMap() == null &&
                                    queryColumn.getControlOfFeatureMapCount() == 0 &&
                                    queryColumn.getQueryGroupBy() == null &&
                                    queryColumn.getQuerySortItemCount() == 0)
                            {
                                columnList.add(queryColumn);
                            }
                        }
                        for (quVar = 0; quVar < columnList.size(); quVar++) {
                            columnList.get(quVar).delete();
                        }
                    }
                }
            }
        }

        /**
         * Value of a parameter definition, delegated to the processor
         */
        protected String getParameterValue(MIRParameterDefinition varValue, MIRParameterDefinition varDef) {
            // Two-definition overload; the three-argument one below creates used parameters.
            return imvProcessor.getParameterValue(varValue, varDef);
        }
        /**
         * Returns the used parameter of the element's DI model, creating and resolving it if missing,
         * and attaches it to the element
         *
         * @param utComp - the element that uses the parameter
         * @param sVariable - parameter name
         * @param stcFrame - call stack entry used to resolve the parameter
         * @return - the used parameter, or null if the element is not inside a DI model
         * @throws MIRException
         */
        private MIRUsedParameter getParameterValue(MIRElement utComp, String sVariable, CallStackEntry stcFrame) throws MIRException {
            // A used parameter is created and resolved once per DI model and name. Later calls
            // return that first result whatever call stack they pass, and only attach it to the
            // element.
            MIRUsedParameter usedParam = null;
            final MIRModel root = utComp.getRootModel();
            if (root != null && root.isInstanceOf((short) 258)) {
                final MIRDiModel model = (MIRDiModel)root;
                final MIRDiModel calledFrom = stcFrame.getModel();
                usedParam = model.getUsedParameter(sVariable);
                if (usedParam == null) {
                    usedParam = new MIRUsedParameter();
                    // Start unresolved with empty values
                    usedParam.setValue("");
                    usedParam.setDefaultValue("");
                    usedParam.setName(sVariable);
                    usedParam.setResolved(false);
                    model.addUsedParameter(usedParam);
                    // When the element's model is the one on the stack entry, only design
                    // definitions apply.
                    if (model == calledFrom) {
                        MIRParameterDefinition actualParamDef =
                                imvProcessor.resolveDesignParameter(utComp, sVariable, stcFrame);
                        if (actualParamDef != null) {
                            usedParam.setValue(getParameterValue(actualParamDef, actualParamDef));
                            usedParam.setDefaultValue(getParameterValue(actualParamDef, actualParamDef));
                            usedParam.setNativeType(actualParamDef.getNativeType());
                            usedParam.setDefinitionSource(actualParamDef.getPath());
                            usedParam.setResolved(true);
                        }
                    } else {
                        // Insert the value that is received from the caller
                        MIRParameterDefinition actualParamDef =
                                imvProcessor.resolveRuntimeParameter(utComp, sVariable, stcFrame);
                        // And the default value that is contained in this model
                        MIRParameterDefinition paramDef =
                                imvProcessor.resolveDesignParameter(utComp, sVariable, stcFrame);
                        // A runtime definition gives the value and the design definition the
                        // default; with neither, the parameter stays unresolved with empty values.
                        if (actualParamDef != null) {
                            usedParam.setValue(getParameterValue(actualParamDef, paramDef));
                            usedParam.setDefaultValue(getParameterValue(paramDef, paramDef));
                            usedParam.setNativeType(actualParamDef.getNativeType());
                            usedParam.setDefinitionSource(actualParamDef.getPath());
                            usedParam.setResolved(true);
                        } else if (paramDef != null) {
                            // No runtime definition - take the values resolved from the current design
                            usedParam.setValue(getParameterValue(paramDef, paramDef));
                            usedParam.setDefaultValue(getParameterValue(paramDef, paramDef));
                            usedParam.setNativeType(paramDef.getNativeType());
                            usedParam.setDefinitionSource(paramDef.getPath());
                            usedParam.setResolved(true);
                        }
                    }
                }
                // The used parameter is attached to the element once, whether it was new or found.
                if (!utComp.containsUsesUsedParameter(usedParam)) {
                    utComp.addUsesUsedParameter(usedParam);
                }
            }
            return usedParam;
        }

        /**
         * Transformation task variable name, delegated to the processor
         *
         * @param utModel - the model to search in
         * @param varName - the variable we are looking for
         * @return - the transformation task variable name
         */
        public String getTransformationTaskVariableName(MIRElement utModel, String varName) {
            return imvProcessor.getTransformationTaskVariableName(utModel, varName);
        }
        /**
         * Replaces the parameter references found by the parameter finders, for at most 1000 rounds
         *
         * @param utComp - the element whose parameters are resolved
         * @param expression - the text to resolve
         * @param stcFrame - the current call stack entry
         * @return - the expression with its parameters replaced
         */
        protected String resolveParameters(MIRElement utComp, String expression, CallStackEntry stcFrame) throws MIRException {
            // Nothing to do without an element, finders or text.
            if (utComp == null || imvParameterFinder == null || imvParameterFinder.size() == 0 || expression.isEmpty()) {
                return expression;
            }
            // Loop on all parameter finders until they can't find any more parameters to resolve
            final MIRModel root = utComp.getRootModel();
            // Selects which message reports an empty value
            final boolean bSkeletonParm = root.getContent().isInstanceOf((short) 283);
            int nFrom;
            int nTo;
            boolean bFound = true;
            // One cursor is shared by all finders: after a skipped occurrence the next finder
            // starts from the same place, and only a substitution resets it to 0.
            MIRParameterFinder.Positions uiPos = new MIRParameterFinder.Positions(0, 0);
            // Each round ends either at a substitution, which restarts from the first finder, or
            // when no finder found anything. At most 1000 rounds run, which bounds the
            // substitutions per call.
            for (int quFinder = 0, quLoop = 0; quLoop < 1000 && bFound; quLoop++) {
                bFound = false;
                for (quFinder = 0; quFinder < imvParameterFinder.size(); quFinder++) {
                    final MIRParameterFinder varFinder = imvParameterFinder.get(quFinder);
                    // Find the next variable from the current position
                    final String sFoundVariable = varFinder.findParameter(expression, uiPos);
                    if (sFoundVariable.isEmpty()) {
                        continue;
                    }
                    // Skip variables that are transformation task variables of the DI model
                    if (utComp.isInstanceOf((short) 78) &&
                            root.isInstanceOf((short) 258) &&
                            !getTransformationTaskVariableName(root, sFoundVariable).isEmpty() )
                    {
                        // The occurrence stays in the text. The same finder searches again from
                        // past it.
                        uiPos.imvStartPos = uiPos.imvEndPos + 1;
                        quFinder--;
                        continue;
                    }
                    bFound = true;
                    // The lookup creates and resolves a used parameter on the model if needed and
                    // attaches it to utComp.
                    MIRUsedParameter usedParameter = getParameterValue(utComp, sFoundVariable, stcFrame);
                    if (usedParameter == null || !usedParameter.getResolved() || imvExpandingParameters.contains(sFoundVariable)) {
                        // Skip this occurrence
                        uiPos.imvStartPos = uiPos.imvEndPos + 1;
                        // Retry the same finder from the new position
                        quFinder--;
                        // The decrement cancels the loop increment, so the same finder searches
                        // again from past the skipped occurrence. bFound stays true, so the outer
                        // loop keeps running as well. An unresolved parameter is left in the text,
                        // not removed, and so is a reference back to a parameter being expanded.
                        continue;
                    }
                    // Found a live one - substitute it and sync cursor
                    java.lang.String sFoundValue = imvProcessor.getUsedParameterValue(usedParameter);
                    // Resolve nested parameters unless the value equals the expression itself
                    if (sFoundValue.compareTo(expression) != 0) {
                        // The value is expanded in its own call, with its own round limit, before
                        // it is inserted. While it is, a reference to this parameter is left
                        // unresolved, so values that refer to themselves or to each other end.
                        imvExpandingParameters.add(sFoundVariable);
                        // The finally clause clears the mark even when the nested resolution
                        // throws.
                        try {
                            sFoundValue = resolveParameters(utComp, sFoundValue, stcFrame);
                        } finally {
                            imvExpandingParameters.remove(sFoundVariable);
                        }
                    }
                    // Report each empty value once, except optional parameters when not debugging
                    if (sFoundValue.isEmpty() &&
                        !imvProcessor.gsvLoggedEmptyParams.contains(sFoundVariable)
                    ) {
                        final boolean bOptional = usedParameter.getNativeType().equals(OPTIONAL_PARAMETER_TAG) &&
                                                  MIRLogger.getLogger().getLevel() < MessageLiteral.DEBUG;
                        if (!bOptional) {
                            // Contents of type 283 get the generic empty-value message, others the
                            // design message.
                            if (!bSkeletonParm) {
                                ETLLIB.MSG_EMPTY_DESIGN_VARIABLE_VALUE.log(MIRLogger.getLogger(), sFoundVariable);
                            } else {
                                ETLLIB.MSG_EMPTY_VARIABLE_VALUE.log(MIRLogger.getLogger(), sFoundVariable);
                            }
                            imvProcessor.gsvLoggedEmptyParams.add(sFoundVariable);
                        }
                    }
                    // Implement the expansion of the parameter
                    nFrom = uiPos.imvStartPos;
                    // The found span runs from start to end inclusive and is clamped to the text:
                    // in SELECT * FROM P, with P at 14..14 and value sales, the result is SELECT *
                    // FROM sales.
                    nTo = Math.min(uiPos.imvEndPos + 1, expression.length());
                    expression = expression.substring(0, nFrom) + sFoundValue + expression.substring(nTo);
                    // Reset cursor to search w/ all parameters again
                    uiPos.imvEndPos = 0;
                    uiPos.imvStartPos = 0;
                    // Restart with the first finder
                    break;
                }
            }
            return expression;
        }
        /**
         * Database type of a feature map's expression, delegated to the processor
         */
        public int getTransformationExpressionDbType(MIRFeatureMap map) {
            return imvProcessor.getTransformationExpressionDbType(map);
        }
        /**
         * Database type of a classifier map's expression, delegated to the processor
         */
        public int getTransformationExpressionDbType(MIRClassifierMap map) {
            return imvProcessor.getTransformationExpressionDbType(map);
        }

        /**
         * Lazily creates one feature expression parser per database type for this worker.
         */
        private EtlFeatureExpressionParser getEtlFeatureExpressionParser(int expressionDbType) {
            if (imvEtlParsers == null)
                imvEtlParsers = new HashMap<>();
            EtlFeatureExpressionParser parser = imvEtlParsers.get(expressionDbType);
            if (parser == null) {
                parser = new EtlFeatureExpressionParser(imvProcessor, imvParserType, expressionDbType);
                imvEtlParsers.put(expressionDbType, parser);
            }
            return parser;
        }

        /**
         * Lazily creates one SQL parser per database type for this worker; the parser also
         * receives this worker.
         */
        private EtlSqlParser getSqlExpressionParser(int expressionDbType, String systemType) {
            if (imvSqlParsers == null)
                imvSqlParsers = new HashMap<>();
            EtlSqlParser parser = imvSqlParsers.get(expressionDbType);
            if (parser == null) {
                parser = new EtlSqlParser(imvProcessor, this, imvParserType, expressionDbType, systemType);
                imvSqlParsers.put(expressionDbType, parser);
            }
            return parser;
        }

        protected MappingExpressionParser getMappingExpressionParser(MIRFeatureMap map) {
            return imvProcessor.getMappingExpressionParser(map);
        }

        /**
         * Builds the parser on the first call with that map's database type; later calls reuse it,
         * re-initialised for the map's DI model. Throws when the map does not belong to a DI
         * model.
         */
        protected SqlQueryClassifierMapParser SqlQueryClassifierMapParser(MIRClassifierMap classifierMap) throws MIRException {
            MIRModel model = classifierMap.getRootModel();
            if (!(model instanceof MIRDiModel))
                throw new MIRException("Di model is expected.");
            if (imvSqlQueryClassMapParser == null)
                imvSqlQueryClassMapParser = new SqlQueryClassifierMapParser((MIRDiModel) model, imvParserType, getTransformationExpressionDbType(classifierMap));
            else
                imvSqlQueryClassMapParser.init((MIRDiModel)model, null);
            return imvSqlQueryClassMapParser;
        }

        public String getDefaultRelationalStoreType() {
            return imvProcessor.getDefaultRelationalStoreType();
        }

        public String getRelationalStoreType(MIRConnectedTransformation cTransformation) {
            return imvProcessor.getRelationalStoreType(cTransformation);
        }

        protected int getModelProfileId(MIRModel model) { return imvProcessor.getModelProfileId(model); }

        /**
         * Returns a store model with a given name. The store model is created as a design connection
         * based on the specified parent model if there is no another design connection with the name
         * or already existing store connection in the directory.
         *
         * @param parentContent is a content of the data transformation model that created the implied
         *               connection.
         * @param connectionName is a name of a design connection to be created.
         * @param connectionParent is a name of a parent connection that implies the design connection.
         * @param connectionExplicit is an indicator of an explicitly defined connection.
         * @param cTransformation is a data transformation that implies the connection.
         * @param callStackEntry is a call back context.
         * @return a store model for the given parameters.
         * @throws MIRException if expression parsing failed.
         */
        public MIRStoreModel getStoreModel(MIRContent parentContent, String connectionName, String connectionParent, boolean connectionExplicit, MIRTransformation cTransformation, CallStackEntry callStackEntry) throws MIRException {
            // Lookup order: for type 278 parents, the design-connection map, then the directory's
            // connection of that name; for other parents, the directory connection, then for type
            // 283 parents a name or description match. Finally a connection is created, copied
            // from a parent connection when connectionParent names one. Two workers calling this
            // method cannot interleave, so they cannot both create the same name here.
            synchronized (imvDirectory) { // look for a store content with same or equivalent name in the model directory

                if (parentContent.isInstanceOf((short) 278)) { // look for an existing design connection of the data transformation model
                    MIRStoreModel dtSConnection = imvDesignConnections.get(connectionName);
                    if (dtSConnection != null) {
                        return dtSConnection;
                    }
                } else { // look for a store connection among other connections of the directory
                    MIRStoreContent connectionContent = imvDirectory.getConnectionStoreContent(connectionName);
                    if (connectionContent != null) {
                        return (MIRStoreModel) imvProcessor.loadModel(connectionContent);
                    }
                }

                if (parentContent.isInstanceOf((short) 278)) {
                    MIRStoreContent connectionContent = imvDirectory.getConnectionStoreContent(connectionName);
                    if (connectionContent != null) {
                        return (MIRStoreModel) imvProcessor.loadModel(connectionContent);
                    }

                } else if (parentContent.isInstanceOf((short) 283)) { // look for an equivalent qualified connection name
                    // For type 283 parents, a store content whose name resolves to connectionName
                    // is reused: content and model are renamed to the resolved name, and the model
                    // keeps its old name as description. Worked case: a content named P that
                    // resolves to Sales becomes Sales with description P.
                    for (MIRStoreContent storeContent : imvDirectory.getConnectionStoreContents())
                        if (resolveParameters(cTransformation, storeContent.getName(), callStackEntry).equals(connectionName)) {
                            MIRStoreContent connectionContent = imvDirectory.getConnectionStoreContent(connectionName);
                            if (connectionContent != null)
                                return (MIRStoreModel) imvProcessor.loadModel(connectionContent);
                            MIRStoreModel storeModel = (MIRStoreModel) imvProcessor.loadModel(storeContent);
                            storeModel.setDescription(storeModel.getName());
                            storeModel.setName(connectionName);
                            storeContent.setName(connectionName);
                            return storeModel;
                        }
                    // look for a model whose resolved description matches the name and create an equivalent one
                    for (MIRStoreContent storeContent : imvDirectory.getConnectionStoreContents()) {
                        MIRStoreModel storeModel = (MIRStoreModel) imvProcessor.loadModel(storeContent);
                        String modelName = storeModel.getDescription();
                        // Only models with a description can match; the description is resolved
                        // with the store model as the element.
                        if (!modelName.isEmpty()) {
                            modelName = resolveParameters(storeModel, modelName, callStackEntry);
                            if (modelName.equals(connectionName)) { // the connection name is followed by original one in the description (see above);
                                MIRStoreContent connectionContent = imvDirectory.getConnectionStoreContent(modelName);
                                if (connectionContent != null)
                                    return (MIRStoreModel) imvProcessor.loadModel(connectionContent);
                                // clone the matching store model
                                connectionContent = new MIRStoreContent();
                                connectionContent.setName(modelName);
                                imvDirectory.addConnectionStoreContent(connectionContent);
                                MIRStoreModel equivalentModel = new MIRStoreModel(storeModel);
                                equivalentModel.setName(modelName);
                                equivalentModel.setFrom(storeModel);
                                equivalentModel.setDesignLevel((byte) 2);
                                connectionContent.addModel(equivalentModel);

                                MIRMetadataOrigin metadataOrigin = new MIRMetadataOrigin();
                                equivalentModel.addMetadataOrigin(metadataOrigin);
                                if (storeModel.getMetadataOrigin() != null)
                                    metadataOrigin.setFrom(storeModel.getMetadataOrigin());
                                else if (imvDirectory.getMetadataOrigin() != null)
                                    metadataOrigin.setFrom(imvDirectory.getMetadataOrigin());
                                // The copy gets this processor's profile when that is zero or
                                // more.
                                int profileId = getModelProfileId(storeModel);
                                if (profileId >= 0)
                                    metadataOrigin.setProfileId(profileId);

                                return equivalentModel;
                            }
                        }
                    }
                }
                // create and register a design connection
                MIRStoreModel storeModel = null;
                // When a parent connection name is given, the first directory connection with
                // exactly that name supplies a store model to copy.
                if (!connectionParent.isEmpty())
                    for (MIRStoreContent storeContent : imvDirectory.getConnectionStoreContents()) {
                        if (storeContent.getName().equals(connectionParent)) {
                            storeModel = (MIRStoreModel) imvProcessor.loadModel(storeContent);
                            break;
                        }
                    }

                // Checked again just before creating, so an existing connection of that name is
                // returned instead of a duplicate.
                MIRStoreContent storeContent = imvDirectory.getConnectionStoreContent(connectionName);
                if (storeContent != null)
                    return (MIRStoreModel) imvProcessor.loadModel(storeContent);

                storeContent = new MIRStoreContent();
                storeContent.setName(connectionName);
                MIRStoreModel connection = new MIRStoreModel();
                storeContent.addModel(connection);

                MIRMetadataOrigin metadataOrigin = new MIRMetadataOrigin();
                connection.addMetadataOrigin(metadataOrigin);

                // A copy of a parent connection is placed in the parent's folder, or at the
                // directory root, when the parent content is of type 278 and design connections
                // exist; otherwise it becomes a directory connection.
                if (storeModel != null) { // an equivalent store model of the parent package
                    connection.setFrom(storeModel);
                    connection.setName(connectionName);
                    if (storeModel.getMetadataOrigin() != null)
                        metadataOrigin.setFrom(storeModel.getMetadataOrigin());
                    else if (imvDirectory.getMetadataOrigin() != null)
                        metadataOrigin.setFrom(imvDirectory.getMetadataOrigin());
                    MIRContent contentModel = storeModel.getContent();
                    if (parentContent.isInstanceOf((short) 278)) {
                        if (imvDesignConnections.size() > 0) {
                            // put it into the folder of the parent connection
                            if (contentModel.getFolder() != null)
                                contentModel.getFolder().addFolderContentUniqueName(storeContent);
                            else
                                imvDirectory.addFolderContentUniqueName(storeContent);
                        } else
                            imvDirectory.addConnectionStoreContent(storeContent);
                    } else
                        imvDirectory.addConnectionStoreContent(storeContent);
                } else { // a new design connection
                    connection.setName(connectionName);
                    // Explicit connections become store type 0 with the default relational system
                    // type, or the transformation's own when it is of type 220; others become
                    // store type 2 with system type FILE.
                    if (connectionExplicit) {
                        String relationalStoreType = getDefaultRelationalStoreType();
                        connection.setStoreType((byte) 0);
                        if (cTransformation != null && cTransformation.isInstanceOf((short) 220))
                            relationalStoreType = getRelationalStoreType((MIRConnectedTransformation) cTransformation);
                        connection.setSystemType(relationalStoreType);
                    } else {
                        connection.setStoreType((byte) 2);
                        connection.setSystemType("FILE");
                    }
                    if (imvDirectory.getMetadataOrigin() != null)
                        metadataOrigin.setFrom(imvDirectory.getMetadataOrigin());

                    // Only a fresh connection created for a type 278 parent while the map is
                    // non-empty is registered in imvDesignConnections; copies of parent
                    // connections are not.
                    if (parentContent.isInstanceOf((short) 278) && imvDesignConnections.size() > 0) {
                        imvDirectory.addFolderContentUniqueName(storeContent);
                        imvDesignConnections.put(connection.getName(), connection);
                    } else
                        imvDirectory.addConnectionStoreContent(storeContent);
                }

                int profileId = getModelProfileId(connection);
                if (profileId >= 0)
                    metadataOrigin.setProfileId(profileId);
                // Every created or copied connection model is marked with design level 2.
                connection.setDesignLevel((byte) 2);

                return connection;
            }
        }

        /**
         * Returns the DI model's store connection for a store model, creating it, its store model
         * and the content connection on first use; later calls only widen the usage.
         */
        public MIRStoreConnection getStoreConnection(MIRDiModel dimodel, String storeModelName, String connectionName, boolean hasPackage, byte dataSource, MIRConnectedTransformation cTransformation, CallStackEntry callStackEntry) throws MIRException {
            MIRContent parentContent = dimodel.getContent();
            String qualifiedStoreModelName = storeModelName;

            // Qualification: with a package and a different connection name, DB and T give DB#T,
            // and DB#X and T also give DB#T. A # at index 0 is not treated as a separator, so #X
            // and T give #X#T.
            if (hasPackage && !connectionName.isEmpty() && !storeModelName.equals(connectionName))
                if (connectionName.indexOf("#") > 0)
                    qualifiedStoreModelName = connectionName.substring(0, connectionName.indexOf("#")) + "#" + storeModelName;
                else
                    qualifiedStoreModelName = connectionName + "#" + storeModelName;

            MIRStoreConnection storeConnection = dimodel.getStoreConnection(qualifiedStoreModelName);
            if (storeConnection == null) {
                storeConnection = new MIRStoreConnection();
                storeConnection.setName(qualifiedStoreModelName);
                dimodel.addStoreConnection(storeConnection);

                // connectionName serves as the parent connection to copy, and hasPackage as the
                // explicit flag.
                MIRStoreModel storeModel = getStoreModel(parentContent, qualifiedStoreModelName, connectionName, hasPackage, cTransformation, callStackEntry);

                storeConnection.setStoreType(storeModel.getStoreType());
                storeConnection.setSystemType(storeModel.getSystemType());

                MIRContent dimodelContent = dimodel.getContent();
                if (dimodelContent != null) {
                    MIRStoreContent storeModelContent = (MIRStoreContent) storeModel.getContent();
                    assert storeModelContent != null;
                    assert storeModelContent.isInstanceOf((short) 295);
                    MIRConnection connection = new MIRConnection();
                    connection.setName(qualifiedStoreModelName);
                    connection.addClientContent(dimodelContent);
                    connection.addSupplierStoreContent(storeModelContent);
                    connection.setUsage(dataSource);
                }
            }
            assert storeConnection != null;

            // A connection used with a different usage value than before is set to usage 2, which
            // then stays.
            MIRConnection connection = parentContent.getClientOfConnection(qualifiedStoreModelName);
            if (connection != null && dataSource != connection.getUsage() && connection.getUsage() != 2)
                connection.setUsage((byte) 2);
            return storeConnection;
        }

        public void processFlatFileQuery(MIRConnectionDataSet flatFile, MIRClassifierMap parentMap) {
            imvProcessor.processFlatFileQuery(flatFile, parentMap);
        }

        /**
         * Finds the connection data set a classifier map reads or writes: for type 260
         * transformations the map's destination when of type 254; for lookups the first 254 source
         * of the data data set's incoming map, or else the first connection data set; otherwise
         * the first 254 source of the map. Type 238 transformations fall back to the destination.
         */
        private MIRConnectionDataSet getConnectionDataSet(MIRClassifierMap classifierMap) {
            MIRConnectedTransformation cTransformation = (MIRConnectedTransformation) classifierMap.getTransformation();

            SortedSet<MIRClassifier> searchSet = null;
            MIRConnectionDataSet result = null;
            if (cTransformation.isInstanceOf((short) 260)) {
                if (classifierMap.getDestinationClassifier() != null && classifierMap.getDestinationClassifier().isInstanceOf((short) 254))
                    result = (MIRConnectionDataSet) classifierMap.getDestinationClassifier();
            } else if (cTransformation.isInstanceOf((short) 241)) {
                if (((MIRLookupTransformation) cTransformation).getDataTransformationDataSet() != null) {
                    MIRClassifierMap cMap = ((MIRLookupTransformation) cTransformation).getDataTransformationDataSet().getDestinationOfClassifierMap();
                    if (cMap != null)
                        searchSet = cMap.getSourceClassifiers();
                } else if (((MIRLookupTransformation) cTransformation).getConnectionDataSets() != null)
                    result = ((MIRLookupTransformation) cTransformation).getConnectionDataSets().first();
            } else
                searchSet = classifierMap.getSourceClassifiers();
            if (searchSet != null)
                for (MIRClassifier classifier : searchSet) {
                    if (classifier.isInstanceOf((short) 254)) {
                        result = (MIRConnectionDataSet) classifier;
                        break;
                    }
                }
            if (result == null && cTransformation.isInstanceOf((short) 238))
                result = (MIRConnectionDataSet) classifierMap.getDestinationClassifier();

            return result;
        }

        private void parseTableNameExpression(MIRClassifierMap classifierMap, MIRContent parentContent, String connectionName, CallStackEntry callStackEntry) throws MIRException {
            // Replaces query parsing by table names: the operation is parsed only for its schema
            // and table names, and the connection data set is created or renamed from them.
            MIRDiModel srcModel = (MIRDiModel) classifierMap.getRootModel();
            MIRConnectedTransformation cTransformation = (MIRConnectedTransformation)classifierMap.getTransformation();

            String storeModelName = connectionName;
            // The store model is looked up as an explicit connection with no parent.
            MIRStoreModel storeModel = getStoreModel(parentContent, storeModelName, "", true, cTransformation, callStackEntry);

            // get an expression parser
            EtlSqlParser expressionParser = getSqlExpressionParser(MIRExpressionAnalyzer.getExpressionDatabaseType(storeModel.getSystemType()), storeModel.getSystemType());
            assert expressionParser.getParserType() == imvParserType;
            boolean isPositionBased = false;
            if (cTransformation.isInstanceOf((short) 220))
                isPositionBased = cTransformation.getPositionBasedQuery();
            expressionParser.setTransformation(cTransformation, storeModelName, isPositionBased, callStackEntry);
            // Writers (type 260) are destinations. Type 238 transformations are sources when their
            // connection data set is among the map's sources, or when none is found but the map
            // has sources; other types are sources.
            boolean isSource = true;
            if (cTransformation.isInstanceOf((short) 260))
                isSource = false;
            else if (cTransformation.isInstanceOf((short) 238)) {
                MIRClassifier classifier = getConnectionDataSet(classifierMap);
                if (classifier != null)
                    isSource = classifierMap.getSourceClassifier(classifier.getName()) != null;
                else if (classifierMap.getSourceClassifierCount() != 0 || classifierMap.getSourceClassifierCount() != 0)
                    isSource = true;
                else
                    isSource = false;
            }

            MIRConnectionDataSet parentDataSet = getConnectionDataSet(classifierMap);
            MIRConnectionDataSet result = null;
            String expression = classifierMap.getOperation();

            StringBuilder tableNames = new StringBuilder();
            // tableNames is filled by the parser; the last argument tells it whether the data set
            // is read or written.
            MIRConnectionPackage dataSetPackage = expressionParser.getDataSetSchema(srcModel, expression, tableNames, isSource ? (byte) 0 : (byte) 1);
            // With no data set yet, the parser provides one and it is attached as source or
            // destination. An existing one is renamed and loses its physical name, unless it is a
            // destination and no table name was found, which is only warned about.
            if (parentDataSet == null) {
                result = expressionParser.getDataSet(dataSetPackage, tableNames.toString(), false);
                if (isSource)
                    classifierMap.addSourceClassifier(result);
                else
                    classifierMap.addDestinationClassifier(result);
            } else if (isSource || !tableNames.toString().isEmpty()) {
                result = parentDataSet;
                parentDataSet.setName(tableNames.toString());
                parentDataSet.setPhysicalName("");
            } else {
                ETLLIB.WRN_CLASSIFIER_NAME_EMPTY.log(classifierMap.getPath(true), classifierMap.getOperation());
                return;
            }
            // An existing data set without a package joins the parsed schema package.
            if (parentDataSet != null && parentDataSet.getConnectionPackage() == null && dataSetPackage != null) {
                dataSetPackage.addClassifier(parentDataSet);
            }
        }

		/**
		 * Parses one classifier map's operation against its connection, taking the database path
		 * for SQL connections and the flat file path for file connections.
		 */
		private void parseExpression( MIRClassifierMap classifierMap,
						  MIRContent content, String fileName, CallStackEntry callStackEntry ) throws MIRException {
			imvParsedMap = classifierMap;
			MIRDiModel model = (MIRDiModel)classifierMap.getRootModel();
			MIRConnectedTransformation transformation =
							(MIRConnectedTransformation)classifierMap.getTransformation();

			String connectionPath = fileName,
			reference = "";
			boolean databaseConnection = true;		// true == Database Connection

			// Flat file splitting: /data/in/orders.csv gives connection path /data/in and
			// operation orders.csv; /orders.csv gives path . and keeps the operation; data/ keeps
			// the whole name as path. Without any slash the name is the path.
			if ( transformation.getFlatFileDescriptor() != null ) {
				// A flat file: split the file name into its directory and
				// the operation name.
				//
				databaseConnection = false;

				int slash = Math.max( fileName.lastIndexOf( "/" ),
												fileName.lastIndexOf( "\\" ) );
				if ( slash < 0 ) {
					connectionPath = fileName;
				}
				else {
					// First get the path up to but not including the last slash.
					//
					connectionPath = fileName.substring( 0, slash );
					if ( connectionPath.isEmpty() )
						connectionPath = ".";
					else {
						// Override operation name with name part after the last slash.
						//
						String opName = fileName.substring( slash + 1, fileName.length() );
						if ( !opName.isEmpty() )
							classifierMap.setOperation( opName );
						else
							connectionPath = fileName;
					}

					// An empty operation after splitting becomes ?.
					if ( classifierMap.getOperation().isEmpty() )
						classifierMap.setOperation( "?" );
				}
			}

			// Parse expression.
			//
			String systemType = getStoreModel( content, connectionPath, reference,
											  databaseConnection, transformation, callStackEntry ).getSystemType();
			// Database path: no flat file descriptor, and a system type not ending in FILE in any
			// letter case.
			if ( transformation.getFlatFileDescriptor() == null &&
										!systemType.toUpperCase().endsWith( "FILE" ) ) {
				// This classifier map resolves to a database connection.
				//
				boolean useTableName = false;
				boolean isChanged = false;
				if ( imvProcessor.getSqlOverrideType() != SqlOverrideType.UNDEFINED ) {
					if ( (imvProcessor.getSqlOverrideType() == SqlOverrideType.SQL
									|| imvProcessor.getSqlOverrideType() == SqlOverrideType.BOTH) &&
								!transformation.getUserDefinedQuery() &&
								content.isInstanceOf( (short) 283 ) ) {
						// Determine if user has edited SQL Query
						//
						String paramName = !classifierMap.getDescription().isEmpty() ?
										classifierMap.getDescription() : classifierMap.getOperation();
						// The parameter named by the description (the original operation text,
						// when processTransformationExpressions resolved parameters) or else by
						// the operation is compared with the model's definition; a different used
						// value marks the query as user defined.
						MIRUsedParameter usedParam =
								classifierMap.getUsesUsedParameter( paramName );
						MIRParameterDefinition paramDef =
								transformation.getDiModel().getParameterDefinition( paramName );
						if ( usedParam != null && paramDef != null ) {
							// SQL was edited when the used value differs from the definition
							isChanged = !usedParam.getValue().equals( paramDef.getValue() );

							transformation.setUserDefinedQuery( isChanged );
						}
					}

					// Only these transformation types may use the table name
					//
					boolean sqlType =
							transformation.isInstanceOf( (short) 251 ) ||
							transformation.isInstanceOf( (short) 260 ) ||
							transformation.isInstanceOf( (short) 241 ) ||
							transformation.isInstanceOf( (short) 238 );

					// Only transformations of types 251, 260, 241 and 238 without a user-defined
					// query switch to table-name parsing, and only under TABLE or BOTH.
					if ( transformation.getUserDefinedQuery() == false && sqlType ) {
						useTableName =
								 (imvProcessor.getSqlOverrideType() == SqlOverrideType.TABLE ||
								  imvProcessor.getSqlOverrideType() == SqlOverrideType.BOTH);
					}
				}

				// Table-name parsing replaces query parsing. Description and operation are
				// cleared, so the operation stays empty after processTransformationExpressions
				// restores its texts.
				if ( useTableName ) {
					parseTableNameExpression( classifierMap, content, fileName, callStackEntry );
					classifierMap.setDescription( "" );
					classifierMap.setOperation( "" );
					return;
				}
				else if ( isChanged ) {
					// We have to remove the mapping that is there from the original SQL parse
					//
					MIRConnectionDataSet connectionDataSet = getConnectionDataSet( classifierMap );
					// An edited query invalidates the links of the earlier parse: maps into the
					// old data set's features, and the data set itself, are deleted before
					// reparsing.
					if ( connectionDataSet != null ) {
						// Clean up links
						//
						for ( MIRFeature feature : connectionDataSet.getFeatures() ) {
							if ( feature.getDestinationOfFeatureMap() != null )
								feature.getDestinationOfFeatureMap().delete();
						}
						connectionDataSet.delete();
					}
				}

				// Writers and type 238 transformations get a destination data set named after the
				// transformation; other types without one cannot be parsed and throw.
				MIRClassifier classifier = classifierMap.getDestinationClassifier();
				if ( classifier == null ) {
					// There is no classifier to put the result in. Create one.
					//
					if ( transformation.isInstanceOf( (short) 260 ) ) {
						classifier = new MIRConnectionDataSet();
						classifier.setName( transformation.getName() );
						((MIRWriterTransformation)transformation).addConnectionDataSet(
															(MIRConnectionDataSet)classifier );
					}
					else if ( transformation.isInstanceOf( (short) 238 ) ) {
						classifier = new MIRConnectionDataSet();
						classifier.setName( transformation.getName() );
						((MIRGenericConnectedTransformation)transformation).addConnectionDataSet(
															(MIRConnectionDataSet)classifier );
					}
					else {
						throw new MIRException(
							ETLLIB.ERR_UNSUPPORTED_OPERATION_IN_TRANSFORMATION.getMessage(
														transformation.getPath() ) );
					}
					classifierMap.addDestinationClassifier( classifier );
				}

				boolean positionBasedQuery = false;
				if ( transformation.isInstanceOf( (short) 220 ) ) {
					positionBasedQuery = transformation.getPositionBasedQuery();
				}
				EtlSqlParser parser = getSqlExpressionParser(
						MIRExpressionAnalyzer.getExpressionDatabaseType( systemType ), systemType );
				assert parser.getParserType() == imvParserType;
				// The connection path names the store that the parser resolves tables against.
				parser.setTransformation( transformation, connectionPath, positionBasedQuery, callStackEntry );
				// On a failed parse in a type 283 content, each empty used parameter is warned
				// about.
				if ( !parser.parse( classifierMap ) &&
					content.isInstanceOf( (short) 283 ) ) {
					for ( MIRUsedParameter usedParameter : classifierMap.getUsesUsedParameters() ) {
						if ( usedParameter.getValue().isEmpty() )
							ETLLIB.WRN_CANT_PARSE_EMPTY_PARAM.log(
								MIRLogger.getLogger(), usedParameter.getName() );
					}
				}

				// The condition feature is removed from a connection data set after the parse.
				// When its map has sources, every other feature without an incoming map first gets
				// an empty one in the data set's incoming classifier map; then the condition and
				// its map are deleted.
				if ( classifier.isInstanceOf( (short) 254 ) ) {
					// Remove the condition feature if it exists
					//
					MIRCondition condition = null;
					for ( MIRFeature feature : classifier.getFeatures() ) {
						if ( feature.isInstanceOf( (short) 84 ) ) {
							condition = (MIRCondition)feature;
							break;
						}
					}
					if ( condition != null ) {
						MIRFeatureMap featureMap = condition.getDestinationOfFeatureMap();
						if ( featureMap != null ) {
							// Give every destination feature that has no mapping a feature map
							//
							for ( int i = 0; i < featureMap.getSourceFeatureCount(); i++ ) {
								for ( MIRFeature feature : classifier.getFeatures() ) {
									if ( !feature.isInstanceOf( (short) 84 ) && feature.getDestinationOfFeatureMap() == null ) {
										MIRFeatureMap fm = new MIRFeatureMap();
										fm.addDestinationFeature( feature );
										classifier.getDestinationOfClassifierMap().addFeatureMap( fm );
									}
								}
							}
							featureMap.delete();
						}
					
						condition.delete();
					}
				}
			}
			else {
				// This operation uses a flat file as a source or destination
				// connection.
				//
				MIRTransformation t = classifierMap.getTransformation();
				// Flat file path: only type 220 transformations are supported.
				if ( !t.isInstanceOf( (short) 220 ) )
					throw new MIRException(
						ETLLIB.ERR_UNSUPPORTED_OPERATION_IN_TRANSFORMATION.getMessage(
															t.getPath() ) );

				MIRConnectedTransformation connectedTransformation =
											(MIRConnectedTransformation)t;

				// Calculate/set the currently defined SOURCE or DESTINATION connection.
				//
				MIRClassifier currentClassifier = null;
				boolean isSource = true;
				// Direction: types 251 and 241 read, with the destination as current classifier;
				// 260 writes, with the first source; others decide by source count, where none
				// reads, one writes, and more than one leaves currentClassifier null so nothing is
				// done.
				if ( t.isInstanceOf( (short) 251 ) ||
							t.isInstanceOf( (short) 241 ) ) {
					currentClassifier = classifierMap.getDestinationClassifier();
					isSource = true;
				}
				else if ( t.isInstanceOf( (short) 260 ) ) {
					currentClassifier = classifierMap.getSourceClassifiers().first();
					isSource = false;
				}
				else {
					// Otherwise decide by the number of source classifiers
					//
					if ( classifierMap.getSourceClassifierCount() == 0 ) {
						// Type is destination
						//
						currentClassifier = classifierMap.getDestinationClassifier();
						isSource = true;
					}
					else if ( classifierMap.getSourceClassifierCount() == 1 ) {
						// Type is source
						//
						currentClassifier = classifierMap.getSourceClassifiers().first();
						isSource = false;
					}
				}

				if ( currentClassifier != null ) {
					MIRConnectionDataSet classifier = null;
					if ( isSource ) {
						// Reuse the source connection data set of the map or create one.
						//
						MIRClassifier ducktypeClassifier =
								classifierMap.getSourceClassifiers().first();
						// When reading, a type 254 first source is reused as the file's data set;
						// otherwise a new one is added to the map and to the transformation.
						if ( ducktypeClassifier != null &&
								ducktypeClassifier.isInstanceOf( (short) 254 ) ) {
							classifier = (MIRConnectionDataSet) ducktypeClassifier;
						}
						else {
							classifier = new MIRConnectionDataSet();
							classifierMap.addSourceClassifier( classifier );

							connectedTransformation.addConnectionDataSet( classifier );
						}
					}
					else {
						// Reuse the destination connection data set of the map or create one.
						//
						MIRClassifier ducktypeClassifier = classifierMap.getDestinationClassifier();
						if ( ducktypeClassifier != null &&
								ducktypeClassifier.isInstanceOf( (short) 254 ) ) {
							classifier = (MIRConnectionDataSet) ducktypeClassifier;
						}
						else {
							classifier = new MIRConnectionDataSet();
							classifierMap.addDestinationClassifier( classifier );

							connectedTransformation.addConnectionDataSet( classifier );
						}
					}

					// Synchronize on the ConnectionDataSet
					//
					synchronized ( classifier ) {
						// The data set is locked while it is named, packaged and filled.
						processFlatFileQuery( classifier, classifierMap );

						// If the query did not set a name, use the one
						// of the 'currentClassifier'.
						//
						if ( classifier.getName().isEmpty() ) {
							classifier.setName( currentClassifier.getName() );
							classifier.setPhysicalName( currentClassifier.getPhysicalName() );
						}

						// Still unnamed after the fallback, the data set is named ?.
						if ( classifier.getName().isEmpty() )
							classifier.setName( "?" );

						// Add the connection packages
						//
						MIRStoreConnection connection =
									getStoreConnection( model, connectionPath,
											reference, false,
											( isSource ? (byte) 0 : (byte) 1 ),
											connectedTransformation, callStackEntry );

						// The store connection is looked up without package qualification; its
						// first package holds the data set and is created if missing.
						MIRConnectionPackage cp =
								connection.getConnectionPackages().first();
						if ( cp == null ) {
							cp = new MIRConnectionPackage();
							connection.addConnectionPackage( cp );
						}

						if ( classifier.getConnectionPackage() == null )
							cp.addClassifier( classifier );

						// Create or verify position, types and links of the features
						//
						short i = 0;
						// Conditions (type 84) and features with negative positions are skipped.
						// With a type 325 descriptor, positions count every feature in order from
						// 1, skipped ones included; otherwise the feature's own position is
						// copied.
						for ( MIRFeature feature :
								currentClassifier.getFeatureByPosition() ) {
							if ( !feature.isInstanceOf( (short) 84 ) &&
								 feature.getPosition() >= 0 ) {
								// Skip conditions and features without a position.
								//
								MIRConnectionDataAttribute attribute = (MIRConnectionDataAttribute) classifier.getFeature(
										MIRBridgeLib.getPhysicalName( feature ) );
								if ( attribute == null ) {
									attribute = new MIRConnectionDataAttribute();
									attribute.setName( MIRBridgeLib.getPhysicalName( feature ) );
									classifier.addFeature( attribute );
								}

								if (transformation.getFlatFileDescriptor() != null &&
										transformation.getFlatFileDescriptor().isInstanceOf((short) 325)) {
									// For this file descriptor the position follows
									// the order of the features.
									//
									attribute.setPosition( (short)(i + 1) );
								}
								else
									attribute.setPosition( feature.getPosition() );

								// The attribute takes the feature's type only when it has none.
								if ( feature.getType() != null && attribute.getType() == null )
									attribute.addType( feature.getType() );

								// Re-establish LINK between ConnectionDataAttribute and
								// Feature.
								//
								if ( isSource )
									linkAttributes( attribute, feature, classifierMap );
								else
									linkAttributes( feature, attribute, classifierMap );
							}
							i++;
						}	// for
					}		// synchronized block
				}
			}

			// Clean up
			//
			imvParsedMap = null;

		} // parseExpression()

		/**
		 * Parses a feature map's operation with this worker's parser for its database type, bound
		 * to the map's transformation.
		 */
		private void parseExpression( MIRFeatureMap featureMap ) throws MIRException {
			imvParsedMap = featureMap;

			// Parse expression.
			//
			EtlFeatureExpressionParser parser = getEtlFeatureExpressionParser(
						getTransformationExpressionDbType( featureMap ) );
			assert parser.getParserType() == imvParserType;
			parser.setTransfomation( featureMap.getClassifierMap().getTransformation() );
			// Failed parses in type 283 contents warn about empty used parameters.
			if ( !parser.parse( featureMap ) &&
							featureMap.getRootModel().getContent().isInstanceOf( (short) 283 ) ) {
				for ( MIRUsedParameter usedParameter : featureMap.getUsesUsedParameters() ) {
					if ( usedParameter.getValue().isEmpty() )
						ETLLIB.WRN_CANT_PARSE_EMPTY_PARAM.log(
							MIRLogger.getLogger(), usedParameter.getName() );
				}
			}

			imvParsedMap = null;
		}


		/**
		 * Same as above but with the processor's shared mapping expression parser, used for SQL
		 * query mappings.
		 */
		private void parseMappingExpression( MIRFeatureMap featureMap ) throws MIRException {
			imvParsedMap = featureMap;

			if ( !getMappingExpressionParser( featureMap ).parse( featureMap ) &&
							featureMap.getRootModel().getContent().isInstanceOf( (short) 283 ) ) {
				for ( MIRUsedParameter usedParameter : featureMap.getUsesUsedParameters() ) {
					if ( usedParameter.getValue().isEmpty() )
						ETLLIB.WRN_CANT_PARSE_EMPTY_PARAM.log(
							MIRLogger.getLogger(), usedParameter.getName() );
				}
			}

			imvParsedMap = null;
		}


		private void parseSqlQueryClassMap(MIRClassifierMap classifierMap) throws MIRException {
			SqlQueryClassifierMapParser(classifierMap).parse(classifierMap);
		}

		/**
		 * Returns the first condition feature (type 84) of the classifier, or null.
		 */
		protected MIRCondition findCondition( MIRClassifier classifier ) {
			for ( MIRFeature feature : classifier.getFeatures() ) {
				if ( feature.isInstanceOf( (short) 84 ) ) {
					return (MIRCondition)feature;
				}
			}
			return null;
		}

		/**
		 * Gives the content a client connection for each store connection of its model that lacks
		 * one, resolving parameters in the store connection's name and finding or creating the
		 * store model through getStoreModel. Store type 0 counts as explicit.
		 */
		protected void processEmbeddedTransformationConnections( MIRContent content,
				MIREmbeddedTransformation transformation, CallStackEntry callStackEntry )
																		throws MIRException {
			// Resolve Embedded transformation task 
			//
			MIRModel model = content.getModel();
			// A content without a model has nothing to connect.
			if ( model == null )
				return;

			for( MIRStoreConnection storeConnection : model.getStoreConnections() ) {
				// Add a connection for every store connection.
				//
				String connectionName =
						TreeProcessor.getStoreConnectionReference( storeConnection );

				MIRConnection connection =
						content.getClientOfConnection( connectionName );
				if ( connection == null ) {
					// The connection has not been resolved. Resolve it right now.
					//
					String connectionPath =
							resolveParameters( model, storeConnection.getName(),
												callStackEntry );
					MIRStoreContent storeContent = (MIRStoreContent)getStoreModel( content, connectionPath,
																"", ( storeConnection.getStoreType() == 0 ),
																transformation, callStackEntry ).getContent();

					connection = new MIRConnection();
					connection.setName( connectionName );
					content.addClientOfConnection( connection );
					storeContent.addSupplierOfConnection( connection );
				}
			}
		}

		private void processEmbeddedTransformationTask( MIRContent content,
							MIREmbeddedCallTransformation task, CallStackEntry callStackEntry )
																		throws MIRException {
			// Connections first, then every transformation the embedded call holds, each processed
			// like a top-level one.
			processEmbeddedTransformationConnections( content, task, callStackEntry );

			for ( MIRTransformation transformation : task.getTransformations() ) {
				// Process type for every transformation
				processTransformationExpressions( content, transformation, callStackEntry );
			}
		}

		protected void processDataMapping( MIRContent content, MIRSqlQuery sql, CallStackEntry callStackEntry )
																		throws MIRException {
			// 1: Process every feature expression map in the model.
			ObjectCollector collector = new ObjectCollector( new short[] { 78 } );
			collector.collect( sql );
			for ( MIRFeatureMap featureMap : (Set<MIRFeatureMap>) collector.getObjects() ) {
				// Only maps with an operation and no expression yet are parsed.
				if ( !featureMap.getOperation().isEmpty() &&
							featureMap.getExpression() == null ) {
					if ( featureMap.getDestinationFeature() != null ) {
						MIRClassifier classifier = featureMap.getDestinationFeature().getClassifier();

						// Lookups and filters are handled below
						if ( classifier != null &&
							 !classifier.isInstanceOf( (short) 335 ) &&
							 !classifier.isInstanceOf( (short) 333 ) ) {
							// If possible we have to transform the parameters in the operation value
							String operation = resolveParameters( featureMap, featureMap.getOperation(),
																  callStackEntry );
							// When resolution changed the text, the original goes to the
							// description and the resolved text to the operation, which is then
							// parsed.
							if ( !operation.equals( featureMap.getOperation() ) ) {
								// Set description so that we know where this came from
								featureMap.setDescription( featureMap.getOperation() );

								// Now set the resolved expression
								featureMap.setOperation( operation );
							}

							// Finally parse the map
							parseMappingExpression( featureMap );
						}
					}
				}
			}

			// 2: Process every lookup expression map in the model.
			ObjectCollector cL = new ObjectCollector( new short[] { 335 } );
			cL.collect( sql );
			for ( MIRQueryLookup queryLookup : (Set<MIRQueryLookup>) cL.getObjects() ) {
				MIRFeatureMap featureMap = queryLookup.getDestinationOfFeatureMap();
				if ( featureMap != null &&
							  !featureMap.getOperation().isEmpty() &&
							   featureMap.getExpression() == null ) {
					parseMappingExpression( featureMap );
				}
			}

			// 3: Process every filter expression map in the model.
			ObjectCollector cF = new ObjectCollector( new short[] { 333 } );
			cF.collect( sql );
			for ( MIRQueryFilter queryFilter : (Set<MIRQueryFilter>) cF.getObjects() ) {
				MIRFeatureMap featureMap = queryFilter.getDestinationOfFeatureMap();
				if ( featureMap != null &&
							  !featureMap.getOperation().isEmpty() &&
							   featureMap.getExpression() == null ) {
					parseMappingExpression( featureMap );
				}
			}

			// 4: Process every FROM mapping line in the model.
			for ( MIRClassifierMap query : sql.getClassifierMaps() ) {
				// FROM classifier maps are parsed only when they have no expression yet.
				if ( query.getExpression() == null ) {
					parseSqlQueryClassMap( query );
				}
			}
		}


		/**
		 * Decides whether a feature's value reaches something outside the transformation: true for
		 * a feature of a classifier not directly owned by it, or for a condition, else true when
		 * any feature it feeds or controls is used. Worked case: a.x feeds b.y, which feeds an
		 * outside feature, so a.x is used. Visited features return false, which ends cycles.
		 */
		private boolean isUsedFeature( MIRFeature feature, MIRTransformation transformation, ArrayList<MIRFeature> visitedFeatures ) {
			if ( visitedFeatures.contains( feature ) ) {
				return false;
			}

			visitedFeatures.add( feature );

			MIRClassifier classifier = feature.getClassifier();
			if ( classifier.getParent() != transformation ) {
				return true;
			}
			if ( feature.isInstanceOf( (short) 84 ) ) {
				return true;
			}

			for ( MIRFeatureMap featureMap : feature.getSourceOfFeatureMaps() ) {
				MIRFeature sf = featureMap.getDestinationFeature();
				if ( sf != null && isUsedFeature( sf, transformation, visitedFeatures ) ) {
					return true;
				}
			}

			for ( MIRFeatureMap featureMap : feature.getControlOfFeatureMaps() ) {
				MIRFeature cf = featureMap.getDestinationFeature();
				if ( cf != null && isUsedFeature( cf, transformation, visitedFeatures ) ) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Resolve parameters in the connection name and in the classifier and feature map operations of the
		 * transformation, then parse the resulting expressions
		 * 
		 * @param content the containing content
		 * @param transformation the transformation to process
		 * @param entry the call stack entry or <code>null</code>
		 * @throws MIRException
		 */
		private void processTransformationExpressions(MIRContent content, MIRTransformation transformation, CallStackEntry entry) throws MIRException {
			MIRFeatureMap transformationConditionFunctionFeatureMap = null;
			// connected transformation
			if (transformation.isInstanceOf((short) 220)) {
				MIRConnectedTransformation connectedTransformation = (MIRConnectedTransformation) transformation;
				// The connection name is resolved once and set on the transformation while its
				// maps are parsed, then restored; a name that resolves to empty skips the whole
				// block.
				String resolvedConnectionName = resolveParameters(connectedTransformation, connectedTransformation.getConnectionName(), entry);
				if (!resolvedConnectionName.isEmpty()) {
					String connectionName = connectedTransformation.getConnectionName();
					connectedTransformation.setConnectionName(resolvedConnectionName);
					for (MIRClassifierMap classifierMap : connectedTransformation.getClassifierMaps()) {
						if (!classifierMap.getOperation().isEmpty()) {
							String operation = classifierMap.getOperation();
							imvParsedMap = classifierMap;
							// Worked case: SELECT * FROM P resolves to SELECT * FROM sales. The
							// original goes to the description, the resolved text is parsed, then
							// the two are swapped back, so the operation holds the original text
							// and the description the resolved one. With nothing to resolve, the
							// description gets a copy of the operation.
							String resolvedOperation = resolveParameters(classifierMap, operation, entry);
							imvParsedMap = null;
							boolean hasUpdatesProtection = false;
							if (!resolvedOperation.equals(classifierMap.getOperation())) {
								classifierMap.setDescription(classifierMap.getOperation());
								classifierMap.setOperation(resolvedOperation);
								hasUpdatesProtection = true;
							}
							if (!classifierMap.getOperation().isEmpty()) {
								parseExpression(classifierMap, content, resolvedConnectionName, entry);
							}
							if (hasUpdatesProtection) {
								operation = classifierMap.getDescription();
								classifierMap.setDescription(classifierMap.getOperation());
								classifierMap.setOperation(operation);
							}else {
								classifierMap.setDescription(resolvedOperation);
							}
						}
						// Expressions left on classifier maps of models whose content is of type
						// 278 are deleted.
						MIRExpression expression = classifierMap.getExpression();
						if (expression != null) {
							MIRModel rootModel = transformation.getRootModel();
							if (rootModel != null) {
								MIRContent rootModelContent = rootModel.getContent();
								if (rootModelContent != null && rootModelContent.isInstanceOf((short) 278)) {
									classifierMap.removeExpression();
									expression.delete();
								}
							}
						}
					}
					connectedTransformation.setConnectionName(connectionName);
				}
			}
			// filtering transformation
			if (transformation.isInstanceOf((short) 237)) {
				// Filters with features in their default output get a condition feature, named
				// FILTER CONDITION when created, and an incoming map on it that collects the
				// sources of all condition maps found below.
				MIRFilteringTransformation condition = (MIRFilteringTransformation) transformation;
				MIRTransformationDataSet dataset = condition.getDefaultOutputTransformationDataSet();
				if (dataset != null) {
					MIRClassifierMap classifierMap = dataset.getDestinationOfClassifierMap();
					if (classifierMap != null && dataset.getFeatureCount() > 0) {
						MIRCondition conditionFeature = findCondition(dataset);
						if (conditionFeature == null) {
							// create the missing condition
							conditionFeature = new MIRCondition();
							conditionFeature.setName("FILTER CONDITION");
							dataset.addFeatureUniqueName(conditionFeature);
						}
						transformationConditionFunctionFeatureMap = conditionFeature.getDestinationOfFeatureMap();
						if (transformationConditionFunctionFeatureMap == null) {
							transformationConditionFunctionFeatureMap = new MIRFeatureMap();
							transformationConditionFunctionFeatureMap.addDestinationFeature(conditionFeature);
							classifierMap.addFeatureMap(transformationConditionFunctionFeatureMap);
						}
					}
				}
			}
			// Embedded calls recurse into their transformations; SQL queries use
			// processDataMapping and then connect embedded stores; other transformations parse
			// each sourceless feature map's operation.
			if (transformation.isInstanceOf((short) 320)) {
				processEmbeddedTransformationTask(content, (MIREmbeddedCallTransformation) transformation, entry);
			} else if (transformation.isInstanceOf((short) 318)) {
				processDataMapping(content, (MIRSqlQuery) transformation, 	 entry);
				processEmbeddedTransformationConnections(content, (MIRSqlQuery) transformation, entry);
			} else {
				for (MIRClassifierMap classifierMap : transformation.getClassifierMaps()) {
					// Array copy, because parsing may add or remove feature maps.
					for (Object featureMapElement : classifierMap.getFeatureMaps().toArray()) {
						MIRFeatureMap featureMap = (MIRFeatureMap) featureMapElement;
						if (featureMap.getSourceFeatureCount() == 0 && !featureMap.getOperation().isEmpty()) {
							if (featureMap.getExpression() == null) {
								String operation = featureMap.getOperation();
								imvParsedMap = featureMap;
								operation = resolveParameters(featureMap, operation, entry);
								imvParsedMap = null;
								if (!operation.equals(featureMap.getOperation())) {
									featureMap.setDescription(featureMap.getOperation());
									featureMap.setOperation(operation);
								}
								if (!featureMap.getOperation().isEmpty()) {
									parseExpression(featureMap);
								}
							}
						}
						// collect the sources of condition feature maps into the filter condition feature map
						if (featureMap.getDestinationFeature() != null
								&& featureMap.getDestinationFeature().isInstanceOf((short) 84)
								&& transformationConditionFunctionFeatureMap != null) {
							for (MIRFeature sourceFeature : featureMap.getSourceFeatures()) {
								if (!transformationConditionFunctionFeatureMap.containsSourceFeature(sourceFeature)) {
									transformationConditionFunctionFeatureMap.addSourceFeature(sourceFeature);
								}
							}
						}
					}
				}
			}
			// A collecting map that got no sources is deleted.
			if (transformationConditionFunctionFeatureMap != null && transformationConditionFunctionFeatureMap.getSourceFeatureCount() == 0) {
				transformationConditionFunctionFeatureMap.delete();
			}
			// Features of connection data sets without an incoming classifier map, whose values
			// reach nothing outside the transformation, are marked ambiguous for lineage.
			if (transformation.isInstanceOf((short) 220)) {
				MIRConnectedTransformation connectedTransformation = (MIRConnectedTransformation) transformation;
				for (MIRConnectionDataSet connectionDataSet : connectedTransformation.getConnectionDataSets()) {
					if (connectionDataSet.getDestinationOfClassifierMap() != null) {
						continue;
					}
					for (MIRFeature feature : connectionDataSet.getFeatures()) {
						if (!isUsedFeature(feature, transformation, new ArrayList<MIRFeature>())) {
							// mark features that no feature map uses
							feature.setLineageOption(MIRLineageOptions.AMBIGUOUS);
						}
					}
				}
			}
		}

		/**
		 * The schema name is the package name, or an empty string when there is no package.
		 */
		private String getSchemaName(MIRConnectionPackage connectionPackage) {
			String schemaName = "";

			if (connectionPackage != null) {
				schemaName = connectionPackage.getName();
			}

			return schemaName;
		}

		/**
		 * Falls back to an ODBC 1.0.0 converter, with a warning, when no converter exists for the
		 * store's version.
		 */
		protected MIRDataTypeConverter getDataTypeConverter(MIRDataStoreVersion version) throws MIRException {
			MIRDataTypeConverter converter = null;

			try {
				converter = new MIRDataTypeConverter(version, "");
			} catch (MIRException e) {
				// fallback to ODBC in case of no-specific server implementation
				ETLLIB.WRN_UNSUPPORTED_DB_TYPE_DEFAULT_APPLY.log(version.getDataStoreType());
				converter = new MIRDataTypeConverter(new MIRDataStoreVersion("ODBC", 1, 0, 0), "");
			}

			return converter;
		}

		/**
		 * Find or create the store model representation of the connected classifier and add its missing features
		 * 
		 * @param model the store model
		 * @param dataPackage the store model package
		 * @param converter the data type converter of the store
		 * @param classifier the connected classifier
		 * @param isFlatFile <code>true</code> - if the connection is a file connection
		 */
		private void updateConnectedClass(MIRStoreModel model, MIRDataPackage dataPackage,
				MIRDataTypeConverter converter, MIRClassifier classifier, boolean isFlatFile) {
			MIRNamespaceElement namespaceElement;
			String classifierName, physicalPath, attributeName, typeName;
			MIRClassifier dataSet;
			MIRFlatFileDescriptor flatFileDescriptor, sourceFlatFileDescriptor;
			MIRFeature otherClassifierFeature, feature;
			MIRDerivedType derivedType;
			MIRFlatTextFile flatTextFile;
			MIRStoredProcedure storedProcedure;
			SortedSet<MIRFeature> otherClassifierFeatures;
			boolean isQueryTable, elementTypeChanged;

			// The store model is locked for the lookup and creation of its classifier, then the
			// classifier for its features.
			synchronized(model) {

				// query tables are looked up by name, other classifiers by physical name
				isQueryTable = classifier.isInstanceOf((short) 243);

				if (isQueryTable) {
					classifierName = classifier.getName();
				} else {
					classifierName = MIRBridgeLib.getPhysicalName(classifier);
				}

				physicalPath = MIRBridgeLib.getPhysicalName(classifier);

				// Lookup order: namespace element by name, then by physical path when that is
				// non-empty, then imported element by physical path. A match of type 67
				// contributes its result data set.
				namespaceElement = dataPackage.getNamespaceElement(classifierName);

				if (namespaceElement == null && !physicalPath.isEmpty()) {
					namespaceElement = dataPackage.getNamespaceElement(physicalPath);
				}

				if (namespaceElement == null) {
					namespaceElement = dataPackage.getImportedNamespaceElement(physicalPath);
				}

				dataSet = null;

				if (namespaceElement != null) {
					if (namespaceElement.isInstanceOf((short) 75)) {
						dataSet = (MIRClassifier) namespaceElement;
					} else if (namespaceElement.isInstanceOf((short) 67)) {
						storedProcedure = (MIRStoredProcedure) namespaceElement;
						dataSet = storedProcedure.getResultDataSet();
					}
				}

				// Created when missing: a flat text file for file stores, a stored procedure with
				// a result data set when the native type mentions Stored Procedure, else a
				// persistent class. Query tables then take the physical path as name.
				if (dataSet == null) {
					// create missing connected class or dataset
					if (isFlatFile) {
						//create missing class representation for the flat file
						dataSet = new MIRFlatTextFile();
						dataSet.setFrom(classifier);
						dataPackage.addNamespaceElement((MIRNamespaceElement) dataSet);
					} else {

						if (classifier.getNativeType().contains("Stored Procedure")) {
							//create stored procedure and result data set representation

							storedProcedure = new MIRStoredProcedure();
							storedProcedure.setName(classifier.getName());

							dataSet = new MIRDataSet();
							storedProcedure.addResultDataSet((MIRDataSet) dataSet);
							dataPackage.addNamespaceElementUniqueName(storedProcedure);

							dataSet.setFrom(classifier);
						} else {
							//create class representation

							dataSet = new MIRClass();
							dataSet.setFrom(classifier);
							dataPackage.addNamespaceElement((MIRNamespaceElement) dataSet);
							((MIRClass) dataSet).setCppPersistent(true);
						}
					}
					if (isQueryTable) {
						dataSet.setName(physicalPath);
						dataSet.setPhysicalName(classifier.getPhysicalName());
					}
				}

				assert dataSet != null;

				synchronized(dataSet) {
					flatFileDescriptor = null;
					sourceFlatFileDescriptor = null;

					// A type 209 data set copies the descriptor of its source, taken from the
					// connected transformation, flat file or query table; a type 325 descriptor is
					// replaced when the source's is of type 326.
					if (dataSet.isInstanceOf((short) 209)) {
						flatTextFile = (MIRFlatTextFile) dataSet;
						flatFileDescriptor = flatTextFile.getFlatFileDescriptor();

						if (classifier.isInstanceOf((short) 254)) {
							MIRConnectedTransformation connectedTransformation = ((MIRConnectionDataSet) classifier).getConnectedTransformation();

							if (connectedTransformation != null) {
								sourceFlatFileDescriptor = connectedTransformation.getFlatFileDescriptor();
							}
						} else if (classifier.isInstanceOf((short) 209)) {
							sourceFlatFileDescriptor = ((MIRFlatTextFile) classifier).getFlatFileDescriptor();
						} else if (classifier.isInstanceOf((short) 243)) {
							sourceFlatFileDescriptor = ((MIRQueryTable) classifier).getFlatFileDescriptor();
						}

						if (flatFileDescriptor == null) {
							if (sourceFlatFileDescriptor != null) {
								if (sourceFlatFileDescriptor.isInstanceOf((short) 325)) {
									flatFileDescriptor = new MIRDelimitedFileDescriptor();
								} else {
									flatFileDescriptor = new MIRFixedWidthFileDescriptor();
								}
								flatFileDescriptor.setFrom(sourceFlatFileDescriptor);
								flatTextFile.addFlatFileDescriptor(flatFileDescriptor);
							}
						} else {
							// replace a delimited descriptor by the fixed width descriptor of the source
							if (sourceFlatFileDescriptor != null && flatFileDescriptor.isInstanceOf((short) 325)
									&& sourceFlatFileDescriptor.isInstanceOf((short) 326)) {
								flatTextFile.removeFlatFileDescriptor();
								flatFileDescriptor = new MIRFixedWidthFileDescriptor();
								flatFileDescriptor.setFrom(sourceFlatFileDescriptor);
								flatTextFile.addFlatFileDescriptor(flatFileDescriptor);
							}
						}
					}

					// single feature files whose element type differs get no new features
					elementTypeChanged = false;
					// When both descriptors exist, a one-feature source and a one-feature file
					// with different element types get no new features. A file without a source
					// descriptor in a VSAM store is left untouched.
					if (flatFileDescriptor != null && sourceFlatFileDescriptor != null) {
						elementTypeChanged = classifier.getFeatureCount() == 1 && dataSet.getFeatureCount() == 1
								&& flatFileDescriptor.getElementType() != sourceFlatFileDescriptor.getElementType();
					} else if (flatFileDescriptor != null && model.getSystemType().equals("VSAM")) {
						return;
					}

					for (MIRFeature f : classifier.getFeatures()) {

						// Features of types 84, 333, 334 and 335 are not carried over.
						if (f.isInstanceOf((short) 84) | f.isInstanceOf((short) 333)
								| f.isInstanceOf((short) 334) | f.isInstanceOf((short) 335)) {
							continue;
						}

						feature = null;
						otherClassifierFeatures = dataSet.getFeatures();

						// Flat files match features by position, other classifiers by physical
						// name; a matching target marked ambiguous loses the mark when the source
						// feature is not.
						if (flatFileDescriptor != null) {
							// position based id mapping for flat files
							featureSearch: {
								for (MIRFeature f1 : otherClassifierFeatures) {
									if (f.getPosition() == f1.getPosition()) {
										feature = f1;
										break featureSearch;
									}
								}
							}
						} else {
							// name based id mapping for other classifiers
							attributeName = MIRBridgeLib.getPhysicalName(f);
							featureSearch: {
								for (MIRFeature f1 : otherClassifierFeatures) {
									if (attributeName.equals(MIRBridgeLib.getPhysicalName(f1))) {
										if (!f.hasLineageOption(MIRLineageOptions.AMBIGUOUS) && f1.hasLineageOption(MIRLineageOptions.AMBIGUOUS)) {
											f1.unsetLineageOption(MIRLineageOptions.AMBIGUOUS);
										}
										feature = f1;
										break featureSearch;
									}
								}
							}
						}

						// create connected class attribute or data attribute
						if (feature == null && !elementTypeChanged) {
							// New features are data attributes in type 106 classifiers and
							// attributes otherwise; for non-file stores a physical name is set
							// when the unique name differs from the source's.
							if (dataSet.isInstanceOf((short) 106)) {
								feature = new MIRDataAttribute();
							} else {
								feature = new MIRAttribute();
							}

							feature.setFrom(f);
							dataSet.addFeatureUniqueName(feature);

							if (flatFileDescriptor == null) {
								if (!feature.getName().equals(f.getName())) {
									feature.setPhysicalName(MIRBridgeLib.getPhysicalName(f));
								}
							}

							// Type and optionality come from the feature, else from the first
							// source of its incoming map, else from the destination of its first
							// outgoing map; a feature without a type inherits the one found.
							MIRType featureType = f.getType();
							boolean optional = true;
							if (f.isInstanceOf((short) 99)) {
								optional = ((MIRStructuralFeature)f).getOptional();
							}

							if (featureType == null && f.getDestinationOfFeatureMap() != null && f.getDestinationOfFeatureMap().getSourceFeatureCount() != 0) {
								// apply type from the first source feature of the incoming feature map
								otherClassifierFeature = f.getDestinationOfFeatureMap().getSourceFeatures().first();
								featureType = otherClassifierFeature.getType();
								if (otherClassifierFeature.isInstanceOf((short) 99)) {
									optional = ((MIRStructuralFeature)otherClassifierFeature).getOptional();
								}
							}
							if (featureType == null && f.getSourceOfFeatureMapCount() != 0 && f.getSourceOfFeatureMaps().first().getDestinationFeature() != null) {
								// apply type from the destination feature of the first outgoing feature map
								otherClassifierFeature = f.getSourceOfFeatureMaps().first().getDestinationFeature();
								featureType = otherClassifierFeature.getType();
								if (otherClassifierFeature.isInstanceOf((short) 99)) {
									optional = ((MIRStructuralFeature)otherClassifierFeature).getOptional();
								}
							}
							if (feature.isInstanceOf((short) 14)) {
								((MIRAttribute)feature).setOptional(optional);
							}

							// Each new feature gets its own derived type, named by the converter's
							// export name, by the raw data type when the converter throws, or
							// undefined without a type; it derives from the model's base type for
							// the data type's logical name.
							derivedType = new MIRDerivedType();

							if (featureType != null) {
								try {
									typeName = converter.getExportTypeName(featureType.getDataType());
									derivedType.setName(typeName);
								} catch (MIRException e) {
									derivedType.setName(featureType.getDataType());
								}

								derivedType.setDataType(featureType.getDataType());
								derivedType.setLength(featureType.getLength());
								derivedType.setScale(featureType.getScale());
								derivedType.setNativeDataType(featureType.getNativeDataType());

								if (f.getType() == null) {
									f.addType(featureType);
								}
							} else {
								derivedType.setName("undefined");
								derivedType.setDataType("undefined");
							}

							derivedType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, MIRBaseTypeList.getLogicalName(derivedType.getDataType())));

							model.addType(derivedType);
							feature.addType(derivedType);
						}
					}
					return;
				}
			}
		}

		/**
		 * Create connection client and supplier content elements and transfer complete content metadata to the store model package
		 * and classes and store content
		 * 
		 * @param connection
		 * @param storeConfiguration store model element
		 * @throws MIRException
		 */

		private void updateConnectedStore(MIRStoreConnection connection, MIRStoreModel storeConfiguration) throws MIRException {
			MIRDataPackage dataPackage;
			MIRStoreContent storeContent;
			MIRDataTypeConverter converter;
			MIRModel model;
			MIRContent clientContent;
			MIRConnection changeConnection;
			String name, connectionName;
			MIRDataStoreVersion dataStoreVersion;
			boolean fileDataSet;

			// The client connection named by the store connection's reference is created between
			// the DI content and the store content when missing.
			model = connection.getRootModel();
			clientContent = model.getContent();
			storeContent = (MIRStoreContent) storeConfiguration.getContent();

			assert storeContent != null;

			connectionName = getStoreConnectionReference(connection);

			if (clientContent.getClientOfConnection(connectionName) == null) {
				changeConnection = new MIRConnection();
				changeConnection.setName(connectionName);
				changeConnection.addClientContent(clientContent);
				changeConnection.addSupplierStoreContent(storeContent);
			}

			// store type 2 is a file store
			fileDataSet = connection.getStoreType() == 2;

			//process class and store container metadata
			for (MIRConnectionPackage connectionPackage : connection.getConnectionPackages()) {
				// schema element replication starts
				name = getSchemaName(connectionPackage);

				// store model package
				dataPackage = storeConfiguration.getDataPackage(name);

				// Missing packages are created per schema name: a database schema for store type
				// 0, a file directory for type 2; other store types throw.
				if (dataPackage == null) {
					switch (connection.getStoreType()) {
						case 0:
							dataPackage = new MIRDatabaseSchema();
							break;
						case 2:
							dataPackage = new MIRFileDirectory();
							break;
						default:
							throw new MIRException(ETLLIB.ERR_UNSUPPORTED_STORE_CONNECTION_TYPE.getMessage(connection.getPath())); // missing
																													// connection
																													// store
																													// type
																													// implementation
					}
					assert dataPackage != null;
					dataPackage.setName(getSchemaName(connectionPackage));
					storeConfiguration.addDataPackage(dataPackage);
				}

				// The converter is built per package from the store's data store version.
				dataStoreVersion = MIRDataTypeLib.getDataStore(storeConfiguration);
				converter = getDataTypeConverter(dataStoreVersion);

				// Both classifiers and type 75 namespace elements of the package are copied into
				// the store package.
				for (MIRClassifier classifier : connectionPackage.getClassifiers()) {
					updateConnectedClass(storeConfiguration, dataPackage, converter, classifier, fileDataSet);
				}
				for (MIRNamespaceElement namespaceElement : connectionPackage.getNamespaceElements()) {
					if (namespaceElement.isInstanceOf((short) 75)) {
						updateConnectedClass(storeConfiguration, dataPackage, converter,
								(MIRClassifier) namespaceElement, fileDataSet);
					}
				}
			}
		}

		/**
		 * Ensures classifier maps, resolves and parses the expressions of every transformation
		 * (type 79) collected from the model, then removes empty packages and store connections.
		 */
		public void processTransformationTask(MIRDiModel document, CallStackEntry parent) throws MIRException {
			MIRContent content = document.getContent();
			ensureTransformationClassifierMaps(document);
			
			// 79 = transformation object type
			ObjectCollector coll = new ObjectCollector( new short[] {79});
			coll.collect(document);

			Iterator it = coll.getObjects().iterator();

			while (it.hasNext()) {
				MIRTransformation transformation = (MIRTransformation) it.next();
				processTransformationExpressions(content, transformation, parent);
			}
			cleanUpEmptyStoreConnections(document);
		}
		

		/*
		 * This function updates the store of the connection objects 
		 * by traversing through the graph model to detect the  correct
		 * store under the analyzed transformation.
		 */

		private void updateParserTransformationStore(MIRStoreConnection connection) throws MIRException {
			MIRContent content = connection.getRootModel().getContent();
			MIRStoreModel parserStoreModel = null;
			MIRClassifier classifier = null;
			// Only the first package's first classifier is examined, and only when its parent is
			// of type 220.
			MIRConnectionPackage mircp = connection.getConnectionPackageCount() > 0 ? connection.getConnectionPackages().first() : null;
			if (mircp != null) {
				classifier = mircp.getClassifierCount() > 0 ? mircp.getClassifiers().first() : null;
			}
			if (classifier != null) {
				MIR_Object holder = null;
				MIR_Object transformation = classifier.getParent();
				// 220 = connected transformation object type
				if (transformation.isInstanceOf((short) 220)) {
					// Reader connections walk upstream from the first input data set through first
					// sources until a type 251 transformation; writer connections walk downstream
					// through destinations and first outgoing maps until a type 260 one.
					if (connection.getNativeType().equals("__MITI_BRIDGE_TRANSPORT_READER_CONNECTION__")) {

						MIRConnectedTransformation mirct = (MIRConnectedTransformation) transformation;
						MIRTransformationDataSet xds = mirct.getInputTransformationDataSets().first();
						if (xds != null) {
							MIRClassifierMap classifierMap = xds.getDestinationOfClassifierMap();
							
							while (classifierMap != null) { 
								classifier = classifierMap.getSourceClassifiers().first();
								if (classifier == null) {
									break;
								}
								transformation = classifier.getParent();
								// 251 = reader transformation object type
								if (transformation.isInstanceOf((short) 251)) {
									holder = transformation;
									break;
								}
								classifierMap = classifier.getDestinationOfClassifierMap();
							}
						}
					} else if (connection.getNativeType().equals("__MITI_BRIDGE_TRANSPORT_WRITER_CONNECTION__")) {
						MIRConnectedTransformation mirct = (MIRConnectedTransformation) transformation;
						MIRTransformationDataSet xds = mirct.getOutputTransformationDataSets().first();
						if (xds != null) {
							MIRClassifierMap classifierMap = xds.getSourceOfClassifierMaps().first();
							
							while (classifierMap != null) { 
								classifier = classifierMap.getDestinationClassifier();
								if (classifier == null) {
									break;
								}
								transformation = classifier.getParent();
								// 260 = writer transformation object type
								if (transformation.isInstanceOf((short) 260)) {
									holder = transformation;
									break;
								}
								classifierMap = classifier.getSourceOfClassifierMaps().first();
							}
							
						}
					}
					
					// The found transformation's first connection data set leads, through its
					// package, to its store connection and to the store model the content connects
					// to; the transport connection then has its native type cleared and is updated
					// like a regular one of that store.
					if (holder != null) {
						MIRStoreConnection transportConnection = null;
						MIRConnectionDataSet xds = ((MIRConnectedTransformation)holder).getConnectionDataSets().first();
						if (xds != null) {
							MIRConnectionPackage cpkg = xds.getConnectionPackage();
							if (cpkg != null) {
								transportConnection  = cpkg.getStoreConnection();
							}
						}
						if (transportConnection != null) {
							MIRConnection connection2 = content.getClientOfConnection(TreeProcessor.getStoreConnectionReference(transportConnection));
							if (connection2 != null) {
								MIRStoreContent msc = connection2.getSupplierStoreContent();
								if (msc != null) { 
									parserStoreModel = (MIRStoreModel) msc.getModel();
								}
							}
						}
						
						if (parserStoreModel != null) {
							connection.setNativeType(""); 
							updateConnectedStore(connection, parserStoreModel);
						}
					}
				}
			}

		}

		/*
		 * Locate all relevant store connections and make sure that the store of the store_connection 
		 * is duly updated by traversing through the graph model to detect the 
		 * correct store under the analyzed transformation.
		 */
		protected void updateConnectedStores(MIRModel current) throws MIRException {
			// Regular client connections are updated with the store model they supply; transport
			// reader and writer connections are set aside and handled after all others.
			ArrayList transportReaderWriterConnections = new ArrayList();

			SortedSet clientOfConnections = current.getContent().getClientOfConnections();
			Iterator itConnection = clientOfConnections.iterator(); 

			while (itConnection.hasNext()) {
				MIRConnection clientConnection= (MIRConnection)itConnection.next();
				MIRStoreConnection storeConnection = current.getStoreConnection(clientConnection.getName());

				// Client connections without a store connection of the same name in the model are
				// skipped.
				if (storeConnection == null) {
					continue;
				}	

				/* 
				 * Special handling for transport reader and writer connections
				 */
				if (storeConnection.getNativeType().equals("__MITI_BRIDGE_TRANSPORT_READER_CONNECTION__")
						|| storeConnection.getNativeType().equals("__MITI_BRIDGE_TRANSPORT_WRITER_CONNECTION__")) {
					transportReaderWriterConnections.add(storeConnection);
					continue;
				}


				MIRStoreModel addressedStoreModel = null;
				MIRStoreContent msc = clientConnection.getSupplierStoreContent();
				if (msc != null) { 
					addressedStoreModel = (MIRStoreModel) msc.getModel();
					if (addressedStoreModel != null) { 
						updateConnectedStore(storeConnection, addressedStoreModel);
					}
				}
			}
			
			Iterator iterTransportReaderWriterConnection = transportReaderWriterConnections.iterator();
			/*
			 * Special handling for transport reader and writer connections
			 */
			while (iterTransportReaderWriterConnection.hasNext()) {
				MIRStoreConnection connection = (MIRStoreConnection) iterTransportReaderWriterConnection.next();
				
				updateParserTransformationStore(connection);
			}		
		}
		
		/*
		 *  Clean up empty packages
		 *  Clean up empty store connections
		 */

		private void cleanUpEmptyStoreConnections(MIRModel current) {
			// Deletion is deferred to a list so the store connection set is not changed while it
			// is iterated.
			ArrayList deletableObjects = new ArrayList();
			
			MIRContent content = current.getRootModel().getContent();
			SortedSet storeConnections = current.getStoreConnections();

			Iterator it = storeConnections.iterator(); 

			while (it.hasNext()) {
				MIRStoreConnection storeConnection = (MIRStoreConnection)it.next();
				
				/*
				 * Delete packages which refer to no namespace elements, classifiers and imported namespace elements
				 */
				Object[] objects = storeConnection.getConnectionPackages().toArray();
				for (int i = 0, l = objects.length; i < l; i++) {
					MIRConnectionPackage connectionPackage = (MIRConnectionPackage) objects[i]; 
					// Packages holding no classifiers, namespace elements or imported namespace
					// elements are deleted at once.
					if (connectionPackage.getClassifierCount() +
							connectionPackage.getNamespaceElementCount() +
							connectionPackage.getImportedNamespaceElementCount() == 0)
						connectionPackage.delete();
				}
				
				boolean isEmptyStoreConnection = storeConnection.getStereotype().equals("Empty");
				if (storeConnection.getConnectionPackageCount() == 0 && storeConnection.getConnectionElementCount() == 0) {
					// An empty store connection is kept only when stereotyped Empty in a type 278
					// content; a connection that is not empty loses the Empty stereotype.
					if (!isEmptyStoreConnection || !content.isInstanceOf((short) 278)) {  
						deletableObjects.add(content.getClientOfConnection(TreeProcessor.getStoreConnectionReference(storeConnection)));
						deletableObjects.add(storeConnection);
					} 
				}
				else if (isEmptyStoreConnection)
				
				{
					storeConnection.setStereotype("");
				
				}
			}
			
			it = deletableObjects.iterator();
			
			while (it.hasNext()) {
				MIR_Object obj = (MIR_Object) it.next();
				// The client connection may be missing, leaving a null in the list.
				if (obj == null) {
					continue;
				}
				
				obj.delete();
			}
		}
	}

    /**
     * Worker that builds the runtime models reachable from one executable design, starting from a
     * call stack that holds only that design.
     */
    public static class RuntimeProcessor extends ModelProcessor
    {
        protected DesignTreeEmbedding imvEmbedder;
        /**
         * Design whose runtime tree this worker builds; it is also recorded as executing each
         * runtime reached through call steps.
         */
        protected MIRDiDesignContent imvExecDsgnContent;
        protected CallStackEntry imvCallStack;
        /**
         * Per-worker summarizer over a MIRMixCache of the processor's mix manager, used only for
         * runtime summary links.
         */
        protected EtlSummarizer imvSummarizer;
        
        public RuntimeProcessor(DesignTreeProcessor aProcessor, 
        		DesignTreeEmbedding anEmbedder, 
        		TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> aRuntimeParameters, 
        		ArrayList<MIRParameterFinder> anFinders, 
				int aThreadId, 
				MIRDirectoryStructureModel aDirectory,
				TreeMap<String, MIRStoreModel> aStoreModels, 
				MIRDiDesignContent anExecDsgnContent,
				CallStackEntry aCallStack)
        {
        	// aThreadId reaches ModelProcessor as the parser type; processRuntimes passes
        	// imvParserType here.
        	super(aProcessor, aRuntimeParameters, anFinders, aThreadId, aDirectory, aStoreModels);
        	
        	imvEmbedder = anEmbedder;
        	imvExecDsgnContent = anExecDsgnContent;
        	imvCallStack = aCallStack;

        	imvSummarizer = 
        			new EtlSummarizer(
        					MIRLogger.getLogger(), 
        					new MIRMixCache(aProcessor.imvMixManager), 
        					true, 
        					!aProcessor.imvBuildUltimateSummary);
        }
    	
        @Override
    	public void run()
    	{
    		try
    		{
                // A MIRException is printed and not rethrown, so throwFailure sees only unchecked
                // failures.
                processRuntime(0, imvExecDsgnContent, imvCallStack);
    		}
    		catch (MIRException e)
    		{
    			e.printStackTrace();
    		}
    	}

        /**
         * Walks the '/' separated embedding path through container steps.
         * @return the embedded call step the path leads to, or null.
         */
        private MIREmbeddedCallStep getCallStep(MIRDiModel model, MIRDiEmbedding anEmbedding)
        {
        	// Worked case: Box/Call walks container step Box, then returns call step Call inside
        	// it. A missing step ends the walk with null; a step that is neither container nor
        	// call leaves the current level unchanged for the next token.
        	MIREmbeddedCallStep rt = null;
        	MIRContainerStep cntr = null;
			EscapedStringTokenizer aTokeniser = 
					new EscapedStringTokenizer(anEmbedding.getName(), '/', '\\');
			for (
					String nextToken = aTokeniser.getNextToken();
					nextToken != null;
					nextToken = aTokeniser.getNextToken())
			{
				if(cntr == null)
				{
					MIRActivityStep aActivityStep = model.getActivityStep(nextToken);
					if(aActivityStep == null)return rt;
					if(aActivityStep.isInstanceOf((short) 315))
					{
						cntr = (MIRContainerStep) aActivityStep;
					}
					else if(aActivityStep.isInstanceOf((short) 313))
					{
						return (MIREmbeddedCallStep) aActivityStep;
					}
				}
				else
				{
					MIRActivityStep aActivityStep = cntr.getActivityStep(nextToken);
					if(aActivityStep == null)return rt;
					if(aActivityStep.isInstanceOf((short) 315))
					{
						cntr = (MIRContainerStep) aActivityStep;
					}
					else if(aActivityStep.isInstanceOf((short) 313))
					{
						return (MIREmbeddedCallStep) aActivityStep;
					}
				}
			}
			return rt;
        }

        /**
         * Walks the '/' separated embedding path through embedded call transformations.
         * @return the call transformation the path leads to, or null.
         */
        private MIRCallTransformation getCallTransformation(MIRDiModel model, MIRDiEmbedding anEmbedding)
        {
        	// Same walk over transformations: type 320 descends, type 257 is returned.
        	MIRCallTransformation rt = null;
        	MIREmbeddedCallTransformation cntr = null;
			EscapedStringTokenizer aTokeniser = 
					new EscapedStringTokenizer(anEmbedding.getName(), '/', '\\');
			for (String nextToken = aTokeniser.getNextToken(); 
					nextToken != null; 
					nextToken = aTokeniser.getNextToken())
			{
				if(cntr == null)
				{
					MIRTransformation aTransformation = model.getTransformation(nextToken);
					if(aTransformation == null)return rt;
					if(aTransformation.isInstanceOf((short) 320))
					{
						cntr = (MIREmbeddedCallTransformation) aTransformation;
					}
					else if(aTransformation.isInstanceOf((short) 257))
					{
						return (MIRCallTransformation) aTransformation;
					}
				}
				else
				{
					MIRTransformation aTransformation = cntr.getTransformation(nextToken);
					if(aTransformation == null)return rt;
					if(aTransformation.isInstanceOf((short) 320))
					{
						cntr = (MIREmbeddedCallTransformation) aTransformation;
					}
					else if(aTransformation.isInstanceOf((short) 257))
					{
						return (MIRCallTransformation) aTransformation;
					}
				}
			}
			return rt;
        }
        
        /**
         * Walks the '.' separated embedding path through SQL queries.
         * @return the called query table the path leads to, or null.
         */
        private MIRQueryTable getCallQueryTable(MIRDiModel model, MIRDiEmbedding anEmbedding)
        {
        	// Worked case: Q.Sub.T starts at query Q (type 318), descends into sub-query Sub and
        	// returns Sub's call query table T, the first token that is not a sub-query. A first
        	// token that is not a query gives null.
        	MIRQueryTable rt = null;
        	MIRSqlQuery cntr = null;
        	EscapedStringTokenizer aTokeniser = 
					new EscapedStringTokenizer(anEmbedding.getName(), '.', '\\');
        	for(
					String nextToken = aTokeniser.getNextToken();
					nextToken != null;
					nextToken = aTokeniser.getNextToken())
        	{
        		if(cntr == null)
        		{
        			MIRTransformation aTransformation = model.getTransformation(nextToken);
        			if(aTransformation == null)return rt;
        			if(aTransformation.isInstanceOf((short) 318))
        			{
        				cntr = (MIRSqlQuery) aTransformation;
        			}
        			else return rt;
        		}
        		else
        		{
        			MIRSqlQuery aSqlQuery = cntr.getSubSqlQuery(nextToken);
        			if(aSqlQuery == null)
        			{
        				return cntr.getCallQueryTable(nextToken);
        			}
        			else
        			{
						cntr = aSqlQuery;
        			}
        		}
        	}
        	return rt;
        }

        /**
         * Walks the '.' separated embedding path through SQL queries.
         * @return the reusable mapping query the path leads to, or null.
         */
        private MIRSqlQuery getCallSqlQuery(MIRDiModel model, MIRDiEmbedding anEmbedding)
        {
        	// Descends through sub-queries while tokens match and returns the deepest query
        	// reached, but only when its native type is REUSABLEMAPPING.
        	MIRSqlQuery rt = null;
        	MIRSqlQuery cntr = null;
        	EscapedStringTokenizer aTokeniser = 
					new EscapedStringTokenizer(anEmbedding.getName(), '.', '\\');
        	for(
					String nextToken = aTokeniser.getNextToken();
					nextToken != null;
					nextToken = aTokeniser.getNextToken())
        	{
        		if(cntr == null)
        		{
        			MIRTransformation aTransformation = model.getTransformation(nextToken);
        			if(aTransformation == null)return rt;
        			if(aTransformation.isInstanceOf((short) 318))
        			{
        				cntr = (MIRSqlQuery) aTransformation;
        			}
        			else return rt;
        		}
        		else
        		{
        			MIRSqlQuery aSqlQuery = cntr.getSubSqlQuery(nextToken);
        			if(aSqlQuery == null)
        			{
        				break;
        			}
        			else
        			{
						cntr = aSqlQuery;
        			}
        		}
        	}
        	
        	if(cntr != null)
        	{
        		if(!cntr.getNativeType().equals("REUSABLEMAPPING"))
        		{
        			cntr = null;
        		}
        	}
        	return cntr;
        }
        
        /**
         * Creates the runtime of the embedded design and embeds it into the given runtime content.
         * @param aRuntimeContent client runtime content
         * @param anEmbedding embedding to process
         * @param aCallStack current call stack
         * @throws MIRException 
         */
        private void processRuntimeWithEmbedding(
        		MIRDiRuntimeContent aRuntimeContent, 
        		MIRDiEmbedding anEmbedding, 
        		CallStackEntry aCallStack
        		) throws MIRException 
        {
            MIRDiDesignContent supplierContent = anEmbedding.getSupplierDiDesignContent();
        	MIRDiModel anEtlModel = (MIRDiModel) imvProcessor.loadModel(supplierContent);
        	
        	// A callee already on the call stack is not expanded again, which stops recursive
        	// designs.
        	if(aCallStack.findByModel(anEtlModel) == null)
    		{
        		ETLLIB.MSG_PROCESS_RT_TASK.log(supplierContent.getPath(), supplierContent.getPath());
    			// The callee's runtime is built on a new stack entry below aCallStack, then its
    			// own embeddings are expanded into it, depth first.
    			MIRDiRuntimeContent runtimeContent = createRuntime(new CallStackEntry(anEtlModel, anEmbedding, aCallStack));
    			// Recursive part to create embeddings
    	        MIRDiModel clientModel = (MIRDiModel) imvProcessor.loadModel(aRuntimeContent);
    	        for(
    	        		MIRDiEmbedding anSubEmbedding : 
    	        			supplierContent.getClientOfDiEmbeddings())
    	        {
    	        	// Only embeddings whose path leads to a call transformation, call query table
    	        	// or reusable query in the callee are followed.
    	        	if(
    	    			   getCallTransformation(anEtlModel, anSubEmbedding) != null
    	    			|| getCallQueryTable(anEtlModel, anSubEmbedding) != null
    	    			|| getCallSqlQuery(anEtlModel, anSubEmbedding) != null
    	    			)
    	    		{
        	        	processRuntimeWithEmbedding(
    	    	        		runtimeContent, 
    	    	        		anSubEmbedding, 
    	    	        		new CallStackEntry(anEtlModel, anEmbedding, aCallStack)
    	    	        		);
    	    		}
    	        }
    	        
                // The embedding path is looked up in the caller's runtime model to find where the
                // callee's runtime goes.
                MIRCallTransformation anCallTransforamtion = getCallTransformation(clientModel, anEmbedding);
                MIRQueryTable aCallQueryTable = getCallQueryTable(clientModel, anEmbedding);
                MIRSqlQuery aCallSqlQuery = getCallSqlQuery(clientModel, anEmbedding);
                if(anCallTransforamtion != null)
                {
                	imvEmbedder.embedRuntime(aRuntimeContent, runtimeContent, anCallTransforamtion);
                }
                else if(aCallQueryTable != null)
                {
                	imvEmbedder.embedRuntime(aRuntimeContent, runtimeContent, aCallQueryTable);
                }
                else if(aCallSqlQuery != null)
                {
                	imvEmbedder.embedRuntime(aRuntimeContent, runtimeContent, aCallSqlQuery);
                }
                else
                {
                	ETLLIB.ERR_UNSUPPORTED_EMBEDDING.log(anEmbedding.getPath());
                }
                
                // After embedding, the temporary runtime's model, design link and content are
                // deleted, so only the caller's runtime holds the callee's copy.
                runtimeContent.getModel().delete();
                runtimeContent.removeDiDesignContent();
                runtimeContent.delete();
     		}
        }
        
        /**
         * Count of runtimes created, printed by execute.
         */
        static int smvRntmCounter = 0;
		/**
		 * Creates a runtime content and model for the design model of the call stack entry.
		 * @param aCallStack
		 * @return MIRDiRuntimeContent 
		 * @throws MIRException
		 */
		private MIRDiRuntimeContent createRuntime(CallStackEntry aCallStack) throws MIRException 
		{
	        smvRntmCounter++;
			MIRDiDesignContent supplierContent = (MIRDiDesignContent) aCallStack.getModel().getContent();
			MIRDiRuntimeContent runtimeContent = new MIRDiRuntimeContent();
			// Runtime contents are named by the embedding path, for example Main.Step1.
			runtimeContent.setName(aCallStack.getPathByEmbedding());
			setLastModificationTime(imvDirectory, supplierContent, runtimeContent);
			// The native type becomes the design's native type followed by execution, when the
			// design has one.
			if (!supplierContent.getNativeType().isEmpty())
				runtimeContent.setNativeType(supplierContent.getNativeType() + " execution");
			supplierContent.addDiRuntimeContent(runtimeContent);
			// A separate copy of the design is converted by RuntimeCreator and then deleted; if no
			// runtime model comes back, the content is returned without a model.
			MIRDiModel anEtlModel = (MIRDiModel) imvProcessor.loadModelNoCache(supplierContent);
			MIRDiModel runtimeModel = RuntimeCreator.createRuntime(anEtlModel);
			anEtlModel.delete();
			if (runtimeModel == null)
			{
				return runtimeContent;
			}
			runtimeModel.setName(runtimeContent.getName());
			runtimeContent.addModel(runtimeModel);
			MIRMetadataOrigin metadataOrigin = runtimeModel.getMetadataOrigin();
			if (metadataOrigin != null)
			{
				// The profile is set only when it is zero or more.
				int profileId = getModelProfileId(runtimeModel);
				if (profileId >= 0)
					metadataOrigin.setProfileId(profileId);
			}
			
			// clear native ids of all elements in the runtime model
			runtimeModel.depthTraversal(new MIR_Object.MIRTraversalOperation() 
			{
				@Override
				public void pre_process(MIRObject anElement, boolean anIsComposite) 
				{
					// Objects of type 0 get an empty native id.
					if (anElement.isInstanceOf((short) 0))
					{
						((MIRElement) anElement).setNativeId("");
					}
				}
				@Override
				public void post_process(MIRObject aContainer) 
				{
				}
				@Override
				public boolean traverse(MIRObject anElement) throws MIRException 
				{
					return true;
				}
			});
			
			// Each connection of the design content is copied for the runtime content, with the
			// same store content as supplier.
			for (MIRConnection connection : supplierContent.getClientOfConnections())
			{
				// reown connection
				MIRConnection newConnection = new MIRConnection(connection);
				newConnection.setName(newConnection.getName());
				newConnection.addClientContent(runtimeContent);
				newConnection.addSupplierStoreContent(connection.getSupplierStoreContent());
			}
			// Order: creation hook, expression resolution and parsing on this runtime's call
			// stack, completion hook, embedded connections, connected stores, unused columns,
			// undefined-parameter log, usage.
			imvProcessor.onRuntimeModelCreated(runtimeModel);
			processTransformationTask(runtimeModel, aCallStack);
			imvProcessor.onRuntimeCompleted(runtimeModel, aCallStack);
			processEmbeddedTransformationConnections(runtimeModel.getContent(), (MIREmbeddedTransformation) null, aCallStack);
			updateConnectedStores(runtimeModel);
			cleanUpUnusedColumns(runtimeModel);
			logUndefinedParameters(runtimeModel);
			processUsage(runtimeModel);
			return runtimeContent;
		}

		/**
		 * The value of a used parameter as the runtime pass resolves it along the call stack, where a
		 * runtime definition wins over a design one. A name that nothing there defines is resolved
		 * through the embeddings that the runtime pass embeds, as a callee's used parameters are
		 * carried into its client's runtime: the first that resolves it gives the value.
		 * @return the value, or null when nothing defines the name
		 */
		private String resolveRecordedValue(String aName, CallStackEntry aCallStack) throws MIRException
		{
			MIRDiModel anEtlModel = aCallStack.getModel();
			MIRParameterDefinition aRuntimeParameterDefenitionContainer = 
					imvProcessor.resolveRuntimeParameter(anEtlModel, aName, aCallStack);
			MIRParameterDefinition aParameterDefenitionContainer = 
					imvProcessor.resolveDesignParameter(anEtlModel, aName, aCallStack);
			
			if(aRuntimeParameterDefenitionContainer != null)
			{
				return getParameterValue(
						aRuntimeParameterDefenitionContainer, 
						aParameterDefenitionContainer);
			}
			else if(aParameterDefenitionContainer != null)
			{
				return getParameterValue(
						aParameterDefenitionContainer, 
						aParameterDefenitionContainer);
			}
			// A new entry links itself below the stack, which the resolution of this level reads:
			// the link is put back afterwards.
			CallStackEntry aNext = aCallStack.getNext();
			String aValue = null;
			// Only embeddings that lead to a call transformation, call query table or reusable
			// query are searched, and the first match wins; callees already on the stack are
			// skipped, which ends the recursion.
			for (MIRDiEmbedding anEmbedding : ((MIRDiDesignContent) anEtlModel.getContent()).getClientOfDiEmbeddings())
			{
				if (getCallTransformation(anEtlModel, anEmbedding) == null
						&& getCallQueryTable(anEtlModel, anEmbedding) == null
						&& getCallSqlQuery(anEtlModel, anEmbedding) == null)
					continue;
				MIRDiModel aSupplierModel = (MIRDiModel) imvProcessor.loadModel(anEmbedding.getSupplierDiDesignContent());
				if (aCallStack.findByModel(aSupplierModel) == null)
					aValue = resolveRecordedValue(aName, new CallStackEntry(aSupplierModel, anEmbedding, aCallStack));
				if (aValue != null)
					break;
			}
			aCallStack.imvNext = aNext;
			return aValue;
		}

		/**
		 * Finds or creates the runtime matching the current parameter values and
		 * registers it as executed by the given content, then walks the call steps.
		 */
		private void processRuntime(int aTabCounter, MIRDiDesignContent aContent, CallStackEntry aCallStack) throws MIRException
		{
			MIRDiRuntimeContent runtimeContent = null;
			
			MIRDiModel anEtlModel = aCallStack.getModel();
			MIRDiDesignContent supplierContent = (MIRDiDesignContent) anEtlModel.getContent();
			// Locks the design content so that finding, creating and registering its runtime all
			// happen under one lock. Two workers reaching the same design cannot both miss the
			// lookup and both create a runtime. The call-step walk below runs after the lock is
			// released, so workers whose designs call each other never wait on each other.
			synchronized (supplierContent) {
				// A design without transformations gets no runtime and is not registered, but its
				// call steps below are still walked.
				if(anEtlModel.getTransformationCount() > 0)
				{
					// A stored runtime is reused when every recorded parameter value equals the
					// value resolved now as the runtime pass resolves it, and a name that resolves
					// to nothing is compared against the empty string. A runtime with no recorded
					// values always matches.
					for (MIRDiRuntimeContent aDiRuntimeContent : supplierContent.getDiRuntimeContents())
					{
						// Worked case: runtime R recorded DB=Sales and DB now resolves to Hr, so R
						// mismatches and the next runtime is tried; a new one is created if none
						// matches. A runtime with no recorded list matches at once.
						ArrayList<ParamValue> params = imvRuntimeParameters.getOrDefault(aDiRuntimeContent, new ArrayList<ParamValue>());
						boolean aMisMatch = false;
						for (ParamValue param : params) 
						{
							String aValue = resolveRecordedValue(param.getName(), aCallStack);
							aMisMatch = !param.getValue().equals(aValue == null ? "" : aValue);
							
							if(aMisMatch)break;
						}
						
						if(!aMisMatch)
						{
							runtimeContent = aDiRuntimeContent;
							break;
						}
					}
					if(runtimeContent == null)
					{
						ETLLIB.MSG_PROCESS_RT_TASK.log(supplierContent.getPath(), supplierContent.getPath());
	
						// For a new runtime, embeddings leading to call transformations, call
						// query tables or reusable queries are built and embedded into it.
						runtimeContent = createRuntime(aCallStack);
						
	                    for(
	                    		MIRDiEmbedding anEmbedding : 
	                    			supplierContent.getClientOfDiEmbeddings()
		                    					)
	                    {
	                    	if(
	                    			getCallTransformation(anEtlModel, anEmbedding) != null
	                    			|| getCallQueryTable(anEtlModel, anEmbedding) != null
	                    			|| getCallSqlQuery(anEtlModel, anEmbedding) != null
	                    			)
	                		{
	    	                	processRuntimeWithEmbedding(
	    	                			runtimeContent, 
	    	                			anEmbedding, 
	    	                			aCallStack
	    	                			);
	                		}
	                    }
	                    MIRDiModel runtimeModel = (MIRDiModel) runtimeContent.getModel();
	                    // A runtime without a model is left as createRuntime returned it.
	                    if (runtimeContent.getModel() != null)
	                    {
							if (imvProcessor.imvBuildRuntimeSummary)
								imvSummarizer.buildSummaryLinks(runtimeModel);
							ArrayList<ParamValue> aUsedParamValues = new ArrayList<ParamValue>();
							for (MIRUsedParameter aParam : runtimeModel.getUsedParameters())
							{
								aUsedParamValues.add(new ParamValue(aParam.getName(), aParam.getValue()));
							}
							// Records the runtime's used parameter values for later reuse checks.
							imvRuntimeParameters.put(runtimeContent, aUsedParamValues);
						
							String aRuntimeName = aCallStack.getPathByEmbedding();
							if(aRuntimeName.compareTo(runtimeContent.getName()) < 0)
							{
								runtimeContent.setName(aRuntimeName);
							}
							// Inputs are removed before saving when enabled; the in-memory model
							// is then deleted, and later reuse checks rely on the recorded
							// parameter values.
							if (imvProcessor.imvRemoveInput)
							{
								removeInputs(runtimeModel);
							}
							imvProcessor.saveModel(runtimeContent);
							runtimeContent.getModel().delete();
	                    }
					}
					// The design that started this worker (aContent) is recorded once as executing
					// the runtime, whether found or created.
					if(!aContent.containsExecutedDiRuntimeContent(runtimeContent))
		                {
	                		aContent.addExecutedDiRuntimeContent(runtimeContent);
		                }
				}
			}
                // Each call step whose callee is not already on the stack is processed recursively
                // with aContent still as executor; a failure is printed and the walk continues
                // with the next embedding.
                for (MIRDiEmbedding anEmbedding:supplierContent.getClientOfDiEmbeddings())
                {
        			if(getCallStep(anEtlModel, anEmbedding) != null)
            		{
                		MIRDiDesignContent anSuppierDesign = anEmbedding.getSupplierDiDesignContent();
                		try {
                        	MIRDiModel supplierModel = (MIRDiModel) imvProcessor.loadModel(anSuppierDesign);
                        	if(aCallStack.findByModel(supplierModel) == null)
                    		{
                                processRuntime(aTabCounter++, aContent, new CallStackEntry(supplierModel, anEmbedding, aCallStack));
                    		}
                    	}catch (Exception e)
                    	{
                    		e.printStackTrace();
                    	}
            		}
                }				
		}
    }
    
    /**
     * Worker that resolves and parses one design model in place and saves it.
     */
    public static class DesignProcessor extends ModelProcessor
    {
        protected MIRDiModel imvDiModel;
        protected CallStackEntry imvCallStack;
        
        public DesignProcessor(
        		DesignTreeProcessor aProcessor, 
        		DesignTreeEmbedding anEmbedder, 
        		TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue> > aRuntimeParameters, 
        		ArrayList<MIRParameterFinder> anFinders, 
				int aThreadId, 
				MIRDirectoryStructureModel aDirectory,
				TreeMap<String, MIRStoreModel> aStoreModels, 
				MIRDiModel anDiModel, 
				CallStackEntry aCallStack) 
        {
        	super(aProcessor, aRuntimeParameters, anFinders, aThreadId, aDirectory, aStoreModels);
        	
        	imvDiModel = anDiModel;
        	imvCallStack = aCallStack;
        }
        
		@Override
    	public void run()
    	{
    		try
    		{
    			processModel();
    		}
    		catch (MIRException e)
    		{
    			e.printStackTrace();
    		}
    	}
		
		/**
		 * Order: expressions, connected stores, usage, saving of the design content, then deletion
		 * of the in-memory model.
		 */
		private void processModel() throws MIRException
		{
			processTransformationTask(imvDiModel, imvCallStack);
			updateConnectedStores(imvDiModel);
			DesignTreeProcessor.processUsage(imvDiModel);
			imvProcessor.saveModel(imvDiModel.getContent());
			imvDiModel.delete();
		}
    }
}
