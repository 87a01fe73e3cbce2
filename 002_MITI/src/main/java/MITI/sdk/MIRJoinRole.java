/*
 * Models one role of a join: a Left flag, a multiplicity string, and single links to a classifier
 * and to the join that owns the role. Each add method validates the argument, stores the link on
 * this side and then registers this role in the partner's collection. Each remove method undoes
 * both sides and drops the partner's collection once it becomes empty. The owning join is reported
 * as parent ahead of any superclass parent, and renaming first re-keys this role in both partners'
 * collections. A lazily built static meta-class describes the same attributes and links, with
 * defaults matching the fields.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

public class MIRJoinRole extends MIRModelObject
{

//------------------------------------------------------------------------------
// CONSTRUCTION
//------------------------------------------------------------------------------

    /**
     * Instantiates a MIRJoinRole object.
     */
    public MIRJoinRole()
    {
    }

    /**
     * Instantiates a MIRJoinRole object from a source object.
     */
    public MIRJoinRole( MIRJoinRole source )
    {
        // setFrom below copies only Left and Multiplicity at this level, so a copy made here or
        // through clone carries no classifier or join link set by this class.
        setFrom( source );
    }

//------------------------------------------------------------------------------
// GENERAL
//------------------------------------------------------------------------------

    public Object clone()
    {
        return new MIRJoinRole( this );
    }

    public short getElementType()
    {
        return 93;
    }

    public void setFrom( MIR_Object source )
    {
        super.setFrom( source );

        // 93 is the same code returned by getElementType and registered for the meta-class, so
        // Left and Multiplicity are copied only from another join role; any other source gets just
        // the superclass copy.
        if ( source.isInstanceOf( (short) 93 ) )
        {
            setLeft( ( (MIRJoinRole) source ).getLeft() );
            setMultiplicity( ( (MIRJoinRole) source ).getMultiplicity() );
        }
    }

    public MIRObject getParent()
    {
        // The owning join takes priority over whatever the superclass reports as parent.
        if ( hasJoin != null )
            return hasJoin;

        return super.getParent();
    }

    public int getParentCount()
    {
        // Counts a linked join as one extra parent; for example, a linked join and no superclass
        // parent give 1 + 0 = 1.
        return ( hasJoin != null ? 1 : 0 ) + super.getParentCount();
    }


//------------------------------------------------------------------------------
// MIR ATTRIBUTES
//------------------------------------------------------------------------------

    protected transient boolean aLeft = true;

    public final void setLeft( boolean aLeft )
    {
        this.aLeft = aLeft;
    }

    /**
     * @return if the parent is on the left of the Join
     */
    public final boolean getLeft()
    {
        return aLeft;
    }


    /**
     * Kept as text; setMultiplicity never stores null, and both its null case and this initial
     * value are "0", the same default the Multiplicity meta-attribute declares.
     */
    protected transient String aMultiplicity = "0";

    public final void setMultiplicity( String aMultiplicity )
    {
        if ( aMultiplicity == null )
            this.aMultiplicity = "0";
        else
            this.aMultiplicity = aMultiplicity;
    }

    /**
     * @return the String representation of the multiplicity
     */
    public final String getMultiplicity()
    {
        return aMultiplicity;
    }


