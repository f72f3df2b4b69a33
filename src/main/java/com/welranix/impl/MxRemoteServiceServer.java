/*
 * Hosts one MxRemoteServiceImpl over Thrift on fixed port 9090, using the binary protocol and a
 * thread-pool server. start() blocks inside serve() until stop(), called from another thread,
 * halts the server. stop() clears the reference, so a second call only logs.
 */
package com.welranix.impl;

import com.welranix.thrift.MxRemoteService;

import org.apache.log4j.Logger;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;

public class MxRemoteServiceServer {
	private static Logger log = Logger.getLogger(MxRemoteServiceServer.class);
	private TThreadPoolServer server;

	public void start() {
		try {
			int server_port = 9090;
			TServerSocket serverTransport = new TServerSocket(server_port);
			// This single impl instance is shared by all pool threads, so its delegates receive
			// concurrent calls.
			MxRemoteService.Processor<MxRemoteServiceImpl> process = new MxRemoteService.Processor<MxRemoteServiceImpl>(new MxRemoteServiceImpl());
			// 二进制Binary调用协议
			TBinaryProtocol.Factory portFactory = new TBinaryProtocol.Factory(true, true);
			// 服务端最基本的要素是需要 transport和protocolFactory
			TThreadPoolServer.Args args = new TThreadPoolServer.Args(serverTransport);
			args.processor(process);
			args.protocolFactory(portFactory);

			// 多线程的一个服务器
			server = new TThreadPoolServer(args);
			log.info("=>run thrift service at port:" + server_port);
			// 在此阻塞
			server.serve();
		} catch (TTransportException e) {
			// If the port cannot be bound, the error is printed and start returns without a
			// running server.
			e.printStackTrace();
		}
	}

	/**
	 * Must be called from a thread other than the one blocked in start().
	 */
	public void stop() {
		log.info("=>stopped thrift service");
		if (server != null) {
			server.stop();
			server = null;
		}
	}
	public static void main(String[] args) {
		MxRemoteServiceServer ss = new MxRemoteServiceServer();
        ss.start();
	}
}
