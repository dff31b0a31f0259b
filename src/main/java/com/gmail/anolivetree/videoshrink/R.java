package com.gmail.anolivetree.videoshrink;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int cameraBearing = 0x7f010004;
        public static final int cameraTargetLat = 0x7f010005;
        public static final int cameraTargetLng = 0x7f010006;
        public static final int cameraTilt = 0x7f010007;
        public static final int cameraZoom = 0x7f010008;
        public static final int mapType = 0x7f010003;
        public static final int uiCompass = 0x7f010009;
        public static final int uiRotateGestures = 0x7f01000a;
        public static final int uiScrollGestures = 0x7f01000b;
        public static final int uiTiltGestures = 0x7f01000c;
        public static final int uiZoomControls = 0x7f01000d;
        public static final int uiZoomGestures = 0x7f01000e;
        public static final int useViewLifecycle = 0x7f01000f;
        public static final int zOrderOnTop = 0x7f010010;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 0x7f040000;
        public static final int common_signin_btn_dark_text_default = 0x7f040001;
        public static final int common_signin_btn_dark_text_disabled = 0x7f040002;
        public static final int common_signin_btn_dark_text_focused = 0x7f040003;
        public static final int common_signin_btn_dark_text_pressed = 0x7f040004;
        public static final int common_signin_btn_default_background = 0x7f040005;
        public static final int common_signin_btn_light_text_default = 0x7f040006;
        public static final int common_signin_btn_light_text_disabled = 0x7f040007;
        public static final int common_signin_btn_light_text_focused = 0x7f040008;
        public static final int common_signin_btn_light_text_pressed = 0x7f040009;
        public static final int common_signin_btn_text_dark = 0x7f04000a;
        public static final int common_signin_btn_text_light = 0x7f04000b;
    }
    public static final class dimen {
        public static final int checkmark_area = 0x7f060000;
    }
    public static final class drawable {
        public static final int act_discard = 0x7f020000;
        public static final int act_play = 0x7f020001;
        public static final int act_select_all = 0x7f020002;
        public static final int act_share = 0x7f020003;
        public static final int common_signin_btn_icon_dark = 0x7f020004;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f020005;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020006;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020007;
        public static final int common_signin_btn_icon_disabled_light = 0x7f020008;
        public static final int common_signin_btn_icon_focus_dark = 0x7f020009;
        public static final int common_signin_btn_icon_focus_light = 0x7f02000a;
        public static final int common_signin_btn_icon_light = 0x7f02000b;
        public static final int common_signin_btn_icon_normal_dark = 0x7f02000c;
        public static final int common_signin_btn_icon_normal_light = 0x7f02000d;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f02000e;
        public static final int common_signin_btn_icon_pressed_light = 0x7f02000f;
        public static final int common_signin_btn_text_dark = 0x7f020010;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020011;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020012;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020013;
        public static final int common_signin_btn_text_disabled_light = 0x7f020014;
        public static final int common_signin_btn_text_focus_dark = 0x7f020015;
        public static final int common_signin_btn_text_focus_light = 0x7f020016;
        public static final int common_signin_btn_text_light = 0x7f020017;
        public static final int common_signin_btn_text_normal_dark = 0x7f020018;
        public static final int common_signin_btn_text_normal_light = 0x7f020019;
        public static final int common_signin_btn_text_pressed_dark = 0x7f02001a;
        public static final int common_signin_btn_text_pressed_light = 0x7f02001b;
        public static final int ic_launcher = 0x7f02001c;
        public static final int ic_plusone_medium_off_client = 0x7f02001d;
        public static final int ic_plusone_small_off_client = 0x7f02001e;
        public static final int ic_plusone_standard_off_client = 0x7f02001f;
        public static final int ic_plusone_tall_off_client = 0x7f020020;
        public static final int notification_0 = 0x7f020021;
        public static final int notification_30 = 0x7f020022;
        public static final int notification_60 = 0x7f020023;
        public static final int ratebuttonbg = 0x7f020024;
    }
    public static final class id {
        public static final int ad_placeholder = 0x7f050005;
        public static final int afterLabel = 0x7f050010;
        public static final int beforeLabel = 0x7f05000f;
        public static final int bitrateLabel = 0x7f050014;
        public static final int buttonPanel = 0x7f050020;
        public static final int cancelButton = 0x7f050021;
        public static final int checkbox = 0x7f050024;
        public static final int date = 0x7f05002b;
        public static final int dismissButton = 0x7f05000b;
        public static final int durationLabel = 0x7f05001d;
        public static final int frameLayout1 = 0x7f050023;
        public static final int fileSizeLabel = 0x7f05001a;
        public static final int hybrid = 0x7f050004;
        public static final int image = 0x7f05002c;
        public static final int layoutParam = 0x7f05000e;
        public static final int layoutProgress = 0x7f05000d;
        public static final int list = 0x7f050007;
        public static final int listContainer = 0x7f050006;
        public static final int menu_deselect_all = 0x7f050031;
        public static final int menu_discard = 0x7f050032;
        public static final int menu_play = 0x7f050034;
        public static final int menu_select_all = 0x7f050030;
        public static final int menu_share = 0x7f050033;
        public static final int message = 0x7f050027;
        public static final int none = 0x7f050000;
        public static final int normal = 0x7f050001;
        public static final int notice = 0x7f050008;
        public static final int progress_bar = 0x7f05002a;
        public static final int qualityLabel = 0x7f050017;
        public static final int rateButton = 0x7f05000a;
        public static final int rateLayout = 0x7f050009;
        public static final int resolutionLabel = 0x7f050011;
        public static final int satellite = 0x7f050002;
        public static final int selectVideoButton = 0x7f05000c;
        public static final int startButton = 0x7f050022;
        public static final int size_text = 0x7f050029;
        public static final int spinnerBitrate = 0x7f050016;
        public static final int spinnerResolution = 0x7f050013;
        public static final int status_text = 0x7f050028;
        public static final int terrain = 0x7f050003;
        public static final int text1 = 0x7f05002d;
        public static final int text2 = 0x7f05002e;
        public static final int text3 = 0x7f05002f;
        public static final int textOriginalBitRate = 0x7f050015;
        public static final int textOriginalDuration = 0x7f05001e;
        public static final int textOriginalFileSize = 0x7f05001b;
        public static final int textOriginalQuality = 0x7f050018;
        public static final int textOriginalResolution = 0x7f050012;
        public static final int textOutputDuration = 0x7f05001f;
        public static final int textOutputFileSize = 0x7f05001c;
        public static final int textOutputQuality = 0x7f050019;
        public static final int thumbnail = 0x7f050025;
        public static final int title = 0x7f050026;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f070000;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int frag_param = 0x7f030001;
        public static final int shrink_list_item = 0x7f030002;
        public static final int simple_dropdown_item_2line = 0x7f030003;
        public static final int simple_dropdown_item_3line = 0x7f030004;
    }
    public static final class menu {
        public static final int menu_activity_list = 0x7f090000;
        public static final int menu_list = 0x7f090001;
        public static final int menu_selected_incomplete = 0x7f090002;
        public static final int menu_selected_many_complete = 0x7f090003;
        public static final int menu_selected_one_complete = 0x7f090004;
    }
    public static final class string {
        public static final int app_name = 0x7f080000;
        public static final int auth_client_needs_enabling_title = 0x7f080001;
        public static final int auth_client_needs_installation_title = 0x7f080002;
        public static final int auth_client_needs_update_title = 0x7f080003;
        public static final int auth_client_play_services_err_notification_msg = 0x7f080004;
        public static final int auth_client_requested_by_msg = 0x7f080005;
        public static final int auth_client_using_bad_version_title = 0x7f080006;
        public static final int cannot_parse_video_file = 0x7f080007;
        public static final int cell_duration_msec = 0x7f080008;
        public static final int cell_duration_sec = 0x7f080009;
        public static final int cell_filesize_approx = 0x7f08000a;
        public static final int cell_resolution = 0x7f08000b;
        public static final int common_google_play_services_enable_button = 0x7f08000c;
        public static final int common_google_play_services_enable_text = 0x7f08000d;
        public static final int common_google_play_services_enable_title = 0x7f08000e;
        public static final int common_google_play_services_install_button = 0x7f08000f;
        public static final int common_google_play_services_install_text_phone = 0x7f080010;
        public static final int common_google_play_services_install_text_tablet = 0x7f080011;
        public static final int common_google_play_services_install_title = 0x7f080012;
        public static final int common_google_play_services_invalid_account_text = 0x7f080013;
        public static final int common_google_play_services_invalid_account_title = 0x7f080014;
        public static final int common_google_play_services_network_error_text = 0x7f080015;
        public static final int common_google_play_services_network_error_title = 0x7f080016;
        public static final int common_google_play_services_unknown_issue = 0x7f080017;
        public static final int common_google_play_services_unsupported_date_text = 0x7f080018;
        public static final int common_google_play_services_unsupported_text = 0x7f080019;
        public static final int common_google_play_services_unsupported_title = 0x7f08001a;
        public static final int common_google_play_services_update_button = 0x7f08001b;
        public static final int common_google_play_services_update_text = 0x7f08001c;
        public static final int common_google_play_services_update_title = 0x7f08001d;
        public static final int common_signin_button_text = 0x7f08001e;
        public static final int common_signin_button_text_long = 0x7f08001f;
        public static final int dropdown_filesize = 0x7f080020;
        public static final int dropdown_quality = 0x7f080021;
        public static final int dropdown_sample_bitrate = 0x7f080022;
        public static final int dropdown_sample_filesize = 0x7f080023;
        public static final int dropdown_sample_quality = 0x7f080024;
        public static final int dropdown_sample_resolution = 0x7f080025;
        public static final int error_report_message = 0x7f080026;
        public static final int error_report_no = 0x7f080027;
        public static final int error_report_title = 0x7f080028;
        public static final int error_report_yes = 0x7f080029;
        public static final int label_cell_sample = 0x7f08002a;
        public static final int label_original_video = 0x7f08002b;
        public static final int label_row_bitrate = 0x7f08002c;
        public static final int label_row_duration = 0x7f08002d;
        public static final int label_row_filesize = 0x7f08002e;
        public static final int label_row_quality = 0x7f08002f;
        public static final int label_row_size = 0x7f080030;
        public static final int label_shrunken_video = 0x7f080031;
        public static final int list_app_selection_dialog_title = 0x7f080032;
        public static final int list_select_video_button = 0x7f080033;
        public static final int location_client_powered_by_google = 0x7f080034;
        public static final int menu_deselect_all = 0x7f080035;
        public static final int menu_discard = 0x7f080036;
        public static final int menu_play = 0x7f080037;
        public static final int menu_play_no_app_to_open = 0x7f080038;
        public static final int menu_select_all = 0x7f080039;
        public static final int menu_share = 0x7f08003a;
        public static final int notice = 0x7f08003b;
        public static final int notice_detail = 0x7f08003c;
        public static final int param_button_cancel = 0x7f08003d;
        public static final int param_button_start = 0x7f08003e;
        public static final int progress_deleting = 0x7f08003f;
        public static final int progress_loading_video = 0x7f080040;
        public static final int ratedismiss = 0x7f080041;
        public static final int rateme = 0x7f080042;
        public static final int share_video_dialog_title = 0x7f080043;
        public static final int status_desc_done = 0x7f080044;
        public static final int status_desc_error_cannot_create_output_dir = 0x7f080045;
        public static final int status_desc_error_cannot_create_tmp_dir = 0x7f080046;
        public static final int status_desc_error_cannot_open_original_file = 0x7f080047;
        public static final int status_desc_error_cannot_write_to_storage = 0x7f080048;
        public static final int status_desc_error_internal_cursor_no_column = 0x7f080049;
        public static final int status_desc_error_internal_cursor_null = 0x7f08004a;
        public static final int status_desc_error_internal_exception = 0x7f08004b;
        public static final int status_desc_error_no_such_api = 0x7f08004c;
        public static final int status_desc_none = 0x7f08004d;
        public static final int status_desc_shrinking = 0x7f08004e;
        public static final int status_done = 0x7f08004f;
        public static final int status_error = 0x7f080050;
        public static final int status_shrinking = 0x7f080051;
        public static final int status_stop = 0x7f080052;
        public static final int status_waiting = 0x7f080053;
    }
    public static final class styleable {
        /**  Attributes that can be used with a AdsAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.gmail.anolivetree.videoshrink:adSize}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adSizes com.gmail.anolivetree.videoshrink:adSizes}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.gmail.anolivetree.videoshrink:adUnitId}</code></td><td></td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.gmail.anolivetree.videoshrink:cameraBearing}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.gmail.anolivetree.videoshrink:cameraTargetLat}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.gmail.anolivetree.videoshrink:cameraTargetLng}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.gmail.anolivetree.videoshrink:cameraTilt}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.gmail.anolivetree.videoshrink:cameraZoom}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.gmail.anolivetree.videoshrink:mapType}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.gmail.anolivetree.videoshrink:uiCompass}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.gmail.anolivetree.videoshrink:uiRotateGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.gmail.anolivetree.videoshrink:uiScrollGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.gmail.anolivetree.videoshrink:uiTiltGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.gmail.anolivetree.videoshrink:uiZoomControls}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.gmail.anolivetree.videoshrink:uiZoomGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.gmail.anolivetree.videoshrink:useViewLifecycle}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.gmail.anolivetree.videoshrink:zOrderOnTop}</code></td><td></td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.gmail.anolivetree.videoshrink.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.gmail.anolivetree.videoshrink:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    };
}
