package MITI.EtlBridgeLib;
import MITI.MIRException;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIR_Object;
import MITI.sdk.util.ObjectCollector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedSet;

public class DesignTreeProcessor extends TreeProcessor {

	public static class ModelProcessor extends Thread {

		public void processTransformationTask(MIRDiModel document, CallStackEntry parent) throws MIRException {
			MIRContent content = document.getContent();
			ensureTransformationClassifierMaps(document);
			
			// 79 = transformation object type
			ObjectCollector coll = new ObjectCollector( new short[] {79});
			coll.collect(document);

			Iterator it = coll.getObjects().iterator();

			while (it.hasNext()) {
				MIRTransformation transformation = (MIRTransformation) it.next();
				processTransformationExpressions(content, transformation, parent);
			}
			// Cleanup runs once, after every transformation has been processed.
			cleanUpEmptyStoreConnections(document);
		}
		

		/*
		 * This function updates the store of the connection objects 
		 * by traversing through the graph model to detect the  correct
		 * store under the analyzed transformation.
		 */

		private void updateParserTransformationStore(MIRStoreConnection connection) throws MIRException {
			MIRContent content = connection.getRootModel().getContent();
			MIRStoreModel parserStoreModel = null;
			MIRClassifier classifier = null;
			// Only the first package and its first classifier are looked at. Without either,
			// nothing is changed.
			MIRConnectionPackage mircp = connection.getConnectionPackageCount() > 0 ? (MIRConnectionPackage) connection.getConnectionPackages().first() : null;
			if (mircp != null) {
				classifier = mircp.getClassifierCount() > 0 ? (MIRClassifier) mircp.getClassifiers().first() : null;
			}
			if (classifier != null) {
				MIR_Object holder = null;
				MIR_Object transformation = classifier.getParent();
				// 220 = connected transformation object type
				if (transformation.isInstanceOf((short) 220)) {
					// Readers walk upstream from the input data set, one source classifier per
					// map, and stop at the first parent of type 251. Writers walk downstream from
					// the output data set the same way, looking for type 260. Either walk stops
					// with no holder when the chain runs out.
					if (connection.getNativeType().equals("__MITI_BRIDGE_TRANSPORT_READER_CONNECTION__")) {

						MIRConnectedTransformation mirct = (MIRConnectedTransformation) transformation;
						MIRTransformationDataSet xds = (MIRTransformationDataSet) mirct.getInputTransformationDataSets().first();
						if (xds != null) {
							MIRClassifierMap classifierMap = xds.getDestinationOfClassifierMap();
							
							while (classifierMap != null) { 
								classifier = (MIRClassifier) classifierMap.getSourceClassifiers().first();
								if (classifier == null) {
									break;
								}
								transformation = classifier.getParent();
								// 251 = reader transformation object type
								if (transformation.isInstanceOf((short) 251)) {
									holder = transformation;
									break;
								}
								classifierMap = classifier.getDestinationOfClassifierMap();
							}
						}
					} else if (connection.getNativeType().equals("__MITI_BRIDGE_TRANSPORT_WRITER_CONNECTION__")) {
						MIRConnectedTransformation mirct = (MIRConnectedTransformation) transformation;
						MIRTransformationDataSet xds = (MIRTransformationDataSet) mirct.getOutputTransformationDataSets().first();
						if (xds != null) {
							MIRClassifierMap classifierMap = (MIRClassifierMap) xds.getSourceOfClassifierMaps().first();
							
							while (classifierMap != null) { 
								classifier = classifierMap.getDestinationClassifier();
								if (classifier == null) {
									break;
								}
								transformation = classifier.getParent();
								// 260 = writer transformation object type
								if (transformation.isInstanceOf((short) 260)) {
									holder = transformation;
									break;
								}
								classifierMap = (MIRClassifierMap) classifier.getSourceOfClassifierMaps().first();
							}
							
						}
					}
					
					if (holder != null) {
						MIRStoreConnection transportConnection = null;
						// The holder's first connection data set leads to its transport
						// connection. The supplier store of that connection's client connection
						// becomes the store for this connection.
						MIRConnectionDataSet xds = (MIRConnectionDataSet) ((MIRConnectedTransformation)holder).getConnectionDataSets().first();
						if (xds != null) {
							MIRConnectionPackage cpkg = xds.getConnectionPackage();
							if (cpkg != null) {
								transportConnection  = cpkg.getStoreConnection();
							}
						}
						if (transportConnection != null) {
							MIRConnection connection2 = content.getClientOfConnection(TreeProcessor.getStoreConnectionReference(transportConnection));
							if (connection2 != null) {
								MIRStoreContent msc = connection2.getSupplierStoreContent();
								if (msc != null) { 
									parserStoreModel = (MIRStoreModel) msc.getModel();
								}
							}
						}
						
						if (parserStoreModel != null) {
							// The transport marker is cleared only once a store is found. A
							// connection that cannot be resolved keeps its marker, and this pass
							// can pick it up again the next time it runs.
							connection.setNativeType(""); 
							updateConnectedStore(connection, parserStoreModel);
						}
					}
				}
			}

		}

