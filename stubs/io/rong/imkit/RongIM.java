// Replacement of Rong Cloud's RongIM (IM kit): connects with the token the backend issued (POST <base>/rong/connect,
// base from the tinymed.server property), keeps private conversations in memory and opens the conversation list and
// chat screens (ConversationListActivity, ConversationActivity), where a typed text is sent, stored and reported.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private String userId;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private UserInfo currentUserInfo;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private RongIMClient.ConnectionStatusListener statusListener;
    private OnSendMessageListener sendListener;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode { UNKNOWN, NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Asks the IM server (the backend replacement) off the main thread; answers on the main thread. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                boolean failed = false;
                try {
                    id = askServer(token);
                } catch (IOException | RuntimeException e) {
                    failed = true;
                }
                final String userId = id;
                final boolean netError = failed;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (netError) {
                            callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                        } else if (userId == null) {
                            callback.onTokenIncorrect();
                        } else {
                            INSTANCE.userId = userId;
                            // The status listener hears only CONNECTED, here, and DISCONNECTED, on
                            // logout. Unlike the SDK, no connecting or network-loss status is ever
                            // reported.
                            INSTANCE.changeStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
                            callback.onSuccess(userId);
                        }
                    }
                });
            }
        }).start();
    }

    private static String askServer(String token) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        HttpURLConnection conn = (HttpURLConnection) new URL(
                System.getProperty("tinymed.server", "http://localhost:8080") + "/rong/connect").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        try (InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
            JsonObject answer = new Gson().fromJson(in, JsonObject.class);
            if (!"true".equals(answer.get("Result").getAsString())) {
                return null;
            }
            return answer.getAsJsonObject("Message").get("userid").getAsString();
        } finally {
            conn.disconnect();
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private void changeStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        INSTANCE.userInfoProvider = provider;
        INSTANCE.cacheUserInfo = isCacheUserInfo;
    }

    /** Kept only: this replacement has no other party, so nothing is ever received. */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendListener = listener;
    }

    /** The info that the user's own messages carry and show as their sender's. */
    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    /** Messages here always name their sender, whose info comes from the cache or the provider. */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** Disconnects; the conversations held in memory go with the session. */
    public void logout() {
        userId = null;
        currentUserInfo = null;
        conversations.clear();
        userInfoCache.clear();
        changeStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        // The map of supported conversation types is ignored and every conversation held in memory
        // is listed. The IM kit uses the map to choose which types its list shows.
        start(context, new Intent(context, ConversationListActivity.class));
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        conversation(targetId, title);
        start(context, new Intent(context, ConversationActivity.class)
                .putExtra("targetId", targetId).putExtra("title", title));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The conversations held in memory, oldest first (read by the list screen and by tests). */
    public List<Conversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    Conversation conversation(String targetId, String title) {
        Conversation c = conversations.get(targetId);
        if (c == null) {
            c = new Conversation(targetId, title != null ? title : targetId);
            conversations.put(targetId, c);
        }
        return c;
    }

    /** Sends a text from the chat screen: stored in the conversation and reported to the send listener. */
    Message sendTextMessage(String targetId, String text) {
        Message message = new Message(userId, targetId, TextMessage.obtain(text));
        if (sendListener != null) {
            message = sendListener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        boolean connected = userId != null;
        // Nothing leaves the device. A message counts as SENT whenever a user is connected and as
        // FAILED otherwise, while the SDK takes the status from the server's answer.
        message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        conversation(targetId, null).getMessages().add(message);
        if (sendListener != null) {
            sendListener.onSent(message, connected ? null : SentMessageErrorCode.UNKNOWN);
        }
        return message;
    }

    String nameOf(String id) {
        UserInfo info = id != null && id.equals(userId) && currentUserInfo != null ? currentUserInfo : userInfoCache.get(id);
        if (info == null && userInfoProvider != null && id != null) {
            info = userInfoProvider.getUserInfo(id);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(id, info);
            }
        }
        return info != null && info.getName() != null ? info.getName() : String.valueOf(id);
    }
}
