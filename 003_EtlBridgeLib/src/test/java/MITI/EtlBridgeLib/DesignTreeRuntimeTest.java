/*
 * Checks the runtime contents that DesignTreeProcessor.execute() creates for executable designs
 * and for the workflow steps that run mappings. The tests cover parameter values put into SQL and
 * operations, summary links from target columns back to store columns, reuse of runtimes on a
 * later execute, expansion of callees at their call sites, and the effect of options. directory()
 * must run first in each test, because it sets the mix manager, directory and folder that
 * design(), workflow() and processor() use. The builders chain reader SQ, expression EXP and
 * writer W inside a model; then the designs are saved, the processor runs, and each runtime is
 * loaded back from its file and checked.
 */
package MITI.EtlBridgeLib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.*;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.server.services.common.LogEvent;
import MITI.summary.EtlSummarizer;
import MITI.util.log.MIRLogger;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The runtimes that execute() builds for executable designs. */
class DesignTreeRuntimeTest
{
	/**
	 * Base folder of the test. directory() opens a mix manager on a subfolder of it, so a second
	 * directory in the same test saves apart from the first.
	 */
	@TempDir
	Path imvFolder;

	MIRMixManager imvMix;
	MIRDirectoryStructureModel imvDirectory;
	MIRFolder imvDesignFolder;

	/**
	 * Creates directory DIR with folder F for designs and store SRC, whose schema named "" holds
	 * table CUSTOMER(ID, NAME). No store TGT is created, so the writers' target tables appear only
	 * in their SQL.
	 */
	void directory(String theFolder)
	{
		imvMix = new MIRMixManager(null, imvFolder.resolve(theFolder).toFile());
		imvDirectory = new MIRDirectoryStructureModel();
		imvDirectory.setName("DIR");
		imvDirectory.setModificationTime(MIRDate.getCurrentDate());
		imvDesignFolder = new MIRFolder();
		imvDesignFolder.setName("F");
		imvDirectory.addFolderContentUniqueName(imvDesignFolder);
		MIRStoreContent aStore = new MIRStoreContent();
		aStore.setName("SRC");
		imvDirectory.addConnectionStoreContent(aStore);
		MIRStoreModel aModel = new MIRStoreModel();
		aModel.setName("SRC");
		aStore.addModel(aModel);
		MIRDatabaseSchema aSchema = new MIRDatabaseSchema();
		aSchema.setName("");
		aModel.addDataPackage(aSchema);
		table(aSchema, "CUSTOMER", "ID", "NAME");
	}

	static void table(MIRPackage theSchema, String theName, String... theColumns)
	{
		MIRClass aTable = new MIRClass();
		aTable.setName(theName);
		theSchema.addNamespaceElement(aTable);
		short aPosition = 1;
		for (String aName : theColumns)
		{
			MIRAttribute aColumn = new MIRAttribute();
			aColumn.setName(aName);
			aColumn.setPosition(aPosition++);
			aTable.addFeature(aColumn);
		}
	}

	MIRDiDesignContent design(String theName, MIRDiModel theModel, boolean isExecutable)
	{
		MIRDiDesignContent aContent = new MIRDiDesignContent();
		aContent.setName(theName);
		aContent.setNativeType("Mapping");
		// The tests expect an executable design to get a runtime named after itself, while the
		// non-executable M_SALES and M_MAIN get only runtimes named after the workflow steps that
		// run them.
		aContent.setExecutable(isExecutable);
		imvDesignFolder.addFolderContentUniqueName(aContent);
		theModel.setName(theName);
		aContent.addModel(theModel);
		return aContent;
	}

	/**
	 * Features get positions from 1 in the order given, and the set becomes an input or an output
	 * of its owner.
	 */
	static MIRTransformationDataSet dataSet(MIRTransformation theOwner, boolean isInput, String theName, String... theFeatures)
	{
		MIRTransformationDataSet aSet = new MIRTransformationDataSet();
		aSet.setName(theName);
		short aPosition = 1;
		for (String aName : theFeatures)
		{
			MIRTransformationDataAttribute anAttribute = new MIRTransformationDataAttribute();
			anAttribute.setName(aName);
			anAttribute.setPosition(aPosition++);
			aSet.addFeature(anAttribute);
		}
		if (isInput)
			theOwner.addInputTransformationDataSet(aSet);
		else
			theOwner.addOutputTransformationDataSet(aSet);
		return aSet;
	}

