// Stand-in for the cocos2d engine's table view cell.
package org.cocos2d.extensions.scroll;

import org.cocos2d.nodes.CCNode;

/** A node placed by its bottom-left corner in the table's content. */
public class CCTableViewCell extends CCNode {
}
