package MITI.EtlBridgeLib;

import MITI.EtlBridgeLib.parsing.EtlFeatureExpressionParser;
import MITI.EtlBridgeLib.parsing.EtlSqlParser;
import MITI.EtlBridgeLib.parsing.MappingExpressionParser;
import MITI.EtlBridgeLib.parsing.SqlQueryClassifierMapParser;
import MITI.MIRException;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRLookupTransformation;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeMap;

public class DesignTreeProcessor extends TreeProcessor {
    protected int imvParserType;
    protected MIRDirectoryStructureModel imvDirectory;

    /**
     * Design connections keyed by connection name, in sorted order.
     */
    protected TreeMap<String, MIRStoreModel> imvDesignConnections = new TreeMap<>();

    // Looks up or creates store models and store connections for design trees and parses
    // table-name expressions into connection data sets.
    public static class ModelProcessor extends Thread {
        protected DesignTreeProcessor imvProcessor;
        protected int imvParserType;
        protected MIRDirectoryStructureModel imvDirectory;
        protected TreeMap<String, MIRStoreModel> imvDesignConnections;

        private HashMap<Integer, EtlFeatureExpressionParser> imvEtlParsers;
        private HashMap<Integer, EtlSqlParser> imvSqlParsers;
        private SqlQueryClassifierMapParser imvSqlQueryClassMapParser;

        /**
         * One parser per expression database type, created lazily and kept for the lifetime of
         * this ModelProcessor.
         */
        private EtlFeatureExpressionParser getEtlFeatureExpressionParser(int expressionDbType) {
            if (imvEtlParsers == null)
                imvEtlParsers = new HashMap<>();
            EtlFeatureExpressionParser parser = imvEtlParsers.get(expressionDbType);
            if (parser == null) {
                parser = new EtlFeatureExpressionParser(imvProcessor, imvParserType, expressionDbType);
                imvEtlParsers.put(expressionDbType, parser);
            }
            return parser;
        }

        private EtlSqlParser getSqlExpressionParser(int expressionDbType, String systemType) {
            if (imvSqlParsers == null)
                imvSqlParsers = new HashMap<>();
            // Keyed only by database type, so the system type from the first request for that type
            // is the one the parser keeps.
            EtlSqlParser parser = imvSqlParsers.get(expressionDbType);
            if (parser == null) {
                parser = new EtlSqlParser(imvProcessor, this, imvParserType, expressionDbType, systemType);
                imvSqlParsers.put(expressionDbType, parser);
            }
            return parser;
        }

        protected MappingExpressionParser getMappingExpressionParser(MIRFeatureMap map) {
            return imvProcessor.getMappingExpressionParser(map);
        }

        /**
         * Throws MIRException unless the map's root model is a MIRDiModel. A single parser is
         * reused. Its expression database type comes from the first map seen, and later calls only
         * re-initialise it with the new model.
         */
        protected SqlQueryClassifierMapParser SqlQueryClassifierMapParser(MIRClassifierMap classifierMap) throws MIRException {
            MIRModel model = classifierMap.getRootModel();
            if (!(model instanceof MIRDiModel))
                throw new MIRException("Di model is expected.");
            if (imvSqlQueryClassMapParser == null)
                imvSqlQueryClassMapParser = new SqlQueryClassifierMapParser((MIRDiModel) model, imvParserType, getTransformationExpressionDbType(classifierMap));
            else
                imvSqlQueryClassMapParser.init((MIRDiModel)model, null);
            return imvSqlQueryClassMapParser;
        }

        public String getDefaultRelationalStoreType() {
            return imvProcessor.getDefaultRelationalStoreType();
        }

        public String getRelationalStoreType(MIRConnectedTransformation cTransformation) {
            return imvProcessor.getRelationalStoreType(cTransformation);
        }

        protected int getModelProfileId(MIRModel model) { return imvProcessor.getModelProfileId(model); }

