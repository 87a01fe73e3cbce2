/*
 * Resolves the names met while parsing SQL into model elements: source tables, transformation
 * variables, parameters and columns, destination tables and features, and stored procedures. The
 * parser must be bound to one transformation, through the full constructor or through
 * setTransformation, before parsing begins, because most lookups read imvParsingInTransformation.
 * Table names go through getDataSetSchema, which gets a store connection from the model processor,
 * then a connection package by schema, and then getDataSet. getDataSet reuses a data set already
 * registered on the transformation or creates one. Shared classifiers are locked with synchronized
 * before their features are searched or added, and NameParser splits dotted, quoted names.
 */
package MITI.EtlBridgeLib.parsing;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.expression.MIRExpressionLangType;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIREmbeddedCallTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRLineageOptions;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

/**
 * Keeps per-transformation parsing state in the imv fields, and the analyzer base class calls back
 * into these overrides while it walks a statement.
 */
public class EtlSqlParser extends MIRExpressionAnalyzer {

	// name of the condition feature added to destination classifiers
	static final String BRIDGE_SQL_CONDITION = "SQL CONDITION";
	/**
	 * Transformation being parsed; new data sets are registered on it, and a parameter set is
	 * matched only when this is its parent.
	 */
	private MIRConnectedTransformation imvParsingInTransformation;
	/**
	 * The transformation's DI model, or its embedded call transformation when it has no model; its
	 * type code picks which variable set and feature class getSrcElements uses.
	 */
	private MIRElement imvTransformationOwner;
	/**
	 * Set by setTransformation and overwritten at each startStatement from the transformation;
	 * getDstFeature reads it unless the owner has type code 238.
	 */
	private boolean imvParsingOutputIsPositionBased;
	/**
	 * Cursor for position-based parameter mapping; setTransformation resets it to 0 and each
	 * positional parameter moves it past the slot it used.
	 */
	private int imvParsingInParameterPosition;
	private DesignTreeProcessor imvTreeProcessor;
	private DesignTreeProcessor.ModelProcessor imvModelProcessor;
	/**
	 * Connection name used when a table name carries no connection part, and passed as the
	 * fallback to every store connection lookup.
	 */
	private String imvDefaultConnectionName;
	private String imvStoreSystemType;
	/**
	 * Passed unchanged to every getStoreConnection call.
	 */
	private DesignTreeProcessor.CallStackEntry imvCallStack;

	/**
	 * Binds the transformation only when one is given, so a parser built with null must get
	 * setTransformation before any method that reads imvParsingInTransformation.
	 */
	public EtlSqlParser(
		DesignTreeProcessor treeProcessor,
		DesignTreeProcessor.ModelProcessor modelProcessor,
		int parserType,
		int databaseType,
		MIRConnectedTransformation inTransformation,
		String inDefaultConnectionName,
		String storeSystemType,
		boolean isPositionBasedLineage,
		DesignTreeProcessor.CallStackEntry callStack) {

		super(treeProcessor.imvLog, parserType, databaseType);
		imvTreeProcessor = treeProcessor;
		imvModelProcessor = modelProcessor;
		if (inTransformation != null)
			setTransformation(
				inTransformation,
				inDefaultConnectionName,
				isPositionBasedLineage,
				callStack);

		imvStoreSystemType = storeSystemType;
	}

	public EtlSqlParser(
		DesignTreeProcessor treeProcessor,
		DesignTreeProcessor.ModelProcessor modelProcessor,
		int parserType,
		int databaseType,
		String storeSystemType) {

		// No transformation is bound: default connection is empty, position-based output is off
		// and the call stack is null.
		this(treeProcessor, modelProcessor, parserType, databaseType, null, "", storeSystemType, false, null);
	}

	/**
	 * Rebinds the parser to another transformation, so one instance can be reused for several; the
	 * parameter cursor restarts at slot 0.
	 */
	public void setTransformation(
		MIRConnectedTransformation inTransformation,
		String inDefaultConnectionName,
		boolean isPositionBasedLineage,
		DesignTreeProcessor.CallStackEntry callStack) {

		imvParsingInTransformation = inTransformation;
		imvDefaultConnectionName = inDefaultConnectionName;
		imvParsingOutputIsPositionBased = isPositionBasedLineage;
		imvParsingInParameterPosition = 0;
		// The model owner is preferred, and the embedded call transformation is used only when
		// getDiModel returns null; the assertion requires that one of them exists.
		imvTransformationOwner = imvParsingInTransformation.getDiModel();
		if (imvTransformationOwner == null)
			imvTransformationOwner = imvParsingInTransformation.getEmbeddedCallTransformation();
		imvCallStack = callStack;
		assert imvTransformationOwner != null;
	}

