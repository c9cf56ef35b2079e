/*
 * Gives each view-related name a fixed int. The class holds only public static final int fields
 * set from literals, with no methods and no changing state, so callers simply read a constant
 * where a view id is expected and need no setup or call order. The numbers rise from 2131296256
 * for ALT (0x7f090000) to 2131298527 for yes (0x7f0908df), and wherever neighbours are compared
 * they differ by one. Most names stand in character-code order, so a number mirrors its name's
 * place in that order, though a few names sit elsewhere. The first and last stretches are written
 * in decimal, the middle in hex.
 */
package com.norvonor.veldadex.android;

/**
 * Resource identifiers of the app's views.
 */
public final class ViewIds {
    /**
     * Although declared first, abmassador_icon holds 2131296265, nine above ALT. That is the slot
     * its spelling earns: it comes after the nine names that start with an uppercase letter (ALT
     * at index 0 through SYM at index 8) and before accept_and_general_consent_layout at
     * 2131296266, because 'b' sorts before 'c'. Declaration order and value order part ways here.
     * Moving this line would not change its number, since the value is a literal.
     */
    public static final int abmassador_icon = 2131296265;
    /**
     * Names are sorted as text, with uppercase before lowercase, and the values rise with that
     * order. ALT is 2131296256 and CTRL is one more, 2131296257.
     */
    public static final int ALT = 2131296256;
    /**
     * CTRL is 0x7f090001 in hex, so its low 16 bits hold index 1, while ALT above has index 0 and
     * low bits of zero. Adding an index to 2131296256 gives the value for that slot: 2131296256 +
     * 1 = 2131296257 here, and 2131296256 + 8 = 2131296264 for SYM.
     */
    public static final int CTRL = 2131296257;
    /**
     * The mixed-case names here and below are the exact spellings a lookup must use. Callers
     * cannot reach them through a lowercase or underscored form.
     */
    public static final int CropOverlayView = 2131296258;
    /**
     * Sorting compares letter by letter, so case matters past the first character too. CTRL sits
     * before CropOverlayView because 'T' is 84 and 'r' is 114. CropOverlayView comes before this
     * name because 'O' (79) is below 'P' (80). CropProgressBar is therefore index 3, 0x7f090003.
     */
    public static final int CropProgressBar = 2131296259;
    /**
     * FUNCTION is index 4 (0x7f090004). 'F' (70) follows 'C' (67), so it lands after both Crop
     * names, and 'I' (73) puts ImageView_image next at index 5.
     */
    public static final int FUNCTION = 2131296260;
    /**
     * ImageView_image (2131296261) and imageView (2131297520, further down) are different fields
     * 1259 apart. The capital 'I' keeps this one among the first nine entries, and the _image
     * ending makes the spelling differ as well. Reading one where the other is meant still
     * compiles and yields the other view's number.
     */
    public static final int ImageView_image = 2131296261;
    /**
     * META takes index 6 (0x7f090006). 'M' (77) falls between 'I' (73) and 'S' (83), so it comes
     * after ImageView_image and before SHIFT and SYM.
     */
    public static final int META = 2131296262;
    public static final int SHIFT = 2131296263;
    /**
     * SYM is index 8 and the last name that starts with an uppercase letter; 'H' (72) in SHIFT
     * sorts before 'Y' (89) here. The next number, 2131296265, belongs to abmassador_icon, which
     * is declared at the top of the class.
     */
    public static final int SYM = 2131296264;
    /**
     * accept_and_general_consent_layout is 2131296266, index 10. It follows abmassador_icon
     * because the second letters are 'b' and 'c'. It precedes the accessibility_ names because
     * after "acce" the letters 'p' (112) and 's' (115) decide.
     */
    public static final int accept_and_general_consent_layout = 2131296266;
    /**
     * At 2131296267 this name precedes the accessibility_custom_action_ group because the 'l' in
     * clickable sorts before the 'u' in custom. That leaves index 11 for this field and starts the
     * group at index 12.
     */
    public static final int accessibility_action_clickable_span = 2131296267;
    /**
     * Suffixes are sorted as text, not as numbers, so _10 through _19 fall between _1 and _2. As a
     * result, _2 is 2131296280, twelve above _0 at 2131296268, not two.
     */
    public static final int accessibility_custom_action_0 = 2131296268;
    /**
     * Adding n to accessibility_custom_action_0 lands on action _n only for n = 0 and n = 1. For n
     * = 2, 2131296268 + 2 is 2131296270, which is accessibility_custom_action_10. Code that needs
     * the field for a number known only at run time has to choose it by name, not by offset.
     */
    public static final int accessibility_custom_action_1 = 2131296269;
    public static final int accessibility_custom_action_10 = 2131296270;
    public static final int accessibility_custom_action_11 = 2131296271;
    public static final int accessibility_custom_action_12 = 2131296272;
    public static final int accessibility_custom_action_13 = 2131296273;
    public static final int accessibility_custom_action_14 = 2131296274;
    public static final int accessibility_custom_action_15 = 2131296275;
    public static final int accessibility_custom_action_16 = 2131296276;
    public static final int accessibility_custom_action_17 = 2131296277;
    public static final int accessibility_custom_action_18 = 2131296278;
    /**
     * _19 is 2131296279, ten above _1 at 2131296269, because _10 through _19 fill the ten slots
     * between them.
     */
    public static final int accessibility_custom_action_19 = 2131296279;
    public static final int accessibility_custom_action_2 = 2131296280;
    /**
     * _20 is exactly one above _2 (2131296280 + 1 = 2131296281), the same prefix effect seen with
     * _1 and _10. The run _20 to _29 ends at 2131296290, which leaves _3 at 2131296291.
     */
    public static final int accessibility_custom_action_20 = 2131296281;
    public static final int accessibility_custom_action_21 = 2131296282;
    public static final int accessibility_custom_action_22 = 2131296283;
    public static final int accessibility_custom_action_23 = 2131296284;
    public static final int accessibility_custom_action_24 = 2131296285;
    public static final int accessibility_custom_action_25 = 2131296286;
    public static final int accessibility_custom_action_26 = 2131296287;
    public static final int accessibility_custom_action_27 = 2131296288;
    public static final int accessibility_custom_action_28 = 2131296289;
    public static final int accessibility_custom_action_29 = 2131296290;
    public static final int accessibility_custom_action_3 = 2131296291;
    public static final int accessibility_custom_action_30 = 2131296292;
    /**
     * _31, at 2131296293, is the highest suffix in the group. _30 and _31 are therefore the only
     * entries between _3 and _4, which gives _4 the value 2131296294.
     */
    public static final int accessibility_custom_action_31 = 2131296293;
    public static final int accessibility_custom_action_4 = 2131296294;
    public static final int accessibility_custom_action_5 = 2131296295;
    public static final int accessibility_custom_action_6 = 2131296296;
    public static final int accessibility_custom_action_7 = 2131296297;
    public static final int accessibility_custom_action_8 = 2131296298;
    /**
     * _9 closes the group at 2131296299. The 32 actions _0 to _31 occupy 2131296268 to 2131296299
     * inclusive, which is indexes 12 through 43, or 0x0c through 0x2b, in the low 16 bits.
     */
    public static final int accessibility_custom_action_9 = 2131296299;
    /**
     * account and account_alias hold 2131296300 and 2131296301, the two values between
     * accessibility_custom_action_9 and account_already_has_group_warning at 2131296302, so the
     * run has no hole there. account comes first because it is a prefix of every account_ name
     * that follows.
     */
    public static final int account = 2131296300;
    public static final int account_alias = 2131296301;
    /**
     * The step from 2131296299 for accessibility_custom_action_9 to 2131296302 here is three. That
     * matches the two declarations between them, which carry no initializer in this file.
     */
    public static final int account_already_has_group_warning = 2131296302;
    /**
     * The account_ names keep stepping by one. account_background_view is 2131296303, one above
     * account_already_has_group_warning, because after the shared account_ prefix 'b' follows 'a'.
     */
    public static final int account_background_view = 2131296303;
    public static final int account_balance = 2131296304;
    public static final int account_bank_news_info_icon = 2131296305;
    public static final int account_display_settings_elements_title = 2131296306;
    public static final int account_display_settings_linear_layout = 2131296307;
    /**
     * The account_display_settings_preview_item_details_ names run from 2131296308 to 2131296316
     * in suffix order: account_number, balance, balance_layout, expected, expected_balance,
     * last_updated, layout, name, name_layout. Each base name precedes its longer form because it
     * is that form's prefix, and last_updated precedes layout because 's' sorts before 'y'.
     */
    public static final int account_display_settings_preview_item_details_account_number = 2131296308;
    public static final int account_display_settings_preview_item_details_balance = 2131296309;
    public static final int account_display_settings_preview_item_details_balance_layout = 2131296310;
    public static final int account_display_settings_preview_item_details_expected = 2131296311;
    public static final int account_display_settings_preview_item_details_expected_balance = 2131296312;
    public static final int account_display_settings_preview_item_details_last_updated = 2131296313;
    public static final int account_display_settings_preview_item_details_layout = 2131296314;
    public static final int account_display_settings_preview_item_details_name = 2131296315;
    public static final int account_display_settings_preview_item_details_name_layout = 2131296316;
    /**
     * account_display_settings_preview_item_layout (2131296317) follows the whole details_ group
     * because, after preview_item_, 'l' sorts after 'd'. logo and unread_badge then take
     * 2131296318 and 2131296319.
     */
    public static final int account_display_settings_preview_item_layout = 2131296317;
    public static final int account_display_settings_preview_item_logo = 2131296318;
    public static final int account_display_settings_preview_item_unread_badge = 2131296319;
    public static final int account_display_settings_preview_title = 2131296320;
    public static final int account_display_settings_timeline_description = 2131296321;
    public static final int account_display_settings_timeline_layout = 2131296322;
    public static final int account_display_settings_timeline_switch_item = 2131296323;
    public static final int account_display_settings_timeline_switch_layout = 2131296324;
    public static final int account_display_settings_timeline_switch_text = 2131296325;
    public static final int account_display_settings_timeline_title = 2131296326;
    /**
     * account_display_settings_view, at 2131296327, is the prefix of the three view_mode_ names,
     * so it takes the value just below them; they follow at 2131296328 to 2131296330.
     */
    public static final int account_display_settings_view = 2131296327;
    public static final int account_display_settings_view_mode_layout = 2131296328;
    public static final int account_display_settings_view_mode_title = 2131296329;
    public static final int account_display_settings_view_mode_value = 2131296330;
    public static final int account_help_info_holder = 2131296331;
    public static final int account_iban = 2131296332;
    public static final int account_item_view_balance_layout = 2131296333;
    public static final int account_item_view_balance_layout_converted = 2131296334;
    public static final int account_item_view_balance_layout_wrapper = 2131296335;
    public static final int account_item_view_name_layout = 2131296336;
    public static final int account_last_updated = 2131296337;
    public static final int account_last_updated_converted = 2131296338;
    public static final int account_logo = 2131296339;
    public static final int account_name = 2131296340;
    public static final int account_number = 2131296341;
    public static final int account_owner = 2131296342;
    public static final int account_owner_title = 2131296343;
    public static final int account_settings_view = 2131296344;
    /**
     * accounts (2131296345) comes after every account_ name declared above it, because '_' is 95
     * and 's' is 115. accounts_grid and accounts_list follow at 2131296346 and 2131296347, so the
     * accounts family starts where the account_ family ends.
     */
    public static final int accounts = 2131296345;
    public static final int accounts_grid = 2131296346;
    public static final int accounts_list = 2131296347;
    /**
     * acknowledgements_info is 2131296348 and acknowledgements_info_title is 2131296349. The
     * shorter name is the prefix of the longer one and so takes the lower number.
     */
    public static final int acknowledgements_info = 2131296348;
    public static final int acknowledgements_info_title = 2131296349;
    /**
     * action0 sorts before action_add_budget because the digit '0' comes before '_' in character
     * order. Its value, 2131296350, is one below action_add_budget at 2131296351.
     */
    public static final int action0 = 2131296350;
    public static final int action_add_budget = 2131296351;
    public static final int action_add_category = 2131296352;
    public static final int action_adding_tags_into_budget_done = 2131296353;
    /**
     * action_bar holds 2131296354, the value between action_adding_tags_into_budget_done
     * (2131296353) and action_bar_activity_content (2131296355), so the three are consecutive. It
     * follows the action_ad names because 'a' sorts before 'b'.
     */
    public static final int action_bar = 2131296354;
    /**
     * The step from 2131296353 to 2131296355 is two, across the single declaration between them
     * that has no initializer here.
     */
    public static final int action_bar_activity_content = 2131296355;
    public static final int action_bar_container = 2131296356;
    public static final int action_bar_root = 2131296357;
    public static final int action_bar_spinner = 2131296358;
    public static final int action_bar_subtitle = 2131296359;
    public static final int action_bar_title = 2131296360;
    public static final int action_budget_details_delete = 2131296361;
    public static final int action_budget_details_edit = 2131296362;
    /**
     * action_button (2131296363) follows the action_bar_ and action_budget_details_ names. After
     * "action_b", 'a' precedes 'u', and in budget versus button 'd' (100) precedes 't' (116).
     */
    public static final int action_button = 2131296363;
    public static final int action_category = 2131296364;
    public static final int action_container = 2131296365;
    public static final int action_context_bar = 2131296366;
    public static final int action_country = 2131296367;
    public static final int action_delete = 2131296368;
    public static final int action_divider = 2131296369;
    public static final int action_done = 2131296370;
    public static final int action_edit = 2131296371;
    public static final int action_edit_mode = 2131296372;
    public static final int action_filter = 2131296373;
    public static final int action_help = 2131296374;
    public static final int action_image = 2131296375;
    public static final int action_later = 2131296376;
    public static final int action_link_attachment = 2131296377;
    public static final int action_lock = 2131296378;
    public static final int action_manage_groups = 2131296379;
    public static final int action_mark_as = 2131296380;
    public static final int action_menu_divider = 2131296381;
    public static final int action_menu_presenter = 2131296382;
    public static final int action_merge = 2131296383;
    /**
     * action_mode_bar (2131296384) and action_mode_bar_stub (2131296385) are adjacent, and
     * action_mode_close_button follows at 2131296386 because 'b' precedes 'c'.
     */
    public static final int action_mode_bar = 2131296384;
    public static final int action_mode_bar_stub = 2131296385;
    public static final int action_mode_close_button = 2131296386;
    public static final int action_next = 2131296387;
    public static final int action_open_empty_contracts_inbox_screen = 2131296388;
    public static final int action_open_new_contracts_inbox_screen = 2131296389;
    public static final int action_preview = 2131296390;
    public static final int action_read_all = 2131296391;
    public static final int action_reset_contracts = 2131296392;
    public static final int action_reset_protocols = 2131296393;
    public static final int action_save = 2131296394;
    public static final int action_save_additional_fields = 2131296395;
    public static final int action_search = 2131296396;
    public static final int action_settings = 2131296397;
    public static final int action_share = 2131296398;
    public static final int action_share_request_money = 2131296399;
    public static final int action_sort_accounts = 2131296400;
    public static final int action_sort_groups = 2131296401;
    public static final int action_submenu_category = 2131296402;
    public static final int action_submenu_filter = 2131296403;
    public static final int action_submenu_tag = 2131296404;
    public static final int action_tag = 2131296405;
    public static final int action_text = 2131296406;
    public static final int action_toggle_unread_filter = 2131296407;
    /**
     * actions is 2131296408, index 152 (0x98). It is placed after every action_ name because '_'
     * (95) precedes 's' (115). Though its spelling extends action, it is its own field and shares
     * no value with any action_ entry.
     */
    public static final int actions = 2131296408;
    public static final int activity_chooser_view_content = 2131296409;
    public static final int activity_lock_screen = 2131296410;
    /**
     * add is 2131296411, the lowest of the add_ family, because it is the prefix of all of them;
     * add_account_bank_item_logo follows at 2131296412.
     */
    public static final int add = 2131296411;
    public static final int add_account_bank_item_logo = 2131296412;
    public static final int add_account_bank_item_name = 2131296413;
    public static final int add_account_category_item_text = 2131296414;
    public static final int add_account_help_view = 2131296415;
    public static final int add_account_help_view_list_of_articles = 2131296416;
    public static final int add_account_pending_login_bookmark = 2131296417;
    public static final int add_account_pending_login_item_logo = 2131296418;
    public static final int add_account_pending_login_item_logo_holder = 2131296419;
    public static final int add_account_pending_login_item_name = 2131296420;
    public static final int add_account_section_header_arrow = 2131296421;
    public static final int add_account_section_header_badge_number = 2131296422;
    public static final int add_account_section_header_holder = 2131296423;
    public static final int add_account_section_header_title = 2131296424;
    public static final int add_account_view = 2131296425;
    public static final int add_account_view_recycler_view = 2131296426;
    /**
     * add_banks (2131296427) comes after every add_account_ name because 'b' follows 'a'.
     * add_banks_credentials and add_banks_view continue at 2131296428 and 2131296429.
     */
    public static final int add_banks = 2131296427;
    public static final int add_banks_credentials = 2131296428;
    public static final int add_banks_view = 2131296429;
    /**
     * The add_cash_account_ names fill 2131296430 to 2131296442, thirteen values in a row that end
     * with add_cash_account_view_card_relative_layout.
     */
    public static final int add_cash_account_button = 2131296430;
    public static final int add_cash_account_currency_dropdown_arrow = 2131296431;
    public static final int add_cash_account_currency_field = 2131296432;
    public static final int add_cash_account_currency_layout = 2131296433;
    public static final int add_cash_account_description_text = 2131296434;
    public static final int add_cash_account_header_image = 2131296435;
    public static final int add_cash_account_header_title = 2131296436;
    public static final int add_cash_account_linear_layout = 2131296437;
    public static final int add_cash_account_linear_layout_view = 2131296438;
    public static final int add_cash_account_name_field = 2131296439;
    public static final int add_cash_account_view = 2131296440;
    public static final int add_cash_account_view_card = 2131296441;
    public static final int add_cash_account_view_card_relative_layout = 2131296442;
    public static final int add_category_description = 2131296443;
    public static final int add_category_layout = 2131296444;
    public static final int add_category_text = 2131296445;
    public static final int add_cb_title = 2131296446;
    public static final int add_document_button = 2131296447;
    public static final int add_document_description = 2131296448;
    public static final int add_icon = 2131296449;
    public static final int add_sub_category_layout = 2131296450;
    public static final int add_sub_category_text = 2131296451;
    public static final int add_tag_into_budget_item_bubble_layout = 2131296452;
    public static final int add_tag_into_budget_item_check = 2131296453;
    public static final int add_tag_into_budget_item_layout = 2131296454;
    public static final int add_tag_into_budget_title = 2131296455;
    public static final int add_tag_into_budget_title_in = 2131296456;
    public static final int add_tag_into_budget_title_text = 2131296457;
    public static final int add_tags_into_budget_information_text_view = 2131296458;
    public static final int add_tags_into_budget_list_of_tags = 2131296459;
    public static final int add_tags_into_budget_view = 2131296460;
    /**
     * The added_contract_item_ names (2131296461 to 2131296466) come after all add_ names because
     * at the fourth character 'e' (101) sorts after '_' (95).
     */
    public static final int added_contract_item_alias_name = 2131296461;
    public static final int added_contract_item_balance = 2131296462;
    public static final int added_contract_item_category_icon = 2131296463;
    public static final int added_contract_item_category_name = 2131296464;
    public static final int added_contract_item_recurrence = 2131296465;
    public static final int added_contract_item_view_layout = 2131296466;
    /**
     * additional (2131296467) follows the added_ names because 'i' sorts after 'e', and as a
     * prefix it comes before additional_information at 2131296468.
     */
    public static final int additional = 2131296467;
    public static final int additional_information = 2131296468;
    public static final int additional_information_title = 2131296469;
    public static final int additional_switch_layout = 2131296470;
    public static final int additional_switch_switch = 2131296471;
    public static final int additional_switch_title = 2131296472;
    public static final int adjust_height = 2131296473;
    public static final int adjust_width = 2131296474;
    /**
     * alertTitle (2131296475) and alert_title (2131296476) are separate ids one apart. The
     * camel-case name comes first because 'T' (84) is below '_' (95). A view that carries one of
     * these ids is not reached through the other.
     */
    public static final int alertTitle = 2131296475;
    public static final int alert_title = 2131296476;
    /**
     * all is 2131296477. It precedes the already_ names because the third letters, 'l' (108) and
     * 'r' (114), decide.
     */
    public static final int all = 2131296477;
    public static final int already_switched_hint = 2131296478;
    public static final int already_switched_hint_message = 2131296479;
    public static final int already_switched_hint_title = 2131296480;
    public static final int already_using_veldadex_view = 2131296481;
    public static final int already_using_veldadex_view_backup_illustration = 2131296482;
    public static final int already_using_veldadex_view_description_one = 2131296483;
    public static final int already_using_veldadex_view_description_three = 2131296484;
    public static final int already_using_veldadex_view_description_title = 2131296485;
    public static final int already_using_veldadex_view_description_two = 2131296486;
    public static final int already_using_veldadex_view_faq_description = 2131296487;
    public static final int already_using_veldadex_view_faq_title = 2131296488;
    public static final int already_using_veldadex_view_layout_description_one = 2131296489;
    public static final int already_using_veldadex_view_layout_description_three = 2131296490;
    public static final int already_using_veldadex_view_layout_description_two = 2131296491;
    public static final int already_using_veldadex_view_linear_layout = 2131296492;
    /**
     * always (2131296493) follows every already_ name because after "al" the letters 'r' (114) and
     * 'w' (119) decide. Its index is 237, which puts it at 0x7f0900ed.
     */
    public static final int always = 2131296493;
    /**
     * am_label (2131296494) precedes amount (2131296495) because '_' (95) sorts before 'o' (111).
     * ampm_layout (2131296498) comes after the three amount names, since 'o' sorts before 'p'.
     */
    public static final int am_label = 2131296494;
    public static final int amount = 2131296495;
    public static final int amount_and_unread_mark_layout = 2131296496;
    public static final int amount_edit_text = 2131296497;
    public static final int ampm_layout = 2131296498;
    public static final int animator = 2131296499;
    public static final int app_icon_settings_view = 2131296500;
    public static final int appbar = 2131296501;
    public static final int arrow = 2131296502;
    public static final int async = 2131296503;
    public static final int atm_info_window_navigation_to_marker_description_text = 2131296504;
    public static final int atm_info_window_snippet_text = 2131296505;
    public static final int atm_info_window_title_text = 2131296506;
    public static final int atm_legend_button = 2131296507;
    public static final int atm_legend_layout = 2131296508;
    public static final int atm_location_button = 2131296509;
    public static final int auth_done_button_layout = 2131296510;
    /**
     * auto is 2131296511, which is 0x7f0901ff, and auto_refresh_description right after it is
     * 0x7f090200. The low 16 bits pass from 0xff to 0x100 with no jump, so the run does not
     * reserve any block at that boundary.
     */
    public static final int auto = 2131296511;
    public static final int auto_refresh_description = 2131296512;
    public static final int auto_refresh_icon = 2131296513;
    public static final int auto_refresh_option = 2131296514;
    public static final int auto_refresh_switch = 2131296515;
    public static final int auto_refresh_title = 2131296516;
    /**
     * automatic (2131296517) follows all auto_refresh_ names because at the fifth character '_'
     * (95) precedes 'm' (109).
     */
    public static final int automatic = 2131296517;
    public static final int automatic_lock_icon = 2131296518;
    public static final int automatic_lock_mode = 2131296519;
    public static final int automatic_lock_option = 2131296520;
    public static final int automatic_lock_title = 2131296521;
    public static final int back_button = 2131296522;
    public static final int backup_badge = 2131296523;
    public static final int backup_item = 2131296524;
    public static final int backup_item_information_layout_holder = 2131296525;
    public static final int backup_name = 2131296526;
    public static final int backup_size = 2131296527;
    public static final int backup_spinner = 2131296528;
    /**
     * backups (2131296529) follows backup_spinner (2131296528) because '_' (95) sorts before 's'
     * (115). backups_icon, backups_title and backups_view then run to 2131296532.
     */
    public static final int backups = 2131296529;
    public static final int backups_icon = 2131296530;
    public static final int backups_title = 2131296531;
    public static final int backups_view = 2131296532;
    public static final int balance = 2131296533;
    public static final int balance_chart = 2131296534;
    public static final int balance_converted = 2131296535;
    public static final int balance_converted_icon_indicator = 2131296536;
    public static final int balance_updated = 2131296537;
    public static final int balance_updated_title = 2131296538;
    public static final int balances = 2131296539;
    public static final int balances_linear_layout = 2131296540;
    public static final int bank_credentials_list = 2131296541;
    public static final int bank_frame_layout = 2131296542;
    public static final int bank_id = 2131296543;
    public static final int bank_logo = 2131296544;
    public static final int bank_news_section = 2131296545;
    public static final int bar_chart_graph = 2131296546;
    public static final int bar_chart_graph_recycler_view = 2131296547;
    public static final int barrier = 2131296548;
    public static final int base_content = 2131296549;
    public static final int beginning = 2131296550;
    public static final int blocking = 2131296551;
    public static final int blog = 2131296552;
    public static final int blog_icon = 2131296553;
    public static final int blog_title = 2131296554;
    /**
     * bottom (2131296555) is the prefix of the twenty bottom_ names after it, which run from
     * bottom_category_holder at 2131296556 to bottom_right_value at 2131296575.
     */
    public static final int bottom = 2131296555;
    public static final int bottom_category_holder = 2131296556;
    public static final int bottom_category_icon = 2131296557;
    public static final int bottom_category_info = 2131296558;
    public static final int bottom_center = 2131296559;
    public static final int bottom_holder = 2131296560;
    /**
     * bottom_left and bottom_right each lead a group of four: base, _header, _holder, _value.
     * bottom_left_value is 2131296564 and bottom_right_value is 2131296575, eleven apart, because
     * the bottom_navigation_ and bottom_overlay names sort between 'l' and 'r'.
     */
    public static final int bottom_left = 2131296561;
    public static final int bottom_left_header = 2131296562;
    public static final int bottom_left_holder = 2131296563;
    public static final int bottom_left_value = 2131296564;
    /**
     * bottom_navigation (2131296565) precedes its four item names accounts, contracts, reports and
     * settings (2131296566 to 2131296569). Those four stand in alphabetical order, and
     * bottom_navigation_view_layout closes the set at 2131296570.
     */
    public static final int bottom_navigation = 2131296565;
    public static final int bottom_navigation_accounts = 2131296566;
    public static final int bottom_navigation_contracts = 2131296567;
    public static final int bottom_navigation_reports = 2131296568;
    public static final int bottom_navigation_settings = 2131296569;
    public static final int bottom_navigation_view_layout = 2131296570;
    public static final int bottom_overlay = 2131296571;
    public static final int bottom_right = 2131296572;
    public static final int bottom_right_header = 2131296573;
    public static final int bottom_right_holder = 2131296574;
    public static final int bottom_right_value = 2131296575;
    /**
     * breadcrumbs (2131296576) precedes btn_compare (2131296577) because the second letters 'r'
     * (114) and 't' (116) decide.
     */
    public static final int breadcrumbs = 2131296576;
    public static final int btn_compare = 2131296577;
    public static final int bubble_bottom_navigation_item_textview = 2131296578;
    /**
     * The budget_details_ names run from this line to budget_details_view at 2131296603,
     * twenty-five consecutive values starting at 2131296579.
     */
    public static final int budget_details_amount = 2131296579;
    public static final int budget_details_amount_caption = 2131296580;
    public static final int budget_details_amount_layout = 2131296581;
    public static final int budget_details_budget_title_layout = 2131296582;
    public static final int budget_details_categories = 2131296583;
    public static final int budget_details_categories_badge_collection = 2131296584;
    public static final int budget_details_categories_text = 2131296585;
    public static final int budget_details_category = 2131296586;
    public static final int budget_details_category_caption = 2131296587;
    public static final int budget_details_category_layout = 2131296588;
    public static final int budget_details_icon = 2131296589;
    public static final int budget_details_left = 2131296590;
    public static final int budget_details_left_caption = 2131296591;
    public static final int budget_details_left_layout = 2131296592;
    public static final int budget_details_notification_checkbox = 2131296593;
    public static final int budget_details_notification_checkbox_title = 2131296594;
    public static final int budget_details_notification_layout = 2131296595;
    public static final int budget_details_notification_title = 2131296596;
    public static final int budget_details_show_connected_transactions = 2131296597;
    public static final int budget_details_show_connected_transactions_layout = 2131296598;
    public static final int budget_details_tags = 2131296599;
    public static final int budget_details_tags_edit_tag_container = 2131296600;
    public static final int budget_details_tags_text = 2131296601;
    public static final int budget_details_title = 2131296602;
    public static final int budget_details_view = 2131296603;
    /**
     * The budget_financial_plan_ names (from 2131296604) precede the budget_list_ names (from
     * 2131296607) because 'f' sorts before 'l'. Within each group, the same character order puts
     * budgeted_title before layout and spent_title.
     */
    public static final int budget_financial_plan_header_item_budgeted_title = 2131296604;
    public static final int budget_financial_plan_header_item_layout = 2131296605;
    public static final int budget_financial_plan_header_item_spent_title = 2131296606;
    public static final int budget_list_header_item_budgeted_value = 2131296607;
    public static final int budget_list_header_item_left_title = 2131296608;
    public static final int budget_list_header_item_left_value = 2131296609;
    public static final int budget_list_header_item_spent_value = 2131296610;
    public static final int budget_list_item_alias_name = 2131296611;
    public static final int budget_list_item_balance = 2131296612;
    public static final int budget_list_item_category_icon = 2131296613;
    public static final int budget_list_item_progress = 2131296614;
    public static final int budget_list_item_scoff_text = 2131296615;
    public static final int budget_list_item_views_layout = 2131296616;
    public static final int budget_list_view = 2131296617;
    public static final int budget_list_view_add_budget_button = 2131296618;
    public static final int budget_list_view_budgets_list = 2131296619;
    public static final int budget_list_view_empty_layout = 2131296620;
    public static final int budget_list_view_empty_linear_layout = 2131296621;
    public static final int budget_list_view_empty_text = 2131296622;
    public static final int budget_list_view_empty_title = 2131296623;
    public static final int budget_list_view_period_selection_component = 2131296624;
    public static final int budget_list_view_wrapping_layout = 2131296625;
    public static final int budget_report_details_period_selection_component = 2131296626;
    public static final int budget_tags = 2131296627;
    public static final int budget_tags_edit_tag_container = 2131296628;
    public static final int budget_tags_text = 2131296629;
    public static final int build_information_list = 2131296630;
    /**
     * button (2131296631) and buttonPanel (2131296632) are adjacent because a name that is a
     * prefix of another sorts first. The same holds for action_bar and its action_bar_ entries.
     */
    public static final int button = 2131296631;
    public static final int buttonPanel = 2131296632;
    /**
     * button_cancel_challenge (2131296633) follows buttonPanel because '_' (95) is above 'P' (80).
     * The three button_ actions then run cancel, confirm, retry at 2131296633 to 2131296635.
     */
    public static final int button_cancel_challenge = 2131296633;
    public static final int button_confirm_challenge = 2131296634;
    public static final int button_retry = 2131296635;
    public static final int button_separator = 2131296636;
    /**
     * buttons_layout (2131296637) follows every button_ name since 's' (115) is above '_' (95).
     */
    public static final int buttons_layout = 2131296637;
    /**
     * cancel (2131296638) and cancel_action (2131296639) precede the cancel_contract_ names. All
     * cancel_ entries come before cancellation_status_confirmation_url_label at 2131296663 because
     * '_' (95) is below 'l' (108).
     */
    public static final int cancel = 2131296638;
    public static final int cancel_action = 2131296639;
    /**
     * The cancel_contract_field_ names (2131296640 to 2131296642) precede
     * cancel_contract_fields_list (2131296643), again because '_' is below 's'.
     */
    public static final int cancel_contract_field_input_text = 2131296640;
    public static final int cancel_contract_field_layout = 2131296641;
    public static final int cancel_contract_field_title = 2131296642;
    public static final int cancel_contract_fields_list = 2131296643;
    public static final int cancel_contract_provider_id_input_edittext = 2131296644;
    public static final int cancel_contract_provider_list_item_layout = 2131296645;
    public static final int cancel_contract_provider_list_item_provider_name = 2131296646;
    public static final int cancel_contract_provider_list_item_type_of_contract = 2131296647;
    /**
     * The cancel_contract_select_provider_ names fill twelve values, 2131296648 to 2131296659. The
     * added_contracts, empty, nested_scroll, popular_providers and relative_layout entries sort in
     * that order ahead of the view entry.
     */
    public static final int cancel_contract_select_provider_added_contracts_layout = 2131296648;
    public static final int cancel_contract_select_provider_added_contracts_list = 2131296649;
    public static final int cancel_contract_select_provider_added_contracts_title = 2131296650;
    public static final int cancel_contract_select_provider_empty_layout = 2131296651;
    public static final int cancel_contract_select_provider_empty_text = 2131296652;
    public static final int cancel_contract_select_provider_empty_title = 2131296653;
    public static final int cancel_contract_select_provider_nested_scroll = 2131296654;
    public static final int cancel_contract_select_provider_popular_providers_layout = 2131296655;
    public static final int cancel_contract_select_provider_popular_providers_list = 2131296656;
    public static final int cancel_contract_select_provider_popular_providers_title = 2131296657;
    public static final int cancel_contract_select_provider_relative_layout = 2131296658;
    public static final int cancel_contract_select_provider_view = 2131296659;
    public static final int cancel_contract_view = 2131296660;
    public static final int cancel_move_layout = 2131296661;
    public static final int cancel_movement_button = 2131296662;
    /**
     * The cancellation_status_ names cover 2131296663 to 2131296682, twenty values. Each field
     * group such as confirmation_url lists label, layout and text in that order, so in each such
     * group the text id is the label id plus two, for example 2131296663 + 2 = 2131296665.
     */
    public static final int cancellation_status_confirmation_url_label = 2131296663;
    public static final int cancellation_status_confirmation_url_layout = 2131296664;
    public static final int cancellation_status_confirmation_url_text = 2131296665;
    public static final int cancellation_status_created_on_label = 2131296666;
    public static final int cancellation_status_created_on_layout = 2131296667;
    public static final int cancellation_status_created_on_text = 2131296668;
    public static final int cancellation_status_data_layout = 2131296669;
    public static final int cancellation_status_indicator = 2131296670;
    public static final int cancellation_status_powered_by_aboalarm_layout = 2131296671;
    public static final int cancellation_status_receipt_url_label = 2131296672;
    public static final int cancellation_status_receipt_url_layout = 2131296673;
    public static final int cancellation_status_receipt_url_text = 2131296674;
    /**
     * This name mixes camel case into an underscored group, and it still sorts by plain character
     * order among its neighbours. 2131296675 sits between receipt_url_text at 2131296674 and
     * sent_on_label at 2131296676.
     */
    public static final int cancellation_status_scrollView = 2131296675;
    public static final int cancellation_status_sent_on_label = 2131296676;
    public static final int cancellation_status_sent_on_layout = 2131296677;
    public static final int cancellation_status_sent_on_text = 2131296678;
    public static final int cancellation_status_show_pdf_label = 2131296679;
    public static final int cancellation_status_show_pdf_layout = 2131296680;
    public static final int cancellation_status_show_pdf_text = 2131296681;
    public static final int cancellation_status_view = 2131296682;
    /**
     * caption (2131296683) is the prefix of captions (2131296684), so it takes the lower of the
     * two values.
     */
    public static final int caption = 2131296683;
    public static final int captions = 2131296684;
    public static final int card_container = 2131296685;
    public static final int card_stack_button_add_all = 2131296686;
    public static final int card_stack_top_descriptions_layout = 2131296687;
    public static final int card_stack_top_numbering_one = 2131296688;
    public static final int card_stack_top_numbering_two = 2131296689;
    public static final int card_stack_view = 2131296690;
    public static final int cash_account_card_bank_logo = 2131296691;
    public static final int cash_account_card_relative_layout = 2131296692;
    /**
     * categories_title (2131296693) precedes categorization_preview_view (2131296694) because
     * after "categori" the letters 'e' and 'z' decide. Both come before the category_ names
     * because 'i' (105) is below 'y' (121).
     */
    public static final int categories_title = 2131296693;
    public static final int categorization_preview_view = 2131296694;
    /**
     * category_details_view (2131296695) is the shortest of the category_details_view_ names after
     * it. That run ends at category_details_view_system_rules_title, 2131296721, making
     * twenty-seven values in all.
     */
    public static final int category_details_view = 2131296695;
    public static final int category_details_view_add_subcategory_layout = 2131296696;
    public static final int category_details_view_add_subcategory_text = 2131296697;
    public static final int category_details_view_breadcrumbs = 2131296698;
    public static final int category_details_view_custom_rules_description = 2131296699;
    public static final int category_details_view_custom_rules_layout = 2131296700;
    public static final int category_details_view_custom_rules_limiter_line = 2131296701;
    public static final int category_details_view_custom_rules_list = 2131296702;
    public static final int category_details_view_custom_rules_title = 2131296703;
    public static final int category_details_view_edit_custom_rules_limiter_line = 2131296704;
    public static final int category_details_view_edit_custom_rules_text = 2131296705;

