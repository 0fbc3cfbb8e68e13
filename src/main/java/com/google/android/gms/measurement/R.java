package com.google.android.gms.measurement;

public final class R
{
  public static final class attr
  {
    public static final int ambientEnabled = 2130771987;
    public static final int buttonSize = 2130771988;
    public static final int cameraBearing = 2130771972;
    public static final int cameraTargetLat = 2130771973;
    public static final int cameraTargetLng = 2130771974;
    public static final int cameraTilt = 2130771975;
    public static final int cameraZoom = 2130771976;
    public static final int circleCrop = 2130771970;
    public static final int colorScheme = 2130771989;
    public static final int imageAspectRatio = 2130771969;
    public static final int imageAspectRatioAdjust = 2130771968;
    public static final int liteMode = 2130771977;
    public static final int mapType = 2130771971;
    public static final int scopeUris = 2130771990;
    public static final int uiCompass = 2130771978;
    public static final int uiMapToolbar = 2130771986;
    public static final int uiRotateGestures = 2130771979;
    public static final int uiScrollGestures = 2130771980;
    public static final int uiTiltGestures = 2130771981;
    public static final int uiZoomControls = 2130771982;
    public static final int uiZoomGestures = 2130771983;
    public static final int useViewLifecycle = 2130771984;
    public static final int zOrderOnTop = 2130771985;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131230720;

    public static final int common_google_signin_btn_text_dark = 2131230737;

    public static final int common_google_signin_btn_text_dark_default = 2131230721;

    public static final int common_google_signin_btn_text_dark_disabled = 2131230722;

    public static final int common_google_signin_btn_text_dark_focused = 2131230723;

    public static final int common_google_signin_btn_text_dark_pressed = 2131230724;

    public static final int common_google_signin_btn_text_light = 2131230738;

    public static final int common_google_signin_btn_text_light_default = 2131230725;

    public static final int common_google_signin_btn_text_light_disabled = 2131230726;

    public static final int common_google_signin_btn_text_light_focused = 2131230727;

    public static final int common_google_signin_btn_text_light_pressed = 2131230728;

    public static final int common_plus_signin_btn_text_dark = 2131230739;

    public static final int common_plus_signin_btn_text_dark_default = 2131230729;

    public static final int common_plus_signin_btn_text_dark_disabled = 2131230730;

    public static final int common_plus_signin_btn_text_dark_focused = 2131230731;

    public static final int common_plus_signin_btn_text_dark_pressed = 2131230732;

    public static final int common_plus_signin_btn_text_light = 2131230740;

    public static final int common_plus_signin_btn_text_light_default = 2131230733;

    public static final int common_plus_signin_btn_text_light_disabled = 2131230734;

    public static final int common_plus_signin_btn_text_light_focused = 2131230735;

    public static final int common_plus_signin_btn_text_light_pressed = 2131230736;
  }

  public static final class dimen {}

  public static final class drawable
  {
    public static final int common_full_open_on_phone = 2130837525;
    public static final int common_google_signin_btn_icon_dark = 2130837526;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837527;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837528;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837529;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837530;
    public static final int common_google_signin_btn_icon_light = 2130837531;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837532;
    public static final int common_google_signin_btn_icon_light_focused = 2130837533;
    public static final int common_google_signin_btn_icon_light_normal = 2130837534;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837535;
    public static final int common_google_signin_btn_text_dark = 2130837536;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837537;
    public static final int common_google_signin_btn_text_dark_focused = 2130837538;
    public static final int common_google_signin_btn_text_dark_normal = 2130837539;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837540;
    public static final int common_google_signin_btn_text_light = 2130837541;
    public static final int common_google_signin_btn_text_light_disabled = 2130837542;
    public static final int common_google_signin_btn_text_light_focused = 2130837543;
    public static final int common_google_signin_btn_text_light_normal = 2130837544;
    public static final int common_google_signin_btn_text_light_pressed = 2130837545;
    public static final int common_ic_googleplayservices = 2130837546;
    public static final int common_plus_signin_btn_icon_dark = 2130837547;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837548;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837549;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837550;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837551;
    public static final int common_plus_signin_btn_icon_light = 2130837552;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837553;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837554;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837555;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837556;
    public static final int common_plus_signin_btn_text_dark = 2130837557;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837558;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837559;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837560;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837561;
    public static final int common_plus_signin_btn_text_light = 2130837562;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837563;
    public static final int common_plus_signin_btn_text_light_focused = 2130837564;
    public static final int common_plus_signin_btn_text_light_normal = 2130837565;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837566;
  }

