/*
 * Defines a file directory as a data package subtype that adds no state or links of its own, only
 * its element type and meta class.
 */
package MITI.sdk;

/**
 * A directory of flat files.
 */
public class MIRFileDirectory extends MIRDataPackage
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRFileDirectory()
    {
    }

    public short getElementType()
    {
        // The same value the meta class below registers.
        return 420;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // Built once on the data package's meta class, so attributes and links come from there.
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRDataPackage.staticGetMetaClass(), (short) 420, "FileDirectory", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRFileDirectory.staticGetMetaClass();
    }

}
