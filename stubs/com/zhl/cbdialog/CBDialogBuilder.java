// Small working replacement of CBDialog (com.zhl.cbdialog): a bottom dialog listing strings; a tap reports the item's position.
package com.zhl.cbdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class CBDialogBuilder {
    public static final int DIALOG_ANIM_SLID_BOTTOM = 1;

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout box;
    private final TextView title;

    public interface onDialogItemClickListener {
        void onDialogItemClick(DialogItemAdapter adapter, Context context, CBDialogBuilder builder, Dialog dialog, int position);
    }

    public static class DialogItemAdapter extends ArrayAdapter<String> {
        public DialogItemAdapter(Context context, String[] items) {
            super(context, android.R.layout.simple_list_item_1, items);
        }
    }

    public CBDialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        box.addView(title);
    }

    public CBDialogBuilder setTitle(String text) {
        title.setText(text);
        return this;
    }

    public CBDialogBuilder setTouchOutSideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** There is no confirm button: a tap on an item chooses it. */
    public CBDialogBuilder showConfirmButton(boolean show) {
        return this;
    }

    /** The dialog always sits at the bottom of the screen. */
    public CBDialogBuilder setDialoglocation(int location) {
        return this;
    }

    /** No animation resources here: the dialog just appears. */
    public CBDialogBuilder setDialogAnimation(int animation) {
        return this;
    }

    public CBDialogBuilder setItems(String[] items, final onDialogItemClickListener listener) {
        final DialogItemAdapter adapter = new DialogItemAdapter(context, items);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onDialogItemClick(adapter, context, CBDialogBuilder.this, dialog, position);
            }
        });
        box.addView(list);
        return this;
    }

    public Dialog create() {
        dialog.setContentView(box);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
