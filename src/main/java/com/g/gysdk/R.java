package com.g.gysdk;

public final class R {

	private R() {}

	public final static class anim {
		public final static int gy_anim_loading = 0x7f010028;
		public final static int umcsdk_anim_loading = 0x7f01002d;
		private anim() {}
	}

	public final static class id {
		public final static int gy_e_login_animate_surface_view = 0x7f0700d3;
		public final static int gy_e_login_bg_layout = 0x7f0700d4;
		public final static int gy_e_login_brand = 0x7f0700d5;
		public final static int gy_e_login_check = 0x7f0700d6;
		public final static int gy_e_login_fr_nav = 0x7f0700d7;
		public final static int gy_e_login_logo = 0x7f0700d8;
		public final static int gy_e_login_main_layout = 0x7f0700d9;
		public final static int gy_e_login_nav_back = 0x7f0700da;
		public final static int gy_e_login_nav_layout = 0x7f0700db;
		public final static int gy_e_login_nav_title = 0x7f0700dc;
		public final static int gy_e_login_number_tv = 0x7f0700dd;
		public final static int gy_e_login_param_tv = 0x7f0700de;
		public final static int gy_e_login_privacy_ll = 0x7f0700df;
		public final static int gy_e_login_submit_gif = 0x7f0700e0;
		public final static int gy_e_login_submit_iv = 0x7f0700e1;
		public final static int gy_e_login_submit_layout = 0x7f0700e2;
		public final static int gy_e_login_submit_tv = 0x7f0700e3;
		public final static int gy_e_login_switch_tv = 0x7f0700e4;
		public final static int gy_e_login_web = 0x7f0700e5;
		public final static int gy_e_login_web_bg_layout = 0x7f0700e6;
		private id() {}
	}

	public final static class layout {
		public final static int gy_activity_e_login = 0x7f0a004c;
		public final static int gy_activity_e_login_web = 0x7f0a004d;
		public final static int gy_e_login_nav = 0x7f0a004e;
		public final static int gy_progress_dialog = 0x7f0a004f;
		private layout() {}
	}

	public final static class drawable {
		public final static int dialog_loading = 0x7f0600bf;
		public final static int gy_load_dot_white = 0x7f0600c0;
		public final static int gy_logo = 0x7f0600c1;
		public final static int gy_one_login_bg = 0x7f0600c2;
		public final static int gy_one_login_btn_normal = 0x7f0600c3;
		public final static int gy_one_login_checked = 0x7f0600c4;
		public final static int gy_one_login_ic_chevron_left_black = 0x7f0600c5;
		public final static int gy_one_login_unchecked = 0x7f0600c6;
		public final static int loading = 0x7f0600d1;
		public final static int umcsdk_check_image = 0x7f0600f3;
		public final static int umcsdk_exception_bg = 0x7f0600f4;
		public final static int umcsdk_exception_icon = 0x7f0600f5;
		public final static int umcsdk_get_smscode_btn_bg = 0x7f0600f6;
		public final static int umcsdk_load_complete_w = 0x7f0600f7;
		public final static int umcsdk_load_dot_white = 0x7f0600f8;
		public final static int umcsdk_login_btn_bg = 0x7f0600f9;
		public final static int umcsdk_login_btn_normal = 0x7f0600fa;
		public final static int umcsdk_login_btn_press = 0x7f0600fb;
		public final static int umcsdk_login_btn_unable = 0x7f0600fc;
		public final static int umcsdk_mobile_logo = 0x7f0600fd;
		public final static int umcsdk_return_bg = 0x7f0600fe;
		public final static int umcsdk_shape_input = 0x7f0600ff;
		public final static int umcsdk_sms_normal = 0x7f060100;
		public final static int umcsdk_sms_press = 0x7f060101;
		public final static int umcsdk_sms_unable = 0x7f060102;
		public final static int umcsdk_toast_bg = 0x7f060103;
		public final static int umcsdk_uncheck_image = 0x7f060104;
		private drawable() {}
	}

	public final static class style {
		public final static int gtWidget_GifView = 0x7f0f0184;
		private style() {}
	}

	public final static class attr {
		public final static int gtGif = 0x7f0200a1;
		public final static int gtGifViewStyle = 0x7f0200a2;
		public final static int gtPaused = 0x7f0200a3;
		private attr() {}
	}

