/*
 * Binds a list of string maps, one per activity order, to item_order rows and wires each row's
 * buttons to order actions. getView fills text and the cover, then picks visible buttons from the
 * row's "inorderstatus" (and "isrefunddelete" for status "6"). Pay, sign-up, evaluate and refund
 * clicks start other screens with extras from the row map. Evaluate and refund go through the host
 * cast to MyActiveActivity. Cancel and delete confirm, then post a JSON Order to MyConstants.Order
 * behind the shared loading dialog: a successful cancel edits the row in place, while a successful
 * delete empties the list and calls the host's listVis.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.home.PayActivity;
import amaq.tinymed.view.activity.mine.ApplicationRefundActivity;
import amaq.tinymed.view.activity.mine.HuoDongActivityevaluation;
import amaq.tinymed.view.activity.mine.MyActiveActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * Positions map straight onto list indexes, so getItem returns the row map and getItemId returns
 * the position itself.
 */
public class HealthyActiveAdapter extends android.widget.BaseAdapter {
    /**
     * The maps are read and written in place: clear_order changes a row's status keys and delete
     * clears the whole list, so the caller holding this list object sees those changes too.
     */
    ArrayList<HashMap<String, String>> list;
    Context context;
    /**
     * Created lazily on the first getView call, since it needs the context. clear_order and delete
     * reuse this one instance, so both rely on getView having run before any button could be
     * clicked.
     */
    private ZLoadingDialog dialog;
    /**
     * Refreshed from the preferences key "Urse_ID" on every getView call and read only on delete's
     * success path.
     */
    public String urse_id;

