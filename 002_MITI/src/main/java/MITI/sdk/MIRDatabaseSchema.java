/*
 * Defines a concrete data package for a database schema, adding only its own type code and
 * meta-class on top of the data package behaviour.
 */
package MITI.sdk;

/**
 * A schema of a relational database.
 */
public class MIRDatabaseSchema extends MIRDataPackage
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRDatabaseSchema()
    {
    }

    public short getElementType()
    {
        return 419;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRDataPackage.staticGetMetaClass(), (short) 419, "DatabaseSchema", false );

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRDatabaseSchema.staticGetMetaClass();
    }

}
