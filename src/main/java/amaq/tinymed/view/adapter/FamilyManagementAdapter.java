/*
 * Lists family members for management, each row with a selection icon, a circular avatar and a
 * nickname taken from the row map. The caller's list is kept by reference, so changing a row's
 * ischoose value and notifying the adapter updates its icon.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 家人管理列表, ischoose 为 "true" 时显示选中
 */
public class FamilyManagementAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list;

    public FamilyManagementAdapter(ArrayList<HashMap<String, String>> list, Context context) {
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
        // A row is inflated only when none is recycled, with its views cached in a ViewHoder tag.
        if (convertView == null) {
            viewHoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_management, null);
            viewHoder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
            viewHoder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // Calling equals on the literal makes a missing ischoose count as unselected; both
        // branches set an icon, so a recycled row cannot keep the old state.
        if ("true".equals(list.get(position).get("ischoose"))) {
            viewHoder.iv_choose.setImageResource(R.mipmap.querenxuanzhe);
        } else {
            viewHoder.iv_choose.setImageResource(R.mipmap.xuanzhe1);
        }
        // The avatar reloads on every bind, with the default head image shown while loading and on
        // failure.
        Glide.with(context).load(list.get(position).get("headpic")).placeholder(R.mipmap.morentouxiangxiao).error(R.mipmap.morentouxiangxiao).transform(new GlideCircleTransform(context)).into(viewHoder.iv_head);
        viewHoder.tv_name.setText(list.get(position).get("nickname"));
        return convertView;
    }

    public class ViewHoder {
        ImageView iv_choose;//选中
        ImageView iv_head;//头像
        TextView tv_name;//姓名
    }
}
