package MITI.EtlBridgeLib;

import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.MIRException;
import MITI.expression.converter.MIRExpressionConverter;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRAggregationTransformation;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRExpressionTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFilteringTransformation;
import MITI.sdk.MIRJoinTransformation;
import MITI.sdk.MIRLookupTransformation;
import MITI.sdk.MIRModel;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRParameterDefinition;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRQueryGroupBy;
import MITI.sdk.MIRQueryLookup;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSortingTransformation;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRUsedParameter;
import MITI.sdk.util.ObjectCollector;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;

import java.util.ArrayList;
import java.util.Set;
import java.util.SortedSet;

/**
 * Model processors delegate parameter values, task variable names and expression database types to
 * this class. It also holds the set of empty parameter names that have already been reported.
 */
public class DesignTreeProcessor extends TreeProcessor {
    /**
     * The input ETL selection to be used for expression parsing
     */
    protected int imvParserType;
    /**
     * Used to find the ParameterDefinition that corresponds to the currently processed variable for parameter expansion
     */
    public ArrayList<MIRParameterFinder> imvParameterFinder  = new ArrayList<>();

    /**
     * Expression printer that records whether an expression uses an aggregation function.
     */
    public static class AggExpressionPrinter extends MIRExpressionConverter
    {
        /**
         * This flag is set only by printOperationNode and is never reset.
         */
        public boolean imvIsAggregation  = false;

        public AggExpressionPrinter(int flags, int exprParserType)
        {
            super(flags, exprParserType);
        }

        protected java.lang.String getElementName(MIRElement element)
        {
            return element.getName();
        }

        /**
         * Records whether the function is an aggregation, then prints it unchanged
         */
        @Override
        protected void printOperationNode(MIROperationNode node)
        {
            final java.lang.String fname   = node.getName();
            final int              fnargs  = node.getExpressionNodeCount();
            // The flag is or-ed, so a single aggregation function in the expression leaves it true
            // for the rest of this printer's life.
            imvIsAggregation |= getFunctions().isAggregation(fname, fnargs);
            super.printOperationNode(node);
        }
    }

    /**
     * Thread-specific model-level processing
     */
    public static class ModelProcessor extends Thread {
        /**
         * Owning processor that most of the work is delegated to
         */
        protected DesignTreeProcessor imvProcessor;
        /**
         * Used to find the ParameterDefinition that corresponds to the currently processed variable for parameter expansion
         */
        public ArrayList<MIRParameterFinder> imvParameterFinder  = new ArrayList<>();
        /**
         * The input ETL selection to be used for expression parsing
         */
        protected int imvParserType;

