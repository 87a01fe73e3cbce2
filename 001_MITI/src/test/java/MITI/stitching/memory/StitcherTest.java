/*
 * Runs the in-memory stitcher end to end on small hand-built models: a DI content whose model
 * holds store connection DW, and a store content holding one store model, joined by a connection
 * of the same name. Each test builds schemas, tables and connection data sets with the helpers,
 * then picks a matching rule and calls matchModels. It checks the sorted pairs, the warning flag
 * and the codes of the log events caught by the replaced logger.
 */
package MITI.stitching.memory;

import static MITI.stitching.base.StitchingResult.MATCHING_RULE_AUTO;
import static MITI.stitching.base.StitchingResult.MATCHING_RULE_DIMENSIONAL;
import static MITI.stitching.base.StitchingResult.MATCHING_RULE_FLAT_FILE;
import static MITI.stitching.base.StitchingResult.MATCHING_RULE_NATIVE_ID;
import static MITI.stitching.base.StitchingResult.MATCHING_RULE_RELATIONAL;
import static MITI.stitching.base.StitchingResult.MATCHING_RULE_REPORT_BY_NAME;
import static MITI.stitching.base.StitchingResult.MATCHING_RULE_SAPBW_DATA_SOURCE;
import static org.junit.jupiter.api.Assertions.*;

import MITI.MIRException;
import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFileDirectory;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRGenericConnectedTransformation;
import MITI.sdk.MIRLineageOptions;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRObjectCache;
import MITI.server.services.common.LogEvent;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.common.mir.StitchingRule;
import MITI.stitching.Stitching;
import MITI.stitching.StitchingLink;
import MITI.stitching.base.StitchingException;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Stitches a DI model's store connection "DW" to the store model of the content "Warehouse", as
 * a caller does: new Stitcher(cache).matchModels(content, connection, storeContent).
 */
class StitcherTest {

	/**
	 * A fresh list per test, since JUnit builds a new instance for each test method.
	 */
	private final List<LogEvent> events = new ArrayList<LogEvent>();
	private MIRLogger previousLogger;
	/**
	 * Identifies a model by its model id and object id, the only cache behavior these runs need.
	 */
	private final MIRObjectCache cache = model -> new ObjectIdentifier(model.getModelId(), model.getObjectId());
	/**
	 * One stitcher per test, reused by every run inside it, which the unload test relies on.
	 */
	private final Stitcher stitcher = new Stitcher(cache);

	private MIRStoreContent storeContent;
	private MIRStoreModel storeModel;
	private MIRDiDesignContent content;
	private MIRStoreConnection storeConnection;
	private MIRConnection connection;

	@BeforeEach
	void setUp() {
		previousLogger = MIRLogger.getLogger();
		// Swaps in a logger that records into events, so tests can check codes and texts;
		// restoreLogger puts the previous one back.
		MIRLogger.setLogger(new MIRLogger(MessageLiteral.DEBUG) {
			@Override
			protected void record(LogEvent event) {
				events.add(event);
			}
		});

		storeContent = named(new MIRStoreContent(), "Warehouse");
		storeModel = named(new MIRStoreModel(), "warehouse");
		storeContent.addModel(storeModel);

		content = named(new MIRDiDesignContent(), "Load");
		MIRDiModel model = named(new MIRDiModel(), "load");
		content.addModel(model);
		storeConnection = named(new MIRStoreConnection(), "DW");
		model.addStoreConnection(storeConnection);
		// The connection has the same name as the store connection, which is how the run finds DW
		// in the DI model; renaming it breaks that lookup.
		connection = named(new MIRConnection(), "DW");
		content.addClientOfConnection(connection);
		connection.addSupplierStoreContent(storeContent);
	}

	@AfterEach
	void restoreLogger() {
		MIRLogger.setLogger(previousLogger);
	}

