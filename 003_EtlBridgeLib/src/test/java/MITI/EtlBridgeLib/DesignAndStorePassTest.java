/*
 * Checks that DesignTreeProcessor.execute() turns a design's reader SQL into links to its store,
 * fills the store, sets the contents' times and saves every model through the mix manager, and
 * that processStoreModel drops empty tables and packages. Each saved model is checked as read back
 * from its file. An overriding saveModel records describe() of the model at save time, and read()
 * compares that record with what a second mix manager parses. describe() reduces a model to sorted
 * lines of paths, attribute values and in-model links, so two models compare by content.
 */
package MITI.EtlBridgeLib;

import static org.junit.jupiter.api.Assertions.*;

import MITI.MIRException;
import MITI.bridges.profiles.ProfileIds;
import MITI.sdk.*;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;
import java.io.File;
import java.nio.file.Path;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** execute() runs the design and store passes over models kept by a mix manager. */
class DesignAndStorePassTest
{
	static final MIRLogger QUIET = new MIRLogger(0);

	/**
	 * JUnit gives each test a new empty folder, so the files saved in one test never meet another
	 * test's files.
	 */
	@TempDir
	Path imvFolder;

	/**
	 * Builds a data set with features ID and NAME at positions 1 and 2. The i-th given type goes
	 * to the i-th feature, and types past the second are ignored, so dataSet("IN") leaves both
	 * features untyped.
	 */
	static MIRTransformationDataSet dataSet(String theName, MIRType... theTypes)
	{
		MIRTransformationDataSet aSet = new MIRTransformationDataSet();
		aSet.setName(theName);
		String[] aNames = { "ID", "NAME" };
		for (int i = 0; i < aNames.length; i++)
		{
			MIRTransformationDataAttribute aFeature = new MIRTransformationDataAttribute();
			aFeature.setName(aNames[i]);
			aFeature.setPosition((short) (i + 1));
			aSet.addFeature(aFeature);
			if (i < theTypes.length)
				aFeature.addType(theTypes[i]);
		}
		return aSet;
	}

	/**
	 * Adds to the store a derived type named after its data type, so a design column typed with it
	 * points at a type the store already holds.
	 */
	static MIRDerivedType type(MIRStoreModel theStore, String theDataType, int theLength)
	{
		MIRDerivedType aType = new MIRDerivedType();
		aType.setName(theDataType);
		aType.setDataType(theDataType);
		aType.setLength(theLength);
		theStore.addType(aType);
		return aType;
	}

