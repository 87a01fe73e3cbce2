/*
 * Abstract base for items held either by a folder or at the top of a directory structure model.
 * The owner's add method writes this item's back link. getParent prefers the folder over the
 * model, while getParentCount counts every owner that is set. _isValidName asks each set owner
 * whether this item's name is allowed among its folderContents before falling back to the base
 * check. A separate link records folders that reference the item without owning it.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;

/**
 * What a folder or the top of a directory holds: a folder or a content.
 */
public abstract class MIRFolderContent extends MIRRepositoryObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        // MIRFolder overrides this with its own value.
        return 414;
    }

    /**
     * The folder comes before the directory structure model.
     */
    public MIRObject getParent()
    {
        if ( hasFolder != null )
            return hasFolder;
        if ( hasDirectoryStructureModel != null )
            return hasDirectoryStructureModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        // Example: an item held by a folder and by no model gives 1 + 0 plus the base count.
        return ( hasFolder != null ? 1 : 0 ) + ( hasDirectoryStructureModel != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRFolder.addFolderContentUniqueName. */
    protected transient MIRFolder hasFolder = null;

    public final MIRFolder getFolder()
    {
        return hasFolder;
    }


    /** Written by MIRDirectoryStructureModel.addFolderContentUniqueName. */
    protected transient MIRDirectoryStructureModel hasDirectoryStructureModel = null;


    /** The folders that refer to this one besides holding it. */
    protected transient MIRObjectCollection<MIRFolder> referencedByFolders = null;

    /**
     * A null collection counts as zero.
     */
    public final int getReferencedByFolderCount()
    {
        return referencedByFolders != null ? referencedByFolders.size() : 0;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRRepositoryObject.staticGetMetaClass(), (short) 414, "FolderContent", true );

            // Links 2209 and 2210, and 2214 and 2215, pair with MIRFolder's links, each naming the
            // other's id as its last argument.
            new MIRMetaLink( metaClass, (short) 2209, "Folder", true, (byte) 2, (short) 157, (short) 2210 );
            new MIRMetaLink( metaClass, (short) 2211, "DirectoryStructureModel", true, (byte) 2, (short) 286, (short) 2212 );
            new MIRMetaLink( metaClass, (short) 2214, "ReferencedByFolder", false, (byte) 0, (short) 157, (short) 2215 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRFolderContent.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected boolean _isValidName()
    {
        // A name refused by either owner makes the result false without consulting the base check.
        if ( hasFolder != null && !hasFolder._allowName( hasFolder.folderContents, this ) )
            return false;
        if ( hasDirectoryStructureModel != null && !hasDirectoryStructureModel._allowName( hasDirectoryStructureModel.folderContents, this ) )
            return false;

        return super._isValidName();
    }

}
