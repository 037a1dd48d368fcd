/*
 * Maps view and menu item names to integer resource identifiers, so code and layouts can find a
 * view or recognise a chosen item by a shared number. Two kinds of field are mixed. Most carry
 * their value in the declaration and are compile-time constants. The rest are blank finals that
 * get their value in the static block at the end. That block runs once, when R$id is first
 * initialised, and callers read those fields at run time instead of receiving an inlined copy.
 */
package com.jalnetor;

/**
 * Resource identifier.
 */
public final class R$id {
	/**
	 * accept is a blank final. It has no value here and receives 2131493093 in the static block
	 * below. Because of that it is not a constant expression, so it cannot be a case label in a
	 * switch statement and must be compared with ordinary equality checks.
	 */
	public static final int accept;
	/**
	 * ab_bottom, by contrast, is initialised inline and is a compile-time constant. javac copies
	 * 2131493051 into every class that uses it, and it may appear as a switch case label. Changing
	 * it only reaches callers once they are recompiled.
	 */
	public static final int ab_bottom = 2131493051;
	public static final int ab_content = 2131493014;
	public static final int ab_top = 2131493013;
	public static final int action_bar = 2131493033;
	public static final int action_bar_activity_content = 2131492867;
	public static final int action_bar_container = 2131493032;
	public static final int action_bar_root = 2131493028;
	public static final int action_bar_spinner = 2131492866;
	public static final int action_bar_subtitle = 2131493016;
	public static final int action_bar_title = 2131493015;
	public static final int action_context_bar = 2131493034;
	public static final int action_menu_divider = 2131492869;
	public static final int action_menu_presenter = 2131492870;
	public static final int action_mode_bar = 2131493030;
	public static final int action_mode_bar_stub = 2131493029;
	public static final int action_mode_close_button = 2131493017;
	public static final int actionbar = 2131492884;
	public static final int actionbar_item_refresh = 2131492887;
	public static final int actionbar_item_refresh_progress = 2131492886;
	public static final int actionbar_title = 2131492885;
	public static final int activity_chooser_view_content = 2131493018;
	public static final int adjust_height = 2131492997;
	public static final int adjust_width = 2131492998;
	public static final int always = 2131492965;
	public static final int arrow = 2131492920;
	public static final int auto = 2131493002;
	/**
	 * Blank finals are interleaved with constants in plain name order. Whether a field is constant
	 * has to be read from its declaration; its position does not tell you.
	 */
	public static final int auto_scroll;
	public static final int beginning = 2131492972;
	public static final int bold;
	public static final int bookmark = 2131492919;
	public static final int border;
	public static final int browse_files_stat = 2131493124;
	public static final int browse_label_dirs = 2131493127;
	public static final int browse_label_files = 2131493125;
	public static final int bullets;
	public static final int button_refresh;
	public static final int buttons = 2131493055;
	public static final int cancel;
	public static final int cancel_button;
	public static final int checkbox;
	public static final int clear_formatting;
	public static final int collapse = 2131492912;
	public static final int collapseActionView = 2131492966;
	public static final int color;
	public static final int connect = 2131492927;
	public static final int content = 2131492926;
	public static final int container;
	public static final int copy = 2131493091;
	public static final int dark = 2131493003;
	public static final int decline;
	public static final int decor_content_parent = 2131493031;
	public static final int default_activity_button = 2131493021;
	public static final int dialog = 2131492970;
	public static final int disableHome = 2131492953;
	public static final int dropdown = 2131492971;
	/**
	 * edit and ext are both blank finals. They receive 2131493054 and 2131493053 side by side in
	 * the static block, although their declarations are far apart.
	 */
	public static final int edit;
	public static final int edit_query = 2131493035;
	public static final int editor_toolbar = 2131493071;
	public static final int email;
	public static final int end = 2131492973;
	public static final int error_message = 2131493089;
	public static final int eula;
	public static final int eula_button;
	public static final int eula_header;
	public static final int expand_activities_button = 2131493019;
	public static final int expand_collapse_all = 2131492923;
	public static final int expanded_menu = 2131493025;
	public static final int ext;
	public static final int fbrowse_action_discard;
	public static final int fbrowse_action_done;
	public static final int fbrowse_image_submenu = 2131493114;
	public static final int fbrowse_import_keys_file = 2131493141;
	public static final int fbrowse_item_imageview_checkbox;
	public static final int fbrowse_item_imageview_type;
	public static final int fbrowse_item_layout_date;
	public static final int fbrowse_item_layout_submenu;
	public static final int fbrowse_item_textview_date;
	public static final int fbrowse_item_textview_name;
	public static final int fbrowse_item_textview_size;
	public static final int fbrowse_item_textview_time;
	public static final int fbrowse_layout_information;
	public static final int fbrowse_layout_main;
	public static final int fbrowse_layout_path;
	public static final int fbrowse_layout_tasks = 2131493129;
	public static final int fbrowse_logging_button;
	public static final int fbrowse_login_by_access_keys_container = 2131493140;
	public static final int fbrowse_login_get_profile_container = 2131493104;
	public static final int fbrowse_login_progress = 2131493143;
	public static final int fbrowse_logout;
	public static final int fbrowse_not_logging_layout;
	public static final int fbrowse_not_logging_text = 2131493122;
	public static final int fbrowse_open_internal_memory;
	public static final int fbrowse_open_sdcard;
	public static final int fbrowse_oper_create_folder;
	public static final int fbrowse_oper_refresh;
	public static final int fbrowse_progress = 2131493103;
	public static final int fbrowse_rename;
	public static final int fbrowse_select_all;
	public static final int fbrowse_select_clear_all;
	public static final int fbrowse_select_clear_in_folder;
	public static final int fbrowse_select_root;
	public static final int fbrowse_submenu_item_icon;
	public static final int fbrowse_submenu_item_text;
	public static final int fbrowse_submenu_listview;
	public static final int fbrowse_textview_dirs;
	public static final int fbrowse_textview_files;
	public static final int fbrowse_textview_path;
	public static final int fbrowse_textview_path_root;
	public static final int fbrowse_textview_tasks;
	public static final int fbrowse_view_info = 2131493142;
	public static final int fbrowse_webview = 2131493102;
	public static final int font;
	public static final int grid;
	public static final int highlight;
	public static final int home = 2131492864;
	public static final int homeAsUp = 2131492954;
	public static final int horizontal_scroll;
	public static final int icon;
	public static final int icon_only = 2131492999;
	/**
	 * id1 to id13 are listed in string order, so id10 to id13 come before id2. Their values still
	 * rise with the numeric suffix, from 2131492899 for id1 to 2131492911 for id13.
	 */
	public static final int id1 = 2131492899;
	public static final int id10 = 2131492908;
	public static final int id11 = 2131492909;
	public static final int id12 = 2131492910;
	public static final int id13 = 2131492911;
	public static final int id2 = 2131492900;
	public static final int id3 = 2131492901;
	public static final int id4 = 2131492902;
	public static final int id5 = 2131492903;
	public static final int id6 = 2131492904;
	public static final int id7 = 2131492905;
	public static final int id8 = 2131492906;
	public static final int id9 = 2131492907;
	public static final int ifRoom = 2131492967;
	public static final int image;
	public static final int indicator;
	public static final int inside = 2131493005;
	public static final int italic;
	public static final int layout_main = 2131493152;
	public static final int light = 2131493004;
	public static final int list;
	public static final int listMode = 2131492950;
	public static final int list_item = 2131493022;
	public static final int login;
	public static final int menu_overflow = 2131492889;
	public static final int menu_refresh = 2131492888;
	public static final int middle = 2131492974;
	public static final int multiply = 2131492960;
	public static final int my_action_bar = 2131492924;
	public static final int my_action_bar_custom_view = 2131492925;
	public static final int never = 2131492968;
	public static final int next_button;
	public static final int none = 2131492955;
	public static final int normal = 2131492951;
	public static final int ok;
	public static final int ok_button;
	public static final int open = 2131492918;
	public static final int outside = 2131493006;
	public static final int overflow;
	public static final int overflow_button = 2131492928;
	public static final int pager;
	public static final int password;
	public static final int plus_minus = 2131492921;
	public static final int preference_slidebar_title = 2131493132;
	public static final int preference_slideber_summary = 2131493133;
	public static final int preference_sliderbar_max;
	public static final int preference_sliderbar_min;
	public static final int preference_sliderbar_seek;
	public static final int preference_sliderbar_title = 2131493135;
	/**
	 * progress_bar and progress_circle are blank finals, set to 2131493170 and 2131493171 in the
	 * static block. progress_circular and progress_horizontal just below are inline constants. The
	 * four are separate identifiers despite their similar names.
	 */
	public static final int progress_bar;
	public static final int progress_circle;
	public static final int progress_circular = 2131492871;
	public static final int progress_horizontal = 2131492872;
	public static final int ptr_content = 2131492929;
	public static final int ptr_progress = 2131492931;
	public static final int ptr_text = 2131492930;
	public static final int radio = 2131493027;
	public static final int redo;
	public static final int refresh = 2131492922;
	public static final int release_notes_button;
	public static final int screen = 2131492961;
	public static final int scrollable_to_the_left;
	public static final int scrollable_to_the_right;
	public static final int search = 2131492915;
	public static final int search_badge = 2131493037;
	public static final int search_bar = 2131493036;
	public static final int search_button = 2131493038;
	public static final int search_close = 2131492913;
	public static final int search_close_btn = 2131493043;
	public static final int search_edit_frame = 2131493039;
	public static final int search_go_btn = 2131493045;
	public static final int search_mag_icon = 2131493040;
	public static final int search_plate = 2131493041;
	public static final int search_src_text = 2131493042;
	public static final int search_text = 2131492914;
	public static final int search_voice_btn = 2131493046;
	public static final int selaccount_listview;
	public static final int separator_line = 2131493052;
	public static final int shortcut = 2131493026;
	public static final int showCustom = 2131492956;
	public static final int showHome = 2131492957;
	public static final int showTitle = 2131492958;
	public static final int show_password;
	public static final int size;
	public static final int smile;
	public static final int spb_interpolator_accelerate = 2131493007;
	public static final int spb_interpolator_acceleratedecelerate = 2131493008;
	public static final int spb_interpolator_decelerate = 2131493009;
	public static final int spb_interpolator_linear = 2131493010;
	public static final int split_action_bar = 2131492868;
	public static final int src_atop = 2131492962;
	public static final int src_in = 2131492963;
	public static final int src_over = 2131492964;
	public static final int standard = 2131493000;
	public static final int strikethrough;
	public static final int submit = 2131493090;
	public static final int submit_area = 2131493044;
	public static final int subscript;
	public static final int superscript;
	public static final int tabMode = 2131492952;
	public static final int tag1 = 2131492892;
	public static final int tag2 = 2131492893;
	public static final int tag3 = 2131492894;
	public static final int tag4 = 2131492895;
	public static final int tag5 = 2131492896;
	public static final int tag_onScrollListener = 2131492897;
	public static final int tag_onTouchListener = 2131492898;
	/**
	 * text is set to 2131492943, while text1 and text2 get 2131493168 and 2131493169. A shared
	 * name stem says nothing about how close the values are.
	 */
	public static final int text;
	public static final int text1;
	public static final int text2;
	public static final int title;
	public static final int triangle = 2131493011;
	public static final int underline;
	public static final int undo;
	public static final int up = 2131492865;
	public static final int useLogo = 2131492959;
	public static final int version = 2131493088;
	public static final int web_view;
	public static final int wide = 2131493001;
	public static final int widget_frame = 2131493134;
	public static final int withText = 2131492969;
	/**
	 * This is the last declaration. Any field declared above without an initialiser must also be
	 * assigned in the static block, or the class does not compile.
	 */
	public static final int wrap_content = 2131492949;

