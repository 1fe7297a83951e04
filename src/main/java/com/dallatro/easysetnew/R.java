package com.dallatro.easysetnew;

public final class R {
  private R() {
  }

  public static final class anim {
    public static final int activity_alpha_in = 2130771980;

    public static final int activity_alpha_out = 2130771981;

    private anim() {
    }
  }

  public static final class attr {
    public static final int arcColor = 2130903096;

    public static final int bsb_always_show_bubble = 2130903175;

    public static final int bsb_always_show_bubble_delay = 2130903176;

    public static final int bsb_anim_duration = 2130903177;

    public static final int bsb_auto_adjust_section_mark = 2130903178;

    public static final int bsb_bubble_color = 2130903179;

    public static final int bsb_bubble_text_color = 2130903180;

    public static final int bsb_bubble_text_size = 2130903181;

    public static final int bsb_hide_bubble = 2130903182;

    public static final int bsb_is_float_type = 2130903183;

    public static final int bsb_max = 2130903184;

    public static final int bsb_min = 2130903185;

    public static final int bsb_progress = 2130903186;

    public static final int bsb_rtl = 2130903187;

    public static final int bsb_second_track_color = 2130903188;

    public static final int bsb_second_track_size = 2130903189;

    public static final int bsb_section_count = 2130903190;

    public static final int bsb_section_text_color = 2130903191;

    public static final int bsb_section_text_interval = 2130903192;

    public static final int bsb_section_text_position = 2130903193;

    public static final int bsb_section_text_size = 2130903194;

    public static final int bsb_seek_by_section = 2130903195;

    public static final int bsb_seek_step_section = 2130903196;

    public static final int bsb_show_progress_in_float = 2130903197;

    public static final int bsb_show_section_mark = 2130903198;

    public static final int bsb_show_section_text = 2130903199;

    public static final int bsb_show_thumb_text = 2130903200;

    public static final int bsb_thumb_color = 2130903201;

    public static final int bsb_thumb_radius = 2130903202;

    public static final int bsb_thumb_radius_on_dragging = 2130903203;

    public static final int bsb_thumb_text_color = 2130903204;

    public static final int bsb_thumb_text_size = 2130903205;

    public static final int bsb_touch_to_seek = 2130903206;

    public static final int bsb_track_color = 2130903207;

    public static final int bsb_track_size = 2130903208;

    public static final int choiceMode = 2130903295;

    public static final int choiceMode1 = 2130903296;

    public static final int circleColor = 2130903297;

    public static final int circleNum = 2130903298;

    public static final int defaultChoicePosition = 2130903456;

    public static final int defaultChoicePosition1 = 2130903457;

    public static final int flicker = 2130903565;

    public static final int progressBarBorderWidth = 2130904001;

    public static final int pwv_asterisk = 2130904004;

    public static final int pwv_borderColor = 2130904005;

    public static final int pwv_borderStyle = 2130904006;

    public static final int pwv_haveInputBorderColor = 2130904007;

    public static final int pwv_maxLength = 2130904008;

    public static final int pwv_pwdColor = 2130904009;

    public static final int pwv_pwdStyle = 2130904010;

    public static final int pwv_radius = 2130904011;

    public static final int pwv_spacing = 2130904012;

    public static final int pwv_strokeWidth = 2130904013;

    public static final int raindropColor = 2130904021;

    public static final int raindropNum = 2130904022;

    public static final int rsb_gravity = 2130904042;

    public static final int rsb_indicator_arrow_size = 2130904043;

    public static final int rsb_indicator_background_color = 2130904044;

    public static final int rsb_indicator_drawable = 2130904045;

    public static final int rsb_indicator_height = 2130904046;

    public static final int rsb_indicator_margin = 2130904047;

    public static final int rsb_indicator_padding_bottom = 2130904048;

    public static final int rsb_indicator_padding_left = 2130904049;

    public static final int rsb_indicator_padding_right = 2130904050;

    public static final int rsb_indicator_padding_top = 2130904051;

    public static final int rsb_indicator_radius = 2130904052;

    public static final int rsb_indicator_show_mode = 2130904053;

    public static final int rsb_indicator_text_color = 2130904054;

    public static final int rsb_indicator_text_size = 2130904055;

    public static final int rsb_indicator_width = 2130904056;

    public static final int rsb_max = 2130904057;

    public static final int rsb_min = 2130904058;

    public static final int rsb_min_interval = 2130904059;

    public static final int rsb_mode = 2130904060;

    public static final int rsb_progress_color = 2130904061;

    public static final int rsb_progress_default_color = 2130904062;

    public static final int rsb_progress_drawable = 2130904063;

    public static final int rsb_progress_drawable_default = 2130904064;

    public static final int rsb_progress_height = 2130904065;

    public static final int rsb_progress_radius = 2130904066;

    public static final int rsb_step_auto_bonding = 2130904067;

    public static final int rsb_step_color = 2130904068;

    public static final int rsb_step_drawable = 2130904069;

    public static final int rsb_step_height = 2130904070;

    public static final int rsb_step_radius = 2130904071;

    public static final int rsb_step_width = 2130904072;

    public static final int rsb_steps = 2130904073;

    public static final int rsb_thumb_drawable = 2130904074;

    public static final int rsb_thumb_height = 2130904075;

    public static final int rsb_thumb_inactivated_drawable = 2130904076;

    public static final int rsb_thumb_scale_ratio = 2130904077;

    public static final int rsb_thumb_width = 2130904078;

    public static final int rsb_tick_mark_gravity = 2130904079;

    public static final int rsb_tick_mark_in_range_text_color = 2130904080;

    public static final int rsb_tick_mark_layout_gravity = 2130904081;

    public static final int rsb_tick_mark_mode = 2130904082;

    public static final int rsb_tick_mark_number = 2130904083;

    public static final int rsb_tick_mark_text_array = 2130904084;

    public static final int rsb_tick_mark_text_color = 2130904085;

    public static final int rsb_tick_mark_text_margin = 2130904086;

    public static final int rsb_tick_mark_text_size = 2130904087;

    public static final int showCross = 2130904181;

    public static final int showRaindrop = 2130904186;

    public static final int speed = 2130904205;

    public static final int sweepColor = 2130904314;

    private attr() {
    }
  }

  public static final class color {
    public static final int bg_color = 2131034145;

    public static final int bg_color1 = 2131034146;

    public static final int black = 2131034147;

    public static final int black_333333 = 2131034148;

    public static final int black_50 = 2131034149;

    public static final int black_gary = 2131034150;

    public static final int black_gary1 = 2131034151;

    public static final int black_white = 2131034152;

    public static final int blue_4169E1 = 2131034153;

    public static final int blue_69A5D9 = 2131034154;

    public static final int blue_7dc5eb = 2131034155;

    public static final int blue_87CEFA = 2131034156;

    public static final int blue_a0cde5 = 2131034157;

    public static final int blue_gary = 2131034158;

    public static final int blue_gary1 = 2131034159;

    public static final int blue_gary2 = 2131034160;

    public static final int btn_color = 2131034167;

    public static final int btn_color1 = 2131034168;

    public static final int btn_color2 = 2131034169;

    public static final int btn_color3 = 2131034170;

    public static final int colorAccent = 2131034181;

    public static final int colorPrimary = 2131034182;

    public static final int colorPrimaryDark = 2131034183;

    public static final int colorWarm = 2131034184;

    public static final int color_565cd6 = 2131034185;

    public static final int color_91d7f4 = 2131034186;

    public static final int color_black_red = 2131034187;

    public static final int color_text_black_white = 2131034188;

    public static final int color_text_gary_red = 2131034189;

    public static final int gary_666666 = 2131034236;

    public static final int gary_80 = 2131034237;

    public static final int gary_999999 = 2131034238;

    public static final int gary_9e9e9e = 2131034239;

    public static final int gary_cccccc = 2131034240;

    public static final int gary_dddddd = 2131034241;

    public static final int gary_dddddd1 = 2131034242;

    public static final int gary_f1f1f1 = 2131034243;

    public static final int gary_f7f7f7 = 2131034244;

    public static final int gary_white = 2131034245;

    public static final int gary_white1 = 2131034246;

    public static final int gary_white2 = 2131034247;

    public static final int gary_white3 = 2131034248;

    public static final int gary_white5 = 2131034249;

    public static final int gold_color = 2131034250;

    public static final int goldenrod_color = 2131034251;

    public static final int green_00ff00 = 2131034252;

    public static final int green_32CD32 = 2131034253;

    public static final int green_599e91 = 2131034254;

    public static final int green_629ED2 = 2131034255;

    public static final int green_7fff00 = 2131034256;

    public static final int green_c3e9dc = 2131034257;

    public static final int green_c5f9fb = 2131034258;

    public static final int green_c5f9fb1 = 2131034259;

    public static final int green_yellow = 2131034260;

    public static final int home_bottom_color = 2131034263;

    public static final int home_item1 = 2131034264;

    public static final int home_item2 = 2131034265;

    public static final int home_item3 = 2131034266;

    public static final int home_item_test = 2131034267;

    public static final int home_top_color = 2131034268;

    public static final int home_top_color1 = 2131034269;

    public static final int home_type1 = 2131034270;

    public static final int home_type2 = 2131034271;

    public static final int home_type3 = 2131034272;

    public static final int home_type4 = 2131034273;

    public static final int ic_launcher_background = 2131034274;

    public static final int item_color = 2131034275;

    public static final int key_bg_color = 2131034276;

    public static final int loading_bg_color = 2131034277;

    public static final int ps_color_grey = 2131034911;

    public static final int purple_200 = 2131034912;

    public static final int purple_500 = 2131034913;

    public static final int purple_700 = 2131034914;

    public static final int red = 2131034915;

    public static final int red_D40B00 = 2131034916;

    public static final int red_DA2800 = 2131034917;

    public static final int red_e16531 = 2131034918;

    public static final int rsbColorSeekBarDefault = 2131034921;

    public static final int rsbColorThumbBorder = 2131034922;

    public static final int rsbColorThumbDefault = 2131034923;

    public static final int rsbColorThumbPressed = 2131034924;

    public static final int st_light_blue = 2131034930;

    public static final int teal_200 = 2131034937;

    public static final int teal_700 = 2131034938;

    public static final int toast_error_color = 2131034939;

    public static final int toast_hint_color = 2131034940;

    public static final int toast_success_color = 2131034941;

    public static final int toast_warn_color = 2131034942;

    public static final int top_color = 2131034945;

    public static final int top_color1 = 2131034946;

    public static final int transparent = 2131034947;

    public static final int white = 2131034955;

    public static final int white_black = 2131034956;

    public static final int white_black1 = 2131034957;

    public static final int white_black2 = 2131034958;

    public static final int yellow_F6A151 = 2131034959;

    private color() {
    }
  }

  public static final class drawable {
    public static final int anim_run_load = 2131165303;

    public static final int bg_down_dialog = 2131165306;

    public static final int bg_gradient = 2131165307;

    public static final int bg_gradient1 = 2131165308;

    public static final int bg_gradient_gary_white = 2131165309;

    public static final int bg_home_gradient = 2131165310;

    public static final int bg_home_type1 = 2131165311;

    public static final int bg_home_type2 = 2131165312;

    public static final int bg_home_type3 = 2131165313;

    public static final int bg_item = 2131165314;

    public static final int bg_launcher = 2131165315;

    public static final int bg_loading = 2131165316;

    public static final int bg_progress_default_color = 2131165317;

    public static final int bg_progress_lv_color = 2131165318;

    public static final int bg_seekbar_lv_progress_color = 2131165319;

    public static final int bg_seekbar_progress_color = 2131165320;

    public static final int bg_seekbar_progress_reversal_color = 2131165321;

    public static final int bg_seekbar_thumb_driver = 2131165322;

    public static final int bg_seekbar_thumb_driver_max = 2131165323;

