package in.ralsatra.sipblearning;

public final class R {
  private R() {}

  public static final class color {
    public static int alert = 2131099675;

    public static int background = 2131099678;

    public static int bg = 2131099683;

    public static int black = 2131099685;

    public static int ic_launcher_background = 2131099771;

    public static int nav_icon_selector = 2131100426;

    public static int nav_text_selector = 2131100427;

    public static int onBackground = 2131100431;

    public static int onPrimary = 2131100432;

    public static int onSecondary = 2131100433;

    public static int onSurface = 2131100434;

    public static int onSurfaceVariant = 2131100435;

    public static int outline = 2131100436;

    public static int primary = 2131100437;

    public static int purple_200 = 2131100446;

    public static int purple_500 = 2131100447;

    public static int purple_700 = 2131100448;

    public static int secondary = 2131100451;

    public static int select = 2131100456;

    public static int surface = 2131100457;

    public static int surfaceVariant = 2131100458;

    public static int teal_200 = 2131100465;

    public static int teal_700 = 2131100466;

    public static int white = 2131100469;

    private color() {}
  }

  public static final class dimen {
    public static int bottom_nav_height = 2131165266;

    private dimen() {}
  }

  public static final class drawable {
    public static int bg_bottom_nav = 2131230842;

    public static int bg_stats = 2131230843;

    public static int circle = 2131230852;

    public static int error_banner = 2131230881;

    public static int founder_img = 2131230963;

    public static int ic_cancel_red = 2131230973;

    public static int ic_check_circle_green = 2131230974;

    public static int ic_download = 2131230977;

    public static int ic_fit_screen = 2131230978;

    public static int ic_forword_10 = 2131230979;

    public static int ic_home = 2131230980;

    public static int ic_launcher_background = 2131230982;

    public static int ic_launcher_foreground = 2131230983;

    public static int ic_logout = 2131230984;

    public static int ic_material = 2131230988;

    public static int ic_not_verified = 2131230993;

    public static int ic_notification = 2131230994;

    public static int ic_pause = 2131230998;

    public static int ic_placeholder = 2131230999;

    public static int ic_play = 2131231000;

    public static int ic_profile = 2131231001;

    public static int ic_replay_10 = 2131231002;

    public static int ic_verified = 2131231004;

    public static int logo = 2131231006;

    public static int rounded_background = 2131231079;

    public static int search_bar_background = 2131231080;

    public static int table_border = 2131231081;

    private drawable() {}
  }

  public static final class id {
    public static int adCard = 2131361864;

    public static int adImage = 2131361865;

    public static int appBarLayout = 2131361878;

    public static int appText = 2131361879;

    public static int appTitle = 2131361880;

    public static int assignmentBtn = 2131361883;

    public static int assignmentImg = 2131361884;

    public static int assignmentTxt = 2131361885;

    public static int attendanceBtn = 2131361887;

    public static int attendanceImg = 2131361888;

    public static int attendanceLoadingLayout = 2131361889;

    public static int attendanceRecyclerView = 2131361890;

    public static int attendanceTxt = 2131361891;

    public static int banner = 2131361898;

    public static int bannerText = 2131361899;

    public static int batchText = 2131361902;

    public static int bottom_nav = 2131361909;

    public static int btnGoogleSignIn = 2131361919;

    public static int btnlogOut = 2131361920;

    public static int buttonDelete = 2131361921;

    public static int cardView = 2131361927;

    public static int chartCard = 2131361937;

    public static int checkboxAgree = 2131361939;

    public static int classCard = 2131361943;

    public static int classDescription = 2131361944;

    public static int className = 2131361945;

    public static int classType = 2131361946;

    public static int contactInfo = 2131361956;

    public static int content_layout = 2131361960;

    public static int countdown = 2131361965;

    public static int custom_controls_root = 2131361971;

    public static int dateText = 2131361974;

    public static int devInfo = 2131361987;

    public static int downloadBtn = 2131361997;

    public static int downloadLayout = 2131361998;

    public static int downloadListRecycler = 2131361999;

    public static int emailText = 2131362017;

    public static int exo_ffwd = 2131362043;

    public static int exo_fullscreen = 2131362045;

    public static int exo_pause = 2131362054;

    public static int exo_play = 2131362055;

    public static int exo_progress = 2131362060;

    public static int exo_rew = 2131362063;

    public static int exo_speed = 2131362069;

    public static int footerInfo = 2131362099;

    public static int fragmentTitle = 2131362101;

    public static int fragment_container = 2131362102;

    public static int girlImage = 2131362108;

    public static int homeButton = 2131362122;

    public static int inner_banner_layout = 2131362137;

    public static int lectureAnimation = 2131362147;

    public static int lectureBtn = 2131362148;

    public static int lectureName = 2131362149;

    public static int lectureTxt = 2131362150;

    public static int lineChart = 2131362157;

    public static int linkPrivacyPolicy = 2131362159;

    public static int linkRules = 2131362160;

    public static int linkTerms = 2131362161;

    public static int liveBtn = 2131362164;

    public static int liveImg = 2131362165;

    public static int liveTxt = 2131362166;

