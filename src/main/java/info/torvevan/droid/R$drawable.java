/*
 * Holds one int constant per drawable resource, so Android code can name a drawable by a field
 * instead of a raw number; there are no methods, no mutable state and no call order to keep. Every
 * value follows the Android resource ID layout: top byte 0x7f, a type byte that is 0x08 for every
 * field here, and a 16-bit entry index in the low half. The 704 fields run from entry 0x0007 to
 * 0x02c6 in the order listed, each exactly one above the field before, so no two fields share a
 * value and there are no gaps.
 */
package info.torvevan.droid;

/**
 * Being final, the class cannot be subclassed, and callers only read its static fields. Each field
 * is a static final int set from a literal, so the Java compiler copies the number into every
 * class that reads it; a value changed here reaches another class only once that class is compiled
 * again against this one, and a stale copy would point at a different drawable.
 */
public final class R$drawable {
  /**
   * First field. 0x7f080007 splits into 0x7f, then type byte 0x08, then entry index 0x0007, which
   * is 7. Every later field keeps the upper half 0x7f08 and only the entry index grows. All values
   * are positive and non-zero, so none can be mistaken for the 0 that Android lookups such as
   * getIdentifier return when no resource is found.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  
  public static final int abc_action_bar_item_background_material = 0x7f080008;
  
  public static final int abc_btn_borderless_material = 0x7f080009;
  
  public static final int abc_btn_check_material = 0x7f08000a;
  
  /**
   * The _anim variant sorts directly after its plain name, so its value is one higher (0x0a, then
   * 0x0b). That adjacency comes only from the current ordering. Code that needs both should name
   * both fields rather than add 1 to one of them.
   */
  public static final int abc_btn_check_material_anim = 0x7f08000b;
  
  /**
   * The numeric suffixes _000 and _015 are part of the names, not an index. The two values are
   * consecutive (0x0c, 0x0d) even though the suffixes differ by 15. A frame number cannot be
   * turned into an ID by arithmetic on the suffix.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
  
  public static final int abc_btn_colored_material = 0x7f08000e;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
  
  public static final int abc_btn_radio_material = 0x7f080010;
  
  public static final int abc_btn_radio_material_anim = 0x7f080011;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
  
  /**
   * The same holds here. Suffixes _00001 and _00012 map to 0x14 and 0x15, consecutive entries, so
   * the gap between suffixes says nothing about the gap between IDs.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
  
  public static final int abc_cab_background_internal_bg = 0x7f080016;
  
  public static final int abc_cab_background_top_material = 0x7f080017;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
  
  public static final int abc_control_background_material = 0x7f080019;
  
  public static final int abc_dialog_material_background = 0x7f08001a;
  
  public static final int abc_edit_text_material = 0x7f08001b;
  
  public static final int abc_ic_ab_back_material = 0x7f08001c;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
  
  public static final int abc_ic_clear_material = 0x7f08001e;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_go_search_api_material = 0x7f080020;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080023;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
  
  public static final int abc_ic_search_api_material = 0x7f080027;
  
  public static final int abc_ic_voice_search_api_material = 0x7f080028;
  
  public static final int abc_item_background_holo_dark = 0x7f080029;
  
  public static final int abc_item_background_holo_light = 0x7f08002a;
  
  public static final int abc_list_divider_material = 0x7f08002b;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;
  
  public static final int abc_list_focused_holo = 0x7f08002d;
  
  public static final int abc_list_longpressed_holo = 0x7f08002e;
  
  public static final int abc_list_pressed_holo_dark = 0x7f08002f;
  
  public static final int abc_list_pressed_holo_light = 0x7f080030;
  
  /**
   * Names that differ only in a trailing _dark or _light sort next to each other. In this case
   * that gives 0x31 for dark and 0x32 for light. The same pairing repeats for the disabled and
   * plain selector names below, each pair one apart.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
  
  public static final int abc_list_selector_holo_dark = 0x7f080035;
  
  public static final int abc_list_selector_holo_light = 0x7f080036;
  
  /**
   * Fields are compared as whole names, character by character. abc_menu_hardkey_panel_mtrl_mult
   * therefore sits after every abc_list_ entry, since 'm' follows 'l', and before abc_popup_, at
   * entry 0x37 (55).
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f080038;
  
  public static final int abc_ratingbar_indicator_material = 0x7f080039;
  
  public static final int abc_ratingbar_material = 0x7f08003a;
  
  public static final int abc_ratingbar_small_material = 0x7f08003b;
  
  /**
   * The scrubber entries show that names sharing a stem stay together. Entries 0x3c through 0x40
   * are the five abc_scrubber_ fields, and the control_to_pressed frames _000 and _005 fall at
   * 0x3d and 0x3e.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
  
  public static final int abc_seekbar_thumb_material = 0x7f080041;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080042;
  
  public static final int abc_seekbar_track_material = 0x7f080043;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080045;
  
  public static final int abc_star_black_48dp = 0x7f080046;
  
  public static final int abc_star_half_black_48dp = 0x7f080047;
  
  public static final int abc_switch_thumb_material = 0x7f080048;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
  
  public static final int abc_tab_indicator_material = 0x7f08004a;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
  
  public static final int abc_text_cursor_material = 0x7f08004c;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
  
  public static final int abc_textfield_search_material = 0x7f080054;
  
  /**
   * Last field starting with abc_, at entry 0x55 (85). Fields from 0x07 through 0x55 all share
   * that prefix, which makes 79 consecutive entries.
   */
  public static final int abc_vector_test = 0x7f080055;
  
  /**
   * The alert_ fields occupy entries 0x56 through 0x6c: 0x6c − 0x56 + 1 = 23 fields. Plain, 1 and
   * _s forms of one stem sit side by side, for example alert_red 0x63, alert_red1 0x64 and
   * alert_red_s 0x65, because '1' sorts before '_'.
   */
  public static final int alert_anim_red = 0x7f080056;
  
  public static final int alert_bgtext_normal = 0x7f080057;
  
  public static final int alert_blue = 0x7f080058;
  
  public static final int alert_booton_green = 0x7f080059;
  
  public static final int alert_booton_normal = 0x7f08005a;
  
