/*
 * Models a store content with two kinds of links. It supplies a collection of connections, each
 * pointing back to it through hasSupplierStoreContent, and a directory structure model may hold it
 * as one of its connection store contents. Adding a connection updates both ends in one call, so
 * the collection and the back pointer stay in step. Parent lookup and name validation both consult
 * the directory link before deferring to MIRContent. The meta class describing both links is built
 * once, when the class is initialised.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * The content of a store model. It supplies the connections of other contents, and sits either
 * in a folder or among the connections of the directory.
 */
public class MIRStoreContent extends MIRContent
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRStoreContent()
    {
    }

    public short getElementType()
    {
        // Same code as the id given to MIRMetaClass in staticGetMetaClass; the two must stay
        // equal.
        return 295;
    }

    /**
     * The directory holding the content as a connection comes before the folder owners.
     */
    public MIRObject getParent()
    {
        if ( hasConnectionOfDirectoryStructureModel != null )
            return hasConnectionOfDirectoryStructureModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        // Counts the directory link as one parent on top of those MIRContent reports, e.g. a
        // directory plus one folder owner gives 2.
        return ( hasConnectionOfDirectoryStructureModel != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRObjectCollection<MIRConnection> supplierOfConnections = null;

    protected MIRObjectCollection<MIRConnection> getSupplierOfConnectionCollection()
    {
        // Created on first add, so a content without connections keeps the field null; the count
        // and sorted-set readers use the raw field and do not allocate.
        supplierOfConnections = MIRObjectCollections.get( supplierOfConnections, MIRSdkCollection.Type.OBJECT );
        return supplierOfConnections;
    }

    /**
     * Connections of different contents may share a name; a connection that already has a
     * supplier is rejected.
     */
    public final void addSupplierOfConnection( MIRConnection newConnection )
    {
        // The existing-value argument is the connection itself only when this content already
        // holds it, and null otherwise; every check runs before any state changes, so a rejected
        // connection leaves both ends untouched.
        _checkAdd( this, newConnection, supplierOfConnections != null && supplierOfConnections.contains( newConnection ) ? newConnection : null, "StoreContent", "SupplierOfConnection" );
        if ( newConnection.hasSupplierStoreContent != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Connection", "SupplierStoreContent" ));

        getSupplierOfConnectionCollection().add( newConnection );
        // The back pointer is written after the add; the check above reads it to refuse a
        // connection that already names a supplier.
        newConnection.hasSupplierStoreContent = this;
    }

    public final int getSupplierOfConnectionCount()
    {
        return supplierOfConnections != null ? supplierOfConnections.size() : 0;
    }

    public SortedSet<MIRConnection> getSupplierOfConnections()
    {
        return MIRObjectCollections.sortedSet( supplierOfConnections );
    }


    /** Written by MIRDirectoryStructureModel.addConnectionStoreContent. */
    protected transient MIRDirectoryStructureModel hasConnectionOfDirectoryStructureModel = null;

    public final MIRDirectoryStructureModel getConnectionOfDirectoryStructureModel()
    {
        return hasConnectionOfDirectoryStructureModel;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // The static field initialiser calls this during class initialisation while the field is
        // still null, so the meta class is built then, after the MIRContent meta class it extends.
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRContent.staticGetMetaClass(), (short) 295, "StoreContent", false );

            new MIRMetaLink( metaClass, (short) 2218, "SupplierOfConnection", false, (byte) 0, (short) 417, (short) 2219 );
            new MIRMetaLink( metaClass, (short) 2220, "ConnectionOfDirectoryStructureModel", true, (byte) 2, (short) 286, (short) 2221 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRStoreContent.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected boolean _isValidName()
    {
        // A content linked into a directory needs a name the directory allows among its
        // connectionStoreContents; only then are the inherited rules checked.
        if ( hasConnectionOfDirectoryStructureModel != null
            && !hasConnectionOfDirectoryStructureModel._allowName( hasConnectionOfDirectoryStructureModel.connectionStoreContents, this ) )
            return false;

        return super._isValidName();
    }

}
