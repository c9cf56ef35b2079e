package com.norvonor.veldadex.android;

/**
 * View resource ID constants.
 */
public final class ViewIds {

    /**
     * Names are declared in code-point order and, wherever two neighbouring values are shown, the
     * value rises by exactly one per declaration. For example,
     * category_details_view_system_rules_layout is 2131296718 and category_frame_layout, four
     * declarations later, is 2131296722. Adding or removing a name in the middle therefore shifts
     * every value after it.
     */
    public static final int category_details_view_edit_custom_rules_text_layout;

    public static final int category_details_view_no_custom_rules_attached;

    public static final int category_details_view_no_system_rules_attached;

    public static final int category_details_view_show_transactions_description;

    public static final int category_details_view_show_transactions_layout;

    public static final int category_details_view_show_transactions_title;

    public static final int category_details_view_subcategory_list;

    public static final int category_details_view_system_rules_description;

    public static final int
            category_details_view_system_rules_description_limiter_line;

    public static final int category_details_view_system_rules_edit_limiter_line;

    public static final int category_details_view_system_rules_edit_text;

    public static final int category_details_view_system_rules_edit_text_layout;

    /**
     * This is a compile-time constant, so Java copies 2131296718 into every class that reads it
     * instead of loading it at run time. If the value changes, each referring class must be
     * recompiled, or it keeps the old number.
     */
    public static final int category_details_view_system_rules_layout =
            2131296718;

    public static final int category_details_view_system_rules_limiter_line;

    public static final int category_details_view_system_rules_list;

    public static final int category_details_view_system_rules_title;

    public static final int category_frame_layout = 2131296722;

    public static final int category_holder;

    public static final int category_icon;

    public static final int category_list;

    public static final int category_list_item_checkmark;

    public static final int category_list_item_chevron_right;

    public static final int category_list_item_data_relative_layout = 2131296728;

    public static final int category_list_item_numbers_linear_layout;

    public static final int category_management_option_icon = 2131296730;

    public static final int category_management_option_title = 2131296731;

    public static final int category_management_option_view = 2131296732;

    public static final int category_management_view;

    public static final int category_management_view_export_categories_layout;

    public static final int category_management_view_export_categories_text = 2131296735;

    public static final int category_management_view_reset_legacy_button;

    public static final int category_management_view_reset_legacy_holder;

    public static final int category_management_view_reset_legacy_info = 2131296738;

    public static final int category_management_view_reset_legacy_info_text;

    public static final int category_management_view_run_migrations_layout;

    public static final int category_management_view_run_migrations_text = 2131296741;

    public static final int category_move_picker_view;

    public static final int category_name;

    public static final int category_name_holder;

    public static final int category_name_layout_holder;

    public static final int category_path;

    public static final int category_picker_view;

    public static final int category_picker_view_all_categories_list;

    public static final int category_picker_view_most_used_categories_list;

    public static final int category_picker_view_search_result_list;

    public static final int category_report_details_arrow;

    public static final int category_report_details_balance_layout;

    public static final int category_report_details_balance_value;

    public static final int category_report_details_empty_layout;

    public static final int category_report_details_empty_list;

    public static final int category_report_details_empty_text;

    public static final int category_report_details_item_balance;

    public static final int category_report_details_item_initials;

    public static final int category_report_details_item_percentage;

    public static final int category_report_details_item_percentage_and_transaction_count_layout = 2131296760;

    public static final int category_report_details_item_picture_holder = 2131296761;

    public static final int category_report_details_item_tag;

    public static final int category_report_details_item_tag_layout_holder;

    public static final int category_report_details_item_transaction_count;

    public static final int category_report_details_list_layout;

    public static final int category_report_details_recycler_view;

    public static final int category_report_details_settings_button;

    public static final int category_report_details_type_label;

    public static final int category_selection_view;

    public static final int category_tree_list;

    public static final int category_unread_badge;

