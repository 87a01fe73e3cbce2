package MITI.sdk;

/**
 * The description of one end of a link between MIR classes; it adds itself to its meta class.
 * The kind tells how the two ends relate: 0 association, 1 reference, 2 this end is owned by the
 * target, 3 this end owns the target (composition).
 */
public final class MIRMetaLink
{
    public static final byte COMPOSITION = 3;

    private final MIRMetaClass imvMetaClass;
    private final short imvId;
    private final String imvName;
    private final boolean imvToOne;
    private final byte imvKind;
    private final short imvTargetClassId;
    private final short imvReverseLinkId;

    /**
     * @param name the role of the target, e.g. "IndexMember"
     */
    public MIRMetaLink( MIRMetaClass metaClass, short id, String name, boolean toOne, byte kind, short targetClassId, short reverseLinkId )
    {
        imvMetaClass = metaClass;
        imvId = id;
        imvName = name;
        imvToOne = toOne;
        imvKind = kind;
        imvTargetClassId = targetClassId;
        imvReverseLinkId = reverseLinkId;
        metaClass.add( this );
    }

    public MIRMetaClass getMetaClass()
    {
        return imvMetaClass;
    }

    public short getId()
    {
        return imvId;
    }

    public String getName()
    {
        return imvName;
    }

    public boolean isToOne()
    {
        return imvToOne;
    }

    public byte getKind()
    {
        return imvKind;
    }

    public short getTargetClassId()
    {
        return imvTargetClassId;
    }

    /**
     * @return the id of the link at the other end
     */
    public short getReverseLinkId()
    {
        return imvReverseLinkId;
    }

    /**
     * @return the field holding the link: "has" + name when to-one, else the plural of the name
     *         with a lower-case first letter ("IndexMember" gives "indexMembers", "Index" gives
     *         "indexes", "Activity" gives "activities")
     */
    public String getFieldName()
    {
        if ( imvToOne )
            return "has" + imvName;

        String name = Character.toLowerCase( imvName.charAt( 0 ) ) + imvName.substring( 1 );
        int length = name.length();
        if ( length > 1 && name.endsWith( "y" ) && "aeiou".indexOf( name.charAt( length - 2 ) ) < 0 )
            return name.substring( 0, length - 1 ) + "ies";
        if ( name.endsWith( "s" ) || name.endsWith( "x" ) || name.endsWith( "ch" ) || name.endsWith( "sh" ) )
            return name + "es";
        return name + "s";
    }

    public String toString()
    {
        return imvMetaClass.getName() + "." + imvName;
    }
}
