package MITI.expression.analyzer;

import MITI.MIRException;
import MITI.expression.MIRExpressionLangType;
import MITI.expression.MIRExpressionToolType;
import MITI.expression.MIRStatementNodeType;
import MITI.expression.analyzer.decoration.MIRDecoration;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.analyzer.engine.MIRParser;
import MITI.expression.analyzer.engine.MIRParserError;
import MITI.expression.functions.FunctionMapping;
import MITI.expression.functions.MIRFunctionMapping;
import MITI.expression.util.Util;
import MITI.messages.MIRExpressionLib.EXPLIB;
import MITI.sdk.MIRArgument;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIROperation;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Abstract class that allows parsing of expressions.
 */
public abstract class MIRExpressionAnalyzer extends FunctionMapping {
	protected static final String SQL_CONDITION = "SQL CONDITION";
	/**
	 * During a parse only one of cm and fm is normally set. parse(String) attaches its result to
	 * cm first and falls back to fm.
	 */
	protected MIRClassifierMap cm;
	protected MIRFeatureMap fm;
	protected boolean applyDataTypes;
	protected boolean supportDoubleQuoteStrings;
	private MIRLogger log;
	private int parserType;
	private int dbType;
	private CollationMode cMode;
	/**
	 * Cleared at the start of every expression parse, so it only reflects the last expression.
	 */
	private boolean failed = false;
	/**
	 * Created lazily on the first expression parse and reused for all later ones.
	 */
	private MIRParser parser = null;

	/**
	 * Constructor.
	 * 
	 * @param log
	 *            A parsing warnings and errors will be sent to the log.
	 * @param parserType
	 *            Parser type. One of the constants defined in
	 *            MIRExpressionToolType.
	 * @param dbType
	 *            DB type. One of the constant defined in MIRExpressionLangType.
	 *            If the DB is unknown, then MIRExpressionLangType.GENERIC should
	 *            be used.
	 */
	public MIRExpressionAnalyzer(MIRLogger log, int parserType, int dbType) {
		this.log = log;
		this.parserType = parserType;
		this.dbType = dbType;
	}

	// ==========================================================================
	// Parse methods:
	// ==========================================================================

	public MIRClassifierMap getClassifierMap() {
		return cm;
	}

	public MIRFeatureMap getFeatureMap() {
		return fm;
	}

	public boolean getApplyDataTypes() {
		return applyDataTypes;
	}

	/**
	 * Method that returns whether the parsing has failed. If the parsing fails,
	 * the client application should decide what to do. Ideally, it should log a
	 * warning and/or create a performance analysis issues.
	 * 
	 * @return true if the last expression has not been parsing correctly.
	 */
	public boolean hasFailed() {
		return failed;
	}

	/**
	 * Method that lets access to the log used in the definition stage to the
	 * analyzer.
	 * 
	 * @return The log used in the definition stage to send warnings and errors.
	 *         If no log was specified, it returns null.
	 */
	protected MIRLogger getLog() {
		return log;
	}

	/**
	 * @return The parser type.
	 */
	public int getParserType() {
		return parserType;
	}

	/**
	 * Method used to modifiy the database type associated to the SQL semantics
	 * to be parsed.
	 * 
	 * @param dbType
	 *            The new database type. Permitted values are defined in
	 *            MIRExpressionLangType.
	 */
	public void setDatabaseType(int dbType) {
		// The parser is reset only when the type really changes. Before the first parse there is
		// no parser, so only the field is updated.
		if (dbType != this.dbType) {
			this.dbType = dbType;

			if (parser != null) {
				parser.reset(this.parserType, this.dbType);
				// Resetting the parser re-applies its collation mode. This replaces any mode set
				// earlier through setCollationMode.
				setCollationMode(parser.getOptions().getCollationMode());
			}
		}
	}

	/**
	 * @return The database type to which the SQL code has been written.
	 */
	public int getDatabaseType() {
		return dbType;
	}

	/**
	 * @return The collation mode defined by the SQL engine.
	 */
	public CollationMode getCollationMode() {
		return cMode;
	}

	/**
	 * Method to set the collation mode of the database engine. By default, this
	 * method will be called automatically by the parsing engine. However, some
	 * catalogs may use other modes than real collation modes to conform their
	 * models.
	 * 
	 * @param mode
	 *            Collation mode.
	 */
	public void setCollationMode(CollationMode mode) {
		// Overridable to apply custom case sensitive analyses
		cMode = mode;
	}

