package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * A transformation that reads or writes a data store through a connection: it owns the connection
 * data sets standing for the store's tables and, for a flat file, the file's descriptor.
 */
public abstract class MIRConnectedTransformation extends MIRTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 220;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        if ( source.isInstanceOf( (short) 220 ) )
        {
            MIRConnectedTransformation from = (MIRConnectedTransformation) source;
            setConnectionName( from.getConnectionName() );
            setPositionBasedQuery( from.getPositionBasedQuery() );
            setUserDefinedQuery( from.getUserDefinedQuery() );
        }
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    /**
     * The name or path of the connection; it may hold parameters to resolve.
     */
    protected transient String aConnectionName = "";

    public final void setConnectionName( String aConnectionName )
    {
        this.aConnectionName = aConnectionName == null ? "" : aConnectionName;
    }

    public final String getConnectionName()
    {
        return aConnectionName;
    }


    /**
     * True when the columns of the query map to the data set by position rather than by name.
     */
    protected transient boolean aPositionBasedQuery = false;

    public final void setPositionBasedQuery( boolean aPositionBasedQuery )
    {
        this.aPositionBasedQuery = aPositionBasedQuery;
    }

    public final boolean getPositionBasedQuery()
    {
        return aPositionBasedQuery;
    }


    /**
     * True when the user wrote or edited the query of the transformation.
     */
    protected transient boolean aUserDefinedQuery = false;

    public final void setUserDefinedQuery( boolean aUserDefinedQuery )
    {
        this.aUserDefinedQuery = aUserDefinedQuery;
    }

    public final boolean getUserDefinedQuery()
    {
        return aUserDefinedQuery;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /**
     * Several data sets may share a name when they come from different connection packages.
     */
    protected transient MIRObjectCollection<MIRConnectionDataSet> connectionDataSets = null;

    protected MIRObjectCollection<MIRConnectionDataSet> getConnectionDataSetCollection()
    {
        connectionDataSets = MIRObjectCollections.get( connectionDataSets, MIRSdkCollection.Type.OBJECT );
        return connectionDataSets;
    }

    public SortedSet<MIRConnectionDataSet> getConnectionDataSets()
    {
        return MIRObjectCollections.sortedSet( connectionDataSets );
    }

    /**
     * A connection data set belongs to at most one connected transformation.
     */
    public final void addConnectionDataSet( MIRConnectionDataSet newConnectionDataSet )
    {
        _checkAdd( this, newConnectionDataSet, _held( connectionDataSets, newConnectionDataSet ), "ConnectedTransformation", "ConnectionDataSet" );
        if ( newConnectionDataSet.hasConnectedTransformation != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "ConnectionDataSet", "ConnectedTransformation" ));

        getConnectionDataSetCollection().add( newConnectionDataSet );

        newConnectionDataSet.hasConnectedTransformation = this;
    }


    /**
     * Set when the connection is a flat file.
     */
    protected transient MIRFlatFileDescriptor hasFlatFileDescriptor = null;

    public final void addFlatFileDescriptor( MIRFlatFileDescriptor hasFlatFileDescriptor )
    {
        _checkAdd( this, hasFlatFileDescriptor, this.hasFlatFileDescriptor, "ConnectedTransformation", "FlatFileDescriptor" );
        if ( hasFlatFileDescriptor.hasConnectedTransformation != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "FlatFileDescriptor", "ConnectedTransformation" ));

        this.hasFlatFileDescriptor = hasFlatFileDescriptor;

        hasFlatFileDescriptor.hasConnectedTransformation = this;
    }

    public final MIRFlatFileDescriptor getFlatFileDescriptor()
    {
        return hasFlatFileDescriptor;
    }

    /**
     * @return true if the association was properly removed
     */
    public final boolean removeFlatFileDescriptor()
    {
        if ( hasFlatFileDescriptor == null )
            return false;

        hasFlatFileDescriptor.hasConnectedTransformation = null;
        hasFlatFileDescriptor = null;

        return true;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRTransformation.staticGetMetaClass(), (short) 220, "ConnectedTransformation", true );

            new MIRMetaAttribute( metaClass, (short) 900, "ConnectionName", "java.lang.String", null, "" );
            new MIRMetaAttribute( metaClass, (short) 901, "PositionBasedQuery", "java.lang.Boolean", null, Boolean.FALSE );
            new MIRMetaAttribute( metaClass, (short) 902, "UserDefinedQuery", "java.lang.Boolean", null, Boolean.FALSE );

            new MIRMetaLink( metaClass, (short) 2810, "ConnectionDataSet", false, (byte) 3, (short) 254, (short) 2516 );
            new MIRMetaLink( metaClass, (short) 2811, "FlatFileDescriptor", true, (byte) 3, (short) 448, (short) 2511 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRConnectedTransformation.staticGetMetaClass();
    }

}
