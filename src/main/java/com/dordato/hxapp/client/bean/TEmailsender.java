/*
 * Holds the settings for an outgoing mail server (host, login name, password and port), each read
 * and set through plain accessors with no validation.
 */
package com.dordato.hxapp.client.bean;

public class TEmailsender extends BaseBean {
	// 发件服务器
	private String emailSMTP;
	// 发件服务器登陆名
	private String emailUserName;
	//发件服务器登陆密码
	private String emailPw;
	//发件服务器端口
	private int emailSMTPPORT;
	
	public String getEmailSMTP() {
		return emailSMTP;
	}
	public void setEmailSMTP(String emailSMTP) {
		this.emailSMTP = emailSMTP;
	}
	public String getEmailUserName() {
		return emailUserName;
	}
	public void setEmailUserName(String emailUserName) {
		this.emailUserName = emailUserName;
	}
	public String getEmailPw() {
		return emailPw;
	}
	public void setEmailPw(String emailPw) {
		this.emailPw = emailPw;
	}
	/**
	 * The port is a primitive int, so an instance whose port was never set reports 0 rather than
	 * null.
	 */
	public int getEmailSMTPPORT() {
		return emailSMTPPORT;
	}
	public void setEmailSMTPPORT(int emailSMTPPORT) {
		this.emailSMTPPORT = emailSMTPPORT;
	}
}