	/** Maps the features of the same name, or the first source feature. */
	static MIRClassifierMap map(MIRClassifier theSource, MIRClassifier theDestination)
	{
		MIRClassifierMap aMap = new MIRClassifierMap();
		aMap.addSourceClassifier(theSource);
		aMap.addDestinationClassifier(theDestination);
		for (MIRFeature aFeature : theDestination.getFeatures())
		{
			MIRFeature aSource = theSource.getFeature(aFeature.getName());
			MIRFeatureMap aFeatureMap = new MIRFeatureMap();
			// A destination feature with no namesake in the source is fed from the source's first
			// feature by position. Every builder here uses ID and NAME on both sides, so the names
			// match.
			aFeatureMap.addSourceFeature(aSource != null ? aSource : theSource.getFeatureByPosition().get(0));
			aFeatureMap.addDestinationFeature(aFeature);
			aMap.addFeatureMap(aFeatureMap);
		}
		return aMap;
	}

	/** @return the output of reader SQ, which runs theSql through theConnection */
	static MIRTransformationDataSet reader(MIRDiModel theModel, String theConnection, String theSql)
	{
		MIRReaderTransformation aReader = new MIRReaderTransformation();
		aReader.setName("SQ");
		aReader.setConnectionName(theConnection);
		aReader.addDiModel(theModel);
		MIRTransformationDataSet aRead = dataSet(aReader, false, "OUT", "ID", "NAME");
		// The query map has a destination but no source classifier, so the table it reads is named
		// only in theSql. The tests expect each runtime to link the reader's columns to that
		// table's columns.
		MIRClassifierMap aQuery = new MIRClassifierMap();
		aQuery.setOperation(theSql);
		aQuery.addDestinationClassifier(aRead);
		aReader.addClassifierMap(aQuery);
		return aRead;
	}

	/** @return the output of EXP, which upper-cases NAME and is fed by theSource unless null */
	static MIRTransformationDataSet expression(MIRDiModel theModel, MIRClassifier theSource)
	{
		MIRExpressionTransformation anExpression = new MIRExpressionTransformation();
		anExpression.setName("EXP");
		anExpression.addDiModel(theModel);
		MIRTransformationDataSet anIn = dataSet(anExpression, true, "IN", "ID", "NAME");
		MIRTransformationDataSet anOut = dataSet(anExpression, false, "OUT", "ID", "NAME");
		MIRClassifierMap aMap = map(anIn, anOut);
		anExpression.addClassifierMap(aMap);
		// NAME's feature map loses its direct source and gets the operation UPPER(NAME) instead,
		// so only the operation's text connects IN.NAME to OUT.NAME. ID keeps its direct link.
		MIRFeatureMap anUpper = anOut.getFeature("NAME").getDestinationOfFeatureMap();
		anUpper.removeSourceFeature(anIn.getFeature("NAME"));
		anUpper.setOperation("UPPER(NAME)");
		// Null leaves IN unfed, as in the callees, whose input comes from the call site.
		if (theSource != null)
			theModel.addClassifierMap(map(theSource, anIn));
		return anOut;
	}

	/** W writes theTable through TGT, fed by theSource. */
	static void writer(MIRDiModel theModel, String theTable, MIRClassifier theSource)
	{
		MIRWriterTransformation aWriter = new MIRWriterTransformation();
		// Every writer is named W and writes through connection TGT. Its insert map has the write
		// input as source and no destination, because the table is named only in the SQL.
		aWriter.setName("W");
		aWriter.setConnectionName("TGT");
		aWriter.addDiModel(theModel);
		MIRTransformationDataSet aWrite = dataSet(aWriter, true, "IN", "ID", "NAME");
		MIRClassifierMap anInsert = new MIRClassifierMap();
		anInsert.setOperation("INSERT INTO " + theTable + " (ID, NAME) VALUES (?, ?)");
		anInsert.addSourceClassifier(aWrite);
		aWriter.addClassifierMap(anInsert);
		theModel.addClassifierMap(map(theSource, aWrite));
	}

	/** @return the output of call transformation theName, fed by theSource */
	static MIRTransformationDataSet call(MIRDiModel theModel, String theName, MIRClassifier theSource)
	{
		// Creates data sets INPUT and OUTPUT. The callee itself is attached by embed(), using the
		// call's name as the site, e.g. CALL_FX.
		MIRCallTransformation aCall = new MIRCallTransformation();
		aCall.setName(theName);
		aCall.addDiModel(theModel);
		theModel.addClassifierMap(map(theSource, dataSet(aCall, true, "INPUT", "ID", "NAME")));
		return dataSet(aCall, false, "OUTPUT", "ID", "NAME");
	}