	@Test
	void relationalRulePairsMappedSchemaAndNamesOfAnotherCase() throws MIRException {
		StitchingRule rule = new StitchingRule();
		// Maps connection schema SALES_CONN to store schema Sales, so the store's own SALES_CONN
		// schema, with an exact-case customer table, is a decoy that must not be chosen.
		rule._addMappedSchema("SALES_CONN", "Sales");
		connection.setRules(rule.serialize());
		table(schema(new MIRDatabaseSchema(), "SALES_CONN"), "customer");
		MIRClass customer = table(schema(new MIRDatabaseSchema(), "Sales"), "CUSTOMER");
		column(customer, "ID", 1);
		column(customer, "NAME", 2);
		MIRConnectionDataSet dataSet = dataSet(connectionPackage("SALES_CONN"), "customer");
		// Positions are 0 and the attributes are listed out of order, so id->ID and name->NAME can
		// only come from names matched across case.
		attribute(dataSet, "name", 0);
		attribute(dataSet, "id", 0);

		Stitching stitching = run(MATCHING_RULE_RELATIONAL);

		assertEquals(List.of("DW->warehouse", "SALES_CONN->Sales", "customer->CUSTOMER", "id->ID", "name->NAME"), pairs(stitching));
		assertFalse(stitching.hasWarnings());
		// No context line either: nothing unpaired means nothing logged.
		assertTrue(events.isEmpty());
	}

	@Test
	void flatFileRulePairsFieldsByPosition() throws MIRException {
		MIRFlatTextFile file = named(new MIRFlatTextFile(), "orders.csv");
		schema(new MIRFileDirectory(), "in").addNamespaceElement(file);
		column(file, "F1", 1);
		column(file, "F2", 2);
		MIRConnectionDataSet dataSet = dataSet(connectionPackage("in"), "orders.csv");
		// The names differ from F1 and F2, so amount pairs with F2 and order_id with F1 by
		// position alone.
		attribute(dataSet, "amount", 2);
		attribute(dataSet, "order_id", 1);

		assertEquals(List.of("DW->warehouse", "amount->F2", "in->in", "order_id->F1", "orders.csv->orders.csv"), pairs(run(MATCHING_RULE_FLAT_FILE)));
	}

	@Test
	void nativeIdRulePairsObjectsOfTheSameNativeId() throws MIRException {
		// Every name differs between the two sides; only the native ids line up, pairing source
		// with S1, Customers with T_CUST and Key with C_ID.
		MIRDataPackage schema = schema(new MIRDatabaseSchema(), "S1");
		schema.setNativeId("db.s1");
		MIRClass table = table(schema, "T_CUST");
		table.setNativeId("db.s1.cust");
		column(table, "C_ID", 1).setNativeId("db.s1.cust.id");
		MIRConnectionPackage connectionPackage = connectionPackage("source");
		connectionPackage.setNativeId("db.s1");
		MIRConnectionDataSet dataSet = dataSet(connectionPackage, "Customers");
		dataSet.setNativeId("db.s1.cust");
		attribute(dataSet, "Key", 0).setNativeId("db.s1.cust.id");

		Stitching stitching = run(MATCHING_RULE_NATIVE_ID);

		assertEquals(List.of("Customers->T_CUST", "DW->warehouse", "Key->C_ID", "source->S1"), pairs(stitching));
		assertFalse(stitching.hasWarnings());
	}

	@Test
	void reportByNameRulePairsReportObjectsByName() throws MIRException {
		MIRClass revenue = table(schema(new MIRDatabaseSchema(), "Reports"), "Revenue");
		column(revenue, "Amount", 1);
		column(revenue, "Year", 2);
		MIRConnectionDataSet dataSet = dataSet(connectionPackage("reports"), "revenue");
		// Positions are crossed against the store columns (year 1, Year 2), so the expected pairs
		// show that names, not positions, decide.
		attribute(dataSet, "year", 1);
		attribute(dataSet, "amount", 2);

		assertEquals(List.of("DW->warehouse", "amount->Amount", "reports->Reports", "revenue->Revenue", "year->Year"), pairs(run(MATCHING_RULE_REPORT_BY_NAME)));
	}

