package com.welranix.service.sdk;

public interface AccountAuthenticationService {
	/**
	 * 验证帐号是否合法 后台验证
	 * 
	 * @param loginName
	 *            登陆帐号
	 * @param password
	 *            login password
	 * */
	boolean validAccount(String loginName, String password);
}