        /**
         * Returns a store model with a given name. The store model is created as a design connection
         * based on the specified parent model if there is no another design connection with the name
         * or already existing store connection in the directory.
         *
         * @param parentContent is a content of the data transformation model that created the implied
         *               connection.
         * @param connectionName is a name of a design connection to be created.
         * @param connectionParent is a name of a parent connection that implies the design connection.
         * @param connectionExplicit is an indicator of an explicitly defined connection.
         * @param cTransformation is a data transformation that implies the connection.
         * @param callStackEntry is a call back context.
         * @return a store model for the given parameters.
         * @throws MIRException if expression parsing failed.
         */
        public MIRStoreModel getStoreModel(MIRContent parentContent, String connectionName, String connectionParent, boolean connectionExplicit, MIRTransformation cTransformation, CallStackEntry callStackEntry) throws MIRException {
            // Lookups and registration run under the directory lock, so concurrent ModelProcessor
            // threads cannot both miss a name and then both create a store content for it. Reads
            // and writes of imvDesignConnections in this method happen only inside this block.
            synchronized (imvDirectory) { // look for a store content with same or equivalent name in the model directory

                // Lookup order depends on the parent content. For type 278, this processor's
                // design connections are checked before the directory. For any other type, the
                // directory is checked first.
                if (parentContent.isInstanceOf((short) 278)) { // look for an existing design connection of the data transformation model
                    MIRStoreModel dtSConnection = imvDesignConnections.get(connectionName);
                    if (dtSConnection != null) {
                        return dtSConnection;
                    }
                } else { // look for a store connection among other connections of the directory
                    MIRStoreContent connectionContent = imvDirectory.getConnectionStoreContent(connectionName);
                    if (connectionContent != null) {
                        return (MIRStoreModel) imvProcessor.loadModel(connectionContent);
                    }
                }

                // Second step. Type 278 falls back to the directory by exact name. Type 283
                // searches for a connection whose name matches only after parameter resolution.
                if (parentContent.isInstanceOf((short) 278)) {
                    MIRStoreContent connectionContent = imvDirectory.getConnectionStoreContent(connectionName);
                    if (connectionContent != null) {
                        return (MIRStoreModel) imvProcessor.loadModel(connectionContent);
                    }

                } else if (parentContent.isInstanceOf((short) 283)) { // look for an equivalent qualified connection name
                    for (MIRStoreContent storeContent : imvDirectory.getConnectionStoreContents())
                        if (resolveParameters(cTransformation, storeContent.getName(), callStackEntry).equals(connectionName)) {
                            MIRStoreContent connectionContent = imvDirectory.getConnectionStoreContent(connectionName);
                            if (connectionContent != null)
                                return (MIRStoreModel) imvProcessor.loadModel(connectionContent);
                            MIRStoreModel storeModel = (MIRStoreModel) imvProcessor.loadModel(storeContent);
                            // The description must be set before the rename, or the unresolved
                            // name is lost. The second loop below relies on the description still
                            // holding it.
                            storeModel.setDescription(storeModel.getName());
                            storeModel.setName(connectionName);
                            storeContent.setName(connectionName);
                            return storeModel;
                        }
                    // look for a model whose resolved description matches the name and create an equivalent one
                    for (MIRStoreContent storeContent : imvDirectory.getConnectionStoreContents()) {
                        MIRStoreModel storeModel = (MIRStoreModel) imvProcessor.loadModel(storeContent);
                        String modelName = storeModel.getDescription();
                        // An empty description means the model was never renamed from an
                        // unresolved name, so it is skipped.
                        if (!modelName.isEmpty()) {
                            modelName = resolveParameters(storeModel, modelName, callStackEntry);
                            if (modelName.equals(connectionName)) { // the connection name is followed by original one in the description (see above);
                                // A content already registered under the resolved name wins over
                                // making a clone.
                                MIRStoreContent connectionContent = imvDirectory.getConnectionStoreContent(modelName);
                                if (connectionContent != null)
                                    return (MIRStoreModel) imvProcessor.loadModel(connectionContent);
                                // clone the matching store model
                                connectionContent = new MIRStoreContent();
                                connectionContent.setName(modelName);
                                imvDirectory.addConnectionStoreContent(connectionContent);
                                MIRStoreModel equivalentModel = new MIRStoreModel(storeModel);
                                equivalentModel.setName(modelName);
                                equivalentModel.setFrom(storeModel);
                                equivalentModel.setDesignLevel((byte) 2);
                                connectionContent.addModel(equivalentModel);

                                MIRMetadataOrigin metadataOrigin = new MIRMetadataOrigin();
                                equivalentModel.addMetadataOrigin(metadataOrigin);
                                if (storeModel.getMetadataOrigin() != null)
                                    metadataOrigin.setFrom(storeModel.getMetadataOrigin());
                                else if (imvDirectory.getMetadataOrigin() != null)
                                    metadataOrigin.setFrom(imvDirectory.getMetadataOrigin());
                                int profileId = getModelProfileId(storeModel);
                                // A negative profile id means none, so the origin keeps its
                                // default.
                                if (profileId >= 0)
                                    metadataOrigin.setProfileId(profileId);

                                return equivalentModel;
                            }
                        }
                    }
                }
                // create and register a design connection
                MIRStoreModel storeModel = null;
                // An empty parent name skips the search. Otherwise the first content with exactly
                // that name is used as the template.
                if (!connectionParent.isEmpty())
                    for (MIRStoreContent storeContent : imvDirectory.getConnectionStoreContents()) {
                        if (storeContent.getName().equals(connectionParent)) {
                            storeModel = (MIRStoreModel) imvProcessor.loadModel(storeContent);
                            break;
                        }
                    }

                // Exact name is re-checked here, just before creating, so an existing content is
                // returned rather than duplicated.
                MIRStoreContent storeContent = imvDirectory.getConnectionStoreContent(connectionName);
                if (storeContent != null)
                    return (MIRStoreModel) imvProcessor.loadModel(storeContent);

                storeContent = new MIRStoreContent();
                storeContent.setName(connectionName);
                MIRStoreModel connection = new MIRStoreModel();
                storeContent.addModel(connection);

                MIRMetadataOrigin metadataOrigin = new MIRMetadataOrigin();
                connection.addMetadataOrigin(metadataOrigin);

                if (storeModel != null) { // an equivalent store model of the parent package
                    connection.setFrom(storeModel);
                    connection.setName(connectionName);
                    if (storeModel.getMetadataOrigin() != null)
                        metadataOrigin.setFrom(storeModel.getMetadataOrigin());
                    else if (imvDirectory.getMetadataOrigin() != null)
                        metadataOrigin.setFrom(imvDirectory.getMetadataOrigin());
                    MIRContent contentModel = storeModel.getContent();
                    if (parentContent.isInstanceOf((short) 278)) {
                        // Placement depends on whether any design connection is already recorded.
                        // If one is, the content goes into the template's folder, or the directory
                        // root if the template has no folder. If none is, it becomes an ordinary
                        // connection content.
                        if (imvDesignConnections.size() > 0) {
                            // put it into the folder of the parent connection
                            if (contentModel.getFolder() != null)
                                contentModel.getFolder().addFolderContentUniqueName(storeContent);
                            else
                                imvDirectory.addFolderContentUniqueName(storeContent);
                        } else
                            imvDirectory.addConnectionStoreContent(storeContent);
                    } else
                        imvDirectory.addConnectionStoreContent(storeContent);
                } else { // a new design connection
                    connection.setName(connectionName);
                    // Explicit connections get store type 0 with the default relational system
                    // type. Type 220 transformations override that with their own store type.
                    // Implicit connections get store type 2 with system type "FILE".
                    if (connectionExplicit) {
                        String relationalStoreType = getDefaultRelationalStoreType();
                        connection.setStoreType((byte) 0);
                        if (cTransformation != null && cTransformation.isInstanceOf((short) 220))
                            relationalStoreType = getRelationalStoreType((MIRConnectedTransformation) cTransformation);
                        connection.setSystemType(relationalStoreType);
                    } else {
                        connection.setStoreType((byte) 2);
                        connection.setSystemType("FILE");
                    }
                    if (imvDirectory.getMetadataOrigin() != null)
                        metadataOrigin.setFrom(imvDirectory.getMetadataOrigin());

                    if (parentContent.isInstanceOf((short) 278) && imvDesignConnections.size() > 0) {
                        imvDirectory.addFolderContentUniqueName(storeContent);
                        imvDesignConnections.put(connection.getName(), connection);
                    } else
                        imvDirectory.addConnectionStoreContent(storeContent);
                }

                int profileId = getModelProfileId(connection);
                if (profileId >= 0)
                    metadataOrigin.setProfileId(profileId);
                // Every connection created in this method is marked design level 2.
                connection.setDesignLevel((byte) 2);

                return connection;
            }
        }