    public static int loadingBar = 2131362167;

    public static int loadingLayout = 2131362168;

    public static int loadingProgress = 2131362169;

    public static int loadingText = 2131362170;

    public static int loadingView = 2131362171;

    public static int logo = 2131362172;

    public static int lottieLoading = 2131362173;

    public static int main = 2131362176;

    public static int mainGrid = 2131362177;

    public static int materialContentRoot = 2131362182;

    public static int materials = 2131362203;

    public static int materialsRecycle = 2131362204;

    public static int mockBtn = 2131362211;

    public static int mockImg = 2131362212;

    public static int mockTxt = 2131362213;

    public static int nameText = 2131362245;

    public static int nameWithStatus = 2131362246;

    public static int nav_download = 2131362247;

    public static int nav_home = 2131362248;

    public static int nav_profile = 2131362249;

    public static int noDataText = 2131362260;

    public static int noDataTextSchedule = 2131362261;

    public static int noteBtn = 2131362267;

    public static int noteImg = 2131362268;

    public static int noteTxt = 2131362269;

    public static int obtainedMarks = 2131362273;

    public static int orgInfo = 2131362292;

    public static int pageNumberText = 2131362297;

    public static int pdfView = 2131362306;

    public static int percentageText = 2131362309;

    public static int performanceProgressContainer = 2131362310;

    public static int playerView = 2131362312;

    public static int policyLink = 2131362313;

    public static int poweredBy = 2131362317;

    public static int profileButton = 2131362319;

    public static int profileCard = 2131362320;

    public static int progressBar = 2131362321;

    public static int progressText = 2131362322;

    public static int recyclerView = 2131362328;

    public static int regText = 2131362329;

    public static int root_layout = 2131362338;

    public static int rulesLink = 2131362341;

    public static int scheduleBtn = 2131362346;

    public static int scheduleImg = 2131362347;

    public static int scheduleRoot = 2131362348;

    public static int scheduleTxt = 2131362349;

    public static int scheduledTime = 2131362350;

    public static int searchBar = 2131362357;

    public static int stats = 2131362406;

    public static int statusIcon = 2131362407;

    public static int statusText = 2131362408;

    public static int subTitle = 2131362412;

    public static int subtitleText = 2131362415;

    public static int termsLink = 2131362432;

    public static int testNo = 2131362433;

    public static int testRecyclerView = 2131362434;

    public static int textLectureName = 2131362438;

    public static int textLectureType = 2131362439;

    public static int topAppBarAttendance = 2131362460;

    public static int topAppBarContent = 2131362461;

    public static int topAppBarMock = 2131362462;

    public static int topAppBarPdf = 2131362463;

    public static int topAppBarSchedule = 2131362464;

    public static int trickBtn = 2131362478;

    public static int trickImg = 2131362479;

    public static int trickTxt = 2131362480;

    public static int units = 2131362483;

    public static int versionText = 2131362487;

    public static int videoLayout = 2131362490;

    public static int watermarkText = 2131362501;

    public static int welcome = 2131362502;

    private id() {}
  }

  public static final class layout {
    public static int activity_attendance = 2131558428;

    public static int activity_login = 2131558429;

    public static int activity_main = 2131558430;

    public static int activity_material_content = 2131558431;

    public static int activity_mock_performance = 2131558432;

    public static int activity_pdf = 2131558433;

    public static int activity_schedule = 2131558434;

    public static int activity_video = 2131558435;

    public static int activity_welcome = 2131558436;

    public static int exo_player_controls = 2131558460;

    public static int fragment_download = 2131558467;

    public static int fragment_home = 2131558468;

    public static int fragment_material = 2131558469;

    public static int fragment_profile = 2131558470;

    public static int item_attendance = 2131558473;

    public static int item_class_card = 2131558474;

    public static int item_download_entry = 2131558475;

    public static int item_mock = 2131558476;

    public static int material_list = 2131558489;

    private layout() {}
  }

  public static final class menu {
    public static int bottom_nav_menu = 2131689472;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755008;

    public static int ic_launcher_foreground = 2131755009;

    public static int ic_launcher_round = 2131755010;

    private mipmap() {}
  }

  public static final class string {
    public static int absent = 2131951643;

    public static int ad_image_desc = 2131951644;

    public static int agree = 2131951645;

    public static int agreed = 2131951646;

    public static int app_intro = 2131951650;

    public static int app_name = 2131951651;

    public static int app_version = 2131951652;

    public static int assignmentBtn = 2131951654;

    public static int attendanceBtn = 2131951655;

    public static int attendanceToolbar = 2131951656;

    public static int attendance_date = 2131951657;

    public static int attendance_name = 2131951658;

    public static int attendance_recycler_view = 2131951659;

    public static int attendance_stats = 2131951660;

    public static int attendance_status = 2131951661;

    public static int attendance_status_icon = 2131951662;

    public static int authenticationFailed = 2131951663;

    public static int batchCode = 2131951664;

    public static int batch_code = 2131951665;

    public static int class_schedule = 2131951682;

    public static int corrupted_file_found = 2131951704;

    public static int countdown_invalid = 2131951705;

