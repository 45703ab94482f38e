package com.galmetra.android.defaults.tam.constants;

/**
 * 用于默认图片
 */
public class AppDefaultImage {
	
	/**
	 * 默认封面图片
	 */
	public static final int GRAPHCOVERDEFAULTIMG = 2131231547;
	
	/**
	 * 默认头像图片
	 */
	public static final int USERPHOTODEFAULTIMG = 2131233261;
}
