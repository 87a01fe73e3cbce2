package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * An embedded transformation holding an SQL query: its output data sets are query tables, it may
 * hold sub-queries, and it owns the query tables that stand for calls of other designs.
 */
public class MIRSqlQuery extends MIREmbeddedTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 318;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        if ( source.isInstanceOf( (short) 318 ) )
            setNativeType( ( (MIRSqlQuery) source ).getNativeType() );
    }

    /**
     * The query holding this sub-query takes precedence over the inherited owners.
     */
    public MIRObject getParent()
    {
        if ( hasParentSqlQuery != null )
            return hasParentSqlQuery;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasParentSqlQuery != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    /**
     * The kind of the query in its source tool, e.g. "REUSABLEMAPPING".
     */
    protected transient String aNativeType = "";

    public final void setNativeType( String aNativeType )
    {
        this.aNativeType = aNativeType == null ? "" : aNativeType;
    }

    public final String getNativeType()
    {
        return aNativeType;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRObjectCollection<MIRSqlQuery> subSqlQueries = null;

    protected MIRObjectCollection<MIRSqlQuery> getSubSqlQueryCollection()
    {
        subSqlQueries = MIRObjectCollections.get( subSqlQueries, MIRSdkCollection.Type.OBJECT );
        return subSqlQueries;
    }

    /**
     * @return the sub-query with this name, or null
     */
    public final MIRSqlQuery getSubSqlQuery( String sqlQueryName )
    {
        return subSqlQueries != null ? subSqlQueries.get( sqlQueryName ) : null;
    }


    protected transient MIRSqlQuery hasParentSqlQuery = null;

    /**
     * Makes this query a sub-query of the given one. Rejects a name that another sub-query of it
     * already has.
     */
    public final void addParentSqlQuery( MIRSqlQuery hasParentSqlQuery )
    {
        _checkAdd( this, hasParentSqlQuery, this.hasParentSqlQuery, "SqlQuery", "ParentSqlQuery" );
        if ( hasParentSqlQuery.subSqlQueries != null && !hasParentSqlQuery._allowName( hasParentSqlQuery.subSqlQueries, this ) )
            throw new IllegalArgumentException( MIRSDK.NAME_COLLISION.getMessage( "SqlQuery", hasParentSqlQuery.getPath(), "SqlQuery", "Object", getName() ));

        this.hasParentSqlQuery = hasParentSqlQuery;

        hasParentSqlQuery.getSubSqlQueryCollection().add( this );
    }


    /**
     * The query tables of this query that call another design; an embedding names them.
     */
    protected transient MIRObjectCollection<MIRQueryTable> callQueryTables = null;

    protected MIRObjectCollection<MIRQueryTable> getCallQueryTableCollection()
    {
        callQueryTables = MIRObjectCollections.get( callQueryTables, MIRSdkCollection.Type.OBJECT );
        return callQueryTables;
    }

    /**
     * A query table is the call of at most one query.
     */
    public final void addCallQueryTable( MIRQueryTable newQueryTable )
    {
        _checkAdd( this, newQueryTable, _held( callQueryTables, newQueryTable ), "SqlQuery", "CallQueryTable" );
        if ( newQueryTable.hasCallOfSqlQuery != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "QueryTable", "CallOfSqlQuery" ));

        getCallQueryTableCollection().add( newQueryTable );

        newQueryTable.hasCallOfSqlQuery = this;
    }

    /**
     * @return the call query table with this name, or null
     */
    public final MIRQueryTable getCallQueryTable( String queryTableName )
    {
        return callQueryTables != null ? callQueryTables.get( queryTableName ) : null;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIREmbeddedTransformation.staticGetMetaClass(), (short) 318, "SqlQuery", false );

            new MIRMetaAttribute( metaClass, (short) 903, "NativeType", "java.lang.String", null, "" );

            new MIRMetaLink( metaClass, (short) 2825, "SubSqlQuery", false, (byte) 3, (short) 318, (short) 2826 );
            new MIRMetaLink( metaClass, (short) 2826, "ParentSqlQuery", true, (byte) 2, (short) 318, (short) 2825 );
            new MIRMetaLink( metaClass, (short) 2827, "CallQueryTable", false, (byte) 3, (short) 243, (short) 2541 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRSqlQuery.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    /**
     * The name must also be free among the sub-queries of the parent query.
     */
    protected boolean _isValidName()
    {
        if ( hasParentSqlQuery != null && !hasParentSqlQuery._allowName( hasParentSqlQuery.subSqlQueries, this ) )
            return false;

        return super._isValidName();
    }

}