    public static int countdown_passed = 2131951706;

    public static int countdown_started = 2131951707;

    public static int countdown_starts_in = 2131951708;

    public static int dataLoadFailure = 2131951709;

    public static int dataLoadFailureInternetIssue = 2131951710;

    public static int default_web_client_id = 2131951712;

    public static int deleteBtn = 2131951713;

    public static int delete_failed = 2131951714;

    public static int delete_message = 2131951715;

    public static int delete_no = 2131951716;

    public static int delete_success = 2131951717;

    public static int delete_title = 2131951718;

    public static int delete_unknown_type = 2131951719;

    public static int delete_yes = 2131951720;

    public static int developer = 2131951721;

    public static int downloadBtn = 2131951722;

    public static int download_description = 2131951723;

    public static int download_failed = 2131951724;

    public static int download_percentage = 2131951725;

    public static int downloading = 2131951726;

    public static int downloading_message = 2131951727;

    public static int downloading_progress = 2131951728;

    public static int downloads = 2131951729;

    public static int email = 2131951730;

    public static int emailProfile = 2131951731;

    public static int failed_to_resolve_url = 2131951791;

    public static int forwardBtn = 2131951803;

    public static int founder_image = 2131951804;

    public static int fragmentDecription = 2131951805;

    public static int fullScreen = 2131951806;

    public static int gcm_defaultSenderId = 2131951807;

    public static int google_api_key = 2131951811;

    public static int google_app_id = 2131951812;

    public static int google_crash_reporting_api_key = 2131951813;

    public static int google_storage_bucket = 2131951814;

    public static int hello_blank_fragment = 2131951815;

    public static int home = 2131951817;

    public static int homeBtn = 2131951818;

    public static int lectureBtn = 2131951821;

    public static int lectureName = 2131951822;

    public static int legal_name = 2131951823;

    public static int liveBtn = 2131951824;

    public static int loading_securely_message = 2131951825;

    public static int logOutButton = 2131951826;

    public static int loginCancelled = 2131951827;

    public static int logo = 2131951828;

    public static int main_name = 2131951845;

    public static int material_name = 2131951858;

    public static int material_unit = 2131951869;

    public static int maximum_downloads_reached = 2131951870;

    public static int mockBtn = 2131951871;

    public static int mockTestActivityName = 2131951872;

    public static int mock_test_no = 2131951873;

    public static int network_home = 2131951936;

    public static int noInternet = 2131951937;

    public static int no_download = 2131951938;

    public static int no_match = 2131951939;

    public static int no_material = 2131951940;

    public static int no_records = 2131951941;

    public static int no_schedule = 2131951942;

    public static int not_registered = 2131951943;

    public static int noteBtn = 2131951944;

    public static int obtained_mark = 2131951945;

    public static int obtained_marks = 2131951946;

    public static int offline_decryption_failed = 2131951947;

    public static int organization = 2131951948;

    public static int page_indicator = 2131951949;

    public static int page_number = 2131951950;

    public static int pauseBtn = 2131951956;

    public static int playBtn = 2131951957;

    public static int playback_speed_format = 2131951958;

    public static int policies = 2131951959;

    public static int powered_by = 2131951960;

    public static int present = 2131951961;

    public static int privacy_policy = 2131951962;

    public static int profile = 2131951963;

    public static int profileBtn = 2131951964;

    public static int progressStart = 2131951965;

    public static int progressText = 2131951966;

    public static int project_id = 2131951967;

    public static int regNo = 2131951968;

    public static int registration_number = 2131951969;

    public static int resuming_download = 2131951970;

    public static int rewindBtn = 2131951971;

    public static int rules_regulations = 2131951972;

    public static int sample_class_description = 2131951973;

    public static int sample_class_name = 2131951974;

    public static int sample_class_time = 2131951975;

    public static int sample_class_type = 2131951976;

    public static int sample_count_down = 2131951977;

    public static int sample_date = 2131951978;

    public static int sample_status = 2131951979;

    public static int scheduleBtn = 2131951980;

    public static int schedule_content_description = 2131951981;

    public static int schedule_name = 2131951982;

    public static int scheduled_time = 2131951983;

    public static int search = 2131951984;

    public static int server_http_error = 2131951989;

    public static int sipb_assignments = 2131951992;

    public static int sipb_lectures = 2131951993;

    public static int sipb_materials = 2131951994;

    public static int sipb_notes = 2131951995;

    public static int speedBtn = 2131951996;

    public static int support_email = 2131951998;

    public static int terms_conditions = 2131951999;

    public static int terms_name = 2131952000;

    public static int test_number = 2131952001;

    public static int tricksBtn = 2131952002;

    public static int unitTab = 2131952003;

    public static int userName = 2131952004;

    public static int verification = 2131952005;

    public static int video_not_found_offline = 2131952006;

    public static int waterMark = 2131952007;

    public static int went_wrong = 2131952008;

    private string() {}
  }

  public static final class style {
    public static int BottomNavigationViewStyle = 2132017439;

    public static int Theme_SIPBLEARNING = 2132017820;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148225;

    private xml() {}
  }
}
