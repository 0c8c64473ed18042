/*
 * Lays out a fixed 20-cell schedule grid from up to five day maps. Cells 0-4 hold each day's date
 * and weekday name, cells 5-9 its morning status, 10-14 its afternoon status and 15-19 its evening
 * status. getCount reports 20 whatever the list size, so getView maps a position back to a list
 * index by subtracting its band's start and skips cells whose day entry does not exist. Status
 * codes map to text labels, and code 0 alone also turns the cell green with white text. The
 * inflater is fetched once in the constructor, and each cell's views are cached in a ViewHolder
 * tag.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TableAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, String>> list = null;
	private LayoutInflater inflater = null;

	public TableAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.list = list;
		mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// Four bands of five cells each: only the first five list entries are ever shown, and a
		// shorter list leaves the cells for missing days untouched.
		return 20;
	}

	public Object getItem(int position) {
		// Maps the position straight to a list index, without the band offset that getView
		// subtracts.
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;

		String week = "";

		if (convertView == null) {
			// Inflating with the parent and false gives the cell the grid's layout params without
			// attaching it.
			convertView = inflater.inflate(R.layout.grid_item, parent, false);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Week codes "1" to "7" map to Monday through Sunday; a day with week "3" shows its day
		// value, then 星期三 on a second line. An unknown code leaves the weekday line empty.
		if (position >= 0 && position < 5) {
			if (position < list.size()) {
				if (list.get(position).get("week").equals("1")) {
					week = "星期一";
				} else if (list.get(position).get("week").equals("2")) {
					week = "星期二";

				} else if (list.get(position).get("week").equals("3")) {
					week = "星期三";

				} else if (list.get(position).get("week").equals("4")) {
					week = "星期四";

				} else if (list.get(position).get("week").equals("5")) {
					week = "星期五";

				} else if (list.get(position).get("week").equals("6")) {
					week = "星期六";

				} else if (list.get(position).get("week").equals("7")) {
					week = "星期天";

				}

				mHolder.tv_item.setText((list.get(position).get("day") + "\n" + week));
			}
		}
		// Position 7 reads entry 2's morningstatus. Codes: 1 fully booked, 2 doctor on leave, 0
		// bookable, 3 no schedule, 4 not bookable. Code 4 sits in a separate if rather than the
		// else chain, with the same outcome since a value matches only one code.
		if (position >= 5 && position < 10) {
			if (position - 5 < list.size()) {
				if (list.get(position - 5).get("morningstatus").equals("1")) {
					mHolder.tv_item.setText("已约满");
				} else if (list.get(position - 5).get("morningstatus")
						.equals("2")) {
					mHolder.tv_item.setText("医生休假");
				} else if (list.get(position - 5).get("morningstatus")
						.equals("0")) {
					mHolder.tv_item.setText("可预约");
					mHolder.tv_item.setTextColor(Color.WHITE);
					mHolder.ll_item.setBackgroundResource(R.color.green);
				} else if (list.get(position - 5).get("morningstatus")
						.equals("3")) {
					mHolder.tv_item.setText("暂无排班");
				}
				if (list.get(position - 5).get("morningstatus").equals("4")) {
					mHolder.tv_item.setText("不可预约");
				}
			}
		}
		// Same code-to-label mapping as the morning band, offset by 10 and read from
		// afternoonstatus; position 12 uses entry 2.
		if (position >= 10 && position < 15) {
			if (position - 10 < list.size()) {
				if (list.get(position - 10).get("afternoonstatus").equals("1")) {
					mHolder.tv_item.setText("已约满");
				} else if (list.get(position - 10).get("afternoonstatus")
						.equals("2")) {
					mHolder.tv_item.setText("医生休假");
				} else if (list.get(position - 10).get("afternoonstatus")
						.equals("0")) {
					mHolder.tv_item.setText("可预约");
					mHolder.ll_item.setBackgroundResource(R.color.green);
					mHolder.tv_item.setTextColor(Color.WHITE);
				} else if (list.get(position - 10).get("afternoonstatus")
						.equals("3")) {
					mHolder.tv_item.setText("暂无排班");
				} else if (list.get(position - 10).get("afternoonstatus")
						.equals("4")) {
					mHolder.tv_item.setText("不可预约");
				}
			}
		}
		// Evening band, offset by 15 and read from eveningstatus; position 19 uses entry 4.
		if (position >= 15 && position < 20) {
			if (position - 15 < list.size()) {
				if (list.get(position - 15).get("eveningstatus").equals("1")) {
					mHolder.tv_item.setText("已约满");
				} else if (list.get(position - 15).get("eveningstatus")
						.equals("2")) {
					mHolder.tv_item.setText("医生休假");
				} else if (list.get(position - 15).get("eveningstatus")
						.equals("0")) {
					mHolder.tv_item.setText("可预约");
					mHolder.ll_item.setBackgroundResource(R.color.green);
					mHolder.tv_item.setTextColor(Color.WHITE);
				} else if (list.get(position - 15).get("eveningstatus")
						.equals("3")) {
					mHolder.tv_item.setText("暂无排班");
				} else if (list.get(position - 15).get("eveningstatus")
						.equals("4")) {
					mHolder.tv_item.setText("不可预约");
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_item;
		private LinearLayout ll_item;

		/**
		 * Looks up the cell's views once per inflated cell so later binds reuse them.
		 */
		public ViewHolder(View view) {
			tv_item = (TextView) view.findViewById(R.id.tv_item);
			ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

		}
	}

}
