/*
 * Defines a connected transformation subtype that adds no state or links, only its element type
 * and meta class.
 */
package MITI.sdk;

/**
 * A connected transformation that may read from and write to its connection.
 */
public class MIRGenericConnectedTransformation extends MIRConnectedTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        // The same value the meta class below registers.
        return 238;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // Built once on the connected transformation's meta class, so everything else is
        // inherited.
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRConnectedTransformation.staticGetMetaClass(), (short) 238, "GenericConnectedTransformation", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRGenericConnectedTransformation.staticGetMetaClass();
    }

}
