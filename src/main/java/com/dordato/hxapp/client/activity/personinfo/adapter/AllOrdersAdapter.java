/*
 * Drives an expandable list in which each group is one order and each child is one goods line of
 * that order. getGroupView turns an order's payment state, order state and delivery state into a
 * Chinese status label, shown next to the shop name and serial number. getChildView binds the
 * goods line. Every child row of an order also gets the order total and three action panels whose
 * visibility follows the same states. Their click listeners come from the OrderIdCallBack given to
 * the four-argument constructor. The adapter reads straight from the list it holds, so after
 * setmList the next bind shows the new list.
 */
package com.dordato.hxapp.client.activity.personinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.fragment.PendingPaymentOrderFragment;
import com.dordato.hxapp.client.activity.personinfo.view.GoReviewOrderView;
import com.dordato.hxapp.client.activity.personinfo.view.PayOrDeletOrderView;
import com.dordato.hxapp.client.activity.personinfo.view.RemindOrReturnOrderView;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.bean.TOrderGoods;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.LinkedList;
import java.util.List;

public class AllOrdersAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Orders are held by reference, not copied; a null list yields zero groups and zero children.
     */
    private List<TOrder> mList;
    /**
     * When true, the pay and delete buttons of each child row get listeners from back; the
     * two-argument constructor leaves it false.
     */
    private boolean ispayed = false;
    /**
     * Source of every click listener attached in getChildView, each built for a given panel view
     * and group position.
     */
    private PendingPaymentOrderFragment.OrderIdCallBack back;
    private RadioGroup orderGroup;
    private LinkedList<Integer> currentPos = new LinkedList<Integer>();

    /**
     * Used where rows need no pay or delete listeners, since ispayed stays false and back stays
     * null.
     */
    public AllOrdersAdapter(Context context, List<TOrder> list) {
        mContext = context;
        mList = list;
    }

    public AllOrdersAdapter(Context context, List<TOrder> list, boolean isPayed, PendingPaymentOrderFragment.OrderIdCallBack back) {
        mContext = context;
        mList = list;
        this.ispayed = isPayed;
        this.back = back;
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the goods of the order, giving 0 when either the order list or that order's goods
        // list is null.
        return mList == null ? 0 : (mList.get(groupPosition).getOrderGoods()==null?0:mList.get(groupPosition).getOrderGoods().size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList == null ? null : mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList == null ? null : (mList.get(groupPosition).getOrderGoods() == null ? 0 : mList.get(groupPosition).getOrderGoods().get(childPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are group positions, and child ids are child positions within their group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        currentPos.add(groupPosition,groupPosition);
        GroupViewHolder groupViewHolder = null;
        // New header rows are inflated once and their views cached in a GroupViewHolder stored as
        // the tag; recycled rows reuse that holder.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView =
                    ((LayoutInflater) mContext.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            R.layout.all_order_group, null);
            groupViewHolder.shopName = (TextView) convertView.findViewById(R.id.shopName);
            groupViewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            groupViewHolder.orderId = (TextView) convertView.findViewById(R.id.orderId);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        TOrder to = mList.get(groupPosition);
        // Header texts are written only when the order has a payment state.
        if (to.getPaymentState() != null && to != null) {
            groupViewHolder.shopName.setText(to.getShopName());
            // The default label means "abnormal state" and is kept when no branch below matches,
            // e.g. payment state 3, or payment state 2 with an order state outside -1 to 6.
            String status = "状态异常";
            // Payment states 0 and 1 both read as awaiting payment, unless the order state is -1,
            // which reads as cancelled.
            if (to.getPaymentState() == 0 || to.getPaymentState() == 1) {
                status = "待付款";
                if (to.getOrderState() == -1) {
                    status = "已取消";
                }
            } else if (to.getPaymentState() == 2) {
                if (to.getOrderState() == 1) {
                    if (to.getDeliveryState()==1) {
                        status = "配送中";
                    } else {
                        status = "已配货";
                    }
                } else if (to.getOrderState() == 2) {
                    status = "缺货";
                } else if (to.getOrderState() == 3) {
                    status = "配送中";
                } else if (to.getOrderState() == 4) {
                    status = "待评价";
                } else if (to.getOrderState() == 5) {
                    status = "已完成";
                } else if (to.getOrderState() == 0) {
                    status = "已付款";
                } else if (to.getOrderState() == -1) {
                    status = "已取消";
                } else if (to.getOrderState() == 6) {
                    status = "已退款";
                }
            }
            groupViewHolder.order_status.setText(status);
            // The header reads "order number:" followed by the serial number.
            groupViewHolder.orderId.setText("订单号：" + to.getOrderSerialNumber());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;

        // Only the goods-line views go into ChildViewHolder; the total and the three panels are
        // looked up by id on both paths, so the new-row and recycled-row branches repeat the same
        // binding.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.all_orders_item_layout, null);
            PayOrDeletOrderView isPayedView = (PayOrDeletOrderView) convertView.findViewById(R.id.isPayed);
            RemindOrReturnOrderView remindOrReturnOrderView = (RemindOrReturnOrderView) convertView.findViewById(R.id.reminOrReturn);
            GoReviewOrderView goReview = (GoReviewOrderView) convertView.findViewById(R.id.goReview);
            TextView totalPrice = (TextView) convertView.findViewById(R.id.total_price);
            TOrder to = mList.get(groupPosition);
            // The order total ("total price:") sits in every child row, so an order with three
            // goods shows it three times.
            totalPrice.setText("总价：" + to.getOrderTotal());
            // Pay and delete both receive the same listener from back, which is told the panel
            // view and the group position.
            if (ispayed) {
                isPayedView.setPayListener(groupPosition, back.getOnClickListener(isPayedView, groupPosition));
                isPayedView.setDeleteListener(groupPosition, back.getOnClickListener(isPayedView, groupPosition));
            }
            // The pay/delete panel appears only for unpaid orders (payment state 0 or 1); for
            // order state -1 only the go_pay_it button is made invisible, keeping its space.
            if (to.getPaymentState() == 0 || to.getPaymentState() == 1) {
                isPayedView.setVisibility(View.VISIBLE);
                if (to.getOrderState() == -1) {
                    isPayedView.findViewById(R.id.go_pay_it).setVisibility(View.INVISIBLE);
                }
            } else {
                isPayedView.setVisibility(View.GONE);
            }

            // The remind/return panel is for paid orders (payment state 2) whose order state is
            // still 0, the ones the header labels "paid".
            if (to.getOrderState() == 0 && to.getPaymentState() == 2) {
                remindOrReturnOrderView.setVisibility(View.VISIBLE);
                remindOrReturnOrderView.setPayListener(groupPosition, back.getRemindOrReturnListener(remindOrReturnOrderView, groupPosition));
                remindOrReturnOrderView.setDeleteListener(groupPosition, back.getRemindOrReturnListener(remindOrReturnOrderView, groupPosition));
            } else {
                remindOrReturnOrderView.setVisibility(View.GONE);
            }

            // The review panel is for paid orders with order state 4, the ones the header labels
            // "awaiting review".
            if (to.getOrderState() == 4 && to.getPaymentState() == 2) {
                goReview.setVisibility(View.VISIBLE);
                goReview.setPayListener(groupPosition, back.getGoReviewListener(goReview, groupPosition));
                goReview.setDeleteListener(groupPosition, back.getGoReviewListener(goReview, groupPosition));
            } else {
                goReview.setVisibility(View.GONE);
            }
            childViewHolder.imageUrl = (ImageView) convertView.findViewById(R.id.imageUrl);
            childViewHolder.description = (TextView) convertView.findViewById(R.id.description);
            childViewHolder.price = (TextView) convertView.findViewById(R.id.price);
            childViewHolder.num = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
            // A recycled row may come from another order, so every panel's visibility and
            // listeners are set again here.
            PayOrDeletOrderView isPayedView = (PayOrDeletOrderView) convertView.findViewById(R.id.isPayed);
            TextView totalPrice = (TextView) convertView.findViewById(R.id.total_price);
            RemindOrReturnOrderView remindOrReturnOrderView = (RemindOrReturnOrderView) convertView.findViewById(R.id.reminOrReturn);
            GoReviewOrderView goReview = (GoReviewOrderView) convertView.findViewById(R.id.goReview);
            TOrder to = mList.get(groupPosition);
            totalPrice.setText("总价：" + to.getOrderTotal());
            if (ispayed) {
                isPayedView.setPayListener(groupPosition, back.getOnClickListener(isPayedView, groupPosition));
                isPayedView.setDeleteListener(groupPosition, back.getOnClickListener(isPayedView, groupPosition));
            }
            if (to.getPaymentState() == 0 || to.getPaymentState() == 1) {
                isPayedView.setVisibility(View.VISIBLE);
            } else {
                isPayedView.setVisibility(View.GONE);
            }
            // The pay button's visibility is reset on each rebind, hidden for order state -1 and
            // shown otherwise, so a row reused from a cancelled order does not keep a hidden
            // button.
            if (to.getOrderState() == -1|| to.getPaymentState() == 0 &&to.getPaymentState() == 1) {
                isPayedView.findViewById(R.id.go_pay_it).setVisibility(View.INVISIBLE);
            } else {
                isPayedView.findViewById(R.id.go_pay_it).setVisibility(View.VISIBLE);
            }

            if (to.getOrderState() == 0 && to.getPaymentState() == 2) {
                remindOrReturnOrderView.setVisibility(View.VISIBLE);
                remindOrReturnOrderView.setPayListener(groupPosition, back.getRemindOrReturnListener(remindOrReturnOrderView, groupPosition));
                remindOrReturnOrderView.setDeleteListener(groupPosition, back.getRemindOrReturnListener(remindOrReturnOrderView, groupPosition));
            } else {
                remindOrReturnOrderView.setVisibility(View.GONE);
            }

            if (to.getOrderState() == 4 && to.getPaymentState() == 2) {
                goReview.setVisibility(View.VISIBLE);
                goReview.setPayListener(groupPosition, back.getGoReviewListener(goReview, groupPosition));
                goReview.setDeleteListener(groupPosition, back.getGoReviewListener(goReview, groupPosition));
            } else {
                goReview.setVisibility(View.GONE);
            }
        }
        // Goods fields are bound on both paths; the price shows the strike price and the quantity
        // is prefixed with X, e.g. 3 becomes "X3".
        TOrderGoods goods = mList.get(groupPosition).getOrderGoods().get(childPosition);
        TOrder to = mList.get(groupPosition);
        if (to != null) {
            ImageLoadUtil.loadImage(goods.getGoodsCoverImg(), childViewHolder.imageUrl);
            childViewHolder.description.setText(goods.getGoodsName());
            childViewHolder.price.setText("" + goods.getStrikePrice());
            childViewHolder.num.setText("X" + goods.getPurchaseQuantity());
        }
        return convertView;
    }

    /**
     * Caches the goods-line views of a child row through its tag.
     */
    static class ChildViewHolder {
        ImageView imageUrl;
        TextView description;
        TextView price;
        TextView num;

    }

    /**
     * Caches the header views; getGroupView fills shopName, order_status and orderId.
     */
    static class GroupViewHolder {
        TextView shopName;
        TextView orderStatus;
        TextView orderId;
        TextView order_status;
    }

    public List<TOrder> getmList() {
        return mList;
    }

    /**
     * Replaces the list reference only; nothing is notified here, so callers refresh the view
     * themselves.
     */
    public void setmList(List<TOrder> mList) {
        this.mList = mList;
    }

}
