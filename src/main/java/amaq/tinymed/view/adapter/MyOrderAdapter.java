/*
 * Binds a list of appointment orders, each a map of strings, to a recycled list-item layout and
 * turns each order's "inorderstatus" code into a set of visible action buttons. getView fills a
 * cached DoctorHolder and attaches one listener per button that remembers the row position. Those
 * listeners either start another screen with extras from that row or, for cancel and delete, ask
 * for confirmation and then call clear_order or delete. Both network methods show the shared
 * ZLoadingDialog, post a JSON Order body to MyConstants.Order, and on success either patch the row
 * in place or empty the list and ask MyOrderActivity to reload. The dialog is created in getView
 * and several listeners cast the context to MyOrderActivity, so the methods need at least one
 * bound row and that activity as the context.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.GlideCircleTransform;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.home.DoctorActivity;
import amaq.tinymed.view.activity.home.PayActivity;
import amaq.tinymed.view.activity.mine.ApplicationRefundActivity;
import amaq.tinymed.view.activity.mine.DoctorEaluationActivity;
import amaq.tinymed.view.activity.mine.HealthyCardActivity;
import amaq.tinymed.view.activity.mine.MyOrderActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
 * 预约订单列表的适配器
 */
public class MyOrderAdapter extends BaseAdapter {
    /**
     * Rows supplied by the caller, stored as given; clear_order writes into a row and delete
     * clears the whole list, so the caller's list changes with it.
     */
    ArrayList<HashMap<String,String>> list ;
    /**
     * Doctor fields parsed from the "dataname" JSON of the most recently bound row; each getView
     * with real data overwrites it, and no click listener reads it.
     */
    HashMap<String,String> list_dataname=new HashMap<>();
    Context context;
    /**
     * Re-read from the "Urse_ID" preference on every getView call; delete hands it to
     * MyOrderActivity.listVis after a successful delete.
     */
    public String urse_id;
    /**
     * One loading dialog shared by clear_order and delete; it is null until the first getView call
     * creates it.
     */
    private ZLoadingDialog dialog;