        public MIRStoreConnection getStoreConnection(MIRDiModel dimodel, String storeModelName, String connectionName, boolean hasPackage, byte dataSource, MIRConnectedTransformation cTransformation, CallStackEntry callStackEntry) throws MIRException {
            MIRContent parentContent = dimodel.getContent();
            String qualifiedStoreModelName = storeModelName;

            // Example: connection "Conn#X" and store model "T" give "Conn#T"; connection "Conn"
            // gives "Conn#T". A '#' at position 0 is not a separator, so "#A" gives "#A#T". An
            // empty connection name, or one equal to the store model name, leaves the name
            // unqualified.
            if (hasPackage && !connectionName.isEmpty() && !storeModelName.equals(connectionName))
                if (connectionName.indexOf("#") > 0)
                    qualifiedStoreModelName = connectionName.substring(0, connectionName.indexOf("#")) + "#" + storeModelName;
                else
                    qualifiedStoreModelName = connectionName + "#" + storeModelName;

            // Only the first call for a qualified name creates the store connection, the store
            // model and the client/supplier connection. Later calls reuse them.
            MIRStoreConnection storeConnection = dimodel.getStoreConnection(qualifiedStoreModelName);
            if (storeConnection == null) {
                storeConnection = new MIRStoreConnection();
                storeConnection.setName(qualifiedStoreModelName);
                dimodel.addStoreConnection(storeConnection);

                // hasPackage is passed as connectionExplicit, and the unqualified connection name
                // is the template parent.
                MIRStoreModel storeModel = getStoreModel(parentContent, qualifiedStoreModelName, connectionName, hasPackage, cTransformation, callStackEntry);

                storeConnection.setStoreType(storeModel.getStoreType());
                storeConnection.setSystemType(storeModel.getSystemType());

                MIRContent dimodelContent = dimodel.getContent();
                if (dimodelContent != null) {
                    MIRStoreContent storeModelContent = (MIRStoreContent) storeModel.getContent();
                    // These checks only run with assertions enabled.
                    assert storeModelContent != null;
                    assert storeModelContent.isInstanceOf((short) 295);
                    MIRConnection connection = new MIRConnection();
                    connection.setName(qualifiedStoreModelName);
                    connection.addClientContent(dimodelContent);
                    connection.addSupplierStoreContent(storeModelContent);
                    connection.setUsage(dataSource);
                }
            }
            assert storeConnection != null;

            MIRConnection connection = parentContent.getClientOfConnection(qualifiedStoreModelName);
            // Usage is merged across calls. A connection first used as 0 and then as 1 becomes 2,
            // and once 2 it stays 2.
            if (connection != null && dataSource != connection.getUsage() && connection.getUsage() != 2)
                connection.setUsage((byte) 2);
            return storeConnection;
        }

