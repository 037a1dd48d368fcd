package com.jalnetor.commons.text;

import com.jalnetor.commons.spans.SpanUtils;

/**
 * The name the editor uses for SpanUtils.
 */
public class SpanHelper extends SpanUtils {
}