    /**
     * Names are declared in code-point order and, wherever two neighbouring values are shown, the
     * value rises by exactly one per declaration. For example,
     * category_details_view_system_rules_layout is 2131296718 and category_frame_layout, four
     * declarations later, is 2131296722. Adding or removing a name in the middle therefore shifts
     * every value after it.
     */
    public static final int category_details_view_edit_custom_rules_text_layout = 2131296706;

    /**
     * no_custom_rules_attached (2131296707) and no_system_rules_attached (2131296708) sit next to
     * each other because 'c' precedes 's'.
     */
    public static final int category_details_view_no_custom_rules_attached = 2131296707;

    public static final int category_details_view_no_system_rules_attached = 2131296708;

    public static final int category_details_view_show_transactions_description = 2131296709;

    public static final int category_details_view_show_transactions_layout = 2131296710;

    public static final int category_details_view_show_transactions_title = 2131296711;

    public static final int category_details_view_subcategory_list = 2131296712;

    public static final int category_details_view_system_rules_description = 2131296713;

    /**
     * The description_limiter_line variant, 2131296714, is one above the plain description field
     * because the plain name is its prefix. The declaration spans two lines but is a single field.
     */
    public static final int
            category_details_view_system_rules_description_limiter_line = 2131296714;

    public static final int category_details_view_system_rules_edit_limiter_line = 2131296715;

