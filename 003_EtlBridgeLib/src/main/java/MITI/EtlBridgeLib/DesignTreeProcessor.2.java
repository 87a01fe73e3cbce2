package MITI.EtlBridgeLib;

import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.EtlBridgeLib.parsing.EtlFeatureExpressionParser;
import MITI.EtlBridgeLib.parsing.EtlSqlParser;
import MITI.EtlBridgeLib.parsing.SqlQueryClassifierMapParser;
import MITI.expression.converter.MIRExpressionConverter;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionElement;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRMappingModel;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRRepositoryObject;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRUsedParameter;
import MITI.summary.EtlSummarizer;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Tree Processor implementation (base-class) in which, the original transformation design model is traversed.
 * Can be extended to override the parsed information if necessary.
 *
 */
public class DesignTreeProcessor extends TreeProcessor
{
	protected int imvParserType;
	protected MIRDirectoryStructureModel imvDirectory;

	/**
	 * Class used to store parameter names and their string values.  
	 *
	 */
	public static class ParamValue
	{
		private String imvName; 
		private String imvValue;

		/**
		 * Constructor of the paramValue class.
		 *
		 * @param pName  the name of the parameter
		 * @param pValue the string value of the parameter
		 */
		public ParamValue(String pName, String pValue)
		{
			imvName = pName;
			imvValue = pValue;
		}
		/**
		 * Gets the name of the parameter.
		 *
		 * @return the name of the parameter
		 */
		public String getName()
		{
			return imvName;
		}
		/**
		 * Gets the string value of the parameter.
		 *
		 * @return the string value of the parameter
		 */
		public String getValue()
		{
			return imvValue;
		}
	}

	/**
	 * Chain of ParameterFinders; instances implementing
	 * {@link MIRParameterFinder} can be added to provide parameter candidates.
	 */
	public ArrayList<MIRParameterFinder> imvParameterFinder = new ArrayList<MIRParameterFinder>();
	
	/**
	 * Run-time parameters per run-time content. Parameters are stored as string values in
	 * the ParamValue class above.  
	 */
	protected TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> imvRuntimeParameters = new TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>>();
	
	//hold all design connections
	protected TreeMap<String, MIRStoreModel> imvDesignConnections = new TreeMap<String, MIRStoreModel>();

	
	/**
	 * Gets or creates a feature map from a connection data attribute of the given name
	 * to a feature in a connected transformation. The attribute is kept in a connection data set
	 * that is a source of the classifier map of the feature's classifier.
	 *
	 * @param pName    the string name of the source attribute
	 * @param pFeature the transformation feature
	 *
	 * @return the feature map between the connection data attribute and the feature
	 */
	public static MIRFeatureMap linkReaderAttributes(String pName, MIRFeature pFeature)
	{
		MIRClassifier vClassifier = pFeature.getClassifier();
		MIRClassifierMap vCa = vClassifier.getDestinationOfClassifierMap();
		MIRConnectionDataSet vSqlTable = null;
		// The cast requires the feature's classifier to sit directly under a connected
		// transformation; any other grandparent throws ClassCastException.
		MIRConnectedTransformation vCt = (MIRConnectedTransformation) pFeature.getParent().getParent();
		// Get an existing connection data set among the sources
		if(vCa != null)
		{
			for (MIRClassifier vNextSource : vCa.getSourceClassifiers())
			{
				// Reuses the first source classifier that passes the type check. Repeated calls
				// for the same feature then share one data set instead of adding another.
				if(vNextSource.isInstanceOf((short) 254))
				{
					vSqlTable = (MIRConnectionDataSet)vNextSource;
					break;
				}
			}
		}
		// When no data set is found, including when there is no classifier map at all, a new one
		// named "Table" is created and owned by the connected transformation.
		if(vSqlTable == null)
		{
			vSqlTable = new MIRConnectionDataSet();
			vSqlTable.setName("Table");
			vCt.addConnectionDataSet(vSqlTable);
		}
		if(vCa == null)
		{
			vCa = new MIRClassifierMap();
			vCa.addDestinationClassifier(vClassifier);
			vCt.addClassifierMap(vCa);
		}
		// Prevents listing the data set twice when the map already existed and already had it as a
		// source.
		if(!vCa.containsSourceClassifier(vSqlTable))
		{
			vCa.addSourceClassifier(vSqlTable);
		}
		MIRFeatureMap vFm = pFeature.getDestinationOfFeatureMap();
		// Attributes are looked up by name, so a second call with the same name reuses the
		// attribute rather than creating a duplicate.
		MIRConnectionDataAttribute vCda = (MIRConnectionDataAttribute)vSqlTable.getFeature(pName);
		if (vCda == null)
		{
			vCda = new MIRConnectionDataAttribute();
			vCda.setName(pName);
			vSqlTable.addFeature(vCda);
		}
		if(vFm != null)
		{
			vFm.addSourceFeature(vCda);
			return vFm;
		}
		vFm = new MIRFeatureMap();
		vFm.addSourceFeature(vCda);
		vFm.addDestinationFeature(pFeature);
		vCa.addFeatureMap(vFm);
		return vFm;
	}

