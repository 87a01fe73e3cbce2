package MITI.EtlBridgeLib;

import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIREmbeddedCallTransformation;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRTransformationDataSet;
import MITI.util.log.MIRLogger;

/**
 * Base of the processors that walk the transformation models of an ETL import: the log, the
 * names by which contents refer to store connections, and the task variables of DI models and
 * embedded call transformations.
 */
public abstract class TreeProcessor
{
	/** Name of a variable data set that getVariableDataSet creates. */
	private static final String VARIABLES_DATA_SET_NAME = "Variables";

	public MIRLogger imvLog;

	/**
	 * @param theLog the log of the processing; null stands for MIRLogger.getLogger()
	 */
	public TreeProcessor(MIRLogger theLog)
	{
		imvLog = theLog != null ? theLog : MIRLogger.getLogger();
	}

	/**
	 * The name of the MIRConnection by which the content of a store connection's model is a
	 * client of the store behind it: the store connection's own name, so that
	 * MIRModel.getStoreConnection(connection name) finds the store connection again.
	 */
	public static String getStoreConnectionReference(MIRStoreConnection theStoreConnection)
	{
		return theStoreConnection.getName();
	}

	/**
	 * The task variables of a DI model or an embedded call transformation are the features of
	 * its variable data set.
	 *
	 * @return the name of the variable theName names, or "" when it is no task variable of theOwner
	 */
	public String getTransformationTaskVariableName(MIRElement theOwner, String theName)
	{
		MIRClassifier aVariables = null;
		if (theOwner.isInstanceOf((short) 258))
			aVariables = ((MIRDiModel) theOwner).getVariableConnectionDataSet();
		else if (theOwner.isInstanceOf((short) 320))
			aVariables = ((MIREmbeddedCallTransformation) theOwner).getVariableTransformationDataSet();
		if (aVariables == null)
			return "";
		synchronized (aVariables)
		{
			MIRFeature aVariable = aVariables.getFeature(theName);
			return aVariable != null ? aVariable.getName() : "";
		}
	}

	/**
	 * The variable data set of a DI model (a connection data set) or of an embedded call
	 * transformation (a transformation data set), created when it has none.
	 *
	 * @return the data set, or null for an owner of another kind
	 */
	public MIRClassifier getVariableDataSet(MIRElement theOwner)
	{
		synchronized (theOwner)
		{
			if (theOwner.isInstanceOf((short) 258))
			{
				MIRDiModel aModel = (MIRDiModel) theOwner;
				if (aModel.getVariableConnectionDataSet() == null)
				{
					MIRConnectionDataSet aVariables = new MIRConnectionDataSet();
					aVariables.setName(VARIABLES_DATA_SET_NAME);
					aModel.addVariableConnectionDataSet(aVariables);
				}
				return aModel.getVariableConnectionDataSet();
			}
			if (theOwner.isInstanceOf((short) 320))
			{
				MIREmbeddedCallTransformation aCall = (MIREmbeddedCallTransformation) theOwner;
				if (aCall.getVariableTransformationDataSet() == null)
				{
					MIRTransformationDataSet aVariables = new MIRTransformationDataSet();
					aVariables.setName(VARIABLES_DATA_SET_NAME);
					aCall.addVariableTransformationDataSet(aVariables);
				}
				return aCall.getVariableTransformationDataSet();
			}
			return null;
		}
	}

	/**
	 * Reports an expression of a design that could not be parsed, in place of the analyzer's
	 * report: a design is parsed for its connections only, and its runtimes are parsed again.
	 *
	 * @param theOperation where the parser stopped
	 * @param theErrorMessage the parser's message
	 * @param theErrorPlacement the text near that place
	 * @param theMap the classifier map whose operation was parsed
	 */
	public void printFailedToParseDesignExpression(String theOperation, String theErrorMessage, String theErrorPlacement, MIRClassifierMap theMap)
	{
		ETLLIB.WRN_CANT_PARSE_DESIGN_EXPRESSION.log(imvLog, theMap.getPath(true), theErrorMessage, theOperation, theErrorPlacement);
	}
}
