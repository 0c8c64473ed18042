// Small working replacement of AlertView (com.bigkoo.alertview): a confirm dialog (Alert) or a bottom action sheet (ActionSheet);
// the destructive then the other buttons report positions 0, 1, ...; the cancel button reports -1.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
                     Style style, final OnItemClickListener listener) {
        // This stub shows the sheet in a platform Dialog with its own window, whereas the library
        // adds its view into the activity's own layout.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        for (String text : new String[]{title, msg}) {
            if (text != null) {
                TextView view = new TextView(context);
                view.setGravity(Gravity.CENTER);
                view.setText(text);
                box.addView(view);
            }
        }
        List<String> buttons = new ArrayList<>();
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        LinearLayout row = box;
        if (style == Style.Alert) {
            row = new LinearLayout(context);
            box.addView(row);
        }
        for (int i = 0; i < buttons.size(); i++) {
            row.addView(button(context, buttons.get(i), i, listener), style == Style.Alert
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (cancel != null) {
            box.addView(button(context, cancel, CANCELPOSITION, listener));
        }
        dialog.setContentView(box);
        if (style == Style.ActionSheet) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Button button(Context context, String text, final int position, final OnItemClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        return button;
    }

    public void show() {
        dialog.show();
    }
}