	static void embed(MIRDiDesignContent theClient, String theSite, MIRDiDesignContent theCallee)
	{
		// The site name matches the calling transformation or step. The tests name parameter
		// contexts site.callee, e.g. CALL_FX.M_FX.
		MIRDiEmbedding anEmbedding = new MIRDiEmbedding();
		anEmbedding.setName(theSite);
		theClient.addClientOfDiEmbedding(anEmbedding);
		anEmbedding.addSupplierDiDesignContent(theCallee);
	}

	static MIRParameterDefinition parameter(String theName, String theValue)
	{
		MIRParameterDefinition aDefinition = new MIRParameterDefinition();
		aDefinition.setName(theName);
		aDefinition.setValue(theValue);
		return aDefinition;
	}

	/** @return workflow theName whose steps S_1, S_2, ... run theMapping with theParameter valued theValues in turn */
	MIRDiDesignContent workflow(String theName, MIRDiDesignContent theMapping, String theParameter, String... theValues)
	{
		MIRDiModel aFlow = new MIRDiModel();
		MIRDiDesignContent aRun = design(theName, aFlow, true);
		// Each value i gives a step S_i, a context S_i.<mapping> that defines the parameter, and
		// an embedding at site S_i. For example, values 0.92 and 0.95 for M_MAIN give contexts
		// S_1.M_MAIN with 0.92 and S_2.M_MAIN with 0.95, and the test expects runtimes WF.S_1 and
		// WF.S_2.
		for (int i = 1; i <= theValues.length; i++)
		{
			MIREmbeddedCallStep aStep = new MIREmbeddedCallStep();
			aStep.setName("S_" + i);
			aStep.addDiModel(aFlow);
			MIRParameterContext aContext = new MIRParameterContext();
			aContext.setName("S_" + i + "." + theMapping.getName());
			aContext.addParameterDefinition(parameter(theParameter, theValues[i - 1]));
			aFlow.addParameterContext(aContext);
			embed(aRun, "S_" + i, theMapping);
		}
		return aRun;
	}

	DesignTreeProcessor processor(String theOptions)
	{
		ArrayList<MIRParameterFinder> aFinders = new ArrayList<MIRParameterFinder>();
		// Group 1 is the parameter name, so $$MIN_ID matches with group MIN_ID. The name ends at
		// the first character that is not a letter, digit or underscore.
		aFinders.add(new MIRParameterFinder("\\$\\$(\\w+)"));
		return new DesignTreeProcessor(MIRLogger.getLogger(), imvMix, aFinders, 10, imvDirectory, theOptions);
	}

	/** @return the summary link of the target column: "operation <- [store.table.column, ...]" */
	static String summary(MIRDiModel theModel, String theTable, String theColumn)
	{
		ObjectCollector aMaps = new ObjectCollector(new short[] { 490 });
		aMaps.collect(theModel);
		for (Object aMap : aMaps.getObjects())
			for (MIRFeatureMap aLink : ((MIRClassifierMap) aMap).getFeatureMaps())
				if (EtlSummarizer.SUMMARY_MAP_TYPE.equals(((MIRClassifierMap) aMap).getNativeType()) && aLink.getDestinationFeature().getClassifier().getName().equals(theTable) && aLink.getName().equals(theColumn))
				{
					// A sorted set, so the sources print in a stable order and a column reached
					// twice appears once.
					Set<String> aSources = new TreeSet<String>();
					for (MIRFeature aSource : aLink.getSourceFeatures())
						aSources.add(aSource.getClassifier().getConnectionPackage().getStoreConnection().getName() + "." + aSource.getClassifier().getName() + "." + aSource.getName());
					return aLink.getOperation() + " <- " + aSources;
				}
		// Returns null when no summary link matches.
		return null;
	}

