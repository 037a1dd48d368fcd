/*
 * Names layout resources by integer identifiers that code hands to the resource system to find a
 * layout. As in the id mapping, some fields are constants with inline values and others are blank
 * finals filled by the static block at the end. That block runs once, when R$layout is first
 * initialised. Only the inline fields are copied into callers at compile time and can serve as
 * switch case labels.
 */
package com.jalnetor;

/**
 * Layout mapping.
 */
public final class R$layout {
	/**
	 * about is declared without a value and receives 2130903064 in the static block. Reading it
	 * therefore triggers class initialisation and yields the value at run time.
	 */
	public static final int about;
	/**
	 * ab_screen at 2130903040 is the lowest identifier here. The constants below rise by one in
	 * declaration order until action_bar_screen at 2130903065. They skip 2130903064, which the
	 * static block gives to about.
	 */
	public static final int ab_screen = 2130903040;
	public static final int abc_action_bar_title_item = 2130903041;
	public static final int abc_action_bar_up_container = 2130903042;
	public static final int abc_action_bar_view_list_nav_layout = 2130903043;
	public static final int abc_action_menu_item_layout = 2130903044;
	public static final int abc_action_menu_layout = 2130903045;
	public static final int abc_action_mode_bar = 2130903046;
	public static final int abc_action_mode_close_item_material = 2130903047;
	public static final int abc_activity_chooser_view = 2130903048;
	public static final int abc_activity_chooser_view_list_item = 2130903049;
	public static final int abc_dialog_title_material = 2130903050;
	public static final int abc_expanded_menu_layout = 2130903051;
	public static final int abc_list_menu_item_checkbox = 2130903052;
	public static final int abc_list_menu_item_icon = 2130903053;
	public static final int abc_list_menu_item_layout = 2130903054;
	public static final int abc_list_menu_item_radio = 2130903055;
	public static final int abc_popup_menu_item_layout = 2130903056;
	public static final int abc_screen_content_include = 2130903057;
	public static final int abc_screen_simple = 2130903058;
	public static final int abc_screen_simple_overlay_action_mode = 2130903059;
	public static final int abc_screen_toolbar = 2130903060;
	public static final int abc_search_dropdown_item_icons_2line = 2130903061;
	public static final int abc_search_view = 2130903062;
	public static final int abc_simple_dropdown_hint = 2130903063;
	public static final int action_bar_screen = 2130903065;
	public static final int actionbar = 2130903066;
	public static final int actionbar_indeterminate_progress = 2130903067;
	/**
	 * From here, constant and blank fields alternate, and the blank ones fill the gaps in the
	 * numbering. For example, ask_file_name gets 2130903068, just after
	 * actionbar_indeterminate_progress at 2130903067.
	 */
	public static final int ask_file_name;
	public static final int editor_colors_grid;
	public static final int editor_colors_grid_item;
	public static final int editor_font_size_grid;
	public static final int editor_font_size_item;
	public static final int editor_font_size_options = 2130903079;
	public static final int editor_smiles_grid;
	public static final int editor_smiles_grid_content = 2130903081;
	public static final int editor_smiles_grid_item;
	public static final int editor_smiles_tab_indicator = 2130903083;
	public static final int editor_toolbar = 2130903084;
	public static final int error_activity = 2130903085;
	public static final int eula;
	public static final int fbrowse_cloud_login;
	public static final int fbrowse_cloud_web_login = 2130903088;
	public static final int fbrowse_information;
	public static final int fbrowse_listview_item;
	public static final int fbrowse_listview_main;
	public static final int fbrowse_preference_sliderbar;
	public static final int fbrowse_preference_sliderbar_item;
	public static final int fbrowse_rename;
	public static final int fbrowse_s3_amazon_login = 2130903095;
	public static final int fbrowse_select_ext_sd;
	public static final int fbrowse_submenu;
	public static final int fbrowse_submenu_cloud_item;
	public static final int fbrowse_submenu_item;
	public static final int logcat;
	public static final int logcat_line;
	public static final int logcat_tags_dialog;
	public static final int logcat_tags_dialog_item;
	public static final int logging_notification;
	public static final int ptr_default_header = 2130903115;
	public static final int release_notes;
	public static final int resolve_list_item = 2130903117;
	public static final int saving_layout;
	public static final int speller_suggestions;
	public static final int speller_suggestions_list_item;
	public static final int support_simple_spinner_dropdown_item = 2130903121;
	public static final int toolbar_overflow_item;
	public static final int toolbar_overflow_menu = 2130903123;

	static {
		// Each statement must assign one blank final from above exactly once, or the class fails
		// to compile. The statements may be reordered, since none reads another field. Their
		// values descend from fbrowse_submenu_item at 2130903099 and then jump to unrelated
		// ranges.
		fbrowse_submenu_item = 2130903099;
		fbrowse_submenu_cloud_item = 2130903098;
		fbrowse_submenu = 2130903097;
		fbrowse_select_ext_sd = 2130903096;
		fbrowse_rename = 2130903094;
		fbrowse_preference_sliderbar_item = 2130903093;
		fbrowse_preference_sliderbar = 2130903092;
		fbrowse_listview_main = 2130903091;
		fbrowse_listview_item = 2130903090;
		fbrowse_information = 2130903089;
		fbrowse_cloud_login = 2130903087;
		eula = 2130903086;
		editor_smiles_grid_item = 2130903082;
		editor_smiles_grid = 2130903080;
		editor_font_size_grid = 2130903077;
		editor_font_size_item = 2130903078;
		editor_colors_grid_item = 2130903076;
		editor_colors_grid = 2130903075;
		ask_file_name = 2130903068;
		about = 2130903064;
		release_notes = 2130903116;
		speller_suggestions_list_item = 2130903120;
		speller_suggestions = 2130903119;
		saving_layout = 2130903118;
		logcat_tags_dialog_item = 2130903108;
		logcat_tags_dialog = 2130903107;
		logcat_line = 2130903106;
		logcat = 2130903105;
		logging_notification = 2130903109;
		// toolbar_overflow_item gets 2130903122, one below the constant toolbar_overflow_menu at
		// 2130903123. After this last statement the class is initialised and its values no longer
		// change.
		toolbar_overflow_item = 2130903122;
	}
}
