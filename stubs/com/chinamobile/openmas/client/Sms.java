// 替身：代替中国移动 OpenMas 客户端及其短信网关（此处无法获得），不发真实短信，
// 只为每个接收号码向标准输出打印一行短信内容，并返回自生成的消息编号。
package com.chinamobile.openmas.client;

import java.util.UUID;

public class Sms {
	private String wsdl;

	public Sms(String wsdl) {
		this.wsdl = wsdl;
	}

	public String SendMessage(String[] mobiles, String content, String extendCode, String applicationID, String password) {
		String messageId = UUID.randomUUID().toString();
		for (String mobile : mobiles) {
			System.out.println("[OpenMas " + wsdl + "] " + applicationID + "/" + extendCode + " -> " + mobile + ": " + content + " (" + messageId + ")");
		}
		return messageId;
	}
}
