/*
 * Stand-in for the host platform's plug-in base class: the platform calls startup once it has
 * made the plug-in, and shutdown when it shuts down.
 */
package com.dravivik.util;

public class Plugin
{
	protected void startup() {}

	protected void shutdown() {}
}
