/*
 * Binds a list of string maps to item_appointment rows for display only. Each row's "dataname"
 * value is itself JSON text, parsed for the doctor name, department, job title and time. The
 * literal text "null" blanks those fields instead. The institution name, status label and avatar
 * come straight from the row map.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.view.custom.CircleImageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class HealthyAppontmentAdapter extends android.widget.BaseAdapter {
    ArrayList<HashMap<String, String>> list;
    Context context;

    public HealthyAppontmentAdapter(ArrayList<HashMap<String,String>> list, Context context) {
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
     * Reuses recycled rows through the Viewhoder tag. No listeners or visibilities are set here,
     * only the text fields and the avatar.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewhoder viewHolder ;
        if (convertView == null) {
            viewHolder = new Viewhoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appointment, null);
            viewHolder.tv_orgname = (TextView) convertView.findViewById(R.id.tv_orgname);
            viewHolder.mTvDoctorName = (TextView) convertView.findViewById(R.id.mTvDoctorName);
            viewHolder.mTvDoctorClass = (TextView) convertView.findViewById(R.id.mTvDoctorClass);
            viewHolder.mTvDoctorJob= (TextView) convertView.findViewById(R.id.mTvDoctorJob);
            viewHolder.tv_order_time= (TextView) convertView.findViewById(R.id.tv_order_time);
            viewHolder.tv_order_state= (TextView) convertView.findViewById(R.id.tv_order_state);
            viewHolder.btn_jindu= (TextView) convertView.findViewById(R.id.btn_jindu);
            viewHolder.btn_cancel= (TextView) convertView.findViewById(R.id.btn_cancel);
            viewHolder.btn_delete= (TextView) convertView.findViewById(R.id.btn_delete);
            viewHolder.btn_commit= (TextView) convertView.findViewById(R.id.btn_commit);
            viewHolder.btn_pay= (TextView) convertView.findViewById(R.id.btn_pay);
            viewHolder.btn_again= (TextView) convertView.findViewById(R.id.btn_again);
            viewHolder.rl_my_headimg= (CircleImageView) convertView.findViewById(R.id.rl_my_headimg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Viewhoder) convertView.getTag();
        }
        // Compares against the four-letter text "null", not a Java null. Both branches set all
        // four fields because a recycled row would otherwise keep the previous appointment's text.
        if (!list.get(position).get("dataname").equals("null")){
            HashMap<String, String> list_dataname = AnalyticalJSON.getHashMap(list.get(position).get("dataname"));
            viewHolder.mTvDoctorName.setText(list_dataname.get("docname"));
            viewHolder.mTvDoctorClass.setText(list_dataname.get("departname"));
            viewHolder.mTvDoctorJob.setText(list_dataname.get("jobtitle"));
            // Joins "预约时间 ", the outer map's "orderdate", a space, and the "time" parsed from
            // dataname.
            viewHolder.tv_order_time.setText("预约时间 "+list.get(position).get("orderdate")+" "+list_dataname.get("time"));

        }else {
            viewHolder.mTvDoctorName.setText("");
            viewHolder.mTvDoctorClass.setText("");
            viewHolder.mTvDoctorJob.setText("");
            viewHolder.tv_order_time.setText("");
        }
        // The default avatar serves both while loading and when the load fails.
        Glide.with(context).load(list.get(position).get("datasrc")).placeholder(R.mipmap.morentouxiangxiao).error(R.mipmap.morentouxiangxiao).crossFade().into(viewHolder.rl_my_headimg);

        viewHolder.tv_orgname.setText(list.get(position).get("insname"));
        viewHolder.tv_order_state.setText(list.get(position).get("statusstr"));
        return convertView;
    }

    public class Viewhoder {
        TextView tv_orgname,mTvDoctorName,mTvDoctorClass,mTvDoctorJob,tv_order_time,tv_order_state;
        TextView btn_jindu,btn_cancel,btn_delete,btn_commit,btn_pay,btn_again;
        CircleImageView rl_my_headimg;
    }

}
