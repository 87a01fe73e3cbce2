/*
 * Defines a connection data attribute that adds no state of its own: it reports element type 441
 * and a meta class named ConnectionDataAttribute chained to the data attribute meta class, built
 * when the class initializes and then cached in a static field.
 */
package MITI.sdk;

/**
 * An attribute of a connection data set: a column read or written by a transformation.
 */
public class MIRConnectionDataAttribute extends MIRDataAttribute
{

    public MIRConnectionDataAttribute()
    {
    }

    public short getElementType()
    {
        return 441;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRDataAttribute.staticGetMetaClass(), (short) 441, "ConnectionDataAttribute", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRConnectionDataAttribute.staticGetMetaClass();
    }

}
