// Replacement of Rong Cloud's conversation list screen (IM kit): lists the conversations held in memory; a tap opens the chat.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListActivity extends Activity {
    public ListView list;
    private List<Conversation> conversations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("会话列表");
        root.addView(title);
        list = new ListView(this);
        root.addView(list);
        setContentView(root);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversations.get(position);
                RongIM.getInstance().startPrivateChat(ConversationListActivity.this, c.getTargetId(), c.getConversationTitle());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rows are rebuilt only on resume, from a copy of the conversations in memory. The IM
        // kit's list also updates live as messages arrive.
        conversations = RongIM.getInstance().getConversationList();
        List<String> rows = new ArrayList<>();
        for (Conversation c : conversations) {
            int n = c.getMessages().size();
            rows.add(c.getConversationTitle() + (n == 0 ? "" : "\n" + ConversationActivity.line(c.getMessages().get(n - 1))));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
