package MITI.sdk;

/**
 * Names the enumeration of the byte values of the sort order of an index member in its meta attribute.
 */
public final class MIRSortOrderType
{
    private MIRSortOrderType()
    {
    }
}