  public static final class id
  {
    public static final int adjust_height = 2131427328;
    public static final int adjust_width = 2131427329;
    public static final int auto = 2131427338;
    public static final int dark = 2131427339;
    public static final int hybrid = 2131427331;
    public static final int icon_only = 2131427335;
    public static final int light = 2131427340;
    public static final int none = 2131427330;
    public static final int normal = 2131427332;
    public static final int satellite = 2131427333;
    public static final int standard = 2131427336;
    public static final int terrain = 2131427334;
    public static final int wide = 2131427337;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131296256;
  }

  public static final class layout {}

  public static final class raw
  {
    public static final int gtm_analytics = 2131099649;
  }

  public static final class string
  {
    public static final int auth_google_play_services_client_facebook_display_name = 2131165327;
    public static final int auth_google_play_services_client_google_display_name = 2131165328;
    public static final int common_google_play_services_api_unavailable_text = 2131165184;
    public static final int common_google_play_services_enable_button = 2131165185;
    public static final int common_google_play_services_enable_text = 2131165186;
    public static final int common_google_play_services_enable_title = 2131165187;
    public static final int common_google_play_services_install_button = 2131165188;
    public static final int common_google_play_services_install_text_phone = 2131165189;
    public static final int common_google_play_services_install_text_tablet = 2131165190;
    public static final int common_google_play_services_install_title = 2131165191;
    public static final int common_google_play_services_invalid_account_text = 2131165192;
    public static final int common_google_play_services_invalid_account_title = 2131165193;
    public static final int common_google_play_services_network_error_text = 2131165194;
    public static final int common_google_play_services_network_error_title = 2131165195;
    public static final int common_google_play_services_notification_ticker = 2131165196;
    public static final int common_google_play_services_restricted_profile_text = 2131165197;
    public static final int common_google_play_services_restricted_profile_title = 2131165198;
    public static final int common_google_play_services_sign_in_failed_text = 2131165199;
    public static final int common_google_play_services_sign_in_failed_title = 2131165200;
    public static final int common_google_play_services_unknown_issue = 2131165201;
    public static final int common_google_play_services_unsupported_text = 2131165202;
    public static final int common_google_play_services_unsupported_title = 2131165203;
    public static final int common_google_play_services_update_button = 2131165204;
    public static final int common_google_play_services_update_text = 2131165205;
    public static final int common_google_play_services_update_title = 2131165206;
    public static final int common_google_play_services_updating_text = 2131165207;
    public static final int common_google_play_services_updating_title = 2131165208;
    public static final int common_google_play_services_wear_update_text = 2131165209;
    public static final int common_open_on_phone = 2131165210;
    public static final int common_signin_button_text = 2131165211;
    public static final int common_signin_button_text_long = 2131165212;
  }

  public static final class style {}

  public static final class styleable
  {
    public static final int[] LoadingImageView = { 2130771968, 2130771969, 2130771970 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] MapAttrs = { 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987 };
    public static final int MapAttrs_ambientEnabled = 16;
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_liteMode = 6;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 7;
    public static final int MapAttrs_uiMapToolbar = 15;
    public static final int MapAttrs_uiRotateGestures = 8;
    public static final int MapAttrs_uiScrollGestures = 9;
    public static final int MapAttrs_uiTiltGestures = 10;
    public static final int MapAttrs_uiZoomControls = 11;
    public static final int MapAttrs_uiZoomGestures = 12;
    public static final int MapAttrs_useViewLifecycle = 13;
    public static final int MapAttrs_zOrderOnTop = 14;
    public static final int[] SignInButton = { 2130771988, 2130771989, 2130771990 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }
}