	/**
	 * Gets or creates a feature map between two features.
	 * If no classifier map is given, the one of the destination classifier is used or created.
	 * If a feature map already exists in the classifier map for the destination feature,
	 * the source feature is just added to it.
	 *
	 * @param pSrcFeature the source feature
	 * @param pDstFeature the destination feature
	 * @param pCamap      the classifier map between source and destination
	 *
	 * @return the feature map with source and destination features
	 */
	public static MIRFeatureMap linkAttributes(MIRFeature pSrcFeature, MIRFeature pDstFeature, MIRClassifierMap pCamap)
	{
		// A null map means the destination classifier's map is reused, or a new one is created and
		// attached. A map passed in by the caller is used as given.
		if(pCamap == null)
		{
			MIRClassifier vSrcClassifier = pSrcFeature.getClassifier();
			MIRClassifier vDstClassifier = pDstFeature.getClassifier();
			pCamap = vDstClassifier.getDestinationOfClassifierMap();
			if(pCamap != null)
			{
				if(!pCamap.containsSourceClassifier(vSrcClassifier))
				{
					pCamap.addSourceClassifier(vSrcClassifier);
				}
			}
			else
			{
				pCamap = new MIRClassifierMap();
				pCamap.addSourceClassifier(vSrcClassifier);
				pCamap.addDestinationClassifier(vDstClassifier);
				// attach the classifier map in the lowest common ancestor of the source and target object
				MIRObject vSrcCa = vSrcClassifier.getParent();
				MIRObject vDstCa = vDstClassifier.getParent();
				// The new map goes into the shared transformation when both parents are the same
				// transformation. With two different transformations it goes into the source
				// transformation's DI model. Otherwise it goes into whichever parent passes the
				// 258 check, the source first.
				if(vSrcCa.isInstanceOf((short) 79) && vDstCa.isInstanceOf((short) 79))
				{
					if(vSrcCa == vDstCa)
					{
						((MIRTransformation)vSrcCa).addClassifierMap(pCamap);
					}
					else
					{
						((MIRTransformation)vSrcCa).getDiModel().addClassifierMap(pCamap);
					}
				}
				else if(vSrcCa.isInstanceOf((short) 258))
				{
					((MIRDiModel)vSrcCa).addClassifierMap(pCamap);
				}
				else if(vDstCa.isInstanceOf((short) 258))
				{
					((MIRDiModel)vDstCa).addClassifierMap(pCamap);
				}
				else
				{
					assert(false);
				}
			}
		}
		MIRFeatureMap vFm;
		// Only a feature map that belongs to pCamap is reused; maps of the destination under other
		// classifier maps are ignored and a new one is made. A source that is already present is
		// not added again, so repeated calls do not duplicate links.
		for (MIRFeatureMap vNextFm : pDstFeature.getDestinationOfFeatureMaps())
		{
			if(vNextFm.getClassifierMap() == pCamap)
			{
				if(vNextFm.containsSourceFeature(pSrcFeature))
				{
					return vNextFm;
				}
				vNextFm.addSourceFeature(pSrcFeature);
				return vNextFm;
			}
		}
		vFm = new MIRFeatureMap();
		vFm.addSourceFeature(pSrcFeature);
		vFm.addDestinationFeature(pDstFeature);
		pCamap.addFeatureMap(vFm);
		return vFm;
	}

