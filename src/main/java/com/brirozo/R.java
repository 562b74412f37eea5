package com.brirozo;

public final class R {
	public static final class anim {
		public static final int push_in_left = 2130968576;
		public static final int push_in_right = 2130968577;
		public static final int push_out_left = 2130968578;
		public static final int push_out_right = 2130968579;
	}

	public static final class array {
		public static final int haa = 2131165184;
	}

	public static final class attr {
	}

	public static final class color {
		public static final int black = 2131034115;
		public static final int nor_gray = 2131034112;
		public static final int push_intro = 2131034121;
		public static final int text_gray = 2131034114;
		public static final int tit_red = 2131034113;
		public static final int translate_bg_red = 2131034120;
		public static final int translucence = 2131034117;
		public static final int translucence_black = 2131034116;
		public static final int translucence_f = 2131034118;
		public static final int white = 2131034119;
	}

	public static final class dimen {
		public static final int padding_large = 2131099650;
		public static final int padding_medium = 2131099649;
		public static final int padding_small = 2131099648;
	}

	public static final class drawable {
		public static final int bg = 2130837504;
		public static final int black = 2130837505;
		public static final int bussiness = 2130837506;
		public static final int button_back = 2130837507;
		public static final int button_back_over = 2130837508;
		public static final int button_channel = 2130837509;
		public static final int button_channel_over = 2130837510;
		public static final int button_fav = 2130837511;
		public static final int button_fav_over = 2130837512;
		public static final int button_favj = 2130837513;
		public static final int button_favjover = 2130837514;
		public static final int button_set_back = 2130837515;
		public static final int button_setting = 2130837516;
		public static final int button_settingover = 2130837517;
		public static final int button_share = 2130837518;
		public static final int button_share_over = 2130837519;
		public static final int channel_back = 2130837520;
		public static final int channel_over = 2130837521;
		public static final int defaultlogo = 2130837522;
		public static final int downerror = 2130837523;
		public static final int downfinish = 2130837524;
		public static final int download = 2130837525;
		public static final int editorial = 2130837526;
		public static final int f_start_1 = 2130837527;
		public static final int forum = 2130837528;
		public static final int guojiluntan = 2130837529;
		public static final int guoneixinwen = 2130837530;
		public static final int home = 2130837531;
		public static final int brirozo_downerror = 2130837532;
		public static final int brirozo_downfinish = 2130837533;
		public static final int huanqiucaijing = 2130837534;
		public static final int huanqiujunshi = 2130837535;
		public static final int huanqiusaomiao = 2130837536;
		public static final int huanqiuyaowen = 2130837537;
		public static final int icon_app = 2130837538;
		public static final int life = 2130837539;
		public static final int line = 2130837540;
		public static final int list_select_bg = 2130837541;
		public static final int log_in = 2130837542;
		public static final int log_out = 2130837543;
		public static final int mail_share = 2130837544;
		public static final int manhuawenzhai = 2130837545;
		public static final int nation = 2130837546;
		public static final int pic_start = 2130837547;
		public static final int qq_share = 2130837548;
		public static final int qq_weibo_share = 2130837549;
		public static final int sel_bg = 2130837550;
		public static final int set_bar = 2130837551;
		public static final int set_bar_seed = 2130837552;
		public static final int set_bg = 2130837553;
		public static final int set_bg2 = 2130837554;
		public static final int set_bg3 = 2130837555;
		public static final int set_bg4 = 2130837556;
		public static final int set_bg6 = 2130837557;
		public static final int set_button = 2130837558;
		public static final int set_button1 = 2130837559;
		public static final int set_class = 2130837560;
		public static final int set_other = 2130837561;
		public static final int set_select = 2130837562;
		public static final int set_select_over = 2130837563;
		public static final int set_top = 2130837564;
		public static final int share_delimg = 2130837565;
		public static final int shihaihuimou = 2130837566;
		public static final int sina_share = 2130837567;
		public static final int sports = 2130837568;
		public static final int tab_cn_leave = 2130837569;
		public static final int tab_cn_over = 2130837570;
		public static final int tab_en_leave = 2130837571;
		public static final int tab_en_over = 2130837572;
		public static final int title_bg = 2130837573;
		public static final int title_bg_2 = 2130837574;
		public static final int top_bg = 2130837575;
		public static final int translate_bg = 2130837576;
		public static final int weixin_share = 2130837577;
		public static final int world = 2130837578;
		public static final int xinwenbeijing = 2130837579;
		public static final int yiguofengqing = 2130837580;
		public static final int yuleyutiyu = 2130837581;
	}