        public void processFlatFileQuery(MIRConnectionDataSet flatFile, MIRClassifierMap parentMap) {
            imvProcessor.processFlatFileQuery(flatFile, parentMap);
        }

        /**
         * Returns null when no connection data set is found. Where a classifier set is searched,
         * the first element of type 254 in set order wins.
         */
        private MIRConnectionDataSet getConnectionDataSet(MIRClassifierMap classifierMap) {
            MIRConnectedTransformation cTransformation = (MIRConnectedTransformation) classifierMap.getTransformation();

            SortedSet<MIRClassifier> searchSet = null;
            MIRConnectionDataSet result = null;
            // Where the data set comes from depends on the transformation type. Type 260 uses the
            // destination, type 241 uses its lookup data set or connection data sets, and others
            // use the map's sources.
            if (cTransformation.isInstanceOf((short) 260)) {
                if (classifierMap.getDestinationClassifier() != null && classifierMap.getDestinationClassifier().isInstanceOf((short) 254))
                    result = (MIRConnectionDataSet) classifierMap.getDestinationClassifier();
            } else if (cTransformation.isInstanceOf((short) 241)) {
                if (((MIRLookupTransformation) (Object) cTransformation).getDataTransformationDataSet() != null) {
                    MIRClassifierMap cMap = ((MIRLookupTransformation) (Object) cTransformation).getDataTransformationDataSet().getDestinationOfClassifierMap();
                    if (cMap != null)
                        searchSet = cMap.getSourceClassifiers();
                } else if (((MIRLookupTransformation) (Object) cTransformation).getConnectionDataSets() != null)
                    result = (MIRConnectionDataSet) ((MIRLookupTransformation) (Object) cTransformation).getConnectionDataSets().first();
            } else
                searchSet = classifierMap.getSourceClassifiers();
            if (searchSet != null)
                for (MIRClassifier classifier : searchSet) {
                    if (classifier.isInstanceOf((short) 254)) {
                        result = (MIRConnectionDataSet) classifier;
                        break;
                    }
                }
            // Type 238 falls back to the destination classifier, which may itself be null.
            if (result == null && cTransformation.isInstanceOf((short) 238))
                result = (MIRConnectionDataSet) classifierMap.getDestinationClassifier();

            return result;
        }

