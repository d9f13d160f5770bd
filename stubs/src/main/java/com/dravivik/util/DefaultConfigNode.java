/*
 * Stand-in for the host platform's config node: the class that an extension makes, and named
 * child values that configure it.
 */
package com.dravivik.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultConfigNode implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String className;
	private final Map<String, Object> children = new LinkedHashMap<String, Object>();

	public String getClassName() {
		return className;
	}
	public void setClassName(Class c) {
		this.className = c.getName();
	}

	public Object getChildValue(String name) {
		return children.get(name);
	}
	public void addChild(String name, Object value) {
		children.put(name, value);
	}
	/**
	 * The type tells the host how to read the value; the stand-in keeps only the value.
	 */
	public void addChild(String name, Object value, String type) {
		addChild(name, value);
	}
}