	@Test
	void executeParsesTheDesignUpdatesTheStoreAndSavesAll() throws Exception
	{
		// Store content SRC has a model with an ODBC system type and a metadata origin; the checks
		// later expect the store pass to set that origin's profile id.
		MIRDirectoryStructureModel aDirectory = new MIRDirectoryStructureModel();
		MIRStoreContent aStoreContent = new MIRStoreContent();
		aStoreContent.setName("SRC");
		aDirectory.addConnectionStoreContent(aStoreContent);
		MIRStoreModel aStore = new MIRStoreModel();
		aStore.setName("SRC");
		aStore.setSystemType("ODBC");
		aStore.addMetadataOrigin(new MIRMetadataOrigin());
		aStoreContent.addModel(aStore);
		// the design's columns are typed with the store's types: the store pass merges the copies
		MIRDerivedType aInteger = type(aStore, "INTEGER", 10), aVarchar = type(aStore, "VARCHAR", 40);

		MIRDiDesignContent aDesignContent = new MIRDiDesignContent();
		aDesignContent.setName("Job");
		// a content without a time takes its folder's
		MIRFolder aFolder = new MIRFolder();
		aFolder.setName("Sales");
		aFolder.setLastModificationTime(new MIRDate(1000));
		aDirectory.addFolderContentUniqueName(aFolder);
		aFolder.addFolderContentUniqueName(aDesignContent);
		MIRDiModel aDesign = new MIRDiModel();
		aDesign.setName("Job");
		aDesignContent.addModel(aDesign);

		// Reader READ reads through connection SRC. Its query map has SQL and a destination but no
		// source classifier, and the checks below expect execute() to turn it into a connection
		// data set CUSTOMER that feeds OUT.
		MIRReaderTransformation aReader = new MIRReaderTransformation();
		aReader.setName("READ");
		aReader.setConnectionName("SRC");
		aReader.addDiModel(aDesign);
		MIRTransformationDataSet aRead = dataSet("OUT", aInteger, aVarchar);
		aReader.addOutputTransformationDataSet(aRead);
		MIRClassifierMap aQuery = new MIRClassifierMap();
		aQuery.setOperation("SELECT ID, NAME FROM CUSTOMER WHERE ID > 10");
		aReader.addClassifierMap(aQuery);
		aQuery.addDestinationClassifier(aRead);

		MIRExpressionTransformation aExpression = new MIRExpressionTransformation();
		aExpression.setName("EXPR");
		aExpression.addDiModel(aDesign);
		MIRTransformationDataSet aIn = dataSet("IN");
		aExpression.addInputTransformationDataSet(aIn);
		aExpression.addOutputTransformationDataSet(dataSet("OUT"));
		// the reader feeds the expression, so both columns are used
		MIRClassifierMap aFlow = new MIRClassifierMap();
		aDesign.addClassifierMap(aFlow);
		aFlow.addSourceClassifier(aRead);
		aFlow.addDestinationClassifier(aIn);
		for (String aColumn : new String[] { "ID", "NAME" })
		{
			MIRFeatureMap aMap = new MIRFeatureMap();
			aFlow.addFeatureMap(aMap);
			aMap.addSourceFeature(aRead.getFeature(aColumn));
			aMap.addDestinationFeature(aIn.getFeature(aColumn));
		}

		// For each content, holds describe() of its model at the moment of saving, so read() can
		// prove that the file holds exactly what was written.
		Map<MIRContent, List<String>> aSaved = new HashMap<>();
		MIRMixManager aMix = new MIRMixManager(QUIET, imvFolder.toFile());
		new DesignTreeProcessor(QUIET, aMix, new ArrayList<>(), 0, aDirectory, "", DesignTreeProcessor.SqlOverrideType.UNDEFINED)
		{
			@Override
			public void saveModel(MIRContent theContent) throws MIRException
			{
				super.saveModel(theContent);
				aSaved.put(theContent, describe(theContent.getModel()));
			}
		}.execute();

		// A second mix manager parses the saved files, so the checks run on the models as stored
		// instead of on the objects built above.
		MIRMixManager aFresh = new MIRMixManager(QUIET);
		MIRDiModel aJob = (MIRDiModel) read(aFresh, aMix.getFile(aDesignContent), aSaved.get(aDesignContent));
		MIRTransformation aExpr = aJob.getTransformation("EXPR");
		MIRClassifierMap aMap = aExpr.getOutputTransformationDataSet().getDestinationOfClassifierMap();
		assertTrue(aMap.containsSourceClassifier(aExpr.getInputTransformationDataSet()));

		MIRConnectedTransformation aRd = (MIRConnectedTransformation) aJob.getTransformation("READ");
		// The reader's first connection data set is table CUSTOMER from the SQL, in the package
		// named "" of store connection SRC.
		MIRConnectionDataSet aCustomer = aRd.getConnectionDataSets().first();
		assertEquals("CUSTOMER", aCustomer.getName());
		assertSame(aJob.getStoreConnection("SRC").getConnectionPackage(""), aCustomer.getConnectionPackage());
		for (String aColumn : new String[] { "ID", "NAME" })
		{
			assertTrue(aRd.getOutputTransformationDataSet().getFeature(aColumn).getDestinationOfFeatureMap()
				.containsSourceFeature(aCustomer.getFeature(aColumn)), aColumn);
			// Each selected column feeds the reader's output column of the same name and carries
			// no AMBIGUOUS lineage option.
			assertFalse(aCustomer.getFeature(aColumn).hasLineageOption(MIRLineageOptions.AMBIGUOUS), aColumn);
		}
		assertEquals(2, aCustomer.getFeatureCount());
		assertEquals(1, aRd.getClassifierMaps().first().getSourceClassifierCount());
		assertNull(aRd.getClassifierMaps().first().getExpression());
		assertEquals("SRC", aDesignContent.getClientOfConnection("SRC").getSupplierStoreContent().getName());

		MIRStoreModel aSrc = (MIRStoreModel) read(aFresh, aMix.getFile(aStoreContent), aSaved.get(aStoreContent));
		// The saved store has the summary profile id and a table CUSTOMER whose columns keep the
		// design's types: INTEGER, and length 40 for NAME.
		assertEquals(ProfileIds.META_INTEGRATION_ETL_SUMMARY__DATA_STORE, aSrc.getMetadataOrigin().getProfileId());
		MIRClass aTable = (MIRClass) aSrc.getDataPackage("").getNamespaceElement("CUSTOMER");
		assertEquals("INTEGER", aTable.getFeature("ID").getType().getDataType());
		assertEquals(40, aTable.getFeature("NAME").getType().getLength());
		// one derived type per column after the merge, each over a base type
		assertEquals(2, collect(aSrc, 445));
		assertEquals(4, collect(aSrc, 444));

		// The directory gets an import date, and the design content keeps its folder's time of
		// 1000. The store content takes the directory's modification time, and the saved directory
		// file matches the directory in memory.
		assertFalse(aDirectory.getImportDate().isNull());
		assertEquals(1000, aDesignContent.getLastModificationTime().getTime());
		assertEquals(aDirectory.getModificationTime(), aStoreContent.getLastModificationTime());
		assertEquals(describe(aDirectory), describe(aFresh.readFile(aMix.getDirectoryFile())));
	}

