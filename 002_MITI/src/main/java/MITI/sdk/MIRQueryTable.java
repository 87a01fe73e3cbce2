package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

/**
 * A table of an SQL query, holding query columns; it owns its group by and the descriptor of the
 * flat file it reads, if any.
 */
public class MIRQueryTable extends MIRTransformationDataSet
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRQueryTable()
    {
    }

    public short getElementType()
    {
        return 243;
    }


    /**
     * The SQL query calling the table comes before the transformation links.
     */
    public MIRObject getParent()
    {
        if ( hasCallOfSqlQuery != null )
            return hasCallOfSqlQuery;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasCallOfSqlQuery != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRSqlQuery.addCallQueryTable. */
    protected transient MIRSqlQuery hasCallOfSqlQuery = null;


    protected transient MIRQueryGroupBy hasQueryGroupBy = null;

    /**
     * Rejects null, a second group by and a group by of another table.
     */
    public final void addQueryGroupBy( MIRQueryGroupBy hasQueryGroupBy )
    {
        if ( hasQueryGroupBy == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "QueryTable", "QueryGroupBy" ));
        if ( hasQueryGroupBy._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "QueryTable", "QueryGroupBy" ));
        if ( this.hasQueryGroupBy != null )
        {
            if ( this.hasQueryGroupBy._equals( hasQueryGroupBy ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "QueryTable", "QueryGroupBy" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "QueryTable", "QueryGroupBy" ));
        }
        if ( hasQueryGroupBy.hasQueryTable != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "QueryGroupBy", "QueryTable" ));

        this.hasQueryGroupBy = hasQueryGroupBy;
        hasQueryGroupBy.hasQueryTable = this;
    }

    public final MIRQueryGroupBy getQueryGroupBy()
    {
        return hasQueryGroupBy;
    }


    protected transient MIRFlatFileDescriptor hasFlatFileDescriptor = null;

    /**
     * @return the layout of the flat file the table reads, or null
     */
    public final MIRFlatFileDescriptor getFlatFileDescriptor()
    {
        return hasFlatFileDescriptor;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRTransformationDataSet.staticGetMetaClass(), (short) 243, "QueryTable", false );

            new MIRMetaLink( metaClass, (short) 2541, "CallOfSqlQuery", true, (byte) 2, (short) 318, (short) 2827 );
            new MIRMetaLink( metaClass, (short) 2520, "QueryGroupBy", true, (byte) 3, (short) 443, (short) 2521 );
            new MIRMetaLink( metaClass, (short) 2509, "FlatFileDescriptor", true, (byte) 3, (short) 448, (short) 2510 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRQueryTable.staticGetMetaClass();
    }

}
