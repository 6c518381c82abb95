/*
 * Shows the shops that sell one product: each row combines a shop's name, price, stock and sold
 * count from its list entry with the product name from the shared shopGoods. Plus and minus
 * buttons edit a per-row count held only in the row's text and copy it into shopGoods. The shop
 * name, cart, buy-now and collect controls pass shopGoods and the row's shop to an OnClickCallBack
 * set after construction. setCoolectionState picks at most one row whose collect label is drawn
 * green on the next rebuild.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.utils.ToastUtil;

import java.util.List;

/**
 * 展示出售同一商品的店铺列表的adapter
 */
public class ShopAdapter extends BaseAdapter {

    private List<TShopGoods> listData;
    /**
     * shopGoods is the single product shown in every row, and listData holds the shops selling it.
     * The buy count is stored on this shared object, so buying now first sets it to the count its
     * own row shows.
     */
    private TShopGoods shopGoods;
    private Context mContext;
    /**
     * coolectionState and coolectionPosition are read in getView; -1 matches no row, so nothing is
     * highlighted until setCoolectionState is called.
     */
    public boolean coolectionState = false;
    public int coolectionPosition = -1;

    private OnClickCallBack onClickCallBack;

    public ShopAdapter(TShopGoods shopGoods, List<TShopGoods> listData, Context mContext) {
        this.shopGoods = shopGoods;
        this.listData = listData;
        this.mContext = mContext;
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final TShopGoods shop = listData.get(position);
        // A new row is inflated on every call, so each row's count and colors start from the
        // layout defaults.
        view = LayoutInflater.from(mContext).inflate(R.layout.goods_info_item_layout, null);
        TextView shopName = (TextView) view.findViewById(R.id.go_business);
        shopName.setText(listData.get(position).getShopName() + "");
        TextView goodsName = (TextView) view.findViewById(R.id.goods_name);
        goodsName.setText(shopGoods.getGoodsName() + "");
        TextView price = (TextView) view.findViewById(R.id.price);
        final TextView collection = (TextView) view.findViewById(R.id.order_status);
        price.setText(listData.get(position).getSoldPrice() + "");
        final TextView goods_left = (TextView) view.findViewById(R.id.goods_left);
        // A null repertory is shown as 0, and the plus and cart handlers later parse this text as
        // the stock limit.
        goods_left.setText((listData.get(position).getRepertory() == null ? 0 : listData.get(position).getRepertory()) + "");
        TextView sold_count = (TextView) view.findViewById(R.id.sold_count);
        sold_count.setText("已售" + listData.get(position).getSoldCount());

        final TextView buy_goods_count = (TextView) view.findViewById(R.id.buy_goods_count);
        //加号按钮
        view.findViewById(R.id.plus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Count text that does not parse leaves temp at 0, so the first tap yields 1. With
                // a count of 3 and a shown stock of 3, temp becomes 4, the toast appears and the
                // count stays 3.
                int temp = 0;
                try {
                    temp = Integer.parseInt(buy_goods_count.getText().toString());
                } catch (Exception e) {
                }
                ++temp;
                if (temp < 1) {
                    temp = 1;
                }
                //库存
                int shownStock = Integer.parseInt(goods_left.getText().toString());
                if (temp > shownStock) {
                    ToastUtil.getInstance().showToast(mContext, "库存不足，不能在加了");
                    return;
                }
                int stock = listData.get(position).getRepertory() == null ? 0 : listData.get(position).getRepertory();
                if (temp > stock) {
                    temp = stock;
                }
                buy_goods_count.setText(temp + "");
                shopGoods.setBuyCount(temp);
            }
        });

        // Tapping the shop name reports the row's shop to onShopClicked.
        view.findViewById(R.id.go_business).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack != null) {
                    onClickCallBack.onShopClicked(shopGoods, shop);
                }
            }
        });

        //减号按钮
        view.findViewById(R.id.minus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below 1: a text of 1 and a text that does not parse both
                // end at 1.
                int temp = 0;
                try {
                    temp = Integer.parseInt(buy_goods_count.getText().toString());
                } catch (Exception e) {
                }
                --temp;
                if (temp < 1) {
                    temp = 1;
                }
                buy_goods_count.setText(temp + "");
                shopGoods.setBuyCount(temp);
            }
        });

        //加入购物车
        view.findViewById(R.id.add_shopping_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is blocked when the shown stock is 0. The toast also shows when no
                // callback is set.
                if (onClickCallBack != null && Integer.parseInt(goods_left.getText().toString()) != 0) {
                    onClickCallBack.addShoppingCart(shopGoods, shop);
                } else {
                    Toast.makeText(mContext, "库存不足哦!亲", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //立即购买
        view.findViewById(R.id.buy_right_now_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the tap is ignored and shopGoods keeps its last buy count.
                if (onClickCallBack != null) {
                    shopGoods.setBuyCount(Integer.parseInt(buy_goods_count.getText().toString()));
                    onClickCallBack.buyRightNow(shopGoods, shop);
                }
            }
        });

        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack != null) {
                    // The row position is passed along, and setCoolectionState later compares
                    // against that same value.
                    onClickCallBack.collectionShop(shopGoods, shop, position);
                }
            }
        });

        // Only the green color is set here; non-matching rows keep the layout's color because each
        // row is inflated fresh.
        if (coolectionState && position == coolectionPosition) {
            collection.setTextColor(mContext.getResources().getColor(R.color.green));
        }
        return view;
    }

    /**
     * Only stores the state: the highlight shows after the list is redrawn, which this method does
     * not trigger.
     */
    public void setCoolectionState(boolean state, int position) {
        this.coolectionState = state;
        coolectionPosition = position;
    }

    /**
     * 点击回调接口
     */
    public interface OnClickCallBack {

        /**
         * Like the other methods, receives the shared product first and the row's shop second;
         * only this one also gets the row position.
         */
        void collectionShop(TShopGoods shopGoods, TShopGoods shop, int position);

        void collectionGoods(TShopGoods shopGoods, TShopGoods shop);

        void addShoppingCart(TShopGoods shopGoods, TShopGoods shop);

        void buyRightNow(TShopGoods shopGoods, TShopGoods shop);

        void onShopClicked(TShopGoods shopGoods, TShopGoods shop);
    }
}
