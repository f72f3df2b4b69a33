/*
 * Loads config.properties from the classpath root once, at class initialization, and serves its
 * entries by key.
 */
package com.welranix.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
	private static Properties props = new Properties();

	// 从类路径读取 config.properties
	static {
		try (InputStream in = PropertiesUtils.class.getResourceAsStream("/config.properties")) {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getValue(String key) {
		// A key absent from the file gives null.
		return props.getProperty(key);
	}
}
