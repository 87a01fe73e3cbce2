package MITI.EtlBridgeLib;

import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRActivityStep;
import MITI.sdk.MIRCallTransformation;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContainerStep;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIREmbeddedCallStep;
import MITI.sdk.MIREmbeddedCallTransformation;
import MITI.sdk.MIREmbeddedTransformation;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRParameterDefinition;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRUsedParameter;
import MITI.sdk.MIR_Object;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.statistics.Statistics;
import MITI.summary.EtlSummarizer;
import MITI.util.EscapedStringTokenizer;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeMap;

public class DesignTreeProcessor extends TreeProcessor
{
    private MIRMixManager imvMixManager;

	/**
	 * Name and value pair recorded for one used parameter of a runtime. It is set only in the
	 * constructor.
	 */
	public static class ParamValue
	{
		private String imvName;
		private String imvValue;
		
		public ParamValue(String aName, String aValue)
		{
			super();
			
			imvName = aName;
			imvValue = aValue;
		}
		
		public String getName()
		{
			return imvName;
		}
		
		public String getValue()
		{
			return imvValue;
		}
	} 
	
    protected DesignTreeEmbedding imvEmbedder;
    protected MIRDirectoryStructureModel imvDirectory;
    /**
     * Maps each runtime content created here to the parameter values it was built with.
     * processRuntime searches it for a reusable runtime and adds each new one. As a TreeMap
     * without a comparator, its keys must be comparable.
     */
    protected TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> imvRuntimeParameters =
    		new TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue> >();

    protected Statistics etlStat = null;
    protected boolean imvBuildUltimateSummary;
    protected boolean imvBuildRuntimeSummary;
    protected boolean imvRemoveInput;

    /**
     * Worker that finds or builds, names and saves the runtime for one executed design content,
     * following embedded calls and call steps.
     */
    public static class RuntimeProcessor extends ModelProcessor
    {
        protected DesignTreeEmbedding imvEmbedder;
        protected MIRDiDesignContent imvExecDsgnContent;
        protected CallStackEntry imvCallStack;
        protected EtlSummarizer imvSummarizer;
        
        public RuntimeProcessor(DesignTreeProcessor aProcessor, 
        		DesignTreeEmbedding anEmbedder, 
        		TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> aRuntimeParameters, 
        		ArrayList<MIRParameterFinder> anFinders, 
				int aThreadId, 
				MIRDirectoryStructureModel aDirectory,
				TreeMap<String, MIRStoreModel> aStoreModels, 
				MIRDiDesignContent anExecDsgnContent,
				CallStackEntry aCallStack)
        {
        	super(aProcessor, aRuntimeParameters, anFinders, aThreadId, aDirectory, aStoreModels);
        	
        	imvEmbedder = anEmbedder;
        	imvExecDsgnContent = anExecDsgnContent;
        	imvCallStack = aCallStack;

        	// The summarizer gets its own mix cache over the shared mix manager. Its last flag is
        	// the inverse of the ultimate-summary setting.
        	imvSummarizer = 
        			new EtlSummarizer(
        					MIRLogger.getLogger(), 
        					new MIRMixCache(aProcessor.imvMixManager), 
        					true, 
        					!aProcessor.imvBuildUltimateSummary);
        }
    	
        @Override
    	public void run()
    	{
    		// Only MIRException is caught here. It is printed and swallowed, so the thread ends
    		// quietly, while any other exception still escapes run.
    		try
    		{
                processRuntime(0, imvExecDsgnContent, imvCallStack);
    		}
    		catch (MIRException e)
    		{
    			e.printStackTrace();
    		}
    	}

