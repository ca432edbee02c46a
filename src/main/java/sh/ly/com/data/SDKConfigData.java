/*
 * Holds string settings copied from a map and offers typed getters that parse the stored text on
 * every call. A missing key gives null from each getter. contains tells a missing key apart from
 * one stored with a null value.
 */
package sh.ly.com.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKConfigData {
	private Map<String, String> configs;
	
	/**
	 * The field has no initializer, so the check passes at construction and the map is made here
	 * for the copying constructor to fill.
	 */
	public SDKConfigData() {
		if(null == configs)
			configs = new HashMap<String, String>();
	}
	public SDKConfigData(Map<String, String> data) {
		this();
		if(null != data) {
			// Entries are copied, so later changes to data are not seen here.
			for(String key : data.keySet()) {
				put(key, data.get(key));
			}
		}
	}
	
	private void put(String key, String value){
		configs.put(key, value);
	}
	
	public boolean contains(String key){
		return configs.containsKey(key);
	}
	
	/**
	 * Any text other than true, ignoring case, parses as false.
	 */
	public Boolean getBoolean(String key) {
		String value = getString(key);
		return (null == value) ? null : Boolean.parseBoolean(value);
	}
	
	/**
	 * The numeric getters, like getBoolean, return null for a missing key and throw
	 * NumberFormatException on unparsable text such as "12a".
	 */
	public Byte getByte(String key) {
		String value = getString(key);
		return (null == value) ? null : Byte.parseByte(value);
	}
	
	public Double getDouble(String key) {
		String value = getString(key);
		return (null == value) ? null : Double.parseDouble(value);
	}

	public Float getFloat(String key) {
		String value = getString(key);
		return (null == value) ? null : Float.parseFloat(value);
	}
	
	public Integer getInt(String key) {
		String value = getString(key);
		return (null == value) ? null : Integer.parseInt(value);
	}

	public Long getLong(String key) {
		String value = getString(key);
		return (null == value) ? null : Long.parseLong(value);
	}
	
	public Short getShort(String key) {
		String value = getString(key);
		return (null == value) ? null : Short.parseShort(value);
	}
	
	public String getString(String key) {
		if(configs.containsKey(key)) {
			return configs.get(key);
		}else {
			return null;
		}
	}
	
	@Override
    public String toString() {
	    StringBuilder b = new StringBuilder();
	    Iterator<String> i = configs.keySet().iterator();
	    while(i.hasNext()) {
	        String key = i.next();
	        b.append(key);
	        b.append("=");
	        b.append(configs.get(key));
	        b.append("\n");
	    }
	    return b.toString();
	}
}