        /**
         * Makes sure each transformation has classifier maps from its input data sets to its output data sets
         */
        protected void ensureTransformationClassifierMaps(MIRDiModel diModel) {
            // Each branch only adds what is missing, so running this again on the same model adds
            // no maps and no sources.
            MIRClassifierMap imvClassifierMap;
            for (MIRTransformation imvTransformation : (SortedSet<MIRTransformation>) (SortedSet) diModel.getTransformations()) {

                // The casts in each branch rely on its type check. A later branch is tried only
                // when the earlier checks fail.
                if (imvTransformation.isInstanceOf((short) 236)) {
                    // Make sure the data sets are connected by a classifier map
                    MIRTransformationDataSet inputDS =
                            ((MIRExpressionTransformation) (Object) imvTransformation).getInputTransformationDataSet();
                    MIRTransformationDataSet outputDS =
                            ((MIRExpressionTransformation) (Object) imvTransformation).getOutputTransformationDataSet();
                    MIRTransformationDataSet variableDS =
                            ((MIRExpressionTransformation) (Object) imvTransformation).getVariableTransformationDataSet();
                    // The output map needs an output and at least one source. When there is no
                    // input, the variable data set alone feeds the output.
                    if (outputDS != null && (inputDS != null || variableDS != null)) {
                        // An existing map with this output as its destination is reused, whoever
                        // created it, and only the missing sources are added.
                        imvClassifierMap = outputDS.getDestinationOfClassifierMap();
                        if (imvClassifierMap == null) {
                            // Create missing map with the output as destination
                            imvClassifierMap = new MIRClassifierMap();
                            imvTransformation.addClassifierMap(imvClassifierMap);
                            imvClassifierMap.addDestinationClassifier(outputDS);
                        }
                        if (inputDS != null && !imvClassifierMap.containsSourceClassifier(inputDS)) {
                            imvClassifierMap.addSourceClassifier(inputDS);
                        }
                        if (variableDS != null && !imvClassifierMap.containsSourceClassifier(variableDS)) {
                            imvClassifierMap.addSourceClassifier(variableDS);
                        }
                    }
                    // Connect the input to the variable data set
                    if (variableDS != null && inputDS != null) {
                        // This is a second map, in which the input feeds the variable data set. It
                        // exists in addition to the output map above.
                        imvClassifierMap = variableDS.getDestinationOfClassifierMap();
                        if (imvClassifierMap == null) {
                            // Create missing map with the variables as destination
                            imvClassifierMap = new MIRClassifierMap();
                            imvTransformation.addClassifierMap(imvClassifierMap);
                            imvClassifierMap.addDestinationClassifier(variableDS);
                        }
                        if (!imvClassifierMap.containsSourceClassifier(inputDS)) {
                            imvClassifierMap.addSourceClassifier(inputDS);
                        }
                    }
                } else if (imvTransformation.isInstanceOf((short) 219)) {
                    MIRTransformationDataSet inputDS =
                            ((MIRAggregationTransformation) (Object) imvTransformation).getInputTransformationDataSet();
                    MIRTransformationDataSet outputDS =
                            ((MIRAggregationTransformation) (Object) imvTransformation).getOutputTransformationDataSet();
                    MIRTransformationDataSet variableDS =
                            ((MIRAggregationTransformation) (Object) imvTransformation).getVariableTransformationDataSet();
                    if (outputDS != null && (inputDS != null || variableDS != null)) {
                        imvClassifierMap = outputDS.getDestinationOfClassifierMap();
                        if (imvClassifierMap == null) {
                            // Create missing map with the output as destination
                            imvClassifierMap = new MIRClassifierMap();
                            imvTransformation.addClassifierMap(imvClassifierMap);
                            imvClassifierMap.addDestinationClassifier(outputDS);
                        }
                        if (inputDS != null && !imvClassifierMap.containsSourceClassifier(inputDS)) {
                            imvClassifierMap.addSourceClassifier(inputDS);
                        }
                        if (variableDS != null && !imvClassifierMap.containsSourceClassifier(variableDS)) {
                            imvClassifierMap.addSourceClassifier(variableDS);
                        }
                    }
                    // Connect the input to the variable data set
                    if (variableDS != null && inputDS != null) {
                        imvClassifierMap = variableDS.getDestinationOfClassifierMap();
                        if (imvClassifierMap == null) {
                            // Create missing map with the variables as destination
                            imvClassifierMap = new MIRClassifierMap();
                            imvTransformation.addClassifierMap(imvClassifierMap);
                            imvClassifierMap.addDestinationClassifier(variableDS);
                        }
                        if (!imvClassifierMap.containsSourceClassifier(inputDS)) {
                            imvClassifierMap.addSourceClassifier(inputDS);
                        }
                    }
                } else if (imvTransformation.isInstanceOf((short) 240)) {
                    // Make sure the data sets are connected by a classifier map
                    MIRTransformationDataSet leftDS =
                            ((MIRJoinTransformation) (Object) imvTransformation).getLeftTransformationDataSet();
                    MIRTransformationDataSet rightDS =
                            ((MIRJoinTransformation) (Object) imvTransformation).getRightTransformationDataSet();
                    MIRTransformationDataSet outputDS =
                            ((MIRJoinTransformation) (Object) imvTransformation).getOutputTransformationDataSet();
                    if (outputDS != null && (leftDS != null || rightDS != null)) {
                        imvClassifierMap = outputDS.getDestinationOfClassifierMap();
                        if (imvClassifierMap == null) {
                            // Create missing map with the output as destination
                            imvClassifierMap = new MIRClassifierMap();
                            imvTransformation.addClassifierMap(imvClassifierMap);
                            imvClassifierMap.addDestinationClassifier(outputDS);
                        }
                        if (leftDS != null && !imvClassifierMap.containsSourceClassifier(leftDS)) {
                            imvClassifierMap.addSourceClassifier(leftDS);
                        }
                        if (rightDS != null && !imvClassifierMap.containsSourceClassifier(rightDS)) {
                            imvClassifierMap.addSourceClassifier(rightDS);
                        }
                    }
                } else if (imvTransformation.isInstanceOf((short) 241)) {
                    // Make sure the data sets are connected by a classifier map
                    MIRTransformationDataSet controlDS =
                            ((MIRLookupTransformation) (Object) imvTransformation).getControlTransformationDataSet();
                    MIRTransformationDataSet dataDS =
                            ((MIRLookupTransformation) (Object) imvTransformation).getDataTransformationDataSet();
                    MIRTransformationDataSet outputDS =
                            ((MIRLookupTransformation) (Object) imvTransformation).getOutputTransformationDataSet();
                    if (outputDS != null && (controlDS != null || dataDS != null)) {
                        imvClassifierMap = outputDS.getDestinationOfClassifierMap();
                        if (imvClassifierMap == null) {
                            // Create missing map with the output as destination
                            imvClassifierMap = new MIRClassifierMap();
                            imvTransformation.addClassifierMap(imvClassifierMap);
                            imvClassifierMap.addDestinationClassifier(outputDS);
                        }
                        if (controlDS != null && !imvClassifierMap.containsSourceClassifier(controlDS)) {
                            imvClassifierMap.addSourceClassifier(controlDS);
                        }
                        if (dataDS != null && !imvClassifierMap.containsSourceClassifier(dataDS)) {
                            imvClassifierMap.addSourceClassifier(dataDS);
                        }
                    }
                    // The control data set feeds the data data set as well as the output.
                    if (controlDS != null && dataDS != null ) {
                        imvClassifierMap = dataDS.getDestinationOfClassifierMap();
                        if (imvClassifierMap == null) {
                            // Create missing map with the data as destination
                            imvClassifierMap = new MIRClassifierMap();
                            imvTransformation.addClassifierMap(imvClassifierMap);
                            imvClassifierMap.addDestinationClassifier(dataDS);
                        }
                        if (!imvClassifierMap.containsSourceClassifier(controlDS)) {
                            imvClassifierMap.addSourceClassifier(controlDS);
                        }
                    }
                } else if (imvTransformation.isInstanceOf((short) 237)) {
                    MIRTransformationDataSet inputDS =
                            ((MIRFilteringTransformation) (Object) imvTransformation).getInputTransformationDataSet();
                    // Without an input nothing is connected. Otherwise every output gets a map
                    // from the single input.
                    if (inputDS != null) {
                        for (MIRTransformationDataSet outputDS : (SortedSet<MIRTransformationDataSet>) (SortedSet)
                                ((MIRFilteringTransformation) (Object) imvTransformation).getOutputTransformationDataSets())
                        {
                            imvClassifierMap = outputDS.getDestinationOfClassifierMap();
                            if (imvClassifierMap == null) {
                                // Create missing map with the output as destination
                                imvClassifierMap = new MIRClassifierMap();
                                imvTransformation.addClassifierMap(imvClassifierMap);
                                imvClassifierMap.addDestinationClassifier(outputDS);
                            }
                            if (!imvClassifierMap.containsSourceClassifier(inputDS)) {
                                imvClassifierMap.addSourceClassifier(inputDS);
                            }
                        }
                    }
                } else if (imvTransformation.isInstanceOf((short) 253)) {
                    // Make sure the data sets are connected by a classifier map
                    MIRTransformationDataSet inputDS =
                            ((MIRSortingTransformation) (Object) imvTransformation).getInputTransformationDataSet();
                    MIRTransformationDataSet outputDS =
                            ((MIRSortingTransformation) (Object) imvTransformation).getOutputTransformationDataSet();
                    // A sorting map is made only when both the input and the output exist.
                    if (outputDS != null && inputDS != null) {
                        imvClassifierMap = outputDS.getDestinationOfClassifierMap();
                        if (imvClassifierMap == null) {
                            // Create missing map with the output as destination
                            imvClassifierMap = new MIRClassifierMap();
                            imvTransformation.addClassifierMap(imvClassifierMap);
                            imvClassifierMap.addDestinationClassifier(outputDS);
                        }
                        if (!imvClassifierMap.containsSourceClassifier(inputDS)) {
                            imvClassifierMap.addSourceClassifier(inputDS);
                        }
                    }
                }
            }
        }

