package com.jalnetor.stubs.speller;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * STAND-IN for the remote speller service that SpellerClient posts to (the old toolbar speller,
 * long gone). A small HTTP server on 127.0.0.1 that takes the same request,
 * {@code <spellrequest ...><text>...</text></spellrequest>} at {@code /tbproxy/spell?lang=en}, checks
 * each word against a small English word list and answers in the same form,
 * {@code <spellresult ...><c o="offset" l="length" s="confidence">sugg1\tsugg2</c>...</spellresult>},
 * with the known words one or two edits away as suggestions, most common first. Point the app at it
 * through SpellerSettings.server. Run it alone with {@code main}; it prints its address.
 */
public class SpellerServer {
	public static final String PATH = "/tbproxy/spell";
	private static final int MAX_SUGGESTIONS = 5;

	/** Common English words, most frequent first; the rank orders the suggestions. */
	private static final String WORDS = "the of and to a in is it you that he was for on are with as i his they be at one have this "
			+ "from or had by hot word but what some we can out other were all there when up use your how said an each she which do "
			+ "their time if will way about many then them write would like so these her long make thing see him two has look more "
			+ "day could go come did number sound no most people my over know water than call first who may down side been now find "
			+ "any new work part take get place made live where after back little only round man year came show every good me give "
			+ "our under name very through just form sentence great think say help low line differ turn cause much mean before move "
			+ "right boy old too same tell does set three want air well also play small end put home read hand port large spell add "
			+ "even land here must big high such follow act why ask men change went light kind off need house picture try us again "
			+ "animal point mother world near build self earth father head stand own page should country found answer school grow "
			+ "study still learn plant cover food sun four between state keep eye never last let thought city tree cross farm hard "
			+ "start might story saw far sea draw left late run don't while press close night real life few north open seem together "
			+ "next white children begin got walk example ease paper group always music those both mark often letter until mile river "
			+ "car feet care second book carry took science eat room friend began idea fish mountain stop once base hear horse cut "
			+ "sure watch color face wood main enough plain girl usual young ready above ever red list though feel talk bird soon body "
			+ "dog family direct pose leave song measure door product black short numeral class wind question happen complete ship "
			+ "area half rock order fire south problem piece told knew pass since top whole king space heard best hour better true "
			+ "during hundred five remember step early hold west ground interest reach fast verb sing listen six table travel less "
			+ "morning ten simple several vowel toward war lay against pattern slow center love person money serve appear road map "
			+ "rain rule govern pull cold notice voice unit power town fine certain fly fall lead cry dark machine note wait plan "
			+ "figure star box noun field rest correct able pound done beauty drive stood contain front teach week final gave green "
			+ "oh quick develop ocean warm free minute strong special mind behind clear tail produce fact street inch multiply nothing "
			+ "course stay wheel full force blue object decide surface deep moon island foot system busy test record boat common gold "
			+ "possible plane stead dry wonder laugh thousand ago ran check game shape equate miss brought heat snow tire bring yes "
			+ "distant fill east paint language among hello help held hell world word work text write wrote written spelling check "
			+ "checker editor file files folder cloud sync send sent email mail message photo image smile today tomorrow yesterday "
			+ "please thanks thank quite quiet quit where were wear weather whether there their they're its it's";

	private final Map<String, Integer> ranks = new HashMap<String, Integer>();
	private HttpServer server;

	public SpellerServer() {
		for (String word : WORDS.split(" ")) {
			if (!ranks.containsKey(word))
				ranks.put(word, ranks.size());
		}
	}

	/**
	 * Starts listening on a free port of 127.0.0.1 and returns the address to put in the speller
	 * settings.
	 */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				respond(exchange);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	private void respond(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			String language = queryValue(exchange.getRequestURI(), "lang");
			if (!"POST".equals(exchange.getRequestMethod()) || !"en".equals(language)) {
				status = 400;
				body = "Unsupported request: " + exchange.getRequestMethod() + " lang=" + language;
			} else {
				body = check(readAll(exchange.getRequestBody()));
			}
		} catch (Exception e) {
			status = 400;
			body = "Bad request: " + e;
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Answers one request document with a result document listing the unknown words.
	 */
	String check(byte[] request) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.ByteArrayInputStream(request));
		Element root = document.getDocumentElement();
		if (!"spellrequest".equals(root.getTagName()))
			throw new IllegalArgumentException("not a spellrequest: " + root.getTagName());
		boolean ignoreDigits = "1".equals(root.getAttribute("ignoredigits"));
		boolean ignoreAllCaps = "1".equals(root.getAttribute("ignoreallcaps"));
		String text = root.getElementsByTagName("text").getLength() == 0 ? "" : root.getElementsByTagName("text").item(0).getTextContent();

