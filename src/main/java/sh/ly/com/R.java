package sh.ly.com;

public final class R {
    public static final class drawable {
        public static final int app_banner=0x7f050000;
        public static final int app_icon=0x7f050001;
    }
    public static final class style {
        public static final int UnityThemeSelector=2131361806;
    }
    public static final class string {
        public static final int app_name=2131296256;
    }
}
