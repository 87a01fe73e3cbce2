/*
 * Holds a store model's four copyable attributes and its owned collections of data packages,
 * design packages and types. Each collection is created lazily by its get...Collection helper and
 * is null while empty, so count and lookup methods test for null first. Adding a data package or
 * type validates, appends, then sets the item's hasStoreModel back pointer; removing a data
 * package clears that pointer and drops the collection once it empties. The meta class lists the
 * attributes, with defaults equal to the field initialisers, plus the three links.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * The model of a data store: its data packages (schemas, file directories), its design packages
 * and its data types.
 */
public class MIRStoreModel extends MIRModel
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRStoreModel()
    {
    }

    public MIRStoreModel( MIRStoreModel source )
    {
        // The new model gets whatever setFrom copies: the inherited state plus the four store
        // attributes of source.
        setFrom( source );
    }

    public short getElementType()
    {
        return 2;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        // Uses the same code 2 that getElementType returns, so the attributes are copied only from
        // a store model; any other source contributes only what super.setFrom copies.
        if ( source.isInstanceOf( (short) 2 ) )
        {
            MIRStoreModel model = (MIRStoreModel) source;
            setStoreType( model.getStoreType() );
            setSystemType( model.getSystemType() );
            setSystemCase( model.getSystemCase() );
            setDesignLevel( model.getDesignLevel() );
        }
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    /** 0 relational, 1 dimensional, 2 flat file, 3 namespace, 4 report. */
    protected transient byte aStoreType = 0;

    public final void setStoreType( byte aStoreType )
    {
        this.aStoreType = aStoreType;
    }

    public final byte getStoreType()
    {
        return aStoreType;
    }


    /** The kind of system, e.g. "FILE" or a database. */
    protected transient String aSystemType = "";

    public final void setSystemType( String aSystemType )
    {
        // A null system type is stored as an empty string, the meta attribute default, so
        // getSystemType returns an empty string rather than null after a null is set.
        this.aSystemType = aSystemType == null ? "" : aSystemType;
    }

    public final String getSystemType()
    {
        return aSystemType;
    }


    /** How the store treats the case of names (StitchingOptions.MatchCase types). */
    protected transient byte aSystemCase = 0;

    public final void setSystemCase( byte aSystemCase )
    {
        this.aSystemCase = aSystemCase;
    }

    public final byte getSystemCase()
    {
        return aSystemCase;
    }


    /**
     * Defaults to 0, the same default the DesignLevel meta attribute declares.
     */
    protected transient byte aDesignLevel = 0;

    public final void setDesignLevel( byte aDesignLevel )
    {
        this.aDesignLevel = aDesignLevel;
    }

    public final byte getDesignLevel()
    {
        return aDesignLevel;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRObjectCollection<MIRDataPackage> dataPackages = null;

    protected MIRObjectCollection<MIRDataPackage> getDataPackageCollection()
    {
        // Only addDataPackage goes through this helper; the readers use the raw field so that
        // reading does not allocate.
        dataPackages = MIRObjectCollections.get( dataPackages, MIRSdkCollection.Type.OBJECT );
        return dataPackages;
    }

    /**
     * Rejects a package of another store model and a name already taken here.
     */
    public final void addDataPackage( MIRDataPackage newDataPackage )
    {
        // The current owner is read only after a null test, so a null package reaches _checkChild
        // instead of failing here with a NullPointerException.
        _checkChild( this, dataPackages, newDataPackage, newDataPackage == null ? null : newDataPackage.hasStoreModel, "StoreModel", "DataPackage" );

        getDataPackageCollection().add( newDataPackage );
        // The back pointer is set after the add, so both ends of the link agree; removeDataPackage
        // undoes both.
        newDataPackage.hasStoreModel = this;
    }

    /**
     * @return the data package with the given name, or null
     */
    public final MIRDataPackage getDataPackage( String dataPackageName )
    {
        // With no package ever added the collection is null, and the lookup returns null without
        // creating it.
        return dataPackages != null ? dataPackages.get( dataPackageName ) : null;
    }

    public final int getDataPackageCount()
    {
        return dataPackages != null ? dataPackages.size() : 0;
    }

    public SortedSet<MIRDataPackage> getDataPackages()
    {
        return MIRObjectCollections.sortedSet( dataPackages );
    }

    /**
     * Unlinks the package from this model; the package itself is kept.
     *
     * @return true if the package was in this model
     */
    public final boolean removeDataPackage( MIRDataPackage existingDataPackage )
    {
        // A null argument, a model with no packages, or a package not in this model each return
        // false here without touching any back pointer.
        if ( existingDataPackage == null || dataPackages == null || !dataPackages.remove( existingDataPackage ) )
            return false;

        existingDataPackage.hasStoreModel = null;
        // Dropping the emptied collection restores the null state, e.g. removing the only package
        // leaves dataPackages null and getDataPackageCount at 0; the next add rebuilds it through
        // getDataPackageCollection.
        if ( dataPackages.isEmpty() )
            dataPackages = null;
        return true;
    }


    /** The packages of the design (logical) level, besides the data packages. */
    protected transient MIRObjectCollection<MIRPackage> designPackages = null;

    public final int getDesignPackageCount()
    {
        return designPackages != null ? designPackages.size() : 0;
    }


    protected transient MIRObjectCollection<MIRType> types = null;

    protected MIRObjectCollection<MIRType> getTypeCollection()
    {
        types = MIRObjectCollections.get( types, MIRSdkCollection.Type.OBJECT );
        return types;
    }

    /**
     * Types of one store may share a name, so only a type of another model is rejected.
     */
    public final void addType( MIRType newType )
    {
        // The third argument is the type itself only when this model already holds it, and null
        // otherwise; all checks precede any change, so a rejected type leaves both ends as they
        // were.
        _checkAdd( this, newType, types != null && types.contains( newType ) ? newType : null, "StoreModel", "Type" );
        if ( newType.hasStoreModel != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Type", "StoreModel" ));

        getTypeCollection().add( newType );
        newType.hasStoreModel = this;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModel.staticGetMetaClass(), (short) 2, "StoreModel", false );

            // Each default matches its field initialiser: 0 for the three byte attributes and an
            // empty string for SystemType.
            new MIRMetaAttribute( metaClass, (short) 706, "StoreType", "java.lang.Byte", null, Byte.valueOf( (byte) 0 ) );
            new MIRMetaAttribute( metaClass, (short) 707, "SystemType", "java.lang.String", null, "" );
            new MIRMetaAttribute( metaClass, (short) 708, "SystemCase", "java.lang.Byte", null, Byte.valueOf( (byte) 0 ) );
            new MIRMetaAttribute( metaClass, (short) 709, "DesignLevel", "java.lang.Byte", null, Byte.valueOf( (byte) 0 ) );

            new MIRMetaLink( metaClass, (short) 2232, "DataPackage", false, (byte) 3, (short) 418, (short) 2233 );
            new MIRMetaLink( metaClass, (short) 2234, "DesignPackage", false, (byte) 3, (short) 141, (short) 2235 );
            new MIRMetaLink( metaClass, (short) 2236, "Type", false, (byte) 3, (short) 444, (short) 2542 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRStoreModel.staticGetMetaClass();
    }

}
