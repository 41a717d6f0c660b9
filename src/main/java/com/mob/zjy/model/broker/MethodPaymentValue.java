/*
 * Pairs a method_payment code with a text message, both Strings.
 */
package com.mob.zjy.model.broker;

public class MethodPaymentValue {
	
	/**
	 * Compare codes with equals, not ==, since this is a String.
	 */
	public String method_payment;
	
	public String method_payment_msg;

	public String getMethod_payment() {
		return method_payment;
	}

	public void setMethod_payment(String method_payment) {
		this.method_payment = method_payment;
	}

	public String getMethod_payment_msg() {
		return method_payment_msg;
	}

	public void setMethod_payment_msg(String method_payment_msg) {
		this.method_payment_msg = method_payment_msg;
	}
	
	

}