    /**
     * These seven entries run from 2131296772 to 2131296778 with no gaps. centerCrop and
     * centerInside come before center_horizontal because uppercase letters sort before the
     * underscore. Keep that order when inserting names so the values stay increasing.
     */
    public static final int center = 2131296772;

    public static final int centerCrop = 2131296773;

    public static final int centerInside = 2131296774;

    public static final int center_horizontal = 2131296775;

    public static final int center_vertical = 2131296776;

    public static final int center_view = 2131296777;

    public static final int chains = 2131296778;

    public static final int challenge_confirmation_description;

    public static final int challenge_confirmation_gif_image;

    public static final int challenge_confirmation_image;

    public static final int challenge_confirmation_image_interaction_hint;

    public static final int challenge_confirmation_title;

    public static final int change_login_credentials_view;

    public static final int change_master_password = 2131296785;

    public static final int change_master_password_view;

    public static final int change_tag;

    public static final int changed_terms_view = 2131296788;

    public static final int changed_terms_view_accept_button;

    public static final int changed_terms_view_agreement_image = 2131296790;

    public static final int changed_terms_view_continue_button;

    public static final int changed_terms_view_linear_layout = 2131296792;

    public static final int changed_terms_view_logo;

    public static final int changed_terms_view_new_terms_layout;

    public static final int changed_terms_view_owner_promotion_layout;

    public static final int changed_terms_view_promotion_info_text;

    public static final int changed_terms_view_promotion_info_title;

    public static final int changed_terms_view_relative_layout = 2131296798;

    public static final int changed_terms_view_web_view_wrapper_layout =
            2131296799;

    public static final int character = 2131296800;

    /**
     * checkBox and checkbox are separate constants, because Java names are case-sensitive. Using
     * the wrong one still compiles and refers to a different view. checkBox is declared first
     * because 'B' sorts before 'b'.
     */
    public static final int checkBox;

    public static final int checkbox;

    public static final int checked = 2131296803;

    public static final int checkmark;

    public static final int chronometer = 2131296805;

    public static final int clip_horizontal = 2131296806;

    public static final int clip_vertical = 2131296807;

    public static final int code_entry;

    public static final int code_sent_to_message = 2131296809;

    public static final int collapseActionView = 2131296810;

    public static final int connect_veldadex_id_view_pager = 2131296811;

    public static final int connect_to_account_view;

    public static final int connect_to_bank_name_and_id_layout = 2131296813;

    public static final int connect_to_bank_scroll_view = 2131296814;

    public static final int connect_to_bank_view_button_conect;

    public static final int connect_to_bank_view_card = 2131296816;

    public static final int connect_to_bank_view_card_bank_id;

    public static final int connect_to_bank_view_card_bank_logo;

    public static final int connect_to_bank_view_card_name;

    public static final int connect_to_bank_view_card_relative_layout =
            2131296820;

    public static final int connect_to_bank_view_card_wrapping_linear_layout;

    public static final int connect_to_bank_view_credentials_holder_layout;

    public static final int connect_to_bank_view_credentials_holder_linear_layout;

    public static final int connect_to_bank_view_credentials_holder_relative_layout;

    public static final int connect_to_bank_view_info_button;

    public static final int connect_to_bank_view_info_text_no_password_required;

    public static final int connect_to_bank_view_inner_button_conect;

    public static final int connect_to_bank_view_login_fields_container;

    public static final int connect_to_bank_view_pin;

    public static final int connect_to_bank_view_pin_help_description_text;

    public static final int connect_to_bank_view_pin_help_link_text;

    public static final int connect_to_bank_view_pin_holder_layout;

    public static final int connect_to_bank_view_save_pin_holder_layout;

    public static final int connect_to_bank_view_save_pin_switch;

    public static final int constraintLayout6 = 2131296835;

    public static final int constraintLayout9 = 2131296836;

    public static final int consumption_radio_item_layout = 2131296837;

    public static final int contact_support = 2131296838;

    public static final int contact_support_icon = 2131296839;

    public static final int contact_support_title;

