/*
 * Supplies a ViewPager with one card per family member, each showing a circular avatar and a
 * nickname. instantiateItem builds and attaches each page and returns the view itself as the page
 * key, which isViewFromObject and destroyItem rely on.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;
import amaq.tinymed.uitl.GlideCircleTransform;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的家人卡片 (头像 + 姓名)
 */
public class MyPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list;

    public MyPagerAdapter(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so after changing the list the caller has to call
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated with the container for its layout params but not attached,
        // because addView below attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_pager, container, false);
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        Glide.with(context).load(list.get(position).get("headpic")).placeholder(R.mipmap.morentouxiangxiao).error(R.mipmap.morentouxiangxiao).transform(new GlideCircleTransform(context)).into(iv_head);
        tv_name.setText(list.get(position).get("nickname"));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key from instantiateItem is the view itself, so it can be removed directly.
        container.removeView((View) object);
    }
}
