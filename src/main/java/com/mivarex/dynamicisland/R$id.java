/*
 * Gives each of 726 names its own int constant, so other code can refer to an id by name instead
 * of by number. The class holds no mutable state and needs no call order; every field is read
 * statically. Values rise by one from each field to the next, from 2131296256 at ALT to 2131296981
 * at ziqi, while the names run in character-code order. As a result, a field's value equals
 * 2131296256 plus its zero-based position. Each field is a compile-time constant, so javac copies
 * its number into any class that uses it.
 */
package com.mivarex.dynamicisland;

/**
 * Marked final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; every member is a static constant read as R$id.<name>. Because these are constant
 * expressions, any of them may serve as a switch case label. The values are all distinct, so any
 * set of them can share one switch without the compiler rejecting a duplicate label.
 */
public final class R$id {
  /**
   * Comes first because names are ordered by character code, in which every capital letter (65 to
   * 90) comes before every lower-case one (97 to 122). That puts ALT through ViewPagerLayout ahead
   * of all lower-case names. This value is the base from which each later field counts up by one.
   * A class that uses this field in a constant expression holds a copy of the number, so changing
   * a value here without recompiling that class leaves it with the old number.
   */
  public static final int ALT = 2131296256;
  
  /**
   * BOTTOM_END and BOTTOM_START share the prefix BOTTOM_, so the first differing character
   * decides: E (69) is below S (83). The same rule puts TOP_END ahead of TOP_START further down.
   */
  public static final int BOTTOM_END = 2131296257;
  
  public static final int BOTTOM_START = 2131296258;
  
  public static final int CTRL = 2131296259;
  
  public static final int FUNCTION = 2131296260;
  
  public static final int META = 2131296261;
  
  public static final int NO_DEBUG = 2131296262;
  
  /**
   * Kept in the capitalised block by its leading Q alone; the lower-case letters that follow do
   * not move it, since the first character is compared first. N of NO_DEBUG is below Q, and Q is
   * below R of RingStyle.
   */
  public static final int Qrcode = 2131296263;
  
  public static final int RingStyle = 2131296264;
  
  public static final int SHIFT = 2131296265;
  
  /**
   * SHIFT precedes SHOW_ALL because, after the shared SH, I (73) is below O (79). The three SHOW_
   * names then sort by their suffixes ALL, PATH and PROGRESS.
   */
  public static final int SHOW_ALL = 2131296266;
  
  public static final int SHOW_PATH = 2131296267;
  
  public static final int SHOW_PROGRESS = 2131296268;
  
  public static final int SYM = 2131296269;
  
  public static final int TOP_END = 2131296270;
  
  public static final int TOP_START = 2131296271;
  
  /**
   * Last of the capitalised names, at zero-based position 16, so its value is the base plus 16.
   * The next field, about, continues the count at the base plus 17, with no gap between the two
   * blocks.
   */
  public static final int ViewPagerLayout = 2131296272;
  
  /**
   * First of the lower-case names; from here to the end, each name starts with a lower-case letter
   * and the character-code order still holds.
   */
  public static final int about = 2131296273;
  
  public static final int accelerate = 2131296274;
  
  public static final int accessibility_action_clickable_span = 2131296275;
  
  /**
   * Opens a run of 32 fields with suffixes 0 through 31. Suffixes are compared as text, not as
   * numbers, so 1 is followed by 10 through 19, then 2, then 20 through 29, then 3, 30 and 31, and
   * last 4 through 9. Code that needs the id for suffix n therefore cannot get it by adding n to
   * this field's value.
   */
  public static final int accessibility_custom_action_0 = 2131296276;
  
  public static final int accessibility_custom_action_1 = 2131296277;
  
  /**
   * Worked example of the text order: this is third in the run, so it equals the suffix-0 value
   * plus 2, while suffix 2 sits at plus 12.
   */
  public static final int accessibility_custom_action_10 = 2131296278;
  
  public static final int accessibility_custom_action_11 = 2131296279;
  
  public static final int accessibility_custom_action_12 = 2131296280;
  
  public static final int accessibility_custom_action_13 = 2131296281;
  
  public static final int accessibility_custom_action_14 = 2131296282;
  
  public static final int accessibility_custom_action_15 = 2131296283;
  
  public static final int accessibility_custom_action_16 = 2131296284;
  
  public static final int accessibility_custom_action_17 = 2131296285;
  
  public static final int accessibility_custom_action_18 = 2131296286;
  
  public static final int accessibility_custom_action_19 = 2131296287;
  
  /**
   * Comes right after suffix 19 because, past the shared prefix, the character 2 is above 1. Each
   * one-digit suffix from 2 up lands just before the two-digit suffixes that begin with the same
   * digit.
   */
  public static final int accessibility_custom_action_2 = 2131296288;
  
  public static final int accessibility_custom_action_20 = 2131296289;
  
  public static final int accessibility_custom_action_21 = 2131296290;
  
  public static final int accessibility_custom_action_22 = 2131296291;
  
  public static final int accessibility_custom_action_23 = 2131296292;
  
  public static final int accessibility_custom_action_24 = 2131296293;
  
  public static final int accessibility_custom_action_25 = 2131296294;
  
  public static final int accessibility_custom_action_26 = 2131296295;
  
  public static final int accessibility_custom_action_27 = 2131296296;
  
  public static final int accessibility_custom_action_28 = 2131296297;
  
  public static final int accessibility_custom_action_29 = 2131296298;
  
  public static final int accessibility_custom_action_3 = 2131296299;
  
  public static final int accessibility_custom_action_30 = 2131296300;
  
  public static final int accessibility_custom_action_31 = 2131296301;
  
  /**
   * Takes the slot right after suffix 31, since no two-digit suffix in the run begins with 4
   * through 9. So the suffix-4 value is the suffix-0 value plus 26, not plus 4.
   */
  public static final int accessibility_custom_action_4 = 2131296302;
  
  public static final int accessibility_custom_action_5 = 2131296303;
  