		StringBuilder out = new StringBuilder();
		out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.append("<spellresult error=\"0\" clipped=\"0\" charschecked=\"").append(text.length()).append("\">");
		int i = 0;
		while (i < text.length()) {
			if (!isWordChar(text.charAt(i))) {
				i++;
				continue;
			}
			int start = i;
			boolean digits = false;
			while (i < text.length() && (isWordChar(text.charAt(i)) || Character.isDigit(text.charAt(i)))) {
				digits |= Character.isDigit(text.charAt(i));
				i++;
			}
			while (i > start && text.charAt(i - 1) == '\'')
				i--;
			String word = text.substring(start, i);
			if (i == start) {
				i++;
				continue;
			}
			if ((digits && ignoreDigits) || (ignoreAllCaps && word.length() > 1 && word.equals(word.toUpperCase(Locale.ROOT))) || isKnown(word))
				continue;
			List<String> suggestions = suggest(word);
			out.append("<c o=\"").append(start).append("\" l=\"").append(word.length()).append("\" s=\"").append(suggestions.isEmpty() ? 0 : 1).append("\">");
			out.append(escape(join(suggestions, "\t"))).append("</c>");
		}
		out.append("</spellresult>");
		return out.toString();
	}

	private static boolean isWordChar(char c) {
		return Character.isLetter(c) || c == '\'';
	}

	private boolean isKnown(String word) {
		return ranks.containsKey(word.toLowerCase(Locale.ROOT));
	}

	/**
	 * Known words one edit away (delete, swap, replace, insert); if there are none, two edits away.
	 * Ordered by how common they are, and capitalized like the checked word.
	 */
	List<String> suggest(String word) {
		String lower = word.toLowerCase(Locale.ROOT);
		Set<String> near = edits(lower);
		Set<String> found = known(near);
		if (found.isEmpty()) {
			for (String edit : near)
				found.addAll(known(edits(edit)));
		}
		List<String> sorted = new ArrayList<String>(found);
		sorted.sort(new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return ranks.get(a) - ranks.get(b);
			}
		});
		List<String> result = new ArrayList<String>();
		for (String s : sorted.subList(0, Math.min(MAX_SUGGESTIONS, sorted.size())))
			result.add(Character.isUpperCase(word.charAt(0)) ? Character.toUpperCase(s.charAt(0)) + s.substring(1) : s);
		return result;
	}

	private Set<String> known(Set<String> words) {
		Set<String> found = new LinkedHashSet<String>();
		for (String w : words) {
			if (ranks.containsKey(w))
				found.add(w);
		}
		return found;
	}

	private static Set<String> edits(String w) {
		String letters = "abcdefghijklmnopqrstuvwxyz'";
		Set<String> result = new LinkedHashSet<String>();
		for (int i = 0; i <= w.length(); i++) {
			String a = w.substring(0, i), b = w.substring(i);
			if (b.length() > 0)
				result.add(a + b.substring(1));
			if (b.length() > 1)
				result.add(a + b.charAt(1) + b.charAt(0) + b.substring(2));
			for (char c : letters.toCharArray()) {
				if (b.length() > 0)
					result.add(a + c + b.substring(1));
				result.add(a + c + b);
			}
		}
		return result;
	}

	private static String queryValue(URI uri, String key) {
		String query = uri.getRawQuery();
		if (query == null)
			return null;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(key))
				return pair.substring(eq + 1);
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static String join(List<String> items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			if (sb.length() > 0)
				sb.append(separator);
			sb.append(item);
		}
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new SpellerServer().start());
	}
}
