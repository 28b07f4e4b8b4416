package com.ixnevan.sdk.screensharing;

public final class R
{
  public static final class array
  {
    public static final int tv_logLevel = 2131558400;
    public static final int tv_options_AutoLock = 2131558401;
    public static final int tv_options_AutoLock_values = 2131558402;
    public static final int tv_options_InputMethod = 2131558403;
    public static final int tv_options_PreferredResolution = 2131558404;
    public static final int tv_options_QualitySettings = 2131558405;
  }
  
  public static final class bool
  {
    public static final int tv_isBlackBerry = 2131296264;
    public static final int tv_isHost = 2131296265;
    public static final int tv_isMeeting = 2131296266;
    public static final int tv_isQuickSupport = 2131296267;
    public static final int tv_isQuickSupportFromPlayStore = 2131296268;
    public static final int tv_isQuickSupportFromSamsungApps = 2131296269;
    public static final int tv_isRemoteControl = 2131296270;
    public static final int tv_isScreenSharingSDK = 2131296271;
  }
  
  public static final class color
  {
    public static final int tv_BrightTextColor = 2131624030;
    public static final int tv_ButtonBackgroundColor = 2131624031;
    public static final int tv_DarkTextColor = 2131624032;
    public static final int tv_GreyTextColor = 2131624033;
    public static final int tv_backgroundBar = 2131624034;
    public static final int tv_backgroundPreferenceCategory = 2131624035;
    public static final int tv_backgroundSpecialKeyboard = 2131624036;
    public static final int tv_colorButtonSlectionEnd = 2131624037;
    public static final int tv_colorButtonSlectionStart = 2131624038;
    public static final int tv_colorRecommendation;
    public static final int tv_colorTabSlectionEnd = 2131624040;
    public static final int tv_colorTabSlectionStart = 2131624041;
    public static final int tv_colorTextBright = 2131624042;
    public static final int tv_colorTextBrightGrey = 2131624043;
    public static final int tv_colorTextDark = 2131624044;
    public static final int tv_colorTextGrey = 2131624045;
    public static final int tv_colorTextGreyBright = 2131624046;
    public static final int tv_content_bg_color = 2131624047;
    public static final int tv_holo_blue_light = 2131624048;
    public static final int tv_holo_grey_light = 2131624049;
    
    static
    {
      tv_colorRecommendation = 2131624039;
    }
  }
  
  public static final class dimen
  {
    public static final int tv_content_horizontal_position_correction = 2131361925;
    public static final int tv_content_padding_bottom = 2131361926;
    public static final int tv_content_padding_left = 2131361927;
    public static final int tv_content_padding_right = 2131361928;
    public static final int tv_content_padding_top = 2131361929;
    public static final int tv_qs_virtualbuttonbar_height = 2131361930;
    public static final int tv_qs_virtualbuttonbar_margin_items = 2131361931;
    public static final int tv_qs_virtualbuttonbar_margin_logo = 2131361932;
    public static final int tv_session_overlay_hitbox_offset_x = 2131361933;
    public static final int tv_session_overlay_hitbox_offset_y = 2131361934;
    public static final int tv_session_overlay_icon_initial_y = 2131361935;
    public static final int tv_session_trash_hitbox_offset_x = 2131361936;
    public static final int tv_session_trash_hitbox_offset_y = 2131361937;
    public static final int tv_show_marker_hotspot_x = 2131361793;
    public static final int tv_show_marker_hotspot_y = 2131361794;
    public static final int tv_widget_teamviewer_offset_y = 2131361795;
  }
  
