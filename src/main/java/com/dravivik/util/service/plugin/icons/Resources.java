/*
 * Holds classpath paths to the service plugin's icon images, each built by joining the package
 * icon directory with a file name.
 */
package com.dravivik.util.service.plugin.icons;

public class Resources
{
	/**
	 * The path begins and ends with a slash, so every constant is a full path from the root that
	 * needs no extra separator.
	 */
	private static final String PATH 				= "/com/dravivik/util/service/plugin/icons/";
	//ImageIcon
	public static final String GRAY_BALL_GIF		= PATH + "gray-ball.gif";
	public static final String GREEN_BALL_GIF		= PATH + "green-ball.gif";
	public static final String PREFERENCES_VIEW_GIF	= PATH + "preferences_view.gif";
	public static final String RED_BALL_GIF			= PATH + "red-ball.gif";
	public static final String REFRESH_NAV_GIF		= PATH + "refresh_nav.gif";
	public static final String REFRESH_UI_GIF		= PATH + "refresh_ui.gif";
	public static final String RUN_EXC_GIF			= PATH + "run_exc.gif";
	/**
	 * The plugin descriptor uses this as the services view's icon.
	 */
	public static final String SERVERS_PNG			= PATH + "servers.png";
	public static final String STOP_TASK_GIF		= PATH + "stop_task.gif";
}
