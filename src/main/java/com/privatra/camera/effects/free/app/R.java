package com.privatra.camera.effects.free.app;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int _tex_1 = 2130837504;
		public static final int _tex_2 = 2130837505;
		public static final int _tex_70_2 = 2130837506;
		public static final int _tex_80_2 = 2130837507;
		public static final int _tex_color_overlay = 2130837508;
		public static final int _tex_edgeburn = 2130837509;
		public static final int _tex_map = 2130837510;
		public static final int _tex_space_disco = 2130837511;

		public static final int _tex_space_galaxy = 2130837512;

		public static final int _tex_space_horizon = 2130837513;
		public static final int _tex_space_lensflare = 2130837514;
		public static final int _tex_space_skylight = 2130837515;
		public static final int _tex_space_spacie = 2130837516;
		public static final int _tex_space_starfield = 2130837517;
		public static final int _tex_space_starry = 2130837518;
		public static final int _tex_space_universe = 2130837519;
		public static final int _tex_space_vibrant = 2130837520;
		public static final int _texture_1 = 2130837521;
		public static final int _texture_2 = 2130837522;
		public static final int _texture_3 = 2130837523;
		public static final int _texture_4 = 2130837524;
		public static final int _texture_5 = 2130837525;
		public static final int _texture_6 = 2130837526;
		public static final int bw_half_tone_3 = 2130837527;
		public static final int camera_name_strip = 2130837528;

		public static final int camera_on_click = 2130837529;

		public static final int camera_swap_icon = 2130837530;

		public static final int capture_button = 2130837531;

		public static final int cemera_normal = 2130837532;

		public static final int close = 2130837533;


		public static final int cut_outs_7 = 2130837534;
		public static final int effect_button = 2130837535;

		public static final int facebook_button = 2130837536;
		public static final int facebook_icon = 2130837537;
		public static final int fb_normal = 2130837538;
		public static final int fb_on_click = 2130837539;

		public static final int film_grain_8 = 2130837540;

		public static final int final_bg = 2130837541;
		public static final int final_header = 2130837542;
		public static final int flash_a_normal = 2130837543;
		public static final int flash_a_on_click = 2130837544;


		public static final int flash_icon = 2130837545;
		public static final int flash_normal = 2130837546;
		public static final int flash_normal_on_click = 2130837547;
		public static final int flash_selector = 2130837548;
		public static final int flash_x_normal = 2130837549;
		public static final int flash_x_on_click = 2130837550;


		public static final int footer = 2130837551;
		public static final int fx_normal = 2130837552;
		public static final int fx_on_click = 2130837553;


		public static final int gallary_button = 2130837554;
		public static final int gallery_frame = 2130837555;
		public static final int gallery_normal = 2130837556;

		public static final int gallery_on_click = 2130837557;
		public static final int gmail_normal = 2130837558;
		public static final int gmail_on_click = 2130837559;
		public static final int gmail_selector = 2130837560;


		public static final int header = 2130837561;
		public static final int header_text = 2130837562;
		public static final int ic_action_search = 2130837563;
		public static final int ic_launcher = 2130837564;
		public static final int icon = 2130837565;

		public static final int image_thumb = 2130837566;
		public static final int instagram_normal = 2130837567;


		public static final int instagram_on_click = 2130837568;
		public static final int instagram_selector = 2130837569;

		public static final int neon_glow_4 = 2130837570;

		public static final int next_normal = 2130837571;
		public static final int next_on_click = 2130837572;

		public static final int noiseglow_2 = 2130837573;

		public static final int normal_1 = 2130837574;
		public static final int others_selector = 2130837575;


		public static final int paper_texture_6 = 2130837576;

		public static final int previous_normal = 2130837577;
		public static final int previous_on_click = 2130837578;

		public static final int selector_flash_auto = 2130837579;
		public static final int selector_flash_off = 2130837580;
		public static final int selector_flash_on = 2130837581;


		public static final int share_bg = 2130837582;
		public static final int share_normal = 2130837583;
		public static final int share_rollover = 2130837584;
		public static final int sharing_normal = 2130837585;
		public static final int sharing_on_click = 2130837586;


		public static final int sketch_5 = 2130837587;
		public static final int start_over_normal = 2130837588;
		public static final int start_over_on_click = 2130837589;
		public static final int startover_selector = 2130837590;
		public static final int textbox = 2130837591;
		public static final int thumb_reflection = 2130837592;
		public static final int tooltip_fb = 2130837593;
		public static final int tooltip_gmail = 2130837594;
		public static final int tooltip_instagram = 2130837595;
		public static final int tooltip_sharing = 2130837596;
		public static final int top_header = 2130837597;

	}
	public static final class id {
		public static final int adRoot = 2131165202;
		public static final int cameraSwapButton = 2131165195;
		public static final int captureButton = 2131165198;

		public static final int effectButton = 2131165197;
		public static final int flashButton = 2131165196;

		public static final int footer = 2131165193;

		public static final int gallaryButton = 2131165199;
		public static final int gmailView = 2131165204;

		public static final int imageView_relative = 2131165188;

		public static final int facebookView = 2131165205;

		public static final int instaView = 2131165206;

		public static final int share_btn = 2131165185;
		public static final int share_image_view = 2131165189;
		public static final int share_textBox = 2131165187;
		public static final int sharing_header = 2131165184;
		public static final int smallSurface = 2131165190;
		public static final int surfaceView = 2131165191;

		public static final int text_Relative = 2131165186;
		public static final int topbar = 2131165194;
		public static final int myviewpager = 2131165192;
		public static final int finalLayout = 2131165200;

		public static final int iv_preview = 2131165201;
		public static final int ivLogo = 2131165203;
		public static final int othersView = 2131165207;
		public static final int top = 2131165208;
		public static final int effect_name = 2131165209;
		public static final int linearLayout1 = 2131165210;
		public static final int imagegrid1 = 2131165211;
		public static final int imagegrid2 = 2131165212;
		public static final int linearLayout2 = 2131165213;
		public static final int linearLayout3 = 2131165214;

		public static final int menu_settings = 2131165215;

	}
	public static final class layout {
		public static final int activity_fb_share = 2130903040;
		public static final int activity_main = 2130903041;
		public static final int final_activity = 2130903042;
		public static final int grid_layout = 2130903043;
		public static final int imagegrid = 2130903044;
	}

	public static final class menu {
		public static final int activity_main = 2131099648;

	}
	public static final class string {
		public static final int title_activity_main = 2130968579;
		public static final int app_name = 2130968576;
		public static final int hello_world = 2130968577;
		public static final int menu_settings = 2130968578;

	}
	public static final class style {
		public static final int AppBaseTheme = 2131034113;
		public static final int AppTheme = 2131034112;

	}
}
