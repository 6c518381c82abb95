/*
 * Builds a fixed-shape home list for a pinned-section list view: the list's size only sets how
 * many rows appear, and each row's layout is chosen by its position, never by the item stored
 * there. Row 0 is a gallery with a search entry, row 1 holds five category shortcuts, rows 2 and 3
 * are static layouts, row 4 is the pinned header with three type buttons, and every later row uses
 * one generic layout. The adapter is its own click listener, so onClick routes each tapped control
 * by view id either to a new screen or to the type-button toggling.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.ClassifyActivity;
import com.dordato.hxapp.client.activity.main.activity.OrdersSearchActivity;
import com.dordato.hxapp.client.activity.personinfo.adapter.ViewPageAdapter;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.views.MyGallery;
import com.dordato.hxapp.client.views.PinnedSectionListView;

import java.util.LinkedList;

public class PersonalSailMAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter,
		View.OnClickListener {
	private Context context;
	private FragmentManager fm;

	private ViewPageAdapter adapter;
	private ViewPager viewPager = null;
	
	private LinkedList<Object> list;
	
	/**
	 * The list is kept by reference and its contents are only counted, so a list of three entries
	 * shows rows 0 to 2 and no pinned header.
	 */
	public PersonalSailMAdapter(Context context,FragmentManager fm,LinkedList<Object> list) {
		this.context = context;
		this.list = list;
		this.fm = fm;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Two types match getItemViewType: type 0 for the header row and type 1 for all others.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// the row at position 4 is the pinned section header
		return position == 4 ? 0 : 1;
	}

	/**
	 * Only type 0 stays pinned at the top while scrolling, and getItemViewType gives it to row 4
	 * alone.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 0;
	}

	/**
	 * Every call inflates a new row and ignores convertView, so nothing bound earlier is reused.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(position == 0){
				view = LayoutInflater.from(context).inflate(R.layout.personal_sail_graller_layout, null);
				view.findViewById(R.id.search).setOnClickListener(this);
			
			MyGallery gallery = (MyGallery) view.findViewById(R.id.my_gallery);
			GalleryAdapter galleryAdapter = new GalleryAdapter(context, new int[]{
					R.drawable.delete_1, 
					R.drawable.delete_2, 
					R.drawable.delete_3 });
					gallery.setAdapter(galleryAdapter);
		}else if(position == 1){
			view = LayoutInflater.from(context).inflate(R.layout.personal_sail_two_layout, null);
			view.findViewById(R.id.fruit_vegetable).setOnClickListener(this);
			view.findViewById(R.id.poultry_eggs_milk).setOnClickListener(this);
			view.findViewById(R.id.food_grain_oil).setOnClickListener(this);
			view.findViewById(R.id.solid_food).setOnClickListener(this);
			view.findViewById(R.id.drink_and_beer).setOnClickListener(this);
		}else if(position == 2){
			view = LayoutInflater.from(context).inflate(R.layout.personal_sail_three_layout, null);
		}else if(position ==3){
			view = LayoutInflater.from(context).inflate(R.layout.personla_sail_four_layout, null);
		}
		else if(position==4){
				view= LayoutInflater.from(context).inflate(R.layout.personal_sail_six_layout, null);
				view.requestFocus();
				// These fields are overwritten each time row 4 is built, so onClick toggles the
				// buttons of the most recently inflated header.
				button1=(RadioButton) view.findViewById(R.id.ps_type1);
				button2=(RadioButton) view.findViewById(R.id.ps_type2);
				button3=(RadioButton) view.findViewById(R.id.ps_type3);
				if(button1!=null){
					button1.setOnClickListener(this);
				}
				if(button2!=null){
					button2.setOnClickListener(this);
				}
				if(button3!=null){
					button3.setOnClickListener(this);
				}
		}
		else{
			view = LayoutInflater.from(context).inflate(R.layout.adapter_personal_sail_new,null);
		}
		return view;
	}

	public LinkedList<Object> getList() {
		return list;
	}

	/**
	 * Replaces the list without notifying observers, so the displayed row count changes only after
	 * the caller refreshes the list view.
	 */
	public void setList(LinkedList<Object> list) {
		this.list = list;
	}
	
	private RadioButton button1;
	private RadioButton button2;
	private RadioButton button3;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.search:
			context.startActivity(new Intent(context, OrdersSearchActivity.class));
			break;
		// The three type buttons are kept mutually exclusive by hand: the tapped one is checked
		// and the other two are cleared.
		case R.id.ps_type1:
			button1.setChecked(true);
			button2.setChecked(false);
			button3.setChecked(false);
			break;
		case R.id.ps_type2:
			button1.setChecked(false);
			button2.setChecked(true);
			button3.setChecked(false);
			break;
		case R.id.ps_type3:
			button1.setChecked(false);
			button2.setChecked(false);
			button3.setChecked(true);
			break;
		// All five category shortcuts open the same screen with no extras, so the target cannot
		// tell which one was tapped.
		case R.id.fruit_vegetable:
			context.startActivity(new Intent(context, ClassifyActivity.class));
			break;
		case R.id.poultry_eggs_milk:
			context.startActivity(new Intent(context, ClassifyActivity.class));
			break;
		case R.id.food_grain_oil:
			context.startActivity(new Intent(context, ClassifyActivity.class));
			break;
		case R.id.solid_food:
			context.startActivity(new Intent(context, ClassifyActivity.class));
			break;
		case R.id.drink_and_beer:
			context.startActivity(new Intent(context, ClassifyActivity.class));
			break;	
		}
	}
	
}