    public static final int category_details_view_system_rules_edit_text = 2131296716;

    public static final int category_details_view_system_rules_edit_text_layout = 2131296717;

    /**
     * This is a compile-time constant, so Java copies 2131296718 into every class that reads it
     * instead of loading it at run time. If the value changes, each referring class must be
     * recompiled, or it keeps the old number.
     */
    public static final int category_details_view_system_rules_layout =
            2131296718;

    public static final int category_details_view_system_rules_limiter_line = 2131296719;

    public static final int category_details_view_system_rules_list = 2131296720;

    public static final int category_details_view_system_rules_title = 2131296721;

    public static final int category_frame_layout = 2131296722;

    public static final int category_holder = 2131296723;

    public static final int category_icon = 2131296724;

    public static final int category_list = 2131296725;

    public static final int category_list_item_checkmark = 2131296726;

    public static final int category_list_item_chevron_right = 2131296727;

    public static final int category_list_item_data_relative_layout = 2131296728;

    public static final int category_list_item_numbers_linear_layout = 2131296729;

    public static final int category_management_option_icon = 2131296730;

    public static final int category_management_option_title = 2131296731;

    public static final int category_management_option_view = 2131296732;

    public static final int category_management_view = 2131296733;

    public static final int category_management_view_export_categories_layout = 2131296734;

    public static final int category_management_view_export_categories_text = 2131296735;

    public static final int category_management_view_reset_legacy_button = 2131296736;

    public static final int category_management_view_reset_legacy_holder = 2131296737;

    public static final int category_management_view_reset_legacy_info = 2131296738;

    public static final int category_management_view_reset_legacy_info_text = 2131296739;

    public static final int category_management_view_run_migrations_layout = 2131296740;

    public static final int category_management_view_run_migrations_text = 2131296741;

    public static final int category_move_picker_view = 2131296742;

    /**
     * category_name (2131296743) is the prefix of the two names after it. category_name_holder
     * (2131296744) precedes category_name_layout_holder (2131296745) because 'h' sorts before 'l'.
     */
    public static final int category_name = 2131296743;

    public static final int category_name_holder = 2131296744;

    public static final int category_name_layout_holder = 2131296745;

    public static final int category_path = 2131296746;

    public static final int category_picker_view = 2131296747;

    public static final int category_picker_view_all_categories_list = 2131296748;

    public static final int category_picker_view_most_used_categories_list = 2131296749;

    public static final int category_picker_view_search_result_list = 2131296750;

    /**
     * The category_report_details_ names fill eighteen values, 2131296751 to 2131296768. The item_
     * subgroup alone covers 2131296757 to 2131296764.
     */
    public static final int category_report_details_arrow = 2131296751;

    public static final int category_report_details_balance_layout = 2131296752;

    public static final int category_report_details_balance_value = 2131296753;

    public static final int category_report_details_empty_layout = 2131296754;

    public static final int category_report_details_empty_list = 2131296755;

    public static final int category_report_details_empty_text = 2131296756;

    public static final int category_report_details_item_balance = 2131296757;

    public static final int category_report_details_item_initials = 2131296758;

    public static final int category_report_details_item_percentage = 2131296759;

    /**
     * This name follows item_percentage (2131296759) because that name is its prefix, so it takes
     * 2131296760. item_picture_holder follows at 2131296761 because 'e' sorts before 'i'.
     */
    public static final int category_report_details_item_percentage_and_transaction_count_layout = 2131296760;

    public static final int category_report_details_item_picture_holder = 2131296761;

    public static final int category_report_details_item_tag = 2131296762;

    public static final int category_report_details_item_tag_layout_holder = 2131296763;

    public static final int category_report_details_item_transaction_count = 2131296764;

    public static final int category_report_details_list_layout = 2131296765;

    public static final int category_report_details_recycler_view = 2131296766;

    public static final int category_report_details_settings_button = 2131296767;

    public static final int category_report_details_type_label = 2131296768;

    /**
     * category_selection_view, category_tree_list and category_unread_badge take 2131296769 to
     * 2131296771, ordered by 's', 't' and 'u' after the category_ prefix.
     */
    public static final int category_selection_view = 2131296769;

    public static final int category_tree_list = 2131296770;

    public static final int category_unread_badge = 2131296771;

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

    /**
     * chains (2131296778) follows center_view because the second letters 'e' (101) and 'h' (104)
     * decide.
     */
    public static final int chains = 2131296778;

    public static final int challenge_confirmation_description = 2131296779;

    public static final int challenge_confirmation_gif_image = 2131296780;

    public static final int challenge_confirmation_image = 2131296781;

    public static final int challenge_confirmation_image_interaction_hint = 2131296782;

    public static final int challenge_confirmation_title = 2131296783;

    public static final int change_login_credentials_view = 2131296784;

    public static final int change_master_password = 2131296785;

    public static final int change_master_password_view = 2131296786;

    /**
     * change_tag (2131296787) precedes changed_terms_view (2131296788) because at the seventh
     * character '_' (95) sorts before 'd' (100).
     */
    public static final int change_tag = 2131296787;

    public static final int changed_terms_view = 2131296788;

    public static final int changed_terms_view_accept_button = 2131296789;

    public static final int changed_terms_view_agreement_image = 2131296790;

    public static final int changed_terms_view_continue_button = 2131296791;

    public static final int changed_terms_view_linear_layout = 2131296792;

    public static final int changed_terms_view_logo = 2131296793;

    public static final int changed_terms_view_new_terms_layout = 2131296794;

    public static final int changed_terms_view_owner_promotion_layout = 2131296795;

    public static final int changed_terms_view_promotion_info_text = 2131296796;

    public static final int changed_terms_view_promotion_info_title = 2131296797;

    public static final int changed_terms_view_relative_layout = 2131296798;

    public static final int changed_terms_view_web_view_wrapper_layout =
            2131296799;

    /**
     * character (2131296800) follows the changed_ names because after "cha" the letters 'n' (110)
     * and 'r' (114) decide. checkBox then takes 2131296801.
     */
    public static final int character = 2131296800;

    /**
     * checkBox and checkbox are separate constants, because Java names are case-sensitive. Using
     * the wrong one still compiles and refers to a different view. checkBox is declared first
     * because 'B' sorts before 'b'.
     */
    public static final int checkBox = 2131296801;

    public static final int checkbox = 2131296802;

    /**
     * checked (2131296803) and checkmark (2131296804) come after checkbox because after "check"
     * the letters 'b', 'e' and 'm' set the order.
     */
    public static final int checked = 2131296803;

    public static final int checkmark = 2131296804;

    public static final int chronometer = 2131296805;

    public static final int clip_horizontal = 2131296806;

    public static final int clip_vertical = 2131296807;

    public static final int code_entry = 2131296808;

    public static final int code_sent_to_message = 2131296809;

    /**
     * collapseActionView (2131296810) sorts after the code_ names because the third letters 'd'
     * (100) and 'l' (108) decide.
     */
    public static final int collapseActionView = 2131296810;

    /**
     * This pager id holds 2131296811, directly after collapseActionView, although by character
     * order its 'v' (118) after "connect_" would put it after the connect_to_ names, which start
     * at 2131296812. Its number follows this line's place in the list, not its spelling.
     */
    public static final int connect_veldadex_id_view_pager = 2131296811;

    /**
     * connect_to_account_view (2131296812) precedes the connect_to_bank_ names because 'a' sorts
     * before 'b'.
     */
    public static final int connect_to_account_view = 2131296812;

    public static final int connect_to_bank_name_and_id_layout = 2131296813;

    public static final int connect_to_bank_scroll_view = 2131296814;

    /**
     * connect_to_bank_view_button_conect (2131296815) and connect_to_bank_view_inner_button_conect
     * (2131296827) are two separate ids twelve apart. Code that wires both needs both constants,
     * and a lookup has to use the spelling exactly as declared.
     */
    public static final int connect_to_bank_view_button_conect = 2131296815;

    public static final int connect_to_bank_view_card = 2131296816;

    public static final int connect_to_bank_view_card_bank_id = 2131296817;

    public static final int connect_to_bank_view_card_bank_logo = 2131296818;

    public static final int connect_to_bank_view_card_name = 2131296819;

    public static final int connect_to_bank_view_card_relative_layout =
            2131296820;

    public static final int connect_to_bank_view_card_wrapping_linear_layout = 2131296821;

    /**
     * The three credentials_holder_ ids end in layout, linear_layout and relative_layout
     * (2131296822 to 2131296824) and are ordered by that final suffix.
     */
    public static final int connect_to_bank_view_credentials_holder_layout = 2131296822;

    public static final int connect_to_bank_view_credentials_holder_linear_layout = 2131296823;

    public static final int connect_to_bank_view_credentials_holder_relative_layout = 2131296824;

    public static final int connect_to_bank_view_info_button = 2131296825;

    public static final int connect_to_bank_view_info_text_no_password_required = 2131296826;

    public static final int connect_to_bank_view_inner_button_conect = 2131296827;

    public static final int connect_to_bank_view_login_fields_container = 2131296828;

    public static final int connect_to_bank_view_pin = 2131296829;

    public static final int connect_to_bank_view_pin_help_description_text = 2131296830;

    public static final int connect_to_bank_view_pin_help_link_text = 2131296831;

    public static final int connect_to_bank_view_pin_holder_layout = 2131296832;

    public static final int connect_to_bank_view_save_pin_holder_layout = 2131296833;

    public static final int connect_to_bank_view_save_pin_switch = 2131296834;

    /**
     * constraintLayout6 (2131296835) and constraintLayout9 (2131296836) are adjacent. The trailing
     * digits are part of the spelling, not a slot, so 9 − 6 is not the distance between them.
     */
    public static final int constraintLayout6 = 2131296835;

    public static final int constraintLayout9 = 2131296836;

    /**
     * consumption_radio_item_layout (2131296837) follows the constraintLayout names because after
     * "cons" the letters 't' (116) and 'u' (117) decide.
     */
    public static final int consumption_radio_item_layout = 2131296837;

    public static final int contact_support = 2131296838;

    public static final int contact_support_icon = 2131296839;

    public static final int contact_support_title = 2131296840;

    /**
     * container (2131296841) and container_for_hiding (2131296842) come before content
     * (2131296843) because after "cont" the letters 'a' and 'e' decide.
     */
    public static final int container = 2131296841;

    public static final int container_for_hiding = 2131296842;

    public static final int content = 2131296843;

    public static final int contentPanel = 2131296844;

    /**
     * Each content_feature_popup_ ordinal has four ids, in the order description, icon,
     * relative_layout, title. first starts at 2131296845, second at 2131296849 and third at
     * 2131296853, so the same field for the next ordinal is four higher: first_icon 2131296846 + 4
     * = second_icon 2131296850.
     */
    public static final int content_feature_popup_first_description = 2131296845;

    public static final int content_feature_popup_first_icon = 2131296846;

    public static final int content_feature_popup_first_relative_layout =
            2131296847;

    public static final int content_feature_popup_first_title = 2131296848;

    public static final int content_feature_popup_second_description = 2131296849;

    public static final int content_feature_popup_second_icon = 2131296850;

    public static final int content_feature_popup_second_relative_layout =
            2131296851;

    public static final int content_feature_popup_second_title = 2131296852;

    public static final int content_feature_popup_third_description = 2131296853;

    public static final int content_feature_popup_third_icon = 2131296854;

    public static final int content_feature_popup_third_relative_layout = 2131296855;

    public static final int content_feature_popup_third_title = 2131296856;

    public static final int content_holder = 2131296857;