	@Test
	void sapBwRulePairsDataSourcesByNameWhereverTheyAre() throws MIRException {
		// Two data sources in different schemas, BW1 and BW2, sit under a single connection
		// package SRC, so SRC is expected to pair with both schemas.
		column(table(schema(new MIRDatabaseSchema(), "BW1"), "0CUSTOMER"), "KUNNR", 1);
		column(table(schema(new MIRDatabaseSchema(), "BW2"), "0MATERIAL"), "MATNR", 1);
		MIRConnectionPackage source = connectionPackage("SRC");
		attribute(dataSet(source, "0CUSTOMER"), "KUNNR", 1);
		attribute(dataSet(source, "0MATERIAL"), "MATNR", 1);

		assertEquals(List.of("0CUSTOMER->0CUSTOMER", "0MATERIAL->0MATERIAL", "DW->warehouse", "KUNNR->KUNNR", "MATNR->MATNR", "SRC->BW1", "SRC->BW2"),
			pairs(run(MATCHING_RULE_SAPBW_DATA_SOURCE)));
	}

	@Test
	void reportByNameRulePairsClassifiersHeldByTheConnectionItself() throws MIRException {
		// Under the auto rule with this store type, a data set held by the connection itself pairs
		// by name with a table two levels down in the store.
		storeConnection.setStoreType((byte) 4);
		column(table(schema(new MIRDatabaseSchema(), "Sales Reports"), "Churn Risk"), "Score", 1);
		MIRConnectionDataSet churnRisk = named(new MIRConnectionDataSet(), "churn risk");
		storeConnection.addConnectionClassifier(churnRisk);
		attribute(churnRisk, "score", 1);

		Stitching stitching = run(MATCHING_RULE_AUTO);

		assertEquals(List.of("DW->warehouse", "churn risk->Churn Risk", "score->Score"), pairs(stitching));
		assertFalse(stitching.hasWarnings());
	}

	@Test
	void flatFileRuleLeavesFeaturesWithoutPositionUnpaired() throws MIRException {
		MIRFlatTextFile file = named(new MIRFlatTextFile(), "x.csv");
		schema(new MIRFileDirectory(), "in").addNamespaceElement(file);
		// No position is set on these features, so the flat-file rule leaves them unpaired and
		// logs the context line plus one warning each for first and second.
		file.addFeature(named(new MIRAttribute(), "COL_A"));
		file.addFeature(named(new MIRAttribute(), "COL_B"));
		MIRConnectionDataSet dataSet = dataSet(connectionPackage("in"), "x.csv");
		dataSet.addFeature(named(new MIRConnectionDataAttribute(), "first"));
		dataSet.addFeature(named(new MIRConnectionDataAttribute(), "second"));

		assertEquals(List.of("DW->warehouse", "in->in", "x.csv->x.csv"), pairs(run(MATCHING_RULE_FLAT_FILE)));
		assertEquals(List.of("STCHU_6", "STCHU_5", "STCHU_5"), codes());
	}

	@Test
	void autoRuleTakesFlatFileForAFileStore() throws MIRException {
		// With this store type, the auto rule is expected to pair order_id with F1, whose names
		// differ but whose positions are both 1.
		storeConnection.setStoreType((byte) 2);
		column(table(schema(new MIRFileDirectory(), "in"), "orders.csv"), "F1", 1);
		attribute(dataSet(connectionPackage("in"), "orders.csv"), "order_id", 1);

		assertTrue(pairs(run(MATCHING_RULE_AUTO)).contains("order_id->F1"));
	}

	@Test
	void autoRuleTakesNativeIdWhenTheConnectionHoldsClassifiers() throws MIRException {
		MIRClass table = table(schema(new MIRDatabaseSchema(), "S1"), "T_CUST");
		table.setNativeId("db.s1.cust");
		MIRConnectionDataSet dataSet = named(new MIRConnectionDataSet(), "Customers");
		dataSet.setNativeId("db.s1.cust");
		// No store type is set and the data set hangs directly on the connection; with equal
		// native ids, the auto rule pairs Customers with T_CUST.
		storeConnection.addConnectionClassifier(dataSet);

		assertEquals(List.of("Customers->T_CUST", "DW->warehouse"), pairs(run(MATCHING_RULE_AUTO)));
	}

