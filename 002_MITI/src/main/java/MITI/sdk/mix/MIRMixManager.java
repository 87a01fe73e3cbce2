package MITI.sdk.mix;

import MITI.MIRException;
import MITI.messages.MIR.XSER;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRMetaAttribute;
import MITI.sdk.MIRMetaClass;
import MITI.sdk.MIRMetaLink;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIR_Object;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;
import MITI.sdk.util.FieldAccess;
import MITI.util.log.MIRLogger;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Keeps the models of repository contents in files of one folder, and reads and writes any model
 * through the meta classes.
 * <p>A file is XML 1.1, so that control characters in values can be written as references. The
 * root element Mix holds one element per object, the model first, in containment order. An
 * object's element is named after its meta class and has an id plus one XML attribute per meta
 * attribute; its child elements are its links, each named after the role with ref = the target's
 * id. A link is written once, from the end with the smaller link id (or from the only end that
 * holds it), and read back on both ends. Links to objects outside the model (such as its content)
 * are not written.
 * <p>Models are loaded on demand and stay linked to their contents, which is the cache: a content
 * whose model was removed or deleted reads its file again. Callers synchronize on the content.
 */
public class MIRMixManager
{
    private static final String ROOT = "Mix";
    private static final String DIRECTORY_FILE = "DirectoryStructure.xml";

    private final MIRLogger imvLog;
    private final File imvFolder;

    /**
     * A manager without a folder: it reads files through readFile only.
     */
    public MIRMixManager( MIRLogger theLog )
    {
        this( theLog, null );
    }

    /**
     * @param theFolder the folder holding the files of the directory and of its contents
     */
    public MIRMixManager( MIRLogger theLog, File theFolder )
    {
        imvLog = theLog != null ? theLog : MIRLogger.getLogger();
        imvFolder = theFolder;
    }

    /**
     * @return the file of the content's model: its name made safe plus a digest of its typed path,
     *         so that contents of the same name in different places get different files; of the
     *         runtimes of one design that share a name, each later one adds its rank to the path
     */
    public File getFile( MIRContent theContent ) throws MIRException
    {
        String path = theContent.getPath( true );
        if ( theContent instanceof MIRStoreContent && ( (MIRStoreContent) theContent ).getConnectionOfDirectoryStructureModel() != null )
            path += "/connection";
        if ( theContent.getParent() instanceof MIRDiDesignContent )
        {
            long rank = ( (MIRDiDesignContent) theContent.getParent() ).getDiRuntimeContents().headSet( (MIRDiRuntimeContent) theContent )
                .stream().filter( other -> other.getName().equals( theContent.getName() ) ).count();
            if ( rank > 0 )
                path += "/" + rank;
        }
        String name = theContent.getName().replaceAll( "[^A-Za-z0-9._-]", "_" );
        if ( name.length() > 40 )
            name = name.substring( 0, 40 );
        return new File( folder(), name + "_" + digest( path ) + ".xml" );
    }

    /**
     * @return the file of the directory structure model
     */
    public File getDirectoryFile() throws MIRException
    {
        return new File( folder(), DIRECTORY_FILE );
    }

    /**
     * @return the model of the content, read from its file unless the content holds it already
     */
    public MIRModel loadModel( MIRContent theContent ) throws MIRException
    {
        MIRModel model = theContent.getModel();
        if ( model == null )
        {
            model = readFile( getFile( theContent ) );
            theContent.addModel( model );
        }
        return model;
    }

    public void saveModel( MIRContent theContent ) throws MIRException
    {
        write( theContent.getModel(), getFile( theContent ) );
    }

    /**
     * Writes the content's model as saveModel does: a file always holds a whole model.
     */
    public void savePartialModel( MIRContent theContent ) throws MIRException
    {
        saveModel( theContent );
    }

    /**
     * Writes the directory with its folders and contents; the contents' models have their own files.
     */
    public void saveDirectoryStructure( MIRDirectoryStructureModel theDirectory ) throws MIRException
    {
        write( theDirectory, getDirectoryFile() );
    }

    /**
     * @return a new model read from the file, sharing no object with any other model
     */
    public MIRModel readFile( File theFile ) throws MIRException
    {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty( XMLInputFactory.SUPPORT_DTD, Boolean.FALSE );
        factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );

        Map<String, MIR_Object> objects = new HashMap<String, MIR_Object>();
        List<Object[]> links = new ArrayList<Object[]>();
        MIR_Object root = null;
        try ( InputStream in = new BufferedInputStream( new FileInputStream( theFile ) ) )
        {
            XMLStreamReader reader = factory.createXMLStreamReader( in );
            if ( reader.nextTag() != XMLStreamReader.START_ELEMENT || !ROOT.equals( reader.getLocalName() ) )
                throw fail( XSER.NOT_A_MIX_FILE );

            while ( reader.nextTag() == XMLStreamReader.START_ELEMENT )
            {
                String line = String.valueOf( reader.getLocation().getLineNumber() );
                MIR_Object object = create( reader.getLocalName(), line );
                MIRMetaClass metaClass = object.getMetaClass();
                String id = null;
                for ( int i = 0; i < reader.getAttributeCount(); i++ )
                {
                    String name = reader.getAttributeLocalName( i );
                    if ( name.equals( "id" ) )
                        id = reader.getAttributeValue( i );
                    else
                    {
                        // An attribute the meta class does not know is skipped.
                        for ( MIRMetaAttribute attribute : metaClass.getAllAttributes() )
                        {
                            if ( attribute.getName().equals( name ) )
                                setValue( object, attribute, reader.getAttributeValue( i ) );
                        }
                    }
                }
                if ( id == null )
                    throw fail( XSER.OBJECT_IS_MISSING_XMI_ID, metaClass.getName(), object.getName() );
                if ( objects.put( id, object ) != null )
                    throw fail( XSER.INVALID_XMI_ID, theFile.getName(), id );
                if ( root == null )
                    root = object;

                while ( reader.nextTag() == XMLStreamReader.START_ELEMENT )
                {
                    line = String.valueOf( reader.getLocation().getLineNumber() );
                    MIRMetaLink link = findLink( metaClass, reader.getLocalName() );
                    if ( link == null )
                        throw fail( XSER.XML_UNKNOWN_META_LINK, line, reader.getLocalName() );
                    links.add( new Object[] { object, link, reader.getAttributeValue( null, "ref" ) } );
                    if ( reader.nextTag() != XMLStreamReader.END_ELEMENT )
                        throw fail( XSER.NOT_A_MIX_FILE );
                }
            }
        }
        catch ( IOException | XMLStreamException e )
        {
            throw fail( XSER.XML_UNABLE_TO_OPEN_INPUT_FILE, theFile.getPath(), e.getMessage() );
        }

        for ( Object[] entry : links )
        {
            MIR_Object source = (MIR_Object) entry[0];
            MIRMetaLink link = (MIRMetaLink) entry[1];
            MIR_Object target = objects.get( entry[2] );
            if ( target == null )
                throw fail( XSER.UNKNOWN_OBJECT, link.getName(), String.valueOf( entry[2] ) );
            if ( !target.isInstanceOf( link.getTargetClassId() ) )
                throw fail( XSER.OBJECT_TYPE_MISMATCH, target.getMetaClass().getName(), className( link.getTargetClassId() ) );
            setEnd( source, link, target );
            MIRMetaLink reverse = findLink( target.getMetaClass(), link.getReverseLinkId() );
            if ( reverse != null )
                setEnd( target, reverse, source );
        }

        if ( root == null )
            throw fail( XSER.READ_NULL_ROOT );
        if ( !( root instanceof MIRModel ) )
            throw fail( XSER.OBJECT_TYPE_MISMATCH, root.getMetaClass().getName(), "Model" );
        return (MIRModel) root;
    }


