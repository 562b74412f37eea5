/*
 * Stands in for the app's news, push, update and translation servers, which cannot be reached
 * from here. It answers only from the data files in stubs/data (or the directory named by the
 * System property "brirozo.data"); it holds no news of its own and never calls out anywhere.
 * A placeholder {server} in a data file is replaced by this server's own base URL,
 * "http://127.0.0.1:<port>/", when it is served.
 *
 * URLs answered (GET; anything else is 404):
 *   /api?a=getArticleListByChannelId&type=android&id=<channel>&limit=<n>   articles.xml
 *   /push?id=<id>                                                          push.xml
 *   /update.json                                                           update.json
 *   /translate?q=<word>                                                    words.txt
 *   /upload/<name>                                                         upload/<name>
 *   /app/<name>                                                            app/<name>
 *   /app, /                                                                index.html
 *   /article/<id>                                                          article.html + articles.xml
 */
package com.brirozo.stubs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class NewsServer {

	/** The fields of an article, in the order they are written into a reply. */
	private static final String[] ARTICLE_FIELDS = { "id", "title", "pubdate",
			"intro", "content", "source", "link", "media", "mediadown",
			"smallmedia" };
	private static final String[] PUSH_FIELDS = { "id", "title", "image",
			"pub_time_str", "content" };
	private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	private static final String XML_TYPE = "text/xml; charset=UTF-8";
	private static final String HTML_TYPE = "text/html; charset=UTF-8";
	private static final String TEXT_TYPE = "text/plain; charset=UTF-8";

	private static HttpServer server;
	private static int port;
	private static String base;
	private static File dataDir;

	private NewsServer() {
	}

	/**
	 * Starts the server once per JVM on 127.0.0.1 and returns its port; later calls return the
	 * same port. The port comes from System property "brirozo.port" (0, an ephemeral port, if
	 * unset), the data directory from "brirozo.data" (else "stubs/data"). Sets System property
	 * "brirozo.server" to "http://127.0.0.1:<port>/".
	 */
	public static synchronized int start() {
		if (server != null) {
			return port;
		}
		File dir = new File(System.getProperty("brirozo.data", "stubs/data"))
				.getAbsoluteFile();
		if (!dir.isDirectory()) {
			throw new IllegalStateException("NewsServer: no data directory "
					+ dir + " (set -Dbrirozo.data or run from the project root)");
		}
		String wanted = System.getProperty("brirozo.port", "").trim();
		final int askedPort;
		try {
			askedPort = wanted.length() == 0 ? 0 : Integer.parseInt(wanted);
		} catch (NumberFormatException e) {
			throw new IllegalStateException("NewsServer: bad brirozo.port \""
					+ wanted + "\"");
		}
		// The HTTP dispatcher thread takes its daemon flag from the thread that makes it, so the
		// server is made and started on a daemon thread: it never keeps a JVM alive.
		final HttpServer[] made = new HttpServer[1];
		final IOException[] failed = new IOException[1];
		Thread starter = new Thread(new Runnable() {
			public void run() {
				try {
					HttpServer s = HttpServer.create(new InetSocketAddress(
							InetAddress.getByName("127.0.0.1"), askedPort), 16);
					s.createContext("/", new Handler());
					s.setExecutor(newExecutor());
					s.start();
					made[0] = s;
				} catch (IOException e) {
					failed[0] = e;
				}
			}
		}, "brirozo-news-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("NewsServer: interrupted while starting");
		}
		if (made[0] == null) {
			throw new IllegalStateException("NewsServer: cannot listen on 127.0.0.1:"
					+ askedPort, failed[0]);
		}
		dataDir = dir;
		port = made[0].getAddress().getPort();
		base = "http://127.0.0.1:" + port + "/";
		server = made[0];
		System.setProperty("brirozo.server", base);
		return port;
	}

	/** Starts the server (args[0] may give the port), prints its base URL and keeps running. */
	public static void main(String[] args) throws InterruptedException {
		if (args.length > 0) {
			System.setProperty("brirozo.port", args[0]);
		}
		start();
		System.out.println(base);
		System.out.println("data: " + dataDir);
		Object forever = new Object();
		synchronized (forever) {
			while (true) {
				forever.wait();
			}
		}
	}

	private static ExecutorService newExecutor() {
		return Executors.newFixedThreadPool(4, new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger();

			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "brirozo-news-" + count.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
	}

	// ---------------------------------------------------------------- requests

	/** A reply: status, content type and body. */
	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static final class Handler implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			try {
				Reply reply;
				String method = ex.getRequestMethod();
				if ("GET".equals(method)) {
					try {
						reply = answer(ex.getRequestURI().getRawPath(),
								ex.getRequestURI().getRawQuery());
					} catch (IllegalArgumentException e) {
						reply = text(400, "bad request: " + e.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
						reply = text(500, "NewsServer failed: " + e);
					}
				} else {
					reply = notFound(ex.getRequestURI().getPath());
				}
				ex.getResponseHeaders().set("Content-Type", reply.type);
				ex.sendResponseHeaders(reply.status,
						reply.body.length == 0 ? -1 : reply.body.length);
				OutputStream out = ex.getResponseBody();
				out.write(reply.body);
				out.close();
			} finally {
				ex.close();
			}
		}
	}

	private static Reply answer(String rawPath, String rawQuery) throws Exception {
		String path = decode(rawPath == null ? "/" : rawPath);
		Map<String, String> query = parseQuery(rawQuery);
		if (path.equals("/") || path.equals("/app") || path.equals("/app/")) {
			return fileReply("index.html", HTML_TYPE);
		}
		if (path.equals("/api")) {
			if (!"getArticleListByChannelId".equals(query.get("a"))) {
				return notFound(path);
			}
			return articleList(query.get("id"), query.get("limit"));
		}
		if (path.equals("/push")) {
			return push(query.get("id"));
		}
		if (path.equals("/update.json")) {
			return fileReply("update.json", "application/json; charset=UTF-8");
		}
		if (path.equals("/translate")) {
			return translate(query.get("q"));
		}
		if (path.startsWith("/upload/")) {
			return binary("upload", path.substring("/upload/".length()));
		}
		if (path.startsWith("/app/")) {
			return binary("app", path.substring("/app/".length()));
		}
		if (path.startsWith("/article/")) {
			return articlePage(path.substring("/article/".length()));
		}
		return notFound(path);
	}

	// ---------------------------------------------------------------- endpoints

	private static Reply articleList(String channel, String limitText) throws Exception {
		int limit = Integer.MAX_VALUE;
		if (limitText != null && limitText.trim().length() > 0) {
			try {
				limit = Math.max(0, Integer.parseInt(limitText.trim()));
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("limit \"" + limitText + "\"");
			}
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (channel != null) {
			for (Map<String, String> article : readArticles()) {
				if (channel.trim().equals(article.get("channel"))) {
					list.add(article);
				}
			}
		}
		Collections.sort(list, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				long pa = number(a.get("pubdate"));
				long pb = number(b.get("pubdate"));
				return pa > pb ? -1 : (pa < pb ? 1 : 0);
			}
		});
		StringBuilder xml = new StringBuilder(XML_HEAD);
		xml.append("<articles>\n");
		for (int i = 0; i < list.size() && i < limit; i++) {
			xml.append("\t<article>\n");
			for (String field : ARTICLE_FIELDS) {
				element(xml, "\t\t", field, list.get(i).get(field));
			}
			xml.append("\t</article>\n");
		}
		xml.append("</articles>\n");
		return new Reply(200, XML_TYPE, utf8(xml.toString()));
	}

	private static Reply push(String id) throws Exception {
		if (id == null) {
			return notFound("/push");
		}
		for (Map<String, String> push : readRecords("push.xml", "push")) {
			if (id.trim().equals(push.get("id"))) {
				StringBuilder xml = new StringBuilder(XML_HEAD);
				xml.append("<push>\n");
				for (String field : PUSH_FIELDS) {
					element(xml, "\t", field, push.get(field));
				}
				xml.append("</push>\n");
				return new Reply(200, XML_TYPE, utf8(xml.toString()));
			}
		}
		return notFound("/push?id=" + id);
	}

	private static Reply translate(String q) throws IOException {
		String word = q == null ? "" : q.trim();
		String[] meanings = null;
		String key = word.toLowerCase(Locale.ENGLISH);
		for (String line : readText("words.txt").split("\r?\n")) {
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			int tab = line.indexOf('\t');
			if (tab > 0 && line.substring(0, tab).trim().toLowerCase(Locale.ENGLISH)
					.equals(key) && key.length() > 0) {
				meanings = line.substring(tab + 1).trim().split("\\|");
				break;
			}
		}
		StringBuilder xml = new StringBuilder(XML_HEAD);
		xml.append("<translation>");
		if (meanings == null) {
			xml.append("<errorCode>60</errorCode>");
			element(xml, "", "query", word);
		} else {
			xml.append("<errorCode>0</errorCode>");
			element(xml, "", "query", word);
			xml.append("<basic><explains>");
			for (String meaning : meanings) {
				if (meaning.trim().length() > 0) {
					element(xml, "", "ex", meaning.trim());
				}
			}
			xml.append("</explains></basic>");
		}
		xml.append("</translation>\n");
		return new Reply(200, XML_TYPE, utf8(xml.toString()));
	}

	private static Reply articlePage(String id) throws Exception {
		for (Map<String, String> article : readArticles()) {
			if (id.equals(article.get("id"))) {
				String page = readText("article.html")
						.replace("{title}", escape(article.get("title")))
						.replace("{source}", escape(article.get("source")))
						.replace("{content}", article.get("content"));
				return new Reply(200, HTML_TYPE, utf8(page.replace("{server}", base)));
			}
		}
		return notFound("/article/" + id);
	}

	/** A binary file from a data subdirectory, e.g. upload/1001.png. */
	private static Reply binary(String dir, String name) throws IOException {
		File file = new File(new File(dataDir, dir), name);
		if (name.length() == 0 || name.startsWith(".") || name.indexOf('/') >= 0
				|| name.indexOf('\\') >= 0 || !file.isFile()) {
			return notFound("/" + dir + "/" + name);
		}
		String lower = name.toLowerCase(Locale.ENGLISH);
		String type = "application/octet-stream";
		if (lower.endsWith(".png")) {
			type = "image/png";
		} else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			type = "image/jpeg";
		} else if (lower.endsWith(".gif")) {
			type = "image/gif";
		} else if (lower.endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
		}
		return new Reply(200, type, Files.readAllBytes(file.toPath()));
	}

	/** A text data file with {server} filled in. */
	private static Reply fileReply(String name, String type) throws IOException {
		return new Reply(200, type, utf8(readText(name)));
	}

	private static Reply notFound(String what) {
		return text(404, "not found: " + what);
	}

	private static Reply text(int status, String message) {
		return new Reply(status, TEXT_TYPE, utf8(message + "\n"));
	}

	// ---------------------------------------------------------------- data files

	private static List<Map<String, String>> readArticles() throws Exception {
		return readRecords("articles.xml", "article");
	}

	/**
	 * Reads every <tag> element of an XML data file as a map of its child elements' texts, with
	 * {server} filled in.
	 */
	private static List<Map<String, String>> readRecords(String name, String tag)
			throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		byte[] bytes = Files.readAllBytes(new File(dataDir, name).toPath());
		Document doc = builder.parse(new ByteArrayInputStream(bytes));
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		NodeList nodes = doc.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			Map<String, String> record = new LinkedHashMap<String, String>();
			NodeList children = nodes.item(i).getChildNodes();
			for (int j = 0; j < children.getLength(); j++) {
				Node child = children.item(j);
				if (child instanceof Element) {
					record.put(child.getNodeName(), textOf(child).trim()
							.replace("{server}", base));
				}
			}
			records.add(record);
		}
		return records;
	}

	/** The text and CDATA inside a node, joined. */
	private static String textOf(Node node) {
		StringBuilder text = new StringBuilder();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			short kind = child.getNodeType();
			if (kind == Node.TEXT_NODE || kind == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			} else if (kind == Node.ELEMENT_NODE) {
				text.append(textOf(child));
			}
		}
		return text.toString();
	}

	private static String readText(String name) throws IOException {
		byte[] bytes = Files.readAllBytes(new File(dataDir, name).toPath());
		return new String(bytes, "UTF-8").replace("{server}", base);
	}

	// ---------------------------------------------------------------- helpers

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			if (!query.containsKey(key)) {
				query.put(key, value);
			}
		}
		return query;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void element(StringBuilder xml, String indent, String name,
			String value) {
		xml.append(indent).append('<').append(name).append('>')
				.append(escape(value == null ? "" : value))
				.append("</").append(name).append('>');
		if (indent.length() > 0) {
			xml.append('\n');
		}
	}

	private static String escape(String s) {
		StringBuilder out = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	private static long number(String s) {
		try {
			return s == null ? 0L : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	private static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
