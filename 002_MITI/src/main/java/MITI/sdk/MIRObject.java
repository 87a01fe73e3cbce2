package MITI.sdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A named object of a model: its path, its owner chain and its identifiers.
 */
public abstract class MIRObject extends MIR_Object
{

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public short getElementType()
    {
        return 400;
    }

    /**
     * @return the names of the owners, from the topmost one, and of this object, joined by '/'
     */
    public String getPath()
    {
        return getPath( false );
    }

    /**
     * @param withTypes true to give each step as its meta class name and quoted name, e.g.
     *                  "DiModel 'm'/ClassifierMap ''", so that unnamed objects can still be told
     */
    public String getPath( boolean withTypes )
    {
        List<MIRObject> chain = _ownerChain();
        StringBuilder path = new StringBuilder();
        for ( int i = chain.size() - 1; i >= 0; i-- )
        {
            MIRObject step = chain.get( i );
            if ( i < chain.size() - 1 )
                path.append( '/' );
            if ( withTypes )
                path.append( step.getMetaClass().getName() ).append( " '" ).append( step.getName() ).append( '\'' );
            else
                path.append( step.getName() );
        }
        return path.toString();
    }

    /**
     * @return the object id of the model holding this object (or of this model), 0 outside models
     */
    public int getModelId()
    {
        MIRModel model = _model();
        return model != null ? model.getObjectId() : 0;
    }

    /**
     * @return the id of this object, unique in the running program
     */
    public int getObjectId()
    {
        return imvObjectId;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    public static MIRMetaClass staticGetMetaClass()
    {
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( null, (short) 400, "Object", true );

            new MIRMetaAttribute( metaClass, (short) 600, "Name", "java.lang.String", null, "" );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRObject.staticGetMetaClass();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    /** This object and its owners through getParent(), nearest first; stops on a cycle. */
    List<MIRObject> _ownerChain()
    {
        List<MIRObject> chain = new ArrayList<MIRObject>();
        Set<MIRObject> seen = new HashSet<MIRObject>();
        for ( MIRObject step = this; step != null && seen.add( step ); step = step.getParent() )
            chain.add( step );
        return chain;
    }

    /** The nearest model among this object and its owners. */
    MIRModel _model()
    {
        for ( MIRObject step : _ownerChain() )
        {
            if ( step instanceof MIRModel )
                return (MIRModel) step;
        }
        return null;
    }

}
