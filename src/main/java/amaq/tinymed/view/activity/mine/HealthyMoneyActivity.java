/*
 * Shows the user's coin balance, a daily sign-in button and a paged record list, all loaded by
 * JSON POSTs to MyConstants.Currency that differ mainly in the type field. onCreate builds the
 * fly-up animation, wires pull-to-refresh, then requests the balance and the first page of
 * records. The balance response fills the Message map that gates the sign-in click, and a
 * successful sign-in queues a handler message that adds the reward to nowAmount and plays the
 * animation. Records are appended to list, which the adapter reads, while page and total_num
 * decide whether load-more stays enabled. Returning from the card screen with result 1 reloads
 * both the balance and the records.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.TestCardBean;
import amaq.tinymed.model.bean.homeRequest.CurrencyBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.HealthyMoneyAdapter;
import amaq.tinymed.view.custom.ListViewForScrollView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 康币
 */
public class HealthyMoneyActivity extends BaseActivity {


    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;//返回
    @BindView(R.id.tv_sign)
    TextView tvSign;//签到
    @BindView(R.id.tv_money_num)
    TextView tvMoneyNum;//数量
    @BindView(R.id.iv_sign_success)
    TextView ivSignSuccess;//加一动画
    @BindView(R.id.mListView_information)
    ListViewForScrollView mListViewInformation;//康币记录
    @BindView(R.id.mLlSign)
    LinearLayout mLlSign;
    @BindView(R.id.mSign)
    ImageView mSign;
    @BindView(R.id.mLlConfirm)
    LinearLayout mLlConfirm;
    @BindView(R.id.mIvConfirm)
    ImageView mIvConfirm;
    @BindView(R.id.more_ok)
    LinearLayout moreOk;

    /**
     * One loading dialog is shared by all three requests. Each call reconfigures and shows it, and
     * every response, error or offline branch dismisses it, so when requests overlap the first one
     * to finish hides it.
     */
    private ZLoadingDialog dialog;
    private Context context = this;


    private BaseAdapter mListAdpter;
    /**
     * Built once in onCreate and replayed by the handler after each successful sign-in.
     */
    private AnimationSet set;


    private List<TestCardBean> testCardBeanList;


    TwinklingRefreshLayout refresh;
    HealthyMoneyAdapter healthyMoneyAdapter;

    /**
     * User id read from preferences under "Urse_ID" and sent with every request.
     */
    String urse_id = "";
    /**
     * Balance from the last balance response; the sign-in handler adds num to it for display
     * without fetching the balance again.
     */
    private int nowAmount = 0;

    /**
     * Next record page to request, counted from 1. Load-more increments it before the call, and
     * failures roll it back.
     */
    int page = 1;
    /**
     * Backing list owned by this activity and handed to healthyMoneyAdapter, so records are added
     * or cleared here and each change is followed by notifyDataSetChanged.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    int num = 1;//康币数量
    /**
     * Compared with list.size() after each page to decide whether load-more stays enabled.
     */
    int total_num = 0;//数据总数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_money);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        urse_id = PreferencesUtils.getString(this,"Urse_ID");

        int tY = ivSignSuccess.getTop();
        int tX = ivSignSuccess.getLeft();
        // Offsets are pixel deltas from the view's own position, so the label starts shifted by
        // (tX, tY) and ends 400 px further right and 400 px higher.
        TranslateAnimation translate = new TranslateAnimation(tX, tX + 400, tY, tY - 400);
        translate.setDuration(5000);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(5000);
        // setFillAfter asks the fade to keep its final, fully transparent state once the 5 s run
        // ends.
        alpha.setFillAfter(true);
        // Passing false lets each child keep its own interpolator instead of sharing one set-wide
        // interpolator.
        set = new AnimationSet(false);  //一个AnimationSet由多个Animation组成
        set.addAnimation(translate);  //在AnimationSet里面添加Animation，简单的时候可以不用AnimationSet
        set.addAnimation(alpha);
        refresh = (TwinklingRefreshLayout)findViewById(R.id.refresh);
        setRefresh();

