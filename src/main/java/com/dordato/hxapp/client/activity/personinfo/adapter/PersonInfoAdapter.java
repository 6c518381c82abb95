/*
 * Renders the profile ListView from a list of maps, in which each map's key becomes the row label
 * and its value the row text. The value in the first row's map is also loaded as an image into the
 * head icon. Each getView call inflates a new row without recycling, and setList replaces the held
 * list reference.
 */
package com.dordato.hxapp.client.activity.personinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.LinkedList;
import java.util.Map;

/**
 * 个人中心界面上面ListView的适配器
 */
public class PersonInfoAdapter extends BaseAdapter {
    private LinkedList<Map<String, String>> list;
    private Context context;

    public PersonInfoAdapter(LinkedList<Map<String, String>> list,
                             Context context) {
        this.list = list;
        this.context = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.person_info_item_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.user_head_ico);
        TextView textView = (TextView) view.findViewById(R.id.user_text);
        TextView labelview = (TextView) view.findViewById(R.id.user_label);


        // At position 0, each entry value is loaded into the same ImageView, so with several
        // entries the last one iterated is the one shown. On every other row, the icon is hidden
        // and the text view is made visible.
        if (position == 0) {
            for (Map.Entry<String, String> entry : list.get(position).entrySet()) {
                ImageLoadUtil.loadImage(entry.getValue(),
                        imageView);
            }
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }

        // The label and text are overwritten once per entry, so with more than one entry only the
        // last one iterated remains. On row 0, the text view's visibility is left as the layout
        // defines it.
        for (Map.Entry<String, String> entry : list.get(position).entrySet()) {
            labelview.setText(entry.getKey());
            textView.setText(entry.getValue());
        }

        return view;
    }

    public LinkedList<Map<String, String>> getList() {
        return list;
    }

    public void setList(LinkedList<Map<String, String>> list) {
        this.list = list;
    }


}
