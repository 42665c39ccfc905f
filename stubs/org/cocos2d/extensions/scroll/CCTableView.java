// Stand-in for the cocos2d engine's table view extension.
package org.cocos2d.extensions.scroll;

import org.cocos2d.types.CGSize;

/**
 * A scroll view whose content is the cells its data source gives. Cells are asked for once, in
 * reloadData, and stacked; fill order 1 puts cell 0 at the top.
 */
public class CCTableView extends CCScrollView {
	public CCTableViewDelegate tDelegate;
	public CCTableViewDataSource dataSource;
	protected int fillOrder;

	public static CCTableView view(CCTableViewDataSource source, CGSize size) {
		CCTableView table = new CCTableView(size);
		table.dataSource = source;
		return table;
	}

	protected CCTableView(CGSize size) {
		super(size);
	}

	public void setVerticalFillOrder(int order) {
		fillOrder = order;
	}

	/** No cell is kept for reuse. */
	public CCTableViewCell dequeueCell() {
		return null;
	}

	/** Rebuilds the cells; the content offset stays as it was. */
	public void reloadData() {
		container.removeAllChildren(true);
		int n = dataSource.numberOfCellsInTableView(this);
		CGSize cell = dataSource.cellSizeForTable(this);
		setContentSize(cell.width, cell.height * n);
		for (int i = 0; i < n; i++) {
			CCTableViewCell c = dataSource.tableCellAtIndex(this, i);
			c.setPosition(0, (fillOrder == 1 ? n - 1 - i : i) * cell.height);
			addChild(c);
		}
	}
}