  public static final int alert_booton_red = 0x7f08005b;
  
  public static final int alert_booton_white = 0x7f08005c;
  
  public static final int alert_clear = 0x7f08005d;
  
  public static final int alert_green = 0x7f08005e;
  
  public static final int alert_green1 = 0x7f08005f;
  
  public static final int alert_norm = 0x7f080060;
  
  public static final int alert_norm1 = 0x7f080061;
  
  public static final int alert_norm_s = 0x7f080062;
  
  public static final int alert_red = 0x7f080063;
  
  public static final int alert_red1 = 0x7f080064;
  
  public static final int alert_red_s = 0x7f080065;
  
  public static final int alert_turquoise = 0x7f080066;
  
  public static final int alert_turquoise1 = 0x7f080067;
  
  public static final int alert_turquoise_s = 0x7f080068;
  
  public static final int alert_white = 0x7f080069;
  
  public static final int alert_ylloy = 0x7f08006a;
  
  public static final int alert_ylloy1 = 0x7f08006b;
  
  public static final int alert_ylloy_s = 0x7f08006c;
  
  /**
   * Five consecutive ambilwarna_ fields, entries 0x6d (109) through 0x71 (113). They are shown as
   * they appear in the list, which puts arrow_down before arrow_right.
   */
  public static final int ambilwarna_arrow_down = 0x7f08006d;
  
  public static final int ambilwarna_arrow_right = 0x7f08006e;
  
  public static final int ambilwarna_cursor = 0x7f08006f;
  
  public static final int ambilwarna_hue = 0x7f080070;
  
  public static final int ambilwarna_target = 0x7f080071;
  
  public static final int ar = 0x7f080072;
  
  /**
   * The hide and show password entries differ only in their second word, so they are adjacent:
   * 0x73 for hide and 0x74 for show. Code that switches between them must keep using both named
   * fields.
   */
  public static final int avd_hide_password = 0x7f080073;
  
  public static final int avd_show_password = 0x7f080074;
  
  /**
   * The two bonuspack_bubble entries are 0x75 and 0x76. The _black form comes second because the
   * shorter name is a prefix of the longer one and sorts first.
   */
  public static final int bonuspack_bubble = 0x7f080075;
  
  public static final int bonuspack_bubble_black = 0x7f080076;
  
  public static final int border = 0x7f080077;
  
  public static final int bordergreen = 0x7f080078;
  
  /**
   * The four btn_checkbox_ entries run 0x79 to 0x7c. Each _animation name sorts right after the
   * static state it starts from: checked, then checked_to_unchecked, then unchecked, then
   * unchecked_to_checked. The two static states are therefore two apart, not one.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080079;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007a;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08007b;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08007c;
  
  public static final int btn_delete = 0x7f08007d;
  
  public static final int btn_moreinfo = 0x7f08007e;
  
  /**
   * The radio entries follow the same pattern as the checkbox ones, at 0x7f through 0x82.
   * btn_radio_off_mtrl and btn_radio_on_mtrl are 0x7f and 0x81, with an _animation entry after
   * each.
   */
  public static final int btn_radio_off_mtrl = 0x7f08007f;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080080;
  
  public static final int btn_radio_on_mtrl = 0x7f080081;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080082;
  
  /**
   * The four button_ entries fill 0x83 through 0x86. They sort after every btn_ name because 'u'
   * follows 't' in the second letter.
   */
  public static final int button_alfa = 0x7f080083;
  
  public static final int button_gren = 0x7f080084;
  
  public static final int button_main = 0x7f080085;
  
  public static final int button_red = 0x7f080086;
  
  /**
   * First of the c_ block. Every name in it is c_ followed by three lowercase letters. The block
   * runs from entry 0x87 (135) to 0x17f (383), which is 383 − 135 + 1 = 249 consecutive fields in
   * letter order.
   */
  public static final int c_abw = 0x7f080087;
  
  public static final int c_afg = 0x7f080088;
  
  public static final int c_ago = 0x7f080089;
  
  public static final int c_aia = 0x7f08008a;
  
  public static final int c_ala = 0x7f08008b;
  
  public static final int c_alb = 0x7f08008c;
  
  public static final int c_and = 0x7f08008d;
  
  public static final int c_are = 0x7f08008e;
  
  public static final int c_arg = 0x7f08008f;
  
  public static final int c_arm = 0x7f080090;
  
  public static final int c_asm = 0x7f080091;
  
  public static final int c_ata = 0x7f080092;
  
  public static final int c_atf = 0x7f080093;
  
  public static final int c_atg = 0x7f080094;
  
  public static final int c_aus = 0x7f080095;
  
  public static final int c_aut = 0x7f080096;
  
  public static final int c_aze = 0x7f080097;
  
  public static final int c_bdi = 0x7f080098;
  
  public static final int c_bel = 0x7f080099;
  
  public static final int c_ben = 0x7f08009a;
  
  public static final int c_bes = 0x7f08009b;
  
  public static final int c_bfa = 0x7f08009c;
  
  public static final int c_bgd = 0x7f08009d;
  
  public static final int c_bgr = 0x7f08009e;
  
  public static final int c_bhr = 0x7f08009f;
  
  public static final int c_bhs = 0x7f0800a0;
  
  public static final int c_bih = 0x7f0800a1;
  
  public static final int c_blm = 0x7f0800a2;
  
  public static final int c_blr = 0x7f0800a3;
  
  public static final int c_blz = 0x7f0800a4;
  
  public static final int c_bmu = 0x7f0800a5;
  
  public static final int c_bol = 0x7f0800a6;
  
  public static final int c_bra = 0x7f0800a7;
  
  public static final int c_brb = 0x7f0800a8;
  
  public static final int c_brn = 0x7f0800a9;
  
  public static final int c_btn = 0x7f0800aa;
  
  public static final int c_bvt = 0x7f0800ab;
  
  public static final int c_bwa = 0x7f0800ac;
  
  public static final int c_caf = 0x7f0800ad;
  
  public static final int c_can = 0x7f0800ae;
  
  public static final int c_cck = 0x7f0800af;
  
  public static final int c_che = 0x7f0800b0;
  