//------------------------------------------------------------------------------
// MIR ASSOCIATIONS
//------------------------------------------------------------------------------

    protected transient MIRClassifier hasClassifier = null;

    public final void addClassifier( MIRClassifier hasClassifier )
    {
        if ( hasClassifier == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "JoinRole", "Classifier" ));
        // Rejects an argument that is this very object, so a role cannot link to itself.
        if ( hasClassifier._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "JoinRole", "Classifier" ));

        // The link is single-valued: re-adding the same classifier is reported as a duplicate, any
        // other classifier as an existing link, so removeClassifier must be called before
        // relinking.
        if ( this.hasClassifier != null )
        {
            if ( this.hasClassifier._equals( hasClassifier ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "JoinRole", "Classifier" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "JoinRole", "Classifier" ));
        }

        this.hasClassifier = hasClassifier;

        // Mirrors the link on the classifier side only after this side is set, keeping both ends
        // consistent.
        hasClassifier.getAssociatedJoinRoleCollection().add( this );
    }

    /**
     * @return the associated Classifier
     */
    public final MIRClassifier getClassifier()
    {
        return hasClassifier;
    }

    /**
     * @return true if the association was properly removed
     */
    public final boolean removeClassifier()
    {
        if ( hasClassifier != null )
        {
            hasClassifier.associatedJoinRoles.remove( this );
            // Drops the classifier's collection once its last role is removed, so an empty
            // collection is not kept.
            if ( hasClassifier.associatedJoinRoles.isEmpty() )
                hasClassifier.associatedJoinRoles = null;

            hasClassifier = null;

            return true;
        }

        return false;
    }


    /**
     * Owning join; when set it is also what getParent returns and what getParentCount counts.
     */
    protected transient MIRJoin hasJoin = null;

    public final void addJoin( MIRJoin hasJoin )
    {
        if ( hasJoin == null )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_NULL.getMessage( "JoinRole", "Join" ));
        if ( hasJoin._equals( this ) )
            throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_SELF.getMessage( "JoinRole", "Join" ));

        if ( this.hasJoin != null )
        {
            if ( this.hasJoin._equals( hasJoin ) )
                throw new IllegalArgumentException( MIRSDK.CANNOT_ADD_TWICE.getMessage( "JoinRole", "Join" ));
            throw new IllegalArgumentException( MIRSDK.ALREADY_LINKED.getMessage( "JoinRole", "Join" ));
        }

        this.hasJoin = hasJoin;

        // Registers this role in the join's role collection, the same collection that removeJoin
        // and _rename later update.
        hasJoin.getJoinRoleCollection().add( this );
    }

    /**
     * @return the associated Join
     */
    public final MIRJoin getJoin()
    {
        return hasJoin;
    }

    /**
     * @return true if the association was properly removed
     */
    public final boolean removeJoin()
    {
        if ( hasJoin != null )
        {
            hasJoin.joinRoles.remove( this );
            if ( hasJoin.joinRoles.isEmpty() )
                hasJoin.joinRoles = null;

            hasJoin = null;

            return true;
        }

        return false;
    }


//------------------------------------------------------------------------------
// META-OBJECT
//------------------------------------------------------------------------------

    private static MIRMetaClass metaClass = staticGetMetaClass();

    /**
     * Initializes a meta-class for MIRJoinRole.
     *
     * @return the meta-class
     */
    public static MIRMetaClass staticGetMetaClass()
    {
        // The null check makes later calls reuse the instance built by the static field
        // initialiser; the parent meta-class from MIRModelObject is obtained first.
        if ( metaClass == null )
        {
            metaClass = new MIRMetaClass( MIRModelObject.staticGetMetaClass(), (short) 93, "JoinRole", false );

            // These defaults must stay in step with the field initialisers: Multiplicity "0" and
            // Left true.
            new MIRMetaAttribute( metaClass, (short) 87, "Multiplicity", "java.lang.String", null, "0" );
            new MIRMetaAttribute( metaClass, (short) 86, "Left", "java.lang.Boolean", null, new Boolean(true) );

            new MIRMetaLink( metaClass, (short) 152, "Classifier", true, (byte) 1, (short) 75, (short) 67 );
            new MIRMetaLink( metaClass, (short) 151, "Join", true, (byte) 2, (short) 92, (short) 148 );
        }

        return metaClass;
    }

    public MIRMetaClass getMetaClass()
    {
        return MIRJoinRole.staticGetMetaClass();
    }

//-------------------------------------------------------------------------------
// UTILITIES
//-------------------------------------------------------------------------------

    public String getFullName()
    {
        // Joins the classifier name and the role name with "_as_" only when both are present; for
        // example, classifier "Customer" and role "buyer" give "Customer_as_buyer", no classifier
        // gives "buyer", and an empty role name gives "Customer".
        StringBuffer sb = new StringBuffer(50);
        MIRClassifier classifier = getClassifier();
        if (classifier != null)
            sb.append(classifier.getName());
        if (classifier != null && getName().length() > 0)
            sb.append("_as_");
        if (getName().length() > 0)
            sb.append(getName());
        return sb.toString();
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    protected void _rename( String newName )
    {
        // The partner collections are re-keyed before super._rename runs, so they are updated
        // while this role still carries its old name.
        if ( hasClassifier != null )
            hasClassifier.associatedJoinRoles.rename( this, newName );

        if ( hasJoin != null )
            hasJoin.joinRoles.rename( this, newName );

        super._rename( newName );
    }

}
