// Stand-in for the Tencent Weibo server behind the Tencent Weibo SDK: nothing goes over the
// network. It issues its own tokens, accepts posts only with a token it issued, and keeps the
// posted texts.
package com.tencent.weibo.oauthv2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class TencentWeiboStandInServer {
	private static final Set<String> issued = Collections.synchronizedSet(new HashSet<String>());
	/** Texts of the accepted posts, oldest first. */
	public static final List<String> posts = Collections.synchronizedList(new ArrayList<String>());

	private TencentWeiboStandInServer() {
	}

	/** Issues a new random token. */
	public static String issue() {
		return issue(newId());
	}

	/** Marks the given token as issued and returns it. */
	public static String issue(String token) {
		issued.add(token);
		return token;
	}

	public static boolean isIssued(String token) {
		return token != null && issued.contains(token);
	}

	/** Forgets all tokens and posts. */
	public static void reset() {
		issued.clear();
		posts.clear();
	}

	/** A new random id (used for tokens and openids). */
	public static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
