/*
 * Shows a community's direct-supply home screen: an advert carousel, a horizontal category strip,
 * and a goods grid with hot-selling, new and discount tabs. On start it reads the stored community
 * id. Without one it opens CommunityActivity for a result; with one, or once that result returns,
 * it requests page 1 from the directSupplyhomeView service. Page 1 rebuilds the category adapter
 * and all three tab adapters, pulling up appends the next page to the tab being shown, and pulling
 * down starts again at page 1. villageId, currentPage, currentClassfy and shr are shared by the
 * refresh listener, the tab listener and the response handler, while scrolling moves the tab bar
 * between an inline container and a floating one.
 */
package com.dordato.hxapp.client.activity.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.ClassifyActivity;
import com.dordato.hxapp.client.activity.main.activity.CommunityActivity;
import com.dordato.hxapp.client.activity.main.activity.DirectGoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.GoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.OrdersSearchActivity;
import com.dordato.hxapp.client.activity.main.adapter.HorizonAdapter;
import com.dordato.hxapp.client.activity.main.adapter.PersonalSailAdapter;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.bean.IntragralGerry;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.SelfHomeResult;
import com.dordato.hxapp.client.json.SupporthomePageAdvertJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.views.ClassifyLayout;
import com.dordato.hxapp.client.views.ClassifyLayout.OnClassifySelectedListener;
import com.dordato.hxapp.client.views.ClassifyLayout.OnClassifySelectedListener.ClassifyType;
import com.dordato.hxapp.client.views.HorizontalListView;
import com.dordato.hxapp.client.views.MyGallery;
import com.dordato.hxapp.client.views.MyGridView;
import com.dordato.hxapp.client.views.MyScrollView;
import com.dordato.hxapp.client.views.MyScrollView.OnScrollListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 直供内容加载页面
 */
public class DirectSupplyFragment extends BaseFragment implements OnScrollListener, View.OnClickListener {
    private GalleryAdapter galleryAdapter;
    private MyGallery myGallery;
    private MyGridView gridView;
    private MyScrollView myScrollView;
    /**
     * Last parsed response, overwritten by each reply; it is null after a reply that failed to
     * parse, which also stops tab switches from changing the grid.
     */
    private SelfHomeResult shr;
    private HorizontalListView horizontalListView;
    /**
     * Each tab adapter carries its own page counter, which pull-up paging reads and a successful
     * append advances.
     */
    private PersonalSailAdapter hotSailAdapter;  //热销适配器
    private PersonalSailAdapter newProductAdapter;    //新品适配器
    private PersonalSailAdapter disCountAdapter;  //折扣适配器
    private ClassifyLayout classifyLayout;        //分类按钮布局
    /**
     * Scroll offset at which the tab bar starts floating; 0 means not yet measured, and onScroll
     * then measures it.
     */
    private int buyLayoutTop;        //购买布局的位置
    private WindowManager mWindowManager;  //当前窗口管理器
    /**
     * Inline and floating containers; onScroll moves classifyLayout between them.
     */
    private LinearLayout classify_a;
    private LinearLayout classify_b;
    /**
     * Single shared instance handed out by getInstance and cleared by release.
     */
    private static DirectSupplyFragment instance;
    /**
     * Becomes -1 when preferences hold no community. It is set from preferences or from
     * CommunityActivity's result, and sent as viid with every request and with each opened goods
     * item.
     */
    private int villageId = 0;      //小区编号
    private TextView titileName;          //标题
    private HorizonAdapter horizonAdapter;      //分类适配器
    /**
     * Page to request next. It is reset to 1 for a fresh load and compared against 1 again when
     * the reply arrives, so the reply is handled by whatever value it holds at that moment.
     */
    private int currentPage = 1;      //当前页码
    /**
     * Tab being shown; it decides which adapter a later page is appended to and which page counter
     * a pull-up reads.
     */
    private ClassifyType currentClassfy = ClassifyType.Selling; //当前分类
    /**
     * Request code for CommunityActivity, matched in onActivityResult.
     */
    private final static int Community = 1456;
    private int color = 0x000000;       //字体颜色
    private int tempIndex = 0;

