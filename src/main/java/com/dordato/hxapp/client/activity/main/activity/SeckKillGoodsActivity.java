/*
 * Shows the detail page of one flash-sale or group-buy item and starts its purchase. onCreate
 * reads a TSeckillGroupon from the launching intent, wires the buttons and calls getDatas, whose
 * network callback fills shopGoods and then builds the text rows, detail images, cover gallery and
 * first comment. Buying goes through showCountPopup, which needs shopGoods loaded, then buyGoods,
 * which needs a logged-in user, asks for confirmation, requests an order and opens the order
 * confirmation screen. MyTask counts leftTime down by one second per run and posts message 1 to
 * the handler.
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
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.GoodsScrollView;
import com.dordato.hxapp.client.views.MyGallery;
import com.dordato.hxapp.client.views.RoundAngleImageView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SeckKillGoodsActivity extends BaseActivity implements
        Handler.Callback {

    /**
     * Created in onCreate with this activity as its callback, so messages sent by MyTask reach
     * handleMessage.
     */
    private Handler handler;
    /**
     * Stays null until getDatas parses a server reply; showCountPopup checks it before a purchase
     * can begin.
     */
    private AppSeckillGrouponGoodsDetil shopGoods = null;
    private TSeckillGroupon seckillGroupn;

    private GoodsScrollView scrollView;

    /**
     * Remaining countdown time in milliseconds; each MyTask run subtracts 1000.
     */
    private long leftTime = 0L;
    /**
     * Taken from the launching intent and passed on unchanged to the order confirmation screen,
     * with null sent as an empty string.
     */
    private String type = "";
    private int color = 0;
    private int tempIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seckkill_goods);
        type = getIntent().getStringExtra("type");
        handler = new Handler(this);
        // -----------------加载商品详情-----------------//
        try {
            // A missing extras bundle or a wrong type here throws, and the catch below closes the
            // screen. goodsDescribtion is looked up before getDatas because the data callback adds
            // rows to it.
            seckillGroupn = (TSeckillGroupon) getIntent().getExtras()
                    .getSerializable("TSeckillGroupon");
            goodsDescribtion = (LinearLayout) findViewById(R.id.goods_describtion);
            getDatas();
        } catch (Exception e) {
            showToast("数据加载失败，界面自动关闭，请重试");
            seckillGroupn = null;
            finish();
            // The return keeps the rest of the setup from running on an activity that is already
            // finishing.
            return;
        }
        // ----------------------------------------------//

        describtionMore = (LinearLayout) findViewById(R.id.describtion_more);
        findViewById(R.id.load_more_goods_info).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Only description entries beyond the first five land in
                            // describtionMore, so a goods item with five or fewer entries has
                            // nothing more to show.
                            if (describtionMore.getChildCount() <= 0) {
                                showToast("暂无更多商品信息");
                                return;
                            }
                        } catch (Exception e) {
                            showToast("暂无更多商品信息");
                            return;
                        }
                        // Flips the extra rows between VISIBLE and GONE, and the arrow below is
                        // then chosen from the new state: up when shown, down when hidden.
                        findViewById(R.id.describtion_more)
                                .setVisibility(
                                        findViewById(R.id.describtion_more)
                                                .getVisibility() == View.VISIBLE ? View.GONE
                                                : View.VISIBLE);
                        ImageView ajustImage = (ImageView) findViewById(R.id.load_more_goods_info);
                        ajustImage
                                .setImageResource(findViewById(R.id.describtion_more).getVisibility() == View.VISIBLE ? R.drawable.up_arrow
                                        : R.drawable.down_arrow);
                    }
                });
        // 查看评论
        findViewById(R.id.user_evalution).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The evalution section is hidden when comment loading fails, which is how
                        // a goods item without comments is detected here.
                        if (findViewById(R.id.evalution).getVisibility() != View.VISIBLE) {
                            showToast("商品暂无评论");
                            return;
                        }
                        Intent intent = new Intent(SeckKillGoodsActivity.this,
                                EvalutionActivityZy.class);
                        intent.putExtra("shopgoodid", shopGoods
                                .getShopGoodsId() + "");
                        intent.putExtra("shopid", shopGoods.getShopId() + "");
                        startActivity(intent);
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

    }

    private ImageView back;
    private LinearLayout describtionMore;
    private Timer timer;

    /**
     * The map comes from the JSON in the goods description. Entries are added in the map's
     * iteration order: with seven entries, indices 0 to 4 go to goodsDescribtion and 5 and 6 go to
     * describtionMore.
     */
    private void initTextView(Map<String, String> map) {
        setTextViewText(shopGoods.getGoodsDescription(), R.id.goods_count);
        setTextViewText(shopGoods.getGoodsName(), R.id.goods_name);
        setTextViewText(shopGoods.getGoodsDimension(), R.id.goods_count);
        setTextViewText("￥" + shopGoods.getCurrentPrice(),
                R.id.goods_current_price);
        // The old price is drawn struck through beside the current price.
        setTextViewText("￥" + shopGoods.getGoodsPrice(), R.id.goods_old_price);
        ((TextView) findViewById(R.id.goods_old_price)).getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);
        setTextViewText("仅剩" + shopGoods.getSurplusAmount(), R.id.goods_sold);

        int index = 0;
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.gray));
            textView.setPadding(10, 10, 10, 10);
            textView.setText("【" + entry.getKey() + "】" + entry.getValue());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (index < 5) {
                goodsDescribtion.addView(textView, params);
            } else {
                describtionMore.addView(textView, params);
            }
            index++;
        }
    }

    private LinearLayout goodsImages;

    private void initGoodsImages() {
        goodsImages = (LinearLayout) findViewById(R.id.goods_images);
        // The detail text holds image paths joined by "%pic%"; for example "a.jpg%pic%b.jpg" gives
        // two full-width image views added in order.
        String[] images = shopGoods.getDetailInformation().split("%pic%");

        for (String imagePath : images) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setAdjustViewBounds(true);
            ImageLoadUtil.loadImage(imagePath, imageView);
            goodsImages.addView(imageView, params);
        }
    }

    /*
     * 初始轮播广告图片
     */
    private void initGallery() {
        MyGallery myGallery = (MyGallery) findViewById(R.id.my_gallery);
        // The cover image goes first and the gallery paths follow, shifted by one; for the gallery
        // "x%pic%y" the adapter gets three images: cover, x, y.
        String[] imagePaths = shopGoods.getGoodsGallery().split("%pic%");
        String[] images = new String[imagePaths.length + 1];
        images[0] = shopGoods.getGoodsCoverImg();
        for(int i = 1;i < images.length;i++){
            images[i] = imagePaths[i-1];
        }
        GalleryAdapter galleryAdapter = new GalleryAdapter(this,
                images);
        myGallery.setAdapter(galleryAdapter);
    }

    private LinearLayout goodsDescribtion;

    /**
     * Sends the flash-sale id to getSeckillGrouponGoodsDetil. On an empty reply or a parse failure
     * it only shows a toast, so shopGoods stays null and the buy button keeps refusing.
     */
    private void getDatas() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("seckillGrouponId", seckillGroupn.getSeckillGrouponId() + "");
        new AsyncNetUtil("getSeckillGrouponGoodsDetil", params, null) {

            @Override
            public void onResult(String result) {
                if (StringUtil.StringEmpty(result)) {
                    showToast("加载商品数据失败，请重试");
                    return;
                }
                GroupParchresJson json = JsonUtils.fromJson(result,
                        GroupParchresJson.class);
                shopGoods = json == null ? null : json.getData();
                if (shopGoods == null) {
                    showToast("加载商品数据失败，请重试");
                    return;
                }
                // The goods description is itself a JSON object of label and value pairs, parsed
                // here into a string map.
                TypeToken<Map<String, String>> token = new TypeToken<Map<String, String>>() {
                };
                Map<String, String> map = JsonUtils.fromJson(
                        shopGoods.getGoodsDescription(), token);
                // An activity type of 1 labels the countdown as group-buy; any other value labels
                // it as flash sale.
                setTextViewText(
                        shopGoods.getActivityType() == 1 ? "团购倒计时"
                                : "秒杀倒计时", R.id.recount_name);

                if (map != null)
                    initTextView(map);
                if (!StringUtil.StringEmpty(shopGoods.getDetailInformation()))
                    initGoodsImages();
                if (!StringUtil.StringEmpty(shopGoods.getGoodsGallery()))
                    initGallery();
                // A null or empty comment list makes get(0) throw inside setCommentDatas, and this
                // catch then switches to the "no comments" view.
                try {
                    setCommentDatas(shopGoods.getComments());
                } catch (Exception e) {
                    findViewById(R.id.evalution).setVisibility(View.GONE);
                    findViewById(R.id.no_evalution).setVisibility(View.VISIBLE);
                }
            }
        }.execute();

    }

    /*
     * 设置用户评论
     */
    private void setCommentDatas(List<TComment> comments) {
        // Only the first comment is shown. The head image load sits outside the inner try, so a
        // failure there goes to the catch in getDatas.
        findViewById(R.id.no_evalution).setVisibility(View.GONE);
        findViewById(R.id.user_evaluation).setVisibility(View.VISIBLE);
        RoundAngleImageView userImage = (RoundAngleImageView) findViewById(R.id.user_headImage);
        ImageLoadUtil
                .loadImage(comments.get(0).getUserHeadImg(), userImage);
        try {
            setTextViewText(comments.get(0).getUserName(), R.id.user_name);
            setTextViewText(comments.get(0).getCommentTime(), R.id.evulation_date);
            setTextViewText(comments.get(0).getCommentContent(), R.id.evulation_content);
        } catch (Exception e) {
            findViewById(R.id.evalution).setVisibility(View.GONE);
            findViewById(R.id.no_evalution).setVisibility(View.VISIBLE);
        }
    }

    private GoodsCountPopup popup;

    /*
     * 买它
     */
    private void buyGoods(final int count) {
        // Without a logged-in user this goes to login and returns before any dialog opens, so the
        // count chosen in the popup is dropped.
        if (getUserInfo() == null) {
            startLoginActivity();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(SeckKillGoodsActivity.this);
        builder.setTitle("提示");
        builder.setMessage("购买优惠活动商品，请于2小时内付款，否则订单自动关闭");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The order request is built from getUserInfo, the chosen count and the flash-sale
                // id; the id check guards a detail object that came back without a goods id.
                if (shopGoods.getShopGoodsId() == null) {// 加载数据失败
                    showToast("正在重新加载，请稍等");
                    return;
                }
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("userId", getUserInfo().getId() + "");
                params.put("goodsnum", count + "");
                params.put("seckillGrouponId", seckillGroupn.getSeckillGrouponId() + "");
                params.put("uuid", getUserInfo().getUuid());
                new AsyncNetUtil("seckillGroupon", params,
                        showProgressDialog("正在获取数据，请稍等")) {

                    @Override
                    public void onResult(String result) {
                        if (StringUtil.StringEmpty(result)) {
                            showToast("请求失败，请重试");
                            return;
                        }
                        BuyItNowJson json = JsonUtils.fromJson(result,
                                BuyItNowJson.class);
                        // On success the returned data carries the count both as byCount on the
                        // object and as a string extra, so the confirmation screen can read either
                        // one.
                        if (json != null && json.getData() != null) {
                            Intent intent = new Intent(
                                    SeckKillGoodsActivity.this,
                                    ConfirmOrdersTuangouActivity.class);
                            intent.putExtra("shopGoods", json.getData());
                            json.getData().setByCount(count);
                            intent.putExtra("count", count + "");
                            intent.putExtra("seckillGrouponId",seckillGroupn.getSeckillGrouponId() +"");
                            intent.putExtra("type", type == null ? "" :
                                type);
                            startActivity(intent);
                        } else {
                            showToast("请求失败，请重试");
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
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /*
     * 显示购买数量的popup
     */
    private void showCountPopup() {
        // Until the detail has loaded there are no goods to count.
        if (shopGoods == null) {
            showToast("正在重新加载，请稍等");
            return;
        }
        if (popup == null) {
            popup = new GoodsCountPopup(shopGoods, this);

        }
        popup.setOnSureListener(new GoodsCountPopup.OnSureListener() {

            @Override
            public void onCountConfered(int count) {
                if (popup != null && popup.isShowing())
                    popup.dismiss();
                buyGoods(count);
            }
        });
        popup.showAtLocation(findViewById(R.id.popup), Gravity.CENTER, 0, 0);
    }

    /*
     * 计时器，倒数计时
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            leftTime -= 1000;
            if (handler != null)
                handler.sendEmptyMessage(1);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