  public static final int accessibility_custom_action_6 = 2131296304;
  
  public static final int accessibility_custom_action_7 = 2131296305;
  
  public static final int accessibility_custom_action_8 = 2131296306;
  
  /**
   * Ends the run of 32. All accessibility_ names come before action_bar because, after the shared
   * ac, c (99) is below t (116).
   */
  public static final int accessibility_custom_action_9 = 2131296307;
  
  /**
   * Worked check of the base-plus-position rule: this field is at zero-based position 52, and
   * 2131296256 + 52 gives its value.
   */
  public static final int action_bar = 2131296308;
  
  public static final int action_bar_activity_content = 2131296309;
  
  public static final int action_bar_container = 2131296310;
  
  public static final int action_bar_root = 2131296311;
  
  public static final int action_bar_spinner = 2131296312;
  
  public static final int action_bar_subtitle = 2131296313;
  
  public static final int action_bar_title = 2131296314;
  
  public static final int action_container = 2131296315;
  
  public static final int action_context_bar = 2131296316;
  
  public static final int action_divider = 2131296317;
  
  public static final int action_image = 2131296318;
  
  public static final int action_menu_divider = 2131296319;
  
  public static final int action_menu_presenter = 2131296320;
  
  public static final int action_mode_bar = 2131296321;
  
  public static final int action_mode_bar_stub = 2131296322;
  
  public static final int action_mode_close_button = 2131296323;
  
  public static final int action_text = 2131296324;
  
  /**
   * Follows action_text rather than sitting beside action_bar, because _ (95) is below b (98). So
   * every action_ name comes before actionbar, and actions follows since b is below s.
   */
  public static final int actionbar = 2131296325;
  
  public static final int actions = 2131296326;
  
  public static final int activity_chooser_view_content = 2131296327;
  
  public static final int add = 2131296328;
  
  public static final int aiplay = 2131296329;
  
  public static final int alertTitle = 2131296330;
  
  public static final int aligned = 2131296331;
  
  public static final int all = 2131296332;
  
  public static final int alpha_label = 2131296333;
  
  public static final int alpha_seeker = 2131296334;
  
  public static final int alpha_value = 2131296335;
  
  public static final int always = 2131296336;
  
  public static final int animateToEnd = 2131296337;
  
  public static final int animateToStart = 2131296338;
  
  public static final int animation_width = 2131296339;
  
  /**
   * appInfo, appLogo, app_icon, app_logo and app_name order on their fourth character: I (73) < L
   * (76) < _ (95). The two logo names therefore are not adjacent, and their values differ by two.
   */
  public static final int appInfo = 2131296340;
  
  public static final int appLogo = 2131296341;
  
  public static final int app_icon = 2131296342;
  
  public static final int app_logo = 2131296343;
  
  public static final int app_name = 2131296344;
  
  public static final int apps = 2131296345;
  
  public static final int arc = 2131296346;
  
  public static final int argbView = 2131296347;
  
  public static final int asConfigured = 2131296348;
  
  public static final int async = 2131296349;
  
  public static final int auto = 2131296350;
  
  public static final int autoComplete = 2131296351;
  
  public static final int autoCompleteToEnd = 2131296352;
  
  public static final int autoCompleteToStart = 2131296353;
  
  /**
   * back1 comes before backgroundAPP since the digit 1 (49) is below g (103).
   */
  public static final int back1 = 2131296354;
  
  public static final int backgroundAPP = 2131296355;
  
  public static final int barrier = 2131296356;
  
  public static final int baseline = 2131296357;
  
  public static final int beginOnFirstDraw = 2131296358;
  
  public static final int beginning = 2131296359;
  
  public static final int blocking = 2131296360;
  
  /**
   * The alpha_, blue_, green_ and red_ names each come as a label, seeker and value triple. Within
   * a triple the suffixes sort as label < seeker < value, so each triple holds three consecutive
   * values.
   */
  public static final int blue_label = 2131296361;
  
  public static final int blue_seeker = 2131296362;
  
  public static final int blue_value = 2131296363;
  
  /**
   * Starts a block of seven bmob_update_ names. content precedes id_ and wifi_ on the first
   * differing letter, and the five id_ names then sort as cancel, check, close, ignore, ok.
   */
  public static final int bmob_update_content = 2131296364;
  
  public static final int bmob_update_id_cancel = 2131296365;
  
  public static final int bmob_update_id_check = 2131296366;
  
  public static final int bmob_update_id_close = 2131296367;
  
  public static final int bmob_update_id_ignore = 2131296368;
  
  public static final int bmob_update_id_ok = 2131296369;
  
  public static final int bmob_update_wifi_indicator = 2131296370;
  
  public static final int bottom = 2131296371;
  
  public static final int bounce = 2131296372;
  
  public static final int buttonPanel = 2131296373;
  
  public static final int buy = 2131296374;
  
  public static final int cache_measures = 2131296375;
  
  public static final int callset = 2131296376;
  
  public static final int cancel_button = 2131296377;
  
  public static final int cancel_tv = 2131296378;
  
  /**
   * center, center_horizontal and center_vertical sort by the prefix rule, where a name that
   * begins another comes first, and then by h (104) < v (118). The clip_ and fill_ names follow
   * the same pattern.
   */
  public static final int center = 2131296379;
  
  public static final int center_horizontal = 2131296380;
  
  public static final int center_vertical = 2131296381;
  
  public static final int chain = 2131296382;
  
  public static final int chains = 2131296383;
  
  public static final int charging = 2131296384;
  
  public static final int checkbox = 2131296385;
  
  public static final int checked = 2131296386;
  
  public static final int chip = 2131296387;
  
  /**
   * chip, chip1, chip2, chip3 and chip_group follow the same text rule: a shorter name that is a
   * prefix of another comes first, and digits (48 to 57) come before _ (95).
   */
  public static final int chip1 = 2131296388;
  
  public static final int chip2 = 2131296389;
  
  public static final int chip3 = 2131296390;
  
