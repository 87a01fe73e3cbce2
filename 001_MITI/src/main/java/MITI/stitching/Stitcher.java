package MITI.stitching;

import MITI.MIRException;
import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.sdk.MIRLineageOptions;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.mir.StitchingRule;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.base.StitchingOptions.MatchCase;
import MITI.stitching.base.StitchingResult;

import java.util.Collection;

/**
 * Abstract implementation of stitching algorithm with partial reference implementation.
 *
 * @param <T> type of objects to stitch
 */
public abstract class Stitcher<T extends StitchingObject<T>>
{
    private StitchingOptions options;
    private StitchingContext context;
    /**
     * One result per Stitcher: each call to stitch adds links to this same object, and hasWarnings
     * is never reset. A new Stitcher is therefore needed for each run.
     */
    private Stitching stitching = new Stitching();
    private boolean hasWarnings = false;

    public Stitcher(StitchingOptions options)
    {
        this.options = options;
    }

    public StitchingRule getStitchingRule()
    {
        return options.getStitchingRule();
    }

    public short getMatchingRule()
    {
        return options.getMatchingRule();
    }

    public StitchingOptions.MatchCase getMatchCase()
    {
        return options.getMatchCase();
    }

    /**
     * The context must be stored before stitchChildren runs, because printWarning reads it during
     * the walk.
     */
    public Stitching stitch(StitchingContext context, T supplier, T client) throws AuthenticationException, AuthorizationException, MIRException
    {
        this.context = context;
        stitchChildren(supplier, client);
        return stitching;
    }

    protected abstract void stitchChildren(T supplier, T client) throws AuthenticationException, AuthorizationException, MIRException;

    /**
     * Records the pair as a link in the shared result and returns it to the caller.
     */
    protected StitchingLink match(T supplier, T client)
    {
        StitchingLink link = new StitchingLink(supplier, client);
        stitching.addLink(link);
        return link;
    }

    protected abstract Collection<T> listChildren(T parent) throws AuthenticationException, AuthorizationException, MIRException;

    /**
     * Lists children once per object and caches them on it. Only null triggers listing, so an
     * empty collection is cached too, while a null returned by listChildren causes a new listing
     * on the next call.
     */
    protected final Collection<T> getChildren(T parent) throws AuthenticationException, AuthorizationException, MIRException
    {
        Collection<T> children = parent.getChildren();
        if (children == null)
        {
            children = listChildren(parent);
            parent.setChildren(children);
        }
        return children;
    }

    protected abstract Collection<T> listReferences(T parent) throws AuthenticationException, AuthorizationException, MIRException;

    /**
     * Same caching as getChildren, applied to references.
     */
    protected final Collection<T> getReferences(T parent) throws AuthenticationException, AuthorizationException, MIRException
    {
        Collection<T> references = parent.getReferences();
        if (references == null)
        {
            references = listReferences(parent);
            parent.setReferences(references);
        }
        return references;
    }

    protected abstract String getPath(T object) throws AuthenticationException, AuthorizationException, MIRException;

    /**
     * With a DEFAULT option, matching rules 3 and 14 force SENSITIVE, and otherwise the supplier's
     * case sensitive flag (4096) gives SENSITIVE, then the client's. If neither has it the result
     * is INSENSITIVE. Any non-default option is returned unchanged.
     */
    protected StitchingOptions.MatchCase getMatchType(T supplier, T client)
    {
        if (options.getMatchCase() == MatchCase.DEFAULT)
        {
            /* Match case forced to sensitive for these matching rules. */
            if ((options.getMatchingRule() == StitchingResult.MATCHING_RULE_DIMENSIONAL) ||
                (options.getMatchingRule() == StitchingResult.MATCHING_RULE_SUMMARY))
                return MatchCase.SENSITIVE;

            if (supplier.hasFlag(MIRLineageOptions.CASE_SENSITIVE))
                return MatchCase.SENSITIVE;
            else
            {
                if (client.hasFlag(MIRLineageOptions.CASE_SENSITIVE))
                    return MatchCase.SENSITIVE;
                else
                    return MatchCase.INSENSITIVE;
            }
        }
        else
            return options.getMatchCase();
    }

    /**
     * DEFAULT, or any other value, yields false. The supplier name must not be null; a null client
     * name gives false.
     */
    protected boolean matchName(String supplier, String client, MatchCase type)
    {
        if (type == MatchCase.SENSITIVE)
            return supplier.equals(client);
        else if (type == MatchCase.INSENSITIVE)
            return supplier.equalsIgnoreCase(client);
        else
        {
            /* No match if case is not defined. */
            return false;
        }
    }

    /**
     * Print a warning. The first time, a context warning message is displayed then all following messages are normal warnings.
     *
     * @param message warning
     */
    protected void printWarning(String message)
    {
        /* Context is displayed as a warning. */
        if (!hasWarnings)
        {
            // Requires stitch to have set the context; before that, this call throws a
            // NullPointerException. The context line is logged only once per Stitcher.
            STCHU.WRN_CONTEXT.log(context.getSupplierPath(), context.getClientPath(), context.getConnectionName());
            hasWarnings = true;

            stitching.setWarnings();
        }

        /* Interesting context, normal warning. */
        STCHU.WRN_MESSAGE.log(message);
    }
}
