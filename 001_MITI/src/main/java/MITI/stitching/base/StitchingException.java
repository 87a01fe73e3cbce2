package MITI.stitching.base;

import MITI.MIRException;

/** A stitching run cannot go on, e.g. the connection is missing or not supported. */
public class StitchingException extends MIRException
{
    public StitchingException(String message)
    {
        super(message);
    }
}