    /**
     * The three contour icon ids run black, blue, white (2131296858 to 2131296860). After
     * "contourbl", 'a' sorts before 'u', and 'w' follows 'b'.
     */
    public static final int contourblack_icon = 2131296858;

    public static final int contourblue_icon = 2131296859;

    public static final int contourwhite_icon = 2131296860;

    public static final int
            contract_cancellation_price_preview_card_view = 2131296861;

    public static final int contract_cancellation_price_preview_item_discount = 2131296862;

    public static final int contract_cancellation_price_preview_item_final_price = 2131296863;

    public static final int
            contract_cancellation_price_preview_item_layout = 2131296864;

    public static final int contract_cancellation_price_preview_item_previous_price = 2131296865;

    public static final int contract_cancellation_price_preview_item_text = 2131296866;

    public static final int contract_inbox_button_dismiss_all = 2131296867;

    public static final int contract_inbox_button_scan_now = 2131296868;

    public static final int contract_inbox_buttons_layout = 2131296869;

    public static final int contract_inbox_relative_layout = 2131296870;

    public static final int contract_inbox_view = 2131296871;

    public static final int contract_inbox_view_layout = 2131296872;

    public static final int contract_merge_view = 2131296873;

    public static final int contract_selection_view = 2131296874;

    public static final int contract_selection_view_contracts_list = 2131296875;

    public static final int
            contract_suggestion_view_description_sections_layout = 2131296876;

    /**
     * The section_ ids come in the order one, three, two, because 'o' precedes 't' and 'h'
     * precedes 'w'. Each section has description, image and layout, so section_three_description
     * (2131296880) is three above section_one_description (2131296877), and section_two starts
     * three higher again at 2131296883.
     */
    public static final int contract_suggestion_view_section_one_description = 2131296877;

    public static final int contract_suggestion_view_section_one_image =
            2131296878;

    public static final int contract_suggestion_view_section_one_layout =
            2131296879;

    public static final int contract_suggestion_view_section_three_description = 2131296880;

    public static final int contract_suggestion_view_section_three_image =
            2131296881;

    public static final int contract_suggestion_view_section_three_layout =
            2131296882;

    public static final int contract_suggestion_view_section_two_description = 2131296883;

    public static final int contract_suggestion_view_section_two_image =
            2131296884;

    public static final int contract_suggestion_view_section_two_layout =
            2131296885;

    public static final int contract_suggestion_view_tutorial_bottom_image =
            2131296886;

    public static final int contract_suggestion_view_tutorial_bottom_layout =
            2131296887;

    public static final int contract_suggestion_view_tutorial_button = 2131296888;

    public static final int
            contract_suggestion_view_tutorial_information_layout = 2131296889;

    public static final int contract_suggestion_view_tutorial_protect_link = 2131296890;

    public static final int contract_suggestion_view_tutorial_title = 2131296891;

    /**
     * contract_suggestions_view (2131296892) follows every contract_suggestion_view_ name because
     * '_' (95) sorts before 's' (115). A single letter separates the two families.
     */
    public static final int contract_suggestions_view = 2131296892;

    public static final int contract_suggestions_view_cards_layout = 2131296893;

    public static final int contract_suggestions_view_tutorial_layout = 2131296894;

    /**
     * contracts_display_settings_activity_view (2131296895) follows all contract_ names for the
     * same reason: '_' (95) is below 's' (115).
     */
    public static final int contracts_display_settings_activity_view = 2131296895;

    public static final int contracts_empty_header_subtitle = 2131296896;

    public static final int contracts_empty_header_title = 2131296897;

    public static final int contracts_empty_layout = 2131296898;

    public static final int contracts_empty_scanning_button = 2131296899;

    public static final int contracts_list = 2131296900;

    public static final int contracts_list_header_title = 2131296901;

    public static final int contracts_list_layout = 2131296902;

    public static final int conversion_rates_view = 2131296903;

    public static final int conversion_rates_view_data_source_list = 2131296904;

    public static final int conversion_rates_view_list = 2131296905;

    public static final int conversion_rates_view_refresh_rates = 2131296906;

    public static final int conversion_rates_view_settings_group_layout = 2131296907;

    public static final int conversion_rates_view_title = 2131296908;

    /**
     * converted_balances (2131296909) follows the conversion_rates_view_ names because after
     * "conver" the letters 's' and 't' decide.
     */
    public static final int converted_balances = 2131296909;

    public static final int coordinator = 2131296910;

    public static final int country_flag = 2131296911;

    public static final int country_selection_country_name = 2131296912;

    public static final int country_selection_flag = 2131296913;

    public static final int crashlogs_opt_in_view = 2131296914;

    public static final int crashlogs_opt_in_view_button_layout_wrapper = 2131296915;

    public static final int crashlogs_opt_in_view_button_maybe_later = 2131296916;

    public static final int crashlogs_opt_in_view_button_share_crash_reports = 2131296917;

    public static final int crashlogs_opt_in_view_description = 2131296918;

    public static final int crashlogs_opt_in_view_illustration = 2131296919;

    public static final int crashlogs_opt_in_view_linear_layout = 2131296920;

    public static final int crashlogs_opt_in_view_scroll_view = 2131296921;

    public static final int crashlogs_opt_in_view_title = 2131296922;

    public static final int create_backup = 2131296923;

    public static final int create_budget_view = 2131296924;

    public static final int create_budget_view_budget_icon_background_circle = 2131296925;

    public static final int create_budget_view_budget_icon_layout = 2131296926;

    public static final int create_financial_plan_amount_layout = 2131296927;

    public static final int create_financial_plan_cancel_button = 2131296928;

    public static final int create_financial_plan_cancel_contract_status_created_date_label = 2131296929;

    public static final int create_financial_plan_cancel_contract_status_created_date_layout =
            2131296930;

    public static final int create_financial_plan_cancel_contract_status_created_date_text = 2131296931;

    public static final int create_financial_plan_cancel_contract_status_layout = 2131296932;

    public static final int create_financial_plan_cancel_contract_status_sent_date_label = 2131296933;

    public static final int create_financial_plan_cancel_contract_status_sent_date_layout = 2131296934;

    public static final int create_financial_plan_cancel_contract_status_sent_date_text = 2131296935;

    public static final int create_financial_plan_contract_details_layout = 2131296936;

    public static final int create_financial_plan_dismiss_contract_textview = 2131296937;

    public static final int create_financial_plan_icon_title_layout = 2131296938;

    public static final int create_financial_plan_metadata_list = 2131296939;

    public static final int create_financial_plan_replace_cost_layout = 2131296940;

    public static final int create_financial_plan_replace_cost_textview = 2131296941;

    public static final int create_financial_plan_replace_layout = 2131296942;

    public static final int create_financial_plan_replace_title = 2131296943;

    public static final int create_financial_plan_select_transaction_layout = 2131296944;

    public static final int create_financial_plan_show_cancellation_button = 2131296945;

    public static final int create_financial_plan_show_cancellation_button_layout = 2131296946;

    public static final int create_financial_plan_show_transaction_layout = 2131296947;

    public static final int create_financial_plan_show_transaction_textview = 2131296948;

    public static final int create_financial_plan_spinner_incoming_outgoing = 2131296949;

    public static final int create_financial_plan_trash_merging_icon = 2131296950;

    public static final int create_financial_plan_view = 2131296951;

    public static final int create_group_view = 2131296952;

    /**
     * The create_master_password_ names take thirteen values, 2131296953 to 2131296965. button,
     * confirm_, description, enter_, illustration, input_group, passwords_match, show_, strength_
     * follow each other by their first differing letter.
     */
    public static final int create_master_password_button = 2131296953;

    public static final int create_master_password_confirm_password_edit_text = 2131296954;

    public static final int create_master_password_confirm_password_wrapper = 2131296955;

    public static final int create_master_password_description_text = 2131296956;

    public static final int create_master_password_enter_password_edit_text = 2131296957;

    public static final int create_master_password_enter_password_wrapper = 2131296958;

    public static final int create_master_password_illustration = 2131296959;

    public static final int create_master_password_input_group = 2131296960;

    public static final int create_master_password_passwords_match_icon = 2131296961;

    public static final int create_master_password_show_password_image = 2131296962;

    public static final int create_master_password_strength_bar = 2131296963;

    public static final int create_master_password_strength_status_icon = 2131296964;

    public static final int create_master_password_strength_status_text = 2131296965;

    public static final int create_new_button = 2131296966;

    /**
     * create_offline_transaction_tags_container and _tags_edit_text (2131296967 and 2131296968)
     * precede create_offline_transaction_view (2131296969) because 't' (116) is below 'v' (118).
     * The _view_ names then run to 2131296997.
     */
    public static final int create_offline_transaction_tags_container = 2131296967;

    public static final int create_offline_transaction_tags_edit_text = 2131296968;

    public static final int create_offline_transaction_view = 2131296969;

    public static final int create_offline_transaction_view_additional_enter_additionals = 2131296970;

    public static final int create_offline_transaction_view_additional_enter_amount = 2131296971;

    public static final int create_offline_transaction_view_additional_enter_holder = 2131296972;

    public static final int create_offline_transaction_view_category_icon = 2131296973;

    public static final int create_offline_transaction_view_category_layout = 2131296974;

    public static final int create_offline_transaction_view_category_main = 2131296975;

    public static final int create_offline_transaction_view_category_sub = 2131296976;

    public static final int create_offline_transaction_view_choose_category_layout = 2131296977;

    public static final int create_offline_transaction_view_choose_empty_category = 2131296978;

    public static final int create_offline_transaction_view_date_and_time_layout = 2131296979;

    public static final int create_offline_transaction_view_date_and_time_separator_layout = 2131296980;

    public static final int create_offline_transaction_view_date_layout = 2131296981;

    public static final int create_offline_transaction_view_date_value = 2131296982;

    public static final int create_offline_transaction_view_empty_tags = 2131296983;

    public static final int create_offline_transaction_view_note = 2131296984;

    public static final int create_offline_transaction_view_sum_active_item_holder = 2131296985;

    public static final int create_offline_transaction_view_sum_controller_add_new_sum = 2131296986;

    public static final int create_offline_transaction_view_sum_controller_add_new_sum_icon = 2131296987;

    public static final int create_offline_transaction_view_sum_controller_amount = 2131296988;

    public static final int create_offline_transaction_view_sum_controller_holder = 2131296989;

    public static final int create_offline_transaction_view_sum_controller_income_outgoing = 2131296990;

    /**
     * sum_item_active_amount (2131296991) precedes sum_item_amount (2131296992) because after
     * "sum_item_a" the letters 'c' and 'm' decide.
     */
    public static final int create_offline_transaction_view_sum_item_active_amount = 2131296991;

    public static final int create_offline_transaction_view_sum_item_amount = 2131296992;

    public static final int create_offline_transaction_view_sum_item_currency = 2131296993;

    public static final int create_offline_transaction_view_sum_item_delete = 2131296994;

    public static final int create_offline_transaction_view_tags_layout = 2131296995;

    public static final int create_offline_transaction_view_time_layout = 2131296996;

    public static final int create_offline_transaction_view_time_value = 2131296997;

    /**
     * create_rule, create_rule_holder and create_rule_info_text take 2131296998, 2131296999 and
     * 2131297000. The round decimal number carries no meaning, since 2131297000 is just index 744
     * (0x2e8).
     */
    public static final int create_rule = 2131296998;

    public static final int create_rule_holder = 2131296999;

    public static final int create_rule_info_text = 2131297000;

    public static final int create_support_ticket_accounts_edittext = 2131297001;

    public static final int create_support_ticket_accounts_layout = 2131297002;

    public static final int create_support_ticket_attach_screenshot_title = 2131297003;

    public static final int create_support_ticket_button_send_request = 2131297004;

    public static final int create_support_ticket_message_content = 2131297005;

    /**
     * screenshot_one, three and two (2131297006 to 2131297008) stand in alphabetical order, so
     * three sits between one and two, and one + 2 gives two, not three.
     */
    public static final int create_support_ticket_screenshot_one = 2131297006;

    public static final int create_support_ticket_screenshot_three = 2131297007;

    public static final int create_support_ticket_screenshot_two = 2131297008;

    public static final int create_support_ticket_subject = 2131297009;

    public static final int create_support_ticket_view = 2131297010;

    /**
     * create_ticket (2131297011) follows the create_support_ticket_ names because after "create_"
     * the letters 's' and 't' decide.
     */
    public static final int create_ticket = 2131297011;

    public static final int credentials_container = 2131297012;

    public static final int credentials_holder_layout = 2131297013;

    /**
     * cropImageView (2131297014) starts with a lowercase 'c', so it sorts among the lowercase c
     * names here, while CropOverlayView and CropProgressBar, with a capital 'C', hold 2131296258
     * and 2131296259. The shared "crop" spelling does not place them together.
     */
    public static final int cropImageView = 2131297014;

    /**
     * crop_image_menu_crop (2131297015) and currency_rate_data_source_item_view_layout
     * (2131297016) are adjacent declarations. Their values differ by one, with no slot left for a
     * name in between.
     */
    public static final int crop_image_menu_crop = 2131297015;

    public static final int currency_rate_data_source_item_view_layout = 2131297016;

    public static final int currency_rate_data_source_text = 2131297017;

    public static final int currency_rate_item_view_currency_name = 2131297018;

    public static final int currency_rate_item_view_currency_rate = 2131297019;

    public static final int currency_rate_item_view_layout = 2131297020;

    /**
     * currentPasswordField (2131297021) precedes current_balance (2131297022) because 'P' (80) is
     * below '_' (95). It is a different id from passwordField and password_field further down.
     */
    public static final int currentPasswordField = 2131297021;

    public static final int current_balance = 2131297022;

    public static final int current_balances = 2131297023;

    public static final int current_version_number_linear_layout = 2131297024;

    public static final int current_version_number_title = 2131297025;

    public static final int current_version_number_value = 2131297026;

    /**
     * custom (2131297027), customPanel (2131297028) and custom_buttons_holder (2131297029) follow
     * one another because the bare name is a prefix and 'P' (80) sorts before '_' (95).
     */
    public static final int custom = 2131297027;

    public static final int customPanel = 2131297028;

    public static final int custom_buttons_holder = 2131297029;

    /**
     * The custom_condition_ names (2131297030 to 2131297032) precede the custom_conditions_ names
     * (from 2131297033) because '_' (95) is below 's' (115).
     */
    public static final int custom_condition_layout_title = 2131297030;

    public static final int custom_condition_selection_list = 2131297031;

    public static final int custom_condition_value_text = 2131297032;

    public static final int custom_conditions_account_selection = 2131297033;

    public static final int custom_conditions_account_text = 2131297034;

    public static final int custom_conditions_list = 2131297035;

    /**
     * Twenty-one declarations after this one, dark is 2131297057, which is 2131297036 + 21, so the
     * one-per-declaration step holds across this block.
     */
    public static final int custom_conditions_list_layout = 2131297036;

    public static final int custom_conditions_value_description = 2131297037;

    public static final int custom_conditions_value_layout = 2131297038;

    public static final int custom_conditions_value_layout_title = 2131297039;

    public static final int custom_rule_add_group_description = 2131297040;

    public static final int custom_rule_condition_item_selected = 2131297041;

    public static final int custom_rule_condition_item_text = 2131297042;

    public static final int custom_rule_condition_item_view_add_button = 2131297043;

    public static final int custom_rule_condition_item_view_delete_button = 2131297044;

    public static final int custom_rule_condition_item_view_icon = 2131297045;

    public static final int custom_rule_condition_item_view_position = 2131297046;

    public static final int custom_rule_condition_item_view_type = 2131297047;

    public static final int custom_rule_condition_item_view_value = 2131297048;

    public static final int custom_rule_condition_list = 2131297049;

    public static final int custom_rule_condition_picker_view = 2131297050;

    public static final int custom_rule_conditions_item_view_hint_text = 2131297051;

    public static final int custom_rule_group_list = 2131297052;

    /**
     * custom_rules_add_group_layout (2131297053) follows custom_rule_group_list (2131297052)
     * because custom_rule_ sorts before custom_rules_.
     */
    public static final int custom_rules_add_group_layout = 2131297053;

    public static final int custom_rules_add_group_text = 2131297054;

    public static final int custom_rules_view = 2131297055;

    public static final int custom_rules_view_breadcrumbs = 2131297056;

    public static final int dark = 2131297057;

    public static final int dark_icon = 2131297058;

    /**
     * dataBinding (2131297059) precedes date (2131297060) because at the fourth character 'a' (97)
     * is below 'e' (101).
     */
    public static final int dataBinding = 2131297059;

    public static final int date = 2131297060;

    /**
     * date_icon (2131297061) precedes the date_picker_ names. Among those, date_picker_month
     * (2131297064) precedes date_picker_month_and_day (2131297065) because it is that name's
     * prefix.
     */
    public static final int date_icon = 2131297061;

    public static final int date_picker_day = 2131297062;

    public static final int date_picker_header = 2131297063;