	@Test
	void runtimeResolvesTheParameterLinksTheWriterAndIsReused() throws Exception
	{
		directory("");
		MIRDiModel aMapping = new MIRDiModel();
		// SQ reads CUSTOMER where ID > $$MIN_ID, EXP upper-cases NAME, and W writes CUSTOMER_COPY.
		// The mapping's own default for MIN_ID is 0.
		writer(aMapping, "CUSTOMER_COPY", expression(aMapping, reader(aMapping, "SRC", "SELECT ID, NAME FROM CUSTOMER WHERE ID > $$MIN_ID")));
		aMapping.addParameterDefinition(parameter("MIN_ID", "0"));
		MIRDiDesignContent aLoad = design("M_LOAD", aMapping, true);
		// the workflow runs M_LOAD with MIN_ID = 100
		MIRDiDesignContent aRun = workflow("WF_LOAD", aLoad, "MIN_ID", "100");
		imvMix.saveModel(aLoad);
		imvMix.saveModel(aRun);

		DesignTreeProcessor aProcessor = processor("");
		aProcessor.execute();

		// There are two runtimes: M_LOAD, for the executable mapping with the default 0, and
		// WF_LOAD.S_1, run by the workflow with 100.
		assertEquals(2, aLoad.getDiRuntimeContents().size());
		for (MIRDiRuntimeContent aRuntime : aLoad.getDiRuntimeContents())
		{
			boolean isCalled = aRun.containsExecutedDiRuntimeContent(aRuntime);
			assertEquals(isCalled ? "WF_LOAD.S_1" : "M_LOAD", aRuntime.getName());
			assertEquals("Mapping execution", aRuntime.getNativeType());
			// Each runtime is executed by exactly one of the two designs: the workflow executes
			// the step's runtime, and the mapping executes its own.
			assertTrue(aLoad.containsExecutedDiRuntimeContent(aRuntime) != isCalled);
			// read back from its file
			MIRDiModel aModel = (MIRDiModel) imvMix.loadModel(aRuntime);
			String aValue = isCalled ? "100" : "0";
			assertEquals(aValue, aModel.getUsedParameter("MIN_ID").getValue());
			MIRClassifierMap aQuery = aModel.getTransformation("SQ").getClassifierMaps().first();
			// The description holds the SQL with the value put in, e.g. "... WHERE ID > 100" for
			// the step, and the query map gets an expression.
			assertEquals("SELECT ID, NAME FROM CUSTOMER WHERE ID > " + aValue, aQuery.getDescription());
			assertNotNull(aQuery.getExpression());
			assertEquals("ID <- [SRC.CUSTOMER.ID]", summary(aModel, "CUSTOMER_COPY", "ID"));
			String aName = summary(aModel, "CUSTOMER_COPY", "NAME");
			assertTrue(aName.matches(".*UPPER\\(NAME\\).* <- \\[SRC.CUSTOMER.NAME\\]"), aName);
			// In the runtime, EXP has no input data sets, yet the summary still reaches
			// CUSTOMER.NAME through UPPER(NAME).
			assertEquals(0, aModel.getTransformation("EXP").getInputTransformationDataSetCount());
			// Each runtime loses its model here. The next execute() still ends with two runtimes,
			// so it reuses them instead of adding copies.
			aRuntime.removeModel();
		}

		aProcessor.execute();
		assertEquals(2, aLoad.getDiRuntimeContents().size());
		// a new processor has recorded no values: the runtimes match as they are
		processor("").execute();
		assertEquals(2, aLoad.getDiRuntimeContents().size());
	}

	@Test
	void parametersResolvePastATaskVariableAndACycleStaysInTheText() throws Exception
	{
		directory("");
		MIRDiModel aMapping = new MIRDiModel();
		MIRTransformationDataSet anOut = expression(aMapping, reader(aMapping, "SRC", "SELECT ID, NAME FROM CUSTOMER WHERE ID > $$LOW"));
		anOut.getFeature("NAME").getDestinationOfFeatureMap().setOperation("CONCAT('$$RUN', '$$SUFFIX')");
		writer(aMapping, "CUSTOMER_COPY", anOut);
		aMapping.addParameterDefinition(parameter("SUFFIX", "_X"));
		// LOW and HIGH refer to each other; the expected SQL keeps $$LOW as written.
		aMapping.addParameterDefinition(parameter("LOW", "$$HIGH"));
		aMapping.addParameterDefinition(parameter("HIGH", "$$LOW"));
		// $$RUN is a task variable of the mapping
		MIRConnectionDataSet aVariables = new MIRConnectionDataSet();
		MIRConnectionDataAttribute aRun = new MIRConnectionDataAttribute();
		aRun.setName("RUN");
		aVariables.addFeature(aRun);
		aMapping.addVariableConnectionDataSet(aVariables);
		MIRDiDesignContent aLoad = design("M_LOAD", aMapping, true);
		imvMix.saveModel(aLoad);

		processor("").execute();

		// Expected results: $$SUFFIX becomes _X, $$RUN stays as the variable it names, and the SQL
		// keeps $$LOW from the cycle.
		MIRDiModel aModel = (MIRDiModel) imvMix.loadModel(aLoad.getDiRuntimeContents().first());
		assertEquals("CONCAT('$$RUN', '_X')", aModel.getTransformation("EXP").getOutputTransformationDataSet("OUT").getFeature("NAME").getDestinationOfFeatureMap().getOperation());
		assertEquals("SELECT ID, NAME FROM CUSTOMER WHERE ID > $$LOW", aModel.getTransformation("SQ").getClassifierMaps().first().getOperation());
	}

