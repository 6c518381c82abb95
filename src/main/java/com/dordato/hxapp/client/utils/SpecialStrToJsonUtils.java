/*
 * Recursive-descent conversion in which value handles one map, list or plain value and returns the
 * index just past it, with maps and lists calling value for each item. Keys run up to the next
 * '=', and plain values run up to the next ',', '}' or ']'. Spaces after commas are skipped, while
 * other spaces stay in the text.
 */
package com.dordato.hxapp.client.utils;

/**
 * Turns the toString text of parsed maps and lists, e.g. [{id=1.0, msg=hi}], back into JSON,
 * e.g. [{"id":"1.0","msg":"hi"}]. Every plain value becomes a JSON string, except null.
 */
public class SpecialStrToJsonUtils {

	public static String toJsonStr(String str) {
		StringBuilder out = new StringBuilder();
		// Empty or blank input throws, because value reads the first character.
		value(str.trim(), 0, out);
		return out.toString();
	}

	/** Writes the value starting at i and returns the index just after it. */
	private static int value(String s, int i, StringBuilder out) {
		char c = s.charAt(i);
		if (c == '{' || c == '[') {
			char close = c == '{' ? '}' : ']';
			out.append(c);
			i = skipSpaces(s, i + 1);
			// Tracing "{id=1.0, msg=hi}": writes '{' and the key "id", and "1.0" stops at ','. The
			// comma is copied and the space is skipped; then the key "msg" is written and "hi"
			// stops at '}'. The result is {"id":"1.0","msg":"hi"}.
			while (s.charAt(i) != close) {
				if (c == '{') {
					// The key is everything up to the next '=', so an '=' inside a key splits it.
					int eq = s.indexOf('=', i);
					quote(s.substring(i, eq).trim(), out);
					out.append(':');
					i = eq + 1;
				}
				i = value(s, i, out);
				if (s.charAt(i) == ',') {
					out.append(',');
					i = skipSpaces(s, i + 1);
				}
			}
			out.append(close);
			return i + 1;
		}
		int end = i;
		// A value containing ',', '}' or ']' is cut at that character, since nothing marks where
		// plain text ends.
		while (end < s.length() && ",}]".indexOf(s.charAt(end)) < 0) {
			end++;
		}
		String text = s.substring(i, end);
		// Only the exact text null stays a JSON null; " null" with a space is quoted.
		if ("null".equals(text)) {
			out.append("null");
		} else {
			quote(text, out);
		}
		return end;
	}

	private static int skipSpaces(String s, int i) {
		while (i < s.length() && s.charAt(i) == ' ') {
			i++;
		}
		return i;
	}

	private static void quote(String text, StringBuilder out) {
		out.append('"');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Escapes the characters that would break a JSON string literal.
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c == '\n') {
				out.append("\\n");
			} else if (c == '\r') {
				out.append("\\r");
			} else if (c == '\t') {
				out.append("\\t");
			} else {
				out.append(c);
			}
		}
		out.append('"');
	}
}