        /**
         * Walks the '/' separated embedding path through container steps.
         * @return the embedded call step the path leads to, or null.
         */
        private MIREmbeddedCallStep getCallStep(MIRDiModel model, MIRDiEmbedding anEmbedding)
        {
        	MIREmbeddedCallStep rt = null;
        	MIRContainerStep cntr = null;
			EscapedStringTokenizer aTokeniser = 
					new EscapedStringTokenizer(anEmbedding.getName(), '/', '\\');
			// Tokens are split on '/', and '\\' escapes a separator inside a name. The first token
			// is looked up in the model and later tokens in the current container. A container
			// step descends one level and an embedded call step ends the walk. A step of neither
			// kind keeps the level, so the next token is looked up at the same level. Example: for
			// "A/B/C" with container A and call step B, the result is B and C is ignored.
			for (
					String nextToken = aTokeniser.getNextToken();
					nextToken != null;
					nextToken = aTokeniser.getNextToken())
			{
				if(cntr == null)
				{
					MIRActivityStep aActivityStep = model.getActivityStep(nextToken);
					if(aActivityStep == null)return rt;
					if(aActivityStep.isInstanceOf((short) 315))
					{
						cntr = (MIRContainerStep) (Object) aActivityStep;
					}
					else if(aActivityStep.isInstanceOf((short) 313))
					{
						return (MIREmbeddedCallStep) (Object) aActivityStep;
					}
				}
				else
				{
					MIRActivityStep aActivityStep = cntr.getActivityStep(nextToken);
					if(aActivityStep == null)return rt;
					if(aActivityStep.isInstanceOf((short) 315))
					{
						cntr = (MIRContainerStep) (Object) aActivityStep;
					}
					else if(aActivityStep.isInstanceOf((short) 313))
					{
						return (MIREmbeddedCallStep) (Object) aActivityStep;
					}
				}
			}
			return rt;
        }

        /**
         * Walks the '/' separated embedding path through embedded call transformations.
         * @return the call transformation the path leads to, or null.
         */
        private MIRCallTransformation getCallTransformation(MIRDiModel model, MIRDiEmbedding anEmbedding)
        {
        	MIRCallTransformation rt = null;
        	MIREmbeddedCallTransformation cntr = null;
			EscapedStringTokenizer aTokeniser = 
					new EscapedStringTokenizer(anEmbedding.getName(), '/', '\\');
			for (String nextToken = aTokeniser.getNextToken(); 
					nextToken != null; 
					nextToken = aTokeniser.getNextToken())
			{
				if(cntr == null)
				{
					MIRTransformation aTransformation = model.getTransformation(nextToken);
					if(aTransformation == null)return rt;
					if(aTransformation.isInstanceOf((short) 320))
					{
						cntr = (MIREmbeddedCallTransformation) aTransformation;
					}
					else if(aTransformation.isInstanceOf((short) 257))
					{
						return (MIRCallTransformation) aTransformation;
					}
				}
				else
				{
					MIRTransformation aTransformation = cntr.getTransformation(nextToken);
					if(aTransformation == null)return rt;
					if(aTransformation.isInstanceOf((short) 320))
					{
						cntr = (MIREmbeddedCallTransformation) aTransformation;
					}
					else if(aTransformation.isInstanceOf((short) 257))
					{
						return (MIRCallTransformation) aTransformation;
					}
				}
			}
			return rt;
        }
        
        /**
         * Walks the '.' separated embedding path through SQL queries.
         * @return the called query table the path leads to, or null.
         */
        private MIRQueryTable getCallQueryTable(MIRDiModel model, MIRDiEmbedding anEmbedding)
        {
        	MIRQueryTable rt = null;
        	MIRSqlQuery cntr = null;
        	EscapedStringTokenizer aTokeniser = 
					new EscapedStringTokenizer(anEmbedding.getName(), '.', '\\');
        	// Unlike the '/' walks, the first token must name a SQL query, otherwise the result is
        	// null. The first later token that is not a sub-query is looked up as a called query
        	// table of the current query. That lookup, possibly null, ends the walk. Example:
        	// "Q.S.T" with sub-query S returns table T called from S. A path of queries only gives
        	// null.
        	for(
					String nextToken = aTokeniser.getNextToken();
					nextToken != null;
					nextToken = aTokeniser.getNextToken())
        	{
        		if(cntr == null)
        		{
        			MIRTransformation aTransformation = model.getTransformation(nextToken);
        			if(aTransformation == null)return rt;
        			if(aTransformation.isInstanceOf((short) 318))
        			{
        				cntr = (MIRSqlQuery) aTransformation;
        			}
        			else return rt;
        		}
        		else
        		{
        			MIRSqlQuery aSqlQuery = cntr.getSubSqlQuery(nextToken);
        			if(aSqlQuery == null)
        			{
        				return cntr.getCallQueryTable(nextToken);
        			}
        			else
        			{
						cntr = aSqlQuery;
        			}
        		}
        	}
        	return rt;
        }

