/*
 * Models where a model's metadata comes from as a description and a profile id, tied one-to-one to
 * the MIRModel that owns it. MIRModel.addMetadataOrigin sets hasModel, which then drives getParent
 * and getParentCount. setFrom copies both attributes from a source of the same kind after the
 * inherited ones. Meta class 415 lists the two attributes and the to-one owner link.
 */
package MITI.sdk;

/**
 * Where the metadata of a model comes from: the profile of the tool that produced it.
 */
public class MIRMetadataOrigin extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRMetadataOrigin()
    {
    }

    public short getElementType()
    {
        return 415;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        // The cast below relies on this check, and a source of another kind leaves the description
        // and profile id unchanged.
        if ( source.isInstanceOf( (short) 415 ) )
        {
            MIRMetadataOrigin origin = (MIRMetadataOrigin) source;
            setDescription( origin.getDescription() );
            setProfileId( origin.getProfileId() );
        }
    }

    public MIRObject getParent()
    {
        // The owning model takes precedence over any parent the superclass finds.
        if ( hasModel != null )
            return hasModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        // Counts the model as one parent on top of those the superclass counts.
        return ( hasModel != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aDescription = "";

    public final void setDescription( String aDescription )
    {
        // Null is stored as "", so the getter does not return null after a set.
        this.aDescription = aDescription == null ? "" : aDescription;
    }

    public final String getDescription()
    {
        return aDescription;
    }


    /** The profile of the producing tool; zero or less when unknown. */
    protected transient int aProfileId = 0;

    public final void setProfileId( int aProfileId )
    {
        this.aProfileId = aProfileId;
    }

    public final int getProfileId()
    {
        return aProfileId;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRModel.addMetadataOrigin. */
    protected transient MIRModel hasModel = null;


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 415, "MetadataOrigin", false );

            new MIRMetaAttribute( metaClass, (short) 710, "Description", "java.lang.String", null, "" );
            new MIRMetaAttribute( metaClass, (short) 711, "ProfileId", "java.lang.Integer", null, Integer.valueOf( 0 ) );

            // Kind 2 marks this end as owned by its target, class 412 (MIRModel). Reverse id 2205
            // is MIRModel's MetadataOrigin link, so the two ends point at each other.
            new MIRMetaLink( metaClass, (short) 2206, "Model", true, (byte) 2, (short) 412, (short) 2205 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRMetadataOrigin.staticGetMetaClass();
    }

}
