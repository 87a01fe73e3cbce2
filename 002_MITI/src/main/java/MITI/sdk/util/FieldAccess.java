package MITI.sdk.util;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes the fields of SDK objects that hold their attributes and links. A field is
 * looked up once per class and name.
 */
public final class FieldAccess
{
    private static final Map<String, Field> smvFields = new ConcurrentHashMap<String, Field>();

    private FieldAccess()
    {
    }

    /** The field of the class or of a superclass; the SDK's naming rule gives its name. */
    public static Field field( Class<?> theClass, String theName )
    {
        return smvFields.computeIfAbsent( theClass.getName() + "." + theName, key ->
        {
            for ( Class<?> type = theClass; type != null; type = type.getSuperclass() )
            {
                try
                {
                    Field field = type.getDeclaredField( theName );
                    field.setAccessible( true );
                    return field;
                }
                catch ( NoSuchFieldException e )
                {
                    // look in the superclass
                }
            }
            throw new IllegalStateException( theClass.getName() + " has no field " + theName );
        } );
    }

    public static Object get( Field theField, Object theObject )
    {
        try
        {
            return theField.get( theObject );
        }
        catch ( IllegalAccessException e )
        {
            throw new IllegalStateException( e );
        }
    }

    public static void set( Field theField, Object theObject, Object theValue )
    {
        try
        {
            theField.set( theObject, theValue );
        }
        catch ( IllegalAccessException e )
        {
            throw new IllegalStateException( e );
        }
    }
}