	/**
	 * Detect and assign usage to the store connections of a mapping model.
	 *
	 * @param pSc the mapping model
	 *
	 */
	protected static void processUsage(MIRMappingModel pSc)
	{
		for(MIRStoreConnection vNextSc : pSc.getStoreConnections())
		{
			EtlSummarizer.ensureUsage(vNextSc, EtlSummarizer.detectUsage(vNextSc));
		}
	}

	
	/**
	 * Records whether any printed operation is an aggregation. The flag is only ever set, never
	 * cleared, so it covers every expression printed by this instance.
	 */
	public static class AggExpressionPrinter extends MIRExpressionConverter
	{
		public AggExpressionPrinter(int pConnectionType, int pConnectionVendor)
		{
			super(pConnectionType, pConnectionVendor);
		}
		
		public boolean imvIsAggregation = false;
		protected String getElementName(MIRElement pElement) {return pElement.getName();}
		@Override
		protected void printOperationNode(MIROperationNode pOp)
		{
			String vName = pOp.getName();
			int vCount   = pOp.getExpressionNodeCount();
			// The lookup takes the argument count as well as the name. The check runs before
			// delegating, so the operation is seen even if printing its arguments recurses.
			imvIsAggregation |= getFunctions().isAggregation(vName, vCount);
			super.printOperationNode(pOp);
		}
	};
	
	/**
	 * Log undefined parameters defined in the model.
	 *
	 * @param pModel reference to {@link MIRDiModel}
	 */
	protected static void logUndefinedParameters(MIRDiModel pModel)
	{
		// Despite its name, true means the header has not been logged yet. The header is logged
		// once, just before the first unresolved parameter, and not at all when every parameter is
		// resolved.
		boolean vHeaderPrinted = true;

		for(MIRUsedParameter vNextUp : pModel.getUsedParameters())
		{
			if(!vNextUp.getResolved())
			{
				if(vHeaderPrinted)
				{ 
					vHeaderPrinted = false;
					String vName = "";
					// Builds the path from the model's content upward, putting each name in front
					// and stopping at the first object that passes the 286 check or at the root.
					// For example, content "Job" under folder "Sales" gives "Sales/Job"; a null
					// content leaves the path empty.
					for(MIRObject vCurrent = pModel.getContent(); vCurrent != null && !vCurrent.isInstanceOf((short) 286); vCurrent = vCurrent.getParent())
					{
						vName = vCurrent.getName() + (vName.isEmpty()?"":"/") + vName; 
					}
					ETLLIB.MSG_UNDEFINED_VARIABLES.log(MIRLogger.getLogger(), vName);
				}
				ETLLIB.MSG_UNDEFINED_VARIABLE.log(MIRLogger.getLogger(), vNextUp.getName());
			}
		}
	}
	
