/*
 * Holds one connection from a model to a data store: four descriptive attributes, plus collections
 * of the connection packages, connection elements and classifiers used through it. A model
 * attaches it by writing hasModel. getParent then reports that model, and the name must be unique
 * among the model's connections; removeModel clears both ends. Packages and classifiers are added
 * here: each add checks the child first, then writes the collection, then the child's back-link.
 * Each collection starts as null until first needed.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * A connection of a model to a data store: the packages, elements and classifiers of the store
 * that the model uses. The content's MIRConnection of the same reference name leads to the store
 * content that supplies them.
 */
public class MIRStoreConnection extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRStoreConnection()
    {
    }

    public short getElementType()
    {
        return 416;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        // Copies the four attributes only from another store connection (id 416). Going through
        // the setters turns any null string into an empty one.
        if ( source.isInstanceOf( (short) 416 ) )
        {
            MIRStoreConnection connection = (MIRStoreConnection) source;
            setStoreType( connection.getStoreType() );
            setSystemType( connection.getSystemType() );
            setStereotype( connection.getStereotype() );
            setNativeType( connection.getNativeType() );
        }
    }

    public MIRObject getParent()
    {
        // The owning model comes before any parent the superclass reports, and getParentCount adds
        // one for it on top of the inherited count.
        if ( hasModel != null )
            return hasModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasModel != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    /** As MIRStoreModel: 0 relational, 1 dimensional, 2 flat file, 3 namespace, 4 report. */
    protected transient byte aStoreType = 0;

    public final void setStoreType( byte aStoreType )
    {
        // The byte is stored unchecked, so values outside the listed kinds are kept as given.
        this.aStoreType = aStoreType;
    }

    public final byte getStoreType()
    {
        return aStoreType;
    }


    protected transient String aSystemType = "";

    public final void setSystemType( String aSystemType )
    {
        // A null argument is stored as the empty string, which is also the field's initial value
        // and the meta attribute's default. After setter calls getSystemType therefore never
        // returns null; the Stereotype and NativeType setters follow the same rule.
        this.aSystemType = aSystemType == null ? "" : aSystemType;
    }

    public final String getSystemType()
    {
        return aSystemType;
    }


    protected transient String aStereotype = "";

    public final void setStereotype( String aStereotype )
    {
        this.aStereotype = aStereotype == null ? "" : aStereotype;
    }

    public final String getStereotype()
    {
        return aStereotype;
    }


    protected transient String aNativeType = "";

    public final void setNativeType( String aNativeType )
    {
        this.aNativeType = aNativeType == null ? "" : aNativeType;
    }

    public final String getNativeType()
    {
        return aNativeType;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRModel.addStoreConnection. */
    protected transient MIRModel hasModel = null;

    public final MIRModel getModel()
    {
        return hasModel;
    }

    /**
     * @return true if the connection was detached from its model
     */
    public final boolean removeModel()
    {
        if ( hasModel == null )
            return false;

        // Both ends are cleared. The connection leaves the model's collection; an emptied
        // collection is set back to null, the same state as a model that never had one; then the
        // back-link is dropped. For a model with one connection C, removeModel on C empties
        // storeConnections, nulls it and returns true. A second call finds hasModel null and
        // returns false.
        hasModel.storeConnections.remove( this );
        if ( hasModel.storeConnections.isEmpty() )
            hasModel.storeConnections = null;
        hasModel = null;
        return true;
    }


    protected transient MIRObjectCollection<MIRConnectionPackage> connectionPackages = null;

    protected MIRObjectCollection<MIRConnectionPackage> getConnectionPackageCollection()
    {
        connectionPackages = MIRObjectCollections.get( connectionPackages, MIRSdkCollection.Type.OBJECT );
        return connectionPackages;
    }

    /**
     * Rejects a package of another connection and a name already taken here.
     */
    public final void addConnectionPackage( MIRConnectionPackage newConnectionPackage )
    {
        // The ternary keeps a null package from being dereferenced before _checkChild sees it. The
        // package's current parent and this connection's packages are what _checkChild judges
        // against.
        MIRModel._checkChild( this, connectionPackages, newConnectionPackage, newConnectionPackage == null ? null : newConnectionPackage.getParent(), "StoreConnection", "ConnectionPackage" );

        // The collection is created and the back-link set only after the check passes, so a
        // refused package changes nothing.
        getConnectionPackageCollection().add( newConnectionPackage );
        newConnectionPackage.hasStoreConnection = this;
    }

    /**
     * @return the package with the given name, or null
     */
    public final MIRConnectionPackage getConnectionPackage( String connectionPackageName )
    {
        // With no packages added yet the collection is null, and the lookup returns null.
        return connectionPackages != null ? connectionPackages.get( connectionPackageName ) : null;
    }

    public final int getConnectionPackageCount()
    {
        return connectionPackages != null ? connectionPackages.size() : 0;
    }

    public SortedSet<MIRConnectionPackage> getConnectionPackages()
    {
        return MIRObjectCollections.sortedSet( connectionPackages );
    }


    protected transient MIRObjectCollection<MIRConnectionElement> connectionElements = null;

    public final int getConnectionElementCount()
    {
        // A null collection means no elements, so the count is 0.
        return connectionElements != null ? connectionElements.size() : 0;
    }

    public SortedSet<MIRConnectionElement> getConnectionElements()
    {
        return MIRObjectCollections.sortedSet( connectionElements );
    }


    /** The classifiers that the connection uses outside any package. */
    protected transient MIRObjectCollection<MIRClassifier> connectionClassifiers = null;

    public final int getConnectionClassifierCount()
    {
        return connectionClassifiers != null ? connectionClassifiers.size() : 0;
    }

    public SortedSet<MIRClassifier> getConnectionClassifiers()
    {
        return MIRObjectCollections.sortedSet( connectionClassifiers );
    }

    public final void addConnectionClassifier( MIRClassifier newConnectionClassifier )
    {
        if ( newConnectionClassifier == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "StoreConnection", "ConnectionClassifier" ));
        // These checks run in this order, all before any change. Adding classifier C to connection
        // A twice fails with CANNOT_ADD_TWICE. Adding C to a second connection B fails with
        // ALREADY_LINKED, because C.hasStoreConnection is A.
        if ( connectionClassifiers != null && connectionClassifiers.contains( newConnectionClassifier ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "StoreConnection", "ConnectionClassifier" ));
        if ( newConnectionClassifier.hasStoreConnection != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Classifier", "StoreConnection" ));

        // This is the same lazy creation as getConnectionPackageCollection. The back-link written
        // last is what the ALREADY_LINKED check reads on later calls.
        connectionClassifiers = MIRObjectCollections.get( connectionClassifiers, MIRSdkCollection.Type.OBJECT );
        connectionClassifiers.add( newConnectionClassifier );
        newConnectionClassifier.hasStoreConnection = this;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 416, "StoreConnection", false );

            // The attribute defaults 0 and "" match the fields' initial values, so a fresh object
            // and the meta defaults agree.
            new MIRMetaAttribute( metaClass, (short) 712, "StoreType", "java.lang.Byte", null, Byte.valueOf( (byte) 0 ) );
            new MIRMetaAttribute( metaClass, (short) 713, "SystemType", "java.lang.String", null, "" );
            new MIRMetaAttribute( metaClass, (short) 714, "Stereotype", "java.lang.String", null, "" );
            new MIRMetaAttribute( metaClass, (short) 715, "NativeType", "java.lang.String", null, "" );

            // Only the Model link, held in a single field, is flagged true; the three collection
            // links are false. Each last argument is the id of the opposite link.
            new MIRMetaLink( metaClass, (short) 2208, "Model", true, (byte) 2, (short) 412, (short) 2207 );
            new MIRMetaLink( metaClass, (short) 2247, "ConnectionPackage", false, (byte) 3, (short) 410, (short) 2248 );
            new MIRMetaLink( metaClass, (short) 2249, "ConnectionElement", false, (byte) 3, (short) 411, (short) 2250 );
            new MIRMetaLink( metaClass, (short) 2251, "ConnectionClassifier", false, (byte) 0, (short) 75, (short) 2252 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRStoreConnection.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected boolean _isValidName()
    {
        // The name must also be free among the model's store connections. A connection with no
        // model skips this and goes straight to the inherited checks.
        if ( hasModel != null && !hasModel._allowName( hasModel.storeConnections, this ) )
            return false;

        return super._isValidName();
    }

}