    public HealthyActiveAdapter(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row through its Viewhoder tag and fills the fields from the map at
     * position. It then sets each button's visibility for the row's status and attaches fresh
     * listeners bound to this position. Each listed status branch sets all eight visibilities,
     * because a recycled row keeps whatever its earlier binding left.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (dialog == null) dialog = new ZLoadingDialog(context);
        Viewhoder viewHolder;
        urse_id = PreferencesUtils.getString(context, "Urse_ID");
        if (convertView == null) {
            viewHolder = new Viewhoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            viewHolder.tv_orgname = (TextView) convertView.findViewById(R.id.tv_orgname);
            viewHolder.mTvHospitalName = (TextView) convertView.findViewById(R.id.mTvHospitalName);
            viewHolder.mTvMoney1 = (TextView) convertView.findViewById(R.id.mTvMoney1);
            viewHolder.mTvMoney2 = (TextView) convertView.findViewById(R.id.mTvMoney2);
            viewHolder.mTvMoney3 = (TextView) convertView.findViewById(R.id.mTvMoney3);
            viewHolder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
            viewHolder.btn_see_pay = (TextView) convertView.findViewById(R.id.btn_see_pay);
            viewHolder.btn_cancel = (TextView) convertView.findViewById(R.id.btn_cancel);
            viewHolder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
            viewHolder.btn_commit = (TextView) convertView.findViewById(R.id.btn_commit);
            viewHolder.btn_jindu = (TextView) convertView.findViewById(R.id.btn_jindu);
            viewHolder.btn_again = (TextView) convertView.findViewById(R.id.btn_again);
            viewHolder.mIvCover= (ImageView) convertView.findViewById(R.id.mIvCover);
            viewHolder.btn_tuikuan= (TextView) convertView.findViewById(R.id.btn_tuikuan);
            viewHolder.re_daijin= (RelativeLayout) convertView.findViewById(R.id.re_daijin);
            viewHolder.jinkuai_pay= (TextView) convertView.findViewById(R.id.jinkuai_pay);
            viewHolder.btn_tuikuan= (TextView) convertView.findViewById(R.id.btn_tuikuan);

            // The tag keeps the found views so later binds of this row skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Viewhoder) convertView.getTag();
        }
        viewHolder.tv_orgname.setText(list.get(position).get("insname"));
        viewHolder.mTvHospitalName.setText(list.get(position).get("dataname"));
        // mTvMoney1 shows "payamountnum" and mTvMoney2 shows "realityamountnum". mTvMoney3 builds
        // the voucher line from "disamount", e.g. a disamount of "10" gives "使用代金券-￥10".
        viewHolder.mTvMoney1.setText("￥" + list.get(position).get("payamountnum"));
        viewHolder.mTvMoney2.setText("￥" + list.get(position).get("realityamountnum"));
        viewHolder.mTvMoney3.setText("使用代金券" + "-￥" + list.get(position).get("disamount"));
        viewHolder.tv_order_state.setText(list.get(position).get("statusstr"));

        // The same image resource serves as placeholder and error image. Glide binds the request
        // to the target view, so loading into a recycled row replaces the load it started for an
        // earlier position.
        Glide.with(context).load(list.get(position).get("datasrc")).placeholder(R.mipmap.jigouliebiao).error(R.mipmap.jigouliebiao).crossFade().into(viewHolder.mIvCover);
        // Status "1" shows the pay and cancel buttons plus the jinkuai_pay text, and hides the
        // re_daijin voucher row.
        if (list.get(position).get("inorderstatus").equals("1")){
                viewHolder.btn_see_pay.setVisibility(View.VISIBLE);
                viewHolder.btn_cancel.setVisibility(View.VISIBLE);
                viewHolder.btn_delete.setVisibility(View.GONE);
                viewHolder.btn_commit.setVisibility(View.GONE);
                viewHolder.btn_again.setVisibility(View.GONE);
                viewHolder.re_daijin.setVisibility(View.GONE);
                viewHolder.jinkuai_pay.setVisibility(View.VISIBLE);
                viewHolder.btn_tuikuan.setVisibility(View.GONE);
        }else if(list.get(position).get("inorderstatus").equals("2")){
            viewHolder.btn_see_pay.setVisibility(View.GONE);
            viewHolder.btn_cancel.setVisibility(View.GONE);
            viewHolder.btn_delete.setVisibility(View.GONE);
            viewHolder.btn_commit.setVisibility(View.GONE);
            viewHolder.btn_again.setVisibility(View.GONE);
            viewHolder.re_daijin.setVisibility(View.VISIBLE);
            viewHolder.jinkuai_pay.setVisibility(View.GONE);
            viewHolder.btn_tuikuan.setVisibility(View.VISIBLE);

        }else if(list.get(position).get("inorderstatus").equals("3")){
            viewHolder.btn_see_pay.setVisibility(View.GONE);
            viewHolder.btn_cancel.setVisibility(View.GONE);
            viewHolder.btn_delete.setVisibility(View.GONE);
            viewHolder.btn_commit.setVisibility(View.GONE);
            viewHolder.btn_again.setVisibility(View.GONE);
            viewHolder.re_daijin.setVisibility(View.VISIBLE);
            viewHolder.jinkuai_pay.setVisibility(View.GONE);
            viewHolder.btn_tuikuan.setVisibility(View.GONE);
        }else if(list.get(position).get("inorderstatus").equals("4")){
            viewHolder.btn_see_pay.setVisibility(View.GONE);
            viewHolder.btn_cancel.setVisibility(View.GONE);
            viewHolder.btn_delete.setVisibility(View.VISIBLE);
            viewHolder.btn_commit.setVisibility(View.VISIBLE);
            viewHolder.btn_again.setVisibility(View.GONE);
            viewHolder.re_daijin.setVisibility(View.VISIBLE);
            viewHolder.jinkuai_pay.setVisibility(View.GONE);
            viewHolder.btn_tuikuan.setVisibility(View.GONE);

        }else if(list.get(position).get("inorderstatus").equals("5")){
            viewHolder.btn_see_pay.setVisibility(View.GONE);
            viewHolder.btn_cancel.setVisibility(View.GONE);
            viewHolder.btn_delete.setVisibility(View.VISIBLE);
            viewHolder.btn_commit.setVisibility(View.GONE);
            viewHolder.btn_again.setVisibility(View.GONE);
            viewHolder.re_daijin.setVisibility(View.VISIBLE);
            viewHolder.jinkuai_pay.setVisibility(View.GONE);
            viewHolder.btn_tuikuan.setVisibility(View.GONE);
        }else if(list.get(position).get("inorderstatus").equals("6")){
            if (list.get(position).get("isrefunddelete").equals("0")){
                viewHolder.btn_see_pay.setVisibility(View.GONE);
                viewHolder.btn_cancel.setVisibility(View.GONE);
                viewHolder.btn_delete.setVisibility(View.GONE);
                viewHolder.btn_commit.setVisibility(View.GONE);
                viewHolder.btn_again.setVisibility(View.GONE);
                viewHolder.re_daijin.setVisibility(View.VISIBLE);
                viewHolder.jinkuai_pay.setVisibility(View.GONE);
                viewHolder.btn_tuikuan.setVisibility(View.GONE);
            }else {
                viewHolder.btn_see_pay.setVisibility(View.GONE);
                viewHolder.btn_cancel.setVisibility(View.GONE);
                viewHolder.btn_delete.setVisibility(View.VISIBLE);
                viewHolder.btn_commit.setVisibility(View.GONE);
                viewHolder.btn_again.setVisibility(View.GONE);
                viewHolder.re_daijin.setVisibility(View.VISIBLE);
                viewHolder.jinkuai_pay.setVisibility(View.GONE);
                viewHolder.btn_tuikuan.setVisibility(View.GONE);
            }

        }
        // Listeners are replaced on every bind so that a recycled row acts on its new position,
        // not the one it was first inflated for.
        viewHolder.btn_see_pay.setOnClickListener(new PayOnclik(position));
        viewHolder.btn_cancel.setOnClickListener(new ClerOnclik(position));
        viewHolder.btn_again.setOnClickListener(new AgainOnclik(position));
        viewHolder.btn_commit.setOnClickListener(new CoomOnclik(position));
        viewHolder.btn_delete.setOnClickListener(new DeleteOnclik(position));
        viewHolder.btn_tuikuan.setOnClickListener(new BackMoney(position));
        return convertView;
    }

