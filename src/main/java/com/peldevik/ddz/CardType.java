/*
 * Defines integer codes from 0 to 14 for the kinds of card combination a play can form, with 0
 * named CARD_TYPE_ERROR. Because the codes are plain ints, a stored type can only be recognised by
 * comparing it with these constants.
 */
package com.peldevik.ddz;

public class CardType {
	public static final int CARD_TYPE_ERROR = 0;
	public static final int CARD_TYPE_ONE = 1;// 单牌
	public static final int CARD_TYPE_ONELINE = 2;// 顺子
	public static final int CARD_TYPE_TWO = 3;// 对子、王炸除外
	public static final int CARD_TYPE_TWOLINE = 4;// 连对
	public static final int CARD_TYPE_THREE = 5;// 三只
	public static final int CARD_TYPE_THREELINE = 6;// 三顺
	public static final int CARD_TYPE_THREEWITHONE = 7;// 三只带一个
	public static final int CARD_TYPE_THREEWITHTWO = 8;// 三只带两个
	public static final int CARD_TYPE_PLANEWITHONE = 9;// 飞机带单牌
	public static final int CARD_TYPE_PLANEWITHWING = 10;// 飞机带翅膀
	public static final int CARD_TYPE_FOURWITHONE = 11;// 四只带一个
	public static final int CARD_TYPE_FOURWITHTWO = 12;// 四只带两个、对子
	public static final int CARD_TYPE_BOMB = 13;// 除王炸之外的其它炸弹
	public static final int CARD_TYPE_ROCKET = 14;// 大小王
}