	/**
	 * Method that transforms the name of a database to the equivalent database
	 * type used by the parsers.
	 * 
	 * @param databaseName
	 *            Name of the dabase.
	 * @return database type. If the databse is not supported, it returns
	 *         MIRExpressionLangType.GENERIC.
	 */
	public static int getExpressionDatabaseType(String databaseName) {
		// A null name throws here. Tests run in order and the first match wins. For example,
		// "Oracle ADF" gives ORACLE_BI, "Sybase ASE" gives SQL_SERVER and "Netezza" gives
		// POSTGRES.
		String name = databaseName.toUpperCase();
		if (name.contains("ORACLE"))
			if (name.contains("ADF"))
				return MIRExpressionLangType.ORACLE_BI;
			else
				return MIRExpressionLangType.ORACLE;
		if (name.contains("SQL SERVER") || name.contains("SYBASE"))
			return MIRExpressionLangType.SQL_SERVER;
		if (name.contains("DB2"))
			return MIRExpressionLangType.DB2;
		if (name.contains("TERADATA"))
			return MIRExpressionLangType.TERADATA;
		if (name.contains("GREENPLUM") || name.contains("NETEZZA") || name.contains("POSTGRESQL"))
			return MIRExpressionLangType.POSTGRES;
		if (name.contains("MYSQL"))
			return MIRExpressionLangType.MYSQL;
		if (name.contains("HIVE"))
			return MIRExpressionLangType.HIVE;
		if (name.contains("ACCESS"))
			return MIRExpressionLangType.ACCESS;
		if (name.contains("VECTORWISE"))
			return MIRExpressionLangType.VECTORWISE;
		if (name.contains("CASSANDRA"))
			return MIRExpressionLangType.CASSANDRA;
        if (name.contains("VERTICA"))
            return MIRExpressionLangType.VERTICA;
		return MIRExpressionLangType.GENERIC;
	}

	/**
	 * Method that parses all the expressions attached to a classifier map. If
	 * the CM contains an expression, it raises an exception. If the CM is
	 * null, it returns false.
	 * 
	 * @param cm
	 *            Classifier map.
	 * @return true if the parsing has been done correctly.
	 */
	public boolean parse(MIRClassifierMap cm) throws MIRException {
		// fm is cleared so the parsed expression is attached to this classifier map. cm stays null
		// when a null map is passed.
		this.cm = cm;
		fm = null;

		if (this.cm == null)
			return false;

		// A map can be parsed only once. An attached expression aborts with ERR_INVALID_MAP rather
		// than adding a second one.
		if (this.cm.getExpression() != null)
			throw new MIRException(EXPLIB.ERR_INVALID_MAP.getMessage(this.cm.getPath()));

		return parse(cm.getOperation()) != null;
	}

	/**
	 * Method that parses all the expressions attached to a feature Map. If the
	 * FM contains an expression, it raises an exception.
	 * 
	 * @param fm
	 *            Feature map.
	 * @return true if the parsing has been done correctly.
	 */
	public boolean parse(MIRFeatureMap fm) throws MIRException {
		// cm is cleared so the parsed expression is attached to this feature map.
		cm = null;
		this.fm = fm;
		MIRExpression expr;

		if (this.fm == null)
			return false;

		if (this.fm.getExpression() != null)
			throw new MIRException(EXPLIB.ERR_INVALID_MAP.getMessage(this.fm.getPath()));

		expr = parse(fm.getOperation());
		MIRFeature dFeature = fm.getDestinationFeature();

		if (expr != null) {
			// Destinations of element type 84 never get the simplification.
			if (dFeature != null && dFeature.getElementType() != 84) {
				// The simple-expression drop needs three things: the subclass opts in, the
				// expression is simple, and there is exactly one source feature. The method still
				// returns true after the expression is deleted.
				if (this.optimizeSimpleExpression()) {
					// Simple 1:1 operations: the parsed expression is dropped
					// and the operation cleared
					if (Util.isSimpleFmExpression(expr) && this.fm.getSourceFeatureCount() == 1) {
						expr.delete();
						this.fm.setOperation("");
					}
				}
			}

			return true;
		} else
			return false;
	}

	/**
	 * Method that parses all the expressions attached to an operation (include
	 * stored procedure local variables).
	 * 
	 * @param operation
	 *            Operation.
	 * @return true if the parsing has been done correctly.
	 */
	public boolean parse(MIROperation operation) throws MIRException {
		// 67: stored procedure element type
		if (operation.getElementType() == 67)
			prepareStoredProcedure((MIRStoredProcedure) operation);
		else {
			// Each call creates and attaches a new classifier map holding the operation semantics,
			// then parses that text. fm is not cleared, but cm takes precedence wherever both are
			// read.
			cm = new MIRClassifierMap();
			cm.setOperation(operation.getSemantics());
			operation.addClassifierMap(cm);
		}

		// For a stored procedure this parses the result map's operation. That is the procedure
		// semantics only when the map was newly created above.
		return parse(cm.getOperation()) != null;
	}

