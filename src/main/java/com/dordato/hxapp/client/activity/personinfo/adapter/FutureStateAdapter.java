/*
 * Supplies a ListView with rows for TFutures items, each showing cover image, name, sell price,
 * sell quantity, purchase time, an on-sale label and an edit button. The list given to the
 * constructor is held by reference, and setList appends to that same list rather than replacing
 * it. As with any BaseAdapter, the ListView only redraws after notifyDataSetChanged. Rows are
 * recycled through a ViewHolder kept in the row's tag. Taps on edit go to the EditFuturesOnclick
 * set through setEditFutures, so that listener must be set before any edit button is tapped.
 */
package com.dordato.hxapp.client.activity.personinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TFutures;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.List;

/**
 * 我的期货界面 期货状态期货列表的适配器
 */
public class FutureStateAdapter extends BaseAdapter {

    private Context context;
    private List<TFutures> list;
    private EditFuturesOnclick editFutures;

    public FutureStateAdapter(List<TFutures> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public List<TFutures> getList() {
        return list;
    }

    /**
     * Adds the items of li to the list already held instead of swapping the reference; if the
     * adapter was built with a null list, li is dropped and the count stays 0.
     */
    public void setList(List<TFutures> li) {
        if (null != list) {
            this.list.addAll(li);
        }

    }

    @Override
    public int getCount() {

        // A null list reports 0 rows, so the ListView then asks for no views.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView offers no recycled view; otherwise the holder
        // saved in the tag is reused, so every field below must be written on each call or a
        // recycled row would keep the previous item's values.
        FutureStateAdapter.ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new FutureStateAdapter.ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.future_state_item_layout, null);

            viewHolder.imageUrl = (ImageView) convertView
                    .findViewById(R.id.imageUrl);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.edit = (TextView) convertView.findViewById(R.id.edit);
            viewHolder.prodName = (TextView) convertView
                    .findViewById(R.id.prodName);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num);
            viewHolder.sold_state = (TextView) convertView
                    .findViewById(R.id.sold_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FutureStateAdapter.ViewHolder) convertView.getTag();
        }
        // Declared final so the anonymous click listener below can capture this row's item.
        final TFutures tc = (TFutures) getItem(position);
        if (null != tc) {

            ImageLoadUtil.loadImage(tc.getFutruesCoverImg(),
                    viewHolder.imageUrl);
            viewHolder.prodName.setText(tc.getFutruesName());
            // String concatenation turns a null price into the text "￥null".
            viewHolder.price.setText("￥" + tc.getSellPrice());
            // The null checks short-circuit before the Integer comparison with 1. A row counts as
            // on sale only when quantity, price and isSell are all present and isSell is 1; for
            // example, isSell 0 or a null price gives 未出售 in grey.
            if (tc.getSellQuantity() == null || tc.getSellPrice() == null
                    || tc.getIsSell() == null ||
                    tc.getIsSell() != 1) {
                viewHolder.sold_state.setText("未出售");
                // The colour is set in both branches so a recycled row never keeps the other
                // state's colour.
                viewHolder.sold_state.setTextColor(Color
                        .parseColor("#888888"));
            } else {
                viewHolder.sold_state.setText("出售中");
                viewHolder.sold_state.setTextColor(Color.parseColor("#000000"));
            }

            viewHolder.num.setText("X" + tc.getSellQuantity());
            viewHolder.date.setText(tc.getPurchaseTime());
            // A fresh listener is attached on every bind so a recycled row's edit button reports
            // the item shown now, not the one the row was first built for.
            viewHolder.edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    editFutures.editClick(tc);
                }
            });

        }
        return convertView;
    }

    /**
     * Caches the child views so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        ImageView imageUrl;
        TextView prodName, sold_state, price, num, date, edit;
    }

    public FutureStateAdapter.EditFuturesOnclick getEditFutures() {
        return editFutures;
    }

    public void setEditFutures(EditFuturesOnclick editFutures) {
        this.editFutures = editFutures;
    }

    /**
     * Callback through which the hosting screen receives the item whose edit button was tapped.
     */
    public interface EditFuturesOnclick {
        void editClick(TFutures tf);
    }
}
