package MITI.sdk;

/**
 * Names the enumeration of the byte values of the type of a join relationship in its meta attribute.
 */
public final class MIRJoinRelationshipType
{
    private MIRJoinRelationshipType()
    {
    }
}