  public static final class drawable
  {
    public static final int icon_recommendation = 2130837641;
    public static final int ic_notification_close = 2130837634;
    public static final int tv_button_back = 2130837648;
    public static final int tv_button_home = 2130837649;
    public static final int tv_button_menu = 2130837650;
    public static final int tv_buttonbar_background = 2130837651;
    public static final int tv_buttonbar_logo = 2130837652;
    public static final int tv_buttonbar_separator = 2130837653;
    public static final int tv_content_arrow_left = 2130837654;
    public static final int tv_content_arrow_right = 2130837655;
    public static final int tv_content_bottom_left = 2130837656;
    public static final int tv_content_bottom_right = 2130837657;
    public static final int tv_content_middle_bottom = 2130837658;
    public static final int tv_content_middle_left = 2130837659;
    public static final int tv_content_middle_right = 2130837660;
    public static final int tv_content_middle_top = 2130837661;
    public static final int tv_content_top_left = 2130837662;
    public static final int tv_content_top_right = 2130837663;
    public static final int tv_cursor = 2130837664;
    public static final int tv_cursor_nodpi = 2130837665;
    public static final int tv_holo_light_button = 2130837666;
    public static final int tv_mouse_off = 2130837667;
    public static final int tv_notification_icon = 2130837668;
    public static final int tv_overlay_session_icon = 2130837669;
    public static final int tv_overlay_session_trash = 2130837670;
    public static final int tv_overlay_session_trash_hovered = 2130837671;
    public static final int tv_ping = 2130837672;
    public static final int tv_rs_control_notification_icon = 2130837673;
    public static final int tv_show_marker = 2130837674;
    public static final int tv_widget_website_url = 2130837675;
  }
  
  public static final class id
  {
    public static final int custom_notification_layout = 2131689762;
    public static final int sponsored_session_message = 2131689761;
    public static final int tv_dialog_button_negative = 2131689776;
    public static final int tv_dialog_button_neutral = 2131689778;
    public static final int tv_dialog_button_positive = 2131689780;
    public static final int tv_dialog_custom_container = 2131689774;
    public static final int tv_dialog_message = 2131689773;
    public static final int tv_dialog_separator_but_neg_neut = 2131689777;
    public static final int tv_dialog_separator_but_neut_pos = 2131689779;
    public static final int tv_dialog_separator_but_top = 2131689775;
    public static final int tv_dialog_separator_title = 2131689772;
    public static final int tv_dialog_title = 2131689771;
    public static final int tv_notification_close_imageview = 2131689764;
    public static final int tv_notification_main_imageview = 2131689763;
    public static final int tv_notification_text = 2131689766;
    public static final int tv_notification_title = 2131689765;
    public static final int tv_overlay_session_imageview = 2131689767;
    public static final int tv_overlay_session_trash = 2131689768;
    public static final int tv_overlay_session_trash_hovered = 2131689769;
    public static final int tv_widget_content_layout = 2131689770;
    public static final int tv_widget_content_main = 2131689781;
    public static final int tv_widget_website_url = 2131689782;
  }
  
  public static final class layout
  {
    public static final int tv_dialog_reconnect = 2130968656;
    public static final int tv_dialog_sponsored_session = 2130968657;
    public static final int tv_notification_custom_layout = 2130968658;
    public static final int tv_overlay_session = 2130968659;
    public static final int tv_overlay_session_trash = 2130968660;
    public static final int tv_overlay_session_trash_hovered = 2130968661;
    public static final int tv_widget_content_dialog = 2130968662;
    public static final int tv_widget_content_main = 2130968663;
    public static final int tv_widget_content_waiting_view = 2130968664;
    public static final int tv_widget_website_url = 2130968665;
  }
  