  public static final int c_chl = 0x7f0800b1;
  
  public static final int c_chn = 0x7f0800b2;
  
  public static final int c_civ = 0x7f0800b3;
  
  public static final int c_cmr = 0x7f0800b4;
  
  public static final int c_cod = 0x7f0800b5;
  
  public static final int c_cog = 0x7f0800b6;
  
  public static final int c_cok = 0x7f0800b7;
  
  public static final int c_col = 0x7f0800b8;
  
  public static final int c_com = 0x7f0800b9;
  
  public static final int c_cpv = 0x7f0800ba;
  
  public static final int c_cri = 0x7f0800bb;
  
  public static final int c_cub = 0x7f0800bc;
  
  public static final int c_cuw = 0x7f0800bd;
  
  public static final int c_cxr = 0x7f0800be;
  
  public static final int c_cym = 0x7f0800bf;
  
  public static final int c_cyp = 0x7f0800c0;
  
  public static final int c_cze = 0x7f0800c1;
  
  public static final int c_deu = 0x7f0800c2;
  
  public static final int c_dji = 0x7f0800c3;
  
  public static final int c_dma = 0x7f0800c4;
  
  public static final int c_dnk = 0x7f0800c5;
  
  public static final int c_dom = 0x7f0800c6;
  
  public static final int c_dza = 0x7f0800c7;
  
  public static final int c_ecu = 0x7f0800c8;
  
  public static final int c_egy = 0x7f0800c9;
  
  public static final int c_eri = 0x7f0800ca;
  
  public static final int c_esh = 0x7f0800cb;
  
  public static final int c_esp = 0x7f0800cc;
  
  public static final int c_est = 0x7f0800cd;
  
  public static final int c_eth = 0x7f0800ce;
  
  public static final int c_fin = 0x7f0800cf;
  
  public static final int c_fji = 0x7f0800d0;
  
  public static final int c_flk = 0x7f0800d1;
  
  public static final int c_fra = 0x7f0800d2;
  
  public static final int c_fro = 0x7f0800d3;
  
  public static final int c_fsm = 0x7f0800d4;
  
  public static final int c_gab = 0x7f0800d5;
  
  public static final int c_gbr = 0x7f0800d6;
  
  public static final int c_geo = 0x7f0800d7;
  
  public static final int c_ggy = 0x7f0800d8;
  
  public static final int c_gha = 0x7f0800d9;
  
  public static final int c_gib = 0x7f0800da;
  
  public static final int c_gin = 0x7f0800db;
  
  public static final int c_glp = 0x7f0800dc;
  
  public static final int c_gmb = 0x7f0800dd;
  
  public static final int c_gnb = 0x7f0800de;
  
  public static final int c_gnq = 0x7f0800df;
  
  public static final int c_grc = 0x7f0800e0;
  
  public static final int c_grd = 0x7f0800e1;
  
  public static final int c_grl = 0x7f0800e2;
  
  public static final int c_gtm = 0x7f0800e3;
  
  public static final int c_guf = 0x7f0800e4;
  
  public static final int c_gum = 0x7f0800e5;
  
  public static final int c_guy = 0x7f0800e6;
  
  public static final int c_hkg = 0x7f0800e7;
  
  public static final int c_hmd = 0x7f0800e8;
  
  public static final int c_hnd = 0x7f0800e9;
  
  public static final int c_hrv = 0x7f0800ea;
  
  public static final int c_hti = 0x7f0800eb;
  
  public static final int c_hun = 0x7f0800ec;
  
  public static final int c_idn = 0x7f0800ed;
  
  public static final int c_imn = 0x7f0800ee;
  
  public static final int c_ind = 0x7f0800ef;
  
  public static final int c_iot = 0x7f0800f0;
  
  public static final int c_irl = 0x7f0800f1;
  
  public static final int c_irn = 0x7f0800f2;
  
  public static final int c_irq = 0x7f0800f3;
  
  public static final int c_isl = 0x7f0800f4;
  
  public static final int c_isr = 0x7f0800f5;
  
  public static final int c_ita = 0x7f0800f6;
  
  public static final int c_jam = 0x7f0800f7;
  
  public static final int c_jey = 0x7f0800f8;
  
  public static final int c_jor = 0x7f0800f9;
  
  public static final int c_jpn = 0x7f0800fa;
  
  public static final int c_kaz = 0x7f0800fb;
  
  public static final int c_ken = 0x7f0800fc;
  
  public static final int c_kgz = 0x7f0800fd;
  
  public static final int c_khm = 0x7f0800fe;
  
  public static final int c_kir = 0x7f0800ff;
  
  /**
   * Here the entry index steps from 0x00ff (c_kir) to 0x0100. This is an ordinary +1 inside the
   * 16-bit entry field. The upper half 0x7f08 does not change, so the type byte stays intact.
   */
  public static final int c_kna = 0x7f080100;
  
  public static final int c_kor = 0x7f080101;
  
  public static final int c_kwt = 0x7f080102;
  
  public static final int c_lao = 0x7f080103;
  
  public static final int c_lbn = 0x7f080104;
  
  public static final int c_lbr = 0x7f080105;
  
  public static final int c_lby = 0x7f080106;
  
  public static final int c_lca = 0x7f080107;
  
  public static final int c_lie = 0x7f080108;
  
  public static final int c_lka = 0x7f080109;
  
  public static final int c_lso = 0x7f08010a;
  
  public static final int c_ltu = 0x7f08010b;
  
  public static final int c_lux = 0x7f08010c;
  
  public static final int c_lva = 0x7f08010d;
  
  public static final int c_mac = 0x7f08010e;
  
  public static final int c_maf = 0x7f08010f;
  
  public static final int c_mar = 0x7f080110;
  
  public static final int c_mco = 0x7f080111;
  
  public static final int c_mda = 0x7f080112;
  
  public static final int c_mdg = 0x7f080113;
  
  public static final int c_mdv = 0x7f080114;
  
  public static final int c_mex = 0x7f080115;
  
  public static final int c_mhl = 0x7f080116;
  
  public static final int c_mkd = 0x7f080117;
  
