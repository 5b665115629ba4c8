/*
 * Process-wide static map from tag to fragment. Putting a tag again replaces the earlier fragment,
 * and get returns null for an unknown tag.
 */
package cn.fenterel.banquet.fragmentsManager;

import cn.fenterel.banquet.fragments.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录已添加到栈中的 Fragment，按 tag 存取。
 */
public class FragmentsManager {
	/**
	 * Keeps each fragment referenced until remove or clear is called.
	 */
	private static Map<String, BaseFragment> fragments = new HashMap<String, BaseFragment>();

	public static void put(String tag, BaseFragment fragment) {
		fragments.put(tag, fragment);
	}

	public static BaseFragment get(String tag) {
		return fragments.get(tag);
	}

	public static void remove(String tag) {
		fragments.remove(tag);
	}

	public static void clear() {
		fragments.clear();
	}
}
