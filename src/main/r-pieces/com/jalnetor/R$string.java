/*
 * Gives each named piece of interface text, such as button labels, prompts, error messages and
 * license dialog text, a fixed int identifier, in the style of an Android R string class, so code
 * can pass a number like about_action's 2131558519 to a string lookup rather than carry the text
 * itself. The class holds only these constants, with no methods and no mutable state. Fields are
 * listed in alphabetical order of name, not in numeric order, and entries that share a prefix do
 * not always form one contiguous numeric block.
 */
package com.jalnetor;

/**
 * Marked final, so it cannot be subclassed; no constructor is declared, so Java supplies a default
 * one, but an instance would carry nothing because every member is static.
 */
public final class R$string {
	
	/**
	 * Every field is a static final int initialized with a literal, so Java treats it as a
	 * constant variable and copies its value into each class that reads it; changing a number here
	 * takes effect in those classes only once they are rebuilt as well.
	 */
	public static final int abc_action_bar_home_description = 2131558401;
	public static final int abc_action_bar_home_description_format = 2131558405;
	public static final int abc_action_bar_home_subtitle_description_format = 2131558406;
	public static final int abc_action_bar_up_description = 2131558402;
	public static final int abc_action_menu_overflow_description = 2131558403;
	/**
	 * abc_action_mode_done holds 2131558400, the smallest value in the class, yet it sits sixth
	 * because the order follows the names; the next value up, 2131558401, belongs to
	 * abc_action_bar_home_description at the top.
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
	/**
	 * Neighbours by name need not be neighbours by number: the abc_ entries span 2131558400 to
	 * 2131558416, while about_action, next in the list, jumps to 2131558519.
	 */
	public static final int about_action = 2131558519;
	public static final int cant_spell_check = 2131558509;
	public static final int characters_are_not_allowed = 2131558494;
	/**
	 * The common_ entries span 2131558418 to 2131558434, and alphabetical order still differs from
	 * numeric order inside the group, since common_google_play_services_unknown_issue at
	 * 2131558418 appears after entries numbered 2131558419 to 2131558431.
	 */
	public static final int common_google_play_services_enable_button = 2131558419;
	public static final int common_google_play_services_enable_text = 2131558420;
	public static final int common_google_play_services_enable_title = 2131558421;
	public static final int common_google_play_services_install_button = 2131558422;
	public static final int common_google_play_services_install_text = 2131558423;
	public static final int common_google_play_services_install_title = 2131558424;
	public static final int common_google_play_services_notification_ticker = 2131558425;
	public static final int common_google_play_services_unknown_issue = 2131558418;
	public static final int common_google_play_services_unsupported_text = 2131558426;
	public static final int common_google_play_services_update_button = 2131558427;
	public static final int common_google_play_services_update_text = 2131558428;
	public static final int common_google_play_services_update_title = 2131558429;
	public static final int common_google_play_services_updating_text = 2131558430;
	public static final int common_google_play_services_wear_update_text = 2131558431;
	public static final int common_open_on_phone = 2131558432;
	public static final int common_signin_button_text = 2131558433;
	public static final int common_signin_button_text_long = 2131558434;
	/**
	 * These four license entries run 2131558514 to 2131558517 in both name order and numeric
	 * order, so within this group alone the listing matches the numbering.
	 */
	public static final int end_user_license_agreement = 2131558514;
	public static final int error_report = 2131558518;
	public static final int eula_accept = 2131558515;
	public static final int eula_decline = 2131558516;
	public static final int eula_header = 2131558517;
	/**
	 * The fbrowse_ entries reach from 2131558435 here to 2131558505 for fbrowse_rename_error,
	 * interleaving clouds, oper and plain names that the alphabetical listing spreads apart.
	 */
	public static final int fbrowse_access_key_id = 2131558435;
	public static final int fbrowse_access_keys = 2131558439;
	public static final int fbrowse_access_keys_can_not_be_blank = 2131558442;
	public static final int fbrowse_access_secret_key = 2131558436;
	public static final int fbrowse_action_done = 2131558454;
	public static final int fbrowse_already_present = 2131558503;
	public static final int fbrowse_button_login = 2131558452;
	public static final int fbrowse_button_logout = 2131558453;
	public static final int fbrowse_clouds_account_not_auth = 2131558492;
	public static final int fbrowse_clouds_dropbox_forbidden = 2131558493;
	public static final int fbrowse_clouds_email_pwd_not_be_blank = 2131558485;
	public static final int fbrowse_clouds_exc_auth_falied = 2131558489;
	public static final int fbrowse_clouds_exc_conn = 2131558488;
	public static final int fbrowse_clouds_exc_host = 2131558487;
	public static final int fbrowse_clouds_load_file = 2131558491;
	/**
	 * fbrowse_clouds_login and fbrowse_clouds_password are adjacent numbers, 2131558481 and
	 * 2131558482, even though two other clouds entries sit between them in the list.
	 */
	public static final int fbrowse_clouds_login = 2131558481;
	public static final int fbrowse_clouds_login_wait = 2131558486;
	public static final int fbrowse_clouds_password = 2131558482;
	public static final int fbrowse_clouds_read_dir = 2131558490;
	public static final int fbrowse_clouds_show_log_in = 2131558484;
	public static final int fbrowse_clouds_show_password = 2131558483;
	public static final int fbrowse_create_folder_error = 2131558496;
	public static final int fbrowse_create_folder_ok = 2131558497;
	public static final int fbrowse_do_you_want_remove = 2131558499;
	public static final int fbrowse_email = 2131558460;
	public static final int fbrowse_email_password = 2131558440;
	public static final int fbrowse_error_retrieving_profile = 2131558445;
	public static final int fbrowse_file_corrupted = 2131558444;
	public static final int fbrowse_get_profile_please_wait = 2131558446;
	public static final int fbrowse_import_keys_file = 2131558443;
	public static final int fbrowse_information = 2131558468;
	public static final int fbrowse_label_path = 2131558463;
	public static final int fbrowse_login_type = 2131558438;
	public static final int fbrowse_max = 2131558471;
	public static final int fbrowse_min = 2131558470;
	public static final int fbrowse_modified_date = 2131558467;
	public static final int fbrowse_name = 2131558462;
	public static final int fbrowse_name_can_not_blank = 2131558502;
	public static final int fbrowse_new_name = 2131558469;
	public static final int fbrowse_number_files = 2131558464;
	public static final int fbrowse_object_error_remove = 2131558501;
	public static final int fbrowse_object_removed = 2131558500;
	public static final int fbrowse_open_file_failed = 2131558498;
	public static final int fbrowse_open_from = 2131558456;
	public static final int fbrowse_open_internal_memory = 2131558458;
	public static final int fbrowse_open_sdcard = 2131558457;
	/**
	 * Each fbrowse_oper_ action name pairs with a _text entry further on: create_folder is
	 * 2131558472 and create_folder_text is 2131558477, five apart, and rename, information and
	 * remove follow the same offset of five (2131558475 to 2131558479, 2131558474 to 2131558478,
	 * 2131558476 to 2131558480).
	 */
	public static final int fbrowse_oper_create_folder = 2131558472;
	public static final int fbrowse_oper_create_folder_text = 2131558477;
	public static final int fbrowse_oper_information = 2131558474;
	public static final int fbrowse_oper_information_text = 2131558478;
	public static final int fbrowse_oper_refresh = 2131558473;
	public static final int fbrowse_oper_remove = 2131558476;
	public static final int fbrowse_oper_remove_text = 2131558480;
	public static final int fbrowse_oper_rename = 2131558475;
	public static final int fbrowse_oper_rename_text = 2131558479;
	public static final int fbrowse_password = 2131558461;
	public static final int fbrowse_path_not_exists = 2131558495;
	public static final int fbrowse_preference = 2131558448;
	public static final int fbrowse_rename_error = 2131558505;
	public static final int fbrowse_rename_ok = 2131558504;
	public static final int fbrowse_sdcard = 2131558455;
	public static final int fbrowse_show_file_select_all_in_folder = 2131558449;
	public static final int fbrowse_show_file_select_clear_all = 2131558451;
	public static final int fbrowse_show_file_select_clear_all_in_folder = 2131558450;
	public static final int fbrowse_show_password = 2131558459;
	public static final int fbrowse_show_secret_key = 2131558437;
	public static final int fbrowse_size = 2131558466;
	public static final int fbrowse_subfolders = 2131558465;
	public static final int fbrowse_view_account_info_online = 2131558441;
	/**
	 * file_name holds the largest value in the class, 2131558522, which is 122 above the smallest,
	 * abc_action_mode_done.
	 */
	public static final int file_name = 2131558522;
	public static final int lollipop_sd_permission_msg = 2131558507;
	public static final int next = 2131558513;
	public static final int not_supported_for_download = 2131558506;
	public static final int read_the_eula = 2131558512;
	public static final int release_notes = 2131558511;
	public static final int running = 2131558521;
	/**
	 * spb_default_speed is an identifier like its neighbours, an int naming a string entry, not a
	 * speed value; 2131558508 is not a number to compute with.
	 */
	public static final int spb_default_speed = 2131558508;
	public static final int success = 2131558510;
	public static final int title_activity_fbrowse = 2131558447;
	public static final int typeface = 2131558520;
}
