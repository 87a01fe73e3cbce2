package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;

/**
 * A model object that a package holds by name: classifiers, operations, indexes, packages. A
 * package may also import it.
 */
public abstract class MIRNamespaceElement extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 402;
    }

    /**
     * The owning package takes precedence over any inherited parent.
     */
    public MIRObject getParent()
    {
        if ( hasPackage != null )
            return hasPackage;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasPackage != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** The owning package; MIRPackage.addNamespaceElement and removeNamespaceElement write it. */
    protected transient MIRPackage hasPackage = null;

    /** The packages importing this element; MIRPackage keeps it in step. */
    protected transient MIRObjectCollection<MIRPackage> importedByPackages = null;


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 402, "NamespaceElement", true );

            new MIRMetaLink( metaClass, (short) 2254, "Package", true, (byte) 2, (short) 141, (short) 2253 );
            new MIRMetaLink( metaClass, (short) 2256, "ImportedByPackage", false, (byte) 0, (short) 141, (short) 2255 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRNamespaceElement.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected boolean _isValidName()
    {
        if ( hasPackage != null && !hasPackage._allowName( hasPackage.namespaceElements, this ) )
            return false;

        return super._isValidName();
    }

}
