/*
 * Tests the static helpers of DesignTreeProcessor that link reader and writer attributes to a
 * shared table, place feature maps between transformation data sets, and fold pass-through input
 * data sets into the maps that feed them. Each test adds transformations to one DI model through
 * add and gives them IN or OUT data sets through dataSet, whose ID and NAME features it then
 * links. It checks which map each call returns, how many sources a map holds, and which element
 * owns it.
 */
package MITI.EtlBridgeLib;

import static org.junit.jupiter.api.Assertions.*;

import MITI.sdk.*;
import org.junit.jupiter.api.Test;

/** The static helpers that link, merge and remove data sets of a DI model. */
class LinkHelpersTest
{
	/**
	 * Every transformation made by add joins this model, and it is the owner the tests expect for
	 * a map between two different transformations.
	 */
	private final MIRDiModel imvModel = new MIRDiModel();

	/**
	 * Generic so the caller keeps the concrete transformation type and can pass it straight to
	 * dataSet.
	 */
	private <T extends MIRTransformation> T add(T theTransformation, String theName)
	{
		theTransformation.setName(theName);
		theTransformation.addDiModel(imvModel);
		return theTransformation;
	}

	/**
	 * The data set comes from DesignAndStorePassTest.dataSet, named IN or OUT, and is attached to
	 * the owner on the input or output side.
	 */
	private static MIRTransformationDataSet dataSet(MIRTransformation theOwner, boolean theInput)
	{
		MIRTransformationDataSet aSet = DesignAndStorePassTest.dataSet(theInput ? "IN" : "OUT");
		if (theInput)
			theOwner.addInputTransformationDataSet(aSet);
		else
			theOwner.addOutputTransformationDataSet(aSet);
		return aSet;
	}

	/**
	 * Links with a null third argument, then sets the feature map's operation, which removeInputs
	 * must carry through or which blocks a merge.
	 */
	private static MIRFeatureMap map(MIRFeature theSource, MIRFeature theTarget, String theOperation)
	{
		MIRFeatureMap aMap = DesignTreeProcessor.linkAttributes(theSource, theTarget, null);
		aMap.setOperation(theOperation);
		return aMap;
	}

	@Test
	void readerAndWriterAttributesShareOneTableAndOneMapPerColumn()
	{
		MIRFeature aId = dataSet(add(new MIRReaderTransformation(), "R"), false).getFeature("ID");
		// The first call makes the map into ID. The second call, with column B, must return that
		// same map, so one reader column keeps one map however many table columns feed it.
		MIRFeatureMap aMap = DesignTreeProcessor.linkReaderAttributes("A", aId);
		assertSame(aMap, DesignTreeProcessor.linkReaderAttributes("B", aId));
		// The generated table is reached from ID's data set through its destination classifier
		// map's first source; both linked columns, A and B, end up in it.
		MIRConnectionDataSet aTable = (MIRConnectionDataSet) aId.getClassifier().getDestinationOfClassifierMap().getSourceClassifiers().first();
		assertEquals("Table", aTable.getName());
		assertEquals(2, aTable.getFeatureCount());
		assertTrue(aMap.containsSourceFeature(aTable.getFeature("B")));

		MIRTransformationDataSet aIn = dataSet(add(new MIRWriterTransformation(), "W"), true);
		MIRFeatureMap aTarget = DesignTreeProcessor.linkWriterAttributes(aIn.getFeature("ID"), "X", null);
		// a second column into the same target joins its map
		assertSame(aTarget, DesignTreeProcessor.linkWriterAttributes(aIn.getFeature("NAME"), "X", null));
		// ID and NAME both feed the one map into table column X, and the writer's input data set
		// is the source of a single classifier map.
		assertEquals(2, aTarget.getSourceFeatureCount());
		assertEquals("Table", aTarget.getDestinationFeature().getClassifier().getName());
		assertEquals(1, aIn.getSourceOfClassifierMapCount());
	}