        /**
         * Implement the SQL GROUP BY corresponding to every implicitly grouped column
         */
        public void implementGroupBy(MIRLogger logger, MIRSqlQuery sqlQuery) {
            MIRQueryTable queryTable = null;
            MIRQueryGroupBy queryGroup = null;
            for (MIRTransformationDataSet outputDS :
                    (SortedSet<MIRTransformationDataSet>) (SortedSet) sqlQuery.getOutputTransformationDataSets())
            {
                // Null entries are skipped. The cast below relies on the type check.
                if (outputDS != null && outputDS.isInstanceOf((short) 243))
                {
                    queryTable = (MIRQueryTable)outputDS;
                    ArrayList<MIRQueryColumn> columnList = new ArrayList<>();
                    boolean hasAggregate = false;
                    for (MIRFeature imvFeature : (SortedSet<MIRFeature>) (SortedSet) queryTable.getFeatures())
                    {
                        // Collect the non-aggregated columns for the group by
                        if (imvFeature.isInstanceOf((short) 242)) {
                            MIRQueryColumn queryColumn = (MIRQueryColumn)imvFeature;
                            MIRFeatureMap destinationFM = queryColumn.getDestinationOfFeatureMap();
                            if (destinationFM != null) {
                                // A new printer is made for each column because the aggregation
                                // flag only ever turns on and would otherwise carry over to the
                                // next column.
                                AggExpressionPrinter exprPrinter =
                                        new AggExpressionPrinter(0, imvParserType);
                                exprPrinter.convertExpression(destinationFM);
                                // Columns without an incoming feature map are neither grouped nor
                                // counted as aggregates. The group by lists the remaining columns
                                // in feature order.
                                if (!exprPrinter.imvIsAggregation) {
                                    columnList.add(queryColumn);
                                } else {
                                    hasAggregate = true;
                                }
                            }
                        }
                    }
                    // If there is an aggregate expression inside this transformation dataset, add a group by
                    if (hasAggregate && queryTable.getQueryGroupBy() == null ) {
                        // A group by is added only when at least one column aggregates and the
                        // table has none yet, so an existing group by is never extended. If every
                        // mapped column aggregates, the group by is added with no columns.
                        queryGroup = new MIRQueryGroupBy();
                        for (int i = 0; i < columnList.size(); i++) {
                            queryGroup.addQueryColumn(columnList.get(i));
                        }
                        queryTable.addQueryGroupBy(queryGroup);
                    }
                }
            }
        }

