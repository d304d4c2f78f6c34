// Stand-in for Minecraft's DataTracker: keeps the values set and hands them back as entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class class_2945 {
    private final Map<Integer, Object> values = new TreeMap<>();

    public <T> void method_12778(class_2940<T> data, T value) { values.put(data.id(), value); }

    public List<class_7834<?>> method_46357() {
        List<class_7834<?>> entries = new ArrayList<>();
        values.forEach((id, value) -> entries.add(new class_7834<>(id, value)));
        return entries;
    }

    public record class_7834<T>(int id, T value) { }
}
