/*
 * Shows string-map rows with the item_receive layout, one card per row, and the card's look
 * depends on its isexchange value. setdata swaps in a new list and calls notifyDataSetChanged so
 * the host redraws. getView reuses recycled rows through a Viewhoder tag. A value of "0" shows a
 * circular progress of exchangenum against canexchangenum and a button labelled with the coin
 * price. The values "1" and "2" hide both of these and differ only in background. All three states
 * fill the same title, amount and usage-condition texts.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;
import amaq.tinymed.view.custom.CircleProgressBar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ReceiveCardAdapter extends android.widget.BaseAdapter {
	ArrayList<HashMap<String, String>> list;
	Context context;

	public ReceiveCardAdapter(ArrayList<HashMap<String, String>> list,
			Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Keeps the passed reference rather than a copy, so later edits to that list appear on the
	 * next redraw.
	 */
	public void setdata(ArrayList<HashMap<String, String>> list) {
		this.list = list;
		this.notifyDataSetChanged();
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
		Viewhoder viewHolder;
		if (convertView == null) {
			viewHolder = new Viewhoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_receive, null);
			viewHolder.rl_receive = (RelativeLayout) convertView
					.findViewById(R.id.rl_receive);
			viewHolder.custom_progress5 = (CircleProgressBar) convertView
					.findViewById(R.id.custom_progress5);
			viewHolder.btn_receive = (TextView) convertView
					.findViewById(R.id.btn_receive);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Viewhoder) convertView.getTag();
		}

		// Each branch sets visibility and background explicitly because a recycled row may come
		// from a card in another state. A value other than 0, 1 or 2 leaves the row exactly as it
		// was last bound.
		if (list.get(position).get("isexchange").equals("0")) {
			viewHolder.custom_progress5.setVisibility(View.VISIBLE);
			viewHolder.rl_receive.setBackgroundResource(R.mipmap.lijilingqubg);
			viewHolder.btn_receive.setVisibility(View.VISIBLE);
			viewHolder.tv1.setText(list.get(position).get("titlemsg"));
			viewHolder.tv2.setText("￥"
					+ list.get(position).get("afteramount"));
			// islimitnum "1" shows the no-limit label; any other value builds a minimum-spend text
			// from limitamount, so a limitamount of 100 reads 满100元可用.
			if (list.get(position).get("islimitnum").equals("1")) {
				viewHolder.tv3.setText("无限制");
			} else {
				viewHolder.tv3.setText("满" + list.get(position).get("limitamount")
						+ "元可用");
			}
			// canexchangenum and exchangenum are parsed with Integer.parseInt, so both must be
			// numeric whenever isexchange is "0".
			viewHolder.custom_progress5.setMax((Integer.parseInt(list.get(
					position).get("canexchangenum"))));
			viewHolder.custom_progress5.setProgress((Integer.parseInt(list.get(
					position).get("exchangenum"))));
			viewHolder.btn_receive.setText(list.get(position).get("howamount")
					+ "币兑换");
		} else if (list.get(position).get("isexchange").equals("1")) {
			// State "1" hides the progress and button and uses the yilingqubg background; state
			// "2" below does the same with yilingwanbg.
			viewHolder.custom_progress5.setVisibility(View.GONE);
			viewHolder.rl_receive.setBackgroundResource(R.mipmap.yilingqubg);
			viewHolder.btn_receive.setVisibility(View.GONE);
			viewHolder.tv1.setText(list.get(position).get("titlemsg"));
			viewHolder.tv2.setText("￥"
					+ list.get(position).get("afteramount"));
			if (list.get(position).get("islimitnum").equals("1")) {
				viewHolder.tv3.setText("无限制");
			} else {
				viewHolder.tv3.setText("满" + list.get(position).get("limitamount")
						+ "元可用");
			}

		} else if (list.get(position).get("isexchange").equals("2")) {
			viewHolder.custom_progress5.setVisibility(View.GONE);
			viewHolder.rl_receive.setBackgroundResource(R.mipmap.yilingwanbg);
			viewHolder.btn_receive.setVisibility(View.GONE);
			viewHolder.tv1.setText(list.get(position).get("titlemsg"));
			viewHolder.tv2.setText("￥"
					+ list.get(position).get("afteramount"));
			if (list.get(position).get("islimitnum").equals("1")) {
				viewHolder.tv3.setText("无限制");
			} else {
				viewHolder.tv3.setText("满" + list.get(position).get("limitamount")
						+ "元可用");
			}

		}

		return convertView;
	}

	public class Viewhoder {
		RelativeLayout rl_receive;
		CircleProgressBar custom_progress5;
		TextView btn_receive;
		TextView tv1, tv2, tv3;

	}
}
