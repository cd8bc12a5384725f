package com.obtefen.sharing.library;

public final class R {
    public static final class drawable {
        public static final int close=0x7f02001d;
        public static final int facebook_icon=0x7f020021;
        public static final int header=0x7f020039;
        public static final int ic_action_search=0x7f02003b;
        public static final int ic_launcher=0x7f02003c;
        public static final int share_bg=0x7f02004e;
        public static final int share_normal=0x7f02004f;
        public static final int share_rollover=0x7f020050;
        public static final int textbox=0x7f020057;
    }
    public static final class id {
        public static final int imageView_relative=0x7f070004;
        public static final int share_btn=0x7f070001;
        public static final int share_image_view=0x7f070005;
        public static final int share_textBox=0x7f070003;
        public static final int sharing_header=0x7f070000;
        public static final int text_Relative=0x7f070002;
    }
    public static final class layout {
        public static final int activity_fb_share=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int title_activity_main=0x7f040003;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
