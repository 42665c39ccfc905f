/*
 * Holds string constants that name the game's assets: relative image paths grouped by folder,
 * animation and sound names with no folder or extension, and one line of display text. Nothing is
 * computed. Every member is a public static String, so other classes read them as resource.name
 * without making an instance. None is final, so any class can reassign one, and every later reader
 * then sees the new value for the rest of the process. The grouping follows the field-name prefix,
 * which usually matches the folder in the path but not in every case, so the string value, not the
 * field name, decides which file is meant.
 */
package com.lanbefen.minddz.cmge;

/**
 * Declares no constructor, so the implicit public no-argument one exists. An instance would carry
 * no state of its own because every field is static.
 */
public class resource {
    /**
     * Paths use forward slashes and no leading slash. This one and welcome_logo end in .jpg while
     * the other image paths end in .png, so code that loads them must not assume one extension.
     */
    public static String bg_bg = "bg/bg.jpg";
    public static String bg_alert = "bg/alert.png";
    public static String bg_userInfo = "bg/userInfo.png";
    public static String bg_roomBg = "bg/roomBg.png";
    public static String bg_message = "bg/message.png";
    public static String bg_gameover = "bg/gameover.png";
    public static String bg_pokerBg = "bg/pokerBg.png";
    public static String bg_chat = "bg/chat.png";
    public static String bg_userBaseInfoBg = "bg/userBaseInfoBg.png";
    public static String bg_userHeaderBg = "bg/userHeaderBg.png";
    public static String bg_userGradeBg = "bg/userGradeBg.png";
    public static String bg_headChoice = "bg/head_choice_bg.png";
    
    /**
     * The prefix says user but the folder is avater. Renaming that folder means editing this
     * string, because nothing else here derives it.
     */
    public static String user_changeHeadBg = "avater/hide.png";
    
    /**
     * The four power images sit in one folder. The paired names, such as nosign and sign or
     * dianchi and dianchichild, differ only in the file name.
     */
    public static String power_dianchi = "power/dianchi.png";
    public static String power_dianchichild = "power/dianchichild.png";
    public static String power_nosign = "power/nosign.png";
    public static String power_sign = "power/sign.png";
    
    public static String public_logo = "public/logo.png";
    public static String public_close = "public/close.png";
    public static String public_selBg = "public/selBg.png";
    public static String public_sel = "public/sel.png";
    public static String public_setBg = "public/setBg.png";
    public static String public_setRect = "public/setRect.png";
    public static String public_setBtn = "public/setBtn.png";
    public static String public_light = "public/light.png";
    public static String public_di = "public/di.png";
    public static String public_icon = "public/icon.png";
    
    /**
     * Button-label images. Most of the btnText fields below point into btnText/, so changing that
     * folder name means editing each value.
     */
    public static String btnText_exit = "btnText/exit.png";
    public static String btnText_hall = "btnText/hall.png";
    public static String btnText_local = "btnText/local.png";
    public static String btnText_quite = "btnText/quite.png";
    public static String btnText_vip = "btnText/vip.png";
    /**
     * These four keep the btnText prefix but point into the word/ folder. Moving the btnText
     * folder leaves them untouched, and moving word/ breaks them.
     */
    public static String btnText_rocket = "word/rocket.png";
    public static String btnText_bomb = "word/bomb.png";
    public static String btnText_junko = "word/junko.png";
    public static String btnText_pair = "word/pair.png";
    public static String btnText_ok = "btnText/ok.png";
    public static String btnText_cancel = "btnText/cancel.png";
    public static String btnText_add2 = "btnText/add2.png";
    public static String btnText_add4 = "btnText/add4.png";
    public static String btnText_bujiabei = "btnText/bujiabei.png";
    public static String btnText_buchu = "btnText/buchu.png";
    public static String btnText_buy = "btnText/buy.png";
    public static String btnText_chongxuan = "btnText/chongxuan.png";
    public static String btnText_chupai = "btnText/chupai.png";
    public static String btnText_commit = "btnText/commit.png";
    public static String btnText_completed = "btnText/completed.png";
    public static String btnText_get = "btnText/get.png";
    public static String btnText_go = "btnText/go.png";
    public static String btnText_tip = "btnText/tip.png";
    public static String btnText_recharge = "btnText/recharge.png";
    public static String btnText_goon = "btnText/goon.png";
    public static String btnText_ready = "btnText/ready.png";
    public static String btnText_jiaodizhu = "btnText/jiaodizhu.png";
    public static String btnText_qiangdizhu = "btnText/qiangdizhu.png";
    public static String btnText_buqiang = "btnText/buqiang.png";
    public static String btnText_bujiao = "btnText/bujiao.png";
    public static String btnText_leave = "btnText/leave.png";
    public static String btnText_laizi = "btnText/laizi.png";
    public static String btnText_common = "btnText/common.png";
    public static String btnText_laiziHelp = "btnText/laiziHelp.png";
    