    public static final int bg_seekbar_thumb_driver_min = 2131165324;

    public static final int bg_seekbar_thumb_driver_min1 = 2131165325;

    public static final int bg_seekbar_thumb_driver_temp = 2131165326;

    public static final int bg_temp_color = 2131165327;

    public static final int bg_temp_lum_color = 2131165328;

    public static final int custom_progress_bg = 2131165342;

    public static final int ic_add = 2131165348;

    public static final int ic_back = 2131165350;

    public static final int ic_baseline_arrow_drop_down_24 = 2131165351;

    public static final int ic_baseline_arrow_drop_up_24 = 2131165352;

    public static final int ic_baseline_check_24 = 2131165353;

    public static final int ic_baseline_chevron_right_24 = 2131165354;

    public static final int ic_baseline_settings_24 = 2131165355;

    public static final int ic_blue_set = 2131165356;

    public static final int ic_check = 2131165363;

    public static final int ic_delete = 2131165366;

    public static final int ic_ecco_step2_pro1 = 2131165367;

    public static final int ic_ecco_step2_pro2 = 2131165368;

    public static final int ic_ecco_step2_pro3 = 2131165369;

    public static final int ic_help3 = 2131165370;

    public static final int ic_ios_loading = 2131165371;

    public static final int ic_launcher_background = 2131165373;

    public static final int ic_reduce = 2131165381;

    public static final int ic_signal_0 = 2131165383;

    public static final int ic_signal_1 = 2131165384;

    public static final int ic_signal_2 = 2131165385;

    public static final int ic_signal_3 = 2131165386;

    public static final int ic_signal_4 = 2131165387;

    public static final int ic_signal_bar = 2131165388;

    public static final int ic_step2_fail_progress = 2131165389;

    public static final int ic_step2_pro1_fail = 2131165390;

    public static final int ic_step2_pro2_fail = 2131165391;

    public static final int ic_step2_pro3_fail = 2131165392;

    public static final int ic_step2_success_progress = 2131165393;

    public static final int ic_step3_fail_progress = 2131165394;

    public static final int ic_step3_pro1 = 2131165395;

    public static final int ic_step3_pro1_fail = 2131165396;

    public static final int ic_step3_pro2 = 2131165397;

    public static final int ic_step3_pro2_fail = 2131165398;

    public static final int ic_step3_pro3 = 2131165399;

    public static final int ic_step3_pro3_fail = 2131165400;

    public static final int ic_step3_success_progress = 2131165401;

    public static final int ic_vector_add = 2131165402;

    public static final int ic_vector_line = 2131165403;

    public static final int pay_del = 2131165476;

    public static final int pay_editshap = 2131165477;

    public static final int rsb_default_thumb = 2131165478;

    public static final int selector_bg_gary_red = 2131165479;

    public static final int selector_ble_edit_bg = 2131165480;

    public static final int selector_gride = 2131165481;

    public static final int shape_bg_corner_gary_left = 2131165482;

    public static final int shape_bg_corner_gary_right = 2131165483;

    public static final int shape_bg_describe = 2131165484;

    public static final int shape_bg_round_corner_left = 2131165485;

    public static final int shape_bg_round_corner_right = 2131165486;

    public static final int shape_corner_down_white_8 = 2131165487;

    public static final int shape_corner_up_white_8 = 2131165488;

    public static final int shape_foot_view_bg = 2131165489;

    public static final int shape_nfc_btn_corner_8_left = 2131165490;

    public static final int shape_nfc_btn_corner_8_right = 2131165491;

    public static final int shape_round_corner_8 = 2131165492;

    public static final int shape_round_corner_blue_5 = 2131165493;

    public static final int shape_round_corner_blue_8 = 2131165494;

    public static final int shape_round_corner_gary_5 = 2131165495;

    public static final int shape_round_corner_white_16 = 2131165496;

    public static final int shape_round_corner_white_4 = 2131165497;

    public static final int shape_round_corner_white_8 = 2131165498;

    public static final int shape_round_red = 2131165499;

    public static final int shape_round_stroke_gary_5 = 2131165500;

    public static final int shape_round_stroke_red_5 = 2131165501;

    public static final int shape_triangle_up = 2131165502;

    public static final int tag_normal_bg = 2131165503;

    public static final int tag_selected_bg = 2131165504;

    public static final int tag_selector_bg = 2131165505;

    public static final int toast_error_bg = 2131165507;

    public static final int toast_error_ic = 2131165508;

    public static final int toast_hint_bg = 2131165509;

    public static final int toast_info_ic = 2131165510;

    public static final int toast_success_bg = 2131165511;

    public static final int toast_success_ic = 2131165512;

    public static final int toast_warn_bg = 2131165513;

    public static final int toast_warn_ic = 2131165514;

    private drawable() {
    }
  }

  public static final class id {
    public static final int addrTextView = 2131230801;

    public static final int alwaysHide = 2131230806;

    public static final int alwaysShow = 2131230807;

    public static final int alwaysShowAfterTouch = 2131230808;

    public static final int asciiValueTextView = 2131230817;

    public static final int asterisk = 2131230815;

    public static final int banner_view = 2131230821;

    public static final int below_section_mark = 2131230827;

    public static final int bottom = 2131230830;

    public static final int bottom_sides = 2131230831;

    public static final int box = 2131230836;

    public static final int bt_back = 2131230837;

    public static final int bt_dis = 2131230838;

    public static final int bt_name_color = 2131230839;

    public static final int bt_pic_color = 2131230840;

    public static final int bt_update = 2131230841;

    public static final int byte0CaptionTextView = 2131230847;

    public static final int byte0EditText = 2131230849;

    public static final int byte0Layout = 2131230850;

    public static final int byte10CaptionTextView = 2131230851;

    public static final int byte10EditText = 2131230852;

    public static final int byte10Layout = 2131230853;

    public static final int byte11CaptionTextView = 2131230854;

    public static final int byte11EditText = 2131230855;

    public static final int byte11Layout = 2131230856;

    public static final int byte12CaptionTextView = 2131230857;

    public static final int byte12EditText = 2131230858;

    public static final int byte12Layout = 2131230860;

    public static final int byte13CaptionTextView = 2131230901;

    public static final int byte13EditText = 2131230902;

    public static final int byte13Layout = 2131230903;

    public static final int byte14CaptionTextView = 2131230904;

    public static final int byte14EditText = 2131230905;

    public static final int byte14Layout = 2131230906;

    public static final int byte15CaptionTextView = 2131230907;

    public static final int byte15EditText = 2131230908;

    public static final int byte15Layout = 2131230909;

    public static final int byte1CaptionTextView = 2131230910;

    public static final int byte1EditText = 2131230911;

    public static final int byte1Layout = 2131230912;

    public static final int byte2CaptionTextView = 2131230914;

    public static final int byte2EditText = 2131230915;

    public static final int byte2Layout = 2131230916;

    public static final int byte3CaptionTextView = 2131230917;

    public static final int byte3EditText = 2131230918;

    public static final int byte3Layout = 2131230919;

    public static final int byte4CaptionTextView = 2131230920;

    public static final int byte4EditText = 2131230922;

    public static final int byte4Layout = 2131230923;

    public static final int byte5CaptionTextView = 2131230924;

    public static final int byte5EditText = 2131230925;

    public static final int byte5Layout = 2131230926;

    public static final int byte6CaptionTextView = 2131230927;

    public static final int byte6EditText = 2131230929;

    public static final int byte6Layout = 2131230930;

    public static final int byte7CaptionTextView = 2131230931;

    public static final int byte7EditText = 2131230932;

    public static final int byte7Layout = 2131230933;

    public static final int byte8CaptionTextView = 2131230934;

    public static final int byte8EditText = 2131230935;

    public static final int byte8Layout = 2131230936;

    public static final int byte9CaptionTextView = 2131230937;

    public static final int byte9EditText = 2131230938;

    public static final int byte9Layout = 2131230939;

    public static final int cancelButton = 2131230942;

    public static final int center = 2131230848;

    public static final int circle = 2131230859;

    public static final int cl1 = 2131230861;

    public static final int cl2 = 2131230862;

    public static final int cl3 = 2131230863;

    public static final int cl4 = 2131230864;

    public static final int cl_add_reduce = 2131230865;

    public static final int cl_address = 2131230866;

    public static final int cl_all = 2131230867;

    public static final int cl_aoc = 2131230868;

    public static final int cl_ble = 2131230869;

    public static final int cl_ble_nfc = 2131230870;

    public static final int cl_content = 2131230871;

    public static final int cl_content_pro = 2131230872;

    public static final int cl_des = 2131230873;

    public static final int cl_dev = 2131230874;

    public static final int cl_dev_address = 2131230875;

    public static final int cl_dev_type = 2131230876;

    public static final int cl_expand = 2131230877;

    public static final int cl_fade = 2131230878;

    public static final int cl_img = 2131230879;

    public static final int cl_key1 = 2131230880;

    public static final int cl_key2 = 2131230881;

    public static final int cl_key8 = 2131230882;

    public static final int cl_line = 2131230883;

    public static final int cl_lum = 2131230884;

    public static final int cl_name = 2131230885;

    public static final int cl_nfc = 2131230886;

    public static final int cl_nfc_test = 2131230887;

    public static final int cl_normal = 2131230888;

    public static final int cl_on_off = 2131230889;

    public static final int cl_progress = 2131230890;

    public static final int cl_right = 2131230891;

    public static final int cl_root = 2131230892;

    public static final int cl_scan = 2131230893;

    public static final int cl_scene = 2131230894;

    public static final int cl_scene_dev_address = 2131230895;

    public static final int cl_select = 2131230896;

    public static final int cl_tag = 2131230897;

    public static final int cl_temp = 2131230898;

    public static final int cl_time = 2131230899;

    public static final int cl_toolbar = 2131230900;

    public static final int container = 2131230913;

    public static final int cpv_view = 2131230921;

    public static final int cv_part_number = 2131230928;

    public static final int dv_view = 2131230963;

    public static final int et_address = 2131230977;

    public static final int et_address1 = 2131230978;

    public static final int et_address2 = 2131230979;

    public static final int et_content = 2131230980;

    public static final int et_content1 = 2131230981;

    public static final int et_ip = 2131230982;

    public static final int et_ip1 = 2131230983;

    public static final int et_ip2 = 2131230984;

    public static final int et_ip3 = 2131230985;

    public static final int et_lv = 2131230986;

    public static final int et_max = 2131230987;

    public static final int et_min = 2131230988;

    public static final int et_name = 2131230989;

    public static final int et_new_pw = 2131230990;

    public static final int et_num = 2131230991;

    public static final int et_old_pw = 2131230992;

    public static final int et_port = 2131230993;

    public static final int et_temp = 2131230994;

    public static final int et_time = 2131230995;

    public static final int et_value = 2131230996;

    public static final int fab = 2131231000;

    public static final int fl_rs = 2131231015;

    public static final int fl_set = 2131231016;

    public static final int hexValueTextView = 2131231160;

    public static final int ivFlashlight = 2131231060;

    public static final int iv_1 = 2131231061;

    public static final int iv_11 = 2131231062;

    public static final int iv_11_test = 2131231063;

    public static final int iv_1_test = 2131231064;

    public static final int iv_2 = 2131231065;

    public static final int iv_22 = 2131231066;

    public static final int iv_3 = 2131231067;

    public static final int iv_33 = 2131231068;

    public static final int iv_add = 2131231069;

    public static final int iv_all_select = 2131231070;

    public static final int iv_bg = 2131231071;

    public static final int iv_check = 2131231072;

    public static final int iv_close = 2131231073;

    public static final int iv_delete = 2131231074;

    public static final int iv_edit_line = 2131231075;

    public static final int iv_export = 2131231076;

    public static final int iv_head = 2131231077;

    public static final int iv_help = 2131231078;

    public static final int iv_help1 = 2131231079;

