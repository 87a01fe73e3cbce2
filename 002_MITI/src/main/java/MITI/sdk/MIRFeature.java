/*
 * Base model for the members of a classifier. Each feature carries a native type string, a
 * position and a bit set of lineage options. It belongs to at most one classifier and refers to at
 * most one type. It also keeps the feature maps that use it as destination, source or control; the
 * feature-map side fills those collections, while addType links both ends here. setFrom copies
 * only the scalar attributes, removeClassifier undoes the classifier link on both sides, and the
 * name check asks the owning classifier before the inherited rules.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.Comparator;
import java.util.SortedSet;

/**
 * A feature of a classifier (column, attribute, condition ...), at a position, with a type. It can
 * be the source, destination or control of feature maps, and carries lineage options as int flags
 * (the bits of MIRLineageOptions).
 */
public abstract class MIRFeature extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        // Matches the id tested in setFrom and the id given to the meta class.
        return 77;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        // A source of another kind gets only its inherited attributes copied. Links to the
        // classifier, the type and the maps are never copied here.
        if ( source.isInstanceOf( (short) 77 ) )
        {
            MIRFeature feature = (MIRFeature) source;
            setNativeType( feature.getNativeType() );
            setPosition( feature.getPosition() );
            // Assigned directly because setLineageOption would OR the bits into the current value,
            // while copying must replace them. For example, current 0b0010 and source 0b0100 must
            // give 0b0100, not 0b0110.
            aLineageOptions = feature.getLineageOptions();
        }
    }

    /**
     * The owning classifier comes before any inherited parent.
     */
    public MIRObject getParent()
    {
        if ( hasClassifier != null )
            return hasClassifier;

        return super.getParent();
    }

    public int getParentCount()
    {
        // One for the classifier, plus whatever the superclass counts.
        return ( hasClassifier != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aNativeType = "";

    public final void setNativeType( String aNativeType )
    {
        // Null is stored as the empty string, which is also the field's initial value and the meta
        // attribute's default, so this setter never leaves a null behind.
        this.aNativeType = aNativeType == null ? "" : aNativeType;
    }

    public final String getNativeType()
    {
        return aNativeType;
    }


    /**
     * -1 means no position has been set yet; the meta attribute declares the same default.
     */
    protected transient short aPosition = -1;

    public final void setPosition( short aPosition )
    {
        this.aPosition = aPosition;
    }

    /**
     * @return the position of the feature in its classifier, -1 until set
     */
    public final short getPosition()
    {
        return aPosition;
    }


    protected transient int aLineageOptions = 0;

    public final int getLineageOptions()
    {
        return aLineageOptions;
    }

    /**
     * @return true if every bit of the option is set
     */
    public final boolean hasLineageOption( int option )
    {
        // All bits must match, not just one. With options 0b0101, option 0b0100 gives true, but
        // option 0b0110 masks to 0b0100 and so gives false; option 0 always gives true.
        return ( aLineageOptions & option ) == option;
    }

    public final void setLineageOption( int option )
    {
        // OR leaves the other bits as they are, and setting a bit twice changes nothing.
        aLineageOptions |= option;
    }

    public final void unsetLineageOption( int option )
    {
        // Clears only the given bits; bits that were not set stay clear.
        aLineageOptions &= ~option;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRClassifier.addFeature. */
    protected transient MIRClassifier hasClassifier = null;

    public final MIRClassifier getClassifier()
    {
        return hasClassifier;
    }

    /**
     * @return true if the feature was taken out of its classifier
     */
    public final boolean removeClassifier()
    {
        if ( hasClassifier == null )
            return false;

        // Removes this feature from the classifier's collection before clearing the back-link,
        // because the link is needed to reach that collection. An emptied collection goes back to
        // null, which is the state the lazy collections use for no members.
        hasClassifier.features.remove( this );
        if ( hasClassifier.features.isEmpty() )
            hasClassifier.features = null;
        hasClassifier = null;
        return true;
    }


    /** Several features can share one type. */
    protected transient MIRType hasType = null;

    /**
     * Rejects null and self; re-adding the same type throws CANNOT_ADD_TWICE, and adding another
     * one throws ALREADY_LINKED.
     */
    public final void addType( MIRType hasType )
    {
        // Every check runs before any change, so a rejected type leaves both ends as they were.
        if ( hasType == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "Feature", "Type" ));
        if ( hasType._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "Feature", "Type" ));
        if ( this.hasType != null )
        {
            if ( this.hasType._equals( hasType ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "Feature", "Type" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Feature", "Type" ));
        }

        // The parameter shadows the field, hence this.hasType. The feature side is set first, then
        // the type's feature collection gains this feature, so both ends agree.
        this.hasType = hasType;
        hasType.getFeatureCollection().add( this );
    }

    public final MIRType getType()
    {
        return hasType;
    }


    /** Written by MIRFeatureMap.addDestinationFeature. */
    protected transient MIRObjectCollection<MIRFeatureMap> destinationOfFeatureMaps = null;

    protected MIRObjectCollection<MIRFeatureMap> getDestinationOfFeatureMapCollection()
    {
        // Stored back in the field so the feature-map side adds to one collection. Until then the
        // field stays null and the matching count reads zero.
        destinationOfFeatureMaps = MIRObjectCollections.get( destinationOfFeatureMaps, MIRSdkCollection.Type.OBJECT );
        return destinationOfFeatureMaps;
    }

    public SortedSet<MIRFeatureMap> getDestinationOfFeatureMaps()
    {
        return MIRObjectCollections.sortedSet( destinationOfFeatureMaps );
    }

    public final int getDestinationOfFeatureMapCount()
    {
        return destinationOfFeatureMaps != null ? destinationOfFeatureMaps.size() : 0;
    }

    /**
     * @return the first feature map made into this feature, or null; most features have one
     */
    public final MIRFeatureMap getDestinationOfFeatureMap()
    {
        // Takes the first element in the collection's iteration order. The result is null when no
        // map ever named this feature as its destination.
        return destinationOfFeatureMaps != null ? destinationOfFeatureMaps.iterator().next() : null;
    }


    /** Written by MIRFeatureMap.addSourceFeature. */
    protected transient MIRObjectCollection<MIRFeatureMap> sourceOfFeatureMaps = null;

    protected MIRObjectCollection<MIRFeatureMap> getSourceOfFeatureMapCollection()
    {
        sourceOfFeatureMaps = MIRObjectCollections.get( sourceOfFeatureMaps, MIRSdkCollection.Type.OBJECT );
        return sourceOfFeatureMaps;
    }

    public SortedSet<MIRFeatureMap> getSourceOfFeatureMaps()
    {
        return MIRObjectCollections.sortedSet( sourceOfFeatureMaps );
    }

    public final int getSourceOfFeatureMapCount()
    {
        return sourceOfFeatureMaps != null ? sourceOfFeatureMaps.size() : 0;
    }


    /** Written by MIRFeatureMap.addControlFeature. */
    protected transient MIRObjectCollection<MIRFeatureMap> controlOfFeatureMaps = null;

    protected MIRObjectCollection<MIRFeatureMap> getControlOfFeatureMapCollection()
    {
        controlOfFeatureMaps = MIRObjectCollections.get( controlOfFeatureMaps, MIRSdkCollection.Type.OBJECT );
        return controlOfFeatureMaps;
    }

    public SortedSet<MIRFeatureMap> getControlOfFeatureMaps()
    {
        return MIRObjectCollections.sortedSet( controlOfFeatureMaps );
    }

    public final int getControlOfFeatureMapCount()
    {
        return controlOfFeatureMaps != null ? controlOfFeatureMaps.size() : 0;
    }


    /**
     * The element name parts resolved to this feature: the link is MIRElement's
     * (referencedByElementNameParts), and MIRElementNamePart.addReferencedElement fills it.
     */
    public SortedSet<MIRElementNamePart> getReferencedByElementNameParts()
    {
        return MIRObjectCollections.sortedSet( referencedByElementNameParts );
    }

    /**
     * Links both ends, through MIRElementNamePart.addReferencedElement.
     */
    public final void addReferencedByElementNamePart( MIRElementNamePart elementNamePart )
    {
        // Rejecting null here gives an error that names the Feature side. The name part then does
        // the linking and its own checks.
        if ( elementNamePart == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "Feature", "ReferencedByElementNamePart" ));

        elementNamePart.addReferencedElement( this );
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 77, "Feature", true );

            // The defaults -1, 0 and the empty string match the field initializers, so a fresh
            // feature and its meta description agree.
            new MIRMetaAttribute( metaClass, (short) 803, "Position", "java.lang.Short", null, Short.valueOf( (short) -1 ) );
            new MIRMetaAttribute( metaClass, (short) 804, "LineageOptions", "java.lang.Integer", null, Integer.valueOf( 0 ) );
            new MIRMetaAttribute( metaClass, (short) 805, "NativeType", "java.lang.String", null, "" );

            new MIRMetaLink( metaClass, (short) 2501, "Classifier", true, (byte) 2, (short) 75, (short) 2500 );
            new MIRMetaLink( metaClass, (short) 2524, "Type", true, (byte) 1, (short) 444, (short) 2525 );
            new MIRMetaLink( metaClass, (short) 2526, "DestinationOfFeatureMap", false, (byte) 0, (short) 78, (short) 3182 );
            new MIRMetaLink( metaClass, (short) 2527, "SourceOfFeatureMap", false, (byte) 0, (short) 78, (short) 3180 );
            new MIRMetaLink( metaClass, (short) 2528, "ControlOfFeatureMap", false, (byte) 0, (short) 78, (short) 3183 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRFeature.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected boolean _isValidName()
    {
        // The owning classifier's _allowName is asked first, judged against its own features, and
        // a refusal ends the check. A feature with no classifier goes straight to the inherited
        // rules.
        if ( hasClassifier != null && !hasClassifier._allowName( hasClassifier.features, this ) )
            return false;

        return super._isValidName();
    }

    /**
     * Orders features by ascending position; the shorts are widened to int, so it cannot overflow.
     */
    protected static final Comparator<MIRFeature> ByPosition = new Comparator<MIRFeature>()
    {
        public int compare( MIRFeature left, MIRFeature right )
        {
            // Positions -1 and 5 give -6, so a feature still at the default -1 sorts ahead of
            // positioned ones; equal positions give 0.
            return left.getPosition() - right.getPosition();
        }
    };

}
