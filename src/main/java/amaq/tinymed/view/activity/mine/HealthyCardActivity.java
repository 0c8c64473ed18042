/*
 * Shows the user's health coupons in three tabs, each title carrying a count fetched from the
 * server before any page is built. onCreate reads the stored user id and calls HealthNum, which
 * shows a loading dialog and posts a JSON request. When the reply's Result is "true", the counts
 * are written into the shared title array. setViewPager then builds one HealthCardFragment per
 * title, and initTablayout builds the MagicIndicator tab strip and binds it to the pager. Tabs and
 * pages are created only inside that success branch, so the titles they read already include the
 * counts.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.UserBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.BaseTitleFragmentAdapter;
import amaq.tinymed.view.fragment.mine.HealthCardFragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Activity holding a ViewPager of coupon fragments under a MagicIndicator tab strip; the views
 * below are injected by ButterKnife in onCreate.
 */
public class HealthyCardActivity extends BaseActivity {


    /**
     * Tapping this view runs onViewClicked, which finishes the activity.
     */
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.mTabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Built once by setViewPager; index i holds the page for TITLE_TAB_CARD[i].
     */
    private ArrayList<Fragment> mFragmentList;
    /**
     * Static, so HealthNum's edits are shared by every instance of this activity and last until
     * overwritten; each success replaces whole strings, so "可使用" becomes "可使用(3)" for a usenum of
     * "3", and a later reply of "5" gives "可使用(5)", not a doubled suffix.
     */
    public static String[] TITLE_TAB_CARD = new String[]{"可使用", "已使用", "已过期"};
    /**
     * Read from the preferences key "Urse_ID" in onCreate and sent as the request's user id.
     */
    public String urse_id;

    /**
     * The field initializer runs during construction, so this already refers to the activity;
     * initTablayout uses it to create the navigator.
     */
    private Context context = HealthyCardActivity.this;


    /**
     * Created in onCreate before HealthNum, which configures, shows and dismisses it.
     */
    private ZLoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_card);
        // Binding must happen before HealthNum, because its callback uses mViewPager and
        // mTabLayout.
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        urse_id = PreferencesUtils.getString(this, "Urse_ID");
        // Tabs and pages appear only after this request answers.
        HealthNum(urse_id);
    }

    /**
     * Title text is read from TITLE_TAB_CARD when each title view is created, so this must run
     * after the counts are written.
     */
    private void initTablayout() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The array is assigned at class load and never set to null here, so this returns
                // 3.
                return TITLE_TAB_CARD == null ? 0 : TITLE_TAB_CARD.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.green));
                simplePagerTitleView.setText(TITLE_TAB_CARD[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A title tap moves the pager; ViewPagerHelper.bind below carries pager
                        // scrolling back to the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With MODE_EXACTLY the line keeps the fixed 10dp width instead of the title
                // width; a 1.5dp radius on a 3dp line rounds both ends fully.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                // The accelerating start and decelerating end (factor 2) let the line's two ends
                // move at different speeds during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.green));
                return indicator;
            }
        });
        // Adjust mode spreads the three titles across the indicator's width.
        commonNavigator.setAdjustMode(true);
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    /**
     * Each call sets a fresh adapter, reusing the existing fragment list and the current titles.
     */
    private void setViewPager() {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
            for (int i = 0; i < TITLE_TAB_CARD.length; i++) {
                // Page i gets the argument i + 1 as text: "1", "2", "3" for 可使用, 已使用, 已过期.
                mFragmentList.add(HealthCardFragment.newInstance((i + 1) + ""));
            }
        }
        BaseTitleFragmentAdapter mAdpter = new BaseTitleFragmentAdapter(getSupportFragmentManager(), mFragmentList, TITLE_TAB_CARD);
        mViewPager.setAdapter(mAdpter);
    }



    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }


    /*初始化康健卡数量*/
    public void HealthNum(String Userid) {
        // Shows the loading dialog first; each branch below, whether no network, request error or
        // either Result case, dismisses it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        // When Network.HttpTest reports false, the dialog is closed and no tabs or pages are
        // built.
        if (Network.HttpTest(this)) {
            UserBean request = new UserBean();
            // The fixed type "2" and optype "0" go with the user id; Gson turns the bean into the
            // JSON body posted to MyConstants.Coupon.
            request.setType("2");
            request.setUserid(Userid);
            request.setOptype("0");
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Coupon)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Transport failures show the exception's message as a toast.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "健康劵===" + response);
                            // Result is compared as the string "true"; on success Message is
                            // itself JSON and is parsed again for the three counts.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> list_Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                TITLE_TAB_CARD[0] = "可使用(" + list_Message.get("usenum") + ")";
                                TITLE_TAB_CARD[1] = "已使用(" + list_Message.get("nocanusenum") + ")";
                                TITLE_TAB_CARD[2] = "已过期(" + list_Message.get("expirednum") + ")";
                                // Titles are filled before either builder runs, so the adapter and
                                // the tab strip both read the counted text.
                                setViewPager();
                                // 给标题赋值载加载
                                initTablayout();
                                dialog.dismiss();
                            } else {
                                // When Result is not "true", Message is shown directly as the
                                // toast text.
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        } else {
            dialog.dismiss();
        }
    }
}