	@Test
	void aRuntimeMadeForANewValueKeepsItsOwnFile() throws Exception
	{
		directory("");
		MIRDiModel aMapping = new MIRDiModel();
		writer(aMapping, "SALES_COPY", reader(aMapping, "SRC", "SELECT ID, NAME FROM CUSTOMER WHERE ID > $$MIN_AMT"));
		// M_SALES is not executable; only step S_1 of WF_DAILY runs it.
		MIRDiDesignContent aSales = design("M_SALES", aMapping, false);
		MIRDiDesignContent aDaily = workflow("WF_DAILY", aSales, "MIN_AMT", "500");
		imvMix.saveModel(aSales);
		imvMix.saveModel(aDaily);
		DesignTreeProcessor aProcessor = processor("");
		aProcessor.execute();
		((MIRDiModel) imvMix.loadModel(aDaily)).getParameterContext("S_1.M_SALES").getParameterDefinition("MIN_AMT").setValue("750");
		// The step's value changes from 500 to 750 and the same processor runs again. The expected
		// list keeps the runtime for 500 and adds a second one with the same name, WF_DAILY.S_1.
		imvMix.saveModel(aDaily);
		aProcessor.execute();

		List<String> aQueries = new ArrayList<String>();
		for (MIRDiRuntimeContent aRuntime : aSales.getDiRuntimeContents())
			aQueries.add(aRuntime.getName() + ": " + ((MIRDiModel) imvMix.loadModel(aRuntime)).getTransformation("SQ").getClassifierMaps().first().getDescription());
		assertEquals(List.of("WF_DAILY.S_1: SELECT ID, NAME FROM CUSTOMER WHERE ID > 500", "WF_DAILY.S_1: SELECT ID, NAME FROM CUSTOMER WHERE ID > 750"), aQueries);
	}

	@Test
	void aParameterUsedOnlyInTheCalleeTellsRuntimesApart() throws Exception
	{
		directory("");
		MIRDiModel aFx = new MIRDiModel();
		// FX_RATE appears only in M_FX, which M_MAIN calls at CALL_FX. The workflow gives the rate
		// to M_MAIN's contexts, yet each step must get its own runtime with its rate in the
		// summary, e.g. (NAME * 0.92).
		expression(aFx, null).getFeature("NAME").getDestinationOfFeatureMap().setOperation("NAME * $$FX_RATE");
		MIRDiDesignContent aConvert = design("M_FX", aFx, false);
		MIRDiModel aMain = new MIRDiModel();
		writer(aMain, "CUSTOMER_COPY", call(aMain, "CALL_FX", reader(aMain, "SRC", "SELECT ID, NAME FROM CUSTOMER")));
		MIRDiDesignContent aMainDesign = design("M_MAIN", aMain, false);
		embed(aMainDesign, "CALL_FX", aConvert);
		MIRDiDesignContent aRun = workflow("WF", aMainDesign, "FX_RATE", "0.92", "0.95");
		for (MIRDiDesignContent aDesign : List.of(aConvert, aMainDesign, aRun))
			imvMix.saveModel(aDesign);

		processor("").execute();

		List<String> aSummaries = new ArrayList<String>();
		for (MIRDiRuntimeContent aRuntime : aMainDesign.getDiRuntimeContents())
			aSummaries.add(aRuntime.getName() + ": " + summary((MIRDiModel) imvMix.loadModel(aRuntime), "CUSTOMER_COPY", "NAME"));
		assertEquals(List.of("WF.S_1: (NAME * 0.92) <- [SRC.CUSTOMER.NAME]", "WF.S_2: (NAME * 0.95) <- [SRC.CUSTOMER.NAME]"), aSummaries);
	}