    public static final int iv_icon = 2131231080;

    public static final int iv_icon0 = 2131231081;

    public static final int iv_icon10 = 2131231082;

    public static final int iv_icon2 = 2131231083;

    public static final int iv_icon3 = 2131231084;

    public static final int iv_icon4 = 2131231085;

    public static final int iv_icon5 = 2131231086;

    public static final int iv_icon6 = 2131231087;

    public static final int iv_icon7 = 2131231088;

    public static final int iv_icon8 = 2131231089;

    public static final int iv_icon9 = 2131231090;

    public static final int iv_icon_down = 2131231091;

    public static final int iv_import = 2131231092;

    public static final int iv_language = 2131231093;

    public static final int iv_loading = 2131231094;

    public static final int iv_lock = 2131231095;

    public static final int iv_logo = 2131231096;

    public static final int iv_more = 2131231097;

    public static final int iv_normal_select = 2131231098;

    public static final int iv_reduce = 2131231099;

    public static final int iv_right = 2131231100;

    public static final int iv_rssi = 2131231101;

    public static final int iv_select = 2131231102;

    public static final int iv_set = 2131231103;

    public static final int iv_step1 = 2131231104;

    public static final int iv_step2_dev = 2131231105;

    public static final int iv_step2_phone = 2131231106;

    public static final int iv_step2_progress = 2131231107;

    public static final int iv_step2_success = 2131231108;

    public static final int iv_step3_dev = 2131231109;

    public static final int iv_step3_drive = 2131231110;

    public static final int iv_step3_progress = 2131231111;

    public static final int iv_step3_success = 2131231112;

    public static final int iv_use_type = 2131231113;

    public static final int keyboard = 2131231116;

    public static final int left = 2131231119;

    public static final int line = 2131231122;

    public static final int line_chart1 = 2131231125;

    public static final int line_chart2 = 2131231126;

    public static final int ll_address = 2131231130;

    public static final int ll_bottom = 2131231131;

    public static final int ll_btn = 2131231132;

    public static final int ll_chart = 2131231133;

    public static final int ll_cmd = 2131231134;

    public static final int ll_content = 2131231135;

    public static final int ll_et = 2131231136;

    public static final int ll_key = 2131231137;

    public static final int ll_load = 2131231138;

    public static final int ll_min_max = 2131231139;

    public static final int ll_right = 2131231140;

    public static final int ll_sw = 2131231141;

    public static final int ll_tag = 2131231142;

    public static final int ll_tag1 = 2131231143;

    public static final int ll_temp_et = 2131231144;

    public static final int ll_title = 2131231145;

    public static final int ll_title_test = 2131231146;

    public static final int messageLayout = 2131231221;

    public static final int messageTextView = 2131231222;

    public static final int multipleChoice = 2131231218;

    public static final int nbrOfBytesEditText = 2131231227;

    public static final int nbrOfBytesLayout = 2131231228;

    public static final int nbrOfBytesTextView = 2131231229;

    public static final int none = 2131231235;

    public static final int number = 2131231241;

    public static final int okButton = 2131231315;

    public static final int other = 2131231247;

    public static final int pay_box1 = 2131231261;

    public static final int pay_box2 = 2131231262;

    public static final int pay_box3 = 2131231263;

    public static final int pay_box4 = 2131231264;

    public static final int pay_box5 = 2131231265;

    public static final int pay_box6 = 2131231266;

    public static final int pay_keyboard_del = 2131231267;

    public static final int pay_keyboard_eight = 2131231268;

    public static final int pay_keyboard_five = 2131231269;

    public static final int pay_keyboard_four = 2131231270;

    public static final int pay_keyboard_nine = 2131231271;

    public static final int pay_keyboard_one = 2131231272;

    public static final int pay_keyboard_seven = 2131231273;

    public static final int pay_keyboard_sex = 2131231274;

    public static final int pay_keyboard_space = 2131231275;

    public static final int pay_keyboard_three = 2131231276;

    public static final int pay_keyboard_two = 2131231277;

    public static final int pay_keyboard_zero = 2131231278;

    public static final int pay_linear = 2131231279;

    public static final int paydialog_linear = 2131231280;

    public static final int paypass_close = 2131231281;

    public static final int paypass_progress = 2131231282;

    public static final int paypass_title = 2131231283;

    public static final int pb_press = 2131231284;

    public static final int plaintext = 2131231289;

    public static final int previewView = 2131231295;

    public static final int progressBar = 2131231296;

    public static final int pv_view = 2131231299;

    public static final int pwdButtonLayout = 2131231355;

    public static final int pwdByte11To8Layout = 2131231356;

    public static final int pwdByte15To12Layout = 2131231357;

    public static final int pwdByte3To0Layout = 2131231358;

    public static final int pwdByte7To4Layout = 2131231359;

    public static final int range = 2131231302;

    public static final int rb_one = 2131231304;

    public static final int rb_pic = 2131231305;

    public static final int rb_two = 2131231306;

    public static final int rb_tx = 2131231307;

    public static final int refresh_view = 2131231310;

    public static final int right = 2131231312;

    public static final int rl_app_update = 2131231318;

    public static final int rl_shock = 2131231319;

    public static final int rl_voice = 2131231320;

    public static final int rv_clo = 2131231325;

    public static final int rv_group_address = 2131231326;

    public static final int rv_lum = 2131231327;

    public static final int rv_tag = 2131231328;

    public static final int rv_temp = 2131231329;

    public static final int rv_view = 2131231330;

    public static final int sb_lum = 2131231334;

    public static final int sb_temp = 2131231335;

    public static final int sb_temp_lv = 2131231336;

    public static final int sb_temp_range = 2131231337;

    public static final int sc_lum = 2131231338;

    public static final int sc_open = 2131231339;

    public static final int sc_temp = 2131231340;

    public static final int scan_radar = 2131231342;

    public static final int seek_lv = 2131231373;

    public static final int seek_lv_time = 2131231374;

    public static final int showWhenTouch = 2131231384;

    public static final int sides = 2131231385;

    public static final int single = 2131231387;

    public static final int singleChoice = 2131231388;

    public static final int startAddressEditText = 2131231417;

    public static final int startAddressLayout = 2131231418;

    public static final int startAddressTextView = 2131231419;

    public static final int sw_open = 2131231430;

    public static final int sw_open_lum = 2131231431;

    public static final int sw_open_temp = 2131231432;

    public static final int sw_open_time = 2131231433;

    public static final int switchView = 2131231435;

    public static final int switch_voice = 2131231436;

    public static final int tag_list_view = 2131231442;

    public static final int toolbar = 2131231475;

    public static final int top = 2131231476;

    public static final int top_view = 2131231478;

    public static final int tv_1 = 2131231488;

    public static final int tv_10v = 2131231489;

    public static final int tv_1_test = 2131231490;

    public static final int tv_2 = 2131231491;

    public static final int tv_3 = 2131231492;

    public static final int tv_about = 2131231493;

    public static final int tv_add = 2131231494;

    public static final int tv_add_group = 2131231495;

    public static final int tv_add_name = 2131231496;

    public static final int tv_add_range = 2131231497;

    public static final int tv_add_scene = 2131231498;

    public static final int tv_additional_parameters_tip = 2131231499;

    public static final int tv_address = 2131231500;

    public static final int tv_address_type = 2131231501;

    public static final int tv_agree = 2131231502;

    public static final int tv_air = 2131231503;

    public static final int tv_all_address = 2131231504;

    public static final int tv_all_tile = 2131231505;

    public static final int tv_all_tip = 2131231506;

    public static final int tv_app_update = 2131231507;

    public static final int tv_app_update_name = 2131231508;

    public static final int tv_bg = 2131231509;

    public static final int tv_bg_send = 2131231510;

    public static final int tv_bind_dev = 2131231511;

    public static final int tv_bind_group = 2131231512;

    public static final int tv_ble = 2131231513;

    public static final int tv_ble_name = 2131231514;

    public static final int tv_ble_nfc_name = 2131231515;

    public static final int tv_ble_nfc_tip = 2131231516;

    public static final int tv_ble_tip = 2131231517;

    public static final int tv_cancel = 2131231518;

    public static final int tv_cancel1 = 2131231519;

    public static final int tv_cancel_pw = 2131231520;

    public static final int tv_change = 2131231521;

    public static final int tv_change_bg = 2131231522;

    public static final int tv_change_layout = 2131231523;

    public static final int tv_change_logo = 2131231524;

    public static final int tv_change_pw = 2131231525;

    public static final int tv_check_additional = 2131231526;

    public static final int tv_clean = 2131231527;

    public static final int tv_cmd_type = 2131231528;

    public static final int tv_command = 2131231529;

    public static final int tv_company = 2131231530;

    public static final int tv_connect = 2131231531;

    public static final int tv_content = 2131231532;

    public static final int tv_content_pwm = 2131231533;

    public static final int tv_copy = 2131231534;

    public static final int tv_custom = 2131231535;

    public static final int tv_delete = 2131231536;

    public static final int tv_des = 2131231537;

    public static final int tv_des1 = 2131231538;

    public static final int tv_des2 = 2131231539;

    public static final int tv_dev = 2131231540;

    public static final int tv_dev_address = 2131231541;

    public static final int tv_dev_address_name = 2131231542;

    public static final int tv_dev_type = 2131231543;

    public static final int tv_dev_type_name = 2131231544;

    public static final int tv_dev_ver = 2131231545;

    public static final int tv_device_replacement = 2131231546;

    public static final int tv_empty = 2131231547;

    public static final int tv_expand = 2131231548;

    public static final int tv_export_file = 2131231549;

    public static final int tv_export_pw = 2131231550;

    public static final int tv_fade_base = 2131231551;

    public static final int tv_fade_num = 2131231552;

    public static final int tv_fade_unit = 2131231553;

    public static final int tv_find = 2131231554;

    public static final int tv_firmware_name = 2131231555;

    public static final int tv_firmware_update = 2131231556;

    public static final int tv_get_new_firmware = 2131231557;

    public static final int tv_group_address = 2131231558;

    public static final int tv_group_name = 2131231559;

    public static final int tv_help = 2131231560;

    public static final int tv_identification = 2131231561;

    public static final int tv_import = 2131231562;

    public static final int tv_js = 2131231563;

    public static final int tv_json = 2131231564;

    public static final int tv_key8_1 = 2131231565;

    public static final int tv_key8_2 = 2131231566;

    public static final int tv_key8_3 = 2131231567;

    public static final int tv_key8_4 = 2131231568;

    public static final int tv_key8_5 = 2131231569;

    public static final int tv_key8_6 = 2131231570;

    public static final int tv_key8_7 = 2131231571;

    public static final int tv_key8_8 = 2131231572;

    public static final int tv_key_left_bottom = 2131231573;

    public static final int tv_key_left_top = 2131231574;

    public static final int tv_key_middle_bottom = 2131231575;

    public static final int tv_key_middle_top = 2131231576;

    public static final int tv_key_right_bottom = 2131231577;

    public static final int tv_key_right_top = 2131231578;

    public static final int tv_language = 2131231579;

    public static final int tv_left = 2131231580;

    public static final int tv_local_pic = 2131231581;

    public static final int tv_logo = 2131231582;

    public static final int tv_logo_tip = 2131231583;

    public static final int tv_logo_tx = 2131231584;

    public static final int tv_lum = 2131231585;

    public static final int tv_lum_max = 2131231586;

    public static final int tv_lum_min = 2131231587;

    public static final int tv_lum_name = 2131231588;

    public static final int tv_lum_range = 2131231589;

    public static final int tv_lum_time = 2131231590;

    public static final int tv_lv = 2131231591;

    public static final int tv_max = 2131231592;

    public static final int tv_max_unit = 2131231593;

    public static final int tv_min = 2131231594;

    public static final int tv_min_max = 2131231595;

    public static final int tv_min_unit = 2131231596;

