package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * A model: the objects held by one repository content. It is the root of its objects (it has no
 * parent), owns its store connections and its metadata origin, and knows its content.
 */
public abstract class MIRModel extends MIRElement
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 412;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        if ( source.isInstanceOf( (short) 412 ) )
            setDescription( ( (MIRModel) source ).getDescription() );
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aDescription = "";

    public final void setDescription( String aDescription )
    {
        this.aDescription = aDescription == null ? "" : aDescription;
    }

    public final String getDescription()
    {
        return aDescription;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRContent.addModel and removeModel. */
    protected transient MIRContent hasContent = null;

    public final MIRContent getContent()
    {
        return hasContent;
    }


    protected transient MIRMetadataOrigin hasMetadataOrigin = null;

    /**
     * One-to-one: the origin must not belong to another model.
     */
    public final void addMetadataOrigin( MIRMetadataOrigin hasMetadataOrigin )
    {
        _checkAdd( this, hasMetadataOrigin, this.hasMetadataOrigin, "Model", "MetadataOrigin" );
        if ( hasMetadataOrigin.hasModel != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "MetadataOrigin", "Model" ));

        this.hasMetadataOrigin = hasMetadataOrigin;
        hasMetadataOrigin.hasModel = this;
    }

    public final MIRMetadataOrigin getMetadataOrigin()
    {
        return hasMetadataOrigin;
    }


    protected transient MIRObjectCollection<MIRStoreConnection> storeConnections = null;

    protected MIRObjectCollection<MIRStoreConnection> getStoreConnectionCollection()
    {
        storeConnections = MIRObjectCollections.get( storeConnections, MIRSdkCollection.Type.OBJECT );
        return storeConnections;
    }

    /**
     * Rejects a connection of another model and a name already taken here.
     */
    public final void addStoreConnection( MIRStoreConnection newStoreConnection )
    {
        _checkChild( this, storeConnections, newStoreConnection, newStoreConnection == null ? null : newStoreConnection.hasModel, "Model", "StoreConnection" );

        getStoreConnectionCollection().add( newStoreConnection );
        newStoreConnection.hasModel = this;
    }

    /**
     * @return the store connection with the given name, or null
     */
    public final MIRStoreConnection getStoreConnection( String storeConnectionName )
    {
        return storeConnections != null ? storeConnections.get( storeConnectionName ) : null;
    }

    public SortedSet<MIRStoreConnection> getStoreConnections()
    {
        return MIRObjectCollections.sortedSet( storeConnections );
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRElement.staticGetMetaClass(), (short) 412, "Model", true );

            new MIRMetaAttribute( metaClass, (short) 700, "Description", "java.lang.String", null, "" );

            new MIRMetaLink( metaClass, (short) 2203, "Content", true, (byte) 0, (short) 159, (short) 2204 );
            new MIRMetaLink( metaClass, (short) 2205, "MetadataOrigin", true, (byte) 3, (short) 415, (short) 2206 );
            new MIRMetaLink( metaClass, (short) 2207, "StoreConnection", false, (byte) 3, (short) 416, (short) 2208 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRModel.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    /**
     * The checks of adding a child to the named children of its owner: _checkAdd, then a child
     * that another owner holds (childOwner set) and a name that another child has.
     */
    static void _checkChild( MIRObject owner, MIRObjectCollection<?> children, MIR_Object child, MIR_Object childOwner, String ownerRole, String role )
    {
        _checkAdd( owner, child, _held( children, child ), ownerRole, role );
        if ( childOwner != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( role, ownerRole ));
        if ( !owner._allowName( children, child ) )
            throw new IllegalArgumentException( MIRSDK.NAME_COLLISION.getMessage( ownerRole, owner.getPath(), role, "Name", child.getName() ));
    }

    /**
     * Renames the child to name_1, name_2 ... while another of the children has its name. A child
     * that already has an owner is left alone, for the add that follows to reject it.
     */
    static void _uniqueName( MIRObject owner, MIRObjectCollection<?> children, MIR_Object child, MIR_Object childOwner )
    {
        if ( child == null || childOwner != null || owner._allowName( children, child ) )
            return;

        String name = child.getName();
        int i = 1;
        do
            child.setName( name + '_' + i++ );
        while ( !owner._allowName( children, child ) );
    }

}