  public static final int chip_group = 2131296391;
  
  public static final int chronometer = 2131296392;
  
  public static final int circle_center = 2131296393;
  
  public static final int cl = 2131296394;
  
  public static final int clear_text = 2131296395;
  
  public static final int clip_horizontal = 2131296396;
  
  public static final int clip_vertical = 2131296397;
  
  public static final int clockwise = 2131296398;
  
  public static final int collapseActionView = 2131296399;
  
  public static final int colorArgbPage = 2131296400;
  
  public static final int colorChooserPager = 2131296401;
  
  public static final int colorChooserPagerDots = 2131296402;
  
  public static final int colorPresetGrid = 2131296403;
  
  public static final int color_view = 2131296404;
  
  public static final int confirm_button = 2131296405;
  
  public static final int confirm_tv = 2131296406;
  
  /**
   * constraintLayout precedes constraintLayout1 because a name that begins another sorts first;
   * the two values differ by one.
   */
  public static final int constraintLayout = 2131296407;
  
  public static final int constraintLayout1 = 2131296408;
  
  public static final int contact = 2131296409;
  
  public static final int container = 2131296410;
  
  public static final int content = 2131296411;
  
  public static final int contentPanel = 2131296412;
  
  public static final int content_view = 2131296413;
  
  public static final int contiguous = 2131296414;
  
  public static final int continuous = 2131296415;
  
  public static final int continuous_texts_ends = 2131296416;
  
  public static final int coordinator = 2131296417;
  
  public static final int cos = 2131296418;
  
  public static final int counterclockwise = 2131296419;
  
  public static final int custom = 2131296420;
  
  public static final int customPanel = 2131296421;
  
  public static final int cut = 2131296422;
  
  public static final int dash_line = 2131296423;
  
  public static final int date_picker_actions = 2131296424;
  
  public static final int decelerate = 2131296425;
  
  public static final int decelerateAndComplete = 2131296426;
  
  public static final int decor_content_parent = 2131296427;
  
  public static final int default_activity_button = 2131296428;
  
  public static final int delay_time = 2131296429;
  
  public static final int delete = 2131296430;
  
  public static final int deltaRelative = 2131296431;
  
  public static final int dependency_ordering = 2131296432;
  
  public static final int design_bottom_sheet = 2131296433;
  
  public static final int design_menu_item_action_area = 2131296434;
  
  public static final int design_menu_item_action_area_stub = 2131296435;
  
  public static final int design_menu_item_text = 2131296436;
  
  public static final int design_navigation_view = 2131296437;
  
  public static final int dialog_button = 2131296438;
  
  public static final int dialog_modal_cancel = 2131296439;
  
  public static final int dialog_modal_ok = 2131296440;
  
  public static final int dialog_modal_title = 2131296441;
  
  public static final int dimensions = 2131296442;
  
  public static final int direct = 2131296443;
  
  public static final int disableHome = 2131296444;
  
  public static final int disablePostScroll = 2131296445;
  
  public static final int disableScroll = 2131296446;
  
  public static final int discrete_ticks = 2131296447;
  
  public static final int discrete_ticks_texts = 2131296448;
  
  public static final int discrete_ticks_texts_ends = 2131296449;
  
  public static final int disjoint = 2131296450;
  
  public static final int download_confirm_close = 2131296451;
  
  public static final int download_confirm_confirm = 2131296452;
  
  public static final int download_confirm_content = 2131296453;
  
  public static final int download_confirm_holder = 2131296454;
  
  public static final int download_confirm_progress_bar = 2131296455;
  
  public static final int download_confirm_reload_button = 2131296456;
  
  public static final int download_confirm_root = 2131296457;
  
  /**
   * The six drag names sort on the letter after drag: D, E, L, R, S, U. That is why dragEnd and
   * dragStart are not adjacent.
   */
  public static final int dragDown = 2131296458;
  
  public static final int dragEnd = 2131296459;
  
  public static final int dragLeft = 2131296460;
  
  public static final int dragRight = 2131296461;
  
  public static final int dragStart = 2131296462;
  
  public static final int dragUp = 2131296463;
  
  public static final int dropdown_menu = 2131296464;
  
  /**
   * easeIn precedes easeInOut, a longer name that begins with it, and easeOut follows because I
   * (73) is below O (79).
   */
  public static final int easeIn = 2131296465;
  
  public static final int easeInOut = 2131296466;
  
  public static final int easeOut = 2131296467;
  
  public static final int edit_query = 2131296468;
  
  public static final int elastic = 2131296469;
  
  public static final int empty_retry_view = 2131296470;
  
  public static final int empty_view = 2131296471;
  
  public static final int empty_view_tv = 2131296472;
  
  public static final int end = 2131296473;
  
  public static final int endToStart = 2131296474;
  
  public static final int enterAlways = 2131296475;
  
  public static final int enterAlwaysCollapsed = 2131296476;
  
  public static final int error_retry_view = 2131296477;
  
  public static final int error_view = 2131296478;
  
  public static final int error_view_tv = 2131296479;
  
  public static final int exitUntilCollapsed = 2131296480;
  
  public static final int expand_activities_button = 2131296481;
  
  public static final int expanded_menu = 2131296482;
  
  public static final int fade = 2131296483;
  
  /**
   * fill comes before fill_horizontal, fill_vertical and filled: the shorter prefix sorts first,
   * and _ (95) is below e (101).
   */
  public static final int fill = 2131296484;
  
  public static final int fill_horizontal = 2131296485;
  
  public static final int fill_vertical = 2131296486;
  
  public static final int filled = 2131296487;
  
  public static final int fitToContents = 2131296488;
  
  public static final int fixed = 2131296489;
  
  public static final int flip = 2131296490;
  
  public static final int floating = 2131296491;
  
  public static final int forever = 2131296492;
  
  public static final int fragment_container_view_tag = 2131296493;
  
  public static final int frameLayout = 2131296494;
  
  public static final int fuchuang = 2131296495;
  
