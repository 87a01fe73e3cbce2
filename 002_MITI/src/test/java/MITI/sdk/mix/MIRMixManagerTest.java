package MITI.sdk.mix;

import static org.junit.jupiter.api.Assertions.*;

import MITI.MIRException;
import MITI.messages.MIR.XSER;
import MITI.sdk.*;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.util.log.MIRLogger;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MIRMixManagerTest {

    /** Records nothing, so that expected failures stay quiet. */
    static final MIRLogger QUIET = new MIRLogger(0);

    @TempDir
    Path folder;

    @Test
    void readFileOfASavedModelGivesAnEqualModelThatSharesNoObject() throws Exception {
        MIRStoreModel model = new MIRStoreModel();
        model.setName("Sales");
        model.setSystemType("ORACLE");
        model.setDesignLevel((byte) 2);
        model.setDescription("line 1\nline 2\t\"<&>\" \r\u0001");
        MIRDerivedType integer = new MIRDerivedType();
        integer.setName("INTEGER");
        integer.setDataType("Integer");
        integer.setLength(10);
        model.addType(integer);
        MIRDatabaseSchema schema = new MIRDatabaseSchema();
        schema.setName("dbo");
        model.addDataPackage(schema);
        MIRClass customer = new MIRClass();
        customer.setName("CUSTOMER");
        schema.addNamespaceElement(customer);
        MIRAttribute id = attribute(customer, "ID", 1, integer);
        id.setOptional(false);
        attribute(customer, "NAME", 2, null).setInitialValue("none");
        MIRTestKey key = new MIRTestKey();
        key.setName("PK");
        key.addAssociatedClass(customer);
        key.addAttribute(id);

        MIRStoreContent content = new MIRStoreContent();
        content.setName("SRC");
        MIRDirectoryStructureModel directory = new MIRDirectoryStructureModel();
        directory.addConnectionStoreContent(content);
        content.addModel(model);
        MIRMixManager mix = new MIRMixManager(QUIET, folder.toFile());
        mix.saveModel(content);

        MIRModel copy = new MIRMixManager(QUIET).readFile(mix.getFile(content));
        assertEquals(describe(model), describe(copy));
        assertTrue(Collections.disjoint(objects(model), objects(copy)));
        assertNull(copy.getContent());

        // both ends of each link are back, through the SDK's own accessors
        MIRClass customerCopy = (MIRClass) ((MIRStoreModel) copy).getDataPackage("dbo").getNamespaceElement("CUSTOMER");
        MIRAttribute idCopy = (MIRAttribute) customerCopy.getFeature("ID");
        assertSame(((MIRStoreModel) copy).getDataPackage("dbo"), customerCopy.getParent());
        assertSame(customerCopy, idCopy.getClassifier());
        assertEquals("INTEGER", idCopy.getType().getName());
        assertSame(copy, idCopy.getType().getParent());
        MIRKey keyCopy = null;
        for (MIRObject o : objects(copy))
            if (o instanceof MIRTestKey)
                keyCopy = (MIRKey) o;
        assertSame(customerCopy, keyCopy.getAssociatedClass());
        assertSame(idCopy, keyCopy.getAttribute("ID"));

        // loadModel reads the file once and links the model to its content
        // the directory goes to its own file, without the contents' models
        directory.setImportDate(new MIRDate(1700000000000L));
        mix.saveDirectoryStructure(directory);
        assertEquals(describe(directory), describe(new MIRMixManager(QUIET).readFile(mix.getDirectoryFile())));

        content.removeModel();
        MIRModel loaded = mix.loadModel(content);
        assertSame(loaded, content.getModel());
        assertSame(loaded, mix.loadModel(content));
        assertEquals(describe(model), describe(loaded));
    }

    @Test
    void aJoinReadBackKeepsItsOutputDataSet() throws Exception {
        MIRDiModel model = new MIRDiModel();
        model.setName("M_JOIN");
        MIRJoinTransformation join = new MIRJoinTransformation();
        join.setName("JNR");
        join.addDiModel(model);
        MIRTransformationDataSet[] sets = new MIRTransformationDataSet[3];
        for (int i = 0; i < 3; i++) {
            sets[i] = new MIRTransformationDataSet();
            sets[i].setName(new String[] {"L", "R", "OUT"}[i]);
        }
        join.addLeftTransformationDataSet(sets[0]);
        join.addRightTransformationDataSet(sets[1]);
        join.addOutputTransformationDataSet(sets[2]);
        MIRDiDesignContent content = new MIRDiDesignContent();
        content.setName("M_JOIN");
        content.addModel(model);
        MIRMixManager mix = new MIRMixManager(QUIET, folder.toFile());
        mix.saveModel(content);

        MIRDiModel copy = (MIRDiModel) mix.readFile(mix.getFile(content));
        MIRJoinTransformation joinCopy = (MIRJoinTransformation) copy.getTransformation("JNR");
        assertEquals("OUT", joinCopy.getOutputTransformationDataSet().getName());
        assertEquals("L", joinCopy.getLeftTransformationDataSet().getName());
    }

    @Test
    void aFileWithAnUnknownClassTypeFailsWithTheXserMessage() throws Exception {
        File file = folder.resolve("bad.xml").toFile();
        Files.writeString(file.toPath(), "<?xml version=\"1.1\" encoding=\"UTF-8\"?>\n<Mix>\n<NoSuchClass id=\"1\"/>\n</Mix>\n");
        MIRException e = assertThrows(MIRException.class, () -> new MIRMixManager(QUIET).readFile(file));
        assertEquals(XSER.XML_UNKNOWN_CHILD_CLASS_TYPE.getMessage("3", "NoSuchClass"), e.getMessage());
    }

    private static MIRAttribute attribute(MIRClass owner, String name, int position, MIRType type) {
        MIRAttribute attribute = new MIRAttribute();
        attribute.setName(name);
        attribute.setPosition((short) position);
        owner.addFeature(attribute);
        if (type != null)
            attribute.addType(type);
        return attribute;
    }

    /** The objects of the model (SDK objects compare by identity). */
    private static Set<MIRObject> objects(MIRModel model) throws MIRException {
        Set<MIRObject> result = new HashSet<>();
        model.depthTraversal(new MIR_Object.MIRTraversalOperation() {
            public void pre_process(MIRObject object, boolean isComposite) {
                result.add(object);
            }

            public boolean traverse(MIRObject object) {
                return true;
            }

            public void post_process(MIRObject container) {
            }
        });
        return result;
    }

    /**
     * Each object as its typed path, its attribute values read through the getters, and its links
     * as the typed paths of the targets inside the model.
     */
    private static List<String> describe(MIRModel model) throws Exception {
        Set<MIRObject> inside = objects(model);
        List<String> result = new ArrayList<>();
        for (MIRObject object : inside) {
            StringBuilder line = new StringBuilder(object.getPath(true));
            for (MIRMetaAttribute attribute : object.getMetaClass().getAllAttributes())
                line.append(' ').append(attribute.getName()).append('=')
                    .append(object.getClass().getMethod("get" + attribute.getName()).invoke(object));
            for (MIRMetaLink link : object.getMetaClass().getAllLinks()) {
                List<String> targets = new ArrayList<>();
                for (MIR_Object target : targets(object, link.getFieldName()))
                    if (inside.contains(target))
                        targets.add(((MIRObject) target).getPath(true));
                if (!targets.isEmpty())
                    line.append(' ').append(link.getName()).append("->").append(targets);
            }
            result.add(line.toString());
        }
        Collections.sort(result);
        return result;
    }

    @SuppressWarnings("unchecked")
    private static List<MIR_Object> targets(MIRObject object, String fieldName) throws Exception {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(fieldName)) {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof MIRObjectCollection)
                        return new ArrayList<>(((MIRObjectCollection<MIR_Object>) value).values());
                    return value == null ? List.of() : List.of((MIR_Object) value);
                }
            }
        }
        throw new AssertionError(fieldName);
    }
}
