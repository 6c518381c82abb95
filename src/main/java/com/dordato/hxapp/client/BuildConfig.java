package com.dordato.hxapp.client;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
