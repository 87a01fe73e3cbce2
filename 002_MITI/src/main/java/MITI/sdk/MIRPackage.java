package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * A package (a schema): it owns namespace elements by name and may import elements of other
 * packages. Connection packages and data packages are packages, so the stitcher pairs them.
 */
public abstract class MIRPackage extends MIRNamespaceElement
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 141;
    }

    public MIRObject getParent()
    {
        if ( hasDesignStoreModel != null )
            return hasDesignStoreModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasDesignStoreModel != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRObjectCollection<MIRNamespaceElement> namespaceElements = null;

    protected MIRObjectCollection<MIRNamespaceElement> getNamespaceElementCollection()
    {
        namespaceElements = MIRObjectCollections.get( namespaceElements, MIRSdkCollection.Type.OBJECT );
        return namespaceElements;
    }

    /**
     * Rejects an element that has an owner and a name already taken here.
     */
    public final void addNamespaceElement( MIRNamespaceElement newNamespaceElement )
    {
        MIRModel._checkChild( this, namespaceElements, newNamespaceElement, newNamespaceElement == null ? null : newNamespaceElement.getParent(), "Package", "NamespaceElement" );

        getNamespaceElementCollection().add( newNamespaceElement );
        newNamespaceElement.hasPackage = this;
    }

    /**
     * Adds the element, first renaming it to name_1, name_2 ... while its name is taken here.
     */
    public final void addNamespaceElementUniqueName( MIRNamespaceElement newNamespaceElement )
    {
        MIRModel._uniqueName( this, namespaceElements, newNamespaceElement, newNamespaceElement == null ? null : newNamespaceElement.getParent() );
        addNamespaceElement( newNamespaceElement );
    }

    /**
     * @return the element with the given name, or null
     */
    public final MIRNamespaceElement getNamespaceElement( String namespaceElementName )
    {
        return namespaceElements != null ? namespaceElements.get( namespaceElementName ) : null;
    }

    public final int getNamespaceElementCount()
    {
        return namespaceElements != null ? namespaceElements.size() : 0;
    }

    public SortedSet<MIRNamespaceElement> getNamespaceElements()
    {
        return MIRObjectCollections.sortedSet( namespaceElements );
    }

    /**
     * Detaches the element from this package; the element itself is kept.
     *
     * @return true if the element was in this package
     */
    public final boolean removeNamespaceElement( MIRNamespaceElement existingNamespaceElement )
    {
        if ( existingNamespaceElement == null || namespaceElements == null || !namespaceElements.remove( existingNamespaceElement ) )
            return false;

        existingNamespaceElement.hasPackage = null;
        if ( namespaceElements.isEmpty() )
            namespaceElements = null;
        return true;
    }


    /** Elements of other packages that this one uses by name. */
    protected transient MIRObjectCollection<MIRNamespaceElement> importedNamespaceElements = null;

    public final void addImportedNamespaceElement( MIRNamespaceElement newNamespaceElement )
    {
        _checkAdd( this, newNamespaceElement, importedNamespaceElements != null && importedNamespaceElements.contains( newNamespaceElement ) ? newNamespaceElement : null, "Package", "ImportedNamespaceElement" );

        importedNamespaceElements = MIRObjectCollections.get( importedNamespaceElements, MIRSdkCollection.Type.OBJECT );
        importedNamespaceElements.add( newNamespaceElement );
        newNamespaceElement.importedByPackages = MIRObjectCollections.get( newNamespaceElement.importedByPackages, MIRSdkCollection.Type.OBJECT );
        newNamespaceElement.importedByPackages.add( this );
    }

    /**
     * @return the imported element with the given name, or null
     */
    public final MIRNamespaceElement getImportedNamespaceElement( String namespaceElementName )
    {
        return importedNamespaceElements != null ? importedNamespaceElements.get( namespaceElementName ) : null;
    }

    public final int getImportedNamespaceElementCount()
    {
        return importedNamespaceElements != null ? importedNamespaceElements.size() : 0;
    }

    public SortedSet<MIRNamespaceElement> getImportedNamespaceElements()
    {
        return MIRObjectCollections.sortedSet( importedNamespaceElements );
    }

    /**
     * @return true if the element was imported by this package
     */
    public final boolean removeImportedNamespaceElement( MIRNamespaceElement existingNamespaceElement )
    {
        if ( existingNamespaceElement == null || importedNamespaceElements == null || !importedNamespaceElements.remove( existingNamespaceElement ) )
            return false;

        existingNamespaceElement.importedByPackages.remove( this );
        if ( existingNamespaceElement.importedByPackages.isEmpty() )
            existingNamespaceElement.importedByPackages = null;
        if ( importedNamespaceElements.isEmpty() )
            importedNamespaceElements = null;
        return true;
    }


    /** The store model holding this package as a design package. */
    protected transient MIRStoreModel hasDesignStoreModel = null;


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRNamespaceElement.staticGetMetaClass(), (short) 141, "Package", true );

            new MIRMetaLink( metaClass, (short) 2253, "NamespaceElement", false, (byte) 3, (short) 402, (short) 2254 );
            new MIRMetaLink( metaClass, (short) 2255, "ImportedNamespaceElement", false, (byte) 0, (short) 402, (short) 2256 );
            new MIRMetaLink( metaClass, (short) 2235, "DesignStoreModel", true, (byte) 2, (short) 2, (short) 2234 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRPackage.staticGetMetaClass();
    }

}
