/*
 * Shows the detail page for one shop item that arrives through the launching Intent, then fetches
 * the full item record from the server and fills the page from it. onCreate reads the item and
 * hands off to initViews, which wires the buttons and starts getGoodsInfos. That request's
 * callback stores the result in shopGoods and drives initTextView, initGoodsImages, initGallery
 * and setCommentDatas. The cart, favourite and buy actions all read shopGoods, so until the
 * response has arrived they ignore the click, ask the user to wait, or reload. Failures are
 * reported with toasts instead of being thrown.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.bean.AppSeckillGrouponGoodsDetil;
import com.dordato.hxapp.client.bean.GoodsDetail;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.json.BuyItNowJson;
import com.dordato.hxapp.client.json.CommentBean;
import com.dordato.hxapp.client.popup.GoodsCountPopup;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.GoodsScrollView;
import com.dordato.hxapp.client.views.MyGallery;
import com.dordato.hxapp.client.views.RoundAngleImageView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ClickShopGoodsActivity extends BaseActivity {
    private TextView goodsManufacturer;
    private TextView goodsName;// 商品名
    private TextView goodsProduceAddr;// 商品产地
    private TextView goodsShelfLife;// 商品保质期
    private TextView goodsEdibleWay;// 食用方法
    private TextView goodsCount;// 规格份量
    private TextView goodsCurrentPrice, goodsOldPrice;// 现价、原价
    private TextView goodsSoldCount;// 已售数量
    private TextView goodsStorageMethod;// 储藏方法
    /**
     * goodsDescribtion gets the first five description entries and describtionMore gets the rest;
     * the "load more" arrow toggles only describtionMore.
     */
    private LinearLayout goodsDescribtion, describtionMore;// 商品描述
    private LinearLayout goodsImages;// 商品图片
    private int color = 0;
    private int tempIndex = 0;
    private GoodsScrollView scrollView;
    private LinearLayout titleback, titleback_1;
    private TextView directBack;
    /**
     * Item passed in by the caller; only its id is read, to request the full record and to tag
     * that record once it arrives.
     */
    private TShopGoods currentGoods;
    /**
     * Full record from the getGooditem response; null until that callback succeeds, which is why
     * click handlers check it before use.
     */
    private TShopGoods shopGoods;
    private GoodsCountPopup countPopup;

    /**
     * The extra must be a non-null TShopGoods. A missing extra makes requireNonNull throw, and a
     * wrong type makes the cast throw; both land in the catch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        try {
            currentGoods = Objects.requireNonNull((TShopGoods) getIntent().getSerializableExtra("TShopGoods"));
        } catch (Exception e) {
            showToast("商品数据初始化失败，请重试");
            // Returning right after finish keeps initViews from running with a null currentGoods.
            finish();
            return;
        }
        goodsDescribtion = (LinearLayout) findViewById(R.id.goods_describtion);
        describtionMore = (LinearLayout) findViewById(R.id.describtion_more);
        titleback = (LinearLayout) findViewById(R.id.titleback);
        titleback_1 = (LinearLayout) findViewById(R.id.titleback_1);
        scrollView = (GoodsScrollView) findViewById(R.id.scrollView);
        initViews();
    }

    /**
     * Registers every click handler before starting the network load, so buttons exist and respond
     * while the item is still loading.
     */
    private void initViews() {

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.user_evalution).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Visibility of the evaluation block is used as the "has comments" flag; it is
                // hidden when setCommentDatas fails during loading.
                if (findViewById(R.id.evalution).getVisibility() != View.VISIBLE) {
                    showToast("商品暂无评论");
                } else {
                    Intent intent = new Intent(ClickShopGoodsActivity.this, EvalutionActivityZy.class);
                    // Ids are sent as strings built by concatenation, so a null id becomes the
                    // text "null".
                    intent.putExtra("shopgoodid", "" + shopGoods.getId());
                    intent.putExtra("shopid", "" + shopGoods.getShopId());
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.load_more_goods_info).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // An empty describtionMore means the description had five entries or fewer, so
                    // there is nothing to expand; any exception here is reported the same way.
                    if (describtionMore.getChildCount() <= 0) {
                        showToast("暂无更多商品信息");
                        return;
                    }
                } catch (Exception e) {
                    showToast("暂无更多商品信息");
                    return;
                }

                // Toggles the extra description and then picks the arrow icon from the new state:
                // up when expanded, down when collapsed.
                findViewById(R.id.describtion_more).setVisibility(
                        findViewById(R.id.describtion_more).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ImageView imageView = (ImageView) findViewById(R.id.load_more_goods_info);
                imageView.setImageResource(findViewById(R.id.describtion_more).getVisibility() == View.VISIBLE ? R.drawable.up_arrow : R.drawable.down_arrow);
            }
        });
        findViewById(R.id.collection).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                collectionGoods();
            }
        });
        findViewById(R.id.shopping_cart).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClickShopGoodsActivity.this, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.add_shopping_cart).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks before the item has loaded are silently ignored. The popup bean copies
                // the sold price as the current price and the stock figure as the limit it can
                // enforce.
                if (shopGoods != null) {
                    AppSeckillGrouponGoodsDetil asggd = new AppSeckillGrouponGoodsDetil();
                    asggd.setGoodsCoverImg(shopGoods.getGoodsCoverImg());
                    asggd.setGoodsName(shopGoods.getGoodsName());
                    asggd.setCurrentPrice(shopGoods.getSoldPrice());
                    asggd.setDeliquty(shopGoods.getRepertory());
                    showCountPopup(asggd);
                }
            }
        });
        findViewById(R.id.buy).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike add-to-cart, buy tells the user to wait instead of ignoring the click.
                if (shopGoods == null) {
                    showToast("正在加载商品信息，请稍等");
                } else {
                    buyGoods();
                }
            }
        });
        // Starts the only request that fills shopGoods; the handlers above depend on it having
        // completed.
        getGoodsInfos();
    }

    /**
     * Builds a fresh popup each time, so countPopup always refers to the one currently shown. The
     * confirm listener adds the chosen count to the cart.
     */
    private void showCountPopup(AppSeckillGrouponGoodsDetil bean) {
        countPopup = new GoodsCountPopup(bean, this);
        countPopup.setOnSureListener(new GoodsCountPopup.OnSureListener() {
            @Override
            public void onCountConfered(int count) {
                addShopcar(count);
                // Dismisses right after starting the cart request, without waiting for its result.
                countPopup.dismiss();
            }
        });
        // Anchored to the root layout with zero offsets, so it appears along the bottom edge of
        // the window.
        countPopup.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    private void initGoodsImages() {
        goodsImages = (LinearLayout) findViewById(R.id.goods_images);
        // detailInformation holds image addresses joined by "%pic%"; for example "a.jpg%pic%b.jpg"
        // yields two image views stacked in order. Trailing empty pieces are dropped by
        // String.split.
        String images[] = shopGoods.getDetailInformation().split("%pic%");
        for (String str : images) {
            ImageView imageView = new ImageView(this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Full width with wrap-content height plus adjustViewBounds lets each image's height
            // follow its own aspect ratio.
            imageView.setAdjustViewBounds(true);
            ImageLoadUtil.loadImage(str, imageView);
            goodsImages.addView(imageView, params);
        }
    }

    // 初始化商品图片
    private void initGallery() {
        // A blank gallery string leaves the gallery without an adapter; otherwise it uses the same
        // "%pic%" separator as the detail images.
        MyGallery myGallery = (MyGallery) findViewById(R.id.my_gallery);
        if (StringUtil.isBlank(shopGoods.getGoodsGallery())) {
            return;
        }
        String strs[] = shopGoods.getGoodsGallery().split("%pic%");
        if (strs == null || strs.length == 0) {
            return;
        }
        GalleryAdapter galleryAdapter = new GalleryAdapter(this, strs);
        myGallery.setAdapter(galleryAdapter);
    }

    // 加载描述信息
    private void initTextView(Map<String, String> goodsDescription) {
        // 商品名称
        goodsName = (TextView) findViewById(R.id.goods_name);
        // Header fields come from shopGoods, while the size line comes from the parsed description
        // map. If the "产品规格" key is absent, map.get gives null and the text reads "null*1".
        setTextViewText(shopGoods.getGoodsName(), R.id.goods_name);
        // 商品数目
        goodsCount = (TextView) findViewById(R.id.goods_count);
        setTextViewText(goodsDescription.get("产品规格") + "*1", R.id.goods_count);
        // 价格
        goodsCurrentPrice = (TextView) findViewById(R.id.goods_current_price);
        setTextViewText("￥" + shopGoods.getSoldPrice(), R.id.goods_current_price);
        goodsOldPrice = (TextView) findViewById(R.id.goods_old_price);
        setTextViewText("￥" + shopGoods.getGoodsPrice(), R.id.goods_old_price);
        // Strikes through the original price so it reads as the pre-discount figure beside the
        // current price.
        goodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // 已售数量
        goodsSoldCount = (TextView) findViewById(R.id.goods_sold);
        setTextViewText(shopGoods.getSoldCount() + "", R.id.goods_sold);
        // 商品描述
        Iterator<Map.Entry<String, String>> iterator = goodsDescription.entrySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            TextView tv = new TextView(this);
            tv.setTextColor(getResources().getColor(R.color.gray));
            tv.setPadding(10, 10, 10, 10);
            tv.setText("【" + entry.getKey() + "】" + entry.getValue());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The entry order is whatever order the parsed map iterates in. With seven entries, i
            // runs 0 to 6: entries 0 to 4 go to the visible block and entries 5 and 6 go to the
            // collapsible block.
            if (i < 5) {
                goodsDescribtion.addView(tv, params);
            } else {
                describtionMore.addView(tv, params);
            }
            i++;
        }

    }

    /**
     * Also used as a reload when later actions find missing ids. Each completed call writes into
     * the same views again.
     */
    private void getGoodsInfos() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // Without an id there is nothing to request, so the page closes. The else keeps the
        // request from being built.
        if (currentGoods.getId() == null) {
            showToast("错误的商品ID,请联系管理员");
            finish();
        } else {
            params.put("shopgoodid", "" + currentGoods.getId());
            // The null third argument means no progress dialog is shown, unlike buyGoods.
            new AsyncNetUtil("getGooditem", params, null) {

                @Override
                public void onResult(String string) {
                    if (StringUtil.StringEmpty(string)) {
                        showToast("加载商品数据失败，请重试");
                    } else {
                        GoodsDetail gd = JsonUtils.fromJson(string, GoodsDetail.class);
                        // An empty body, unparseable JSON, or a missing data field all end in the
                        // same failure toast and leave shopGoods null.
                        shopGoods = gd == null ? null : gd.getData();
                        if (shopGoods == null) {
                            showToast("加载商品数据失败，请重试");
                        } else {
                            // Records the id this page was opened with on the loaded record.
                            shopGoods.setShopgoodsid(currentGoods.getId());
                            TypeToken<Map<String, String>> token = new TypeToken<Map<String, String>>() {
                            };
                            // goodsDescription is itself a JSON object of label to text, parsed
                            // into a string map. If parsing yields null, the header and
                            // description views are not filled.
                            Map<String, String> goodsDescription = JsonUtils.fromJson(shopGoods.getGoodsDescription(), token);

                            if (goodsDescription != null) {
                                initTextView(goodsDescription);
                            }
                            if (!StringUtil.StringEmpty(shopGoods.getDetailInformation())) {
                                initGoodsImages();
                            }
                            if (!StringUtil.StringEmpty(shopGoods.getGoodsGallery())) {
                                initGallery();
                            }
                            // setCommentDatas reads the first comment, so a null or empty list
                            // throws. The catch treats that as "no comments" by hiding the
                            // evaluation block, which the evaluation button then reports.
                            try {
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
    }

    // 获取评论
    private void goodsEvlution() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("shopgoodid", "" + shopGoods.getShopgoodsid());
        params.put("pageNow", "1");
        params.put("pageSize", "1");
        params.put("commentScore", "3");
        new AsyncNetUtil("getGoodCommon", params, null) {

            @Override
            public void onResult(String string) {
                if (StringUtil.StringEmpty(string)) {
                    findViewById(R.id.evalution).setVisibility(View.GONE);
                    findViewById(R.id.no_evalution).setVisibility(View.VISIBLE);
                } else {
                    CommentBean cb = JsonUtils.fromJson(string, CommentBean.class);
                    if (cb == null || cb.getData() == null || cb.getData().length == 0) {
                        findViewById(R.id.user_evaluation).setVisibility(View.GONE);
                    }
                }
            }
        }.execute();
    }

    // 设置评论数据
    private void setCommentDatas(List<TComment> comments) {
        // Switches from the empty-comments view to the comment view before filling it, so the
        // caller's catch must undo this if reading the comment fails.
        findViewById(R.id.no_evalution).setVisibility(View.GONE);
        findViewById(R.id.user_evaluation).setVisibility(View.VISIBLE);
        RoundAngleImageView imageView = (RoundAngleImageView) findViewById(R.id.user_headImage);
        // Only the first comment is shown here; the full list is reached through the evaluation
        // button.
        ImageLoadUtil.loadImage(comments.get(0).getUserHeadImg(), imageView);
        setTextViewText(comments.get(0).getUserName(), R.id.user_name);
        setTextViewText(comments.get(0).getCommentTime(), R.id.evulation_date);
        setTextViewText(comments.get(0).getCommentContent(), R.id.evulation_content);
    }

    /**
     * Needs a signed-in user; otherwise the login screen opens and nothing is sent.
     */
    private void addShopcar(int count) {
        if (getUserInfo() == null) {
            startLoginActivity();
        } else {
            // All three ids are needed for the request; if any is missing, the item is fetched
            // again and the user must retry.
            if (shopGoods.getId() == null || shopGoods.getShopId() == null || shopGoods.getGoodsId() == null) {
                showToast("正在重新加载，请稍等");
                getGoodsInfos();
                return;
            }
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("userid", getUserInfo().getId() + "");
            params.put("shopid", shopGoods.getShopId() + "");
            params.put("goodid", shopGoods.getGoodsId() + "");
            params.put("shopgoodid", shopGoods.getId() + "");
            params.put("number", count + "");
            // Sends a fixed type of "0" alongside the user, shop, goods and shop-goods ids and the
            // chosen quantity.
            params.put("type", "0");
            new AsyncNetUtil("addShopcar", params, null) {

                @Override
                public void onResult(String string) {
                    if (StringUtil.StringEmpty(string)) {
                        showToast("添加购物车失败，请重试");
                    } else {
                        BaseResponce br = JsonUtils.fromJson(string, BaseResponce.class);
                        // The server's message is shown for both success and refusal; a null parse
                        // result makes getMsg throw, and that is shown as a failure.
                        try {
                            showToast(br.getMsg());
                        } catch (Exception e) {
                            showToast("添加购物车失败，请重试");
                        }

                    }
                }
            }.execute();
        }
    }

    /**
     * Same login check as adding to the cart, but it also guards a null shopGoods, since this
     * button is not gated in initViews.
     */
    private void collectionGoods() {
        if (getUserInfo() == null) {
            startLoginActivity();
        } else {
            // Only the shop-goods id is needed to add the item to the user's favourites.
            if (shopGoods == null || shopGoods.getId() == null) {
                showToast("正在重新加载，请稍等");
                getGoodsInfos();
                return;
            }
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("userid", getUserInfo().getId() + "");
            params.put("shopgoodsid", shopGoods.getId() + "");
            new AsyncNetUtil("collectionGoods", params, null) {

                @Override
                public void onResult(String string) {
                    if (StringUtil.StringEmpty(string)) {
                        showToast("商品收藏失败，请重试");
                    } else {
                        BaseResponce br = JsonUtils.fromJson(string, BaseResponce.class);
                        try {
                            showToast(br.getMsg());
                        } catch (Exception e) {
                            showToast("商品收藏失败，请重试");
                        }

                    }
                }
            }.execute();
        }
    }

    /**
     * Reached only after the buy handler has confirmed shopGoods is non-null; still requires a
     * signed-in user.
     */
    private void buyGoods() {
        if (getUserInfo() == null) {
            startLoginActivity();
        } else {
            if (shopGoods.getId() == null) {
                showToast("正在重新加载，请稍等");
                getGoodsInfos();
                return;
            }
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("userId", getUserInfo().getId() + "");
            // Buy-now always orders a quantity of one; choosing a quantity goes only through the
            // cart popup.
            params.put("goodsnum", "1");
            params.put("shopGoodsId", shopGoods.getId() + "");
            params.put("uuid", getUserInfo().getUuid());
            // Passes a progress dialog to AsyncNetUtil, so the user sees a wait message while the
            // order data is prepared.
            new AsyncNetUtil("buyItNow", params, showProgressDialog("正在获取数据，请稍等")) {

                @Override
                public void onResult(String string) {
                    if (StringUtil.StringEmpty(string)) {
                        showToast("请求失败，请重试");
                    } else {
                        BuyItNowJson br = JsonUtils.fromJson(string, BuyItNowJson.class);
                        // A missing data field is treated as a failed request, so the order screen
                        // opens only with data to show.
                        if (br == null || br.getData() == null) {
                            showToast("请求失败，请重试");
                        } else {
                            Intent intent = new Intent(ClickShopGoodsActivity.this, ConfirmOrdersActivity.class);
                            // Hands the server's order data, not shopGoods, to the confirmation
                            // screen under the "shopGoods" key.
                            intent.putExtra("shopGoods", br.getData());
                            startActivity(intent);
                        }

                    }
                }
            }.execute();
        }
    }

}