    public static final int date_picker_month = 2131297064;

    public static final int date_picker_month_and_day = 2131297065;

    public static final int date_picker_year = 2131297066;

    /**
     * date_spinner (2131297067) precedes day_picker_selected_date_layout (2131297068) because the
     * third letters 't' and 'y' decide.
     */
    public static final int date_spinner = 2131297067;

    public static final int day_picker_selected_date_layout = 2131297068;

    public static final int decor_content_parent = 2131297069;

    public static final int default_activity_button = 2131297070;

    /**
     * delete_account_credentials_option (2131297071) precedes delete_account_option (2131297072)
     * because 'c' sorts before 'o'.
     */
    public static final int delete_account_credentials_option = 2131297071;

    public static final int delete_account_option = 2131297072;

    public static final int delete_button = 2131297073;

    public static final int delete_category = 2131297074;

    public static final int delete_category_layout = 2131297075;

    public static final int delete_category_text = 2131297076;

    public static final int delete_cloud_backup_description = 2131297077;

    public static final int delete_cloud_backup_option = 2131297078;

    public static final int delete_cloud_backup_title = 2131297079;

    public static final int delete_credentials_option = 2131297080;

    public static final int delete_data_view = 2131297081;

    public static final int delete_local_data_description = 2131297082;

    public static final int delete_local_data_option = 2131297083;

    public static final int delete_local_data_option_container = 2131297084;

    public static final int delete_local_data_title = 2131297085;

    public static final int description = 2131297086;

    public static final int description_image = 2131297087;

    public static final int description_text = 2131297088;

    public static final int design_bottom_sheet = 2131297089;

    public static final int design_menu_item_action_area = 2131297090;

    public static final int design_menu_item_action_area_stub = 2131297091;

    public static final int design_menu_item_text = 2131297092;

    public static final int design_navigation_view = 2131297093;

    /**
     * detail_content (2131297094) precedes developer_exception_simulation_view (2131297095)
     * because after "de" the letters 't' and 'v' decide.
     */
    public static final int detail_content = 2131297094;

    public static final int developer_exception_simulation_view = 2131297095;

    public static final int developer_group = 2131297096;

    /**
     * The devs_ names take twelve values, 2131297097 to 2131297108, with each _menu entry directly
     * followed by its _menu_title.
     */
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

    public static final int dialog_custom_title_text = 2131297110;

    public static final int dimensions = 2131297111;

    public static final int direct = 2131297112;

    public static final int direct_debit_info_title = 2131297113;

    /**
     * disableHome (2131297114) follows the direct_ names because at the third character 'r' (114)
     * is below 's' (115), and it precedes the disconnect_ names since 'a' is below 'c'.
     */
    public static final int disableHome = 2131297114;

    public static final int disconnect_account_option = 2131297115;

    public static final int disconnect_account_title = 2131297116;

    public static final int disconnect_account_toggle = 2131297117;

    public static final int discover_more = 2131297118;

    /**
     * display_setting_title and display_setting_view (2131297119 and 2131297120) both come before
     * the display_settings_ names, starting at 2131297121, because '_' sorts before 's'.
     */
    public static final int display_setting_title = 2131297119;

    public static final int display_setting_view = 2131297120;

    public static final int display_settings_contracts_auto_scanning_layout = 2131297121;

    public static final int display_settings_contracts_auto_scanning_switch_button = 2131297122;

    public static final int display_settings_contracts_auto_scanning_text = 2131297123;

    public static final int display_settings_partners_layout_holder = 2131297124;

    public static final int display_settings_partners_layout_title = 2131297125;

