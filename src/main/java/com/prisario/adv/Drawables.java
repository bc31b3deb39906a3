/*
 * Holds named int constants for drawables, one public static final field per name. The names are
 * listed in alphabetical order and the values rise strictly with them, from 2131230727 at the top
 * to 2131231275 at the bottom. Callers read a field by name instead of writing the number. Every
 * field is final and the class declares no methods, so there is no state to set up and no call
 * order to keep.
 */
package com.prisario.adv;

/**
 * Each field is a static final int set from a literal, which makes it a compile-time constant:
 * javac copies the number into every class that uses it, so an edited value only reaches callers
 * once they are recompiled too. Because the values rise strictly down the list, no two fields
 * share a value, so any of them can serve as a distinct case label in a switch.
 */
public final class Drawables {
  /**
   * This is the lowest value in the class. The values are not contiguous throughout, so a caller
   * cannot count on finding the next drawable by adding one.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

  public static final int abc_action_bar_item_background_material = 2131230728;

  public static final int abc_btn_borderless_material = 2131230729;

  public static final int abc_btn_check_material = 2131230730;

  public static final int abc_btn_check_material_anim = 2131230731;

  /**
   * The numeric suffixes _000 and _015 play no part in the value: these two fields are 2131230732
   * and 2131230733, one apart. The same holds for the _00001 and _00012 switch fields below, at
   * 2131230740 and 2131230741.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

  public static final int abc_btn_colored_material = 2131230734;

  public static final int abc_btn_default_mtrl_shape = 2131230735;

  public static final int abc_btn_radio_material = 2131230736;

  public static final int abc_btn_radio_material_anim = 2131230737;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

  public static final int abc_cab_background_internal_bg = 2131230742;

  public static final int abc_cab_background_top_material = 2131230743;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

  public static final int abc_control_background_material = 2131230745;

  public static final int abc_dialog_material_background = 2131230746;

  public static final int abc_edit_text_material = 2131230747;

  public static final int abc_ic_ab_back_material = 2131230748;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

  public static final int abc_ic_clear_material = 2131230750;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

  public static final int abc_ic_go_search_api_material = 2131230752;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_overflow_material = 2131230755;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

  public static final int abc_ic_search_api_material = 2131230759;

  public static final int abc_ic_voice_search_api_material = 2131230760;

  public static final int abc_item_background_holo_dark = 2131230761;

  public static final int abc_item_background_holo_light = 2131230762;

  public static final int abc_list_divider_material = 2131230763;

  public static final int abc_list_divider_mtrl_alpha = 2131230764;

  public static final int abc_list_focused_holo = 2131230765;

  public static final int abc_list_longpressed_holo = 2131230766;

  public static final int abc_list_pressed_holo_dark = 2131230767;

  public static final int abc_list_pressed_holo_light = 2131230768;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230769;

  public static final int abc_list_selector_background_transition_holo_light = 2131230770;

  public static final int abc_list_selector_disabled_holo_dark = 2131230771;

  public static final int abc_list_selector_disabled_holo_light = 2131230772;

  public static final int abc_list_selector_holo_dark = 2131230773;

  public static final int abc_list_selector_holo_light = 2131230774;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

  public static final int abc_popup_background_mtrl_mult = 2131230776;

  public static final int abc_ratingbar_indicator_material = 2131230777;

  public static final int abc_ratingbar_material = 2131230778;

  public static final int abc_ratingbar_small_material = 2131230779;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230784;

  public static final int abc_seekbar_thumb_material = 2131230785;

  public static final int abc_seekbar_tick_mark_material = 2131230786;

  public static final int abc_seekbar_track_material = 2131230787;

  public static final int abc_spinner_mtrl_am_alpha = 2131230788;

  public static final int abc_spinner_textfield_background_material = 2131230789;

  /**
   * The value jumps by three here, from 2131230789 on the field above to 2131230792, so the run of
   * consecutive values breaks between these two names.
   */
  public static final int abc_switch_thumb_material = 2131230792;

  public static final int abc_switch_track_mtrl_alpha = 2131230793;

  public static final int abc_tab_indicator_material = 2131230794;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

  public static final int abc_text_cursor_material = 2131230796;

