package org.apache.cordova;

/** @noinspection ALL*/
public final class R {
    private R() {}

    public static final class xml {
        public static final int config = 2131820544;

        private xml() {}
    }

    public static final class styleable {
        /**
         * @attr name font
         * @attr name fontStyle
         * @attr name fontWeight
         */
        public static final int[] FontFamilyFont = new int[]{2130968761, 2130968769, 2130968770};
        /**
         * @attr name font
         */
        public static final int FontFamilyFont_font = 0;
        /**
         * @attr name fontStyle
         */
        public static final int FontFamilyFont_fontStyle = 1;
        /**
         * @attr name fontWeight
         */
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * @attr name fontProviderAuthority
         * @attr name fontProviderCerts
         * @attr name fontProviderFetchStrategy
         * @attr name fontProviderFetchTimeout
         * @attr name fontProviderPackage
         * @attr name fontProviderQuery
         */
        public static final int[] FontFamily = new int[]{2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768};
        /**
         * @attr name fontProviderAuthority
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * @attr name fontProviderCerts
         */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
         * @attr name fontProviderFetchStrategy
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
         * @attr name fontProviderFetchTimeout
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /**
         * @attr name fontProviderPackage
         */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
         * @attr name fontProviderQuery
         */
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689756;
        public static final int TextAppearance_Compat_Notification_Info = 2131689757;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689758;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689759;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689760;
        public static final int TextAppearance_Compat_Notification_Media = 2131689761;
        public static final int TextAppearance_Compat_Notification_Time = 2131689762;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689763;
        public static final int TextAppearance_Compat_Notification_Title = 2131689764;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689765;
        public static final int Widget_Compat_NotificationActionContainer = 2131689886;
        public static final int Widget_Compat_NotificationActionText = 2131689887;

        private style() {}
    }

    public static final class string {
        public static final int app_name = 2131623980;
        public static final int status_bar_notification_info_overflow = 2131624330;
        public static final int go = 2131624110;

        private string() {}
    }

    public static final class layout {
        public static final int notification_action = 2131427482;
        public static final int notification_action_tombstone = 2131427483;
        public static final int notification_media_action = 2131427484;
        public static final int notification_media_cancel_action = 2131427485;
        public static final int notification_template_big_media = 2131427486;
        public static final int notification_template_big_media_narrow = 2131427488;
        public static final int notification_template_icon_group = 2131427491;
        public static final int notification_template_part_chronometer = 2131427495;
        public static final int notification_template_part_time = 2131427496;
        public static final int notification_template_big_media_custom = 2131427487;
        public static final int notification_template_big_media_narrow_custom = 2131427489;
        public static final int notification_template_custom_big = 2131427490;
        public static final int notification_template_lines_media = 2131427492;
        public static final int notification_template_media = 2131427493;
        public static final int notification_template_media_custom = 2131427494;
        public static final int main = 2131427458;

        private layout() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361806;
        public static final int cancel_button_image_alpha = 2131361796;

        private integer() {}
    }

    public static final class id {
        public static final int media_actions = 2131296655;
        public static final int notification_background = 2131296685;
        public static final int icon_group = 2131296531;
        public static final int forever = 2131296502;
        public static final int info = 2131296539;
        public static final int text = 2131296898;
        public static final int blocking = 2131296328;
        public static final int line3 = 2131296598;
        public static final int end_padder = 2131296453;
        public static final int async = 2131296317;
        public static final int chronometer = 2131296394;
        public static final int cancel_action = 2131296373;
        public static final int action_container = 2131296282;
        public static final int status_bar_latest_event_content = 2131296875;
        public static final int notification_main_column_container = 2131296687;
        public static final int right_side = 2131296787;
        public static final int line1 = 2131296597;
        public static final int title = 2131296910;
        public static final int actions = 2131296293;
        public static final int normal = 2131296683;
        public static final int text2 = 2131296899;
        public static final int italic = 2131296543;
        public static final int right_icon = 2131296786;
        public static final int icon = 2131296530;
        public static final int time = 2131296909;
        public static final int action_image = 2131296285;
        public static final int action0 = 2131296274;
        public static final int action_text = 2131296292;
        public static final int action_divider = 2131296284;
        public static final int appView = 2131296312;
        public static final int notification_main_column = 2131296686;

        private id() {}
    }

    public static final class drawable {
        public static final int notification_icon_background = 2131231039;
        public static final int notification_tile_bg = 2131231042;
        public static final int notification_template_icon_low_bg = 2131231041;
        public static final int notification_action_background = 2131231032;
        public static final int notification_bg_low_normal = 2131231035;
        public static final int notify_panel_notification_icon_bg = 2131231043;
        public static final int notification_bg = 2131231033;
        public static final int notification_bg_low = 2131231034;
        public static final int notification_bg_normal_pressed = 2131231038;
        public static final int notification_bg_low_pressed = 2131231036;
        public static final int notification_bg_normal = 2131231037;
        public static final int notification_template_icon_bg = 2131231040;
        public static final int icon = 2131230963;
        public static final int splash = 2131231123;

        private drawable() {}
    }

    public static final class dimen {
        public static final int notification_action_icon_size = 2131165374;
        public static final int notification_small_icon_size_as_large = 2131165385;
        public static final int notification_subtext_size = 2131165386;
        public static final int notification_large_icon_height = 2131165378;
        public static final int notification_small_icon_background_padding = 2131165384;
        public static final int notification_big_circle_margin = 2131165376;
        public static final int notification_right_icon_size = 2131165382;
        public static final int compat_button_inset_horizontal_material = 2131165287;
        public static final int notification_large_icon_width = 2131165379;
        public static final int notification_main_column_padding_top = 2131165380;
        public static final int notification_media_narrow_margin = 2131165381;
        public static final int notification_right_side_padding_top = 2131165383;
        public static final int compat_button_inset_vertical_material = 2131165288;
        public static final int compat_button_padding_vertical_material = 2131165290;
        public static final int notification_top_pad_large_text = 2131165388;
        public static final int notification_action_text_size = 2131165375;
        public static final int notification_top_pad = 2131165387;
        public static final int compat_control_corner_material = 2131165291;
        public static final int notification_content_margin_start = 2131165377;
        public static final int compat_button_padding_horizontal_material = 2131165289;

        private dimen() {}
    }

    public static final class color {
        public static final int ripple_material_light = 2131099806;
        public static final int notification_material_background_media_default_color = 2131099784;
        public static final int notification_action_color_filter = 2131099782;
        public static final int primary_text_default_material_dark = 2131099795;
        public static final int secondary_text_default_material_dark = 2131099807;
        public static final int secondary_text_default_material_light = 2131099808;
        public static final int notification_icon_bg_color = 2131099783;

        private color() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }

    public static final class attr {
        public static final int fontProviderCerts = 2130968764;
        public static final int fontProviderPackage = 2130968767;
        public static final int fontWeight = 2130968770;
        public static final int fontProviderQuery = 2130968768;
        public static final int fontProviderFetchStrategy = 2130968765;
        public static final int fontStyle = 2130968769;
        public static final int fontProviderFetchTimeout = 2130968766;
        public static final int fontProviderAuthority = 2130968763;
        public static final int font = 2130968761;

        private attr() {}
    }
}
