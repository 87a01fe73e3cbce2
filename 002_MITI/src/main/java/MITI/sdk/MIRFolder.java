package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * A folder of the directory: it holds folders and contents, and may refer to others.
 */
public class MIRFolder extends MIRFolderContent
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRFolder()
    {
    }

    public short getElementType()
    {
        return 157;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRObjectCollection<MIRFolderContent> folderContents = null;

    protected MIRObjectCollection<MIRFolderContent> getFolderContentCollection()
    {
        folderContents = MIRObjectCollections.get( folderContents, MIRSdkCollection.Type.OBJECT );
        return folderContents;
    }

    /**
     * Adds the folder content, first renaming it to name_1, name_2 ... while its name is taken
     * here. A content that has an owner is rejected (ALREADY_LINKED).
     */
    public final void addFolderContentUniqueName( MIRFolderContent newFolderContent )
    {
        MIRObject owner = newFolderContent == null ? null : newFolderContent.getParent();
        MIRModel._uniqueName( this, folderContents, newFolderContent, owner );
        MIRModel._checkChild( this, folderContents, newFolderContent, owner, "Folder", "FolderContent" );

        getFolderContentCollection().add( newFolderContent );
        newFolderContent.hasFolder = this;
    }

    public final int getFolderContentCount()
    {
        return folderContents != null ? folderContents.size() : 0;
    }

    public SortedSet<MIRFolderContent> getFolderContents()
    {
        return MIRObjectCollections.sortedSet( folderContents );
    }


    /** Folders and contents this folder refers to without holding them. */
    protected transient MIRObjectCollection<MIRFolderContent> referencedFolderContents = null;

    public final int getReferencedFolderContentCount()
    {
        return referencedFolderContents != null ? referencedFolderContents.size() : 0;
    }

    /**
     * @return the number of expression element names that resolve to this folder
     */
    public final int getReferencedByElementNamePartCount()
    {
        return referencedByElementNameParts != null ? referencedByElementNameParts.size() : 0;
    }

    /**
     * @return the number of expression operations that refer to this folder
     */
    public final int getReferencedByOperationNodeCount()
    {
        return referencedByOperationNodes != null ? referencedByOperationNodes.size() : 0;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRFolderContent.staticGetMetaClass(), (short) 157, "Folder", false );

            new MIRMetaLink( metaClass, (short) 2210, "FolderContent", false, (byte) 3, (short) 414, (short) 2209 );
            new MIRMetaLink( metaClass, (short) 2215, "ReferencedFolderContent", false, (byte) 0, (short) 414, (short) 2214 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRFolder.staticGetMetaClass();
    }

}
