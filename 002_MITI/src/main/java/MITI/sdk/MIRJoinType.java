package MITI.sdk;

/**
 * Names the enumeration of the byte values of the type of a join transformation in its meta attribute.
 */
public final class MIRJoinType
{
    private MIRJoinType()
    {
    }
}
