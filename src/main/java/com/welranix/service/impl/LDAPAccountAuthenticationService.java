/*
 * Checks a login by attempting an LDAP bind through JNDI with the user's DN and password; a
 * successful bind means the account is valid. The connection settings are read from properties on
 * every call.
 */
package com.welranix.service.impl;

import com.welranix.impl.PropertiesUtils;
import com.welranix.service.sdk.AccountAuthenticationService;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

public class LDAPAccountAuthenticationService implements AccountAuthenticationService {
	
	private static Logger log = Logger.getLogger(LDAPAccountAuthenticationService.class);
	
	public LDAPAccountAuthenticationService() {
		
	}
	@Override
	public boolean validAccount(String login_name, String password) {
		// 空密码会被LDAP当作匿名绑定而成功
		if (password == null || password.isEmpty()) {
			return false;
		}
    						
		// escapeValue stops characters such as commas in the login from changing the DN structure.
		// For example, login "a,b" becomes "uid=a\,b," followed by the base DN. A null login
		// becomes the text "null".
		String dn = "uid="+Rdn.escapeValue(String.valueOf(login_name))+","+PropertiesUtils.getValue("account.valid_account.SECURITY_PRINCIPAL");
		Hashtable<String, String> ht = new Hashtable<String, String>();
	
		ht.put( Context.INITIAL_CONTEXT_FACTORY, PropertiesUtils.getValue("account.valid_account.INITIAL_CONTEXT_FACTORY"));
		ht.put( Context.PROVIDER_URL,PropertiesUtils.getValue("account.valid_account.PROVIDER_URL") );
		ht.put( Context.SECURITY_AUTHENTICATION, PropertiesUtils.getValue("account.valid_account.SECURITY_AUTHENTICATION") );
		ht.put( Context.SECURITY_PRINCIPAL, dn );
		ht.put( Context.SECURITY_CREDENTIALS, password );
		
		DirContext dc = null;
		try 
		{
			// Creating the context performs the bind. It is closed at once because only the
			// outcome matters.
			dc=new InitialDirContext( ht );
			dc.close();
			log.debug("Authentication Successful");
		} 
		catch ( AuthenticationException ex ) 
		{
			ex.printStackTrace();
			log.debug( "Authentication Failed" );
		} 
		catch ( Exception x ) 
		{
			x.printStackTrace();
			log.debug("Authentication Error!");
		}
		// dc is assigned only when the bind succeeded, so a wrong password, an unreachable server
		// or any other exception yields false.
		return dc != null;
		 
	}
}