	/**
	 * Appends to returnCollection the source elements an element node refers to, chosen by the
	 * node's destination element type code: 75 gives a table data set, 77 a variable, parameter or
	 * column, and any other code is expected to be 24 and adds nothing; ignored nodes add nothing
	 * either.
	 */
	public void getSrcElements(MIRElementNode elementNode, Collection<MIRClassifier> srcClassifierDefinitionsCollection, Collection<MIRElement> returnCollection) {

		if (imvTreeProcessor.ignoreElementNode(elementNode))
			return;

		if (elementNode.getDestinationElementType() == 75) {

			MIRConnectionDataSet srcTable = null;
			try {
				// Create mode 0 is passed to the store connection lookup; an exception is only
				// logged, leaving srcTable null for the check below.
				srcTable = getDataSet(elementNode, (byte) 0);
			} catch (MIRException e) {
				ETLLIB.ERR_ENCOUNTERED_EXCEPTION.log(e.getMessage());
			}
			// An unnamed or missing table is reported and fail() is called; a data set that came
			// back with an empty name is deleted before returning, so nothing is added.
			if (srcTable == null || srcTable.getName().isEmpty()) {
				ETLLIB.WRN_CLASSIFIER_NAME_EMPTY.log(cm.getPath(true), cm.getOperation());
				fail();
				if (srcTable != null)
					srcTable.delete();
				return;
			}

			returnCollection.add(srcTable);

		} else if (elementNode.getDestinationElementType() == 77) {

			String parameterName = elementNode.getName();
			String taskVariableName = imvTreeProcessor.getTransformationTaskVariableName(imvTransformationOwner, parameterName);
			String queryParameterName = imvTreeProcessor.getQueryParameterName(parameterName);
			// The four lookups set the order of precedence below: task variable, then position,
			// then named query parameter, then plain column name.
			int queryParameterPostion = imvTreeProcessor.getQueryParameterByPosition(parameterName, imvParsingInParameterPosition);

			if (!taskVariableName.isEmpty()) { // if parameter is defined as transformation variable
				// Both branches get or create, under a lock on the variable set, one attribute per
				// variable name, so repeated references share a single attribute; an owner
				// matching neither type code adds nothing.
				if (imvTransformationOwner.isInstanceOf((short) 258)) {
					MIRClassifier variableSet = ((MIRDiModel) imvTransformationOwner).getVariableConnectionDataSet();
					if (variableSet == null)
						variableSet = imvTreeProcessor.getVariableDataSet(imvTransformationOwner);
					synchronized (variableSet) {
						MIRConnectionDataAttribute dataAttribute = (MIRConnectionDataAttribute) variableSet.getFeature(taskVariableName);
						if (dataAttribute == null) {
							dataAttribute = new MIRConnectionDataAttribute();
							dataAttribute.setName(taskVariableName);
							variableSet.addFeature(dataAttribute);
						}
						assert dataAttribute != null;
						returnCollection.add(dataAttribute);
					}
				} else if (imvTransformationOwner.isInstanceOf((short) 320)) {
					MIRClassifier variableSet = ((MIREmbeddedCallTransformation) imvTransformationOwner).getVariableTransformationDataSet();
					if (variableSet == null)
						variableSet = imvTreeProcessor.getVariableDataSet(imvTransformationOwner);
					synchronized (variableSet) {
						MIRTransformationDataAttribute dataAttribute = (MIRTransformationDataAttribute) variableSet.getFeature(taskVariableName);
						if (dataAttribute == null) {
							dataAttribute = new MIRTransformationDataAttribute();
							dataAttribute.setName(taskVariableName);
							variableSet.addFeature(dataAttribute);
						}
						assert dataAttribute != null;
						returnCollection.add(dataAttribute);
					}
				}

			} else if (queryParameterPostion >= 0) { // parameters mapping is position based
				// The returned position becomes the cursor, and each parameter set parented by
				// this transformation gives the feature at that slot when the slot is in range;
				// for example, slot 2 on a set of three features gives the third one and leaves
				// the cursor at 3.
				imvParsingInParameterPosition = queryParameterPostion;
				SortedSet<MIRClassifier> sourceClassifiers = cm.getSourceClassifiers();
				for (MIRClassifier sourceClassifier : sourceClassifiers) {
					if (!sourceClassifier.isInstanceOf((short) 256))
						continue;
					MIRTransformationDataSet parameterSet = (MIRTransformationDataSet) sourceClassifier;
					if (parameterSet.getParent() != imvParsingInTransformation)
						continue;
					List<MIRFeature> parameters = parameterSet.getFeatureByPosition();
					if (imvParsingInParameterPosition < parameters.size()) {
						MIRFeature parameter = parameters.get(imvParsingInParameterPosition);
						if (parameter != null) {
							returnCollection.add(parameter);
						}
					}
				}
				imvParsingInParameterPosition++;

			} else if (!queryParameterName.isEmpty()) {
				// Control classifiers are searched before source classifiers, and the first
				// parameter set of this transformation that holds the name supplies the single
				// result.
				boolean classifierFound = false;
				for (MIRClassifier parameterClassifier : cm.getControlClassifiers()) {
					if (!parameterClassifier.isInstanceOf((short) 256))
						continue;
					MIRTransformationDataSet parameterTable = (MIRTransformationDataSet) parameterClassifier;
					if (parameterTable.getParent() == imvParsingInTransformation) {
						MIRFeature parameter = parameterTable.getFeature(queryParameterName);
						if (parameter != null) {
							returnCollection.add(parameter);
							classifierFound = true;
							break;
						}
					}
				}
				if (!classifierFound) {
					for (MIRClassifier parameterClassifier : cm.getSourceClassifiers()) {
						if (parameterClassifier.isInstanceOf((short) 256)) {
							MIRTransformationDataSet parameterTable = (MIRTransformationDataSet) parameterClassifier;
							if (parameterTable.getParent() == imvParsingInTransformation) {
								MIRFeature parameter = parameterTable.getFeature(queryParameterName);
								if (parameter != null) {
									returnCollection.add(parameter);
									classifierFound = true;
									break;
								}
							}
						}
					}
				}

			} else { // regular parameters mapping is used
				// The column name defaults to the last name part but is replaced by the first part
				// whose source element type is 77; for parts [T, C] with no such part the name is
				// "C".
				List<MIRElementNamePart> elementNameParts = elementNode.getElementNamePartByPosition();

				String srcColumnName = elementNameParts.get(elementNameParts.size() - 1).getName();
				for (int i = 0; i < elementNameParts.size(); i++) {
					MIRElementNamePart elementNamePart = elementNameParts.get(i);
					if (elementNamePart.getSourceElementType() == 77) {
						srcColumnName = elementNamePart.getName();
						break;
					}
				}
				// A column under a parent with type code 107 named "*" is renamed through the tree
				// processor's star feature lookup.
				if (elementNode.getParent().isInstanceOf((short) 107) && elementNode.getParent().getName().equals("*"))
					srcColumnName = imvTreeProcessor.getStarFeatureName(cm, srcColumnName);

				if (srcColumnName.isEmpty()) {
					ETLLIB.WRN_UNSUPPORTED_SOURCE_COLUMN.log(imvTreeProcessor.imvLog, srcColumnName, imvParsingInTransformation.getPath());
					return;
				}

				// First pass, without creating anything: each table definition holding a feature
				// with this physical name contributes its first such feature.
				boolean columnFound = false;
				MIRFeature defaultFeature = null;
				for (MIRClassifier tableDefinition : srcClassifierDefinitionsCollection) {
					SortedSet<MIRFeature> features = tableDefinition.getFeatures();
					Iterator<MIRFeature> featuresIterator = features.iterator();
					while (featuresIterator.hasNext()) {
						MIRFeature feature = featuresIterator.next();
						String tmpColumnName = MIRBridgeLib.getPhysicalName(feature);
						if (tmpColumnName.equals(srcColumnName)) { // check that object contains it
							defaultFeature = feature;
							columnFound = true;
							returnCollection.add(defaultFeature);
							break;
						}
					} // while loop
				} if (!columnFound) {
					// Second pass, run only when nothing matched: each definition is locked
					// because other parsers may add features to the same shared table.
					for (MIRClassifier tableDefinition : srcClassifierDefinitionsCollection) {
						synchronized (tableDefinition) { // same class on diff table
							MIRFeature feature = null;
							SortedSet<MIRFeature> features = tableDefinition.getFeatures();
							Iterator<MIRFeature> featuresIterator = features.iterator();
							while (featuresIterator.hasNext())  {
								MIRFeature tmpFeature = featuresIterator.next();
								String tmpColumnName = MIRBridgeLib.getPhysicalName(tmpFeature);
								if (tmpColumnName.equals(srcColumnName)) { // check that object contains it
									feature = tmpFeature;
									break;
								}
							}

							if (feature == null) {
								// Only type-254 definitions get a new attribute; with several
								// candidate tables it is flagged AMBIGUOUS, because the column
								// cannot be tied to one of them, and a single candidate of another
								// type gets a warning.
								if (tableDefinition.isInstanceOf((short) 254)) {
									feature = new MIRConnectionDataAttribute();
									feature.setName(srcColumnName);
									if (srcClassifierDefinitionsCollection.size() > 1)
										feature.setLineageOption(MIRLineageOptions.AMBIGUOUS);
									tableDefinition.addFeature(feature);
									defaultFeature = feature;
									columnFound = true;
									returnCollection.add(defaultFeature);
								} else if (srcClassifierDefinitionsCollection.size() == 1) { // it was failed to parse property
									ETLLIB.WRN_UNSUPPORTED_SOURCE_COLUMN.log(imvTreeProcessor.imvLog, srcColumnName, imvParsingInTransformation.getPath());
								}
							}
						} // synchronized
					} // for loop
				} // if check
				// Last resort: the column name is looked up as a feature of this transformation's
				// parameter sets among the source classifiers, and the first hit is added.
				if (!columnFound) {
					SortedSet<MIRClassifier> sourceClassifiers = cm.getSourceClassifiers();
					for (MIRClassifier sourceClassifier : sourceClassifiers) {
						if (!sourceClassifier.isInstanceOf((short) 256))
							continue;
						MIRTransformationDataSet parameterSet = (MIRTransformationDataSet) sourceClassifier;
						if (parameterSet.getParent() != imvParsingInTransformation)
							continue;
						MIRFeature parameter = parameterSet.getFeature(srcColumnName);
						if (parameter != null) {
							returnCollection.add(parameter);
							break;
						}
					}
				}
			} // regular parameter mapping

		} else {
			// With assertions off, any other type code simply adds nothing.
			assert (elementNode.getDestinationElementType() == 24);
		}
	}

