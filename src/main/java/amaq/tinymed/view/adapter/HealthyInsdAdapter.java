/*
 * Binds a list of check-up orders, each a string map, to order rows and lets the user pay for,
 * cancel, rebook, rate or delete an order from its row. getView fills each row's texts and cover
 * image, picks which action buttons show from the order's status code, and attaches per-position
 * click listeners. Cancel and delete first ask for confirmation, then show a shared loading dialog
 * and post a JSON Order with a type code to MyConstants.Order. The reply is parsed in two layers;
 * on success, cancel patches the row in place, while delete clears the list and calls the hosting
 * MyInsrdActivity's listVis. getView must run before either request, since it creates the dialog
 * and reads the user id.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.home.OrganizationInfoActivity;
import amaq.tinymed.view.activity.home.PayActivity;
import amaq.tinymed.view.activity.mine.Activityevaluation;
import amaq.tinymed.view.activity.mine.MyInsrdActivity;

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

import okhttp3.MediaType;

public class HealthyInsdAdapter extends BaseAdapter{
	
	/**
	 * Orders shown by the adapter, held by reference, so cancel's edits and delete's clear also
	 * change the caller's list. Each map is read by key (insname, orderno, orderstatusnum, regid
	 * and others).
	 */
	ArrayList<HashMap<String, String>> list;
	Context  context;
	/**
	 * User id read from the preferences key Urse_ID on every getView call; delete passes it to the
	 * activity's listVis.
	 */
	public String urse_id;
	/**
	 * Loading dialog shared by cancel and delete; it is created lazily in getView, so it stays
	 * null until a row has been bound.
	 */
	private ZLoadingDialog dialog;
	
	
	public HealthyInsdAdapter(ArrayList<HashMap<String, String>> list, Context context) {
		super();
		this.list = list;
		this.context=context;
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewhoder viewHolder;
		// Creates the dialog once, on the first bind, so clear_order and delete, which are only
		// reachable from bound rows, find it ready.
		if (dialog == null) dialog=new ZLoadingDialog(context);
		urse_id= PreferencesUtils.getString(context, "Urse_ID");
		if (convertView == null) {
			viewHolder = new Viewhoder();
			// Inflated without a parent, so the row is sized by the list rather than by layout
			// params from the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			viewHolder.tv_orgname = (TextView) convertView.findViewById(R.id.tv_orgname);        //机构名字
			viewHolder.mTvHospitalName = (TextView) convertView.findViewById(R.id.mTvHospitalName);        //体检套餐
			viewHolder.mTvMoney1 = (TextView) convertView.findViewById(R.id.mTvMoney1);//总费用
			viewHolder.mTvMoney2 = (TextView) convertView.findViewById(R.id.mTvMoney2);//实际金额
			viewHolder.mTvMoney3 = (TextView) convertView.findViewById(R.id.mTvMoney3);//代金券
			viewHolder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);  //状态
			viewHolder.btn_see_pay = (TextView) convertView.findViewById(R.id.btn_see_pay);  //去支付
			viewHolder.btn_cancel = (TextView) convertView.findViewById(R.id.btn_cancel);   //取消
			viewHolder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);    //删除
			viewHolder.btn_commit = (TextView) convertView.findViewById(R.id.btn_commit);  //评价
			viewHolder.btn_again = (TextView) convertView.findViewById(R.id.btn_again);   //重新预约
			viewHolder.mIvCover = (ImageView) convertView.findViewById(R.id.mIvCover);   //机构图片
			viewHolder.re_daijin = (RelativeLayout) convertView.findViewById(R.id.re_daijin);  //代金券
			viewHolder.jinkuai_pay = (TextView) convertView.findViewById(R.id.jinkuai_pay);
			viewHolder.btn_tuikuan= (TextView) convertView.findViewById(R.id.btn_tuikuan);   //退款
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Viewhoder) convertView.getTag();
		}
		// Every text is set on each bind, recycled or not, so no value from the order previously
		// shown in a reused row remains.
		viewHolder.tv_orgname.setText(list.get(position).get("insname"));                //机构名字
		viewHolder.mTvHospitalName.setText(list.get(position).get("dataname"));          //体检套餐
		// Amounts are shown exactly as stored strings after a currency sign, with no number
		// formatting.
		viewHolder.mTvMoney1.setText("￥"+list.get(position).get("payamountnum"));     //总费用
		viewHolder.mTvMoney2.setText("￥"+list.get(position).get("realityamountnum"));    //实际金额
		viewHolder.mTvMoney3.setText("使用代金券-"+"￥"+list.get(position).get("disamount")); //代金券
		viewHolder.tv_order_state.setText(list.get(position).get("orderstatus"));        //体检状态
		// Loads datasrc into the cover, using the same default image while loading and when the
		// load fails.
		Glide.with(context).load(list.get(position).get("datasrc"))
				.placeholder(R.mipmap.jigouliebiao).error(R.mipmap.jigouliebiao)
				.crossFade()
				.into(viewHolder.mIvCover);
		// The status code picks the button set. Code 1 shows pay, cancel and the pay hint; code 3
		// shows delete, rate, rebook and the voucher row; code 4 shows delete and rebook with the
		// voucher row. Each branch sets visibility explicitly because a recycled row keeps
		// whatever the previous row showed. A missing orderstatusnum key makes equals throw.
		if(list.get(position).get("orderstatusnum").equals("1")){
			viewHolder.btn_see_pay.setVisibility(View.VISIBLE);
			viewHolder.btn_cancel.setVisibility(View.VISIBLE);
			viewHolder.btn_delete.setVisibility(View.GONE);
			viewHolder.btn_commit.setVisibility(View.GONE);
			viewHolder.btn_again.setVisibility(View.GONE);
			viewHolder.btn_tuikuan.setVisibility(View.GONE);
			viewHolder.re_daijin.setVisibility(View.GONE);
			viewHolder.jinkuai_pay.setVisibility(View.VISIBLE);
		}else if(list.get(position).get("orderstatusnum").equals("3")){
			viewHolder.btn_see_pay.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.GONE);
			viewHolder.btn_delete.setVisibility(View.VISIBLE);
			viewHolder.btn_commit.setVisibility(View.VISIBLE);
			viewHolder.btn_again.setVisibility(View.VISIBLE);
			viewHolder.btn_tuikuan.setVisibility(View.GONE);
			viewHolder.re_daijin.setVisibility(View.VISIBLE);
			viewHolder.jinkuai_pay.setVisibility(View.GONE);

		}else if(list.get(position).get("orderstatusnum").equals("4")){
			viewHolder.btn_see_pay.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.GONE);
			viewHolder.btn_delete.setVisibility(View.VISIBLE);
			viewHolder.btn_commit.setVisibility(View.GONE);
			viewHolder.btn_again.setVisibility(View.VISIBLE);
			viewHolder.btn_tuikuan.setVisibility(View.GONE);
			viewHolder.re_daijin.setVisibility(View.VISIBLE);
			viewHolder.jinkuai_pay.setVisibility(View.GONE);
		}else {
			viewHolder.btn_see_pay.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.GONE);
			viewHolder.btn_delete.setVisibility(View.GONE);
			viewHolder.btn_commit.setVisibility(View.GONE);
			viewHolder.btn_again.setVisibility(View.GONE);
			viewHolder.btn_tuikuan.setVisibility(View.GONE);
		}


		//去支付
		viewHolder.btn_see_pay.setOnClickListener(new PayOnclik(position));

		//取消
		viewHolder.btn_cancel.setOnClickListener(new ClerOnclik(position));

		//重新预约
		viewHolder.btn_again.setOnClickListener(new AgainOnclik(position));

		//评价
		viewHolder.btn_commit.setOnClickListener(new CoomOnclik(position));

		//删除
		viewHolder.btn_delete.setOnClickListener(new DeleteOnclik(position));
		// Listeners are replaced on every bind so each one holds the current position. Hidden
		// buttons still get a listener, but views marked GONE receive no clicks.
		return convertView;
	}

	/**
	 *
	 * 取消体检订单
	 *
	 */


	public void clear_order(String orderno, final int index){
		// The dialog is shown before the network check so that every path, including no
		// connection, ends by dismissing it.
		dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
				.setLoadingColor(context.getResources().getColor(R.color.green))//颜色
				.setHintText("Loading...")
				.setHintTextSize(16) // 设置字体大小 dp
				.setHintTextColor(Color.GRAY)  // 设置字体颜色
				.show();
		// Without a connection the dialog is closed again, and nothing is sent or shown.
		if(Network.HttpTest(context)){
			Order doctorlistBean = new Order();
			// Type 9 with the order number forms the cancel request; delete posts type 11 to the
			// same URL.
			doctorlistBean.setType("9");
			doctorlistBean.setOrderno(orderno);
			String jsonStr = new Gson().toJson(doctorlistBean);
			OkHttpUtils.postString().content(jsonStr)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.url(MyConstants.Order)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(okhttp3.Call call, Exception e, int id) {
							// On a network or HTTP failure, the exception message is shown and the
							// dialog closes; the row is left unchanged.
							ToastUtils.showShort(e.getLocalizedMessage());
							dialog.dismiss();
							Log.e("whhao", "取消订单===="+e.getLocalizedMessage());
						}

						@Override
						public void onResponse(String response, int id) {
							Log.e("whhao", "取消订单==="+response);
							HashMap<String, String> list_map= AnalyticalJSON.getHashMap(response);
							// The reply has two layers. Result tells whether the call went
							// through, and Message holds a second JSON object whose status and
							// info carry the outcome. When Result isn't true, Message itself is
							// shown as text.
							if (list_map.get("Result").equals("true")){
								HashMap<String,String> Map=AnalyticalJSON.getHashMap(list_map.get("Message"));
								if(Map.get("status").equals("false")){
									ToastUtils.showShort(Map.get("info"));
								}else{
									ToastUtils.showShort(Map.get("info"));
									// On a successful cancel, the row is rewritten locally to
									// status 4 with its label, so the next bind shows delete and
									// rebook instead of pay and cancel without refetching.
									list.get(index).put("orderstatusnum","4");
									list.get(index).put("orderstatus","已取消");
									notifyDataSetChanged();

								}
								dialog.dismiss();
							}else{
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
	 * Holds a row's views so recycled rows skip findViewById; it is stored as the row's tag.
	 */
	public class Viewhoder{
		TextView tv_orgname;     //机构名字
		TextView mTvHospitalName;  //体检套餐名字
		TextView mTvMoney1;       //总费用
		TextView mTvMoney2;       //实际费用
		TextView mTvMoney3;       //使用代金券
		TextView tv_order_state;  //状态
		TextView btn_see_pay;     //去付款
		TextView btn_cancel;      //取消
		TextView btn_delete;      //删除
		TextView btn_commit;      //评价
		TextView btn_again;       //重新预约
		TextView btn_tuikuan;       //退款
		ImageView mIvCover;        //体检图片
		RelativeLayout re_daijin;  //代金券
		TextView jinkuai_pay;
	}
	/**
	 * 取消体检订单
	 */

	public class ClerOnclik implements View.OnClickListener{
		/**
		 * Position captured when the row was bound.
		 */
		int i;

		public ClerOnclik(int i){
			this.i=i;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
			// Cancelling only goes ahead from the positive button; the negative button just closes
			// the dialog.
			normalDialog.setMessage("是否取消订单?");
			normalDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Reads the order number at confirm time, using the position captured
							// at bind.
							clear_order(list.get(i).get("orderno"),i);

						}
					});
			normalDialog.setNegativeButton("关闭",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			// 显示
			normalDialog.show();
		}
	}

	/**
	 * 去支付
	 */

	public class PayOnclik implements View.OnClickListener{
		int i;

		public PayOnclik(int i){
			this.i=i;
		}

		@Override
		public void onClick(View v) {
			// Opens payment with the actual amount (realityamountnum, not the total payamountnum),
			// the order number, regid and a fixed ctype of 3.
			Intent intent1 = new Intent(context, PayActivity.class);
			intent1.putExtra("fee",list.get(i).get("realityamountnum"));
			intent1.putExtra("orderno",list.get(i).get("orderno"));
			intent1.putExtra("ctype","3");
			intent1.putExtra("regid",list.get(i).get("regid"));
			context.startActivity(intent1);
		}
	}

	/**
	 * 删除体检订单
	 */


	public class DeleteOnclik implements View.OnClickListener{
		int i;

		public DeleteOnclik(int i){
			this.i=i;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
			normalDialog.setMessage("是否删除订单?");
			normalDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirmation passes this row's order number and position to delete.
							delete(list.get(i).get("orderno"),i);
						}
					});
			normalDialog.setNegativeButton("关闭",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			// 显示
			normalDialog.show();
		}
	}

	/**
	 * 重新预约
	 */

	public class AgainOnclik implements View.OnClickListener{
		int i;

		public AgainOnclik(int i){
			this.i=i;
		}

		@Override
		public void onClick(View v) {
			// Rebooking opens the organization page for this order's regid, passed as the extra
			// id.
			Intent intent1 = new Intent(context, OrganizationInfoActivity.class);
			intent1.putExtra("id",list.get(i).get("regid"));
			context.startActivity(intent1);
		}
	}

	/**
	 * 评价
	 */


	public class CoomOnclik implements View.OnClickListener{
		int i;

		public CoomOnclik(int i){
			this.i=i;
		}
		@Override
		public void onClick(View v) {
			// Opens the rating screen through the hosting MyInsrdActivity with request code 0 so
			// that activity receives the result. The cast throws ClassCastException if the adapter
			// lives in any other context. The order date goes out as order_title and the
			// organization name as order_docname.
			Intent intent1 = new Intent(context, Activityevaluation.class);
			intent1.putExtra("orderno",list.get(i).get("orderno"));
			intent1.putExtra("regid",list.get(i).get("regid"));
			intent1.putExtra("order_title",list.get(i).get("orderdate"));
			intent1.putExtra("order_img",list.get(i).get("datasrc"));
			intent1.putExtra("order_docname",list.get(i).get("insname"));
			((MyInsrdActivity) context).startActivityForResult(intent1, 0);
		}
	}

	/**
	 * 删除体检订单
	 */


	public void delete(String orderno, final int index){
		// Same dialog and reply handling as clear_order; only the type code and the success step
		// differ.
		dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
				.setLoadingColor(context.getResources().getColor(R.color.green))//颜色
				.setHintText("Loading...")
				.setHintTextSize(16) // 设置字体大小 dp
				.setHintTextColor(Color.GRAY)  // 设置字体颜色
				.show();
		if(Network.HttpTest(context)){
			Order doctorlistBean = new Order();
			doctorlistBean.setType("11");
			doctorlistBean.setOrderno(orderno);
			String jsonStr = new Gson().toJson(doctorlistBean);
			OkHttpUtils.postString().content(jsonStr)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.url(MyConstants.Order)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(okhttp3.Call call, Exception e, int id) {
							ToastUtils.showShort(e.getLocalizedMessage());
							dialog.dismiss();
							Log.e("whhao", "删除订单===="+e.getLocalizedMessage());
						}

						@Override
						public void onResponse(String response, int id) {
							Log.e("whhao", "删除订单==="+response);
							HashMap<String, String> list_map= AnalyticalJSON.getHashMap(response);
							if (list_map.get("Result").equals("true")){
								HashMap<String,String> Map=AnalyticalJSON.getHashMap(list_map.get("Message"));
								if(Map.get("status").equals("false")){
									ToastUtils.showShort(Map.get("info"));
								}else{
									ToastUtils.showShort(Map.get("info"));
									// On success the whole list is cleared and redrawn empty, then
									// the hosting MyInsrdActivity's listVis receives the user id
									// read in getView. The cast requires that activity as the
									// context.
									list.clear();
									notifyDataSetChanged();
									MyInsrdActivity aty =(MyInsrdActivity)context;
									aty.listVis(urse_id);
								}
								dialog.dismiss();
							}else{
								ToastUtils.showShort(list_map.get("Message"));
								dialog.dismiss();
							}
							}
					});}else {
			dialog.dismiss();
		}}}