    public static final int display_settings_partners_switch_description = 2131297126;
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
    /**
     * display_settings_view (2131297130) follows the display_settings_partners_ names because 'p'
     * sorts before 'v', and it is the prefix of the twenty display_settings_view_ names after it.
     */
    public static final int display_settings_view = 2131297130;
    public static final int display_settings_view_account_layout = 2131297131;
    public static final int display_settings_view_account_text = 2131297132;
    public static final int display_settings_view_app_icon_layout = 2131297133;
    public static final int display_settings_view_app_icon_text = 2131297134;
    public static final int display_settings_view_contracts_layout = 2131297135;
    public static final int display_settings_view_contracts_text = 2131297136;
    public static final int display_settings_view_partners_layout = 2131297137;
    public static final int display_settings_view_partners_text = 2131297138;
    /**
     * Each theme has icon, layout and title in that order, and the themes run dark, light, system.
     * dark_icon is 2131297139, light_icon 2131297142 and system_icon 2131297145, so the same part
     * of the next theme is three higher: dark_title 2131297141 + 3 = light_title 2131297144.
     */
    public static final int display_settings_view_theme_dark_icon = 2131297139;
    public static final int display_settings_view_theme_dark_layout = 2131297140;
    public static final int display_settings_view_theme_dark_title = 2131297141;
    public static final int display_settings_view_theme_light_icon = 2131297142;
    public static final int display_settings_view_theme_light_layout = 2131297143;
    public static final int display_settings_view_theme_light_title = 2131297144;
    public static final int display_settings_view_theme_system_icon = 2131297145;
    public static final int display_settings_view_theme_system_layout = 2131297146;
    public static final int display_settings_view_theme_system_title = 2131297147;
    /**
     * theme_title (2131297148) follows all three theme groups because 't' sorts after 's'. The two
     * transaction_ ids then take 2131297149 and 2131297150.
     */
    public static final int display_settings_view_theme_title = 2131297148;
    public static final int display_settings_view_transaction_layout = 2131297149;
    public static final int display_settings_view_transaction_text = 2131297150;
    public static final int display_title = 2131297151;
    public static final int divider = 2131297152;
    public static final int docutain_attached_to = 2131297153;
    public static final int docutain_holder = 2131297154;
    public static final int docutain_open_in = 2131297155;
    /**
     * open_in (2131297155) is the prefix of open_in_above_line (2131297156) and so takes the lower
     * number.
     */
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
    /**
     * The edit_card_ names run from 2131297166 to 2131297172. edit_card_name and
     * edit_card_name_holder are adjacent, and edit_card_view (2131297171) comes just ahead of
     * edit_card_view_frame_layout.
     */
    public static final int edit_card_iban = 2131297166;
    public static final int edit_card_id = 2131297167;
    public static final int edit_card_logo = 2131297168;
    public static final int edit_card_name = 2131297169;
    public static final int edit_card_name_holder = 2131297170;
    public static final int edit_card_view = 2131297171;
    public static final int edit_card_view_frame_layout = 2131297172;
    /**
     * edit_category opens a run that ends at edit_category_holder, 2131297196. The twenty-two
     * edit_category_details_view names in between (2131297174 to 2131297195) sort before holder
     * because 'd' precedes 'h'.
     */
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
    /**
     * The system_rules_ ids mirror the custom_rules_ ids plus a description. For each shared
     * suffix the system_ value is fourteen higher: custom_rules_layout 2131297175 + 14 =
     * system_rules_layout 2131297189. The offset comes from what lies between the two groups, so
     * it changes if a name is added there.
     */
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
    /**
     * editing_information (2131297204) follows the edit_ names because at the fifth character '_'
     * (95) is below 'i' (105).
     */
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
    /**
     * end_on, end_on_edit and end_on_wrapper (2131297225 to 2131297227) form a trio of base,
     * _edit, _wrapper. The same order recurs for execute_on (2131297232 to 2131297234), interval
     * (2131297539 to 2131297541) and start_on (2131298266 to 2131298268).
     */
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
    /**
     * expand_activities_button (2131297236) precedes expanded_menu (2131297237) because '_' (95)
     * sorts before 'e' (101) at the seventh character.
     */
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
    /**
     * fab_background (2131297261) comes after every fab_ entry with a digit, because the digits
     * '0' to '6' (48 to 54) sort before 'b' (98).
     */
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
    /**
     * filled (2131297275) follows fill_vertical (2131297274) because at the fifth character '_'
     * (95) sorts before 'e' (101).
     */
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
    /**
     * filters_button_apply_filters (2131297301) follows every filter_ name because '_' (95) is
     * below 's' (115). It is a different id from filter_accounts_button_apply_filters at
     * 2131297285.
     */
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
    /**
     * filters_spinner_balance is 2131297317, twelve above filters_layout_balance (2131297305), but
     * filters_spinner_tagging (2131297320) is only ten above filters_layout_tagging (2131297310).
     * The layout_ list has range and show entries between contracts and tagging that the spinner_
     * list does not, so no single offset links the two families.
     */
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
    /**
     * Within each pair the _value id is one above its _title: incoming_title 2131297366,
     * incoming_value 2131297367. The outgoing pair is three above the incoming pair, because
     * layout falls between 'i' and 'o'.
     */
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
    /**
     * The financial_plans_ names (from 2131297388) come after every financial_plan_ name because
     * '_' (95) sorts before 's' (115).
     */
    public static final int financial_plans_bottom_space = 2131297388;
    public static final int financial_plans_list = 2131297389;
    public static final int financial_plans_no_comparable_plans_description = 2131297390;
    public static final int financial_plans_overlay_description = 2131297391;
    public static final int financial_plans_overlay_illustration = 2131297392;
    public static final int financial_plans_overlay_layout = 2131297393;
    public static final int financial_plans_relative_layout = 2131297394;
    public static final int financial_plans_view = 2131297395;
    /**
     * The find_atm_ names (2131297396 to 2131297398) follow the financial_ names because after
     * "fin" the letters 'a' and 'd' decide.
     */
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
    /**
     * first_category_picker_view and first_text (2131297417, 2131297418) precede firstname_input
     * (2131297419) because '_' (95) is below 'n' (110).
     */
    public static final int first_category_picker_view = 2131297417;
    public static final int first_text = 2131297418;
    public static final int firstname_input = 2131297419;
    /**
     * fitCenter (2131297420) precedes fixed (2131297421) because the third letters 't' and 'x'
     * decide. It is a separate id from centerCrop and centerInside.
     */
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
    /**
     * four is 2131297432, index 1176 (0x498). one, two and three sit at 0x7f0905c1 (2131297729),
     * 2131298479 and 2131298398, so these word-named ids bear no numeric relation to each other.
     */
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
    /**
     * hide_account_option, _title and _toggle take 2131297486 to 2131297488. disconnect_account_
     * and ignore_account_ use the same three suffixes in the same order, at 2131297115 to
     * 2131297117 and 2131297516 to 2131297518, so in each trio toggle is option plus two.
     */
    public static final int hide_account_option = 2131297486;
    public static final int hide_account_title = 2131297487;
    public static final int hide_account_toggle = 2131297488;
    public static final int hint_background = 2131297489;
    public static final int hint_elements = 2131297490;
    public static final int hint_holder = 2131297491;
    public static final int holder = 2131297492;
    /**
     * home (2131297493) comes before homeAsUp (2131297494), which comes before home_empty_accounts
     * (2131297495), because 'A' (65) is below '_' (95).
     */
    public static final int home = 2131297493;
    public static final int homeAsUp = 2131297494;
    public static final int home_empty_accounts = 2131297495;
    public static final int home_empty_accounts_layout = 2131297496;
    public static final int home_empty_accounts_text = 2131297497;
    public static final int home_view = 2131297498;
    /**
     * hour_space (2131297499) precedes hours (2131297500) because '_' sorts before 's'; here the
     * base name is hour, not hours.
     */
    public static final int hour_space = 2131297499;
    public static final int hours = 2131297500;
    public static final int hybrid = 2131297501;
    /**
     * ic_flip_24 is the prefix of its _horizontally and _vertically forms, so it takes the lowest
     * of the three values, 2131297502. The digits 24 are part of the name, not an offset.
     */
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
    /**
     * ifRoom (2131297515) follows identifications_holder because the second letters 'd' and 'f'
     * decide.
     */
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
    /**
     * imprint_info (2131297522) follows imageView10 because after "im" the letters 'a' and 'p'
     * decide; its _title is one higher at 2131297523.
     */
    public static final int imprint_info = 2131297522;
    public static final int imprint_info_title = 2131297523;
    /**
     * include2 and include4 are one apart (2131297524 and 2131297525), so include4 − include2 is
     * 1, not 2.
     */
    public static final int include2 = 2131297524;
    public static final int include4 = 2131297525;
    public static final int inclusion_layout = 2131297526;
    /**
     * incoming_balance (2131297527) follows inclusion_layout because after "inc" the letters 'l'
     * and 'o' decide. Its partner incoming_caption is 2131297528.
     */
    public static final int incoming_balance = 2131297527;
    public static final int incoming_caption = 2131297528;
    public static final int indeterminate = 2131297529;
    public static final int indeterminateBar = 2131297530;
    /**
     * info (2131297531) is followed by infoTextHolders (2131297532), its two underscored forms
     * (2131297533, 2131297534) and then info_text (2131297535). The camel-case group comes first
     * because 'T' (84) is below '_' (95).
     */
    public static final int info = 2131297531;
    public static final int infoTextHolders = 2131297532;
    public static final int infoTextHolders_support_info_text = 2131297533;
    public static final int infoTextHolders_texts = 2131297534;
    /**
     * information_text (2131297536) follows info_text (2131297535) because at the fifth character
     * '_' (95) sorts before 'r' (114).
     */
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
    /**
     * with_icon precedes without_icon, one apart, because "with_" and "witho" differ at '_' (95)
     * and 'o' (111). The small_view_type_ pair follows the same rule at 2131298246 and 2131298247.
     */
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
    /**
     * lastname_input (2131297567) follows the last_transaction_ names because '_' (95) sorts
     * before 'n' (110).
     */
    public static final int lastname_input = 2131297567;
    /**
     * The two layoutPoweredBy names (2131297568 and 2131297569) precede
     * layout_category_unread_badge (2131297570) because 'P' (80) is below '_' (95).
     */
    public static final int layoutPoweredByAboalarm = 2131297568;
    public static final int layoutPoweredByVerivox = 2131297569;
    public static final int layout_category_unread_badge = 2131297570;
    public static final int layout_end_on = 2131297571;
    public static final int layout_execution_date = 2131297572;
    public static final int layout_interval = 2131297573;
    public static final int layout_on = 2131297574;
    /**
     * layout_standing_order_options and layout_standing_order_switch (2131297575 and 2131297576)
     * sort before layout_start_on (2131297577) because in "stan" versus "star" the letters 'n'
     * (110) and 'r' (114) decide.
     */
    public static final int layout_standing_order_options = 2131297575;
    public static final int layout_standing_order_switch = 2131297576;
    public static final int layout_start_on = 2131297577;
    public static final int layout_transfer_reason = 2131297578;
    public static final int left = 2131297579;
    public static final int left_center = 2131297580;
    public static final int left_click_area = 2131297581;
    public static final int left_info_holder = 2131297582;
    public static final int left_overlay = 2131297583;
    /**
     * Each legend type has base, _icon and _text ids, and the types run atm, bank, cash. The same
     * part of the next type is three higher: legend_layout_type_of_atm_icon 2131297585 + 3 =
     * legend_layout_type_of_bank_icon 2131297588.
     */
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
    /**
     * linear_layout_for_group_name_and_unread_count (2131297598) and
     * relative_layout_for_group_name_and_unread_count (0x7f09069c) share an ending but sit far
     * apart, because only the start of a name decides its place.
     */
    public static final int linear_layout_for_group_name_and_unread_count = 2131297598;
    /**
     * list (2131297599), listMode (2131297600) and list_item (2131297601) follow the
     * prefix-then-uppercase-then-underscore order.
     */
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
    /**
     * Each value follows the Android resource ID layout. The high byte 0x7f and the next byte 0x09
     * are the same for every entry here, and the low 16 bits are the entry index. This first one
     * is 0x7f090549, which is 2131297609 in decimal, the form logs and debuggers print. Because
     * the fields are public static final int, javac copies each value into every class that reads
     * it. A changed number only takes effect once all of those classes are recompiled.
     */
    public static final int lock_screen_menu_button_delete_ground_control = 0x7f090549;
    /**
     * install_backup is 0x7f09054a, which is 2131297610 in decimal, one above the delete_ids
     * before it. Each hex value here converts to decimal by adding its low 16 bits to 2131296256.
     */
    public static final int lock_screen_menu_button_install_backup = 0x7f09054a;
    public static final int lock_screen_menu_button_reset_all_existing_data = 0x7f09054b;
    public static final int lock_screen_menu_button_reset_crashlog_sending = 0x7f09054c;
    /**
     * The reset-crashlog button (0x54c) and its _text entry (0x54d) are separate views. Updating
     * the label goes through the _text ID, not the button's.
     */
    public static final int lock_screen_menu_button_reset_crashlog_sending_text = 0x7f09054d;
    /**
     * The send_ pair, 0x54e and 0x54f, are 2131297614 and 2131297615 in decimal. They follow the
     * reset_ buttons because 'r' sorts before 's'.
     */
    public static final int lock_screen_menu_button_send_all_documents = 0x7f09054e;
    public static final int lock_screen_menu_button_send_banking_kernel = 0x7f09054f;
    /**
     * lock_screen_view (0x550) follows the seven lock_screen_menu_button entries (0x549 to 0x54f)
     * only because of alphabetical order. Being numerically close says nothing about where a view
     * sits in a layout.
     */
    public static final int lock_screen_view = 0x7f090550;
    public static final int lock_screen_view_menu_icon = 0x7f090551;
    /**
     * login_fields_container is 0x7f090552, or 2131297618, and is a different id from
     * connect_to_bank_view_login_fields_container at 2131296828. A shared ending does not make
     * them one view id.
     */
    public static final int login_fields_container = 0x7f090552;
    public static final int login_id = 0x7f090553;
    public static final int login_id_view = 0x7f090554;
    public static final int login_name = 0x7f090555;
    /**
     * logo is 0x7f090556 (2131297622). It is the prefix of the three logo_ names after it, which
     * take 0x557 to 0x559.
     */
    public static final int logo = 0x7f090556;
    public static final int logo_favorite_holder = 0x7f090557;
    public static final int logo_image = 0x7f090558;
    public static final int logo_image_veldadex_loves_aboalarm = 0x7f090559;
    /**
     * logout_button (0x55a) follows the logo_ names because at the fifth character '_' (95) sorts
     * before 'u' (117).
     */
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
    /**
     * masked (0x56d) precedes the master_password_ names because after "mas" the letters 'k' and
     * 't' decide.
     */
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
    /**
     * middle, mini, minutes and minutes_space take 0x57b to 0x57e. mini precedes minutes because
     * after "min" the letters 'i' and 'u' decide.
     */
    public static final int middle = 0x7f09057b;
    public static final int mini = 0x7f09057c;
    public static final int minutes = 0x7f09057d;
    public static final int minutes_space = 0x7f09057e;
    /**
     * month_balance (0x57f) and month_text_view (0x580) are adjacent; the hex low byte carries
     * from 0x7f to 0x80 like any other step.
     */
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
    /**
     * name is 0x7f090589, which is 2131297673 in decimal, and is the prefix of name_edit_text and
     * name_text at 0x58a and 0x58b.
     */
    public static final int name = 0x7f090589;
    public static final int name_edit_text = 0x7f09058a;
    public static final int name_text = 0x7f09058b;
    public static final int navigation_header_container = 0x7f09058c;
    /**
     * negative_progress_bar (0x58d) and positive_progress_bar (0x65d) are 208 apart (0x65d − 0x58d
     * = 0xd0), since each is placed by its own first letter.
     */
    public static final int negative_progress_bar = 0x7f09058d;
    public static final int nested_scroll = 0x7f09058e;
    public static final int never = 0x7f09058f;
    public static final int new_onboarding_view_holder = 0x7f090590;
    public static final int new_password = 0x7f090591;
    public static final int new_password_input_group = 0x7f090592;
    public static final int new_password_status_text = 0x7f090593;
    /**
     * news_message (0x594) follows the new_ names because at the fourth character '_' (95) sorts
     * before 's' (115).
     */
    public static final int news_message = 0x7f090594;
    public static final int news_section = 0x7f090595;
    public static final int news_title = 0x7f090596;
    public static final int next = 0x7f090597;
    public static final int next_button = 0x7f090598;
    /**
     * next_period (0x599) and previous_period (0x664) are 203 apart; the matching word in their
     * names does not bring their values together.
     */
    public static final int next_period = 0x7f090599;
    public static final int no = 0x7f09059a;
    public static final int no_results_for_search_text = 0x7f09059b;
    public static final int no_results_for_transactions_search_text = 0x7f09059c;
    public static final int no_results_layout = 0x7f09059d;
    /**
     * none (0x59e) follows the no_results_ names because at the third character '_' (95) sorts
     * before 'n' (110).
     */
    public static final int none = 0x7f09059e;
    public static final int normal = 0x7f09059f;
    public static final int normal_icon = 0x7f0905a0;
    /**
     * note (0x5a1) is the prefix of notes_description_text (0x5a2), and nothing_found (0x5a3)
     * comes next because after "not" the letters 'e' and 'h' decide.
     */
    public static final int note = 0x7f0905a1;
    public static final int notes_description_text = 0x7f0905a2;
    public static final int nothing_found = 0x7f0905a3;
    public static final int notification_background = 0x7f0905a4;
    public static final int notification_checkbox = 0x7f0905a5;
    public static final int notification_checkbox_title = 0x7f0905a6;
    public static final int notification_main_column = 0x7f0905a7;
    public static final int notification_main_column_container = 0x7f0905a8;
    /**
     * The notify_ trio (0x5a9 to 0x5ab) follows the notification_ names because after "notif" the
     * letters 'i' and 'y' decide. As with hide_account_, toggle is option plus two.
     */
    public static final int notify_option = 0x7f0905a9;
    public static final int notify_title = 0x7f0905aa;
    public static final int notify_toggle = 0x7f0905ab;
    public static final int number = 0x7f0905ac;
    public static final int number_of_subcategories = 0x7f0905ad;
    public static final int number_of_transactions = 0x7f0905ae;
    public static final int oauth_view = 0x7f0905af;
    /**
     * off, ok and on are 0x5b0, 0x5b1 and 0x5b2, placed by their second letters 'f' (102), 'k'
     * (107) and 'n' (110). In decimal, on is 2131297714.
     */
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
    /**
     * on_edit and on_wrapper (0x5b6 and 0x5b7) are four and five above on (0x5b2), not one and two
     * as in the end_on trio, because three camel-case on names sit in between.
     */
    public static final int on_edit = 0x7f0905b6;
    public static final int on_wrapper = 0x7f0905b7;
    /**
     * onboarding_view (0x5b8) follows on_wrapper because at the third character '_' (95) is below
     * 'b' (98).
     */
    public static final int onboarding_view = 0x7f0905b8;
    public static final int onboarding_view_button_already_using_veldadex = 0x7f0905b9;
    public static final int onboarding_view_button_new_user = 0x7f0905ba;
    public static final int onboarding_view_pager = 0x7f0905bb;
    public static final int onboarding_view_pager_indicator_layout = 0x7f0905bc;
    /**
     * The onboarding_viewpager_item_ names (0x5bd to 0x5c0) follow
     * onboarding_view_pager_indicator_layout because "onboarding_view_" sorts before
     * "onboarding_viewp".
     */
    public static final int onboarding_viewpager_item_description = 0x7f0905bd;
    public static final int onboarding_viewpager_item_image = 0x7f0905be;
    public static final int onboarding_viewpager_item_scrollview = 0x7f0905bf;
    public static final int onboarding_viewpager_item_title = 0x7f0905c0;
    public static final int one = 0x7f0905c1;
    public static final int open_closed_chevron_icon = 0x7f0905c2;
    public static final int open_fab_menu = 0x7f0905c3;
    public static final int open_file = 0x7f0905c4;
    public static final int osm_copyright_text = 0x7f0905c5;
    /**
     * This name and the next hold 0x5c6 and 0x5c7, between osm_copyright_text (0x5c5) and
     * outgoing_balance (0x5c8), even though their first letter 'v' (118) would by character order
     * put them after the names starting with 'o' through 'u'. Their numbers come from where they
     * stand in the list, so the rise of one per line continues unbroken.
     */
    public static final int veldadex_id_view = 0x7f0905c6;
    public static final int veldadex_status_delete_info_text = 0x7f0905c7;
    /**
     * outgoing_balance is 0x5c8 and outgoing_caption 0x5c9, the same balance-then-caption order as
     * incoming_balance and incoming_caption at 2131297527 and 2131297528.
     */
    public static final int outgoing_balance = 0x7f0905c8;
    public static final int outgoing_caption = 0x7f0905c9;
    public static final int outline = 0x7f0905ca;
    public static final int oval = 0x7f0905cb;
    public static final int overlay = 0x7f0905cc;
    public static final int overlay_view = 0x7f0905cd;
    public static final int packed = 0x7f0905ce;
    public static final int pager = 0x7f0905cf;
    public static final int parallax = 0x7f0905d0;
    /**
     * parent (0x5d1), parentPanel (0x5d2) and parent_container (0x5d3) follow the prefix, then
     * uppercase, then underscore order.
     */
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
    /**
     * passwords_match (0x5d9) follows password_field because '_' (95) is below 's' (115).
     */
    public static final int passwords_match = 0x7f0905d9;
    public static final int path_string = 0x7f0905da;
    public static final int payee = 0x7f0905db;
    public static final int payment_account_background_view = 0x7f0905dc;
    public static final int payment_account_frame_layout = 0x7f0905dd;
    /**
     * The payment_auth_ names (0x5de to 0x5e2) precede payment_authorize_payment (0x5e3) because
     * at the thirteenth character '_' (95) sorts before 'o' (111).
     */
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
    /**
     * Each of date, sequence and type has base, _icon and _layout ids, so consecutive trios are
     * three apart: payment_direct_debit_sequence at 0x5ec is payment_direct_debit_date (0x5e9)
     * plus 3, and payment_direct_debit_type is 0x5ef.
     */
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
    /**
     * payment_mandatedate (0x5f4) and payment_mandaterefernce (0x5f5) split at 'd' (100) versus
     * 'r' (114). Each must be named exactly as declared.
     */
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
    /**
     * device_choose_title (0x5fe), device_layout (0x5ff) and device_title (0x600) follow one
     * another because 'c', 'l' and 't' rise in that order.
     */
    public static final int payment_review_device_choose_title = 0x7f0905fe;
    public static final int payment_review_device_layout = 0x7f0905ff;
    /**
     * The index carries straight over from 0x5ff to 0x600 here. There is no reserved block at a
     * hex boundary, so the numbers hold no grouping by feature.
     */
    public static final int payment_review_device_title = 0x7f090600;
    public static final int payment_review_not_supported_text = 0x7f090601;
    public static final int payment_review_payment_view = 0x7f090602;
    /**
     * The security_ names mirror the device_ ones above: choose_title, layout and title follow in
     * that order for method (0x604 to 0x606), as for device (0x5fe to 0x600). Each _radio_group
     * lands where its devices_ or methods_ spelling puts it, at 0x603 and 0x607.
     */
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
    /**
     * The payment_select_receiver_ names take sixteen values, 0x60d to 0x61c, with the five icon_
     * ids (bic, iban, qr_scan, receiver, template) at 0x610 to 0x614.
     */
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
    /**
     * paywall_group_details_screen_main_content (0x61e) precedes paywall_group_details_view
     * (0x61f) because 's' sorts before 'v'.
     */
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
    /**
     * paywall_restore_text (0x63a) is a different id from
     * paywall_group_details_view_restore_button (0x625), 21 lower.
     */
    public static final int paywall_restore_text = 0x7f09063a;
    public static final int paywall_success_view = 0x7f09063b;
    public static final int paywall_success_view_button = 0x7f09063c;
    public static final int paywall_success_view_image = 0x7f09063d;
    public static final int paywall_success_view_text = 0x7f09063e;
    public static final int paywall_success_view_title = 0x7f09063f;
    /**
     * paywall_teaser_view (0x645) comes last in its group because, after the paywall_teaser_
     * prefix, 'v' sorts after 'c', 'd', 'i' and 't'.
     */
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
    /**
     * pdf_view (0x64b) is the prefix of pdf_viewer_view (0x64c), so it takes the lower value.
     */
    public static final int pdf_view = 0x7f09064b;
    public static final int pdf_viewer_view = 0x7f09064c;
    /**
     * percent (0x64d) precedes the period_ names because after "per" the letters 'c' and 'i'
     * decide.
     */
    public static final int percent = 0x7f09064d;
    public static final int period_description = 0x7f09064e;
    public static final int period_incoming = 0x7f09064f;
    public static final int period_layout = 0x7f090650;
    public static final int period_name = 0x7f090651;
    public static final int period_outgoing = 0x7f090652;
    /**
     * period_selection_component is 0x7f090653, or 2131297875.
     * budget_list_view_period_selection_component (2131296624) and
     * budget_report_details_period_selection_component (2131296626) share the ending but are
     * separate ids.
     */
    public static final int period_selection_component = 0x7f090653;
    public static final int period_text = 0x7f090654;
    public static final int period_text_holder = 0x7f090655;
    public static final int phone_number = 0x7f090656;
    public static final int phone_number_layout = 0x7f090657;
    /**
     * pin is 0x7f090658 (2131297880), not connect_to_bank_view_pin at 2131296829. The three pin_
     * names after it take 0x659 to 0x65b.
     */
    public static final int pin = 0x7f090658;
    public static final int pin_help_lock_icon = 0x7f090659;
    public static final int pin_help_text_and_link_linear_layout = 0x7f09065a;
    public static final int pin_input_holder = 0x7f09065b;
    /**
     * pm_label (0x65c) and am_label (2131296494) are far apart because each is placed by its own
     * first letter.
     */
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
    /**
     * profit (0x678) and profit_values_layout (0x679) precede progress (0x67a) because after "pro"
     * the letters 'f' and 'g' decide.
     */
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
    /**
     * qr_code_scanner_view (0x68e) and scanner_view (0x706) are distinct ids, 120 apart.
     */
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
    /**
     * ratingBar (0x693) follows rate_ because after "rat" the letters 'e' and 'i' decide.
     */
    public static final int ratingBar = 0x7f090693;
    public static final int receiver_iban = 0x7f090694;
    public static final int receiver_logo = 0x7f090695;
    public static final int receiver_name = 0x7f090696;
    /**
     * rectangle (0x697) is followed by rectangleHorizontalOnly (0x698) and rectangleVerticalOnly
     * (0x699), ordered by 'H' before 'V'.
     */
    public static final int rectangle = 0x7f090697;
    public static final int rectangleHorizontalOnly = 0x7f090698;
    public static final int rectangleVerticalOnly = 0x7f090699;
    public static final int refresh_progress = 0x7f09069a;
    /**
     * relativeLayout (0x69b), relative_layout_for_group_name_and_unread_count (0x69c) and
     * relative_profit (0x69d) follow the uppercase-before-underscore order.
     */
    public static final int relativeLayout = 0x7f09069b;
    public static final int relative_layout_for_group_name_and_unread_count = 0x7f09069c;
    public static final int relative_profit = 0x7f09069d;
    /**
     * repeat_password and repeat_password_input_group (0x69f and 0x6a0) pair up like new_password
     * and new_password_input_group at 0x591 and 0x592. In both cases the group id is one above its
     * field.
     */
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
    /**
     * reports_dashboard_cards_container_layout (0x6b8) follows every reports_dashboard_card_ name
     * because '_' (95) sorts before 's' (115).
     */
    public static final int reports_dashboard_cards_container_layout = 0x7f0906b8;
    public static final int reports_dashboard_empty_state_description = 0x7f0906b9;
    public static final int reports_dashboard_empty_state_illustration = 0x7f0906ba;
    public static final int reports_dashboard_empty_state_overlay_layout = 0x7f0906bb;
    public static final int reports_dashboard_incoming_card_container = 0x7f0906bc;
    public static final int reports_dashboard_outgoing_card_container = 0x7f0906bd;
    public static final int reports_dashboard_tag_card_container = 0x7f0906be;
    /**
     * reports_dashboard_tags_card_arrow (0x6bf) follows reports_dashboard_tag_card_container
     * (0x6be) because "tag_" sorts before "tags".
     */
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
    /**
     * request_money_view (0x6dd) follows the reports_ names because after "re" the letters 'p'
     * (112) and 'q' (113) decide.
     */
    public static final int request_money_view = 0x7f0906dd;
    public static final int requested_amount_icon = 0x7f0906de;
    public static final int requested_amount_layout = 0x7f0906df;
    public static final int requested_amount_text_value = 0x7f0906e0;
    public static final int requested_money_account = 0x7f0906e1;
    public static final int requested_money_account_holder = 0x7f0906e2;
    /**
     * requested_money_reason, _counter and _layout sit at 0x6e3 to 0x6e5. transfer_reason and
     * transfer_reason_counter further down use the same base-then-counter order at 2131298469 and
     * 2131298470.
     */
    public static final int requested_money_reason = 0x7f0906e3;
    public static final int requested_money_reason_counter = 0x7f0906e4;
    public static final int requested_money_reason_layout = 0x7f0906e5;
    /**
     * reset_crashlog_setting_holder and _title (0x6e6, 0x6e7) are separate from
     * lock_screen_menu_button_reset_crashlog_sending at 0x54c, which sorts under lock_ instead of
     * reset_.
     */
    public static final int reset_crashlog_setting_holder = 0x7f0906e6;
    public static final int reset_crashlog_setting_title = 0x7f0906e7;
    public static final int reset_secure_sync_option = 0x7f0906e8;
    /**
     * rest_chars_indicator (0x6e9) follows reset_secure_sync_option because after "res" the
     * letters 'e' and 't' decide, and restore_backup_error_view (0x6ea) follows it because '_'
     * sorts before 'o'.
     */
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
    /**
     * right and right_center (0x6f2, 0x6f3) mirror left and left_center, but the sets beyond them
     * differ. right_overlay (0x6f5) is three above right, while left_overlay (2131297583) is four
     * above left (2131297579).
     */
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
    /**
     * rotate_layout (0x6fd) follows the rotatable_scalable_ names because after "rotat" the
     * letters 'a' and 'e' decide.
     */
    public static final int rotate_layout = 0x7f0906fd;
    public static final int row_holder = 0x7f0906fe;
    /**
     * satellite is 0x6ff, or 2131298047, and save_image_matrix is 0x700, or 2131298048. The step
     * across the hex boundary is one, like every other step around it.
     */
    public static final int satellite = 0x7f0906ff;
    public static final int save_image_matrix = 0x7f090700;
    public static final int save_non_transition_alpha = 0x7f090701;
    public static final int save_pin_description = 0x7f090702;
    public static final int save_pin_switch_holder = 0x7f090703;
    public static final int save_pin_toggle = 0x7f090704;
    public static final int save_scale_type = 0x7f090705;
    public static final int scanner_view = 0x7f090706;
    public static final int screen = 0x7f090707;
    /**
     * scroll (0x708) precedes scrollIndicatorDown (0x709) and scrollIndicatorUp (0x70a), which are
     * ordered by 'D' before 'U'.
     */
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
    /**
     * seconds (0x71b, 2131298075) precedes seconds_space. minutes and minutes_space (0x57d, 0x57e)
     * follow the same base-then-_space order, while hour_space (2131297499) comes before hours
     * (2131297500) because there the base is hour.
     */
    public static final int seconds = 0x7f09071b;
    /**
     * This is the last entry, 0x7f09071c. From index 0x549 to 0x71c is 0x1d4, or 468 consecutive
     * IDs, each one above the one before with no gaps. Putting a name anywhere in the middle would
     * shift every later number by one.
     */
    public static final int seconds_space = 0x7f09071c;
	/**
	 * Fields run in character-code order of their names, and each assigned value is one more than
	 * the assigned value on the line before it. For example, secure_keyboard_icon is 2131298078
	 * and secure_keyboard_option is 2131298079. A new name has to go where that order places it,
	 * or the names and the numbers stop moving in step.
	 */
	public static final int section_separator = 2131298077;
	/**
	 * Each field that has an initializer is a compile-time constant, so Java copies the number
	 * straight into every class that reads it. Changing a value here only takes effect in other
	 * classes after they are recompiled.
	 */
	public static final int secure_keyboard_icon = 2131298078;
	/**
	 * The switch from hex back to decimal keeps the run unbroken: seconds_space is 0x7f09071c,
	 * which is 2131298076, and section_separator is 2131298077, or 0x7f09071d. This line's
	 * 2131298079 is 0x7f09071f.
	 */
	public static final int secure_keyboard_option = 2131298079;
	public static final int secure_keyboard_switch = 2131298080;
	public static final int secure_keyboard_title = 2131298081;
	/**
	 * secure_sync_option (2131298082) follows the secure_keyboard_ names because 'k' sorts before
	 * 's'. It is a different id from reset_secure_sync_option at 0x6e8.
	 */
	public static final int secure_sync_option = 2131298082;
	public static final int security = 2131298083;
	public static final int security_icon = 2131298084;
	public static final int security_question_container = 2131298085;
	public static final int security_question_icon = 2131298086;
	public static final int security_question_title = 2131298087;
	public static final int security_title = 2131298088;
	public static final int select_account_card_item_bank_logo = 2131298089;
	public static final int select_account_card_item_capabilities = 2131298090;
	public static final int select_account_card_item_card_view = 2131298091;
	public static final int select_account_card_item_checkbox = 2131298092;
	public static final int select_account_card_item_dashed_line = 2131298093;
	public static final int select_account_card_item_frame_layout = 2131298094;
	public static final int select_account_card_item_iban = 2131298095;
	public static final int select_account_card_item_name = 2131298096;
	public static final int select_account_card_item_name_layout_holder = 2131298097;
	public static final int select_account_card_item_relative_layout_wrapper = 2131298098;
	public static final int select_account_info_description = 2131298099;
	public static final int select_account_info_layout = 2131298100;
	public static final int select_account_info_title = 2131298101;
	/**
	 * select_accounts_view (2131298102) follows every select_account_ name because '_' (95) sorts
	 * before 's' (115).
	 */
	public static final int select_accounts_view = 2131298102;
	public static final int select_accounts_view_bottom_buttons_layout = 2131298103;
	public static final int select_accounts_view_list = 2131298104;
	public static final int select_accounts_view_selection_button = 2131298105;
	/**
	 * select_account_info_title, select_amount_info_title and select_partner_info_title
	 * (2131298101, 2131298106, 2131298109) share a suffix but not a stride. Their gaps depend on
	 * the names that sort between them.
	 */
	public static final int select_amount_info_title = 2131298106;
	public static final int select_budget_icon_view = 2131298107;
	public static final int select_dialog_listview = 2131298108;
	public static final int select_partner_info_title = 2131298109;
	public static final int select_transaction = 2131298110;
	public static final int selectable_account_item_linear_layout = 2131298111;
	public static final int selectable_fixed_costs_header_title = 2131298112;
	public static final int selectable_fixed_costs_layout = 2131298113;
	public static final int selectable_fixed_costs_list = 2131298114;
	/**
	 * selected is the prefix of selected_checkmark and selected_indicator, so the three take
	 * 2131298115 to 2131298117. selection_checkbox (2131298118) follows because after "select" the
	 * letters 'e' and 'i' decide.
	 */
	public static final int selected = 2131298115;
	public static final int selected_checkmark = 2131298116;
	public static final int selected_indicator = 2131298117;
	public static final int selection_checkbox = 2131298118;
	/**
	 * The order compares character codes, not letters regardless of case. Upper-case 'P' (80)
	 * sorts before '_' (95), so sendProtocols at 2131298119 comes before send_code_again at
	 * 2131298120.
	 */
	public static final int sendProtocols = 2131298119;
	public static final int send_code_again = 2131298120;
	public static final int send_contract_cancellation_aboalarm_info_layout = 2131298121;
	public static final int send_contract_cancellation_aboalarm_warranty_description = 2131298122;
	public static final int send_contract_cancellation_aboalarm_warranty_layout = 2131298123;
	public static final int send_contract_cancellation_button = 2131298124;
	/**
	 * The confirm_ ids run from 2131298125 to 2131298131: button_done, button_try_again,
	 * circle_container, description, icon, progress_bar, view.
	 */
	public static final int send_contract_cancellation_confirm_button_done = 2131298125;
	public static final int send_contract_cancellation_confirm_button_try_again = 2131298126;
	public static final int send_contract_cancellation_confirm_circle_container = 2131298127;
	public static final int send_contract_cancellation_confirm_description = 2131298128;
	public static final int send_contract_cancellation_confirm_icon = 2131298129;
	public static final int send_contract_cancellation_confirm_progress_bar = 2131298130;
	public static final int send_contract_cancellation_confirm_view = 2131298131;
	public static final int send_contract_cancellation_delivery_hint = 2131298132;
	public static final int send_contract_cancellation_delivery_legal = 2131298133;
	public static final int send_contract_cancellation_email_layout = 2131298134;
	public static final int send_contract_cancellation_email_title = 2131298135;
	public static final int send_contract_cancellation_email_value = 2131298136;
	public static final int send_contract_cancellation_free_of_charge_info_text = 2131298137;
	public static final int send_contract_cancellation_partner_content = 2131298138;
	public static final int send_contract_cancellation_powered_by_aboalarm_layout = 2131298139;
	public static final int send_contract_cancellation_price_preview_layout = 2131298140;
	public static final int send_contract_cancellation_ready_hint = 2131298141;
	public static final int send_contract_cancellation_relative_layout_wrapper = 2131298142;
	public static final int send_contract_cancellation_scrollView = 2131298143;
	public static final int send_contract_cancellation_separatorLayout = 2131298144;
	public static final int send_contract_cancellation_view = 2131298145;
	public static final int send_contract_cancellation_warranty_image = 2131298146;
	public static final int send_contract_cancellation_warranty_text = 2131298147;
	public static final int send_protocol = 2131298148;
	public static final int send_protocol_icon = 2131298149;
	public static final int send_protocol_title = 2131298150;
	/**
	 * send_protocols_app_bar and send_protocols_menu_reset (2131298151, 2131298152) are 32 and 33
	 * above sendProtocols (2131298119). The camel-case and underscored spellings land in different
	 * parts of the send group.
	 */
	public static final int send_protocols_app_bar = 2131298151;
	public static final int send_protocols_menu_reset = 2131298152;
	public static final int send_to_another_email = 2131298153;
	/**
	 * sender_bank_logo (2131298154) follows all send_ names because at the fifth character '_'
	 * (95) is below 'e' (101).
	 */
	public static final int sender_bank_logo = 2131298154;
	public static final int sender_iban = 2131298155;
	public static final int sender_info_layout = 2131298156;
	public static final int separator = 2131298157;
	/**
	 * The same rule puts separatorLayout (2131298158) ahead of separator_amount and the other
	 * separator_ names. 'L' (76) sorts before '_' (95), even though a case-blind sort would place
	 * it further down.
	 */
	public static final int separatorLayout = 2131298158;
	public static final int separator_amount = 2131298159;
	public static final int separator_manual_tags = 2131298160;
	public static final int separator_progress_bar = 2131298161;
	public static final int separator_seconds = 2131298162;
	public static final int separator_timestamp = 2131298163;
	public static final int separator_top = 2131298164;
	public static final int settings_account_additional_information = 2131298165;
	public static final int settings_account_additional_information_title = 2131298166;
	public static final int settings_account_balance = 2131298167;
	public static final int settings_account_balance_caption = 2131298168;
	/**
	 * card_number, card_number_title and card_number_value (2131298169 to 2131298171) form a base,
	 * title, value trio, as do note, note_title and note_value at 2131298175 to 2131298177. In
	 * each trio the value id is the base plus two.
	 */
	public static final int settings_account_card_number = 2131298169;
	public static final int settings_account_card_number_title = 2131298170;
	public static final int settings_account_card_number_value = 2131298171;
	public static final int settings_account_converted_balance = 2131298172;
	public static final int settings_account_converted_balance_caption = 2131298173;
	public static final int settings_account_converted_balance_icon_indicator = 2131298174;
	public static final int settings_account_note = 2131298175;
	public static final int settings_account_note_title = 2131298176;
	public static final int settings_account_note_value = 2131298177;
	public static final int settings_account_view_convert_foreign_currencies_description = 2131298178;
	public static final int settings_account_view_convert_foreign_currencies_layout = 2131298179;
	public static final int settings_account_view_convert_foreign_currencies_switch = 2131298180;
	public static final int settings_account_view_convert_foreign_currencies_title = 2131298181;
	public static final int settings_account_view_currency_layout = 2131298182;
	public static final int settings_account_view_currency_title = 2131298183;
	public static final int settings_account_view_currency_value = 2131298184;
	public static final int settings_account_view_disconnect_layout = 2131298185;
	public static final int settings_account_view_ignore_layout = 2131298186;
	public static final int settings_account_view_name_layout = 2131298187;
	public static final int settings_button = 2131298188;
	public static final int settings_login_view = 2131298189;
	public static final int settings_login_view_accounts_list_title = 2131298190;
	/**
	 * This name holds 2131298191, right after settings_login_view_accounts_list_title and before
	 * settings_scrollview (2131298200), although by spelling 'v' would put it after 's'. Its nine
	 * ids take their numbers from their place in the list.
	 */
	public static final int settings_veldadex_id_subscription_details_view = 2131298191;
	public static final int settings_veldadex_id_subscription_details_view_auto_description = 2131298192;
	public static final int settings_veldadex_id_subscription_details_view_cancel_subscription_button = 2131298193;
	public static final int settings_veldadex_id_subscription_details_view_cancel_subscription_warning = 2131298194;
	public static final int settings_veldadex_id_subscription_details_view_expires_title = 2131298195;
	public static final int settings_veldadex_id_subscription_details_view_expires_value = 2131298196;
	public static final int settings_veldadex_id_subscription_details_view_subscription_title = 2131298197;
	public static final int settings_veldadex_id_subscription_details_view_subscription_value = 2131298198;
	public static final int settings_veldadex_id_subscription_details_view_title = 2131298199;
	public static final int settings_scrollview = 2131298200;
	public static final int settings_user_detail_empty_state_button_continue = 2131298201;
	public static final int settings_user_detail_empty_state_description = 2131298202;
	public static final int settings_user_detail_empty_state_header_holder = 2131298203;
	public static final int settings_user_detail_empty_state_illustration = 2131298204;
	public static final int settings_user_detail_empty_state_row_holder = 2131298205;
	public static final int settings_user_detail_empty_state_title = 2131298206;
	public static final int settings_user_detail_empty_state_title_header = 2131298207;
	/**
	 * The three empty-state rows each have a title and a _holder. title_row_N is 2131298206 + 2N
	 * and its holder one more: row 1 gives 2131298208 and 2131298209, row 3 gives 2131298212 and
	 * 2131298213.
	 */
	public static final int settings_user_detail_empty_state_title_row_1 = 2131298208;
	public static final int settings_user_detail_empty_state_title_row_1_holder = 2131298209;
	public static final int settings_user_detail_empty_state_title_row_2 = 2131298210;
	public static final int settings_user_detail_empty_state_title_row_2_holder = 2131298211;
	public static final int settings_user_detail_empty_state_title_row_3 = 2131298212;
	public static final int settings_user_detail_empty_state_title_row_3_holder = 2131298213;
	/**
	 * settings_user_details_holder (2131298214) follows the settings_user_detail_ names because
	 * '_' (95) is below 's' (115).
	 */
	public static final int settings_user_details_holder = 2131298214;
	/**
	 * This text id holds 2131298215, before settings_user_details_picture at 2131298216, although
	 * by spelling 'p' would come first. Here too the value tracks declaration order.
	 */
	public static final int settings_user_details_veldadex_id_text = 2131298215;
	public static final int settings_user_details_picture = 2131298216;
	public static final int settings_user_details_picture_holder = 2131298217;
	public static final int settings_user_details_subscription_text = 2131298218;
	public static final int settings_user_details_text_holder = 2131298219;
	public static final int settings_view = 2131298220;
	public static final int settings_view_share_crashes_description = 2131298221;
	public static final int settings_view_share_crashes_icon = 2131298222;
	public static final int settings_view_share_crashes_relative_layout = 2131298223;
	public static final int settings_view_share_crashes_switch = 2131298224;
	public static final int settings_view_share_crashes_title = 2131298225;
	/**
	 * share_subscription_text (2131298226) follows the settings_ names because after "s" the
	 * letters 'e' and 'h' decide, and shares_view (2131298227) follows it because '_' sorts before
	 * 's'.
	 */
	public static final int share_subscription_text = 2131298226;
	public static final int shares_view = 2131298227;
	public static final int shares_view_account_shares = 2131298228;
	public static final int shares_view_balance_container = 2131298229;
	public static final int shares_view_empty_view = 2131298230;
	public static final int shares_view_header_absolute_profit = 2131298231;
	public static final int shares_view_header_relative_profit = 2131298232;
	public static final int shares_view_list_view = 2131298233;
	public static final int shares_view_swipe = 2131298234;
	public static final int shares_view_total_balance = 2131298235;
	/**
	 * 'w' sorts after 'r', so showCustom, showHome and showTitle (2131298237 to 2131298239) follow
	 * shortcut (2131298236). They stay together because camel-case 'C', 'H' and 'T' all sort
	 * before '_' in show_more.
	 */
	public static final int shortcut = 2131298236;
	public static final int showCustom = 2131298237;
	public static final int showHome = 2131298238;
	public static final int showTitle = 2131298239;
	public static final int show_more = 2131298240;
	public static final int show_more_button = 2131298241;
	public static final int show_passwords = 2131298242;
	public static final int show_uncategorized_title = 2131298243;
	public static final int simple_picker_view = 2131298244;
	/**
	 * smallLabel (2131298245) precedes small_view_type_with_icon (2131298246) because 'L' (76) is
	 * below '_' (95). largeLabel and its large_ neighbours follow the same order.
	 */
	public static final int smallLabel = 2131298245;
	public static final int small_view_type_with_icon = 2131298246;
	public static final int small_view_type_without_icon = 2131298247;
	public static final int snackbar_action = 2131298248;
	public static final int snackbar_text = 2131298249;
	/**
	 * snap (2131298250) is the prefix of snapMargins (2131298251), and spacer (2131298252) follows
	 * because after "s" the letters 'n' and 'p' decide.
	 */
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
	/**
	 * standard (2131298263) precedes standing_order_switch (2131298264) because after "stand" the
	 * letters 'a' and 'i' decide.
	 */
	public static final int standard = 2131298263;
	public static final int standing_order_switch = 2131298264;
	public static final int start = 2131298265;
	public static final int start_on = 2131298266;
	public static final int start_on_edit = 2131298267;
	public static final int start_on_wrapper = 2131298268;
	public static final int status_bar_latest_event_content = 2131298269;
	public static final int status_circle_container = 2131298270;
	public static final int status_description = 2131298271;
	public static final int status_icon = 2131298272;
	public static final int status_text = 2131298273;
	public static final int status_title = 2131298274;
	/**
	 * strengthBar (2131298275) precedes stretch (2131298276) because after "stre" the letters 'n'
	 * and 't' decide.
	 */
	public static final int strengthBar = 2131298275;
	public static final int stretch = 2131298276;
	/**
	 * sub_category_name and sub_category_title (2131298277, 2131298278) come before
	 * subcategory_list at 2131298281 because '_' (95) is below 'c' (99).
	 */
	public static final int sub_category_name = 2131298277;
	public static final int sub_category_title = 2131298278;
	public static final int sub_hint = 2131298279;
	public static final int sub_info = 2131298280;
	public static final int subcategory_list = 2131298281;
	public static final int submenuarrow = 2131298282;
	public static final int submit_area = 2131298283;
	/**
	 * subscribe_to_newsletter (2131298284) and switch_subscribe_to_newsletter (2131298333) are
	 * different ids 49 apart.
	 */
	public static final int subscribe_to_newsletter = 2131298284;
	public static final int subscription_details_layout = 2131298285;
	public static final int subscription_empty_state_layout = 2131298286;
	public static final int subscription_multidevice_info_text = 2131298287;
	public static final int subscription_product_upgrade = 2131298288;
	public static final int subscription_upgrade_layout = 2131298289;
	public static final int subscription_upgrade_title = 2131298290;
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
	public static final int support_contact = 2131298320;
	public static final int support_group = 2131298321;
	public static final int support_help_links_message = 2131298322;
	public static final int support_help_links_title = 2131298323;
	public static final int support_help_links_view = 2131298324;
	public static final int swipe = 2131298325;
	/**
	 * Each switch_ option follows base, _layout, _text where a base exists:
	 * switch_accept_terms_and_conditions_text is 2131298326 + 2 = 2131298328, and
	 * switch_subscribe_to_newsletter_text is 2131298333 + 2 = 2131298335. switch_general_consent
	 * has only _layout and _text, at 2131298330 and 2131298331.
	 */
	public static final int switch_accept_terms_and_conditions = 2131298326;
	public static final int switch_accept_terms_and_conditions_layout = 2131298327;
	public static final int switch_accept_terms_and_conditions_text = 2131298328;
	public static final int switch_contract_pdf_button = 2131298329;
	public static final int switch_general_consent_layout = 2131298330;
	public static final int switch_general_consent_text = 2131298331;
	public static final int switch_state_hint = 2131298332;
	public static final int switch_subscribe_to_newsletter = 2131298333;
	public static final int switch_subscribe_to_newsletter_layout = 2131298334;
	public static final int switch_subscribe_to_newsletter_text = 2131298335;
	public static final int sync_description_of_the_first_step = 2131298336;
	public static final int sync_info_text = 2131298337;
	public static final int sync_logo = 2131298338;
	public static final int sync_switch = 2131298339;
	public static final int sync_title = 2131298340;
	public static final int system_rule_picker_view = 2131298341;
	/**
	 * tabMode (2131298342) precedes tabs (2131298343) because 'M' (77) is below 's' (115).
	 */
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
	public static final int tag_container = 2131298348;
	public static final int tag_item_separator = 2131298349;
	public static final int tag_management_list = 2131298350;
	public static final int tag_management_option_icon = 2131298351;
	public static final int tag_management_option_title = 2131298352;
	public static final int tag_management_option_view = 2131298353;
	public static final int tag_management_view = 2131298354;
	public static final int tag_name = 2131298355;
	public static final int tag_on_apply_window_listener = 2131298356;
	public static final int tag_on_receive_content_listener = 2131298357;
	public static final int tag_on_receive_content_mime_types = 2131298358;
	public static final int tag_report_details_view = 2131298359;
	public static final int tag_report_details_view_max_tag_report_value = 2131298360;
	public static final int tag_reports_list = 2131298361;
	public static final int tag_screen_reader_focusable = 2131298362;
	public static final int tag_state_description = 2131298363;
	public static final int tag_transition_group = 2131298364;
	public static final int tag_unhandled_key_event_manager = 2131298365;
	public static final int tag_unhandled_key_listeners = 2131298366;
	public static final int tag_window_insets_animation_callback = 2131298367;
	/**
	 * tagged_count (2131298368) follows every tag_ name because '_' (95) is below 'g' (103), and
	 * tags_edit_text follows it because 'g' is below 's'.
	 */
	public static final int tagged_count = 2131298368;
	public static final int tags_edit_text = 2131298369;
	public static final int tan_auth_image = 2131298370;
	public static final int tan_description = 2131298371;
	public static final int tan_field = 2131298372;
	/**
	 * tan_field is the prefix of tan_field_paste_button and tan_field_relative_layout_wrapper, so
	 * the three take 2131298372 to 2131298374.
	 */
	public static final int tan_field_paste_button = 2131298373;
	public static final int tan_field_relative_layout_wrapper = 2131298374;
	public static final int tan_title = 2131298375;
	public static final int template_accountnumber = 2131298376;
	public static final int template_name = 2131298377;
	public static final int template_reason = 2131298378;
	public static final int template_value = 2131298379;
	/**
	 * terms_info and terms_info_title (2131298380, 2131298381) follow the base-then-_title pattern
	 * of acknowledgements_info, imprint_info and privacy_info. In those four pairs the _title id
	 * is the base id plus one.
	 */
	public static final int terms_info = 2131298380;
	public static final int terms_info_title = 2131298381;
	public static final int terrain = 2131298382;
	public static final int test_product_group_item_detailed = 2131298383;
	public static final int test_product_group_item_simple = 2131298384;
	public static final int text = 2131298385;
	/**
	 * Digits sort before letters, so text2 (2131298386) comes before textSpacerNoButtons
	 * (2131298387).
	 */
	public static final int text2 = 2131298386;
	public static final int textSpacerNoButtons = 2131298387;
	public static final int textSpacerNoTitle = 2131298388;
	/**
	 * textStart (2131298389) follows textSpacerNoTitle because after "textS" the letters 'p' and
	 * 't' decide.
	 */
	public static final int textStart = 2131298389;
	/**
	 * textWatcher (2131298390) sorts before text_empty_categories_list because 'W' (87) is lower
	 * than '_' (95). Renaming one of these between camel case and underscore changes its place in
	 * the order.
	 */
	public static final int textWatcher = 2131298390;
	public static final int text_empty_categories_list = 2131298391;
	public static final int text_holder = 2131298392;
	public static final int text_input_password_toggle = 2131298393;
	public static final int text_view = 2131298394;
	/**
	 * textinput_counter (2131298395) follows the text_ names because '_' (95) sorts before 'i'
	 * (105).
	 */
	public static final int textinput_counter = 2131298395;
	public static final int textinput_error = 2131298396;
	public static final int textinput_helper_text = 2131298397;
	public static final int three = 2131298398;
	/**
	 * time (2131298399) is the prefix of the time_ names, which precede the timeline_ names (from
	 * 2131298405) because '_' sorts before 'l'; timestamp (2131298412) comes after them because
	 * 'l' sorts before 's'.
	 */
	public static final int time = 2131298399;
	public static final int time_display = 2131298400;
	public static final int time_display_background = 2131298401;
	public static final int time_picker = 2131298402;
	public static final int time_picker_dialog = 2131298403;
	public static final int time_picker_header = 2131298404;
	public static final int timeline_home_item_balance = 2131298405;
	public static final int timeline_home_item_balance_converted_icon_indicator = 2131298406;
	public static final int timeline_home_item_balance_layout = 2131298407;
	public static final int timeline_home_item_count = 2131298408;
	public static final int timeline_home_item_icon = 2131298409;
	public static final int timeline_home_item_layout = 2131298410;
	public static final int timeline_home_item_title = 2131298411;
	public static final int timestamp = 2131298412;
	/**
	 * title (2131298413), titleDividerNoCustom (2131298414) and title_edit_text (2131298415)
	 * follow the prefix, then uppercase, then underscore order.
	 */
	public static final int title = 2131298413;
	public static final int titleDividerNoCustom = 2131298414;
	public static final int title_edit_text = 2131298415;
	public static final int title_template = 2131298416;
	public static final int toolbar = 2131298417;
	public static final int top = 2131298418;
	public static final int topPanel = 2131298419;
	/**
	 * top_category_holder, _icon and _info (2131298420 to 2131298422) match
	 * bottom_category_holder, _icon and _info at 2131296556 to 2131296558, 1864 lower. The two
	 * sets are tied only by their suffixes.
	 */
	public static final int top_category_holder = 2131298420;
	public static final int top_category_icon = 2131298421;
	public static final int top_category_info = 2131298422;
	public static final int top_center = 2131298423;
	public static final int top_info_bar = 2131298424;
	public static final int top_overlay = 2131298425;
	/**
	 * top_right, _header, _holder and _value (2131298426 to 2131298429) repeat the four-id layout
	 * of bottom_right: top_right_value is top_right plus three, as bottom_right_value is
	 * bottom_right plus three.
	 */
	public static final int top_right = 2131298426;
	public static final int top_right_header = 2131298427;
	public static final int top_right_holder = 2131298428;
	public static final int top_right_value = 2131298429;
	/**
	 * top_separator (2131298430) and separator_top (2131298164) are different ids 266 apart, even
	 * though they use the same two words.
	 */
	public static final int top_separator = 2131298430;
	public static final int touch_outside = 2131298431;
	public static final int transaction_details_contract_button_no = 2131298432;
	public static final int transaction_details_contract_button_yes = 2131298433;
	public static final int transaction_details_contract_buttons_layout = 2131298434;
	public static final int transaction_details_contract_indicator = 2131298435;
	public static final int transaction_details_contract_info_details_layout = 2131298436;
	public static final int transaction_details_contract_info_details_title_layout = 2131298437;
	public static final int transaction_details_contract_info_icon = 2131298438;
	public static final int transaction_details_contract_info_indicator = 2131298439;
	public static final int transaction_details_contract_info_layout = 2131298440;
	public static final int transaction_details_contract_info_name = 2131298441;
	public static final int transaction_details_contract_info_recurrence = 2131298442;
	public static final int transaction_details_contract_info_separator_bottom = 2131298443;
	public static final int transaction_details_contract_info_separator_up = 2131298444;
	public static final int transaction_details_contract_info_title_text = 2131298445;
	public static final int transaction_details_found_contract_text = 2131298446;
	public static final int transaction_details_indicator_layout = 2131298447;
	public static final int transaction_details_suggest_contract_layout = 2131298448;
	public static final int transaction_details_suggest_contract_text = 2131298449;
	public static final int transaction_details_view = 2131298450;
	/**
	 * transaction_display_settings_view (2131298451) follows transaction_details_view because
	 * after "transaction_d" the letters 'e' and 'i' decide.
	 */
	public static final int transaction_display_settings_view = 2131298451;
	public static final int transaction_field_data_holder = 2131298452;
	public static final int transaction_field_holder = 2131298453;
	public static final int transaction_fields = 2131298454;
	public static final int transaction_info = 2131298455;
	public static final int transaction_info_amount = 2131298456;
	public static final int transaction_info_payee = 2131298457;
	public static final int transaction_info_timestamp = 2131298458;
	public static final int transaction_list_item_contract_indicator = 2131298459;
	public static final int transaction_list_item_layout = 2131298460;
	/**
	 * button_no precedes button_yes in both the list_item pair (2131298461, 2131298462) and the
	 * details pair (2131298432, 2131298433), and the two pairs are 29 apart.
	 */
	public static final int transaction_list_item_suggest_contract_button_no = 2131298461;
	public static final int transaction_list_item_suggest_contract_button_yes = 2131298462;
	public static final int transaction_list_item_suggest_contract_buttons_layout = 2131298463;
	public static final int transaction_list_item_suggest_contract_layout = 2131298464;
	public static final int transaction_list_item_suggest_contract_text = 2131298465;
	public static final int transaction_list_view = 2131298466;
	public static final int transaction_recycler_view = 2131298467;
	public static final int transaction_transfer_reason = 2131298468;
	/**
	 * transfer_reason (2131298469) follows the transaction_ names because after "trans" the
	 * letters 'a' and 'f' decide.
	 */
	public static final int transfer_reason = 2131298469;
	public static final int transfer_reason_counter = 2131298470;
	public static final int transition_current_scene = 2131298471;
	public static final int transition_layout_save = 2131298472;
	public static final int transition_position = 2131298473;
	public static final int transition_scene_layoutid_cache = 2131298474;
	public static final int transition_transform = 2131298475;
	/**
	 * translucent_web_view_loading_progress_bar (2131298476) follows the transition_ names because
	 * after "transl" versus "transi" the letters 'i' and 'l' decide.
	 */
	public static final int translucent_web_view_loading_progress_bar = 2131298476;
	public static final int trends_report_details_view = 2131298477;
	public static final int triangle = 2131298478;
	public static final int two = 2131298479;
	/**
	 * uncategorize_element (2131298480) precedes the uncategorized_ names because '_' (95) is
	 * below 'd' (100).
	 */
	public static final int uncategorize_element = 2131298480;
	public static final int uncategorized_category_icon = 2131298481;
	public static final int uncategorized_category_title = 2131298482;
	public static final int uncategorized_checkmark = 2131298483;
	public static final int uncategorized_info = 2131298484;
	public static final int uncategorized_layout = 2131298485;
	public static final int uncategorized_selected_indicator = 2131298486;
	public static final int uncategorized_title = 2131298487;
	public static final int uncategorized_transactions_layout = 2131298488;
	/**
	 * unchecked (2131298489) and checked (2131296803) are unrelated numbers, and so are unlabeled
	 * and labeled; a prefix does not put two names near each other.
	 */
	public static final int unchecked = 2131298489;
	public static final int underline = 2131298490;
	public static final int uniform = 2131298491;
	public static final int unlabeled = 2131298492;
	/**
	 * unread_badge (2131298493) is distinct from category_unread_badge (2131296771) and from the
	 * preview item's unread_badge id at 2131296319.
	 */
	public static final int unread_badge = 2131298493;
	public static final int unread_mark = 2131298494;
	public static final int unread_mark_single_account = 2131298495;
	public static final int unsecure_window = 2131298496;
	public static final int unsecure_window_logo = 2131298497;
	public static final int unsecure_window_switch = 2131298498;
	public static final int unsecure_window_title = 2131298499;
	public static final int up = 2131298500;
	public static final int update_configuration = 2131298501;
	/**
	 * useLogo (2131298502) precedes use_existing_button (2131298503) because 'L' (76) is below '_'
	 * (95), and user_image_button follows because '_' is below 'r'.
	 */
	public static final int useLogo = 2131298502;
	public static final int use_existing_button = 2131298503;
	public static final int user_image_button = 2131298504;
	public static final int user_interaction_challenge_confirmation_view = 2131298505;
	public static final int user_interaction_challenge_view = 2131298506;
	public static final int user_interaction_non_challenge_view = 2131298507;
	public static final int value = 2131298508;
	public static final int value_text = 2131298509;
	/**
	 * version_info has two suffixed forms, so version_info_title (2131298512) is the base plus
	 * two, unlike the four _info pairs where _title is the base plus one. version_info_text sits
	 * between them at 2131298511.
	 */
	public static final int version_info = 2131298510;
	public static final int version_info_text = 2131298511;
	public static final int version_info_title = 2131298512;
	public static final int veteran_icon = 2131298513;
	public static final int veteran_user_badge = 2131298514;
	public static final int view_offset_helper = 2131298515;
	public static final int view_tree_lifecycle_owner = 2131298516;
	/**
	 * visible (2131298517), invisible (2131297542) and gone (2131297456) are spread out by their
	 * first letters.
	 */
	public static final int visible = 2131298517;
	public static final int wallet_user_info_first_and_last_name = 2131298518;
	public static final int wallet_user_info_picture = 2131298519;
	public static final int wallet_user_info_view_holder = 2131298520;
	public static final int web_view = 2131298521;
	public static final int wide = 2131298522;
	/**
	 * withText (2131298523) sits between wide and wrap because after "w" the letters 'i' and 'r'
	 * decide.
	 */
	public static final int withText = 2131298523;
	public static final int wrap = 2131298524;
	/**
	 * wrap_content (2131298525) follows wrap (2131298524) because wrap is its prefix. The two
	 * fields after it, year and yes, take the last two values.
	 */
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