	/** @return each runtime of theDesign: its name, the summary of CUSTOMER_COPY.NAME without parentheses and its recorded theParameter */
	List<String> runtimes(MIRDiDesignContent theDesign, String theParameter) throws Exception
	{
		List<String> aRuntimes = new ArrayList<String>();
		for (MIRDiRuntimeContent aRuntime : theDesign.getDiRuntimeContents())
		{
			MIRDiModel aModel = (MIRDiModel) imvMix.loadModel(aRuntime);
			MIRUsedParameter aUsed = aModel.getUsedParameter(theParameter);
			// Parentheses are removed so that "(NAME * 2)" compares as "NAME * 2". A parameter
			// with no recorded use prints as null.
			aRuntimes.add(aRuntime.getName() + ": " + summary(aModel, "CUSTOMER_COPY", "NAME").replaceAll("[()]", "") + " " + theParameter + "=" + (aUsed == null ? null : aUsed.getValue()));
		}
		return aRuntimes;
	}

	@Test
	void aSecondExecuteResolvesFormulasAgainAndReusesWhatIsTheSame() throws Exception
	{
		directory("");
		MIRDiModel aMapping = new MIRDiModel();
		writer(aMapping, "CUSTOMER_COPY", expression(aMapping, reader(aMapping, "SRC", "SELECT ID, NAME FROM CUSTOMER")));
		aMapping.getTransformation("EXP").getOutputTransformationDataSets().first().getFeature("NAME").getDestinationOfFeatureMap().setOperation("NAME * $$RATE");
		aMapping.addParameterDefinition(parameter("RATE", "2"));
		MIRDiDesignContent aLoad = design("M", aMapping, true);
		imvMix.saveModel(aLoad);
		DesignTreeProcessor aProcessor = processor("");
		aProcessor.execute();
		((MIRDiModel) imvMix.loadModel(aLoad)).getParameterDefinition("RATE").setValue("3");
		imvMix.saveModel(aLoad);
		aProcessor.execute();
		assertEquals(List.of("M: NAME * 2 <- [SRC.CUSTOMER.NAME] RATE=2", "M: NAME * 3 <- [SRC.CUSTOMER.NAME] RATE=3"), runtimes(aLoad, "RATE"));

		// a callee's parameter given by the client's context
		directory("embedded");
		MIRDiModel aFx = new MIRDiModel();
		expression(aFx, null).getFeature("NAME").getDestinationOfFeatureMap().setOperation("NAME * $$FX_RATE");
		aFx.addParameterDefinition(parameter("FX_RATE", "1"));
		MIRDiDesignContent aConvert = design("M_FX", aFx, false);
		MIRDiModel anOrders = new MIRDiModel();
		writer(anOrders, "CUSTOMER_COPY", call(anOrders, "CALL_FX", reader(anOrders, "SRC", "SELECT ID, NAME FROM CUSTOMER")));
		// The context named CALL_FX.M_FX overrides M_FX's default of 1 with 0.92. A second execute
		// without changes leaves one runtime, and changing the context to 0.95 adds a second.
		MIRParameterContext aContext = new MIRParameterContext();
		aContext.setName("CALL_FX.M_FX");
		aContext.addParameterDefinition(parameter("FX_RATE", "0.92"));
		anOrders.addParameterContext(aContext);
		MIRDiDesignContent anOrd = design("M_ORD", anOrders, true);
		embed(anOrd, "CALL_FX", aConvert);
		imvMix.saveModel(aConvert);
		imvMix.saveModel(anOrd);
		aProcessor = processor("");
		aProcessor.execute();
		aProcessor.execute();
		assertEquals(List.of("M_ORD: NAME * 0.92 <- [SRC.CUSTOMER.NAME] FX_RATE=0.92"), runtimes(anOrd, "FX_RATE"));
		((MIRDiModel) imvMix.loadModel(anOrd)).getParameterContext("CALL_FX.M_FX").getParameterDefinition("FX_RATE").setValue("0.95");
		imvMix.saveModel(anOrd);
		aProcessor.execute();
		assertEquals(List.of("M_ORD: NAME * 0.92 <- [SRC.CUSTOMER.NAME] FX_RATE=0.92", "M_ORD: NAME * 0.95 <- [SRC.CUSTOMER.NAME] FX_RATE=0.95"), runtimes(anOrd, "FX_RATE"));
	}

