/*
 * Shows the user's coupons for an order in two tabs, usable and not usable. onCreate reads the
 * amount, coupon id, order id and user id from the launching intent, then HealthSecurity posts a
 * JSON request to MyConstants.Coupon. Only a successful answer builds the screen: its two counts
 * are written into the tab titles, setViewPager creates the two fragments and initTablayout
 * attaches the tab strip. Until that response arrives, both the tabs and the pager stay empty.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.UserBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.BaseTitleFragmentAdapter;
import amaq.tinymed.view.fragment.home.CanNotUseFragment;
import amaq.tinymed.view.fragment.home.CanUseFragment;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Call;
import okhttp3.MediaType;

public class ChooseCouponActivity  extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    /**
     * The activity itself, used for the network check and as the navigator's context.
     */
    private Context context=this;
    /**
     * Static, so titles rewritten with counts in HealthSecurity remain in the array for later
     * instances of this screen until the next successful response overwrites them.
     */
    public static String[] TITLE_TAB = {"可使用", "不可使用"};
    @BindView(R.id.mTabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    String amount        ="";
    String couponid      ="";
    String orderid      ="";
    String urse_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_coupon);
        ButterKnife.bind(this);
        // amount and couponid are passed on to the fragments, while urse_id and orderid go only
        // into the request.
        amount=getIntent().getStringExtra("amount");
        couponid=getIntent().getStringExtra("couponid");
        orderid=getIntent().getStringExtra("orderid");
        urse_id=getIntent().getStringExtra("urse_id");
        Log.e("mCardID","===="+couponid);
        // The tabs and pager are not built here; they wait for the response.
        HealthSecurity(urse_id,orderid);
    }
    /**
     * Builds the tab strip from TITLE_TAB and binds it to mViewPager so the indicator follows page
     * changes. It runs after setViewPager has set the pager adapter.
     */
    private void initTablayout() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows the array length, which is two.
                return TITLE_TAB == null ? 0 : TITLE_TAB.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.green));
                simplePagerTitleView.setText(TITLE_TAB[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to the same index.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the underline use the fixed size set below, 10dp long and 3dp
                // high, rather than spanning the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.green));
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(true);

        mTabLayout.setNavigator(commonNavigator);

        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }
    /**
     * The fragment list is created only once, so later calls reuse the same two fragments.
     * CanUseFragment gets amount and couponid, and CanNotUseFragment gets only amount. Titles come
     * from TITLE_TAB, which must already hold the counts.
     */
    private void setViewPager() {
        if (null == mFragmentList) {
            mFragmentList = new ArrayList<>();
            mFragmentList.add(CanUseFragment.newInstance(amount,couponid));
            mFragmentList.add(CanNotUseFragment.newInstance(amount));
        }
        BaseTitleFragmentAdapter mAdpter = new BaseTitleFragmentAdapter(getSupportFragmentManager(),
                mFragmentList, TITLE_TAB);
        mViewPager.setAdapter(mAdpter);

    }

    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }
    /**
     * Posts a UserBean with type "3", the user id and the order id as JSON. When
     * Network.HttpTest(context) is false, no request is sent and the tabs are never built.
     */
    public  void HealthSecurity(String Userid,String orderid){
        if (Network.HttpTest(context)){
            UserBean request=new UserBean();
            request.setType("3");
            request.setUserid(Userid);
            request.setOrderid(orderid);
            OkHttpUtils.postString().content(new Gson().toJson(request)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Coupon)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request only shows the error text, and the pager is left
                            // empty.
                            ToastUtils.showShort(e.getLocalizedMessage());
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh","健康劵"+"==="+response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // On Result "true", Message is itself parsed as a JSON object holding
                            // the counts; otherwise Message is shown as plain text in a toast.
                            if (list_map.get("Result").equals("true")){
                                HashMap<String, String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // For example, canuse "2" and cannot "5" give the titles 可使用(2)
                                // and 不可使用(5).
                                TITLE_TAB[0]="可使用(" + Message.get("canuse") + ")";
                                TITLE_TAB[1]="不可使用(" + Message.get("cannot") + ")";
                                // Titles are updated before the adapter and tab strip are built,
                                // so both show the counts.
                                setViewPager();
                                initTablayout();
                            }else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }


}
