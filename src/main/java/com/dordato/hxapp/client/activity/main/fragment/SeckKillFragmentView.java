/*
 * Runs a flash-sale screen: a two-digit hours, minutes and seconds countdown, a grid of current
 * sale items and an expandable list of upcoming ones. A tap on either list opens
 * SeckKillGoodsActivity with the chosen TSeckillGroupon and type "ms". setSeckKill works out
 * leftTime from the bean's times and starts a one-second Timer. Each tick lowers leftTime on the
 * timer thread and posts message 1, and handleMessage redraws the text views on the handler's
 * thread. setUpcoming must run before the first onRefushComplete, because only that first call
 * builds UpcomingAdapter over upcomingList; later calls only append grid items.
 */
package com.dordato.hxapp.client.activity.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.SeckKillGoodsActivity;
import com.dordato.hxapp.client.activity.main.adapter.SeckAdapter;
import com.dordato.hxapp.client.activity.main.adapter.UpcomingAdapter;
import com.dordato.hxapp.client.bean.TSeckillGroupon;
import com.dordato.hxapp.client.json.SeckillGrouponBean;
import com.dordato.hxapp.client.utils.DateUtil;
import com.dordato.hxapp.client.views.MyLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 秒杀界面
 */
public class SeckKillFragmentView extends MyLinearLayout implements Handler.Callback {

	/**
	 * Countdown fields, each holding at least two digits; the hours field can grow past two.
	 */
	private TextView hourse;
	private TextView minutes;
	private TextView seconds;

	private GridView gridView;
	private SeckAdapter adapter;

	private ExpandableListView mExpandableListView;
	//即将秒杀的团购
	private SeckillGrouponBean seckKill;
	/**
	 * The one live countdown. setSeckKill replaces it, and detaching from the window or leftTime
	 * going below zero cancels it.
	 */
	private Timer timer;
	/**
	 * Milliseconds left in the countdown. MyTask lowers it on the timer thread, and handleMessage
	 * reads it on the handler's thread.
	 */
	private long leftTime = 0;
	private Handler handler;

	//即将秒杀
	private List<SeckillGrouponBean> upcomingList = new ArrayList<SeckillGrouponBean>();
	private UpcomingAdapter upcomingAdapter;

	public SeckKillFragmentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SeckKillFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SeckKillFragmentView(Context context) {
		super(context);
		init(context);

	}

