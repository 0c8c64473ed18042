/*
 * Shows a list of doctor records, each a map of string fields, as rows of the item_search_doctor
 * layout. getView inflates a row only when no recycled view is offered, keeps its child views in a
 * ViewHoder stored as the view's tag, and on every call rewrites all shown fields from the map at
 * that position. The text "null" and the empty string both count as a missing value for
 * department, booking count and score, which then show blank, "0" and zero stars.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;
import amaq.tinymed.uitl.GlideCircleTransform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 医生列表适配器
 */
public class DoctorListAdpter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference, not copied, so the rows show whatever the caller's list holds when the
     * widget asks for them; the position also serves as the row id.
     */
    ArrayList<HashMap<String,String>>list;
    public DoctorListAdpter(ArrayList<HashMap<String,String>>list,Context context){
        this.list=list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row view is inflated and searched once; later calls with a recycled view take the
        // cached holder from its tag, so every field below has to be set on every call or a
        // recycled row would keep the previous doctor's values.
        ViewHoder viewHoder=null;
        if (convertView==null){
            viewHoder=new ViewHoder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_search_doctor,null);
            viewHoder.rl_my_headimg=(ImageView) convertView.findViewById(R.id.rl_my_headimg);
            viewHoder.ratingbar=(RatingBar) convertView.findViewById(R.id.ratingbar);
            viewHoder.mTvDoctorName=(TextView)convertView.findViewById(R.id.mTvDoctorName);
            viewHoder.mTvDoctorClass=(TextView)convertView.findViewById(R.id.mTvDoctorClass);
            viewHoder.mTvDoctorJob=(TextView)convertView.findViewById(R.id.mTvDoctorJob);
            viewHoder.tv_shanchang_info=(TextView)convertView.findViewById(R.id.tv_shanchang_info);
            viewHoder.tv_or=(TextView)convertView.findViewById(R.id.tv_or);
            viewHoder.mTvOrder=(TextView)convertView.findViewById(R.id.mTvOrder);
            viewHoder.tv_shanchang=(TextView)convertView.findViewById(R.id.tv_shanchang);
            viewHoder.tv_order_people=(TextView)convertView.findViewById(R.id.tv_order_people);
            convertView.setTag(viewHoder);
        }else {
            viewHoder=(ViewHoder) convertView.getTag();
        }

        // The avatar URL is drawn cropped to a circle, with the default head image shown while
        // loading and when loading fails.
        Glide.with(context).load(list.get(position).get("avatar")).placeholder(R.mipmap.morentouxiangxiao).error(R.mipmap.morentouxiangxiao).transform(new GlideCircleTransform(context)).crossFade().into(viewHoder.rl_my_headimg);
        viewHoder.mTvDoctorName.setText(list.get(position).get("name"));
        //科室，"null"或空时不显示
        if (list.get(position).get("department").equals("null")||list.get(position).get("department").equals("")) {
            viewHoder.mTvDoctorClass.setText("");
        }else {
            viewHoder.mTvDoctorClass.setText(list.get(position).get("department"));
        }
        viewHoder.mTvDoctorJob.setText(list.get(position).get("jobtitle"));
        viewHoder.tv_shanchang.setText("擅长:");
        viewHoder.tv_shanchang_info.setText(list.get(position).get("goodat"));
        //预约人数

        if (list.get(position).get("ordertimes").equals("null")||list.get(position).get("ordertimes").equals("")) {
            viewHoder.tv_order_people.setText("0");
        }else {
            viewHoder.tv_order_people.setText(list.get(position).get("ordertimes"));
        }
        //得分
        if (list.get(position).get("score").equals("null")||list.get(position).get("score").equals("")) {
            viewHoder.ratingbar.setRating(0);
        }else {
            // Any other score text has to parse as a float, such as "4.5" giving four and a half
            // stars, or Float.valueOf throws.
            viewHoder.ratingbar.setRating(Float.valueOf(list.get(position).get("score")));
        }
        //可预约
        if (list.get(position).get("status").equals("1")){
            viewHoder.mTvOrder.setText("可预约");
        }else {
            viewHoder.mTvOrder.setText("不可预约");
        }
        return convertView;
    }
    /**
     * Holds the child views found once per inflated row, so recycled rows skip findViewById.
     */
    public class ViewHoder{
        ImageView rl_my_headimg;//头像
        RatingBar ratingbar;//评分
        TextView mTvDoctorName;//名字
        TextView mTvDoctorClass;//科室
        TextView mTvDoctorJob;//职称
        TextView tv_shanchang_info;//擅长内容
        TextView tv_or;

        TextView mTvOrder;//预约
        TextView tv_shanchang;//擅长
        TextView tv_order_people;//预约人数
    }
}
