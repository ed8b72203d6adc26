// Stand-in for Bukkit's FileConfiguration: dotted paths over the nested maps SnakeYAML reads.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {

    Map<String, Object> root = new LinkedHashMap<>();

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            ((List<?>) value).forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }

    public boolean contains(String path) { return get(path) != null; }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        // A null value is stored here; Bukkit's set removes the path instead.
        map.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        // No parent folders are made, unlike Bukkit's save, which creates them.
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml().dump(root, writer);
        }
    }

    /** Map keys as strings: YAML reads keys such as 0: as numbers. */
    @SuppressWarnings("unchecked")
    static Object withStringKeys(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        ((Map<Object, Object>) node).forEach((key, value) -> map.put(String.valueOf(key), withStringKeys(value)));
        return map;
    }
}
