/*
 * Static helpers for working with file names: escaping or replacing the characters listed in
 * encodedChars, splitting names at the last dot into extension and base name, and comparing files
 * by canonical path. The escape and replace methods share isInvalidChar, so editing encodedChars
 * changes both.
 */
package com.jalnetor.commons.utils;

import com.jalnetor.pub.commons.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public class FileNames {

    private final static String encodedChars = "|\\?*<\":>+[]/'";

    /**
     * Each listed character becomes "%" plus its lowercase hex code, unpadded; for example "a:b"
     * gives "a%3ab". An empty string yields an empty result, because current() returns DONE at
     * once.
     */
    public static String encodeFileName(String input) {
        StringBuilder filtered = new StringBuilder();
        StringCharacterIterator iterator = new StringCharacterIterator(input);
        char character = iterator.current();
        while (character != CharacterIterator.DONE) {
            character = iterator.current();
            if (isInvalidChar(character)) {
                filtered.append("%" + Integer.toHexString(character));
            } else {
                filtered.append(character);
            }
            character = iterator.next();
        }
        input = filtered.toString();
        return input;
    }

    /**
     * Unlike encodeFileName, null and empty input are returned unchanged. Each listed character is
     * replaced by the whole invalidChar string, so "a/b" with "_" gives "a_b".
     */
    public static String replaceInvalidChars(String input, String invalidChar) {
        if (StringUtils.isNullOrEmpty(input)) {
            return input;
        }
        StringBuilder filtered = new StringBuilder();
        StringCharacterIterator iterator = new StringCharacterIterator(input);
        char character = iterator.current();
        while (character != CharacterIterator.DONE) {
            character = iterator.current();
            if (isInvalidChar(character)) {
                filtered.append(invalidChar);
            } else {
                filtered.append(character);
            }
            character = iterator.next();
        }
        input = filtered.toString();
        return input;
    }

    private static boolean isInvalidChar(char character) {
        String chars = encodedChars;
        return chars.indexOf(character) != -1;
    }

    public static String getExtensionWithDot(File file) {
        String name = file.getName();
        return getExtensionWithDot(name);
    }

    /**
     * Takes the text from the last dot onward, so "archive.tar.gz" gives ".gz". A string with no
     * dot, or a null string, gives null. The whole string is searched, including any directory
     * part.
     */
    public static String getExtensionWithDot(String path) {
        String extension = null;
        if (path != null) {
            int dotIndex = path.lastIndexOf(".");
            if (dotIndex != -1) {
                extension = path.substring(dotIndex);
            }
        }
        return extension;
    }

    public static String getExtension(File file) {
        return getExtension(file.getName());
    }

    /**
     * Same search as getExtensionWithDot but without the dot: "photo.JPG" gives "JPG", "name."
     * gives an empty string, and no dot gives null.
     */
    public static String getExtension(String path) {
        String extension = null;
        if (path != null) {
            int dotIndex = path.lastIndexOf(".");
            if (dotIndex != -1) {
                extension = path.substring(dotIndex + 1);
            }
        }
        return extension;
    }

    /**
     * Cuts the name at its last dot, so "a.b.txt" gives "a.b" and ".hidden" gives an empty string.
     * A name without a dot is returned whole, and a null file gives null.
     */
    public static String getBaseName(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int extensionIndex = name.lastIndexOf(".");
        if (extensionIndex != -1) {
            return name.substring(0, extensionIndex);
        }
        return name;
    }

    /**
     * Comparing canonical paths lets a relative path and an absolute path to the same file match.
     */
    public static boolean isSameFile(File one, File two) {
        String onePath = getCanonicalPathOrNull(one);
        String twoPath = getCanonicalPathOrNull(two);

        return CommonUtils.areEqual(onePath, twoPath);
    }

    /**
     * An IOException from resolving the path is rethrown unchecked, so isSameFile fails instead of
     * returning false.
     */
    private static String getCanonicalPathOrNull(File one) {
        try {
            return one == null ? null : one.getCanonicalPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
