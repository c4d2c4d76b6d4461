// Stand-in for the Bukkit API: the top-level keys of a YAML file.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileConfiguration {

	final Map<?, ?> values;

	public FileConfiguration(Map<?, ?> values) {
		this.values = values == null ? new HashMap<>() : values;
	}

	public boolean contains(String key) {
		// Top-level keys only; Bukkit's configuration also reads dotted paths into nested
		// sections.
		return values.containsKey( key );
	}

	public int getInt(String key) {
		return values.get( key ) instanceof Number n ? n.intValue() : 0;
	}

	public String getString(String key) {
		Object value = values.get( key );
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals( values.get( key ) );
	}

	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<String>();
		if ( values.get( key ) instanceof List<?> items )
			for ( Object item : items )
				list.add( String.valueOf( item ) );
		return list;
	}

}
