package io.github.pelrovia.starling;

public final class R {
    public static final class style {
        public static final int Starling_Game = 0x7f040000;
    }

    public static final class string {
        public static final int diagnostics_close = 0x7f030000;
        public static final int diagnostics_export = 0x7f030001;
        public static final int diagnostics_exported = 0x7f030002;
        public static final int diagnostics_failed = 0x7f030003;
        public static final int diagnostics_intro = 0x7f030004;
        public static final int diagnostics_no_report = 0x7f030005;
        public static final int diagnostics_recovery_intro = 0x7f030006;
        public static final int diagnostics_share = 0x7f030007;
        public static final int diagnostics_start = 0x7f030008;
        public static final int diagnostics_title = 0x7f030009;
        public static final int diagnostics_view_log = 0x7f03000a;
        public static final int diagnostics_working = 0x7f03000b;
        public static final int open_folder_failed = 0x7f03000c;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f020000;
    }

    public static final class color {
        public static final int starling_accent = 0x7f010000;
        public static final int starling_ink = 0x7f010001;
        public static final int starling_ink_soft = 0x7f010002;
        public static final int starling_on_accent = 0x7f010003;
        public static final int starling_page = 0x7f010004;
        public static final int starling_rule = 0x7f010005;
    }

    public static final class xml {
        public static final int shortcuts = 0x7f050000;
    }
}
