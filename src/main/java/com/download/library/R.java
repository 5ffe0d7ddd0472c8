package com.download.library;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int download_files_public = 2131886080;
    }

    public static final class string {
        public static final int download_click_open = 2131689539;
        public static final int download_coming_soon_download = 2131689540;
        public static final int download_current_downloaded_length = 2131689541;
        public static final int download_current_downloading_progress = 2131689542;
        public static final int download_download_fail = 2131689543;
        public static final int download_file_download = 2131689544;
        public static final int download_paused = 2131689545;
        public static final int download_tips = 2131689546;
        public static final int download_trickter = 2131689547;

        private string() {
        }
    }
}
