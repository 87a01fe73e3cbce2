/*
 * Declares a transformation kind that adds only its own element type and meta class to
 * MIRTransformation.
 */
package MITI.sdk;

/**
 * A transformation that calls another design, which an embedding names.
 */
public class MIRCallTransformation extends MIRTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 257;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // Builds the parent's meta class first, then this one once; later calls return the cached
        // object, and the static field initializer makes the first call during class
        // initialization.
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRTransformation.staticGetMetaClass(), (short) 257, "CallTransformation", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRCallTransformation.staticGetMetaClass();
    }

}
