package MITI.sdk;

/**
 * A concrete key for tests (the SDK's key is abstract); its meta class id is outside the SDK's.
 */
public class MIRTestKey extends MIRKey
{
    public short getElementType()
    {
        return 32000;
    }

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
            metaClass = new MIRMetaClass( MIRKey.staticGetMetaClass(), (short) 32000, "TestKey", false );
        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRTestKey.staticGetMetaClass();
    }
}