    /**
     * Button background and icon images. The file name does not always repeat the field suffix, so
     * check the value before reusing one.
     */
    public static String btn_logA = "btn/logA.png";
    public static String btn_logB = "btn/logB.png";
    public static String btn_btnBg = "btn/btnBg.png";
    public static String btn_btnBgA = "btn/btnBgB.png";
    public static String btn_btnBgB = "btn/btnBgB.png";
    public static String btn_btnBgC = "btn/btnBgC.png";
    public static String btn_back = "btn/back.png";
    public static String btn_save = "btn/save.png";
    public static String btn_getGold = "btn/getGold.png";
    public static String btn_getGoldOver = "btn/getGoldOver.png";
    public static String btn_vip = "btn/vip.png";
    /**
     * Tabs A and B each have three images: a background, a selected state and an unselected state.
     */
    public static String btn_tabABg = "btn/tabABg.png";
    public static String btn_tabBBg = "btn/tabBBg.png";
    public static String btn_tabASel = "btn/tabASel.png";
    public static String btn_tabBSel = "btn/tabBSel.png";
    public static String btn_tabAUnselected = "btn/tabAUnseleted.png";
    public static String btn_tabBUnselected = "btn/tabBUnseleted.png";
    public static String btn_goldBg = "btn/goldBg.png";
    /**
     * The room tab uses two images, a normal one and a selected one. Both file names start with
     * tab although the field names do not.
     */
    public static String btn_room = "btn/tabRoom.png";
    public static String btn_room_selected = "btn/tabRoomSelected.png";
    
    /**
     * Room screen images, all in room/. Each field name repeats its file name except
     * room_laiziHelp, whose file is laizi_help.png, and room_btn_competition, whose file is
     * competition.png.
     */
    public static String room_loadBg = "room/loadBg.png";
    public static String room_loadTop = "room/loadTop.png";
    public static String room_loding = "room/loding.png";
    public static String room_userHeader = "room/userHeader.png";
    public static String room_gold = "room/gold.png";
    public static String room_addGold = "room/addGold.png";
    public static String room_gift = "room/gift.png";
    public static String room_top = "room/top.png";
    public static String room_title = "room/title.png";
    public static String room_feed = "room/feed.png";
    public static String room_public = "room/public.png";
    public static String room_guide = "room/guide.png";
    public static String room_member = "room/member.png";
    public static String room_toplist = "room/toplist.png";
    public static String room_activity = "room/activity.png";
    public static String room_task = "room/task.png";
    public static String room_shop = "room/shop.png";
    public static String room_set = "room/set.png";
    public static String room_btnlist = "room/btnlist.png";
    public static String room_btnlistbg = "room/btnlistbg.png";
    public static String room_everyTask = "room/everyTask.png";
    public static String room_logInput = "room/logInput.png";
    public static String room_rewardTip = "room/rewardTip.png";
    public static String room_line = "room/line.png";
    public static String room_redDrop = "room/redDrop.png";
    public static String room_machine = "room/machine.png";
    public static String room_laiziHelp = "room/laizi_help.png";
    public static String room_btn_competition = "room/competition.png";
    public static String room_pingbi = "room/pingbi.png";
    
