/*
 * Holds compile-time int ids of string resources, for code to pass wherever a string resource id
 * is expected, such as getString; like any static final constant, each value is inlined into the
 * classes that use it.
 */
package android.support.v7.appcompat;

public final class R$string
{
	/**
	 * Entries are sorted by name, not by value: the seventeen ids cover 2131558400 through
	 * 2131558416 with no gaps or repeats, so their order here carries no meaning.
	 */
	public static final int abc_action_bar_home_description = 2131558401;
	public static final int abc_action_bar_home_description_format = 2131558405;
	public static final int abc_action_bar_home_subtitle_description_format = 2131558406;
	public static final int abc_action_bar_up_description = 2131558402;
	public static final int abc_action_menu_overflow_description = 2131558403;
	/**
	 * This is the lowest id in the set, though it is listed sixth.
	 */
	public static final int abc_action_mode_done = 2131558400;
	public static final int abc_activity_chooser_view_see_all = 2131558414;
	public static final int abc_activitychooserview_choose_application = 2131558413;
	public static final int abc_search_hint = 2131558408;
	public static final int abc_searchview_description_clear = 2131558410;
	public static final int abc_searchview_description_query = 2131558409;
	public static final int abc_searchview_description_search = 2131558407;
	public static final int abc_searchview_description_submit = 2131558411;
	public static final int abc_searchview_description_voice = 2131558412;
	public static final int abc_shareactionprovider_share_with = 2131558416;
	public static final int abc_shareactionprovider_share_with_application = 2131558415;
	public static final int abc_toolbar_collapse_description = 2131558404;
}