    /**
     * Holds one inflated row's views and is stored as that row's tag.
     */
    public class Viewhoder {
        TextView tv_orgname,mTvHospitalName,mTvMoney1,mTvMoney2,mTvMoney3,tv_order_state;
        TextView btn_see_pay,btn_cancel,btn_delete,btn_commit,btn_jindu,btn_again,btn_tuikuan;
        TextView jinkuai_pay;
        RelativeLayout re_daijin;
        ImageView mIvCover;
    }
    // 点击去查看 或者 去支付
    public class PayOnclik implements View.OnClickListener {
        int position;

        /**
         * Each listener keeps the index it was bound with and reads the map at that index only
         * when clicked, so it sees edits made to the row after binding.
         */
        public PayOnclik(int position) {
            this.position = position;
        }

        /**
         * Opens PayActivity with the actual amount as "fee", the order number, the row's regid and
         * a fixed ctype of "2".
         */
        public void onClick(View v) {
            Intent intent2 = new Intent(context, PayActivity.class);
            intent2.putExtra("fee", list.get(position).get("realityamountnum"));
            intent2.putExtra("orderno", list.get(position).get("orderno"));
            intent2.putExtra("ctype", "2");
            intent2.putExtra("regid", list.get(position).get("regid"));
            context.startActivity(intent2);
        }
    }
    // 点击取消订单
    public class ClerOnclik implements View.OnClickListener {
        int position;

        public ClerOnclik(int position) {
            this.position = position;
        }

