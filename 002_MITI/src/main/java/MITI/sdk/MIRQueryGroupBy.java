package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * The group by of a query table: the columns its rows are grouped by. A column is grouped by at
 * most one group by.
 */
public class MIRQueryGroupBy extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRQueryGroupBy()
    {
    }

    public short getElementType()
    {
        return 443;
    }

    /**
     * The owning query table comes before any inherited parent.
     */
    public MIRObject getParent()
    {
        if ( hasQueryTable != null )
            return hasQueryTable;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasQueryTable != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRQueryTable.addQueryGroupBy. */
    protected transient MIRQueryTable hasQueryTable = null;


    /** Null while no column is grouped. */
    protected transient MIRObjectCollection<MIRQueryColumn> queryColumns = null;

    /**
     * Rejects null, self, a column listed here already and a column grouped by another group by.
     */
    public final void addQueryColumn( MIRQueryColumn newQueryColumn )
    {
        if ( newQueryColumn == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "QueryGroupBy", "QueryColumn" ));
        if ( newQueryColumn._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "QueryGroupBy", "QueryColumn" ));
        if ( newQueryColumn.hasQueryGroupBy != null )
        {
            if ( newQueryColumn.hasQueryGroupBy._equals( this ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "QueryGroupBy", "QueryColumn" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "QueryColumn", "QueryGroupBy" ));
        }

        queryColumns = MIRObjectCollections.get( queryColumns, MIRSdkCollection.Type.OBJECT );
        queryColumns.add( newQueryColumn );
        newQueryColumn.hasQueryGroupBy = this;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 443, "QueryGroupBy", false );

            new MIRMetaLink( metaClass, (short) 2521, "QueryTable", true, (byte) 2, (short) 243, (short) 2520 );
            new MIRMetaLink( metaClass, (short) 2522, "QueryColumn", false, (byte) 0, (short) 242, (short) 2523 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRQueryGroupBy.staticGetMetaClass();
    }

}