    /**
     * Shop images. shop_vip points at VIP.png in upper case, which matters on case-sensitive file
     * systems.
     */
    public static String shop_vip = "shop/VIP.png";
    public static String shop_contentBox = "shop/content_box.png";
    public static String shop_exchangeBox = "shop/exchange_box.png";
    public static String shop_jipaiqi = "shop/jipaiqi.png";
    public static String shop_jinbika = "shop/jinbika.png";
    /**
     * Thirteen award fields, numbered 0 through 12. Fields 0, 1 and 2 hold the same path, so
     * replacing prepaid_card.png changes all three at once.
     */
    public static String shop_award_0 = "shop/prepaid_card.png";
	public static String shop_award_1 = "shop/prepaid_card.png";
	public static String shop_award_2 = "shop/prepaid_card.png";
	public static String shop_award_3 = "shop/macbook.png";
	public static String shop_award_4 = "shop/iphone5.png";
	public static String shop_award_5 = "shop/n7100.png";
	public static String shop_award_6 = "shop/l36h.png";
	public static String shop_award_7 = "shop/y470p.png";
	public static String shop_award_8 = "shop/n8000.png";
	public static String shop_award_9 = "shop/i9300.png";
	public static String shop_award_10 = "shop/ipad_mini.png";
	public static String shop_award_11 = "shop/sx40.png";
	public static String shop_award_12 = "shop/nexus7.png";
	/**
	 * In each rmb field, the number in the field name equals the number in the file name: 2, 5, 10
	 * and 20.
	 */
	public static String shop_rmb_2 = "shop/rmb_2.png";
    public static String shop_rmb_5 = "shop/rmb_5.png";
    public static String shop_rmb_10 = "shop/rmb_10.png";
    public static String shop_rmb_20 = "shop/rmb_20.png";
    public static String shop_activity = "shop/activity.png";
    public static String shop_recommend = "shop/recommend.png";
    
    /**
     * Despite the welcome prefix, this image lives in the bg/ folder and is a .jpg.
     */
    public static String welcome_logo = "bg/logoimg.jpg";
    
    /**
     * The file names here are numbered rather than descriptive. ruleGame and ruleCard share
     * text_font01 and differ by the _01 and _02 suffix.
     */
    public static String rule_ruleGame = "rule/text_font01_01.png";
    public static String rule_ruleCard= "rule/text_font01_02.png";
    public static String rule_level = "rule/text_font02.png";
    public static String rule_question = "rule/text_font03.png";
    
    public static String ranking_line = "ranking/line.png";// 结算
    public static String ranking_competition = "competition/competition.png"; //比赛场排名
    /**
     * Same folder as ranking_line, with a _4 suffix that the file name also carries.
     */
    public static String ranking_line_4 = "ranking/line_4.png";
    /**
     * The three competition fields and ranking_competition all resolve into competition/, even
     * though one of them carries the ranking prefix.
     */
    public static String competition_bg = "competition/bg.png"; //比赛场排名
    public static String competition_btn = "competition/btn.png"; //比赛场排名
    public static String competition_top = "competition/top.png"; //比赛场排名
    
    /**
     * Slot-machine images. Several file names drop words from the field name. For example,
     * machine_poker_box_bg is box_bg.png, machine_btn_help is help.png and machine_reward_info is
     * info.png.
     */
    public static String machine_bottom = "machine/bottom.png";
	public static String machine_poker_box_bg = "machine/box_bg.png";
	public static String machine_poker_box_door = "machine/box_door.png";
	public static String machine_btn_add = "machine/btn_add.png";
	public static String machine_btn_reduce = "machine/btn_reduce.png";
	public static String machine_content_box = "machine/content_box.png";
	public static String machine_exchange = "machine/exchange.png";
	public static String machine_btn_help = "machine/help.png";
	public static String machine_lucky_type = "machine/lucky_type.png";
	public static String machine_poker_back = "machine/poker_back.png";
	public static String machine_poker_face = "machine/poker_face.png";
	public static String machine_red_drop = "machine/red_drop.png";
	public static String machine_text_end = "machine/text_end.png";
	public static String machine_text_exchange = "machine/text_exchange.png";
	public static String machine_text_max = "machine/text_max.png";
	public static String machine_text_start = "machine/text_start.png";
	public static String machine_reward_info = "machine/info.png";
	public static String machine_circle = "machine/circle.png";
	public static String machine_fangshe = "machine/fangshe.png";
	public static String machine_slot_rlight = "machine/slot_rlight.png";
	
