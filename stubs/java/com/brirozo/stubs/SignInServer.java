// Stand-in for the servers behind the Sina Weibo, QQ and Tencent Weibo SDKs: nothing goes over
// the network. Each issues its own tokens, accepts posts only with a token it issued, and keeps
// what it accepted.
package com.brirozo.stubs;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class SignInServer<T> {
	public static final SignInServer<Bundle> SINA = new SignInServer<Bundle>();
	public static final SignInServer<Bundle> QQ = new SignInServer<Bundle>();
	public static final SignInServer<Bundle> QQ_WEIBO = new SignInServer<Bundle>();

	private final Set<String> issued = Collections.synchronizedSet(new HashSet<String>());
	/** What was accepted, oldest first. */
	public final List<T> accepted = Collections.synchronizedList(new ArrayList<T>());

	/** Issues a new random token. */
	public String issue() {
		String token = newId();
		issued.add(token);
		return token;
	}

	public boolean isIssued(String token) {
		return token != null && issued.contains(token);
	}

	/** Forgets all tokens and what was accepted. */
	public void reset() {
		issued.clear();
		accepted.clear();
	}

	public static String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