        /**
         * Implements the group by of each SQL query and removes its unused columns
         */
        protected void cleanUpUnusedColumns(MIRDiModel diModel) {
            int quVar;
            // All cleanup takes place inside SQL queries
            final ObjectCollector ocQueryCollector =
                    new ObjectCollector(
                            new short[]{ 318 }
                    );
            ocQueryCollector.collect(diModel);
            Set<MIRSqlQuery> mstQueries = (Set<MIRSqlQuery>) (Set) ocQueryCollector.getObjects();
            for (MIRSqlQuery imvSqlQuery : mstQueries) {
                // The group by is implemented before any column is removed. The removal conditions
                // below keep every column whose getQueryGroupBy is set.
                final MIRSqlQuery imvQuery = imvSqlQuery;
                // Implement all group by statements, especially implicit ones caused by aggregation function in column
                implementGroupBy(MIRLogger.getLogger(), imvQuery);
                // Remove lookup columns that feed nothing and are not otherwise referenced
                final ObjectCollector ocLookupCollector =
                        new ObjectCollector(
                                new short[]{ 335 }
                        );
                ocLookupCollector.collect(imvQuery);
                Set<MIRQueryLookup> mstLookups = (Set<MIRQueryLookup>) (Set) ocLookupCollector.getObjects();
                for (MIRQueryLookup imvQueryLookup : mstLookups) {
                    final MIRQueryLookup queryLookup = imvQueryLookup;
                    final ObjectCollector ocQueryColumnCollector =
                            new ObjectCollector(
                                    new short[]{ 242 }
                            );
                    ocQueryColumnCollector.collect(queryLookup);
                    final ArrayList<MIRQueryColumn> columnList = new ArrayList<>();
                    Set<MIRQueryColumn> mstFeatures = (Set<MIRQueryColumn>) (Set) ocQueryColumnCollector.getObjects();
                    for (MIRQueryColumn imvQueryColumn : mstFeatures) {
                        final MIRQueryColumn queryColumn = imvQueryColumn;
                        // A lookup column is removed when nothing reads it: it has no outgoing or
                        // control feature maps, no group by and no sort items. An incoming feature
                        // map does not keep it.
                        if (queryColumn.getSourceOfFeatureMapCount() == 0 &&
                                queryColumn.getControlOfFeatureMapCount() == 0 &&
                                queryColumn.getQueryGroupBy() == null &&
                                queryColumn.getQuerySortItemCount() == 0)
                        {
                            columnList.add(queryColumn);
                        }
                    }
                    // Columns are gathered first and deleted afterwards, so the collected sets are
                    // not changed while they are iterated. The incoming map is deleted before its
                    // column.
                    for (quVar = 0; quVar < columnList.size(); quVar++) {
                        MIRQueryColumn queryColumn = columnList.get(quVar);
                        MIRFeatureMap destinationFM = queryColumn.getDestinationOfFeatureMap();
                        // Destroy the single incoming feature map, if there is still one
                        if (destinationFM != null) {
                            destinationFM.delete();
                        }
                        // Destroy the column
                        queryColumn.delete();
                    }
                }
                // Remove unconnected table columns, but only in tables holding no objects of type 337
                final ObjectCollector ocQueryTables =
                        new ObjectCollector(
                                new short[]{ 243 }
                        );
                ocQueryTables.collect(imvQuery);
                Set<MIRQueryTable> mstQTables = (Set<MIRQueryTable>) (Set) ocQueryTables.getObjects();
                for (MIRQueryTable imvQueryTable : mstQTables) {
                    final MIRQueryTable queryTable = imvQueryTable;
                    final ObjectCollector ocQueryColumnCollector =
                            new ObjectCollector(
                                    new short[]{ 242 }
                            );
                    ocQueryColumnCollector.collect(queryTable);
                    final ObjectCollector ocNestedCollector =
                            new ObjectCollector(
                                    new short[]{ 337 }
                            );
                    ocNestedCollector.collect(queryTable);
                    // Tables containing any object of type 337 keep all their columns.
                    if (ocNestedCollector.getObjects().size() == 0) {
                        final ArrayList<MIRQueryColumn> columnList = new ArrayList<>();
                        Set<MIRQueryColumn> mstFeatures = (Set<MIRQueryColumn>) (Set) ocQueryColumnCollector.getObjects();
                        for (MIRQueryColumn imvQueryColumn1 : mstFeatures) {
                            final MIRQueryColumn queryColumn = imvQueryColumn1;
                            // Unlike a lookup column, a table column must also have no incoming
                            // feature map to be removed.
                            if (queryColumn.getSourceOfFeatureMapCount() == 0 &&
                                    queryColumn.getDestinationOfFeatureMap() == null &&
                                    queryColumn.getControlOfFeatureMapCount() == 0 &&
                                    queryColumn.getQueryGroupBy() == null &&
                                    queryColumn.getQuerySortItemCount() == 0)
                            {
                                columnList.add(queryColumn);
                            }
                        }
                        for (quVar = 0; quVar < columnList.size(); quVar++) {
                            columnList.get(quVar).delete();
                        }
                    }
                }
            }
        }

