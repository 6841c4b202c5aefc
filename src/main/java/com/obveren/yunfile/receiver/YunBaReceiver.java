/*
 * Turns broadcasts with the io.yunba.android.MESSAGE_RECEIVED_ACTION action into a notification.
 * onReceive parses the message extra as JSON to get a title and body. If parsing fails, it uses a
 * fixed title with the raw text instead. notifi then posts the result.
 */
package com.obveren.yunfile.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obveren.yunfile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class YunBaReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if ("io.yunba.android.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
			String topic = intent.getStringExtra("topic");
			String msg = intent.getStringExtra("message");

			new StringBuilder().append("Received message from server: ")
					.append("topic").append(" = ").append(topic)
					.append(" ").append("message").append(" = ")
					.append(msg);

			try {
				JSONObject json = new JSONObject(msg);
				String title = json.optString("title");
				String body = json.optString("body");


				// optString turns a missing title or body key into an empty string, so JSON
				// without those keys still posts a notification.
				notifi(context,title,body);
			} catch (JSONException e) {
				// 消息不是JSON时按纯文本显示
				notifi(context,"系统消息",msg);
			}

		}
	}

	public void notifi(Context context,String title, String msg){
		// 实例化NotificationManager对象
		NotificationManager manger = (NotificationManager)context. getSystemService(Context. NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(context);

		builder.setSmallIcon(R.mipmap. ic_launcher);
		builder.setTicker("通知" );

		builder.setContentText(msg);
		builder.setContentTitle(title);
		// The notification is posted under the fixed id 1, so each new message replaces the
		// previous one instead of adding another.
		Notification notification = builder.build();

		// 通知不可被清除
		notification.flags = Notification.FLAG_NO_CLEAR;
		// 发送该通知
		manger.notify(1, notification);
	}

}
