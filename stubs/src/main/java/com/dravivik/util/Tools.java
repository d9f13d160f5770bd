/*
 * Stand-in for the host platform's tools: only the window placement that the plug-in calls.
 */
package com.dravivik.util;

import java.awt.Component;
import java.awt.Window;

public class Tools
{
	/**
	 * Centres the window over the component.
	 */
	public static void centerWindow(Component component, Window window) {
		window.setLocationRelativeTo(component);
	}
}
