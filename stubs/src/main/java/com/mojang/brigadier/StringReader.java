// Stand-in for Brigadier's StringReader: a cursor over the typed command text, reading words, integers and booleans.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringReader {
	private static final SimpleCommandExceptionType EXPECTED_INT = new SimpleCommandExceptionType(new LiteralMessage("Expected integer"));
	private static final DynamicCommandExceptionType INVALID_INT = new DynamicCommandExceptionType(found -> new LiteralMessage("Invalid integer '" + found + "'"));
	private static final SimpleCommandExceptionType EXPECTED_BOOL = new SimpleCommandExceptionType(new LiteralMessage("Expected boolean"));
	private static final DynamicCommandExceptionType INVALID_BOOL = new DynamicCommandExceptionType(found -> new LiteralMessage("Invalid boolean '" + found + "', use true or false"));

	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public void skip() {
		cursor++;
	}

	public String getRemaining() {
		return string.substring(cursor);
	}

	public String readUnquotedString() {
		int start = cursor;
		// Reads up to the next space; Brigadier stops at the first character that is not a digit,
		// letter, _, -, . or +.
		while (canRead() && peek() != ' ') {
			cursor++;
		}
		return string.substring(start, cursor);
	}

	public int readInt() throws CommandSyntaxException {
		int start = cursor;
		// '+' is also accepted here, unlike Brigadier.
		while (canRead() && (Character.isDigit(peek()) || peek() == '-' || peek() == '+' || peek() == '.')) {
			cursor++;
		}
		String number = string.substring(start, cursor);
		if (number.isEmpty()) {
			throw EXPECTED_INT.create();
		}
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			cursor = start;
			throw INVALID_INT.create(number);
		}
	}

	public boolean readBoolean() throws CommandSyntaxException {
		int start = cursor;
		String word = readUnquotedString();
		if (word.isEmpty()) {
			throw EXPECTED_BOOL.create();
		}
		if (word.equals("true")) {
			return true;
		}
		if (word.equals("false")) {
			return false;
		}
		cursor = start;
		throw INVALID_BOOL.create(word);
	}
}
