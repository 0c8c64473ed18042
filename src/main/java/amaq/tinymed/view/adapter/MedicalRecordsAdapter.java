/*
 * Lists medical visit records by binding six string fields of each HashMap into an
 * item_medical_ecords row: visit time, status, hospital, doctor, department and job title. getView
 * inflates a row once and caches its TextViews in a Viewhoder stored as the view's tag. On reuse
 * it only resets the texts, so every field is written for every position and no stale value
 * carries over between records.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MedicalRecordsAdapter extends android.widget.BaseAdapter {
    /**
     * Held by reference and read at each getCount and getView. This class never calls
     * notifyDataSetChanged, so the owner must call it after changing the list.
     */
    ArrayList<HashMap<String, String>> list;
    Context context;

    public MedicalRecordsAdapter(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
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
        Viewhoder viewher;
        if (convertView == null) {
            viewher = new Viewhoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medical_ecords, null);
            viewher.records_time = (TextView) convertView.findViewById(R.id.records_time);
            viewher.records_yuyue = (TextView) convertView.findViewById(R.id.records_yuyue);
            viewher.records_hospital = (TextView) convertView.findViewById(R.id.records_hospital);
            viewher.records_name = (TextView) convertView.findViewById(R.id.records_name);
            viewher.records_class = (TextView) convertView.findViewById(R.id.records_class);
            viewher.records_job = (TextView) convertView.findViewById(R.id.records_job);
            convertView.setTag(viewher);
        } else {
            viewher = (Viewhoder) convertView.getTag();
        }
        // Each value is shown exactly as the map holds it. The "status" text is displayed directly
        // in the appointment field, with no mapping to a label.
        viewher.records_time.setText(list.get(position).get("createtime"));
        viewher.records_yuyue.setText(list.get(position).get("status"));
        viewher.records_hospital.setText(list.get(position).get("insname"));
        viewher.records_name.setText(list.get(position).get("docname"));
        viewher.records_class.setText(list.get(position).get("departname"));
        viewher.records_job.setText(list.get(position).get("jobtitle"));

        return convertView;
    }

    public class Viewhoder {
        TextView records_time;//就诊时间
        TextView records_yuyue;//就诊状态
        TextView records_hospital;//医院名称
        TextView records_name;//医生姓名
        TextView records_class;//所属科室
        TextView records_job;//职称

    }
}
