package MITI.sdk;

import java.time.Instant;

/**
 * A point in time with millisecond precision, or NONE when unset.
 */
public final class MIRDate implements Comparable<MIRDate>
{
    /** The unset date: the default of date attributes and the value stored for null. */
    public static final MIRDate NONE = new MIRDate( Long.MIN_VALUE );

    private final long imvTime;

    /**
     * @param time milliseconds since 1970-01-01T00:00:00Z
     */
    public MIRDate( long time )
    {
        imvTime = time;
    }

    public static MIRDate getCurrentDate()
    {
        return new MIRDate( System.currentTimeMillis() );
    }

    public boolean isNull()
    {
        return imvTime == Long.MIN_VALUE;
    }

    public long getTime()
    {
        return imvTime;
    }

    /**
     * NONE comes before every set date.
     */
    public int compareTo( MIRDate other )
    {
        return Long.compare( imvTime, other.imvTime );
    }

    public boolean equals( Object other )
    {
        return other instanceof MIRDate && ( (MIRDate) other ).imvTime == imvTime;
    }

    public int hashCode()
    {
        return Long.hashCode( imvTime );
    }

    /**
     * @return the ISO-8601 instant, e.g. "2024-01-31T12:00:00Z", or "" for NONE
     */
    public String toString()
    {
        return isNull() ? "" : Instant.ofEpochMilli( imvTime ).toString();
    }
}