        /**
         * Only the positive button sends the cancel request. The negative button's empty handler
         * just lets the dialog close.
         */
        @Override
        public void onClick(View v) {
            AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(context);
            normalDialog.setMessage("是否取消订单?");
            normalDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the index so the success path can rewrite this row's map.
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
    // 点击再次报名,打开活动详情
    public class AgainOnclik implements View.OnClickListener {
        int position;

        public AgainOnclik(int position) {
            this.position = position;
        }

        public void onClick(View v) {

            // Passes the row's regid as "keyid" together with its "activelimitnum" value.
            Intent intent1 = new Intent(context, ActiveActivity.class);
            intent1.putExtra("keyid", list.get(position).get("regid"));
            intent1.putExtra("activelimitnum", list.get(position).get("activelimitnum"));
            context.startActivity(intent1);
        }
    }
    // 点击 评价 按钮
    public class CoomOnclik implements View.OnClickListener {
        int position;

        public CoomOnclik(int position) {
            this.position = position;
        }

        /**
         * Sends the order number, regid, title, image and institution name so the evaluation
         * screen can show the order. Starting it through the host with request code 0 lets the
         * host react when that screen returns.
         */
        public void onClick(View v) {
            Intent intent1 = new Intent(context, HuoDongActivityevaluation.class);
            intent1.putExtra("orderno", list.get(position).get("orderno"));
            intent1.putExtra("regid", list.get(position).get("regid"));
            intent1.putExtra("order_title", list.get(position).get("dataname"));
            intent1.putExtra("order_img", list.get(position).get("datasrc"));
            intent1.putExtra("order_docname", list.get(position).get("insname"));
            ((MyActiveActivity)context).startActivityForResult(intent1,0);
        }
    }
    // 点击 已完成 之后,出现 删除 按钮
    public class DeleteOnclik implements View.OnClickListener {
        int position;

        public DeleteOnclik(int position) {
            this.position = position;
        }

        /**
         * Same confirmation flow as cancelling: the delete request runs only after "确定" is
         * pressed.
         */
        @Override
        public void onClick(View v) {
            AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(context);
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
    //点击取消订单的网络请求
    public void clear_order(String orderno, final int index) {
        // Shows the shared loading dialog before the network check. Every exit below dismisses it,
        // including the offline branch.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(context.getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // When Network.HttpTest returns false, no request is made and only the dialog is
        // dismissed.
        if (Network.HttpTest(context)) {
            Order doctorlistBean = new Order();
            // The body is an Order with type "9" and the chosen orderno, serialized by Gson and
            // posted as UTF-8 JSON.
            doctorlistBean.setType("9");
            doctorlistBean.setOrderno(orderno);
            OkHttpUtils.postString().content(new Gson().toJson(doctorlistBean)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();

                            Log.e("whhao", "取消订单====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "取消订单===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // The reply is read at two levels. The outer "Result" must be "true",
                            // and then "Message" is itself JSON whose "status" and "info" decide
                            // the outcome. An outer failure toasts "Message" as plain text.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (Map.get("status").equals("false")) {
                                    ToastUtils.showShort(Map.get("info"));
                                } else {
                                    ToastUtils.showShort(Map.get("info"));
                                    // The row is updated locally rather than fetched again: its
                                    // status becomes "5" with the label "已取消".
                                    // notifyDataSetChanged then redraws it through the "5" branch,
                                    // which shows the delete button.
                                    list.get(index).put("inorderstatus", "5");
                                    list.get(index).put("statusstr", "已取消");
                                    notifyDataSetChanged();

                                }
                                dialog.dismiss();

                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();

                            }
                        }
                    });
        } else {
            // Offline path: the dialog is closed and the row is left as it was.
            dialog.dismiss();
        }
    }
    //点击删除订单的网络请求
    public void delete(String orderno, final int index) {
        // Uses the same loading setup and the same two-level reply parsing as clear_order.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(context.getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if (Network.HttpTest(context)) {
            Order doctorlistBean = new Order();
            // Same request shape as cancelling, but with type "11".
            doctorlistBean.setType("11");
            doctorlistBean.setOrderno(orderno);
            OkHttpUtils.postString().content(new Gson().toJson(doctorlistBean)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();

                            Log.e("whhao", "删除订单====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "删除订单===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (Map.get("status").equals("false")) {
                                    ToastUtils.showShort(Map.get("info"));
                                } else {
                                    ToastUtils.showShort(Map.get("info"));
                                    // On success the whole list is emptied and redrawn rather than
                                    // removing the row at index. The host, cast to
                                    // MyActiveActivity, then gets listVis with the user id stored
                                    // by getView.
                                    list.clear();
                                    notifyDataSetChanged();
                                    MyActiveActivity myOrderActivity= (MyActiveActivity) context;

                                    myOrderActivity.listVis(urse_id);
                                }
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();

                            }
                        }
                    });
        } else {
            dialog.dismiss();
        }
    }
    //点击申请退款
    public class BackMoney implements View.OnClickListener {
        int position;

        public BackMoney(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Opens ApplicationRefundActivity with the order number, the actual amount as "money"
            // and the voucher amount. It starts for a result through the host so the host can
            // react when the refund screen finishes.
            Intent intent1 = new Intent(context, ApplicationRefundActivity.class);
            intent1.putExtra("orderno", list.get(position).get("orderno"));
            intent1.putExtra("money", list.get(position).get("realityamountnum"));
            intent1.putExtra("disamount", list.get(position).get("disamount"));
            ((MyActiveActivity)context).startActivityForResult(intent1,0);

        }

}
}
