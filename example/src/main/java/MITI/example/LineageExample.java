package MITI.example;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.expression.MIRExpressionToolType;
import MITI.sdk.*;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.server.services.common.LogEvent;
import MITI.server.services.log.rest.LogRest;
import MITI.stitching.Stitching;
import MITI.stitching.StitchingLink;
import MITI.stitching.memory.MirStitchableObject;
import MITI.stitching.memory.Stitcher;
import MITI.summary.EtlSummarizer;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Runs the library as a caller would: builds a directory with one executable ETL design that reads
 * SELECT ID, NAME FROM CUSTOMER and writes a target table, plus the store model of the source,
 * saves them in a temporary folder, post-processes the directory and prints the lineage and
 * summary of each target column and the stitching of the design's connection to the store.
 * Given a log server URL (such as the stand-in of stubs/), it also sends the run's log there.
 */
public class LineageExample {

	public static void main(String[] args) throws Exception {
		List<LogEvent> events = new ArrayList<LogEvent>();
		MIRLogger log = new MIRLogger(MessageLiteral.INFO) {
			@Override
			protected void record(LogEvent event) {
				super.record(event);
				events.add(event);
			}
		};
		MIRLogger.setLogger(log);

		File folder = Files.createTempDirectory("miti-example").toFile();
		MIRMixManager mix = new MIRMixManager(log, folder);
		MIRDirectoryStructureModel directory = named(new MIRDirectoryStructureModel(), "Example");

		// the source store SRC: table CUSTOMER(ID, NAME) in the unnamed schema, as the query names none
		MIRStoreContent store = named(new MIRStoreContent(), "SRC");
		directory.addConnectionStoreContent(store);
		MIRStoreModel storeModel = named(new MIRStoreModel(), "SRC");
		storeModel.setSystemType("ODBC");
		store.addModel(storeModel);
		MIRDatabaseSchema schema = named(new MIRDatabaseSchema(), "");
		storeModel.addDataPackage(schema);
		MIRClass customer = named(new MIRClass(), "CUSTOMER");
		schema.addNamespaceElement(customer);
		features(customer, MIRAttribute::new);

		// the design: reader SQ_CUSTOMER (SRC) -> writer W_CUSTOMER (TGT)
		MIRDiDesignContent design = named(new MIRDiDesignContent(), "LOAD_CUSTOMER");
		design.setExecutable(true);
		design.setNativeType("Mapping");
		directory.addFolderContentUniqueName(design);
		MIRDiModel model = named(new MIRDiModel(), "LOAD_CUSTOMER");
		design.addModel(model);
		MIRReaderTransformation reader = named(new MIRReaderTransformation(), "SQ_CUSTOMER");
		reader.setConnectionName("SRC");
		reader.addDiModel(model);
		MIRTransformationDataSet read = features(named(new MIRTransformationDataSet(), "OUT"), MIRTransformationDataAttribute::new);
		reader.addOutputTransformationDataSet(read);
		MIRClassifierMap query = new MIRClassifierMap();
		query.setOperation("SELECT ID, NAME FROM CUSTOMER");
		reader.addClassifierMap(query);
		query.addDestinationClassifier(read);

		MIRWriterTransformation writer = named(new MIRWriterTransformation(), "W_CUSTOMER");
		writer.setConnectionName("TGT");
		writer.addDiModel(model);
		MIRTransformationDataSet written = features(named(new MIRTransformationDataSet(), "IN"), MIRTransformationDataAttribute::new);
		writer.addInputTransformationDataSet(written);
		MIRClassifierMap insert = new MIRClassifierMap();
		insert.setOperation("INSERT INTO CUSTOMER_DIM (ID, NAME) VALUES (?, ?)");
		writer.addClassifierMap(insert);
		insert.addSourceClassifier(written);

		MIRClassifierMap flow = new MIRClassifierMap();
		model.addClassifierMap(flow);
		flow.addSourceClassifier(read);
		flow.addDestinationClassifier(written);
		for (MIRFeature feature : written.getFeatures()) {
			MIRFeatureMap map = new MIRFeatureMap();
			flow.addFeatureMap(map);
			map.addSourceFeature(read.getFeature(feature.getName()));
			map.addDestinationFeature(feature);
		}

		mix.saveModel(store);
		mix.saveModel(design);
		new DesignTreeProcessor(log, mix, new ArrayList<>(), MIRExpressionToolType.GENERIC, directory, "").execute();
		System.out.println("Models saved in " + folder);

		// the runtime that execute() made: each target column, its sources and its summary
		MIRDiRuntimeContent runtime = design.getDiRuntimeContents().first();
		MIRDiModel runtimeModel = (MIRDiModel) mix.loadModel(runtime);
		System.out.println("\nLineage of " + runtime.getPath() + " (" + runtime.getNativeType() + "):");
		for (MIRStoreConnection connection : runtimeModel.getStoreConnections())
			for (MIRConnectionPackage connectionPackage : connection.getConnectionPackages())
				for (MIRClassifier table : connectionPackage.getClassifiers())
					for (MIRFeature column : table.getFeatures())
						for (MIRFeatureMap link : column.getDestinationOfFeatureMaps())
							if (EtlSummarizer.SUMMARY_MAP_TYPE.equals(link.getClassifierMap().getNativeType())) {
								List<String> sources = new ArrayList<String>();
								for (MIRFeature source : link.getSourceFeatures())
									sources.add(column(source));
								System.out.println("  " + column(column) + " <- " + sources + "  summary: " + link.getOperation());
							}

		// stitching of the design's connection SRC to the store model
		mix.loadModel(design);
		mix.loadModel(store);
		Stitching stitching = new Stitcher(new MIRMixCache(mix)).matchModels(design, design.getClientOfConnection("SRC"), store);
		System.out.println("\nStitching of " + design.getPath() + " connection SRC to store " + store.getPath() + ":");
		for (StitchingLink link : stitching.getLinks())
			System.out.println("  " + path(link.getSource()) + " -> " + path(link.getTarget()));

		// the run's log events, sent to the log server and counted there (operation 1, emptied first)
		if (args.length > 0) {
			LogRest logServer = new LogRest(new URL(args[0]));
			logServer.purgeLogEvents(null, 1);
			logServer.logEvents(null, 1, events.toArray(new LogEvent[0]));
			System.out.println("\nSent " + events.size() + " log events to " + args[0] + "; it counts " + logServer.getEventsCount(null, 1, 0));
		}
	}

	private static <T extends MIRObject> T named(T object, String name) {
		object.setName(name);
		return object;
	}

	/** Adds the features ID and NAME, of the given kind. */
	private static <T extends MIRClassifier> T features(T classifier, Supplier<MIRFeature> kind) {
		for (String name : new String[] { "ID", "NAME" })
			classifier.addFeature(named(kind.get(), name));
		return classifier;
	}

	private static String column(MIRFeature feature) {
		MIRClassifier table = feature.getClassifier();
		return table.getConnectionPackage().getStoreConnection().getName() + "." + table.getName() + "." + feature.getName();
	}

	private static String path(Object stitchable) {
		MIRObject object = ((MirStitchableObject<?>) stitchable).getObject();
		return object.getMetaClass().getName() + " " + object.getPath();
	}
}
