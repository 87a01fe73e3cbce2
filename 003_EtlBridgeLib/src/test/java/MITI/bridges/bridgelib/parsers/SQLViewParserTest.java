/*
 * Tests SQLViewParser.processSqlViewAssociations on a store model whose dbo schema holds an
 * operation carrying view SQL as its semantics, next to tables built with their columns. The tests
 * check the count the call returns, the classifier map and feature maps a view receives from its
 * base table, and how the skip flag and the create flag change repeated runs. SQL that defines no
 * view, or that fails to parse, must leave no map behind.
 */
package MITI.bridges.bridgelib.parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

import org.junit.jupiter.api.Test;

/** A SQL view in a store model gets lineage to its base table. */
class SQLViewParserTest
{
	/**
	 * view replaces the model and the schema, so view must run before table in every test. A
	 * second view call drops the tables added before it.
	 */
	private MIRStoreModel imvModel;
	private MIRDatabaseSchema imvSchema;

	/**
	 * Adds a class to the current schema with one attribute for each given column name, in order.
	 */
	private MIRClass table(String theName, String... theColumns)
	{
		MIRClass aTable = new MIRClass();
		aTable.setName(theName);
		imvSchema.addNamespaceElement(aTable);
		for (String aName : theColumns)
		{
			MIRAttribute aColumn = new MIRAttribute();
			aColumn.setName(aName);
			aTable.addFeature(aColumn);
		}
		return aTable;
	}

	/**
	 * The operation named "VIEW DDL" carries the SQL as its semantics, and the parser reads that
	 * SQL.
	 */
	private MIROperation view(String theSql)
	{
		imvModel = new MIRStoreModel();
		imvModel.setName("STORE");
		imvSchema = new MIRDatabaseSchema();
		imvSchema.setName("dbo");
		imvModel.addDataPackage(imvSchema);
		MIROperation aOperation = new MIROperation();
		aOperation.setName("VIEW DDL");
		aOperation.setSemantics(theSql);
		imvSchema.addNamespaceElement(aOperation);
		return aOperation;
	}

	/**
	 * The create flag is passed in both boolean positions after the skip flag, and the two numeric
	 * arguments are always zero.
	 */
	private int run(boolean theSkipParsed, boolean theCreate)
	{
		return SQLViewParser.processSqlViewAssociations(MIRLogger.getLogger(), imvModel, theSkipParsed, theCreate, theCreate, 0, 0);
	}

	@Test
	void viewGetsLineageToItsBaseTable()
	{
		// CID is an alias of c.ID and NAME is unqualified, so both column lineage paths are
		// covered; the WHERE clause must not add sources to CID.
		MIROperation aOperation = view("CREATE VIEW V_CUSTOMER AS SELECT c.ID AS CID, NAME FROM dbo.CUSTOMER c WHERE c.ID > 10");
		MIRClass aCustomer = table("CUSTOMER", "ID", "NAME");
		MIRClass aView = table("V_CUSTOMER", "CID", "NAME");

		// One view is mapped on the first run.
		assertEquals(1, run(true, false));
		MIRClassifierMap aMap = aView.getDestinationOfClassifierMap();
		assertNotNull(aMap);
		// the view holds its definition: the map with the operation's SQL
		assertSame(aView, aMap.getParent());
		assertEquals(aOperation.getSemantics(), aMap.getOperation());
		assertTrue(aMap.containsSourceClassifier(aCustomer));
		assertNotNull(aMap.getExpression());
		MIRFeatureMap aCid = aView.getFeature("CID").getDestinationOfFeatureMap();
		assertTrue(aCid.containsSourceFeature(aCustomer.getFeature("ID")));
		assertEquals(1, aCid.getSourceFeatureCount());
		assertTrue(aView.getFeature("NAME").getDestinationOfFeatureMap().containsSourceFeature(aCustomer.getFeature("NAME")));

		// A second run keeps the map; without skipping it is parsed again into a new one.
		assertEquals(0, run(true, false));
		assertSame(aMap, aView.getDestinationOfClassifierMap());
		// Without skipping, the view is parsed again, and a new classifier map replaces the
		// earlier one.
		assertEquals(1, run(false, false));
		assertNotNull(aView.getDestinationOfClassifierMap());
		assertTrue(aView.getDestinationOfClassifierMap() != aMap);
		// ID still feeds exactly one feature map, so reparsing replaced the old lineage instead of
		// adding to it.
		assertEquals(1, aCustomer.getFeature("ID").getSourceOfFeatureMapCount());
	}

	@Test
	void missingViewIsCreatedOnlyWhenAsked()
	{
		view("CREATE VIEW V2 (K) AS SELECT ID FROM CUSTOMER");
		MIRClass aCustomer = table("CUSTOMER", "ID");

		// V2 has no class in the schema, so without the create flag nothing is mapped and nothing
		// is made.
		assertEquals(0, run(true, false));
		assertNull(imvSchema.getNamespaceElement("V2"));
		// With the create flag the view class is made, and its column K is taken from the view's
		// column list and fed from CUSTOMER.ID.
		assertEquals(1, run(true, true));
		MIRClass aView = (MIRClass) imvSchema.getNamespaceElement("V2");
		assertTrue(aView.getFeature("K").getDestinationOfFeatureMap().containsSourceFeature(aCustomer.getFeature("ID")));
	}

	@Test
	void sqlThatDefinesNothingOrFailsLeavesNoMap()
	{
		// A plain SELECT names no view, so the run maps nothing and CUSTOMER feeds no classifier
		// map.
		view("SELECT ID FROM CUSTOMER");
		MIRClass aCustomer = table("CUSTOMER", "ID");
		assertEquals(0, run(true, false));
		assertEquals(0, aCustomer.getSourceOfClassifierMapCount());

		// The SQL cannot be parsed, so the existing class V3 gets no map and the run returns zero.
		view("CREATE VIEW V3 AS SELEC ID FROM");
		table("V3", "ID");
		assertEquals(0, run(true, false));
		assertNull(((MIRClass) imvSchema.getNamespaceElement("V3")).getDestinationOfClassifierMap());
	}
}