    public static final int tv_name = 2131231597;

    public static final int tv_name1 = 2131231598;

    public static final int tv_name2 = 2131231599;

    public static final int tv_name3 = 2131231600;

    public static final int tv_name4 = 2131231601;

    public static final int tv_name_fade = 2131231602;

    public static final int tv_name_lum = 2131231603;

    public static final int tv_name_progress = 2131231604;

    public static final int tv_name_temp = 2131231605;

    public static final int tv_name_time = 2131231606;

    public static final int tv_name_top = 2131231607;

    public static final int tv_new_version = 2131231608;

    public static final int tv_next = 2131231609;

    public static final int tv_nfc = 2131231610;

    public static final int tv_nfc_name = 2131231611;

    public static final int tv_nfc_name_test = 2131231612;

    public static final int tv_nfc_tip = 2131231613;

    public static final int tv_nfc_tip_test = 2131231614;

    public static final int tv_no_address = 2131231615;

    public static final int tv_normal_tile = 2131231616;

    public static final int tv_normal_tip = 2131231617;

    public static final int tv_num = 2131231618;

    public static final int tv_off = 2131231619;

    public static final int tv_off2 = 2131231620;

    public static final int tv_off3 = 2131231621;

    public static final int tv_off4 = 2131231622;

    public static final int tv_ok = 2131231623;

    public static final int tv_on_off = 2131231624;

    public static final int tv_on_off_name = 2131231625;

    public static final int tv_online = 2131231626;

    public static final int tv_open = 2131231627;

    public static final int tv_open2 = 2131231628;

    public static final int tv_open3 = 2131231629;

    public static final int tv_open4 = 2131231630;

    public static final int tv_paste = 2131231631;

    public static final int tv_privacy_agreement = 2131231632;

    public static final int tv_product_id = 2131231633;

    public static final int tv_progress = 2131231634;

    public static final int tv_progress_range = 2131231635;

    public static final int tv_progress_range_lum = 2131231636;

    public static final int tv_progress_range_temp = 2131231637;

    public static final int tv_pw = 2131231639;

    public static final int tv_range = 2131231640;

    public static final int tv_read = 2131231641;

    public static final int tv_reduce = 2131231642;

    public static final int tv_refuse = 2131231643;

    public static final int tv_restore_factory = 2131231644;

    public static final int tv_right = 2131231645;

    public static final int tv_save = 2131231646;

    public static final int tv_scene_dev_address = 2131231647;

    public static final int tv_scene_dev_address_name = 2131231648;

    public static final int tv_scene_dev_type = 2131231649;

    public static final int tv_scene_name = 2131231650;

    public static final int tv_scene_num = 2131231651;

    public static final int tv_select = 2131231652;

    public static final int tv_select1 = 2131231653;

    public static final int tv_select2 = 2131231654;

    public static final int tv_select_all = 2131231655;

    public static final int tv_select_pic = 2131231656;

    public static final int tv_select_title = 2131231657;

    public static final int tv_select_title1 = 2131231658;

    public static final int tv_server_release = 2131231659;

    public static final int tv_server_test = 2131231660;

    public static final int tv_set_pw = 2131231661;

    public static final int tv_short_address = 2131231662;

    public static final int tv_start = 2131231663;

    public static final int tv_state = 2131231664;

    public static final int tv_state1 = 2131231665;

    public static final int tv_state2 = 2131231666;

    public static final int tv_state3 = 2131231667;

    public static final int tv_state4 = 2131231668;

    public static final int tv_state_lum1 = 2131231669;

    public static final int tv_state_lum2 = 2131231670;

    public static final int tv_state_lum3 = 2131231671;

    public static final int tv_state_lum4 = 2131231672;

    public static final int tv_status = 2131231673;

    public static final int tv_sure = 2131231674;

    public static final int tv_sw = 2131231675;

    public static final int tv_switch_shock = 2131231676;

    public static final int tv_switch_voice = 2131231677;

    public static final int tv_tab_name = 2131231678;

    public static final int tv_temp = 2131231679;

    public static final int tv_temp_name = 2131231680;

    public static final int tv_temp_range = 2131231681;

    public static final int tv_theme = 2131231682;

    public static final int tv_time = 2131231683;

    public static final int tv_time_max = 2131231684;

    public static final int tv_time_min = 2131231685;

    public static final int tv_tip = 2131231686;

    public static final int tv_title = 2131231687;

    public static final int tv_title1 = 2131231688;

    public static final int tv_title2 = 2131231689;

    public static final int tv_tx = 2131231690;

    public static final int tv_unit = 2131231691;

    public static final int tv_unit1 = 2131231692;

    public static final int tv_unit_top = 2131231693;

    public static final int tv_update = 2131231694;

    public static final int tv_update_firmware = 2131231695;

    public static final int tv_upload_progress = 2131231696;

    public static final int tv_user_agreement = 2131231697;

    public static final int tv_user_password = 2131231698;

    public static final int tv_value = 2131231699;

    public static final int tv_value_unit = 2131231700;

    public static final int tv_version = 2131231701;

    public static final int tv_work_mode = 2131231702;

    public static final int tv_write = 2131231703;

    public static final int tv_write_close = 2131231704;

    public static final int tv_write_open = 2131231705;

    public static final int tv_write_product_id = 2131231706;

    public static final int v_1 = 2131231716;

    public static final int v_2 = 2131231717;

    public static final int v_3 = 2131231718;

    public static final int v_color = 2131231719;

    public static final int v_line = 2131231720;

    public static final int v_line1 = 2131231721;

    public static final int v_line2 = 2131231722;

    public static final int v_line3 = 2131231723;

    public static final int v_line4 = 2131231724;

    public static final int v_m = 2131231725;

    public static final int v_new = 2131231726;

    public static final int viewLum = 2131231729;

    public static final int viewPhysicsTemp = 2131231730;

    public static final int viewTemp = 2131231731;

    public static final int view_address = 2131231732;

    public static final int view_enable = 2131231733;

    public static final int view_gtin = 2131231734;

    public static final int view_num = 2131231735;

    public static final int viewfinderView = 2131231743;

    public static final int viewpager = 2131231744;

    public static final int webview = 2131231749;

    public static final int wrap_content = 2131231782;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_about = 2131427356;

    public static final int activity_agreement = 2131427357;

    public static final int activity_air_conditioner = 2131427358;

    public static final int activity_aoc = 2131427359;

    public static final int activity_ble = 2131427360;

    public static final int activity_ble_home = 2131427361;

    public static final int activity_ble_to_nfc = 2131427362;

    public static final int activity_dali = 2131427363;

    public static final int activity_dali2_key = 2131427364;

    public static final int activity_dali2_key_add = 2131427365;

    public static final int activity_dali_connect = 2131427366;

    public static final int activity_dali_dev_list = 2131427367;

    public static final int activity_dali_function = 2131427368;

    public static final int activity_dali_program = 2131427369;

    public static final int activity_dali_set = 2131427370;

    public static final int activity_function_info = 2131427371;

    public static final int activity_help = 2131427372;

    public static final int activity_home = 2131427373;

    public static final int activity_info = 2131427374;

    public static final int activity_infrared = 2131427375;

    public static final int activity_main = 2131427376;

    public static final int activity_nfc = 2131427377;

    public static final int activity_nfc_data = 2131427378;

    public static final int activity_nfc_product = 2131427379;

    public static final int activity_nfc_pwm = 2131427380;

    public static final int activity_nfc_pwm_func = 2131427381;

    public static final int activity_qrcode_scan = 2131427382;

    public static final int activity_set = 2131427383;

    public static final int activity_set_mode = 2131427384;

    public static final int activity_splash = 2131427385;

    public static final int activity_test_web_js = 2131427386;

    public static final int activity_web = 2131427387;

    public static final int dialog_air_change = 2131427408;

    public static final int dialog_air_configure = 2131427409;

    public static final int dialog_color_picker = 2131427410;

    public static final int dialog_common_tip = 2131427411;

    public static final int dialog_dali2_key_add = 2131427412;

    public static final int dialog_dali2_key_bg_change = 2131427413;

    public static final int dialog_dali2_key_change_layout = 2131427414;

    public static final int dialog_dali2_key_logo = 2131427415;

    public static final int dialog_dali2_key_more_action = 2131427416;

    public static final int dialog_dali2_key_select_pic = 2131427417;

    public static final int dialog_dali_address = 2131427418;

    public static final int dialog_dali_coupling = 2131427419;

    public static final int dialog_dali_coupling_edit = 2131427420;

    public static final int dialog_dali_lum_and_temp = 2131427421;

    public static final int dialog_dali_lum_and_temp_range = 2131427422;

    public static final int dialog_dali_repair = 2131427423;

    public static final int dialog_dali_select_type = 2131427424;

    public static final int dialog_describe_tip = 2131427425;

    public static final int dialog_down_file = 2131427426;

    public static final int dialog_input_name = 2131427434;

    public static final int dialog_input_pw = 2131427435;

    public static final int dialog_language_select = 2131427436;

    public static final int dialog_loading = 2131427437;

    public static final int dialog_nfc_more = 2131427438;

    public static final int dialog_nfc_test_write = 2131427439;

    public static final int dialog_nfc_write = 2131427440;

    public static final int dialog_password = 2131427441;

    public static final int dialog_privacy_agreement = 2131427442;

    public static final int dialog_pwm_electric = 2131427443;

    public static final int dialog_select_type = 2131427444;

    public static final int dialog_storage_permissions = 2131427445;

    public static final int dialog_update_app = 2131427446;

    public static final int dialog_user_password = 2131427447;

    public static final int dialog_verify_error = 2131427448;

    public static final int dialog_work_mode = 2131427449;

    public static final int footer_dali_base_paramete = 2131427450;

    public static final int fragment_ble_to_nfc = 2131427451;

    public static final int fragment_ble_to_nfc_step = 2131427452;

    public static final int fragment_dali_additional_parameter = 2131427453;

    public static final int fragment_dali_address = 2131427454;

    public static final int fragment_dali_base_parameter = 2131427455;

    public static final int fragment_dali_coupling = 2131427456;

    public static final int fragment_dali_operating_limit = 2131427457;

    public static final int fragment_dali_repair = 2131427458;

    public static final int fragment_dali_scene = 2131427459;

    public static final int fragment_pwd_dialog = 2131427406;

    public static final int head_aoc = 2131427460;

    public static final int header_dali_net_set = 2131427461;

    public static final int list_function_foot_view = 2131427464;

    public static final int list_head_nfc_product = 2131427465;

    public static final int list_item_air_conditioner = 2131427466;

    public static final int list_item_aoc = 2131427467;

    public static final int list_item_ble = 2131427468;

    public static final int list_item_ble_home = 2131427469;

    public static final int list_item_ble_scan = 2131427470;

    public static final int list_item_coup_command = 2131427471;

    public static final int list_item_dali = 2131427472;

    public static final int list_item_dali2_key = 2131427473;

    public static final int list_item_dali2_key_child = 2131427474;

    public static final int list_item_dali2_key_select_head = 2131427475;

    public static final int list_item_dali2_key_select_pic = 2131427476;

    public static final int list_item_dali_additional_parameter = 2131427477;

    public static final int list_item_dali_address = 2131427478;

    public static final int list_item_dali_base_parameter = 2131427479;

    public static final int list_item_dali_coup_child = 2131427480;

    public static final int list_item_dali_coup_head = 2131427481;

    public static final int list_item_dali_coupling = 2131427482;

    public static final int list_item_dali_coupling_dialog = 2131427483;

    public static final int list_item_dali_coupling_footer = 2131427484;

    public static final int list_item_dali_dev_list = 2131427485;

    public static final int list_item_dali_parameter = 2131427486;

    public static final int list_item_dali_scene = 2131427487;

    public static final int list_item_dali_select_type = 2131427488;

    public static final int list_item_dali_set = 2131427489;