        /**
         * Walks the '.' separated embedding path through SQL queries.
         * @return the reusable mapping query the path leads to, or null.
         */
        private MIRSqlQuery getCallSqlQuery(MIRDiModel model, MIRDiEmbedding anEmbedding)
        {
        	MIRSqlQuery rt = null;
        	MIRSqlQuery cntr = null;
        	EscapedStringTokenizer aTokeniser = 
					new EscapedStringTokenizer(anEmbedding.getName(), '.', '\\');
        	// The first name that is not a sub-query stops the walk but keeps the deepest query
        	// found so far. That query is returned only when its native type is exactly
        	// REUSABLEMAPPING. Example: "Q.S.X" with no sub-query X checks S, and "Q" alone checks
        	// Q.
        	for(
					String nextToken = aTokeniser.getNextToken();
					nextToken != null;
					nextToken = aTokeniser.getNextToken())
        	{
        		if(cntr == null)
        		{
        			MIRTransformation aTransformation = model.getTransformation(nextToken);
        			if(aTransformation == null)return rt;
        			if(aTransformation.isInstanceOf((short) 318))
        			{
        				cntr = (MIRSqlQuery) aTransformation;
        			}
        			else return rt;
        		}
        		else
        		{
        			MIRSqlQuery aSqlQuery = cntr.getSubSqlQuery(nextToken);
        			if(aSqlQuery == null)
        			{
        				break;
        			}
        			else
        			{
						cntr = aSqlQuery;
        			}
        		}
        	}
        	
        	if(cntr != null)
        	{
        		if(!cntr.getNativeType().equals("REUSABLEMAPPING"))
        		{
        			cntr = null;
        		}
        	}
        	return cntr;
        }
        
        /**
         * Creates the runtime of the embedded design and embeds it into the given runtime content.
         * @param aRuntimeContent client runtime content
         * @param anEmbedding embedding to process
         * @param aCallStack current call stack
         * @throws MIRException 
         */
        private void processRuntimeWithEmbedding(
        		MIRDiRuntimeContent aRuntimeContent, 
        		MIRDiEmbedding anEmbedding, 
        		CallStackEntry aCallStack
        		) throws MIRException 
        {
            MIRDiDesignContent supplierContent = anEmbedding.getSupplierDiDesignContent();
        	MIRDiModel anEtlModel = (MIRDiModel) imvProcessor.loadModel(supplierContent);
        	
        	// A supplier already on the call stack is skipped, which stops recursion through
        	// cyclic embeddings.
        	if(aCallStack.findByModel(anEtlModel) == null)
    		{
        		ETLLIB.MSG_PROCESS_RT_TASK.log(supplierContent.getPath(), supplierContent.getPath());
    			// The call stack entry carries the embedding, so createRuntime names the new
    			// runtime after the embedding path.
    			MIRDiRuntimeContent runtimeContent = createRuntime(new CallStackEntry(anEtlModel, anEmbedding, aCallStack));
    			// Recursive part to create embeddings
    	        MIRDiModel clientModel = (MIRDiModel) imvProcessor.loadModel(aRuntimeContent);
    	        for(
    	        		MIRDiEmbedding anSubEmbedding : 
    	        			supplierContent.getClientOfDiEmbeddings())
    	        {
    	        	// Matching sub-embeddings are embedded into the new runtime, not into the
    	        	// client runtime.
    	        	if(
    	    			   getCallTransformation(clientModel, anEmbedding) != null
    	    			|| getCallQueryTable(clientModel, anEmbedding) != null
    	    			|| getCallSqlQuery(anEtlModel, anSubEmbedding) != null
    	    			)
    	    		{
        	        	processRuntimeWithEmbedding(
    	    	        		runtimeContent, 
    	    	        		anSubEmbedding, 
    	    	        		new CallStackEntry(anEtlModel, anEmbedding, aCallStack)
    	    	        		);
    	    		}
    	        }
    	        
                // The first match wins, in this order: call transformation, called query table,
                // reusable mapping query. Anything else is logged as unsupported and is not
                // embedded.
                MIRCallTransformation anCallTransforamtion = getCallTransformation(clientModel, anEmbedding);
                MIRQueryTable aCallQueryTable = getCallQueryTable(clientModel, anEmbedding);
                MIRSqlQuery aCallSqlQuery = getCallSqlQuery(clientModel, anEmbedding);
                if(anCallTransforamtion != null)
                {
                	imvEmbedder.embedRuntime(aRuntimeContent, runtimeContent, anCallTransforamtion);
                }
                else if(aCallQueryTable != null)
                {
                	imvEmbedder.embedRuntime(aRuntimeContent, runtimeContent, aCallQueryTable);
                }
                else if(aCallSqlQuery != null)
                {
                	imvEmbedder.embedRuntime(aRuntimeContent, runtimeContent, aCallSqlQuery);
                }
                else
                {
                	ETLLIB.ERR_UNSUPPORTED_EMBEDDING.log(anEmbedding.getPath());
                }
                
                // The temporary runtime is removed in full after embedding: first its model, then
                // its link to the design content, then the content itself. This method never saves
                // it.
                runtimeContent.getModel().delete();
                runtimeContent.removeDiDesignContent();
                runtimeContent.delete();
     		}
        }
        