    /**
     * Keeps the list and context as given; the context is later used for inflating, Glide,
     * dialogs, starting activities and casting to MyOrderActivity.
     */
    public MyOrderAdapter(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Row count follows the live list, so after delete clears it the list view shows no rows
        // once notified.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorHolder holderImg;
        // Built lazily because a context is needed; clear_order and delete assume this has already
        // run.
        if (dialog == null) dialog = new ZLoadingDialog(context);
        urse_id = PreferencesUtils.getString(context, "Urse_ID");
        // View-holder pattern: inflate and look up the widgets only when no recycled view is
        // offered, and keep the holder as the view's tag. A recycled view still shows its previous
        // row, so every widget below is set on every call, which is why the else branches blank
        // the text.
        if (convertView == null) {
            holderImg = new DoctorHolder();
            //实例化布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appointment, null);
            //查找控件
            holderImg.tv_orgname = (TextView) convertView.findViewById(R.id.tv_orgname);
            holderImg.mTvDoctorName=(TextView) convertView.findViewById(R.id.mTvDoctorName);
            holderImg.mTvDoctorClass=(TextView) convertView.findViewById(R.id.mTvDoctorClass);
            holderImg.mTvDoctorJob=(TextView) convertView.findViewById(R.id.mTvDoctorJob);
            holderImg.tv_order_time=(TextView) convertView.findViewById(R.id.tv_order_time);
            holderImg.tv_order_state=(TextView) convertView.findViewById(R.id.tv_order_state);
            holderImg.btn_jindu=(TextView) convertView.findViewById(R.id.btn_jindu);
            holderImg.btn_cancel=(TextView) convertView.findViewById(R.id.btn_cancel);
            holderImg.btn_delete=(TextView) convertView.findViewById(R.id.btn_delete);
            holderImg.btn_commit=(TextView) convertView.findViewById(R.id.btn_commit);
            holderImg.btn_pay=(TextView) convertView.findViewById(R.id.btn_pay);
            holderImg.btn_again=(TextView) convertView.findViewById(R.id.btn_again);
            holderImg.rl_my_headimg=(ImageView) convertView.findViewById(R.id.rl_my_headimg);
            holderImg.tuikuan=(TextView) convertView.findViewById(R.id.btn_tuikuan);
            convertView.setTag(holderImg);
        } else {
            // Recycled view: its tag holds the DoctorHolder created when it was first inflated.
            holderImg = (DoctorHolder) convertView.getTag();
        }
        // "dataname" holds a JSON object string, or the text "null" when there is no doctor data;
        // in that case the four fields are cleared so they do not keep another row's doctor.
        if(!list.get(position).get("dataname").equals("null")){
            list_dataname= AnalyticalJSON.getHashMap(list.get(position).get("dataname"));
            holderImg.mTvDoctorName.setText(list_dataname.get("docname"));
            holderImg.mTvDoctorClass.setText(list_dataname.get("departname"));
            holderImg.mTvDoctorJob.setText(list_dataname.get("jobtitle"));
            // The label "预约时间：" is put before the appointment time taken from the parsed doctor
            // map.
            holderImg.tv_order_time.setText("预约时间："+list_dataname.get("time"));
        }else {
            holderImg.mTvDoctorName.setText("");
            holderImg.mTvDoctorClass.setText("");
            holderImg.mTvDoctorJob.setText("");
            holderImg.tv_order_time.setText("");
        }

        // Loads the avatar from "datasrc", shows the same default image while loading and on
        // failure, and crops it to a circle through GlideCircleTransform.
        Glide.with(context)
                .load(list.get(position).get("datasrc"))
                .placeholder(R.mipmap.morentouxiangxiao)
                .error(R.mipmap.morentouxiangxiao)
                .transform(new GlideCircleTransform(context))
                .crossFade()
                .into(holderImg.rl_my_headimg);//加载图片


        // Institution name and the status text come straight from the row; the status text is
        // display only, and the button logic below uses the code in "inorderstatus".
        holderImg.tv_orgname.setText(list.get(position).get("insname"));
        holderImg.tv_order_state.setText(list.get(position).get("statusstr"));

        // Button sets by status code: 1 shows pay and cancel, 2 refund, 3 the progress button, 4
        // delete and comment, 5 delete and order again, 6 order again plus delete unless
        // "isrefunddelete" is "0". Any other code changes no visibility, so the buttons keep
        // whatever the recycled view or the layout had.
        if (list.get(position).get("inorderstatus").equals("1")){
            holderImg.btn_pay.setVisibility(View.VISIBLE);
            holderImg.btn_cancel.setVisibility(View.VISIBLE);
            holderImg.btn_delete.setVisibility(View.GONE);
            holderImg.btn_commit.setVisibility(View.GONE);
            holderImg.btn_again.setVisibility(View.GONE);
            holderImg.tuikuan.setVisibility(View.GONE);
            holderImg.btn_jindu.setVisibility(View.GONE);
        }else if(list.get(position).get("inorderstatus").equals("2")) {
            holderImg.btn_pay.setVisibility(View.GONE);
            holderImg.btn_cancel.setVisibility(View.GONE);
            holderImg.btn_delete.setVisibility(View.GONE);
            holderImg.btn_commit.setVisibility(View.GONE);
            holderImg.btn_again.setVisibility(View.GONE);
            holderImg.tuikuan.setVisibility(View.VISIBLE);
            holderImg.btn_jindu.setVisibility(View.GONE);
        }else if(list.get(position).get("inorderstatus").equals("3")) {
            holderImg.btn_pay.setVisibility(View.GONE);
            holderImg.btn_cancel.setVisibility(View.GONE);
            holderImg.btn_delete.setVisibility(View.GONE);
            holderImg.btn_commit.setVisibility(View.GONE);
            holderImg.btn_again.setVisibility(View.GONE);
            holderImg.tuikuan.setVisibility(View.GONE);
            holderImg.btn_jindu.setVisibility(View.VISIBLE);
        }else if(list.get(position).get("inorderstatus").equals("4")) {
            holderImg.btn_pay.setVisibility(View.GONE);
            holderImg.btn_cancel.setVisibility(View.GONE);
            holderImg.btn_delete.setVisibility(View.VISIBLE);
            holderImg.btn_commit.setVisibility(View.VISIBLE);
            holderImg.btn_again.setVisibility(View.GONE);
            holderImg.tuikuan.setVisibility(View.GONE);
            holderImg.btn_jindu.setVisibility(View.GONE);
        }else if(list.get(position).get("inorderstatus").equals("5")) {// 已完成, 已取消
            holderImg.btn_pay.setVisibility(View.GONE);
            holderImg.btn_cancel.setVisibility(View.GONE);
            holderImg.btn_delete.setVisibility(View.VISIBLE);
            holderImg.btn_commit.setVisibility(View.GONE);
            holderImg.btn_again.setVisibility(View.VISIBLE);
            holderImg.tuikuan.setVisibility(View.GONE);
            holderImg.btn_jindu.setVisibility(View.GONE);
        }else if(list.get(position).get("inorderstatus").equals("6")) {
            // Refund case: "0" hides delete, and any other value shows it next to order again.
            if(list.get(position).get("isrefunddelete").equals("0")) {
                holderImg.btn_pay.setVisibility(View.GONE);
                holderImg.btn_cancel.setVisibility(View.GONE);
                holderImg.btn_delete.setVisibility(View.GONE);
                holderImg.btn_commit.setVisibility(View.GONE);
                holderImg.btn_again.setVisibility(View.VISIBLE);
                holderImg.tuikuan.setVisibility(View.GONE);
                holderImg.btn_jindu.setVisibility(View.GONE);
            }else {
                holderImg.btn_pay.setVisibility(View.GONE);
                holderImg.btn_cancel.setVisibility(View.GONE);
                holderImg.btn_delete.setVisibility(View.VISIBLE);
                holderImg.btn_commit.setVisibility(View.GONE);
                holderImg.btn_again.setVisibility(View.VISIBLE);
                holderImg.tuikuan.setVisibility(View.GONE);
                holderImg.btn_jindu.setVisibility(View.GONE);
            }
        }

        // New listeners are attached on every bind with the current position, so a recycled view's
        // buttons act on the row it now shows.
        holderImg.btn_pay.setOnClickListener(new PayOnclik(position));
        holderImg.btn_cancel.setOnClickListener(new ClerOnclik(position));
        holderImg.btn_again.setOnClickListener(new AgainOnclik(position));
        holderImg.btn_commit.setOnClickListener(new CoomOnclik(position));
        holderImg.btn_delete.setOnClickListener(new DeleteOnclik(position));
        holderImg.tuikuan.setOnClickListener(new BackMoney(position));
        holderImg.btn_jindu.setOnClickListener(new Haitun(position));


        return convertView;
    }