  public static final class string
  {
    public static final int tv_Connection_lost = 2131230769;
    public static final int tv_IDS_ACCESS_ASKCONFIRMATION_FORREMOTECONTROL = 2131230770;
    public static final int tv_IDS_ACCESS_CONFIRMFOR = 2131230771;
    public static final int tv_IDS_AUTH_RETRY = 2131230772;
    public static final int tv_IDS_AUTH_RETRY_DYN_OR_FIXED_PWD = 2131230773;
    public static final int tv_IDS_AUTH_RETRY_PRES_PWD = 2131230774;
    public static final int tv_IDS_BUDDY_SERVERERROR_1 = 2131230775;
    public static final int tv_IDS_BUDDY_SERVERERROR_10 = 2131230776;
    public static final int tv_IDS_BUDDY_SERVERERROR_11 = 2131230777;
    public static final int tv_IDS_BUDDY_SERVERERROR_12 = 2131230778;
    public static final int tv_IDS_BUDDY_SERVERERROR_13 = 2131230779;
    public static final int tv_IDS_BUDDY_SERVERERROR_14 = 2131230780;
    public static final int tv_IDS_BUDDY_SERVERERROR_15 = 2131230781;
    public static final int tv_IDS_BUDDY_SERVERERROR_16 = 2131230782;
    public static final int tv_IDS_BUDDY_SERVERERROR_17 = 2131230783;
    public static final int tv_IDS_BUDDY_SERVERERROR_18 = 2131230784;
    public static final int tv_IDS_BUDDY_SERVERERROR_19 = 2131230785;
    public static final int tv_IDS_BUDDY_SERVERERROR_2 = 2131230786;
    public static final int tv_IDS_BUDDY_SERVERERROR_20 = 2131230787;
    public static final int tv_IDS_BUDDY_SERVERERROR_21 = 2131230788;
    public static final int tv_IDS_BUDDY_SERVERERROR_22 = 2131230789;
    public static final int tv_IDS_BUDDY_SERVERERROR_23 = 2131230790;
    public static final int tv_IDS_BUDDY_SERVERERROR_24 = 2131230791;
    public static final int tv_IDS_BUDDY_SERVERERROR_25 = 2131230792;
    public static final int tv_IDS_BUDDY_SERVERERROR_26 = 2131230793;
    public static final int tv_IDS_BUDDY_SERVERERROR_27 = 2131230794;
    public static final int tv_IDS_BUDDY_SERVERERROR_28 = 2131230795;
    public static final int tv_IDS_BUDDY_SERVERERROR_29 = 2131230796;
    public static final int tv_IDS_BUDDY_SERVERERROR_3 = 2131230797;
    public static final int tv_IDS_BUDDY_SERVERERROR_30 = 2131230798;
    public static final int tv_IDS_BUDDY_SERVERERROR_31 = 2131230799;
    public static final int tv_IDS_BUDDY_SERVERERROR_32 = 2131230800;
    public static final int tv_IDS_BUDDY_SERVERERROR_33 = 2131230801;
    public static final int tv_IDS_BUDDY_SERVERERROR_34 = 2131230802;
    public static final int tv_IDS_BUDDY_SERVERERROR_35 = 2131230803;
    public static final int tv_IDS_BUDDY_SERVERERROR_36 = 2131230804;
    public static final int tv_IDS_BUDDY_SERVERERROR_37 = 2131230805;
    public static final int tv_IDS_BUDDY_SERVERERROR_38 = 2131230806;
    public static final int tv_IDS_BUDDY_SERVERERROR_39 = 2131230807;
    public static final int tv_IDS_BUDDY_SERVERERROR_4 = 2131230808;
    public static final int tv_IDS_BUDDY_SERVERERROR_40 = 2131230809;
    public static final int tv_IDS_BUDDY_SERVERERROR_41 = 2131230810;
    public static final int tv_IDS_BUDDY_SERVERERROR_42 = 2131230811;
    public static final int tv_IDS_BUDDY_SERVERERROR_43 = 2131230812;
    public static final int tv_IDS_BUDDY_SERVERERROR_44 = 2131230813;
    public static final int tv_IDS_BUDDY_SERVERERROR_45 = 2131230814;
    public static final int tv_IDS_BUDDY_SERVERERROR_46 = 2131230815;
    public static final int tv_IDS_BUDDY_SERVERERROR_47 = 2131230816;
    public static final int tv_IDS_BUDDY_SERVERERROR_48 = 2131230817;
    public static final int tv_IDS_BUDDY_SERVERERROR_49 = 2131230818;
    public static final int tv_IDS_BUDDY_SERVERERROR_5 = 2131230819;
    public static final int tv_IDS_BUDDY_SERVERERROR_50 = 2131230820;
    public static final int tv_IDS_BUDDY_SERVERERROR_51 = 2131230821;
    public static final int tv_IDS_BUDDY_SERVERERROR_52 = 2131230822;
    public static final int tv_IDS_BUDDY_SERVERERROR_53 = 2131230823;
    public static final int tv_IDS_BUDDY_SERVERERROR_54 = 2131230824;
    public static final int tv_IDS_BUDDY_SERVERERROR_55 = 2131230825;
    public static final int tv_IDS_BUDDY_SERVERERROR_56 = 2131230826;
    public static final int tv_IDS_BUDDY_SERVERERROR_57 = 2131230827;
    public static final int tv_IDS_BUDDY_SERVERERROR_58 = 2131230828;
    public static final int tv_IDS_BUDDY_SERVERERROR_59 = 2131230829;
    public static final int tv_IDS_BUDDY_SERVERERROR_6 = 2131230830;
    public static final int tv_IDS_BUDDY_SERVERERROR_60 = 2131230831;
    public static final int tv_IDS_BUDDY_SERVERERROR_61 = 2131230832;
    public static final int tv_IDS_BUDDY_SERVERERROR_62 = 2131230833;
    public static final int tv_IDS_BUDDY_SERVERERROR_63 = 2131230834;
    public static final int tv_IDS_BUDDY_SERVERERROR_64 = 2131230835;
    public static final int tv_IDS_BUDDY_SERVERERROR_65 = 2131230836;
    public static final int tv_IDS_BUDDY_SERVERERROR_66 = 2131230837;
    public static final int tv_IDS_BUDDY_SERVERERROR_67 = 2131230838;
    public static final int tv_IDS_BUDDY_SERVERERROR_68 = 2131230839;
    public static final int tv_IDS_BUDDY_SERVERERROR_69 = 2131230840;
    public static final int tv_IDS_BUDDY_SERVERERROR_7 = 2131230841;
    public static final int tv_IDS_BUDDY_SERVERERROR_70 = 2131230842;
    public static final int tv_IDS_BUDDY_SERVERERROR_71 = 2131230843;
    public static final int tv_IDS_BUDDY_SERVERERROR_72 = 2131230844;
    public static final int tv_IDS_BUDDY_SERVERERROR_73 = 2131230845;
    public static final int tv_IDS_BUDDY_SERVERERROR_74 = 2131230846;
    public static final int tv_IDS_BUDDY_SERVERERROR_75 = 2131230847;
    public static final int tv_IDS_BUDDY_SERVERERROR_76 = 2131230848;
    public static final int tv_IDS_BUDDY_SERVERERROR_77 = 2131230849;
    public static final int tv_IDS_BUDDY_SERVERERROR_78 = 2131230850;
    public static final int tv_IDS_BUDDY_SERVERERROR_79 = 2131230851;
    public static final int tv_IDS_BUDDY_SERVERERROR_8 = 2131230852;
    public static final int tv_IDS_BUDDY_SERVERERROR_80 = 2131230853;
    public static final int tv_IDS_BUDDY_SERVERERROR_81 = 2131230854;
    public static final int tv_IDS_BUDDY_SERVERERROR_82 = 2131230855;
    public static final int tv_IDS_BUDDY_SERVERERROR_83 = 2131230856;
    public static final int tv_IDS_BUDDY_SERVERERROR_84 = 2131230857;
    public static final int tv_IDS_BUDDY_SERVERERROR_9 = 2131230858;
    public static final int tv_IDS_INCOMING_BLOCKED_DUE_MEETING = 2131230859;
    public static final int tv_IDS_INCOMING_BLOCKED_DUE_MULTIPLE_CONNECTIONS = 2131230860;
    public static final int tv_IDS_INCOMING_BLOCKED_DUE_REMOTECONTROL = 2131230861;
    public static final int tv_IDS_NONCOMMERCIAL = 2131230862;
    public static final int tv_IDS_NONCOMMERCIAL_TITLE = 2131230863;
    public static final int tv_IDS_QUICK_ACCESS_REJECTED = 2131230864;
    public static final int tv_IDS_SESSION_CODE_CREATION_FAILED = 2131230865;
    public static final int tv_IDS_STATUS_AUTHENTICATIONREJECTED = 2131230866;
    public static final int tv_IDS_STATUS_AUTHENTICATION_BLACKLISTED = 2131230867;
    public static final int tv_IDS_STATUS_AUTHENTICATION_BLOCKED = 2131230868;
    public static final int tv_IDS_STATUS_AUTHENTICATION_FAILED = 2131230869;
    public static final int tv_IDS_STATUS_AUTHENTICATION_NOINCOMING = 2131230870;
    public static final int tv_IDS_STATUS_AUTHENTICATION_NOLANCONNECTION = 2131230871;
    public static final int tv_IDS_STATUS_ConnectNoRoute = 2131230872;
    public static final int tv_IDS_STATUS_ConnectToOwnID = 2131230873;
    public static final int tv_IDS_STATUS_INCOMPATIBLE = 2131230874;
    public static final int tv_IDS_STATUS_MOBILE_LICENSE_REQUIRED = 2131230875;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_CommercialUse = 2131230876;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_ConnectAlreadyJoined = 2131230877;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_ControlIDNotFound = 2131230878;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_DenyIncoming = 2131230879;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_ExcessiveUse = 2131230880;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_FreeRoutersInUse = 2131230881;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_IdNotFound = 2131230882;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_InvalidCustomerID = 2131230883;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_InvalidLicense = 2131230884;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_InvalidSupporterID = 2131230885;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_KeepAliveInactive = 2131230886;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_KeepAliveLost = 2131230887;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_KeepAliveTimeout = 2131230888;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_LicenseBlocked = 2131230889;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_LicenseExpired = 2131230890;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_LoggedOut = 2131230891;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_MeetingIncompatibleVersion = 2131230892;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_NoControlSupport = 2131230893;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_NoMachineAvailable = 2131230894;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_NoServer = 2131230895;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_SessionClosed = 2131230896;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_SessionExpired = 2131230897;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_SessionLimit = 2131230898;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_SmartAccessDenied = 2131230899;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_TimeoutBlock = 2131230900;
    public static final int tv_IDS_STATUS_MSG_NOROUTE_UnknownSupportSessionID = 2131230901;
    public static final int tv_NewMajorVersion = 2131230902;
    public static final int tv_connect = 2131230903;
    public static final int tv_connectFailedOlderVersion = 2131230904;
    public static final int tv_connectFailedOlderVersionTitle = 2131230905;
    public static final int tv_connectFailedVersion = 2131230906;
    public static final int tv_connectNoConnection = 2131230907;
    public static final int tv_connecting = 2131230908;
    public static final int tv_connectingPleaseWait = 2131230909;
    public static final int tv_connectingWaitForAccept = 2131230910;
    public static final int tv_errorMessage_FeatureNotAvailable = 2131230911;
    public static final int tv_errorMessage_InternalAndroidError = 2131230912;
    public static final int tv_errorMessage_LoadingNativeScreenshotLibrary = 2131231082;
    public static final int tv_errorMessage_LoadingNativeScreenshotLibrary_Caption = 2131230913;
    public static final int tv_errorMessage_NoStorageAvailableText = 2131230914;
    public static final int tv_errorMessage_NoStorageAvailableTitle = 2131230915;
    public static final int tv_errorMessage_PARTNER_NEW_MAJOR_VERSION = 2131230916;
    public static final int tv_errorMessage_SdkReconnectFailed = 2131230917;
    public static final int tv_errorMessage_UNSUPPORTED_CONNECTION_TYPE = 2131230918;
    public static final int tv_errorMessage_connect_ACTION_CONNECT_ABORT = 2131230919;
    public static final int tv_errorMessage_connect_ERROR_AUTHENTIFICATION = 2131230920;
    public static final int tv_errorMessage_connect_ERROR_CONNECT_PENDING = 2131230921;
    public static final int tv_errorMessage_connect_ERROR_MASTER_RESPONSE = 2131230922;
    public static final int tv_errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID = 2131230923;
    public static final int tv_errorMessage_connect_MEETING_OVER = 2131230924;
    public static final int tv_error_pl_login_timeout = 2131230925;
    public static final int tv_filetransfer_access_confirm = 2131230926;
    public static final int tv_filetransfer_access_denied = 2131230927;
    public static final int tv_filetransfer_dialog_file_exists_header = 2131230928;
    public static final int tv_filetransfer_dialog_file_exists_override = 2131230929;
    public static final int tv_filetransfer_dialog_file_exists_resume = 2131230930;
    public static final int tv_filetransfer_dialog_file_exists_skip = 2131230931;
    public static final int tv_filetransfer_error_create_dir_failed = 2131230932;
    public static final int tv_filetransfer_error_drop_root = 2131230933;
    public static final int tv_filetransfer_error_filesystem = 2131230934;
    public static final int tv_filetransfer_error_opdenied = 2131230935;
    public static final int tv_filetransfer_external_storage = 2131230936;
    public static final int tv_filetransfer_my_desktop = 2131230937;
    public static final int tv_filetransfer_my_documents = 2131230938;
    public static final int tv_filetransfer_my_downloads = 2131230939;
    public static final int tv_filetransfer_my_movies = 2131230940;
    public static final int tv_filetransfer_my_music = 2131230941;
    public static final int tv_filetransfer_my_network = 2131230942;
    public static final int tv_filetransfer_my_photos = 2131230943;
    public static final int tv_filetransfer_my_pictures = 2131230944;
    public static final int tv_filetransfer_session_abort = 2131230945;
    public static final int tv_filetransfer_session_err_fserror = 2131230946;
    public static final int tv_filetransfer_session_err_getdir = 2131230947;
    public static final int tv_filetransfer_session_err_getdiraccess = 2131230948;
    public static final int tv_filetransfer_session_err_invalsession = 2131230949;
    public static final int tv_filetransfer_session_err_other = 2131230950;
    public static final int tv_filetransfer_session_err_servererror = 2131230951;
    public static final int tv_license = 2131230952;
    public static final int tv_license_Business = 2131230953;
    public static final int tv_license_Channel_String_P = 2131230954;
    public static final int tv_license_Channel_String_S = 2131230955;
    public static final int tv_license_Corporate = 2131231083;
    public static final int tv_license_Enterprise = 2131230956;
    public static final int tv_license_Free = 2131230957;
    public static final int tv_license_FreeReg = 2131230958;
    public static final int tv_license_Host = 2131230959;
    public static final int tv_license_Premium = 2131230960;
    public static final int tv_license_SB = 2131230961;
    public static final int tv_license_Trial = 2131230962;
    public static final int tv_license_server_Enterprise = 2131230963;
    public static final int tv_license_server_trial = 2131230964;
    public static final int tv_mail_feedback_content = 2131230965;
    public static final int tv_mail_feedback_receiver = 2131231084;
    public static final int tv_mail_feedback_subject = 2131230966;
    public static final int tv_message_TcpReconnectStarted = 2131230967;
    public static final int tv_message_TcpReconnectStarted_Title = 2131230968;
    public static final int tv_ok = 2131230969;
    public static final int tv_options = 2131230970;
    public static final int tv_options_Automatic = 2131230971;
    public static final int tv_options_ConnectionLogEmailText = 2131230972;
    public static final int tv_options_ConnectionLogSubject = 2131230973;
    public static final int tv_options_CrashLogDefaultReceiver = 2131231085;
    public static final int tv_options_CrashLogDefaultSubject = 2131231086;
    public static final int tv_options_CrashLogDefaultText = 2131230974;
    public static final int tv_options_EnableAutoLocking = 2131230975;
    public static final int tv_options_EnableAutoLocking_Always = 2131230976;
    public static final int tv_options_EnableAutoLocking_AutoSelect = 2131230977;
    public static final int tv_options_EnableAutoLocking_Disable = 2131230978;
    public static final int tv_options_EventLog = 2131230979;
    public static final int tv_options_EventLogDefaultReceiver = 2131231087;
    public static final int tv_options_EventLogDefaultSubject = 2131230980;
    public static final int tv_options_EventLogEmailText = 2131230981;
    public static final int tv_options_InputMethod = 2131230982;
    public static final int tv_options_InputMethodMouse = 2131230983;
    public static final int tv_options_InputMethodTouch = 2131230984;
    public static final int tv_options_OptimizeQuality = 2131230985;
    public static final int tv_options_OptimizeSpeed = 2131230986;
    public static final int tv_options_PreferredResolution = 2131230987;
    public static final int tv_options_PreferredResolutionBestFit = 2131230988;
    public static final int tv_options_PreferredResolutionDontChange = 2131230989;
    public static final int tv_options_autolock_key_always = 2131231088;
    public static final int tv_options_autolock_key_automatic = 2131231089;
    public static final int tv_options_autolock_key_disable = 2131231090;
    public static final int tv_options_meeting_name = 2131230990;
    public static final int tv_options_meeting_name_default_value = 2131231091;
    public static final int tv_protocolNegotiationFailed = 2131230991;
    public static final int tv_qs_allow = 2131230992;
    public static final int tv_qs_deny = 2131230993;
    public static final int tv_qs_incomingRemoteSupportConnectionMessage = 2131230994;
    public static final int tv_qs_incomingRemoteSupportConnectionTitle = 2131230995;
    public static final int tv_qs_notification_disconnect_text = 2131230996;
    public static final int tv_qs_notification_waiting_content = 2131230997;
    public static final int tv_qs_waiting_message = 2131230998;
    public static final int tv_rs_event_app_installed = 2131230999;
    public static final int tv_rs_event_app_removed = 2131231000;
    public static final int tv_rs_event_clipboard = 2131231001;
    public static final int tv_rs_event_directory_created = 2131231002;
    public static final int tv_rs_event_directory_sent = 2131231003;
    public static final int tv_rs_event_file_deleted = 2131231004;
    public static final int tv_rs_event_process_stopped = 2131231005;
    public static final int tv_rs_event_screenshot_requested = 2131231006;
    public static final int tv_rs_event_screenshot_sent = 2131231007;
    public static final int tv_rs_event_session_started = 2131231008;
    public static final int tv_rs_event_wifi_added = 2131231009;
    public static final int tv_rs_event_wifi_changed = 2131231010;
    public static final int tv_rs_event_wifi_removed = 2131231011;
    public static final int tv_rs_notification_connect_text = 2131231012;
    public static final int tv_rs_notification_connect_ticker = 2131231013;
    public static final int tv_rs_notification_title = 2131231092;
    public static final int tv_rs_nudge_notification_title = 2131231014;
    public static final int tv_rs_screen_notification_text = 2131231015;
    public static final int tv_rs_screen_notification_ticker = 2131231016;
    public static final int tv_rs_screen_notification_title = 2131231017;
    public static final int tv_sdk_EventLogDefaultSubject = 2131231093;
    public static final int tv_sdk_EventLogEmailText = 2131231018;
    public static final int tv_sdk_IDS_STATUS_MSG_NOROUTE_SessionClosed = 2131231019;
    public static final int tv_sdk_IDS_STATUS_MSG_NOROUTE_SessionExpired = 2131231020;
    public static final int tv_sdk_IDS_STATUS_MSG_NOROUTE_SessionInvalid = 2131231021;
    public static final int tv_sdk_incomingRemoteSupportConnectionMessage = 2131231022;
    public static final int tv_send = 2131231023;
    public static final int tv_sendEmail_ActivityNotFoundException = 2131231024;
    public static final int tv_supportedFeatureMessage_NoScreenResChange = 2131231025;
    public static final int tv_teamviewer = 2131231026;
    public static final int tv_tickertext_still_connected = 2131231027;
    public static final int tv_toastSavingFailed = 2131231028;
  }
  
  public static final class style
  {
    public static final int tv_NotificationText = 2131427457;
    public static final int tv_NotificationTitle = 2131427458;
    public static final int tv_TVDialogButtonStyle = 2131427357;
    public static final int tv_TVDialogTextViewStyle = 2131427358;
    public static final int tv_content_text_appearance = 2131427682;
    public static final int tv_content_text_appearance_header = 2131427683;
    public static final int tv_dialog_buttonstyle = 2131427684;
  }
}