	/**
	 * The tree processor is told about a non-null unknown operation before the base class records
	 * it; a null is passed straight to the base class.
	 */
	@Override
	public void setUnknownOperation(MIROperationNode unknownOperationNode) {
		if (unknownOperationNode != null)
			imvTreeProcessor.startParsingUnknownOperation(unknownOperationNode);
		super.setUnknownOperation(unknownOperationNode);
	}

	/**
	 * Always tells the tree processor the operation ended; for SQL Server it also records the
	 * operation as a stored procedure source and maps each destination feature to a copy on that
	 * procedure.
	 */
	public void getSrcElements(MIROperationNode operationNode, Collection<MIRElement> srcElements) {

		if (operationNode != null) {
			imvTreeProcessor.stopParsingOperation(operationNode);

			// stopParsingOperation runs for every non-null node. Only SQL Server goes on to
			// build procedure lineage.
			if (getDatabaseType() != MIRExpressionLangType.SQL_SERVER) // undefined classifiers are parsed in database scripts only
				return;

			try {
				MIRDiModel etlModel = (MIRDiModel) operationNode.getRootModel();
				String procedureName = operationNode.getName();
				String schemaName = ""; // expected schema.procedure

				// The name is split at the first dot only when the dot is not the first character:
				// "dbo.GetRate" gives schema "dbo" and procedure "GetRate", while "GetRate" keeps
				// schema "".
				int idx = procedureName.indexOf(".");
				if (idx > 0) {
					schemaName = procedureName.substring(0, idx);
					procedureName = procedureName.substring(idx + 1, procedureName.length());
				}
				String connectionName = imvDefaultConnectionName; // expected scenario - display name is used for all stored procedures
				// The default connection name is used for every procedure, with create mode 0 and
				// the transformation taken from cm.
				MIRStoreConnection connection = imvModelProcessor.getStoreConnection(etlModel, connectionName, imvDefaultConnectionName, true, (byte) 0, (MIRConnectedTransformation) cm.getTransformation(), imvCallStack);
				MIRConnectionPackage connectionPackage = getConnectionPackage(connection, schemaName);
				// Passing true makes a newly created data set carry the native type "Stored
				// Procedure"; an existing one with the same name and package is reused as is.
				MIRClassifier srcOperationDefinition = getDataSet(connectionPackage, procedureName, true);
				synchronized (srcOperationDefinition) {
					srcElements.add(srcOperationDefinition);
					MIRClassifier dstOperationDefinition = cm.getDestinationClassifier();
					// The procedure is added as a source classifier once, however many times the
					// operation is parsed.
					if (!cm.containsSourceClassifier(srcOperationDefinition))
						cm.addSourceClassifier(srcOperationDefinition);
					SortedSet<MIRFeature> dstFeatures = dstOperationDefinition.getFeatures();
					Iterator<MIRFeature> iterator = dstFeatures.iterator();
					while (iterator.hasNext()) { // create feature map to the same feature on src object
						MIRFeature dstFeature = iterator.next();
						MIRFeature srcFeature = new MIRConnectionDataAttribute();
						// The source copy takes its properties from the destination feature
						// through setFrom, so both sides describe the same column.
						srcFeature.setFrom(dstFeature);
						srcOperationDefinition.addFeatureUniqueName(srcFeature); // add prefix if needed
						// feature map could be already defined if table is data-source and undefined in the same query
						// but most of stored procedures are scalar functions with single feature at source and destination
						MIRFeatureMap featureMap = dstFeature.getDestinationOfFeatureMap();
						if (featureMap == null) {
							// No map targets this destination feature yet, so a new one linking it
							// to the copy is registered through cm.
							featureMap = new MIRFeatureMap();
							featureMap.addDestinationFeature(dstFeature);
							featureMap.addSourceFeature(srcFeature);
							cm.addFeatureMap(featureMap);
						} else if (!featureMap.containsSourceFeature(srcFeature)) {
							featureMap.addSourceFeature(srcFeature);
						}
					}
				}
			} catch (MIRException e) {
				ETLLIB.ERR_ENCOUNTERED_EXCEPTION.log(e.getMessage());
			}
		}
	}

