package MITI.stitching.generic;

/**
 * What GenericStitcher asks of its objects besides StitchingObject.
 */
public interface GenericStitchingObject
{
    /** @return true for the child to stitch first with the other side's default child */
    boolean isDefault();

    /** @return true if the object stands for another one, found by getResolvedSynonym */
    boolean isSynonym();

    /** @return true if the object is referenced by another feature */
    boolean isReferenced();
}
