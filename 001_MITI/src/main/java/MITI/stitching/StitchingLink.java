package MITI.stitching;

/**
 * A pair of stitched objects. The in-memory stitchers pass the connection-side object as source
 * and the store-side object as target.
 */
public class StitchingLink
{
    private final StitchingObject<?> source;
    private final StitchingObject<?> target;

    public StitchingLink(StitchingObject<?> source, StitchingObject<?> target)
    {
        this.source = source;
        this.target = target;
    }

    public StitchingObject<?> getSource()
    {
        return source;
    }

    public StitchingObject<?> getTarget()
    {
        return target;
    }
}
