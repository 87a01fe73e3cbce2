package MITI.sdk;

/**
 * Names of the base (concrete) types that derived types derive from.
 */
public final class MIRBaseTypeList
{
    /** The logical name of a type that is not known. */
    public static final String UNDEFINED = "undefined";

    private MIRBaseTypeList()
    {
    }

    /**
     * The logical name of a data type is its name without the size part and surrounding blanks:
     * "VARCHAR(20)" gives "VARCHAR". An empty or null data type gives "undefined".
     */
    public static String getLogicalName( String dataType )
    {
        if ( dataType == null )
            return UNDEFINED;

        int paren = dataType.indexOf( '(' );
        String name = ( paren >= 0 ? dataType.substring( 0, paren ) : dataType ).trim();
        return name.isEmpty() ? UNDEFINED : name;
    }
}
