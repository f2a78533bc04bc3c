package com.tallevo.android.core;

public final class R {

    public static final class attr {
        public static final int border_color = 2130772172;
        public static final int border_width = 2130772171;
        public static final int corner_radius = 2130772170;
        public static final int mutate_background = 2130772173;
        public static final int oval = 2130772174;
        public static final int TabPager = 2130772132;
        public static final int ptrAdapterViewBackground = 2130772163;
        public static final int ptrAnimationStyle = 2130772159;
        public static final int ptrDrawable = 2130772153;
        public static final int ptrDrawableBottom = 2130772165;
        public static final int ptrDrawableEnd = 2130772155;
        public static final int ptrDrawableStart = 2130772154;
        public static final int ptrDrawableTop = 2130772164;
        public static final int ptrHeaderBackground = 2130772148;
        public static final int ptrHeaderSubTextColor = 2130772150;
        public static final int ptrHeaderTextAppearance = 2130772157;
        public static final int ptrHeaderTextColor = 2130772149;
        public static final int ptrListViewExtrasEnabled = 2130772161;
        public static final int ptrMode = 2130772151;
        public static final int ptrOverScroll = 2130772156;
        public static final int ptrRefreshableViewBackground = 2130772147;
        public static final int ptrRotateDrawableWhilePulling = 2130772162;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772160;
        public static final int ptrShowIndicator = 2130772152;
        public static final int ptrSubHeaderTextAppearance = 2130772158;

        public attr() {}
    }

    public static final class drawable {
        public static final int box_alphasidebar_bg = 2130837581;
        public static final int box_button_active_0 = 2130837584;
        public static final int box_button_active_1 = 2130837585;
        public static final int box_button_default_0 = 2130837586;
        public static final int box_button_default_1 = 2130837587;
        public static final int box_dialog_base = 2130837589;
        public static final int box_dialog_loading = 2130837590;
        public static final int box_toast = 2130837595;
        public static final int btn_active_bg = 2130837597;
        public static final int btn_active_text = 2130837598;
        public static final int btn_cancel_selector = 2130837599;
        public static final int btn_default_bg = 2130837600;
        public static final int btn_default_text = 2130837601;
        public static final int btn_dialog_base_bg = 2130837602;
        public static final int btn_dialog_base_text = 2130837603;
        public static final int btn_ok_selector = 2130837604;
        public static final int indicator_bg_bottom = 2130837618;
        public static final int indicator_bg_top = 2130837619;
        public static final int load_list = 2130837623;
        public static final int loading = 2130837624;
        public static final int loading_bg = 2130837625;
        public static final int progressbar_download = 2130837628;
        public static final int success_list = 2130837796;
        public static final int topbar_right_divider = 2130837802;
        public static final int wheel_bg = 2130837933;
        public static final int wheel_val = 2130837934;

        public drawable() {
        }


    }

    public static final class mipmap {
        public static final int arrow = 2130903043;
        public static final int clear = 2130903059;
        public static final int clearedittext_cancelbtn = 2130903060;
        public static final int ic_launcher = 2130903080;
        public static final int loading = 2130903093;
        public static final int loading_blue1 = 2130903094;
        public static final int loading_blue10 = 2130903095;
        public static final int loading_blue11 = 2130903096;
        public static final int loading_blue14 = 2130903097;
        public static final int loading_blue15 = 2130903098;
        public static final int loading_blue16 = 2130903099;
        public static final int loading_blue19 = 2130903100;
        public static final int loading_blue2 = 2130903101;
        public static final int loading_blue20 = 2130903102;
        public static final int loading_blue23 = 2130903103;
        public static final int loading_blue24 = 2130903104;
        public static final int loading_blue27 = 2130903105;
        public static final int loading_blue28 = 2130903106;
        public static final int loading_blue5 = 2130903107;
        public static final int loading_blue6 = 2130903108;
        public static final int loading_blue7 = 2130903109;
        public static final int loading_blue8 = 2130903110;
        public static final int loading_blue9 = 2130903111;
        public static final int nonepic = 2130903142;
        public static final int success_blue1 = 2130903196;
        public static final int success_blue10 = 2130903197;
        public static final int success_blue11 = 2130903198;
        public static final int success_blue12 = 2130903199;
        public static final int success_blue13 = 2130903200;
        public static final int success_blue2 = 2130903201;
        public static final int success_blue3 = 2130903202;
        public static final int success_blue4 = 2130903203;
        public static final int success_blue5 = 2130903204;
        public static final int success_blue6 = 2130903205;
        public static final int success_blue7 = 2130903206;
        public static final int success_blue8 = 2130903207;
        public static final int success_blue9 = 2130903208;
        public static final int topbar_add = 2130903220;
        public static final int topbar_back = 2130903221;
        public static final int topbar_location = 2130903222;
        public static final int topbar_logo = 2130903223;
        public static final int topbar_more = 2130903224;
        public static final int topbar_refresh = 2130903225;

