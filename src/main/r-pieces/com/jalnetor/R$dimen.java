/*
 * Holds integer identifiers for dimension resources, one public static final int per named size,
 * so layout XML and Java code can refer to a dimension by name and resolve it through the resource
 * system. The class has no methods and no mutable state. Every field here is a compile-time
 * constant, so javac copies its number into each class that reads it. A changed value only reaches
 * those callers after they are recompiled.
 */
package com.jalnetor;

/**
 * Dimension values, can be used when constructing layouts in XML (@dimen/...) or in Java (R.dimen...).
 */
public final class R$dimen {
	/**
	 * Each number is a key passed to a resource lookup, not a size in pixels. The measurement
	 * itself is stored outside this class, so editing a number here changes no size. Instead, the
	 * name would then refer to a different resource entry or to a missing one.
	 */
	public static final int abc_action_bar_content_inset_material = 2131230757;
	public static final int abc_action_bar_default_height_material = 2131230755;
	public static final int abc_action_bar_default_padding_material = 2131230756;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131230760;
	public static final int abc_action_bar_navigation_padding_start_material = 2131230758;
	public static final int abc_action_bar_overflow_padding_end_material = 2131230759;
	public static final int abc_action_bar_overflow_padding_start_material = 2131230764;
	public static final int abc_action_bar_progress_bar_size = 2131230728;
	public static final int abc_action_bar_stacked_max_height = 2131230727;
	public static final int abc_action_bar_stacked_tab_max_width = 2131230726;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230762;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131230761;
	public static final int abc_action_button_min_height_material = 2131230767;
	public static final int abc_action_button_min_width_material = 2131230766;
	public static final int abc_action_button_min_width_overflow_material = 2131230765;
	public static final int abc_alert_dialog_button_bar_height = 2131230752;
	public static final int abc_button_inset_horizontal_material = 2131230740;
	public static final int abc_button_inset_vertical_material = 2131230739;
	public static final int abc_button_padding_horizontal_material = 2131230742;
	public static final int abc_button_padding_vertical_material = 2131230741;
	public static final int abc_config_prefDialogWidth = 2131230725;
	public static final int abc_control_corner_material = 2131230745;
	public static final int abc_control_inset_material = 2131230743;
	public static final int abc_control_padding_material = 2131230744;
	public static final int abc_dialog_padding_material = 2131230750;
	public static final int abc_dialog_padding_top_material = 2131230751;
	public static final int abc_disabled_alpha_material_dark = 2131230785;
	public static final int abc_disabled_alpha_material_light = 2131230784;
	public static final int abc_dropdownitem_icon_width = 2131230734;
	public static final int abc_dropdownitem_text_padding_left = 2131230732;
	public static final int abc_dropdownitem_text_padding_right = 2131230733;
	public static final int abc_edit_text_inset_bottom_material = 2131230748;
	public static final int abc_edit_text_inset_horizontal_material = 2131230746;
	public static final int abc_edit_text_inset_top_material = 2131230747;
	public static final int abc_floating_window_z = 2131230783;
	public static final int abc_list_item_padding_horizontal_material = 2131230763;
	public static final int abc_panel_menu_list_width = 2131230729;
	public static final int abc_search_view_preferred_width = 2131230731;
	public static final int abc_search_view_text_min_width = 2131230730;
	public static final int abc_switch_padding = 2131230749;
	/**
	 * Field order says nothing about value order. body_1 holds 2131230777 and body_2 holds
	 * 2131230776, one lower. Code must refer to these fields by name and must not assume that one
	 * identifier plus one gives the next size.
	 */
	public static final int abc_text_size_body_1_material = 2131230777;
	public static final int abc_text_size_body_2_material = 2131230776;
	public static final int abc_text_size_button_material = 2131230779;
	public static final int abc_text_size_caption_material = 2131230778;
	public static final int abc_text_size_display_1_material = 2131230771;
	public static final int abc_text_size_display_2_material = 2131230770;
	public static final int abc_text_size_display_3_material = 2131230769;
	public static final int abc_text_size_display_4_material = 2131230768;
	public static final int abc_text_size_headline_material = 2131230772;
	public static final int abc_text_size_large_material = 2131230780;
	public static final int abc_text_size_medium_material = 2131230781;
	public static final int abc_text_size_menu_material = 2131230775;
	public static final int abc_text_size_small_material = 2131230782;
	public static final int abc_text_size_subhead_material = 2131230774;
	public static final int abc_text_size_subtitle_material_toolbar = 2131230754;
	public static final int abc_text_size_title_material = 2131230773;
	public static final int abc_text_size_title_material_toolbar = 2131230753;
	/**
	 * The numbers jump here. default_circle_indicator_radius is 2131230816, while the highest
	 * value above is 2131230785. The identifiers in this class therefore do not form one unbroken
	 * run, and a range check over them cannot stand in for naming the fields.
	 */
	public static final int default_circle_indicator_radius = 2131230816;
	public static final int default_circle_indicator_stroke_width = 2131230817;
	public static final int default_line_indicator_gap_width = 2131230819;
	public static final int default_line_indicator_line_width = 2131230818;
	public static final int default_line_indicator_stroke_width = 2131230820;
	public static final int default_title_indicator_clip_padding = 2131230821;
	public static final int default_title_indicator_footer_indicator_height = 2131230823;
	public static final int default_title_indicator_footer_indicator_underline_padding = 2131230824;
	public static final int default_title_indicator_footer_line_height = 2131230822;
	public static final int default_title_indicator_footer_padding = 2131230825;
	public static final int default_title_indicator_text_size = 2131230826;
	public static final int default_title_indicator_title_padding = 2131230827;
	public static final int default_title_indicator_top_padding = 2131230828;
	/**
	 * These four dialog identifiers are sorted by name, yet their values run 2131230737,
	 * 2131230738, 2131230735, 2131230736. This is another case where the listing order differs
	 * from the numeric order.
	 */
	public static final int dialog_fixed_height_major = 2131230737;
	public static final int dialog_fixed_height_minor = 2131230738;
	public static final int dialog_fixed_width_major = 2131230735;
	public static final int dialog_fixed_width_minor = 2131230736;
	/**
	 * These two share a name stem with abc_disabled_alpha_material_dark and _light above, but hold
	 * other numbers. For dark, the value is 2131230724 here against 2131230785 there. The two
	 * pairs are separate resources and cannot be swapped for one another.
	 */
	public static final int disabled_alpha_material_dark = 2131230724;
	public static final int disabled_alpha_material_light = 2131230723;
	public static final int editor_toolbar_button_size = 2131230812;
	public static final int ptr_progress_bar_stroke_width = 2131230813;
	public static final int spb_default_stroke_separator_length = 2131230814;
	/**
	 * All fields are plain int constants, so the compiler does not notice if two names are given
	 * the same number. Such a pair would silently resolve to one resource.
	 */
	public static final int spb_default_stroke_width = 2131230815;

}