	/**
	 * Invoked whenever a run-time model has been created.
	 * Subclassing processors can perform additional operations on the model by overriding
	 * this empty method.
	 *
	 * @param pRuntimeModel the run-time model
	 */
	public void onRuntimeModelCreated(MIRModel pRuntimeModel){}
	/**
	 * Invoked whenever a run-time model has been completed.
	 * Subclassing processors can override this to perform additional operations on the
	 * design model or the run-time model.
	 *
	 * @param pRuntimeModel a reference to the run-time model in the repository
	 * @param pRuntimeLog   a reference to the call-stack entry of the runtime operation
	 */
	public void onRuntimeCompleted(MIRModel pRuntimeModel, CallStackEntry pRuntimeLog){}
	/**
	 * Invoked whenever the parsing of a SQL statement is started.
	 * Subclasses can override this to perform processing of the statement if necessary.
	 *
	 * @param pStatement the statement node
	 */
	public void  startStatement(MIRStatementNode pStatement){}
	/**
	 * Default hooks return the name unchanged and 0 as the database type; subclasses override
	 * them.
	 */
	public String overrideSchemaName(String pNextName, MIRConnectedTransformation pCt){ return pNextName;}
	public int 	  getTransformationExpressionDbType(MIRFeatureMap pFm) {return 0;}
	public int 	  getTransformationExpressionDbType(MIRClassifierMap pCm){return 0;}
	
	
	/**
	 * Queues a classifier and all of its features for cleanup, unless any feature passes the 337
	 * check; in that case the whole classifier is left out. vIsCleanUpNecessary is true exactly
	 * when cleanup is skipped.
	 */
	private void pickupFeaturesForCleanUp(MIRClassifier pCl, ArrayList<MIRFeature> pFeaturesToBeCleanedUp, ArrayList<MIRClassifier> pClassesToBeCleanedUp)
	{
		boolean vIsCleanUpNecessary = false;
		// classifiers holding a feature of type 337 are not picked up
		for (MIRFeature vNextF : pCl.getFeatures()){
			if (vNextF.isInstanceOf((short) 337)){
				vIsCleanUpNecessary = true;
				break;
			}
		}
			
		if(!vIsCleanUpNecessary){
			pClassesToBeCleanedUp.add(pCl);
			for (MIRFeature vNextF : pCl.getFeatures()){
				pFeaturesToBeCleanedUp.add(vNextF);
			}
		}
	}
	
