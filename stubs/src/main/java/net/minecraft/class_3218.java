// Stand-in for Minecraft's ServerWorld: keeps its entities and its loaded chunks.
package net.minecraft;

import java.util.*;
import java.util.function.Predicate;

public class class_3218 extends class_1937 {
    public final List<class_1297> entities = new ArrayList<>();
    public final Set<class_1923> loadedChunks = new HashSet<>();

    public class_3218(class_5321<class_1937> key) { super(key); }

    public boolean method_8649(class_1297 entity) { return entities.add(entity); }

    public boolean method_8477(class_2338 pos) { return loadedChunks.contains(new class_1923(pos)); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        return method_8333(null, box, e -> type.isInstance(e) && filter.test(type.cast(e))).stream().map(type::cast).toList();
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        // Checks the position only; Minecraft tests each entity's bounding box against the box.
        return entities.stream().filter(e -> e != except && box.contains(e.method_23317(), e.method_23318(), e.method_23321()) && filter.test(e)).toList();
    }
}
