package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * An element of a model: it has a native id, owns its notes, may use parameters and may be
 * referred to by expression nodes.
 */
public abstract class MIRElement extends MIRObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 0;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        if ( source.isInstanceOf( (short) 0 ) )
            setNativeId( ( (MIRElement) source ).getNativeId() );
    }

    /**
     * @return the nearest model among this element and its owners, or null
     */
    public MIRModel getRootModel()
    {
        return _model();
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aNativeId = "";

    public final void setNativeId( String aNativeId )
    {
        this.aNativeId = aNativeId == null ? "" : aNativeId;
    }

    /**
     * @return the identifier of the element in the source it was imported from
     */
    public final String getNativeId()
    {
        return aNativeId;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /**
     * The notes owned by this element; MIRNote.addElement links both ends.
     */
    protected transient MIRObjectCollection<MIRNote> notes = null;

    protected MIRObjectCollection<MIRNote> getNoteCollection()
    {
        notes = MIRObjectCollections.get( notes, MIRSdkCollection.Type.OBJECT );
        return notes;
    }


    /**
     * The parameters whose values this element's text uses. Many-to-many: each used parameter
     * lists the elements that use it.
     */
    protected transient MIRObjectCollection<MIRUsedParameter> usesUsedParameters = null;

    protected MIRObjectCollection<MIRUsedParameter> getUsesUsedParameterCollection()
    {
        usesUsedParameters = MIRObjectCollections.get( usesUsedParameters, MIRSdkCollection.Type.OBJECT );
        return usesUsedParameters;
    }

    public SortedSet<MIRUsedParameter> getUsesUsedParameters()
    {
        return MIRObjectCollections.sortedSet( usesUsedParameters );
    }

    public final void addUsesUsedParameter( MIRUsedParameter newUsedParameter )
    {
        if ( newUsedParameter == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "Element", "UsesUsedParameter" ));
        if ( newUsedParameter._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "Element", "UsesUsedParameter" ));
        if ( usesUsedParameters != null && usesUsedParameters.contains( newUsedParameter ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "Element", "UsesUsedParameter" ));

        getUsesUsedParameterCollection().add( newUsedParameter );

        newUsedParameter.getUsedByElementCollection().add( this );
    }

    public final boolean containsUsesUsedParameter( MIRUsedParameter searchUsedParameter )
    {
        return searchUsedParameter != null && usesUsedParameters != null && usesUsedParameters.contains( searchUsedParameter );
    }

    /**
     * @return the used parameter with the given name, or null
     */
    public final MIRUsedParameter getUsesUsedParameter( String usedParameterName )
    {
        return usesUsedParameters != null ? usesUsedParameters.get( usedParameterName ) : null;
    }


    /**
     * The expression nodes that refer to this element; MIROperationNode.addReferencedElement and
     * MIRElementNamePart.addReferencedElement link both ends.
     */
    protected transient MIRObjectCollection<MIROperationNode> referencedByOperationNodes = null;

    protected MIRObjectCollection<MIROperationNode> getReferencedByOperationNodeCollection()
    {
        referencedByOperationNodes = MIRObjectCollections.get( referencedByOperationNodes, MIRSdkCollection.Type.OBJECT );
        return referencedByOperationNodes;
    }

    protected transient MIRObjectCollection<MIRElementNamePart> referencedByElementNameParts = null;

    /** The connection element that defines this element. */
    protected transient MIRConnectionElement hasDefinedByConnectionElement = null;

    protected MIRObjectCollection<MIRElementNamePart> getReferencedByElementNamePartCollection()
    {
        referencedByElementNameParts = MIRObjectCollections.get( referencedByElementNameParts, MIRSdkCollection.Type.OBJECT );
        return referencedByElementNameParts;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRObject.staticGetMetaClass(), (short) 0, "Element", true );

            new MIRMetaAttribute( metaClass, (short) 601, "NativeId", "java.lang.String", null, "" );

            // Note.Element (191) is the owned side of the Note link.
            new MIRMetaLink( metaClass, (short) 102, "Note", false, (byte) 3, (short) 1, (short) 191 );
            new MIRMetaLink( metaClass, (short) 2000, "UsesUsedParameter", false, (byte) 0, (short) 430, (short) 2200 );
            new MIRMetaLink( metaClass, (short) 2001, "ReferencedByOperationNode", false, (byte) 0, (short) 107, (short) 3131 );
            new MIRMetaLink( metaClass, (short) 2002, "ReferencedByElementNamePart", false, (byte) 0, (short) 495, (short) 3151 );
            new MIRMetaLink( metaClass, (short) 2506, "DefinedByConnectionElement", true, (byte) 1, (short) 411, (short) 2201 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRElement.staticGetMetaClass();
    }

}
