package MITI.sdk.util;

import MITI.MIRException;
import MITI.sdk.MIRObject;
import MITI.sdk.MIR_Object;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the objects of the given element types (subtypes included) among a root and
 * everything it contains, in depth-first order.
 */
public class ObjectCollector implements MIR_Object.MIRTraversalOperation
{
    private final short[] imvElementTypes;
    private final Set<MIRObject> imvObjects = new LinkedHashSet<MIRObject>();

    public ObjectCollector( short[] elementTypes )
    {
        imvElementTypes = elementTypes.clone();
    }

    /**
     * Adds what it finds to the objects collected so far.
     */
    public void collect( MIR_Object root )
    {
        try
        {
            root.depthTraversal( this );
        }
        catch ( MIRException e )
        {
            // traverse() below throws nothing.
            throw new IllegalStateException( e );
        }
    }

    /**
     * @return a new set of the objects collected, so the model may change while it is iterated
     */
    @SuppressWarnings( "rawtypes" )
    public Set getObjects()
    {
        return new LinkedHashSet<MIRObject>( imvObjects );
    }

    public void pre_process( MIRObject object, boolean isComposite )
    {
        for ( short elementType : imvElementTypes )
        {
            if ( object.isInstanceOf( elementType ) )
            {
                imvObjects.add( object );
                return;
            }
        }
    }

    public boolean traverse( MIRObject object )
    {
        return true;
    }

    public void post_process( MIRObject container )
    {
    }
}
