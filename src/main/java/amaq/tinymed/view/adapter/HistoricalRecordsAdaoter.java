/*
 * Shows saved location history entries from a list of HistoricalRecordsmodel and deletes one when
 * its delete area is tapped. A delete removes the entry from the SQLite table pengyouinfo by id
 * and from the in-memory list, then redraws the list.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;
import amaq.tinymed.model.bean.HistoricalRecordsmodel;
import amaq.tinymed.uitl.MyDBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class HistoricalRecordsAdaoter extends BaseAdapter{
	
	ArrayList<HistoricalRecordsmodel> list;
	Context  context;
	MyDBHelper  dbHelper ;
	SQLiteDatabase database;
	

	public HistoricalRecordsAdaoter(ArrayList<HistoricalRecordsmodel> list, Context context) {
		super();
		this.list = list;
		this.context=context;
	}
	
	/**
	 * Replaces the list reference and redraws; the row click passes the same list back after
	 * removing an item.
	 */
	public void setdate(ArrayList<HistoricalRecordsmodel> alist){
		this.list=alist;
		notifyDataSetChanged();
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
		// The helper is fetched on every bind so shanchu has one; a row must be bound before it
		// can be deleted.
		dbHelper = MyDBHelper.getInstance(context);
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_location_history, null);
			viewHoder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			viewHoder.iv_delete = (LinearLayout) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		viewHoder.tv_location.setText(list.get(position).getDizhi());
		viewHoder.iv_delete.setOnClickListener(new OnClick(position));
		return convertView;
	}
	public class ViewHoder{
		TextView tv_location;
		LinearLayout iv_delete;
	}

	public class OnClick implements View.OnClickListener{
		int i;
		public OnClick(int i){
			this.i=i;
		}
		@Override
		public void onClick(View v) {
			// Deletes the database row first, then removes the entry at position i. Because
			// setdate redraws, every row rebinds and its listener gets a fresh position.
			shanchu(list.get(i).getId());
			list.remove(i);
			setdate(list);
		}
	}
	/**
	 * Returns how many rows the delete removed, 0 when no row has that id, and closes the database
	 * after each call.
	 */
	public long shanchu(int id){
		database = dbHelper.getReadableDatabase();
		long num=database.delete("pengyouinfo", "id=?", new String[]{id+""});
		database.close();
		return num;
	}
}