        /**
         * Shared by all instances and incremented only in createRuntime, once per call.
         */
        static int smvRntmCounter = 0;
		/**
		 * Creates a runtime content and model for the design model of the call stack entry.
		 * @param aCallStack
		 * @return MIRDiRuntimeContent 
		 * @throws MIRException
		 */
		private MIRDiRuntimeContent createRuntime(CallStackEntry aCallStack) throws MIRException 
		{
	        smvRntmCounter++;
			MIRDiDesignContent supplierContent = (MIRDiDesignContent) aCallStack.getModel().getContent();
			MIRDiRuntimeContent runtimeContent = new MIRDiRuntimeContent();
			runtimeContent.setName(aCallStack.getPathByEmbedding());
			setLastModificationTime(imvDirectory, supplierContent, runtimeContent);
			// Example: native type "Mapping" gives "Mapping execution". An empty type leaves the
			// runtime's type unset.
			if (!supplierContent.getNativeType().isEmpty())
				runtimeContent.setNativeType(supplierContent.getNativeType() + " execution");
			supplierContent.addDiRuntimeContent(runtimeContent);
			// A fresh copy is loaded outside the cache because it is deleted as soon as the
			// runtime has been built from it.
			MIRDiModel anEtlModel = (MIRDiModel) imvProcessor.loadModelNoCache(supplierContent);
			MIRDiModel runtimeModel = RuntimeCreator.createRuntime(anEtlModel);
			anEtlModel.delete();
			// With no runtime model, the content is returned empty but already attached to the
			// design content, and none of the later steps run.
			if (runtimeModel == null)
			{
				return runtimeContent;
			}
			runtimeModel.setName(runtimeContent.getName());
			runtimeContent.addModel(runtimeModel);
			MIRMetadataOrigin metadataOrigin = runtimeModel.getMetadataOrigin();
			if (metadataOrigin != null)
			{
				// A negative profile id leaves the origin's profile id unchanged.
				int profileId = getModelProfileId(runtimeModel);
				if (profileId >= 0)
					metadataOrigin.setProfileId(profileId);
			}
			
			// clear native ids of all elements in the runtime model
			runtimeModel.depthTraversal(new MIR_Object.MIRTraversalOperation() 
			{
				@Override
				public void pre_process(MIRObject anElement, boolean anIsComposite) 
				{
					if (anElement.isInstanceOf((short) 0))
					{
						((MIRElement) anElement).setNativeId("");
					}
				}
				@Override
				public void post_process(MIRObject aContainer) 
				{
				}
				@Override
				public boolean traverse(MIRObject anElement) throws MIRException 
				{
					return true;
				}
			});
			
			// Each connection of the design is copied onto the runtime content with the same
			// supplier store. The original connection stays on the design content.
			for (MIRConnection connection : supplierContent.getClientOfConnections())
			{
				// reown connection
				MIRConnection newConnection = new MIRConnection(connection);
				newConnection.setName(newConnection.getName());
				newConnection.addClientContent(runtimeContent);
				newConnection.addSupplierStoreContent(connection.getSupplierStoreContent());
			}
			imvProcessor.onRuntimeModelCreated(runtimeModel);
			processTransformationTask(runtimeModel, aCallStack);
			imvProcessor.onRuntimeCompleted(runtimeModel, aCallStack);
			processEmbeddedTransformationConnections(runtimeModel.getContent(), (MIREmbeddedTransformation) null, aCallStack);
			updateConnectedStores(runtimeModel);
			cleanUpUnusedColumns(runtimeModel);
			logUndefinedParameters(runtimeModel);
			processUsage(runtimeModel);
			return runtimeContent;
		}