        /**
         * Value of a parameter definition, delegated to the processor
         */
        protected String getParameterValue(MIRParameterDefinition varValue, MIRParameterDefinition varDef) {
            return imvProcessor.getParameterValue(varValue, varDef);
        }
        /**
         * Returns the used parameter of the element's DI model, creating and resolving it if missing,
         * and attaches it to the element
         *
         * @param utComp - the element that uses the parameter
         * @param sVariable - parameter name
         * @param stcFrame - call stack entry used to resolve the parameter
         * @return - the used parameter, or null if the element is not inside a DI model
         * @throws MIRException
         */
        private MIRUsedParameter getParameterValue(MIRElement utComp, String sVariable, CallStackEntry stcFrame) throws MIRException {
            MIRUsedParameter imvUsedParam = null;
            final MIRModel root = utComp.getRootModel();
            // Elements whose root fails this type check get no used parameter, and null is
            // returned. The cast below relies on the check.
            if (root != null && root.isInstanceOf((short) 258)) {
                final MIRDiModel model = (MIRDiModel)root;
                final MIRDiModel calledFrom = stcFrame.getModel();
                imvUsedParam = model.getUsedParameter(sVariable);
                // A used parameter is created and resolved only once per DI model and name. Later
                // calls return the stored one whether it was resolved or not, so a parameter that
                // failed to resolve stays unresolved.
                if (imvUsedParam == null) {
                    imvUsedParam = new MIRUsedParameter();
                    // Start unresolved with empty values
                    imvUsedParam.setValue("");
                    imvUsedParam.setDefaultValue("");
                    imvUsedParam.setName(sVariable);
                    imvUsedParam.setResolved(false);
                    model.addUsedParameter(imvUsedParam);
                    // This is a reference comparison. When the element's own model is the one in
                    // the call stack entry, only the design definition applies, and it supplies
                    // both the value and the default.
                    if (model == calledFrom) {
                        MIRParameterDefinition actualParamDef =
                                imvProcessor.resolveDesignParameter(utComp, sVariable, stcFrame);
                        if (actualParamDef != null) {
                            imvUsedParam.setValue(getParameterValue(actualParamDef, actualParamDef));
                            imvUsedParam.setDefaultValue(getParameterValue(actualParamDef, actualParamDef));
                            imvUsedParam.setNativeType(actualParamDef.getNativeType());
                            imvUsedParam.setDefinitionSource(actualParamDef.getPath());
                            imvUsedParam.setResolved(true);
                        }
                    } else {
                        // Insert the value that is received from the caller
                        MIRParameterDefinition actualParamDef =
                                imvProcessor.resolveRuntimeParameter(utComp, sVariable, stcFrame);
                        // And the default value that is contained in this model
                        MIRParameterDefinition paramDef =
                                imvProcessor.resolveDesignParameter(utComp, sVariable, stcFrame);
                        // A runtime definition from the caller supplies the value, and the default
                        // still comes from this model's design definition. The native type and
                        // path are taken from the runtime definition.
                        if (actualParamDef != null) {
                            imvUsedParam.setValue(getParameterValue(actualParamDef, paramDef));
                            imvUsedParam.setDefaultValue(getParameterValue(paramDef, paramDef));
                            imvUsedParam.setNativeType(actualParamDef.getNativeType());
                            imvUsedParam.setDefinitionSource(actualParamDef.getPath());
                            imvUsedParam.setResolved(true);
                        } else if (paramDef != null) {
                            // No runtime definition - take the values resolved from the current design
                            imvUsedParam.setValue(getParameterValue(paramDef, paramDef));
                            imvUsedParam.setDefaultValue(getParameterValue(paramDef, paramDef));
                            imvUsedParam.setNativeType(paramDef.getNativeType());
                            imvUsedParam.setDefinitionSource(paramDef.getPath());
                            imvUsedParam.setResolved(true);
                        }
                    }
                }
                // Several elements can reach the same used parameter. Each element is linked to it
                // only once.
                if (!utComp.containsUsesUsedParameter(imvUsedParam)) {
                    utComp.addUsesUsedParameter(imvUsedParam);
                }
            }
            return imvUsedParam;
        }

