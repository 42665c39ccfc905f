// Stand-in for the cocos2d engine's table view data source.
package org.cocos2d.extensions.scroll;

import org.cocos2d.types.CGSize;

public interface CCTableViewDataSource {
	CGSize cellSizeForTable(CCTableView table);

	CCTableViewCell tableCellAtIndex(CCTableView table, int idx);

	int numberOfCellsInTableView(CCTableView table);
}