	private void init(Context mContext) {
		// Handler(Callback) binds to the Looper of the constructing thread, so ticks are drawn on
		// that thread, the UI thread for a view.
		handler = new Handler(this);
		// The layout is inflated without a parent and added as this layout's child at the end of
		// init.
		View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_seck_kill, null);
		mExpandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
		hourse = (TextView) view.findViewById(R.id.houers);
		minutes = (TextView) view.findViewById(R.id.minutes);
		seconds = (TextView) view.findViewById(R.id.seconds);
		gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(), SeckKillGoodsActivity.class);
				// The position indexes the grid adapter's list directly.
				intent.putExtra("TSeckillGroupon", adapter.getListData().get(position));
				intent.putExtra("type", "ms");
				getContext().startActivity(intent);
			}
		});
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(getContext(), SeckKillGoodsActivity.class);
				// Children of the upcoming list are cast to TSeckillGroupon, the same type the
				// grid passes.
				intent.putExtra("TSeckillGroupon", (TSeckillGroupon) upcomingAdapter.getChild(groupPosition, childPosition));
				intent.putExtra("type", "ms");
				getContext().startActivity(intent);
				return true;
			}
		});
		gridView.setFocusable(false);
		addView(view);
	}

	/**
	 * 设置即将秒杀的团购商品
	 * 
	 * @param seckKill
	 */
	public void setSeckKill(SeckillGrouponBean seckKill) {
		// All three times come from the bean, so "now" is the time reported with the data, not the
		// device clock. Before the begin time it counts down to the begin, after it to the end. If
		// now is at or past the end time, neither branch sets leftTime, so it keeps its previous
		// value and the timer still starts.
		this.seckKill = seckKill;
		//获取到结束时间
		Date endTime = DateUtil.StringToDate(seckKill.getEndTime());
		//获取到开始时间
		Date beginTime = DateUtil.StringToDate(seckKill.getBeginTime());
		//获取当前时间
		Date nowTime = DateUtil.StringToDate(seckKill.getNowDate());
		//判断现在是否可以参与
		if (nowTime.getTime() <= beginTime.getTime()) {
			//还没有到开始时间
			leftTime = beginTime.getTime() - nowTime.getTime();
			// Hours come from dividing the millisecond span, but minutes and seconds are read from
			// a Date of that span through the default time zone. Example: 3,725,000 ms gives h = 1
			// and, in a zone offset by whole hours, 2 minutes and 5 seconds, shown as "01", "02",
			// "05".
			Date date = new Date(leftTime);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			long h = leftTime / 3600000;//获取到小时
			int m = cal.get(Calendar.MINUTE);
			int s = cal.get(Calendar.SECOND);
			hourse.setText((h >= 10 ? "" : "0") + h);
			// m only decides the leading zero; the digits shown come from date.getMinutes(), which
			// also uses the default time zone.
			minutes.setText((m >= 10 ? "" : "0") + date.getMinutes());
			seconds.setText((s >= 10 ? "" : "0") + date.getSeconds());
		} else if (nowTime.getTime() > beginTime.getTime() && nowTime.getTime() < endTime.getTime()) {
			//正在进行秒杀,还没过期
			leftTime = endTime.getTime() - nowTime.getTime();
			// Example: leftTime 3,725,000 ms gives hour 1, minute (3,725,000 - 3,600,000) / 60,000
			// = 2 and second (125,000 - 120,000) / 1,000 = 5, shown as "01:02:05".
			long hour = leftTime / 3600000;//获取到小时
			long minute = (leftTime - hour * 60 * 60 * 1000) / 60000;
			long second = (leftTime - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
			//判断秒数
			if (second >= 60) {
				second %= 60;
				minute += second / 60;
			}
			//判断分钟数
			if (minute >= 60) {
				minute %= 60;
				hour += minute / 60;
			}

			String sh = "";
			String sm = "";
			String ss = "";
			if (hour < 10) {
				sh = "0" + String.valueOf(hour);
			} else {
				sh = String.valueOf(hour);
			}
			if (minute < 10) {
				sm = "0" + String.valueOf(minute);
			} else {
				sm = String.valueOf(minute);
			}
			if (second < 10) {
				ss = "0" + String.valueOf(second);
			} else {
				ss = String.valueOf(second);
			}
			hourse.setText(sh);
			minutes.setText(sm);
			seconds.setText(ss);
		}
		//开始倒计时; the countdown of an earlier call stops first
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first tick comes one second after scheduling, and every tick removes 1,000 ms, so
		// the display falls one second per second.
		timer.schedule(new MyTask(), 1000, 1000);
	}

	/**
	 * The countdown ends with the view: a closed screen has nothing to show it on.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 设置即将秒杀商品
	 * 
	 * @param upcoming
	 */
	public void setUpcoming(SeckillGrouponBean[] upcoming) {
		// Appends without clearing, so repeated calls add up. A null array throws
		// NullPointerException.
		for (int i = 0; i < upcoming.length; i++) {
			upcomingList.add(upcoming[i]);
		}
	}

	/**
	 * 设置秒杀数据
	 */
	@Override
	public void onRefushComplete(Object[] objs) {
		TSeckillGroupon[] tsg;
		// A null objs casts to null. An array of any other element type throws ClassCastException,
		// which is caught, so the call changes nothing.
		try {
			tsg = (TSeckillGroupon[]) objs;
		} catch (Exception e) {
			return;
		}
		// The first call builds both adapters. A null tsg still gives an empty grid and the
		// upcoming list.
		if (adapter == null) {
			//如果还没有给秒杀的gridview加数据
			LinkedList<TSeckillGroupon> list = new LinkedList<TSeckillGroupon>();
			if (tsg != null) {
				for (int i = 0; i < tsg.length; i++) {
					list.add(tsg[i]);
				}
			}
			upcomingAdapter = new UpcomingAdapter(upcomingList, getContext());
			adapter = new SeckAdapter(list, getContext());
			gridView.setAdapter(adapter);
			mExpandableListView.setAdapter(upcomingAdapter);
			// Right after setAdapter every group is collapsed, so the item count equals the group
			// count, and the loop opens each group.
			int groupCount = mExpandableListView.getCount();
			for (int i = 0; i < groupCount; i++) {
				mExpandableListView.expandGroup(i);
			}
			return;
		}
		// Later calls only append to the grid's list and redraw it. A null tsg changes nothing
		// here, and upcomingList is never read again.
		if (tsg != null) {
			for (TSeckillGroupon t : tsg) {
				adapter.getListData().add(t);
			}
			adapter.notifyDataSetChanged();
			return;
		}
	}

	/**
	 * 判断结束时间
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Only what == 1, the tick message from MyTask, is handled.
		if (msg.what == 1) {
			// Example: a tick that brings leftTime to 0 still shows "00:00:00"; the next tick
			// makes it -1,000 and cancels the timer.
			if (leftTime >= 0) {
				long hour = leftTime / 3600000;//获取到小时
				long minute = (leftTime - hour * 60 * 60 * 1000) / 60000;
				long second = (leftTime - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
				//判断秒数
				if (second >= 60) {
					second %= 60;
					minute += second / 60;
				}
				//判断分钟数
				if (minute >= 60) {
					minute %= 60;
					hour += minute / 60;
				}
				String sh = "";
				String sm = "";
				String ss = "";
				if (hour < 10) {
					sh = "0" + String.valueOf(hour);
				} else {
					sh = String.valueOf(hour);
				}
				if (minute < 10) {
					sm = "0" + String.valueOf(minute);
				} else {
					sm = String.valueOf(minute);
				}
				if (second < 10) {
					ss = "0" + String.valueOf(second);
				} else {
					ss = String.valueOf(second);
				}
				hourse.setText(sh);
				minutes.setText(sm);
				seconds.setText(ss);
			} else {
				try {
					if (timer != null) {
						timer.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Returning false lets Handler go on to its own handleMessage, which does nothing by
		// default.
		return false;
	}

	/**
	 * Runs on the Timer's background thread and touches no views; drawing is left to the handler.
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {//每隔一秒使剩余时间减少一秒
			leftTime -= 1000;
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		}

	}

}