	static {
		// Assigns the blank finals declared above. Java requires each one to be definitely
		// assigned exactly once here, so dropping a line or assigning a field twice is a compile
		// error. The statements may appear in any order because none of them reads another field.
		scrollable_to_the_right = 2131493087;
		scrollable_to_the_left = 2131493086;
		redo = 2131493085;
		undo = 2131493084;
		clear_formatting = 2131493083;
		superscript = 2131493082;
		subscript = 2131493081;
		font = 2131493080;
		size = 2131493079;
		bullets = 2131493078;
		highlight = 2131493077;
		strikethrough = 2131493076;
		italic = 2131493075;
		bold = 2131493074;
		smile = 2131493073;
		horizontal_scroll = 2131493072;
		color = 2131493070;
		border = 2131493069;
		grid = 2131493068;
		// pager gets 2131492890, far below grid at 2131493068 just before it. The values in this
		// block do not follow statement order.
		pager = 2131492890;
		progress_bar = 2131493170;
		text2 = 2131493169;
		text1 = 2131493168;
		text = 2131492943;
		web_view = 2131493047;
		release_notes_button = 2131493048;
		eula_button = 2131493049;
		next_button = 2131493050;
		ext = 2131493053;
		edit = 2131493054;
		selaccount_listview = 2131493120;
		preference_sliderbar_min = 2131493136;
		preference_sliderbar_seek = 2131493137;
		preference_sliderbar_max = 2131493138;
		fbrowse_rename = 2131493139;
		fbrowse_submenu_item_icon = 2131493146;
		fbrowse_submenu_item_text = 2131493147;
		fbrowse_submenu_listview = 2131493145;
		progress_circle = 2131493171;
		fbrowse_logging_button = 2131493123;
		fbrowse_not_logging_layout = 2131493121;
		fbrowse_select_root = 2131493117;
		fbrowse_textview_path = 2131493119;
		fbrowse_textview_path_root = 2131493118;
		fbrowse_layout_path = 2131493116;
		fbrowse_layout_information = 2131493105;
		fbrowse_layout_main = 2131493115;
		fbrowse_item_layout_submenu = 2131493113;
		fbrowse_item_textview_time = 2131493112;
		fbrowse_item_layout_date = 2131493110;
		fbrowse_item_textview_date = 2131493111;
		fbrowse_item_textview_size = 2131493109;
		fbrowse_item_textview_name = 2131493108;
		fbrowse_item_imageview_type = 2131493107;
		fbrowse_item_imageview_checkbox = 2131493106;
		login = 2131493101;
		show_password = 2131493100;
		password = 2131493099;
		email = 2131493098;
		container = 2131493097;
		eula = 2131493096;
		eula_header = 2131493095;
		decline = 2131493094;
		// cancel is assigned before accept, yet accept's 2131493093 is one above cancel's
		// 2131493092. decline, assigned earlier, holds 2131493094. Statement order has no effect
		// on the numbers.
		cancel = 2131493092;
		accept = 2131493093;
		// ok (2131493144) and ok_button (2131493155, assigned further down) are different
		// identifiers. A check against one never matches a view or item that carries the other.
		ok = 2131493144;
		fbrowse_textview_tasks = 2131493130;
		button_refresh = 2131493131;
		fbrowse_textview_files = 2131493126;
		fbrowse_textview_dirs = 2131493128;
		auto_scroll = 2131493153;
		list = 2131493154;
		ok_button = 2131493155;
		cancel_button = 2131493156;
		underline = 2131493012;
		image = 2131493020;
		icon = 2131493023;
		title = 2131493024;
		indicator = 2131492891;
		overflow = 2131492917;
		checkbox = 2131492916;

		// These last groups are separated only by blank lines. They hold the lowest numbers in the
		// block, 2131492874 to 2131492883, and follow the same rule as every assignment above.
		fbrowse_open_sdcard = 2131492882;
		fbrowse_open_internal_memory = 2131492883;
		fbrowse_oper_create_folder = 2131492880;
		fbrowse_oper_refresh = 2131492881;

		// Here the values fall by one per statement, 2131492876, 2131492875 and then 2131492874.
		// Again, the numbers are not tied to the order of statements.
		fbrowse_select_clear_all = 2131492876;
		fbrowse_select_clear_in_folder = 2131492875;
		fbrowse_select_all = 2131492874;

		// These three assignments close the block. Once it finishes, R$id is initialised and each
		// blank final keeps its value for the rest of the run, since a static final cannot be
		// reassigned.
		fbrowse_action_discard = 2131492879;
		fbrowse_action_done = 2131492878;
		fbrowse_logout = 2131492877;
	}
}