  public static final int c_mli = 0x7f080118;
  
  public static final int c_mlt = 0x7f080119;
  
  public static final int c_mmr = 0x7f08011a;
  
  public static final int c_mne = 0x7f08011b;
  
  public static final int c_mng = 0x7f08011c;
  
  public static final int c_mnp = 0x7f08011d;
  
  public static final int c_moz = 0x7f08011e;
  
  public static final int c_mrt = 0x7f08011f;
  
  public static final int c_msr = 0x7f080120;
  
  public static final int c_mtq = 0x7f080121;
  
  public static final int c_mus = 0x7f080122;
  
  public static final int c_mwi = 0x7f080123;
  
  public static final int c_mys = 0x7f080124;
  
  public static final int c_myt = 0x7f080125;
  
  public static final int c_nam = 0x7f080126;
  
  public static final int c_ncl = 0x7f080127;
  
  public static final int c_ner = 0x7f080128;
  
  public static final int c_nfk = 0x7f080129;
  
  public static final int c_nga = 0x7f08012a;
  
  public static final int c_nic = 0x7f08012b;
  
  public static final int c_niu = 0x7f08012c;
  
  public static final int c_nld = 0x7f08012d;
  
  public static final int c_nor = 0x7f08012e;
  
  public static final int c_npl = 0x7f08012f;
  
  public static final int c_nru = 0x7f080130;
  
  public static final int c_nzl = 0x7f080131;
  
  public static final int c_omn = 0x7f080132;
  
  public static final int c_pak = 0x7f080133;
  
  public static final int c_pan = 0x7f080134;
  
  public static final int c_pcn = 0x7f080135;
  
  public static final int c_per = 0x7f080136;
  
  public static final int c_phl = 0x7f080137;
  
  public static final int c_plw = 0x7f080138;
  
  public static final int c_png = 0x7f080139;
  
  public static final int c_pol = 0x7f08013a;
  
  public static final int c_pri = 0x7f08013b;
  
  public static final int c_prk = 0x7f08013c;
  
  public static final int c_prt = 0x7f08013d;
  
  public static final int c_pry = 0x7f08013e;
  
  public static final int c_pse = 0x7f08013f;
  
  public static final int c_pyf = 0x7f080140;
  
  public static final int c_qat = 0x7f080141;
  
  public static final int c_reu = 0x7f080142;
  
  public static final int c_rou = 0x7f080143;
  
  public static final int c_rus = 0x7f080144;
  
  public static final int c_rwa = 0x7f080145;
  
  public static final int c_sau = 0x7f080146;
  
  public static final int c_sdn = 0x7f080147;
  
  public static final int c_sen = 0x7f080148;
  
  public static final int c_sgp = 0x7f080149;
  
  public static final int c_sgs = 0x7f08014a;
  
  public static final int c_shn = 0x7f08014b;
  
  public static final int c_sjm = 0x7f08014c;
  
  public static final int c_slb = 0x7f08014d;
  
  public static final int c_sle = 0x7f08014e;
  
  public static final int c_slv = 0x7f08014f;
  
  public static final int c_smr = 0x7f080150;
  
  public static final int c_som = 0x7f080151;
  
  public static final int c_spm = 0x7f080152;
  
  public static final int c_srb = 0x7f080153;
  
  public static final int c_ssd = 0x7f080154;
  
  public static final int c_stp = 0x7f080155;
  
  public static final int c_sur = 0x7f080156;
  
  public static final int c_svk = 0x7f080157;
  
  public static final int c_svn = 0x7f080158;
  
  public static final int c_swe = 0x7f080159;
  
  public static final int c_swz = 0x7f08015a;
  
  public static final int c_sxm = 0x7f08015b;
  
  public static final int c_syc = 0x7f08015c;
  
  public static final int c_syr = 0x7f08015d;
  
  public static final int c_tca = 0x7f08015e;
  
  public static final int c_tcd = 0x7f08015f;
  
  public static final int c_tgo = 0x7f080160;
  
  public static final int c_tha = 0x7f080161;
  
  public static final int c_tjk = 0x7f080162;
  
  public static final int c_tkl = 0x7f080163;
  
  public static final int c_tkm = 0x7f080164;
  
  public static final int c_tls = 0x7f080165;
  
  public static final int c_ton = 0x7f080166;
  
  public static final int c_tto = 0x7f080167;
  
  public static final int c_tun = 0x7f080168;
  
  public static final int c_tur = 0x7f080169;
  
  public static final int c_tuv = 0x7f08016a;
  
  public static final int c_twn = 0x7f08016b;
  
  public static final int c_tza = 0x7f08016c;
  
  public static final int c_uga = 0x7f08016d;
  
  public static final int c_ukr = 0x7f08016e;
  
  public static final int c_umi = 0x7f08016f;
  
  public static final int c_ury = 0x7f080170;
  
  public static final int c_usa = 0x7f080171;
  
  public static final int c_uzb = 0x7f080172;
  
  public static final int c_vat = 0x7f080173;
  
  public static final int c_vct = 0x7f080174;
  
  public static final int c_ven = 0x7f080175;
  
  public static final int c_vgb = 0x7f080176;
  
  public static final int c_vir = 0x7f080177;
  
  public static final int c_vnm = 0x7f080178;
  
  public static final int c_vut = 0x7f080179;
  
  public static final int c_wlf = 0x7f08017a;
  
  public static final int c_wsm = 0x7f08017b;
  
  public static final int c_yem = 0x7f08017c;
  
  public static final int c_zaf = 0x7f08017d;
  
  public static final int c_zmb = 0x7f08017e;
  
  /**
   * Last c_ field, entry 0x17f. The next field, checkered_flag, takes 0x180, so the block ends
   * with no spare index between it and the following names.
   */
  public static final int c_zwe = 0x7f08017f;
  
  public static final int checkered_flag = 0x7f080180;
  
  public static final int confirm_bg = 0x7f080181;
  
  /**
   * delete at 0x182 and delete_pressed at 0x183 are adjacent because the pressed name extends the
   * plain one. moreinfo_arrow and its _pressed form further down behave the same way.
   */
  public static final int delete = 0x7f080182;
  
