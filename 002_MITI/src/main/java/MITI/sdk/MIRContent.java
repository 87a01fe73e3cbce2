package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * A content of the directory: it holds one model (loaded on demand) and owns the connections by
 * which that model's store connections reach store contents.
 */
public class MIRContent extends MIRFolderContent
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRContent()
    {
    }

    public short getElementType()
    {
        return 159;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        if ( source.isInstanceOf( (short) 159 ) )
            setNativeType( ( (MIRContent) source ).getNativeType() );
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aNativeType = "";

    public final void setNativeType( String aNativeType )
    {
        this.aNativeType = aNativeType == null ? "" : aNativeType;
    }

    /**
     * @return the kind of the content in its source tool, e.g. "Mapping"
     */
    public final String getNativeType()
    {
        return aNativeType;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRModel hasModel = null;

    /**
     * One-to-one: the model must not belong to another content.
     */
    public final void addModel( MIRModel hasModel )
    {
        _checkAdd( this, hasModel, this.hasModel, "Content", "Model" );
        if ( hasModel.hasContent != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Model", "Content" ));

        this.hasModel = hasModel;
        hasModel.hasContent = this;
    }

    public final MIRModel getModel()
    {
        return hasModel;
    }

    /**
     * Detaches the model from this content; the model itself is kept.
     *
     * @return true if there was a model
     */
    public final boolean removeModel()
    {
        if ( hasModel == null )
            return false;

        hasModel.hasContent = null;
        hasModel = null;
        return true;
    }


    protected transient MIRObjectCollection<MIRConnection> clientOfConnections = null;

    protected MIRObjectCollection<MIRConnection> getClientOfConnectionCollection()
    {
        clientOfConnections = MIRObjectCollections.get( clientOfConnections, MIRSdkCollection.Type.OBJECT );
        return clientOfConnections;
    }

    /**
     * Rejects a connection of another content and a name already taken here.
     */
    public final void addClientOfConnection( MIRConnection newConnection )
    {
        MIRModel._checkChild( this, clientOfConnections, newConnection, newConnection == null ? null : newConnection.hasClientContent, "Content", "ClientOfConnection" );

        getClientOfConnectionCollection().add( newConnection );
        newConnection.hasClientContent = this;
    }

    /**
     * @return the connection with the given name, or null
     */
    public final MIRConnection getClientOfConnection( String connectionName )
    {
        return clientOfConnections != null ? clientOfConnections.get( connectionName ) : null;
    }

    public SortedSet<MIRConnection> getClientOfConnections()
    {
        return MIRObjectCollections.sortedSet( clientOfConnections );
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRFolderContent.staticGetMetaClass(), (short) 159, "Content", false );

            new MIRMetaAttribute( metaClass, (short) 701, "NativeType", "java.lang.String", null, "" );

            new MIRMetaLink( metaClass, (short) 2204, "Model", true, (byte) 1, (short) 412, (short) 2203 );
            new MIRMetaLink( metaClass, (short) 2216, "ClientOfConnection", false, (byte) 3, (short) 417, (short) 2217 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRContent.staticGetMetaClass();
    }

}