    public static final int container = 2131296841;

    public static final int container_for_hiding;

    public static final int content = 2131296843;

    public static final int contentPanel = 2131296844;

    public static final int content_feature_popup_first_description;

    public static final int content_feature_popup_first_icon = 2131296846;

    public static final int content_feature_popup_first_relative_layout =
            2131296847;

    public static final int content_feature_popup_first_title;

    public static final int content_feature_popup_second_description;

    public static final int content_feature_popup_second_icon = 2131296850;

    public static final int content_feature_popup_second_relative_layout =
            2131296851;

    public static final int content_feature_popup_second_title;

    public static final int content_feature_popup_third_description = 2131296853;

    public static final int content_feature_popup_third_icon = 2131296854;

    public static final int content_feature_popup_third_relative_layout;

    public static final int content_feature_popup_third_title = 2131296856;

    public static final int content_holder;

    public static final int contourblack_icon;

    public static final int contourblue_icon;

    public static final int contourwhite_icon;

    public static final int
            contract_cancellation_price_preview_card_view = 2131296861;

    public static final int contract_cancellation_price_preview_item_discount;

    public static final int contract_cancellation_price_preview_item_final_price;

    public static final int
            contract_cancellation_price_preview_item_layout = 2131296864;

    public static final int contract_cancellation_price_preview_item_previous_price;

    public static final int contract_cancellation_price_preview_item_text;

    public static final int contract_inbox_button_dismiss_all;

    public static final int contract_inbox_button_scan_now;

    public static final int contract_inbox_buttons_layout;

    public static final int contract_inbox_relative_layout = 2131296870;

    public static final int contract_inbox_view;

    public static final int contract_inbox_view_layout;

    public static final int contract_merge_view;

    public static final int contract_selection_view = 2131296874;

    public static final int contract_selection_view_contracts_list;

    public static final int
            contract_suggestion_view_description_sections_layout = 2131296876;

    public static final int contract_suggestion_view_section_one_description;

    public static final int contract_suggestion_view_section_one_image =
            2131296878;

    public static final int contract_suggestion_view_section_one_layout =
            2131296879;

    public static final int contract_suggestion_view_section_three_description;

    public static final int contract_suggestion_view_section_three_image =
            2131296881;

    public static final int contract_suggestion_view_section_three_layout =
            2131296882;

    public static final int contract_suggestion_view_section_two_description;

    public static final int contract_suggestion_view_section_two_image =
            2131296884;

    public static final int contract_suggestion_view_section_two_layout =
            2131296885;

    public static final int contract_suggestion_view_tutorial_bottom_image =
            2131296886;

    public static final int contract_suggestion_view_tutorial_bottom_layout =
            2131296887;

    public static final int contract_suggestion_view_tutorial_button;

    public static final int
            contract_suggestion_view_tutorial_information_layout = 2131296889;

    public static final int contract_suggestion_view_tutorial_protect_link;

    public static final int contract_suggestion_view_tutorial_title;

    public static final int contract_suggestions_view;

    public static final int contract_suggestions_view_cards_layout;

    public static final int contract_suggestions_view_tutorial_layout;

    public static final int contracts_display_settings_activity_view;

    public static final int contracts_empty_header_subtitle = 2131296896;

    public static final int contracts_empty_header_title;

    public static final int contracts_empty_layout;

    public static final int contracts_empty_scanning_button;

    public static final int contracts_list;

    public static final int contracts_list_header_title = 2131296901;

    public static final int contracts_list_layout;

    public static final int conversion_rates_view;

    public static final int conversion_rates_view_data_source_list;

    public static final int conversion_rates_view_list;

    public static final int conversion_rates_view_refresh_rates;

    public static final int conversion_rates_view_settings_group_layout = 2131296907;

    public static final int conversion_rates_view_title;

    public static final int converted_balances;

    public static final int coordinator = 2131296910;

    public static final int country_flag;

    public static final int country_selection_country_name = 2131296912;