	/**
	 * Each call adds a new condition named BRIDGE_SQL_CONDITION; addFeatureUniqueName is given '_'
	 * as its separator when the name is already taken on the classifier.
	 */
	public MIRFeature getDstCondition(MIRClassifier dstOperationDefinition) {
		synchronized (dstOperationDefinition) {
			MIRCondition dstCondition = new MIRCondition();
			dstCondition.setName(BRIDGE_SQL_CONDITION);
			dstOperationDefinition.addFeatureUniqueName(dstCondition, '_');
			return dstCondition;
		}
	}

	/**
	 * Makes cm's destination classifier match the table named by the node: a missing destination,
	 * or one not of type 254, is replaced by a looked-up data set, while a type-254 destination is
	 * renamed in place.
	 */
	public void setDstClassifier(MIRElementNode annotationElementNode) {

		// create tables at source according to design settings

		try {
			StringBuilder nameBuilder = new StringBuilder("");

			// Resolves the schema with create mode 1 and writes the bare table name into
			// nameBuilder; getDataSet below resolves the schema again on its own.
			MIRConnectionPackage connectionPackage = getDataSetSchema(annotationElementNode, nameBuilder, (byte) 1);
			MIRClassifier tableDefinition = cm.getDestinationClassifier();
			if (tableDefinition == null || !tableDefinition.isInstanceOf((short) 254)) {
				MIRConnectionDataSet tableDef = getDataSet(annotationElementNode, (byte) 1);
				if (tableDef != null) {
					// The old destination is removed only when there is one and it is not the data
					// set found, so re-adding the same classifier does not remove it first.
					if (tableDef != tableDefinition && tableDefinition != null) // update classifier for everything else
						cm.removeDestinationClassifier();
					cm.addDestinationClassifier(tableDef);
				}
			} else {
				// A blank table name leaves the existing destination untouched, after a warning
				// and fail().
				if (nameBuilder.toString().isEmpty()) {
					ETLLIB.WRN_CLASSIFIER_NAME_EMPTY.log(cm.getPath(true), cm.getOperation());
					fail();
					return;
				}
				// The new name is set and the physical name cleared, so lookups by physical name
				// see this table under its new name.
				tableDefinition.setName(nameBuilder.toString());
				tableDefinition.setPhysicalName("");
				// A renamed table that has no package yet is attached to the resolved schema
				// package.
				if (((MIRConnectionDataSet) tableDefinition).getConnectionPackage() == null && connectionPackage != null) // examples like FROM #TEMP // undefined model
					connectionPackage.addClassifier(tableDefinition);
			}
		} catch (MIRException e) {
			ETLLIB.ERR_ENCOUNTERED_EXCEPTION.log(e.getMessage());
		}
	}