	@Test
	void linkAttributesPlacesOneMapAndAddsEachSourceOnce()
	{
		MIRTransformationDataSet aOut = dataSet(add(new MIRReaderTransformation(), "R"), false);
		MIRTransformation aExpression = add(new MIRExpressionTransformation(), "E");
		MIRTransformationDataSet aIn = dataSet(aExpression, true);

		// Repeating the same link and then linking a second source into the same target both
		// return the first map, so a source is added only once.
		MIRFeatureMap aMap = DesignTreeProcessor.linkAttributes(aOut.getFeature("ID"), aIn.getFeature("ID"), null);
		assertSame(aMap, DesignTreeProcessor.linkAttributes(aOut.getFeature("ID"), aIn.getFeature("ID"), null));
		assertSame(aMap, DesignTreeProcessor.linkAttributes(aOut.getFeature("NAME"), aIn.getFeature("ID"), null));
		assertEquals(2, aMap.getSourceFeatureCount());
		// A map between a reader and an expression transformation belongs to the model, not to
		// either transformation.
		assertSame(imvModel, aMap.getClassifierMap().getParent());

		// a map between two data sets of one transformation belongs to it
		MIRTransformationDataSet aOut2 = dataSet(aExpression, false);
		assertSame(aExpression, DesignTreeProcessor.linkAttributes(aIn.getFeature("ID"), aOut2.getFeature("ID"), null).getClassifierMap().getParent());
	}

	@Test
	void removeInputsMergesPassThroughInputsOnly() throws Exception
	{
		MIRTransformationDataSet aRead = dataSet(add(new MIRReaderTransformation(), "R"), false);
		MIRTransformation aExpression = add(new MIRExpressionTransformation(), "E");
		MIRTransformationDataSet aIn = dataSet(aExpression, true), aOut = dataSet(aExpression, false);
		MIRTransformation aSort = add(new MIRSortingTransformation(), "S");
		MIRTransformationDataSet aSortIn = dataSet(aSort, true), aSortOut = dataSet(aSort, false);

		// Chain Read→In→Out: for ID the operation sits only on the In→Out step, and for NAME only
		// on the Read→In step, so each merge keeps the one non-empty operation.
		map(aRead.getFeature("ID"), aIn.getFeature("ID"), "");
		map(aRead.getFeature("NAME"), aIn.getFeature("NAME"), "UPPER(NAME)");
		map(aIn.getFeature("ID"), aOut.getFeature("ID"), "ID + 1");
		map(aIn.getFeature("NAME"), aOut.getFeature("NAME"), "");
		// the sorter reads its input with an operation: the input stays
		MIRFeatureMap aSorted = map(aSortIn.getFeature("ID"), aSortOut.getFeature("ID"), "ID + 1");
		// Unlike the expression's maps, the sorter's classifier map gets its own operation here.
		aSorted.getClassifierMap().setOperation("ORDER BY ID");
		MIRFeatureMap aFeed = map(aOut.getFeature("ID"), aSortIn.getFeature("ID"), "");

		// Merges across the whole model. Afterwards Out.ID reads Read.ID with "ID + 1" and
		// Out.NAME reads Read.NAME with "UPPER(NAME)".
		DesignTreeProcessor.removeInputs(imvModel);

		assertEquals(0, aExpression.getInputTransformationDataSetCount());
		MIRFeatureMap aId = aOut.getFeature("ID").getDestinationOfFeatureMap(), aName = aOut.getFeature("NAME").getDestinationOfFeatureMap();
		assertSame(aRead.getFeature("ID"), aId.getSourceFeatures().first());
		assertEquals("ID + 1", aId.getOperation());
		assertSame(aRead.getFeature("NAME"), aName.getSourceFeatures().first());
		assertEquals("UPPER(NAME)", aName.getOperation());
		// The merged classifier map also takes the reader's data set as its source.
		assertTrue(aId.getClassifierMap().containsSourceClassifier(aRead));
		assertEquals(1, aSort.getInputTransformationDataSetCount());

		// operations on both sides of a data set can't be merged: nothing changes
		aFeed.setOperation("ID * 2");
		// The feed now carries "ID * 2" and the sorter's map carries "ID + 1". Calling the merge
		// directly must leave the sort input in place and still read by the sorter's map.
		DesignTreeProcessor.mergeTransformationDataSet(aSortIn);
		assertSame(aSort, aSortIn.getParent());
		assertSame(aSortIn.getFeature("ID"), aSorted.getSourceFeatures().first());
	}
}