  /**
   * The value jumps again, from 2131230796 on abc_text_cursor_material to 2131230800. The
   * textfield constants that follow then run consecutively up to 2131230804.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230800;

  public static final int abc_textfield_default_mtrl_alpha = 2131230801;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

  public static final int abc_textfield_search_material = 2131230804;

  public static final int abc_vector_test = 2131230805;

  /**
   * The two close-button constants take 2131230807 and 2131230808, just past a gap after
   * abc_vector_test at 2131230805.
   */
  public static final int admob_close_button_black_circle_white_cross = 2131230807;

  public static final int admob_close_button_white_circle_black_cross = 2131230808;

  /**
   * A name ending in _b follows its base name directly and takes the next value, as with
   * 2131230809 here and 2131230810 below. The same holds for the exit container, exit dialog, quit
   * dialog and rate dialog backgrounds, and for appwall_ads and appwall_back.
   */
  public static final int adv_btn_exit_selector = 2131230809;

  public static final int adv_btn_exit_selector_b = 2131230810;

  public static final int adv_btn_selector_1 = 2131230811;

  public static final int adv_btn_selector_2 = 2131230812;

  public static final int adv_btn_selector_3 = 2131230813;

  public static final int adv_check_selector = 2131230814;

  public static final int adv_close = 2131230815;

  /**
   * The five emoji constants are consecutive, so adv_emoji_0 plus an index from 0 to 4 lands on
   * one of them. For example, 2131230816 plus 2 gives 2131230818, which is adv_emoji_2; any other
   * index leaves the run.
   */
  public static final int adv_emoji_0 = 2131230816;

  public static final int adv_emoji_1 = 2131230817;

  public static final int adv_emoji_2 = 2131230818;

  public static final int adv_emoji_3 = 2131230819;

  public static final int adv_emoji_4 = 2131230820;

  public static final int adv_exit_container_bg = 2131230821;

  public static final int adv_exit_container_bg_b = 2131230822;

  public static final int adv_exit_dialog_bg = 2131230823;

  public static final int adv_exit_dialog_bg_b = 2131230824;

  public static final int adv_exit_flag_bg = 2131230825;

  /**
   * Alphabetical order reverses the _b pattern here: adv_image_bg_b_selector comes first at
   * 2131230826 and adv_image_bg_selector follows at 2131230827, because "bg_b" sorts before
   * "bg_s".
   */
  public static final int adv_image_bg_b_selector = 2131230826;

  public static final int adv_image_bg_selector = 2131230827;

  public static final int adv_loading = 2131230828;

  public static final int adv_loading_rotate = 2131230829;

  public static final int adv_progress_dialog_background = 2131230830;

  public static final int adv_quit_dialog_bg = 2131230831;

  public static final int adv_quit_dialog_bg_b = 2131230832;

  public static final int adv_rate = 2131230833;

  public static final int adv_rate_arrow = 2131230834;

  public static final int adv_rate_dialog_bg = 2131230835;

  public static final int adv_rate_dialog_bg_b = 2131230836;

  public static final int adv_rate_dot = 2131230837;

  /**
   * adv_rate_flag_b, its _land form and adv_rate_flag_w take three consecutive values, 2131230838
   * to 2131230840.
   */
  public static final int adv_rate_flag_b = 2131230838;

  public static final int adv_rate_flag_b_land = 2131230839;

  public static final int adv_rate_flag_w = 2131230840;

  public static final int adv_rate_select = 2131230841;

  public static final int adv_rate_selector = 2131230842;

  public static final int adv_rate_top_bg = 2131230843;

  public static final int adv_selected = 2131230844;

  public static final int adv_unselected = 2131230845;

  public static final int app_wall = 2131230846;

  /**
   * app_wall sorts before the appwall_ names because the underscore sorts before the letter w. The
   * values therefore continue without a break from app_wall at 2131230846 into appwall_ads at
   * 2131230847.
   */
  public static final int appwall_ads = 2131230847;

  public static final int appwall_ads_b = 2131230848;

  public static final int appwall_back = 2131230849;

  public static final int appwall_back_b = 2131230850;

  public static final int appwall_dialog_bg = 2131230851;

  public static final int appwall_dialog_button1 = 2131230852;

  public static final int appwall_dialog_button2 = 2131230853;

  public static final int appwall_display_ad_bg = 2131230854;

  public static final int appwall_downloadbar = 2131230855;

