package MITI.stitching;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Result of a stitching run: the links found, in the order they were made, and whether a warning
 * was issued.
 */
public class Stitching
{
    private final List<StitchingLink> links = new ArrayList<StitchingLink>();
    private boolean warnings = false;

    public void addLink(StitchingLink link)
    {
        links.add(link);
    }

    public List<StitchingLink> getLinks()
    {
        return Collections.unmodifiableList(links);
    }

    public void setWarnings()
    {
        warnings = true;
    }

    public boolean hasWarnings()
    {
        return warnings;
    }
}
