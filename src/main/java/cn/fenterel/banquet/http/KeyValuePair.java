/*
 * Pair whose fields are set only in the constructor and read through the getters; transfer returns
 * one as (status code, body or path).
 */
package cn.fenterel.banquet.http;

/**
 * 键值对，例如 HTTP 请求结果（状态码, 响应内容）。
 */
public class KeyValuePair<K, V> {
	private K key;
	private V value;

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
