package com.cylevik.tulpa.google;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}

    public static int save_cover_img = 0x7f040021;
    }
    public static final class mipmap {
        private mipmap() {}

    public static int app_icon = 0x7f080000;
    public static int app_icon_round = 0x7f080001;
    }
    public static final class string {
        private string() {}

    public static int app_name = 0x7f090005;
    public static int game_services_project_id = 0x7f090018;
    public static int game_view_content_description = 0x7f090019;
    public static int google_save_ui_title = 0x7f09001a;
    public static int nino_googleplay_clientweb = 0x7f09001b;
    public static int package_name = 0x7f09001c;
    }
    public static final class style {
        private style() {}

    public static int BaseUnityTheme = 0x7f0a0000;
    public static int UnityThemeSelector = 0x7f0a0007;
    public static int UnityThemeSelector_Translucent = 0x7f0a0008;
    }
    public static final class xml {
        private xml() {}

    public static int network_security_config = 0x7f0c0000;
    }
}