	@Test
	void storePassDropsEmptyElementsAndPackages() throws Exception
	{
		// Schema A holds X, a class without features, and Y, which has one attribute; schema B
		// only imports X.
		MIRStoreModel aStore = new MIRStoreModel();
		MIRDatabaseSchema aA = new MIRDatabaseSchema(), aB = new MIRDatabaseSchema();
		aA.setName("A");
		aB.setName("B");
		aStore.addDataPackage(aA);
		aStore.addDataPackage(aB);
		MIRClass aEmpty = new MIRClass(), aTable = new MIRClass();
		aEmpty.setName("X");
		aTable.setName("Y");
		aA.addNamespaceElement(aEmpty);
		aA.addNamespaceElement(aTable);
		aTable.addFeature(new MIRAttribute());
		aB.addImportedNamespaceElement(aEmpty);

		DesignTreeProcessor aProcessor = new DesignTreeProcessor(QUIET, new MIRMixManager(QUIET), new ArrayList<>(), 0, new MIRDirectoryStructureModel());
		// The pass returns false while Y remains, after removing X and then B, which has nothing
		// left. It returns true once the last table is deleted too.
		assertFalse(aProcessor.processStoreModel(aStore));
		assertEquals(List.of(aTable), new ArrayList<>(aA.getNamespaceElements()));
		// B imported only the empty class
		assertEquals(List.of(aA), new ArrayList<>(aStore.getDataPackages()));

		aTable.delete();
		assertTrue(aProcessor.processStoreModel(aStore));
	}

	static int collect(MIRModel theModel, int theType)
	{
		MITI.sdk.util.ObjectCollector aCollector = new MITI.sdk.util.ObjectCollector(new short[] { (short) theType });
		aCollector.collect(theModel);
		return aCollector.getObjects().size();
	}

	/**
	 * Reads a saved file and fails unless its description equals the one recorded when it was
	 * saved.
	 */
	static MIRModel read(MIRMixManager theMix, File theFile, List<String> theSaved) throws MIRException
	{
		MIRModel aModel = theMix.readFile(theFile);
		assertEquals(theSaved, describe(aModel));
		return aModel;
	}

	/** Each object of the model: its typed path, attributes and links inside the model. */
	static List<String> describe(MIRModel theModel) throws MIRException
	{
		// Collects every object reached by a full depth traversal of the model, in visit order.
		// The set is used later to keep only links that stay inside the model.
		Set<MIRObject> aInside = new LinkedHashSet<>();
		theModel.depthTraversal(new MIR_Object.MIRTraversalOperation()
		{
			public void pre_process(MIRObject o, boolean c) { aInside.add(o); }
			public boolean traverse(MIRObject o) { return true; }
			public void post_process(MIRObject o) { }
		});
		List<String> aResult = new ArrayList<>();
		for (MIRObject o : aInside)
		{
			StringBuilder aLine = new StringBuilder(o.getPath(true));
			try
			{
				// Each meta attribute is read by calling its public getter get<Name> through
				// reflection.
				for (MIRMetaAttribute a : o.getMetaClass().getAllAttributes())
					aLine.append(' ').append(a.getName()).append('=').append(o.getClass().getMethod("get" + a.getName()).invoke(o));
				for (MIRMetaLink l : o.getMetaClass().getAllLinks())
				{
					java.lang.reflect.Field f = null;
					// The link's field may be declared in a superclass, so the search climbs the
					// class chain until it finds a field of that name.
					for (Class<?> c = o.getClass(); f == null && c != null; c = c.getSuperclass())
						for (java.lang.reflect.Field g : c.getDeclaredFields())
							if (g.getName().equals(l.getFieldName()))
								f = g;
					f.setAccessible(true);
					Object v = f.get(o);
					// A collection link yields its values, a single link a one-element list, and
					// null an empty list.
					Collection<?> aTargets = v instanceof MITI.sdk.collections.MIRObjectCollection
						? ((MITI.sdk.collections.MIRObjectCollection<?>) v).values() : v == null ? List.of() : List.of(v);
					List<String> aPaths = new ArrayList<>();
					for (Object t : aTargets)
						if (aInside.contains(t))
							aPaths.add(((MIRObject) t).getPath(true));
					// Links that leave the model are dropped and the paths are sorted, so the
					// order inside a collection doesn't change the line.
					Collections.sort(aPaths);
					aLine.append(' ').append(l.getName()).append("->").append(aPaths);
				}
			}
			catch (ReflectiveOperationException e)
			{
				throw new AssertionError(e);
			}
			aResult.add(aLine.toString());
		}
		// Sorting the lines makes the result independent of traversal order, so equal lists mean
		// equal content.
		Collections.sort(aResult);
		return aResult;
	}
}