	@Test
	void calleeRuntimeIsEmbeddedAtTheCallSites() throws Exception
	{
		directory("");
		MIRDiModel anInner = new MIRDiModel();
		expression(anInner, null);
		MIRDiDesignContent anUpper = design("M_INNER", anInner, false);
		MIRDiModel aCallee = new MIRDiModel();
		call(aCallee, "INNER", expression(aCallee, null));
		MIRDiDesignContent anUp = design("M_UP", aCallee, false);
		embed(anUp, "INNER", anUpper);

		MIRDiModel aClient = new MIRDiModel();
		// M_CLIENT reaches M_UP twice: through call transformation MPL, and through query RM of
		// native type REUSABLEMAPPING, whose output is a query table. M_UP in turn calls M_INNER
		// at site INNER.
		MIRTransformationDataSet aCalled = call(aClient, "MPL", reader(aClient, "SRC", "SELECT ID, NAME FROM CUSTOMER"));
		MIRSqlQuery aQuery = new MIRSqlQuery();
		aQuery.setName("RM");
		aQuery.setNativeType("REUSABLEMAPPING");
		aQuery.addDiModel(aClient);
		MIRTransformationDataSet aQueryIn = dataSet(aQuery, true, "IN", "ID", "NAME");
		MIRQueryTable aQueryOut = new MIRQueryTable();
		aQueryOut.setName("OUT");
		for (String aName : List.of("ID", "NAME"))
		{
			MIRTransformationDataAttribute anAttribute = new MIRTransformationDataAttribute();
			anAttribute.setName(aName);
			aQueryOut.addFeature(anAttribute);
		}
		aQuery.addOutputTransformationDataSet(aQueryOut);
		aClient.addClassifierMap(map(aCalled, aQueryIn));
		writer(aClient, "CUSTOMER_COPY", aQueryOut);
		MIRDiDesignContent aLoad = design("M_CLIENT", aClient, true);
		embed(aLoad, "MPL", anUp);
		embed(aLoad, "RM", anUp);
		imvMix.saveModel(anUpper);
		imvMix.saveModel(anUp);
		imvMix.saveModel(aLoad);

		processor("").execute();

		MIRDiModel aModel = (MIRDiModel) imvMix.loadModel(aLoad.getDiRuntimeContents().first());
		// Both sites become embedded call transformations that hold INNER as one too. The query
		// site's name is prefixed with the client's name, giving M_CLIENT.RM.
		for (String aSite : List.of("MPL", "M_CLIENT.RM"))
			assertTrue(((MIREmbeddedCallTransformation) aModel.getTransformation(aSite)).getTransformation("INNER") instanceof MIREmbeddedCallTransformation, aSite);
		// EXP of M_UP and of M_INNER at each of the two sites
		String aName = summary(aModel, "CUSTOMER_COPY", "NAME");
		assertEquals(4, aName.split("UPPER\\(").length - 1, aName);
		// All four upper-casings lead back to the one source column.
		assertTrue(aName.endsWith(" <- [SRC.CUSTOMER.NAME]"), aName);
	}

	@Test
	void viewLineageFromLoadingIsKeptInTheSavedStore() throws Exception
	{
		directory("");
		// ORDERS and the view V_REGION_SALES join the store, and an operation in the same schema
		// holds the view's SQL.
		MIRStoreContent aStore = imvDirectory.getConnectionStoreContents().first();
		MIRDataPackage aSchema = ((MIRStoreModel) aStore.getModel()).getDataPackage("");
		table(aSchema, "ORDERS", "CUSTOMER_ID", "AMOUNT");
		table(aSchema, "V_REGION_SALES", "NAME", "AMOUNT");
		MIROperation aView = new MIROperation();
		aView.setName("V_REGION_SALES_SQL");
		aView.setSemantics("CREATE VIEW V_REGION_SALES AS SELECT C.NAME, O.AMOUNT FROM CUSTOMER C JOIN ORDERS O ON O.CUSTOMER_ID = C.ID");
		aSchema.addNamespaceElement(aView);
		// a design reads the view, so the store is connected and saved
		MIRDiModel aReport = new MIRDiModel();
		reader(aReport, "SRC", "SELECT NAME, AMOUNT FROM V_REGION_SALES");
		design("M_REPORT", aReport, false);

		processor("").execute();

		// The store is read from its saved file, so the view's column links must have been written
		// there.
		MIRStoreModel aSaved = (MIRStoreModel) imvMix.readFile(imvMix.getFile(aStore));
		MIRClassifier aSavedView = (MIRClassifier) aSaved.getDataPackage("").getNamespaceElement("V_REGION_SALES");
		for (String aColumn : List.of("ORDERS.AMOUNT", "CUSTOMER.NAME"))
		{
			MIRFeature aSource = aSavedView.getFeature(aColumn.split("\\.")[1]).getDestinationOfFeatureMap().getSourceFeatures().first();
			// Each view column is fed by the source column named in the view's SELECT: NAME from
			// CUSTOMER and AMOUNT from ORDERS.
			assertEquals(aColumn, aSource.getClassifier().getName() + "." + aSource.getName());
		}
	}