    public static final int list_item_fucntion = 2131427490;

    public static final int list_item_fucntion_gongge = 2131427491;

    public static final int list_item_function_clo = 2131427492;

    public static final int list_item_function_info = 2131427493;

    public static final int list_item_home = 2131427494;

    public static final int list_item_language_select = 2131427495;

    public static final int list_item_nfc_product = 2131427496;

    public static final int list_item_operate_limit = 2131427497;

    public static final int list_item_read_address = 2131427407;

    public static final int list_item_spinner = 2131427498;

    public static final int list_item_tag = 2131427499;

    public static final int list_item_tag1 = 2131427500;

    public static final int toast_error = 2131427564;

    public static final int toast_info = 2131427565;

    public static final int toast_success = 2131427566;

    public static final int toast_warn = 2131427567;

    public static final int view_aoc = 2131427569;

    public static final int view_dev_list_empty = 2131427570;

    public static final int view_empty = 2131427571;

    public static final int view_foot_dali_coupling = 2131427572;

    public static final int view_foot_dali_coupling_key = 2131427573;

    public static final int view_header_dali_set = 2131427574;

    public static final int view_item_function_list = 2131427575;

    public static final int view_pay_pass = 2131427576;

    private layout() {
    }
  }

  public static final class mipmap {
    public static final int a_1 = 2131558400;

    public static final int a_10 = 2131558401;

    public static final int a_100 = 2131558402;

    public static final int a_101 = 2131558403;

    public static final int a_102 = 2131558404;

    public static final int a_11 = 2131558405;

    public static final int a_12 = 2131558406;

    public static final int a_13 = 2131558407;

    public static final int a_14 = 2131558408;

    public static final int a_15 = 2131558409;

    public static final int a_16 = 2131558410;

    public static final int a_17 = 2131558411;

    public static final int a_18 = 2131558412;

    public static final int a_19 = 2131558413;

    public static final int a_2 = 2131558414;

    public static final int a_20 = 2131558415;

    public static final int a_21 = 2131558416;

    public static final int a_22 = 2131558417;

    public static final int a_23 = 2131558418;

    public static final int a_24 = 2131558419;

    public static final int a_25 = 2131558420;

    public static final int a_26 = 2131558421;

    public static final int a_27 = 2131558422;

    public static final int a_28 = 2131558423;

    public static final int a_29 = 2131558424;

    public static final int a_3 = 2131558425;

    public static final int a_30 = 2131558426;

    public static final int a_31 = 2131558427;

    public static final int a_32 = 2131558428;

    public static final int a_33 = 2131558429;

    public static final int a_34 = 2131558430;

    public static final int a_35 = 2131558431;

    public static final int a_36 = 2131558432;

    public static final int a_37 = 2131558433;

    public static final int a_38 = 2131558434;

    public static final int a_39 = 2131558435;

    public static final int a_4 = 2131558436;

    public static final int a_40 = 2131558437;

    public static final int a_41 = 2131558438;

    public static final int a_42 = 2131558439;

    public static final int a_43 = 2131558440;

    public static final int a_44 = 2131558441;

    public static final int a_45 = 2131558442;

    public static final int a_46 = 2131558443;

    public static final int a_47 = 2131558444;

    public static final int a_48 = 2131558445;

    public static final int a_49 = 2131558446;

    public static final int a_5 = 2131558447;

    public static final int a_50 = 2131558448;

    public static final int a_51 = 2131558449;

    public static final int a_52 = 2131558450;

    public static final int a_53 = 2131558451;

    public static final int a_57 = 2131558452;

    public static final int a_58 = 2131558453;

    public static final int a_59 = 2131558454;

    public static final int a_6 = 2131558455;

    public static final int a_60 = 2131558456;

    public static final int a_61 = 2131558457;

    public static final int a_62 = 2131558458;

    public static final int a_63 = 2131558459;

    public static final int a_64 = 2131558460;

    public static final int a_65 = 2131558461;

    public static final int a_66 = 2131558462;

    public static final int a_67 = 2131558463;

    public static final int a_68 = 2131558464;

    public static final int a_69 = 2131558465;

    public static final int a_7 = 2131558466;

    public static final int a_70 = 2131558467;

    public static final int a_71 = 2131558468;

    public static final int a_72 = 2131558469;

    public static final int a_73 = 2131558470;

    public static final int a_74 = 2131558471;

    public static final int a_75 = 2131558472;

    public static final int a_76 = 2131558473;

    public static final int a_77 = 2131558474;

    public static final int a_78 = 2131558475;

    public static final int a_79 = 2131558476;

    public static final int a_8 = 2131558477;

    public static final int a_80 = 2131558478;

    public static final int a_81 = 2131558479;

    public static final int a_82 = 2131558480;

    public static final int a_83 = 2131558481;

    public static final int a_84 = 2131558482;

    public static final int a_85 = 2131558483;

    public static final int a_86 = 2131558484;

    public static final int a_9 = 2131558485;

    public static final int a_97 = 2131558486;

    public static final int a_98 = 2131558487;

    public static final int a_99 = 2131558488;

    public static final int bg_nfc_2 = 2131558489;

    public static final int bg_nfc_2_new = 2131558490;

    public static final int bg_nfc_3_new = 2131558491;

    public static final int face_del_icon = 2131558493;

    public static final int ic_10v = 2131558494;

    public static final int ic_add = 2131558495;

    public static final int ic_bg_curtain = 2131558496;

    public static final int ic_ble = 2131558497;

    public static final int ic_ble_nfc = 2131558498;

    public static final int ic_ble_program = 2131558499;

    public static final int ic_ble_white = 2131558500;

    public static final int ic_ble_white1 = 2131558501;

    public static final int ic_copy = 2131558502;

    public static final int ic_copy1 = 2131558503;

    public static final int ic_copy2 = 2131558504;

    public static final int ic_copy_tip = 2131558505;

    public static final int ic_copy_tip1 = 2131558506;

    public static final int ic_custom_pic = 2131558507;

    public static final int ic_dali_other = 2131558508;

    public static final int ic_dali_wireless = 2131558509;

    public static final int ic_delete_red = 2131558510;

    public static final int ic_dev_touch = 2131558511;

    public static final int ic_device_flag = 2131558512;

    public static final int ic_ecco_step1 = 2131558513;

    public static final int ic_ecco_step1_en = 2131558514;

    public static final int ic_ecco_step2_dev = 2131558515;

    public static final int ic_ecco_step2_dev_en = 2131558516;

    public static final int ic_ecco_step2_phone = 2131558517;

    public static final int ic_ecco_step2_pro1 = 2131558518;

    public static final int ic_ecco_step2_pro2 = 2131558519;

    public static final int ic_ecco_step2_pro3 = 2131558520;

    public static final int ic_ecco_step3_drive = 2131558521;

    public static final int ic_ecco_step_dev = 2131558522;

    public static final int ic_ecco_step_fail = 2131558523;

    public static final int ic_ecco_step_success = 2131558524;

    public static final int ic_edit = 2131558525;

    public static final int ic_edit_diamond = 2131558526;

    public static final int ic_edit_diamond_white = 2131558527;

    public static final int ic_edit_gongge = 2131558528;

    public static final int ic_edit_gongge_white = 2131558529;

    public static final int ic_edit_line = 2131558530;

    public static final int ic_edit_line_white = 2131558531;

    public static final int ic_export = 2131558532;

    public static final int ic_help_ble_dev = 2131558533;

    public static final int ic_help_ble_dev_en = 2131558534;

    public static final int ic_help_ble_home = 2131558535;

    public static final int ic_help_ble_home_en = 2131558536;

    public static final int ic_help_ble_nfc_home = 2131558537;

    public static final int ic_help_ble_nfc_home_en = 2131558538;

    public static final int ic_help_ble_pop = 2131558539;

    public static final int ic_help_ble_pop_en = 2131558540;

    public static final int ic_help_ble_scan = 2131558541;

    public static final int ic_help_ble_scan_en = 2131558542;

    public static final int ic_help_home = 2131558543;

    public static final int ic_help_home_en = 2131558544;

    public static final int ic_help_nfc = 2131558545;

    public static final int ic_help_nfc_copy = 2131558546;

    public static final int ic_help_nfc_copy_en = 2131558547;

    public static final int ic_help_nfc_home = 2131558548;

    public static final int ic_help_nfc_home_en = 2131558549;

    public static final int ic_help_nfc_info = 2131558550;

    public static final int ic_help_nfc_info_en = 2131558551;

    public static final int ic_help_nfc_list = 2131558552;

    public static final int ic_help_nfc_list_en = 2131558553;

    public static final int ic_help_set = 2131558554;

    public static final int ic_help_set_en = 2131558555;

    public static final int ic_home_ble = 2131558556;

    public static final int ic_home_ble_new = 2131558557;

    public static final int ic_home_ble_nfc = 2131558558;

    public static final int ic_home_nfc = 2131558559;

    public static final int ic_home_nfc_new = 2131558560;

    public static final int ic_import = 2131558561;

    public static final int ic_item_help = 2131558562;

    public static final int ic_item_help1 = 2131558563;

    public static final int ic_item_help2 = 2131558564;

    public static final int ic_item_help3 = 2131558565;

    public static final int ic_language = 2131558566;

    public static final int ic_launcher = 2131558567;

    public static final int ic_launcher_round = 2131558568;

    public static final int ic_light_black = 2131558569;

    public static final int ic_list = 2131558570;

    public static final int ic_loading = 2131558571;

    public static final int ic_lock = 2131558572;

    public static final int ic_more = 2131558573;

    public static final int ic_nfc = 2131558574;

    public static final int ic_nfc_white = 2131558575;

    public static final int ic_nfc_white1 = 2131558576;

    public static final int ic_num_1 = 2131558577;

    public static final int ic_num_2 = 2131558578;

    public static final int ic_pop = 2131558579;

    public static final int ic_pop_up = 2131558580;

    public static final int ic_repair = 2131558581;

    public static final int ic_scan = 2131558582;

    public static final int ic_select_program = 2131558583;

    public static final int ic_select_program_en = 2131558584;

    public static final int ic_signal = 2131558585;

    public static final int ic_state_fixed = 2131558586;

    public static final int ic_state_normal = 2131558587;

    public static final int ic_state_normal2 = 2131558588;

    public static final int ic_state_not_fixed = 2131558589;

    public static final int ic_state_select = 2131558590;

    public static final int ic_step2_pro1_fail = 2131558591;

    public static final int ic_step2_pro2_fail = 2131558592;

    public static final int ic_step2_pro3_fail = 2131558593;

    public static final int ic_step3_pro1 = 2131558594;

    public static final int ic_step3_pro1_fail = 2131558595;

    public static final int ic_step3_pro2 = 2131558596;

    public static final int ic_step3_pro2_fail = 2131558597;

    public static final int ic_step3_pro3 = 2131558598;

    public static final int ic_step3_pro3_fail = 2131558599;

    public static final int ic_table_normal = 2131558600;

    public static final int ic_touch_dev = 2131558601;

    public static final int ic_touch_panel = 2131558602;

    public static final int ic_unlock = 2131558603;

    public static final int ic_up = 2131558604;

    private mipmap() {
    }
  }

  public static final class raw {
    public static final int success2 = 2131689473;

    private raw() {
    }
  }

  public static final class string {
    public static final int Command_failed = 2131755008;

    public static final int about = 2131755036;

    public static final int about_company = 2131755037;

    public static final int add = 2131755038;

    public static final int add_dali_dev_error_tip = 2131755039;

    public static final int add_device = 2131755040;

    public static final int add_fail = 2131755041;

    public static final int add_group = 2131755042;

    public static final int add_key = 2131755043;

    public static final int add_scene = 2131755044;

    public static final int add_success = 2131755045;

    public static final int additional_parameter = 2131755046;

    public static final int addr = 2131755051;