	public final static class dimen {
		public final static int umcsdk_btn_height = 0x7f05009a;
		public final static int umcsdk_capaids_margin = 0x7f05009b;
		public final static int umcsdk_dimen_eight = 0x7f05009c;
		public final static int umcsdk_dimen_fifteen = 0x7f05009d;
		public final static int umcsdk_dimen_ten = 0x7f05009e;
		public final static int umcsdk_dimen_twenty = 0x7f05009f;
		public final static int umcsdk_font_eighteen = 0x7f0500a0;
		public final static int umcsdk_font_eleven = 0x7f0500a1;
		public final static int umcsdk_font_fourteen = 0x7f0500a2;
		public final static int umcsdk_font_seventeen = 0x7f0500a3;
		public final static int umcsdk_font_sixteen = 0x7f0500a4;
		public final static int umcsdk_font_ten = 0x7f0500a5;
		public final static int umcsdk_font_thirteen = 0x7f0500a6;
		public final static int umcsdk_font_twenteen = 0x7f0500a7;
		public final static int umcsdk_loginbtn_left = 0x7f0500a8;
		public final static int umcsdk_loginbtn_margin = 0x7f0500a9;
		public final static int umcsdk_min_width = 0x7f0500aa;
		public final static int umcsdk_mobilelogo_margin = 0x7f0500ab;
		public final static int umcsdk_padding_account = 0x7f0500ac;
		public final static int umcsdk_padding_container = 0x7f0500ad;
		public final static int umcsdk_server_checkbox_size = 0x7f0500ae;
		public final static int umcsdk_server_clause_margin = 0x7f0500af;
		public final static int umcsdk_smscode_login_margin = 0x7f0500b0;
		public final static int umcsdk_smscode_margin = 0x7f0500b1;
		public final static int umcsdk_title_height = 0x7f0500b2;
		public final static int umcsdk_version_margin = 0x7f0500b3;
		private dimen() {}
	}

	public final static class styleable {
		public final static int gtCustomTheme_gtGifViewStyle = 0;
		public final static int gtGifView_gtGif = 0;
		public final static int gtGifView_gtPaused = 1;
		public final static int[] gtCustomTheme = { 0x7f0200a2 };
		public final static int[] gtGifView = { 0x7f0200a1, 0x7f0200a3 };
		private styleable() {}
	}

	public final static class string {
		public final static int app_name = 0x7f0e001d;
		public final static int umcsdk_account_login = 0x7f0e01a2;
		public final static int umcsdk_account_name = 0x7f0e01a3;
		public final static int umcsdk_auto_login = 0x7f0e01a4;
		public final static int umcsdk_auto_login_ing = 0x7f0e01a5;
		public final static int umcsdk_capability = 0x7f0e01a6;
		public final static int umcsdk_capaids_text = 0x7f0e01a7;
		public final static int umcsdk_cmcc_wap = 0x7f0e01a9;
		public final static int umcsdk_cmcc_wifi = 0x7f0e01aa;
		public final static int umcsdk_get = 0x7f0e01ab;
		public final static int umcsdk_get_sms_code = 0x7f0e01ac;
		public final static int umcsdk_getphonenumber_timeout = 0x7f0e01ad;
		public final static int umcsdk_getsmscode_failure = 0x7f0e01ae;
		public final static int umcsdk_hint_passwd = 0x7f0e01af;
		public final static int umcsdk_hint_username = 0x7f0e01b0;
		public final static int umcsdk_local_mobile = 0x7f0e01b1;
		public final static int umcsdk_login = 0x7f0e01b2;
		public final static int umcsdk_login_account_info_expire = 0x7f0e01b3;
		public final static int umcsdk_login_failure = 0x7f0e01b4;
		public final static int umcsdk_login_ing = 0x7f0e01b5;
		public final static int umcsdk_login_limit = 0x7f0e01b6;
		public final static int umcsdk_login_other_number = 0x7f0e01b7;
		public final static int umcsdk_login_owner_number = 0x7f0e01b8;
		public final static int umcsdk_login_success = 0x7f0e01b9;
		public final static int umcsdk_network_error = 0x7f0e01ba;
		public final static int umcsdk_oauth_version_name = 0x7f0e01bb;
		public final static int umcsdk_openapi_error = 0x7f0e01bc;
		public final static int umcsdk_other_wap = 0x7f0e01bd;
		public final static int umcsdk_other_wifi = 0x7f0e01be;
		public final static int umcsdk_permission = 0x7f0e01bf;
		public final static int umcsdk_permission_no = 0x7f0e01c0;
		public final static int umcsdk_permission_ok = 0x7f0e01c1;
		public final static int umcsdk_permission_tips = 0x7f0e01c2;
		public final static int umcsdk_phonenumber_failure = 0x7f0e01c3;
		public final static int umcsdk_pref_about = 0x7f0e01c4;
		public final static int umcsdk_pref_item1 = 0x7f0e01c5;
		public final static int umcsdk_pref_item2 = 0x7f0e01c6;
		public final static int umcsdk_pref_value1 = 0x7f0e01c7;
		public final static int umcsdk_pref_value2 = 0x7f0e01c8;
		public final static int umcsdk_sms_login = 0x7f0e01c9;
		public final static int umcsdk_smscode_error = 0x7f0e01ca;
		public final static int umcsdk_smscode_wait_time = 0x7f0e01cb;
		public final static int umcsdk_smslogin_failure = 0x7f0e01cc;
		public final static int umcsdk_sure = 0x7f0e01cd;
		public final static int umcsdk_switch_account = 0x7f0e01ce;
		public final static int umcsdk_verify_identity = 0x7f0e01cf;
		public final static int umcsdk_version_name = 0x7f0e01d0;
		private string() {}
	}

}
