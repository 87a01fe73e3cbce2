package MITI.EtlBridgeLib;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRElement;
import MITI.sdk.MIREmbeddedCallTransformation;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFileDirectory;
import MITI.sdk.MIRFilteringTransformation;
import MITI.sdk.MIRFixedWidthFileDescriptor;
import MITI.sdk.MIRFlatFileDescriptor;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRStructuralFeature;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRType;

import java.util.ArrayList;
import java.util.SortedSet;

public class DesignTreeProcessor extends TreeProcessor {

	/** worker thread processing transformation and store models */
	public static class ModelProcessor extends Thread {

		protected MIRElement imvParsedMap;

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
				String resolvedConnectionName = resolveParameters(connectedTransformation, connectedTransformation.getConnectionName(), entry);
				if (!resolvedConnectionName.isEmpty()) {
					// The connection name is set to the resolved name only while the classifier
					// maps are parsed, and is restored after the loop. When the resolved name is
					// empty, no classifier map operation is resolved or parsed.
					String connectionName = connectedTransformation.getConnectionName();
					connectedTransformation.setConnectionName(resolvedConnectionName);
					for (MIRClassifierMap classifierMap : (SortedSet<MIRClassifierMap>) (SortedSet) connectedTransformation.getClassifierMaps()) {
						if (!classifierMap.getOperation().isEmpty()) {
							String operation = classifierMap.getOperation();
							// imvParsedMap names the map whose operation is being resolved, and
							// only for the length of the resolveParameters call.
							imvParsedMap = classifierMap;
							String resolvedOperation = resolveParameters(classifierMap, operation, entry);
							imvParsedMap = null;
							// While parsing, the operation holds the resolved text and the
							// original is kept in the description. Afterwards the two are swapped
							// back, so the operation keeps the original text and the description
							// holds the resolved one.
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
						// The expression is removed and deleted when the root model content is of
						// kind 278, even if it was parsed just above.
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
				MIRFilteringTransformation condition = (MIRFilteringTransformation) transformation;
				MIRTransformationDataSet dataset = condition.getDefaultOutputTransformationDataSet();
				if (dataset != null) {
					MIRClassifierMap classifierMap = dataset.getDestinationOfClassifierMap();
					// A filter condition is only set up when the default output dataset is the
					// destination of a classifier map and already has features.
					if (classifierMap != null && dataset.getFeatureCount() > 0) {
						MIRCondition conditionFeature = findCondition(dataset);
						if (conditionFeature == null) {
							// create the missing condition
							conditionFeature = new MIRCondition();
							conditionFeature.setName("FILTER CONDITION");
							dataset.addFeatureUniqueName(conditionFeature);
						}
						// An incoming feature map that already exists is reused; a new one is
						// created only if there is none.
						transformationConditionFunctionFeatureMap = conditionFeature.getDestinationOfFeatureMap();
						if (transformationConditionFunctionFeatureMap == null) {
							transformationConditionFunctionFeatureMap = new MIRFeatureMap();
							transformationConditionFunctionFeatureMap.addDestinationFeature(conditionFeature);
							classifierMap.addFeatureMap(transformationConditionFunctionFeatureMap);
						}
					}
				}
			}
			if (transformation.isInstanceOf((short) 320)) {
				processEmbeddedTransformationTask(content, (MIREmbeddedCallTransformation) transformation, entry);
			} else if (transformation.isInstanceOf((short) 318)) {
				processDataMapping(content, (MIRSqlQuery) transformation, 	 entry);
				processEmbeddedTransformationConnections(content, (MIRSqlQuery) transformation, entry);
			} else {
				for (MIRClassifierMap classifierMap : (SortedSet<MIRClassifierMap>) (SortedSet) transformation.getClassifierMaps()) {
					// The loop walks an array snapshot, so changes to the feature map set during
					// resolving or parsing do not disturb it.
					for (Object featureMapElement : classifierMap.getFeatureMaps().toArray()) {
						MIRFeatureMap featureMap = (MIRFeatureMap) featureMapElement;
						// Only feature maps with no source features, a non-empty operation and no
						// parsed expression are resolved and parsed here.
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
							for (MIRFeature sourceFeature : (SortedSet<MIRFeature>) (SortedSet) featureMap.getSourceFeatures()) {
								if (!transformationConditionFunctionFeatureMap.containsSourceFeature(sourceFeature)) {
									transformationConditionFunctionFeatureMap.addSourceFeature(sourceFeature);
								}
							}
						}
					}
				}
			}
			// A filter condition map that ends up with no source features is deleted, whether it
			// was just created or already existed.
			if (transformationConditionFunctionFeatureMap != null && transformationConditionFunctionFeatureMap.getSourceFeatureCount() == 0) {
				transformationConditionFunctionFeatureMap.delete();
			}
			if (transformation.isInstanceOf((short) 220)) {
				MIRConnectedTransformation connectedTransformation = (MIRConnectedTransformation) transformation;
				for (MIRConnectionDataSet connectionDataSet : (SortedSet<MIRConnectionDataSet>) (SortedSet) connectedTransformation.getConnectionDataSets()) {
					// Connection datasets that are the destination of a classifier map are
					// skipped; only the others get unused features marked.
					if (connectionDataSet.getDestinationOfClassifierMap() != null) {
						continue;
					}
					for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) connectionDataSet.getFeatures()) {
						// Each feature gets its own new empty list.
						if (!isUsedFeature(feature, transformation, new ArrayList<MIRFeature>())) {
							// mark features that no feature map uses
							feature.setLineageOption(1);
						}
					}
				}
			}
		}

		/**
		 * A null connection package gives an empty schema name.
		 */
		private String getSchemaName(MIRConnectionPackage connectionPackage) {
			String schemaName = "";

			if (connectionPackage != null) {
				schemaName = connectionPackage.getName();
			}

			return schemaName;
		}

		/**
		 * If no converter exists for the store version, a warning is logged and a converter for
		 * "ODBC" version 1.0.0 is used. An exception from that second constructor is not caught.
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

			// Locks are taken on the model first and then on the dataset, so classes of one model
			// are updated one at a time.
			synchronized(model) {

				// query tables are looked up by name, other classifiers by physical name
				isQueryTable = classifier.isInstanceOf((short) 243);

				if (isQueryTable) {
					classifierName = classifier.getName();
				} else {
					classifierName = MIRBridgeLib.getPhysicalName(classifier);
				}

				physicalPath = MIRBridgeLib.getPhysicalName(classifier);

				// Lookup order is the classifier name, then the physical path if it is not empty,
				// then the imported namespace elements by physical path.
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
						// For a stored procedure, its result dataset receives the features.
						storedProcedure = (MIRStoredProcedure) namespaceElement;
						dataSet = storedProcedure.getResultDataSet();
					}
				}

				if (dataSet == null) {
					// create missing connected class or dataset
					if (isFlatFile) {
						//create missing class representation for the flat file
						dataSet = new MIRFlatTextFile();
						dataSet.setFrom(classifier);
						dataPackage.addNamespaceElement((MIRNamespaceElement) dataSet);
					} else {

						// A non-file classifier whose native type contains "Stored Procedure"
						// becomes a stored procedure that owns a new result dataset; any other
						// becomes a persistent class.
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
					// A new query table representation is named by its physical path, so the
					// physical-name lookup above finds it next time.
					if (isQueryTable) {
						dataSet.setName(physicalPath);
						dataSet.setPhysicalName(classifier.getPhysicalName());
					}
				}

				assert dataSet != null;

				synchronized(dataSet) {
					flatFileDescriptor = null;
					sourceFlatFileDescriptor = null;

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

						// A missing descriptor is copied from the source descriptor: kind 325 is
						// copied as delimited, anything else as fixed width.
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
					// Example: when the source and the target each have exactly one feature and
					// their descriptor element types differ, features are matched but no new ones
					// are added.
					if (flatFileDescriptor != null && sourceFlatFileDescriptor != null) {
						elementTypeChanged = classifier.getFeatureCount() == 1 && dataSet.getFeatureCount() == 1
								&& flatFileDescriptor.getElementType() != sourceFlatFileDescriptor.getElementType();
					} else if (flatFileDescriptor != null && model.getSystemType().equals("VSAM")) {
						return;
					}

					for (MIRFeature f : (SortedSet<MIRFeature>) (SortedSet) classifier.getFeatures()) {

						// Features of kinds 84, 333, 334 and 335 are never copied. All four tests
						// are evaluated because `|` does not short-circuit.
						if (f.isInstanceOf((short) 84) | f.isInstanceOf((short) 333)
								| f.isInstanceOf((short) 334) | f.isInstanceOf((short) 335)) {
							continue;
						}

						feature = null;
						otherClassifierFeatures = (SortedSet<MIRFeature>) (SortedSet) dataSet.getFeatures();

						if (flatFileDescriptor != null) {
							// position based id mapping for flat files
							featureSearch: {
								// The first target feature with the same position is taken; names
								// are ignored.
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
										// A matching target feature marked unused has that mark
										// cleared when the incoming feature is used.
										if (!f.hasLineageOption(1) && f1.hasLineageOption(1)) {
											f1.unsetLineageOption(1);
										}
										feature = f1;
										break featureSearch;
									}
								}
							}
						}

						// create connected class attribute or data attribute
						if (feature == null && !elementTypeChanged) {
							if (dataSet.isInstanceOf((short) 106)) {
								feature = new MIRDataAttribute();
							} else {
								feature = new MIRAttribute();
							}

							feature.setFrom(f);
							dataSet.addFeatureUniqueName(feature);

							if (flatFileDescriptor == null) {
								// The physical name is set only when the added feature's name
								// differs from the source feature's name.
								if (!feature.getName().equals(f.getName())) {
									feature.setPhysicalName(MIRBridgeLib.getPhysicalName(f));
								}
							}

							MIRType featureType = f.getType();
							boolean optional = true;
							if (f.isInstanceOf((short) 99)) {
								optional = ((MIRStructuralFeature)f).getOptional();
							}

							// With no type of its own, the type comes first from the first source
							// of the incoming feature map, then from the destination of the first
							// outgoing feature map. Optionality is taken from the same feature.
							if (featureType == null && f.getDestinationOfFeatureMap() != null && f.getDestinationOfFeatureMap().getSourceFeatureCount() != 0) {
								// apply type from the first source feature of the incoming feature map
								otherClassifierFeature = (MIRFeature) f.getDestinationOfFeatureMap().getSourceFeatures().first();
								featureType = otherClassifierFeature.getType();
								if (otherClassifierFeature.isInstanceOf((short) 99)) {
									optional = ((MIRStructuralFeature)otherClassifierFeature).getOptional();
								}
							}
							if (featureType == null && f.getSourceOfFeatureMapCount() != 0 && ((MIRFeatureMap) f.getSourceOfFeatureMaps().first()).getDestinationFeature() != null) {
								// apply type from the destination feature of the first outgoing feature map
								otherClassifierFeature = ((MIRFeatureMap) f.getSourceOfFeatureMaps().first()).getDestinationFeature();
								featureType = otherClassifierFeature.getType();
								if (otherClassifierFeature.isInstanceOf((short) 99)) {
									optional = ((MIRStructuralFeature)otherClassifierFeature).getOptional();
								}
							}
							if (feature.isInstanceOf((short) 14)) {
								((MIRAttribute)feature).setOptional(optional);
							}

							derivedType = new MIRDerivedType();

							if (featureType != null) {
								try {
									// If the converter fails for this data type, the data type
									// itself is used as the type name.
									typeName = converter.getExportTypeName(featureType.getDataType());
									derivedType.setName(typeName);
								} catch (MIRException e) {
									derivedType.setName(featureType.getDataType());
								}

								derivedType.setDataType(featureType.getDataType());
								derivedType.setLength(featureType.getLength());
								derivedType.setScale(featureType.getScale());
								derivedType.setNativeDataType(featureType.getNativeDataType());

								// A source feature that had no type also receives the borrowed
								// type.
								if (f.getType() == null) {
									f.addType(featureType);
								}
							} else {
								// A feature with no type found is given the type "undefined".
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

			model = connection.getRootModel();
			clientContent = model.getContent();
			storeContent = (MIRStoreContent) storeConfiguration.getContent();

			assert storeContent != null;

			connectionName = getStoreConnectionReference(connection);

			// A client connection is created only once for each connection reference name.
			if (clientContent.getClientOfConnection(connectionName) == null) {
				changeConnection = new MIRConnection();
				changeConnection.setName(connectionName);
				changeConnection.addClientContent(clientContent);
				changeConnection.addSupplierStoreContent(storeContent);
			}

			// store type 2 is a file store
			fileDataSet = connection.getStoreType() == 2;

			//process class and store container metadata
			for (MIRConnectionPackage connectionPackage : (SortedSet<MIRConnectionPackage>) (SortedSet) connection.getConnectionPackages()) {
				// schema element replication starts
				name = getSchemaName(connectionPackage);

				// store model package
				dataPackage = (MIRDataPackage) storeConfiguration.getDataPackage(name);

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

				dataStoreVersion = MIRDataTypeLib.getDataStore(storeConfiguration);
				// The converter is built again for every connection package.
				converter = getDataTypeConverter(dataStoreVersion);

				for (MIRClassifier classifier : (SortedSet<MIRClassifier>) (SortedSet) connectionPackage.getClassifiers()) {
					updateConnectedClass(storeConfiguration, dataPackage, converter, classifier, fileDataSet);
				}
				// Namespace elements of kind 75 are also processed, in addition to the package
				// classifiers.
				for (MIRNamespaceElement namespaceElement : (SortedSet<MIRNamespaceElement>) (SortedSet) connectionPackage.getNamespaceElements()) {
					if (namespaceElement.isInstanceOf((short) 75)) {
						updateConnectedClass(storeConfiguration, dataPackage, converter,
								(MIRClassifier) namespaceElement, fileDataSet);
					}
				}
			}
		}

	}
}