  public static final int delete_pressed = 0x7f080183;
  
  /**
   * Five design_ entries, 0x184 through 0x188. design_ic_visibility and design_ic_visibility_off
   * are consecutive, at 0x185 and 0x186.
   */
  public static final int design_fab_background = 0x7f080184;
  
  public static final int design_ic_visibility = 0x7f080185;
  
  public static final int design_ic_visibility_off = 0x7f080186;
  
  public static final int design_password_eye = 0x7f080187;
  
  public static final int design_snackbar_background = 0x7f080188;
  
  public static final int drawer_shadow = 0x7f080189;
  
  public static final int expander_bgrnd = 0x7f08018a;
  
  /**
   * The three file_picker_ entries are consecutive, 0x18b to 0x18d, in the order back, file,
   * folder.
   */
  public static final int file_picker_back = 0x7f08018b;
  
  public static final int file_picker_file = 0x7f08018c;
  
  public static final int file_picker_folder = 0x7f08018d;
  
  public static final int flagborder = 0x7f08018e;
  
  public static final int google_play_store = 0x7f08018f;
  
  public static final int gp = 0x7f080190;
  
  public static final int gpsstatus5 = 0x7f080191;
  
  public static final int i = 0x7f080192;
  
  /**
   * Start of the ic_ names at 0x193 (403). They continue through ic_visual_settings at 0x1d3
   * (467), so 467 − 403 + 1 = 65 consecutive fields share the prefix ic_.
   */
  public static final int ic_accaunt = 0x7f080193;
  
  public static final int ic_action_add_point = 0x7f080194;
  
  public static final int ic_action_mute_all = 0x7f080195;
  
  public static final int ic_action_search = 0x7f080196;
  
  public static final int ic_action_stop = 0x7f080197;
  
  public static final int ic_add = 0x7f080198;
  
  public static final int ic_add_point = 0x7f080199;
  
  public static final int ic_alert = 0x7f08019a;
  
  public static final int ic_alert_green = 0x7f08019b;
  
  public static final int ic_alert_red = 0x7f08019c;
  
  public static final int ic_alert_settings = 0x7f08019d;
  
  public static final int ic_alert_yl = 0x7f08019e;
  
  public static final int ic_arrived = 0x7f08019f;
  
  public static final int ic_autorun = 0x7f0801a0;
  
  public static final int ic_chooser = 0x7f0801a1;
  
  public static final int ic_clock_black_24dp = 0x7f0801a2;
  
  public static final int ic_continue = 0x7f0801a3;
  
  public static final int ic_download = 0x7f0801a4;
  
  public static final int ic_drawer = 0x7f0801a5;
  
  public static final int ic_empty = 0x7f0801a6;
  
  public static final int ic_file = 0x7f0801a7;
  
  public static final int ic_folder = 0x7f0801a8;
  
  public static final int ic_forum = 0x7f0801a9;
  
  public static final int ic_info_black_24dp = 0x7f0801aa;
  
  public static final int ic_informers = 0x7f0801ab;
  
  public static final int ic_keyboard_black_24dp = 0x7f0801ac;
  
  public static final int ic_lang = 0x7f0801ad;
  
  public static final int ic_lock_screen_plugin = 0x7f0801ae;
  
  public static final int ic_lock_screen_plugin_round = 0x7f0801af;
  
  /**
   * ic_m3_ sorts before ic_menu_ because '3' comes before 'e'. The three ic_m3_chip_ entries
   * (0x1b0–0x1b2) therefore precede ic_menu_camera at 0x1b3.
   */
  public static final int ic_m3_chip_check = 0x7f0801b0;
  
  public static final int ic_m3_chip_checked_circle = 0x7f0801b1;
  
  public static final int ic_m3_chip_close = 0x7f0801b2;
  
  public static final int ic_menu_camera = 0x7f0801b3;
  
  public static final int ic_menu_manage = 0x7f0801b4;
  
  public static final int ic_menu_send = 0x7f0801b5;
  
  public static final int ic_menu_share = 0x7f0801b6;
  
  public static final int ic_menu_slideshow = 0x7f0801b7;
  
  /**
   * ic_mtrl_ follows ic_menu_ because 't' comes after 'e'. The four ic_mtrl_ entries run 0x1b8 to
   * 0x1bb.
   */
  public static final int ic_mtrl_checked_circle = 0x7f0801b8;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0801b9;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0801ba;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0801bb;
  
  public static final int ic_new_launcher_foreground = 0x7f0801bc;
  
  public static final int ic_notifi = 0x7f0801bd;
  
  public static final int ic_notifi_fcm = 0x7f0801be;
  
  public static final int ic_notifi_info = 0x7f0801bf;
  
  public static final int ic_plugin = 0x7f0801c0;
  
  public static final int ic_provider = 0x7f0801c1;
  
  public static final int ic_radar = 0x7f0801c2;
  
  public static final int ic_roundabout = 0x7f0801c3;
  
  public static final int ic_save_settings = 0x7f0801c4;
  
  /**
   * The turn-direction names are not grouped together. The sharp and slight left and right entries
   * are 0x1c5–0x1c8, while ic_turn_left and ic_turn_right sit later at 0x1ce and 0x1cf. An ID for
   * one direction cannot be derived from another.
   */
  public static final int ic_sharp_left = 0x7f0801c5;
  
  public static final int ic_sharp_right = 0x7f0801c6;
  
  public static final int ic_slight_left = 0x7f0801c7;
  
  public static final int ic_slight_right = 0x7f0801c8;
  
  public static final int ic_sound_settings = 0x7f0801c9;
  
  public static final int ic_subscribe = 0x7f0801ca;
  
  public static final int ic_subscribe_red = 0x7f0801cb;
  
  public static final int ic_sync_black_24dp = 0x7f0801cc;
  
  public static final int ic_top_panel = 0x7f0801cd;
  
  public static final int ic_turn_left = 0x7f0801ce;
  
  public static final int ic_turn_right = 0x7f0801cf;
  
  public static final int ic_u_turn = 0x7f0801d0;
  
  public static final int ic_update = 0x7f0801d1;
  
  public static final int ic_update_red = 0x7f0801d2;
  
