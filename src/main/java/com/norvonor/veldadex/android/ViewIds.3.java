package com.norvonor.veldadex.android;

/**
 * View identifier constants, from the display settings through the list views.
 */
public final class ViewIds {
    /**
     * Every field is a static final int set from a literal, so it is a compile-time constant. Java
     * copies the number into each class that reads it, and a changed value reaches those classes
     * only when they are recompiled. The values run from 2131297127 here to 2131297608 at the last
     * field, one apart with no gaps. That gives 482 distinct numbers for 482 names, so any set of
     * these fields can serve together as switch case labels without a duplicate-label error.
     */
    public static final int display_settings_partners_switch_layout = 2131297127;
    public static final int display_settings_partners_switch_text = 2131297128;
    public static final int display_settings_partners_switch_toggle = 2131297129;
    public static final int display_settings_view = 2131297130;
    public static final int display_settings_view_account_layout = 2131297131;
    public static final int display_settings_view_account_text = 2131297132;
    public static final int display_settings_view_app_icon_layout = 2131297133;
    public static final int display_settings_view_app_icon_text = 2131297134;
    public static final int display_settings_view_contracts_layout = 2131297135;
    public static final int display_settings_view_contracts_text = 2131297136;
    public static final int display_settings_view_partners_layout = 2131297137;
    public static final int display_settings_view_partners_text = 2131297138;
    public static final int display_settings_view_theme_dark_icon = 2131297139;
    public static final int display_settings_view_theme_dark_layout = 2131297140;
    public static final int display_settings_view_theme_dark_title = 2131297141;
    public static final int display_settings_view_theme_light_icon = 2131297142;
    public static final int display_settings_view_theme_light_layout = 2131297143;
    public static final int display_settings_view_theme_light_title = 2131297144;
    public static final int display_settings_view_theme_system_icon = 2131297145;
    public static final int display_settings_view_theme_system_layout = 2131297146;
    public static final int display_settings_view_theme_system_title = 2131297147;
    public static final int display_settings_view_theme_title = 2131297148;
    public static final int display_settings_view_transaction_layout = 2131297149;
    public static final int display_settings_view_transaction_text = 2131297150;
    public static final int display_title = 2131297151;
    public static final int divider = 2131297152;
    public static final int docutain_attached_to = 2131297153;
    public static final int docutain_holder = 2131297154;
    public static final int docutain_open_in = 2131297155;
    public static final int docutain_open_in_above_line = 2131297156;
    public static final int docutain_return_to = 2131297157;
    public static final int docutain_saved_in = 2131297158;
    public static final int docutain_transaction_field_layout_holder = 2131297159;
    public static final int done_background = 2131297160;
    public static final int done_button = 2131297161;
    public static final int dot_holder = 2131297162;
    public static final int drag_element = 2131297163;
    public static final int drag_element_holder = 2131297164;
    public static final int edit_account_additional_information_view = 2131297165;
    public static final int edit_card_iban = 2131297166;
    public static final int edit_card_id = 2131297167;
    public static final int edit_card_logo = 2131297168;
    public static final int edit_card_name = 2131297169;
    public static final int edit_card_name_holder = 2131297170;
    public static final int edit_card_view = 2131297171;
    public static final int edit_card_view_frame_layout = 2131297172;
    public static final int edit_category = 2131297173;
    public static final int edit_category_details_view = 2131297174;
    public static final int edit_category_details_view_custom_rules_layout = 2131297175;
    public static final int edit_category_details_view_custom_rules_list = 2131297176;
    public static final int edit_category_details_view_custom_rules_list_bottom_line = 2131297177;
    public static final int edit_category_details_view_custom_rules_list_top_line = 2131297178;
    public static final int edit_category_details_view_custom_rules_text = 2131297179;
    public static final int edit_category_details_view_custom_rules_text_layout = 2131297180;
    public static final int edit_category_details_view_custom_rules_title = 2131297181;
    public static final int edit_category_details_view_include_in_reporting_description = 2131297182;
    public static final int edit_category_details_view_include_in_reporting_switch = 2131297183;
    public static final int edit_category_details_view_include_in_reporting_switch_layout = 2131297184;
    public static final int edit_category_details_view_include_in_reporting_texts_layout = 2131297185;
    public static final int edit_category_details_view_include_in_reporting_title = 2131297186;
    public static final int edit_category_details_view_subcategory_list = 2131297187;
    public static final int edit_category_details_view_system_rules_description = 2131297188;
    public static final int edit_category_details_view_system_rules_layout = 2131297189;
    public static final int edit_category_details_view_system_rules_list = 2131297190;
    public static final int edit_category_details_view_system_rules_list_bottom_line = 2131297191;
    public static final int edit_category_details_view_system_rules_list_top_line = 2131297192;
    public static final int edit_category_details_view_system_rules_text = 2131297193;
    public static final int edit_category_details_view_system_rules_text_layout = 2131297194;
    public static final int edit_category_details_view_system_rules_title = 2131297195;
    public static final int edit_category_holder = 2131297196;
    public static final int edit_email_view_pager = 2131297197;
    public static final int edit_profile_veteran_badge = 2131297198;
    public static final int edit_profile_view = 2131297199;
    public static final int edit_query = 2131297200;
    public static final int edit_transaction_tags_edittag = 2131297201;
    public static final int edit_transaction_tags_view = 2131297202;
    public static final int edit_transaction_tags_view_details_layout = 2131297203;
    public static final int editing_information = 2131297204;
    public static final int element_pen = 2131297205;
    public static final int element_subvalue = 2131297206;
    public static final int element_title = 2131297207;
    public static final int element_value = 2131297208;
    public static final int elements = 2131297209;
    public static final int elements_list = 2131297210;
    public static final int email_input = 2131297211;
    public static final int email_verification_input = 2131297212;
    public static final int empty_image = 2131297213;
    public static final int empty_layout = 2131297214;
    public static final int empty_layout_info = 2131297215;
    public static final int empty_layout_title = 2131297216;
    /**
     * empty_pic1 through empty_pic4 are consecutive, so empty_picN equals 2131297216 + N for N
     * from 1 to 4. For example, N = 3 gives 2131297219. N = 5 would give 2131297221, which is
     * empty_text, and N = 0 would give empty_layout_title.
     */
    public static final int empty_pic1 = 2131297217;
    public static final int empty_pic2 = 2131297218;
    public static final int empty_pic3 = 2131297219;
    public static final int empty_pic4 = 2131297220;
    public static final int empty_text = 2131297221;
    public static final int empty_view = 2131297222;
    public static final int empty_view_text = 2131297223;
    public static final int end = 2131297224;
    public static final int end_on = 2131297225;
    public static final int end_on_edit = 2131297226;
    public static final int end_on_wrapper = 2131297227;
    public static final int end_padder = 2131297228;
    /**
     * The order follows character codes, not words. 'A' (65) and 'C' (67) sort before '_' (95), so
     * enterAlways (2131297229) and enterAlwaysCollapsed (2131297230) come before
     * enter_password_view (2131297231).
     */
    public static final int enterAlways = 2131297229;
    public static final int enterAlwaysCollapsed = 2131297230;
    public static final int enter_password_view = 2131297231;
    public static final int execute_on = 2131297232;
    public static final int execute_on_edit = 2131297233;
    public static final int execute_on_wrapper = 2131297234;
    public static final int exitUntilCollapsed = 2131297235;
    public static final int expand_activities_button = 2131297236;
    public static final int expanded_menu = 2131297237;
    public static final int expected_balance = 2131297238;
    public static final int expected_count = 2131297239;
    public static final int expected_transactions_indicator = 2131297240;
    public static final int fab = 2131297241;
    /**
     * Index 0 has only a label holder. Indexes 1 to 6 each have three ids in the order info,
     * label, label_holder. For N from 1 to 6, fab_N_info is 2131297243 + 3 × (N − 1), fab_N_label
     * is that value plus 1, and fab_N_label_holder is that value plus 2. For example, N = 4 gives
     * 2131297243 + 9 = 2131297252, which matches fab_4_info. No fab_0_info or fab_0_label field
     * exists.
     */
    public static final int fab_0_label_holder = 2131297242;
    public static final int fab_1_info = 2131297243;
    public static final int fab_1_label = 2131297244;
    public static final int fab_1_label_holder = 2131297245;
    public static final int fab_2_info = 2131297246;
    public static final int fab_2_label = 2131297247;
    public static final int fab_2_label_holder = 2131297248;
    public static final int fab_3_info = 2131297249;
    public static final int fab_3_label = 2131297250;
    public static final int fab_3_label_holder = 2131297251;
    public static final int fab_4_info = 2131297252;
    public static final int fab_4_label = 2131297253;
    public static final int fab_4_label_holder = 2131297254;
    public static final int fab_5_info = 2131297255;
    public static final int fab_5_label = 2131297256;
    public static final int fab_5_label_holder = 2131297257;
    public static final int fab_6_info = 2131297258;
    public static final int fab_6_label = 2131297259;
    public static final int fab_6_label_holder = 2131297260;
    public static final int fab_background = 2131297261;
    public static final int fab_badge = 2131297262;
    public static final int fab_badge_linear_layout = 2131297263;
    public static final int faq = 2131297264;
    public static final int faq_icon = 2131297265;
    public static final int faq_title = 2131297266;
    public static final int favorite_holder = 2131297267;
    public static final int favorite_info_text = 2131297268;
    public static final int favorite_star_button = 2131297269;
    public static final int feedback_link = 2131297270;
    public static final int field = 2131297271;
    public static final int fill = 2131297272;
    public static final int fill_horizontal = 2131297273;
    public static final int fill_vertical = 2131297274;
    public static final int filled = 2131297275;
    public static final int filter_account_background_view = 2131297276;
    public static final int filter_account_checkbox = 2131297277;
    public static final int filter_account_frame_layout = 2131297278;
    public static final int filter_account_iban = 2131297279;
    public static final int filter_account_logo = 2131297280;
    public static final int filter_account_name = 2131297281;
    public static final int filter_accounts_all_accounts_checkbox = 2131297282;
    public static final int filter_accounts_all_accounts_relative_layout = 2131297283;
    public static final int filter_accounts_all_accounts_title = 2131297284;
    public static final int filter_accounts_button_apply_filters = 2131297285;
    public static final int filter_accounts_buttons_layout = 2131297286;
    public static final int filter_accounts_list = 2131297287;
    public static final int filter_accounts_view = 2131297288;
    public static final int filter_date_range_spinner = 2131297289;
    public static final int filter_group_header_background_view = 2131297290;
    public static final int filter_group_header_checkbox = 2131297291;
    public static final int filter_group_header_frame_layout = 2131297292;
    public static final int filter_group_header_group_name = 2131297293;
    public static final int filter_group_header_icon_group = 2131297294;
    public static final int filter_indicator_badge = 2131297295;
    public static final int filter_indicator_icon = 2131297296;
    public static final int filter_indicator_text = 2131297297;
    public static final int filter_selection = 2131297298;
    public static final int filter_transactions_amount_from = 2131297299;
    public static final int filter_transactions_amount_to = 2131297300;
    public static final int filters_button_apply_filters = 2131297301;
    public static final int filters_button_reset_filters = 2131297302;
    public static final int filters_buttons_layout = 2131297303;
    public static final int filters_layout_accounts = 2131297304;
    public static final int filters_layout_balance = 2131297305;
    public static final int filters_layout_categorizing = 2131297306;
    public static final int filters_layout_contracts = 2131297307;
    public static final int filters_layout_range = 2131297308;
    public static final int filters_layout_show = 2131297309;
    public static final int filters_layout_tagging = 2131297310;
    public static final int filters_layout_timeframe = 2131297311;
    public static final int filters_layout_timeframe_from = 2131297312;
    public static final int filters_layout_timeframe_spinner = 2131297313;
    public static final int filters_layout_timeframe_until = 2131297314;
    public static final int filters_layout_upcoming = 2131297315;
    public static final int filters_scrollview_layout = 2131297316;
    public static final int filters_spinner_balance = 2131297317;
    public static final int filters_spinner_categorizing = 2131297318;
    public static final int filters_spinner_contracts = 2131297319;
    public static final int filters_spinner_tagging = 2131297320;
    public static final int filters_spinner_timeframe = 2131297321;
    public static final int filters_spinner_upcoming = 2131297322;
    public static final int filters_textview_accounts_title = 2131297323;
    public static final int filters_textview_accounts_value = 2131297324;
    public static final int filters_textview_balance_title = 2131297325;
    public static final int filters_textview_categorizing_title = 2131297326;
    public static final int filters_textview_contracts_title = 2131297327;
    public static final int filters_textview_from_title = 2131297328;
    public static final int filters_textview_from_value = 2131297329;
    public static final int filters_textview_range_title = 2131297330;
    public static final int filters_textview_show_title = 2131297331;
    public static final int filters_textview_tagging_title = 2131297332;
    public static final int filters_textview_timeframe_spinner_title = 2131297333;
    public static final int filters_textview_timeframe_title = 2131297334;
    public static final int filters_textview_until_title = 2131297335;
    public static final int filters_textview_until_value = 2131297336;
    public static final int filters_textview_upcoming_title = 2131297337;
    public static final int filters_view = 2131297338;
    public static final int financial_category = 2131297339;
    public static final int financial_date = 2131297340;
    public static final int financial_plan_categories = 2131297341;
    public static final int financial_plan_categories_screen_appbar = 2131297342;
    public static final int financial_plan_categories_view = 2131297343;
    public static final int financial_plan_category_feedback_dialog_edit_text = 2131297344;
    public static final int financial_plan_category_feedback_dialog_linear_layout = 2131297345;
    public static final int financial_plan_category_feedback_dialog_text = 2131297346;
    public static final int financial_plan_category_feedback_divider_line = 2131297347;
    public static final int financial_plan_category_name = 2131297348;
    public static final int financial_plan_category_name_item_frame_layout = 2131297349;
    public static final int financial_plan_category_name_item_text = 2131297350;
    public static final int financial_plan_details_add_attachment_button = 2131297351;
    public static final int financial_plan_details_add_attachment_description = 2131297352;
    public static final int financial_plan_details_add_attachment_layout = 2131297353;
    public static final int financial_plan_details_appbar = 2131297354;
    public static final int financial_plan_details_document_layout_holder = 2131297355;
    public static final int financial_plan_details_docutain_attached_to = 2131297356;
    public static final int financial_plan_details_docutain_icon = 2131297357;
    public static final int financial_plan_details_docutain_layout = 2131297358;
    public static final int financial_plan_details_docutain_open_in = 2131297359;
    public static final int financial_plan_details_docutain_open_in_line_above = 2131297360;
    public static final int financial_plan_details_docutain_saved_in = 2131297361;
    public static final int financial_plan_details_layout = 2131297362;
    public static final int financial_plan_details_view = 2131297363;
    public static final int financial_plan_header_item_balance_title = 2131297364;
    public static final int financial_plan_header_item_balance_value = 2131297365;
    public static final int financial_plan_header_item_incoming_title = 2131297366;
    public static final int financial_plan_header_item_incoming_value = 2131297367;
    public static final int financial_plan_header_item_layout = 2131297368;
    public static final int financial_plan_header_item_outgoing_title = 2131297369;
    public static final int financial_plan_header_item_outgoing_value = 2131297370;
    public static final int financial_plan_header_item_relative_layout_incoming = 2131297371;
    public static final int financial_plan_header_item_relative_layout_outgoing_and_balance = 2131297372;
    public static final int financial_plan_header_item_separator = 2131297373;
    public static final int financial_plan_image = 2131297374;
    public static final int financial_plan_item_affiliate_link_click_area = 2131297375;
    public static final int financial_plan_item_affiliate_short = 2131297376;
    public static final int financial_plan_item_alias_name = 2131297377;
    public static final int financial_plan_item_balance = 2131297378;
    public static final int financial_plan_item_category_icon = 2131297379;
    public static final int financial_plan_item_clicks_layout = 2131297380;
    public static final int financial_plan_item_end_renew_date = 2131297381;
    public static final int financial_plan_item_frame_layout = 2131297382;
    public static final int financial_plan_item_plan_click_area = 2131297383;
    public static final int financial_plan_item_reason = 2131297384;
    public static final int financial_plan_item_recurrence = 2131297385;
    public static final int financial_plan_item_recurrence_layout = 2131297386;
    public static final int financial_plan_item_views_layout = 2131297387;
    public static final int financial_plans_bottom_space = 2131297388;
    public static final int financial_plans_list = 2131297389;
    public static final int financial_plans_no_comparable_plans_description = 2131297390;
    public static final int financial_plans_overlay_description = 2131297391;
    public static final int financial_plans_overlay_illustration = 2131297392;
    public static final int financial_plans_overlay_layout = 2131297393;
    public static final int financial_plans_relative_layout = 2131297394;
    public static final int financial_plans_view = 2131297395;
    public static final int find_atm_icon = 2131297396;
    public static final int find_atm_relative_layout = 2131297397;
    public static final int find_atm_title = 2131297398;
    public static final int fingerprint_description = 2131297399;
    public static final int fingerprint_error = 2131297400;
    public static final int fingerprint_icon = 2131297401;
    public static final int fingerprint_image = 2131297402;
    public static final int fingerprint_subtitle = 2131297403;
    public static final int fingerprint_unlock = 2131297404;
    public static final int fingerprint_unlock_logo = 2131297405;
    public static final int fingerprint_unlock_switch = 2131297406;
    public static final int fingerprint_unlock_title = 2131297407;
    public static final int finplan_amount = 2131297408;
    public static final int finplan_category_icon = 2131297409;
    public static final int finplan_category_name = 2131297410;
    public static final int finplan_date = 2131297411;
    public static final int finplan_date_name = 2131297412;
    public static final int finplan_end_renew_title = 2131297413;
    public static final int finplan_identifed_type = 2131297414;
    public static final int finplan_recurrence = 2131297415;
    public static final int finplan_title = 2131297416;
    public static final int first_category_picker_view = 2131297417;
    public static final int first_text = 2131297418;
    public static final int firstname_input = 2131297419;
    public static final int fitCenter = 2131297420;
    public static final int fixed = 2131297421;
    public static final int flash_button = 2131297422;
    public static final int flicker_hint = 2131297423;
    public static final int flicker_view = 2131297424;
    public static final int flickerview_container = 2131297425;
    /**
     * The bars are numbered from 1 and are consecutive, so flipper_bar_N is 2131297425 + N for N
     * from 1 to 5. N = 0 gives 2131297425, which is flickerview_container. N = 6 gives 2131297431,
     * which is forever. An index outside 1 to 5 therefore still yields a real id, but it belongs
     * to another name.
     */
    public static final int flipper_bar_1 = 2131297426;
    public static final int flipper_bar_2 = 2131297427;
    public static final int flipper_bar_3 = 2131297428;
    public static final int flipper_bar_4 = 2131297429;
    public static final int flipper_bar_5 = 2131297430;
    public static final int forever = 2131297431;
    public static final int four = 2131297432;
    public static final int fragment_map = 2131297433;
    public static final int ghost_view = 2131297434;
    public static final int gif_auth_image = 2131297435;
    public static final int gif_image = 2131297436;
    /**
     * global_fab_0 through global_fab_6 are consecutive, so global_fab_N is 2131297437 + N. N = 6
     * gives 2131297443, and the next value, 2131297444, is global_fab_view. These numbers do not
     * line up with the fab_N_* family. For example, global_fab_1 is 2131297438 while fab_1_label
     * is 2131297244, so an offset from one family cannot be reused for the other.
     */
    public static final int global_fab_0 = 2131297437;
    public static final int global_fab_1 = 2131297438;
    public static final int global_fab_2 = 2131297439;
    public static final int global_fab_3 = 2131297440;
    public static final int global_fab_4 = 2131297441;
    public static final int global_fab_5 = 2131297442;
    public static final int global_fab_6 = 2131297443;
    public static final int global_fab_view = 2131297444;
    public static final int global_news_information_layout = 2131297445;
    public static final int global_news_promotion_dismiss_icon = 2131297446;
    public static final int global_news_promotion_image = 2131297447;
    public static final int global_news_promotion_image_separator = 2131297448;
    public static final int global_news_promotion_layout = 2131297449;
    public static final int global_news_promotion_link_and_image_layout = 2131297450;
    public static final int global_news_promotion_link_text = 2131297451;
    public static final int global_news_promotion_message_text = 2131297452;
    public static final int global_news_promotion_relative_layout_holder = 2131297453;
    public static final int global_news_promotion_title_text = 2131297454;
    public static final int global_news_relative_layout = 2131297455;
    public static final int gone = 2131297456;
    public static final int graph_list_holder = 2131297457;
    public static final int group = 2131297458;
    public static final int group_accounts = 2131297459;
    public static final int group_arrow = 2131297460;
    public static final int group_badge = 2131297461;
    public static final int group_balance = 2131297462;
    public static final int group_balance_converted_icon_indicator = 2131297463;
    public static final int group_balance_layout = 2131297464;
    public static final int group_divider = 2131297465;
    public static final int group_icon = 2131297466;
    public static final int group_icon_and_title_linear_layout = 2131297467;
    public static final int group_item = 2131297468;
    public static final int group_name = 2131297469;
    public static final int group_view_linear_layout_wrapper = 2131297470;
    public static final int groups = 2131297471;
    public static final int hash = 2131297472;
    public static final int header = 2131297473;
    public static final int header_date = 2131297474;
    public static final int header_item_spent_amount = 2131297475;
    public static final int header_layout = 2131297476;
    public static final int header_seekbar = 2131297477;
    public static final int header_spent_label = 2131297478;
    public static final int help = 2131297479;
    public static final int help_articles_info = 2131297480;
    public static final int help_articles_info_text = 2131297481;
    public static final int help_articles_section = 2131297482;
    public static final int help_articles_title = 2131297483;
    public static final int help_link = 2131297484;
    public static final int help_link_holder = 2131297485;
    public static final int hide_account_option = 2131297486;
    public static final int hide_account_title = 2131297487;
    public static final int hide_account_toggle = 2131297488;
    public static final int hint_background = 2131297489;
    public static final int hint_elements = 2131297490;
    public static final int hint_holder = 2131297491;
    public static final int holder = 2131297492;
    public static final int home = 2131297493;
    public static final int homeAsUp = 2131297494;
    public static final int home_empty_accounts = 2131297495;
    public static final int home_empty_accounts_layout = 2131297496;
    public static final int home_empty_accounts_text = 2131297497;
    public static final int home_view = 2131297498;
    public static final int hour_space = 2131297499;
    public static final int hours = 2131297500;
    public static final int hybrid = 2131297501;
    public static final int ic_flip_24 = 2131297502;
    public static final int ic_flip_24_horizontally = 2131297503;
    public static final int ic_flip_24_vertically = 2131297504;
    public static final int ic_rotate_left_24 = 2131297505;
    public static final int ic_rotate_right_24 = 2131297506;
    public static final int icon = 2131297507;
    public static final int icon_display_setting = 2131297508;
    public static final int icon_group = 2131297509;
    /**
     * Only rows 1 and 2 have fields. icon_holder_row_N is 2131297509 + N for N = 1 or 2, and N = 3
     * gives 2131297512, which is icon_only.
     */
    public static final int icon_holder_row_1 = 2131297510;
    public static final int icon_holder_row_2 = 2131297511;
    public static final int icon_only = 2131297512;
    public static final int icon_rows_holder = 2131297513;
    public static final int identifications_holder = 2131297514;
    public static final int ifRoom = 2131297515;
    public static final int ignore_account_option = 2131297516;
    public static final int ignore_account_title = 2131297517;
    public static final int ignore_account_toggle = 2131297518;
    public static final int image = 2131297519;
    /**
     * The digits in a name are not a position. imageView10 (2131297521) directly follows imageView
     * (2131297520) because the list has no imageView2 through imageView9. The same holds for
     * include2 and include4, and for line1 and line3, which sit on adjacent values.
     */
    public static final int imageView = 2131297520;
    public static final int imageView10 = 2131297521;
    public static final int imprint_info = 2131297522;
    public static final int imprint_info_title = 2131297523;
    /**
     * include2 and include4 are one apart (2131297524 and 2131297525), so include4 − include2 is
     * 1, not 2.
     */
    public static final int include2 = 2131297524;
    public static final int include4 = 2131297525;
    public static final int inclusion_layout = 2131297526;
    public static final int incoming_balance = 2131297527;
    public static final int incoming_caption = 2131297528;
    public static final int indeterminate = 2131297529;
    public static final int indeterminateBar = 2131297530;
    public static final int info = 2131297531;
    public static final int infoTextHolders = 2131297532;
    public static final int infoTextHolders_support_info_text = 2131297533;
    public static final int infoTextHolders_texts = 2131297534;
    public static final int info_text = 2131297535;
    public static final int information_text = 2131297536;
    public static final int input = 2131297537;
    public static final int integrity_violation_title_textview = 2131297538;
    public static final int interval = 2131297539;
    public static final int interval_edit = 2131297540;
    public static final int interval_wrapper = 2131297541;
    public static final int invisible = 2131297542;
    public static final int isin = 2131297543;
    public static final int italic = 2131297544;
    public static final int item = 2131297545;
    public static final int item_text = 2131297546;
    public static final int item_touch_helper_previous_elevation = 2131297547;
    public static final int known_issues = 2131297548;
    public static final int known_issues_icon = 2131297549;
    public static final int known_issues_title = 2131297550;
    public static final int labeled = 2131297551;
    public static final int largeLabel = 2131297552;
    public static final int large_view_type_with_icon = 2131297553;
    public static final int large_view_type_without_icon = 2131297554;
    public static final int last_transaction_amount = 2131297555;
    public static final int last_transaction_bank_logo = 2131297556;
    public static final int last_transaction_bottom_holder = 2131297557;
    public static final int last_transaction_bottom_left = 2131297558;
    public static final int last_transaction_item_data_layout = 2131297559;
    public static final int last_transaction_item_layout = 2131297560;
    public static final int last_transaction_item_see_more_button = 2131297561;
    public static final int last_transaction_item_see_more_layout = 2131297562;
    public static final int last_transaction_item_title = 2131297563;
    public static final int last_transaction_logo_layout = 2131297564;
    public static final int last_transaction_payee = 2131297565;
    public static final int last_transaction_timestamp = 2131297566;
    public static final int lastname_input = 2131297567;
    public static final int layoutPoweredByAboalarm = 2131297568;
    public static final int layoutPoweredByVerivox = 2131297569;
    public static final int layout_category_unread_badge = 2131297570;
    public static final int layout_end_on = 2131297571;
    public static final int layout_execution_date = 2131297572;
    public static final int layout_interval = 2131297573;
    public static final int layout_on = 2131297574;
    public static final int layout_standing_order_options = 2131297575;
    public static final int layout_standing_order_switch = 2131297576;
    public static final int layout_start_on = 2131297577;
    public static final int layout_transfer_reason = 2131297578;
    public static final int left = 2131297579;
    public static final int left_center = 2131297580;
    public static final int left_click_area = 2131297581;
    public static final int left_info_holder = 2131297582;
    public static final int left_overlay = 2131297583;
    public static final int legend_layout_type_of_atm = 2131297584;
    public static final int legend_layout_type_of_atm_icon = 2131297585;
    public static final int legend_layout_type_of_atm_text = 2131297586;
    public static final int legend_layout_type_of_bank = 2131297587;
    public static final int legend_layout_type_of_bank_icon = 2131297588;
    public static final int legend_layout_type_of_bank_text = 2131297589;
    public static final int legend_layout_type_of_cash = 2131297590;
    public static final int legend_layout_type_of_cash_icon = 2131297591;
    public static final int legend_layout_type_of_cash_text = 2131297592;
    public static final int level_gap = 2131297593;
    public static final int light = 2131297594;
    public static final int line = 2131297595;
    /**
     * line1 and line3 are adjacent values (2131297596 and 2131297597). Arithmetic on the digit in
     * the name gives the wrong field.
     */
    public static final int line1 = 2131297596;
    public static final int line3 = 2131297597;
    public static final int linear_layout_for_group_name_and_unread_count = 2131297598;
    public static final int list = 2131297599;
    public static final int listMode = 2131297600;
    public static final int list_item = 2131297601;
    public static final int list_of_accounts = 2131297602;
    public static final int list_of_receivers = 2131297603;
    public static final int list_of_tags = 2131297604;
    public static final int list_of_tags_layout = 2131297605;
    public static final int list_of_tags_separator = 2131297606;
    public static final int list_view = 2131297607;
    /**
     * This is the largest value in the class, 2131297608. It sits 16186039 below Integer.MAX_VALUE
     * (2147483647), so every value here is a positive int. The difference between any two of these
     * fields is at most 481 and cannot overflow an int.
     */
    public static final int lock_screen_menu_button_delete_banking_kernel = 2131297608;
}