	/**
	 * Finds or creates the destination feature for one select item, under a lock on the table;
	 * only type-254 tables get new features, and other tables return null when nothing matches.
	 */
	public MIRFeature getDstFeature(MIRClassifier tableDefinition, LookupOptions options) {

		synchronized (tableDefinition) {

			String physicalDataItemName = options.getName(); // notation [x] brakes double quoted feature names
			int selectItemPosition = options.getPosition();

			// check with position
			if (imvTransformationOwner != null && imvTransformationOwner.isInstanceOf((short) 238) ? options.isPositionBased() : imvParsingOutputIsPositionBased) {
				Iterator<MIRFeature> iterator = tableDefinition.getFeatures().iterator();
				while (iterator.hasNext()) {
					MIRFeature feature = iterator.next();
					if (feature.getPosition() == selectItemPosition)
						return feature;
				}

				// position based search is make for target-table and intermediate tables only
				if (tableDefinition.isInstanceOf((short) 254)) {
					Iterator<MIRFeature> featureIterator = tableDefinition.getFeatures().iterator();
					while (featureIterator.hasNext()) {
						MIRFeature feature = featureIterator.next();
						if (MIRBridgeLib.getPhysicalName(feature).equals(physicalDataItemName))
							return feature;
					}
					MIRFeature feature = new MIRConnectionDataAttribute();
					feature.setName(physicalDataItemName);
					// The position is narrowed to short, matching what getPosition is compared
					// against above.
					feature.setPosition((short) selectItemPosition);
					tableDefinition.addFeature(feature);
					return feature;
				} else
					return null;
			}

			// existence check
			Iterator<MIRFeature> iterator = tableDefinition.getFeatures().iterator();
			while (iterator.hasNext()) {
				MIRFeature feature = iterator.next();
				if (MIRBridgeLib.getPhysicalName(feature).equals(physicalDataItemName))
					return feature;
			}
			// it is forbidden to update source connection data definitions
			if (tableDefinition.isInstanceOf((short) 254)) {
				MIRFeature feature = new MIRConnectionDataAttribute();
				feature.setName(physicalDataItemName);
				tableDefinition.addFeature(feature);
				return feature;
			} else
				return null;
		}
	}

