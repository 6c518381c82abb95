/*
 * Shows one flash-sale or group-buy goods item and its live countdown, and starts the purchase.
 * onCreate reads the TSeckillGroupon extra and requests the detail; the response callback fills
 * shopGoods, the countdown, description rows, detail images, gallery and first comment.
 * setSeckKill sets leftTime and starts a Timer whose MyTask subtracts a second on the timer thread
 * and posts message 1 to handler, so handleMessage redraws the labels on the main thread and
 * cancels the timer once leftTime goes negative. Buying runs from the buy button through
 * showCountPopup for a count, then a confirm dialog in buyGoods, then the "seckillGroupon" request
 * and the order screen.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.bean.AppSeckillGrouponGoodsDetil;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.bean.TSeckillGroupon;
import com.dordato.hxapp.client.json.BuyItNowJson;
import com.dordato.hxapp.client.json.GroupParchresJson;
import com.dordato.hxapp.client.popup.GoodsCountPopup;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.DateUtil;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.GoodsScrollView;
import com.dordato.hxapp.client.views.MyGallery;
import com.dordato.hxapp.client.views.RoundAngleImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/****************************************************************************************************
 * 
 * 商品详情界面 活动
 *
 */
public class ActivityGoodsActivity extends BaseActivity implements Handler.Callback{
	/**
	 * Stays null until the detail response parses; the buy path checks it, and the comment and
	 * popup screens read from it.
	 */
	private AppSeckillGrouponGoodsDetil shopGoods = null;
	private LinearLayout goodsDescribtion,goodsImages,describtionMore;
	/**
	 * Milliseconds still to count down; MyTask lowers it on the timer thread while handleMessage
	 * reads it on the main thread.
	 */
	private long leftTime = 0;
	private Handler handler;
	private Timer timer;
	private GoodsCountPopup popup;
	private ImageView back;
	/**
	 * Comes from the launching intent; its seckillGrouponId is sent with both the detail request
	 * and the purchase request.
	 */
	private TSeckillGroupon seckillGroupn;
	/**
	 * Passed on to the order screen, with null sent as "".
	 */
	private String type="";
	private int color=0;
	private GoodsScrollView scrollView;
	private int tempIndex=0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsactivity);
		type=getIntent().getStringExtra("type");
		handler=new Handler(this);
		// Reading the extra or starting the request inside the try means a missing extra
		// (getExtras() returning null) or a wrong type shows a toast and finishes before any
		// listener is set; failures in the asynchronous response are not caught here.
		try {
			seckillGroupn = (TSeckillGroupon) getIntent().getExtras().getSerializable("TSeckillGroupon");
			goodsDescribtion = (LinearLayout) findViewById(R.id.goods_describtion);
			getDatas();
		} catch (Exception e) {
			showToast("数据加载失败，界面自动关闭，请重试");
			seckillGroupn = null;
			finish();
			return;
		}
		
		describtionMore = (LinearLayout) findViewById(R.id.describtion_more);		
		findViewById(R.id.load_more_goods_info).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Only description entries after the fifth go into describtionMore, so
							// an empty container means there is nothing extra to reveal.
							if(describtionMore.getChildCount()<=0){
								showToast("暂无更多商品信息");
								return;
							}
						} catch (Exception e) {
							showToast("暂无更多商品信息");
							return;
						}

						findViewById(R.id.describtion_more).setVisibility(
								findViewById(R.id.describtion_more)
										.getVisibility() == View.VISIBLE ? View.GONE
										: View.VISIBLE);
						// The icon is chosen after the toggle, so it shows the up arrow while the
						// extra rows are expanded.
						ImageView img = (ImageView) findViewById(R.id.load_more_goods_info);
						img.setImageResource(findViewById(R.id.describtion_more)
										.getVisibility() == View.VISIBLE ? R.drawable.up_arrow
										: R.drawable.down_arrow);
					}
				});
		findViewById(R.id.user_evalution).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The evalution view is hidden only when the first comment could not be
						// shown, so that case gets a toast instead of opening the comment list.
						if (findViewById(R.id.evalution).getVisibility() != View.VISIBLE) {
							showToast("商品暂无评论");
						} else {
							Intent intent = new Intent(ActivityGoodsActivity.this,
									EvalutionActivityZy.class);
							intent.putExtra("shopgoodid",
									"" + shopGoods.getShopGoodsId());
							intent.putExtra("shopid",
									"" + shopGoods.getShopId());
							startActivity(intent);
						}
					}
				});
		findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                showCountPopup();
			}
		});

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scrollView = (GoodsScrollView) findViewById(R.id.scrollview);
		
		scrollView.setOnScrollListener(new GoodsScrollView.OnScrollListener() {
			
			@Override
			public void onScroll(int scrollY) {
			}
		});
		// The countdown labels must be bound before setSeckKill, run from the detail callback,
		// writes to them.
		initRecount();
	}

	/**
	 * 初始化倒计时控件
	 */
	private void initRecount() {
		this.hourse = (TextView) findViewById(R.id.houers);
		minutes = (TextView) findViewById(R.id.minutes);
		seconds = (TextView) findViewById(R.id.seconds);
	}
	
	private TextView  hourse, minutes , seconds ;
	/**
	 * 设置倒计时并启动计时器
	 * @param seckKill 
	 */
	private void setSeckKill(AppSeckillGrouponGoodsDetil seckKill) {
		final Date endTime=DateUtil.StringToDate(seckKill.getEndTime());
		final Date beginTime = DateUtil.StringToDate(seckKill.getBeginTime());
		final Date nowTime = DateUtil.StringToDate(seckKill.getNowTime());
		// Before the start time the full sale length (end minus begin) is shown, otherwise end
		// minus now. Example: begin 10:00, end 12:30, now 09:00 gives 9,000,000 ms, shown as "02",
		// "30", "00". The timer below then starts counting down right away in both cases.
		if (nowTime.getTime() <= beginTime.getTime()) {
			//结束时间和开始时间的差
			this.leftTime=endTime.getTime()-beginTime.getTime();
			// Hours come straight from the total milliseconds, so whole days are folded in.
			// Minutes and seconds are read from a GMT calendar set to that offset from the epoch,
			// so the device time zone cannot shift them.
			long h=leftTime/(1000*60*60);
			Date date = new Date(this.leftTime);
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));//可以对每个时间域单独修改

			c.setTime(date);

			c.get(Calendar.DAY_OF_YEAR);

			int minute = c.get(Calendar.MINUTE);

			int second = c.get(Calendar.SECOND);
			hourse.setText((h >= 10 ? "" : "0") + h+"");
			minutes.setText((minute >= 10 ? "" : "0") + minute);
			seconds.setText((second >= 10 ? "" : "0") + second);
		}else {
			//结束时间和当前时间的差
			this.leftTime=endTime.getTime()-nowTime.getTime();
			long h=leftTime/(1000*60*60);
			Date date = new Date(this.leftTime);
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));//可以对每个时间域单独修改

			c.setTime(date);

			c.get(Calendar.DAY_OF_YEAR);

			int minute = c.get(Calendar.MINUTE);

			int second = c.get(Calendar.SECOND);
			hourse.setText((h >= 10 ? "" : "0") + h+"");
			minutes.setText((minute >= 10 ? "" : "0") + minute);
			seconds.setText((second >= 10 ? "" : "0") + second);
		}	
				
		timer = new Timer();
		// The first tick comes one second after the labels are first drawn, then every second
		// after that.
		timer.schedule(new MyTask(), 1000, 1000);
	}
	

	/**
	 *         设置描述
	 */
	private void initTextView(Map<String,String> goodsDescription) {
		setTextViewText(shopGoods.getGoodsDescription(), R.id.goods_count);
		setTextViewText(shopGoods.getGoodsName(), R.id.goods_name);
		setTextViewText(shopGoods.getGoodsDimension(), R.id.goods_count);
		setTextViewText("￥"+shopGoods.getCurrentPrice(), R.id.goods_current_price);
		setTextViewText("￥"+shopGoods.getGoodsPrice(),  R.id.goods_old_price);
		
		((TextView)findViewById(R.id.goods_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		setTextViewText("仅剩"+shopGoods.getSurplusAmount(),R.id.goods_sold);
		
		// The first five entries in the map's iteration order (i from 0 to 4) go into the
		// always-visible list, and the rest go into the collapsible describtionMore.
		int i = 0;
		for (Map.Entry<String,String> entry : goodsDescription.entrySet()) {
			TextView tv=new TextView(this);
			tv.setTextColor(getResources().getColor(R.color.gray));
			tv.setPadding(10, 10, 10, 10);
			tv.setText("【"+entry.getKey()+"】"+entry.getValue());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
			if (i<5) {
				goodsDescribtion.addView(tv, params);
			}else {
				describtionMore.addView(tv, params);
			}
			i++;
		}
	}
	/**
	 * 添加商品详情图片
	 */
	private void initGoodsImages(){
		goodsImages = (LinearLayout) findViewById(R.id.goods_images);
		// The detail text is a list of image addresses separated by "%pic%". Each becomes a
		// full-width ImageView, and adjustViewBounds lets its height follow the image's aspect
		// ratio.
		String[] images=shopGoods.getDetailInformation().split("%pic%");
		for (String str:images) {
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			iv.setAdjustViewBounds(true);
			ImageLoadUtil.loadImage(str, iv);
			goodsImages.addView(iv, params);
		}
	}
	
	/**
	 * 初始化Gallery
	 */
	private void initGallery(){
		MyGallery myGallery=(MyGallery) findViewById(R.id.my_gallery);
		
		// The cover image leads the gallery. Example: a gallery of "a%pic%b" gives [cover, a, b].
		String[] strs=shopGoods.getGoodsGallery().split("%pic%");
		String[] st=new String[strs.length+1];
		st[0]=shopGoods.getGoodsCoverImg();
		for(int i=1;i<st.length;i++){
			st[i]=strs[i-1];
		}
		GalleryAdapter galleryAdapter = new GalleryAdapter(this, st);
		myGallery.setAdapter(galleryAdapter);
	}
	

	/**
	 * 加载商品数据
	 */
	private void getDatas() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("seckillGrouponId", ""+seckillGroupn.getSeckillGrouponId());
		// An empty or unparsable response only shows a toast; the screen stays open with nothing
		// filled in.
		new AsyncNetUtil("getSeckillGrouponGoodsDetil", params, null) {
			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					showToast("加载商品数据失败，请重试");
				} else {
					GroupParchresJson gd = JsonUtils.fromJson(string, GroupParchresJson.class);
					shopGoods = gd == null ? null : gd.getData();
					if (shopGoods == null) {
						showToast("加载商品数据失败，请重试");
					} else {						
						// Bad or missing date strings stop only the countdown, so the rest of the
						// detail still renders.
						try {
							setSeckKill(shopGoods);
						} catch (Exception e) {
						}
						TypeToken<Map<String, String>> token=new TypeToken<Map<String, String>>(){};
						Map<String,String> goodsDescription=JsonUtils.fromJson(shopGoods.getGoodsDescription(), token);
						
						// An activityType of 1 labels a group-buy countdown; any other value
						// labels a flash sale.
						setTextViewText(shopGoods.getActivityType() == 1?"团购倒计时":"秒杀倒计时", R.id.recount_name);
						
						if (goodsDescription != null) {
							initTextView(goodsDescription);
						}
						if(!StringUtil.StringEmpty(shopGoods.getDetailInformation()))
							initGoodsImages();
						if(!StringUtil.StringEmpty(shopGoods.getGoodsGallery()))
							initGallery();
				
						try {
							// An empty or null comment list throws at get(0) inside
							// setCommentDatas. That lands here and switches to the no-comment
							// view.
							setCommentDatas(shopGoods.getComments());
						} catch (Exception e) {
							findViewById(R.id.evalution).setVisibility(View.GONE);
							findViewById(R.id.no_evalution).setVisibility(View.VISIBLE);
						}
							
					}
				}
			}
		}.execute();
	}
				

	/**
	 * 设置商品评论
	 */
	private void setCommentDatas(List<TComment> comments){
		findViewById(R.id.no_evalution).setVisibility(View.GONE);
		findViewById(R.id.user_evaluation).setVisibility(View.VISIBLE);
		RoundAngleImageView imageView=(RoundAngleImageView) findViewById(R.id.user_headImage);
		// The avatar loads outside the inner try, so a failure here is handled by the caller's
		// catch in getDatas.
		ImageLoadUtil.loadImage(comments.get(0).getUserHeadImg(), imageView);
		try {
			setTextViewText(comments.get(0).getUserName(), R.id.user_name);
			setTextViewText(comments.get(0).getCommentTime(), R.id.evulation_date);
			setTextViewText(comments.get(0).getCommentContent(), R.id.evulation_content);
		} catch (Exception e) {
			findViewById(R.id.evalution).setVisibility(View.GONE);
			findViewById(R.id.no_evalution).setVisibility(View.VISIBLE);
		}
			
	}
	
	private void buyGoods(final int count){
		// A user who is not logged in is sent to login, and no order is started.
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("购买优惠活动商品，请于2小时内付款，否则订单自动关闭");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The order cannot be placed until the detail carries a goods id.
					if(shopGoods.getShopGoodsId()==null){
						showToast("正在重新加载，请稍等");
						return;
					}
					
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("userId", "" + getUserInfo().getId());
					params.put("goodsnum", count+"");
					params.put("seckillGrouponId", ""+seckillGroupn.getSeckillGrouponId());
					params.put("uuid", getUserInfo().getUuid());
					
					// The progress dialog from showProgressDialog is handed to the request.
					new AsyncNetUtil("seckillGroupon",params,showProgressDialog("正在获取数据，请稍等")){
						@Override
						public void onResult(String string) {
							if (StringUtil.StringEmpty(string)) {
								showToast("请求失败，请重试");
							} else {
								BuyItNowJson br=JsonUtils.fromJson(string, BuyItNowJson.class);
								if (br==null||br.getData()==null) {
									showToast("请求失败，请重试");
								}else {
									Intent intent = new Intent(ActivityGoodsActivity.this,ConfirmOrdersTuangouActivity.class);									
									// The chosen count is stored on the returned order data before
									// it is passed on as the "shopGoods" extra.
									br.getData().setByCount(count);
									intent.putExtra("shopGoods",br.getData());
									intent.putExtra("seckillGrouponId", seckillGroupn.getSeckillGrouponId()+"");
									intent.putExtra("type", type==null?"":type);
									startActivity(intent);
								}
							}
						}
					}.execute();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		
		}
	}

	/**
	 * 显示抢购框
	 */
	private void showCountPopup() {
		// Until the detail has loaded there are no goods to count.
		if (shopGoods == null) {
			showToast("正在重新加载，请稍等");
			return;
		}
		// The popup is built once with the goods loaded at that moment and then reused; only its
		// listener is replaced each time.
		if (popup == null) {
			popup = new GoodsCountPopup(shopGoods, this);
		}

		popup.setOnSureListener(new GoodsCountPopup.OnSureListener() {
			@Override
			public void onCountConfered(int totalCount) {
				
				// The popup is dismissed before buyGoods opens its confirm dialog, so the dialog
				// does not sit behind it.
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
				buyGoods(totalCount);
			}
		});
		popup.showAtLocation(findViewById(R.id.popup), Gravity.CENTER, 0, 0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only MyTask sends message 1.
		if (msg.what == 1) {
			// Once leftTime drops below zero the timer is cancelled, and the labels keep their
			// last value, 00:00:00 when the tick landed on exactly 0.
			if (leftTime >= 0) {
				Date date = new Date(this.leftTime);
				Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));//可以对每个时间域单独修改  
				
		        c.setTime(date);   
		        
		        int dates = c.get(Calendar.DAY_OF_YEAR);   
		        
		        int hour = c.get(Calendar.HOUR_OF_DAY);
		        
		        int minute = c.get(Calendar.MINUTE);
		        
		        int second = c.get(Calendar.SECOND);
		        
		        // Days are folded into the hour field, so the hours label can exceed 23. The time left
		        // is read as a GMT date from the epoch, day 1 being the first: it is
		        // (DAY_OF_YEAR - 1) * 24 + HOUR_OF_DAY.
		        hour=(dates-1)*24+hour;  
		        
				// Example: 90,061,000 ms is 1 day 1 h 1 min 1 s, which is DAY_OF_YEAR 2 and
				// HOUR_OF_DAY 1, so the labels show "25", "01", "01".
				hourse.setText((hour >= 10 ? "" : "0") + hour);
				minutes.setText((minute >= 10 ? "" : "0") + minute);
				seconds.setText((second >= 10 ? "" : "0") + second);
			} else {
				try {
					if (timer != null)
						timer.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Returning false lets the Handler go on to its own handleMessage, which does nothing
		// because the Handler is not subclassed.
		return false;
	}

	@Override
	protected void onDestroy() {
		// The countdown's timer thread would otherwise tick on and hold this screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Runs on the Timer's background thread. The handler was created in onCreate on the main
	 * thread, so the redraw happens there.
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {
			leftTime -= 1000;
			if(handler!=null)
				handler.sendEmptyMessage(1);
		}
	}

}
