/*
 * Wraps a GalleryView with a row of dot indicators, both inflated from one layout and added as a
 * full-size child. setAdapter gives the adapter to the gallery and builds one dot per item the
 * adapter reports, with the first dot highlighted. After that, each selection in the gallery
 * highlights the dot at the selected position modulo that item count. This lets gallery positions
 * beyond the real item count map back onto the dots.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.adapter.GalleryAdapter;

public class MyGallery extends RelativeLayout {

	private GalleryView gallery;
	private static final int SCROLL = 1001;
	private boolean mOnTouch = false;
	private int mPosition = 0;
	private boolean mAutoScroll = true;// 是否自动滚动
	private int totalCount=0;
	private LinearLayout dotLayout;

	public MyGallery(Context context) {
		super(context);
		initViews(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}
	
	private void initViews(Context context){
		// The layout is inflated with a null root, so the layout params of its XML root are
		// dropped. The view is then added with explicit MATCH_PARENT params to make it fill this
		// RelativeLayout.
		View view=LayoutInflater.from(context).inflate(R.layout.gallery_layout, null);
		gallery=(GalleryView) view.findViewById(R.id.gallery);
		dotLayout=(LinearLayout) view.findViewById(R.id.dot_layout);
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view,params);
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				for(int i=0;i<dotLayout.getChildCount();i++){
					ImageView dot=(ImageView) dotLayout.getChildAt(i);
					// Maps the gallery position onto a dot index. For example, with 4 items,
					// position 9 gives 9 % 4 = 1, so the second dot is selected.
					if(position%totalCount==i){
						dot.setImageResource(R.drawable.dot_selected);
					}else{
						dot.setImageResource(R.drawable.dot_normal);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	public void setAdapter(GalleryAdapter adapter){
		if(gallery!=null){
			gallery.setAdapter(adapter);
		}
		try {
			dotLayout.removeAllViews();
		} catch (Exception e) {
			
		}
		// The selection listener reads totalCount, so it must be stored before any selection event
		// arrives.
		totalCount=adapter.getTotalCount();
		for(int i=0;i<adapter.getTotalCount();i++){
			ImageView dot=new ImageView(getContext());
			if(i==0){
				dot.setImageResource(R.drawable.dot_selected);
			}else{
				dot.setImageResource(R.drawable.dot_normal);
			}
			// Dots are inserted by index, so dot i lines up with item i.
			dotLayout.addView(dot,i);
		}
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		if(gallery!=null){
			gallery.setOnItemClickListener(onItemClickListener);
		}
	}
}