	/**
	 * M_A copies CUSTOMER into TGT.CUSTOMER_COPY with NAME upper-cased; M_B archives the copy with
	 * an undefined parameter.
	 *
	 * @return the summaries of the two targets' NAME and the count of EXP's inputs
	 */
	String chain(String theOptions, List<String> theLog) throws Exception
	{
		// The options text names the subfolder, so the two chain() calls of one test save to
		// different folders.
		directory(theOptions);
		MIRDiModel aCopy = new MIRDiModel();
		writer(aCopy, "CUSTOMER_COPY", expression(aCopy, reader(aCopy, "SRC", "SELECT ID, NAME FROM CUSTOMER")));
		MIRDiDesignContent aCopier = design("M_A", aCopy, true);
		MIRDiModel anArchive = new MIRDiModel();
		// M_B reads CUSTOMER_COPY, the table M_A writes, through TGT, and MAX_ID has no definition
		// anywhere.
		writer(anArchive, "ARCHIVE", reader(anArchive, "TGT", "SELECT ID, NAME FROM CUSTOMER_COPY WHERE ID < $$MAX_ID"));
		MIRDiDesignContent anArchiver = design("M_B", anArchive, true);
		imvMix.saveModel(aCopier);
		imvMix.saveModel(anArchiver);
		MIRLogger aLogger = MIRLogger.getLogger();
		Thread aCaller = Thread.currentThread();
		// The global logger is swapped for one that records each event as "[code] text", with the
		// prefix "pool " when the event comes from a thread other than the caller's. The finally
		// block restores the original logger so later tests log normally.
		MIRLogger.setLogger(new MIRLogger(aLogger.getLevel())
		{
			protected synchronized void record(LogEvent theEvent)
			{
				theLog.add((Thread.currentThread() == aCaller ? "" : "pool ") + "[" + theEvent.getCode() + "] " + theEvent.getText());
			}
		});
		try
		{
			processor(theOptions).execute();
		}
		finally
		{
			MIRLogger.setLogger(aLogger);
		}
		aCopy = (MIRDiModel) imvMix.loadModel(aCopier.getDiRuntimeContents().first());
		anArchive = (MIRDiModel) imvMix.loadModel(anArchiver.getDiRuntimeContents().first());
		return summary(aCopy, "CUSTOMER_COPY", "NAME") + ", " + summary(anArchive, "ARCHIVE", "NAME") + ", "
				+ aCopy.getTransformation("EXP").getInputTransformationDataSetCount();
	}

	@Test
	void optionsBuildTheUltimateSummaryRunOnThreadsAndLogUndefinedParameters() throws Exception
	{
		List<String> aLog = new ArrayList<String>();
		String aResult = chain("-ppus -ri", aLog);
		// the archive's NAME is summarized as what M_A writes into CUSTOMER_COPY; -ri keeps EXP's input
		assertTrue(aResult.matches(".*UPPER\\(NAME\\).* <- \\[SRC.CUSTOMER.NAME\\], .*UPPER\\(NAME\\).* <- \\[TGT.CUSTOMER_COPY.NAME\\], 1"), aResult);
		// Both messages are expected: one naming the design by its path F/M_B/M_B, and one naming
		// MAX_ID.
		assertTrue(aLog.containsAll(List.of(ETLLIB.MSG_UNDEFINED_VARIABLES.getMessage("F/M_B/M_B"), ETLLIB.MSG_UNDEFINED_VARIABLE.getMessage("MAX_ID"))), aLog.toString());

		List<String> aPoolLog = new ArrayList<String>();
		// Adding -ppmt must give the same result, with the undefined-variable message now coming
		// from a thread other than the caller's.
		assertEquals(aResult, chain("-ppus -ri -ppmt", aPoolLog));
		assertTrue(aPoolLog.contains("pool " + ETLLIB.MSG_UNDEFINED_VARIABLE.getMessage("MAX_ID")), aPoolLog.toString());
	}
}