  public static final int ic_visual_settings = 0x7f0801d3;
  
  /**
   * icon at 0x1d4 comes before icon16 at 0x1d5, and icon16 comes before the icon_ names because
   * '1' sorts before '_'. The icon-prefixed fields run 0x1d4 to 0x1db, eight entries in all.
   */
  public static final int icon = 0x7f0801d4;
  
  public static final int icon16 = 0x7f0801d5;
  
  public static final int icon_bg_mode = 0x7f0801d6;
  
  public static final int icon_hdpi = 0x7f0801d7;
  
  public static final int icon_ldpi = 0x7f0801d8;
  
  public static final int icon_mdpi = 0x7f0801d9;
  
  public static final int iconnew = 0x7f0801da;
  
  public static final int iconwearplugin = 0x7f0801db;
  
  /**
   * Four kml_icon_ entries, 0x1dc through 0x1df.
   */
  public static final int kml_icon_groundoverlay = 0x7f0801dc;
  
  public static final int kml_icon_linestring = 0x7f0801dd;
  
  public static final int kml_icon_multigeometry = 0x7f0801de;
  
  public static final int kml_icon_polygon = 0x7f0801df;
  
  /**
   * Eight m3_ entries run 0x1e0 to 0x1e7. The four m3_tabs_ names among them occupy the last four
   * slots, 0x1e4 to 0x1e7.
   */
  public static final int m3_appbar_background = 0x7f0801e0;
  
  public static final int m3_popupmenu_background_overlay = 0x7f0801e1;
  
  public static final int m3_radiobutton_ripple = 0x7f0801e2;
  
  public static final int m3_selection_control_ripple = 0x7f0801e3;
  
  public static final int m3_tabs_background = 0x7f0801e4;
  
  public static final int m3_tabs_line_indicator = 0x7f0801e5;
  
  public static final int m3_tabs_rounded_line_indicator = 0x7f0801e6;
  
  public static final int m3_tabs_transparent_background = 0x7f0801e7;
  
  /**
   * The marker_ fields span 0x1e8 to 0x1f4, which is 13 entries. marker_poi and its eight longer
   * marker_poi_ variants are consecutive, 0x1ed to 0x1f3, and marker_via ends the group.
   */
  public static final int marker_cluster = 0x7f0801e8;
  
  public static final int marker_departure = 0x7f0801e9;
  
  public static final int marker_destination = 0x7f0801ea;
  
  public static final int marker_kml_point = 0x7f0801eb;
  
  public static final int marker_node = 0x7f0801ec;
  
  public static final int marker_poi = 0x7f0801ed;
  
  public static final int marker_poi_cluster = 0x7f0801ee;
  
  public static final int marker_poi_default = 0x7f0801ef;
  
  public static final int marker_poi_flickr = 0x7f0801f0;
  
  public static final int marker_poi_picasa_24 = 0x7f0801f1;
  
  public static final int marker_poi_wikipedia_16 = 0x7f0801f2;
  
  public static final int marker_poi_wikipedia_32 = 0x7f0801f3;
  
  public static final int marker_via = 0x7f0801f4;
  
  /**
   * Ten material_ entries, 0x1f5 through 0x1fe. The four keyboard_arrow_ names in the group are
   * consecutive at 0x1f9 to 0x1fc.
   */
  public static final int material_cursor_drawable = 0x7f0801f5;
  
  public static final int material_ic_calendar_black_24dp = 0x7f0801f6;
  
  public static final int material_ic_clear_black_24dp = 0x7f0801f7;
  
  public static final int material_ic_edit_black_24dp = 0x7f0801f8;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801f9;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0801fa;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0801fb;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801fc;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801fd;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0801fe;
  
  public static final int micro_error = 0x7f0801ff;
  
  public static final int micro_green = 0x7f080200;
  
  public static final int micro_red = 0x7f080201;
  
  public static final int moreinfo_arrow = 0x7f080202;
  
  public static final int moreinfo_arrow_pressed = 0x7f080203;
  
  /**
   * Ten mtrl_ entries, 0x204 to 0x20d. They come after moreinfo_ because "mt" sorts after "mo".
   */
  public static final int mtrl_dialog_background = 0x7f080204;
  
  public static final int mtrl_dropdown_arrow = 0x7f080205;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f080206;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f080207;
  
  public static final int mtrl_ic_cancel = 0x7f080208;
  
  public static final int mtrl_ic_error = 0x7f080209;
  
  public static final int mtrl_navigation_bar_item_background = 0x7f08020a;
  
  public static final int mtrl_popupmenu_background = 0x7f08020b;
  
  public static final int mtrl_popupmenu_background_overlay = 0x7f08020c;
  
  public static final int mtrl_tabs_default_indicator = 0x7f08020d;
  
  public static final int muteicon = 0x7f08020e;
  
  public static final int navigation_empty_icon = 0x7f08020f;
  
  public static final int notif_icon = 0x7f080210;
  
  /**
   * Eleven notification_ entries, 0x211 through 0x21b. notify_panel_notification_icon_bg at 0x21c
   * follows them because "notify" sorts after "notification".
   */
  public static final int notification_action_background = 0x7f080211;
  
  public static final int notification_bg = 0x7f080212;
  
  public static final int notification_bg_low = 0x7f080213;
  
  public static final int notification_bg_low_normal = 0x7f080214;
  
  public static final int notification_bg_low_pressed = 0x7f080215;
  
  public static final int notification_bg_normal = 0x7f080216;
  
  public static final int notification_bg_normal_pressed = 0x7f080217;
  
  public static final int notification_icon_background = 0x7f080218;
  
  public static final int notification_template_icon_bg = 0x7f080219;
  
  public static final int notification_template_icon_low_bg = 0x7f08021a;
  
  public static final int notification_tile_bg = 0x7f08021b;
  
  public static final int notify_panel_notification_icon_bg = 0x7f08021c;
  
  public static final int other = 0x7f08021d;
  
  public static final int play = 0x7f08021e;
  
  public static final int radialback = 0x7f08021f;
  
  public static final int side_nav_bar = 0x7f080220;
  
  public static final int spscale = 0x7f080221;
  
