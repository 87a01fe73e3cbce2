package MITI.EtlBridgeLib.parsing;

import static org.junit.jupiter.api.Assertions.*;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.sdk.*;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;
import java.util.ArrayList;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

/** EtlSqlParser on a reader's classifier map, its data set lookups and NameParser. */
class EtlSqlParserTest
{
	static final MIRLogger QUIET = new MIRLogger(0);

	private final MIRDirectoryStructureModel imvDirectory = new MIRDirectoryStructureModel();
	private final MIRDiModel imvModel = new MIRDiModel();
	private final MIRReaderTransformation imvReader = new MIRReaderTransformation();
	private final MIRClassifierMap imvMap = new MIRClassifierMap();

	/** A design "Job" with a reader R on connection SRC, and a parser of the given database type. */
	private EtlSqlParser parser(int theDatabaseType, String theOperation)
	{
		MIRDiDesignContent aContent = new MIRDiDesignContent();
		aContent.setName("Job");
		imvDirectory.addFolderContentUniqueName(aContent);
		imvModel.setName("Job");
		aContent.addModel(imvModel);
		imvReader.setName("R");
		imvReader.setConnectionName("SRC");
		imvReader.addDiModel(imvModel);
		MIRTransformationDataSet aOut = new MIRTransformationDataSet();
		aOut.setName("OUT");
		imvReader.addOutputTransformationDataSet(aOut);
		imvMap.setOperation(theOperation);
		imvReader.addClassifierMap(imvMap);
		imvMap.addDestinationClassifier(aOut);

		DesignTreeProcessor aProcessor = new DesignTreeProcessor(QUIET, new MIRMixManager(QUIET), new ArrayList<>(), 0, imvDirectory, "");
		EtlSqlParser aParser = new EtlSqlParser(aProcessor,
			new DesignTreeProcessor.ModelProcessor(aProcessor, new TreeMap<>(), new ArrayList<>(), 0, imvDirectory, new TreeMap<>()),
			0, theDatabaseType, "ODBC");
		aParser.setTransformation(imvReader, "SRC", false, null);
		return aParser;
	}

	private static MIRFeature source(MIRClassifier theTable, String theColumn)
	{
		return theTable.getFeature(theColumn).getDestinationOfFeatureMap().getSourceFeatures().first();
	}

	@Test
	void insertSelectWithJoinGivesTargetSourcesAndColumnLineage() throws Exception
	{
		EtlSqlParser aParser = parser(0, "INSERT INTO dbo.TARGET (ID, NAME) SELECT c.ID, o.NAME FROM dbo.CUSTOMER c JOIN ORDERS o ON c.ID = o.CUST_ID");
		assertTrue(aParser.parse(imvMap));

		MIRStoreConnection aSrc = imvModel.getStoreConnection("SRC");
		MIRConnectionDataSet aTarget = (MIRConnectionDataSet) imvMap.getDestinationClassifier();
		assertEquals("TARGET", aTarget.getName());
		assertSame(aSrc.getConnectionPackage("dbo"), aTarget.getConnectionPackage());
		MIRConnectionDataSet aCustomer = (MIRConnectionDataSet) imvMap.getSourceClassifier("CUSTOMER");
		MIRConnectionDataSet aOrders = (MIRConnectionDataSet) imvMap.getSourceClassifier("ORDERS");
		assertSame(aTarget.getConnectionPackage(), aCustomer.getConnectionPackage());
		assertSame(aSrc.getConnectionPackage(""), aOrders.getConnectionPackage());
		assertEquals(3, imvReader.getConnectionDataSets().size());

		assertSame(aCustomer.getFeature("ID"), source(aTarget, "ID"));
		assertSame(aOrders.getFeature("NAME"), source(aTarget, "NAME"));
		assertNotNull(aOrders.getFeature("CUST_ID"));
		assertNotNull(imvMap.getExpression());

		// the connection's store is made in the directory and the design becomes its client
		MIRStoreContent aStore = imvDirectory.getConnectionStoreContent("SRC");
		assertEquals("ODBC", ((MIRStoreModel) aStore.getModel()).getSystemType());
		assertSame(aStore, imvModel.getContent().getClientOfConnection("SRC").getSupplierStoreContent());
	}

	@Test
	void dataSetSchemaAndDataSetAreFoundOrCreated() throws Exception
	{
		EtlSqlParser aParser = parser(0, "");
		StringBuilder aTable = new StringBuilder("old");
		MIRConnectionPackage aDbo = aParser.getDataSetSchema(imvModel, "dbo.T", aTable, (byte) 0);
		assertEquals("T", aTable.toString());
		assertSame(imvModel.getStoreConnection("SRC"), aDbo.getStoreConnection());
		// an empty connection part is the default connection
		assertSame(aDbo, aParser.getDataSetSchema(imvModel, ".dbo.U", aTable, (byte) 0));
		assertSame(aDbo, aParser.getDataSetSchema(imvModel, "", "dbo", (byte) 0));
		MIRConnectionPackage aOther = aParser.getDataSetSchema(imvModel, "SRV.\"my.schema\".T", aTable, (byte) 0);
		assertEquals("my.schema", aOther.getName());
		assertEquals("SRC#SRV", aOther.getStoreConnection().getName());

		MIRConnectionDataSet aT = aParser.getDataSet(aDbo, "T", false);
		assertSame(aT, aParser.getDataSet(aDbo, "T", false));
		assertNotSame(aT, aParser.getDataSet(aDbo, "t", false));
		assertNotSame(aT, aParser.getDataSet(aOther, "T", false));
		assertSame(aOther, aParser.getDataSet(aOther, "P", true).getConnectionPackage());
		assertEquals(4, imvReader.getConnectionDataSets().size());

		// with Oracle an "@" schema names the connection
		EtlSqlParserTest aOracle = new EtlSqlParserTest();
		MIRConnectionPackage aLinked = aOracle.parser(1, "").getDataSetSchema(aOracle.imvModel, "@LINK.T", aTable, (byte) 0);
		assertEquals("", aLinked.getName());
		assertEquals("SRC#@LINK", aLinked.getStoreConnection().getName());
	}

	@Test
	void nameParserSplitsQuotedMultiPartNames()
	{
		assertNull(EtlSqlParser.NameParser.parse(null));
		EtlSqlParser.NameParser.NamePart[] aParts = EtlSqlParser.NameParser.parse("\u0001srv.[dbo].\"my.tab\". 'x' .`a b`.");
		assertEquals(5, aParts.length);
		String[] aNames = { "srv", "dbo", "my.tab", "x", "a b" };
		for (int i = 0; i < aNames.length; i++)
		{
			assertEquals(aNames[i], aParts[i].name);
			assertEquals(i > 0, aParts[i].quoted);
		}
		aParts = EtlSqlParser.NameParser.parse(".'abc");
		assertEquals("", aParts[0].name);
		assertEquals("'abc", aParts[1].name);
		assertFalse(aParts[1].quoted);
	}

	@Test
	void nameParserKeepsADoubledClosingQuoteInsideItsPart()
	{
		EtlSqlParser.NameParser.NamePart[] aParts = EtlSqlParser.NameParser.parse("dbo.\"e\"\"ntire.\"\"part\"\"\"");
		assertEquals(2, aParts.length);
		assertEquals("dbo", aParts[0].name);
		assertEquals("e\"ntire.\"part\"", aParts[1].name);
		assertTrue(aParts[1].quoted);
		aParts = EtlSqlParser.NameParser.parse("[a]]b.c].d");
		assertEquals("a]b.c", aParts[0].name);
		assertEquals("d", aParts[1].name);
	}
}
