/*
 * Models a repository directory with three attributes (a type byte and two dates) and two child
 * collections: top-level folder contents and connection store contents. setFrom copies the three
 * attributes only from a source of the same type, after the inherited copy. Adding a folder
 * content first makes its name unique among the top-level contents and then checks it. Adding a
 * store content only checks it. Both add methods then put the child in the collection and set its
 * back-link to this model.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * The directory of a repository: its folders and contents, and the store contents of the
 * connections shared by the whole directory.
 */
public class MIRDirectoryStructureModel extends MIRModel
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRDirectoryStructureModel()
    {
    }

    public short getElementType()
    {
        return 286;
    }

    public void setFrom( MIR_Object source )
    {
        // The inherited attributes are copied first, and the directory attributes of a matching
        // source are then set on top of them.
        super.setFrom( source );

        // This isInstanceOf test with the class's own element type guards the cast below; a source
        // of another type contributes only the inherited attributes.
        if ( source.isInstanceOf( (short) 286 ) )
        {
            MIRDirectoryStructureModel model = (MIRDirectoryStructureModel) source;
            setType( model.getType() );
            setImportDate( model.getImportDate() );
            setModificationTime( model.getModificationTime() );
        }
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient byte aType = 0;

    public final void setType( byte aType )
    {
        this.aType = aType;
    }

    public final byte getType()
    {
        return aType;
    }


    /**
     * Starts at MIRDate.NONE, and the setter maps null to NONE, so getImportDate never returns
     * null.
     */
    protected transient MIRDate aImportDate = MIRDate.NONE;

    /**
     * Null is stored as MIRDate.NONE.
     */
    public final void setImportDate( MIRDate aImportDate )
    {
        this.aImportDate = aImportDate == null ? MIRDate.NONE : aImportDate;
    }

    public final MIRDate getImportDate()
    {
        return aImportDate;
    }


    /**
     * As with the import date, null is never stored, so getModificationTime never returns null.
     */
    protected transient MIRDate aModificationTime = MIRDate.NONE;

    /**
     * Null is stored as MIRDate.NONE.
     */
    public final void setModificationTime( MIRDate aModificationTime )
    {
        this.aModificationTime = aModificationTime == null ? MIRDate.NONE : aModificationTime;
    }

    public final MIRDate getModificationTime()
    {
        return aModificationTime;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** The folders and contents at the top of the directory. */
    protected transient MIRObjectCollection<MIRFolderContent> folderContents = null;

    protected MIRObjectCollection<MIRFolderContent> getFolderContentCollection()
    {
        folderContents = MIRObjectCollections.get( folderContents, MIRSdkCollection.Type.OBJECT );
        return folderContents;
    }

    /**
     * Adds the folder content at the top, first renaming it to name_1, name_2 ... while its name
     * is taken there. A content that has an owner is rejected (ALREADY_LINKED).
     */
    public final void addFolderContentUniqueName( MIRFolderContent newFolderContent )
    {
        // The owner is read once and passed to both calls; a null argument gives a null owner
        // rather than failing here.
        MIRObject owner = newFolderContent == null ? null : newFolderContent.getParent();
        // Renaming runs before _checkChild, so the name check there sees the renamed content, e.g.
        // "Sales" becomes "Sales_1" when "Sales" is already at the top.
        _uniqueName( this, folderContents, newFolderContent, owner );
        _checkChild( this, folderContents, newFolderContent, owner, "DirectoryStructureModel", "FolderContent" );

        // The collection entry and the back-link are written only after both checks pass.
        getFolderContentCollection().add( newFolderContent );
        newFolderContent.hasDirectoryStructureModel = this;
    }

    public final int getFolderContentCount()
    {
        // Answers 0 for an empty directory without creating the collection.
        return folderContents != null ? folderContents.size() : 0;
    }

    public SortedSet<MIRFolderContent> getFolderContents()
    {
        return MIRObjectCollections.sortedSet( folderContents );
    }


    protected transient MIRObjectCollection<MIRStoreContent> connectionStoreContents = null;

    protected MIRObjectCollection<MIRStoreContent> getConnectionStoreContentCollection()
    {
        connectionStoreContents = MIRObjectCollections.get( connectionStoreContents, MIRSdkCollection.Type.OBJECT );
        return connectionStoreContents;
    }

    /**
     * Rejects a store content that has an owner and a name already taken here.
     */
    public final void addConnectionStoreContent( MIRStoreContent newStoreContent )
    {
        // Unlike addFolderContentUniqueName, nothing is renamed first, so a clashing name is
        // refused rather than changed.
        _checkChild( this, connectionStoreContents, newStoreContent, newStoreContent == null ? null : newStoreContent.getParent(), "DirectoryStructureModel", "ConnectionStoreContent" );

        getConnectionStoreContentCollection().add( newStoreContent );
        // The back-link is written after the collection add, so both ends agree once the call
        // returns.
        newStoreContent.hasConnectionOfDirectoryStructureModel = this;
    }

    /**
     * @return the connection store content with the given name, or null
     */
    public final MIRStoreContent getConnectionStoreContent( String storeContentName )
    {
        // The null check keeps a lookup from creating a collection; an empty directory answers
        // null for any name.
        return connectionStoreContents != null ? connectionStoreContents.get( storeContentName ) : null;
    }

    public SortedSet<MIRStoreContent> getConnectionStoreContents()
    {
        return MIRObjectCollections.sortedSet( connectionStoreContents );
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModel.staticGetMetaClass(), (short) 286, "DirectoryStructureModel", false );

            // The attribute defaults registered here are the field initializers' values: 0 for
            // Type and MIRDate.NONE for both dates.
            new MIRMetaAttribute( metaClass, (short) 703, "Type", "java.lang.Byte", null, Byte.valueOf( (byte) 0 ) );
            new MIRMetaAttribute( metaClass, (short) 704, "ImportDate", "MITI.sdk.MIRDate", null, MIRDate.NONE );
            new MIRMetaAttribute( metaClass, (short) 705, "ModificationTime", "MITI.sdk.MIRDate", null, MIRDate.NONE );

            // These two links correspond to the folderContents and connectionStoreContents fields.
            new MIRMetaLink( metaClass, (short) 2212, "FolderContent", false, (byte) 3, (short) 414, (short) 2211 );
            new MIRMetaLink( metaClass, (short) 2221, "ConnectionStoreContent", false, (byte) 3, (short) 295, (short) 2220 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        // All instances share the one metaclass built during class initialization.
        return MIRDirectoryStructureModel.staticGetMetaClass();
    }

}
