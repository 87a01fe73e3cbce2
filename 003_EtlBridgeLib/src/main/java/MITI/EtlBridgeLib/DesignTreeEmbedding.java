package MITI.EtlBridgeLib;

import MITI.MIRException;
import MITI.sdk.MIRCallTransformation;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIREmbeddedCallTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRUsedParameter;
import MITI.sdk.MIR_Object;
import MITI.sdk.mix.MIRMixManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Embeds the runtime of a called design into its caller's runtime at the call site. A copy of the
 * callee's transformations, model classifier maps and task variables goes into an embedded call
 * transformation; its store connections and used parameters join the caller's model (a used
 * parameter the caller has already keeps the caller's value).
 * Classifier maps join the call site's data sets to the copy's open ends: the data sets of its
 * top-level transformations that no map feeds (entries) or that feed no map (exits; not those of
 * readers, lookups and writers). A data set joins the end of its name, else of a transformation of
 * its name, else the only one; features join by name, else by position.
 */
public class DesignTreeEmbedding
{
	protected MIRMixManager imvMixManager;

	public DesignTreeEmbedding(MIRMixManager theMixManager)
	{
		imvMixManager = theMixManager;
	}

	/**
	 * The call transformation becomes an embedded call transformation of the same name, with its
	 * data sets and links, that holds the callee.
	 */
	public void embedRuntime(MIRDiRuntimeContent theClient, MIRDiRuntimeContent theCallee, MIRCallTransformation theCall) throws MIRException
	{
		if (theCallee.getModel() == null)
			return;
		MIREmbeddedCallTransformation anEmbedded = new MIREmbeddedCallTransformation();
		anEmbedded.setFrom(theCall);
		RuntimeCreator.merge(theCall, anEmbedded);
		embed(theClient, theCallee, anEmbedded, anEmbedded, anEmbedded.getInputTransformationDataSets(), anEmbedded.getOutputTransformationDataSets());
	}

	/**
	 * The callee goes next to the outermost query of the table, and its exits feed the table.
	 */
	public void embedRuntime(MIRDiRuntimeContent theClient, MIRDiRuntimeContent theCallee, MIRQueryTable theTable) throws MIRException
	{
		embedBeside(theClient, theCallee, theTable, List.of(), List.of(theTable));
	}

	/**
	 * The callee goes next to the outermost query of the reusable-mapping query, which feeds the
	 * callee's entries and is fed by its exits.
	 */
	public void embedRuntime(MIRDiRuntimeContent theClient, MIRDiRuntimeContent theCallee, MIRSqlQuery theQuery) throws MIRException
	{
		embedBeside(theClient, theCallee, theQuery, theQuery.getInputTransformationDataSets(), theQuery.getOutputTransformationDataSets());
	}

	private void embedBeside(MIRDiRuntimeContent theClient, MIRDiRuntimeContent theCallee, MIRObject theSite,
			Collection<MIRTransformationDataSet> theInputs, Collection<MIRTransformationDataSet> theOutputs) throws MIRException
	{
		MIRModel aCallee = theCallee.getModel();
		if (aCallee == null)
			return;
		// The nearest owner that holds transformations: the model or an embedded call.
		MIRObject aHolder = theSite.getParent();
		while (!aHolder.isInstanceOf((short) 258) && !aHolder.isInstanceOf((short) 320))
			aHolder = aHolder.getParent();

		String aName = aCallee.getName().isEmpty() ? theSite.getName() : aCallee.getName();
		MIREmbeddedCallTransformation anEmbedded = new MIREmbeddedCallTransformation();
		anEmbedded.setName(aName);
		for (int i = 2; getTransformation(aHolder, anEmbedded.getName()) != null; i++)
			anEmbedded.setName(aName + " (" + i + ")");
		if (aHolder.isInstanceOf((short) 258))
			anEmbedded.addDiModel((MIRDiModel) aHolder);
		else
			anEmbedded.addEmbeddedCallTransformation((MIREmbeddedCallTransformation) aHolder);
		embed(theClient, theCallee, anEmbedded, aHolder, new ArrayList<MIRTransformationDataSet>(theInputs), new ArrayList<MIRTransformationDataSet>(theOutputs));
	}

	private static MIRTransformation getTransformation(MIRObject theHolder, String theName)
	{
		return theHolder.isInstanceOf((short) 258) ? ((MIRDiModel) theHolder).getTransformation(theName)
				: ((MIREmbeddedCallTransformation) theHolder).getTransformation(theName);
	}

