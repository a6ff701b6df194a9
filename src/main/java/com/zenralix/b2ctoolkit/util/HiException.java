/*
 * Checked exception; HiMerchant passes HiConstant error codes as its message.
 */
package com.zenralix.b2ctoolkit.util;

public class HiException extends Exception {
	public HiException(){
		super();
	}
	
	public HiException(String errCode){
		super(errCode);
	}
}