  public static final int sym_def_app_icon = 0x7f080222;
  
  /**
   * Start of the t_ block at entry 0x223 (547). It runs to t_trans at 0x270 (624), which is 624 −
   * 547 + 1 = 78 fields. Their order is text order, not numeric order.
   */
  public static final int t_0 = 0x7f080223;
  
  public static final int t_1 = 0x7f080224;
  
  public static final int t_100 = 0x7f080225;
  
  public static final int t_100e = 0x7f080226;
  
  public static final int t_101 = 0x7f080227;
  
  /**
   * The 15 t_101_ entries (0x228–0x236) are ordered as text. t_101_100 through t_101_140
   * (0x22a–0x22e) come before t_101_20 (0x22f), so stepping the suffix by 10 does not step the ID
   * by 1. A caller choosing one from a number has to map each value to its field explicitly.
   */
  public static final int t_101_0 = 0x7f080228;
  
  public static final int t_101_10 = 0x7f080229;
  
  public static final int t_101_100 = 0x7f08022a;
  
  public static final int t_101_110 = 0x7f08022b;
  
  public static final int t_101_120 = 0x7f08022c;
  
  public static final int t_101_130 = 0x7f08022d;
  
  public static final int t_101_140 = 0x7f08022e;
  
  public static final int t_101_20 = 0x7f08022f;
  
  public static final int t_101_30 = 0x7f080230;
  
  public static final int t_101_40 = 0x7f080231;
  
  public static final int t_101_50 = 0x7f080232;
  
  public static final int t_101_60 = 0x7f080233;
  
  public static final int t_101_70 = 0x7f080234;
  
  public static final int t_101_80 = 0x7f080235;
  
  public static final int t_101_90 = 0x7f080236;
  
  public static final int t_102 = 0x7f080237;
  
  public static final int t_103 = 0x7f080238;
  
  public static final int t_104 = 0x7f080239;
  
  public static final int t_105 = 0x7f08023a;
  
  public static final int t_106 = 0x7f08023b;
  
  public static final int t_107 = 0x7f08023c;
  
  public static final int t_107e = 0x7f08023d;
  
  public static final int t_108 = 0x7f08023e;
  
  /**
   * Text order also puts t_11 (0x23f) right after t_108 (0x23e), and t_1_0 (0x251) after t_19, far
   * from t_1 (0x224). Neither a numeric suffix nor an added _0 gives a usable offset.
   */
  public static final int t_11 = 0x7f08023f;
  
  public static final int t_11_0 = 0x7f080240;
  
  public static final int t_12 = 0x7f080241;
  
  public static final int t_12_0 = 0x7f080242;
  
  public static final int t_12e = 0x7f080243;
  
  public static final int t_13 = 0x7f080244;
  
  public static final int t_13_0 = 0x7f080245;
  
  public static final int t_13e = 0x7f080246;
  
  public static final int t_14 = 0x7f080247;
  
  public static final int t_14_0 = 0x7f080248;
  
  public static final int t_14e = 0x7f080249;
  
  public static final int t_15 = 0x7f08024a;
  
  public static final int t_15_0 = 0x7f08024b;
  
  public static final int t_16 = 0x7f08024c;
  
  public static final int t_16_0 = 0x7f08024d;
  
  public static final int t_16e = 0x7f08024e;
  
  public static final int t_18 = 0x7f08024f;
  
  public static final int t_19 = 0x7f080250;
  
  public static final int t_1_0 = 0x7f080251;
  
  public static final int t_2 = 0x7f080252;
  
  public static final int t_20 = 0x7f080253;
  
  public static final int t_201 = 0x7f080254;
  
  public static final int t_202 = 0x7f080255;
  
  public static final int t_203 = 0x7f080256;
  
  public static final int t_21 = 0x7f080257;
  
  public static final int t_22 = 0x7f080258;
  
  public static final int t_23 = 0x7f080259;
  
  public static final int t_23_0 = 0x7f08025a;
  
  public static final int t_23e = 0x7f08025b;
  
  public static final int t_24 = 0x7f08025c;
  
  public static final int t_24_0 = 0x7f08025d;
  
  public static final int t_24e = 0x7f08025e;
  
  public static final int t_2_0 = 0x7f08025f;
  
  public static final int t_3 = 0x7f080260;
  
  public static final int t_3_0 = 0x7f080261;
  
  public static final int t_4 = 0x7f080262;
  
  public static final int t_4_0 = 0x7f080263;
  
  /**
   * The e and _0 forms stack: t_4 0x262, t_4_0 0x263, t_4e 0x264, t_4e_0 0x265. '_' sorts before
   * 'e' here, so the plain _0 form precedes the e form.
   */
  public static final int t_4e = 0x7f080264;
  
  public static final int t_4e_0 = 0x7f080265;
  
  public static final int t_5 = 0x7f080266;
  
  public static final int t_52 = 0x7f080267;
  
  public static final int t_6 = 0x7f080268;
  
  public static final int t_7 = 0x7f080269;
  
  public static final int t_8 = 0x7f08026a;
  
  public static final int t_9 = 0x7f08026b;
  
  public static final int t_ar = 0x7f08026c;
  
  public static final int t_dc1 = 0x7f08026d;
  
  public static final int t_dc2 = 0x7f08026e;
  
  public static final int t_dc3 = 0x7f08026f;
  
  public static final int t_trans = 0x7f080270;
  
  /**
   * Exactly four fields separate the two parallel blocks: the two test_ entries, timebackgroun and
   * tip_ylloy, at 0x271–0x274. That count is why each tl_ value sits 78 + 4 = 82 (0x52) entries
   * after its t_ counterpart up to tl_ar.
   */
  public static final int test_custom_background = 0x7f080271;
  
  public static final int test_level_drawable = 0x7f080272;
  
  public static final int timebackgroun = 0x7f080273;
  
  public static final int tip_ylloy = 0x7f080274;
  
  /**
   * Start of the tl_ block at 0x275. It repeats every t_ suffix in the same order. For example,
   * t_0 is 0x223 and tl_0 is 0x275, a difference of 0x52.
   */
  public static final int tl_0 = 0x7f080275;
  