     /**
      * Caches the widgets of one inflated item so findViewById runs once per view, not once per
      * bind.
      */
     class DoctorHolder {
         TextView tv_orgname ;
         TextView mTvDoctorName ;
         TextView mTvDoctorClass ;
         TextView mTvDoctorJob ;
         TextView tv_order_time ;
         TextView tv_order_state ;
         TextView btn_jindu ,btn_cancel ,btn_delete,btn_commit,btn_pay,btn_again,tuikuan;
         ImageView rl_my_headimg ;

    }

    //支付
    public class PayOnclik implements View.OnClickListener{
        int position;
        public PayOnclik (int position){
            this.position=position;
        }

        /**
         * Opens the payment screen with the row's real amount, order number and regid; ctype is
         * always "1" from this adapter.
         */
        @Override
        public void onClick(View v) {
            Log.e("order","支付预约订单==="+position);
            Intent intent1 = new Intent(context, PayActivity.class);
            intent1.putExtra("fee",list.get(position).get("realityamountnum"));
            intent1.putExtra("orderno",list.get(position).get("orderno"));
            intent1.putExtra("ctype","1");
            intent1.putExtra("regid",list.get(position).get("regid"));
            context.startActivity(intent1);
        }
    }

    //取消
    public class ClerOnclik implements View.OnClickListener{
        int position;
        public ClerOnclik (int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {

            // Confirmation before cancelling: only the positive button calls clear_order, and the
            // empty negative handler just lets the dialog close.
            final android.app.AlertDialog.Builder normalDialog =
                    new android.app.AlertDialog.Builder(context);
            normalDialog.setMessage("是否取消预约?");
            normalDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The order number and index are read when the button is pressed,
                            // using the position captured at bind time.
                            clear_order(list.get(position).get("orderno"),position);
                        }
                    });
            normalDialog.setNegativeButton("关闭",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            normalDialog.show();
        }
    }

    //再来一单
    public class AgainOnclik implements View.OnClickListener{
        int position;
        public AgainOnclik (int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            // Order again reopens the doctor screen, passing the row's regid under the key
            // "Docid".
            Intent intent1 = new Intent(context, DoctorActivity.class);
            intent1.putExtra("Docid",list.get(position).get("regid"));
            context.startActivity(intent1);
        }
    }

    //评价
    public class CoomOnclik implements View.OnClickListener{
        int position;
        public CoomOnclik (int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            // 取本行的医生信息，而不是最后绑定的那一行
            HashMap<String,String> item_dataname=new HashMap<>();
            // When "dataname" is "null" the map stays empty, so the three doctor extras below are
            // sent as null.
            if(!"null".equals(list.get(position).get("dataname"))){
                item_dataname= AnalyticalJSON.getHashMap(list.get(position).get("dataname"));
            }
            // Started for a result through MyOrderActivity with request code 0, so that activity
            // receives the result when evaluation ends.
            Intent intent1 = new Intent(context, DoctorEaluationActivity.class);
            intent1.putExtra("orderno",list.get(position).get("orderno"));
            intent1.putExtra("regid",list.get(position).get("regid"));
            intent1.putExtra("docname",item_dataname.get("docname"));
            intent1.putExtra("departname",item_dataname.get("departname"));
            intent1.putExtra("jobtitle",item_dataname.get("jobtitle"));
            ((MyOrderActivity) context).startActivityForResult(intent1, 0);
        }
    }

    /**
     * 删除订单
     */
    public class DeleteOnclik implements View.OnClickListener{
        int position;
        public DeleteOnclik (int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            // Same confirmation flow as cancel: only the positive button calls delete with this
            // row's order number.
            final android.app.AlertDialog.Builder normalDialog =
                    new android.app.AlertDialog.Builder(context);
            normalDialog.setMessage("是否删除订单?");
            normalDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete(list.get(position).get("orderno"),position);
                        }
                    });
            normalDialog.setNegativeButton("关闭",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            normalDialog.show();
        }
    }

    /**
     * 申请退款
     */
    public class BackMoney implements View.OnClickListener{
        int position;
        public BackMoney (int position){
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            // Refund request gets the order number, paid amount and discount from the row and is
            // started for a result with request code 0 through MyOrderActivity.
            Intent intent1 = new Intent(context, ApplicationRefundActivity.class);
            intent1.putExtra("orderno",list.get(position).get("orderno"));
            intent1.putExtra("money",list.get(position).get("realityamountnum"));
            intent1.putExtra("disamount",list.get(position).get("disamount"));
            ((MyOrderActivity) context).startActivityForResult(intent1, 0);
        }
    }

    /**
     * 打开健康卡页面
     */
    public class Haitun implements View.OnClickListener{
        int position;
        public Haitun (int position){
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            // Opens the health card screen with no extras; the stored position is not used.
            Intent intent1 = new Intent(context, HealthyCardActivity.class);
            context.startActivity(intent1);
        }
    }

    /**
     * 取消订单
     * @param orderno
     */
    public void clear_order(String orderno, final int index){
        // The loading dialog is shown before the network check, so both branches below must
        // dismiss it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(context.getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // With no network the dialog is only dismissed, and no request or message follows.
        if(Network.HttpTest(context)) {
            Order doctorlistBean = new Order();
            // Type "9" with the order number is the body for cancelling; delete sends type "11" to
            // the same URL.
            doctorlistBean.setType("9");
            doctorlistBean.setOrderno(orderno);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure shows the exception text and leaves the row
                            // unchanged.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("OrderAdapter", "取消订单====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("OrderAdapter", "取消订单===" + response);
                            // The reply is parsed twice: the outer map must have Result "true",
                            // and its Message is itself JSON holding status and info. Example:
                            // Result "true" with status "false" only shows info, and Result other
                            // than "true" shows the outer Message instead.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (Map.get("status").equals("false")) {
                                    ToastUtils.showShort(Map.get("info"));
                                } else {
                                    ToastUtils.showShort(Map.get("info"));
                                    // Marks the row cancelled locally, so notifyDataSetChanged
                                    // redraws it with the code-5 buttons without reloading; index
                                    // is the position the cancel button was bound with.
                                    list.get(index).put("inorderstatus","5");
                                    list.get(index).put("statusstr","已取消");
                                    MyOrderAdapter.this.notifyDataSetChanged();
                                }
                                // Dismissed on both status outcomes, after any list update.
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        }else{
            dialog.dismiss();
        }
    }

    /**
     * 删除订单
     * @param orderno
     */
    public void delete(String orderno, final int index){
        // Same loading dialog setup as clear_order, shown before the network check.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(context.getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if(Network.HttpTest(context)) {
            Order doctorlistBean = new Order();
            // Type "11" selects deletion on the shared order endpoint.
            doctorlistBean.setType("11");
            doctorlistBean.setOrderno(orderno);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("OrderAdapter", "删除订单====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("OrderAdapter", "删除订单===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // Same two-level reply check as clear_order: outer Result, then status
                            // and info inside Message.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (Map.get("status").equals("false")) {
                                    ToastUtils.showShort(Map.get("info"));
                                } else {
                                    ToastUtils.showShort(Map.get("info"));
                                    // On success the whole list is emptied and redrawn rather than
                                    // one row removed, then MyOrderActivity reloads the orders for
                                    // urse_id; since the list is shared with the caller, the
                                    // caller's list is empty until that reload fills it.
                                    list.clear();
                                    MyOrderAdapter.this.notifyDataSetChanged();
                                    MyOrderActivity myOrderActivity = (MyOrderActivity)context;
                                    myOrderActivity.listVis(urse_id);
                                }
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        }else{
            dialog.dismiss();
        }
    }
}
