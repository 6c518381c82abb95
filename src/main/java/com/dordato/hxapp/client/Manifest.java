/*
 * Exposes the app's custom message permission name as a string constant under a nested permission
 * class.
 */
package com.dordato.hxapp.client;

public final  class Manifest {
	
	
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.dordato.hxapp.client.permission.JPUSH_MESSAGE";
	}
}