    public static final int address1 = 2131755047;

    public static final int address_num = 2131755048;

    public static final int address_str = 2131755049;

    public static final int addressing_mode = 2131755050;

    public static final int agree = 2131755078;

    public static final int air_set = 2131755079;

    public static final int app_name = 2131755081;

    public static final int app_update = 2131755082;

    public static final int app_update_tip = 2131755083;

    public static final int app_update_tip1 = 2131755084;

    public static final int area_protected_in_read = 2131755086;

    public static final int automatic_writing = 2131755087;

    public static final int back = 2131755088;

    public static final int bad_number_of_bytes = 2131755054;

    public static final int bad_start_address = 2131755055;

    public static final int batch_write = 2131755099;

    public static final int bind_dev = 2131755100;

    public static final int bind_group = 2131755101;

    public static final int ble_connect = 2131755102;

    public static final int ble_connect_fail = 2131755103;

    public static final int ble_connect_success = 2131755104;

    public static final int ble_connecting = 2131755105;

    public static final int ble_disconnected = 2131755106;

    public static final int ble_disconnected_tip = 2131755107;

    public static final int ble_has_connect = 2131755108;

    public static final int ble_nfc_error_tip = 2131755109;

    public static final int ble_nfc_step1 = 2131755110;

    public static final int ble_nfc_step1_1 = 2131755111;

    public static final int ble_nfc_step1_2 = 2131755112;

    public static final int ble_nfc_step2 = 2131755113;

    public static final int ble_nfc_step2_1 = 2131755114;

    public static final int ble_nfc_step2_fail = 2131755115;

    public static final int ble_nfc_step2_success = 2131755116;

    public static final int ble_nfc_step3 = 2131755117;

    public static final int ble_nfc_step3_1 = 2131755118;

    public static final int ble_nfc_step3_fail = 2131755119;

    public static final int ble_nfc_step3_success = 2131755120;

    public static final int ble_nfc_tip = 2131755121;

    public static final int ble_nfc_tip1 = 2131755122;

    public static final int ble_nfc_tip2 = 2131755123;

    public static final int ble_not_open = 2131755124;

    public static final int ble_not_supported = 2131755125;

    public static final int ble_reconnect_fail = 2131755126;

    public static final int ble_reconnecting = 2131755127;

    public static final int ble_unconnected = 2131755128;

    public static final int ble_write_fail_tip = 2131755129;

    public static final int bluetooth = 2131755130;

    public static final int bluetooth_not_opened = 2131755131;

    public static final int bluetooth_not_opened_tip = 2131755132;

    public static final int bluetooth_not_tip = 2131755133;

    public static final int bluetooth_permissions_tip = 2131755134;

    public static final int bluetooth_permissions_tip_1 = 2131755135;

    public static final int broadcast = 2131755142;

    public static final int cancel = 2131755154;

    public static final int cancel_tip = 2131755155;

    public static final int cancel_user_password = 2131755156;

    public static final int change_bg = 2131755157;

    public static final int change_key = 2131755158;

    public static final int change_language = 2131755159;

    public static final int change_layout = 2131755160;

    public static final int change_layout_1 = 2131755161;

    public static final int change_layout_2 = 2131755162;

    public static final int change_logo = 2131755163;

    public static final int change_logo_pic = 2131755164;

    public static final int change_logo_tx = 2131755165;

    public static final int change_logo_tx_hit = 2131755166;

    public static final int change_logo_upload = 2131755167;

    public static final int change_logo_upload_fail = 2131755168;

    public static final int change_theme = 2131755169;

    public static final int change_user_password = 2131755170;

    public static final int characters = 2131755174;

    public static final int clean_cache = 2131755175;

    public static final int clean_cache_success = 2131755176;

    public static final int clean_cache_tip = 2131755177;

    public static final int clo_start_electricity_lv_error_tip = 2131755179;

    public static final int clo_start_electricity_lv_error_tip_1 = 2131755180;

    public static final int close = 2131755181;

    public static final int collapse = 2131755182;

    public static final int color_setting = 2131755183;

    public static final int color_temperature_lamp = 2131755184;

    public static final int command = 2131755185;

    public static final int command1 = 2131755186;

    public static final int communication_address_configuration = 2131755187;

    public static final int config_fail_ip = 2131755188;

    public static final int config_fail_ip1 = 2131755189;

    public static final int configure = 2131755190;

    public static final int configure_name = 2131755191;

    public static final int configuring = 2131755192;

    public static final int connect_fail_tip = 2131755193;

    public static final int copy = 2131755194;

    public static final int copy_tip = 2131755195;

    public static final int copy_tip2 = 2131755196;

    public static final int corridor_dim_tip = 2131755197;

    public static final int curtain = 2131755198;

    public static final int cw_road = 2131755199;

    public static final int dali_all_copy = 2131755200;

    public static final int dali_all_copy_tip = 2131755201;

    public static final int dali_copy_title = 2131755202;

    public static final int dali_lum_range = 2131755203;

    public static final int dali_lum_range1 = 2131755204;

    public static final int dali_lum_range2 = 2131755205;

    public static final int dali_normal_copy = 2131755206;

    public static final int dali_normal_copy_tip = 2131755207;

    public static final int dali_other_devices = 2131755208;

    public static final int dali_random_address = 2131755209;

    public static final int dali_scene_lum = 2131755210;

    public static final int dali_scene_temp = 2131755211;

    public static final int dali_wireless_devices = 2131755212;

    public static final int danish = 2131755213;

    public static final int dapc = 2131755214;

    public static final int dark_mode = 2131755215;

    public static final int delete = 2131755216;

    public static final int delete_address = 2131755217;

    public static final int delete_dev = 2131755218;

    public static final int delete_fail = 2131755219;

    public static final int delete_success = 2131755220;

    public static final int delete_tip = 2131755221;

    public static final int dev_address = 2131755222;

    public static final int dev_address_num = 2131755223;

    public static final int dev_has_disconnected_tip = 2131755224;

    public static final int dev_has_disconnected_tip1 = 2131755225;

    public static final int dev_name = 2131755226;

    public static final int dev_type = 2131755227;

    public static final int device_connect_fail = 2131755076;

    public static final int device_disconnected = 2131755077;

    public static final int device_error = 2131755228;

    public static final int device_not_connected = 2131755229;

    public static final int device_replacement = 2131755230;

    public static final int dimming_lamp = 2131755231;

    public static final int disable = 2131755232;

    public static final int down = 2131755233;

    public static final int down_error = 2131755080;

    public static final int down_fail = 2131755234;

    public static final int down_file_fail_tip = 2131755235;

    public static final int down_ok = 2131755085;

    public static final int download_language = 2131755236;

    public static final int download_profile = 2131755237;

    public static final int download_profile1 = 2131755238;

    public static final int edit = 2131755239;

    public static final int empty_dev = 2131755240;

    public static final int enable_write_part_number = 2131755241;

    public static final int english = 2131755242;

    public static final int error_during_read_operation = 2131755244;

    public static final int error_tip = 2131755246;

    public static final int error_tip1 = 2131755247;

    public static final int error_tip2 = 2131755248;

    public static final int error_tip3 = 2131755249;

    public static final int error_tip4 = 2131755250;

    public static final int error_tip5 = 2131755251;

    public static final int error_tip6 = 2131755252;

    public static final int error_while_reading_the_tag = 2131755253;

    public static final int error_while_updating_the_tag = 2131755254;

    public static final int expand = 2131755255;

    public static final int export_failed = 2131755256;

    public static final int export_file = 2131755257;

    public static final int export_user_password = 2131755258;

    public static final int export_user_password_tip = 2131755259;

    public static final int failed_to_obtain_the_permission_to_read_and_write_external_storage = 2131755263;

    public static final int firmware_already_up_to_date = 2131755264;

    public static final int firmware_name = 2131755265;

    public static final int firmware_update = 2131755266;

    public static final int firmware_update_tip = 2131755267;

    public static final int first_lock_tip = 2131755268;

    public static final int follow_system = 2131755269;

    public static final int font_color = 2131755270;

    public static final int gateway = 2131755271;

    public static final int get_dev_info = 2131755272;

    public static final int get_dev_info_fail = 2131755273;

    public static final int get_new_firmware = 2131755274;

    public static final int go_open = 2131755275;

    public static final int go_set = 2131755276;

    public static final int go_to_last_active_level = 2131755277;

    public static final int go_to_scene = 2131755278;

    public static final int go_to_scene_num = 2131755279;

    public static final int gps_notify_msg = 2131755280;

    public static final int group_address = 2131755281;

    public static final int group_address_num = 2131755282;

    public static final int group_name = 2131755283;

    public static final int group_no = 2131755284;

    public static final int has_add = 2131755285;

    public static final int help = 2131755286;

    public static final int help_tip1 = 2131755287;

    public static final int help_tip2 = 2131755288;

    public static final int help_tip3 = 2131755289;

    public static final int help_tip4 = 2131755290;

    public static final int help_tip5 = 2131755291;

    public static final int home_type_1 = 2131755293;

    public static final int home_type_2 = 2131755294;

    public static final int home_type_3 = 2131755295;

    public static final int home_type_tip1 = 2131755296;

    public static final int home_type_tip2 = 2131755297;

    public static final int home_type_tip3 = 2131755298;

    public static final int home_type_tip4 = 2131755299;

    public static final int http_data_explain_error = 2131755300;

    public static final int http_loading = 2131755301;

    public static final int http_network_error = 2131755302;

    public static final int http_request_cancel = 2131755303;

    public static final int http_response_error = 2131755304;

    public static final int http_response_md5_error = 2131755305;

    public static final int http_response_null_body = 2131755306;

    public static final int http_server_error = 2131755307;

    public static final int http_server_out_time = 2131755308;

    public static final int http_token_error = 2131755309;

    public static final int http_unknown_error = 2131755310;

    public static final int human_and_light_sense = 2131755311;

    public static final int human_body_sensor = 2131755312;

    public static final int identify = 2131755314;

    public static final int import_file = 2131755315;

    public static final int infrared_device = 2131755316;

    public static final int init_fail = 2131755317;

    public static final int initializing = 2131755318;

    public static final int insufficient_resources = 2131755319;

    public static final int invalid = 2131755320;

    public static final int invalid_object = 2131755321;

    public static final int ip_address = 2131755322;

    public static final int ip_address_tip = 2131755323;

    public static final int ip_tip = 2131755324;

    public static final int ip_tip1 = 2131755325;

    public static final int is_write = 2131755326;

    public static final int key_configure = 2131755328;

    public static final int key_index = 2131755329;

    public static final int key_index_state = 2131755330;

    public static final int key_name = 2131755331;

    public static final int light_mode = 2131755332;

    public static final int light_sensor = 2131755333;

    public static final int lightness = 2131755334;

    public static final int location_permission_denied_tips = 2131755335;

    public static final int lock_tip = 2131755336;

    public static final int logo_tip = 2131755337;

    public static final int long_press = 2131755338;

    public static final int lum = 2131755339;

    public static final int lum1 = 2131755340;

    public static final int lum2 = 2131755341;

    public static final int lum3 = 2131755342;

    public static final int lum4 = 2131755343;

    public static final int lum_remember = 2131755344;

    public static final int lum_tip = 2131755345;

    public static final int max_lum = 2131755383;

    public static final int max_val = 2131755384;

    public static final int min_lum = 2131755385;

    public static final int min_val = 2131755386;

    public static final int min_val_tip2 = 2131755387;

    public static final int min_val_tip3 = 2131755388;

    public static final int min_val_tip4 = 2131755389;

    public static final int min_val_tip5 = 2131755390;

    public static final int min_val_tip6 = 2131755391;

    public static final int min_val_tip7 = 2131755392;

    public static final int modify = 2131755393;

    public static final int more = 2131755394;

    public static final int name = 2131755457;

    public static final int name_cannot_be_empty = 2131755458;