		/*
		 * Locate all relevant store connections and make sure that the store of the store_connection 
		 * is duly updated by traversing through the graph model to detect the 
		 * correct store under the analyzed transformation.
		 */
		protected void updateConnectedStores(MIRModel current) throws MIRException {
			ArrayList transportReaderWriterConnections = new ArrayList();

			SortedSet clientOfConnections = current.getContent().getClientOfConnections();
			Iterator itConnection = clientOfConnections.iterator(); 

			while (itConnection.hasNext()) {
				MIRConnection clientConnection= (MIRConnection)itConnection.next();
				MIRStoreConnection storeConnection = current.getStoreConnection(clientConnection.getName());

				if (storeConnection == null) {
					continue;
				}	

				/* 
				 * Special handling for transport reader and writer connections
				 */
				if (storeConnection.getNativeType().equals("__MITI_BRIDGE_TRANSPORT_READER_CONNECTION__")
						|| storeConnection.getNativeType().equals("__MITI_BRIDGE_TRANSPORT_WRITER_CONNECTION__")) {
					transportReaderWriterConnections.add(storeConnection);
					continue;
				}


				MIRStoreModel addressedStoreModel = null;
				MIRStoreContent msc = clientConnection.getSupplierStoreContent();
				if (msc != null) { 
					addressedStoreModel = (MIRStoreModel) msc.getModel();
					if (addressedStoreModel != null) { 
						updateConnectedStore(storeConnection, addressedStoreModel);
					}
				}
			}
			
			// Transport reader and writer connections are not updated from their own supplier
			// store. They were held back in the first loop, and their store is worked out here
			// from the transformation graph.
			Iterator iterTransportReaderWriterConnection = transportReaderWriterConnections.iterator();
			/*
			 * Special handling for transport reader and writer connections
			 */
			while (iterTransportReaderWriterConnection.hasNext()) {
				MIRStoreConnection connection = (MIRStoreConnection) iterTransportReaderWriterConnection.next();
				
				updateParserTransformationStore(connection);
			}		
		}
		
		/*
		 *  Clean up empty packages
		 *  Clean up empty store connections
		 */

		private void cleanUpEmptyStoreConnections(MIRModel current) {
			ArrayList deletableObjects = new ArrayList();
			
			MIRContent content = current.getRootModel().getContent();
			SortedSet storeConnections = current.getStoreConnections();

			Iterator it = storeConnections.iterator(); 

			while (it.hasNext()) {
				MIRStoreConnection storeConnection = (MIRStoreConnection)it.next();
				
				/*
				 * Delete packages which refer to no namespace elements, classifiers and imported namespace elements
				 */
				Object[] objects = storeConnection.getConnectionPackages().toArray();
				for (int i = 0, l = objects.length; i < l; i++) {
					MIRConnectionPackage connectionPackage = (MIRConnectionPackage) objects[i]; 
					// The package is removed only when its classifiers, namespace elements and
					// imported namespace elements together come to zero.
					if (connectionPackage.getClassifierCount() +
							connectionPackage.getNamespaceElementCount() +
							connectionPackage.getImportedNamespaceElementCount() == 0)
						connectionPackage.delete();
				}
				
				boolean isEmptyStoreConnection = storeConnection.getStereotype().equals("Empty");
				if (storeConnection.getConnectionPackageCount() == 0 && storeConnection.getConnectionElementCount() == 0) {
					// A connection with no packages and no elements is deleted along with its
					// client connection, unless it is stereotyped "Empty" and the content is of
					// type 278. A connection that still has content only loses the "Empty"
					// stereotype.
					if (!isEmptyStoreConnection || !content.isInstanceOf((short) 278)) {  
						deletableObjects.add(content.getClientOfConnection(TreeProcessor.getStoreConnectionReference(storeConnection)));
						deletableObjects.add(storeConnection);
					} 
				}
				else if (isEmptyStoreConnection)
				
				{
					storeConnection.setStereotype("");
				
				}
			}
			
			// Deletion waits until the loop over the store connections has finished, so that set
			// is never changed while it is being iterated.
			it = deletableObjects.iterator();
			
			while (it.hasNext()) {
				MIR_Object obj = (MIR_Object) it.next();
				// getClientOfConnection may have given no client connection for a store
				// connection, so null entries are skipped.
				if (obj == null) {
					continue;
				}
				
				obj.delete();
			}
		}
		
		
	}

}