    public static final int country_selection_flag = 2131296913;

    public static final int crashlogs_opt_in_view;

    public static final int crashlogs_opt_in_view_button_layout_wrapper = 2131296915;

    public static final int crashlogs_opt_in_view_button_maybe_later;

    public static final int crashlogs_opt_in_view_button_share_crash_reports;

    public static final int crashlogs_opt_in_view_description;

    public static final int crashlogs_opt_in_view_illustration = 2131296919;

    public static final int crashlogs_opt_in_view_linear_layout = 2131296920;

    public static final int crashlogs_opt_in_view_scroll_view = 2131296921;

    public static final int crashlogs_opt_in_view_title;

    public static final int create_backup;

    public static final int create_budget_view;

    public static final int create_budget_view_budget_icon_background_circle;

    public static final int create_budget_view_budget_icon_layout = 2131296926;

    public static final int create_financial_plan_amount_layout = 2131296927;

    public static final int create_financial_plan_cancel_button;

    public static final int create_financial_plan_cancel_contract_status_created_date_label;

    public static final int create_financial_plan_cancel_contract_status_created_date_layout =
            2131296930;

    public static final int create_financial_plan_cancel_contract_status_created_date_text;

    public static final int create_financial_plan_cancel_contract_status_layout;

    public static final int create_financial_plan_cancel_contract_status_sent_date_label;

    public static final int create_financial_plan_cancel_contract_status_sent_date_layout;

    public static final int create_financial_plan_cancel_contract_status_sent_date_text;

    public static final int create_financial_plan_contract_details_layout = 2131296936;

    public static final int create_financial_plan_dismiss_contract_textview;

    public static final int create_financial_plan_icon_title_layout;

    public static final int create_financial_plan_metadata_list;

    public static final int create_financial_plan_replace_cost_layout;

    public static final int create_financial_plan_replace_cost_textview = 2131296941;

    public static final int create_financial_plan_replace_layout;

    public static final int create_financial_plan_replace_title = 2131296943;

    public static final int create_financial_plan_select_transaction_layout;

    public static final int create_financial_plan_show_cancellation_button;

    public static final int create_financial_plan_show_cancellation_button_layout = 2131296946;

    public static final int create_financial_plan_show_transaction_layout;

    public static final int create_financial_plan_show_transaction_textview = 2131296948;

    public static final int create_financial_plan_spinner_incoming_outgoing;

    public static final int create_financial_plan_trash_merging_icon;

    public static final int create_financial_plan_view;

    public static final int create_group_view = 2131296952;

    public static final int create_master_password_button;

    public static final int create_master_password_confirm_password_edit_text;

    public static final int create_master_password_confirm_password_wrapper = 2131296955;

    public static final int create_master_password_description_text;

    public static final int create_master_password_enter_password_edit_text;

    public static final int create_master_password_enter_password_wrapper = 2131296958;

    public static final int create_master_password_illustration = 2131296959;

    public static final int create_master_password_input_group;

    public static final int create_master_password_passwords_match_icon;

    public static final int create_master_password_show_password_image;

    public static final int create_master_password_strength_bar;

    public static final int create_master_password_strength_status_icon;

    public static final int create_master_password_strength_status_text;

    public static final int create_new_button;

    public static final int create_offline_transaction_tags_container;

    public static final int create_offline_transaction_tags_edit_text;

    public static final int create_offline_transaction_view = 2131296969;

    public static final int create_offline_transaction_view_additional_enter_additionals;

    public static final int create_offline_transaction_view_additional_enter_amount;

    public static final int create_offline_transaction_view_additional_enter_holder;

    public static final int create_offline_transaction_view_category_icon = 2131296973;

    public static final int create_offline_transaction_view_category_layout;

    public static final int create_offline_transaction_view_category_main;

    public static final int create_offline_transaction_view_category_sub;

    public static final int create_offline_transaction_view_choose_category_layout;

    public static final int create_offline_transaction_view_choose_empty_category;

