/*
 * Shows information categories as scrollable tabs, each backed by a HotFragment that lists the
 * articles for one category. A single request fetches the category list; its items supply both the
 * tab titles and the category ids handed to the fragments. The fragment list is built once and
 * kept in mFragmentList, and the adapter reads pages from it by the same index it uses for titles.
 * The loading dialog is shown in onCreate and dismissed by whichever request outcome occurs.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Article;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 资讯分类页，每个分类一个标签页
 */

public class HotActivity extends BaseActivity {
    String typeid;
    private ZLoadingDialog dialog;
    TextView top_btn_left;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    /**
     * Built on the first successful response only; index i must match entry i of the list given to
     * the adapter.
     */
    private ArrayList<Fragment> mFragmentList;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * The tab to open first, from the "position" extra; it defaults to 0.
     */
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_topicactivity);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        // Shown before init starts the request; each branch of information_list dismisses it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        init();
    }
    public void init(){
        mTabLayout=(TabLayout)findViewById(R.id.mTabLayout);
        mViewPager=(ViewPager)findViewById(R.id.mViewPager);
        top_btn_left=(TextView)findViewById(R.id.top_btn_left);
        top_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        typeid=getIntent().getStringExtra("hot_id");
        position=getIntent().getIntExtra("position",0);
        information_list();
    }
    //咨询类别查询
    public void information_list() {
        // Posts type "2" with optype "1" to the base-settings endpoint to get the category list.
        if (Network.HttpTest(this)) {
            Article article = new Article();
            article.setType("2");
            article.setOptype("1");
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(article))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.BaseSet)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort( e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "资讯===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                ArrayList<HashMap<String, String>> message_list = AnalyticalJSON.getList_zj(list_map.get("Message"));
                                // The null check means a later response reuses the existing
                                // fragments, so that list would need the same order and length.
                                if (mFragmentList == null) {
                                    mFragmentList = new ArrayList<Fragment>();
                                    for (int i = 0; i < message_list.size(); i++) {
                                        // Each category's item_id becomes that fragment's
                                        // categoryid argument.
                                        mFragmentList.add(HotFragment.newInstance(message_list.get(i).get("item_id")));
                                    }
                                }
                                // The adapter is created only after the fragments exist, because
                                // getItem reads mFragmentList.
                                setViewPager(message_list);
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort( list_map.get("Message"));
                                dialog.dismiss();
                            }

                        }
                    });
        } else {
            dialog.dismiss();
        }
    }
    private void setViewPager(ArrayList<HashMap<String, String>> l) {
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), l);
        mViewPager.setAdapter(viewPagerAdapter);
        // Linking the tabs after the adapter is set lets TabLayout take its titles from
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(position);

    }



    /**
     * Titles and page count come from the category list, and pages come from the outer
     * mFragmentList, so both must stay the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        ArrayList<HashMap<String, String>> list1;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<HashMap<String, String>> list1) {
            super(fm);
            this.list1 = list1;
        }

        @Override
        public CharSequence getPageTitle(int position) { //TabLayout 的标题
            // Each tab title is the category's "name" field.
            return list1.get(position).get("name");
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count follows the category list; a position past mFragmentList's size would fail
            // in getItem.
            return list1.size();
        }

    }
}