  public static final int appwall_gift_count_bg = 2131230856;

  /**
   * The value skips from 2131230856 on appwall_gift_count_bg to 2131230858 here.
   */
  public static final int appwall_hot = 2131230858;

  public static final int appwall_hot_2 = 2131230859;

  public static final int appwall_item_selector = 2131230860;

  public static final int appwall_new_2 = 2131230861;

  public static final int appwall_tip_bg = 2131230862;

  public static final int appwall_tip_bg_2 = 2131230863;

  /**
   * The two password constants take 2131230864 and 2131230865. The next field,
   * btn_checkbox_checked_mtrl, starts after a jump to 2131230872.
   */
  public static final int avd_hide_password = 2131230864;

  public static final int avd_show_password = 2131230865;

  /**
   * The checkbox and radio constants fill 2131230872 to 2131230879 without a gap, with each plain
   * name placed before its animation name by alphabetical order alone.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230872;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230873;

  public static final int btn_checkbox_unchecked_mtrl = 2131230874;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230875;

  public static final int btn_radio_off_mtrl = 2131230876;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230877;

  public static final int btn_radio_on_mtrl = 2131230878;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230879;

  /**
   * circle stands alone at 2131230883, with gaps on both sides: 2131230879 before it and
   * 2131230887 after it.
   */
  public static final int circle = 2131230883;

  public static final int common_full_open_on_phone = 2131230887;

  /**
   * The eighteen sign-in button constants run consecutively from 2131230888 to 2131230905. The
   * icon and text groups each have nine: dark and light, each with focused, normal and
   * normal_background forms, plus one disabled form.
   */
  public static final int common_google_signin_btn_icon_dark = 2131230888;

  public static final int common_google_signin_btn_icon_dark_focused = 2131230889;

  public static final int common_google_signin_btn_icon_dark_normal = 2131230890;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230891;

  public static final int common_google_signin_btn_icon_disabled = 2131230892;

  public static final int common_google_signin_btn_icon_light = 2131230893;

  public static final int common_google_signin_btn_icon_light_focused = 2131230894;

  public static final int common_google_signin_btn_icon_light_normal = 2131230895;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131230896;

  public static final int common_google_signin_btn_text_dark = 2131230897;

  public static final int common_google_signin_btn_text_dark_focused = 2131230898;

  public static final int common_google_signin_btn_text_dark_normal = 2131230899;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131230900;

  public static final int common_google_signin_btn_text_disabled = 2131230901;

  public static final int common_google_signin_btn_text_light = 2131230902;

  public static final int common_google_signin_btn_text_light_focused = 2131230903;

  public static final int common_google_signin_btn_text_light_normal = 2131230904;

  public static final int common_google_signin_btn_text_light_normal_background = 2131230905;

  public static final int common_web_error = 2131230906;

  public static final int common_web_progress_drawable = 2131230907;

  /**
   * After common_web_progress_drawable at 2131230907 the value jumps to 2131230914. The five
   * design constants then take 2131230914 to 2131230918.
   */
  public static final int design_fab_background = 2131230914;

  public static final int design_ic_visibility = 2131230915;

  public static final int design_ic_visibility_off = 2131230916;

  public static final int design_password_eye = 2131230917;

  public static final int design_snackbar_background = 2131230918;

  /**
   * gift_ad is 2131230938 and gift_default_icon is 2131230940, so the gift group opens with a
   * one-value skip before running on.
   */
  public static final int gift_ad = 2131230938;

  public static final int gift_default_icon = 2131230940;

  public static final int gift_default_icon_small = 2131230941;

  public static final int gift_details = 2131230942;

  public static final int gift_display_ad_2 = 2131230943;

  public static final int gift_display_close = 2131230944;

  public static final int gift_display_close_2 = 2131230945;

  public static final int gift_display_close_3 = 2131230946;

  public static final int gift_display_content_bg = 2131230947;

  public static final int gift_display_google = 2131230948;

  public static final int gift_display_googleplay = 2131230949;

  public static final int gift_display_rate = 2131230950;

  public static final int gift_display_rocket = 2131230951;

  public static final int gift_display_rocket_2 = 2131230952;

  public static final int gift_download_background = 2131230953;

  public static final int gift_empty = 2131230954;

