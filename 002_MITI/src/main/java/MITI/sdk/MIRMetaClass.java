package MITI.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The description of a MIR class: id, name, parent, attributes and links. Each class builds its
 * meta class once and the meta classes are found by id or name.
 */
public final class MIRMetaClass
{
    private static final Map<Short, MIRMetaClass> smvById = new ConcurrentHashMap<Short, MIRMetaClass>();
    private static final Map<String, MIRMetaClass> smvByName = new ConcurrentHashMap<String, MIRMetaClass>();

    private final MIRMetaClass imvParent;
    private final short imvId;
    private final String imvName;
    private final boolean imvAbstract;
    private final List<MIRMetaAttribute> imvAttributes = new ArrayList<MIRMetaAttribute>();
    private final List<MIRMetaLink> imvLinks = new ArrayList<MIRMetaLink>();

    /**
     * @throws IllegalStateException when another meta class has the same id or name
     */
    public MIRMetaClass( MIRMetaClass parent, short id, String name, boolean isAbstract )
    {
        imvParent = parent;
        imvId = id;
        imvName = name;
        imvAbstract = isAbstract;

        MIRMetaClass other = smvById.putIfAbsent( id, this );
        if ( other == null )
            other = smvByName.putIfAbsent( name, this );
        if ( other != null )
            throw new IllegalStateException( "Meta classes " + other.imvName + " and " + name + " share the id " + id + " or the name" );
    }

    /**
     * @return the meta class with this id, or null when its class has not been loaded
     */
    public static MIRMetaClass get( short id )
    {
        return smvById.get( id );
    }

    /**
     * Loads the class MITI.sdk.MIR + name when needed.
     *
     * @return the meta class with this name, or null
     */
    public static MIRMetaClass get( String name )
    {
        MIRMetaClass metaClass = smvByName.get( name );
        if ( metaClass == null )
        {
            try
            {
                Class.forName( "MITI.sdk.MIR" + name );
            }
            catch ( ClassNotFoundException e )
            {
                return null;
            }
            metaClass = smvByName.get( name );
        }
        return metaClass;
    }

    public MIRMetaClass getParent()
    {
        return imvParent;
    }

    public short getId()
    {
        return imvId;
    }

    public String getName()
    {
        return imvName;
    }

    public boolean isAbstract()
    {
        return imvAbstract;
    }

    /**
     * @return true if this meta class or one of its ancestors has the id
     */
    public boolean isInstanceOf( short id )
    {
        for ( MIRMetaClass metaClass = this; metaClass != null; metaClass = metaClass.imvParent )
        {
            if ( metaClass.imvId == id )
                return true;
        }
        return false;
    }

    /**
     * @return the attributes declared by this class
     */
    public List<MIRMetaAttribute> getAttributes()
    {
        return Collections.unmodifiableList( imvAttributes );
    }

    /**
     * @return the attributes of the ancestors, the topmost first, then those of this class
     */
    public List<MIRMetaAttribute> getAllAttributes()
    {
        List<MIRMetaAttribute> result = imvParent != null ? imvParent.getAllAttributes() : new ArrayList<MIRMetaAttribute>();
        result.addAll( imvAttributes );
        return result;
    }

    /**
     * @return the links declared by this class
     */
    public List<MIRMetaLink> getLinks()
    {
        return Collections.unmodifiableList( imvLinks );
    }

    /**
     * @return the links of the ancestors, the topmost first, then those of this class
     */
    public List<MIRMetaLink> getAllLinks()
    {
        List<MIRMetaLink> result = imvParent != null ? imvParent.getAllLinks() : new ArrayList<MIRMetaLink>();
        result.addAll( imvLinks );
        return result;
    }

    public String toString()
    {
        return imvName;
    }

    void add( MIRMetaAttribute attribute )
    {
        imvAttributes.add( attribute );
    }

    void add( MIRMetaLink link )
    {
        imvLinks.add( link );
    }
}
