// Stand-in for the QQ server behind the QQ SDK (com.tencent.tauth): nothing goes over the
// network. It issues its own tokens, accepts shares only with a token it issued, and keeps the
// accepted shares.
package com.tencent.tauth;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class QQStandInServer {
	private static final Set<String> issued = Collections.synchronizedSet(new HashSet<String>());
	/** Accepted shares, oldest first: copies of the params Bundles given to shareToQQ. */
	public static final List<Bundle> shares = Collections.synchronizedList(new ArrayList<Bundle>());

	private QQStandInServer() {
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

	/** Forgets all tokens and shares. */
	public static void reset() {
		issued.clear();
		shares.clear();
	}

	static String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