    public static final int name_hint = 2131755459;

    public static final int network_access_parameters = 2131755460;

    public static final int network_exit_parameters = 2131755461;

    public static final int new_password = 2131755462;

    public static final int new_version = 2131755463;

    public static final int new_version1 = 2131755464;

    public static final int new_version_tip = 2131755465;

    public static final int new_version_tip1 = 2131755466;

    public static final int next_step = 2131755467;

    public static final int next_time_no_pop_up = 2131755468;

    public static final int nfc = 2131755469;

    public static final int nfc_not_available = 2131755470;

    public static final int nfc_open_tip = 2131755471;

    public static final int nfc_read_operation = 2131755472;

    public static final int nfc_read_success = 2131755473;

    public static final int nfc_read_wait = 2131755474;

    public static final int nfc_tip = 2131755475;

    public static final int nfc_tip1 = 2131755476;

    public static final int nfc_tip2 = 2131755477;

    public static final int nfc_tip3 = 2131755478;

    public static final int nfc_tip4 = 2131755479;

    public static final int nfc_write_operation = 2131755480;

    public static final int nfc_write_wait = 2131755481;

    public static final int no = 2131755482;

    public static final int no_ble_permission = 2131755483;

    public static final int no_find_dev = 2131755484;

    public static final int no_find_device = 2131755485;

    public static final int no_found_dev = 2131755486;

    public static final int no_fun_tip = 2131755487;

    public static final int no_permission = 2131755488;

    public static final int notify_error = 2131755398;

    public static final int now_ver = 2131755489;

    public static final int off = 2131755490;

    public static final int off1 = 2131755491;

    public static final int off_light = 2131755492;

    public static final int offline = 2131755493;

    public static final int ok = 2131755494;

    public static final int old_password = 2131755495;

    public static final int on1 = 2131755496;

    public static final int online = 2131755497;

    public static final int open = 2131755498;

    public static final int operation_failed = 2131755499;

    public static final int operation_failed_content_error = 2131755500;

    public static final int operation_not_permitted = 2131755501;

    public static final int operation_timed_out = 2131755502;

    public static final int ota_data_check_fail = 2131755503;

    public static final int ota_firmware_device_type_is_incorrect = 2131755504;

    public static final int ota_firmware_is_too_large = 2131755505;

    public static final int ota_firmware_version_is_too_low = 2131755506;

    public static final int ota_invalid_parameters = 2131755507;

    public static final int ota_timeout = 2131755508;

    public static final int ota_unsupported_opcode = 2131755509;

    public static final int ota_update_failed = 2131755510;

    public static final int out_put = 2131755511;

    public static final int parameter_setting = 2131755512;

    public static final int password_error = 2131755513;

    public static final int paste = 2131755515;

    public static final int paste_tip = 2131755516;

    public static final int paste_tip1 = 2131755517;

    public static final int paste_tip2 = 2131755518;

    public static final int percent = 2131755523;

    public static final int permanently_denied_authorization = 2131755524;

    public static final int pic_curtain_type = 2131755525;

    public static final int pic_device_type = 2131755526;

    public static final int pic_dimming_type = 2131755527;

    public static final int pic_icon_type = 2131755528;

    public static final int pic_key_1 = 2131755529;

    public static final int pic_key_10 = 2131755530;

    public static final int pic_key_100 = 2131755531;

    public static final int pic_key_101 = 2131755532;

    public static final int pic_key_102 = 2131755533;

    public static final int pic_key_11 = 2131755534;

    public static final int pic_key_12 = 2131755535;

    public static final int pic_key_13 = 2131755536;

    public static final int pic_key_14 = 2131755537;

    public static final int pic_key_15 = 2131755538;

    public static final int pic_key_16 = 2131755539;

    public static final int pic_key_17 = 2131755540;

    public static final int pic_key_18 = 2131755541;

    public static final int pic_key_19 = 2131755542;

    public static final int pic_key_2 = 2131755543;

    public static final int pic_key_20 = 2131755544;

    public static final int pic_key_21 = 2131755545;

    public static final int pic_key_22 = 2131755546;

    public static final int pic_key_23 = 2131755547;

    public static final int pic_key_24 = 2131755548;

    public static final int pic_key_25 = 2131755549;

    public static final int pic_key_26 = 2131755550;

    public static final int pic_key_27 = 2131755551;

    public static final int pic_key_28 = 2131755552;

    public static final int pic_key_29 = 2131755553;

    public static final int pic_key_3 = 2131755554;

    public static final int pic_key_30 = 2131755555;

    public static final int pic_key_31 = 2131755556;

    public static final int pic_key_32 = 2131755557;

    public static final int pic_key_33 = 2131755558;

    public static final int pic_key_34 = 2131755559;

    public static final int pic_key_35 = 2131755560;

    public static final int pic_key_36 = 2131755561;

    public static final int pic_key_37 = 2131755562;

    public static final int pic_key_38 = 2131755563;

    public static final int pic_key_39 = 2131755564;

    public static final int pic_key_4 = 2131755565;

    public static final int pic_key_40 = 2131755566;

    public static final int pic_key_41 = 2131755567;

    public static final int pic_key_42 = 2131755568;

    public static final int pic_key_43 = 2131755569;

    public static final int pic_key_44 = 2131755570;

    public static final int pic_key_45 = 2131755571;

    public static final int pic_key_46 = 2131755572;

    public static final int pic_key_47 = 2131755573;

    public static final int pic_key_48 = 2131755574;

    public static final int pic_key_49 = 2131755575;

    public static final int pic_key_5 = 2131755576;

    public static final int pic_key_50 = 2131755577;

    public static final int pic_key_51 = 2131755578;

    public static final int pic_key_52 = 2131755579;

    public static final int pic_key_53 = 2131755580;

    public static final int pic_key_57 = 2131755581;

    public static final int pic_key_58 = 2131755582;

    public static final int pic_key_59 = 2131755583;

    public static final int pic_key_6 = 2131755584;

    public static final int pic_key_60 = 2131755585;

    public static final int pic_key_61 = 2131755586;

    public static final int pic_key_62 = 2131755587;

    public static final int pic_key_63 = 2131755588;

    public static final int pic_key_64 = 2131755589;

    public static final int pic_key_65 = 2131755590;

    public static final int pic_key_66 = 2131755591;

    public static final int pic_key_67 = 2131755592;

    public static final int pic_key_68 = 2131755593;

    public static final int pic_key_69 = 2131755594;

    public static final int pic_key_7 = 2131755595;

    public static final int pic_key_70 = 2131755596;

    public static final int pic_key_71 = 2131755597;

    public static final int pic_key_72 = 2131755598;

    public static final int pic_key_73 = 2131755599;

    public static final int pic_key_74 = 2131755600;

    public static final int pic_key_75 = 2131755601;

    public static final int pic_key_76 = 2131755602;

    public static final int pic_key_77 = 2131755603;

    public static final int pic_key_78 = 2131755604;

    public static final int pic_key_79 = 2131755605;

    public static final int pic_key_8 = 2131755606;

    public static final int pic_key_80 = 2131755607;

    public static final int pic_key_81 = 2131755608;

    public static final int pic_key_82 = 2131755609;

    public static final int pic_key_83 = 2131755610;

    public static final int pic_key_84 = 2131755611;

    public static final int pic_key_85 = 2131755612;

    public static final int pic_key_86 = 2131755613;

    public static final int pic_key_9 = 2131755614;

    public static final int pic_key_97 = 2131755615;

    public static final int pic_key_98 = 2131755616;

    public static final int pic_key_99 = 2131755617;

    public static final int pic_light_type = 2131755618;

    public static final int pic_music_type = 2131755619;

    public static final int pic_scene_type = 2131755620;

    public static final int picture_color = 2131755621;

    public static final int please_grant_permission_to_read_and_write_external_storage = 2131755622;

    public static final int please_input_password = 2131755623;

    public static final int please_select_icon = 2131755624;

    public static final int please_tap_a_nfc_tag = 2131755625;

    public static final int please_tap_a_nfc_tag_new = 2131755626;

    public static final int please_tap_a_nfc_tag_old = 2131755627;

    public static final int please_wait = 2131755628;

    public static final int point = 2131755629;

    public static final int port = 2131755630;

    public static final int port_tip = 2131755631;

    public static final int privacy_agreement = 2131755632;

    public static final int privacy_and_user_agreement = 2131755633;

    public static final int privacy_and_user_agreement_des = 2131755634;

    public static final int product_test = 2131755635;

    public static final int programming_tip = 2131755636;

    public static final int progress_val = 2131755637;

    public static final int range = 2131755638;

    public static final int range1 = 2131755639;

    public static final int range_tip = 2131755640;

    public static final int read = 2131755641;

    public static final int read_fail = 2131755642;

    public static final int recall_max_level = 2131755643;

    public static final int recall_min_level = 2131755644;

    public static final int refuse = 2131755645;

    public static final int repair_tip1 = 2131755646;

    public static final int repair_tip2 = 2131755647;

    public static final int research = 2131755648;

    public static final int restore_factory = 2131755649;

    public static final int result1 = 2131755650;

    public static final int result2 = 2131755651;

    public static final int result3 = 2131755652;

    public static final int result4 = 2131755653;

    public static final int result5 = 2131755654;

    public static final int retract = 2131755655;

    public static final int rgb_lamp = 2131755656;

    public static final int save = 2131755657;

    public static final int save_fail = 2131755658;

    public static final int save_to_phone = 2131755659;

    public static final int scene_bind_dev = 2131755660;

    public static final int scene_bind_group = 2131755661;

    public static final int scene_lum = 2131755662;

    public static final int scene_lum2 = 2131755663;

    public static final int scene_name = 2131755664;

    public static final int scene_num = 2131755665;

    public static final int scene_num1 = 2131755666;

    public static final int scene_num_str = 2131755667;

    public static final int scene_temp = 2131755668;

    public static final int select_additional_parameter_tip = 2131755673;

    public static final int select_address = 2131755674;

    public static final int select_all = 2131755675;

    public static final int select_color = 2131755676;

    public static final int select_firm_tip = 2131755677;

    public static final int select_firmware = 2131755678;

    public static final int select_group = 2131755679;

    public static final int select_group_type = 2131755680;

    public static final int select_local_pic = 2131755681;

    public static final int select_local_pic_tip = 2131755682;

    public static final int select_picture = 2131755683;

    public static final int select_scene_num = 2131755685;

    public static final int select_tip = 2131755686;

    public static final int select_type = 2131755687;

    public static final int server_release = 2131755688;

    public static final int server_switch = 2131755689;

    public static final int server_test = 2131755690;

    public static final int set = 2131755691;

    public static final int set_mtu_fail = 2131755405;

    public static final int set_user_password = 2131755692;

    public static final int share = 2131755693;

    public static final int shock_tip = 2131755694;

    public static final int short_address = 2131755695;

    public static final int short_address_num = 2131755696;

    public static final int short_press = 2131755697;

    public static final int simplified_chinese = 2131755700;

    public static final int start_connect = 2131755718;

    public static final int start_upgrade = 2131755719;

    public static final int status_ota_connect_fail = 2131755721;

    public static final int status_ota_connect_interrupted = 2131755722;

    public static final int status_ota_init = 2131755723;

    public static final int status_ota_init_fail = 2131755724;

    public static final int status_ota_upgrading = 2131755725;

    public static final int successfully_opened = 2131755726;

    public static final int sure = 2131755727;

    public static final int switch_layout = 2131755728;

    public static final int switch_panel = 2131755729;

    public static final int sys_location_permission_denied_tips = 2131755730;

    public static final int tag_not_in_the_field = 2131755731;

    public static final int tc_step_cooler = 2131755732;

    public static final int tc_step_warmer = 2131755733;

    public static final int temp = 2131755734;

    public static final int temp1 = 2131755735;

    public static final int temp2 = 2131755736;