		/**
		 * Finds or creates the runtime matching the current parameter values and
		 * registers it as executed by the given content, then walks the call steps.
		 */
		private void processRuntime(int aTabCounter, MIRDiDesignContent aContent, CallStackEntry aCallStack) throws MIRException
		{
			MIRDiRuntimeContent runtimeContent = null;
			
			MIRDiModel anEtlModel = aCallStack.getModel();
			MIRDiDesignContent supplierContent = (MIRDiDesignContent) anEtlModel.getContent();
			// Locks the design content so that finding, creating and registering its runtime all
			// happen under one lock. Two workers reaching the same design cannot both miss the
			// lookup and both create a runtime. The call-step walk below also runs inside this
			// lock.
			synchronized (supplierContent) {
				// A design without transformations gets no runtime of its own; only its call steps
				// are followed.
				if(anEtlModel.getTransformationCount() > 0)
				{
					// A stored runtime is reused when every recorded parameter value equals the
					// value resolved now along this call stack. A runtime definition wins over a
					// design one, and a name that resolves to neither is compared against the
					// empty string. A runtime with no recorded values always matches.
					for (MIRDiRuntimeContent aDiRuntimeContent : supplierContent.getDiRuntimeContents())
					{
						ArrayList<ParamValue> params = imvRuntimeParameters.get(aDiRuntimeContent);
						boolean aMisMatch = false;
						for (ParamValue param : params) 
						{
							String aValue = "";
							
							MIRParameterDefinition aRuntimeParameterDefenitionContainer = 
									imvProcessor.resolveRuntimeParameter(anEtlModel, param.getName(), aCallStack);
							MIRParameterDefinition aParameterDefenitionContainer = 
									imvProcessor.resolveDesignParameter(anEtlModel, param.getName(), aCallStack);
							
							if(aRuntimeParameterDefenitionContainer != null)
							{
								aValue = getParameterValue(
										aRuntimeParameterDefenitionContainer, 
										aParameterDefenitionContainer);
							}
							else if(aParameterDefenitionContainer != null)
							{
								aValue = getParameterValue(
										aParameterDefenitionContainer, 
										aParameterDefenitionContainer);
							}
								
							aMisMatch = !param.getValue().equals(aValue);
							
							if(aMisMatch)break;
						}
						
						if(!aMisMatch)
						{
							runtimeContent = aDiRuntimeContent;
							break;
						}
					}
					if(runtimeContent == null)
					{
						ETLLIB.MSG_PROCESS_RT_TASK.log(supplierContent.getPath(), supplierContent.getPath());
	
						runtimeContent = createRuntime(aCallStack);
						
	                    for(
	                    		MIRDiEmbedding anEmbedding : 
	                    			supplierContent.getClientOfDiEmbeddings()
		                    					)
	                    {
	                    	if(
	                    			getCallTransformation(anEtlModel, anEmbedding) != null
	                    			|| getCallQueryTable(anEtlModel, anEmbedding) != null
	                    			|| getCallSqlQuery(anEtlModel, anEmbedding) != null
	                    			)
	                		{
	    	                	processRuntimeWithEmbedding(
	    	                			runtimeContent, 
	    	                			anEmbedding, 
	    	                			aCallStack
	    	                			);
	                		}
	                    }
	                    MIRDiModel runtimeModel = (MIRDiModel) runtimeContent.getModel();
	                    if (runtimeContent.getModel() != null)
	                    {
							if (imvProcessor.imvBuildRuntimeSummary)
								imvSummarizer.buildSummaryLinks(runtimeModel);
	                    }
						ArrayList<ParamValue> aUsedParamValues = new ArrayList<ParamValue>();
						for (MIRUsedParameter aParam : runtimeModel.getUsedParameters())
						{
							aUsedParamValues.add(new ParamValue(aParam.getName(), aParam.getValue()));
						}
						// Records the used parameters of the new runtime, so a later call that
						// resolves the same values reuses it.
						imvRuntimeParameters.put(runtimeContent, aUsedParamValues);
						
						String aRuntimeName = aCallStack.getPathByEmbedding();
						// Keeps the lexicographically smaller of the current name and the
						// call-stack path. Example: current "b/x" and path "a/x" rename the
						// runtime to "a/x".
						if(aRuntimeName.compareTo(runtimeContent.getName()) < 0)
						{
							runtimeContent.setName(aRuntimeName);
						}
						if (imvProcessor.imvRemoveInput)
						{
							removeInputs(runtimeModel);
						}
						imvProcessor.saveModel(runtimeContent);
						// Only the model is released after saving. The content stays attached and
						// stays in the parameter map, so later calls can match and reuse it.
						runtimeContent.getModel().delete();
					}
					// Registers the runtime once per executing content, whether it was reused or
					// new.
					if(!aContent.containsExecutedDiRuntimeContent(runtimeContent))
		                {
	                		aContent.addExecutedDiRuntimeContent(runtimeContent);
		                }
				}
                // Call steps are followed for every design, even one with no transformations. A
                // supplier already on the call stack is skipped, which stops cycles. An exception
                // on one call step is printed, and the remaining embeddings are still processed.
                // Every runtime found below is registered on the same executing content, aContent.
                for (MIRDiEmbedding anEmbedding:supplierContent.getClientOfDiEmbeddings())
                {
        			if(getCallStep(anEtlModel, anEmbedding) != null)
            		{
                		MIRDiDesignContent anSuppierDesign = anEmbedding.getSupplierDiDesignContent();
                		try {
                        	MIRDiModel supplierModel = (MIRDiModel) imvProcessor.loadModel(anSuppierDesign);
                        	if(aCallStack.findByModel(supplierModel) == null)
                    		{
                                processRuntime(aTabCounter++, aContent, new CallStackEntry(supplierModel, anEmbedding, aCallStack));
                    		}
                    	}catch (Exception e)
                    	{
                    		e.printStackTrace();
                    	}
            		}
                }				
			}
		}
    }
    
