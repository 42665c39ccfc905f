/*
 * Static settings for the channel, the update URL, the font and the screen scale against an
 * 800x480 design size.
 */
package com.lanbefen.minddz.cmge;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class config {
	public final static String channel_id="26";
	public final static String channel="mini_th";
	public final static String UPDATE_URL="http://game.example/api.php?action=Update&channel="+channel;


	/**
	 * Computed at class load, so the director's window size must already be set; x is 800 divided
	 * by the actual width.
	 */
	public static CGPoint scale=CGPoint.make(800.0f/CCDirector.sharedDirector().winSize().width, 480.0f/CCDirector.sharedDirector().winSize().height);
	public static CGSize winSize=CGSize.make(800.0f,480.0f);
	public static String FONT_NAME="DroidSans";
}