	/**
	 * Checks whether the ordinal lineage option is set on the feature.
	 */
	private boolean isPositionBased(MIRFeature field) {
		// Bitmask test: true only when the BY_POSITION bit is set, whatever other options the
		// feature has.
		return ((field.getLineageOptions() & MIRLineageOptions.BY_POSITION) == MIRLineageOptions.BY_POSITION);
	}

	/**
	 * Null is undefined. A featureless classifier is undefined unless the parent of cm is type
	 * 238. A classifier with any BY_POSITION or STAR feature counts as defined.
	 */
	public boolean isClassifierDefined(MIRClassifier classifier) {
		if (classifier == null)
			return false;

		// A featureless classifier under a parent of type code 238 goes on to the loop, finds
		// nothing, and gets the star feature below, so it ends up defined.
		if (classifier.getFeatureCount() == 0 && !cm.getParent().isInstanceOf((short) 238))
			return false;

		// Past the checks above the method returns true in every case, either on a marked feature
		// or after adding the star.
		Iterator<MIRFeature> iterator = classifier.getFeatures().iterator();
		while (iterator.hasNext()) {
			MIRFeature feature = iterator.next();
			if (isPositionBased(feature) || feature.hasLineageOption(MIRLineageOptions.STAR))
				return true;
		}

		//  if not position based and undefined then set as star
		MIRFeature starCondition = null;
		// Otherwise a "*" feature carrying the STAR option is added, and true is returned. Later calls
		// then find that feature and add no second star.
		if (classifier instanceof MIRQueryTable)
			starCondition = new MIRQueryColumn();
		else
			starCondition = new MIRConnectionDataAttribute();
		// The star's class follows the classifier: a query column for a MIRQueryTable and a
		// connection attribute for anything else.
		starCondition.setName("*");
		starCondition.setLineageOption(MIRLineageOptions.STAR);
		classifier.addFeature(starCondition);
		return true;
	}

	/**
	 * Order matters: the tree processor sees the statement first, then the position flag is
	 * refreshed, and only then does the base class start, so feature lookups for this statement
	 * use its own setting.
	 */
	@Override
	public void startStatement(MIRStatementNode statementNode) {

		// monitor states before parsing
		imvTreeProcessor.startStatement(statementNode);

		imvParsingOutputIsPositionBased = imvParsingInTransformation.getPositionBasedQuery();

		super.startStatement(statementNode);
	}

	/**
	 * True for any feature not of type code 84; isSource does not affect the result.
	 */
	public boolean isStarCandidate(MIRFeature feature, boolean isSource) {
		return !feature.isInstanceOf((short) 84);
	}

	/**
	 * Routes a parse error: for root content of type code 278 the tree processor prints it and the
	 * base class is skipped, otherwise the base class handles it.
	 */
	@Override
	public void setParsingError(String operation, String errorMessage, String errorPlacement) {
		// Operation and description are read before the base class runs, and are compared
		// afterwards to tell whether the parsed text differs from the original.
		String fullText = cm.getOperation();
		String originalText = cm.getDescription();

		MIRContent content = imvTransformationOwner.getRootModel().getContent();
		if (content != null && content.isInstanceOf((short) 278)) {
			imvTreeProcessor.printFailedToParseDesignExpression(
				operation,
				errorMessage,
				errorPlacement,
				cm);
			return;
		}

		super.setParsingError(operation, errorMessage, errorPlacement);

		// Only when an original text exists and differs is it logged, and a parse error entry is
		// stored under the default connection name and store system type.
		if (!fullText.equals(originalText) && !originalText.isEmpty()) {
			ETLLIB.MSG_ORIGINAL_EXPRESSION_TEXT.log(imvTreeProcessor.imvLog, originalText);

			imvTreeProcessor.storeParseErrorEntry(imvDefaultConnectionName, imvStoreSystemType);
		}
	}

	/**
	 * Reads the node's name parts from the right: table, then schema, then connection, and ignores
	 * any further parts; for example [SRV, DBO, ORDERS] gives connection SRV, schema DBO and table
	 * ORDERS.
	 */
	private MIRConnectionPackage getDataSetSchema(MIRElementNode srcElementNode, StringBuilder fullyQualifiedName, byte createMode) throws MIRException {

		// get schema name
		List<MIRElementNamePart> elementNameParts = srcElementNode.getElementNamePartByPosition();
		int namePartIndex = elementNameParts.size() - 1;

		MIRDiModel etlModel = (MIRDiModel) srcElementNode.getRootModel();
		String tableName = elementNameParts.get(namePartIndex--).getName();
		String schemaName = ""; // do not use null by default

		String connectionName = imvDefaultConnectionName;
		if (namePartIndex >= 0) { // schema name is specified
			schemaName = elementNameParts.get(namePartIndex--).getName();
			// For Oracle a schema part starting with "@" is taken as the connection name with an
			// empty schema, so [@LINK, T] gives connection "@LINK" and table T.
			if (getDatabaseType() == MIRExpressionLangType.ORACLE && schemaName.startsWith("@")) {
				connectionName = schemaName;
				schemaName = ""; // use mapped connections
			} else if (namePartIndex >= 0)
				connectionName = elementNameParts.get(namePartIndex--).getName();
		}

		{
			// The schema may still be replaced by the tree processor's override for this
			// transformation before the connection is looked up.
			schemaName = imvTreeProcessor.overrideSchemaName(schemaName, imvParsingInTransformation);
		}

		MIRStoreConnection connection = imvModelProcessor.getStoreConnection(
			etlModel,
			connectionName,
			imvDefaultConnectionName,
			true,
			createMode,
			imvParsingInTransformation,
			imvCallStack);

		// The builder's content is replaced, not appended, so a reused builder holds only the last
		// table name.
		fullyQualifiedName.replace(0, fullyQualifiedName.length(), tableName);

		return getConnectionPackage(connection, schemaName);
	}