	/**
	 * These two sit one level deeper, in machine/word/.
	 */
	public static String machine_reduce = "machine/word/reduce.png";
	public static String machine_jinbi = "machine/word/jinbi.png";
	/**
	 * Ends with a slash, so it names a folder rather than a file, and a file name must be appended
	 * before use. For example, appending "1.png" gives "machine/dizhu_number/1.png".
	 */
	public static String machine_number_dizhu = "machine/dizhu_number/";
	
	/**
	 * A folder prefix equal to the parent folder of machine_reduce and machine_jinbi. For example,
	 * machine_number_animation + "reduce.png" yields exactly the value of machine_reduce, so both
	 * refer to one file.
	 */
	public static String machine_number_animation = "machine/word/";
	
	/**
	 * Images for the game table, all in game/.
	 */
	public static String game_topBg = "game/topBg.png";
	public static String game_set = "game/set.png";
	public static String game_robot = "game/robot.png";
	public static String game_chat = "game/chat.png";
	public static String game_back = "game/back.png";
	public static String game_headBg = "game/headBg.png";
	/**
	 * Head images come in two sets: headLandA and headLandB, and headA, headB and headC. Each
	 * field points at its own file.
	 */
	public static String game_headLandA = "game/headLandA.png";
	public static String game_headLandB = "game/headLandB.png";
	public static String game_headB = "game/headB.png";
	public static String game_headA = "game/headA.png";
	public static String game_headC = "game/headC.png";
	public static String game_clock = "game/clock.png";
	public static String game_fail = "game/fail.png";
	public static String game_success = "game/success.png";
	/**
	 * reme_L, reme_A and reme_B are three separate files, and reme_num is a fourth in the same
	 * folder.
	 */
	public static String game_reme_L = "game/reme_L.png";
	public static String game_reme_A = "game/reme_A.png";
	public static String game_reme_B = "game/reme_B.png";
	public static String game_reme_num = "game/reme_num.png";
	public static String game_robotState = "game/robotState.png";
	public static String game_cardNum = "game/cardNum.png";
	public static String game_bag = "game/bag.png";
	/**
	 * game_JB and game_over_JB are distinct files; the second's file name is gameover_JB.png.
	 */
	public static String game_JB = "game/JB.png";
	public static String game_over_JB = "game/gameover_JB.png";
	public static String game_over_gift = "game/gameover_gift.png";
	public static String game_CZ = "game/CZ.png";
	public static String game_input = "game/input.png";
	/**
	 * Six fields cover indices 0 through 5 only. Their file names use an upper-case V while the
	 * field names use a lower-case v.
	 */
	public static String game_v0 = "game/V0.png";
	public static String game_v1 = "game/V1.png";
	public static String game_v2 = "game/V2.png";
	public static String game_v3 = "game/V3.png";
	public static String game_v4 = "game/V4.png";
	public static String game_v5 = "game/V5.png";
	public static String game_chatText = "game/chatText.png";
	
	public static String game_notice = "game/notice.png";
	
	public static String game_missionBoard = "game/missionBoard.png"; //任务通知

	/**
	 * Two files, one per suffix, 2 and 4. They pair by number with btnText_add2 and btnText_add4.
	 */
	public static String game_jiabei_2 = "game/jiabei_2.png";
	public static String game_jiabei_4 = "game/jiabei_4.png";
    
    /**
     * Animation names have no folder and no extension, unlike the image paths above. Each is a
     * bare key starting with anima_.
     */
    public static String anima_Rocket = "anima_huojian";//火箭动画
    public static String anima_Aircraft = "anima_zhandan";
    public static String anima_Pair = "anima_liandui";
    public static String anima_Junko = "anima_shunzi";
    public static String anima_FeiJi = "anima_feiji";
    