    public static final int create_offline_transaction_view_date_and_time_layout = 2131296979;

    public static final int create_offline_transaction_view_date_and_time_separator_layout = 2131296980;

    public static final int create_offline_transaction_view_date_layout = 2131296981;

    public static final int create_offline_transaction_view_date_value;

    public static final int create_offline_transaction_view_empty_tags;

    public static final int create_offline_transaction_view_note;

    public static final int create_offline_transaction_view_sum_active_item_holder = 2131296985;

    public static final int create_offline_transaction_view_sum_controller_add_new_sum;

    public static final int create_offline_transaction_view_sum_controller_add_new_sum_icon = 2131296987;

    public static final int create_offline_transaction_view_sum_controller_amount;

    public static final int create_offline_transaction_view_sum_controller_holder = 2131296989;

    public static final int create_offline_transaction_view_sum_controller_income_outgoing;

    public static final int create_offline_transaction_view_sum_item_active_amount = 2131296991;

    public static final int create_offline_transaction_view_sum_item_amount;

    public static final int create_offline_transaction_view_sum_item_currency = 2131296993;

    public static final int create_offline_transaction_view_sum_item_delete;

    public static final int create_offline_transaction_view_tags_layout;

    public static final int create_offline_transaction_view_time_layout = 2131296996;

    public static final int create_offline_transaction_view_time_value;

    public static final int create_rule;

    public static final int create_rule_holder;

    public static final int create_rule_info_text;

    public static final int create_support_ticket_accounts_edittext;

    public static final int create_support_ticket_accounts_layout;

    public static final int create_support_ticket_attach_screenshot_title = 2131297003;

    public static final int create_support_ticket_button_send_request;

    public static final int create_support_ticket_message_content;

    public static final int create_support_ticket_screenshot_one;

    public static final int create_support_ticket_screenshot_three;

    public static final int create_support_ticket_screenshot_two;

    public static final int create_support_ticket_subject;

    public static final int create_support_ticket_view;

    public static final int create_ticket = 2131297011;

    public static final int credentials_container = 2131297012;

    public static final int credentials_holder_layout;

    public static final int cropImageView = 2131297014;

    /**
     * crop_image_menu_crop (2131297015) and currency_rate_data_source_item_view_layout
     * (2131297016) are adjacent declarations. Their values differ by one, with no slot left for a
     * name in between.
     */
    public static final int crop_image_menu_crop = 2131297015;

    public static final int currency_rate_data_source_item_view_layout = 2131297016;

    public static final int currency_rate_data_source_text;

    public static final int currency_rate_item_view_currency_name;

    public static final int currency_rate_item_view_currency_rate;

    public static final int currency_rate_item_view_layout = 2131297020;

    public static final int currentPasswordField = 2131297021;

    public static final int current_balance;

    public static final int current_balances;

    public static final int current_version_number_linear_layout = 2131297024;

    public static final int current_version_number_title = 2131297025;

    public static final int current_version_number_value = 2131297026;

    public static final int custom = 2131297027;

    public static final int customPanel = 2131297028;

    public static final int custom_buttons_holder = 2131297029;

    public static final int custom_condition_layout_title;

    public static final int custom_condition_selection_list;

    public static final int custom_condition_value_text;

    public static final int custom_conditions_account_selection;

    public static final int custom_conditions_account_text;

    public static final int custom_conditions_list;

    /**
     * Twenty-one declarations after this one, dark is 2131297057, which is 2131297036 + 21, so the
     * one-per-declaration step holds across this block.
     */
    public static final int custom_conditions_list_layout = 2131297036;

    public static final int custom_conditions_value_description;

    public static final int custom_conditions_value_layout;

    public static final int custom_conditions_value_layout_title;

    public static final int custom_rule_add_group_description;

    public static final int custom_rule_condition_item_selected;

    public static final int custom_rule_condition_item_text;

    public static final int custom_rule_condition_item_view_add_button;

    public static final int custom_rule_condition_item_view_delete_button;

