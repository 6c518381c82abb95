/*
 * Shares one DisplayImageOptions, with memory and disk caching, between the loader configuration
 * and each display call.
 */
package com.dordato.hxapp.client.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Image loading through Universal Image Loader, cached in memory and on disk.
 */
public class ImageLoadUtil {
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * ImageLoader.getInstance().init must be given this configuration before loadImage is called;
	 * displayImage throws if the loader has not been initialised.
	 */
	public static ImageLoaderConfiguration getCustomImageLoaderConfiguration(Context context) {
		return new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(OPTIONS).build();
	}

	public static void loadImage(String url, ImageView imageView) {
		// Loads in the background and sets the image on the view when it is ready.
		ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
	}
}
