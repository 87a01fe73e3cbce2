/*
 * Gives every repository object one attribute, its last modification time, alongside the element
 * id 58 and an abstract meta class registered under MIRElement's. The time is set through
 * setLastModificationTime, either directly or from setFrom when another repository object is
 * copied. The meta class describes that same attribute with the same NONE default.
 */
package MITI.sdk;

/**
 * An object of the repository's directory structure: folders, contents and what documents them.
 */
public abstract class MIRRepositoryObject extends MIRElement
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 58;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        // The test uses this class's own id 58, so the cast below runs only for repository
        // objects. After super.setFrom has copied what the parent classes hold, any other source
        // has no time copied here.
        if ( source.isInstanceOf( (short) 58 ) )
            setLastModificationTime( ( (MIRRepositoryObject) source ).getLastModificationTime() );
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient MIRDate aLastModificationTime = MIRDate.NONE;

    /**
     * Null is stored as MIRDate.NONE, the default of the field and of the meta attribute.
     */
    public final void setLastModificationTime( MIRDate aLastModificationTime )
    {
        this.aLastModificationTime = aLastModificationTime == null ? MIRDate.NONE : aLastModificationTime;
    }

    public final MIRDate getLastModificationTime()
    {
        return aLastModificationTime;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            // The last argument is true here and in MIRStepElement, both abstract classes; the
            // concrete classes in this document pass false.
            metaClass = new MIRMetaClass( MIRElement.staticGetMetaClass(), (short) 58, "RepositoryObject", true );

            new MIRMetaAttribute( metaClass, (short) 603, "LastModificationTime", "MITI.sdk.MIRDate", null, MIRDate.NONE );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRRepositoryObject.staticGetMetaClass();
    }

}
