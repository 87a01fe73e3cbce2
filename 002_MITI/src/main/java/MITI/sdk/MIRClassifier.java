package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

/**
 * A classifier owns its features, which are named uniquely within it, and the classifier map
 * that defines it, if any. It can be the source, destination or control of classifier maps, and
 * carries lineage options as int flags (the bits of MIRLineageOptions).
 */
public abstract class MIRClassifier extends MIRNamespaceElement
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 75;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        if ( source.isInstanceOf( (short) 75 ) )
        {
            setNativeType( ( (MIRClassifier) source ).getNativeType() );
            aLineageOptions = ( (MIRClassifier) source ).getLineageOptions();
        }
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aNativeType = "";

    public final void setNativeType( String aNativeType )
    {
        this.aNativeType = aNativeType == null ? "" : aNativeType;
    }

    /**
     * @return the type of the classifier in its source tool, e.g. "Stored Procedure"
     */
    public final String getNativeType()
    {
        return aNativeType;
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
        return ( aLineageOptions & option ) == option;
    }

    public final void setLineageOption( int option )
    {
        aLineageOptions |= option;
    }

    public final void unsetLineageOption( int option )
    {
        aLineageOptions &= ~option;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Null while the classifier has no features. */
    protected transient MIRObjectCollection<MIRFeature> features = null;

    protected MIRObjectCollection<MIRFeature> getFeatureCollection()
    {
        features = MIRObjectCollections.get( features, MIRSdkCollection.Type.OBJECT );
        return features;
    }

    public SortedSet<MIRFeature> getFeatures()
    {
        return MIRObjectCollections.sortedSet( features );
    }

    /**
     * Rejects null, self, a feature already in this or another classifier, and a feature whose
     * name is taken here (NAME_COLLISION); addFeatureUniqueName renames instead.
     */
    public final void addFeature( MIRFeature newFeature )
    {
        if ( newFeature == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "Classifier", "Feature" ));
        if ( newFeature._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "Classifier", "Feature" ));
        if ( newFeature.hasClassifier != null )
        {
            if ( newFeature.hasClassifier._equals( this ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "Classifier", "Feature" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Feature", "Classifier" ));
        }
        if ( !_allowName( features, newFeature ) )
            throw new IllegalArgumentException( MIRSDK.NAME_COLLISION.getMessage(
                "Classifier", getPath(), "Feature", "Name", newFeature.getName() ));

        getFeatureCollection().add( newFeature );
        newFeature.hasClassifier = this;
    }

    /**
     * Adds the feature, first renaming it to name_1, name_2, ... while its name is taken here.
     */
    public final void addFeatureUniqueName( MIRFeature newFeature )
    {
        addFeatureUniqueName( newFeature, '_' );
    }

    /**
     * Adds the feature, first renaming it to name + separator + 1, 2, ... while its name is taken
     * here. A feature that belongs to a classifier is not renamed, and addFeature rejects it.
     */
    public final void addFeatureUniqueName( MIRFeature newFeature, char separator )
    {
        if ( newFeature != null && newFeature.hasClassifier == null && !_allowName( features, newFeature ) )
        {
            String name = newFeature.getName();
            int i = 1;
            do
                newFeature.setName( name + separator + i++ );
            while ( !_allowName( features, newFeature ) );
        }

        addFeature( newFeature );
    }

    public final int getFeatureCount()
    {
        return features != null ? features.size() : 0;
    }

    /**
     * @return the feature with the given name, or null
     */
    public final MIRFeature getFeature( String featureName )
    {
        return features != null ? features.get( featureName ) : null;
    }

    /**
     * @return a new list of the features by ascending position (empty when there is none)
     */
    public final List<MIRFeature> getFeatureByPosition()
    {
        if ( features == null )
            return MIRObjectCollections.emptyList();

        List<MIRFeature> result = new ArrayList<MIRFeature>( features.values() );
        MIRObjectCollections.sort( result, MIRFeature.ByPosition );
        return result;
    }


    /** Written by MIRJoinRole.addClassifier. */
    protected transient MIRObjectCollection<MIRJoinRole> associatedJoinRoles = null;

    protected MIRObjectCollection<MIRJoinRole> getAssociatedJoinRoleCollection()
    {
        associatedJoinRoles = MIRObjectCollections.get( associatedJoinRoles, MIRSdkCollection.Type.OBJECT );
        return associatedJoinRoles;
    }


    /** Written by MIRClassifierMap.addDestinationClassifier. */
    protected transient MIRClassifierMap hasDestinationOfClassifierMap = null;

    /**
     * @return the classifier map that produces this classifier, or null
     */
    public final MIRClassifierMap getDestinationOfClassifierMap()
    {
        return hasDestinationOfClassifierMap;
    }


    /** The classifier map that defines this classifier, such as a view's SQL and lineage; owned. */
    protected transient MIRClassifierMap hasDefinitionClassifierMap = null;

    /**
     * Rejects null, a second map and a map that has an owner.
     */
    public final void addDefinitionClassifierMap( MIRClassifierMap hasDefinitionClassifierMap )
    {
        _checkAdd( this, hasDefinitionClassifierMap, this.hasDefinitionClassifierMap, "Classifier", "DefinitionClassifierMap" );
        if ( hasDefinitionClassifierMap.getParent() != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "ClassifierMap", "DefinedClassifier" ));

        this.hasDefinitionClassifierMap = hasDefinitionClassifierMap;
        hasDefinitionClassifierMap.hasDefinedClassifier = this;
    }


    /** Written by MIRClassifierMap.addSourceClassifier. */
    protected transient MIRObjectCollection<MIRClassifierMap> sourceOfClassifierMaps = null;

    protected MIRObjectCollection<MIRClassifierMap> getSourceOfClassifierMapCollection()
    {
        sourceOfClassifierMaps = MIRObjectCollections.get( sourceOfClassifierMaps, MIRSdkCollection.Type.OBJECT );
        return sourceOfClassifierMaps;
    }

    public SortedSet<MIRClassifierMap> getSourceOfClassifierMaps()
    {
        return MIRObjectCollections.sortedSet( sourceOfClassifierMaps );
    }

    public final int getSourceOfClassifierMapCount()
    {
        return sourceOfClassifierMaps != null ? sourceOfClassifierMaps.size() : 0;
    }


    /** Written by MIRClassifierMap.addControlClassifier. */
    protected transient MIRObjectCollection<MIRClassifierMap> controlOfClassifierMaps = null;

    protected MIRObjectCollection<MIRClassifierMap> getControlOfClassifierMapCollection()
    {
        controlOfClassifierMaps = MIRObjectCollections.get( controlOfClassifierMaps, MIRSdkCollection.Type.OBJECT );
        return controlOfClassifierMaps;
    }


    /** Written by MIRConnectionPackage.addClassifier; the package uses the classifier, not owns it. */
    protected transient MIRConnectionPackage hasConnectionPackage = null;

    public final MIRConnectionPackage getConnectionPackage()
    {
        return hasConnectionPackage;
    }


    /** The store connection listing this classifier among its connection classifiers. */
    protected transient MIRStoreConnection hasStoreConnection = null;


    /**
     * @return true if the link was removed from both ends
     */
    public final boolean removeDefinedByConnectionElement()
    {
        if ( hasDefinedByConnectionElement == null )
            return false;

        hasDefinedByConnectionElement.definedElements.remove( this );
        if ( hasDefinedByConnectionElement.definedElements.isEmpty() )
            hasDefinedByConnectionElement.definedElements = null;
        hasDefinedByConnectionElement = null;
        return true;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRNamespaceElement.staticGetMetaClass(), (short) 75, "Classifier", true );

            new MIRMetaAttribute( metaClass, (short) 800, "NativeType", "java.lang.String", null, "" );
            new MIRMetaAttribute( metaClass, (short) 801, "LineageOptions", "java.lang.Integer", null, Integer.valueOf( 0 ) );

            new MIRMetaLink( metaClass, (short) 2500, "Feature", false, (byte) 3, (short) 77, (short) 2501 );
            new MIRMetaLink( metaClass, (short) 67, "AssociatedJoinRole", false, (byte) 0, (short) 93, (short) 152 );
            new MIRMetaLink( metaClass, (short) 2502, "DestinationOfClassifierMap", true, (byte) 0, (short) 490, (short) 3161 );
            new MIRMetaLink( metaClass, (short) 2529, "DefinitionClassifierMap", true, (byte) 3, (short) 490, (short) 3168 );
            new MIRMetaLink( metaClass, (short) 2503, "SourceOfClassifierMap", false, (byte) 0, (short) 490, (short) 3160 );
            new MIRMetaLink( metaClass, (short) 2504, "ControlOfClassifierMap", false, (byte) 0, (short) 490, (short) 3162 );
            new MIRMetaLink( metaClass, (short) 2505, "ConnectionPackage", true, (byte) 1, (short) 410, (short) 2202 );
            new MIRMetaLink( metaClass, (short) 2252, "StoreConnection", true, (byte) 1, (short) 416, (short) 2251 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRClassifier.staticGetMetaClass();
    }

}