	/**
	 * Copies the callee into theEmbedded and joins it to the call site's data sets; the maps go
	 * to theMapOwner.
	 */
	private void embed(MIRDiRuntimeContent theClient, MIRDiRuntimeContent theCallee, MIREmbeddedCallTransformation theEmbedded,
			MIRObject theMapOwner, Collection<MIRTransformationDataSet> theInputs, Collection<MIRTransformationDataSet> theOutputs) throws MIRException
	{
		MIRModel aCallee = theCallee.getModel();
		MIRModel aClient = imvMixManager.loadModel(theClient);

		List<MIR_Object> aRoots = new ArrayList<MIR_Object>();
		List<String> aRoles = new ArrayList<String>();
		for (String aRole : List.of("Transformation", "ClassifierMap", "StoreConnection", "UsedParameter", "VariableConnectionDataSet"))
		{
			for (MIR_Object aRoot : RuntimeCreator.targets(aCallee, aRole))
			{
				aRoots.add(aRoot);
				aRoles.add(aRole);
			}
		}
		Map<MIR_Object, MIR_Object> aCopies = RuntimeCreator.copy(aRoots, aCallee);

		for (int i = 0; i < aRoots.size(); i++)
		{
			MIR_Object aCopy = aCopies.get(aRoots.get(i));
			switch (aRoles.get(i))
			{
			case "Transformation":
				((MIRTransformation) aCopy).addEmbeddedCallTransformation(theEmbedded);
				break;
			case "ClassifierMap":
				theEmbedded.addClassifierMap((MIRClassifierMap) aCopy);
				break;
			case "StoreConnection":
				embedStoreConnection(theClient, theCallee, aClient, (MIRStoreConnection) aCopy);
				break;
			case "UsedParameter":
				MIRUsedParameter aSame = ((MIRDiModel) aClient).getUsedParameter(aCopy.getName());
				if (aSame != null)
					RuntimeCreator.merge(aCopy, aSame);
				else
					((MIRDiModel) aClient).addUsedParameter((MIRUsedParameter) aCopy);
				break;
			default:
				embedVariables(theEmbedded, aCopy);
			}
		}

		List<MIRTransformationDataSet> anEntries = new ArrayList<MIRTransformationDataSet>();
		List<MIRTransformationDataSet> anExits = new ArrayList<MIRTransformationDataSet>();
		for (MIRTransformation aTransformation : theEmbedded.getTransformations())
		{
			List<MIRTransformationDataSet> aDataSets = new ArrayList<MIRTransformationDataSet>(aTransformation.getInputTransformationDataSets());
			aDataSets.addAll(aTransformation.getOutputTransformationDataSets());
			for (MIRTransformationDataSet aDataSet : aDataSets)
			{
				if (aDataSet.getDestinationOfClassifierMap() == null)
					anEntries.add(aDataSet);
				// A reader or lookup output that feeds nothing is a dead end, not a result.
				if (aDataSet.getSourceOfClassifierMapCount() == 0 && !aTransformation.isInstanceOf((short) 220))
					anExits.add(aDataSet);
			}
		}
		for (MIRTransformationDataSet anInput : theInputs)
			join(theMapOwner, anInput, pick(anEntries, anInput, theInputs.size()));
		for (MIRTransformationDataSet anOutput : theOutputs)
			join(theMapOwner, pick(anExits, anOutput, theOutputs.size()), anOutput);
	}

	/**
	 * The copied store connection joins the client's one of the same name unless their contents'
	 * connections lead to different stores; then it gets a free name. The client content gets a
	 * connection like the callee's when it has none of that name.
	 */
	private void embedStoreConnection(MIRDiRuntimeContent theClient, MIRDiRuntimeContent theCallee, MIRModel theClientModel, MIRStoreConnection theConnection)
	{
		MIRConnection aCalleeConnection = theCallee.getClientOfConnection(TreeProcessor.getStoreConnectionReference(theConnection));
		MIRStoreContent aStore = aCalleeConnection != null ? aCalleeConnection.getSupplierStoreContent() : null;
		MIRConnection aClientConnection = theClient.getClientOfConnection(TreeProcessor.getStoreConnectionReference(theConnection));
		boolean isSameStore = aClientConnection == null || aStore == null || aClientConnection.getSupplierStoreContent() == aStore;
		MIRStoreConnection aSame = theClientModel.getStoreConnection(theConnection.getName());
		if (aSame != null && isSameStore)
		{
			RuntimeCreator.merge(theConnection, aSame);
			theConnection = aSame;
		}
		else
		{
			String aName = theConnection.getName();
			for (int i = 2; theClientModel.getStoreConnection(theConnection.getName()) != null
					|| (!isSameStore && theClient.getClientOfConnection(TreeProcessor.getStoreConnectionReference(theConnection)) != null); i++)
				theConnection.setName(aName + "_" + i);
			theClientModel.addStoreConnection(theConnection);
		}

		String aReference = TreeProcessor.getStoreConnectionReference(theConnection);
		if (aStore != null && theClient.getClientOfConnection(aReference) == null)
		{
			MIRConnection aConnection = new MIRConnection(aCalleeConnection);
			aConnection.setName(aReference);
			aConnection.addClientContent(theClient);
			aConnection.addSupplierStoreContent(aStore);
		}
	}

