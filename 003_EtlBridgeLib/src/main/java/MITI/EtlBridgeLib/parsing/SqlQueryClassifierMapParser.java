package MITI.EtlBridgeLib.parsing;

import MITI.MIRException;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRTransformation;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Parses the FROM mapping of an SQL query: a classifier map whose operation is the FROM clause
 * (with or without the word FROM) or a whole query. The tables it names become the map's
 * sources, and the columns of its join and WHERE conditions the sources of a condition of its
 * destination. Column mappings come from a whole query only; the others are the query's feature
 * maps, parsed apart.
 */
public class SqlQueryClassifierMapParser extends MIRExpressionAnalyzer {

	private MIRDiModel imvModel;
	private MIRSqlQuery imvQuery;
	private MIRTransformation imvTransformation;
	/** The operation was a FROM clause, made a query to be parsed. */
	private boolean imvFromClause;

	public SqlQueryClassifierMapParser(MIRDiModel model, int parserType, int databaseType) {
		super(MIRLogger.getLogger(), parserType, databaseType);
		init(model, null);
	}

	/**
	 * Binds the parser to the model whose maps are parsed next.
	 * 
	 * @param query the query whose tables names refer to; null for the query of each parsed map
	 */
	public void init(MIRDiModel model, MIRSqlQuery query) {
		imvModel = model;
		imvQuery = query;
	}

	@Override
	public boolean parse(MIRClassifierMap map) throws MIRException {
		if (map == null || map.getExpression() != null)
			return super.parse(map);
		String operation = map.getOperation();
		if (operation.trim().isEmpty())
			return false;
		imvTransformation = imvQuery != null ? imvQuery : map.getTransformation();
		String first = operation.trim().replaceFirst("^\\(+", "").toUpperCase().split("[^A-Z_]", 2)[0];
		imvFromClause = !first.equals("SELECT") && !first.equals("WITH");
		if (imvFromClause)
			map.setOperation((first.equals("FROM") ? "SELECT * " : "SELECT * FROM ") + operation);
		try {
			return super.parse(map);
		} finally {
			map.setOperation(operation);
		}
	}

	/**
	 * A table is a source of the map or a data set of the query; a column is one of the tables in
	 * scope, else of the query's data sets, else a variable of the model.
	 */
	@Override
	public void getSrcElements(MIRElementNode elementNode, Collection<MIRClassifier> scope, Collection<MIRElement> result) {
		List<MIRElementNamePart> parts = elementNode.getElementNamePartByPosition();
		if (parts.isEmpty())
			return;
		if (elementNode.getDestinationElementType() == 75) {
			MIRElementNamePart name = parts.get(parts.size() - 1);
			MIRClassifier table = MIRExpressionAnalyzerHelper.getItem(name.getName(), name.getQuoted(), cm.getSourceClassifiers(), getCollationMode());
			if (table == null && imvTransformation != null)
				table = EtlFeatureExpressionParser.findDataSet(imvTransformation, parts, getCollationMode());
			if (table != null)
				result.add(table);
		} else if (elementNode.getDestinationElementType() == 77) {
			int column = EtlFeatureExpressionParser.getColumnPart(parts);
			MIRElementNamePart name = parts.get(column);
			if (EtlFeatureExpressionParser.addColumns(scope, name, getCollationMode(), null, result) || imvTransformation == null)
				return;
			MIRClassifier named = column > 0 ? EtlFeatureExpressionParser.findDataSet(imvTransformation, parts.subList(0, column), getCollationMode()) : null;
			if (EtlFeatureExpressionParser.addColumns(named != null ? Collections.singletonList(named) : EtlFeatureExpressionParser.getDataSets(imvTransformation, false), name, getCollationMode(), null, result))
				return;
			if (imvModel != null && imvModel.getVariableConnectionDataSet() != null)
				EtlFeatureExpressionParser.addColumns(Collections.singletonList(imvModel.getVariableConnectionDataSet()), name, getCollationMode(), null, result);
		}
	}

	/**
	 * Columns map only from a whole query, and only onto the destination's existing features.
	 */
	@Override
	public MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options) {
		if (imvFromClause)
			return null;
		return MIRExpressionAnalyzerHelper.getItem(options.getName(), options.isQuoted(), classifier.getFeatures(), getCollationMode());
	}

	/**
	 * The star of a FROM clause made a query selects nothing.
	 */
	@Override
	public boolean isClassifierDefined(MIRClassifier classifier) {
		return !imvFromClause && classifier != null && classifier.getFeatureCount() > 0;
	}

	@Override
	public boolean isStarCandidate(MIRFeature feature, boolean defValue) {
		return !feature.isInstanceOf((short) 84);
	}

	/**
	 * The destination's condition, added when it has none.
	 */
	@Override
	public MIRFeature getDstCondition(MIRClassifier classifier) {
		synchronized (classifier) {
			for (MIRFeature feature : classifier.getFeatures())
				if (feature.isInstanceOf((short) 84))
					return feature;
			MIRCondition condition = new MIRCondition();
			condition.setName(SQL_CONDITION);
			classifier.addFeatureUniqueName(condition);
			return condition;
		}
	}
}