  public static final int ghost_view = 2131296496;
  
  public static final int ghost_view_holder = 2131296497;
  
  public static final int glide_custom_view_target_tag = 2131296498;
  
  public static final int go = 2131296499;
  
  public static final int gone = 2131296500;
  
  public static final int graph = 2131296501;
  
  public static final int graph_wrap = 2131296502;
  
  public static final int green_label = 2131296503;
  
  public static final int green_seeker = 2131296504;
  
  public static final int green_value = 2131296505;
  
  public static final int group_divider = 2131296506;
  
  public static final int grouping = 2131296507;
  
  public static final int groups = 2131296508;
  
  public static final int guideline = 2131296509;
  
  public static final int header_title = 2131296510;
  
  public static final int hexPrefixView = 2131296511;
  
  public static final int hexValueView = 2131296512;
  
  public static final int hideable = 2131296513;
  
  public static final int home = 2131296514;
  
  public static final int homeAsUp = 2131296515;
  
  public static final int honorRequest = 2131296516;
  
  public static final int horizontal = 2131296517;
  
  /**
   * The four hour_ names sort first on 12 versus 24 and then on has versus no, so both 12 forms
   * come before both 24 forms.
   */
  public static final int hour_12_has_second = 2131296518;
  
  public static final int hour_12_no_second = 2131296519;
  
  public static final int hour_24_has_second = 2131296520;
  
  public static final int hour_24_no_second = 2131296521;
  
  public static final int icon = 2131296522;
  
  public static final int icon_ai = 2131296523;
  
  public static final int icon_group = 2131296524;
  
  public static final int icon_wx = 2131296525;
  
  public static final int ifRoom = 2131296526;
  
  public static final int ignore = 2131296527;
  
  public static final int ignoreBat = 2131296528;
  
  public static final int ignoreRequest = 2131296529;
  
  /**
   * image is followed by image1 to image4, image7, image8, imageLine and imageView2 to imageView4.
   * Digits come before capitals, and L (76) comes before V (86).
   */
  public static final int image = 2131296530;
  
  public static final int image1 = 2131296531;
  
  public static final int image2 = 2131296532;
  
  public static final int image3 = 2131296533;
  
  public static final int image4 = 2131296534;
  
  public static final int image7 = 2131296535;
  
  public static final int image8 = 2131296536;
  
  public static final int imageLine = 2131296537;
  
  public static final int imageView2 = 2131296538;
  
  public static final int imageView3 = 2131296539;
  
  public static final int imageView4 = 2131296540;
  
  public static final int imgAvatar = 2131296541;
  
  public static final int indicator_arrow = 2131296542;
  
  public static final int indicator_container = 2131296543;
  
  public static final int info = 2131296544;
  
  public static final int invisible = 2131296545;
  
  public static final int invite = 2131296546;
  
  public static final int inward = 2131296547;
  
  /**
   * isNear, isRead, isb_progress and isvip sort on their third character, N (78) < R (82) < b (98)
   * < v (118), so the capitalised ones come first.
   */
  public static final int isNear = 2131296548;
  
  public static final int isRead = 2131296549;
  
  public static final int isb_progress = 2131296550;
  
  public static final int isvip = 2131296551;
  
  public static final int italic = 2131296552;
  
  public static final int item1 = 2131296553;
  
  public static final int item2 = 2131296554;
  
  public static final int item3 = 2131296555;
  
  public static final int item4 = 2131296556;
  
  public static final int item_touch_helper_previous_elevation = 2131296557;
  
  /**
   * The iv_ names follow item_touch_helper_previous_elevation because, after the shared i, t (116)
   * is below v (118).
   */
  public static final int iv_actionbar_left = 2131296558;
  
  public static final int iv_app_icon = 2131296559;
  
  public static final int iv_detail_back = 2131296560;
  
  public static final int iv_privacy_back = 2131296561;
  
  public static final int joinQQGroup = 2131296562;
  
  public static final int jumpToEnd = 2131296563;
  
  public static final int jumpToStart = 2131296564;
  
  public static final int labeled = 2131296565;
  
  /**
   * layHeader precedes lay_actionbar_left, which precedes layout, because H (72) is below _ (95),
   * which is below o (111).
   */
  public static final int layHeader = 2131296566;
  
  public static final int lay_actionbar_left = 2131296567;
  
  public static final int lay_actionbar_right = 2131296568;
  
  public static final int lay_transroot = 2131296569;
  
  public static final int layout = 2131296570;
  
  public static final int left = 2131296571;
  
  public static final int leftToRight = 2131296572;
  
  public static final int line = 2131296573;
  
  public static final int line1 = 2131296574;
  
  public static final int line2 = 2131296575;
  
  public static final int line3 = 2131296576;
  
  public static final int linear = 2131296577;
  
  public static final int linearLayout = 2131296578;
  
  public static final int lingdong = 2131296579;
  
  public static final int listMode = 2131296580;
  
  public static final int list_item = 2131296581;
  
  public static final int literal = 2131296582;
  
  public static final int ll_download = 2131296583;
  
  public static final int loading_view = 2131296584;
  
  public static final int lock_tip = 2131296585;
  
  public static final int lock_title = 2131296586;
  
  public static final int login = 2131296587;
  
  public static final int loginout = 2131296588;
  
  public static final int masked = 2131296589;
  
  /**
   * The material_ names precede the md_ names because, at the second character, a (97) is below d
   * (100); md_ in turn precedes message.
   */
  public static final int material_clock_display = 2131296590;
  
  public static final int material_clock_face = 2131296591;
  
  public static final int material_clock_hand = 2131296592;
  
  public static final int material_clock_period_am_button = 2131296593;
  
  public static final int material_clock_period_pm_button = 2131296594;
  
  public static final int material_clock_period_toggle = 2131296595;
  
  public static final int material_hour_text_input = 2131296596;
  
  public static final int material_hour_tv = 2131296597;
  
  public static final int material_label = 2131296598;
  
