/*
 * Feeds rows of the item_department layout from a list of string maps, one per row. Each row shows
 * a cover image, level, name, distance, order count, a bookable label and a star rating. getView
 * reuses recycled rows through a ViewHoder stored as the tag and reads every field by key on each
 * bind. The keys distance, score, status and ordertimes are parsed or compared without null
 * checks, so each map must contain them.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class OrganizationListBaseAdapter extends android.widget.BaseAdapter {
	Context context;
	ArrayList<HashMap<String, String>> list;

	public OrganizationListBaseAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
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
		// Row ids are plain positions, so an id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_department, null);
			viewHoder.mIvCover = (ImageView) convertView
					.findViewById(R.id.mIvCover);
			viewHoder.mTvRange = (TextView) convertView
					.findViewById(R.id.mTvRange);
			viewHoder.mTvTitle = (TextView) convertView
					.findViewById(R.id.mTvTitle);
			viewHoder.mTvDistance = (TextView) convertView
					.findViewById(R.id.mTvDistance);
			viewHoder.mTvOrderNum = (TextView) convertView
					.findViewById(R.id.mTvOrderNum);
			viewHoder.mTvCanOrder = (TextView) convertView
					.findViewById(R.id.mTvCanOrder);
			viewHoder.ratingbar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			viewHoder.mTvOrder = (TextView) convertView
					.findViewById(R.id.mTvOrder);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		Glide.with(context).load(list.get(position).get("cover"))
				.placeholder(R.mipmap.jigouliebiao)
				.error(R.mipmap.jigouliebiao).crossFade()
				.into(viewHoder.mIvCover);
		viewHoder.mTvRange.setText(list.get(position).get("level"));
		viewHoder.mTvTitle.setText(list.get(position).get("name"));
		// distance is divided by 100, rounded, then divided by 10.0, which amounts to dividing by
		// 1000 and keeping one decimal: 1234 becomes 12.34, rounds to 12, and shows as "<1.2km".
		viewHoder.mTvDistance.setText("<"
				+ Math.round(Double.parseDouble(list.get(position).get(
						"distance")) / (100.00)) / 10.0 + "km");

		viewHoder.mTvOrder.setText("接诊量");
		// Both an empty string and the text "null" for ordertimes display as 0.
		if (!list.get(position).get("ordertimes").equals("")&&!list.get(position).get("ordertimes").equals("null")) {
			viewHoder.mTvOrderNum.setText(list.get(position).get("ordertimes"));
		}else {
			viewHoder.mTvOrderNum.setText("0");
		}
		
		// Only status "1" gets the bookable label; every other value, including unexpected ones,
		// gets the not-bookable label.
		if (list.get(position).get("status").equals("1")) {
			viewHoder.mTvCanOrder.setText("可预约");
		} else {
			viewHoder.mTvCanOrder.setText("不可预约");
		}
		
		// score is parsed with Float.valueOf, so a non-numeric value throws during binding.
		viewHoder.ratingbar.setRating(Float.valueOf(list.get(position).get(
				"score")));
		return convertView;
	}

	public class ViewHoder {
		ImageView mIvCover;
		TextView mTvRange;
		TextView mTvTitle;
		TextView mTvDistance;
		TextView mTvCanOrder;
		TextView mTvOrderNum;
		TextView mTvOrder;
		RatingBar ratingbar;

	}

}
