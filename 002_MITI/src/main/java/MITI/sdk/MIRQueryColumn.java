package MITI.sdk;

/**
 * A column of a query table; it may be grouped by the table's group by
 * (MIRQueryGroupBy.addQueryColumn writes both ends).
 */
public class MIRQueryColumn extends MIRFeature
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRQueryColumn()
    {
    }

    public short getElementType()
    {
        return 242;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRQueryGroupBy hasQueryGroupBy = null;

    /**
     * @return the group by listing this column, or null
     */
    public final MIRQueryGroupBy getQueryGroupBy()
    {
        return hasQueryGroupBy;
    }

    /**
     * This model has no sort item class, so no sort item can refer to a column.
     *
     * @return 0
     */
    public final int getQuerySortItemCount()
    {
        return 0;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRFeature.staticGetMetaClass(), (short) 242, "QueryColumn", false );

            new MIRMetaLink( metaClass, (short) 2523, "QueryGroupBy", true, (byte) 1, (short) 443, (short) 2522 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRQueryColumn.staticGetMetaClass();
    }

}
