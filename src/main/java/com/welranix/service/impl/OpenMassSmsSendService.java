/*
 * Sends one SMS per call through the OpenMas Sms client. The client is built each time from a WSDL
 * address, and the extend code, application ID and password come from properties. The method
 * returns true once SendMessage returns without throwing; the result string is only logged, and
 * any exception gives false.
 */
package com.welranix.service.impl;

import com.chinamobile.openmas.client.Sms;
import com.welranix.impl.PropertiesUtils;
import com.welranix.service.sdk.SmsSendService;

import org.apache.log4j.Logger;

public class OpenMassSmsSendService implements SmsSendService {
	private static Logger log = Logger.getLogger(OpenMassSmsSendService.class);
	public OpenMassSmsSendService() {
	}

	@Override
	public boolean sendMessage(String mobile, String content) {
		log.info("================== Mobile:"+mobile+" sms  send content:" + content);
        String result = null;
        try {
            Sms sms = new Sms(PropertiesUtils.getValue("sms.send_service.wsdl"));
            // The client takes an array of numbers, so the single number is wrapped in one.
            String[] mobiles = {mobile}; //设置发送目标手机号码
            String extendCode = PropertiesUtils.getValue("sms.send_service.extendCode");//子渠道号
            String applicationID=PropertiesUtils.getValue("sms.send_service.applicationID");//应用号
            String password=PropertiesUtils.getValue("sms.send_service.password");//应用密码
            result = sms.SendMessage(mobiles, content, extendCode,applicationID, password);
            log.info("Mobile:"+mobile+" sms  send result:" + result);
            return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        
	}

}