	/**
	 * Makes sure the procedure has a result data set, a result map, a parameters data set filled
	 * from the arguments, and a parameters map. cm is then pointed at the result map.
	 */
	private void prepareStoredProcedure(MIRStoredProcedure sp) throws MIRException {
		// The physical name is preferred, and the logical name is used when it is empty. It names
		// the result set directly and the parameter set with the suffix "_params".
		String spName = sp.getPhysicalName().isEmpty() ? sp.getName() : sp.getPhysicalName();

		MIRDataSet rs = sp.getResultDataSet();
		if (rs == null) {
			rs = new MIRDataSet();
			rs.setName(spName);
			sp.addResultDataSet(rs);
		}

		MIRClassifierMap rcm = rs.getDestinationOfClassifierMap();

		if (rcm == null) {
			rcm = new MIRClassifierMap();
			rcm.setOperation(sp.getSemantics());
			rcm.addDestinationClassifier(rs);
			sp.addClassifierMap(rcm);
		} else if (rcm.getExpression() != null)
			throw new MIRException(EXPLIB.ERR_INVALID_MAP.getMessage(rcm.getPath()));

		if (sp.getParametersDataSet() == null) {
			MIRDataSet ps = new MIRDataSet();
			ps.setName(spName + "_params");
			sp.addParametersDataSet(ps);
		}

		// Attributes are built from the arguments only when the parameter set is empty, so
		// repeated calls do not duplicate them.
		if (sp.getParametersDataSet().getFeatureCount() == 0) {
			// Attributes are added in the set's sort order.
			for (MIRArgument arg : sp.getArguments()) {
				MIRDataAttribute a = new MIRDataAttribute();
				a.setName(arg.getName());
				a.addType(arg.getType());
				a.setNativeType("Parameter");
				sp.getParametersDataSet().addFeature(a);
			}
		}

		if (sp.getParametersDataSet().getDestinationOfClassifierMap() == null) {
			// The parameters map only gets a destination. Unlike the result map, it carries no
			// operation text.
			MIRClassifierMap pcm = new MIRClassifierMap();
			pcm.addDestinationClassifier(sp.getParametersDataSet());
			sp.addClassifierMap(pcm);
		}

		// Set last, so the following parse attaches its expression to the result map.
		cm = rcm;
	}

	/**
	 * Method to call to signal that the parsing has failed.
	 */
	public void fail() {
		// Can be called from callbacks while a parse or decoration is running. parse(String) then
		// deletes the result and returns null.
		this.failed = true;
	}

	/**
	 * Method that return any comments associated to the MIRExpression being
	 * processed. The comment-line format has to be supported by the parser. If
	 * any comment is limited by such format, the string contains the initial
	 * and final delimiter of the comment.
	 * 
	 * @return A string containing any comments contained in the SQL statement.
	 *         If no comments, it returns an empty string.
	 */
	public String getComments() {
		// Comments and extra options come from the last parse. They are empty before any parse and
		// after a failed one.
		if (parser == null || failed)
			return "";
		return parser.getComments();
	}

	/**
	 * Method that allows to return any extra options contained in the body of
	 * the expression. An extra option is a proprietary instruction, directive
	 * or hint not explicitly supported by the parser. Known example are wrong
	 * data type castings.
	 * 
	 * @return List of text found in the expressions not parsed as standar
	 *         instructions.
	 */
	public List<String> getExtraOptions() {
		if (parser == null || failed)
			return Collections.emptyList();
		return parser.getExtraOptions();
	}

	/**
	 * Method that creates a node that makes a reference to a complex previous
	 * testing expression node element. For example, in SQL, a reference could
	 * be:
	 * 
	 * SELECT * FROM (<complex-select>) REFERENCE
	 * 
	 * where (<complex-select>) is the previous element
	 * 
	 * @param map
	 *            Map that receives or has already the reference.
	 * @param node
	 *            Node being referenced.
	 */

	public boolean buildReference(MIRFeatureMap map, MIRExpressionNode node) {
		// Nothing is created when either argument is null. Otherwise the map gets a new expression
		// holding one REFERENCE statement that points at node.
		if (map == null || node == null)
			return false;

		MIRExpression expr = new MIRExpression();
		MIRStatementNode stmt = new MIRStatementNode();
		stmt.setStatementType(MIRStatementNodeType.REFERENCE);
		stmt.addReferencedExpressionNode(node);
		expr.addStatementNode(stmt);
		map.addExpression(expr);

		return true;
	}