    public static final int temp3 = 2131755737;

    public static final int temp4 = 2131755738;

    public static final int temp_range_tip = 2131755739;

    public static final int temp_remember = 2131755740;

    public static final int ten_v_error_tip = 2131755741;

    public static final int ten_v_error_tip1 = 2131755742;

    public static final int ten_v_error_tip1_parent = 2131755743;

    public static final int ten_v_error_tip_parent = 2131755744;

    public static final int the_configuration_file_is_empty = 2131755745;

    public static final int this_phone_does_not_support_nfc = 2131755746;

    public static final int time = 2131755747;

    public static final int time1 = 2131755748;

    public static final int tips_scan_qr_code = 2131755749;

    public static final int title_tip = 2131755750;

    public static final int touch_panel = 2131755751;

    public static final int tx = 2131755752;

    public static final int tx_t = 2131755753;

    public static final int up = 2131755754;

    public static final int update = 2131755755;

    public static final int update_success = 2131755756;

    public static final int upload_success = 2131755757;

    public static final int use_local_file_tip = 2131755758;

    public static final int use_native = 2131755759;

    public static final int user_agreement = 2131755760;

    public static final int user_password = 2131755761;

    public static final int user_password_tip = 2131755762;

    public static final int v_ver_2 = 2131755763;

    public static final int ver_2 = 2131755764;

    public static final int ver_num = 2131755765;

    public static final int verification_failed = 2131755766;

    public static final int verify_error = 2131755767;

    public static final int verify_error_tip = 2131755768;

    public static final int verify_error_tip1 = 2131755769;

    public static final int voice_tip = 2131755770;

    public static final int work_mode = 2131755771;

    public static final int write_data_error = 2131755772;

    public static final int write_error_tip = 2131755773;

    public static final int write_error_tip1 = 2131755774;

    public static final int write_fail = 2131755775;

    public static final int write_fail_tip = 2131755776;

    public static final int write_part_number = 2131755777;

    public static final int write_password_error = 2131755778;

    public static final int write_success = 2131755779;

    public static final int writing = 2131755780;

    public static final int writing_success = 2131755781;

    public static final int ww_road = 2131755782;

    public static final int yes = 2131755783;

    private string() {
    }
  }

  public static final class style {
    public static final int AppTheme_Splash = 2131820554;

    public static final int AppTheme_Splash1 = 2131820555;

    public static final int InputTextView = 2131820837;

    public static final int Theme_BkLamp = 2131821091;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] BubbleSeekBar = {
      16842766, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180, 
      2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903187, 
      2130903188, 2130903189, 2130903190, 2130903191, 2130903192, 2130903193, 2130903194, 
      2130903195, 2130903196, 2130903197, 2130903198, 2130903199, 2130903200, 2130903201, 
      2130903202, 2130903203, 2130903204, 2130903205, 2130903206, 2130903207, 2130903208
    };

    public static final int BubbleSeekBar_android_enabled = 0;

    public static final int BubbleSeekBar_bsb_always_show_bubble = 1;

    public static final int BubbleSeekBar_bsb_always_show_bubble_delay = 2;

    public static final int BubbleSeekBar_bsb_anim_duration = 3;

    public static final int BubbleSeekBar_bsb_auto_adjust_section_mark = 4;

    public static final int BubbleSeekBar_bsb_bubble_color = 5;

    public static final int BubbleSeekBar_bsb_bubble_text_color = 6;

    public static final int BubbleSeekBar_bsb_bubble_text_size = 7;

    public static final int BubbleSeekBar_bsb_hide_bubble = 8;

    public static final int BubbleSeekBar_bsb_is_float_type = 9;

    public static final int BubbleSeekBar_bsb_max = 10;

    public static final int BubbleSeekBar_bsb_min = 11;

    public static final int BubbleSeekBar_bsb_progress = 12;

    public static final int BubbleSeekBar_bsb_rtl = 13;

    public static final int BubbleSeekBar_bsb_second_track_color = 14;

    public static final int BubbleSeekBar_bsb_second_track_size = 15;

    public static final int BubbleSeekBar_bsb_section_count = 16;

    public static final int BubbleSeekBar_bsb_section_text_color = 17;

    public static final int BubbleSeekBar_bsb_section_text_interval = 18;

    public static final int BubbleSeekBar_bsb_section_text_position = 19;

    public static final int BubbleSeekBar_bsb_section_text_size = 20;

    public static final int BubbleSeekBar_bsb_seek_by_section = 21;

    public static final int BubbleSeekBar_bsb_seek_step_section = 22;

    public static final int BubbleSeekBar_bsb_show_progress_in_float = 23;

    public static final int BubbleSeekBar_bsb_show_section_mark = 24;

    public static final int BubbleSeekBar_bsb_show_section_text = 25;

    public static final int BubbleSeekBar_bsb_show_thumb_text = 26;

    public static final int BubbleSeekBar_bsb_thumb_color = 27;

    public static final int BubbleSeekBar_bsb_thumb_radius = 28;

    public static final int BubbleSeekBar_bsb_thumb_radius_on_dragging = 29;

    public static final int BubbleSeekBar_bsb_thumb_text_color = 30;

    public static final int BubbleSeekBar_bsb_thumb_text_size = 31;

    public static final int BubbleSeekBar_bsb_touch_to_seek = 32;

    public static final int BubbleSeekBar_bsb_track_color = 33;

    public static final int BubbleSeekBar_bsb_track_size = 34;

    public static final int[] PasswordInputView = {
      2130904004, 2130904005, 2130904006, 2130904007, 2130904008, 2130904009, 2130904010, 
      2130904011, 2130904012, 2130904013
    };

    public static final int PasswordInputView_pwv_asterisk = 0;

    public static final int PasswordInputView_pwv_borderColor = 1;

    public static final int PasswordInputView_pwv_borderStyle = 2;

    public static final int PasswordInputView_pwv_haveInputBorderColor = 3;

    public static final int PasswordInputView_pwv_maxLength = 4;

    public static final int PasswordInputView_pwv_pwdColor = 5;

    public static final int PasswordInputView_pwv_pwdStyle = 6;

    public static final int PasswordInputView_pwv_radius = 7;

    public static final int PasswordInputView_pwv_spacing = 8;

    public static final int PasswordInputView_pwv_strokeWidth = 9;

    public static final int[] RadarView = {
      2130903297, 2130903298, 2130903565, 2130904021, 2130904022, 2130904181, 2130904186, 
      2130904205, 2130904314
    };

    public static final int RadarView_circleColor = 0;

    public static final int RadarView_circleNum = 1;

    public static final int RadarView_flicker = 2;

    public static final int RadarView_raindropColor = 3;

    public static final int RadarView_raindropNum = 4;

    public static final int RadarView_showCross = 5;

    public static final int RadarView_showRaindrop = 6;

    public static final int RadarView_speed = 7;

    public static final int RadarView_sweepColor = 8;

    public static final int[] RangeSeekBar = {
      2130904042, 2130904043, 2130904044, 2130904045, 2130904046, 2130904047, 2130904048, 
      2130904049, 2130904050, 2130904051, 2130904052, 2130904053, 2130904054, 2130904055, 
      2130904056, 2130904057, 2130904058, 2130904059, 2130904060, 2130904061, 2130904062, 
      2130904063, 2130904064, 2130904065, 2130904066, 2130904067, 2130904068, 2130904069, 
      2130904070, 2130904071, 2130904072, 2130904073, 2130904074, 2130904075, 2130904076, 
      2130904077, 2130904078, 2130904079, 2130904080, 2130904081, 2130904082, 2130904083, 
      2130904084, 2130904085, 2130904086, 2130904087
    };

    public static final int RangeSeekBar_rsb_gravity = 0;

    public static final int RangeSeekBar_rsb_indicator_arrow_size = 1;

    public static final int RangeSeekBar_rsb_indicator_background_color = 2;

    public static final int RangeSeekBar_rsb_indicator_drawable = 3;

    public static final int RangeSeekBar_rsb_indicator_height = 4;

    public static final int RangeSeekBar_rsb_indicator_margin = 5;

    public static final int RangeSeekBar_rsb_indicator_padding_bottom = 6;

    public static final int RangeSeekBar_rsb_indicator_padding_left = 7;

    public static final int RangeSeekBar_rsb_indicator_padding_right = 8;

    public static final int RangeSeekBar_rsb_indicator_padding_top = 9;

    public static final int RangeSeekBar_rsb_indicator_radius = 10;

    public static final int RangeSeekBar_rsb_indicator_show_mode = 11;

    public static final int RangeSeekBar_rsb_indicator_text_color = 12;

    public static final int RangeSeekBar_rsb_indicator_text_size = 13;

    public static final int RangeSeekBar_rsb_indicator_width = 14;

    public static final int RangeSeekBar_rsb_max = 15;

    public static final int RangeSeekBar_rsb_min = 16;

    public static final int RangeSeekBar_rsb_min_interval = 17;

    public static final int RangeSeekBar_rsb_mode = 18;

    public static final int RangeSeekBar_rsb_progress_color = 19;

    public static final int RangeSeekBar_rsb_progress_default_color = 20;

    public static final int RangeSeekBar_rsb_progress_drawable = 21;

    public static final int RangeSeekBar_rsb_progress_drawable_default = 22;

    public static final int RangeSeekBar_rsb_progress_height = 23;

    public static final int RangeSeekBar_rsb_progress_radius = 24;

    public static final int RangeSeekBar_rsb_step_auto_bonding = 25;

    public static final int RangeSeekBar_rsb_step_color = 26;

    public static final int RangeSeekBar_rsb_step_drawable = 27;

    public static final int RangeSeekBar_rsb_step_height = 28;

    public static final int RangeSeekBar_rsb_step_radius = 29;

    public static final int RangeSeekBar_rsb_step_width = 30;

    public static final int RangeSeekBar_rsb_steps = 31;

    public static final int RangeSeekBar_rsb_thumb_drawable = 32;

    public static final int RangeSeekBar_rsb_thumb_height = 33;

    public static final int RangeSeekBar_rsb_thumb_inactivated_drawable = 34;

    public static final int RangeSeekBar_rsb_thumb_scale_ratio = 35;

    public static final int RangeSeekBar_rsb_thumb_width = 36;

    public static final int RangeSeekBar_rsb_tick_mark_gravity = 37;

    public static final int RangeSeekBar_rsb_tick_mark_in_range_text_color = 38;

    public static final int RangeSeekBar_rsb_tick_mark_layout_gravity = 39;

    public static final int RangeSeekBar_rsb_tick_mark_mode = 40;

    public static final int RangeSeekBar_rsb_tick_mark_number = 41;

    public static final int RangeSeekBar_rsb_tick_mark_text_array = 42;

    public static final int RangeSeekBar_rsb_tick_mark_text_color = 43;

    public static final int RangeSeekBar_rsb_tick_mark_text_margin = 44;

    public static final int RangeSeekBar_rsb_tick_mark_text_size = 45;

    public static final int[] TagLayout = {
      2130903296, 2130903457
    };

    public static final int TagLayout_choiceMode1 = 0;

    public static final int TagLayout_defaultChoicePosition1 = 1;

    public static final int[] TagListLayout = {
      2130903295, 2130903456
    };

    public static final int TagListLayout_choiceMode = 0;

    public static final int TagListLayout_defaultChoicePosition = 1;

    public static final int[] materialStatusProgressAttr = {
      2130903096, 2130904001
    };

    public static final int materialStatusProgressAttr_arcColor = 0;

    public static final int materialStatusProgressAttr_progressBarBorderWidth = 1;

    private styleable() {
    }
  }

  public static final class xml {
    public static final int file_paths_public = 2131951617;

    public static final int network_config = 2131951618;

    public static final int nfc_tech_filter = 2131951619;

    public static final int provider_paths = 2131951620;

    private xml() {
    }
  }
}