  public static final int material_minute_text_input = 2131296599;
  
  public static final int material_minute_tv = 2131296600;
  
  public static final int material_textinput_timepicker = 2131296601;
  
  public static final int material_timepicker_cancel_button = 2131296602;
  
  public static final int material_timepicker_container = 2131296603;
  
  public static final int material_timepicker_edit_text = 2131296604;
  
  public static final int material_timepicker_mode_button = 2131296605;
  
  public static final int material_timepicker_ok_button = 2131296606;
  
  public static final int material_timepicker_view = 2131296607;
  
  public static final int material_value_index = 2131296608;
  
  public static final int md_button_layout = 2131296609;
  
  public static final int md_button_negative = 2131296610;
  
  public static final int md_button_neutral = 2131296611;
  
  public static final int md_button_positive = 2131296612;
  
  public static final int md_checkbox_prompt = 2131296613;
  
  public static final int md_content_layout = 2131296614;
  
  public static final int md_control = 2131296615;
  
  public static final int md_icon_title = 2131296616;
  
  public static final int md_input_layout = 2131296617;
  
  public static final int md_input_message = 2131296618;
  
  public static final int md_recyclerview_content = 2131296619;
  
  public static final int md_root = 2131296620;
  
  public static final int md_scrollview_content = 2131296621;
  
  public static final int md_scrollview_frame_content = 2131296622;
  
  public static final int md_text_message = 2131296623;
  
  public static final int md_text_title = 2131296624;
  
  public static final int md_title = 2131296625;
  
  public static final int md_title_layout = 2131296626;
  
  public static final int message = 2131296627;
  
  public static final int message_tv = 2131296628;
  
  public static final int middle = 2131296629;
  
  public static final int mine_tab = 2131296630;
  
  public static final int mini = 2131296631;
  
  public static final int minus_view = 2131296632;
  
  public static final int month_day = 2131296633;
  
  public static final int month_grid = 2131296634;
  
  public static final int month_navigation_bar = 2131296635;
  
  public static final int month_navigation_fragment_toggle = 2131296636;
  
  public static final int month_navigation_next = 2131296637;
  
  public static final int month_navigation_previous = 2131296638;
  
  public static final int month_title = 2131296639;
  
  public static final int motion_base = 2131296640;
  
  /**
   * The mtrl_ names come after motion_base because the second characters compare o (111) < t
   * (116).
   */
  public static final int mtrl_anchor_parent = 2131296641;
  
  public static final int mtrl_calendar_day_selector_frame = 2131296642;
  
  public static final int mtrl_calendar_days_of_week = 2131296643;
  
  public static final int mtrl_calendar_frame = 2131296644;
  
  public static final int mtrl_calendar_main_pane = 2131296645;
  
  public static final int mtrl_calendar_months = 2131296646;
  
  public static final int mtrl_calendar_selection_frame = 2131296647;
  
  public static final int mtrl_calendar_text_input_frame = 2131296648;
  
  public static final int mtrl_calendar_year_selector_frame = 2131296649;
  
  public static final int mtrl_card_checked_layer_id = 2131296650;
  
  public static final int mtrl_child_content_container = 2131296651;
  
  public static final int mtrl_internal_children_alpha_tag = 2131296652;
  
  public static final int mtrl_motion_snapshot_view = 2131296653;
  
  public static final int mtrl_picker_fullscreen = 2131296654;
  
  public static final int mtrl_picker_header = 2131296655;
  
  public static final int mtrl_picker_header_selection_text = 2131296656;
  
  public static final int mtrl_picker_header_title_and_selection = 2131296657;
  
  public static final int mtrl_picker_header_toggle = 2131296658;
  
  public static final int mtrl_picker_text_input_date = 2131296659;
  
  public static final int mtrl_picker_text_input_range_end = 2131296660;
  
  public static final int mtrl_picker_text_input_range_start = 2131296661;
  
  public static final int mtrl_picker_title_text = 2131296662;
  
  public static final int mtrl_view_tag_bottom_padding = 2131296663;
  
  public static final int multipleStatusView = 2131296664;
  
  public static final int multiply = 2131296665;
  
  public static final int navigation_bar_item_icon_view = 2131296666;
  
  public static final int navigation_bar_item_labels_group = 2131296667;
  
  public static final int navigation_bar_item_large_label_view = 2131296668;
  
  public static final int navigation_bar_item_small_label_view = 2131296669;
  
  public static final int navigation_header_container = 2131296670;
  
  public static final int never = 2131296671;
  
  public static final int nick_name = 2131296672;
  
  public static final int no = 2131296673;
  
  public static final int noScroll = 2131296674;
  
  public static final int no_network_retry_view = 2131296675;
  
  public static final int no_network_view = 2131296676;
  
  public static final int no_network_view_tv = 2131296677;
  
  public static final int none = 2131296678;
  
  public static final int normal = 2131296679;
  
  public static final int notification = 2131296680;
  
  public static final int notificationEnabled = 2131296681;
  
  public static final int notification_background = 2131296682;
  
  public static final int notification_main_column = 2131296683;
  
  public static final int notification_main_column_container = 2131296684;
  
  public static final int off = 2131296685;
  
  public static final int on = 2131296686;
  
  public static final int outline = 2131296687;
  
  public static final int outward = 2131296688;
  
  public static final int oval = 2131296689;
  
  public static final int owen = 2131296690;
  
  public static final int packed = 2131296691;
  
  public static final int parallax = 2131296692;
  
  public static final int parent = 2131296693;
  
  public static final int parentPanel = 2131296694;
  
  public static final int parentRelative = 2131296695;
  
  public static final int parent_matrix = 2131296696;
  
  public static final int password_toggle = 2131296697;
  
  public static final int path = 2131296698;
  
  public static final int pathRelative = 2131296699;
  
  public static final int pay_reward = 2131296700;
  
  public static final int peekHeight = 2131296701;
  
  public static final int percent = 2131296702;
  
  public static final int permission = 2131296703;
  
