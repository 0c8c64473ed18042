/*
 * Turns a list of string maps into list rows, one row per map, each showing a Glide-loaded image
 * from the map's "image" value and a label from its "name" value. Each row keeps its ViewHoder in
 * its tag, so findViewById runs only when a row is first inflated and reused rows are just
 * rebound.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 机构详情的热门科室 (少于七个时)
 */
public class OrganizationinfoAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list;

    public OrganizationinfoAdapter(ArrayList<HashMap<String, String>> list, Context context) {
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
        ViewHoder viewHoder;
        if (convertView == null) {
            viewHoder = new ViewHoder();
            // With a null parent, the layout parameters declared on the item layout's root are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_organizationinfo, null);
            viewHoder.iv_keshi = (ImageView) convertView.findViewById(R.id.iv_keshi);
            viewHoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // One default icon serves as both placeholder and error image, so a row shows it while its
        // image loads and again if the load fails.
        Glide.with(context).load(list.get(position).get("image")).placeholder(R.mipmap.keshi).error(R.mipmap.keshi).crossFade().into(viewHoder.iv_keshi);
        viewHoder.tv_name.setText(list.get(position).get("name"));
        return convertView;
    }

    public class ViewHoder {
        ImageView iv_keshi;//科室图标
        TextView tv_name;//科室名称
    }
}
