package com.norvonor.veldadex.android;

// Identifiers of views and view tags for the security, selection, send-protocol, settings, share,
// suggested-contract, tag and transaction screens.
public final class ViewIds
{
	/**
	 * Fields run in character-code order of their names, and each assigned value is one more than
	 * the assigned value on the line before it. For example, secure_keyboard_icon is 2131298078
	 * and secure_keyboard_option is 2131298079. A new name has to go where that order places it,
	 * or the names and the numbers stop moving in step.
	 */
	public static final int section_separator;
	/**
	 * Each field that has an initializer is a compile-time constant, so Java copies the number
	 * straight into every class that reads it. Changing a value here only takes effect in other
	 * classes after they are recompiled.
	 */
	public static final int secure_keyboard_icon = 2131298078;
	public static final int secure_keyboard_option = 2131298079;
	public static final int secure_keyboard_switch = 2131298080;
	public static final int secure_keyboard_title = 2131298081;
	public static final int secure_sync_option = 2131298082;
	public static final int security = 2131298083;
	public static final int security_icon = 2131298084;
	public static final int security_question_container;
	public static final int security_question_icon = 2131298086;
	public static final int security_question_title = 2131298087;
	public static final int security_title = 2131298088;
	public static final int select_account_card_item_bank_logo;
	public static final int select_account_card_item_capabilities;
	public static final int select_account_card_item_card_view;
	public static final int select_account_card_item_checkbox;
	public static final int select_account_card_item_dashed_line = 2131298093;
	public static final int select_account_card_item_frame_layout = 2131298094;
	public static final int select_account_card_item_iban;
	public static final int select_account_card_item_name;
	public static final int select_account_card_item_name_layout_holder = 2131298097;
	public static final int select_account_card_item_relative_layout_wrapper = 2131298098;
	public static final int select_account_info_description;
	public static final int select_account_info_layout = 2131298100;
	public static final int select_account_info_title;
	public static final int select_accounts_view;
	public static final int select_accounts_view_bottom_buttons_layout = 2131298103;
	public static final int select_accounts_view_list;
	public static final int select_accounts_view_selection_button;
	public static final int select_amount_info_title = 2131298106;
	public static final int select_budget_icon_view = 2131298107;
	public static final int select_dialog_listview = 2131298108;
	public static final int select_partner_info_title;
	public static final int select_transaction;
	public static final int selectable_account_item_linear_layout = 2131298111;
	public static final int selectable_fixed_costs_header_title = 2131298112;
	public static final int selectable_fixed_costs_layout = 2131298113;
	public static final int selectable_fixed_costs_list;
	public static final int selected = 2131298115;
	public static final int selected_checkmark;
	public static final int selected_indicator;
	public static final int selection_checkbox;
	/**
	 * The order compares character codes, not letters regardless of case. Upper-case 'P' (80)
	 * sorts before '_' (95), so sendProtocols at 2131298119 comes before send_code_again at
	 * 2131298120.
	 */
	public static final int sendProtocols = 2131298119;
	public static final int send_code_again = 2131298120;
	public static final int send_contract_cancellation_aboalarm_info_layout;
	public static final int send_contract_cancellation_aboalarm_warranty_description;
	public static final int send_contract_cancellation_aboalarm_warranty_layout;
	public static final int send_contract_cancellation_button;
	public static final int send_contract_cancellation_confirm_button_done;
	public static final int send_contract_cancellation_confirm_button_try_again;
	public static final int send_contract_cancellation_confirm_circle_container = 2131298127;
	public static final int send_contract_cancellation_confirm_description;
	public static final int send_contract_cancellation_confirm_icon;
	public static final int send_contract_cancellation_confirm_progress_bar;
	public static final int send_contract_cancellation_confirm_view;
	public static final int send_contract_cancellation_delivery_hint;
	public static final int send_contract_cancellation_delivery_legal;
	public static final int send_contract_cancellation_email_layout = 2131298134;
	public static final int send_contract_cancellation_email_title;
	public static final int send_contract_cancellation_email_value;
	public static final int send_contract_cancellation_free_of_charge_info_text;
	public static final int send_contract_cancellation_partner_content;
	public static final int send_contract_cancellation_powered_by_aboalarm_layout;
	public static final int send_contract_cancellation_price_preview_layout;
	public static final int send_contract_cancellation_ready_hint;
	public static final int send_contract_cancellation_relative_layout_wrapper = 2131298142;
	public static final int send_contract_cancellation_scrollView = 2131298143;
	public static final int send_contract_cancellation_separatorLayout = 2131298144;
	public static final int send_contract_cancellation_view;
	public static final int send_contract_cancellation_warranty_image = 2131298146;
	public static final int send_contract_cancellation_warranty_text;
	public static final int send_protocol = 2131298148;
	public static final int send_protocol_icon = 2131298149;
	public static final int send_protocol_title = 2131298150;
	public static final int send_protocols_app_bar = 2131298151;
	public static final int send_protocols_menu_reset = 2131298152;
	public static final int send_to_another_email = 2131298153;
	public static final int sender_bank_logo;
	public static final int sender_iban;
	public static final int sender_info_layout;
	public static final int separator;
	/**
	 * The same rule puts separatorLayout (2131298158) ahead of separator_amount and the other
	 * separator_ names. 'L' (76) sorts before '_' (95), even though a case-blind sort would place
	 * it further down.
	 */
	public static final int separatorLayout = 2131298158;
	public static final int separator_amount;
	public static final int separator_manual_tags = 2131298160;
	public static final int separator_progress_bar = 2131298161;
	public static final int separator_seconds = 2131298162;
	public static final int separator_timestamp;
	public static final int separator_top = 2131298164;
	public static final int settings_account_additional_information;
	public static final int settings_account_additional_information_title;
	public static final int settings_account_balance;
	public static final int settings_account_balance_caption;
	public static final int settings_account_card_number;
	public static final int settings_account_card_number_title;
	public static final int settings_account_card_number_value;
	public static final int settings_account_converted_balance;
	public static final int settings_account_converted_balance_caption;
	public static final int settings_account_converted_balance_icon_indicator = 2131298174;
	public static final int settings_account_note;
	public static final int settings_account_note_title;
	public static final int settings_account_note_value;
	public static final int settings_account_view_convert_foreign_currencies_description;
	public static final int settings_account_view_convert_foreign_currencies_layout;
	public static final int settings_account_view_convert_foreign_currencies_switch;
	public static final int settings_account_view_convert_foreign_currencies_title;
	public static final int settings_account_view_currency_layout;
	public static final int settings_account_view_currency_title = 2131298183;
	public static final int settings_account_view_currency_value;
	public static final int settings_account_view_disconnect_layout;
	public static final int settings_account_view_ignore_layout;
	public static final int settings_account_view_name_layout;
	public static final int settings_button;
	public static final int settings_login_view;
	public static final int settings_login_view_accounts_list_title;
	public static final int settings_veldadex_id_subscription_details_view;
	public static final int settings_veldadex_id_subscription_details_view_auto_description;
	public static final int settings_veldadex_id_subscription_details_view_cancel_subscription_button;
	public static final int settings_veldadex_id_subscription_details_view_cancel_subscription_warning = 2131298194;
	public static final int settings_veldadex_id_subscription_details_view_expires_title;
	public static final int settings_veldadex_id_subscription_details_view_expires_value;
	public static final int settings_veldadex_id_subscription_details_view_subscription_title;
	public static final int settings_veldadex_id_subscription_details_view_subscription_value;
	public static final int settings_veldadex_id_subscription_details_view_title;
	public static final int settings_scrollview = 2131298200;
	public static final int settings_user_detail_empty_state_button_continue;
	public static final int settings_user_detail_empty_state_description;
	public static final int settings_user_detail_empty_state_header_holder = 2131298203;
	public static final int settings_user_detail_empty_state_illustration;
	public static final int settings_user_detail_empty_state_row_holder = 2131298205;
	public static final int settings_user_detail_empty_state_title;
	public static final int settings_user_detail_empty_state_title_header;
	public static final int settings_user_detail_empty_state_title_row_1 = 2131298208;
	public static final int settings_user_detail_empty_state_title_row_1_holder = 2131298209;
	public static final int settings_user_detail_empty_state_title_row_2 = 2131298210;
	public static final int settings_user_detail_empty_state_title_row_2_holder = 2131298211;
	public static final int settings_user_detail_empty_state_title_row_3 = 2131298212;
	public static final int settings_user_detail_empty_state_title_row_3_holder = 2131298213;
	public static final int settings_user_details_holder;
	public static final int settings_user_details_veldadex_id_text;
	public static final int settings_user_details_picture;
	public static final int settings_user_details_picture_holder = 2131298217;
	public static final int settings_user_details_subscription_text;
	public static final int settings_user_details_text_holder = 2131298219;
	public static final int settings_view;
	public static final int settings_view_share_crashes_description = 2131298221;
	public static final int settings_view_share_crashes_icon = 2131298222;
	public static final int settings_view_share_crashes_relative_layout = 2131298223;
	public static final int settings_view_share_crashes_switch = 2131298224;
	public static final int settings_view_share_crashes_title = 2131298225;
	public static final int share_subscription_text;
	public static final int shares_view;
	public static final int shares_view_account_shares;
	public static final int shares_view_balance_container;
	public static final int shares_view_empty_view;
	public static final int shares_view_header_absolute_profit;
	public static final int shares_view_header_relative_profit;
	public static final int shares_view_list_view = 2131298233;
	public static final int shares_view_swipe;
	public static final int shares_view_total_balance;
	/**
	 * 'w' sorts after 'r', so showCustom, showHome and showTitle (2131298237 to 2131298239) follow
	 * shortcut (2131298236). They stay together because camel-case 'C', 'H' and 'T' all sort
	 * before '_' in show_more.
	 */
	public static final int shortcut = 2131298236;
	public static final int showCustom = 2131298237;
	public static final int showHome = 2131298238;
	public static final int showTitle = 2131298239;
	public static final int show_more;
	public static final int show_more_button;
	public static final int show_passwords = 2131298242;
	public static final int show_uncategorized_title;
	public static final int simple_picker_view;
	public static final int smallLabel = 2131298245;
	public static final int small_view_type_with_icon;
	public static final int small_view_type_without_icon;
	public static final int snackbar_action = 2131298248;
	public static final int snackbar_text = 2131298249;
	public static final int snap = 2131298250;
	public static final int snapMargins = 2131298251;
	public static final int spacer = 2131298252;
	public static final int spinner_filter_item = 2131298253;
	public static final int splash_screen_linear_layout = 2131298254;
	public static final int splash_screen_logo = 2131298255;
	public static final int splash_screen_view = 2131298256;
	public static final int split_action_bar = 2131298257;
	public static final int spread = 2131298258;
	public static final int spread_inside = 2131298259;
	public static final int src_atop = 2131298260;
	public static final int src_in = 2131298261;
	public static final int src_over = 2131298262;
	public static final int standard = 2131298263;
	public static final int standing_order_switch;
	public static final int start = 2131298265;
	public static final int start_on;
	public static final int start_on_edit = 2131298267;
	public static final int start_on_wrapper = 2131298268;
	public static final int status_bar_latest_event_content = 2131298269;
	public static final int status_circle_container = 2131298270;
	public static final int status_description;
	public static final int status_icon;
	public static final int status_text = 2131298273;
	public static final int status_title;
	public static final int strengthBar = 2131298275;
	public static final int stretch = 2131298276;
	public static final int sub_category_name;
	public static final int sub_category_title;
	public static final int sub_hint;
	public static final int sub_info;
	public static final int subcategory_list;
	public static final int submenuarrow = 2131298282;
	public static final int submit_area = 2131298283;
	public static final int subscribe_to_newsletter;
	public static final int subscription_details_layout;
	public static final int subscription_empty_state_layout;
	public static final int subscription_multidevice_info_text;
	public static final int subscription_product_upgrade;
	public static final int subscription_upgrade_layout;
	public static final int subscription_upgrade_title;
	public static final int subtitle = 2131298291;
	public static final int suggested_contract_card_alias_linear_layout = 2131298292;
	public static final int suggested_contract_card_alias_name = 2131298293;
	public static final int suggested_contract_card_alias_title = 2131298294;
	public static final int suggested_contract_card_amount_layout = 2131298295;
	public static final int suggested_contract_card_amount_linear_layout = 2131298296;
	public static final int suggested_contract_card_amount_title = 2131298297;
	public static final int suggested_contract_card_amount_value = 2131298298;
	public static final int suggested_contract_card_button_add = 2131298299;
	public static final int suggested_contract_card_button_ignore = 2131298300;
	public static final int suggested_contract_card_category_icon = 2131298301;
	public static final int suggested_contract_card_category_layout = 2131298302;
	public static final int suggested_contract_card_category_linear_layout = 2131298303;
	public static final int suggested_contract_card_category_title = 2131298304;
	public static final int suggested_contract_card_category_value = 2131298305;
	public static final int suggested_contract_card_details_layout = 2131298306;
	public static final int suggested_contract_card_name_layout = 2131298307;
	public static final int suggested_contract_card_recurrence_layout = 2131298308;
	public static final int suggested_contract_card_recurrence_linear_layout = 2131298309;
	public static final int suggested_contract_card_recurrence_title = 2131298310;
	public static final int suggested_contract_card_recurrence_value = 2131298311;
	public static final int suggested_contract_card_transaction_layout = 2131298312;
	public static final int suggested_contract_card_transaction_linear_layout = 2131298313;
	public static final int suggested_contract_card_transaction_name = 2131298314;
	public static final int suggested_contract_card_transaction_reason = 2131298315;
	public static final int suggested_contract_card_transaction_sum = 2131298316;
	public static final int suggested_contract_card_transaction_title = 2131298317;
	public static final int suggested_contract_card_view = 2131298318;
	public static final int suggested_contract_card_viewframe_layout = 2131298319;
	public static final int support_contact;
	public static final int support_group = 2131298321;
	public static final int support_help_links_message;
	public static final int support_help_links_title;
	public static final int support_help_links_view;
	public static final int swipe;
	public static final int switch_accept_terms_and_conditions;
	public static final int switch_accept_terms_and_conditions_layout = 2131298327;
	public static final int switch_accept_terms_and_conditions_text;
	public static final int switch_contract_pdf_button;
	public static final int switch_general_consent_layout = 2131298330;
	public static final int switch_general_consent_text;
	public static final int switch_state_hint;
	public static final int switch_subscribe_to_newsletter;
	public static final int switch_subscribe_to_newsletter_layout;
	public static final int switch_subscribe_to_newsletter_text;
	public static final int sync_description_of_the_first_step = 2131298336;
	public static final int sync_info_text;
	public static final int sync_logo = 2131298338;
	public static final int sync_switch = 2131298339;
	public static final int sync_title = 2131298340;
	public static final int system_rule_picker_view;
	public static final int tabMode = 2131298342;
	public static final int tabs = 2131298343;
	/**
	 * These tag_ values share one number range with the view ids around them. No value here is
	 * used twice, so a tag key and a view id in this class never compare equal.
	 */
	public static final int tag_accessibility_actions = 2131298344;
	public static final int tag_accessibility_clickable_spans = 2131298345;
	public static final int tag_accessibility_heading = 2131298346;
	public static final int tag_accessibility_pane_title = 2131298347;
	public static final int tag_container;
	public static final int tag_item_separator = 2131298349;
	public static final int tag_management_list;
	public static final int tag_management_option_icon = 2131298351;
	public static final int tag_management_option_title = 2131298352;
	public static final int tag_management_option_view = 2131298353;
	public static final int tag_management_view;
	public static final int tag_name;
	public static final int tag_on_apply_window_listener = 2131298356;
	public static final int tag_on_receive_content_listener = 2131298357;
	public static final int tag_on_receive_content_mime_types = 2131298358;
	public static final int tag_report_details_view;
	public static final int tag_report_details_view_max_tag_report_value = 2131298360;
	public static final int tag_reports_list = 2131298361;
	public static final int tag_screen_reader_focusable = 2131298362;
	public static final int tag_state_description = 2131298363;
	public static final int tag_transition_group = 2131298364;
	public static final int tag_unhandled_key_event_manager = 2131298365;
	public static final int tag_unhandled_key_listeners = 2131298366;
	public static final int tag_window_insets_animation_callback = 2131298367;
	public static final int tagged_count;
	public static final int tags_edit_text;
	public static final int tan_auth_image;
	public static final int tan_description;
	public static final int tan_field;
	public static final int tan_field_paste_button;
	public static final int tan_field_relative_layout_wrapper = 2131298374;
	public static final int tan_title;
	public static final int template_accountnumber;
	public static final int template_name;
	public static final int template_reason;
	public static final int template_value;
	public static final int terms_info = 2131298380;
	public static final int terms_info_title;
	public static final int terrain = 2131298382;
	public static final int test_product_group_item_detailed;
	public static final int test_product_group_item_simple;
	public static final int text;
	/**
	 * Digits sort before letters, so text2 (2131298386) comes before textSpacerNoButtons
	 * (2131298387).
	 */
	public static final int text2 = 2131298386;
	public static final int textSpacerNoButtons = 2131298387;
	public static final int textSpacerNoTitle = 2131298388;
	public static final int textStart = 2131298389;
	/**
	 * textWatcher (2131298390) sorts before text_empty_categories_list because 'W' (87) is lower
	 * than '_' (95). Renaming one of these between camel case and underscore changes its place in
	 * the order.
	 */
	public static final int textWatcher = 2131298390;
	public static final int text_empty_categories_list;
	public static final int text_holder;
	public static final int text_input_password_toggle = 2131298393;
	public static final int text_view;
	public static final int textinput_counter = 2131298395;
	public static final int textinput_error = 2131298396;
	public static final int textinput_helper_text = 2131298397;
	public static final int three = 2131298398;
	public static final int time = 2131298399;
	public static final int time_display = 2131298400;
	public static final int time_display_background = 2131298401;
	public static final int time_picker = 2131298402;
	public static final int time_picker_dialog = 2131298403;
	public static final int time_picker_header = 2131298404;
	public static final int timeline_home_item_balance;
	public static final int timeline_home_item_balance_converted_icon_indicator;
	public static final int timeline_home_item_balance_layout = 2131298407;
	public static final int timeline_home_item_count;
	public static final int timeline_home_item_icon;
	public static final int timeline_home_item_layout;
	public static final int timeline_home_item_title;
	public static final int timestamp;
	public static final int title;
	public static final int titleDividerNoCustom = 2131298414;
	public static final int title_edit_text;
	public static final int title_template = 2131298416;
	public static final int toolbar;
	public static final int top = 2131298418;
	public static final int topPanel = 2131298419;
	public static final int top_category_holder;
	public static final int top_category_icon;
	public static final int top_category_info;
	public static final int top_center = 2131298423;
	public static final int top_info_bar = 2131298424;
	public static final int top_overlay = 2131298425;
	public static final int top_right;
	public static final int top_right_header;
	public static final int top_right_holder;
	public static final int top_right_value;
	public static final int top_separator = 2131298430;
	public static final int touch_outside = 2131298431;
	public static final int transaction_details_contract_button_no;
	public static final int transaction_details_contract_button_yes;
	public static final int transaction_details_contract_buttons_layout = 2131298434;
	public static final int transaction_details_contract_indicator = 2131298435;
	public static final int transaction_details_contract_info_details_layout = 2131298436;
	public static final int transaction_details_contract_info_details_title_layout = 2131298437;
	public static final int transaction_details_contract_info_icon;
	public static final int transaction_details_contract_info_indicator = 2131298439;
	public static final int transaction_details_contract_info_layout;
	public static final int transaction_details_contract_info_name;
	public static final int transaction_details_contract_info_recurrence;
	public static final int transaction_details_contract_info_separator_bottom = 2131298443;
	public static final int transaction_details_contract_info_separator_up = 2131298444;
	public static final int transaction_details_contract_info_title_text;
	public static final int transaction_details_found_contract_text;
	public static final int transaction_details_indicator_layout = 2131298447;
	public static final int transaction_details_suggest_contract_layout;
	public static final int transaction_details_suggest_contract_text;
	public static final int transaction_details_view;
	public static final int transaction_display_settings_view;
	public static final int transaction_field_data_holder = 2131298452;
	public static final int transaction_field_holder;
	public static final int transaction_fields;
	public static final int transaction_info;
	public static final int transaction_info_amount;
	public static final int transaction_info_payee;
	public static final int transaction_info_timestamp;
	public static final int transaction_list_item_contract_indicator;
	public static final int transaction_list_item_layout;
	public static final int transaction_list_item_suggest_contract_button_no;
	public static final int transaction_list_item_suggest_contract_button_yes;
	public static final int transaction_list_item_suggest_contract_buttons_layout = 2131298463;
	public static final int transaction_list_item_suggest_contract_layout;
	public static final int transaction_list_item_suggest_contract_text;
	public static final int transaction_list_view;
	public static final int transaction_recycler_view;
	public static final int transaction_transfer_reason;
	public static final int transfer_reason;
	public static final int transfer_reason_counter;
	public static final int transition_current_scene = 2131298471;
	public static final int transition_layout_save = 2131298472;
	public static final int transition_position = 2131298473;
	public static final int transition_scene_layoutid_cache = 2131298474;
	public static final int transition_transform = 2131298475;
	public static final int translucent_web_view_loading_progress_bar;
	public static final int trends_report_details_view;
	public static final int triangle = 2131298478;
	public static final int two = 2131298479;
	public static final int uncategorize_element;
	public static final int uncategorized_category_icon;
	public static final int uncategorized_category_title;
	public static final int uncategorized_checkmark;
	public static final int uncategorized_info;
	public static final int uncategorized_layout;
	public static final int uncategorized_selected_indicator;
	public static final int uncategorized_title;
	public static final int uncategorized_transactions_layout;
	public static final int unchecked = 2131298489;
	public static final int underline = 2131298490;
	public static final int uniform = 2131298491;
	public static final int unlabeled = 2131298492;
	public static final int unread_badge;
	public static final int unread_mark;
	public static final int unread_mark_single_account;
	public static final int unsecure_window = 2131298496;
	public static final int unsecure_window_logo = 2131298497;
	public static final int unsecure_window_switch = 2131298498;
	public static final int unsecure_window_title = 2131298499;
	public static final int up = 2131298500;
	public static final int update_configuration;
	public static final int useLogo = 2131298502;
	public static final int use_existing_button;
	public static final int user_image_button;
	public static final int user_interaction_challenge_confirmation_view = 2131298505;
	public static final int user_interaction_challenge_view = 2131298506;
	public static final int user_interaction_non_challenge_view = 2131298507;
	public static final int value;
	public static final int value_text;
	public static final int version_info = 2131298510;
	public static final int version_info_text = 2131298511;
	public static final int version_info_title = 2131298512;
	public static final int veteran_icon;
	public static final int veteran_user_badge;
	public static final int view_offset_helper = 2131298515;
	public static final int view_tree_lifecycle_owner = 2131298516;
	public static final int visible = 2131298517;
	public static final int wallet_user_info_first_and_last_name = 2131298518;
	public static final int wallet_user_info_picture = 2131298519;
	public static final int wallet_user_info_view_holder = 2131298520;
	public static final int web_view;
	public static final int wide = 2131298522;
	public static final int withText = 2131298523;
	public static final int wrap = 2131298524;
	public static final int wrap_content = 2131298525;
	/**
	 * The values climb toward the int limit but stay well below it. 2147483647 minus 2131298526
	 * leaves 16184121 before a value would overflow to a negative int.
	 */
	public static final int year = 2131298526;
	/**
	 * yes is the last field and holds the highest assigned value, 2131298527. A name that sorts
	 * after it goes below this line.
	 */
	public static final int yes = 2131298527;
}
