/*
 * Main screen that hosts MainFragment in fl_container and ties the session to RongCloud IM. On
 * creation it registers a receive listener, connects with the token stored in preferences, watches
 * the connection status, installs a send listener and requests runtime permissions. Each
 * successfully sent text or image message is reported to the app server as a JSON POST through
 * RongCloud. If the account is logged in on another device, it opens LoginActivity, finishes
 * itself and resets the stored login flag, user id and token.
 */
package amaq.tinymed.view.activity;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.model.bean.homeRequest.RongCloudModel;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.fragment.MainFragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import okhttp3.Call;
import okhttp3.MediaType;

public class HomeActivity extends BaseActivity  {
   /**
    * Set in onCreate to the most recently created HomeActivity; being static, it is reachable from
    * other code.
    */
   public static HomeActivity instance = null;
   private Context mContext;
   private RxPermissions rxPermissions;
   // 融云到连接状态监测
   RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {
       @Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

		// Every status is only logged except KICKED_OFFLINE_BY_OTHER_CLIENT, which leaves this
		// screen.
		switch (connectionStatus) {

		case CONNECTED://连接成功。

			Log.e("wh","连接成功");
			break;
		case DISCONNECTED://断开连接。
			Log.e("wh","断开连接");
			break;
		case CONNECTING://连接中。
			Log.e("wh","连接中");
			break;
		case NETWORK_UNAVAILABLE://网络不可用。
			Log.e("wh","网络不可用");
			break;
		case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
			Log.e("wh","用户账户在其他设备登录");
			// FLAG_ACTIVITY_NEW_TASK is added because the intent is started from the application
			// context. After finishing, the login flag is set to false and the user id and token
			// to empty strings.
			Intent intent = new Intent(HomeActivity.this.getApplicationContext(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			PreferencesUtils.putBoolean(HomeActivity.this,"IsLogin", false);
			PreferencesUtils.putString(HomeActivity.this,"Urse_ID", "");
			PreferencesUtils.putString(HomeActivity.this,"Token", "");

			break;
		}

	}
   };

   RongIMClient.OnReceiveMessageListener MyReceiveMessageListener = new RongIMClient.OnReceiveMessageListener() {

	@Override
	public boolean onReceived(Message message, int i) {
		// Incoming messages that are not TextMessage are only logged; the listener returns false
		// for every message.
		if (!(message.getContent() instanceof TextMessage)) {
			Log.e("wh","进来了===");
		}
		return false;
	}
};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		instance=this;
		//注册接受消息的回调
		RongIM.setOnReceiveMessageListener(MyReceiveMessageListener);
		// The token is read under the key "Token", the same key the kicked-offline branch blanks.
		String Token = PreferencesUtils.getString(instance,"Token");
		initchat(Token);
		RongIM.setConnectionStatusListener(connectionStatusListener);//监听链接状态
		//发送消息回调
		sendMessageListener();
		//获取权限
		getpermissions();
	   // The root fragment is loaded only on a fresh start; after recreation the fragment stack is
	   // restored, and loading again would add a second MainFragment.
	   if (savedInstanceState == null) {
		   loadRootFragment(R.id.fl_container, MainFragment.newInstance());
	   }
	   mContext = this;
	}
	public void getpermissions() {
		rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
		// Location, camera, storage and phone permissions are requested together. The emitted
		// Boolean is true only when all are granted, and the result is not acted on.
		rxPermissions.request(
				Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CALL_PHONE
		).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				if (aBoolean) {}
			}
		});


	}
	/*
		判断融云是否连接上
	 */
	private void initchat(String Token) {
		// The connect outcome is only logged: an incorrect token, success with the returned
		// string, or an error code.
		RongIM.connect(Token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				Log.e("openid", "--onTokenIncorrect");

			}
			@Override
			public void onSuccess(String s) {
				Log.e("openid", "--qqqonSuccess" + s);

			}
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.e("openid", "--qqqonError"+errorCode);
			}
		});
	}

    //发送消息回调
    public void sendMessageListener(){
        // Installs MySendMessageListener on the RongIM singleton, replacing any send listener set
        // earlier.
        RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
    }
    private class MySendMessageListener implements RongIM.OnSendMessageListener{
        @Override
        public Message onSend(Message message) {
            // Outgoing messages pass through unchanged.
            return message;
        }

        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            // Failed sends return false before any report is made; the error-code branches take no
            // action.
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
                    //不在聊天室

                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
                    //不在讨论组

                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                    //不在群组

                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                    //你在他的黑名单中
                }
                return false;//发送失败的消息不上报
            }
            // Only text and image messages are reported: msgtype "0" with the text, or "1" with
            // the image's remote URI as a string. Voice, rich-content and other messages are only
            // logged.
            MessageContent messageContent = message.getContent();
			Log.e("messge", "消息ID========" + message.getUId());
            if (messageContent instanceof TextMessage) {//文本消息
                TextMessage textMessage = (TextMessage) messageContent;
                Log.e("messge", "onSent-TextMessage:" + textMessage.getContent()+"===="+message.getSenderUserId()+"======"+message.getTargetId());
                RongCloud( message.getSenderUserId()+"" , message.getTargetId(),"0",textMessage.getContent(),message.getUId());
            } else if (messageContent instanceof ImageMessage) {//图片消息
                ImageMessage imageMessage = (ImageMessage) messageContent;
                RongCloud( message.getSenderUserId()+"" , message.getTargetId(),"1",imageMessage.getRemoteUri()+"",message.getUId());
                Log.e("messge", "onSent-ImageMessage:" + imageMessage.getRemoteUri()+"===="+message.getSenderUserId()+"===="+message.getTargetId());
            } else if (messageContent instanceof VoiceMessage) {//语音消息
                VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                Log.d("messge", "onSent-voiceMessage:" + voiceMessage.getUri().toString());
            } else if (messageContent instanceof RichContentMessage) {//图文消息
                RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                Log.d("messge", "onSent-RichContentMessage:" + richContentMessage.getContent());
            } else {
                Log.d("messge", "onSent-其他消息，自己来判断处理");
            }


            return false;
        }
    }
    public void RongCloud(String srcid, String desid,String msgtype,String msg,String msgid) {

        // When Network.HttpTest fails, nothing is sent, so the message is never reported and there
        // is no retry.
        if (!Network.HttpTest(HomeActivity.this)) {

        }else{
			// Type is always "1". The model is serialized with Gson and posted as a UTF-8 JSON
			// body to MyConstants.RongCloud; errors are ignored and the response is only logged.
			RongCloudModel rongCloudModel=new RongCloudModel();
			rongCloudModel.setType("1");
			rongCloudModel.setSrcid(srcid);
			rongCloudModel.setDesid(desid);
			rongCloudModel.setMsgtype(msgtype);
			rongCloudModel.setMsg(msg);
			rongCloudModel.setMsgid(msgid);

			OkHttpUtils
					.postString()
					.content(new Gson().toJson(rongCloudModel))
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.url(MyConstants.RongCloud)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
						}
						@Override
						public void onResponse(String response, int id) {
							Log.e("hhh", response);
						}
					});
        }
    }
	/**
	 * Delegates to the library's default back handling.
	 */
	@Override
	public void onBackPressedSupport() {
		super.onBackPressedSupport();
	}

	@Override
	public FragmentAnimator onCreateFragmentAnimator() {
		// Fragment transitions use a horizontal slide animation.
		return new DefaultHorizontalAnimator();
	}
}