  public static final int gift_game_icon = 2131230955;

  public static final int gift_grid_bg = 2131230956;

  public static final int gift_install_background = 2131230957;

  public static final int gift_install_background_2 = 2131230958;

  public static final int gift_install_background_3 = 2131230959;

  public static final int gift_install_download_icon = 2131230960;

  public static final int gift_native_btn_selector = 2131230961;

  public static final int gift_privacy_start_selector = 2131230962;

  /**
   * The run breaks once more, from 2131230962 on gift_privacy_start_selector to 2131230964 here.
   */
  public static final int gift_show_tip_background = 2131230964;

  public static final int gift_title = 2131230965;

  public static final int gift_vector_multi_check_selector = 2131230966;

  public static final int gift_vector_multi_checked = 2131230967;

  public static final int gift_vector_multi_unchecked = 2131230968;

  /**
   * The two googleg constants at 2131230969 and 2131230970 close a consecutive stretch.
   * i_rect_t_ab_selector below jumps to 2131230979.
   */
  public static final int googleg_disabled_color_18 = 2131230969;

  public static final int googleg_standard_color_18 = 2131230970;

  public static final int i_rect_t_ab_selector = 2131230979;

  /**
   * The values jump by 76, from 2131230979 to 2131231055. The four ic_mtrl constants then run from
   * 2131231055 to 2131231058.
   */
  public static final int ic_mtrl_checked_circle = 2131231055;

  public static final int ic_mtrl_chip_checked_black = 2131231056;

  public static final int ic_mtrl_chip_checked_circle = 2131231057;

  public static final int ic_mtrl_chip_close_circle = 2131231058;

  /**
   * The largest jump in the class falls here: 92, from 2131231058 to 2131231150.
   */
  public static final int material_ic_calendar_black_24dp = 2131231150;

  public static final int material_ic_clear_black_24dp = 2131231151;

  public static final int material_ic_edit_black_24dp = 2131231152;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231153;

  /**
   * keyboard_arrow_right is 2131231156, three past keyboard_arrow_left at 2131231153, so these
   * neighbours in the list are not one apart.
   */
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231156;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231157;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231158;

  /**
   * The mtrl_ constants run from 2131231168 to 2131231173, then skip one value twice:
   * mtrl_popupmenu_background is 2131231175 and mtrl_tabs_default_indicator is 2131231177.
   */
  public static final int mtrl_dialog_background = 2131231168;

  public static final int mtrl_dropdown_arrow = 2131231169;

  public static final int mtrl_ic_arrow_drop_down = 2131231170;

  public static final int mtrl_ic_arrow_drop_up = 2131231171;

  public static final int mtrl_ic_cancel = 2131231172;

  public static final int mtrl_ic_error = 2131231173;

  public static final int mtrl_popupmenu_background = 2131231175;

  public static final int mtrl_tabs_default_indicator = 2131231177;

  public static final int navigation_empty_icon = 2131231178;

  public static final int new_image = 2131231179;

  /**
   * The eleven notification_ constants are consecutive, from 2131231183 to 2131231193.
   */
  public static final int notification_action_background = 2131231183;

  public static final int notification_bg = 2131231184;

  public static final int notification_bg_low = 2131231185;

  public static final int notification_bg_low_normal = 2131231186;

  public static final int notification_bg_low_pressed = 2131231187;

  public static final int notification_bg_normal = 2131231188;

  public static final int notification_bg_normal_pressed = 2131231189;

  public static final int notification_icon_background = 2131231190;

  public static final int notification_template_icon_bg = 2131231191;

  public static final int notification_template_icon_low_bg = 2131231192;

  public static final int notification_tile_bg = 2131231193;

  /**
   * This name sorts after every notification_ name because "notify" differs from "notification" at
   * its sixth letter, y against i. Its value, 2131231196, follows a skip from 2131231193.
   */
  public static final int notify_panel_notification_icon_bg = 2131231196;

  /**
   * test_custom_background at 2131231268 follows a jump of 72 from the field above.
   */
  public static final int test_custom_background = 2131231268;

  public static final int tooltip_frame_dark = 2131231274;

  /**
   * This is the highest value in the class. The int range still leaves 2147483647 minus
   * 2131231275, or 16252372, above it.
   */
  public static final int tooltip_frame_light = 2131231275;
}