	/**
	 * The callee's task variables become the variable data set of the embedded call, as a
	 * transformation data set with transformation data attributes.
	 */
	private static void embedVariables(MIREmbeddedCallTransformation theEmbedded, MIR_Object theCopy)
	{
		MIRTransformationDataSet aVariables = new MIRTransformationDataSet();
		aVariables.setFrom(theCopy);
		for (MIR_Object aFeature : RuntimeCreator.targets(theCopy, "Feature"))
		{
			MIRTransformationDataAttribute anAttribute = new MIRTransformationDataAttribute();
			anAttribute.setFrom(aFeature);
			RuntimeCreator.merge(aFeature, anAttribute);
		}
		RuntimeCreator.merge(theCopy, aVariables);
		if (theEmbedded.getVariableTransformationDataSet() == null)
			theEmbedded.addVariableTransformationDataSet(aVariables);
		else
			RuntimeCreator.merge(aVariables, theEmbedded.getVariableTransformationDataSet());
	}

	/**
	 * @return the open end for theSite: of its name, else of a transformation of its name, else
	 *         the only one when the call site has only one such data set; or null
	 */
	private static MIRTransformationDataSet pick(List<MIRTransformationDataSet> theEnds, MIRTransformationDataSet theSite, int theSiteCount)
	{
		for (MIRTransformationDataSet anEnd : theEnds)
		{
			if (RuntimeCreator.sameName(anEnd.getName(), theSite.getName()))
				return anEnd;
		}
		for (MIRTransformationDataSet anEnd : theEnds)
		{
			if (RuntimeCreator.sameName(anEnd.getParent().getName(), theSite.getName()))
				return anEnd;
		}
		return theEnds.size() == 1 && theSiteCount == 1 ? theEnds.get(0) : null;
	}

	/**
	 * Maps theSource to theDestination: through the classifier map that already feeds
	 * theDestination, or a new one owned by theOwner.
	 */
	private static void join(MIRObject theOwner, MIRTransformationDataSet theSource, MIRTransformationDataSet theDestination)
	{
		if (theSource == null || theDestination == null)
			return;
		MIRClassifierMap aMap = theDestination.getDestinationOfClassifierMap();
		if (aMap == null)
		{
			aMap = new MIRClassifierMap();
			aMap.addDestinationClassifier(theDestination);
			if (theOwner.isInstanceOf((short) 258))
				((MIRDiModel) theOwner).addClassifierMap(aMap);
			else
				((MIRTransformation) theOwner).addClassifierMap(aMap);
		}
		if (!aMap.containsSourceClassifier(theSource))
			aMap.addSourceClassifier(theSource);

		List<MIRFeature[]> aPairs = new ArrayList<MIRFeature[]>();
		for (MIRFeature aFeature : theDestination.getFeatureByPosition())
		{
			MIRFeature aSource = theSource.getFeature(aFeature.getName());
			if (aSource != null)
				aPairs.add(new MIRFeature[] { aSource, aFeature });
		}
		if (aPairs.isEmpty())
		{
			List<MIRFeature> aSources = theSource.getFeatureByPosition();
			List<MIRFeature> aDestinations = theDestination.getFeatureByPosition();
			for (int i = 0; i < aSources.size() && i < aDestinations.size(); i++)
				aPairs.add(new MIRFeature[] { aSources.get(i), aDestinations.get(i) });
		}
		for (MIRFeature[] aPair : aPairs)
			DesignTreeProcessor.linkAttributes(aPair[0], aPair[1], aMap);
	}
}