	/**
	 * Looks up a schema package from explicit names; an empty connection name falls back to the
	 * default.
	 */
	public MIRConnectionPackage getDataSetSchema(MIRDiModel etlModel, String connectionName, String schemaName, byte createMode) throws MIRException {
		MIRStoreConnection connection = imvModelProcessor.getStoreConnection(
			etlModel,
			connectionName.isEmpty() ? imvDefaultConnectionName : connectionName,
			imvDefaultConnectionName,
			true,
			createMode,
			imvParsingInTransformation,
			imvCallStack);
		return getConnectionPackage(connection, schemaName);
	}

	/**
	 * Resolves the node's connection and schema, then finds or creates the table there as a plain
	 * table, never as a procedure.
	 */
	private MIRConnectionDataSet getDataSet(MIRElementNode node, byte createMode) throws MIRException {
		StringBuilder fullyQualifiedName = new StringBuilder();
		MIRConnectionPackage connectionPackage = getDataSetSchema(node, fullyQualifiedName, createMode);
		return getDataSet(connectionPackage, fullyQualifiedName.toString(), false);
	}

	/**
	 * String form of the node-based lookup: NameParser splits the text and the parts are read
	 * right to left, so "srv.dbo.[Order Lines]" gives connection srv, schema dbo and table "Order
	 * Lines".
	 */
	public MIRConnectionPackage getDataSetSchema(MIRDiModel etlModel, String fullyQualifiedName, StringBuilder tableName, byte createMode) throws MIRException {

		NameParser.NamePart[] nameParts = NameParser.parse(fullyQualifiedName);
		int namePartIndex = nameParts.length - 1;

		String table = nameParts[namePartIndex--].name;
		String schema = ""; // do not use null by default
		String connectionName = imvDefaultConnectionName;
		if (namePartIndex >= 0) { // schema name is specified
			schema = nameParts[namePartIndex--].name;
			if (getDatabaseType() == MIRExpressionLangType.ORACLE && schema.startsWith("@")) {
				connectionName = schema;
				schema = ""; // use mapped connections
			} else if (namePartIndex >= 0)
				connectionName = nameParts[namePartIndex--].name;
		}
		schema = imvTreeProcessor.overrideSchemaName(schema, imvParsingInTransformation);
		// An empty connection part, for example from a quoted empty name, falls back to the
		// default connection.
		MIRStoreConnection connection = imvModelProcessor.getStoreConnection(etlModel, connectionName.isEmpty() ? imvDefaultConnectionName : connectionName, imvDefaultConnectionName, true, createMode, imvParsingInTransformation, imvCallStack);
		tableName.replace(0, tableName.length(), table);
		return getConnectionPackage(connection, schema);
	}

	/**
	 * Reuses a data set of this transformation only when both the exact, case-sensitive name and
	 * the package object match; otherwise a new one is registered on the transformation and added
	 * to the package.
	 */
	public MIRConnectionDataSet getDataSet(MIRConnectionPackage connectionPackage, String tableName, boolean isProcedure) {

		SortedSet<MIRConnectionDataSet> dataSetsList = imvParsingInTransformation.getConnectionDataSets();
		Iterator<MIRConnectionDataSet> iterator = dataSetsList.iterator();
		while (iterator.hasNext()) {
			MIRConnectionDataSet dataSet = iterator.next();
			if (dataSet.getName().equals(tableName)) {
				if (dataSet.getConnectionPackage() == connectionPackage)
					return dataSet;
			}
		}
		MIRConnectionDataSet dataSet = new MIRConnectionDataSet();
		dataSet.setName(tableName);
		dataSet.setNativeType(isProcedure ? "Stored Procedure" : "");
		imvParsingInTransformation.addConnectionDataSet(dataSet);
		connectionPackage.addClassifier(dataSet);
		return dataSet;
	}