	@Test
	void connectionMissingFromTheModelThrowsRuleMismatch() {
		// No store connection named Elsewhere exists in the DI model, so the run throws with the
		// connection and content names in the message.
		connection.setName("Elsewhere");

		StitchingException e = assertThrows(StitchingException.class, () -> run(MATCHING_RULE_RELATIONAL));
		assertEquals(STCHU.ERR_STITCHING_CONNECTION_RULE_MISTMATCH.getMessage("Elsewhere", "Load"), e.getMessage());
	}

	@Test
	void unsupportedStoreTypeUnderAutoThrows() {
		// A store type the auto rule cannot stitch ends the run with an exception rather than a
		// warning.
		storeConnection.setStoreType((byte) 7);

		StitchingException e = assertThrows(StitchingException.class, () -> run(MATCHING_RULE_AUTO));
		assertEquals(STCHU.ERR_UNSUPPORTED_STITCHING.getMessage(), e.getMessage());
	}

	@Test
	void unmatchedObjectsLogTheContextOnceAndOneWarningEach() throws MIRException {
		column(table(schema(new MIRDatabaseSchema(), "Sales"), "CUSTOMER"), "ID", 1);
		MIRConnectionPackage sales = connectionPackage("Sales");
		MIRConnectionDataSet customer = dataSet(sales, "customer");
		attribute(customer, "id", 1);
		// The store table has only ID, so phone finds no column and orders finds no table: two
		// warnings follow the single context line, while id pairs with ID silently.
		MIRFeature phone = attribute(customer, "phone", 2);
		MIRConnectionDataSet orders = dataSet(sales, "orders");

		Stitching stitching = run(MATCHING_RULE_RELATIONAL);

		assertTrue(stitching.hasWarnings());
		assertEquals(List.of("STCHU_6", "STCHU_5", "STCHU_5"), codes());
		// The context line names the store content path, the client content path and the
		// connection name, in the order StitchingContext holds them.
		assertEquals(STCHU.WRN_CONTEXT.toString(storeContent.getPath(), content.getPath(), "DW"), events.get(0).getText());
		assertTrue(events.get(1).getText().contains("'" + phone.getPath() + "'"));
		assertTrue(events.get(2).getText().contains("'" + orders.getPath() + "'"));
	}

	@Test
	void unloadMakesAChangedStoreModelBeReadAgain() throws MIRException {
		MIRDataPackage sales = schema(new MIRDatabaseSchema(), "Sales");
		dataSet(connectionPackage("Sales"), "orders");
		// The first run reads the store model while ORDERS is absent, so orders warns.
		assertTrue(run(MATCHING_RULE_RELATIONAL).hasWarnings());

		table(sales, "ORDERS");
		// The table added afterwards is not seen: the store side read by the first run is reused.
		assertFalse(pairs(run(MATCHING_RULE_RELATIONAL)).contains("orders->ORDERS"));

		// unload drops what was kept for this store content, so the next run reads the changed
		// model and pairs orders with ORDERS.
		stitcher.unload(storeContent);
		Stitching stitching = run(MATCHING_RULE_RELATIONAL);
		assertTrue(pairs(stitching).contains("orders->ORDERS"));
		assertFalse(stitching.hasWarnings());
	}

	// Rules

	@Test
	void caseSensitiveStoreKeepsNamesOfAnotherCaseApart() throws MIRException {
		// With the system case set here on the store model, customer and CUSTOMER stay apart,
		// leaving the data set unpaired and a warning raised; Sales still pairs since its name is
		// identical.
		storeModel.setSystemCase((byte) 1);
		table(schema(new MIRDatabaseSchema(), "Sales"), "CUSTOMER");
		dataSet(connectionPackage("Sales"), "customer");

		Stitching stitching = run(MATCHING_RULE_RELATIONAL);

		assertEquals(List.of("DW->warehouse", "Sales->Sales"), pairs(stitching));
		assertTrue(stitching.hasWarnings());
	}