	/**
	 * Method to override by the client application to return all the source
	 * classifier, during an elementValue or objectFunction definition. It
	 * cannot be null.
	 * 
	 * @param tableIdentifier
	 *            Source element value with or without a table identifier
	 *            prefix. If the prefix has a targetModel the model of this
	 *            classifier.
	 * @param result
	 *            Receives the source classifiers that can be applied during an
	 *            element value. If there are multiple the analyzer decides
	 *            which has to be selected.
	 * @param error
	 *            Receives the elements in error.
	 */
	public abstract void getSrcElements(MIRElementNode tableIdentifier, Collection<MIRClassifier> result, Collection<MIRElement> error);

	/**
	 * Method to override by the client application.
	 * 
	 * Method that returns information about a source classifier/attribute. It
	 * is used only for query expressions (Select statements).
	 * 
	 * @param opNode
	 *            Operation node found in the expression.
	 * @param error
	 *            Collection receiving the elements of the operation node.
	 */
	public void getSrcElements(MIROperationNode opNode, Collection<MIRElement> error) {
	}

	/**
	 * Method to override by the client application.
	 * 
	 * Method called by the MIRExpressionAnalyzer class to return the element
	 * mapped to the destination feature of a map. For SQL syntax it is always a
	 * methadata classifier.
	 * 
	 * @param classifier
	 *            Destination classifer used in the CM.
	 * @param options
	 *            Additional information about how the name has been referenced.
	 *            It is always not NULL
	 * @return Destination attribute. If null, it is interpreted as an error. In
	 *         this case, the client application has to log a warning.
	 */
	public abstract MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options);

	/**
	 * Method to override by the desired clients.
	 * 
	 * Method to be implemented by the client application used to validate the
	 * presence of a condition exist (used to build conditions not supported by
	 * SQL).
	 * 
	 * @param name
	 *            Classifier of the condition to fetch.
	 */
	public MIRFeature getDstCondition(MIRClassifier name) {
		return null;
	}

	/**
	 * Method to override by the client application.
	 * 
	 * Method to indicate the use of a classifier as output, during a
	 * classifierFunction run
	 * 
	 * @param value
	 *            Element receiving the mapping.
	 */
	public void setDstClassifier(MIRElementNode value) {
	}

	/**
	 * Method to override by the client application.
	 * 
	 * Method to log/raise an error when an operation is not recognized. If the
	 * parser needs to create a reference, it will call this method too. This
	 * method can be also used to throw an exception and raise an error. If not
	 * overloaded, it does nothing.
	 * 
	 * @param function
	 *            with or without prefixed targetModel, and complete arger list.
	 */
	public void setUnknownOperation(MIROperationNode function) {
	}

	/**
	 * Method that can be optionally overloaded to be notified about the
	 * beginning of a new statement. It can be used to clean temporal variables
	 * linked to a statement, as during the processing a new element will be
	 * created.
	 * 
	 * @param stmt
	 *            Statement.
	 */
	public void startStatement(MIRStatementNode stmt) {
	}

	/**
	 * Method that allows to parse the data type contained in SQL (for
	 * definition and casting operations).
	 * 
	 * @param dType
	 *            ANSI data type string or a string with a customer data type.
	 * @return null by default.
	 */
	public MIRType getDataType(String dType) {
		return null;
	}

	// ---------------------------------------------------------------
	// Default behaviour:
	// ---------------------------------------------------------------

	/**
	 * Method to be overloaded by the client application whenever the parser
	 * supports the * operator following a table (instead of a variable length
	 * list of fields). This is applied only in Select statements.
	 * 
	 * @param attr
	 *            Scape attribute used in an expression.
	 * @param defValue
	 *            Default value of this property. The analyzer can switch this
	 *            value when the parser detect a special variant of SQL not
	 *            supported willingly.
	 * @return true If all the attributes have to be returned (star operator, *
	 *         ).
	 */
	public boolean isStarCandidate(MIRFeature attr, boolean defValue) {
		// The default keeps the value chosen by the analyzer.
		return defValue;
	}

	/**
	 * Method to override to know if a parser supports regex columns to be used
	 * a substitute of the * operator
	 * 
	 * @return False by default
	 */
	public boolean supportRegexColumns() {
		return false;
	}

	/**
	 * Method to override to know if a parser supports logically double-quoted
	 * strings (alias and string literals). Some SQL versions use use to delimit
	 * table and column names.
	 * 
	 * @return true if double quoted strings has to be interpreted prioritarly
	 *         as a string literal.
	 */
	public boolean supportDoubleQuoteStrings() {
		// Backed by the protected field, which subclasses set. It is false unless assigned.
		return supportDoubleQuoteStrings;
	}

	/**
	 * Method that can be overloaded to check if there is a previous iteration
	 * required to decide the matching between parameters and the final
	 * arguments. For PL/SQL, it could be called to read the meta-data and
	 * parameter order prior to parsing the code to be analyzed.
	 * 
	 * @return true If the parser requires to verify the parameters.
	 */
	public boolean isClassifierDefined(MIRClassifier name) {
		return false;
	}

	public boolean isMultiStatement() {
		return false;
	}

	/**
	 * By default, this is not the case.
	 * 
	 * @return false by default.
	 */
	public boolean optimizeSimpleExpression() {
		// Returning true enables dropping one-to-one feature map expressions in
		// parse(MIRFeatureMap).
		return false;
	}

	/**
	 * The location is the first available of: the map parent path, its destination, or the map
	 * name. If no map is set, the path and SQL are empty. Only the path goes out at warning level;
	 * the message, token, types and SQL go to the debug entry.
	 */
	protected void setParsingError(String token, String errorMessage, String context) {
		String path = "";
		String sql = "";

		if (cm != null) {
			if (cm.getParent() != null)
				path = cm.getParent().getPath(false);
			else if (cm.getDestinationClassifier() != null)
				path = cm.getDestinationClassifier().getPath(false);
			else
				path = cm.getName();
			sql = cm.getOperation();
		} else if (fm != null) {
			if (fm.getDestinationFeature() != null)
				path = fm.getDestinationFeature().getPath(false);
			else
				path = fm.getName();
			sql = fm.getOperation();
		}

		EXPLIB.WRN_EXPRESSION_PARSING_ERROR.log(log, path);
		EXPLIB.DBG_EXPRESSION_PARSING_ERROR_DETAILED.log(log, errorMessage, context, token,
				MIRExpressionToolType.getName(parserType), MIRExpressionLangType.getName(dbType), sql);
	}

	/**
	 * Method that provides access to the particular dialect used while parsing.
	 * 
	 * @return Dialect parsed
	 */
	public MIRFunctionMapping getFunctions() {
		// The current types are used, so the dialect follows any later setDatabaseType call.
		return getFunctions(this.parserType, this.dbType);
	}

	/**
	 * Method that interprets an operation as MIRExpression.
	 * 
	 * @param semantics
	 *            SQL code with operations to be interpreted.
	 * @return null if the semantics couldn't be parsed, otherwise the
	 *         MIRExpression
	 */
	private MIRExpression parse(String semantics) {
		MIRExpression result = null;

		if (parser == null) {
			parser = new MIRParser(this);
			// Goes through the overridable setter so that subclass collation adjustments also
			// apply to the parser's default.
			setCollationMode(parser.getOptions().getCollationMode());
		}

		this.failed = false;

		try {
			result = parser.parse(semantics);
			// The result is attached before decoration, so decoration and callbacks see it inside
			// its map.
			if (result != null) {
				if (this.cm != null)
					this.cm.addExpression(result);
				else if (this.fm != null)
					this.fm.addExpression(result);

				new MIRDecoration(parser.getOptions(), this).run(result);
			}

		} catch (MIRException e) {
			// A MIRException is logged with an empty token and context. Parser errors are logged
			// separately below.
			this.fail();
			setParsingError("", e.getMessage(), "");
		}

		// failed may also have been set by fail() from a callback. The attached expression is
		// deleted so the map is not left holding a partial result.
		if (this.failed) {
			if (result != null)
				result.delete();
			result = null;
		}

		// Parser errors are logged only when there is no result, or always when the global log
		// level is DEBUG. A null result without fail() leaves hasFailed() false, so callers must
		// check the return value.
		if (result == null || MIRLogger.getGlobalLevel() == MessageLiteral.DEBUG)
			for (int i = 0; i < parser.getErrorCount(); i++) {
				MIRParserError err = parser.getError(i);
				setParsingError(err.getLocation(), err.getMessage(), err.getContext());
			}

		return result;
	}

	/**
	 * Method that can be used to work in the output of the transformation of an
	 * expression node. Currently used to support the RETURNING of a DMLs
	 * whenever the target catalog doesn't support it.
	 * 
	 * @param srcObject
	 *            Destination (left-side) of the DML
	 * @param srcAttributes
	 *            Columns return by the RETURNING clause
	 * @param direction
	 *            Direction of the output
	 * @return null by default
	 */
	public MIRClassifierMap getOutput(MIRElementNode srcObject, Collection<MIRClassifier> srcAttributes, byte direction) {
		return null;
	}

}