  public static final int permission_list = 2131296704;
  
  public static final int pin = 2131296705;
  
  public static final int plus_view = 2131296706;
  
  public static final int position = 2131296707;
  
  public static final int postLayout = 2131296708;
  
  public static final int posx_seek_bar = 2131296709;
  
  public static final int posy_seek_bar = 2131296710;
  
  public static final int power_saving = 2131296711;
  
  public static final int powsavtxt = 2131296712;
  
  public static final int preview_frame = 2131296713;
  
  public static final int privacy_webview = 2131296714;
  
  public static final int progress_circular = 2131296715;
  
  public static final int progress_horizontal = 2131296716;
  
  public static final int pullData = 2131296717;
  
  public static final int pullzoomScrollview = 2131296718;
  
  public static final int qqlogin = 2131296719;
  
  public static final int qqun = 2131296720;
  
  public static final int radio = 2131296721;
  
  public static final int ratio = 2131296722;
  
  public static final int rec = 2131296723;
  
  public static final int rectangles = 2131296724;
  
  public static final int recyclerView = 2131296725;
  
  public static final int red_label = 2131296726;
  
  public static final int red_seeker = 2131296727;
  
  public static final int red_value = 2131296728;
  
  public static final int relate = 2131296729;
  
  public static final int relate2 = 2131296730;
  
  public static final int relative = 2131296731;
  
  public static final int restScreen = 2131296732;
  
  public static final int resttext = 2131296733;
  
  public static final int reverseSawtooth = 2131296734;
  
  public static final int right = 2131296735;
  
  public static final int rightToLeft = 2131296736;
  
  public static final int right_icon = 2131296737;
  
  public static final int right_side = 2131296738;
  
  public static final int rounded = 2131296739;
  
  public static final int rounded_corners = 2131296740;
  
  public static final int row_index_key = 2131296741;
  
  public static final int save = 2131296742;
  
  public static final int save_non_transition_alpha = 2131296743;
  
  public static final int save_overlay_view = 2131296744;
  
  public static final int sawtooth = 2131296745;
  
  public static final int scale = 2131296746;
  
  public static final int screen = 2131296747;
  
  public static final int scroll = 2131296748;
  
  public static final int scrollIndicatorDown = 2131296749;
  
  public static final int scrollIndicatorUp = 2131296750;
  
  public static final int scrollView = 2131296751;
  
  public static final int scrollable = 2131296752;
  
  /**
   * Begins ten search_ names. search_bar precedes search_button because, at the ninth character, a
   * (97) is below u (117).
   */
  public static final int search_badge = 2131296753;
  
  public static final int search_bar = 2131296754;
  
  public static final int search_button = 2131296755;
  
  public static final int search_close_btn = 2131296756;
  
  public static final int search_edit_frame = 2131296757;
  
  public static final int search_go_btn = 2131296758;
  
  public static final int search_mag_icon = 2131296759;
  
  public static final int search_plate = 2131296760;
  
  public static final int search_src_text = 2131296761;
  
  public static final int search_voice_btn = 2131296762;
  
  public static final int seek_bar_view = 2131296763;
  
  public static final int seek_rest = 2131296764;
  
  public static final int select_dialog_listview = 2131296765;
  
  public static final int selected = 2131296766;
  
  public static final int selection_type = 2131296767;
  
  /**
   * setting precedes setting1 because a name that begins another sorts first.
   */
  public static final int setting = 2131296768;
  
  public static final int setting1 = 2131296769;
  
  public static final int shortcut = 2131296770;
  
  public static final int showCustom = 2131296771;
  
  public static final int showHome = 2131296772;
  
  public static final int showTitle = 2131296773;
  
  public static final int sin = 2131296774;
  
  public static final int size_seek_bar = 2131296775;
  
  public static final int skipCollapsed = 2131296776;
  
  public static final int skipView = 2131296777;
  
  public static final int slide = 2131296778;
  
  public static final int smsSet = 2131296779;
  
  public static final int snackbar_action = 2131296780;
  
  public static final int snackbar_text = 2131296781;
  
  public static final int snap = 2131296782;
  
  public static final int snapMargins = 2131296783;
  
  public static final int spacer = 2131296784;
  
  public static final int spacing_seek_bar = 2131296785;
  
  public static final int special_effects_controller_view_tag = 2131296786;
  
  public static final int splashHolder = 2131296787;
  
  public static final int splash_main = 2131296788;
  
  public static final int spline = 2131296789;
  
  public static final int split_action_bar = 2131296790;
  
  public static final int spread = 2131296791;
  
  public static final int spread_inside = 2131296792;
  
  public static final int square = 2131296793;
  
  public static final int square_corners = 2131296794;
  
  /**
   * src_atop, src_in and src_over order on the letter after src_: a < i < o.
   */
  public static final int src_atop = 2131296795;
  
  public static final int src_in = 2131296796;
  
  public static final int src_over = 2131296797;
  
  public static final int standard = 2131296798;
  
  /**
   * start, startHorizontal, startToEnd, startVertical, start_service, start_time and starttext:
   * the capitals H, T and V come first, then _ (95), then lower-case t (116). stop, stop_time and
   * stoptext below repeat the pattern.
   */
  public static final int start = 2131296799;
  
  public static final int startHorizontal = 2131296800;
  
  public static final int startToEnd = 2131296801;
  
  public static final int startVertical = 2131296802;
  
  public static final int start_service = 2131296803;
  
  public static final int start_time = 2131296804;
  
  public static final int starttext = 2131296805;
  
  public static final int staticLayout = 2131296806;
  
  public static final int staticPostLayout = 2131296807;
  
  public static final int stop = 2131296808;
  
  public static final int stop_time = 2131296809;
  
  public static final int stoptext = 2131296810;
  
  public static final int stretch = 2131296811;
  
  public static final int style_tab = 2131296812;
  
  public static final int submenuarrow = 2131296813;
  
  public static final int submit_area = 2131296814;
  
