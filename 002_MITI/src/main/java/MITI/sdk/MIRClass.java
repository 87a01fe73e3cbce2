/*
 * Models a class of a store model. It adds a CppPersistent flag to the classifier and holds the
 * key and index collections that other types fill. setFrom copies the inherited attributes through
 * MIRClassifier.setFrom, then the flag. The meta class lists the flag as a meta attribute with a
 * false default and the two collections as links.
 */
package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * A class of a store model, holding attributes; it owns its keys and indexes (MIRKey and MIRIndex
 * addAssociatedClass write both ends).
 */
public class MIRClass extends MIRClassifier
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRClass()
    {
    }

    public short getElementType()
    {
        // Matches the id given to the meta class and the one tested in setFrom; all three must
        // agree.
        return 13;
    }

    public void setFrom( MIR_Object source )
    {
        // Inherited attributes, such as the native type and lineage options, are copied first.
        super.setFrom( source );

        // Only a class source carries the flag, and the cast relies on this test; from any other
        // classifier the flag keeps its current value.
        if ( source.isInstanceOf( (short) 13 ) )
            setCppPersistent( ( (MIRClass) source ).getCppPersistent() );
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient boolean aCppPersistent = false;

    public final void setCppPersistent( boolean aCppPersistent )
    {
        this.aCppPersistent = aCppPersistent;
    }

    /**
     * @return true if the instances of the class are stored
     */
    public final boolean getCppPersistent()
    {
        return aCppPersistent;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Null while the class has no keys. */
    protected transient MIRObjectCollection<MIRKey> keys = null;

    /**
     * Lazy: created on first call and kept, so the field stays null for a class with no keys.
     */
    protected MIRObjectCollection<MIRKey> getKeyCollection()
    {
        keys = MIRObjectCollections.get( keys, MIRSdkCollection.Type.OBJECT );
        return keys;
    }


    /** Null while the class has no indexes. */
    protected transient MIRObjectCollection<MIRIndex> indexes = null;

    /**
     * Same lazy creation as getKeyCollection, for indexes.
     */
    protected MIRObjectCollection<MIRIndex> getIndexCollection()
    {
        indexes = MIRObjectCollections.get( indexes, MIRSdkCollection.Type.OBJECT );
        return indexes;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRClassifier.staticGetMetaClass(), (short) 13, "Class", false );

            // The Boolean.FALSE default mirrors the field's initial false.
            new MIRMetaAttribute( metaClass, (short) 802, "CppPersistent", "java.lang.Boolean", null, Boolean.FALSE );

            // Both links hold collections, hence the false flag.
            new MIRMetaLink( metaClass, (short) 54, "Key", false, (byte) 3, (short) 20, (short) 155 );
            new MIRMetaLink( metaClass, (short) 48, "Index", false, (byte) 3, (short) 51, (short) 143 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRClass.staticGetMetaClass();
    }

}
