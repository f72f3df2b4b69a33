namespace java com.welranix.thrift

service MxRemoteService {
	// 帐号验证
	bool validate(1:string loginName, 2:string password)
	// 发送短信，返回 "true" 或 "false"
	string send_sms_message(1:list<string> mobiles, 2:string content)
}