        Currency(urse_id);
        // The adapter must exist before Currency_List's response calls notifyDataSetChanged on it,
        // and it reads the same list object that later pages append to.
        healthyMoneyAdapter = new HealthyMoneyAdapter(list,this);
        mListViewInformation.setAdapter(healthyMoneyAdapter);

        Currency_List(urse_id);

    }

    private void setRefresh() {
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Waits 800 ms on the main looper before reloading; the isFinishing check stops
                // the work once the activity is closing.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        if (isFinishing()) return;
                        //execute the task
                        refresh.finishRefreshing();

                        // A refresh starts over: the list is emptied and page is reset to 1 before
                        // the request, so page 1 replaces the shown records instead of being added
                        // to them.
                        list.clear();
                        healthyMoneyAdapter.notifyDataSetChanged();
                        page = 1;
                        Currency_List(urse_id);
                    }
                }, 800);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                //加载更多
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        if (isFinishing()) return;
                        //execute the task

                        refresh.finishLoadmore();
                        // Page is advanced before the request, and Currency_List decrements it on
                        // a network error or when offline. A failed page 3 therefore leaves page
                        // at 2, and the next load-more asks for page 3 again.
                        page = page+1;
                        Currency_List(urse_id);
                    }
                }, 800);
            }
        });
    }

    /**
     * 获取康币
     * @param Userid
     * @type  0 康币    1签到     2记录
     */
    public void Currency(String Userid){
        dialog
                .setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        // When Network.HttpTest returns false, no request is sent and only the dialog is closed.
        if (Network.HttpTest(this)){
            CurrencyBean doctorlistBean = new CurrencyBean();
            doctorlistBean.setType("0");
            doctorlistBean.setUserid(Userid);
            doctorlistBean.setCurrenctype("1");

            OkHttpUtils.postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Currency)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("whhao","我的币种===="+e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao","我的币种==="+response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // A response is accepted only when Result is the string "true";
                            // otherwise Message holds the text shown in the toast.
                            if (list_map.get("Result").equals("true")) {
                                // Assigns the shared Message field, not a local, and once it is
                                // non-empty the sign-in click can read its sign flag.
                                Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // nowamount must be an integer string, because parseInt throws
                                // otherwise.
                                nowAmount = Integer.parseInt(Message.get("nowamount"));
                                tvMoneyNum.setText(Message.get("nowamount"));
                                // A sign value of "1" means the user has already signed in today.
                                if (Message.get("sign").equals("1")){
                                    tvSign.setText("已签到");
                                }else{
                                    tvSign.setText("签到");
                                }
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        }else {
            dialog.dismiss();
        }
    }

    /**
     * 签到
     * @param Userid
     * @type  0 康币    1签到     2记录
     */
    public void Currency_Sign(String Userid){
        dialog
                .setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        if (Network.HttpTest(this)){
            CurrencyBean doctorlistBean = new CurrencyBean();
            // Type "1" is the sign-in action, sent with logtype "1" instead of a currency type.
            doctorlistBean.setType("1");
            doctorlistBean.setUserid(Userid);
            doctorlistBean.setLogtype("1");

            OkHttpUtils.postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Currency)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("whhao","签到===="+e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao","签到==="+response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // Status "0" means the sign-in was not granted, so only the
                                // server's info text is shown.
                                if (Message.get("status").equals("0")){
                                    ToastUtils.showShort(Message.get("info"));
                                }else{
                                    ToastUtils.showShort(Message.get("info"));
                                    // signIn only queues a message on mHandler, which was created
                                    // on the main thread. When this callback also runs there, num
                                    // is set just below before the message is handled, so the
                                    // added reward is the new amount: a balance of 20 plus an
                                    // amount of 5 shows 25个.
                                    signIn();

                                    num = Integer.parseInt(Message.get("amount"));
                                    ivSignSuccess.setText(""+num);
                                }
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        }else {
            dialog.dismiss();
        }
    }

    /**
     * 获取康币列表
     * @param Userid
     * @type  0 康币    1签到     2记录
     */
    public void Currency_List(String Userid){
        dialog
                .setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        if (Network.HttpTest(this)){
            CurrencyBean doctorlistBean = new CurrencyBean();
            doctorlistBean.setType("2");
            doctorlistBean.setUserid(Userid);
            doctorlistBean.setCurrenctype("1");
            // The page number is sent as a string, with a fixed page size of 10 records.
            doctorlistBean.setPage(""+page);
            doctorlistBean.setPagesize("10");

            OkHttpUtils.postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Currency)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            // Undoes the load-more increment so the same page is requested again;
                            // page 1 is never decremented.
                            if (page > 1) page--;
                            Log.e("whhao","币种列表===="+e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao","币种列表==="+response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));

                                // total is the server's count of all records and is checked below
                                // against the number already loaded.
                                total_num = Integer.parseInt(Message.get("total"));
                                ArrayList<HashMap<String, String>> list1 = AnalyticalJSON.getList_zj(Message.get("list"));
                                // An empty page leaves both the list and the adapter untouched.
                                if (list1.size()>0){
                                    list.addAll(list1);
                                    healthyMoneyAdapter.notifyDataSetChanged();
                                }

                                // Load-more stays on while fewer records are held than the total.
                                // With a total of 25 and pages of 10, it is disabled after the
                                // third page, when list reaches 25, and moreOk is shown instead.
                                if (total_num>list.size()){
                                    refresh.setEnableLoadmore(true);
                                    moreOk.setVisibility(View.GONE);
                                }else{
                                    refresh.setEnableLoadmore(false);
                                    moreOk.setVisibility(View.VISIBLE);
                                }
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        }else {
            dialog.dismiss();
            // When offline, a load-more rolls page back the same way a failed request does.
            if (page > 1) page--;
        }
    }



    /**
     * 启动动画
     */
    public void signIn(){
        // Makes the reward label visible, then hands the balance update to mHandler.
        ivSignSuccess .setVisibility(View.VISIBLE);
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);

    }

    /**
     * Created with the activity on the main thread. A message with what 1 adds num to nowAmount,
     * starts the fly-up animation on the label and marks the button as signed.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //更新UI
                case 1:
                    nowAmount=nowAmount+num;
                    ivSignSuccess .startAnimation(set);
                    ivSignSuccess .setVisibility(View.GONE);
                    tvMoneyNum.setText(nowAmount+"个");
                    tvSign.setText("已签到");

                    break;
            }
        }
    };

    /**
     * Parsed Message of the latest successful balance response. It stays empty until that response
     * arrives.
     */
    HashMap<String,String> Message= new HashMap<>();
    @OnClick({R.id.top_btn_left, R.id.mLlSign,R.id.mLlConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.mLlSign:
                // Taps are ignored until Currency succeeds, and a sign value of "1" blocks a
                // second sign-in today with a toast.
                if (Message.size()!=0){
                    if (Message.get("sign").equals("1")) {
                        ToastUtils.showShort("您今日已经签到，请明天继续再来！");
                    }else{
                        Currency_Sign(urse_id);
                    }
                }
                break;
            case R.id.mLlConfirm:
                Intent intent1 = new Intent(context, ReceiveCardActivity.class);
                // Request code 10000 is matched in onActivityResult.
                startActivityForResult(intent1, 10000);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with request 10000 reloads the first record page and the balance; any
        // other result changes nothing.
        if(resultCode==1){
            switch (requestCode){
                case 10000:
                    list.clear();
                    healthyMoneyAdapter.notifyDataSetChanged();
                    page = 1;
                    Currency_List(urse_id);     //刷新数据
                    Currency(urse_id);

                    break;
            }
        }

    }
}
