/*
 * Holds one cached thread pool for the app.
 */
package com.dordato.hxapp.client.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
	/** Shared pool for background work; grows as needed, so long loops do not block others. */
	public static final ExecutorService THREAD_EXECUTOR = Executors.newCachedThreadPool();
}