	public static final class id {
		public static final int Content = 2131427369;
		public static final int Image = 2131427397;
		public static final int L = 2131427366;
		public static final int Main = 2131427349;
		public static final int RelativeLayout = 2131427347;
		public static final int Show_List = 2131427348;
		public static final int Text = 2131427398;
		public static final int back = 2131427330;
		public static final int bt_right = 2131427406;
		public static final int button_c = 2131427378;
		public static final int button_e = 2131427379;
		public static final int clear = 2131427388;
		public static final int collect = 2131427335;
		public static final int container = 2131427380;
		public static final int content = 2131427346;
		public static final int content_content = 2131427342;
		public static final int content_pubdate = 2131427341;
		public static final int content_title = 2131427340;
		public static final int date = 2131427344;
		public static final int delimg = 2131427403;
		public static final int domob = 2131427339;
		public static final int down_load = 2131427385;
		public static final int download_progress = 2131427387;
		public static final int download_text = 2131427386;
		public static final int editText = 2131427400;
		public static final int gridview = 2131427405;
		public static final int head_arrowImageView = 2131427357;
		public static final int head_contentLayout = 2131427353;
		public static final int head_lastUpdatedTextView = 2131427356;
		public static final int head_progressBar = 2131427358;
		public static final int head_rootLayout = 2131427352;
		public static final int head_tipsTextView = 2131427355;
		public static final int imageView1 = 2131427374;
		public static final int imageandtextlist_date = 2131427361;
		public static final int imageandtextlist_img = 2131427359;
		public static final int imageandtextlist_source = 2131427362;
		public static final int imageandtextlist_title = 2131427360;
		public static final int img = 2131427345;
		public static final int linearLayout1 = 2131427354;
		public static final int list = 2131427332;
		public static final int ll = 2131427351;
		public static final int main = 2131427337;
		public static final int menu_add = 2131427412;
		public static final int menu_forward = 2131427411;
		public static final int message = 2131427408;
		public static final int notification_small_icon = 2131427371;
		public static final int notification_text = 2131427373;
		public static final int notification_title = 2131427372;
		public static final int num = 2131427401;
		public static final int pager_title_strip = 2131427370;
		public static final int pic_sina = 2131427383;
		public static final int progressBar = 2131427377;
		public static final int rl4_button1 = 2131427394;
		public static final int rl4_button2 = 2131427395;
		public static final int rl4_button3 = 2131427396;
		public static final int seekBar = 2131427390;
		public static final int setlist_pic = 2131427381;
		public static final int setlist_title = 2131427382;
		public static final int share = 2131427336;
		public static final int share_img = 2131427402;
		public static final int sina = 2131427384;
		public static final int text = 2131427409;
		public static final int text1 = 2131427331;
		public static final int textView1 = 2131427375;
		public static final int textView2 = 2131427376;
		public static final int text_title = 2131427399;
		public static final int textlist_date = 2131427407;
		public static final int textlist_source = 2131427329;
		public static final int textlist_title = 2131427328;
		public static final int textsize = 2131427389;
		public static final int textview = 2131427404;
		public static final int title = 2131427343;
		public static final int togglebutton1 = 2131427392;
		public static final int togglebutton2 = 2131427391;
		public static final int togglebutton3 = 2131427393;
		public static final int top = 2131427333;
		public static final int top_title = 2131427334;
		public static final int topimg = 2131427367;
		public static final int toptext = 2131427368;
		public static final int translate = 2131427410;
		public static final int tv1 = 2131427363;
		public static final int user_name = 2131427364;
		public static final int user_pic = 2131427365;
		public static final int viewpager = 2131427350;
		public static final int webview = 2131427338;
	}

