package com.bririvio.main;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bririvio.main";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "formal";
  public static final int VERSION_CODE = 55;
  public static final String VERSION_NAME = "6.9.91";
  public static final String PROJECT_TOKEN = "cityapp";
  public static final String URL_BASE = "http://api.cityapp.example:6023";
  public static final String URL_BUS = "https://bus2.cityapp.example";
  public static final String URL_CACHE = "https://api-cloud.cityapp.example/cache/config";
  public static final String URL_CITY_SERVICES = "https://www.cityapp.example/cityService.html";
  public static final String URL_EDU = "https://smart.schoolportal.example/appapi/api/APPThirdAPI/GetUnreadMessageCountNew";
  public static final String URL_EDU_TOKEN = "https://smart.schoolportal.example/appapi/api/APPToken/GetToken";
  public static final String URL_E_CITY = "https://www.cityapp.example/module/eCities/indexNew.html ";
  public static final String URL_FABU = "https://www.cityapp.example/module/eCities/fabuNew.html";
  public static final String URL_LOGIN = "https://sso.cityapp.example/v2/";
  public static final String URL_MOVINGCAR = "https://www.cityapp.example/module/movingCar/index.html";
  public static final String URL_NEW = "https://api.cityapp.example";
  public static final String URL_NEW_USER = "https://sso.cityapp.example/";
  public static final String URL_OPEN_ACCOUNT = "https://dev-api.cityapp.example/html/cableHall/open_account.html";
  public static final String URL_PHONE_TV = "https://tv-cloud.cityapp.example/agent/access/catv/";
  public static final String URL_RUBBISH = "https://www.cityapp.example/module/rubbish/index.html";
  public static final String URL_SHARE = "http://www.cityapp.example:2280/module/SharePage/index.html?";
  public static final String URL_SJYYT = "https://static-vc.cityapp.example/mt/";
  public static final String URL_SOCIAL_NUM = "http://www.cityapp.example:2280/module/convenientNew/societyResultYs.html";
  public static final String URL_TOKEN = "https://sso.cityapp.example/v2/token/refresh";
  public static final String URL_TV = "https://cable-vc.cityapp.example/";
  public static final String URL_USER = "https://user.cityapp.example";
  public static final String URL_WEATHER = "https://www.cityapp.example/module/weatherNew/indexNew.html";
  public static final String URL_WEIKE = "https://api.cityapp.example/agent_weike";
}