	/**
	 * Removes unused parts of a mapping model from the bottom up: query columns first, then empty
	 * classifiers, then connection elements, then packages, then store connections. Each level is
	 * deleted only if the level below it emptied, so the order matters. Everything is collected
	 * before any deletion so no collection is changed while it is being walked. A null model does
	 * nothing.
	 */
	void cleanUpUnusedFeatures(MIRMappingModel pMappingModel)
	{
		if(pMappingModel != null)
		{
			ArrayList<MIRFeature> 			 vFeaturesToBeCleanedUp = new ArrayList<MIRFeature>();
			ArrayList<MIRClassifier> 		 vClassesToBeCleanedUp  = new ArrayList<MIRClassifier>();
			ArrayList<MIRConnectionElement>  vCeToBeCleanedUp 		= new ArrayList<MIRConnectionElement>();
			ArrayList<MIRConnectionPackage>  vCpToBeCleanedUp		= new ArrayList<MIRConnectionPackage>();
			ArrayList<MIRStoreConnection> 	 vScToBeCleanedUp 		= new ArrayList<MIRStoreConnection>();

			//Pick up elements
			for(MIRStoreConnection vNextSc : pMappingModel.getStoreConnections())
			{
				vScToBeCleanedUp.add(vNextSc);
				for(MIRConnectionElement vhNextCe : vNextSc.getConnectionElements())
				{
					vCeToBeCleanedUp.add(vhNextCe);
					for(MIRElement vhNextE : vhNextCe.getDefinedElements())
					{
						//Pick up classes
						if(vhNextE.isInstanceOf((short) 75)){
							pickupFeaturesForCleanUp((MIRClassifier)vhNextE, vFeaturesToBeCleanedUp, vClassesToBeCleanedUp);
						}
					}
				}
				
				//Pick up packages
				for(MIRConnectionPackage vhNextCp : vNextSc.getConnectionPackages()){
					vCpToBeCleanedUp.add(vhNextCp);
					//classifiers
					for(MIRClassifier vhNextCl : vhNextCp.getClassifiers()){
						pickupFeaturesForCleanUp(vhNextCl, vFeaturesToBeCleanedUp, vClassesToBeCleanedUp);
					}
					
					for(MIRNamespaceElement vhNextEle : vhNextCp.getImportedNamespaceElements()){
						//Pick up classes
						if(vhNextEle.isInstanceOf((short) 75)){
							pickupFeaturesForCleanUp((MIRClassifier)vhNextEle, vFeaturesToBeCleanedUp, vClassesToBeCleanedUp);
						}
					}
					
					for(MIRNamespaceElement vhNextEle : vhNextCp.getNamespaceElements()){
						//Pick up classes
						if(vhNextEle.isInstanceOf((short) 75)){
							pickupFeaturesForCleanUp((MIRClassifier)vhNextEle, vFeaturesToBeCleanedUp, vClassesToBeCleanedUp);
						}
					}
					
					
				}
			}

			for(MIRFeature vhNextFe : vFeaturesToBeCleanedUp){
				if(vhNextFe.isInstanceOf((short) 242)){
					MIRQueryColumn vhNextQc = (MIRQueryColumn)vhNextFe;
					//delete query columns that are not used
					if(vhNextQc.getSourceOfFeatureMapCount() == 0 && vhNextQc.getControlOfFeatureMapCount() == 0 && vhNextQc.getQueryGroupBy() == null && vhNextQc.getQuerySortItemCount() == 0){
						MIRFeatureMap vhDestFm = vhNextQc.getDestinationOfFeatureMap();
						// The column is kept while it is the destination of a map that still has
						// sources or an operation text, since that map still holds a derivation.
						if(vhDestFm == null || (vhDestFm.getSourceFeatureCount() == 0 && vhDestFm.getOperation().isEmpty())){
							if(vhDestFm != null){
								vhDestFm.delete();
							}
							// The column is detached before it is deleted, so the feature count
							// checked below can reach zero for its classifier.
							vhNextQc.removeClassifier(); //unconnect the attribute from the classifier
							vhNextQc.delete(); //delete the attribute
						}
					}
				}
			}
			
			//delete empty classes
			for(MIRClassifier vhNextCl : vClassesToBeCleanedUp){
				if(vhNextCl.getFeatureCount()==0){
					//delete classifier also
					MIRClassifierMap vhDestCm = vhNextCl.getDestinationOfClassifierMap();
					if(vhDestCm != null){
						vhDestCm.delete(); //delete classifier map in which we are the destination 
					}
					// Removing the defining link is what lets the connection element's
					// defined-element count reach zero in the next pass.
					vhNextCl.removeDefinedByConnectionElement(); //remove from connection element
					vhNextCl.delete(); //delete the classifier
				}
			}
			
			//delete empty connection elements
			for(MIRConnectionElement vhNextCe : vCeToBeCleanedUp){
				if(vhNextCe.getDefinedElementCount()==0){
					vhNextCe.removeStoreConnection();
					vhNextCe.delete(); //delete the element from the connection
				}
			}
			
			//delete empty connection packages
			for(MIRConnectionPackage vhNextCp : vCpToBeCleanedUp){
				if(vhNextCp.getClassifierCount()==0 && vhNextCp.getImportedNamespaceElementCount()==0 && vhNextCp.getNamespaceElementCount()==0){
					vhNextCp.removeStoreConnection();
					vhNextCp.delete(); //delete the package from the connection
				}
			}
			
			for(MIRStoreConnection vhNextSc : vScToBeCleanedUp){
				
				// A store connection goes only when its elements, classifiers and packages are all
				// gone. The connection found in the content under the store connection's name is
				// deleted with it.
				if(vhNextSc.getConnectionElementCount()==0 && vhNextSc.getConnectionClassifierCount()==0 && vhNextSc.getConnectionPackageCount()==0){
					MIRContent vhRepo = pMappingModel.getContent();
					if(vhRepo != null)
					{
						MIRConnection vhKeyVal = vhRepo.getClientOfConnection(vhNextSc.getName());
						if(vhKeyVal != null){
							vhKeyVal.delete();
						}
					}			
				
					vhNextSc.removeModel();
					vhNextSc.delete(); //delete the connection from the model
				}
			}

		}
	}	
	
