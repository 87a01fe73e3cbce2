package MITI.sdk;

import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

/**
 * A data type: its MIR data type name, length, scale and the type name of its source tool.
 * Features refer to it (MIRFeature.addType writes both ends), and derived types may derive from it.
 */
public class MIRType extends MIRModelObject
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRType()
    {
    }

    public short getElementType()
    {
        return 444;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        if ( source.isInstanceOf( (short) 444 ) )
        {
            MIRType type = (MIRType) source;
            setDataType( type.getDataType() );
            setLength( type.getLength() );
            setScale( type.getScale() );
            setNativeDataType( type.getNativeDataType() );
        }
    }

    /**
     * The store model holding the type comes before any inherited parent.
     */
    public MIRObject getParent()
    {
        if ( hasStoreModel != null )
            return hasStoreModel;

        return super.getParent();
    }

    public int getParentCount()
    {
        return ( hasStoreModel != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aDataType = "";

    public final void setDataType( String aDataType )
    {
        this.aDataType = aDataType == null ? "" : aDataType;
    }

    /**
     * @return the MIR data type name, e.g. "undefined" when it is not known
     */
    public final String getDataType()
    {
        return aDataType;
    }


    protected transient int aLength = 0;

    public final void setLength( int aLength )
    {
        this.aLength = aLength;
    }

    public final int getLength()
    {
        return aLength;
    }


    protected transient int aScale = 0;

    public final void setScale( int aScale )
    {
        this.aScale = aScale;
    }

    public final int getScale()
    {
        return aScale;
    }


    protected transient String aNativeDataType = "";

    public final void setNativeDataType( String aNativeDataType )
    {
        this.aNativeDataType = aNativeDataType == null ? "" : aNativeDataType;
    }

    /**
     * @return the type as its source tool names it
     */
    public final String getNativeDataType()
    {
        return aNativeDataType;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Written by MIRStoreModel.addType. */
    protected transient MIRStoreModel hasStoreModel = null;


    /** The features of this type; null while there is none. */
    protected transient MIRObjectCollection<MIRFeature> features = null;

    protected MIRObjectCollection<MIRFeature> getFeatureCollection()
    {
        features = MIRObjectCollections.get( features, MIRSdkCollection.Type.OBJECT );
        return features;
    }

    /** The arguments of this type (set by the model reader); null while there is none. */
    protected transient MIRObjectCollection<MIRArgument> arguments = null;


    /** The types derived from this one (MIRDerivedType.addDerivedFromConcreteType); null while none. */
    protected transient MIRObjectCollection<MIRDerivedType> derivedTypes = null;

    protected MIRObjectCollection<MIRDerivedType> getDerivedTypeCollection()
    {
        derivedTypes = MIRObjectCollections.get( derivedTypes, MIRSdkCollection.Type.OBJECT );
        return derivedTypes;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 444, "Type", false );

            new MIRMetaAttribute( metaClass, (short) 808, "DataType", "java.lang.String", null, "" );
            new MIRMetaAttribute( metaClass, (short) 809, "Length", "java.lang.Integer", null, Integer.valueOf( 0 ) );
            new MIRMetaAttribute( metaClass, (short) 810, "Scale", "java.lang.Integer", null, Integer.valueOf( 0 ) );
            new MIRMetaAttribute( metaClass, (short) 811, "NativeDataType", "java.lang.String", null, "" );

            new MIRMetaLink( metaClass, (short) 2542, "StoreModel", true, (byte) 2, (short) 2, (short) 2236 );
            new MIRMetaLink( metaClass, (short) 2525, "Feature", false, (byte) 0, (short) 77, (short) 2524 );
            new MIRMetaLink( metaClass, (short) 2536, "Argument", false, (byte) 0, (short) 447, (short) 2535 );
            new MIRMetaLink( metaClass, (short) 2531, "DerivedType", false, (byte) 0, (short) 445, (short) 2530 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRType.staticGetMetaClass();
    }

}
