/*
 * Loads wcm.properties from the class path once, during class initialization, and answers setting
 * lookups by name from that table; an unknown name gives null.
 */
package com.calbedor.infra.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * 系统配置，读自类路径上的wcm.properties。
 */
public class ConfigConstants {

	private static final Properties PROPERTIES = new Properties();

	static {
		// Static initializers run in text order, so this load finishes before DIR_APPROOT reads
		// its value; a missing resource gives a null stream, which load rejects, so class
		// initialization fails.
		try (InputStream in = ConfigConstants.class.getResourceAsStream("/wcm.properties")) {
			PROPERTIES.load(in);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** 应用根目录，以分隔符结尾 */
	public static final String DIR_APPROOT = getProperty("DIR_APPROOT");

	/** 取wcm.properties中的设置 */
	public static String getProperty(String name) {
		return PROPERTIES.getProperty(name);
	}
}
