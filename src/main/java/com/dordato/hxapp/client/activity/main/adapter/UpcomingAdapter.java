/*
 * Shows flash-sale groups in an expandable list. Each SeckillGrouponBean is a group headed by its
 * begin time, and its TSeckillGroupon array supplies the children. getChild and getChildrenCount
 * read that array directly on every call. Group and child views reformat the begin time from
 * "yyyy-MM-dd HH:mm:ss" to its time of day each time they bind, and children parse their own
 * group's time rather than reading groupBeginTime. Views are recycled through holder tags.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TSeckillGroupon;
import com.dordato.hxapp.client.json.SeckillGrouponBean;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpcomingAdapter extends BaseExpandableListAdapter {
	private List<SeckillGrouponBean> groupList;

	/**
	 * Only getListData fills this list.
	 */
	private List<TSeckillGroupon> childListData = new ArrayList<TSeckillGroupon>();

	private LayoutInflater mInflater;

	private Context context;

	/**
	 * Written by getGroupView: the start time of the group it bound last.
	 */
	String groupBeginTime = "";

	public UpcomingAdapter(List<SeckillGrouponBean> groupList, Context context) {
		this.groupList = groupList;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 父标签的数目
	 */
	@Override
	public int getGroupCount() {
		int result = 0;
		// A null group list counts as no groups.
		if (groupList == null) {
			return result;
		} else {
			return groupList.size();
		}
	}

	/**
	 * 每一个父标签下的子标签
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// The array is read on every call, so each group must carry a non-null array.
		return groupList.get(groupPosition).getTSeckillGroupon().length;
	}

	/**
	 * 获取组目录
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	/**
	 * 获取子目录
	 */
	public List<TSeckillGroupon> getListData(int groupPosition) {
		// Appends the group's items to childListData and returns that same list. The list is never
		// cleared, so calls for several groups, or repeated calls, all add to one list.
		TSeckillGroupon[] mTSeckillGrouponList = groupList.get(groupPosition).getTSeckillGroupon();
		for (TSeckillGroupon mGroupon : mTSeckillGrouponList) {
			childListData.add(mGroupon);
		}
		return childListData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		TSeckillGroupon[] childItemList = groupList.get(groupPosition).getTSeckillGroupon();
		return childItemList[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they are unique only together with the group
		// position.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 获取父向量的视图
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		SeckillGrouponBean mBean = (SeckillGrouponBean) getGroup(groupPosition);
		// 父类组件
		GroupViewHolder groupViewHolder;
		// 开始
		String beginTime = mBean.getBeginTime();
		// SimpleDateFormat 格式化时间
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
		try {
			// On a ParseException the stack trace is printed and groupBeginTime keeps whatever it
			// held before, and that value is then shown.
			Date date = mDateFormat.parse(beginTime);
			groupBeginTime = mDateFormat2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		/**
		 * 创建该类的视图
		 */
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = mInflater.inflate(R.layout.upcoming_group_item, null);
			groupViewHolder.beginTime_tv = (TextView) convertView.findViewById(R.id.id_beginTime);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		groupViewHolder.beginTime_tv.setText(groupBeginTime);
		return convertView;
	}

	/**
	 * 子类标签的加载
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		/**
		 * 初始化子类的参数
		 */
		TSeckillGroupon mTSeckillGroupon = (TSeckillGroupon) getChild(groupPosition, childPosition);
		String goodsName = mTSeckillGroupon.getGoodsName();// 商品名称
		String goodsImg = mTSeckillGroupon.getGoodsCoverImg();// 商品图片
		Double goodsPrice =  mTSeckillGroupon.getCurrentPrice();// 商品价格
		Double oldGoodsPrice = mTSeckillGroupon.getGoodsPrice();// 商品原价
		// 开抢时间 of this child's own group, not of the group bound last
		String beginDate = "";
		try {
			// Parsed here for each child instead of reusing groupBeginTime, because that field
			// holds the time of whichever group header was bound last. If parsing fails, beginDate
			// stays empty and only "准时开抢" is shown.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(((SeckillGrouponBean) getGroup(groupPosition)).getBeginTime());
			beginDate = new SimpleDateFormat("HH:mm:ss").format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.upcoming_child_layout, null);
			childViewHolder.goodsName_tv = (TextView) convertView.findViewById(R.id.id_goodsName);
			childViewHolder.goodsImg_img = (ImageView) convertView.findViewById(R.id.id_goodsImg);
			childViewHolder.goodsPrice_tv = (TextView) convertView.findViewById(R.id.id_price);
			childViewHolder.oldGoodsPrice_tv = (TextView) convertView.findViewById(R.id.id_oldPrice);
			childViewHolder.beginDate_tv = (TextView) convertView.findViewById(R.id.id_beginDate);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		childViewHolder.goodsName_tv.setText(goodsName);
		ImageLoadUtil.loadImage(goodsImg,childViewHolder.goodsImg_img);
		// The current price is framed as "￥" + value + "元", while the original price is shown as
		// plain String.valueOf text.
		childViewHolder.goodsPrice_tv.setText("￥" + goodsPrice + "元");
		childViewHolder.oldGoodsPrice_tv.setText(String.valueOf(oldGoodsPrice));
		childViewHolder.beginDate_tv.setText(beginDate + "准时开抢");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected, so child click listeners on the list are reached.
		return true;
	}

	/**
	 * Static, so the holders keep no reference to the adapter.
	 */
	public static class GroupViewHolder {
		TextView beginTime_tv;
	}

	public static class ChildViewHolder {
		ImageView goodsImg_img;
		TextView goodsName_tv;
		TextView goodsPrice_tv;
		TextView oldGoodsPrice_tv;
		TextView beginDate_tv;
	}
}
