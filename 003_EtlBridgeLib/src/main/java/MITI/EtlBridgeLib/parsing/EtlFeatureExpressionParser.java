package MITI.EtlBridgeLib.parsing;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses the operation of a feature map of a transformation (a formula over its ports) into an
 * expression whose names become the map's source features: first the columns of the classifiers
 * in scope (the sources of the map's classifier map), then those of the transformation's own data
 * sets, then the task variables of its owner.
 */
public class EtlFeatureExpressionParser extends MIRExpressionAnalyzer {

	private DesignTreeProcessor imvTreeProcessor;
	private MIRTransformation imvTransformation;
	private MIRElement imvTransformationOwner;

	public EtlFeatureExpressionParser(DesignTreeProcessor treeProcessor, int parserType, int databaseType) {
		super(treeProcessor.imvLog, parserType, databaseType);
		imvTreeProcessor = treeProcessor;
	}

	/**
	 * Binds the parser to the transformation whose feature maps are parsed next. The owner of its
	 * task variables is its DiModel, otherwise its embedded call transformation.
	 */
	public void setTransfomation(MIRTransformation transformation) {
		imvTransformation = transformation;
		imvTransformationOwner = null;
		if (transformation != null)
			imvTransformationOwner = transformation.getDiModel() != null ? transformation.getDiModel() : transformation.getEmbeddedCallTransformation();
	}

	@Override
	public void getSrcElements(MIRElementNode elementNode, Collection<MIRClassifier> scope, Collection<MIRElement> result) {
		if (elementNode.getDestinationElementType() != 77 || imvTreeProcessor.ignoreElementNode(elementNode) || imvTreeProcessor.isNamespaceName(elementNode))
			return;

		List<MIRElementNamePart> parts = elementNode.getElementNamePartByPosition();
		int column = getColumnPart(parts);
		MIRFeature self = fm != null ? fm.getDestinationFeature() : null;
		if (addColumns(scope, parts.get(column), getCollationMode(), self, result) || imvTransformation == null)
			return;
		// A qualifier that names no data set (an alias) is ignored.
		MIRClassifier named = column > 0 ? findDataSet(imvTransformation, parts.subList(0, column), getCollationMode()) : null;
		if (addColumns(named != null ? Collections.singletonList(named) : getDataSets(imvTransformation, false), parts.get(column), getCollationMode(), self, result))
			return;

		String variable = imvTransformationOwner == null ? "" : imvTreeProcessor.getTransformationTaskVariableName(imvTransformationOwner, parts.get(column).getName());
		if (!variable.isEmpty()) {
			MIRClassifier variables = imvTreeProcessor.getVariableDataSet(imvTransformationOwner);
			if (variables == null)
				return;
			// The variable set is shared between parsers: lookup and add are one step.
			synchronized (variables) {
				MIRFeature attribute = variables.getFeature(variable);
				if (attribute == null) {
					attribute = imvTransformationOwner.isInstanceOf((short) 258) ? new MIRConnectionDataAttribute() : new MIRTransformationDataAttribute();
					attribute.setName(variable);
					variables.addFeature(attribute);
				}
				result.add(attribute);
			}
		}
	}

	/**
	 * The destination of a formula is its feature map's own feature, so no other is looked up.
	 */
	@Override
	public MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options) {
		return null;
	}

	@Override
	public void setUnknownOperation(MIROperationNode operationNode) {
		if (operationNode != null)
			imvTreeProcessor.startParsingUnknownOperation(operationNode);
	}

	/**
	 * Besides telling the tree processor, gives each feature that the function updates (as the
	 * tree processor names them) a feature map from the features its arguments read.
	 */
	@Override
	public void getSrcElements(MIROperationNode operationNode, Collection<MIRElement> result) {
		if (operationNode == null)
			return;
		imvTreeProcessor.stopParsingOperation(operationNode);

		ArrayList<MIRFeature> updated = new ArrayList<>();
		imvTreeProcessor.getFunctionUpdateArguments(imvTransformation, operationNode, updated);
		if (updated.isEmpty() || fm == null || fm.getClassifierMap() == null)
			return;
		Set<MIRFeature> read = new LinkedHashSet<>();
		collectReadFeatures(operationNode, read);
		for (MIRFeature target : updated) {
			MIRFeatureMap map = target.getDestinationOfFeatureMap();
			if (map == null) {
				map = new MIRFeatureMap();
				map.addDestinationFeature(target);
				fm.getClassifierMap().addFeatureMap(map);
			}
			for (MIRFeature source : read)
				if (source != target && !map.containsSourceFeature(source))
					map.addSourceFeature(source);
		}
	}

	private static void collectReadFeatures(MIRExpressionNode node, Set<MIRFeature> read) {
		if (node instanceof MIRElementNode) {
			for (MIRElementNamePart part : ((MIRElementNode) node).getElementNamePartByPosition())
				for (MIRElement element : part.getReferencedElements())
					if (element instanceof MIRFeature)
						read.add((MIRFeature) element);
		} else
			for (MIRExpressionNode child : getChildren(node))
				collectReadFeatures(child, read);
	}

	/**
	 * The tree processor sees the statement, then may customize each of its operation nodes
	 * before the statement is decorated.
	 */
	@Override
	public void startStatement(MIRStatementNode statementNode) {
		imvTreeProcessor.startStatement(statementNode);
		customize(statementNode);
	}

	private void customize(MIRExpressionNode node) {
		if (node instanceof MIROperationNode)
			imvTreeProcessor.customizeOperationNode((MIROperationNode) node);
		for (MIRExpressionNode child : getChildren(node))
			customize(child);
	}

	private static List<MIRExpressionNode> getChildren(MIRExpressionNode node) {
		if (node instanceof MIROperationNode)
			return ((MIROperationNode) node).getExpressionNodeByPosition();
		if (node instanceof MIRStatementNode)
			return ((MIRStatementNode) node).getExpressionNodeByPosition();
		return Collections.emptyList();
	}

	/**
	 * In a design only the tree processor reports the error, against the classifier map of the
	 * feature map. Otherwise the analyzer reports it, followed by the text before its parameters
	 * were resolved when that differs.
	 */
	@Override
	protected void setParsingError(String operation, String errorMessage, String errorPlacement) {
		if (fm == null) {
			super.setParsingError(operation, errorMessage, errorPlacement);
			return;
		}
		MIRContent content = fm.getRootModel() != null ? fm.getRootModel().getContent() : null;
		if (content != null && content.isInstanceOf((short) 278) && fm.getClassifierMap() != null) {
			imvTreeProcessor.printFailedToParseDesignExpression(operation, errorMessage, errorPlacement, fm.getClassifierMap());
			return;
		}
		super.setParsingError(operation, errorMessage, errorPlacement);
		if (!fm.getDescription().isEmpty() && !fm.getDescription().equals(fm.getOperation()))
			ETLLIB.MSG_ORIGINAL_EXPRESSION_TEXT.log(imvTreeProcessor.imvLog, fm.getDescription());
	}

	// ---------------------------------------------------------------------
	// Name lookup shared by the parsers of this package
	// ---------------------------------------------------------------------

	/**
	 * @return the index of the part naming the column: the first of source type 77, else the last
	 */
	static int getColumnPart(List<MIRElementNamePart> parts) {
		for (int i = 0; i < parts.size(); i++)
			if (parts.get(i).getSourceElementType() == 77)
				return i;
		return parts.size() - 1;
	}

	/**
	 * Adds the feature of each classifier that the name part names, except the excluded one.
	 * 
	 * @return true if any was found
	 */
	static boolean addColumns(Collection<MIRClassifier> classifiers, MIRElementNamePart column, CollationMode mode, MIRFeature excluded, Collection<MIRElement> result) {
		boolean found = false;
		for (MIRClassifier classifier : classifiers) {
			MIRFeature feature = MIRExpressionAnalyzerHelper.getItem(column.getName(), column.getQuoted(), classifier.getFeatures(), mode);
			if (feature != null && feature != excluded) {
				result.add(feature);
				found = true;
			}
		}
		return found;
	}

	/**
	 * The data sets that a name in an expression of the transformation may refer to: its inputs,
	 * its connection data sets and its variables; the outputs too when asked (those of a
	 * sub-query).
	 */
	static List<MIRClassifier> getDataSets(MIRTransformation transformation, boolean outputs) {
		List<MIRClassifier> dataSets = new ArrayList<>(transformation.getInputTransformationDataSets());
		if (outputs)
			dataSets.addAll(transformation.getOutputTransformationDataSets());
		if (transformation.isInstanceOf((short) 220))
			dataSets.addAll(((MIRConnectedTransformation) transformation).getConnectionDataSets());
		if (transformation.getVariableTransformationDataSet() != null)
			dataSets.add(transformation.getVariableTransformationDataSet());
		return dataSets;
	}

	/**
	 * The data set that the name parts name. In an SQL query the leading parts may name the path
	 * of sub-queries to the one holding it (and a call query table of that one counts); leading
	 * parts that name no sub-query are ignored.
	 * 
	 * @return the data set, or null if none has that name
	 */
	static MIRClassifier findDataSet(MIRTransformation transformation, List<MIRElementNamePart> parts, CollationMode mode) {
		MIRTransformation owner = transformation;
		for (int i = 0; i < parts.size() - 1 && owner instanceof MIRSqlQuery; i++)
			owner = ((MIRSqlQuery) owner).getSubSqlQuery(parts.get(i).getName());
		if (owner == null)
			owner = transformation;
		MIRElementNamePart name = parts.get(parts.size() - 1);
		MIRClassifier dataSet = MIRExpressionAnalyzerHelper.getItem(name.getName(), name.getQuoted(), getDataSets(owner, owner != transformation), mode);
		if (dataSet == null && owner instanceof MIRSqlQuery)
			dataSet = ((MIRSqlQuery) owner).getCallQueryTable(name.getName());
		return dataSet;
	}
}