	public static final class layout {
		public static final int back = 2130903040;
		public static final int channel_select = 2130903041;
		public static final int collect = 2130903042;
		public static final int collectlistmain = 2130903043;
		public static final int collectmain = 2130903044;
		public static final int contentactivitymain = 2130903045;
		public static final int contentmain = 2130903046;
		public static final int contenttextactivitymain = 2130903047;
		public static final int customchannelmain = 2130903048;
		public static final int dummysectionfragementmain = 2130903049;
		public static final int faceactivity_main = 2130903050;
		public static final int firststartadaptermain = 2130903051;
		public static final int headermain = 2130903052;
		public static final int imageandtextlistmain = 2130903053;
		public static final int list_items = 2130903054;
		public static final int list_select = 2130903055;
		public static final int listmain = 2130903056;
		public static final int main_top = 2130903057;
		public static final int mainactivity_main = 2130903058;
		public static final int noprogressbarmain = 2130903059;
		public static final int notification_view = 2130903060;
		public static final int notify_content = 2130903061;
		public static final int pindao = 2130903062;
		public static final int progressbarmain = 2130903063;
		public static final int seek_drawable = 2130903064;
		public static final int seek_thumb = 2130903065;
		public static final int selectchannel = 2130903066;
		public static final int selected = 2130903067;
		public static final int set_back = 2130903068;
		public static final int set_button = 2130903069;
		public static final int set_button_null = 2130903070;
		public static final int setlistmain = 2130903071;
		public static final int setmain = 2130903072;
		public static final int share = 2130903073;
		public static final int share_item = 2130903074;
		public static final int sharemain = 2130903075;
		public static final int shareshow = 2130903076;
		public static final int shezhi = 2130903077;
		public static final int slidemainview = 2130903078;
		public static final int textlistmain = 2130903079;
		public static final int toast = 2130903080;
		public static final int translatemain = 2130903081;
		public static final int uncollect = 2130903082;
	}

	public static final class menu {
		public static final int activity_main = 2131361792;
	}

	public static final class string {
		public static final int about_content = 2131230789;
		public static final int about_title = 2131230783;
		public static final int app_name = 2131230720;
		public static final int bad_net = 2131230780;
		public static final int cancel = 2131230777;
		public static final int channel_null = 2131230769;
		public static final int check_update = 2131230790;
		public static final int clear_success = 2131230735;
		public static final int collect = 2131230767;
		public static final int collect_full = 2131230766;
		public static final int content_log_out = 2131230762;
		public static final int del_img = 2131230763;
		public static final int download_false = 2131230741;
		public static final int download_finish = 2131230792;
		public static final int download_new = 2131230785;
		public static final int download_now = 2131230786;
		public static final int download_success = 2131230740;
		public static final int e_mail = 2131230760;
		public static final int exceed_limit = 2131230750;
		public static final int exit = 2131230781;
		public static final int favorites = 2131230723;
		public static final int first_new = 2131230764;
		public static final int brirozo_news = 2131230721;
		public static final int input_null = 2131230751;
		public static final int last_new = 2131230765;
		public static final int list_null = 2131230770;
		public static final int log_in = 2131230754;
		public static final int log_out = 2131230755;
		public static final int need_net = 2131230779;
		public static final int need_sd = 2131230787;
		public static final int no_net = 2131230778;
		public static final int no_translate = 2131230788;
		public static final int now_loading = 2131230784;
		public static final int ok = 2131230791;
		public static final int qq = 2131230757;
		public static final int qq_weibo = 2131230758;
		public static final int refresh = 2131230771;
		public static final int refresh_date = 2131230775;
		public static final int refresh_now = 2131230774;
		public static final int refresh_pull = 2131230773;
		public static final int refresh_push = 2131230772;
		public static final int repeat_content = 2131230752;
		public static final int right = 2131230776;
		public static final int set = 2131230722;
		public static final int set_aboutus = 2131230744;
		public static final int set_clear = 2131230734;
		public static final int set_download = 2131230736;
		public static final int set_download_false = 2131230739;
		public static final int set_download_start = 2131230737;
		public static final int set_download_success = 2131230738;
		public static final int set_feedback = 2131230743;
		public static final int set_full = 2131230730;
		public static final int set_brirozo = 2131230742;
		public static final int set_lightsize = 2131230728;
		public static final int set_log = 2131230725;
		public static final int set_other = 2131230727;
		public static final int set_pull = 2131230732;
		public static final int set_sys = 2131230726;
		public static final int set_textonly = 2131230733;
		public static final int set_textsize = 2131230729;
		public static final int set_translation = 2131230731;
		public static final int share = 2131230745;
		public static final int share_false = 2131230747;
		public static final int share_fast = 2131230753;
		public static final int share_long = 2131230748;
		public static final int share_success = 2131230746;
		public static final int shortcut = 2131230724;
		public static final int sina = 2131230756;
		public static final int title_log_out = 2131230761;
		public static final int twitter = 2131230759;
		public static final int uncollect = 2131230768;
		public static final int update_title = 2131230782;
		public static final int weixin_uninstall = 2131230749;
	}

	public static final class style {
		public static final int AlertDialogCustom = 2131296257;
		public static final int AppTheme = 2131296256;
		public static final int ButtonBack = 2131296259;
		public static final int ContentStyle = 2131296258;
	}
}
