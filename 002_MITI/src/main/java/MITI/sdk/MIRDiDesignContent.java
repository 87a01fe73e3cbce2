package MITI.sdk;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;

import java.util.SortedSet;

/**
 * The content of a data integration design. It owns the runtimes built from it and the
 * embeddings by which it calls other designs, and records the runtimes it executes.
 */
public class MIRDiDesignContent extends MIRContent
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public MIRDiDesignContent()
    {
    }

    public short getElementType()
    {
        return 278;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        if ( source.isInstanceOf( (short) 278 ) )
            setExecutable( ( (MIRDiDesignContent) source ).getExecutable() );
    }


//------------------------------------------------------------------------------
// ATTRIBUTES
//------------------------------------------------------------------------------

    /** True for a design that runs on its own (a job, a workflow), not only when called. */
    protected transient boolean aExecutable = false;

    public final void setExecutable( boolean aExecutable )
    {
        this.aExecutable = aExecutable;
    }

    public final boolean getExecutable()
    {
        return aExecutable;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRObjectCollection<MIRDiRuntimeContent> diRuntimeContents = null;

    protected MIRObjectCollection<MIRDiRuntimeContent> getDiRuntimeContentCollection()
    {
        diRuntimeContents = MIRObjectCollections.get( diRuntimeContents, MIRSdkCollection.Type.OBJECT );
        return diRuntimeContents;
    }

    /**
     * Runtimes are told apart by their parameter values, so their names may repeat; a runtime
     * that has an owner is rejected.
     */
    public final void addDiRuntimeContent( MIRDiRuntimeContent newDiRuntimeContent )
    {
        _checkAdd( this, newDiRuntimeContent, diRuntimeContents != null && diRuntimeContents.contains( newDiRuntimeContent ) ? newDiRuntimeContent : null, "DiDesignContent", "DiRuntimeContent" );
        if ( newDiRuntimeContent.getParent() != null )
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "DiRuntimeContent", "DiDesignContent" ));

        getDiRuntimeContentCollection().add( newDiRuntimeContent );
        newDiRuntimeContent.hasDiDesignContent = this;
    }

    public SortedSet<MIRDiRuntimeContent> getDiRuntimeContents()
    {
        return MIRObjectCollections.sortedSet( diRuntimeContents );
    }


    /** The runtimes run when this design is executed, its own and those of what it calls. */
    protected transient MIRObjectCollection<MIRDiRuntimeContent> executedDiRuntimeContents = null;

    protected MIRObjectCollection<MIRDiRuntimeContent> getExecutedDiRuntimeContentCollection()
    {
        executedDiRuntimeContents = MIRObjectCollections.get( executedDiRuntimeContents, MIRSdkCollection.Type.OBJECT );
        return executedDiRuntimeContents;
    }

    /**
     * Many-to-many: each runtime lists the designs that execute it.
     */
    public final void addExecutedDiRuntimeContent( MIRDiRuntimeContent newDiRuntimeContent )
    {
        _checkAdd( this, newDiRuntimeContent, containsExecutedDiRuntimeContent( newDiRuntimeContent ) ? newDiRuntimeContent : null, "DiDesignContent", "ExecutedDiRuntimeContent" );

        getExecutedDiRuntimeContentCollection().add( newDiRuntimeContent );
        newDiRuntimeContent.getExecutedByDiDesignContentCollection().add( this );
    }

    public final boolean containsExecutedDiRuntimeContent( MIRDiRuntimeContent searchDiRuntimeContent )
    {
        return executedDiRuntimeContents != null && executedDiRuntimeContents.contains( searchDiRuntimeContent );
    }


    /** The design whose model defines the parameters of this one. */
    protected transient MIRDiDesignContent hasParameterDiDesignContent = null;

    public final MIRDiDesignContent getParameterDiDesignContent()
    {
        return hasParameterDiDesignContent;
    }

    /** The designs whose parameters this one defines. */
    protected transient MIRObjectCollection<MIRDiDesignContent> parameterOfDiDesignContents = null;


    /** The embeddings of other designs into this one, named by the path of the calling step. */
    protected transient MIRObjectCollection<MIRDiEmbedding> clientOfDiEmbeddings = null;

    public final void addClientOfDiEmbedding( MIRDiEmbedding newDiEmbedding )
    {
        MIRModel._checkChild( this, clientOfDiEmbeddings, newDiEmbedding, newDiEmbedding == null ? null : newDiEmbedding.getParent(), "DiDesignContent", "ClientOfDiEmbedding" );

        clientOfDiEmbeddings = MIRObjectCollections.get( clientOfDiEmbeddings, MIRSdkCollection.Type.OBJECT );
        clientOfDiEmbeddings.add( newDiEmbedding );
        newDiEmbedding.hasClientDiDesignContent = this;
    }

    public SortedSet<MIRDiEmbedding> getClientOfDiEmbeddings()
    {
        return MIRObjectCollections.sortedSet( clientOfDiEmbeddings );
    }

    /** The embeddings of this design into others. */
    protected transient MIRObjectCollection<MIRDiEmbedding> supplierOfDiEmbeddings = null;


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRContent.staticGetMetaClass(), (short) 278, "DiDesignContent", false );

            new MIRMetaAttribute( metaClass, (short) 702, "Executable", "java.lang.Boolean", null, Boolean.FALSE );

            new MIRMetaLink( metaClass, (short) 2222, "DiRuntimeContent", false, (byte) 3, (short) 283, (short) 2223 );
            new MIRMetaLink( metaClass, (short) 2224, "ExecutedDiRuntimeContent", false, (byte) 0, (short) 283, (short) 2225 );
            new MIRMetaLink( metaClass, (short) 2226, "ParameterDiDesignContent", true, (byte) 1, (short) 278, (short) 2227 );
            new MIRMetaLink( metaClass, (short) 2227, "ParameterOfDiDesignContent", false, (byte) 0, (short) 278, (short) 2226 );
            new MIRMetaLink( metaClass, (short) 2228, "ClientOfDiEmbedding", false, (byte) 3, (short) 423, (short) 2229 );
            new MIRMetaLink( metaClass, (short) 2230, "SupplierOfDiEmbedding", false, (byte) 0, (short) 423, (short) 2231 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRDiDesignContent.staticGetMetaClass();
    }

}
