/*
 * Models a connection that a client content uses and a store content supplies, carrying a usage, a
 * matching rule and serialized stitching rules. The copy constructor goes through setFrom, which
 * copies the three attributes only when the source is of this type. The client content link also
 * serves as the parent, ahead of the inherited one. Both add methods run _checkAdd, then set the
 * field here and add this connection to the content's collection so each end sees the link. Name
 * clashes among a content's client connections are checked both on add and in _isValidName.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

/**
 * A connection of the directory: the client content's store connection of the same reference
 * name is supplied by the store content. It also holds the rules for stitching the two.
 */
public class MIRConnection extends MIRElement
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRConnection()
    {
    }

    /**
     * The copy gets its attributes from setFrom; this class's setFrom copies no content links, so
     * the new connection starts unattached.
     */
    public MIRConnection( MIRConnection source )
    {
        setFrom( source );
    }

    public short getElementType()
    {
        return 417;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        // 417 is the value getElementType returns here, so the cast below runs only for sources
        // that report being this type; any other source leaves usage, matching rule and rules as
        // they were.
        if ( source.isInstanceOf( (short) 417 ) )
        {
            MIRConnection connection = (MIRConnection) source;
            setUsage( connection.getUsage() );
            setMatchingRule( connection.getMatchingRule() );
            setRules( connection.getRules() );
        }
    }

    public MIRObject getParent()
    {
        // A set client content takes precedence; only without one does the superclass decide the
        // parent.
        if ( hasClientContent != null )
            return hasClientContent;

        return super.getParent();
    }

    public int getParentCount()
    {
        // The client content counts as one extra parent when set, so a client plus one inherited
        // parent gives 2.
        return ( hasClientContent != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    /** 0 the client reads from the store, 1 it writes to it, 2 both. */
    protected transient byte aUsage = 0;

    public final void setUsage( byte aUsage )
    {
        this.aUsage = aUsage;
    }

    public final byte getUsage()
    {
        return aUsage;
    }


    /** A StitchingResult.MATCHING_RULE_* value; 0 chooses automatically. */
    protected transient short aMatchingRule = 0;

    public final void setMatchingRule( short aMatchingRule )
    {
        this.aMatchingRule = aMatchingRule;
    }

    public final short getMatchingRule()
    {
        return aMatchingRule;
    }


    /** The stitching rules, as StitchingRule.serialize writes them. */
    protected transient String aRules = "";

    public final void setRules( String aRules )
    {
        // Null is stored as the empty string, which also matches the metadata default, so getRules
        // does not return null after this setter.
        this.aRules = aRules == null ? "" : aRules;
    }

    public final String getRules()
    {
        return aRules;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRContent hasClientContent = null;

    /**
     * Rejects a second client and a name that another connection of the content has.
     */
    public final void addClientContent( MIRContent hasClientContent )
    {
        // The current client is passed as the held value, so a second client fails here before the
        // name test runs.
        _checkAdd( this, hasClientContent, this.hasClientContent, "Connection", "ClientContent" );
        // The name test reads the content's clientOfConnections before this connection is added,
        // so it compares only against the other connections already there.
        if ( !hasClientContent._allowName( hasClientContent.clientOfConnections, this ) )
            throw new IllegalArgumentException( MIRSDK.NAME_COLLISION.getMessage( "Content", hasClientContent.getPath(), "ClientOfConnection", "Name", getName() ));

        // The field is set first and then the content's collection grows, keeping both ends of the
        // link in step.
        this.hasClientContent = hasClientContent;
        hasClientContent.getClientOfConnectionCollection().add( this );
    }


    protected transient MIRStoreContent hasSupplierStoreContent = null;

    public final void addSupplierStoreContent( MIRStoreContent hasSupplierStoreContent )
    {
        // Unlike the client side, no name collision check is made against the store content's
        // other connections.
        _checkAdd( this, hasSupplierStoreContent, this.hasSupplierStoreContent, "Connection", "SupplierStoreContent" );

        this.hasSupplierStoreContent = hasSupplierStoreContent;
        hasSupplierStoreContent.getSupplierOfConnectionCollection().add( this );
    }

    public final MIRStoreContent getSupplierStoreContent()
    {
        return hasSupplierStoreContent;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            // Created once and cached in the static field; the parent meta class is MIRElement's,
            // and the defaults below (0, 0, empty string) match the field initializers.
            metaClass = new MIRMetaClass( MIRElement.staticGetMetaClass(), (short) 417, "Connection", false );

            new MIRMetaAttribute( metaClass, (short) 716, "Usage", "java.lang.Byte", null, Byte.valueOf( (byte) 0 ) );
            new MIRMetaAttribute( metaClass, (short) 717, "MatchingRule", "java.lang.Short", null, Short.valueOf( (short) 0 ) );
            new MIRMetaAttribute( metaClass, (short) 718, "Rules", "java.lang.String", null, "" );

            // As in the other classes here, the two final numbers give the element type at the
            // other end and that end's matching link id.
            new MIRMetaLink( metaClass, (short) 2217, "ClientContent", true, (byte) 2, (short) 159, (short) 2216 );
            new MIRMetaLink( metaClass, (short) 2219, "SupplierStoreContent", true, (byte) 1, (short) 295, (short) 2218 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRConnection.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected boolean _isValidName()
    {
        // A name is judged against the client content's other connections even after linking;
        // without a client content only the inherited rule applies.
        if ( hasClientContent != null && !hasClientContent._allowName( hasClientContent.clientOfConnections, this ) )
            return false;

        return super._isValidName();
    }

}
