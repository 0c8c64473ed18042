/*
 * Shows a paged, filterable list of institutions loaded from a server, with a keyword search box,
 * a bookable toggle, a sort popup and a two-level department popup. Every filter or search change
 * sets page to 1, clears the shared row list l and calls Mechanism_list. Mechanism_list posts a
 * JSON request and appends the returned rows to l, which backs the list adapter. Section_list runs
 * once at creation and fills mList1, mList2 and mList_id, which the department popup reads, so
 * that popup only has content after its reply arrives. Location changes come back from
 * ChangeLocationActivity through onActivityResult and trigger a fresh query.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.HomeHZTALRecycler;
import amaq.tinymed.model.bean.MoreKeShiBean;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.CheckChooseListAdapter;
import amaq.tinymed.view.adapter.OrganizationListBaseAdapter;
import amaq.tinymed.view.custom.NestedListView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Holds all list and filter state in fields, so every query reads the current city, coordinates,
 * status, sort type and department id from them.
 */
public class OrganizationListActivity extends BaseActivity {

    /**
     * Used as the Context for the popup adapters and for the location Intent inside listeners,
     * where this would refer to the anonymous class.
     */
    private Context context = this;

    /**
     * popWindow is the sort popup and popupWindow the department popup; each is built on its first
     * tap and only re-shown or dismissed afterwards.
     */
    private PopupWindow popWindow;
    private PopupWindow popupWindow;
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.top_btn_center)
    TextView topBtnCenter;
    @BindView(R.id.top_btn_right)
    TextView topBtnRight;
    @BindView(R.id.mEdSeach)
    EditText mEdSeach;
    @BindView(R.id.mSearch)
    TextView mSearch;
    @BindView(R.id.view_top)
    LinearLayout viewTop;
    @BindView(R.id.mTvFirst)
    TextView mTvFirst;
    @BindView(R.id.mTvSort)
    TextView mTvSort;
    @BindView(R.id.mIvSortIcon)
    ImageView mIvSortIcon;
    @BindView(R.id.mRootLLSubject)
    LinearLayout mRootLLSubject;
    @BindView(R.id.mRootLLGrade)
    LinearLayout mRootLLGrade;
    @BindView(R.id.mTVFilter)
    TextView mTVFilter;
    @BindView(R.id.mRootLLFilter)
    LinearLayout mRootLLFilter;
    @BindView(R.id.mListView)
    NestedListView mListView;
    //提示数据
    @BindView(R.id.more_ok)
    LinearLayout moreOk;
    /**
     * Placeholder view, made visible instead of the list when a successful response leaves l
     * empty.
     */
    RelativeLayout no_messge;

    /**
     * Drives pull to refresh and load more; load more is enabled only while the server total is
     * larger than l.size().
     */
    TwinklingRefreshLayout refresh;
    /**
     * Sort labels whose index becomes IsOrdertype: 0 gives "0", 1 (nearest) gives "1", 2 (highest
     * rated) gives "2".
     */
    private List<String> strings;

    private BaseAdapter mDepartmentListAdpter;
    private BaseAdapter mAdapter;
    private List<HomeHZTALRecycler.DataBean> departTestBeanList;
    /**
     * Created in Section_list and used to parse the department response into MoreKeShiBean.
     */
    private Gson mGson;
    /**
     * mList1 holds top-level department names; mList2 holds the child names of the selected top
     * level; mList_id holds the child ids at the same indexes as mList2, so tapping child row 1
     * sends mList_id.get(1) as departid.
     */
    private List<String> mList1 = new ArrayList<>();
    private List<String> mList2 = new ArrayList<>();
    private List<String> mList_id = new ArrayList<>();


    /**
     * Built over l in init, so appending to l and calling notifyDataSetChanged is how new rows
     * reach the screen.
     */
    OrganizationListBaseAdapter organizationListBaseAdapter;
    /**
     * Rows shown in the list; it is cleared before each fresh query and only appended to on load
     * more.
     */
    ArrayList<HashMap<String, String>> l;
    /**
     * One-based page sent with every request at 10 rows per page; after two loads l holds up to 20
     * rows and load more sends page 3.
     */
    int page = 1;
    private ZLoadingDialog dialog;
    /**
     * The page of rows parsed from the latest response, appended to l when non-empty.
     */
    ArrayList<HashMap<String, String>> list;
    /**
     * Stored detailed location shown in the title bar when the saved city matches the located
     * city.
     */
    String dizhi = "";
    //是否可以预约
    Boolean IsYuyue = false;
    //查询搜索是否是可以预约的(0:全部，1:可预约)
    String status = "0";
    //排序：（0:综合排序， 2:评分最高，1:距离最近）
    String IsOrdertype = "0";
    //搜索的科室ID,第二个科室分类的ID
    String departid_ID = "";
    //搜索的机构分类
    String ed_text = "";
    /**
     * Department tree from Section_list; it stays null until that reply is parsed, and the
     * top-level menu clicks index into it.
     */
    List<MoreKeShiBean.MessageBean> Messagelist;

    /**
     * Defaults that onCreate overwrites from preferences and that onActivityResult replaces after
     * a location change.
     */
    String city1 = "成都市";
    String city_ok="成都市";
    String lat = "30.573095";
    String lon = "104.066143";
    /**
     * Total row count reported by the server, compared with l.size() to decide whether more pages
     * exist.
     */
    int total_num = 0;

    /**
     * l must exist before init, because init hands l to the adapter; the intent and location are
     * read before the first query, which uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_list);
        ButterKnife.bind(this);
        l = new ArrayList<HashMap<String, String>>();
        init();

        // When the ed_text_null extra is non-empty, the keyword in ed_text is used for the first
        // query and placed in the search box.
        if (!getIntent().getStringExtra("ed_text_null").equals("") || getIntent().equals("null")) {
            ed_text = getIntent().getStringExtra("ed_text");
            mEdSeach.setText(ed_text);
        }
        city_ok = PreferencesUtils.getString(this, "LOCATION_Ok","成都");
        city1 = PreferencesUtils.getString(this, "LOCATION","成都");
        Log.e("wh", "city_ok========="+city_ok+"====="+city1);
        // Example: saved city "成都市" contains located city "成都", so the title shows the stored
        // CURRENT_LOCATION; a different saved city is shown by name instead.
        if (city1.contains(city_ok)){
            dizhi = PreferencesUtils.getString(this, "CURRENT_LOCATION", "成都市");
            topBtnCenter.setText(dizhi);
        }else {
            topBtnCenter.setText(city1);
        }
        // Coordinates are read without a default, so the hard-coded values above are replaced by
        // whatever the preferences return.
        lat = PreferencesUtils.getString(this, "Latitude");//纬度
        lon = PreferencesUtils.getString(this, "Longitude");//经度
        Log.e("whhao", "经度===" + lon + "====纬度====" + lat);
        // The list query and the department query start together, and both callbacks dismiss the
        // same loading dialog.
        Mechanism_list(IsOrdertype, city1, lat, lon, status, ed_text, departid_ID);
        Section_list();

    }

    /**
     * Must run before Mechanism_list, because that method shows the dialog created here; both
     * refresh handlers wait one second on the main thread before querying.
     */
    public void init() {
        dialog = new ZLoadingDialog(this);
        organizationListBaseAdapter = new OrganizationListBaseAdapter(this, l);
        mListView.setAdapter(organizationListBaseAdapter);
        no_messge = (RelativeLayout) findViewById(R.id.no_messge);
        refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refresh.finishRefreshing();
                        // A refresh restarts from page 1 with the current search box text, so the
                        // list is replaced rather than appended to.
                        l.clear();
                        page = 1;
                        Mechanism_list(IsOrdertype, city1, lat, lon, status, mEdSeach.getText().toString(), departid_ID);
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Load more keeps l and asks for the next page, so the new rows are
                        // appended below the existing ones.
                        refresh.finishLoadmore();
                        page++;
                        Mechanism_list(IsOrdertype, city1, lat, lon, status, mEdSeach.getText().toString(), departid_ID);
                    }
                }, 1000);
            }
        });
    }

    /**
     * 显示一级和二级菜单的弹窗
     */
    private void showMainMenu() {
        // 主菜单项目
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_pop_menu, null);
        // Full-screen popup shown 20 pixels below the filter bar; focus is needed for its lists to
        // receive clicks.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);// 加上这个popupWindow中的ListView才可以接收点击事件
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置菜单显示的位置

        popupWindow.showAsDropDown(mRootLLFilter, 0, 20);

        // 设置背景颜色变暗
        backgroundAlpha(0.8f);
        // 监听关闭事件 恢复原背景颜色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.8 dimming applied when the popup was shown, whether it closes by
                // selection or by an outside tap.
                backgroundAlpha(1f);
            }
        });
        ListView mainMeneLV = (ListView) contentView.findViewById(R.id.ListView1);
        ListView subMeneLV = (ListView) contentView.findViewById(R.id.ListView2);


        // Both lists are backed directly by mList1 and mList2, so refilling those lists changes
        // what the menus show.
        final CheckChooseListAdapter mAdpter1 = new CheckChooseListAdapter(context, mList1, 0, 2);
        mainMeneLV.setAdapter(mAdpter1);
        final CheckChooseListAdapter mAdpter2 = new CheckChooseListAdapter(context, mList2, 0, 1);
        subMeneLV.setAdapter(mAdpter2);

        // 二级菜单选中监听
        subMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选中副菜单
                mAdpter2.onItemClickAID(position);
                // A child selection labels the filter bar, closes the popup and restarts the list
                // from page 1 with that child's id as the department filter.
                mTVFilter.setText(mList2.get(position));
                mTVFilter.setTextColor(getResources().getColor(R.color.green));
                popupWindow.dismiss();
                Log.e("TAG", "点击的科级ID===" + mList_id.get(position));
                l.clear();
                page = 1;
                departid_ID = mList_id.get(position);
                Mechanism_list(IsOrdertype, city1, lat, lon, status, mEdSeach.getText().toString(), departid_ID);

            }

        });

        // 一级菜单选中监听
        mainMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选中主菜单
                mAdpter1.onItemClickAID(position);

                // Lists are refilled in place from the chosen branch's sublist, keeping mList2 and
                // mList_id index-aligned for the child click handler.
                mList2.clear();
                mList_id.clear();
                for (int y = 0; y < Messagelist.get(position).getSublist().size(); y++) {
                    mList2.add(Messagelist.get(position).getSublist().get(y).getName());
                    mList_id.add("" + Messagelist.get(position).getSublist().get(y).getItem_id());
                }
                // A fresh adapter over the refilled mList2 is installed, and the click listener is
                // replaced so it calls onItemClickAID on this adapter rather than on the first
                // one.
                final CheckChooseListAdapter mAdpter2 = new CheckChooseListAdapter(context, mList2, 0, 1);
                subMeneLV.setAdapter(mAdpter2);
                subMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 选中副菜单
                        mAdpter2.onItemClickAID(position);
                        mTVFilter.setText(mList2.get(position));
                        mTVFilter.setTextColor(getResources().getColor(R.color.green));
                        popupWindow.dismiss();
                        page = 1;
                        Log.e("TAG", "点击的科级ID===" + mList_id.get(position));
                        l.clear();
                        departid_ID = mList_id.get(position);
                        Mechanism_list(IsOrdertype, city1, lat, lon, status, mEdSeach.getText().toString(), departid_ID);
                    }
                });
            }
        });

    }

    /**
     * 综合排序
     */
    public void showPopupWindows() {
        // Labels are rebuilt each time the popup is created; the index order here fixes the
        // IsOrdertype mapping below.
        strings = new ArrayList<>();
        strings.add("综合排序");
        strings.add("距离最近");
        strings.add("评分最高");
        View view = LayoutInflater.from(this).inflate(R.layout.item_puppopwindow, null);
        popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // An outside touch closes the popup, which runs the dismiss listener and restores the
        // window alpha.
        popWindow.setOutsideTouchable(true);//这个属性设置了，就可以在点击屏幕其他部分的时候关闭弹出窗体
        popWindow.setBackgroundDrawable(new BitmapDrawable());//加了此句就什么都不用加了嫩
        popWindow.setFocusable(true);//要为popWindow设置一个背景才有效
        //设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popWindow.showAsDropDown(mRootLLGrade, 0, 10);
        // 设置背景颜色变暗
        backgroundAlpha(0.8f);
        //设置消失监听
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ListView subMeneLV = (ListView) view.findViewById(R.id.mLV);
        final CheckChooseListAdapter mAdpter3 = new CheckChooseListAdapter(context, strings, 0, 1);
        subMeneLV.setAdapter(mAdpter3);
        subMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选中副菜单
                mAdpter3.onItemClickAID(position);
                mTvSort.setText(strings.get(position));
                mTvSort.setTextColor(getResources().getColor(R.color.green));
                mIvSortIcon.setSelected(true);
                page = 1;
                // Example: tapping "评分最高" at position 2 sets IsOrdertype to "2" before the list is
                // cleared and reloaded.
                if (position == 0) {
                    IsOrdertype = "0";
                } else if (position == 1) {
                    IsOrdertype = "1";
                } else if (position == 2) {
                    IsOrdertype = "2";
                }
                l.clear();
                Mechanism_list(IsOrdertype, city1, lat, lon, status, mEdSeach.getText().toString(), departid_ID);
                popWindow.dismiss();

            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; 0.8 dims it while a popup is open and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * Single click dispatcher for the title bar buttons, the search button and the three filter
     * headers.
     */
    @OnClick({R.id.top_btn_left, R.id.top_btn_right, R.id.mSearch, R.id.top_btn_center, R.id.mRootLLGrade, R.id.mRootLLSubject, R.id.mRootLLFilter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.top_btn_right: {
                // Keys are conversation type names, each given a boolean flag and passed to RongIM
                // when opening its conversation list.
                HashMap<String, Boolean> hashMap = new HashMap<>();
                hashMap.put(Conversation.ConversationType.PRIVATE.getName(), false);
                hashMap.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);
                hashMap.put(Conversation.ConversationType.SYSTEM.getName(), true);
                RongIM.getInstance().startConversationList(this, hashMap);
                break;
            }
            // Search restarts from page 1 with the box text and the current sort, status and
            // department filters.
            case R.id.mSearch:
                page = 1;
                l.clear();
                Mechanism_list(IsOrdertype, city1, lat, lon, status, mEdSeach.getText().toString(), departid_ID);
                break;
            // The first tap builds the sort popup; later taps toggle it, dimming the window again
            // on each re-show.
            case R.id.mRootLLGrade:
                if (popWindow != null) {
                    if (popWindow.isShowing()) {
                        popWindow.dismiss();
                    } else {
                        popWindow.showAsDropDown(mRootLLGrade, 0, 10);
                        backgroundAlpha(0.8f);

                    }
                } else {
                    showPopupWindows();//如果为空，先去获取一次
                }
                break;
            case R.id.mRootLLSubject:
                Log.e("UI", "点击了");
                // Flips status between "0" (all) and "1" (bookable) and recolors the label; no
                // query runs here, so the new status applies on the next search, sort, filter,
                // refresh or location change.
                if (IsYuyue) {
                    mTvFirst.setTextColor(getResources().getColor(R.color.textcolorblack));
                    IsYuyue = false;
                    status = "0";
                    Log.e("UI", "不可预约");
                } else {
                    IsYuyue = true;
                    mTvFirst.setTextColor(getResources().getColor(R.color.green));
                    status = "1";
                    Log.e("UI", "可预约");
                }
                break;
            case R.id.top_btn_center://定位地点
                Intent intent = new Intent(context, ChangeLocationActivity.class);
                // Request code 0 matches the only case handled in onActivityResult.
                startActivityForResult(intent, 0);

                break;
            case R.id.mRootLLFilter:

                // The first tap builds the department popup; its top-level clicks read
                // Messagelist, so they depend on Section_list having answered.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(mRootLLFilter, 0, 20);
                        backgroundAlpha(0.8f);
                    }
                } else {
                    showMainMenu();//如果为空，先去获取一次怒
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled; city and coordinates are overwritten before the request
        // code is checked, and only request 0 updates the title and reloads.
        if (resultCode == 1) {
            String change01 = data.getStringExtra("change01");
            lat = data.getStringExtra("lat");
            lon = data.getStringExtra("lon");
            city1 = data.getStringExtra("city1");
            Log.e("VV", change01 + "==" + city1 + "==" + lon + "==" + lat);
            switch (requestCode) {
                case 0:
                    topBtnCenter.setText(change01);
                    l.clear();
                    page = 1;
                    // The reload uses ed_text, the keyword from the starting intent, not the
                    // current text of the search box.
                    Mechanism_list(IsOrdertype, city1, lat, lon, status, ed_text, departid_ID);
                    break;
            }
        }
    }

    //机构列表
    public void Mechanism_list(final String Ordertype, final String dz, final String lat, final String lon, final String Status, final String keyword, final String departid) {

        // The dialog shown here is dismissed on every path: request error, success, server failure
        // and no network.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        // When the network check fails, only the dialog is dismissed and no request is sent.
        if (Network.HttpTest(this)) {
            HomeBaseRequset request = new HomeBaseRequset();
            // The page number comes from the page field, not from a parameter; the lat and lon
            // parameters shadow the fields of the same name.
            request.setType("0");
            request.setOrdertype(Ordertype);
            request.setRegion(dz);
            request.setLat(lat);
            request.setLon(lon);
            request.setStatus(Status);
            request.setKeyword(keyword);
            request.setDepartid(departid);
            request.setPage("" + page);//搜索的页码
            request.setPagesize("10");//每页条数
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Mechanism_list)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The reply is treated as a map whose Result is the string "true" on
                            // success and whose Message holds a nested map with total and list.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                total_num = Integer.parseInt(message_list.get("total"));
                                list = AnalyticalJSON.getList_zj(message_list.get("list"));
                                // Rows are appended only when the page is non-empty; the item
                                // click listener is set again on each such reply and opens details
                                // using the row's institutionid.
                                if (list.size() > 0) {
                                    l.addAll(list);
                                    organizationListBaseAdapter.notifyDataSetChanged();

                                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(OrganizationListActivity.this, OrganizationInfoActivity.class);
                                            intent.putExtra("id", l.get(position).get("institutionid"));
                                            startActivity(intent);
                                        }
                                    });
                                }

                                //调用是否可以下拉的更新Ui的方法
                                if (l.size() > 0) {
                                    mListView.setVisibility(View.VISIBLE);
                                    no_messge.setVisibility(View.GONE);
                                    //判断是否开启上拉加载更多功能
                                    if (total_num > l.size()) {
                                        refresh.setEnableLoadmore(true);
                                        moreOk.setVisibility(View.GONE);
                                    } else {
                                        refresh.setEnableLoadmore(false);
                                        moreOk.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // An empty result after a fresh query hides the list, shows
                                    // the placeholder and disables load more.
                                    refresh.setEnableLoadmore(false);
                                    mListView.setVisibility(View.GONE);
                                    no_messge.setVisibility(View.VISIBLE);
                                    moreOk.setVisibility(View.GONE);
                                }
                                dialog.dismiss();

                            } else {
                                // On a server failure the Message value is shown as a toast and
                                // the list is left as it was.
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });

        } else {
            dialog.dismiss();
        }
    }

    //科室列表
    public void Section_list() {
        // Requests type "0", optype "1" from the BaseSet endpoint; it runs once from onCreate.
        if (Network.HttpTest(this)) {
            mGson = new Gson();
            HomeBaseRequset request = new HomeBaseRequset();
            request.setType("0");
            request.setOptype("1");
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.BaseSet)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("wh", "科室列表====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            MoreKeShiBean commonIllness = mGson.fromJson(response, MoreKeShiBean.class);
                            Messagelist = commonIllness.getMessage();
                            // Names are appended without clearing mList1, which relies on this
                            // method running only once.
                            for (int i = 0; i < Messagelist.size(); i++) {
                                mList1.add(Messagelist.get(i).getName());
                            }
                            // The first department's children are preloaded into mList2 and
                            // mList_id, so the child menu has rows before any top-level tap; this
                            // needs at least one top-level entry.
                            for (int y = 0; y < Messagelist.get(0).getSublist().size(); y++) {
                                mList2.add(Messagelist.get(0).getSublist().get(y).getName());
                                mList_id.add("" + Messagelist.get(0).getSublist().get(y).getItem_id());
                            }
                            // Dismisses the shared loading dialog, the same one Mechanism_list
                            // shows.
                            dialog.dismiss();

                        }
                    });
        } else {
            dialog.dismiss();
        }
    }
}
