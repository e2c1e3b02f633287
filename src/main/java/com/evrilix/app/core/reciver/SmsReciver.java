/*
 * Reads each incoming SMS broadcast and keeps only messages that begin with a fixed
 * verification-code prefix. It cuts that prefix and a trailing notice from the body to leave the
 * code. It then sends the code as a what=1111 message to the handler of every screen (profile,
 * registration, forgotten password) whose static self and handler are currently set.
 */
package com.evrilix.app.core.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;

import com.evrilix.app.core.ui.ForgetActivity;
import com.evrilix.app.core.ui.RegisteredActivity;
import com.evrilix.app.core.ui.mine.MyInformationActivity;

public class SmsReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The pdus extra holds one raw byte array per part, so a long SMS arrives as several
			// parts and each part is tested separately.
			Object[] smsObj = (Object[]) bundle.get("pdus");
			for (Object object : smsObj) {
				SmsMessage msg = SmsMessage.createFromPdu((byte[]) object);
				if (msg.getDisplayMessageBody().startsWith("【示例汽服】亲爱的会员，您的验证码是")) {
					// Only the two fixed phrases are removed, so any other text in the body stays
					// in the string handed on as the code.
					String smsReceive = msg.getDisplayMessageBody().replace("【示例汽服】亲爱的会员，您的验证码是", "")
							.replace("。如非本人操作，请忽略本短信", "");
					if (MyInformationActivity.self != null && MyInformationActivity.self.handler != null) {
						// Each screen gets its own new Message because one Message instance cannot
						// be queued twice.
						Message message = new Message();
						message.what = 1111;
						message.obj = smsReceive;
						MyInformationActivity.self.handler.sendMessage(message);
					}
					if (RegisteredActivity.self != null && RegisteredActivity.self.handler != null) {
						Message message = new Message();
						message.what = 1111;
						message.obj = smsReceive;
						RegisteredActivity.self.handler.sendMessage(message);
					}
					if (ForgetActivity.self != null && ForgetActivity.self.handler != null) {
						Message message = new Message();
						message.what = 1111;
						message.obj = smsReceive;
						ForgetActivity.self.handler.sendMessage(message);
					}
				}
			}
		}
	}
}
