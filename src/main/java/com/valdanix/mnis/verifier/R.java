package com.valdanix.mnis.verifier;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static final int array_dot_active = 0x7f030000;

        public static final int array_dot_inactive = 0x7f030001;
    }

    public static final class color {
        private color() {}

        public static final int black = 0x7f060022;

        public static final int black_333333 = 0x7f060023;

        public static final int bottom_navigation_text_selector = 0x7f060024;

        public static final int gray = 0x7f06006c;

        public static final int gray2 = 0x7f06006d;

        public static final int gray3 = 0x7f06006e;

        public static final int green = 0x7f06006f;

        public static final int green2 = 0x7f060070;

        public static final int highlightColor1 = 0x7f060071;

        public static final int highlightColor2 = 0x7f060072;

        public static final int ic_launcher_background = 0x7f060075;

        public static final int maupass_blue = 0x7f0602ca;

        public static final int primaryColor = 0x7f060305;

        public static final int purple_200 = 0x7f06030e;

        public static final int purple_500 = 0x7f06030f;

        public static final int purple_700 = 0x7f060310;

        public static final int royal_blue = 0x7f060315;

        public static final int secondaryColor = 0x7f060316;

        public static final int teal_200 = 0x7f060321;

        public static final int teal_700 = 0x7f060322;

        public static final int textColor = 0x7f060323;

        public static final int textColor_bold = 0x7f060324;

        public static final int white = 0x7f060327;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f070051;

        public static final int activity_vertical_margin = 0x7f070052;

        public static final int dimen10 = 0x7f070090;

        public static final int dimen110 = 0x7f070091;

        public static final int dimen16 = 0x7f070092;

        public static final int dimen20 = 0x7f070093;

        public static final int dimen30 = 0x7f070094;

        public static final int dimen40 = 0x7f070095;

        public static final int dimen5 = 0x7f070096;

        public static final int dimen50 = 0x7f070097;

        public static final int dimen70 = 0x7f070098;

        public static final int dimen80 = 0x7f070099;
    }

    public static final class drawable {
        private drawable() {}

        public static final int arrow_back = 0x7f0800f3;

        public static final int arrow_down = 0x7f0800f4;

        public static final int bg = 0x7f0800f7;

        public static final int bg_design = 0x7f0800f8;

        public static final int black_border_round_bg = 0x7f0800f9;

        public static final int bottom_circle = 0x7f0800fa;

        public static final int bottom_nav_icon_color_selector = 0x7f0800fb;

        public static final int box_border = 0x7f0800fc;

        public static final int box_border2 = 0x7f0800fd;

        public static final int box_edit_border = 0x7f0800fe;

        public static final int box_pin_border = 0x7f0800ff;

        public static final int camera_border = 0x7f080109;

        public static final int circle_with_gradient_opacity = 0x7f08010a;

        public static final int circular = 0x7f08010b;

        public static final int correct = 0x7f08011f;

        public static final int country_flag = 0x7f080120;

        public static final int demo_profile = 0x7f080121;

        public static final int document = 0x7f080127;

        public static final int face_ = 0x7f080128;

        public static final int failure = 0x7f080129;

        public static final int flag = 0x7f08012c;

        public static final int gradient_btn = 0x7f08012f;

        public static final int gradient_for_splash_screen = 0x7f080130;

        public static final int gradient_with_opacity_bg = 0x7f080131;

        public static final int green_border_round10_bg = 0x7f080132;

        public static final int grey_round_gradient_bg = 0x7f080133;

        public static final int home = 0x7f080134;

        public static final int ic_back = 0x7f080137;

        public static final int ic_check = 0x7f08013e;

        public static final int ic_checked = 0x7f08013f;

        public static final int ic_cross = 0x7f080146;

        public static final int ic_dashboard_black_24dp = 0x7f080147;

        public static final int ic_db = 0x7f080148;

        public static final int ic_fingerprint = 0x7f080149;

        public static final int ic_home = 0x7f08014a;

        public static final int ic_home_black_24dp = 0x7f08014b;

        public static final int ic_launcher_background = 0x7f08014d;

        public static final int ic_launcher_foreground = 0x7f08014e;

        public static final int ic_mauritious_logo = 0x7f080152;

        public static final int ic_mnic_dodo_logo = 0x7f080153;

        public static final int ic_more = 0x7f080154;

        public static final int ic_mwa_dodo = 0x7f080159;

        public static final int ic_next_arrow = 0x7f08015a;

        public static final int ic_notifications_black_24dp = 0x7f08015b;

        public static final int ic_radio_checked = 0x7f08015c;

        public static final int ic_radio_checked_gray = 0x7f08015d;

        public static final int ic_radio_unchecked = 0x7f08015e;

        public static final int ic_secure = 0x7f080160;

        public static final int ic_splash2 = 0x7f080161;

        public static final int ic_splash3 = 0x7f080162;

        public static final int ic_success_fingerprint = 0x7f080163;

        public static final int ic_tick = 0x7f080164;

        public static final int ic_unchecked = 0x7f080165;

        public static final int ic_user = 0x7f080166;

        public static final int imagebg = 0x7f080167;

        public static final int img = 0x7f080168;

        public static final int img_1 = 0x7f080169;

        public static final int img_2 = 0x7f08016a;

        public static final int img_3 = 0x7f08016b;

        public static final int img_4 = 0x7f08016c;

        public static final int img_5 = 0x7f08016d;

        public static final int img_6 = 0x7f08016e;

        public static final int img_7 = 0x7f08016f;

        public static final int img_8 = 0x7f080170;

        public static final int img_9 = 0x7f080171;

        public static final int img_refresh = 0x7f080172;

        public static final int loading = 0x7f080173;

        public static final int logo = 0x7f080174;

        public static final int logo_m = 0x7f080175;

        public static final int main_splash_image = 0x7f080181;

        public static final int maupass = 0x7f08018c;

        public static final int maupass_logo_text = 0x7f08018d;

        public static final int mauritus_logo = 0x7f08018e;

        public static final int mnic_dodo_logo = 0x7f08018f;

        public static final int more = 0x7f080190;

        public static final int mwa_img = 0x7f0801b6;

        public static final int mwa_logo = 0x7f0801b7;

        public static final int nid_card = 0x7f0801b9;

        public static final int person = 0x7f0801c6;

        public static final int progress_loder = 0x7f0801c8;

        public static final int qr_image = 0x7f0801c9;

        public static final int round10_gradient_blue_border_bg = 0x7f0801cc;

        public static final int round_gradient_bg = 0x7f0801cd;

        public static final int royal_blue_round_bg = 0x7f0801ce;

        public static final int sample_qr = 0x7f0801cf;

        public static final int scan = 0x7f0801d0;

        public static final int scanner = 0x7f0801d1;

        public static final int secure_access = 0x7f0801d2;

        public static final int selector_navigation = 0x7f0801d3;

        public static final int shape = 0x7f0801d4;

        public static final int share = 0x7f0801d5;

        public static final int success = 0x7f0801d6;

        public static final int upload = 0x7f0801da;

        public static final int upload_file = 0x7f0801db;

        public static final int user = 0x7f0801dc;
    }

    public static final class font {
        private font() {}

        public static final int inter_500 = 0x7f090000;

        public static final int montserrat_bold = 0x7f090001;

        public static final int montserrat_semi_bold = 0x7f090002;

        public static final int poppins_bold = 0x7f090003;

        public static final int poppins_light = 0x7f090004;

        public static final int poppins_medium = 0x7f090005;

        public static final int poppins_regular = 0x7f090006;

        public static final int poppins_semibold = 0x7f090007;

        public static final int roboto_medium400 = 0x7f090008;
    }

    public static final class id {
        private id() {}

        public static final int bottom_btnLay = 0x7f0a0061;

        public static final int btn_getStart = 0x7f0a0066;

        public static final int btn_next = 0x7f0a0067;

        public static final int btn_ok = 0x7f0a0068;

        public static final int btn_skip = 0x7f0a0069;

        public static final int cancel_btn = 0x7f0a006d;

        public static final int cbn_number_tv = 0x7f0a0070;

        public static final int container = 0x7f0a0087;

        public static final int dob_text = 0x7f0a00aa;

        public static final int dodo_logo = 0x7f0a00ab;

        public static final int failed_iv = 0x7f0a00c5;

        public static final int failed_rl = 0x7f0a00c6;

        public static final int finish_btn_TV = 0x7f0a00d2;

        public static final int firstname_tv = 0x7f0a00d3;

        public static final int form_rl = 0x7f0a00dd;

        public static final int form_tv = 0x7f0a00de;

        public static final int frag_container = 0x7f0a00df;

        public static final int gender_text = 0x7f0a00e3;

        public static final int headerRL = 0x7f0a00ec;

        public static final int header_RL = 0x7f0a00ed;

        public static final int home_card2 = 0x7f0a00f2;

        public static final int home_card3 = 0x7f0a00f3;

        public static final int id_cardLL = 0x7f0a00fa;

        public static final int id_number_tv = 0x7f0a00fb;

        public static final int issues_date_tv = 0x7f0a0106;

        public static final int item_ll = 0x7f0a0108;

        public static final int layoutDots = 0x7f0a010e;

        public static final int main = 0x7f0a011b;

        public static final int mobile_id_IV = 0x7f0a0138;

        public static final int mobile_id_TV = 0x7f0a0139;

        public static final int mobile_navigation = 0x7f0a013a;

        public static final int nameTv = 0x7f0a015a;

        public static final int nav_home = 0x7f0a015c;

        public static final int nav_view = 0x7f0a015e;

        public static final int navigation_dashboard = 0x7f0a0165;

        public static final int navigation_notifications = 0x7f0a0167;

        public static final int offlineTV = 0x7f0a0174;

        public static final int onlineTV = 0x7f0a0179;

        public static final int policy_tv = 0x7f0a0198;

        public static final int privacypolicy_tv = 0x7f0a019f;

        public static final int profile_details_rl = 0x7f0a01a0;

        public static final int profile_img = 0x7f0a01a1;

        public static final int profile_rl = 0x7f0a01a2;

        public static final int progressBar1 = 0x7f0a01a3;

        public static final int query_rl = 0x7f0a01a6;

        public static final int query_rv = 0x7f0a01a7;

        public static final int result_img = 0x7f0a01ad;

        public static final int scan_btn_TV = 0x7f0a01ba;

        public static final int scanner_view = 0x7f0a01bb;

        public static final int screenLock_logo = 0x7f0a01bd;

        public static final int screenLock_nextBtn = 0x7f0a01be;

        public static final int screenLock_txt = 0x7f0a01bf;

        public static final int select_iv = 0x7f0a01d2;

        public static final int senior_citizen_tv = 0x7f0a01d5;

        public static final int signature_iv = 0x7f0a01dc;

        public static final int splash1_image = 0x7f0a01eb;

        public static final int splash1_text_desc = 0x7f0a01ec;

        public static final int splash1_text_title = 0x7f0a01ed;

        public static final int splash2_image = 0x7f0a01ee;

        public static final int splash2_text_desc = 0x7f0a01ef;

        public static final int splash2_text_title = 0x7f0a01f0;

        public static final int splash3_logo = 0x7f0a01f1;

        public static final int splash3_text_desc = 0x7f0a01f2;

        public static final int splash3_text_title = 0x7f0a01f3;

        public static final int splash_screen = 0x7f0a01f4;

        public static final int sub_title_tv = 0x7f0a0207;

        public static final int success_rl = 0x7f0a020a;

        public static final int surename_birth_l_tv = 0x7f0a020c;

        public static final int surename_birth_tv = 0x7f0a020d;

        public static final int surename_tv = 0x7f0a020e;

        public static final int t1 = 0x7f0a0210;

        public static final int terms_ll = 0x7f0a021f;

        public static final int terms_tv = 0x7f0a0220;

        public static final int termscondition_tv = 0x7f0a0221;

        public static final int text = 0x7f0a0222;

        public static final int text_dashboard = 0x7f0a022a;

        public static final int text_home = 0x7f0a022b;

        public static final int text_notifications = 0x7f0a022f;

        public static final int titleTV = 0x7f0a0239;

        public static final int title_tv = 0x7f0a023b;

        public static final int txtBarcodeValue = 0x7f0a0248;

        public static final int v_doc_card = 0x7f0a024e;

        public static final int verification_msg = 0x7f0a024f;

        public static final int version_tv = 0x7f0a0250;

        public static final int view_pager = 0x7f0a0253;

        public static final int webview = 0x7f0a025b;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_form = 0x7f0d001c;

        public static final int activity_intro = 0x7f0d001d;

        public static final int activity_main = 0x7f0d001e;

        public static final int activity_screen_lock = 0x7f0d001f;

        public static final int activity_term_condition = 0x7f0d0020;

        public static final int activity_web_view = 0x7f0d0021;

        public static final int activity_welcome = 0x7f0d0022;

        public static final int form_item = 0x7f0d0035;

        public static final int fragment_dashboard = 0x7f0d0036;

        public static final int fragment_home = 0x7f0d0037;

        public static final int fragment_mobileid_verification = 0x7f0d0038;

        public static final int fragment_notifications = 0x7f0d0039;

        public static final int fragment_scan_sample = 0x7f0d003a;

        public static final int fragment_select_id = 0x7f0d003b;

        public static final int fragment_select_verification_type = 0x7f0d003c;

        public static final int fragment_verification_result = 0x7f0d003d;

        public static final int main_splash_screen = 0x7f0d0044;

        public static final int progressdialog = 0x7f0d0089;

        public static final int response_received_dialog = 0x7f0d008a;

        public static final int splash_one = 0x7f0d008e;

        public static final int splash_three = 0x7f0d008f;

        public static final int splash_two = 0x7f0d0090;
    }

    public static final class menu {
        private menu() {}

        public static final int bottom_nav_menu = 0x7f0f0000;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f100000;

        public static final int ic_launcher_foreground = 0x7f100001;

        public static final int ic_launcher_round = 0x7f100002;
    }

    public static final class navigation {
        private navigation() {}

        public static final int mobile_navigation = 0x7f110000;
    }

    public static final class string {
        private string() {}

        public static final int access_all = 0x7f14001b;

        public static final int access_to_validated_documents = 0x7f14001c;

        public static final int across_devices = 0x7f14001d;

        public static final int activate = 0x7f14001e;

        public static final int anything_access_all = 0x7f140020;

        public static final int anything_anywhere = 0x7f140021;

        public static final int app_name = 0x7f140022;

        public static final int bluetooth_error = 0x7f140024;

        public static final int cancel = 0x7f140032;

        public static final int cbn_number = 0x7f140033;

        public static final int country_name = 0x7f14004c;

        public static final int dataPipeProviderAuthority = 0x7f14004d;

        public static final int depApiPath = 0x7f14004f;

        public static final int depServerUrl = 0x7f140050;

        public static final int depTenant_id = 0x7f140051;

        public static final int device_available = 0x7f140053;

        public static final int dob = 0x7f140055;

        public static final int documents = 0x7f140056;

        public static final int fcmApiKey = 0x7f14005d;

        public static final int fcmApplicationId = 0x7f14005e;

        public static final int fcmProjectId = 0x7f14005f;

        public static final int fileProviderAuthority = 0x7f140061;

        public static final int firstname = 0x7f140069;

        public static final int gender = 0x7f14006a;

        public static final int get_started = 0x7f14006e;

        public static final int hello_blank_fragment = 0x7f14006f;

        public static final int id_number = 0x7f140072;

        public static final int idproof_idp_endpoint = 0x7f140073;

        public static final int idproof_idp_server_key = 0x7f140074;

        public static final int idproof_messenger_tenant = 0x7f140075;

        public static final int idproof_messenger_url = 0x7f140076;

        public static final int idproof_username_url = 0x7f140077;

        public static final int interneterror_msg = 0x7f140078;

        public static final int interneterror_title = 0x7f140079;

        public static final int invalid_qrcode = 0x7f14007a;

        public static final int issues_date = 0x7f14007b;

        public static final int mobile_id = 0x7f1400a8;

        public static final int more = 0x7f1400a9;

        public static final int next = 0x7f1400ea;

        public static final int no_barcode_detected = 0x7f1400eb;

        public static final int ok = 0x7f1400ed;

        public static final int online_n_verification = 0x7f1400ee;

        public static final int onlinebe_error = 0x7f1400ef;

        public static final int pair_device = 0x7f1400f0;

        public static final int policy_url = 0x7f1400f6;

        public static final int privacypolicy_txt = 0x7f1400f8;

        public static final int request_access_txt = 0x7f1400f9;

        public static final int screen_lock_text = 0x7f1400fa;

        public static final int secure_access = 0x7f1400ff;

        public static final int select_attr_error = 0x7f140100;

        public static final int signature = 0x7f140103;

        public static final int skip = 0x7f140104;

        public static final int start_scan = 0x7f140105;

        public static final int surename = 0x7f140108;

        public static final int surename_birth = 0x7f140109;

        public static final int terms_condition = 0x7f14010a;

        public static final int terms_url = 0x7f14010b;

        public static final int termsconditions_txt = 0x7f14010c;

        public static final int timeout_error = 0x7f14010d;

        public static final int title_activity_home = 0x7f14010e;

        public static final int title_dashboard = 0x7f14010f;

        public static final int title_home = 0x7f140110;

        public static final int title_notifications = 0x7f140111;

        public static final int vcMediatorUrl = 0x7f140114;
    }

    public static final class style {
        private style() {}

        public static final int ThemeOverlay_App_BottomNavigationView = 0x7f150294;

        public static final int Theme_MNICVerifier = 0x7f150248;

        public static final int Widget_App_BottomNavigationView = 0x7f150307;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f170000;

        public static final int data_extraction_rules = 0x7f170001;

        public static final int network_security_config = 0x7f170003;
    }
}