        private void parseTableNameExpression(MIRClassifierMap classifierMap, MIRContent parentContent, String connectionName, CallStackEntry callStackEntry) throws MIRException {
            MIRDiModel srcModel = (MIRDiModel) classifierMap.getRootModel();
            MIRConnectedTransformation cTransformation = (MIRConnectedTransformation)classifierMap.getTransformation();

            String storeModelName = connectionName;
            // Requested as explicit with no parent, so a newly created store model is relational.
            MIRStoreModel storeModel = getStoreModel(parentContent, storeModelName, "", true, cTransformation, callStackEntry);

            // get an expression parser
            EtlSqlParser expressionParser = getSqlExpressionParser(MIRExpressionAnalyzer.getExpressionDatabaseType(storeModel.getSystemType()), storeModel.getSystemType());
            assert expressionParser.getParserType() == imvParserType;
            // Only type 220 transformations can make the query position based.
            boolean isPositionBased = false;
            if (cTransformation.isInstanceOf((short) 220))
                isPositionBased = cTransformation.getPositionBasedQuery();
            expressionParser.setTransformation(cTransformation, storeModelName, isPositionBased, callStackEntry);
            // Direction rules: type 260 is a destination. Type 238 is a source if its data set is
            // among the map's sources, or, with no data set, if the map has any source classifier.
            // All other types are sources.
            boolean isSource = true;
            if (cTransformation.isInstanceOf((short) 260))
                isSource = false;
            else if (cTransformation.isInstanceOf((short) 238)) {
                MIRClassifier classifier = getConnectionDataSet(classifierMap);
                if (classifier != null)
                    isSource = classifierMap.getSourceClassifier(classifier.getName()) != null;
                else if (classifierMap.getSourceClassifierCount() != 0 || classifierMap.getSourceClassifierCount() != 0)
                    isSource = true;
                else
                    isSource = false;
            }

            MIRConnectionDataSet parentDataSet = getConnectionDataSet(classifierMap);
            MIRConnectionDataSet result = null;
            String expression = classifierMap.getOperation();

            StringBuilder tableNames = new StringBuilder();
            // Direction code passed to the parser is 0 for source and 1 for destination.
            MIRConnectionPackage dataSetPackage = expressionParser.getDataSetSchema(srcModel, expression, tableNames, isSource ? (byte) 0 : (byte) 1);
            // With no existing data set, a new one is built from the parsed table names and
            // attached on the side given by isSource.
            if (parentDataSet == null) {
                result = expressionParser.getDataSet(dataSetPackage, tableNames.toString(), false);
                if (isSource)
                    classifierMap.addSourceClassifier(result);
                else
                    classifierMap.addDestinationClassifier(result);
            } else if (isSource || !tableNames.toString().isEmpty()) {
                result = (MIRConnectionDataSet) parentDataSet;
                parentDataSet.setName(tableNames.toString());
                parentDataSet.setPhysicalName("");
            } else {
                ETLLIB.WRN_CLASSIFIER_NAME_EMPTY.log(classifierMap.getPath(true), classifierMap.getOperation());
                return;
            }
            // The parsed package is attached to an existing data set only if it has no package
            // yet, so an earlier assignment is never replaced.
            if (parentDataSet != null && ((MIRConnectionDataSet) parentDataSet).getConnectionPackage() == null && dataSetPackage != null) {
                dataSetPackage.addClassifier(parentDataSet);
            }
        }
    }
}