//------------------------------------------------------------------------------
// INTERNAL
//------------------------------------------------------------------------------

    private File folder() throws MIRException
    {
        if ( imvFolder == null || ( !imvFolder.isDirectory() && !imvFolder.mkdirs() ) )
            throw fail( XSER.INVALID_DIRECTORY );
        return imvFolder;
    }

    /** Writes the model and everything it contains, through a temporary file. */
    private void write( MIRModel theModel, File theFile ) throws MIRException
    {
        if ( theModel == null )
            throw fail( XSER.WRITE_NULL_ROOT );

        Set<MIRObject> contained = new LinkedHashSet<MIRObject>();
        theModel.depthTraversal( new MIR_Object.MIRTraversalOperation()
        {
            public void pre_process( MIRObject object, boolean isComposite )
            {
                contained.add( object );
            }

            public boolean traverse( MIRObject object )
            {
                return true;
            }

            public void post_process( MIRObject container )
            {
            }
        } );
        Map<MIR_Object, Integer> ids = new HashMap<MIR_Object, Integer>();
        for ( MIRObject object : contained )
            ids.put( object, ids.size() + 1 );

        File temporary = new File( theFile.getPath() + ".tmp" );
        try ( Writer out = new BufferedWriter( new OutputStreamWriter( Files.newOutputStream( temporary.toPath() ), StandardCharsets.UTF_8 ) ) )
        {
            out.write( "<?xml version=\"1.1\" encoding=\"UTF-8\"?>\n<" + ROOT + ">\n" );
            for ( MIRObject object : contained )
            {
                MIRMetaClass metaClass = object.getMetaClass();
                out.write( "<" + metaClass.getName() + " id=\"" + ids.get( object ) + "\"" );
                for ( MIRMetaAttribute attribute : metaClass.getAllAttributes() )
                {
                    Object value = get( object, "a" + attribute.getName() );
                    if ( value instanceof MIRDate )
                        value = ( (MIRDate) value ).getTime();
                    if ( value != null )
                        out.write( " " + attribute.getName() + "=\"" + escape( value.toString() ) + "\"" );
                }
                StringBuilder linkElements = new StringBuilder();
                for ( MIRMetaLink link : metaClass.getAllLinks() )
                {
                    for ( MIR_Object target : targets( get( object, link.getFieldName() ) ) )
                    {
                        Integer id = ids.get( target );
                        MIRMetaLink reverse = findLink( target.getMetaClass(), link.getReverseLinkId() );
                        if ( id != null && ( reverse == null || link.getId() <= reverse.getId()
                            || !targets( get( target, reverse.getFieldName() ) ).contains( object ) ) )
                            linkElements.append( "  <" ).append( link.getName() ).append( " ref=\"" ).append( id ).append( "\"/>\n" );
                    }
                }
                if ( linkElements.length() == 0 )
                    out.write( "/>\n" );
                else
                    out.write( ">\n" + linkElements + "</" + metaClass.getName() + ">\n" );
            }
            out.write( "</" + ROOT + ">\n" );
        }
        catch ( IOException e )
        {
            throw fail( XSER.XML_UNABLE_TO_OPEN_INPUT_FILE, temporary.getPath(), e.getMessage() );
        }
        try
        {
            Files.move( temporary.toPath(), theFile.toPath(), StandardCopyOption.REPLACE_EXISTING );
        }
        catch ( IOException e )
        {
            throw fail( XSER.XML_UNABLE_TO_OPEN_INPUT_FILE, theFile.getPath(), e.getMessage() );
        }
    }

    /** A new object of the concrete class named by its meta class name. */
    private MIR_Object create( String theMetaClassName, String theLine ) throws MIRException
    {
        MIRMetaClass metaClass = MIRMetaClass.get( theMetaClassName );
        if ( metaClass != null && !metaClass.isAbstract() )
        {
            try
            {
                MIR_Object object = (MIR_Object) Class.forName( "MITI.sdk.MIR" + theMetaClassName ).getDeclaredConstructor().newInstance();
                if ( object.getMetaClass() == metaClass )
                    return object;
            }
            catch ( ReflectiveOperationException | ClassCastException e )
            {
                // reported below
            }
        }
        throw fail( XSER.XML_UNKNOWN_CHILD_CLASS_TYPE, theLine, theMetaClassName );
    }

    /** Sets an attribute from its text, converted to the type of the attribute's field. */
    private void setValue( MIR_Object theObject, MIRMetaAttribute theAttribute, String theText ) throws MIRException
    {
        Field field = FieldAccess.field( theObject.getClass(), "a" + theAttribute.getName() );
        Class<?> type = field.getType();
        Object value;
        try
        {
            if ( type == String.class )
                value = theText;
            else if ( type == boolean.class || type == Boolean.class )
                value = Boolean.valueOf( theText );
            else if ( type == byte.class || type == Byte.class )
                value = Byte.valueOf( theText );
            else if ( type == short.class || type == Short.class )
                value = Short.valueOf( theText );
            else if ( type == int.class || type == Integer.class )
                value = Integer.valueOf( theText );
            else if ( type == MIRDate.class )
                value = Long.parseLong( theText ) == MIRDate.NONE.getTime() ? MIRDate.NONE : new MIRDate( Long.parseLong( theText ) );
            else
                throw new NumberFormatException();
        }
        catch ( NumberFormatException e )
        {
            throw fail( XSER.OBJECT_TYPE_MISMATCH, "'" + theText + "'", theAttribute.getType() );
        }
        FieldAccess.set( field, theObject, value );
    }

    /** Links one end: sets the to-one field or adds to the to-many collection. */
    @SuppressWarnings( { "unchecked", "rawtypes" } )
    private void setEnd( MIR_Object theSource, MIRMetaLink theLink, MIR_Object theTarget ) throws MIRException
    {
        Field field = FieldAccess.field( theSource.getClass(), theLink.getFieldName() );
        if ( theLink.isToOne() )
        {
            if ( !field.getType().isInstance( theTarget ) )
                throw fail( XSER.CANNOT_LINK, ( (MIRObject) theSource ).getPath( true ), ( (MIRObject) theTarget ).getPath( true ) );
            FieldAccess.set( field, theSource, theTarget );
        }
        else
        {
            MIRObjectCollection collection = (MIRObjectCollection) FieldAccess.get( field, theSource );
            if ( collection == null )
            {
                collection = MIRObjectCollections.get( null, MIRSdkCollection.Type.OBJECT );
                FieldAccess.set( field, theSource, collection );
            }
            collection.add( theTarget );
        }
    }

    @SuppressWarnings( "unchecked" )
    private static Collection<MIR_Object> targets( Object theValue )
    {
        if ( theValue instanceof MIRObjectCollection )
            return ( (MIRObjectCollection<MIR_Object>) theValue ).values();
        return theValue == null ? List.of() : List.of( (MIR_Object) theValue );
    }

    /** The link of that role name; a subclass's link wins over an ancestor's of the same name. */
    private static MIRMetaLink findLink( MIRMetaClass theMetaClass, String theRole )
    {
        MIRMetaLink result = null;
        for ( MIRMetaLink link : theMetaClass.getAllLinks() )
        {
            if ( link.getName().equals( theRole ) )
                result = link;
        }
        return result;
    }

    private static MIRMetaLink findLink( MIRMetaClass theMetaClass, short theId )
    {
        for ( MIRMetaLink link : theMetaClass.getAllLinks() )
        {
            if ( link.getId() == theId )
                return link;
        }
        return null;
    }

    private static String className( short theId )
    {
        MIRMetaClass metaClass = MIRMetaClass.get( theId );
        return metaClass != null ? metaClass.getName() : String.valueOf( theId );
    }

    private static Object get( Object theObject, String theFieldName )
    {
        return FieldAccess.get( FieldAccess.field( theObject.getClass(), theFieldName ), theObject );
    }

    /**
     * Escapes for an XML 1.1 attribute value: markup characters, and every control or line-end
     * character as a character reference, which a parser neither drops nor normalizes.
     */
    private static String escape( String theText )
    {
        StringBuilder result = new StringBuilder( theText.length() );
        for ( int i = 0; i < theText.length(); i++ )
        {
            char c = theText.charAt( i );
            if ( c == '&' )
                result.append( "&amp;" );
            else if ( c == '<' )
                result.append( "&lt;" );
            else if ( c == '"' )
                result.append( "&quot;" );
            else if ( c < 0x20 || ( c >= 0x7F && c <= 0x9F ) || c == 0x2028 )
                result.append( "&#" ).append( (int) c ).append( ';' );
            else
                result.append( c );
        }
        return result.toString();
    }

    private static String digest( String theText )
    {
        try
        {
            byte[] hash = MessageDigest.getInstance( "SHA-256" ).digest( theText.getBytes( StandardCharsets.UTF_8 ) );
            StringBuilder result = new StringBuilder();
            for ( int i = 0; i < 6; i++ )
                result.append( String.format( "%02x", hash[i] ) );
            return result.toString();
        }
        catch ( NoSuchAlgorithmException e )
        {
            throw new IllegalStateException( e );
        }
    }

    private MIRException fail( XSER.MessageInstance_String_String theMessage, String theFirst, String theSecond )
    {
        theMessage.log( imvLog, theFirst, theSecond );
        return new MIRException( theMessage.getMessage( theFirst, theSecond ) );
    }

    private MIRException fail( XSER.MessageInstance theMessage )
    {
        theMessage.log( imvLog );
        return new MIRException( theMessage.getMessage() );
    }
}
