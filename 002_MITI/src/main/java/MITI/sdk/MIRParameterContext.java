/*
 * Models a named context that sits under a parent context, or directly under a data integration
 * model, and holds child contexts and parameter definitions looked up by name. getParent picks one
 * owner, with the parent context first, while getParentCount counts all of them. _isValidName asks
 * each owner whether this name may stand among its siblings before applying the inherited rules.
 * addParameterDefinition validates through MIRModel._checkChild, creates the collection on first
 * use and sets the definition's hasParameterContext back-pointer.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * The parameter values that a data integration model gives to one embedding it calls, named
 * "embeddingName.contentName". Contexts nest one level per call below it.
 */
public class MIRParameterContext extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRParameterContext()
    {
    }

    public short getElementType()
    {
        return 422;
    }

    /**
     * The parent context comes before the model.
     */
    public MIRObject getParent()
    {
        // When both owners are set the parent context is returned, so the model is reported only
        // for a top-level context.
        if ( hasParentParameterContext != null )
            return hasParentParameterContext;
        if ( hasDiModel != null )
            return hasDiModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        // Counts every owner that is set. The result can exceed one while getParent returns only
        // one of them.
        return ( hasParentParameterContext != null ? 1 : 0 ) + ( hasDiModel != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRDiModel hasDiModel = null;

    protected transient MIRParameterContext hasParentParameterContext = null;


    /**
     * Null until a child context exists; a lookup then returns null rather than failing.
     */
    protected transient MIRObjectCollection<MIRParameterContext> childParameterContexts = null;

    /**
     * @return the nested context with the given name, or null
     */
    public final MIRParameterContext getChildParameterContext( String parameterContextName )
    {
        return childParameterContexts != null ? childParameterContexts.get( parameterContextName ) : null;
    }


    protected transient MIRObjectCollection<MIRParameterDefinition> parameterDefinitions = null;

    public final void addParameterDefinition( MIRParameterDefinition newParameterDefinition )
    {
        // The current collection, which may be null, and the definition's current parent are
        // passed in, so conflicts are rejected before anything changes. For a null definition,
        // null is passed instead of calling getParent, and _checkChild is left to reject it.
        MIRModel._checkChild( this, parameterDefinitions, newParameterDefinition, newParameterDefinition == null ? null : newParameterDefinition.getParent(), "ParameterContext", "ParameterDefinition" );

        // The collection is created only after the checks pass, so a rejected add leaves the field
        // unchanged.
        parameterDefinitions = MIRObjectCollections.get( parameterDefinitions, MIRSdkCollection.Type.OBJECT );
        parameterDefinitions.add( newParameterDefinition );
        // MIRParameterDefinition.getParent reads this back-pointer before its model link.
        newParameterDefinition.hasParameterContext = this;
    }

    /**
     * @return the parameter defined here with the given name, or null
     */
    public final MIRParameterDefinition getParameterDefinition( String parameterDefinitionName )
    {
        return parameterDefinitions != null ? parameterDefinitions.get( parameterDefinitionName ) : null;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 422, "ParameterContext", false );

            new MIRMetaLink( metaClass, (short) 2244, "DiModel", true, (byte) 2, (short) 258, (short) 2243 );
            new MIRMetaLink( metaClass, (short) 2260, "ParentParameterContext", true, (byte) 2, (short) 422, (short) 2259 );
            new MIRMetaLink( metaClass, (short) 2259, "ChildParameterContext", false, (byte) 3, (short) 422, (short) 2260 );
            new MIRMetaLink( metaClass, (short) 2257, "ParameterDefinition", false, (byte) 3, (short) 421, (short) 2258 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRParameterContext.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected boolean _isValidName()
    {
        // Each owner checks the name against its own sibling collection. When both owners are set,
        // both must allow the name, and either refusal makes it invalid.
        if ( hasParentParameterContext != null && !hasParentParameterContext._allowName( hasParentParameterContext.childParameterContexts, this ) )
            return false;
        if ( hasDiModel != null && !hasDiModel._allowName( hasDiModel.parameterContexts, this ) )
            return false;

        return super._isValidName();
    }

}