  /**
   * switchYincang comes before every switch_ name since Y (89) is below _ (95). Among the switch_
   * names, switch_ispow precedes switch_ispow1, and switch_pow precedes switch_pow1, by the prefix
   * rule.
   */
  public static final int switchYincang = 2131296815;
  
  public static final int switch_apps = 2131296816;
  
  public static final int switch_button = 2131296817;
  
  public static final int switch_button1 = 2131296818;
  
  public static final int switch_compat = 2131296819;
  
  public static final int switch_ispow = 2131296820;
  
  public static final int switch_ispow1 = 2131296821;
  
  public static final int switch_pow = 2131296822;
  
  public static final int switch_pow1 = 2131296823;
  
  /**
   * tabLayout, tabMode and tabs_rg sort as L < M < s. Thirteen tag_ names follow, since b (98) is
   * below g (103).
   */
  public static final int tabLayout = 2131296824;
  
  public static final int tabMode = 2131296825;
  
  public static final int tabs_rg = 2131296826;
  
  public static final int tag_accessibility_actions = 2131296827;
  
  public static final int tag_accessibility_clickable_spans = 2131296828;
  
  public static final int tag_accessibility_heading = 2131296829;
  
  public static final int tag_accessibility_pane_title = 2131296830;
  
  public static final int tag_on_apply_window_listener = 2131296831;
  
  public static final int tag_on_receive_content_listener = 2131296832;
  
  public static final int tag_on_receive_content_mime_types = 2131296833;
  
  public static final int tag_screen_reader_focusable = 2131296834;
  
  public static final int tag_state_description = 2131296835;
  
  public static final int tag_transition_group = 2131296836;
  
  public static final int tag_unhandled_key_event_manager = 2131296837;
  
  public static final int tag_unhandled_key_listeners = 2131296838;
  
  public static final int tag_window_insets_animation_callback = 2131296839;
  
  public static final int test_checkbox_android_button_tint = 2131296840;
  
  public static final int test_checkbox_app_button_tint = 2131296841;
  
  public static final int test_radiobutton_android_button_tint = 2131296842;
  
  public static final int test_radiobutton_app_button_tint = 2131296843;
  
  /**
   * Worked check: text is at zero-based position 588, and 2131296256 + 588 gives its value. The
   * text names then run text2, textEnd, textSpacer..., textStart, textTop, textView1 to textView5,
   * text_input_..., textinput_..., because 2 < E < S < T < V < _ < i in character code.
   */
  public static final int text = 2131296844;
  
  public static final int text2 = 2131296845;
  
  public static final int textEnd = 2131296846;
  
  public static final int textSpacerNoButtons = 2131296847;
  
  public static final int textSpacerNoTitle = 2131296848;
  
  public static final int textStart = 2131296849;
  
  public static final int textTop = 2131296850;
  
  public static final int textView1 = 2131296851;
  
  public static final int textView2 = 2131296852;
  
  public static final int textView3 = 2131296853;
  
  public static final int textView4 = 2131296854;
  
  public static final int textView5 = 2131296855;
  
  public static final int text_input_end_icon = 2131296856;
  
  public static final int text_input_error_icon = 2131296857;
  
  public static final int text_input_start_icon = 2131296858;
  
  public static final int textinput_counter = 2131296859;
  
  public static final int textinput_error = 2131296860;
  
  public static final int textinput_helper_text = 2131296861;
  
  public static final int textinput_placeholder = 2131296862;
  
  public static final int textinput_prefix_text = 2131296863;
  
  public static final int textinput_suffix_text = 2131296864;
  
  public static final int third = 2131296865;
  
  public static final int time = 2131296866;
  
  /**
   * title, title1, titleDividerNoCustom, title_bar, title_template and title_view follow the same
   * order: the prefix first, then 1 (49) < D (68) < _ (95).
   */
  public static final int title = 2131296867;
  
  public static final int title1 = 2131296868;
  
  public static final int titleDividerNoCustom = 2131296869;
  
  public static final int title_bar = 2131296870;
  
  public static final int title_template = 2131296871;
  
  public static final int title_view = 2131296872;
  
  public static final int toggle = 2131296873;
  
  public static final int top = 2131296874;
  
  public static final int topPanel = 2131296875;
  
  public static final int touch_outside = 2131296876;
  
  public static final int transitionToEnd = 2131296877;
  
  public static final int transitionToStart = 2131296878;
  
  public static final int transition_current_scene = 2131296879;
  
  public static final int transition_layout_save = 2131296880;
  
  public static final int transition_position = 2131296881;
  
  public static final int transition_scene_layoutid_cache = 2131296882;
  
  public static final int transition_transform = 2131296883;
  
  public static final int triangle = 2131296884;
  
  /**
   * Opens a run of twelve tt_appdownloader_ names in text order. download_progress precedes
   * download_progress_new, and download_success precedes its _size and _status forms, by the
   * prefix rule.
   */
  public static final int tt_appdownloader_action = 2131296885;
  
  public static final int tt_appdownloader_desc = 2131296886;
  
  public static final int tt_appdownloader_download_progress = 2131296887;
  
  public static final int tt_appdownloader_download_progress_new = 2131296888;
  
  public static final int tt_appdownloader_download_size = 2131296889;
  
  public static final int tt_appdownloader_download_status = 2131296890;
  
  public static final int tt_appdownloader_download_success = 2131296891;
  
  public static final int tt_appdownloader_download_success_size = 2131296892;
  
  public static final int tt_appdownloader_download_success_status = 2131296893;
  
  public static final int tt_appdownloader_download_text = 2131296894;
  
  public static final int tt_appdownloader_icon = 2131296895;
  
  public static final int tt_appdownloader_root = 2131296896;
  
  /**
   * tvName precedes the tv_ names because N (78) is below _ (95).
   */
  public static final int tvName = 2131296897;
  
  public static final int tv_actionbar_left = 2131296898;
  
  public static final int tv_actionbar_right = 2131296899;
  
  public static final int tv_actionbar_title = 2131296900;
  
