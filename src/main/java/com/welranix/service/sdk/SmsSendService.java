package com.welranix.service.sdk;

public interface SmsSendService {
	/**
	 * 发送短信
	 * 
	 * @param mobile
	 *            手机号码
	 * @param content
	 *            短信内容
	 * */
	boolean sendMessage(String mobile, String content);
}
