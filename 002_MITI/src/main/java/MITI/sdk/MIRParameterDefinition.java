/*
 * Models a parameter with a string value and a native type, owned by a parameter context or
 * directly by a data integration model. Both strings are normalised so that null is stored as "".
 * setFrom copies them from another definition, and the two back-pointer fields decide what
 * getParent returns and which sibling collections _isValidName checks.
 */
package MITI.sdk;

/**
 * The definition of a parameter with its value, in a data integration model or in one of its
 * parameter contexts.
 */
public class MIRParameterDefinition extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRParameterDefinition()
    {
    }

    public short getElementType()
    {
        return 421;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        // Only value and native type are copied after the inherited state; the owner links are
        // not. The setters are used so that their null handling applies.
        if ( source.isInstanceOf( (short) 421 ) )
        {
            MIRParameterDefinition definition = (MIRParameterDefinition) source;
            setValue( definition.getValue() );
            setNativeType( definition.getNativeType() );
        }
    }

    /**
     * The parameter context comes before the model.
     */
    public MIRObject getParent()
    {
        // A definition owned by both returns its context; the model is returned only when no
        // context is set.
        if ( hasParameterContext != null )
            return hasParameterContext;
        if ( hasDiModel != null )
            return hasDiModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        // Adds one for each owner that is set, so the result can be two more than the inherited
        // count.
        return ( hasParameterContext != null ? 1 : 0 ) + ( hasDiModel != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aValue = "";

    public final void setValue( String aValue )
    {
        // Null becomes "", matching the field default and the "" default given to the meta
        // attribute.
        this.aValue = aValue == null ? "" : aValue;
    }

    public final String getValue()
    {
        return aValue;
    }


    /** The kind of the parameter, e.g. "OptionalParameter". */
    protected transient String aNativeType = "";

    public final void setNativeType( String aNativeType )
    {
        // Same null-to-"" rule as setValue, so getNativeType never returns null.
        this.aNativeType = aNativeType == null ? "" : aNativeType;
    }

    public final String getNativeType()
    {
        return aNativeType;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRDiModel hasDiModel = null;

    /**
     * Set by MIRParameterContext.addParameterDefinition after its checks pass.
     */
    protected transient MIRParameterContext hasParameterContext = null;


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 421, "ParameterDefinition", false );

            new MIRMetaAttribute( metaClass, (short) 719, "Value", "java.lang.String", null, "" );
            new MIRMetaAttribute( metaClass, (short) 720, "NativeType", "java.lang.String", null, "" );

            new MIRMetaLink( metaClass, (short) 2242, "DiModel", true, (byte) 2, (short) 258, (short) 2241 );
            new MIRMetaLink( metaClass, (short) 2258, "ParameterContext", true, (byte) 2, (short) 422, (short) 2257 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRParameterDefinition.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected boolean _isValidName()
    {
        // The name must be allowed among the context's definitions and also among the model's,
        // when each owner is set. Only then do the inherited checks run.
        if ( hasParameterContext != null && !hasParameterContext._allowName( hasParameterContext.parameterDefinitions, this ) )
            return false;
        if ( hasDiModel != null && !hasDiModel._allowName( hasDiModel.parameterDefinitions, this ) )
            return false;

        return super._isValidName();
    }

}
