/*
 * Binds a list of TShopcarts cart rows to a list view and keeps each item's selected flag and
 * goods count in step with the row's checkbox and plus/minus buttons. A change made in a row is
 * written straight into the shared item list and then reported through
 * GoodsChangedListener.onGoodsChanged, so the host can recount. Delete clicks are handed to
 * deleteItem instead of changing the list here. setEditFlag switches the rows between their normal
 * and edit layouts, and setSelectedAllFlag overwrites all items' flags; both redraw the list.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TShopcarts;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.List;

public class ShopCarAdapter extends BaseAdapter{
    /**
     * The caller's list reference is stored as given, so getListData and the rows' edits work on
     * the same objects the host reads.
     */
    private List<TShopcarts> listData;
    private Context mContext;
    /**
     * 是否选中全部商品
     */
    private boolean selectedAllFlag = false;
    /**
     * 是否是编辑状态  true为编辑状态
     */
    private boolean editFlag = false;

    /**
     * May stay null; each callback below checks for that before calling it.
     */
    private GoodsChangedListener goodsChangedListener;

    public ShopCarAdapter(List<TShopcarts> listData, Context mContext) {
        this.listData = listData;
        this.mContext = mContext;
    }

    public void setGoodsChangedListener(GoodsChangedListener goodsChangedListener) {
        this.goodsChangedListener = goodsChangedListener;
    }

    /**
     * Only getView reads the flag, so the redraw is what applies it to the visible rows.
     */
    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
        notifyDataSetChanged();
    }

    /**
     * Reports the last value given to setSelectedAllFlag; toggling single checkboxes does not
     * change it.
     */
    public boolean isSelectedAllFlag() {
        return selectedAllFlag;
    }

    /**
     * Every item's selected flag is overwritten with this value, and the redraw shows it.
     */
    public void setSelectedAllFlag(boolean selectedAllFlag) {
        this.selectedAllFlag = selectedAllFlag;
        for (TShopcarts t : listData) {
            t.setSelectedFlag(selectedAllFlag);
        }
        notifyDataSetChanged();
    }

    public List<TShopcarts> getListData() {
        return listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows an item only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int location = position;
        final ViewHolder holder;
        // A new row is inflated and its views cached in a ViewHolder tag only when no convertView
        // is given; otherwise the cached holder is reused and every field below is bound again.
        if(null==convertView) {
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_shpping_cart,null);
            holder=new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.goods_image);
            holder.currentPrice = (TextView) convertView.findViewById(R.id.current_price);
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
            holder.numberCount = (TextView) convertView.findViewById(R.id.number_count);
            holder.remindText = (TextView) convertView.findViewById(R.id.remind_text);
            holder.shopGoods = (CheckBox) convertView.findViewById(R.id.shop_goods_item);
            holder.normalState = convertView.findViewById(R.id.normal_state);
            holder.editState = convertView.findViewById(R.id.edit_state);
            holder.buyCount = (TextView) convertView.findViewById(R.id.goods_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind shows the item's own selected flag. The recycled checkbox's old listener is
        // taken off first, so this does not write to the item it was bound to before.
        holder.shopGoods.setOnCheckedChangeListener(null);
        holder.shopGoods.setChecked(listData.get(position).isSelectedFlag());
        // Captured by the button listeners so they read and write the count shown in this
        // particular row.
        final ViewHolder holderRef = holder;

        // The listeners are set again on each bind, replacing those from the row's previous
        // position, so a click changes listData at this bind's location.
        convertView.findViewById(R.id.plus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from the row's text, and it stays 1 if the text can't be
                // parsed. Example: "3" becomes 4, while a shown "0" or a negative number is raised
                // to 1 instead of being incremented.
                int temp = 1;
                try {
                    temp = Integer.parseInt(holderRef.numberCount.getText().toString());
                } catch (Exception e) {

                }
                if (temp < 1) {
                    holderRef.numberCount.setText(1+"");
                    listData.get(location).setGoods_count(1);
                } else {
                    holderRef.numberCount.setText(++temp+"");
                    listData.get(location).setGoods_count(temp);
                }

                if (goodsChangedListener != null) {
                    goodsChangedListener.onGoodsChanged();
                }
            }
        });

        convertView.findViewById(R.id.minus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same parse as the plus button, and the count never goes below 1: "3" becomes 2,
                // while "1" or "0" is set to 1.
                int temp = 1;
                try {
                    temp = Integer.parseInt(holderRef.numberCount.getText().toString());
                } catch (Exception e) {

                }
                if (temp <= 1) {
                    holderRef.numberCount.setText(1+"");
                    listData.get(location).setGoods_count(1);
                } else {
                    holderRef.numberCount.setText(--temp+"");
                    listData.get(location).setGoods_count(temp);
                }

                if (goodsChangedListener != null) {
                    goodsChangedListener.onGoodsChanged();
                }
            }
        });

        // Edit mode shows the edit layout and the remind text and hides the normal layout; normal
        // mode does the reverse.
        if (editFlag) {
            holder.normalState.setVisibility(View.GONE);
            holder.editState.setVisibility(View.VISIBLE);
            holder.remindText.setVisibility(View.VISIBLE);
        } else {
            holder.normalState.setVisibility(View.VISIBLE);
            holder.editState.setVisibility(View.GONE);
            holder.remindText.setVisibility(View.GONE);
            holder.buyCount.setText("x"+listData.get(position).getGoods_count());
        }

        // Attached only after setChecked above, so binding fires nothing; only a user toggle
        // updates the item's flag and calls onGoodsChanged.
        holder.shopGoods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listData.get(location).setSelectedFlag(isChecked);
                if (goodsChangedListener != null) {
                    goodsChangedListener.onGoodsChanged();
                }
            }
        });

        holder.goodsName.setText(listData.get(position).getGoodsName());
        holder.oldPrice.setText("￥"+listData.get(position).getGoodsPrice()+"");
        holder.currentPrice.setText("￥"+listData.get(position).getSoldPrice()+"");
        ImageLoadUtil.loadImage(listData.get(position).getGoodsCoverImg(),holder.imageView);
        // Crosses out the goods price shown beside the sold price.
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
        holder.buyCount.setText("x"+listData.get(position).getGoods_count());
        // numberCount is the text the plus and minus buttons parse, so it holds the plain number
        // without the "x" prefix.
        holder.numberCount.setText(listData.get(position).getGoods_count()+"");

        // The adapter does not remove the item itself; removing it and refreshing the list are
        // left to the listener.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsChangedListener != null) {
                    goodsChangedListener.deleteItem(listData.get(location));
                }
            }
        });
        return convertView;
    }


    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById for them.
     */
    class ViewHolder {
        ImageView imageView;
        TextView currentPrice;
        TextView oldPrice;
        TextView goodsName;
        CheckBox shopGoods;
        TextView numberCount;
        TextView buyCount;
        TextView remindText;

        /**
         * 正常状态显示的布局
         */
        View normalState;
        /**
         * 编辑状态的布局
         */
        View editState;
    }

    /**
     * Implemented by the host: onGoodsChanged follows every count or selection change made in a
     * row, and deleteItem follows every delete click.
     */
    public interface GoodsChangedListener {
        /**
         * 物品发生改变
         */
        void onGoodsChanged();

        /**
         * 请求删除条目
         */
        void deleteItem(TShopcarts item);
    }
}