        public mipmap() {
        }
    }

    public static final class dimen {
        public static final int border = 2131296337;
        public static final int button_height = 2131296338;
        public static final int button_topbar = 2131296339;
        public static final int dialog_root_margin = 2131296340;
        public static final int edittext_height = 2131296343;
        public static final int font_big = 2131296344;
        public static final int font_huge = 2131296345;
        public static final int font_large = 2131296346;
        public static final int font_normal = 2131296347;
        public static final int font_small = 2131296348;
        public static final int font_tiny = 2131296349;
        public static final int header_footer_left_right_padding = 2131296350;
        public static final int header_footer_top_bottom_padding = 2131296351;
        public static final int indicator_corner_radius = 2131296355;
        public static final int indicator_internal_padding = 2131296356;
        public static final int indicator_right_padding = 2131296357;
        public static final int loading = 2131296359;
        public static final int radius = 2131296364;
        public static final int space_big = 2131296369;
        public static final int space_giant = 2131296370;
        public static final int space_huge = 2131296371;
        public static final int space_large = 2131296372;
        public static final int space_normal = 2131296373;
        public static final int space_small = 2131296374;
        public static final int spinner_height = 2131296375;

        public dimen() {
        }
    }

    public static final class color {
        public static final int alphasidebar_background = 2131558408;
        public static final int background = 2131558409;
        public static final int border = 2131558418;
        public static final int box = 2131558419;
        public static final int button_active_0_bg = 2131558426;
        public static final int button_active_0_border = 2131558427;
        public static final int button_active_0_text = 2131558428;
        public static final int button_active_1_bg = 2131558429;
        public static final int button_active_1_border = 2131558430;
        public static final int button_active_1_text = 2131558431;
        public static final int button_default_0_bg = 2131558432;
        public static final int button_default_0_border = 2131558433;
        public static final int button_default_0_text = 2131558434;
        public static final int button_default_1_bg = 2131558435;
        public static final int button_default_1_border = 2131558436;
        public static final int button_default_1_text = 2131558437;
        public static final int hint = 2131558464;
        public static final int huise_bg1 = 2131558468;
        public static final int huise_bg2 = 2131558469;
        public static final int link = 2131558473;
        public static final int progressbar_background = 2131558497;
        public static final int progressbar_progress = 2131558498;
        public static final int progressbar_secondary = 2131558499;
        public static final int tab_calendar_0 = 2131558549;
        public static final int tab_calendar_1 = 2131558550;
        public static final int tab_main_0 = 2131558551;
        public static final int tab_main_1 = 2131558552;
        public static final int tab_main_2 = 2131558553;
        public static final int tab_main_3 = 2131558554;
        public static final int text = 2131558555;
        public static final int title = 2131558557;
        public static final int toast_bg = 2131558558;
        public static final int topbar_bg = 2131558560;
        public static final int topbar_text = 2131558561;
        public static final int transparent = 2131558562;

        public color() {
        }
    }

    public static final class layout {
        public static final int dialog_normal_layout = 2130968645;
        public static final int loading_layout = 2130968680;
        public static final int pull_to_refresh_header_horizontal = 2130968704;
        public static final int pull_to_refresh_header_vertical = 2130968705;
        public static final int view_dialog_base = 2130968788;
        public static final int view_dialog_download = 2130968789;
        public static final int view_dialog_loading = 2130968790;
        public static final int view_loading = 2130968791;
        public static final int view_toast = 2130968792;
        public static final int view_topbar = 2130968793;
        public static final int view_topbar_button_active = 2130968794;
        public static final int view_topbar_button_default = 2130968795;
        public static final int view_topbar_imagebutton_default = 2130968796;
        public static final int view_web_base = 2130968797;
        public static final int wheel_citypicker = 2130968802;

        public layout() {
        }
    }

