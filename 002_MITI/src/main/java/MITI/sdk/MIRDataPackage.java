/*
 * Serves as the abstract base for packages owned by a store model, adding only that owner link.
 * The link is written from the store model side. Both getParent and _isValidName look at the store
 * model before falling back to the inherited package behaviour.
 */
package MITI.sdk;

/**
 * A package of a store model that holds its data: a database schema or a file directory.
 */
public abstract class MIRDataPackage extends MIRPackage
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 418;
    }

    public MIRObject getParent()
    {
        // When set, the owning store model takes precedence over the inherited parent.
        if ( hasStoreModel != null )
            return hasStoreModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        // A package inside a store model reports one more parent than the inherited count.
        return ( hasStoreModel != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRStoreModel.addDataPackage and removeDataPackage. */
    protected transient MIRStoreModel hasStoreModel = null;


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            // Unlike the concrete schema subclass, this meta-class is built with true as its last
            // argument.
            metaClass = new MIRMetaClass( MIRPackage.staticGetMetaClass(), (short) 418, "DataPackage", true );

            new MIRMetaLink( metaClass, (short) 2233, "StoreModel", true, (byte) 2, (short) 2, (short) 2232 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRDataPackage.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected boolean _isValidName()
    {
        // The name is checked against the store model's other data packages first, and the
        // inherited check runs only if that passes.
        if ( hasStoreModel != null && !hasStoreModel._allowName( hasStoreModel.dataPackages, this ) )
            return false;

        return super._isValidName();
    }

}