    /*----------------------游戏音效-------*/
    public static String m_game_end = "game_end";
    /**
     * From here down to m_game_BgB, the values are bare sound names with no folder or extension.
     * Most begin with game_ or game_w_.
     */
    public static String m_game_alert = "game_alert";
    public static String m_bianpiao = "bianpiao";
    public static String m_game_suc = "game_shengli";
    public static String m_game_shibai = "game_shibai";
    
    public static String m_game_ruzuo = "game_ruzhuo";
    public static String m_game_robot = "game_robot";
    public static String m_game_btn = "game_btn";
    public static String m_game_dopoker = "game_dopoker";
    public static String m_game_selectpoker = "game_selectpoker";
    public static String m_game_activity = "zhuanpan";
    public static String m_game_jinbims = "getbean_success";
    /**
     * m_noCall, m_oneGift, m_twoGift and m_thrGift form one series, game_w_cs0 to game_w_cs3,
     * although their field names do not show it.
     */
    public static String m_Call = "game_w_jiaodizhu";
    public static String m_noCall = "game_w_cs0";
    public static String m_qiang = "game_w_qiangdizhu";
    public static String m_noQiang = "game_w_buqiang";
    public static String m_feiji = "game_w_feiji";
    public static String m_zhadan = "game_w_zhadan";
    public static String m_oneGift = "game_w_cs1";
    public static String m_twoGift = "game_w_cs2";
    public static String m_thrGift = "game_w_cs3";
    /**
     * Each of these pairs differs only by a trailing 0 or 1 in its value.
     */
    public static String m_pass = "game_w_pass0";
    public static String m_pass1 = "game_w_pass1";
    public static String m_ya0 = "game_w_ya0";
    public static String m_ya1 = "game_w_ya1";
    public static String  m_sendcard = "game_sendcard";
    public static String  m_start = "game_start";
    public static String  m_back = "game_back";
    
    /**
     * These four jiabei sound names carry no game_ prefix.
     */
    public static String m_jiabei = "jiabei";
    public static String m_bujiabei = "bujiabei";
    public static String m_jiabeisuper = "jiabeisuper";
    public static String m_jiabei_bg = "jiabei_bg";
    
    /**
     * These slot sound names drop the machine part of their field names. m_machine_win uses a
     * different g_ prefix.
     */
    public static String m_machine_slot_run_stop = "slot_run_stop";    
    public static String m_machine_slot_run = "slot_run";    
    public static String m_machine_slot_start = "slot_start";    
    public static String m_machine_slot_end = "slot_end";  
    public static String m_machine_win = "g_win";
    
    /**
     * The values follow game_w_type_N for N from 1 to 9, but m_type_10 is game_w_sanshun. So
     * building the name as "game_w_type_" + n works for 1 through 9 and not for 10.
     */
    public static String m_type_1 = "game_w_type_1";
    public static String m_type_2 = "game_w_type_2";
    public static String m_type_3 = "game_w_type_3";
    public static String m_type_4 = "game_w_type_4";
    public static String m_type_5 = "game_w_type_5";
    public static String m_type_6 = "game_w_type_6";
    public static String m_type_7 = "game_w_type_7";
    public static String m_type_8 = "game_w_type_8";
    public static String m_type_9 = "game_w_type_9";
    public static String m_type_10 = "game_w_sanshun";
 
    /**
     * Sound name written in camel case, unlike the underscored names above.
     */
    public static String m_timeOver = "timeOver";
    /**
     * m_game_BgB holds plain "bg". It lies within the sound-name group, so it is a separate key
     * from the bg/ image folder, despite sharing the letters.
     */
    public static String m_game_BgA = "bgA";
    public static String m_game_BgB = "bg";
    /**
     * The only field that holds message text rather than a path or a resource name. It can be
     * shown as it is, with nothing to resolve.
     */
    public static String tip_Havenotmoney = "您的金币过低，不适合在该场玩";
    

}
