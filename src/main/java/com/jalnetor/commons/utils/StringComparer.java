package com.jalnetor.commons.utils;

import com.jalnetor.pub.commons.utils.StringUtils;

/**
 * The name the sync scenarios use for StringUtils' string order.
 */
public class StringComparer extends StringUtils {
}
