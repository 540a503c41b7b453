/*
 * Holds the integer IDs for 134 drawable resources, one public static final int per name, for
 * passing to Android resource lookups in place of the name. The class has no state and no
 * behaviour beyond these constants. It cannot be instantiated, so every value is read statically
 * from the class. Names run in alphabetical order and the IDs rise with them.
 */
package com.briribex.handwriting;

/**
 * Every field is a compile-time constant, so the Java compiler inlines each value into any class
 * that reads it. A changed ID only reaches such a class once that class is recompiled too. The
 * same property lets these names serve as case labels in a switch.
 */
public final class R$drawable {
  /**
   * All values here share the top half 0x7f08 and differ only in the low 16 bits. Those bits range
   * from 0x0040 on this line to 0x02d2 on the last constant.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080040;
  public static final int abc_action_bar_item_background_material = 0x7f080041;
  public static final int abc_btn_borderless_material = 0x7f080042;
  public static final int abc_btn_check_material = 0x7f080043;
  public static final int abc_btn_check_material_anim = 0x7f080044;
  /**
   * Adjacent names step the ID by one. For example, abc_btn_check_material is 0x7f080043, its
   * _anim name is 0x7f080044, and this one is 0x7f080045.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080045;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080046;
  public static final int abc_btn_colored_material = 0x7f080047;
  public static final int abc_btn_default_mtrl_shape = 0x7f080048;
  public static final int abc_btn_radio_material = 0x7f080049;
  public static final int abc_btn_radio_material_anim = 0x7f08004a;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08004b;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08004c;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08004d;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08004e;
  public static final int abc_cab_background_internal_bg = 0x7f08004f;
  public static final int abc_cab_background_top_material = 0x7f080050;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080051;
  public static final int abc_control_background_material = 0x7f080052;
  public static final int abc_dialog_material_background = 0x7f080053;
  public static final int abc_edit_text_material = 0x7f080054;
  public static final int abc_ic_ab_back_material = 0x7f080055;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080056;
  public static final int abc_ic_clear_material = 0x7f080057;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080058;
  public static final int abc_ic_go_search_api_material = 0x7f080059;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08005a;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08005b;
  public static final int abc_ic_menu_overflow_material = 0x7f08005c;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08005d;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08005e;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08005f;
  public static final int abc_ic_search_api_material = 0x7f080060;
  public static final int abc_ic_voice_search_api_material = 0x7f080061;
  public static final int abc_item_background_holo_dark = 0x7f080062;
  public static final int abc_item_background_holo_light = 0x7f080063;
  public static final int abc_list_divider_material = 0x7f080064;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080065;
  public static final int abc_list_focused_holo = 0x7f080066;
  public static final int abc_list_longpressed_holo = 0x7f080067;
  public static final int abc_list_pressed_holo_dark = 0x7f080068;
  public static final int abc_list_pressed_holo_light = 0x7f080069;
  /**
   * Long names like this one are ordinary identifiers and get the next value in sequence,
   * 0x7f08006a, after 0x7f080069 on the line before.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08006a;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f08006b;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f08006c;
  public static final int abc_list_selector_disabled_holo_light = 0x7f08006d;
  public static final int abc_list_selector_holo_dark = 0x7f08006e;
  public static final int abc_list_selector_holo_light = 0x7f08006f;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080070;
  public static final int abc_popup_background_mtrl_mult = 0x7f080071;
  public static final int abc_ratingbar_indicator_material = 0x7f080072;
  public static final int abc_ratingbar_material = 0x7f080073;
  public static final int abc_ratingbar_small_material = 0x7f080074;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080075;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080076;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080077;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080078;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080079;
  public static final int abc_seekbar_thumb_material = 0x7f08007a;
  public static final int abc_seekbar_tick_mark_material = 0x7f08007b;
  public static final int abc_seekbar_track_material = 0x7f08007c;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08007d;
  public static final int abc_spinner_textfield_background_material = 0x7f08007e;
  public static final int abc_star_black_48dp = 0x7f08007f;
  public static final int abc_star_half_black_48dp = 0x7f080080;
  public static final int abc_switch_thumb_material = 0x7f080081;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080082;
  public static final int abc_tab_indicator_material = 0x7f080083;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080084;
  public static final int abc_text_cursor_material = 0x7f080085;
  public static final int abc_text_select_handle_left_mtrl = 0x7f080086;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f080087;
  public static final int abc_text_select_handle_right_mtrl = 0x7f080088;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080089;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f08008a;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08008b;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08008c;
  public static final int abc_textfield_search_material = 0x7f08008d;
  /**
   * This is the last abc_ name, at 0x7f08008e, and the next line jumps to 0x7f08009a, twelve
   * higher. The values are therefore not contiguous. Code must not find one drawable's ID by
   * adding an offset to another's, or by looping over a numeric range.
   */
  public static final int abc_vector_test = 0x7f08008e;
  public static final int avd_hide_password = 0x7f08009a;
  public static final int avd_show_password = 0x7f08009b;
  /**
   * Another jump: from 0x7f08009b on the line above to 0x7f0800b2 here, a step of 23. Only the
   * relative order of values is consistent across the list, not the spacing.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800b2;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b3;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800b4;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800b5;
  public static final int btn_radio_off_mtrl = 0x7f0800b6;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800b7;
  public static final int btn_radio_on_mtrl = 0x7f0800b8;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800b9;
  /**
   * Here the sequence moves from 0x7f0800b9 to 0x7f0800e1, a gap of 40. So the position of a name
   * in this list says nothing about its low 16 bits.
   */
  public static final int design_fab_background = 0x7f0800e1;
  public static final int design_ic_visibility = 0x7f0800e2;
  public static final int design_ic_visibility_off = 0x7f0800e3;
  public static final int design_password_eye = 0x7f0800e4;
  public static final int design_snackbar_background = 0x7f0800e5;
  public static final int ic_clock_black_24dp = 0x7f080121;
  /**
   * The step from ic_clock_black_24dp at 0x7f080121 to 0x7f080150 is 47. Two names that sit next
   * to each other here can still be far apart in value.
   */
  public static final int ic_keyboard_black_24dp = 0x7f080150;
  public static final int ic_mtrl_checked_circle = 0x7f080162;
  public static final int ic_mtrl_chip_checked_black = 0x7f080163;
  public static final int ic_mtrl_chip_checked_circle = 0x7f080164;
  public static final int ic_mtrl_chip_close_circle = 0x7f080165;
  /**
   * The low bits jump from 0x0165 to 0x01da here. The run of material_ names after it then climbs
   * by one per line up to 0x01e3.
   */
  public static final int material_cursor_drawable = 0x7f0801da;
  public static final int material_ic_calendar_black_24dp = 0x7f0801db;
  public static final int material_ic_clear_black_24dp = 0x7f0801dc;
  public static final int material_ic_edit_black_24dp = 0x7f0801dd;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801de;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0801df;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0801e0;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801e1;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801e2;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0801e3;
  /**
   * The mtrl_ names follow from 0x7f0801f0. Within them, 0x01f6 and 0x01f8 are skipped before
   * mtrl_popupmenu_background and mtrl_tabs_default_indicator.
   */
  public static final int mtrl_dialog_background = 0x7f0801f0;
  public static final int mtrl_dropdown_arrow = 0x7f0801f1;
  public static final int mtrl_ic_arrow_drop_down = 0x7f0801f2;
  public static final int mtrl_ic_arrow_drop_up = 0x7f0801f3;
  public static final int mtrl_ic_cancel = 0x7f0801f4;
  public static final int mtrl_ic_error = 0x7f0801f5;
  public static final int mtrl_popupmenu_background = 0x7f0801f7;
  public static final int mtrl_tabs_default_indicator = 0x7f0801f9;
  public static final int navigation_empty_icon = 0x7f0801fa;
  /**
   * Each value in the notification_ run is one above the line before, from 0x7f0801fd up to
   * 0x7f080208 on notify_panel_notification_icon_bg. A name that merely shares a prefix, such as
   * notify_, still takes the next value in this run.
   */
  public static final int notification_action_background = 0x7f0801fd;
  public static final int notification_bg = 0x7f0801fe;
  public static final int notification_bg_low = 0x7f0801ff;
  public static final int notification_bg_low_normal = 0x7f080200;
  public static final int notification_bg_low_pressed = 0x7f080201;
  public static final int notification_bg_normal = 0x7f080202;
  public static final int notification_bg_normal_pressed = 0x7f080203;
  public static final int notification_icon_background = 0x7f080204;
  public static final int notification_template_icon_bg = 0x7f080205;
  public static final int notification_template_icon_low_bg = 0x7f080206;
  public static final int notification_tile_bg = 0x7f080207;
  public static final int notify_panel_notification_icon_bg = 0x7f080208;
  /**
   * The values rise strictly from top to bottom, so no two names share an ID. A switch over these
   * constants therefore has no duplicate case labels. The step from here to the next line is two,
   * 0x02cf to 0x02d1.
   */
  public static final int test_custom_background = 0x7f0802cf;
  public static final int tooltip_frame_dark = 0x7f0802d1;
  /**
   * This is the highest value in the class, 0x7f0802d2. Any ID read from a resource of this type
   * outside 0x7f080040 to 0x7f0802d2 matches none of these names.
   */
  public static final int tooltip_frame_light = 0x7f0802d2;

  /**
   * The private constructor blocks `new` and subclass instantiation, since the class is also
   * final. The constants are therefore reached only through the class name.
   */
  private R$drawable() {}
}
