package MITI.stitching;

import MITI.sdk.MIRLineageOptions;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.Collection;

/**
 * Stitching object base class. Any class can be used for stitching implementation if it extends this class.
 *
 * @param <T> self class
 */
public abstract class StitchingObject<T extends StitchingObject<T>>
{
    /**
     * Caches filled through Stitcher. Null means not yet listed, which differs from an empty
     * collection.
     */
    private Collection<T> children = null;
    private Collection<T> references = null;
    /**
     * Stitcher does not set this; it uses its own abstract getPath.
     */
    private String path = null;

    /**
     * @return object identifier
     */
    public abstract ObjectIdentifier getObjectId();

    /**
     * @return object name
     */
    public abstract String getName();

    /**
     * @return object position
     */
    public abstract int getPosition();

    /**
     * @return object type
     */
    public abstract int getType();

    /**
     * @return true if object is a schema, false else
     */
    public abstract boolean isSchema();

    /**
     * @return true if object is a classifier, false else
     */
    public abstract boolean isClassifier();

    /**
     * @return true if object is a hierarchy, false else
     */
    public abstract boolean isHierarchy();

    /**
     * @return true if object is a feature, false else
     */
    public abstract boolean isFeature();

    /**
     * @param flag flag to test
     * @return true if it has given flag
     */
    protected abstract boolean hasFlag(int flag);

    /**
     * @return true if object is ambiguous, false else
     */
    public boolean isAmbiguous()
    {
        return hasFlag(MIRLineageOptions.AMBIGUOUS);
    }

    /**
     * @return true if object is by position, else false
     */
    public boolean isByPosition()
    {
        return hasFlag(MIRLineageOptions.BY_POSITION);
    }

    /**
     * @return true if object is case sensitive, else false
     */
    public boolean isCaseSensitive()
    {
        return hasFlag(MIRLineageOptions.CASE_SENSITIVE);
    }

    /**
     * @return true if object is a star feature, else false
     */
    public boolean isStar()
    {
        return hasFlag(MIRLineageOptions.STAR);
    }

    /**
     * @return cached children, null if not yet set from listChildren
     */
    public Collection<T> getChildren()
    {
        return children;
    }

    public void setChildren(Collection<T> children)
    {
        this.children = children;
    }

    /**
     * @return cached references, null if not yet set from listReferences
     */
    public Collection<T> getReferences()
    {
        return references;
    }

    public void setReferences(Collection<T> references)
    {
        this.references = references;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }
}
