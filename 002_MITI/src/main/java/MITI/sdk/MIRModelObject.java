/*
 * Adds a physical name to the element hierarchy as an abstract base with meta class 401 under
 * MIRElement. The setter keeps the name non-null, setFrom copies it from any source of the same
 * kind, and the meta class describes it as one string attribute with default "".
 */
package MITI.sdk;

/**
 * An object of a model that may carry a physical name besides its name.
 */
public abstract class MIRModelObject extends MIRElement
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 401;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        // This runs after super.setFrom, so inherited attributes are copied first, and the cast is
        // valid only because of the instance check.
        if ( source.isInstanceOf( (short) 401 ) )
            setPhysicalName( ( (MIRModelObject) source ).getPhysicalName() );
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aPhysicalName = "";

    public final void setPhysicalName( String aPhysicalName )
    {
        // Null becomes "", so getPhysicalName does not return null after this setter.
        this.aPhysicalName = aPhysicalName == null ? "" : aPhysicalName;
    }

    /**
     * @return the name in the data store; empty when it is the same as the name
     */
    public final String getPhysicalName()
    {
        return aPhysicalName;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRElement.staticGetMetaClass(), (short) 401, "ModelObject", true );

            // Attribute 602 adds itself to metaClass, and its default "" matches the field's
            // initial value.
            new MIRMetaAttribute( metaClass, (short) 602, "PhysicalName", "java.lang.String", null, "" );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRModelObject.staticGetMetaClass();
    }

}
