/*
 * Tests the Thrift service end to end against an in-memory LDAP directory seeded from
 * stubs/users.ldif. startAll starts the directory on the configured port, runs the server on a
 * background thread, waits for port 9090 to accept connections and opens one client that all tests
 * share; stopAll closes them in reverse order. An access-log handler counts open directory
 * connections so the validate test can check that none stay open.
 */
package com.welranix.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.welranix.thrift.MxRemoteService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MxRemoteServiceServerTest {
	private static InMemoryDirectoryServer directory;
	private static MxRemoteServiceServer server = new MxRemoteServiceServer();
	private static TSocket socket;
	private static MxRemoteService.Client client;
	// 目录的访问日志里尚未断开的连接数
	private static final AtomicInteger openConnections = new AtomicInteger();

	// 按配置的端口从 stubs/users.ldif 启动目录，再像 main 一样启动服务
	@BeforeClass
	public static void startAll() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=welranix,dc=com");
		int port = new URI(PropertiesUtils.getValue("account.valid_account.PROVIDER_URL")).getPort();
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", port));
		config.setAccessLogHandler(new Handler() {
			public void publish(LogRecord record) {
				// DISCONNECT must be tested first: its message also contains CONNECT, so the other
				// order would count every disconnect as a new connection.
				if (record.getMessage().contains("DISCONNECT")) openConnections.decrementAndGet();
				else if (record.getMessage().contains("CONNECT")) openConnections.incrementAndGet();
			}
			public void flush() {}
			public void close() {}
		});
		directory = new InMemoryDirectoryServer(config);
		// Passing true clears the directory before importing, so the entries come only from the
		// LDIF file, which is read relative to the working directory.
		directory.importFromLDIF(true, "stubs/users.ldif");
		directory.startListening();
		new Thread(server::start).start();
		for (int i = 0;; i++) {
			try (Socket probe = new Socket("localhost", 9090)) {
				break;
			} catch (IOException e) {
				// Probes every 100 ms and rethrows on the 101st failed attempt, giving the server
				// about ten seconds to start listening.
				if (i == 100) throw e;
				Thread.sleep(100);
			}
		}
		socket = new TSocket("localhost", 9090);
		socket.open();
		client = new MxRemoteService.Client(new TBinaryProtocol(socket));
	}

	@AfterClass
	public static void stopAll() {
		socket.close();
		server.stop();
		directory.shutDown(true);
	}

	@Test
	public void validateBindsAgainstDirectory() throws Exception {
		assertTrue(client.validate("zhangsan", "zhangsan123"));
		assertTrue(client.validate("lisi", "lisi456"));
		assertFalse(client.validate("zhangsan", "lisi456"));
		assertFalse(client.validate("wangwu", "zhangsan123"));
		assertFalse(client.validate("zhangsan", ""));
		// 每次校验后到目录的连接都要关闭
		for (int i = 0; openConnections.get() > 0 && i < 50; i++) Thread.sleep(100);
		assertEquals(0, openConnections.get());
	}

	@Test
	public void sendSmsReachesEveryMobile() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures standard output as UTF-8 so the Chinese text can be matched; the finally block
		// restores it even when an assertion fails.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			assertEquals("true", client.send_sms_message(Arrays.asList("13800000001", "13800000002"), "测试短信"));
			// An empty mobile list still answers true.
			assertEquals("true", client.send_sms_message(Collections.<String>emptyList(), "测试短信"));
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertTrue(text, text.contains("13800000001: 测试短信"));
		assertTrue(text, text.contains("13800000002: 测试短信"));
	}

	@Test
	public void sendSmsIsFalseWhenAnyMobileFails() throws Exception {
		MxRemoteServiceImpl impl = new MxRemoteServiceImpl();
		// Calls the implementation directly, not over Thrift, with an sms sender that fails only
		// for the second of three numbers.
		impl.sms = (mobile, content) -> !mobile.equals("13800000002");
		assertEquals("false", impl.send_sms_message(Arrays.asList("13800000001", "13800000002", "13800000003"), "测试"));
	}
}
