/*
 * Lists identifiers for integer resources, each a compile-time constant that javac inlines into
 * the classes reading it. The numbers are lookup keys for the stored integers, not those integers
 * themselves.
 */
package com.jalnetor;

/**
 * Integer values, can be used when constructing layouts in XML (@integer/...) or in Java (R.integer...).
 */
public final class R$integer {
	public static final int abc_config_activityDefaultDur = 2131427329;
	public static final int abc_config_activityShortDur = 2131427328;
	public static final int abc_max_action_buttons = 2131427330;
	public static final int default_circle_indicator_orientation = 2131427335;
	public static final int default_title_indicator_footer_indicator_style = 2131427336;
	public static final int default_underline_indicator_fade_delay = 2131427337;
	public static final int default_underline_indicator_fade_length = 2131427338;
	public static final int google_play_services_version = 2131427332;
	public static final int spb_default_interpolator = 2131427334;
	public static final int spb_default_sections_count = 2131427333;

}