    public static final int custom_rule_condition_item_view_icon;

    public static final int custom_rule_condition_item_view_position;

    public static final int custom_rule_condition_item_view_type;

    public static final int custom_rule_condition_item_view_value;

    public static final int custom_rule_condition_list;

    public static final int custom_rule_condition_picker_view;

    public static final int custom_rule_conditions_item_view_hint_text;

    public static final int custom_rule_group_list;

    public static final int custom_rules_add_group_layout;

    public static final int custom_rules_add_group_text;

    public static final int custom_rules_view;

    public static final int custom_rules_view_breadcrumbs;

    public static final int dark = 2131297057;

    public static final int dark_icon;

    public static final int dataBinding = 2131297059;

    public static final int date = 2131297060;

    public static final int date_icon = 2131297061;

    public static final int date_picker_day = 2131297062;

    public static final int date_picker_header = 2131297063;

    public static final int date_picker_month = 2131297064;

    public static final int date_picker_month_and_day = 2131297065;

    public static final int date_picker_year = 2131297066;

    public static final int date_spinner;

    public static final int day_picker_selected_date_layout = 2131297068;

    public static final int decor_content_parent = 2131297069;

    public static final int default_activity_button = 2131297070;

    public static final int delete_account_credentials_option = 2131297071;

    public static final int delete_account_option;

    public static final int delete_button;

    public static final int delete_category;

    public static final int delete_category_layout;

    public static final int delete_category_text;

    public static final int delete_cloud_backup_description;

    public static final int delete_cloud_backup_option = 2131297078;

    public static final int delete_cloud_backup_title;

    public static final int delete_credentials_option;

    public static final int delete_data_view;

    public static final int delete_local_data_description = 2131297082;

    public static final int delete_local_data_option = 2131297083;

    public static final int delete_local_data_option_container = 2131297084;

    public static final int delete_local_data_title = 2131297085;

    public static final int description;

    public static final int description_image = 2131297087;

    public static final int description_text = 2131297088;

    public static final int design_bottom_sheet = 2131297089;

    public static final int design_menu_item_action_area = 2131297090;

    public static final int design_menu_item_action_area_stub = 2131297091;

    public static final int design_menu_item_text = 2131297092;

    public static final int design_navigation_view = 2131297093;

    public static final int detail_content;

    public static final int developer_exception_simulation_view;

    public static final int developer_group;

    public static final int devs_crash_test_menu = 2131297097;

    public static final int devs_crash_test_menu_title = 2131297098;

    public static final int devs_data_generators_menu = 2131297099;

    public static final int devs_data_generators_menu_title = 2131297100;

    public static final int devs_data_manipulators_menu = 2131297101;

    public static final int devs_data_manipulators_menu_title = 2131297102;

    public static final int devs_data_manipulators_text = 2131297103;

    public static final int devs_data_text = 2131297104;

    public static final int devs_menu_text = 2131297105;

    public static final int devs_ui_menu = 2131297106;

    public static final int devs_ui_menu_title = 2131297107;

    public static final int devs_ui_text = 2131297108;

    public static final int dialog_button = 2131297109;

    public static final int dialog_custom_title_text;

    public static final int dimensions = 2131297111;

    public static final int direct = 2131297112;

    public static final int direct_debit_info_title;

    public static final int disableHome = 2131297114;

    public static final int disconnect_account_option = 2131297115;

    public static final int disconnect_account_title;

    public static final int disconnect_account_toggle;

    public static final int discover_more;

    public static final int display_setting_title = 2131297119;

    public static final int display_setting_view = 2131297120;

    public static final int display_settings_contracts_auto_scanning_layout = 2131297121;

    public static final int display_settings_contracts_auto_scanning_switch_button;

    public static final int display_settings_contracts_auto_scanning_text = 2131297123;

    public static final int display_settings_partners_layout_holder = 2131297124;

    public static final int display_settings_partners_layout_title;

    public static final int display_settings_partners_switch_description;
}