  public static final int tv_app_detail = 2131296901;
  
  public static final int tv_app_developer = 2131296902;
  
  public static final int tv_app_name = 2131296903;
  
  public static final int tv_app_privacy = 2131296904;
  
  public static final int tv_app_version = 2131296905;
  
  public static final int tv_empty = 2131296906;
  
  public static final int tv_give_up = 2131296907;
  
  public static final int tv_permission_description = 2131296908;
  
  public static final int tv_permission_title = 2131296909;
  
  public static final int tv_setting_image_quality_title4 = 2131296910;
  
  public static final int unchecked = 2131296911;
  
  public static final int uniform = 2131296912;
  
  public static final int unlabeled = 2131296913;
  
  public static final int up = 2131296914;
  
  public static final int update = 2131296915;
  
  public static final int upper = 2131296916;
  
  public static final int useLogo = 2131296917;
  
  public static final int user = 2131296918;
  
  public static final int userId = 2131296919;
  
  /**
   * v_actionbar_right and v_statusbar come before version and view1 because _ (95) is below both e
   * (101) and i (105).
   */
  public static final int v_actionbar_right = 2131296920;
  
  public static final int v_statusbar = 2131296921;
  
  public static final int version = 2131296922;
  
  public static final int vertical = 2131296923;
  
  /**
   * view1, view2, viewPager and view_offset_helper order as 1 < 2 < P < _. The view_tree_ names
   * then follow, sorted by their suffixes.
   */
  public static final int view1 = 2131296924;
  
  public static final int view2 = 2131296925;
  
  public static final int viewPager = 2131296926;
  
  public static final int view_offset_helper = 2131296927;
  
  public static final int view_tree_lifecycle_owner = 2131296928;
  
  public static final int view_tree_saved_state_registry_owner = 2131296929;
  
  public static final int view_tree_view_model_store_owner = 2131296930;
  
  /**
   * vip, vip1, vip1Text, vipText and the vip_tip names order by prefix first, then 1 (49) < T (84)
   * < _ (95).
   */
  public static final int vip = 2131296931;
  
  public static final int vip1 = 2131296932;
  
  public static final int vip1Text = 2131296933;
  
  public static final int vipText = 2131296934;
  
  public static final int vip_tip1 = 2131296935;
  
  public static final int vip_tip6 = 2131296936;
  
  public static final int vip_tip7 = 2131296937;
  
  public static final int vip_tip8 = 2131296938;
  
  public static final int visible = 2131296939;
  
  public static final int visible_removing_fragment_view_tag = 2131296940;
  
  public static final int webView = 2131296941;
  
  public static final int wenti = 2131296942;
  
  /**
   * Starts the wheel_picker_ run. Within each kind, label names precede wheel names because l
   * (108) is below w (119); date_wheel falls between date_month_wheel and date_year_label, since m
   * < w < y.
   */
  public static final int wheel_picker_date_day_label = 2131296943;
  
  public static final int wheel_picker_date_day_wheel = 2131296944;
  
  public static final int wheel_picker_date_month_label = 2131296945;
  
  public static final int wheel_picker_date_month_wheel = 2131296946;
  
  public static final int wheel_picker_date_wheel = 2131296947;
  
  public static final int wheel_picker_date_year_label = 2131296948;
  
  public static final int wheel_picker_date_year_wheel = 2131296949;
  
  public static final int wheel_picker_linkage_first_label = 2131296950;
  
  public static final int wheel_picker_linkage_first_wheel = 2131296951;
  
  public static final int wheel_picker_linkage_loading = 2131296952;
  
  public static final int wheel_picker_linkage_second_label = 2131296953;
  
  public static final int wheel_picker_linkage_second_wheel = 2131296954;
  
  public static final int wheel_picker_linkage_third_label = 2131296955;
  
  public static final int wheel_picker_linkage_third_wheel = 2131296956;
  
  public static final int wheel_picker_number_label = 2131296957;
  
  public static final int wheel_picker_number_wheel = 2131296958;
  
  public static final int wheel_picker_option_label = 2131296959;
  
  public static final int wheel_picker_option_wheel = 2131296960;
  
  public static final int wheel_picker_time_hour_label = 2131296961;
  
  public static final int wheel_picker_time_hour_wheel = 2131296962;
  
  public static final int wheel_picker_time_meridiem_wheel = 2131296963;
  
  public static final int wheel_picker_time_minute_label = 2131296964;
  
  public static final int wheel_picker_time_minute_wheel = 2131296965;
  
  public static final int wheel_picker_time_second_label = 2131296966;
  
  public static final int wheel_picker_time_second_wheel = 2131296967;
  
  /**
   * Sits after the second_ names because w (119) is above s (115). The next field, withText, falls
   * outside the run since h (104) is below i (105).
   */
  public static final int wheel_picker_time_wheel = 2131296968;
  
  public static final int withText = 2131296969;
  
  public static final int withinBounds = 2131296970;
  
  public static final int wordwrap = 2131296971;
  
  public static final int wrap = 2131296972;
  
  public static final int wrap_content = 2131296973;
  
  public static final int wxlogin = 2131296974;
  
  public static final int wxpay = 2131296975;
  
  /**
   * year_month precedes year_month_day by the prefix rule, so their values differ by one.
   */
  public static final int year_month = 2131296976;
  
  public static final int year_month_day = 2131296977;
  
  public static final int yemian1 = 2131296978;
  
  public static final int yes = 2131296979;
  
  public static final int zero_corner_chip = 2131296980;
  
  /**
   * Last field, at zero-based position 725, so its value is the base plus 725 and the class holds
   * 726 constants. zero_corner_chip sorts before it on e (101) < i (105). The top value leaves
   * 16186666 before the int limit of 2147483647.
   */
  public static final int ziqi = 2131296981;
  
  /**
   * The only constructor is private and empty, so no instance can be made from outside. Without
   * it, the compiler would add a public no-argument constructor, because the class is public.
   */
  private R$id() {}
}
