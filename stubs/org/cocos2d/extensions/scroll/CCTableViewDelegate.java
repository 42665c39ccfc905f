// Stand-in for the cocos2d engine's table view delegate.
package org.cocos2d.extensions.scroll;

public interface CCTableViewDelegate {
	void tableCellTouched(CCTableView table, CCTableViewCell cell);
}