    /**
     * Worker that processes one design model in place, saves its content and then deletes the
     * model object.
     */
    public static class DesignProcessor extends ModelProcessor
    {
        protected MIRDiModel imvDiModel;
        protected CallStackEntry imvCallStack;
        
        public DesignProcessor(
        		DesignTreeProcessor aProcessor, 
        		DesignTreeEmbedding anEmbedder, 
        		TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue> > aRuntimeParameters, 
        		ArrayList<MIRParameterFinder> anFinders, 
				int aThreadId, 
				MIRDirectoryStructureModel aDirectory,
				TreeMap<String, MIRStoreModel> aStoreModels, 
				MIRDiModel anDiModel, 
				CallStackEntry aCallStack) 
        {
        	super(aProcessor, aRuntimeParameters, anFinders, aThreadId, aDirectory, aStoreModels);
        	
        	imvDiModel = anDiModel;
        	imvCallStack = aCallStack;
        }
        
		@Override
    	public void run()
    	{
    		try
    		{
    			processModel();
    		}
    		catch (MIRException e)
    		{
    			e.printStackTrace();
    		}
    	}
		
		/**
		 * The model is deleted only after its content has been saved.
		 */
		private void processModel() throws MIRException
		{
			processTransformationTask(imvDiModel, imvCallStack);
			updateConnectedStores(imvDiModel);
			DesignTreeProcessor.processUsage(imvDiModel);
			imvProcessor.saveModel(imvDiModel.getContent());
			imvDiModel.delete();
		}
    }
    
