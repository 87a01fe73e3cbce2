/*
 * Adds two copyable attributes, optionality and a string initial value, to the features it
 * extends. setFrom copies them from any source of the same kind, and the meta class records their
 * defaults.
 */
package MITI.sdk;

/**
 * A feature holding a value: whether it is optional and the value it starts with.
 */
public abstract class MIRStructuralFeature extends MIRFeature
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        // Matches the id given to MIRMetaClass below and the isInstanceOf test in setFrom.
        return 99;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        // Only a structural feature source contributes these two values; any other source gets
        // just the inherited copy.
        if ( source.isInstanceOf( (short) 99 ) )
        {
            setOptional( ( (MIRStructuralFeature) source ).getOptional() );
            setInitialValue( ( (MIRStructuralFeature) source ).getInitialValue() );
        }
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient boolean aOptional = true;

    public final void setOptional( boolean aOptional )
    {
        this.aOptional = aOptional;
    }

    /**
     * @return true if the feature may hold no value
     */
    public final boolean getOptional()
    {
        return aOptional;
    }


    /**
     * Empty by default, like the InitialValue meta attribute; setInitialValue maps null to this
     * same empty string.
     */
    protected transient String aInitialValue = "";

    public final void setInitialValue( String aInitialValue )
    {
        this.aInitialValue = aInitialValue == null ? "" : aInitialValue;
    }

    public final String getInitialValue()
    {
        return aInitialValue;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRFeature.staticGetMetaClass(), (short) 99, "StructuralFeature", true );

            // Default Boolean.TRUE agrees with the initialiser of aOptional, so a new feature
            // starts optional.
            new MIRMetaAttribute( metaClass, (short) 806, "Optional", "java.lang.Boolean", null, Boolean.TRUE );
            new MIRMetaAttribute( metaClass, (short) 807, "InitialValue", "java.lang.String", null, "" );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRStructuralFeature.staticGetMetaClass();
    }

}