	/**
	 * Gets the package for the schema name from the connection, creating and attaching an empty
	 * one named after the schema when none exists.
	 */
	private MIRConnectionPackage getConnectionPackage(MIRStoreConnection connection, String schemaName) {
		MIRConnectionPackage connectionPackage = connection.getConnectionPackage(schemaName);
		if (connectionPackage == null) {
			connectionPackage = new MIRConnectionPackage();
			connectionPackage.setName(schemaName);
			connection.addConnectionPackage(connectionPackage);
		}
		return connectionPackage;
	}

	/*
	 * "Short name with schema.table.parts,
	 * "schema.quoted""part""","e""ntire.""part""",'another' '"single'
	 * 
	 */
	public static class NameParser {

		/**
		 * One segment of a dotted name, with its quotes removed; quoted is true only when the
		 * segment was wrapped in a matching quote pair.
		 */
		public static class NamePart {
			final String name;
			final boolean quoted;

			private NamePart(String name, boolean quoted) {
				this.name = name;
				this.quoted = quoted;
			}

			@Override
			public String toString() {
				return "NamePart ["
						+ "name=" + name
						+ ", quoted=" + quoted
						+ "]";
			}
		}

		/**
		 * Parallel arrays: the opener at index i closes with the closer at the same index, so '['
		 * pairs with ']' and the other three close with themselves.
		 */
		private static final char openQuotes[] = { '"', '\'', '[', '`' };
		private static final char closingQuotes[] = { '"', '\'', ']', '`' };
		private static final char delimiter = '.';

		/**
		 * Splits at '.' outside quotes. A quote only opens when it is the first non-control
		 * character of a part, and it stays open until the matching closing character that is not
		 * doubled (a doubled one is an escaped quote, kept once in the name). Control
		 * characters (below 0x20) at the start of a part are skipped. For example, [dbo].[my.tab]
		 * gives "dbo" and "my.tab", both quoted. A trailing dot adds no empty last part, while a
		 * leading dot yields an empty first part. Null input returns null.
		 */
		public static NamePart[] parse(String fullHierarchicalName) {

			if (fullHierarchicalName == null)
				return null;

			List<NamePart> parts = new ArrayList<NamePart>();

			// Start index of the current part; it moves past leading control characters and past
			// each delimiter that is outside quotes.
			int startIndex = 0;
			// Closing character awaited while inside quotes, or '\0' when no quote is open.
			char quoteChar = '\0';
			char chars[] = fullHierarchicalName.toCharArray();
			for (int cursor = 0; cursor < chars.length; cursor++) {
				char c = chars[cursor];
				// skip characters < SPACE at the start of a part
				if (startIndex == cursor) {
					if (c < 0x20) {
						startIndex++;
						continue;
					}
					// An opener at the start of a part sets quoteChar and skips to the next
					// character, so a symmetric quote such as '"' is not at once read as its own
					// closer.
					if ((quoteChar = getClosingQuote(c)) > '\0')
						continue;
				}

				// check for quotes
				if (quoteChar > '\0' && c == quoteChar) // check for closing quote
					if (cursor + 1 < chars.length && chars[cursor + 1] == quoteChar)
						cursor++; // a doubled closing quote is an escaped quote
					else
						quoteChar = '\0';

				// Splits here only outside quotes; for example "x"".y".z gives the quoted part
				// x".y and then z, because the doubled quote kept the quote open across the inner
				// dot.
				if (c == delimiter && quoteChar == '\0') { // add new part
					parts.add(getNamePart(fullHierarchicalName, startIndex, cursor));
					startIndex = cursor + 1;
				}
			}
			// Text after the last delimiter becomes the final part; nothing is added when the
			// input ends with the delimiter.
			if (startIndex < fullHierarchicalName.length()) // add last part
				parts.add(getNamePart(fullHierarchicalName, startIndex, fullHierarchicalName.length()));
			// convert results to array
			return parts.toArray(new NamePart[parts.size()]);
		}

		/**
		 * Trims the part, then removes the quotes only when its first and last characters form a
		 * pair and unescapes doubled closers, so [a]]b] gives a]b, quoted; an unbalanced "abc
		 * stays as is, unquoted.
		 */
		private static NamePart getNamePart(String fullName, int start, int end) {
			String part = fullName.substring(start, end).trim();
			if (part.length() > 0) {
				char closingQuote = getClosingQuote(part.charAt(0));
				if (closingQuote > '\0' && part.charAt(part.length() - 1) == closingQuote) {
					return new NamePart(part.substring(1, part.length() - 1).replace("" + closingQuote + closingQuote, "" + closingQuote), true);
				}
			}
			return new NamePart(part, false);
		}

		/**
		 * Returns '\0' for any character that does not open a quote, and parse and getNamePart
		 * read '\0' as no quote.
		 */
		private static char getClosingQuote(char open) {
			for (int i = 0; i < openQuotes.length; i++) {
				if (open == openQuotes[i])
					return closingQuotes[i];
			}
			return '\0';
		}
	}
}
