/*
 * Records a parameter used by a data integration model: its resolved value, default value,
 * definition source path, resolved flag and native type, with nulls stored as empty strings. A
 * parameter is owned by at most one MIRDiModel through hasDiModel and referenced by any number of
 * elements through usedByElements; MIR_Object finds both fields by reflection, so delete and
 * rename update them without code here. setFrom copies attributes only, and the name check asks
 * the owning model whether the name clashes with its other used parameters.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * A parameter that the texts of a data integration model use, with the value it was resolved to
 * and where that value was defined.
 */
public class MIRUsedParameter extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRUsedParameter()
    {
    }

    public short getElementType()
    {
        // Same id the meta class registers, so isInstanceOf(430) in setFrom matches this class and
        // its subclasses.
        return 430;
    }

    public void setFrom( MIR_Object source )
    {
        // The name is copied first, which throws CANNOT_RENAME when the owning model already holds
        // another parameter with that name; the attributes below are then not copied.
        super.setFrom( source );

        // A source of another class has only its name copied; links are never copied.
        if ( source.isInstanceOf( (short) 430 ) )
        {
            MIRUsedParameter parameter = (MIRUsedParameter) source;
            setValue( parameter.getValue() );
            setDefaultValue( parameter.getDefaultValue() );
            setDefinitionSource( parameter.getDefinitionSource() );
            setResolved( parameter.getResolved() );
            setNativeType( parameter.getNativeType() );
        }
    }

    public MIRObject getParent()
    {
        if ( hasDiModel != null )
            return hasDiModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        // Gives 1 for the owning model plus whatever the superclass counts.
        return ( hasDiModel != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aValue = "";

    public final void setValue( String aValue )
    {
        // Null becomes an empty string, so getValue never returns null; the other string setters
        // keep the same rule.
        this.aValue = aValue == null ? "" : aValue;
    }

    public final String getValue()
    {
        return aValue;
    }


    protected transient String aDefaultValue = "";

    public final void setDefaultValue( String aDefaultValue )
    {
        this.aDefaultValue = aDefaultValue == null ? "" : aDefaultValue;
    }

    public final String getDefaultValue()
    {
        return aDefaultValue;
    }


    /** The path of the parameter definition the value came from. */
    protected transient String aDefinitionSource = "";

    public final void setDefinitionSource( String aDefinitionSource )
    {
        this.aDefinitionSource = aDefinitionSource == null ? "" : aDefinitionSource;
    }

    public final String getDefinitionSource()
    {
        return aDefinitionSource;
    }


    /** True once a definition gave the value. */
    protected transient boolean aResolved = false;

    public final void setResolved( boolean aResolved )
    {
        this.aResolved = aResolved;
    }

    public final boolean getResolved()
    {
        return aResolved;
    }


    protected transient String aNativeType = "";

    public final void setNativeType( String aNativeType )
    {
        this.aNativeType = aNativeType == null ? "" : aNativeType;
    }

    public final String getNativeType()
    {
        return aNativeType;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRDiModel.addUsedParameter. */
    protected transient MIRDiModel hasDiModel = null;


    /** Written by MIRElement.addUsesUsedParameter. */
    protected transient MIRObjectCollection<MIRElement> usedByElements = null;

    protected MIRObjectCollection<MIRElement> getUsedByElementCollection()
    {
        // Reassigns the field with what MIRObjectCollections.get returns for it;
        // MIR_Object._unlink resets the field to null when its last element is removed, so callers
        // go through this method rather than the field.
        usedByElements = MIRObjectCollections.get( usedByElements, MIRSdkCollection.Type.OBJECT );
        return usedByElements;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // Built once, by the static initializer at load; the attribute defaults here (empty
        // strings, FALSE) match the field initializers above.
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 430, "UsedParameter", false );

            new MIRMetaAttribute( metaClass, (short) 721, "Value", "java.lang.String", null, "" );
            new MIRMetaAttribute( metaClass, (short) 722, "DefaultValue", "java.lang.String", null, "" );
            new MIRMetaAttribute( metaClass, (short) 723, "DefinitionSource", "java.lang.String", null, "" );
            new MIRMetaAttribute( metaClass, (short) 724, "Resolved", "java.lang.Boolean", null, Boolean.FALSE );
            new MIRMetaAttribute( metaClass, (short) 725, "NativeType", "java.lang.String", null, "" );

            new MIRMetaLink( metaClass, (short) 2240, "DiModel", true, (byte) 2, (short) 258, (short) 2239 );
            new MIRMetaLink( metaClass, (short) 2200, "UsedByElement", false, (byte) 0, (short) 0, (short) 2000 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRUsedParameter.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected boolean _isValidName()
    {
        // Run by setName while the new name is tentatively in place: the owning model rejects it
        // when another entry of its usedParameters collides, but an empty name always passes;
        // without an owner only the inherited check applies.
        if ( hasDiModel != null && !hasDiModel._allowName( hasDiModel.usedParameters, this ) )
            return false;

        return super._isValidName();
    }

}
