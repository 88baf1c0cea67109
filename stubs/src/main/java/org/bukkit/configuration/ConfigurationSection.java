/** Stand-in for the Minecraft server: a section of a configuration; paths go through nested sections by dots. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	private final Map<String, Object> map = new LinkedHashMap<>();

	public ConfigurationSection() {
	}

	/** A section holding read YAML, each nested map a section. */
	public ConfigurationSection(Map<?, ?> data) {
		data.forEach((key, value) -> map.put(String.valueOf(key), value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : value));
	}

	public Set<String> getKeys(boolean deep) {
		// The deep flag is ignored, so nested paths never come back, as Bukkit gives them with
		// true.
		return new LinkedHashSet<>(map.keySet());
	}

	/**
	 * No defaults are consulted, unlike a Bukkit configuration that has a defaults section.
	 */
	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) return map.get(path);
		Object section = map.get(path.substring(0, dot));
		return section instanceof ConfigurationSection ? ((ConfigurationSection) section).get(path.substring(dot + 1)) : null;
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) map.remove(path);
			else map.put(path, value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : value);
			return;
		}
		Object section = map.get(path.substring(0, dot));
		if (!(section instanceof ConfigurationSection)) map.put(path.substring(0, dot), section = new ConfigurationSection());
		((ConfigurationSection) section).set(path.substring(dot + 1), value);
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value != null ? value.toString() : def;
	}

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public long getLong(String path, long def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : def;
	}

	public double getDouble(String path) {
		return getDouble(path, 0);
	}

	public double getDouble(String path, double def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	/** The section as plain maps, for writing. */
	protected Map<String, Object> toMap() {
		Map<String, Object> out = new LinkedHashMap<>();
		map.forEach((key, value) -> out.put(key, value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value));
		return out;
	}
}
