/*
 * Models a package reached through a store connection, along with the classifiers read or written
 * through it, and keeps both ends of each link in step. The store connection end is set from the
 * connection side, and removeStoreConnection undoes it from here. addClassifier writes the
 * classifier's back reference itself. getParent and _isValidName consult the connection before
 * falling back to the inherited package behaviour. staticGetMetaClass registers the type code and
 * two links during static initialisation.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * A package (schema) of a store connection, grouping the classifiers that the model uses from it.
 */
public class MIRConnectionPackage extends MIRPackage
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRConnectionPackage()
    {
    }

    /**
     * Must stay equal to the code that staticGetMetaClass registers for this class.
     */
    public short getElementType()
    {
        return 410;
    }

    public MIRObject getParent()
    {
        // When the store connection is set, it takes precedence over any parent the inherited
        // package code would report.
        if ( hasStoreConnection != null )
            return hasStoreConnection;

        return super.getParent();
    }

    public int getParentCount()
    {
        // The connection counts as one extra parent: an attached package whose inherited count is
        // 1 reports 2.
        return ( hasStoreConnection != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRStoreConnection.addConnectionPackage. */
    protected transient MIRStoreConnection hasStoreConnection = null;

    public final MIRStoreConnection getStoreConnection()
    {
        return hasStoreConnection;
    }

    /**
     * @return true if the package was detached from its store connection
     */
    public final boolean removeStoreConnection()
    {
        // A package that is already detached gives false rather than an exception, so a repeated
        // call does nothing.
        if ( hasStoreConnection == null )
            return false;

        // The connection's list is reached through hasStoreConnection, so it must be updated
        // before that field is cleared below.
        hasStoreConnection.connectionPackages.remove( this );
        // An emptied list goes back to null, the same state it has before its first add, which
        // getClassifierCount-style null checks expect.
        if ( hasStoreConnection.connectionPackages.isEmpty() )
            hasStoreConnection.connectionPackages = null;
        hasStoreConnection = null;
        return true;
    }


    /** The classifiers (mostly data sets of transformations) read or written through the package. */
    protected transient MIRObjectCollection<MIRClassifier> classifiers = null;

    protected MIRObjectCollection<MIRClassifier> getClassifierCollection()
    {
        classifiers = MIRObjectCollections.get( classifiers, MIRSdkCollection.Type.OBJECT );
        return classifiers;
    }

    /**
     * Data sets of different transformations may share a table name, so names may repeat; a
     * classifier of another package is rejected.
     */
    public final void addClassifier( MIRClassifier newClassifier )
    {
        // The third argument is the classifier itself when it is already in this package, and null
        // otherwise; the contains test is skipped while the list is null.
        _checkAdd( this, newClassifier, classifiers != null && classifiers.contains( newClassifier ) ? newClassifier : null, "ConnectionPackage", "Classifier" );
        // A classifier already linked to any connection package is refused, so each classifier
        // belongs to at most one.
        if ( newClassifier.hasConnectionPackage != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Classifier", "ConnectionPackage" ));

        // Both ends are written only after every check has passed, so a rejected add leaves
        // neither side changed.
        getClassifierCollection().add( newClassifier );
        newClassifier.hasConnectionPackage = this;
    }

    public final int getClassifierCount()
    {
        return classifiers != null ? classifiers.size() : 0;
    }

    public SortedSet<MIRClassifier> getClassifiers()
    {
        return MIRObjectCollections.sortedSet( classifiers );
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        // The null test makes the build run only once, and the parent package meta-class is
        // obtained first so it can be passed in.
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRPackage.staticGetMetaClass(), (short) 410, "ConnectionPackage", false );

            new MIRMetaLink( metaClass, (short) 2248, "StoreConnection", true, (byte) 2, (short) 416, (short) 2247 );
            new MIRMetaLink( metaClass, (short) 2202, "Classifier", false, (byte) 0, (short) 75, (short) 2505 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRConnectionPackage.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected boolean _isValidName()
    {
        // An attached package must also have a name its connection allows among its sibling
        // packages; a detached one faces only the inherited check.
        if ( hasStoreConnection != null && !hasStoreConnection._allowName( hasStoreConnection.connectionPackages, this ) )
            return false;

        return super._isValidName();
    }

}
