package MITI.sdk;

/**
 * The description of an attribute of a MIR class; it adds itself to its meta class.
 */
public final class MIRMetaAttribute
{
    private final MIRMetaClass imvMetaClass;
    private final short imvId;
    private final String imvName;
    private final String imvType;
    private final Class<?> imvEnumType;
    private final Object imvDefaultValue;

    /**
     * @param type         the Java class name of the value, e.g. "java.lang.Short" or "MITI.sdk.MIRDate"
     * @param enumType     the class naming the enumeration of the values, or null
     * @param defaultValue the value of a new object
     */
    public MIRMetaAttribute( MIRMetaClass metaClass, short id, String name, String type, Class<?> enumType, Object defaultValue )
    {
        imvMetaClass = metaClass;
        imvId = id;
        imvName = name;
        imvType = type;
        imvEnumType = enumType;
        imvDefaultValue = defaultValue;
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

    /**
     * @return the name, which gives the accessors get + name and set + name
     */
    public String getName()
    {
        return imvName;
    }

    public String getType()
    {
        return imvType;
    }

    public Object getDefaultValue()
    {
        return imvDefaultValue;
    }

    public String toString()
    {
        return imvMetaClass.getName() + "." + imvName;
    }
}
