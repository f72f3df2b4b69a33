/*
 * Serves the Thrift remote service by handing account checks and SMS sending to implementations
 * chosen at runtime, by class name, from properties. The constructor builds both delegates
 * reflectively. If a class cannot be loaded, its delegate stays null, and calls to it then return
 * false or "false" instead of throwing.
 */
package com.welranix.impl;

import com.welranix.service.sdk.AccountAuthenticationService;
import com.welranix.service.sdk.SmsSendService;
import com.welranix.thrift.MxRemoteService;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MxRemoteServiceImpl implements MxRemoteService.Iface{
	
    private static Logger log = LoggerFactory.getLogger(MxRemoteServiceImpl.class);
    
    AccountAuthenticationService account = null;
    SmsSendService sms = null;
    public MxRemoteServiceImpl() {
    	String classname = "";
    	try {
			// The named class is loaded and built through its public no-argument constructor.
			classname = PropertiesUtils.getValue("account.valid_account.classname");
			account = (AccountAuthenticationService) Class.forName(classname).newInstance();
		} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
			e.printStackTrace();
		}
    	// A separate try block means a failure to load the account class does not stop the SMS
    	// class from loading.
    	try {
    		classname = PropertiesUtils.getValue("sms.send_service.classname");
			sms = (SmsSendService) Class.forName(classname).newInstance();
		} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
			e.printStackTrace();
		}	
	}
    @Override
	public boolean validate(String loginName, String password) throws TException {
		if(account != null){
			return account.validAccount(loginName, password);
		}else{
			return false;
		}
	}
	@Override
	public String send_sms_message(List<String> mobiles, String content) throws TException {
		if(sms != null) {
			// Starts true and ANDs in each result, so the string is "true" only if every number
			// succeeded. Results true, false, true give "false", and an empty list gives "true".
			// Since &= does not short-circuit, every number is still tried after a failure.
			boolean sent = true;
			for (String mobile : mobiles)
				sent &= sms.sendMessage(mobile, content);
			return String.valueOf(sent);
		}
		else return "false";
	}
	
	
	/**
	 * Builds the service and sends one message, which exercises delegate loading without starting
	 * the Thrift server.
	 */
	public static void main(String[] args) {
		MxRemoteServiceImpl  main= new MxRemoteServiceImpl();
		try {
			String m ="13800000000";
			List<String> list = new ArrayList<>();
			list.add(m);
			main.send_sms_message(list, "测试测试");
		} catch (TException e) {
			e.printStackTrace();
		}
		
	}

}