	@Test
	void caseSensitiveStoreTableStillPairsTheSameName() throws MIRException {
		MIRClass customer = table(schema(new MIRDatabaseSchema(), "Sales"), "CUSTOMER");
		// Case sensitivity on the table alone still lets an identical name pair.
		customer.setLineageOption(MIRLineageOptions.CASE_SENSITIVE);
		dataSet(connectionPackage("Sales"), "CUSTOMER");

		assertEquals(List.of("CUSTOMER->CUSTOMER", "DW->warehouse", "Sales->Sales"), pairs(run(MATCHING_RULE_RELATIONAL)));
	}

	@Test
	void flagsOfTheConnectionFeaturesDriveTheGenericMatch() throws MIRException {
		MIRClass customer = table(schema(new MIRDatabaseSchema(), "Sales"), "CUSTOMER");
		column(customer, "ID", 1);
		column(customer, "NAME", 2);
		MIRConnectionDataSet dataSet = dataSet(connectionPackage("Sales"), "customer");
		// BY_POSITION makes second pair with the column at position 2, NAME, despite its own name.
		attribute(dataSet, "second", 2).setLineageOption(MIRLineageOptions.BY_POSITION);
		// STAR makes * pair with every column, giving *->ID and *->NAME.
		attribute(dataSet, "*", 0).setLineageOption(MIRLineageOptions.STAR);
		// AMBIGUOUS lets unknown, at a position no column has, stay unpaired without a warning, so
		// hasWarnings stays false.
		attribute(dataSet, "unknown", 3).setLineageOption(MIRLineageOptions.AMBIGUOUS);

		Stitching stitching = run(MATCHING_RULE_RELATIONAL);

		assertEquals(List.of("*->ID", "*->NAME", "DW->warehouse", "Sales->Sales", "customer->CUSTOMER", "second->NAME"), pairs(stitching));
		assertFalse(stitching.hasWarnings());
	}

	@Test
	void dimensionalRuleAlsoPairsWhatMatchedFeaturesDeriveFrom() throws MIRException {
		MIRDataPackage sales = schema(new MIRDatabaseSchema(), "Sales");
		MIRFeature amount = column(table(sales, "FACT"), "AMOUNT", 1);
		// FACT.AMOUNT derives from RAW.AMT through a feature map, which ModelLineageBuilder turns
		// into a link from AMOUNT to AMT.
		derive(amount, column(table(sales, "RAW"), "AMT", 1));
		MIRConnectionPackage connectionSales = connectionPackage("Sales");
		MIRGenericConnectedTransformation load = new MIRGenericConnectedTransformation();
		load.addDiModel((MIRDiModel) content.getModel());
		MIRConnectionDataSet fact = dataSet(connectionSales, "FACT");
		MIRConnectionDataSet source = dataSet(connectionSales, "SRC");
		load.addConnectionDataSet(fact);
		load.addConnectionDataSet(source);
		// On the connection side, FACT.AMOUNT derives from SRC.amt, and both data sets belong to
		// the load transformation; the dimensional rule is expected to follow both derivations and
		// pair amt with AMT too.
		derive(attribute(fact, "AMOUNT", 1), attribute(source, "amt", 1));

		// containsAll, not equals: any other pairs this rule makes are not pinned down.
		assertTrue(pairs(run(MATCHING_RULE_DIMENSIONAL)).containsAll(List.of("AMOUNT->AMOUNT", "amt->AMT")));
	}

	@Test
	void unnamedConnectionPackageTakesTheOnlyStoreSchema() throws MIRException {
		table(schema(new MIRDatabaseSchema(), "dbo"), "T");
		// The connection package has an empty name, so it is expected to take the only store
		// schema, shown as the pair ->dbo.
		dataSet(connectionPackage(""), "t");

		assertEquals(List.of("->dbo", "DW->warehouse", "t->T"), pairs(run(MATCHING_RULE_RELATIONAL)));
	}

