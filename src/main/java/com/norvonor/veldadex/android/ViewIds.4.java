package com.norvonor.veldadex.android;

/**
 * View resource IDs, from the lock screen menu buttons through the search widgets.
 */
public final class ViewIds {
    /**
     * Each value follows the Android resource ID layout. The high byte 0x7f and the next byte 0x09
     * are the same for every entry here, and the low 16 bits are the entry index. This first one
     * is 0x7f090549, which is 2131297609 in decimal, the form logs and debuggers print. Because
     * the fields are public static final int, javac copies each value into every class that reads
     * it. A changed number only takes effect once all of those classes are recompiled.
     */
    public static final int lock_screen_menu_button_delete_ground_control = 0x7f090549;
    public static final int lock_screen_menu_button_install_backup = 0x7f09054a;
    public static final int lock_screen_menu_button_reset_all_existing_data = 0x7f09054b;
    public static final int lock_screen_menu_button_reset_crashlog_sending = 0x7f09054c;
    /**
     * The reset-crashlog button (0x54c) and its _text entry (0x54d) are separate views. Updating
     * the label goes through the _text ID, not the button's.
     */
    public static final int lock_screen_menu_button_reset_crashlog_sending_text = 0x7f09054d;
    public static final int lock_screen_menu_button_send_all_documents = 0x7f09054e;
    public static final int lock_screen_menu_button_send_banking_kernel = 0x7f09054f;
    /**
     * lock_screen_view (0x550) follows the seven lock_screen_menu_button entries (0x549 to 0x54f)
     * only because of alphabetical order. Being numerically close says nothing about where a view
     * sits in a layout.
     */
    public static final int lock_screen_view = 0x7f090550;
    public static final int lock_screen_view_menu_icon = 0x7f090551;
    public static final int login_fields_container = 0x7f090552;
    public static final int login_id = 0x7f090553;
    public static final int login_id_view = 0x7f090554;
    public static final int login_name = 0x7f090555;
    public static final int logo = 0x7f090556;
    public static final int logo_favorite_holder = 0x7f090557;
    public static final int logo_image = 0x7f090558;
    public static final int logo_image_veldadex_loves_aboalarm = 0x7f090559;
    public static final int logout_button = 0x7f09055a;
    public static final int lost_card = 0x7f09055b;
    public static final int lost_card_account_frame_layout = 0x7f09055c;
    public static final int lost_card_description = 0x7f09055d;
    public static final int lost_card_icon = 0x7f09055e;
    public static final int lost_card_title = 0x7f09055f;
    public static final int lost_card_view = 0x7f090560;
    public static final int main_category_title = 0x7f090561;
    /**
     * Every value in this file is positive and nonzero, because the 0x7f high byte stays below the
     * sign bit. None of them can be mistaken for 0 or for View.NO_ID, which is -1.
     */
    public static final int main_content = 0x7f090562;
    public static final int main_hint = 0x7f090563;
    public static final int main_info = 0x7f090564;
    public static final int main_title = 0x7f090565;
    public static final int manage_backups = 0x7f090566;
    public static final int manage_groups_title = 0x7f090567;
    public static final int manage_groups_view = 0x7f090568;
    public static final int manage_groups_view_list_of_groups = 0x7f090569;
    public static final int manage_groups_view_no_available_groups_view = 0x7f09056a;
    public static final int manual_tag_item_bubble_layout = 0x7f09056b;
    public static final int manual_tag_item_layout = 0x7f09056c;
    public static final int masked = 0x7f09056d;
    public static final int master_password_icon = 0x7f09056e;
    public static final int master_password_title = 0x7f09056f;
    public static final int max_graph_value = 0x7f090570;
    public static final int media_actions = 0x7f090571;
    public static final int menu_category_details_screen_edit_mode = 0x7f090572;
    public static final int menu_delete_category = 0x7f090573;
    public static final int menu_remove_document_link_item = 0x7f090574;
    public static final int menu_save_category_details = 0x7f090575;
    public static final int message = 0x7f090576;
    public static final int message_and_link = 0x7f090577;
    public static final int metadata_field_caption = 0x7f090578;
    public static final int metadata_field_value = 0x7f090579;
    public static final int metadata_transaction_field_layout = 0x7f09057a;
    public static final int middle = 0x7f09057b;
    public static final int mini = 0x7f09057c;
    public static final int minutes = 0x7f09057d;
    public static final int minutes_space = 0x7f09057e;
    public static final int month_balance = 0x7f09057f;
    public static final int month_text_view = 0x7f090580;
    public static final int most_used_list = 0x7f090581;
    public static final int most_used_title = 0x7f090582;
    public static final int move_category_button = 0x7f090583;
    public static final int move_category_layout = 0x7f090584;
    public static final int move_category_text = 0x7f090585;
    public static final int mtrl_child_content_container = 0x7f090586;
    public static final int mtrl_internal_children_alpha_tag = 0x7f090587;
    public static final int multiply = 0x7f090588;
    public static final int name = 0x7f090589;
    public static final int name_edit_text = 0x7f09058a;
    public static final int name_text = 0x7f09058b;
    public static final int navigation_header_container = 0x7f09058c;
    public static final int negative_progress_bar = 0x7f09058d;
    public static final int nested_scroll = 0x7f09058e;
    public static final int never = 0x7f09058f;
    public static final int new_onboarding_view_holder = 0x7f090590;
    public static final int new_password = 0x7f090591;
    public static final int new_password_input_group = 0x7f090592;
    public static final int new_password_status_text = 0x7f090593;
    public static final int news_message = 0x7f090594;
    public static final int news_section = 0x7f090595;
    public static final int news_title = 0x7f090596;
    public static final int next = 0x7f090597;
    public static final int next_button = 0x7f090598;
    public static final int next_period = 0x7f090599;
    public static final int no = 0x7f09059a;
    public static final int no_results_for_search_text = 0x7f09059b;
    public static final int no_results_for_transactions_search_text = 0x7f09059c;
    public static final int no_results_layout = 0x7f09059d;
    public static final int none = 0x7f09059e;
    public static final int normal = 0x7f09059f;
    public static final int normal_icon = 0x7f0905a0;
    public static final int note = 0x7f0905a1;
    public static final int notes_description_text = 0x7f0905a2;
    public static final int nothing_found = 0x7f0905a3;
    public static final int notification_background = 0x7f0905a4;
    public static final int notification_checkbox = 0x7f0905a5;
    public static final int notification_checkbox_title = 0x7f0905a6;
    public static final int notification_main_column = 0x7f0905a7;
    public static final int notification_main_column_container = 0x7f0905a8;
    public static final int notify_option = 0x7f0905a9;
    public static final int notify_title = 0x7f0905aa;
    public static final int notify_toggle = 0x7f0905ab;
    public static final int number = 0x7f0905ac;
    public static final int number_of_subcategories = 0x7f0905ad;
    public static final int number_of_transactions = 0x7f0905ae;
    public static final int oauth_view = 0x7f0905af;
    public static final int off = 0x7f0905b0;
    public static final int ok = 0x7f0905b1;
    public static final int on = 0x7f0905b2;
    /**
     * Names that start with "on" followed by an uppercase letter sort before on_edit because
     * uppercase letters (0x41 to 0x5a) come before the underscore (0x5f) in ASCII. Entries in this
     * file follow that byte order, not case-insensitive order.
     */
    public static final int onAttachStateChangeListener = 0x7f0905b3;
    public static final int onDateChanged = 0x7f0905b4;
    public static final int onTouch = 0x7f0905b5;
    public static final int on_edit = 0x7f0905b6;
    public static final int on_wrapper = 0x7f0905b7;
    public static final int onboarding_view = 0x7f0905b8;
    public static final int onboarding_view_button_already_using_veldadex = 0x7f0905b9;
    public static final int onboarding_view_button_new_user = 0x7f0905ba;
    public static final int onboarding_view_pager = 0x7f0905bb;
    public static final int onboarding_view_pager_indicator_layout = 0x7f0905bc;
    public static final int onboarding_viewpager_item_description = 0x7f0905bd;
    public static final int onboarding_viewpager_item_image = 0x7f0905be;
    public static final int onboarding_viewpager_item_scrollview = 0x7f0905bf;
    public static final int onboarding_viewpager_item_title = 0x7f0905c0;
    public static final int one = 0x7f0905c1;
    public static final int open_closed_chevron_icon = 0x7f0905c2;
    public static final int open_fab_menu = 0x7f0905c3;
    public static final int open_file = 0x7f0905c4;
    public static final int osm_copyright_text = 0x7f0905c5;
    public static final int veldadex_id_view = 0x7f0905c6;
    public static final int veldadex_status_delete_info_text = 0x7f0905c7;
    public static final int outgoing_balance = 0x7f0905c8;
    public static final int outgoing_caption = 0x7f0905c9;
    public static final int outline = 0x7f0905ca;
    public static final int oval = 0x7f0905cb;
    public static final int overlay = 0x7f0905cc;
    public static final int overlay_view = 0x7f0905cd;
    public static final int packed = 0x7f0905ce;
    public static final int pager = 0x7f0905cf;
    public static final int parallax = 0x7f0905d0;
    public static final int parent = 0x7f0905d1;
    public static final int parentPanel = 0x7f0905d2;
    public static final int parent_container = 0x7f0905d3;
    public static final int parent_linear_layout = 0x7f0905d4;
    public static final int parent_matrix = 0x7f0905d5;
    public static final int partners_display_settings_activity_view = 0x7f0905d6;
    /**
     * The name passwordField (0x7f0905d7) and the next name, which differs only by an underscore
     * before a lowercase f (0x7f0905d8), are two different IDs. A view tagged with one is not
     * found by looking up the other.
     */
    public static final int passwordField = 0x7f0905d7;
    public static final int password_field = 0x7f0905d8;
    public static final int passwords_match = 0x7f0905d9;
    public static final int path_string = 0x7f0905da;
    public static final int payee = 0x7f0905db;
    public static final int payment_account_background_view = 0x7f0905dc;
    public static final int payment_account_frame_layout = 0x7f0905dd;
    public static final int payment_auth_add_template = 0x7f0905de;
    public static final int payment_auth_done = 0x7f0905df;
    public static final int payment_auth_review = 0x7f0905e0;
    public static final int payment_auth_success_view = 0x7f0905e1;
    public static final int payment_auth_tan_view = 0x7f0905e2;
    public static final int payment_authorize_payment = 0x7f0905e3;
    public static final int payment_bic = 0x7f0905e4;
    public static final int payment_challenge_confirmation_view = 0x7f0905e5;
    public static final int payment_creditoridentifier = 0x7f0905e6;
    public static final int payment_creditoridentifier_icon = 0x7f0905e7;
    public static final int payment_creditoridentifier_layout = 0x7f0905e8;
    public static final int payment_direct_debit_date = 0x7f0905e9;
    public static final int payment_direct_debit_date_icon = 0x7f0905ea;
    public static final int payment_direct_debit_date_layout = 0x7f0905eb;
    public static final int payment_direct_debit_sequence = 0x7f0905ec;
    public static final int payment_direct_debit_sequence_icon = 0x7f0905ed;
    public static final int payment_direct_debit_sequence_layout = 0x7f0905ee;
    public static final int payment_direct_debit_type = 0x7f0905ef;
    public static final int payment_direct_debit_type_icon = 0x7f0905f0;
    public static final int payment_direct_debit_type_layout = 0x7f0905f1;
    public static final int payment_direct_debit_view = 0x7f0905f2;
    public static final int payment_iban = 0x7f0905f3;
    public static final int payment_mandatedate = 0x7f0905f4;
    public static final int payment_mandaterefernce = 0x7f0905f5;
    public static final int payment_receiver_frame_layout = 0x7f0905f6;
    public static final int payment_receiver_name = 0x7f0905f7;
    public static final int payment_review_amount = 0x7f0905f8;
    /**
     * The authorize (0x5f9) and delete (0x5fd) review buttons are distinct IDs. A click handler
     * that branches on the view ID has to compare against the right constant for each.
     */
    public static final int payment_review_authorize_payment_button = 0x7f0905f9;
    /**
     * payment_review_card_details (0x5fa) and its _two counterpart (0x5fb) are adjacent but
     * distinct. Code that fills both needs both IDs.
     */
    public static final int payment_review_card_details = 0x7f0905fa;
    public static final int payment_review_card_details_two = 0x7f0905fb;
    public static final int payment_review_card_security = 0x7f0905fc;
    public static final int payment_review_delete_payment_button = 0x7f0905fd;
    public static final int payment_review_device_choose_title = 0x7f0905fe;
    public static final int payment_review_device_layout = 0x7f0905ff;
    /**
     * The index carries straight over from 0x5ff to 0x600 here. There is no reserved block at a
     * hex boundary, so the numbers hold no grouping by feature.
     */
    public static final int payment_review_device_title = 0x7f090600;
    public static final int payment_review_not_supported_text = 0x7f090601;
    public static final int payment_review_payment_view = 0x7f090602;
    public static final int payment_review_security_devices_radio_group = 0x7f090603;
    public static final int payment_review_security_method_choose_title = 0x7f090604;
    public static final int payment_review_security_method_layout = 0x7f090605;
    public static final int payment_review_security_method_title = 0x7f090606;
    public static final int payment_review_security_methods_radio_group = 0x7f090607;
    public static final int payment_review_template_button = 0x7f090608;
    /**
     * Because these are compile-time constants, they can be used directly as case labels in a
     * switch on a view ID.
     */
    public static final int payment_select_account_view = 0x7f090609;
    public static final int payment_select_amount_view = 0x7f09060a;
    public static final int payment_select_mandatedate_icon_bic = 0x7f09060b;
    public static final int payment_select_mandaterefernce_icon_bic = 0x7f09060c;
    public static final int payment_select_receiver_bic_layout = 0x7f09060d;
    public static final int payment_select_receiver_iban_bic_layout = 0x7f09060e;
    public static final int payment_select_receiver_iban_layout = 0x7f09060f;
    public static final int payment_select_receiver_icon_bic = 0x7f090610;
    public static final int payment_select_receiver_icon_iban = 0x7f090611;
    public static final int payment_select_receiver_icon_qr_scan = 0x7f090612;
    public static final int payment_select_receiver_icon_receiver = 0x7f090613;
    public static final int payment_select_receiver_icon_template = 0x7f090614;
    public static final int payment_select_receiver_mandatedate_layout = 0x7f090615;
    public static final int payment_select_receiver_mandaterefernce_layout = 0x7f090616;
    public static final int payment_select_receiver_name_layout = 0x7f090617;
    public static final int payment_select_receiver_qr_scan = 0x7f090618;
    public static final int payment_select_receiver_scan_qr_code_layout = 0x7f090619;
    public static final int payment_select_receiver_select_template_layout = 0x7f09061a;
    public static final int payment_select_receiver_template = 0x7f09061b;
    public static final int payment_select_receiver_view = 0x7f09061c;
    public static final int payment_template_picker_view = 0x7f09061d;
    public static final int paywall_group_details_screen_main_content = 0x7f09061e;
    public static final int paywall_group_details_view = 0x7f09061f;
    /**
     * The paywall group-details IDs run from 0x61e to 0x628 in name order. The buy and restore
     * buttons get separate values (0x620 and 0x625) even though their names share a prefix.
     */
    public static final int paywall_group_details_view_buy_button = 0x7f090620;
    public static final int paywall_group_details_view_linear_layout = 0x7f090621;
    public static final int paywall_group_details_view_nested_scroll_layout = 0x7f090622;
    public static final int paywall_group_details_view_product_group_card = 0x7f090623;
    public static final int paywall_group_details_view_products_list = 0x7f090624;
    public static final int paywall_group_details_view_restore_button = 0x7f090625;
    public static final int paywall_group_details_view_small_print_list = 0x7f090626;
    public static final int paywall_group_details_view_small_print_list_title = 0x7f090627;
    public static final int paywall_group_details_view_terms_and_privacy_text = 0x7f090628;
    public static final int paywall_overview_view = 0x7f090629;
    public static final int paywall_overview_view_available_groups_list = 0x7f09062a;
    public static final int paywall_overview_view_fairness_hint = 0x7f09062b;
    public static final int paywall_overview_view_feature_list_title = 0x7f09062c;
    public static final int paywall_overview_view_features_list = 0x7f09062d;
    public static final int paywall_overview_view_linear_layout = 0x7f09062e;
    public static final int paywall_overview_view_nested_scroll_layout = 0x7f09062f;
    public static final int paywall_product_item_hint = 0x7f090630;
    public static final int paywall_product_item_hint_and_promo_tag_layout = 0x7f090631;
    public static final int paywall_product_item_information_wrapper_layout = 0x7f090632;
    public static final int paywall_product_item_layout = 0x7f090633;
    public static final int paywall_product_item_name = 0x7f090634;
    public static final int paywall_product_item_price_layout = 0x7f090635;
    public static final int paywall_product_item_price_sufix_text = 0x7f090636;
    public static final int paywall_product_item_price_value_text = 0x7f090637;
    public static final int paywall_product_item_promo_tag = 0x7f090638;
    public static final int paywall_product_item_radio_button = 0x7f090639;
    public static final int paywall_restore_text = 0x7f09063a;
    public static final int paywall_success_view = 0x7f09063b;
    public static final int paywall_success_view_button = 0x7f09063c;
    public static final int paywall_success_view_image = 0x7f09063d;
    public static final int paywall_success_view_text = 0x7f09063e;
    public static final int paywall_success_view_title = 0x7f09063f;
    public static final int paywall_teaser_continue_button = 0x7f090640;
    public static final int paywall_teaser_database_information = 0x7f090641;
    public static final int paywall_teaser_illustration = 0x7f090642;
    public static final int paywall_teaser_text = 0x7f090643;
    public static final int paywall_teaser_title = 0x7f090644;
    public static final int paywall_teaser_view = 0x7f090645;
    public static final int pdf_export_caption = 0x7f090646;
    public static final int pdf_export_header = 0x7f090647;
    public static final int pdf_export_info = 0x7f090648;
    public static final int pdf_export_layout = 0x7f090649;
    public static final int pdf_export_switch = 0x7f09064a;
    public static final int pdf_view = 0x7f09064b;
    public static final int pdf_viewer_view = 0x7f09064c;
    public static final int percent = 0x7f09064d;
    public static final int period_description = 0x7f09064e;
    public static final int period_incoming = 0x7f09064f;
    public static final int period_layout = 0x7f090650;
    public static final int period_name = 0x7f090651;
    public static final int period_outgoing = 0x7f090652;
    public static final int period_selection_component = 0x7f090653;
    public static final int period_text = 0x7f090654;
    public static final int period_text_holder = 0x7f090655;
    public static final int phone_number = 0x7f090656;
    public static final int phone_number_layout = 0x7f090657;
    public static final int pin = 0x7f090658;
    public static final int pin_help_lock_icon = 0x7f090659;
    public static final int pin_help_text_and_link_linear_layout = 0x7f09065a;
    public static final int pin_input_holder = 0x7f09065b;
    public static final int pm_label = 0x7f09065c;
    public static final int positive_progress_bar = 0x7f09065d;
    public static final int preview_cell_amount = 0x7f09065e;
    /**
     * The preview-cell IDs are in alphabetical order rather than screen position. bottom_left is
     * 0x65f, then bottom_right, receiver, top_left and top_right up to 0x663, and receiver and
     * amount are mixed in with the corners.
     */
    public static final int preview_cell_bottom_left = 0x7f09065f;
    public static final int preview_cell_bottom_right = 0x7f090660;
    public static final int preview_cell_receiver = 0x7f090661;
    public static final int preview_cell_top_left = 0x7f090662;
    public static final int preview_cell_top_right = 0x7f090663;
    public static final int previous_period = 0x7f090664;
    public static final int privacy_info = 0x7f090665;
    public static final int privacy_info_title = 0x7f090666;
    public static final int product_group_item_arrow = 0x7f090667;
    public static final int product_group_item_group_subtitle = 0x7f090668;
    public static final int product_group_item_group_title = 0x7f090669;
    public static final int product_group_item_icon = 0x7f09066a;
    public static final int product_group_item_information_wrapper_layout = 0x7f09066b;
    public static final int product_group_item_layout = 0x7f09066c;
    public static final int product_group_item_price = 0x7f09066d;
    public static final int product_group_item_recommended_tag = 0x7f09066e;
    public static final int product_group_item_text = 0x7f09066f;
    public static final int product_group_item_title_and_recommended_linear_layout = 0x7f090670;
    public static final int product_group_item_title_and_recommended_wrapper_layout = 0x7f090671;
    public static final int product_name = 0x7f090672;
    public static final int product_name_title = 0x7f090673;
    public static final int profile_details_container = 0x7f090674;
    public static final int profile_empty_state_layout = 0x7f090675;
    public static final int profile_first_name_container = 0x7f090676;
    public static final int profile_photo_container = 0x7f090677;
    public static final int profit = 0x7f090678;
    public static final int profit_values_layout = 0x7f090679;
    public static final int progress = 0x7f09067a;
    /**
     * progressBar (0x67b) and progress_bar (0x67c) are separate IDs, and so are progress,
     * progress_circular and progress_horizontal. They cannot stand in for one another in a lookup.
     */
    public static final int progressBar = 0x7f09067b;
    public static final int progress_bar = 0x7f09067c;
    public static final int progress_bar_layout = 0x7f09067d;
    public static final int progress_circular = 0x7f09067e;
    public static final int progress_holder = 0x7f09067f;
    public static final int progress_horizontal = 0x7f090680;
    public static final int promoted_banks = 0x7f090681;
    public static final int promoted_banks_description = 0x7f090682;
    public static final int promoted_banks_title = 0x7f090683;
    public static final int promoted_banks_view = 0x7f090684;
    public static final int protect_link = 0x7f090685;
    public static final int protect_link_image = 0x7f090686;
    public static final int protocols = 0x7f090687;
    public static final int protocols_content = 0x7f090688;
    public static final int protocols_logo = 0x7f090689;
    public static final int protocols_scrollview_content = 0x7f09068a;
    public static final int protocols_switch = 0x7f09068b;
    public static final int protocols_title = 0x7f09068c;
    public static final int qr_code_image = 0x7f09068d;
    public static final int qr_code_scanner_view = 0x7f09068e;
    public static final int radio = 0x7f09068f;
    /**
     * radio (0x68f) and radioButton (0x690) are different values. A name that is a prefix of
     * another sorts first, so radio comes just before radioButton.
     */
    public static final int radioButton = 0x7f090690;
    public static final int rangebar = 0x7f090691;
    public static final int rate_veldadex_button = 0x7f090692;
    public static final int ratingBar = 0x7f090693;
    public static final int receiver_iban = 0x7f090694;
    public static final int receiver_logo = 0x7f090695;
    public static final int receiver_name = 0x7f090696;
    public static final int rectangle = 0x7f090697;
    public static final int rectangleHorizontalOnly = 0x7f090698;
    public static final int rectangleVerticalOnly = 0x7f090699;
    public static final int refresh_progress = 0x7f09069a;
    public static final int relativeLayout = 0x7f09069b;
    public static final int relative_layout_for_group_name_and_unread_count = 0x7f09069c;
    public static final int relative_profit = 0x7f09069d;
    public static final int renewal_date = 0x7f09069e;
    public static final int repeat_password = 0x7f09069f;
    public static final int repeat_password_input_group = 0x7f0906a0;
    public static final int reports_dashboard_budgets_card_arrow = 0x7f0906a1;
    public static final int reports_dashboard_budgets_card_budget_list = 0x7f0906a2;
    public static final int reports_dashboard_budgets_card_container = 0x7f0906a3;
    public static final int reports_dashboard_budgets_card_content_layout = 0x7f0906a4;
    public static final int reports_dashboard_budgets_card_label = 0x7f0906a5;
    public static final int reports_dashboard_budgets_card_no_data_description = 0x7f0906a6;
    public static final int reports_dashboard_budgets_card_no_data_layout = 0x7f0906a7;
    public static final int reports_dashboard_budgets_card_see_all_arrow = 0x7f0906a8;
    public static final int reports_dashboard_budgets_card_see_all_layout = 0x7f0906a9;
    public static final int reports_dashboard_budgets_card_see_all_text = 0x7f0906aa;
    public static final int reports_dashboard_budgets_card_view = 0x7f0906ab;
    public static final int reports_dashboard_card_balance_description = 0x7f0906ac;
    public static final int reports_dashboard_card_balance_value = 0x7f0906ad;
    public static final int reports_dashboard_card_categories_label = 0x7f0906ae;
    public static final int reports_dashboard_card_chart = 0x7f0906af;
    public static final int reports_dashboard_card_content_layout = 0x7f0906b0;
    public static final int reports_dashboard_card_data_layout = 0x7f0906b1;
    public static final int reports_dashboard_card_frame_balance_description = 0x7f0906b2;
    public static final int reports_dashboard_card_frame_balance_value = 0x7f0906b3;
    public static final int reports_dashboard_card_no_data_title = 0x7f0906b4;
    public static final int reports_dashboard_card_type_arrow = 0x7f0906b5;
    public static final int reports_dashboard_card_type_label = 0x7f0906b6;
    public static final int reports_dashboard_card_view = 0x7f0906b7;
    public static final int reports_dashboard_cards_container_layout = 0x7f0906b8;
    public static final int reports_dashboard_empty_state_description = 0x7f0906b9;
    public static final int reports_dashboard_empty_state_illustration = 0x7f0906ba;
    public static final int reports_dashboard_empty_state_overlay_layout = 0x7f0906bb;
    public static final int reports_dashboard_incoming_card_container = 0x7f0906bc;
    public static final int reports_dashboard_outgoing_card_container = 0x7f0906bd;
    public static final int reports_dashboard_tag_card_container = 0x7f0906be;
    public static final int reports_dashboard_tags_card_arrow = 0x7f0906bf;
    /**
     * The tag-card lines sort alphabetically, so "three" (0x7f0906c1) sits between "one"
     * (0x7f0906c0) and "two" (0x7f0906c2). The numbers do not run one, two, three, so no slot can
     * be worked out by adding an offset to the "one" ID.
     */
    public static final int reports_dashboard_tags_card_balance_line_one = 0x7f0906c0;
    public static final int reports_dashboard_tags_card_balance_line_three = 0x7f0906c1;
    public static final int reports_dashboard_tags_card_balance_line_two = 0x7f0906c2;
    /**
     * The same alphabetical order applies to these value IDs: one is 0x6c3, three is 0x6c4 and two
     * is 0x6c5. Each slot has to be looked up by its own name.
     */
    public static final int reports_dashboard_tags_card_balance_value_one = 0x7f0906c3;
    public static final int reports_dashboard_tags_card_balance_value_three = 0x7f0906c4;
    public static final int reports_dashboard_tags_card_balance_value_two = 0x7f0906c5;
    public static final int reports_dashboard_tags_card_content_layout = 0x7f0906c6;
    public static final int reports_dashboard_tags_card_data_layout = 0x7f0906c7;
    /**
     * The frame IDs follow the same one, three, two order: 0x6c8, 0x6c9 and 0x6ca.
     */
    public static final int reports_dashboard_tags_card_frame_balance_value_one = 0x7f0906c8;
    public static final int reports_dashboard_tags_card_frame_balance_value_three = 0x7f0906c9;
    public static final int reports_dashboard_tags_card_frame_balance_value_two = 0x7f0906ca;
    public static final int reports_dashboard_tags_card_label = 0x7f0906cb;
    public static final int reports_dashboard_tags_card_no_data_description = 0x7f0906cc;
    public static final int reports_dashboard_tags_card_no_data_layout = 0x7f0906cd;
    /**
     * Tag and tag-layout IDs alternate, with one, one_layout, three, three_layout, two, two_layout
     * running from 0x6ce to 0x6d3. Each view has its own ID, so the tag view and its layout never
     * share a value.
     */
    public static final int reports_dashboard_tags_card_tag_one = 0x7f0906ce;
    public static final int reports_dashboard_tags_card_tag_one_layout = 0x7f0906cf;
    public static final int reports_dashboard_tags_card_tag_three = 0x7f0906d0;
    public static final int reports_dashboard_tags_card_tag_three_layout = 0x7f0906d1;
    public static final int reports_dashboard_tags_card_tag_two = 0x7f0906d2;
    public static final int reports_dashboard_tags_card_tag_two_layout = 0x7f0906d3;
    public static final int reports_dashboard_tags_card_view = 0x7f0906d4;
    public static final int reports_dashboard_trends_card_arrow = 0x7f0906d5;
    public static final int reports_dashboard_trends_card_average_details_layout = 0x7f0906d6;
    public static final int reports_dashboard_trends_card_average_details_text = 0x7f0906d7;
    public static final int reports_dashboard_trends_card_average_icon = 0x7f0906d8;
    public static final int reports_dashboard_trends_card_content_layout = 0x7f0906d9;
    public static final int reports_dashboard_trends_card_label = 0x7f0906da;
    public static final int reports_dashboard_view = 0x7f0906db;
    public static final int reports_trends_card_container = 0x7f0906dc;
    public static final int request_money_view = 0x7f0906dd;
    public static final int requested_amount_icon = 0x7f0906de;
    public static final int requested_amount_layout = 0x7f0906df;
    public static final int requested_amount_text_value = 0x7f0906e0;
    public static final int requested_money_account = 0x7f0906e1;
    public static final int requested_money_account_holder = 0x7f0906e2;
    public static final int requested_money_reason = 0x7f0906e3;
    public static final int requested_money_reason_counter = 0x7f0906e4;
    public static final int requested_money_reason_layout = 0x7f0906e5;
    public static final int reset_crashlog_setting_holder = 0x7f0906e6;
    public static final int reset_crashlog_setting_title = 0x7f0906e7;
    public static final int reset_secure_sync_option = 0x7f0906e8;
    public static final int rest_chars_indicator = 0x7f0906e9;
    public static final int restore_backup_error_view = 0x7f0906ea;
    public static final int restore_backup_error_view_message = 0x7f0906eb;
    public static final int restore_backup_error_view_title = 0x7f0906ec;
    public static final int restore_backup_view = 0x7f0906ed;
    public static final int retry = 0x7f0906ee;
    /**
     * review_elements (0x6ef) and review_elements_two (0x6f0) are likewise two IDs, not one ID
     * used twice.
     */
    public static final int review_elements = 0x7f0906ef;
    public static final int review_elements_two = 0x7f0906f0;
    public static final int review_payment_info_title = 0x7f0906f1;
    public static final int right = 0x7f0906f2;
    public static final int right_center = 0x7f0906f3;
    public static final int right_icon = 0x7f0906f4;
    public static final int right_overlay = 0x7f0906f5;
    public static final int right_side = 0x7f0906f6;
    public static final int rotatable_scalable_description_text = 0x7f0906f7;
    public static final int rotatable_scalable_image = 0x7f0906f8;
    public static final int rotatable_scalable_image_interaction_hint = 0x7f0906f9;
    public static final int rotatable_scalable_image_view = 0x7f0906fa;
    public static final int rotatable_scalable_parent_layout = 0x7f0906fb;
    public static final int rotatable_scalable_relative_layout_wrapper = 0x7f0906fc;
    public static final int rotate_layout = 0x7f0906fd;
    public static final int row_holder = 0x7f0906fe;
    public static final int satellite = 0x7f0906ff;
    public static final int save_image_matrix = 0x7f090700;
    public static final int save_non_transition_alpha = 0x7f090701;
    public static final int save_pin_description = 0x7f090702;
    public static final int save_pin_switch_holder = 0x7f090703;
    public static final int save_pin_toggle = 0x7f090704;
    public static final int save_scale_type = 0x7f090705;
    public static final int scanner_view = 0x7f090706;
    public static final int screen = 0x7f090707;
    public static final int scroll = 0x7f090708;
    public static final int scrollIndicatorDown = 0x7f090709;
    public static final int scrollIndicatorUp = 0x7f09070a;
    /**
     * scrollView (0x70b) and scroll_view (0x70c) are distinct. Both differ from scroll (0x708) and
     * scrollable (0x70d).
     */
    public static final int scrollView = 0x7f09070b;
    public static final int scroll_view = 0x7f09070c;
    public static final int scrollable = 0x7f09070d;
    public static final int search_badge = 0x7f09070e;
    public static final int search_bar = 0x7f09070f;
    public static final int search_button = 0x7f090710;
    public static final int search_close_btn = 0x7f090711;
    public static final int search_edit_frame = 0x7f090712;
    public static final int search_go_btn = 0x7f090713;
    public static final int search_gray_icon = 0x7f090714;
    public static final int search_header_amount = 0x7f090715;
    public static final int search_header_count = 0x7f090716;
    public static final int search_mag_icon = 0x7f090717;
    public static final int search_plate = 0x7f090718;
    public static final int search_src_text = 0x7f090719;
    public static final int search_voice_btn = 0x7f09071a;
    public static final int seconds = 0x7f09071b;
    /**
     * This is the last entry, 0x7f09071c. From index 0x549 to 0x71c is 0x1d4, or 468 consecutive
     * IDs, each one above the one before with no gaps. Putting a name anywhere in the middle would
     * shift every later number by one.
     */
    public static final int seconds_space = 0x7f09071c;
}