	/**
	 * Sets the modification time of the target object.
	 * If the target has a modification time and the header has a newer one, the header's time is set.
	 * If the target has none, the header's time is copied if available;
	 * otherwise the parent repository object's time and then the model's modification time are used.
	 *
	 * @param pModel   the model providing the fallback modification time
	 * @param pHeader  the header object for time comparison
	 * @param pTarget  the target object to set the time
	 */
	protected static void setLastModificationTime(MIRDirectoryStructureModel pModel, MIRRepositoryObject pHeader, MIRRepositoryObject pTarget)
	{
		MIRDate vTargetModTime = pTarget.getLastModificationTime();
		MIRDate vModTime;
		if (vTargetModTime == null || vTargetModTime.isNull())
		{
			vModTime = pHeader!=null? pHeader.getLastModificationTime():null;
			if (vModTime != null && !vModTime.isNull())
			{//set last modification time of header
				pTarget.setLastModificationTime(vModTime);
			}else
			{ //header time is null or unknown. 
				MIRObject vpParent = pTarget.getParent();
				if (vpParent!=null && vpParent.isInstanceOf((short) 58))
				{
					MIRRepositoryObject vpParentRepObj = (MIRRepositoryObject)vpParent;
					//use modification time of the parent if it is present
					vModTime = vpParentRepObj.getLastModificationTime();
					if (vModTime == null || vModTime.isNull())
					{
						//parent time was not set. set it now and recursively go up.
						setLastModificationTime(pModel, null, vpParentRepObj);
					}
					//get the modification time value again.
					vModTime = vpParentRepObj.getLastModificationTime();
					if (vModTime != null && !vModTime.isNull())
					{
						pTarget.setLastModificationTime(vpParentRepObj.getLastModificationTime());
					}
				}
				//set modification time of the model
				MIRDate vModificationTime = pModel.getModificationTime();
				if (vModificationTime != null)
				{
					pTarget.setLastModificationTime(vModificationTime);
				}				
			}
		}else
		{
			// A target time that is already set only moves forward: it is replaced only by a
			// strictly newer header time.
			vModTime = pHeader!=null? pHeader.getLastModificationTime():null;
			if (vModTime != null && !vModTime.isNull())
			{
				//use the newest modification time: header vs. target
				if (pTarget.getLastModificationTime().compareTo(vModTime) < 0) 
				{
					pTarget.setLastModificationTime(vModTime);
				}
			}
		}
	}

	
	
	/**
	 * Thread holding the processor, its run-time parameters, parameter finders, parser type,
	 * directory and design connections, along with its parsers.
	 *
	 */
	public static class ModelProcessor extends Thread{
		
		protected DesignTreeProcessor imvProcessor;
		protected TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> imvRuntimeParameters;
		public ArrayList<MIRParameterFinder> imvParameterFinder = new ArrayList<MIRParameterFinder>();
		protected int imvParserType;		
		protected TreeMap<String, MIRStoreModel> imvDesignConnections;
		protected MIRDirectoryStructureModel imvDirectory;
		protected MIRElement  imvParsedMap;
		
		/**
		 * The maps and the finder list are stored by reference, not copied, so this thread shares
		 * them with whoever passed them in. TreeMap and ArrayList are not synchronized.
		 */
		public ModelProcessor(DesignTreeProcessor pProcessor, TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> pRuntimeParameters, ArrayList<MIRParameterFinder> pParameterFinder, int pParserType, MIRDirectoryStructureModel pDirectory, TreeMap<String, MIRStoreModel> pDesignConnections){
			imvProcessor = pProcessor;
			imvRuntimeParameters = pRuntimeParameters;
			imvParameterFinder = pParameterFinder;
			imvParserType = pParserType;
			imvDirectory = pDirectory;
			imvDesignConnections = pDesignConnections;
		}
		
		
		private HashMap<Integer, EtlFeatureExpressionParser> imvEtlParsers;
 		private HashMap<Integer, EtlSqlParser> imvSqlParsers;

 		private SqlQueryClassifierMapParser imvSqlQueryClassMapParser;
	}
	
}