    /**
     * Lazily creates one instance and returns that same one on later calls until release sets it
     * back to null.
     */
    public static DirectSupplyFragment getInstance() {
        if (instance == null) {
            instance = new DirectSupplyFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_direct_supply, null);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myScrollView = (MyScrollView) getView().findViewById(R.id.scrollView);

        classifyLayout = (ClassifyLayout) getView().findViewById(R.id.classify_layout_id);
        // Before the first layout pass this is normally 0, and onScroll then measures the bottom
        // of layout_text instead.
        buyLayoutTop = (int) classifyLayout.getY();
        mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        // BOTH enables pull-down to reload page 1 and pull-up to load the next page; the refresh
        // listener tells them apart by the current mode.
        myScrollView.setMode(Mode.BOTH);
        myScrollView.setOnScrollListener(this);

        RefreshInfoUtil.initMyScrollViewViewTipText(myScrollView);


        // Views are looked up before the community check, because the else branch writes to
        // titileName and the request handler uses gridView and horizontalListView.
        initView(getView());
        //如果没有选择小区就显示小区选择页面
        SharedPreferences sp = getMyActivity().getSharedPreferences("community", Context.MODE_PRIVATE);
        // -1 is the default when no community id was ever stored.
        villageId = sp.getInt("viid", -1);
        if (villageId < 0) {
            Intent intent = new Intent(getMyActivity(), CommunityActivity.class);
            // In this case the first load happens in onActivityResult once a community is picked.
            startActivityForResult(intent, Community);
        } else {
            String position_name = sp.getString("position_name", "");
            titileName.setText(position_name);
            currentPage = 1;
            getDirectSupplyData(villageId);
        }

        myScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉的时候刷新的信息

                if (myScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

                    String label = DateUtils.formatDateTime(
                            getMyActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy()
                            .setLastUpdatedLabel("松开刷新\n" + label);
                    // A pull-down discards earlier pages, because a page-1 reply rebuilds every
                    // adapter.
                    currentPage = 1;
                    getDirectSupplyData(villageId);
                } else {
                    String label = DateUtils.formatDateTime(
                            getMyActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);


                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy()
                            .setLastUpdatedLabel("松开加载更多\n" + label);

                    //在获取页码的时候先判断当前适配器是否为空,如果不为空取其当前页数
                    if (currentClassfy == ClassifyType.NewProduct) {
                        // Each tab resumes its own paging, so switching tabs does not mix page
                        // numbers. If the shown tab's adapter does not exist yet, the previous
                        // currentPage is kept and incremented.
                        if (newProductAdapter != null) {
                            currentPage = newProductAdapter.getCurrentPage();
                        }
                    }
                    if (currentClassfy == ClassifyType.Selling) {
                        if (hotSailAdapter != null) {
                            currentPage = hotSailAdapter.getCurrentPage();
                        }
                    }
                    if (currentClassfy == ClassifyType.Discount) {
                        if (disCountAdapter != null) {
                            currentPage = disCountAdapter.getCurrentPage();
                        }
                    }
                    // For example, with the hot-selling adapter at page 2 this requests page 3,
                    // and the adapter moves to 3 only if the append succeeds.
                    currentPage++;
                    getDirectSupplyData(villageId);
                }
            }
        });


    }

    private void getGalleryDatas() {
        // Requests carousel adverts with no parameters. The gallery is filled either way: with the
        // returned images, or with placeholders when the reply is missing, unparsable or has no
        // carousel entries.
        new AsyncNetUtil("selfSupporthomePageAdvertisingManagement", null, null) {

            @Override
            public void onResult(String result) {
                // The screen was left before the answer came: there is no view to fill.
                if (getView() == null) {
                    return;
                }
                SupporthomePageAdvertJson advertJson = JsonUtils.fromJson(result, SupporthomePageAdvertJson.class);
                if (advertJson != null && advertJson.getData() != null && advertJson.getData()
                        .getCarousel() != null && advertJson.getData().getCarousel().length != 0) {
                    initGallery(getView(), advertJson.getData().getCarousel());
                } else {
                    initGallery(getView(), null);
                }
            }
        }.execute();
    }

    /**
     * 初始化Gallery
     */
    private void initGallery(View view, final IntragralGerry[] carousels) {
        // Image paths keep carousel order, so gallery position i matches carousels[i]. With null,
        // three launcher icons are shown and their clicks do nothing.
        myGallery = (MyGallery) view.findViewById(R.id.my_gallery);
        if (carousels != null) {
            String result[] = new String[carousels.length];
            for (int i = 0; i < carousels.length; i++) {
                result[i] = carousels[i].getCarouselFigurePath();
            }
            galleryAdapter = new GalleryAdapter(getMyActivity(), result);
        } else {
            galleryAdapter = new GalleryAdapter(getMyActivity(), new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});
        }
        myGallery.setAdapter(galleryAdapter);
        myGallery.setOnItemClickListener(new OnItemClickListener() {
            //商品广告
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // 默认图片没有对应的商品
                if (carousels == null) {
                    return;
                }
                Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
                TShopGoods good = new TShopGoods();
                // The position is folded into range by modulo, so position 7 with 3 carousels
                // reads entry 1. The carousel parameter is parsed as the goods id and stored as
                // both id and shopgoodsid of an otherwise empty goods object.
                int goodsId = Integer.parseInt(carousels[position % (carousels.length)].getCarouselFigureParameter());
                good.setId(goodsId);
                good.setShopgoodsid(goodsId);
                intent.putExtra("TShopGoods", good);
                startActivity(intent);
            }

        });

    }

    private void initView(View view) {
        //添加GalleryView广告
        getGalleryDatas();
        gridView = (MyGridView) view.findViewById(R.id.gridView);
        gridView.setFocusable(false);

        horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontal_listview);
        horizontalListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent classifyIntent = new Intent(getMyActivity(), ClassifyActivity.class);
                classifyIntent.putExtra("type", 2);
                // horizonAdapter is only assigned by a page-1 reply, which is also what gives the
                // strip its items; the chosen category is passed on with type 2.
                classifyIntent.putExtra("TGoodsClassification", horizonAdapter.getListData()[position]);
                startActivity(classifyIntent);
            }
        });
        classify_a = (LinearLayout) view.findViewById(R.id.classify_a);  //自带购买按钮
        classify_b = (LinearLayout) view.findViewById(R.id.classify_b); // 悬浮购买按钮
        titileName = (TextView) view.findViewById(R.id.position_name);  //获取社区标题

        // for_more reopens community selection and search opens the order search, both handled in
        // onClick.
        view.findViewById(R.id.for_more).setOnClickListener(this);
        view.findViewById(R.id.search).setOnClickListener(this);
        /**
         * 设置购买布局选项卡点击事件
         */
        classifyLayout.setOnClassifySelectedListener(new OnClassifySelectedListener() {

            @Override
            public void onClassifySelected(ClassifyType selItem) {

                // The tab is recorded even before any data arrives, so the first pull-up already
                // reads the right tab's page counter.
                currentClassfy = selItem;

                // The adapters only exist after a page-1 reply. While shr is null only the tab is
                // recorded, and the grid keeps its current adapter.
                if (shr != null) {

                    if (selItem == ClassifyType.NewProduct) {
                        gridView.setAdapter(newProductAdapter);
                    }
                    if (selItem == ClassifyType.Selling) {
                        gridView.setAdapter(hotSailAdapter);
                    }
                    if (selItem == ClassifyType.Discount) {
                        gridView.setAdapter(disCountAdapter);
                    }
                }
            }
        });


    }

    /**
     * Must run after page 1 creates the three adapters, since it dereferences all of them. Fresh
     * adapters start without listeners, so it runs again on every page-1 load. Each click opens
     * DirectGoodsActivity with the clicked goods and the current villageId.
     */
    private void setAdapterListener() {
        hotSailAdapter.setOnItemClickListener(new PersonalSailAdapter.OnAdapterItemClickListener() {

            @Override
            public void onItemClicked(int location) {
                Intent intent = new Intent(getMyActivity(), DirectGoodsActivity.class);
                // location indexes the adapter's own list, which grows as pages are appended.
                intent.putExtra("TShopGoods", hotSailAdapter.getListData().get(location));
                intent.putExtra("villageId", villageId);
                startActivity(intent);
            }
        });
        newProductAdapter.setOnItemClickListener(new PersonalSailAdapter.OnAdapterItemClickListener() {

            @Override
            public void onItemClicked(int location) {
                Intent intent = new Intent(getMyActivity(), DirectGoodsActivity.class);
                intent.putExtra("TShopGoods", newProductAdapter.getListData().get(location));
                intent.putExtra("villageId", villageId);
                startActivity(intent);
            }
        });
        disCountAdapter.setOnItemClickListener(new PersonalSailAdapter.OnAdapterItemClickListener() {

            @Override
            public void onItemClicked(int location) {
                Intent intent = new Intent(getMyActivity(), DirectGoodsActivity.class);
                intent.putExtra("TShopGoods", disCountAdapter.getListData().get(location));
                intent.putExtra("villageId", villageId);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onScroll(int scrollY) {

        // Measured here, lazily, because layout has run by the time the user scrolls.
        if (buyLayoutTop == 0) {
            buyLayoutTop = getView().findViewById(R.id.layout_text).getBottom();
        }
        if (buyLayoutTop != 0) {
            // For example, with buyLayoutTop at 600, scrollY 650 moves the bar to the floating
            // container and scrollY 500 moves it back.
            if (scrollY >= buyLayoutTop) {     //当滑动的距离大于图文详情布局上方的距离,跟随图文详情布局悬浮的时候
                // The parent check makes each move happen once per crossing rather than on every
                // scroll event.
                if (classifyLayout.getParent() != classify_b) {
                    showSuspend();
                }
            } else {
                if (classifyLayout.getParent() != classify_a) {
                    removeSuspend();
                }
            }
        }
    }

    /**
     * 出现跟随的悬浮布局,添加到最外层
     */
    private void showSuspend() {
        // Removal must come first, because a view can have only one parent and addView throws
        // while it still has one.
        classify_a.removeView(classifyLayout);
        classify_b.addView(classifyLayout);
    }

    /**
     * 移除跟随的悬浮布局
     */
    private void removeSuspend() {

        // Mirror of showSuspend, returning the bar to the inline container.
        classify_b.removeView(classifyLayout);
        classify_a.addView(classifyLayout);
    }

    @Override
    public void onClick(View v) {
        // recommend_1 to recommend_4 open GoodsActivity with no goods extra. The toast after the
        // switch runs for every click, whichever view it came from.
        switch (v.getId()) {
            case R.id.for_more:
                Intent intent = new Intent(getMyActivity(), CommunityActivity.class);
                // Uses the same request code as the startup prompt, so the result goes through
                // onActivityResult and reloads page 1.
                startActivityForResult(intent, Community);
                break;
            case R.id.search:       //查询
                Intent IntentSearch = new Intent(getMyActivity(), OrdersSearchActivity.class);
                IntentSearch.putExtra("goodstype", 2);
                startActivity(IntentSearch);
                break;
            case R.id.recommend_1:
                startActivity(new Intent(getMyActivity(), GoodsActivity.class));
                break;
            case R.id.recommend_2:
                startActivity(new Intent(getMyActivity(), GoodsActivity.class));
                break;
            case R.id.recommend_3:
                startActivity(new Intent(getMyActivity(), GoodsActivity.class));
                break;
            case R.id.recommend_4:
                startActivity(new Intent(getMyActivity(), GoodsActivity.class));
                break;
        }
        showToast("跳转商品信息界面 ");
    }

    //请求直供内容
    private void getDirectSupplyData(int viid) {
        // LinkedHashMap keeps the parameters in insertion order; pageSize is fixed at 10.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userid", "");
        params.put("viid", String.valueOf(viid));
        // currentPage is read here for the request and read again inside onResult when the reply
        // arrives.
        params.put("pageNow", String.valueOf(currentPage));
        params.put("pageSize", "10");
        new AsyncNetUtil("directSupplyhomeView", params, null) {
            @Override
            public void onResult(String result) {

                myScrollView.onRefreshComplete();
                // The spinner is stopped first so it ends on every outcome below. Past page 1, a
                // response without data, or whose list for the tab being shown is missing or empty,
                // is treated as the last page, and nothing is appended.
                shr = JsonUtils.fromJson(result, SelfHomeResult.class);
                //判断用户获取是否信息
                if (shr == null) {
                    showToast("数据加载失败，请重试");
                } else if (shr.getData() == null) {
                    // On page 1, a reply without data leaves the screen as it was and shows no
                    // message.
                    if (currentPage > 1) {
                        showToast("这已经是最后一页了");
                    }
                } else if ((shr.getData().getHotsell() == null || shr.getData().getHotsell().length == 0) && currentPage > 1 && currentClassfy == ClassifyType.Selling) {
                    showToast("这已经是最后一页了");
                } else if ((shr.getData().getNewgoods() == null || shr.getData().getNewgoods().length == 0) && currentPage > 1 && currentClassfy == ClassifyType.NewProduct) {
                    showToast("这已经是最后一页了");
                } else if ((shr.getData().getPrivile() == null || shr.getData().getPrivile().length == 0) && currentPage > 1 && currentClassfy == ClassifyType.Discount) {
                    showToast("这已经是最后一页了");
                } else {
                    if (currentPage == 1) {
                        // The category strip is only rebuilt on page 1; later pages leave it
                        // unchanged.
                        horizonAdapter = new HorizonAdapter(shr.getData().getClassify(), getMyActivity());
                        horizontalListView.setAdapter(horizonAdapter);
                    }
                    //第一次加载的时候进行初始化
                    if (currentPage == 1) {
                        // Each list is copied into an ArrayList because Arrays.asList is
                        // fixed-size, and later pages call addAll on the adapter's list. A list
                        // the response lacks stays empty.
                        List<TShopGoods> list_hot = new ArrayList<TShopGoods>();
                        if (shr.getData().getHotsell() != null) {
                            list_hot.addAll(Arrays.asList(shr.getData().getHotsell()));
                        }
                        hotSailAdapter = new PersonalSailAdapter(list_hot, getMyActivity());
                        List<TShopGoods> list_new = new ArrayList<TShopGoods>();
                        if (shr.getData().getNewgoods() != null) {
                            list_new.addAll(Arrays.asList(shr.getData().getNewgoods()));
                        }
                        newProductAdapter = new PersonalSailAdapter(list_new, getMyActivity());
                        List<TShopGoods> list_dis = new ArrayList<TShopGoods>();
                        if (shr.getData().getPrivile() != null) {
                            list_dis.addAll(Arrays.asList(shr.getData().getPrivile()));
                        }
                        disCountAdapter = new PersonalSailAdapter(list_dis, getMyActivity());
                        // The grid always starts on the hot-selling adapter after a page-1 load.
                        gridView.setAdapter(hotSailAdapter);
                        myScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);//初始化滚动到顶部
                        // Rebinds the click listeners to the fresh adapters.
                        setAdapterListener();
                    } else {
                        // Later pages append only to the shown tab's list, and the reply's other
                        // lists are ignored. The page counter advances only after a successful
                        // append, and any exception during it is reported as the last page.
                        if (currentClassfy == ClassifyType.NewProduct) {
                            try {
                                newProductAdapter.getListData().addAll(Arrays.asList(shr.getData().getNewgoods()));
                                newProductAdapter.notifyDataSetChanged();
                                newProductAdapter.setCurrentPage(newProductAdapter.getCurrentPage() + 1);
                            } catch (Exception e) {
                                showToast("这已经是最后一页了");
                            }
                        } else if (currentClassfy == ClassifyType.Selling) {
                            try {
                                hotSailAdapter.getListData().addAll(Arrays.asList(shr.getData().getHotsell()));
                                hotSailAdapter.notifyDataSetChanged();
                                hotSailAdapter.setCurrentPage(hotSailAdapter.getCurrentPage() + 1);
                            } catch (Exception e) {
                                showToast("这已经是最后一页了");
                                e.printStackTrace();
                            }
                        } else if (currentClassfy == ClassifyType.Discount) {
                            try {
                                disCountAdapter.getListData().addAll(Arrays.asList(shr.getData().getPrivile()));
                                disCountAdapter.notifyDataSetChanged();
                                disCountAdapter.setCurrentPage(disCountAdapter.getCurrentPage() + 1);
                            } catch (Exception e) {
                                showToast("这已经是最后一页了");
                            }
                        }
                    }
                }


            }
        }.execute();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled selection, change nothing.
        if (requestCode == Community && resultCode == Activity.RESULT_OK) {
            try {
                // A missing viid extra gives 1. If data is null, this throws before any field
                // changes and the catch logs it.
                int viid = data.getIntExtra("viid", 1);//小区编号获取
                villageId = viid;
                String positionName = data.getStringExtra("position_name"); //获取小区的名称
                titileName.setText(positionName);
                currentPage = 1;         //当前请求的页码
                getDirectSupplyData(viid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the shared instance so getInstance creates a new fragment next time; any exception is
     * swallowed.
     */
    public void release() {
        try {
            instance = null;
            this.onDestroy();
        } catch (Exception e) {
        }
    }

}
