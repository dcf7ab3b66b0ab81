/*
 * Holds the server base addresses, path fragments and image size query strings from which request
 * URLs are built. Private host and path pieces are concatenated in static initializers into public
 * bases such as URL, URL22 and URL23. Callers append the public path constants, as User_date does
 * with URL plus aboutus. All fields are static and non-final, so a runtime assignment changes what
 * later readers see. Composed fields keep the text they were built from at class load.
 */
package com.alroza.hlj.xw.config;

public class new_config {

	private static   String ROOTURL ="http://www.newsportal.example";//主地址,去掉末尾的“/”

	//h5分享首地址
	public static   String ROOTURL_h5="http://m.newsportal.example";



	private   static  String ROOTURL_Test="http://test1.newsportal.example";



	private static String API="/api";//接口地址

	private static String LV="/v1";//版本号v1

	private  static  String APP_="/News";//项目名称

	private  static  String APP_2="/News_v2";//项目名称
	private  static  String APP_3="/News_v3";//项目名称

	private  static  String APP_app="/app";//项目名称

	private  static  String APP_news="/news";//项目名称
	private  static  String APP_zwnews="/zwnews";//项目名称

	public  static   String Search="/Search";//搜索

	public  static   String get_img_recommend="/get_img_recommend";//活动图片推荐

	public  static   String mobile="/mobile";//手机号已存在 验证

	/**
	 * 推荐
	 * */
	public  static   String  OneLevelChannel ="/Android/OneLevelChannel";




	/**
	 *LONGJIANG 省新闻界面
	 * JIAOYU 教育 服务 建设 新闻列表
	 *
	 * */

	public  static   String LONGJIANG="576500b1dcc88e31a7d2e4b8!_!true";

	public  static   String JIAOYU="5acac20f886bab65ec03c65e!_!true";


	public  static   String  lmbb ="OneLevelChannel_vision";


	/**
	 * 广告地址
	 * */
	public  static   String  hc_news_list ="hc_news_list";


	public  static   String  search_24H ="/IndexNews/58d0cf8cc3666e1ec12e6cef?skip=0&limit=8";

	/**
	 * Copies ROOTURL_h5 at class load; a later change to ROOTURL_h5 does not reach this field,
	 * zwnews or ZW_fx_URL.
	 */
	private  static  String ZW_root_url=ROOTURL_h5;

	public  static  String pindao2="/list";//频道

	/**
	 * url_test
	 * 设计内测版
	 * */

	public static   String ROOTURL_test=ROOTURL;



	/**
	 * 扶贫进度
	 * */

	public static  String  FuWu=ROOTURL;



	public static  String  zwnews=ZW_root_url+APP_zwnews+"/";

	public static  String  app_zwnews=APP_app+APP_zwnews+"/";

	public static  String  ROOTURLH5=ROOTURL_h5+APP_app+APP_news+"/"; //  h5新闻路径

	public static  String  ROOTURLH5_fx=ROOTURL_h5+APP_news+"/"; //  h5分享新闻路径


	public static  String   share="/share/{_id}";// 主页分享


	/**
	 * Yields the h5 root followed by /app/zwnews/, ending in a slash.
	 */
	public static  String  ZW_fx_URL=ZW_root_url+app_zwnews;



	/**
	 * Built as host + /api + /v1 + /News with no trailing slash; path constants such as aboutus
	 * begin with a slash, so they append directly.
	 */
	public static   String URL=ROOTURL+API+LV+APP_;  /**  URL**/

	public static   String URL22=ROOTURL+API+LV+APP_2;  /**  URL_2.0**/

	public static   String URL23=ROOTURL+API+LV+APP_3;  /**  URL_3**/

	/**
	 * ROOTURL_test copies ROOTURL, so this base uses the main host with the /News_v3 project path.
	 */
	public static   String ROOTURL_test_All=ROOTURL_test+API+LV+APP_3;  /**  URL_3**/


	public static   String URL2=ROOTURL+API+LV; /** URL 为扶贫项目*/

	/**
	 * Yields /list/{ChannelID}, with the braces left literal in the string.
	 */
	public static  String  news_list= pindao2+"/{ChannelID}"; // 频道地址




	/**
	 * 订阅
	 * */

	public static  String  OneLevelChanne3= APP_3+"/OneLevelChannel"; // 频道地址

	public static  String  govchannel="/govchannel/";//政府频道



	/**
	 * 政府新闻列表
	 * */

	public static  String  govnewslist="/govnewslist/";//政府新闻列表


	public static  String  pic_url="http://www.picserver.example/";

	/**
	 * Relies on pic_url ending in a slash, since the two are joined with nothing between them.
	 */
	public static  String  logo_url= pic_url+"c7b8a4534280b83dd7686725c2bc7e5b?w=65";


	/**
	 * Each size string starts with a question mark, so it can only follow an address that has no
	 * query yet.
	 */
	public static  String  picwh= "?w=330&h=200";

	public  static  String  picwhxiao="?w=260&h=170&p=0";//裁剪


	public  static  String  picwhda="?w=640&h=272";//裁剪


	public  static  String  piclunhuantu="?w=640&h=410";//轮换图专属

	public static  String  getdeviceid="/getdeviceid/";


	public static  String  detail_text ="/detail/text/";// 详情地址

	public static  String  detail3_text ="/detail_v3/text/";// 3.0详情地址
	
	public static  String  detail_images ="/detail/images/{_id}";// 详情地址

	//投稿地址
	public  static  String   baoliao="/baoliao";
	public  static  String   baoliao_upload="/baoliao_upload/";

	//爆料视频最大
	public static  int   baoliao_video_max=600;
	//视频最小
	public  static  int   baoliao_video_min=10;


	/**
	 * 关于我们
	 * */

	public static  String  aboutus="/aboutus";// 关于我们




}