    public static final class id {
        public static final int both = 2131624037;
        public static final int disabled = 2131624038;
        public static final int manualOnly = 2131624039;
        public static final int pullDownFromTop = 2131624040;
        public static final int pullFromEnd = 2131624041;
        public static final int pullFromStart = 2131624042;
        public static final int pullUpFromBottom = 2131624043;
        public static final int flip = 2131624044;
        public static final int rotate = 2131624045;
        public static final int title = 2131624055;
        public static final int loading_indicator = 2131624674;
        public static final int loading_bar = 2131624675;
        public static final int loading_message = 2131624676;
        public static final int toast_message = 2131624677;
        public static final int topbar_left = 2131624678;
        public static final int topbar_back = 2131624679;
        public static final int topbar_logo = 2131624680;
        public static final int topbar_title = 2131624681;
        public static final int topbar_right = 2131624682;
        public static final int topbar_nearby = 2131624683;
        public static final int topbar_refresh = 2131624684;
        public static final int topbar_add = 2131624685;
        public static final int topbar_more = 2131624686;
        public static final int topbar_line = 2131624687;
        public static final int topbar_baseweb = 2131624689;
        public static final int baseweb_web = 2131624690;
        public static final int baseweb_header = 2131624688;
        public static final int baseweb_loading = 2131624691;
        public static final int wheel_citypicker_province = 2131624692;
        public static final int wheel_citypicker_city = 2131624693;
        public static final int wheel_default_id_area = 2131624694;
        public static final int fl_inner = 2131624566;
        public static final int dialog_base_root = 2131624658;
        public static final int dialog_base_subject = 2131624659;
        public static final int dialog_base_title = 2131624660;
        public static final int dialog_base_line = 2131624661;
        public static final int dialog_base_content = 2131624662;
        public static final int dialog_base_message = 2131624663;
        public static final int dialog_base_buttons = 2131624664;
        public static final int dialog_base_positive = 2131624665;
        public static final int dialog_base_neutral = 2131624666;
        public static final int dialog_base_negative = 2131624667;
        public static final int dialog_download_message = 2131624668;
        public static final int dialog_download_bar = 2131624669;
        public static final int dialog_download_percent = 2131624670;
        public static final int dialog_download_value = 2131624671;
        public static final int dialog_loading_icon = 2131624672;
        public static final int dialog_loading_message = 2131624673;
        public static final int content = 2131624198;
        public static final int iv_loading = 2131624487;
        public static final int pull_to_refresh_image = 2131624567;
        public static final int pull_to_refresh_progress = 2131624568;
        public static final int pull_to_refresh_text = 2131624569;
        public static final int pull_to_refresh_sub_text = 2131624570;
        public static final int gridview = 2131623940;
        public static final int webview = 2131623999;
        public static final int scrollview = 2131623996;
        public static final int message = 2131624330;
        public static final int positiveButton = 2131624331;
        public static final int negativeButton = 2131624332;

        public id() {
        }
    }

    public static final class string {

        public static final int app_name = 2131165398;
        public static final int btn_cancel = 2131165401;
        public static final int btn_ok = 2131165403;
        public static final int crash = 2131165255;
        public static final int loading_load = 2131165256;
        public static final int network_error = 2131165257;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131165258;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165259;
        public static final int pull_to_refresh_from_bottom_release_label = 2131165260;
        public static final int pull_to_refresh_pull_label = 2131165261;
        public static final int pull_to_refresh_refreshing_label = 2131165262;
        public static final int pull_to_refresh_release_label = 2131165263;
        public static final int server_not_respond = 2131165397;
        public static final int title_alert = 2131165508;

        public string() {
        }
    }

    public static final class style {
        public static final int ActiveButton = 2131361927;
        public static final int ActiveButton_Small = 2131361928;
        public static final int ActiveButton_Standard = 2131361929;
        public static final int BaseDialog = 2131361980;
        public static final int BaseDialogButton = 2131361981;
        public static final int DefaultBaseDialog = 2131361982;
        public static final int DefaultButton = 2131361983;
        public static final int DefaultButton_Small = 2131361984;
        public static final int DefaultButton_Standard = 2131361985;
        public static final int DefaultTextView = 2131361990;
        public static final int DefaultTextView_Standard = 2131361991;
        public static final int Dialog = 2131361992;
        public static final int LineH1PX = 2131361999;
        public static final int Loading = 2131362001;
        public static final int LoadingDialog = 2131362002;
        public static final int TopbarActionButton = 2131362099;
        public static final int TopbarDefaultButton = 2131362100;
        public static final int TopbarImageButton = 2131362101;
        public static final int text_16_666666 = 2131362187;
        public static final int text_16_ffffffff = 2131362188;
        public static final int text_18_ffffff = 2131362189;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] IPager = new int[]{2130772132};
        public static final int IPager_TabPager = 0;
        public static final int[] PullToRefresh = new int[]{2130772147, 2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165};
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] RoundedImageView = new int[]{android.R.attr.scaleType, 2130772170, 2130772171, 2130772172, 2130772173, 2130772174};
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_mutate_background = 4;
        public static final int RoundedImageView_oval = 5;

        public styleable() {
        }
    }

    public static final class anim {
        public static final int loading = 2131034122;
        public static final int slide_in_from_bottom = 2131034125;
        public static final int slide_in_from_top = 2131034126;
        public static final int slide_out_to_bottom = 2131034127;
        public static final int slide_out_to_top = 2131034128;

        public anim() {
        }
    }
}
