// Stand-in for the cocos2d engine's table view cell that holds sprites.
package org.cocos2d.extensions.scroll;

public class CCTableViewSpriteCell extends CCTableViewCell {
}
