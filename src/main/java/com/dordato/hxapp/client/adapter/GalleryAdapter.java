/*
 * Supplies images to a Gallery from either resource ids or URLs, depending on the constructor.
 * getCount reports Integer.MAX_VALUE so the gallery can scroll without end, and getView maps each
 * position back onto the real images with a modulo. getTotalCount gives the real number of images.
 */
package com.dordato.hxapp.client.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

public class GalleryAdapter extends BaseAdapter {
	/** Gallery的容器 */
	private Context mContext;
	/** 图片s */
	private int[] mImageIds = null;
	private String[] imageUrls = null;
	private LayoutInflater mInflater;
	private int width;
	private int count;

	public GalleryAdapter(Context context, int[] ids) {
		mContext = context;
		mImageIds = ids;
		mInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm = mContext.getApplicationContext().getResources()
				.getDisplayMetrics();
		width = dm.widthPixels;
		// count is fixed at construction; a null array throws NullPointerException here, and an
		// empty array later makes the modulo in getView throw ArithmeticException.
		count = mImageIds.length;
	}

	
	public GalleryAdapter(Context mContext, String [] imageUrls){
		this.mContext = mContext;
		this.imageUrls = imageUrls;
		count = imageUrls.length;
		mInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm = mContext.getApplicationContext().getResources()
				.getDisplayMetrics();
		width = dm.widthPixels;
	}
	
	/**
	 * 返回gallery图片的总数量
	 */
	public int getTotalCount() {
		// Real image count, unlike getCount; 0 if neither array is set.
		return mImageIds != null ? mImageIds.length : (imageUrls != null ? imageUrls.length : 0);
	}

	@Override
	public int getCount() {
		// Reports an effectively endless list; getView wraps the position, so images repeat in a
		// cycle.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 4 images, position 10 maps to 10 % 4 = 2, the third image.
		position = position % count;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gallery_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		img.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
		));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each constructor sets only one array, so a null imageUrls means the resource ids are in
		// use.
		if(imageUrls == null )
		    img.setImageResource(mImageIds[position]);
		else
			ImageLoadUtil.loadImage(imageUrls[position], img);
		return img;
	}
}
