/*
 * Describes an embedded transformation that groups the transformations of a called design. It
 * keeps them in a lazily created collection and returns them as a sorted set or by name. It also
 * registers a meta link for them on its meta class. It has no add method of its own, so linking
 * code fills the collection through getTransformationCollection.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * An embedded transformation that holds the transformations of the design it calls; they link
 * themselves to it through MIRTransformation.addEmbeddedCallTransformation.
 */
public class MIREmbeddedCallTransformation extends MIREmbeddedTransformation
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 320;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRObjectCollection<MIRTransformation> transformations = null;

    protected MIRObjectCollection<MIRTransformation> getTransformationCollection()
    {
        // Keeping the result in the field lets the linking code add to the same collection on
        // every call.
        transformations = MIRObjectCollections.get( transformations, MIRSdkCollection.Type.OBJECT );
        return transformations;
    }

    public SortedSet<MIRTransformation> getTransformations()
    {
        return MIRObjectCollections.sortedSet( transformations );
    }

    /**
     * @return the transformation with this name, or null
     */
    public final MIRTransformation getTransformation( String transformationName )
    {
        // Looks the name up in the collection. When no transformation was ever linked, the field
        // is still null and the answer is null rather than an exception.
        return transformations != null ? transformations.get( transformationName ) : null;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIREmbeddedTransformation.staticGetMetaClass(), (short) 320, "EmbeddedCallTransformation", false );

            new MIRMetaLink( metaClass, (short) 2820, "Transformation", false, (byte) 3, (short) 79, (short) 2801 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIREmbeddedCallTransformation.staticGetMetaClass();
    }

}