    /**
     * 
     * @param aElement
     * @return true if namespace element is empty. 
     */
    private boolean isNamespaceElementEmpty(MIRNamespaceElement aElement) 
    {
        // An element that passes the first check, a classifier by the cast, is empty when it has
        // no features. Any other element is empty unless it passes the second check.
        boolean empty = true;
        if (aElement.isInstanceOf((short) 75))
            empty = ((MIRClassifier) aElement).getFeatureCount() == 0;
        else
            empty = !aElement.isInstanceOf((short) 67);
        return empty;
    }

    /**
     * @param aStoreModel
     * @return true if store model should be deleted.
     * @throws MIRException  
     */
    protected boolean processStoreModel(MIRStoreModel aStoreModel) throws MIRException
    {
        // Returns true, meaning delete, unless a data or design package is left after cleanup.
        boolean rt = true;
        // remove empty classifiers
        ArrayList<MIRDataPackage> emptyDataPackages = new ArrayList<MIRDataPackage>();
        for (MIRDataPackage dp : aStoreModel.getDataPackages())
        {
            // Iterates over an array copy because elements are removed from the package during the
            // loop.
            for (Object obj : dp.getNamespaceElements().toArray())
            {
                if (isNamespaceElementEmpty((MIRNamespaceElement) obj))
                {
                    dp.removeNamespaceElement((MIRNamespaceElement) obj);
                }
            }
            for (Object obj : dp.getNamespaceElements().toArray())
            {
                if (isNamespaceElementEmpty((MIRNamespaceElement) obj))
                {
                    dp.removeImportedNamespaceElement((MIRNamespaceElement) obj);
                }
            }
        }
        // process orphans
        for (MIRDataPackage dp : aStoreModel.getDataPackages())
        {
            // Empty packages are collected first and removed after this loop, so the package list
            // is not changed while it is being iterated.
            if(dp.getNamespaceElementCount()==0 && dp.getImportedNamespaceElementCount()==0)
            {
                emptyDataPackages.add(dp);
            }
        }
        // remove empty data packages
        for (MIRDataPackage dp : emptyDataPackages)
        {
            aStoreModel.removeDataPackage(dp);
            dp.delete();
        }
        // A model kept only for its design packages is also factorized and counted.
        if (aStoreModel.getDataPackageCount() != 0 || aStoreModel.getDesignPackageCount() != 0)
        {
            MIRTypeLib.factorizeTypes(aStoreModel);
            MIRMetadataOrigin mo = aStoreModel.getMetadataOrigin();
            // A profile id of zero or less counts as unset and is replaced with the ETL summary
            // data store profile.
            if(mo!=null && mo.getProfileId()<=0)
            	mo.setProfileId(ProfileIds.META_INTEGRATION_ETL_SUMMARY__DATA_STORE);
            if (etlStat != null)
            {
                // Statistics are gathered only for store types 0 and 2; other stores are kept but
                // not counted.
                switch (aStoreModel.getStoreType())
                {
                    case 0:
                    {
                        ObjectCollector ocFeature = new ObjectCollector(new short[] {13});
                        ObjectCollector ocAssociation = new ObjectCollector(new short[] {77});

                        ocFeature.collect(aStoreModel);
                        ocAssociation.collect(aStoreModel);

                        etlStat.incModelCounter("", aStoreModel.getName(), (short) 5, ocFeature.getObjects().size());
                        etlStat.incModelCounter("", aStoreModel.getName(), (short) 4, ocAssociation.getObjects().size());
                    } break;
                    case 2:
                    {
                        ObjectCollector ocTableColumn = new ObjectCollector(new short[] {209});
                        ObjectCollector ocQueryRelation = new ObjectCollector(new short[] {77});

                        ocTableColumn.collect(aStoreModel);
                        ocQueryRelation.collect(aStoreModel);

                        etlStat.incModelCounter("", aStoreModel.getName(), (short) 5, ocTableColumn.getObjects().size());
                        etlStat.incModelCounter("", aStoreModel.getName(), (short) 4, ocQueryRelation.getObjects().size());
                    } break;
                }
            }
            rt = false;
        }
        return rt;
    }

	int imvThreadsCount = 64;

	int imvExecCnt = 0;
    int lclCnt = 0;
    int lclCntCrnt = 0;
}
