package com.norrora.net;

/**
 * 网络类型
 * 
 * 
 */
public enum NetworkType {
	/**
	 * 2G网络
	 */
	Network_2G,
	/**
	 * 3G网络
	 */
	Network_3G,
	/**
	 * 4G网络
	 */
	Network_4G,
	/**
	 * WIFI网络
	 */
	Network_WIFI;
}
