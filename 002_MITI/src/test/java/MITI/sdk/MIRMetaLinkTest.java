/*
 * Checks the meta model for consistency. It scans the compiled MIR*.class files in the directory
 * of MIR_Object's code source and maps each MIR_Object subclass's meta class id to its class. Each
 * meta link must then have a target class and a reverse link that points back to it, with a
 * matching kind, and must name a field of a fitting type. Mismatches are collected rather than
 * thrown, so a single run reports all of them at once.
 */
package MITI.sdk;

import static org.junit.jupiter.api.Assertions.*;

import MITI.sdk.collections.MIRObjectCollection;
import java.lang.reflect.Field;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** The model files are written and read through the meta links, so each must pair with its reverse. */
class MIRMetaLinkTest {

    @Test
    void everyMetaLinkPairsWithItsReverseAndNamesARealField() throws Exception {
        Map<Short, Class<?>> classes = new HashMap<>();
        // Treats the code source location as a directory and resolves the package folder inside
        // it.
        Path dir = Path.of(MIR_Object.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("MITI/sdk");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "MIR*.class")) {
            for (Path file : files) {
                Class<?> type = Class.forName("MITI.sdk." + file.getFileName().toString().replace(".class", ""));
                // A non-null return from put means two classes share one meta class id, and the
                // assertion then reports that class's name.
                if (MIR_Object.class.isAssignableFrom(type) && type != MIR_Object.class)
                    assertNull(classes.put(((MIRMetaClass) type.getDeclaredMethod("staticGetMetaClass").invoke(null)).getId(), type), type.getName());
            }
        }
        // Each entry describes one inconsistent link. The final assertEquals prints the whole
        // list.
        List<String> faults = new ArrayList<>();
        for (Class<?> type : classes.values()) {
            MIRMetaClass meta = (MIRMetaClass) type.getDeclaredMethod("staticGetMetaClass").invoke(null);
            Set<Short> ids = new HashSet<>();
            // Link ids must be unique across getAllLinks, which is read as including inherited
            // links; the per-link checks below use getLinks.
            for (MIRMetaLink link : meta.getAllLinks())
                if (!ids.add(link.getId()))
                    faults.add(meta + ": link id " + link.getId() + " twice");
            for (MIRMetaLink link : meta.getLinks()) {
                Class<?> target = classes.get(link.getTargetClassId());
                Field field = field(type, link.getFieldName());
                MIRMetaLink reverse = null;
                // The reverse is looked up among the target meta class's links by the id this link
                // names as its reverse. Without a target class, there is nothing to search.
                if (target != null)
                    for (MIRMetaLink other : MIRMetaClass.get(link.getTargetClassId()).getAllLinks())
                        if (other.getId() == link.getReverseLinkId())
                            reverse = other;
                if (target == null || reverse == null)
                    faults.add(link + ": no target class or reverse link");
                else if (reverse.getReverseLinkId() != link.getId() || reverse.getTargetClassId() != meta.getId()
                        || (link.getKind() == 2) != (reverse.getKind() == MIRMetaLink.COMPOSITION))
                    faults.add(link + " <-> " + reverse);
                else if (field == null || !(link.isToOne() ? field.getType().isAssignableFrom(target) : field.getType() == MIRObjectCollection.class))
                    faults.add(link + ": field " + link.getFieldName());
            }
        }
        assertEquals(List.of(), faults);
    }

    /**
     * Searches the class and then each superclass for a declared field with this name, so
     * inherited fields count. Returns null when none matches.
     */
    private static Field field(Class<?> type, String name) {
        for (Class<?> k = type; k != null; k = k.getSuperclass())
            for (Field field : k.getDeclaredFields())
                if (field.getName().equals(name))
                    return field;
        return null;
    }
}
