/*
 * Models an operation that holds a semantics text and two one-to-many links, one to classifier
 * maps and one to arguments. Each link is a collection on this side, created only on the first
 * add, plus a hasOperation back-pointer on the child. The add methods check the input, create the
 * collection through MIRObjectCollections.get, add the child, and then set its back-pointer.
 * staticGetMetaClass describes the same attribute and links for generic access by type code.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * An operation of a package: its semantics (the text of its body), its arguments, and the
 * classifier maps that the analysis of that text produces.
 */
public class MIROperation extends MIRNamespaceElement
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIROperation()
    {
    }

    public short getElementType()
    {
        // The same code is tested in setFrom and registered in staticGetMetaClass, so the three
        // must change together.
        return 446;
    }

    public void setFrom( MIR_Object source )
    {
        // Inherited state is copied first. Only semantics is copied after it; the classifier map
        // and argument links are never copied.
        super.setFrom( source );

        if ( source.isInstanceOf( (short) 446 ) )
            setSemantics( ( (MIROperation) source ).getSemantics() );
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient String aSemantics = "";

    public final void setSemantics( String aSemantics )
    {
        // Null is stored as "", so getSemantics never returns null; this matches the "" default
        // declared in the meta attribute.
        this.aSemantics = aSemantics == null ? "" : aSemantics;
    }

    /**
     * @return the text of the operation, e.g. the SQL of a stored procedure
     */
    public final String getSemantics()
    {
        return aSemantics;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    /** Null while the operation has no classifier maps. */
    protected transient MIRObjectCollection<MIRClassifierMap> classifierMaps = null;

    /**
     * A classifier map belongs to at most one operation.
     */
    public final void addClassifierMap( MIRClassifierMap newClassifierMap )
    {
        if ( newClassifierMap == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "Operation", "ClassifierMap" ));
        if ( newClassifierMap._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "Operation", "ClassifierMap" ));
        // Duplicates are found through the child's back-pointer rather than by searching the
        // collection. A map already pointing here is reported as added twice, and one pointing at
        // any other operation as already linked.
        if ( newClassifierMap.hasOperation != null )
        {
            if ( newClassifierMap.hasOperation._equals( this ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "Operation", "ClassifierMap" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "ClassifierMap", "Operation" ));
        }

        // The collection is created only here, so an operation with no maps keeps null.
        classifierMaps = MIRObjectCollections.get( classifierMaps, MIRSdkCollection.Type.OBJECT );
        classifierMaps.add( newClassifierMap );
        // Once the back-pointer is set, any later add of this map to any operation fails at the
        // check above.
        newClassifierMap.hasOperation = this;
    }


    /** Null while the operation has no arguments. */
    protected transient MIRObjectCollection<MIRArgument> arguments = null;

    public SortedSet<MIRArgument> getArguments()
    {
        // Returns a new sorted copy each call, empty when there are no arguments, so changing it
        // does not change the link.
        return MIRObjectCollections.sortedSet( arguments );
    }

    public final void addArgument( MIRArgument newArgument )
    {
        if ( newArgument == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "Operation", "Argument" ));
        if ( arguments != null && arguments.contains( newArgument ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "Operation", "Argument" ));
        // An argument already added here is caught as a duplicate by the contains check above, so
        // this rejects only arguments owned by another operation.
        if ( newArgument.hasOperation != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "Argument", "Operation" ));

        arguments = MIRObjectCollections.get( arguments, MIRSdkCollection.Type.OBJECT );
        arguments.add( newArgument );
        newArgument.hasOperation = this;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    /**
     * Built lazily on the first call; the static field initializer makes that call when the class
     * loads.
     */
    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            // The parent type's meta class is built first and passed in as the parent.
            metaClass = new MIRMetaClass( MIRNamespaceElement.staticGetMetaClass(), (short) 446, "Operation", false );

            new MIRMetaAttribute( metaClass, (short) 812, "Semantics", "java.lang.String", null, "" );

            // The meta attribute and link objects are created for their effect on metaClass and
            // are not stored here.
            new MIRMetaLink( metaClass, (short) 2532, "ClassifierMap", false, (byte) 3, (short) 490, (short) 3166 );
            new MIRMetaLink( metaClass, (short) 2533, "Argument", false, (byte) 3, (short) 447, (short) 2534 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIROperation.staticGetMetaClass();
    }

}
