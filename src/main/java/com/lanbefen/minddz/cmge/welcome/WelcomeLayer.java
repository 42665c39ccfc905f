/*
 * Shows the welcome logo anchored at the bottom-left corner and waits 1.5 seconds. It then opens
 * the login screen and removes itself from its parent.
 */
package com.lanbefen.minddz.cmge.welcome;

import android.view.KeyEvent;

import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

public class WelcomeLayer extends CCLayer {

    public WelcomeLayer() {
        CCSprite welcomeLogo = CCSprite
            .sprite(resource.welcome_logo);
        welcomeLogo.setAnchorPoint(0, 0);
        welcomeLogo.setPosition(0, 0);
        addChild(welcomeLogo);

        CCDelayTime delayAction = CCDelayTime
            .action(1.5f);
        // CCCallFunc looks up the method by this name string, so renaming gotoLoginLayer without
        // changing the string stops the switch to login.
        CCCallFunc callFuncAction = CCCallFunc
            .action(this, "gotoLoginLayer");

        CCSequence action = CCSequence.actions(delayAction, callFuncAction);
        welcomeLogo.runAction(action);
    }

    public void gotoLoginLayer() {
        minddz.showLogin();
        // The layer removes itself only after the login screen has been requested, and the cleanup
        // flag also stops its actions.
        removeFromParentAndCleanup(true);
    }

    @Override
    public boolean ccKeyUp(int keyCode, KeyEvent event) {
        return super.ccKeyUp(keyCode, event);
    }

}