	@Test
	void nativeIdRuleDoesNotFallBackToNames() throws MIRException {
		table(schema(new MIRDatabaseSchema(), "S1"), "T");
		MIRConnectionPackage connectionPackage = connectionPackage("S1");
		// The names match, but neither the package nor the data set finds a store object with its
		// id, so native id stitching pairs nothing below the roots and warns for both.
		dataSet(connectionPackage, "T").setNativeId("db.t");

		Stitching stitching = run(MATCHING_RULE_NATIVE_ID);

		assertEquals(List.of("DW->warehouse"), pairs(stitching));
		assertEquals(List.of("STCHU_6", "STCHU_5", "STCHU_5"), codes());
		assertTrue(stitching.hasWarnings());
	}

	// Helpers

	private Stitching run(int matchingRule) throws MIRException {
		// The matching rule is written onto the connection before each run, so one fixture serves
		// every rule.
		connection.setMatchingRule((short) matchingRule);
		return stitcher.matchModels(content, connection, storeContent);
	}

	/** Each link as "connection object->store object", by name, sorted. */
	private static List<String> pairs(Stitching stitching) {
		List<String> result = new ArrayList<String>();
		for (StitchingLink link : stitching.getLinks()) {
			result.add(name(link.getSource()) + "->" + name(link.getTarget()));
		}
		// Natural string order, so assertions do not depend on the order the links were made.
		result.sort(null);
		return result;
	}

	private static String name(Object stitchable) {
		// Assumes both ends are MirStitchableObject wrappers; any other kind throws
		// ClassCastException.
		return ((MirStitchableObject<?>) stitchable).getObject().getName();
	}

	private List<String> codes() {
		List<String> result = new ArrayList<String>();
		for (LogEvent event : events) {
			result.add(event.getCode());
		}
		return result;
	}

	/**
	 * Sets the name and returns the same object, typed as passed in, so calls can nest.
	 */
	private static <T extends MIRObject> T named(T object, String name) {
		object.setName(name);
		return object;
	}

	/**
	 * Every schema goes into the single store model.
	 */
	private <T extends MIRDataPackage> T schema(T schema, String name) {
		storeModel.addDataPackage(named(schema, name));
		return schema;
	}

	private static MIRClass table(MIRDataPackage schema, String name) {
		MIRClass table = named(new MIRClass(), name);
		schema.addNamespaceElement(table);
		return table;
	}

	private static MIRFeature column(MIRClassifier table, String name, int position) {
		return feature(table, new MIRAttribute(), name, position);
	}

	/**
	 * Connection packages go onto store connection DW.
	 */
	private MIRConnectionPackage connectionPackage(String name) {
		MIRConnectionPackage connectionPackage = named(new MIRConnectionPackage(), name);
		storeConnection.addConnectionPackage(connectionPackage);
		return connectionPackage;
	}

	private static MIRConnectionDataSet dataSet(MIRConnectionPackage connectionPackage, String name) {
		MIRConnectionDataSet dataSet = named(new MIRConnectionDataSet(), name);
		connectionPackage.addClassifier(dataSet);
		return dataSet;
	}

	private static MIRFeature attribute(MIRClassifier dataSet, String name, int position) {
		return feature(dataSet, new MIRConnectionDataAttribute(), name, position);
	}

	/**
	 * A feature map with a destination and a source, the shape ModelLineageBuilder reads as a link
	 * from destination to source.
	 */
	private static void derive(MIRFeature destination, MIRFeature source) {
		MIRFeatureMap map = new MIRFeatureMap();
		map.addDestinationFeature(destination);
		map.addSourceFeature(source);
	}

	private static MIRFeature feature(MIRClassifier classifier, MIRFeature feature, String name, int position) {
		named(feature, name);
		// The position is narrowed to short; the values used here all fit.
		feature.setPosition((short) position);
		classifier.addFeature(feature);
		return feature;
	}
}
