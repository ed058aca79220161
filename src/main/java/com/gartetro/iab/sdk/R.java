package com.gartetro.iab.sdk;

public final class R {

    private R(){}

    public static final class drawable {

        private drawable(){}

        public static int gartetro_ic_refresh = 2131231073;

        public static int gartetro_popup_background = 2131231074;
    }

    public static final class id {

        private id(){}

        public static int bottom_blank_view = 2131361899;

        public static int close_button = 2131361983;

        public static int gartetro_reload = 2131362230;

        public static int gartetro_webview = 2131362231;

        public static int top_blank_view = 2131362605;

        public static int gartetro_overlay = 2131362228;

        public static int gartetro_progress = 2131362229;
    }

    public static final class layout {

        private layout(){}

        public static int gartetro_cmp_activity_consent = 2131558513;
    }

    public static final class raw {

        private raw(){}

        public static int gartetro_javascript = 2131820549;
    }

    public static final class string {

        private string(){}

        public static int close_text = 2131886135;

        public static int gartetro_webview_error = 2131886353;
    }

    public static final class style {

        private style(){}

        public static int GartetroConsentPopupStyle = 2131951947;
    }
}
