package com.jalnetor.speller;

/**
 * One misspelt word of the checked text: where it is, the speller's confidence and its
 * replacements.
 */
public class Suggestion {
	public int offset;
	public int length;
	public int count;
	public String[] suggestions;
}
