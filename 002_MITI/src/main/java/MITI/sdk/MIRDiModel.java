/*
 * Holds the children of a data integration model in collections that stay null until first used:
 * activity steps, classifier maps, transformations, used parameters, parameter definitions and
 * parameter contexts, plus one variable connection data set. Each add method here validates first,
 * then writes the model's collection and the child's back-link (hasDiModel, or
 * hasVariableOfDiModel for the data set), so both ends agree. Activity steps and transformations
 * are added from the child side through the protected collection accessors and are only read here.
 * Name lookups and counts return null or zero without creating an empty collection.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * A data integration model: its transformations, classifier maps and activity steps, the
 * parameters it defines, the parameter contexts of what it calls, and the parameters its texts use.
 */
public class MIRDiModel extends MIRMappingModel
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRDiModel()
    {
    }

    public short getElementType()
    {
        return 258;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRActivityStep.addDiModel. */
    protected transient MIRObjectCollection<MIRActivityStep> activitySteps = null;

    /**
     * Protected accessor for the child's add method: the result of MIRObjectCollections.get is
     * stored back, so a null field is replaced before the step adds itself.
     */
    protected MIRObjectCollection<MIRActivityStep> getActivityStepCollection()
    {
        activitySteps = MIRObjectCollections.get( activitySteps, MIRSdkCollection.Type.OBJECT );
        return activitySteps;
    }

    /**
     * @return the activity step with the given name, or null
     */
    public final MIRActivityStep getActivityStep( String activityStepName )
    {
        // The null check keeps a lookup from creating a collection; a model without steps answers
        // null for any name.
        return activitySteps != null ? activitySteps.get( activityStepName ) : null;
    }


    protected transient MIRObjectCollection<MIRClassifierMap> classifierMaps = null;

    protected MIRObjectCollection<MIRClassifierMap> getClassifierMapCollection()
    {
        classifierMaps = MIRObjectCollections.get( classifierMaps, MIRSdkCollection.Type.OBJECT );
        return classifierMaps;
    }

    /**
     * Maps are often unnamed, so their names may repeat; a map of another model is rejected.
     */
    public final void addClassifierMap( MIRClassifierMap newClassifierMap )
    {
        // The map itself is passed as the current value only when this model already holds it, and
        // null otherwise, before any field is touched.
        _checkAdd( this, newClassifierMap, classifierMaps != null && classifierMaps.contains( newClassifierMap ) ? newClassifierMap : null, "DiModel", "ClassifierMap" );
        // A map that already has a model is refused here, before the collection or its back-link
        // is written.
        if ( newClassifierMap.hasDiModel != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "ClassifierMap", "DiModel" ));

        // The collection entry and hasDiModel are written together, so both sides of the link
        // agree.
        getClassifierMapCollection().add( newClassifierMap );
        newClassifierMap.hasDiModel = this;
    }


    /** Written by MIRTransformation.addDiModel. */
    protected transient MIRObjectCollection<MIRTransformation> transformations = null;

    protected MIRObjectCollection<MIRTransformation> getTransformationCollection()
    {
        transformations = MIRObjectCollections.get( transformations, MIRSdkCollection.Type.OBJECT );
        return transformations;
    }

    /**
     * @return the transformation with the given name, or null
     */
    public final MIRTransformation getTransformation( String transformationName )
    {
        return transformations != null ? transformations.get( transformationName ) : null;
    }

    public final int getTransformationCount()
    {
        // Answers 0 for a model that never received a transformation, without creating the
        // collection.
        return transformations != null ? transformations.size() : 0;
    }

    public SortedSet<MIRTransformation> getTransformations()
    {
        return MIRObjectCollections.sortedSet( transformations );
    }


    protected transient MIRObjectCollection<MIRUsedParameter> usedParameters = null;

    protected MIRObjectCollection<MIRUsedParameter> getUsedParameterCollection()
    {
        usedParameters = MIRObjectCollections.get( usedParameters, MIRSdkCollection.Type.OBJECT );
        return usedParameters;
    }

    /**
     * Rejects a parameter of another model and a name already used here.
     */
    public final void addUsedParameter( MIRUsedParameter newUsedParameter )
    {
        // The owner handed to _checkChild is the parameter's hasDiModel, read only for a non-null
        // parameter, so a null argument reaches _checkChild instead of failing here with a
        // NullPointerException.
        _checkChild( this, usedParameters, newUsedParameter, newUsedParameter == null ? null : newUsedParameter.hasDiModel, "DiModel", "UsedParameter" );

        getUsedParameterCollection().add( newUsedParameter );
        newUsedParameter.hasDiModel = this;
    }

    /**
     * @return the used parameter with the given name, or null
     */
    public final MIRUsedParameter getUsedParameter( String usedParameterName )
    {
        return usedParameters != null ? usedParameters.get( usedParameterName ) : null;
    }

    public SortedSet<MIRUsedParameter> getUsedParameters()
    {
        return MIRObjectCollections.sortedSet( usedParameters );
    }


    protected transient MIRObjectCollection<MIRParameterDefinition> parameterDefinitions = null;

    /**
     * Rejects a definition that another model or a context holds, and a name already defined here.
     */
    public final void addParameterDefinition( MIRParameterDefinition newParameterDefinition )
    {
        // Here the owner comes from getParent() rather than hasDiModel, so whatever owner the
        // definition's parent chain reports counts as already owned.
        _checkChild( this, parameterDefinitions, newParameterDefinition, newParameterDefinition == null ? null : newParameterDefinition.getParent(), "DiModel", "ParameterDefinition" );

        // The collection is created only after _checkChild returns, so a rejected definition
        // leaves parameterDefinitions as it was, possibly still null.
        parameterDefinitions = MIRObjectCollections.get( parameterDefinitions, MIRSdkCollection.Type.OBJECT );
        parameterDefinitions.add( newParameterDefinition );
        newParameterDefinition.hasDiModel = this;
    }

    /**
     * @return the parameter defined with the given name, or null
     */
    public final MIRParameterDefinition getParameterDefinition( String parameterDefinitionName )
    {
        return parameterDefinitions != null ? parameterDefinitions.get( parameterDefinitionName ) : null;
    }


    /**
     * The parameter values given to what this model calls, one context per embedding, named
     * "embeddingName.contentName".
     */
    protected transient MIRObjectCollection<MIRParameterContext> parameterContexts = null;

    public final void addParameterContext( MIRParameterContext newParameterContext )
    {
        // As for definitions, the owner is taken from getParent(), and the collection is filled
        // only after the check passes.
        _checkChild( this, parameterContexts, newParameterContext, newParameterContext == null ? null : newParameterContext.getParent(), "DiModel", "ParameterContext" );

        parameterContexts = MIRObjectCollections.get( parameterContexts, MIRSdkCollection.Type.OBJECT );
        parameterContexts.add( newParameterContext );
        newParameterContext.hasDiModel = this;
    }

    /**
     * @return the parameter context with the given name, or null
     */
    public final MIRParameterContext getParameterContext( String parameterContextName )
    {
        return parameterContexts != null ? parameterContexts.get( parameterContextName ) : null;
    }


    /** The data set holding the model's task variables. */
    protected transient MIRConnectionDataSet hasVariableConnectionDataSet = null;

    public final MIRConnectionDataSet getVariableConnectionDataSet()
    {
        return hasVariableConnectionDataSet;
    }

    public final void addVariableConnectionDataSet( MIRConnectionDataSet hasVariableConnectionDataSet )
    {
        // The checks run in a fixed order: a null argument, then a data set already stored here,
        // then a data set owned by another model. Both ends are written only after all of them
        // pass.
        if ( hasVariableConnectionDataSet == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "DiModel", "VariableConnectionDataSet" ));
        if ( this.hasVariableConnectionDataSet != null )
        {
            // _equals separates re-adding the same data set (CANNOT_ADD_TWICE) from trying to
            // replace it with another (ALREADY_LINKED); in both cases the stored link stays.
            if ( this.hasVariableConnectionDataSet._equals( hasVariableConnectionDataSet ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "DiModel", "VariableConnectionDataSet" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "DiModel", "VariableConnectionDataSet" ));
        }
        // The data set side holds only one model, so a data set already serving as another model's
        // variable set is refused.
        if ( hasVariableConnectionDataSet.hasVariableOfDiModel != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "ConnectionDataSet", "VariableOfDiModel" ));

        this.hasVariableConnectionDataSet = hasVariableConnectionDataSet;
        // The back-link is written last, as in the collection add methods above.
        hasVariableConnectionDataSet.hasVariableOfDiModel = this;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            // The MIRMappingModel metaclass is built first as the parent; 258 is the same value
            // getElementType returns.
            metaClass = new MIRMetaClass( MIRMappingModel.staticGetMetaClass(), (short) 258, "DiModel", false );

            // The seven links registered here correspond to the seven association fields above, in
            // the same order.
            new MIRMetaLink( metaClass, (short) 857, "ActivityStep", false, (byte) 3, (short) 297, (short) 858 );
            new MIRMetaLink( metaClass, (short) 2238, "ClassifierMap", false, (byte) 3, (short) 490, (short) 3167 );
            new MIRMetaLink( metaClass, (short) 2213, "Transformation", false, (byte) 3, (short) 79, (short) 2800 );
            new MIRMetaLink( metaClass, (short) 2239, "UsedParameter", false, (byte) 3, (short) 430, (short) 2240 );
            new MIRMetaLink( metaClass, (short) 2241, "ParameterDefinition", false, (byte) 3, (short) 421, (short) 2242 );
            new MIRMetaLink( metaClass, (short) 2243, "ParameterContext", false, (byte) 3, (short) 422, (short) 2244 );
            new MIRMetaLink( metaClass, (short) 2245, "VariableConnectionDataSet", true, (byte) 3, (short) 254, (short) 2246 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        // All instances share the one metaclass built during class initialization.
        return MIRDiModel.staticGetMetaClass();
    }

}
