// Replacement of Rong Cloud's private chat screen (IM kit): shows the conversation; a typed text is sent with the button.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;

public class ConversationActivity extends Activity {
    public ListView list;
    public EditText input;
    public Button send;
    private ArrayAdapter<String> adapter;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getIntent().getStringExtra("targetId");
        String titleText = getIntent().getStringExtra("title");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(titleText);
        root.addView(title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        for (Message m : RongIM.getInstance().conversation(targetId, titleText).getMessages()) {
            adapter.add(line(m));
        }
        list = new ListView(this);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setHint("请输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        send = new Button(this);
        send.setText("发送");
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                Message m = RongIM.getInstance().sendTextMessage(targetId, text);
                if (m != null) {
                    adapter.add(line(m));
                }
                input.setText("");
            }
        });
    }

    static String line(Message m) {
        // Only text content shows. Any other content becomes a fixed placeholder, whereas the IM
        // kit draws image, voice and other message types.
        String text = m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent() : "[消息]";
        return RongIM.getInstance().nameOf(m.getSenderUserId()) + "：" + text
                + (m.getSentStatus() == Message.SentStatus.FAILED ? "（发送失败）" : "");
    }
}