  public static final int tl_1 = 0x7f080276;
  
  public static final int tl_100 = 0x7f080277;
  
  public static final int tl_100e = 0x7f080278;
  
  public static final int tl_101 = 0x7f080279;
  
  /**
   * The offset still holds in the middle of the block: t_101_0 is 0x228 and tl_101_0 is 0x27a,
   * 0x52 apart.
   */
  public static final int tl_101_0 = 0x7f08027a;
  
  public static final int tl_101_10 = 0x7f08027b;
  
  public static final int tl_101_100 = 0x7f08027c;
  
  public static final int tl_101_110 = 0x7f08027d;
  
  public static final int tl_101_120 = 0x7f08027e;
  
  public static final int tl_101_130 = 0x7f08027f;
  
  public static final int tl_101_140 = 0x7f080280;
  
  public static final int tl_101_20 = 0x7f080281;
  
  public static final int tl_101_30 = 0x7f080282;
  
  public static final int tl_101_40 = 0x7f080283;
  
  public static final int tl_101_50 = 0x7f080284;
  
  public static final int tl_101_60 = 0x7f080285;
  
  public static final int tl_101_70 = 0x7f080286;
  
  public static final int tl_101_80 = 0x7f080287;
  
  public static final int tl_101_90 = 0x7f080288;
  
  public static final int tl_102 = 0x7f080289;
  
  public static final int tl_103 = 0x7f08028a;
  
  public static final int tl_104 = 0x7f08028b;
  
  public static final int tl_105 = 0x7f08028c;
  
  public static final int tl_106 = 0x7f08028d;
  
  public static final int tl_107 = 0x7f08028e;
  
  public static final int tl_107e = 0x7f08028f;
  
  public static final int tl_108 = 0x7f080290;
  
  public static final int tl_11 = 0x7f080291;
  
  public static final int tl_11_0 = 0x7f080292;
  
  public static final int tl_12 = 0x7f080293;
  
  public static final int tl_12_0 = 0x7f080294;
  
  public static final int tl_12e = 0x7f080295;
  
  public static final int tl_13 = 0x7f080296;
  
  public static final int tl_13_0 = 0x7f080297;
  
  public static final int tl_13e = 0x7f080298;
  
  public static final int tl_14 = 0x7f080299;
  
  public static final int tl_14_0 = 0x7f08029a;
  
  public static final int tl_14e = 0x7f08029b;
  
  public static final int tl_15 = 0x7f08029c;
  
  public static final int tl_15_0 = 0x7f08029d;
  
  public static final int tl_16 = 0x7f08029e;
  
  public static final int tl_16_0 = 0x7f08029f;
  
  public static final int tl_16e = 0x7f0802a0;
  
  public static final int tl_18 = 0x7f0802a1;
  
  public static final int tl_19 = 0x7f0802a2;
  
  public static final int tl_1_0 = 0x7f0802a3;
  
  public static final int tl_2 = 0x7f0802a4;
  
  public static final int tl_20 = 0x7f0802a5;
  
  public static final int tl_201 = 0x7f0802a6;
  
  public static final int tl_202 = 0x7f0802a7;
  
  public static final int tl_203 = 0x7f0802a8;
  
  public static final int tl_21 = 0x7f0802a9;
  
  public static final int tl_22 = 0x7f0802aa;
  
  public static final int tl_23 = 0x7f0802ab;
  
  public static final int tl_23_0 = 0x7f0802ac;
  
  public static final int tl_23e = 0x7f0802ad;
  
  public static final int tl_24 = 0x7f0802ae;
  
  public static final int tl_24_0 = 0x7f0802af;
  
  public static final int tl_24e = 0x7f0802b0;
  
  public static final int tl_2_0 = 0x7f0802b1;
  
  public static final int tl_3 = 0x7f0802b2;
  
  public static final int tl_3_0 = 0x7f0802b3;
  
  public static final int tl_4 = 0x7f0802b4;
  
  public static final int tl_4_0 = 0x7f0802b5;
  
  public static final int tl_4e = 0x7f0802b6;
  
  public static final int tl_4e_0 = 0x7f0802b7;
  
  public static final int tl_5 = 0x7f0802b8;
  
  public static final int tl_52 = 0x7f0802b9;
  
  public static final int tl_6 = 0x7f0802ba;
  
  public static final int tl_7 = 0x7f0802bb;
  
  public static final int tl_8 = 0x7f0802bc;
  
  public static final int tl_9 = 0x7f0802bd;
  
  /**
   * The last field that keeps the 0x52 offset is tl_ar: 0x26c + 0x52 = 0x2be.
   */
  public static final int tl_ar = 0x7f0802be;
  
  /**
   * tl_backview has no t_ counterpart. It takes 0x2bf and pushes every tl_ name sorting after it
   * up by one, so the fixed offset changes from this point on.
   */
  public static final int tl_backview = 0x7f0802bf;
  
  /**
   * After tl_backview the offset is 0x53: t_dc1 0x26d and tl_dc1 0x2c0. Converting between t_ and
   * tl_ IDs by adding a constant would therefore hit the wrong drawable for either dc1–dc3 or
   * trans. Mapping by name is the only form that holds across the whole block.
   */
  public static final int tl_dc1 = 0x7f0802c0;
  
  public static final int tl_dc2 = 0x7f0802c1;
  
  public static final int tl_dc3 = 0x7f0802c2;
  
  /**
   * tl_trans at 0x2c3 is 0x53 above t_trans at 0x270, which confirms that the shifted offset holds
   * to the end of the tl_ block.
   */
  public static final int tl_trans = 0x7f0802c3;
  
  /**
   * The tooltip_frame_ dark and light entries are adjacent at 0x2c4 and 0x2c5, dark first.
   */
  public static final int tooltip_frame_dark = 0x7f0802c4;
  
  public static final int tooltip_frame_light = 0x7f0802c5;
  
  /**
   * Last field, entry 0x2c6 (710). Entries 7 through 710 inclusive give 710 − 7 + 1 = 704 values,
   * matching one per field with none skipped or repeated.
   */
  public static final int wgtprewiev = 0x7f0802c6;
}
