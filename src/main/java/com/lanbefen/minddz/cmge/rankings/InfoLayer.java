/*
 * Builds a static panel: a background sprite centred horizontally, with two left-anchored cyan
 * labels on it, a heading and the competition period shown as start time, a dash and end time.
 */
package com.lanbefen.minddz.cmge.rankings;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class InfoLayer extends TabLayer {

	CCLabel time = null;
	CCLabel period = null;
	public InfoLayer(){
		CCSprite bg =CCSprite.sprite(resource.ranking_competition);
		bg.setPosition(config.winSize.width/2, bg.getContentSize().height/2+15);
		addChild(bg);
		time = CCLabel.makeLabel("活动时间：", config.FONT_NAME, 18f);
		time.setColor(ccColor3B.ccc3(66, 208, 249));
		time.setAnchorPoint(0, 0.5f);
		time.setPosition(15, 180);
		bg.addChild(time);
		// The period text is read from global.gGlobal only once, when the layer is constructed.
		period = CCLabel.makeLabel(global.gGlobal.competition_startTime+"-"+global.gGlobal.competition_endTime, config.FONT_NAME, 18f);
		period.setColor(ccColor3B.ccc3(66, 208, 249));
		period.setAnchorPoint(0, 0.5f);
		period.setPosition(15, 150);
		bg.addChild(period);
	}
}