        /**
         * Transformation task variable name, delegated to the processor
         *
         * @param utModel - the model to search in
         * @param varName - the variable we are looking for
         * @return - the transformation task variable name
         */
        public String getTransformationTaskVariableName(MIRElement utModel, String varName) {
            return imvProcessor.getTransformationTaskVariableName(utModel, varName);
        }
        /**
         * Replaces the parameter references found by the parameter finders, for at most 1000 rounds
         *
         * @param utComp - the element whose parameters are resolved
         * @param expression - the text to resolve
         * @param stcFrame - the current call stack entry
         * @return - the expression with its parameters replaced
         */
        protected String resolveParameters(MIRElement utComp, String expression, CallStackEntry stcFrame) throws MIRException {
            // If the element is null, or there are no finders, or the expression is empty, the
            // expression is returned as is and no parameter is looked up.
            if (utComp == null || imvParameterFinder == null || imvParameterFinder.size() == 0 || expression.isEmpty()) {
                return expression;
            }
            // Loop on all parameter finders until they can't find any more parameters to resolve
            final MIRModel root = utComp.getRootModel();
            // Selects which message reports an empty value
            final boolean bSkeletonParm = root.getContent().isInstanceOf((short) 283);
            int nFrom;
            int nTo;
            boolean bFound = true;
            MIRParameterFinder.Positions uiPos = new MIRParameterFinder.Positions(0, 0);
            // Each round makes at most one substitution and then restarts with the first finder.
            // The limit of 1000 rounds bounds the work when skipped occurrences or new values keep
            // the loop going.
            for (int quFinder = 0, quLoop = 0; quLoop < 1000 && bFound; quLoop++) {
                bFound = false;
                for (quFinder = 0; quFinder < imvParameterFinder.size(); quFinder++) {
                    final MIRParameterFinder varFinder = imvParameterFinder.get(quFinder);
                    // Find the next variable from the current position
                    final String sFoundVariable = varFinder.findParameter(expression, uiPos);
                    // An empty name means this finder finds nothing more from the current
                    // position.
                    if (sFoundVariable.isEmpty()) {
                        continue;
                    }
                    // Skip variables that are transformation task variables of the DI model
                    if (utComp.isInstanceOf((short) 78) &&
                            root.isInstanceOf((short) 258) &&
                            !getTransformationTaskVariableName(root, sFoundVariable).isEmpty() )
                    {
                        // The occurrence stays in the text and the position is not moved. The next
                        // finder is tried.
                        continue;
                    }
                    // This is set before the resolution check, so skipping an unresolved
                    // occurrence still counts as progress and another round follows.
                    bFound = true;
                    MIRUsedParameter usedParameter = getParameterValue(utComp, sFoundVariable, stcFrame);
                    if (usedParameter == null || !usedParameter.getResolved()) {
                        // Skip this occurrence
                        uiPos.imvStartPos = uiPos.imvEndPos + 1;
                        // Retry the same finder from the new position
                        quFinder--;
                        // The decrement cancels the loop increment, so the same finder searches
                        // again from past the skipped occurrence. bFound stays true, so the outer
                        // loop keeps running as well. An unresolved parameter is left in the text,
                        // not removed.
                        continue;
                    }
                    // Found a live one - substitute it and sync cursor
                    java.lang.String sFoundValue = imvProcessor.getUsedParameterValue(usedParameter);
                    // Resolve nested parameters unless the value equals the expression itself
                    if (sFoundValue.compareTo(expression) != 0) {
                        // The value is expanded in its own call, with its own round limit, before
                        // it is inserted. The equality check stops a value identical to the whole
                        // expression from recursing on itself.
                        sFoundValue = resolveParameters(utComp, sFoundValue, stcFrame);
                    }
                    // Report each empty value once, except optional parameters when not debugging
                    if (sFoundValue.isEmpty() &&
                        !imvProcessor.gsvLoggedEmptyParams.contains(sFoundVariable)
                    ) {
                        final boolean bOptional = usedParameter.getNativeType().equals("OptionalParameter") &&
                                                  MIRLogger.getLogger().getLevel() < MessageLiteral.DEBUG;
                        if (!bOptional) {
                            if (!bSkeletonParm) {
                                ETLLIB.MSG_EMPTY_DESIGN_VARIABLE_VALUE.log(MIRLogger.getLogger(), sFoundVariable);
                            } else {
                                ETLLIB.MSG_EMPTY_VARIABLE_VALUE.log(MIRLogger.getLogger(), sFoundVariable);
                            }
                            // The name goes into a set held by the owning processor, so each empty
                            // name is reported at most once across every caller sharing that
                            // processor. Optional parameters that were not reported are not added,
                            // so they are checked again on later occurrences.
                            imvProcessor.gsvLoggedEmptyParams.add(sFoundVariable);
                        }
                    }
                    // Implement the expansion of the parameter
                    nFrom = uiPos.imvStartPos;
                    // The finder's end position is inclusive, so one is added to it. For start 3
                    // and end 6 in a 10-character expression, the new text is the first 3
                    // characters, then the value, then the characters from index 7 on. Math.min
                    // keeps the cut inside the string when the end points at or past its last
                    // character.
                    nTo = Math.min(uiPos.imvEndPos + 1, expression.length());
                    expression = expression.substring(0, nFrom) + sFoundValue + expression.substring(nTo);
                    // Reset cursor to search w/ all parameters again
                    uiPos.imvEndPos = 0;
                    // Restarting at position 0 rescans the whole new text, including the
                    // substituted value, which was already expanded above.
                    uiPos.imvStartPos = 0;
                    // Restart with the first finder
                    break;
                }
            }
            return expression;
        }
        /**
         * Database type of a feature map's expression, delegated to the processor
         */
        public int getTransformationExpressionDbType(MIRFeatureMap map) {
            return imvProcessor.getTransformationExpressionDbType(map);
        }
        /**
         * Database type of a classifier map's expression, delegated to the processor
         */
        public int getTransformationExpressionDbType(MIRClassifierMap map) {
            return imvProcessor.getTransformationExpressionDbType(map);
        }
    }
}
